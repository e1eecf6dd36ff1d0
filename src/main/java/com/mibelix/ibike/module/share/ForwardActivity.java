/*
 * Shows a share screen that sends one piece of content (the app itself, a team, a routebook, an
 * event, a route or the level description) by SMS, Sina Weibo, WeChat chat or timeline, or QQ. The
 * "type" extra picks the content: initView copies the matching extras into per-type fields and
 * into the generic share* fields, and each button handler builds its platform's message from them.
 * Some sends wait for a Glide thumbnail load before firing. Weibo and QQ results come back through
 * callbacks that post codes to the handler, which toasts the outcome. connectId, set by the Weibo
 * and QQ buttons, decides where onActivityResult forwards a returned result.
 */
package com.mibelix.ibike.module.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.service.impl.QQApiMananger;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.BitmapUtil;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Acts as the WeChat event handler passed to handleIntent and as the Weibo share callback, so both
 * SDKs report back into this activity.
 */
public class ForwardActivity extends BaseActivity implements IWXAPIEventHandler, WbShareCallback {
    /**
     * Values of the "type" extra; initView and every button handler branch on them, and unknown
     * values fall to each switch's default.
     */
    public static final int SHARE_TYPE_FORWARD = 0;
    public static final int SHARE_TYPE_TEAM = 1;
    public static final int SHARE_TYPE_ROUTEBOOK = 2;
    // 赛事
    public static final int SHARE_TYPE_GAME = 3;
    // 线路
    public static final int SHARE_TYPE_ROUTE = 4;
    // 等级说明
    public static final int SHARE_TYPE_Level = 5;
    /**
     * Compared against getWXAppSupportAPI in regToWeixin; a lower reported value blocks timeline
     * sharing and shows a toast.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private static final int THUMB_SIZE = 150;
    /**
     * Fallback image for QQ shares whose own logo URL is null or empty, built from the service
     * website base plus a fixed path.
     */
    private static final String Share_QQ_imageURL = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "images/logo512.png";
    public static final String TAG = "ForwardActivity";
    public static Oauth2AccessToken accessToken;
    private BikeTopBar topBar;
    /**
     * These labels keep their layout text except for the team and level types, where initView
     * replaces them.
     */
    private TextView wxlineTitle, wxfriendTitle, qqTitle, sinaTitle, contactTitle;
    private IWXAPI wxapi;

    /**
     * Share type from the intent, defaulting to SHARE_TYPE_FORWARD when the extra is missing.
     */
    int type;
    //team attr
    private String teamName, teamUrl, teamDesc, teamLogo;
    //routebook attr
    private String routebookId, routebookName, routebookDesc, routebookUrl, routebookLogo;
    private String shareStringRoutebook;

    // 赛事
    private String gameTitle, gameDescription, gameUrl, gameLogoUrl;
    // 线路
    private String routeName, routeUrl, routeDesc, routeLogo;
    // 等级说明
    private String leveName, levelUrl, levelDesc;

    /**
     * Generic title, description, logo and link used by the Weibo path and by QQ's imageUrl and
     * targetUrl. They start empty and initView overwrites them per type, possibly with null when
     * an extra is absent.
     */
    private String shareName = "", shareDesc = "", shareLogoUrl = "", shareUrl = "";

    /**
     * Kept in a field so onActivityResult can hand a returned Weibo result to doResultIntent.
     */
    IWBAPI weiboAPI;
    /**
     * Last compressed Glide thumbnail for Weibo; it persists across taps.
     */
    Bitmap thumbBitmap;
    ApiManager qqApiManager = null;
    /**
     * The handler dismisses this dialog whenever it is non-null before showing a result.
     */
    ProgressDialog progressDlg = null;

    // QQ分享结果回调
    IUiListener qqShareListener = new IUiListener() {
        // Posts code 0, which has no case in the handler switch, so cancelling a QQ share only
        // dismisses the dialog and shows no toast.
        @Override
        public void onCancel() {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }

        @Override
        public void onComplete(Object response) {
            // The JSON response is ignored; any completion is reported as success code 1.
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        @Override
        public void onError(UiError e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onWarning(int i) {
            // Only logs; no code is posted to the handler, so no toast appears.
            LogUtil.e(TAG, "onWarning: 请授权手Q访问分享的文件的读取权限!" + i);

        }
    };
    /**
     * 101 means the last share started was Weibo, 102 means QQ; onActivityResult uses it to pick
     * which SDK receives the result.
     */
    int connectId;

    /**
     * Result codes come from the QQ listener, the QQ connect listener and the Weibo callbacks.
     * Only code 1 finishes the activity; every other code leaves the screen open so the user can
     * retry.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (progressDlg != null)
                progressDlg.dismiss();
            String text = "";
            switch (msg.what) {
                case 1:
                    text = "分享成功";
                    finish();
                    break;
                case -1:
                    text = "分享失败,网络错误";
                    break;
                case -2:
                    text = "分享失败,服务器错误";
                    break;
                case -3:
                    text = "分享失败,帐号无此权限";
                    break;
                case -10:
                    text = "授权失败";
                    break;
                case -11:
                    text = "取消授权";
                    break;
                case -4:
                    text = "取消分享";
                    break;
            }
            // Codes with no case, such as 0 from a QQ cancel, leave text empty and skip the toast.
            if (!"".equals(text)) {
                //提示分享结果
                Toast.makeText(ForwardActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void initParam() {
        // The WeChat API object is created and registered before handleIntent, so a WeChat result
        // intent that launched this activity is dispatched at once to onReq/onResp.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        wxapi.handleIntent(getIntent(), this);
        // QQ manager is initialised up front; ShareToQQ later calls connect on it and
        // onActivityResult calls callback on it.
        qqApiManager = new QQApiMananger(this);
        qqApiManager.init();
        // type is read here, ahead of the super call; initView and all share handlers branch on
        // it.
        type = getIntent().getIntExtra("type", SHARE_TYPE_FORWARD);//分享到微信的标识，0为直接分享app，1为分享车队信息
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        topBar = (BikeTopBar) findViewById(R.id.bike_top_bar);
        sinaTitle = (TextView) findViewById(R.id.forward_friends_sina);
        wxfriendTitle = (TextView) findViewById(R.id.forward_friends_wxfriend);
        wxlineTitle = (TextView) findViewById(R.id.forward_friends_wxline);
        qqTitle = (TextView) findViewById(R.id.forward_friends_qq);
        contactTitle = (TextView) findViewById(R.id.forward_friends_contact);
        //如果是分享车队
        if (type == SHARE_TYPE_TEAM) {
            topBar.setCenterText("召集队友");
            teamName = getIntent().getStringExtra("teamName");
            teamUrl = getIntent().getStringExtra("teamUrl");
            teamDesc = getIntent().getStringExtra("teamDescription");
            teamLogo = getIntent().getStringExtra("teamLogo");

            sinaTitle.setText("邀请新浪微博好友");
            wxfriendTitle.setText("邀请微信好友");
            qqTitle.setText("邀请QQ好友");
            contactTitle.setText("邀请通讯录好友");

            shareName = teamName;
            shareDesc = teamDesc;
            shareLogoUrl = teamLogo;
            shareUrl = teamUrl;
        } else if (type == SHARE_TYPE_ROUTEBOOK) {
            topBar.setCenterText("分享路书");
            routebookId = getIntent().getStringExtra("routebookid");
            routebookName = getIntent().getStringExtra("routebookname");
            routebookDesc = getIntent().getStringExtra("routebookDesc");
            routebookUrl = getIntent().getStringExtra("routebookUrl");
            routebookLogo = getIntent().getStringExtra("trackmap");
            // SMS, Weibo and QQ reuse this text. It carries the name, the id and a public link
            // built as website base + "public/routebooks/" + id.
            shareStringRoutebook = "分享一条路书：" + routebookName
                    + "   编号：" + routebookId
                    + "  黑鸟单车-更多-路书管理点右上角搜索路书下载，点击查看详情"
                    + BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/routebooks/" + routebookId;

            shareName = routebookName;
            shareDesc = routebookDesc;
            shareUrl = routebookUrl;
            shareLogoUrl = routebookLogo;
        } else if (type == SHARE_TYPE_GAME) {
            topBar.setCenterText("分享赛事");
            gameUrl = getIntent().getStringExtra("gameUrl");
            gameTitle = getIntent().getStringExtra("gameName");
            gameLogoUrl = getIntent().getStringExtra("picUrl");
            gameDescription = getIntent().getStringExtra("gameDescription");

            shareName = gameTitle;
            shareDesc = gameDescription;
            shareLogoUrl = gameLogoUrl;
            shareUrl = gameUrl;
        } else if (type == SHARE_TYPE_ROUTE) {
            topBar.setCenterText("分享线路");

            routeName = getIntent().getStringExtra("routeName");
            routeUrl = getIntent().getStringExtra("routeUrl");
            routeDesc = getIntent().getStringExtra("routeDescription");
            routeLogo = getIntent().getStringExtra("routeLogo");

            // Long route descriptions are cut to their first 140 characters. A 160-character text
            // becomes 140; a 149-character one stays unchanged.
            if (routeDesc.length() >= 150) {
                routeDesc = routeDesc.substring(0, 140);
            }

            shareName = routeName;
            shareDesc = routeDesc;
            shareLogoUrl = routeLogo;
            shareUrl = routeUrl;
        } else if (type == SHARE_TYPE_Level) {
            topBar.setCenterText("分享等级说明");

            leveName = "黑鸟单车等级说明";
            levelUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/levels";
            levelDesc = "【黑鸟单车】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  ";

            sinaTitle.setText("分享到新浪微博");
            wxfriendTitle.setText("分享到微信");
            qqTitle.setText("分享给QQ好友");
            contactTitle.setText("分享给通讯录好友");

            shareName = leveName;
            shareDesc = levelDesc;
            shareUrl = levelUrl;
        } else if (type == SHARE_TYPE_FORWARD) {
            // The app share uses fixed text and a fixed short link; shareLogoUrl stays empty.
            shareName = "【黑鸟单车】期待您的加入...";
            shareDesc = "推荐一款非常棒的骑行应用“黑鸟单车”，记录骑行中的各种数据和轨迹，能根据骑行难度进行打分排名，快来和我比一比吧！";
            shareUrl = "http://t.cn/z8koOmq";
        } else {
            // For unknown types the share* fields keep their empty defaults.
            shareStringRoutebook = "";
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current, and handleIntent lets the WeChat SDK dispatch a
        // result carried by the new intent.
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    public void ForwardContact(View v) {
        // An "smsto:" URI with no number opens the SMS composer with only the body filled from
        // sms_body.
        Intent i = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        String shareContent = "";
        switch (type) {
            case SHARE_TYPE_FORWARD:
                shareContent = getString(R.string.forward_contact_string);
                break;
            case SHARE_TYPE_TEAM:
                // The SMS team and event texts append their URL, unlike the Weibo text built by
                // getTextObject.
                shareContent = "我加入了#黑鸟单车#的#" + teamName + "#车队，快来加入吧!" + teamUrl;
                break;
            case SHARE_TYPE_ROUTEBOOK:
                shareContent = shareStringRoutebook;
                break;
            case SHARE_TYPE_GAME:
                shareContent = "来看" + gameTitle + gameUrl;
                break;
            case SHARE_TYPE_ROUTE:
                shareContent = "黑鸟经典线路之" + routeName + "，" + routeUrl;
                break;
            // 等级说明
            case SHARE_TYPE_Level:
                shareContent = "【黑鸟单车】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  " + levelUrl;
                break;
            default:
                shareContent = getString(R.string.forward_contact_string);
        }
        i.putExtra("sms_body", shareContent);

        startActivity(i);
    }

    /**
     * Click handler for the Weibo button. The level type takes a text-only path; every other type
     * sends text plus a webpage card whose thumbnail may need an asynchronous load first.
     */
    public void ForwardSina(View v) {
        if (type == SHARE_TYPE_Level) {
            ShareSinaweibo();
            return;
        }
        // Marks Weibo as the pending share so onActivityResult routes the returned intent to
        // weiboAPI.
        connectId = 101;

        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = getTextObject();
        weiboMessage.textObject = textObject;
        final WebpageObject webpageObject = new WebpageObject();
        // A fresh random identify is made for every share.
        webpageObject.identify = UUID.randomUUID().toString();
        webpageObject.title = shareName;
        // Descriptions longer than 1024 characters are cut to their first 1000. A 1100-character
        // text becomes 1000; one of exactly 1024 passes through whole.
        if (shareDesc != null && shareDesc.length() > 1024) {
            webpageObject.description = shareDesc.substring(0, 1000);
        } else {
            webpageObject.description = shareDesc;
        }
        webpageObject.actionUrl = shareUrl;
        if (type == SHARE_TYPE_FORWARD) {
            webpageObject.thumbData = bitmapToData(BitmapFactory.decodeResource(getResources(), R.drawable.launcher));
            setSinaRequest(weiboMessage, webpageObject);
        } else {
            // When a logo URL exists, sending is deferred until Glide finishes. Both the ready and
            // failed callbacks call setSinaRequest, so exactly one share request follows the load,
            // with the launcher icon as fallback thumbnail.
            if (shareLogoUrl != null) {
                Glide.with(this).asBitmap().load(shareLogoUrl).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            // ImageCompressL shrinks the downloaded logo before it is encoded into
                            // thumbData.
                            thumbBitmap = BitmapUtil.ImageCompressL(resource);
                        }
                        if (thumbBitmap != null) {
                            webpageObject.thumbData = bitmapToData(thumbBitmap);
                        } else {
                            webpageObject.thumbData = bitmapToData(BitmapFactory.decodeResource(getResources(), R.drawable.launcher));
                        }
                        setSinaRequest(weiboMessage, webpageObject);
                        // Returning false lets Glide continue its normal delivery to the preload
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        webpageObject.thumbData = bitmapToData(BitmapFactory.decodeResource(getResources(), R.drawable.launcher));
                        setSinaRequest(weiboMessage, webpageObject);
                        return false;
                    }
                }).preload();
            } else {
                // With no logo URL, routebooks get their own drawable and other types get the
                // launcher icon.
                if (type == SHARE_TYPE_ROUTEBOOK) {
                    webpageObject.thumbData = bitmapToData(BitmapFactory.decodeResource(getResources(), R.drawable.road_book));
                } else {
                    webpageObject.thumbData = bitmapToData(BitmapFactory.decodeResource(getResources(), R.drawable.launcher));
                }
                setSinaRequest(weiboMessage, webpageObject);
            }
        }

    }

    /**
     * Encodes a bitmap as JPEG at quality 85. If compress throws, the empty array from the start
     * is returned instead.
     */
    public byte[] bitmapToData(Bitmap bitmap) {
        byte[] content = new byte[0];

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            content = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }

    private void setSinaRequest(WeiboMultiMessage weiboMessage,WebpageObject webpageObject) {
         // The webpage card is attached last, after its thumbData is filled, so Glide-delayed
         // sends carry the finished thumbnail.
         weiboMessage.mediaObject = webpageObject;

         // The API object is fetched fresh for each share and stored so onActivityResult can reach
         // it.
         weiboAPI = ApiManager.getWeiboShareApi(this);
         weiboAPI.shareMessage(this, weiboMessage, false);

    }

    /**
     * Weibo success posts code 1, which toasts success and finishes the activity.
     */
    @Override
    public void onComplete() {
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        Message msg = new Message();
        msg.what = -2;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel() {
        Message msg = new Message();
        msg.what = -11;
        handler.sendMessage(msg);
    }

    /**
     * Level-only Weibo share: a text object carrying the mention, the slogan and the levels page
     * link, with no webpage card or thumbnail.
     */
    public void ShareSinaweibo() {
        // Set so the Weibo result is routed in onActivityResult, the same as in ForwardSina.
        connectId = 101;
        String content = "@黑鸟单车 \n 【黑鸟单车】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  \n "
                + BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/levels";

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        //分享文字
        TextObject textObject = new TextObject();
        textObject.description = "@黑鸟单车 \n 【黑鸟单车】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧... ";

        //分享链接
        textObject.actionUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/levels";
        textObject.text = content;

        weiboMessage.textObject = textObject;

        weiboAPI = ApiManager.getWeiboShareApi(this);

        weiboAPI.shareMessage(this, weiboMessage, false);

    }

    /*
      type type	分享页面入口标识
      0	分享app
      1	分享车队信息
      2	分享路书
     */
    private String getTextObject() {
        // Builds the Weibo text for each type. The event and route texts leave out their URL
        // because the link travels in the webpage card's actionUrl.
        String shareContent = "";
        switch (type) {
            case SHARE_TYPE_FORWARD:
                shareContent = getString(R.string.forward_contact_string);
                break;
            case SHARE_TYPE_TEAM:
                shareContent = "我加入了#黑鸟单车#的#" + teamName + "#车队，快来加入吧!" + teamUrl;
                break;
            case SHARE_TYPE_ROUTEBOOK:
                shareContent = shareStringRoutebook;
                break;
            case SHARE_TYPE_GAME:
                shareContent = "来看" + gameTitle;
                break;
            case SHARE_TYPE_ROUTE:
                shareContent = "黑鸟经典线路之" + routeName;
                break;
            // 等级说明
            case SHARE_TYPE_Level:
                shareContent = "@黑鸟单车 \n 【黑鸟单车】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  \n"
                        + BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/levels";
                break;
            default:
                shareContent = getString(R.string.forward_contact_string);
                break;
        }
        return shareContent;
    }

    /**
     * Marks QQ as the pending share before connecting, so onActivityResult hands the QQ result to
     * qqApiManager.
     */
    public void ForwardQQ(View v) {
        connectId = 102;
        ShareToQQ();
    }

    /**
     * WeChat chat share; every call passes false, which selects WXSceneSession. This path does not
     * call regToWeixin.
     */
    public void ForwardWeixin(View v) {
        switch (type) {
            case SHARE_TYPE_FORWARD:
                getString(R.string.forward_contact_string);
                // Overwrites the shared shareDesc field, so a later Weibo share of the app in the
                // same screen uses this description.
                shareDesc = "【黑鸟单车】以服务广大骑友为尊旨，骑行记录、线路、活动、路书......应有皆有，快来加入吧！";
                ForwardTextToWeixin(shareUrl, shareName, shareLogoUrl, shareDesc, false);
                break;
            case SHARE_TYPE_TEAM:
                ForwardTextToWeixin(teamUrl, "【" + teamName + "】车队邀请您加入！", teamLogo, teamDesc, false);
                break;
            case SHARE_TYPE_ROUTEBOOK:
                ForwardTextToWeixin(routebookUrl, "【黑鸟单车】路书分享-" + routebookName, routebookLogo, routebookDesc, false);
                break;
            case SHARE_TYPE_GAME:
                ForwardTextToWeixin(gameUrl, gameTitle, gameLogoUrl, gameDescription, false);
                break;
            case SHARE_TYPE_ROUTE:
                ForwardTextToWeixin(routeUrl, routeName, routeLogo, routeDesc, false);
                break;
            // 等级说明
            case SHARE_TYPE_Level:
                // A null picUrl is fine here because the level branch of ForwardTextToWeixin picks
                // its thumbnail from the user's level, not from the URL.
                ForwardTextToWeixin(levelUrl, leveName, null, levelDesc, false);
                break;
            default:
                // Unknown types send plain text through the two-argument overload instead of a
                // webpage card.
                ForwardTextToWeixin(getString(R.string.forward_contact_string), false);
                break;
        }
    }

    public void ForwardWeixinFriend(View v) {
        // regToWeixin runs first, even for the default case, so a too-old or missing WeChat shows
        // its toast on any tap.
        boolean reg = regToWeixin();

        // Every case here passes true (WXSceneTimeline) and sends only when the reg check passed;
        // the default case sends nothing.
        switch (type) {
            case SHARE_TYPE_FORWARD:
                getString(R.string.forward_contact_string);
                if (reg)
                    ForwardTextToWeixin(shareUrl, shareName, shareLogoUrl, shareDesc, true);
                break;
            case SHARE_TYPE_TEAM:
                if (reg)
                    ForwardTextToWeixin(teamUrl, "【" + teamName + "】车队邀请您加入！", teamLogo, teamDesc, true);
                break;
            case SHARE_TYPE_ROUTEBOOK:
                if (reg)
                    ForwardTextToWeixin(routebookUrl, "【黑鸟单车】路书分享-" + routebookName, routebookLogo, routebookDesc, true);
                break;
            case SHARE_TYPE_GAME:
                if (reg)
                    ForwardTextToWeixin(gameUrl, gameTitle, gameLogoUrl, gameDescription, true);
                break;
            case SHARE_TYPE_ROUTE:
                if (reg)
                    ForwardTextToWeixin(routeUrl, routeName, routeLogo, routeDesc, true);
                break;
            // 等级说明
            case SHARE_TYPE_Level:
                if (reg)
                    ForwardTextToWeixin(levelUrl, levelDesc, null, levelDesc, true);
                break;
            default:
                getString(R.string.forward_contact_string);
                break;
        }

    }


    /**
     * Click handler that closes the screen.
     */
    public void Back(View v) {
        finish();
    }

    private void ShareToQQ() {
        // The share goes out only after connect reports success; an auth error posts -10 and an
        // auth cancel posts -11 to the handler.
        qqApiManager.connect(new ApiListener() {

            @Override
            public void success(Object object) {
                //分享的主标题
                String shareTitle = "";
                if (type == SHARE_TYPE_FORWARD)
                    shareTitle = "【黑鸟单车】邀请您加入...";
                else if (type == SHARE_TYPE_GAME)
                    shareTitle = "【黑鸟单车】活动分享";
                else if (type == SHARE_TYPE_ROUTE)
                    shareTitle = "【黑鸟单车】线路分享";
                else if (type == SHARE_TYPE_TEAM)
                    shareTitle = teamName;
                else if (type == SHARE_TYPE_Level)
                    shareTitle = "【黑鸟单车】等级体系";
                else if (type == SHARE_TYPE_ROUTEBOOK)
                    shareTitle = "【黑鸟单车】路书分享";

                //分享文字
                String shareContent = "";
                switch (type) {
                    case SHARE_TYPE_FORWARD:
                        shareContent = "【黑鸟单车】以服务广大骑友为尊旨，骑行记录、线路、活动、路书......应有皆有，快来加入吧！";
                        break;
                    case SHARE_TYPE_TEAM:
                        shareContent = "我加入了【黑鸟单车】的#" + teamName + "#车队，快来加入吧!";
                        break;
                    case SHARE_TYPE_ROUTEBOOK:
                        shareContent = shareStringRoutebook;
                        break;
                    case SHARE_TYPE_GAME:
                        shareContent = "来看" + gameTitle;
                        break;
                    case SHARE_TYPE_ROUTE:
                        shareContent = "黑鸟经典线路之" + routeName;
                        break;
                    // 等级说明
                    case SHARE_TYPE_Level:
                        shareContent = "【黑鸟单车】等级体系，让我们一起“骑单车，刷新级”吧...";
                        break;
                    default:
                        shareContent = getString(R.string.forward_contact_string);
                        break;
                }
                Bundle params = new Bundle();
                // Builds the QQ share Bundle. The title and summary chosen above go alongside the
                // logo, link and app name.
                params.putInt("req_type", 1);
                params.putString("title", shareTitle);
                //有分享图片时用分享内容自己的图片，否则用默认图标
                if (shareLogoUrl == null || "".equals(shareLogoUrl)) {
                    params.putString("imageUrl", Share_QQ_imageURL);
                } else {
                    params.putString("imageUrl", shareLogoUrl);
                }
                params.putString("targetUrl", shareUrl);
                params.putString("summary", shareContent);
                params.putString("appName", "黑鸟单车");
                params.putInt("cflag", 2);
                // The manager's client is cast to Tencent, and the share result arrives through
                // qqShareListener.
                Tencent tencent = (Tencent) qqApiManager.getApiClient();
                tencent.shareToQQ(ForwardActivity.this, params, qqShareListener);

            }

            @Override
            public void error(Object object) {
                Message msg = new Message();
                msg.what = -10;
                handler.sendMessage(msg);
            }

            @Override
            public void cancel() {
                Message msg = new Message();
                msg.what = -11;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (connectId == 102) {
            qqApiManager.callback(requestCode, resultCode, data, qqShareListener);
        }
        if (connectId == 101) {
            if (weiboAPI != null) {
                weiboAPI.doResultIntent(data, this);
            }
        }

    }

    private boolean regToWeixin() {
        // Shows the "not installed or too old" toast and returns false when the reported support
        // level is below TIMELINE_SUPPORTED_VERSION.
        if (wxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {//未安装微信或微信版本太低
            Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Sends a plain-text WeChat message. The transaction is just the current milliseconds, and the
     * flag picks timeline (true) or chat (false). It always returns true.
     */
    private boolean ForwardTextToWeixin(String text, boolean timeLineSupported) {

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = "黑鸟单车分享";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = timeLineSupported ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
        return true;

    }

    private boolean ForwardTextToWeixin(String url, String title, String picUrl, String description, boolean timeLineSupported) {
        // Descriptions over 1024 characters are cut to 1000 before the message is built, mirroring
        // the Weibo limit.
        if (description.length() > 1024)
            description = description.substring(0, 1000);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail source depends on type. The app share uses the launcher icon. The level
        // share uses the drawable id LevelUtils maps from the stored level. Other types use the
        // avatar drawable when the URL is missing, empty or ends with "gif", and otherwise wait
        // for a Glide load.
        if (type == SHARE_TYPE_FORWARD) {
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.launcher);
            sendWxRequest(timeLineSupported, msg, thumb);
        }else
        if (type == SHARE_TYPE_Level){
            int levelID = LevelUtils.getLevelID(ShareUtils.getLevel(this));
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), levelID);
            sendWxRequest(timeLineSupported, msg, thumb);
        } else {
            if (picUrl == null || picUrl.isEmpty() || picUrl.endsWith("gif")) {
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
                sendWxRequest(timeLineSupported, msg, thumb);
            } else {

                // Sending happens inside onResourceReady, so the request goes out after this
                // method has already returned true.
                Glide.with(this).asBitmap().load(picUrl).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        sendWxRequest(timeLineSupported, msg, resource);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                }).preload();
            }
        }

        // The return value reports only that a send was started or scheduled, not that WeChat
        // accepted it.
        return true;
    }

    private void sendWxRequest(boolean timeLineSupported, WXMediaMessage msg, Bitmap thumb) {
        // Every thumbnail is scaled to exactly 120x120 before it is stored as bytes in thumbData,
        // whatever its original size.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);

        msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the current millisecond value.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = timeLineSupported ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    private String buildTransaction(String type) {
        // A null prefix yields just the millisecond value; otherwise the prefix is prepended, for
        // example "webpage" plus the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected int getLayoutId() {
        // Layout holding the share buttons and the title TextViews found in initView.
        return R.layout.forward2friends;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onResp(BaseResp resp) {

    }


}
