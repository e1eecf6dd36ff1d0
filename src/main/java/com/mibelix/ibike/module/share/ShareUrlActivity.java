/*
 * Shows a bottom-anchored share sheet and sends one piece of content to Weibo, a WeChat chat, the
 * WeChat timeline, QQ, Qzone or an in-app share screen. The "type" extra picks what is shared:
 * initData copies that type's intent extras into per-type fields and into the shared
 * shareName/shareDesc/shareLogoUrl/shareUrl fields, and stores a gift-type code through
 * ShareUtils. Each tap builds the platform message, sometimes loading a thumbnail with Glide
 * first, and sends it. Results from the WeChat, Weibo and QQ SDKs all arrive as integer codes on
 * `handler`. Code 1 starts a bean-gift request whose reply goes through myHandler to handData; any
 * other code shows a toast and closes the sheet.
 */
package com.mibelix.ibike.module.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.share.bean.ShareEvent;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.PersonFriendActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.QQApiMananger;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.wxapi.WXEntryActivity;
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
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so the WeChat SDK can call onReq/onResp here, and WbShareCallback
 * so Weibo share results reach onComplete, onError and onCancel.
 */
public class ShareUrlActivity extends BaseActivity implements IWXAPIEventHandler, WbShareCallback {

    /**
     * Hidden by default; initData makes it visible only for a commodity share whose superShareLink
     * is non-empty.
     */
    private TextView goodFxTv;

    /**
     * Created in initApi and later used by onNewIntent, regToWeixin and sendWeChatRequest, so
     * initApi has to run before any of those.
     */
    private IWXAPI iWXApi;

    /**
     * Fetched again from ApiManager on each Weibo share; onActivityResult passes results to it
     * only when it is non-null and connectId is 101.
     */
    private IWBAPI weiboAPI; // sina
    public static Oauth2AccessToken accessToken;
    /**
     * regToWeixin compares the API level reported by the installed WeChat app against this
     * minimum. Below it, the timeline share is refused for most types.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Values of the "type" intent extra; every switch in this class branches on them, and a
     * missing extra falls back to SHARE_TYPE_FORWARD.
     */
    public static final int SHARE_TYPE_FORWARD = 0;
    public static final int SHARE_TYPE_TEAM = 1;
    public static final int SHARE_TYPE_ROUTE_BOOK = 2;
    public static final int SHARE_TYPE_GAME = 3;
    public static final int SHARE_TYPE_ROUTE = 4;
    public static final int SHARE_TYPE_LEVEL = 5;
    public static final int SHARE_TYPE_COMMODITY = 6;
    public static final int SHARE_TYPE_JOURNAL = 7;
    public static final int SHARE_TYPE_WEB_VIEW = 8;
    public static final int SHARE_TYPE_SEGMENT = 9;

    /**
     * Built once, when the class loads, from the helper's picture site. Used as the logo for level
     * shares and as the QQ imageUrl when no logo was supplied.
     */
    private static final String SHARE_DEFAULT_IMAGE_URL = BikeWebSiteHelper.getInstance().getBikePicsWebSite() + "album/201811/1502808_1542858092056.png";


    /**
     * 需要分享的数据--team
     */
    private String teamName, teamDesc, teamUrl, teamLogo;
    /**
     * 需要分享的数据--routebook
     */
    private String routebookName, routebookDesc, routebookUrl, routebookLogo;
    /**
     * Fills both the number and the link path inside shareStringRoutebook.
     */
    private String routebookId;
    /**
     * 需要分享的数据--game
     */
    private String gameTitle, gameDescription, gameUrl, gameLogoUrl;
    /**
     * 需要分享的数据--route
     */
    private String routeName, routeDesc, routeLogo, routeUrl;
    /**
     * 需要分享的数据--leve
     */
    private String leveName, levelDesc, levelUrl;
    /**
     * Weibo body text and QQ summary for route-book shares. It is read only when type is
     * ROUTE_BOOK, and initData's fallback branch sets it to "".
     */
    private String shareStringRoutebook;
    /**
     * 需要分享的数据--商品分享
     */
    private String commodityName, commodityDesc, commodityLogo, commodityUrl;
    /**
     * Read once in initParam so initView can set the red markers before initData runs, and read
     * again in initData.
     */
    private String superShareLink;
    /**
     * 需要分享的数据--小结分享
     */
    private String journalName, journalDesc, journalLogo, journalUrl;
    /**
     * 分享统一字段
     */
    private String shareName = "";
    /**
     * The "" defaults are replaced in initData by intent extras, which are null when the caller
     * leaves an extra out.
     */
    private String shareDesc = "";
    private String shareLogoUrl = "";
    private String shareUrl = "";
    /**
     * Passed to the in-app share screens in the bundle built by shareToApp.
     */
    private String actionName;
    /**
     * Set to true when a Weibo request goes out or when a ShareEvent of type 1 arrives. When it is
     * true, every way of closing the sheet sets RESULT_OK.
     */
    private boolean isShare = false;

    /**
     * Set from the intent in initParam before initView and initData read it.
     */
    int type = 0;
    private static final String TAG = "ShareUrlActivity";
    /**
     * Edge length in pixels that the WeChat thumbnail is scaled to before it is encoded.
     */
    private static final int THUMB_SIZE = 60;

    /**
     * Each entry holds "image" (a drawable id that also serves as the click key), "title" and
     * "showRed" ("1" or "0").
     */
    private List<Map<String, Object>> shareItem;
    private RideShareGridAdapter rideShareGridAdapter = null;
    /**
     * Dismissed, when non-null, on stop, on destroy and on every message that `handler` receives.
     */
    ProgressDialog progressDlg = null;


    /**
     * Registers the WeChat app id and passes the launching intent to the SDK, so a WeChat response
     * carried in that intent reaches onResp. It also creates and initialises the QQ manager that
     * shareToQQ and onActivityResult use.
     */
    public void initApi() {
        String appid = "YOUR_WX_APP_ID";
        iWXApi = WXAPIFactory.createWXAPI(this, appid, true);
        iWXApi.registerApp(appid);
        iWXApi.handleIntent(getIntent(), this);

        qqApiManager = new QQApiMananger(this);
        qqApiManager.init();
    }

    /**
     * `thumb` carries the bitmap from forwardTextToWeixin into sendWeChatRequest, which replaces
     * it with a 60×60 copy. `thumbBitmap` holds the Glide result for Weibo.
     */
    Bitmap thumb, thumbBitmap;
    /**
     * Created in initApi. connect() starts every QQ or Qzone share, and callback() receives the
     * activity results when connectId is 102.
     */
    ApiManager qqApiManager = null;

    /**
     * Requests that WeChat starts are ignored; this class handles only responses, in onResp.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    protected void initParam() {
        // Must run before super.initParam and before any share method, because it creates iWXApi
        // and qqApiManager.
        initApi();
        type = getIntent().getIntExtra("type", SHARE_TYPE_FORWARD);
        if (type == SHARE_TYPE_COMMODITY) {
            // Read this early only for commodity shares, so the red markers in initView can depend
            // on it.
            superShareLink = getIntent().getStringExtra("superShareLink");
        }
        // Lets onShareEvent receive posted ShareEvents; onDestroy unregisters only if registration
        // is still active.
        EventBus.getDefault().register(this);

        super.initParam();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the decor padding and pins the window to the bottom at full width and content
        // height, so the activity shows as a bottom sheet over the screen that opened it.
        View decore = getWindow().getDecorView();
        decore.setPadding(0, 0, 0, 0);
        // 获得Window的LayoutParams
        WindowManager.LayoutParams wl = (WindowManager.LayoutParams) decore
                .getLayoutParams();

        wl.gravity = Gravity.BOTTOM;
        wl.x = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decore, wl);
    }

    /**
     * 分享大多数页面接入
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Builds the six grid items in display order (Weibo, WeChat chat, WeChat timeline, QQ,
        // Qzone, in-app) and connects taps to the share methods. It reads superShareLink, so
        // initParam must already have run.
        GridView gv = (GridView) findViewById(R.id.ride_share_grid);
        goodFxTv = (TextView) findViewById(R.id.id_good_friend_fx);
        rideShareGridAdapter = new RideShareGridAdapter(this);
        gv.setAdapter(rideShareGridAdapter);

        shareItem = new ArrayList<>();
        Map<String, Object> mapSina = new HashMap<>();
        mapSina.put("image", R.drawable.selector_share_sinaweibo);
        mapSina.put("title", "新浪微博");

        // All five external platforms get "showRed" = "1" when a super share link is present. The
        // in-app item below always gets "0".
        if (!StringUtil.isEmpty(superShareLink)) {
            mapSina.put("showRed", "1");
        } else {
            mapSina.put("showRed", "0");
        }

        shareItem.add(mapSina);

        Map<String, Object> mapWeixin = new HashMap<>();
        mapWeixin.put("image", R.drawable.selector_share_weixin);
        mapWeixin.put("title", "微信好友");
        if (!StringUtil.isEmpty(superShareLink)) {
            mapWeixin.put("showRed", "1");
        } else {
            mapWeixin.put("showRed", "0");
        }
        shareItem.add(mapWeixin);

        Map<String, Object> mapFriend = new HashMap<>();
        mapFriend.put("image", R.drawable.selector_share_wxfriend);
        mapFriend.put("title", "微信朋友圈");
        if (!StringUtil.isEmpty(superShareLink)) {
            mapFriend.put("showRed", "1");
        } else {
            mapFriend.put("showRed", "0");
        }
        shareItem.add(mapFriend);

        Map<String, Object> mapQQFri = new HashMap<>();
        mapQQFri.put("image", R.drawable.selector_share_qqfriend);
        mapQQFri.put("title", "QQ好友");
        if (!StringUtil.isEmpty(superShareLink)) {
            mapQQFri.put("showRed", "1");
        } else {
            mapQQFri.put("showRed", "0");
        }
        shareItem.add(mapQQFri);

        Map<String, Object> mapQzone = new HashMap<>();
        mapQzone.put("image", R.drawable.selector_share_qzone);
        mapQzone.put("title", "QQ空间");
        if (!StringUtil.isEmpty(superShareLink)) {
            mapQzone.put("showRed", "1");
        } else {
            mapQzone.put("showRed", "0");
        }
        shareItem.add(mapQzone);

        // The capacity of 1 is only a starting size; the map still grows to hold its three
        // entries.
        Map<String, Object> mapAPP = new HashMap<>(1);
        mapAPP.put("image", R.drawable.selector_share_app);
        mapAPP.put("title", "黑鸟单车");
        mapAPP.put("showRed", "0");
        shareItem.add(mapAPP);

        // The list is handed to the adapter before the refresh so the grid draws all six items.
        rideShareGridAdapter.setList(shareItem);
        rideShareGridAdapter.notifyDataSetChanged();

        // Dispatch is keyed on the drawable id, not on the position, so reordering shareItem does
        // not change which method a tile calls. An id with no matching case does nothing.
        gv.setOnItemClickListener((parent, view, position, id) -> {
            Map<String, Object> map = (Map<String, Object>) rideShareGridAdapter.getItem(position);
            int image = (int) map.get("image");

            switch (image) {
                case R.drawable.selector_share_weixin:// 微信好友
                    shareWeixin();
                    break;
                case R.drawable.selector_share_wxfriend:// 微信朋友圈
                    shareWxFriends();
                    break;
                case R.drawable.selector_share_sinaweibo:// 新浪微博
                    shareSinaweibo();
                    break;
                case R.drawable.selector_share_qqfriend:// QQ
                    shareQQFriends();
                    break;
                case R.drawable.selector_share_qzone:// QQ空间
                    shareQzone();
                    break;
                case R.drawable.selector_share_app:// App

                    shareToApp();
                    break;
            }
        });
    }


    @Override
    protected void initData() {

        // For each type, copies that type's intent extras into its own fields, then into the
        // shared share* fields. It also sets shareType (the gift code later sent to the server)
        // and actionName. It uses goodFxTv, so initView must run first.
        if (type == SHARE_TYPE_TEAM) {

            teamName = getIntent().getStringExtra("teamName");
            teamUrl = getIntent().getStringExtra("teamUrl");
            teamDesc = getIntent().getStringExtra("teamDescription");
            teamLogo = getIntent().getStringExtra("teamLogo");

            shareName = teamName;
            shareDesc = teamDesc;
            shareLogoUrl = teamLogo;
            shareUrl = teamUrl;
            shareType = "5";
            actionName = "分享车队";
        } else if (type == SHARE_TYPE_ROUTE_BOOK) {

            // The extra keys differ in case ("routebookid", "routebookname", "routebookDesc"), and
            // the logo comes from "trackmap".
            routebookId = getIntent().getStringExtra("routebookid");
            routebookName = getIntent().getStringExtra("routebookname");
            routebookDesc = getIntent().getStringExtra("routebookDesc");
            routebookUrl = getIntent().getStringExtra("routebookUrl");
            routebookLogo = getIntent().getStringExtra("trackmap");
            // Example: name "Loop" and id "42" give text that ends with the service site plus
            // "public/routebooks/42".
            shareStringRoutebook = "分享一条路书：" + routebookName + "   编号：" + routebookId + "  黑鸟单车-更多-路书管理点右上角搜索路书下载，点击查看详情"
                    + BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/routebooks/" + routebookId;

            shareName = routebookName;
            shareDesc = routebookDesc;
            shareUrl = routebookUrl;
            shareLogoUrl = routebookLogo;
            shareType = "4";
            actionName = "分享路书";

        } else if (type == SHARE_TYPE_GAME) {

            gameUrl = getIntent().getStringExtra("gameUrl");
            gameTitle = getIntent().getStringExtra("gameName");
            gameLogoUrl = getIntent().getStringExtra("picUrl");
            gameDescription = getIntent().getStringExtra("gameDescription");

            shareName = gameTitle;
            shareDesc = gameDescription;
            shareLogoUrl = gameLogoUrl;
            shareUrl = gameUrl;
            shareType = "2";
            actionName = "分享活动";

        } else if (type == SHARE_TYPE_ROUTE) {

            routeName = getIntent().getStringExtra("routeName");
            routeUrl = getIntent().getStringExtra("routeUrl");
            routeDesc = getIntent().getStringExtra("routeDescription");
            routeLogo = getIntent().getStringExtra("routeLogo");

            // The "routeDescription" extra must be present for route shares, because length() is
            // called on it. Example: a 160-character description is cut to its first 140
            // characters; a 149-character one stays whole.
            if (routeDesc.length() >= 150) {
                routeDesc = routeDesc.substring(0, 140);
            }

            shareName = routeName;
            shareDesc = routeDesc;
            shareLogoUrl = routeLogo;
            shareUrl = routeUrl;
            shareType = "3";
            actionName = "分享线路";
        } else if (type == SHARE_TYPE_LEVEL) {
            // Level data does not come from the intent: the title and text are fixed, the URL is
            // the service site plus "public/levels", and the logo is the default image.
            leveName = "黑鸟单车等级说明";
            levelUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/levels";
            levelDesc = "【黑鸟单车】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  ";

            shareName = leveName;
            shareDesc = "【黑鸟单车】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  ";
            shareUrl = levelUrl;
            shareLogoUrl = SHARE_DEFAULT_IMAGE_URL;
            shareType = "8";
            actionName = "分享等级";
        } else if (type == SHARE_TYPE_FORWARD) {

            // shareLogoUrl stays "" here. The WeChat and Weibo paths use the launcher icon for
            // this type, and QQ falls back to the default image.
            shareName = "【黑鸟单车】期待您的加入...";
            shareDesc = "推荐一款非常棒的骑行应用“黑鸟单车”，记录骑行中的各种数据和轨迹，能根据骑行难度进行打分排名，快来和我比一比吧！";
            shareUrl = "http://t.cn/z8koOmq";
            shareType = "10";
            actionName = "推荐邀请";
        } else if (type == SHARE_TYPE_COMMODITY) {
            commodityName = getIntent().getStringExtra("commodityName");
            commodityDesc = getIntent().getStringExtra("commodityDesc");
            commodityUrl = getIntent().getStringExtra("commodityUrl");
            commodityLogo = getIntent().getStringExtra("commodityLogo");
            superShareLink = getIntent().getStringExtra("superShareLink");

            shareName = commodityName;
            shareDesc = commodityDesc;
            shareLogoUrl = commodityLogo;
            shareUrl = commodityUrl;
            shareType = "6";
            actionName = "分享商品";

            // Makes the extra link label visible only when a super share link was passed for this
            // commodity.
            if (!TextUtils.isEmpty(superShareLink)) {
                goodFxTv.setVisibility(View.VISIBLE);
            }
        } else if (type == SHARE_TYPE_JOURNAL) {
            journalName = getIntent().getStringExtra("journalName");
            journalDesc = getIntent().getStringExtra("journalDesc");
            journalUrl = getIntent().getStringExtra("journalUrl");
            journalLogo = getIntent().getStringExtra("journalLogo");

            shareName = journalName;
            shareDesc = journalDesc;
            shareLogoUrl = journalLogo;
            shareUrl = journalUrl;
            shareType = "11";
            actionName = "分享小结";

        } else if (type == SHARE_TYPE_SEGMENT) {
            shareName = getIntent().getStringExtra("shareName");
            shareDesc = getIntent().getStringExtra("shareDesc");
            shareLogoUrl = getIntent().getStringExtra("shareLogoUrl");
            shareUrl = getIntent().getStringExtra("shareUrl");
            shareType = "12";
            actionName = "分享赛段";

        } else if (type == SHARE_TYPE_WEB_VIEW) {
            // No shareType is set for web-view shares, so it keeps its initial "" and toAddBean
            // falls back to gift type "100".
            shareName = getIntent().getStringExtra("shareTitle");
            shareDesc = getIntent().getStringExtra("shareDescribe");
            shareLogoUrl = getIntent().getStringExtra("shareImgUrl");
            shareUrl = getIntent().getStringExtra("shareLink");
            actionName = "分享";
        } else {
            shareStringRoutebook = "";
            actionName = "分享";
        }
        // Saves the gift code through ShareUtils; toAddBean reads it back after a successful
        // share.
        ShareUtils.setShareType(this, shareType);
    }

    /**
     * 获取分享内容
     */
    private String getTextObject() {
        // Gives the Weibo body text for each type. Segment shares have no case and fall through to
        // the generic forward string. Example: team "Riders" with URL u gives
        // "我加入了#…#的#Riders#车队，快来加入吧!u".
        switch (type) {
            case SHARE_TYPE_FORWARD:
                return getString(R.string.forward_contact_string);
            case SHARE_TYPE_TEAM:
                return "我加入了#黑鸟单车#的#" + teamName + "#车队，快来加入吧!" + teamUrl;
            case SHARE_TYPE_ROUTE_BOOK:
                return shareStringRoutebook;
            case SHARE_TYPE_GAME:
                return "来看" + gameTitle;
            case SHARE_TYPE_ROUTE:
                return "黑鸟经典线路之" + routeName;
            case SHARE_TYPE_LEVEL:
                return "@黑鸟单车 \n 【黑鸟单车】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  \n " + BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/levels";
            case SHARE_TYPE_COMMODITY:
                return "我在黑鸟商城发现了一个超值的商品，快来看看吧。";
            case SHARE_TYPE_JOURNAL:
                return "" + journalDesc;
            case SHARE_TYPE_WEB_VIEW:
                return shareDesc;
            default:
                return getString(R.string.forward_contact_string);
        }
    }


    public void shareSinaweibo() {
        // Level shares go to a text-only Weibo message with no web page card.
        if (type == SHARE_TYPE_LEVEL) {
            shareLevelSinaWeibo();
            return;
        }
        // Tells onActivityResult to pass the coming result to weiboAPI.
        connectId = 101;
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        final TextObject textObject = new TextObject();

        textObject.text = getTextObject();
        weiboMessage.textObject = textObject;

        final WebpageObject mediaObject = new WebpageObject();
        // A new random UUID identifies each web page object, even when the same content is shared
        // twice.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = shareName;
        // A description longer than 1024 characters is cut to its first 1000. For example, 1500
        // characters become 1000, while exactly 1024 stay unchanged.
        if (this.shareDesc != null && this.shareDesc.length() > 1024) {
            mediaObject.description = this.shareDesc.substring(0, 1000);
        } else {
            mediaObject.description = this.shareDesc;
        }

        mediaObject.actionUrl = shareUrl;

        // Chooses the thumbnail. Forward shares always use the launcher icon. A non-null logo URL,
        // including "", goes through Glide, and a failed load falls back to the launcher icon. A
        // null logo gives the road-book icon for route books and the launcher icon otherwise.
        if (type == SHARE_TYPE_FORWARD) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.launcher);
            mediaObject.thumbData = bitmapToData(bitmap);
            sendWeiboRequest(weiboMessage, mediaObject);
        } else {
            if (this.shareLogoUrl != null) {
                // Glide loads the image asynchronously at 200×200, and exactly one of the two
                // callbacks sends the message, so sending happens after this method has returned.
                // Returning false leaves Glide's own handling of the result unchanged.
                Glide.with(this)
                        .asBitmap()
                        .load(this.shareLogoUrl)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.launcher);
                                mediaObject.thumbData = bitmapToData(bitmap);
                                sendWeiboRequest(weiboMessage, mediaObject);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                thumbBitmap = resource;
                                mediaObject.thumbData = bitmapToData(thumbBitmap);
                                sendWeiboRequest(weiboMessage, mediaObject);
                                return false;
                            }
                        }).preload(200, 200);
            } else {
                if (type == SHARE_TYPE_ROUTE_BOOK) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.road_book);
                    mediaObject.thumbData = bitmapToData(bitmap);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.launcher);
                    mediaObject.thumbData = bitmapToData(bitmap);
                }
                sendWeiboRequest(weiboMessage, mediaObject);
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 85 and returns the bytes. If compression throws, the
     * exception is printed and an empty array is returned, so callers always get a non-null array.
     */
    public byte[] bitmapToData(Bitmap mBitmap) {
        ByteArrayOutputStream output = null;
        byte[] result = new byte[0];
        try {
            output = new ByteArrayOutputStream();
            //第一个参数 :图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
            result = output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void sendWeiboRequest(WeiboMultiMessage weiboMessage, WebpageObject mediaObject) {
        // The media object is attached only at send time because on the Glide path its thumbData
        // is filled in later, inside a callback.
        weiboMessage.mediaObject = mediaObject;
        // Marks the share as done when the request is handed to Weibo, before Weibo reports any
        // result, so closing the sheet afterwards still returns RESULT_OK.
        if (!isShare)
            isShare = true;
        weiboAPI = ApiManager.getWeiboShareApi(this);
        weiboAPI.shareMessage(this, weiboMessage, false);
    }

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
     * 等级体系专用
     */
    public void shareLevelSinaWeibo() {
        // Sends only a text object carrying the fixed level text and the levels URL, with no
        // thumbnail. Unlike sendWeiboRequest, it does not set isShare.
        connectId = 101;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        String shareContent = "@黑鸟单车 \n 【黑鸟单车】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  \n " + BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/levels";
        textObject.description = "@黑鸟单车 \n 【黑鸟单车】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧... ";
        textObject.actionUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/levels";
        textObject.text = shareContent;
        weiboMessage.textObject = textObject;

        weiboAPI = ApiManager.getWeiboShareApi(this);
        weiboAPI.shareMessage(this, weiboMessage, false);
    }

    public void shareWeixin() {
        // Sends to a WeChat chat (isTimelineCb false) without the version check that
        // shareWxFriends makes. Forward shares also overwrite shareDesc with the fixed text, so
        // any later in-app share in this activity uses that text too. Segment shares fall to the
        // default branch, which uses the shared fields.
        switch (type) {
            case SHARE_TYPE_FORWARD://分享
                shareDesc = "【黑鸟单车】以服务广大骑友为尊旨，骑行记录、线路、活动、路书......应有皆有，快来加入吧！";
                forwardTextToWeixin(shareUrl, shareName, shareLogoUrl, "【黑鸟单车】以服务广大骑友为尊旨，骑行记录、线路、活动、路书......应有皆有，快来加入吧！", false);
                break;
            case SHARE_TYPE_TEAM:
                forwardTextToWeixin(teamUrl, "【" + teamName + "】车队邀请您加入！", teamLogo, teamDesc, false);
                break;
            case SHARE_TYPE_ROUTE_BOOK:
                forwardTextToWeixin(routebookUrl, "【黑鸟单车】路书分享-" + routebookName, routebookLogo, routebookDesc, false);
                break;
            case SHARE_TYPE_GAME:
                forwardTextToWeixin(gameUrl, gameTitle, gameLogoUrl, gameDescription, false);
                break;
            case SHARE_TYPE_ROUTE:
                forwardTextToWeixin(routeUrl, routeName, routeLogo, routeDesc, false);
                break;
            case SHARE_TYPE_LEVEL:
                forwardTextToWeixin(levelUrl, leveName, null, levelDesc, false);
                break;
            case SHARE_TYPE_COMMODITY:
                forwardTextToWeixin(commodityUrl, commodityName, commodityLogo, commodityDesc, false);
                break;
            case SHARE_TYPE_JOURNAL:
                forwardTextToWeixin(journalUrl, journalName, journalLogo, journalDesc, false);
                break;
            case SHARE_TYPE_WEB_VIEW:
            default:
                forwardTextToWeixin(shareUrl, shareName, shareLogoUrl, shareDesc, false);
                break;
        }
    }

    private void forwardTextToWeixin(String url, String title, String logoUrl, String descriptionData, boolean isTimelineCb) {
        // descriptionData must be non-null because its length is read. Text longer than 1024
        // characters is cut to its first 1000.
        if (descriptionData.length() > 1024) {
            descriptionData = descriptionData.substring(0, 1000);
        }

        final String description = descriptionData;

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // Forward shares use the launcher icon, and level shares use the icon of the user's stored
        // level. Any other type with an empty logo uses the launcher icon. Otherwise the logo is
        // loaded with Glide, and a failed load falls back to the level icon.
        if (type == SHARE_TYPE_FORWARD) {
            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.launcher);
            sendWeChatRequest(isTimelineCb, msg);
        } else if (type == SHARE_TYPE_LEVEL) {
            thumb = BitmapFactory.decodeResource(getResources(), LevelUtils.getLevelID(ShareUtils.getLevel(this)));
            sendWeChatRequest(isTimelineCb, msg);
        } else {
            if (StringUtil.isEmpty(logoUrl)) {
                thumb = BitmapFactory.decodeResource(getResources(), R.drawable.launcher);
                sendWeChatRequest(isTimelineCb, msg);
            } else {
                Glide.with(this)
                        .asBitmap()
                        .load(logoUrl)
                        .listener(new RequestListener<Bitmap>() {
                            // Runs asynchronously on a failed load, so the WeChat request is sent
                            // only after this callback has finished.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                thumb = BitmapFactory.decodeResource(getResources(), LevelUtils.getLevelID(ShareUtils.getLevel(ShareUrlActivity.this)));
                                sendWeChatRequest(isTimelineCb, msg);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                thumb = resource;
                                sendWeChatRequest(isTimelineCb, msg);
                                return false;
                            }
                        }).preload(200, 200);
            }
        }
    }

    private void sendWeChatRequest(boolean isTimelineCb, WXMediaMessage msg) {
        // Replaces `thumb` with a 60×60 scaled copy, so a non-square logo is stretched. The
        // encoded bytes become the message thumbnail.
        thumb = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Utils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Example: "webpage" followed by the current millisecond count, so each request gets its
        // own transaction id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // true sends to the timeline and false to a single chat.
        req.scene = isTimelineCb ?
                SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Stores this activity in WXEntryActivity's static weixinHandler field just before the
        // request goes out.
        WXEntryActivity.weixinHandler = this;
        iWXApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null prefix gives just the millisecond count; otherwise the prefix comes first, so
        // "webpage" with 123 gives "webpage123".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void shareWxFriends() {
        // Checked before any type is handled. Forward, route-book and route shares are sent even
        // when the check fails; the other types are sent only when it passes.
        boolean isSuccess = regToWeixin();
        switch (type) {
            case SHARE_TYPE_FORWARD:
                String descstring = getString(R.string.forward_contact_string);
                forwardTextToWeixin(shareUrl, shareName, shareLogoUrl, shareDesc, true);
                break;
            case SHARE_TYPE_TEAM:

                if (isSuccess)
                    forwardTextToWeixin(teamUrl, "【" + teamName + "】车队邀请您加入！", teamLogo, teamDesc, true);
                break;
            case SHARE_TYPE_ROUTE_BOOK:
                forwardTextToWeixin(routebookUrl, "【黑鸟单车】路书分享-" + routebookName, routebookLogo, routebookDesc, true);
                break;
            case SHARE_TYPE_GAME:
                if (isSuccess)
                    forwardTextToWeixin(gameUrl, gameTitle, gameLogoUrl, gameDescription, true);
                break;
            case SHARE_TYPE_ROUTE:
                forwardTextToWeixin(routeUrl, routeName, routeLogo, routeDesc, true);
                break;
            // Level shares use levelDesc both as the title and as the description of the timeline
            // post.
            case SHARE_TYPE_LEVEL:
                if (isSuccess)
                    forwardTextToWeixin(levelUrl, levelDesc, null, levelDesc, true);
                break;
            case SHARE_TYPE_COMMODITY:
                if (isSuccess)
                    forwardTextToWeixin(commodityUrl, commodityName, commodityLogo, commodityDesc, true);
                break;
            case SHARE_TYPE_JOURNAL:
                if (isSuccess)
                    forwardTextToWeixin(journalUrl, journalName, journalLogo, journalDesc, true);
                break;
            case SHARE_TYPE_WEB_VIEW:
                if (isSuccess)
                    forwardTextToWeixin(shareUrl, shareName, shareLogoUrl, shareDesc, true);
                break;
            case SHARE_TYPE_SEGMENT://分享赛段
            default:
                if (isSuccess)
                    forwardTextToWeixin(shareUrl, shareName, shareLogoUrl, shareDesc, true);
                break;
        }
    }

    private boolean regToWeixin() {
        // The toast wording covers both a missing WeChat app and one whose reported API level is
        // below TIMELINE_SUPPORTED_VERSION. The method returns true only at or above that level.
        int wxSdkVersion = iWXApi.getWXAppSupportAPI();
        if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
            Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Converts QQ results into handler codes: complete gives 1, error gives -1, and cancel gives
     * 0. Code 0 has no message text, so a cancel closes the sheet without a toast. Warnings are
     * ignored.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }

        @Override
        public void onComplete(Object response) {
            // QQ's response is cast to JSONObject, but doComplete ignores its contents and reports
            // only success.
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
        public void onWarning(int wCode) {
        }
    };
    /**
     * Gift code set by initData for most types. Web-view shares and unknown types keep "", which
     * toAddBean replaces with "100".
     */
    String shareType = "";

    public void shareQQFriends() {
        // connectId 102 sends the QQ activity result to qqApiManager. The target must be set
        // before shareToQQ because the asynchronous success callback reads it to choose cflag.
        connectId = 102;
        currentShareTarget = ShareTarget.QQ;
        shareToQQ();
    }

    public void shareQzone() {
        currentShareTarget = ShareTarget.QZONE;
        connectId = 102;
        shareToQQ();
    }

    private void shareToApp() {
        // Collects id and title from the intent. The extra type differs by type: a String for
        // route books, an int for games, and a long for routes, commodities, journals and
        // segments. A missing numeric id becomes "0", while a missing route-book id stays null.
        Intent intent = getIntent();
        currentShareTarget = ShareTarget.APP;
        String id = null;
        String title = null;

        switch (type) {//0分享,1邀请后加入车队,2从路书中心来，3，活动，4，线路，5，等级，9赛段
            case SHARE_TYPE_FORWARD:
                break;
            case SHARE_TYPE_TEAM:

                // Team shares change the shared title itself, so later shares in this activity
                // also use this invitation title.
                shareName = "【" + teamName + "】车队邀请您加入！";
                break;
            case SHARE_TYPE_ROUTE_BOOK:

                if (intent != null) {
                    id = intent.getStringExtra("id");
                    title = intent.getStringExtra("title");
                }

                break;
            case SHARE_TYPE_GAME:

                if (intent != null) {
                    id = String.valueOf(intent.getIntExtra("id", 0));
                    title = intent.getStringExtra("title");
                }
                break;
            case SHARE_TYPE_ROUTE:

                if (intent != null) {
                    id = String.valueOf(intent.getLongExtra("id", 0));
                    title = intent.getStringExtra("title");
                }
                break;
            case SHARE_TYPE_COMMODITY:
                if (intent != null) {
                    id = String.valueOf(intent.getLongExtra("id", 0));
                    title = intent.getStringExtra("title");
                }
                break;
            case SHARE_TYPE_JOURNAL:
                if (intent != null) {
                    id = String.valueOf(intent.getLongExtra("id", 0));
                    title = intent.getStringExtra("title");
                }
                break;
            case SHARE_TYPE_SEGMENT:
                if (intent != null) {
                    id = String.valueOf(intent.getLongExtra("id", 0));
                    title = intent.getStringExtra("title");
                }
                break;
            default:
                break;

        }

        List<Team> teams = null;
        // userManager comes from the base class. When it is null, teams stays null and the
        // ShareTypeDialog branch below is taken.
        if (userManager != null) {
            teams = userManager.getMyteams();
        }
        // A non-empty team list opens ShareTypeDialog. An empty list opens PersonFriendActivity
        // with personType 2. A null list opens ShareTypeDialog. All three bundles carry the same
        // share fields.
        if (teams != null) {
            if (teams.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("shareType", "link");
                bundle.putString("shareName", shareName);
                bundle.putString("shareDesc", shareDesc);
                bundle.putString("shareLogoUrl", shareLogoUrl);
                bundle.putString("shareUrl", shareUrl);
                bundle.putString("id", id);
                bundle.putString("title", title);
                bundle.putInt("actionType", type);
                bundle.putString("actionName", actionName);
                startActivity(ShareTypeDialog.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("shareType", "link");
                bundle.putString("shareName", shareName);
                bundle.putString("shareDesc", shareDesc);
                bundle.putString("shareLogoUrl", shareLogoUrl);
                bundle.putString("shareUrl", shareUrl);
                bundle.putString("id", id);
                bundle.putString("title", title);
                bundle.putInt("actionType", type);
                bundle.putString("actionName", actionName);
                bundle.putInt("personType", 2);
                startActivity(PersonFriendActivity.class, bundle);
            }

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("shareType", "link");
            bundle.putString("shareName", shareName);
            bundle.putString("shareDesc", shareDesc);
            bundle.putString("shareLogoUrl", shareLogoUrl);
            bundle.putString("shareUrl", shareUrl);
            bundle.putString("id", id);
            bundle.putString("title", title);
            bundle.putInt("actionType", type);
            bundle.putString("actionName", actionName);
            startActivity(ShareTypeDialog.class, bundle);
        }

    }

    public void shareToQQ() {
        // Connects to QQ first. Only after a successful connect are the title and summary built
        // and the share sent. A failed connect becomes code -10 and a cancelled one -11.
        qqApiManager.connect(new ApiListener() {
            @Override
            public void success(Object objs) {
                String tailString = "";
                // The QQ title for each type. Team, journal and web-view shares use their own
                // names; an unknown type keeps "".
                switch (type) {//0分享,1邀请后加入车队,2从路书中心来，3，活动，4，线路，5，等级，9赛段
                    case SHARE_TYPE_FORWARD:
                        tailString = "【黑鸟单车】邀请您加入...";
                        break;
                    case SHARE_TYPE_GAME:
                        tailString = "【黑鸟单车】活动分享";
                        break;
                    case SHARE_TYPE_ROUTE:
                        tailString = "【黑鸟单车】线路分享";
                        break;
                    case SHARE_TYPE_TEAM:
                        tailString = teamName;
                        break;
                    case SHARE_TYPE_LEVEL:
                        tailString = "【黑鸟单车】等级体系";
                        break;
                    case SHARE_TYPE_ROUTE_BOOK:
                        tailString = "【黑鸟单车】路书分享";
                        break;
                    case SHARE_TYPE_COMMODITY:
                        tailString = "【黑鸟黑豆商城】商品分享";
                        break;
                    case SHARE_TYPE_JOURNAL:
                        tailString = journalName;
                        break;
                    case SHARE_TYPE_WEB_VIEW:
                        tailString = shareName;
                        break;
                    case SHARE_TYPE_SEGMENT:
                        tailString = "【黑鸟单车】赛段分享";
                        break;
                    default:
                        break;
                }

                String describe = "";
                // The QQ summary. Segment shares and unknown types use the generic forward string.
                switch (type) {//0分享,1邀请后加入车队,2从路书中心来，3，活动，4，线路，5，等级
                    case SHARE_TYPE_FORWARD:
                        describe = "【黑鸟单车】以服务广大骑友为尊旨，骑行记录、线路、活动、路书......应有皆有，快来加入吧！";
                        break;
                    case SHARE_TYPE_TEAM:
                        describe = "我加入了【黑鸟单车】的#" + teamName + "#车队，快来加入吧!";
                        break;
                    case SHARE_TYPE_ROUTE_BOOK:
                        describe = shareStringRoutebook;
                        break;
                    case SHARE_TYPE_GAME:
                        describe = "来看" + gameTitle;
                        break;
                    case SHARE_TYPE_ROUTE:
                        describe = "黑鸟经典线路之" + routeName;
                        break;
                    case SHARE_TYPE_LEVEL:
                        describe = "【黑鸟单车】等级体系，让我们一起“骑单车，刷新级”吧...";
                        break;
                    case SHARE_TYPE_COMMODITY:
                        describe = "我在黑豆商城发现了一个超值的商品，快来看看吧。";
                        break;
                    case SHARE_TYPE_JOURNAL:
                        describe = journalDesc;
                        break;
                    case SHARE_TYPE_WEB_VIEW:
                        describe = shareDesc;
                        break;
                    case SHARE_TYPE_SEGMENT:
                    default:
                        describe = getString(R.string.forward_contact_string);
                        break;
                }

                Bundle params = new Bundle();
                // Request type 1 is the standard image-and-text share.
                params.putInt("req_type", 1);//分享的类型,图文分享(普通分享)

                params.putString("title", tailString);// 分享的标题

                // 分享的图片URL
                if (shareLogoUrl != null && !"".equals(shareLogoUrl)) {
                    params.putString("imageUrl", shareLogoUrl);
                } else {
                    params.putString("imageUrl", SHARE_DEFAULT_IMAGE_URL);
                }
                params.putString("targetUrl", shareUrl);// 点击后的跳转页面
                params.putString("summary", describe);// 摘要
                params.putString("appName", "黑鸟单车");// 应用名称
                // The value written second replaces the first: Qzone ends with cflag 1 and every
                // other target with 2.
                params.putInt("cflag", 2);
                if (currentShareTarget == ShareTarget.QZONE)
                    params.putInt("cflag", 1);
                else
                    params.putInt("cflag", 2);

                ((Tencent) qqApiManager.getApiClient()).shareToQQ(ShareUrlActivity.this, params, qqShareListener);
            }

            @Override
            public void error(Object info) {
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

    public void btnCanel_Click(View v) {
        // Returns RESULT_OK only when a share was sent or reported, then closes with the
        // slide-down animation.
        if (isShare) {
            setResult(RESULT_OK);
        }
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes an intent delivered again to this instance to the WeChat SDK, which calls onReq
        // or onResp when the intent carries a WeChat message.
        iWXApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Maps WeChat codes onto handler codes: OK gives 1, user cancel gives -4, auth denied
        // gives -3, and anything else gives -1, shown as a network error.
        LogUtil.i(TAG, "errCode:" + resp.errCode);
        Message msg = new Message();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                msg.what = 1;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg.what = -4;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg.what = -3;
                break;
            default:
                msg.what = -1;
                break;
        }
        handler.sendMessage(msg);

    }

    /**
     * 101 means Weibo and 102 means QQ or Qzone. It starts at 0, so results are ignored until one
     * of those shares begins. WeChat and in-app shares leave it unchanged.
     */
    int connectId;
    ShareTarget currentShareTarget;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each SDK receives only the results of a share it started. Weibo results are also skipped
        // when weiboAPI was never created.
        if (connectId == 102) {
            qqApiManager.callback(requestCode, resultCode, data, qqShareListener);
        }
        if (connectId == 101 && weiboAPI != null) {
            weiboAPI.doResultIntent(data, this);
        }
    }


    @Subscribe
    public void onShareEvent(ShareEvent shareEvent) {
        // Only events of type 1 count as a completed share; other types are ignored.
        if (shareEvent.getType() == 1)
            isShare = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }

        // Guarded so that a destroy without a matching register call does not try to unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides any visible progress dialog when the sheet leaves the screen.
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
    }

    /**
     * Created without a Looper, so it is bound to the thread that builds the activity. Results
     * sent from SDK callbacks are therefore handled on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDlg != null) {
                progressDlg.dismiss();
            }
            String messageContent = "";
            // Codes without a case, such as 0 from a QQ cancel, leave messageContent empty.
            switch (msg.what) {
                case 1:
                    messageContent = "分享成功";
                    break;
                case -1:
                    messageContent = "分享失败,网络错误";
                    break;
                case -2:
                    messageContent = "分享失败,服务器错误";
                    break;
                case -3:
                    messageContent = "分享失败,帐号无此权限";
                    break;
                case -4:
                    messageContent = "取消分享";
                    break;
                case -10:
                    messageContent = "授权失败";
                    break;
                case -11:
                    messageContent = "取消授权";
                    break;
                case -100:
                    messageContent = "分享失败";
                    break;
            }

            // Success keeps the sheet open while the bean-gift request runs, and handData closes
            // it. Every other code shows its toast, if it has text, and closes the sheet at once.
            if (msg.what == 1) {
                toAddBean();
            } else {
                if (!"".equals(messageContent))
                    Toast.makeText(ShareUrlActivity.this, messageContent, Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the sheet with RESULT_OK when a share happened. The key event still goes to
        // the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShare)
                setResult(RESULT_OK);

            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        // Inflates the layout that holds the share grid and the good-friend label.
        return R.layout.ride_share;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Holds the activity only weakly, so a late bean-gift reply does nothing once the activity has
     * been collected. msg.obj is expected to be the response body as a String.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ShareUrlActivity> mWeakReference;

        public MyHandler(ShareUrlActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareUrlActivity mActivity = mWeakReference.get();

            if (mActivity == null) {
                return;
            }

            String responseBody = (String) msg.obj;

            // A null body closes the sheet without setting a result.
            if (responseBody == null) {
                mActivity.finish();
                return;
            }

            mActivity.handData(responseBody);
        }
    }

    /**
     * Passed to beanGift in toAddBean; replies arrive through its handleMessage.
     */
    MyHandler myHandler = new MyHandler(this);

    private void handData(String responseBody) {
        // An empty body returns at once and leaves the sheet open.
        if (StringUtil.isEmpty(responseBody))
            return;

        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // A reply without "status" or "func" throws JSONException, which is printed, and the
            // sheet stays open.
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");

            // Any status other than "ok" closes the sheet without setting RESULT_OK.
            if (!"ok".equals(status)) {
                finish();
                return;
            }
            // Example: {"status":"ok","func":"beanGift","beans":5} shows a toast reporting 5
            // beans, then returns RESULT_OK and closes. With beans at 0 or missing, it closes with
            // no toast. A reply with status "ok" and a different func does nothing.
            if ("beanGift".equals(func)) {
                if (jsonObject.has("beans")) {
                    int beans = jsonObject.getInt("beans");

                    if (beans > 0) {
                        Toast.makeText(this, "分享成功，你获得了" + beans + "个黑豆", Toast.LENGTH_SHORT).show();
                    }

                }

                setResult(RESULT_OK);
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toAddBean() {
        // Any exception, such as the missing user when there is no current user, is printed, and
        // the sheet then stays open with no reply coming.
        try {
            UserService userService = new UserServiceImpl(this);
            User user = userService.getCurrentUser();
            List<RequestParameter> parameters = new ArrayList<RequestParameter>();
            parameters.add(new RequestParameter("ton", user.getToken()));

            // Uses the code saved in initData, or "100" if none was saved. Example: token "a",
            // type "5" and refresh token "b" give sign = MD5 of "a5b".
            String shareType = ShareUtils.getShareType(this);
            if (!StringUtil.isEmpty(shareType)) {
                parameters.add(new RequestParameter("giftType", shareType));
                parameters.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken() + shareType + user.getRefreshToken())));
            } else {
                parameters.add(new RequestParameter("giftType", "100"));
                parameters.add(new RequestParameter("sign", StringUtil.encryptMD5(user.getToken() + "100" + user.getRefreshToken())));
            }

            // Sends the request and returns; the reply reaches handData through myHandler.
            userService.beanGift(parameters, myHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view takes closes the sheet, with RESULT_OK if a share happened.
        // Returning true marks the touch as handled.
        if (isShare)
            setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }
}
