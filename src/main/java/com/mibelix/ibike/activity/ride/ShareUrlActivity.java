/*
 * Shows a grid of social targets docked at the bottom of the screen and sends the caller's item (a
 * team invite, route book, game, route, level page or app recommendation) to Weibo, WeChat chat or
 * timeline, QQ chat, QZone or Tencent Weibo. onCreate registers the SDK clients and reads the
 * integer "type" extra. It then fills the grid and copies the intent extras into per-type fields
 * and into the common shareName, shareDesc, shareLogoUrl and shareUrl slots. A grid tap runs one
 * Share* method, which builds that network's message from those fields according to type. SDK
 * listeners and onResp each post a status code to the handler, which may show a toast and then
 * closes the activity; connectId tells onActivityResult which SDK receives a returned result.
 */
package com.mibelix.ibike.activity.ride;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.share.RideShareGridAdapter;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.service.impl.QQApiMananger;
import com.mibelix.ibike.service.impl.WeiboApiManager;
import com.mibelix.ibike.util.AccessTokenKeeper;
import com.mibelix.ibike.util.BitmapUtil;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so that WeChat replies, passed to wxapi.handleIntent in initAPI
 * and onNewIntent, reach onReq and onResp.
 */
public class ShareUrlActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Used as the log tag and as the page and event name in the statistics calls.
     */
    private String TAG = "ShareUrlActivity";

    /**
     * Values of the "type" intent extra. A missing extra reads as 0, so SHARE_TYPE_FORWARD is the
     * default. Each value picks one branch in initData, getTextObject and the Share* methods.
     */
    public static final int SHARE_TYPE_FORWARD = 0;
    public static final int SHARE_TYPE_TEAM = 1;
    public static final int SHARE_TYPE_ROUTEBOOK = 2;
    public static final int SHARE_TYPE_GAME = 3;
    public static final int SHARE_TYPE_ROUTE = 4;
    public static final int SHARE_TYPE_Level = 5;

    /**
     * Created and registered in initAPI before any other use; ShareWeixin, ShareWxfriends,
     * ForwardTextToWeixin and regToWeixin all call it.
     */
    private IWXAPI wxapi;
    /**
     * Image URL given to QQ when shareLogoUrl is null or empty. This is the case for the forward
     * and level types, because initData sets no logo for them and the field starts empty.
     */
    private static final String Share_QQ_imageURL = "http://www.riding-app.example/images/logo512.png";
    /**
     * 设置分享敞开的视图
     */
    private GridView shareView = null;

    /**
     * Holds the six grid rows built in initView; onItemClick reads a row back from it by position.
     */
    private RideShareGridAdapter rsgAdaper = null;

    public static Oauth2AccessToken accessToken;

    /**
     * Set to 101 by the Weibo paths and to 102 by ShareQQfriends and ShareQzone; onActivityResult
     * uses it to pick which manager gets the result. It stays 0 until one of those runs, and then
     * a result reaches neither manager.
     */
    int connectId;

    /**
     * Dismissed when present by the handler, onStop and onDestroy; each of these checks it for
     * null first.
     */
    ProgressDialog progressDlg = null;
    /**
     * Both managers are built and initialised in initAPI. The QQ manager also serves ShareTxweibo,
     * which borrows its Tencent client's token.
     */
    ApiManager qqApiManager = null;

    ApiManager weiboManager = null;

    /**
     * Common slots that initData fills from the matching per-type fields. The Weibo and QQ paths
     * read these, while the WeChat paths pass the per-type fields directly. They start as empty
     * strings, so a type that sets no logo leaves shareLogoUrl empty, not null.
     */
    private String shareName = "";
    private String shareDesc = "";
    private String shareLogoUrl = "";
    private String shareUrl = "";

    /**
     * 团队邀请
     */
    private String teamName;
    private String teamUrl;
    private String teamDesc;
    private String teamLogo;
    /**
     * Share kind read from the intent in onCreate and compared with the SHARE_TYPE_ constants
     * throughout.
     */
    int type;
    /**
     * 路书文字分享
     */
    private String routebookName;
    private String routebookId;
    private String routebookUrl;
    /**
     * Full plain-text message for a route book, built in initData from the name, the id and a
     * public link. getTextObject, ShareToQQ and ShareTxweibo use it as the whole body.
     */
    private String shareStringRoutebook;
    private String routebookDesc;
    private String routebookLogo;
    /**
     * 分享游戏链接
     */
    private String gameTitle;
    private String gameUrl;
    private String gameDescription;
    private String gameLogoUrl;

    /**
     * 发现线路
     */
    private String routeName;
    private String routeUrl;
    private String routeDesc;
    private String routeLogo;


    /**
     * 等级系统
     */
    private String leveName;
    private String levelUrl;
    private String levelDesc;



    private static final int THUMB_SIZE = 150;

    /**
     * Weibo thumbnail kept in a field so that the asynchronous Weibo callbacks can recycle it once
     * the request ends.
     */
    Bitmap thumbBitmap;
    /**
     * Set by ShareQQfriends or ShareQzone just before ShareToQQ, so that its listener can choose
     * between the QZone auto-open and hide flags.
     */
    ShareTarget currentShareTarget;

    /**
     * 跳转微信时间轴最低版本支持
     **/
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Single exit for every share. Created with the activity, it runs on the main looper: it
     * dismisses the dialog, turns msg.what into a toast text, then finishes with the slide-down
     * animation whatever the code. For example, a QQ cancel (0) closes silently, while a Weibo
     * auth cancel (-11) first shows a toast.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (progressDlg != null) {
                progressDlg.dismiss();
            }
            String result = "";
            switch (msg.what) {
                case 1:
                    result = "分享成功";
                    break;
                case 0:
                    result = "";
                    break;
                case -1:
                    result = "分享失败,网络错误";
                    break;
                case -2:
                    result = "分享失败,服务器错误";
                    break;
                case -3:
                    result = "分享失败,帐号无此权限";
                    break;
                case -4:
                    result = "取消分享";
                    break;
                case -10:
                    result = "授权失败";
                    break;
                case -11:
                    result = "取消授权";
                    break;
                case -100:
                    result = "分享失败";
            }
            // Code 0 and any unlisted code leave result empty, so no toast appears, but the
            // activity still closes below.
            if (!result.equals(""))
                Toast.makeText(ShareUrlActivity.this, result, Toast.LENGTH_SHORT).show();
            ShareUrlActivity.this.finish();
            ShareUrlActivity.this.overridePendingTransition(R.anim.push_bottom_out, 0);
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initAPI must run first so that wxapi exists before the launching intent is handed to it.
        // type must be read before initData, which branches on it, and setContentView must come
        // before initView looks up the grid.
        initAPI();

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        setContentView(R.layout.ride_share);
        initView();
        initData();

    }

    public void initAPI() {
        // Handing the launching intent to handleIntent lets the WeChat SDK deliver a reply carried
        // by that intent to onResp; later replies arrive through onNewIntent. The Weibo and QQ
        // managers are set up here so that onActivityResult always has objects to forward to.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");
        wxapi.handleIntent(getIntent(), this);
        weiboManager = new WeiboApiManager(this);
        weiboManager.init();
        qqApiManager = new QQApiMananger(this);
        qqApiManager.init();
    }

    @Override
    public void onAttachedToWindow() {
        // Docks the window at the bottom at full width and content height with no decor padding,
        // so the layout appears as a bottom sheet. This is done here because the decor view's
        // window layout params only exist once it is attached.
        super.onAttachedToWindow();
        View decorView = this.getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindowManager().updateViewLayout(decorView, lp);
    }

    public void initView() {
        shareView = (GridView) this.findViewById(R.id.ride_share_grid);
        rsgAdaper = new RideShareGridAdapter(this);
        shareView.setAdapter(rsgAdaper);
        // Each row maps "image" to a drawable id and "title" to its label. The drawable id is also
        // the row's identity in onItemClick, so a new target needs its own icon id and a matching
        // case there.
        List<Map<String, Object>> shareItem = new ArrayList<Map<String, Object>>();
        Map<String, Object> shareSinaWeiboItem = new HashMap<String, Object>();
        shareSinaWeiboItem.put("image", R.drawable.selector_share_sinaweibo);
        shareSinaWeiboItem.put("title", "新浪微博");
        shareItem.add(shareSinaWeiboItem);

        Map<String, Object> shareWeixinItem = new HashMap<String, Object>();
        shareWeixinItem.put("image", R.drawable.selector_share_weixin);
        shareWeixinItem.put("title", "微信好友");
        shareItem.add(shareWeixinItem);

        Map<String, Object> shareWxFriendsItem = new HashMap<String, Object>();
        shareWxFriendsItem.put("image", R.drawable.selector_share_wxfriend);
        shareWxFriendsItem.put("title", "微信朋友圈");
        shareItem.add(shareWxFriendsItem);

        Map<String, Object> shareQQItem = new HashMap<String, Object>();
        shareQQItem.put("image", R.drawable.selector_share_qqfriend);
        shareQQItem.put("title", "QQ好友");
        shareItem.add(shareQQItem);
        Map<String, Object> shareQzoneItem = new HashMap<String, Object>();
        shareQzoneItem.put("image", R.drawable.selector_share_qzone);
        shareQzoneItem.put("title", "QQ空间");
        shareItem.add(shareQzoneItem);
        Map<String, Object> shareTxWeiboItem = new HashMap<String, Object>();
        shareTxWeiboItem.put("image", R.drawable.selector_share_txweibo);
        shareTxWeiboItem.put("title", "腾讯微博");
        shareItem.add(shareTxWeiboItem);
        rsgAdaper.setList(shareItem);
        rsgAdaper.notifyDataSetChanged();

        shareView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's icon id decides the action; an id with no case does nothing, and the
                // activity stays open.
                Map<String, Object> data = (Map<String, Object>) rsgAdaper.getItem(position);
                Integer sid = null;
                sid = (Integer) data.get("image");
                switch (sid) {
                    case R.drawable.selector_share_sinaweibo:
                        ShareUrlActivity.this.ShareSinaweibo();
                        break;
                    case R.drawable.selector_share_qqfriend:
                        ShareUrlActivity.this.ShareQQfriends();
                        break;
                    case R.drawable.selector_share_txweibo:
                        ShareUrlActivity.this.ShareTxweibo();
                        break;
                    case R.drawable.selector_share_weixin:
                        ShareUrlActivity.this.ShareWeixin();
                        break;
                    case R.drawable.selector_share_wxfriend:
                        ShareUrlActivity.this.ShareWxfriends();
                        break;
                    case R.drawable.selector_share_qzone:
                        ShareUrlActivity.this.ShareQzone();
                        break;
                    default:

                        break;
                }

            }
        });

    }

    public void initData() {
        // Copies the extras for the current type into its own fields and into the common share
        // slots. Extras that are absent come back null from getStringExtra. The level and forward
        // types use fixed texts and links instead of extras and set no logo.
        if (type == SHARE_TYPE_TEAM) {
            teamName = getIntent().getStringExtra("teamName");
            teamUrl = getIntent().getStringExtra("teamUrl");
            teamDesc = getIntent().getStringExtra("teamDescription");
            teamLogo = getIntent().getStringExtra("teamLogo");
            shareName = teamName;
            shareDesc = teamDesc;
            shareLogoUrl = teamLogo;
            shareUrl = teamUrl;
        } else if(type == SHARE_TYPE_ROUTEBOOK) {
            routebookId = getIntent().getStringExtra("routebookid");
            routebookName = getIntent().getStringExtra("routebookname");
            routebookDesc = getIntent().getStringExtra("routebookDesc");
            routebookUrl = getIntent().getStringExtra("routebookUrl");
            routebookLogo = getIntent().getStringExtra("trackmap");
            // The route book body embeds the name, the id and a public page built from the id, so
            // it stands alone without shareUrl.
            shareStringRoutebook = "分享一条路书："+routebookName+"   编号："+routebookId+"  飞燕骑行-更多-路书管理点右上角搜索路书下载，点击查看详情http://www.riding-app.example/public/routebooks/" + routebookId;
            shareName = routebookName;
            shareDesc = routebookDesc;
            shareUrl = routebookUrl;
            shareLogoUrl = routebookLogo;
        } else if (type == SHARE_TYPE_GAME){
            gameUrl = getIntent().getStringExtra("gameUrl");
            gameTitle = getIntent().getStringExtra("gameName");
            gameLogoUrl = getIntent().getStringExtra("picUrl");
            gameDescription = getIntent().getStringExtra("gameDescription");
            shareName = gameTitle;
            shareDesc = gameDescription;
            shareLogoUrl = gameLogoUrl;
            shareUrl = gameUrl;
        } else if(type == SHARE_TYPE_ROUTE) {
            routeName = getIntent().getStringExtra("routeName");
            routeUrl = getIntent().getStringExtra("routeUrl");
            routeDesc = getIntent().getStringExtra("routeDescription");
            routeLogo = getIntent().getStringExtra("routeLogo");
            // Route descriptions of 150 characters or more are cut to their first 140. For
            // example, 200 characters become 140, while 149 characters are kept whole.
            if(routeDesc.length()>=150){
                routeDesc = routeDesc.substring(0,140);
            }
            shareName = routeName;
            shareDesc = routeDesc;
            shareLogoUrl = routeLogo;
            shareUrl = routeUrl;
        } else if(type == SHARE_TYPE_Level) {
           // Level sharing uses a fixed title, page and text instead of intent extras.
           leveName ="飞燕骑行等级说明";
            levelUrl = "http://www.riding-app.example/public/levels";
           levelDesc = "【飞燕骑行】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  ";
            shareName = leveName;
            shareDesc = levelDesc;
            shareUrl = levelUrl;
        }else if(type==SHARE_TYPE_FORWARD) {
            shareName = "【飞燕骑行】期待您的加入...";
            shareDesc = "推荐一款非常棒的骑行应用“飞燕骑行”，记录骑行中的各种数据和轨迹，能根据骑行难度进行打分排名，快来和我比一比吧！";
            shareUrl = "http://share.example/app";
        } else {
            // Any other type leaves the common slots empty and sets the route book text to an
            // empty string.
            shareStringRoutebook = "";
        }

    }

    /**
     * 获得分享的文字信息
     */
    private String getTextObject() {
        // Builds the Weibo text body per type. Forward and unknown types use the string resource,
        // the team text embeds its link, the route book uses its prebuilt text, game and route
        // only prefix the name, and level uses a fixed text with the levels page address.
        String content = "";
        switch (type) {
            case SHARE_TYPE_FORWARD:
                content = this.getString(R.string.forward_contact_string);
                break;
            case SHARE_TYPE_TEAM:
                content = "我加入了#飞燕骑行#的#" + teamName + "#车队，快来加入吧!" + teamUrl;
                break;
            case SHARE_TYPE_ROUTEBOOK:
                content = shareStringRoutebook;
                break;
            case SHARE_TYPE_GAME:
                content = "来看"+gameTitle;
                break;
            case SHARE_TYPE_ROUTE:
                content = "飞燕经典线路之"+routeName;
                break;
            case SHARE_TYPE_Level:
                String tempLevelDesc = "";
                tempLevelDesc = "@飞燕骑行 \n 【飞燕骑行】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  \n http://www.riding-app.example/public/levels";
                content = tempLevelDesc;
                break;
            default:
                content = this.getString(R.string.forward_contact_string);
        }
        return content;
    }

    /**
     * 分享到新浪微博
     */
    public void ShareSinaweibo() {
        // The level type takes a text-only path with no web page card, so it returns here.
        if (type==SHARE_TYPE_Level){
            ShareLevelSinaweibo();
           return;
        }
        // Routes the later activity result to the Weibo manager.
        connectId = 101;
        // A new share API object is created and registered on every tap.
        IWeiboShareAPI mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
        mWeiboShareApi.registerApp(); // 将应用注册到微博Client
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        TextObject textObject = new TextObject();
        textObject.text = getTextObject();
        weiboMultiMessage.textObject = textObject;

        WebpageObject webpageObject = new WebpageObject();
        // A fresh GUID gives each web page object its own identity.
        webpageObject.identify = Utility.generateGUID();
        webpageObject.title = shareName;
        // Descriptions over 1024 characters are cut to their first 1000, so 1500 becomes 1000
        // while exactly 1024 passes unchanged; a null description is passed as is.
        if(shareDesc!=null && shareDesc.length()>1024){
            webpageObject.description = shareDesc.substring(0,1000);
        } else {
            webpageObject.description = shareDesc;
        }
        webpageObject.actionUrl = shareUrl;
        // 设置缩略图
        if (type != SHARE_TYPE_FORWARD) {
            if (shareLogoUrl!= null){
                // loadImageSync blocks until the image is loaded and returns null if it cannot be
                // loaded, which the next check handles.
                Bitmap temp = ImageLoader.getInstance().loadImageSync(shareLogoUrl);
                if(temp != null) {
                    thumbBitmap = BitmapUtil.ImageCompressL(temp);
                }
                if (thumbBitmap != null) {
                    webpageObject.setThumbImage(thumbBitmap);
                } else {
                    webpageObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.launcher));
                }
            } else if(type== SHARE_TYPE_ROUTEBOOK) {
                    webpageObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.road_book));
            } else {
                webpageObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.launcher));
            }
        } else {
            webpageObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.launcher));
        }
        weiboMultiMessage.mediaObject = webpageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMultiMessage;
        AuthInfo authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://www.riding-app.example", "get_user_info,get_simple_userinfo,add_share,add_t");
        // The saved Weibo token is passed if one exists, otherwise an empty string.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        // Each callback posts a status to the handler and then recycles the thumbnail: an
        // exception maps to -2 (server error toast), completion to 1 and cancel to -11.
        mWeiboShareApi.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                Message msg = new Message();
                msg.what = -2;
                handler.sendMessage(msg);
                if (thumbBitmap != null) {
                    thumbBitmap.recycle();
                }
            }

            @Override
            public void onComplete(Bundle bundle) {
                // The token parsed from the completion bundle is saved and replaces the stored one
                // for the next share.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                MiStatInterface.recordCountEvent(TAG, "shareSinaWeibo");
                if (thumbBitmap != null) {
                    thumbBitmap.recycle();
                }

            }

            @Override
            public void onCancel() {
                Message msg = new Message();
                msg.what = -11;
                handler.sendMessage(msg);
                if (thumbBitmap != null) {
                    thumbBitmap.recycle();
                }
            }
        });
    }


    /**
     * 发现等级消息体
     */

    public void ShareLevelSinaweibo() {
        // Same request flow as ShareSinaweibo, but only a text object carries the fixed level
        // message and the levels page link. No thumbnail is loaded, so the callbacks have nothing
        // to recycle.
        connectId = 101;
        IWeiboShareAPI mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
        mWeiboShareApi.registerApp(); // 将应用注册到微博Client
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        TextObject textObject = new TextObject();
        String tempLevelDesc = "";
        tempLevelDesc = "@飞燕骑行 \n 【飞燕骑行】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  \n http://www.riding-app.example/public/levels";
        textObject.description = "@飞燕骑行 \n 【飞燕骑行】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧... ";
        textObject.actionUrl = "http://www.riding-app.example/public/levels";
        textObject.text = tempLevelDesc;
        weiboMultiMessage.textObject = textObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMultiMessage;
        AuthInfo authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://www.riding-app.example", "get_user_info,get_simple_userinfo,add_share,add_t");
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        mWeiboShareApi.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                Message msg = new Message();
                msg.what = -2;
                handler.sendMessage(msg);
            }

            @Override
            public void onComplete(Bundle bundle) {
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                MiStatInterface.recordCountEvent(TAG, "shareSinaWeibo");
            }

            @Override
            public void onCancel() {
                Message msg = new Message();
                msg.what = -11;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 分享到微信好友(转播微信链接)
     */
    public void ShareWeixin() {

        // Each type sends its own fields to a chat session (isTimeline false); team and route book
        // titles get fixed prefixes. Forward first replaces shareDesc with a fixed recommendation
        // and then sends it.
        switch (type) {
            case SHARE_TYPE_FORWARD:
                String description = this.getString(R.string.forward_contact_string);
                shareDesc = "【飞燕骑行】以服务广大骑友为尊旨，骑行记录、线路、活动、路书......应有皆有，快来加入吧！";
                this.ForwardTextToWeixin(shareUrl, shareName, shareLogoUrl, shareDesc, false);
                break;
            case SHARE_TYPE_TEAM:
                this.ForwardTextToWeixin(teamUrl, "【" + teamName + "】车队邀请您加入！", teamLogo, teamDesc, false);
                break;
            case SHARE_TYPE_ROUTEBOOK:
                this.ForwardTextToWeixin(routebookUrl, "【飞燕骑行】路书分享-"+routebookName, routebookLogo, routebookDesc, false);
                break;
            case SHARE_TYPE_GAME:
                this.ForwardTextToWeixin(gameUrl, gameTitle, gameLogoUrl, gameDescription, false);
                break;
            case SHARE_TYPE_ROUTE:
                this.ForwardTextToWeixin(routeUrl, routeName, routeLogo, routeDesc, false);
                break;
            case SHARE_TYPE_Level:
                // Level passes no picture URL because ForwardTextToWeixin picks the level badge
                // itself.
                this.ForwardTextToWeixin(levelUrl,leveName,null,levelDesc,false);
                break;
            default:
        }
    }

    /**
     * 发送网页至微信(朋友圈)
     *
     * @param url
     * @param title
     * @param picurl
     * @param description
     * @param isTimeline
     */
    private boolean ForwardTextToWeixin(String url, String title, String picurl, String description, boolean isTimeline) {
        // Builds a WeChat web page message and sends it. The outcome comes back later through
        // onResp, so the return value only marks that the request was handed over, and it is true
        // on every path.
        boolean result = false;
        WXMediaMessage msg;
        // Uses the same limit as the Weibo path: a description over 1024 characters keeps its
        // first 1000. description must not be null here, since its length is read directly.
        if(description.length() > 1024){
            description = description.substring(0,1000);
        }
        WXWebpageObject textObj = new WXWebpageObject();
        textObj.webpageUrl = url;
        msg = new WXMediaMessage(textObj);
        msg.title = title;
        msg.description = description;
        Bitmap bitmap;
        // Image source: forward uses the launcher icon, and level decodes the drawable that
        // LevelUtils returns for the user's stored level. Other types load picurl through the disk
        // and memory cache options, and a null or empty URL gives the default avatar.
        if(type==SHARE_TYPE_FORWARD) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.launcher);
        } else if(type == SHARE_TYPE_Level) {
            int levelID = LevelUtils.getLevelID(ShareUtils.getLevel(this));
            bitmap = BitmapFactory.decodeResource(getResources(), levelID);
        }else if (picurl != null && !picurl.isEmpty()) {
            bitmap = ImageLoader.getInstance().loadImageSync(picurl, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
        }
        // 图片加载失败时使用默认头像
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
        }
        // The image is scaled to a 120 by 120 square regardless of its aspect ratio, then encoded
        // into thumbData.
        int wxThumbSize = 120;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, wxThumbSize, wxThumbSize, true);
        msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // isTimeline true targets the timeline scene; false targets a one-to-one chat.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);

        result = true;
        return result;
    }

    private String buildTransaction(String type) {
        // Returns only the milliseconds for a null prefix, otherwise the prefix with the
        // milliseconds appended; the concatenation belongs wholly to the ternary's else branch.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * 分享到微信朋友圈
     */
    public void ShareWxfriends() {
        // regToWeixin runs first and may show a toast. Only the team, game and level cases act on
        // its result; forward, route book and route send regardless of it.
        boolean isSpport = regToWeixin();
        switch (type) {
            case SHARE_TYPE_FORWARD:
                String description = this.getString(R.string.forward_contact_string);
                this.ForwardTextToWeixin(shareUrl, shareName, shareLogoUrl, shareDesc, true);
                break;
            case SHARE_TYPE_TEAM:
                if (isSpport)
                    this.ForwardTextToWeixin(teamUrl, "【" + teamName + "】车队邀请您加入！", teamLogo, teamDesc, true);
                break;
            case SHARE_TYPE_ROUTEBOOK:
                this.ForwardTextToWeixin(routebookUrl, "【飞燕骑行】路书分享-"+routebookName, routebookLogo, routebookDesc, true);
                break;
            case SHARE_TYPE_GAME:
                if(isSpport)
                    this.ForwardTextToWeixin(gameUrl,gameTitle,gameLogoUrl,gameDescription,true);
                break;
            case SHARE_TYPE_ROUTE:
                this.ForwardTextToWeixin(routeUrl, routeName, routeLogo, routeDesc, true);
                break;
            case SHARE_TYPE_Level:
                if(isSpport)
                this.ForwardTextToWeixin(levelUrl,levelDesc,null,levelDesc,true);
                break;
            default:
                String defaultDescription = this.getString(R.string.forward_contact_string);
        }
    }

    private boolean regToWeixin() {
        boolean result = false;
        // True when the installed WeChat reports an API level at or above
        // TIMELINE_SUPPORTED_VERSION. Otherwise it shows a long toast saying WeChat is missing or
        // too old and returns false.
        if (wxapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            result = true;
        } else {
            Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * 分享到QQ好友
     */
    public void ShareQQfriends() {
        // connectId 102 sends the coming activity result to the QQ manager, and the QQ target
        // makes ShareToQQ hide the QZone option.
        connectId = 102;
        currentShareTarget = ShareTarget.QQ;
        this.ShareToQQ();
    }

    /**
     * 分享到Qzone
     */
    public void ShareQzone() {
        // Marks QZone so that ShareToQQ sets the auto-open flag.
        currentShareTarget = ShareTarget.QZONE;
        connectId = 102;
        this.ShareToQQ();
    }

    public void ShareToQQ() {
        // Connects through the QQ manager first; only on success are the title, summary and flags
        // built and shareToQQ called. A connect error posts -10 and a cancel posts -11, and both
        // close the activity.
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object message) {
                String tempTitle = "";
                // Titles are fixed per type except for team, which uses the team name; an unknown
                // type leaves the title empty.
                if (type == SHARE_TYPE_FORWARD) {
                    tempTitle = "【飞燕骑行】邀请您加入...";
                } else if (type == SHARE_TYPE_GAME) {
                    tempTitle = "【飞燕骑行】活动分享";
                } else if (type == SHARE_TYPE_ROUTE) {
                    tempTitle = "【飞燕骑行】线路分享";
                } else if (type == SHARE_TYPE_TEAM) {
                    tempTitle = ShareUrlActivity.this.teamName;
                } else if (type == SHARE_TYPE_Level) {
                    tempTitle = "【飞燕骑行】等级体系";
                } else if (type==SHARE_TYPE_ROUTEBOOK) {
                    tempTitle = "【飞燕骑行】路书分享";
                }
                String descString = "";
                switch (type) {
                    case SHARE_TYPE_FORWARD:
                        descString = "【飞燕骑行】以服务广大骑友为尊旨，骑行记录、线路、活动、路书......应有皆有，快来加入吧！";
                        break;
                    case SHARE_TYPE_TEAM:
                        descString = "我加入了【飞燕骑行】的#" + teamName + "#车队，快来加入吧!";
                        break;
                    case SHARE_TYPE_GAME:
                        descString = "来看"+gameTitle;
                        break;
                    case SHARE_TYPE_ROUTE:
                        descString = "飞燕经典线路之"+routeName;
                        break;
                    case SHARE_TYPE_Level:
                        descString = "【飞燕骑行】等级体系，让我们一起“骑单车，刷新级”吧...";
                        break;
                    case SHARE_TYPE_ROUTEBOOK:
                        descString = shareStringRoutebook;
                        break;
                    default:
                        descString = ShareUrlActivity.this.getString(R.string.forward_contact_string);
                }
                Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, tempTitle);
                // shareLogoUrl falls back to the default logo when it is null or empty.
                if(shareLogoUrl!=null && !shareLogoUrl.equals("")) {
                    params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareLogoUrl);
                } else {
                    params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,Share_QQ_imageURL);
                }
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, descString);
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "飞燕骑行");
                // This first flag value is always replaced by the branch below, which picks
                // auto-open for QZone and hide for every other target.
                params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                if (currentShareTarget == ShareTarget.QZONE) {
                    params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
                } else {
                    params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                }
                // The manager's client is cast to Tencent, so the QQ manager must hold that type.
                Tencent tencent = (Tencent) qqApiManager.getApiClient();
                tencent.shareToQQ(ShareUrlActivity.this, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Object response) {
                        // Completion posts 1 whatever the response JSON contains.
                        doComplete((JSONObject) response);
                    }

                    @Override
                    public void onError(UiError error) {
                        Message msg = new Message();
                        msg.what = -1;
                        handler.sendMessage(msg);
                    }

                    protected void doComplete(JSONObject values) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }


                });
            }

            @Override
            public void error(Object error) {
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

    public void ShareTxweibo() {
        // After connecting, builds the same title and summary as ShareToQQ, then posts them as a
        // text to Tencent Weibo using the QQ client's token.
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object message) {
                String tempTitle = "";
                if (type == SHARE_TYPE_FORWARD) {
                    tempTitle = "【飞燕骑行】邀请您加入...";
                } else if (type == SHARE_TYPE_GAME) {
                    tempTitle = "【飞燕骑行】活动分享";
                } else if (type == SHARE_TYPE_ROUTE) {
                    tempTitle = "【飞燕骑行】线路分享";
                } else if (type == SHARE_TYPE_TEAM) {
                    tempTitle = ShareUrlActivity.this.teamName;
                } else if (type == SHARE_TYPE_Level) {
                    tempTitle = "【飞燕骑行】等级体系";
                } else if (type==SHARE_TYPE_ROUTEBOOK) {
                    tempTitle = "【飞燕骑行】路书分享";
                }
                String desString = "";
                switch (type) {
                    case SHARE_TYPE_FORWARD:
                        desString = "【飞燕骑行】以服务广大骑友为尊旨，骑行记录、线路、活动、路书......应有皆有，快来加入吧！";
                        break;
                    case SHARE_TYPE_TEAM:
                        desString = "我加入了【飞燕骑行】的#" + teamName + "#车队，快来加入吧!";
                        break;
                    case SHARE_TYPE_GAME:
                        desString = "来看"+gameTitle;
                        break;
                    case SHARE_TYPE_ROUTE:
                        desString = "飞燕经典线路之"+routeName;
                        break;
                    case SHARE_TYPE_Level:
                        desString = "【飞燕骑行】等级体系，让我们一起“骑单车，刷新级”吧...";
                        break;
                    case SHARE_TYPE_ROUTEBOOK:
                        desString = shareStringRoutebook;
                        break;
                    default:
                        desString = ShareUrlActivity.this.getString(R.string.forward_contact_string);
                }
                Tencent tencent = (Tencent) qqApiManager.getApiClient();
                Weibo txwb = new Weibo(ShareUrlActivity.this, tencent.getQQToken());
                // The route book body already ends with its own link, so shareUrl is not added.
                // Other types get the URL joined straight onto the summary with no space, as
                // title, three spaces, summary, then the URL.
                if (type == SHARE_TYPE_ROUTEBOOK) {
                    txwb.sendText(tempTitle+"   "+desString, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                            MiStatInterface.recordCountEvent(TAG, "shareTencentWeibo");
                        }

                        // Errors post -100 (generic failure toast) and cancels post -4.
                        @Override
                        public void onError(UiError uiError) {
                            Message msg = new Message();
                            msg.what = -100;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onCancel() {
                            Message msg = new Message();
                            msg.what = -4;
                            handler.sendMessage(msg);
                        }
                    });
                } else {
                    txwb.sendText(tempTitle+"   "+desString+shareUrl, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                            MiStatInterface.recordCountEvent(TAG, "shareTencentWeibo");
                        }

                        @Override
                        public void onError(UiError uiError) {
                            Message msg = new Message();
                            msg.what = -100;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onCancel() {
                            Message msg = new Message();
                            msg.what = -4;
                            handler.sendMessage(msg);
                        }
                    });
                }
            }

            @Override
            public void error(Object error) {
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


    /**
     * Bound to a view's click; closes with the same slide-down animation the handler uses.
     */
    public void btnCanel_Click(View v) {
        finish();
        this.overridePendingTransition(R.anim.push_bottom_out, 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // When the activity is already running, a WeChat reply arrives as a new intent and is
        // passed to the SDK, which calls onResp.
        super.onNewIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Maps the WeChat error code onto the handler's codes: 0 (success) becomes 1 and records a
        // statistics event, -2 (user cancel) becomes -4, -4 (auth denied) becomes -3, and anything
        // else becomes -1.
        Log.i(TAG, "errCode:" + resp.errCode);
        Message msg = new Message();

        switch (resp.errCode) {
            case 0:
                msg.what = 1;
                MiStatInterface.recordCountEvent(TAG, "shareWxLine");
                break;
            case -2:
                msg.what = -4;
                break;
            case -4:
                msg.what = -3;
                break;
            default:
                msg.what = -1;
                break;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the SDK that started the last share, chosen by connectId;
        // connectId holds one value at a time, so at most one manager receives it.
        if (this.connectId == 102)
            qqApiManager.callback(requestCode, resultCode, data);
        if (this.connectId == 101)
            weiboManager.callback(requestCode, resultCode, data);


    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if it is still showing so that it does not outlive the window.
        super.onDestroy();
        if (this.progressDlg != null && progressDlg.isShowing()) {
            this.progressDlg.dismiss();
        }
    }

    @Override
    protected void onStop() {
        // Same dismissal as onDestroy, done here as soon as the activity is no longer visible.
        super.onStop();
        if (this.progressDlg != null && progressDlg.isShowing()) {
            this.progressDlg.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the slide animation and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(R.anim.push_bottom_out, 0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for statistics starts here and ends in onPause, so each pair brackets one
        // visible period.
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    /**
     * Maps Tencent request outcomes to handler codes: completion to 1, a JSON parsing failure to
     * -2, and each network, HTTP, URL, timeout or unknown exception to -1. The constructor stores
     * the scope and the re-authorization flag.
     */
    private class BaseApiListener implements IRequestListener {
        private String mScope = "all";

        private Boolean mNeedReAuth = false;

        public BaseApiListener(String scope, boolean needReAuth) {
            mScope = scope;
            mNeedReAuth = needReAuth;
        }

        @Override
        public void onComplete(JSONObject response) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        @Override
        public void onConnectTimeoutException(ConnectTimeoutException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onHttpStatusException(HttpUtils.HttpStatusException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onIOException(IOException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onJSONException(JSONException e) {
            Message msg = new Message();
            msg.what = -2;
            handler.sendMessage(msg);
        }

        @Override
        public void onMalformedURLException(MalformedURLException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onSocketTimeoutException(SocketTimeoutException e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

        @Override
        public void onUnknowException(Exception e) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

    }


    /**
     * QQ and QZONE are the values this class assigns to currentShareTarget, and ShareToQQ compares
     * it against QZONE.
     */
    public enum ShareTarget {
        WEIBO, QQ, WEIXIN, WEIXIN_FRIENDS, QZONE, TXWEIBO
    }

    SsoHandler mSsoHandler;
}
