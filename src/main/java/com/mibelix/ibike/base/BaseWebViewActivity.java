/*
 * Hosts a JavaScript-bridge web view as a base screen that other screens extend. initView(Bundle)
 * binds the views, applies the web settings and clients, loads the intent's "url" (adding a login
 * ticket for the app's own pages) and registers named bridge handlers. Each handler parses the
 * page's JSON and then either opens a native screen or runs a native flow: location, sharing,
 * payment, image upload, calendar reminder, phone call or logout. Screens started for a result
 * report back through onActivityResult, which pushes JSON with an "errorStatus" field to the page
 * via callHandler. Payment and logout replies arrive on MyHandler, which dispatches on the reply's
 * "func" and reads shared fields such as businessId.
 */
package com.mibelix.ibike.base;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.event.ActivityCommentActivity;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.honor.medal.view.UserMedalActivity;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.main.LoadingPageActivity;
import com.mibelix.ibike.module.mall.MallCommodityDetailActivity;
import com.mibelix.ibike.module.mall.MallCommodityListActivity;
import com.mibelix.ibike.module.mall.buyershow.SelectBuyerShowActivity;
import com.mibelix.ibike.module.mall.order.MyOrderListActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.message.GroupChatActivity;
import com.mibelix.ibike.module.message.bean.MessageType;
import com.mibelix.ibike.module.payment.PaymentActivity;
import com.mibelix.ibike.module.ride.helper.BikeGaodeLocationManagerHelper;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.segment.activity.SegmentInfoActivity;
import com.mibelix.ibike.module.share.ShareBitmapActivity;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.module.stream.file.ImageUploadActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.kudo.KudosActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordPersonActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.UserAlbumActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.WalletService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.service.impl.WalletServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.CalendarReminderUtils;
import com.mibelix.ibike.util.FileUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.util.Toasts;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tencent.tauth.Tencent;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushSettingCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields below are shared between the bridge handlers, which run when the page calls in, and the
 * later permission, activity-result and network callbacks. Values a handler saves (phone number,
 * comment activity id, share data, image limit) must survive until that callback runs.
 */
public class BaseWebViewActivity extends BaseActivity {
    /**
     * Created from the layout in initView and set to null in onDestroy. onResume and onPause use
     * it without a null check, so they rely on initView having run.
     */
    protected WVJBWebView wvjbWebView;
    /**
     * Request codes are matched only by value in onActivityResult and onRequestPermissionsResult,
     * so this one must differ from the 1 to 10 range used by the codes below.
     */
    private static final int EVENT_COMMENT_REQUEST = 1001;
    /**
     * Progress value read from the bar at each onProgressChanged, just before a new animation
     * starts from it.
     */
    protected int currentProgress;
    protected String title;
    /**
     * The raw "url" extra, kept without the ticket. reFreshWebView passes it through getUrl again
     * when the view is showing an error page.
     */
    protected String url;
    /**
     * Codes 1, 2, 4 to 9 and 1001 identify activity results, while 3 and 10 identify permission
     * requests. Each flow depends on its code being unique.
     */
    protected static final int FILE_CHOOSER_RESULT_CODE = 1;
    protected static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2;
    private static final int ACTION_PAYMENT_CODE = 4;
    protected static final int CALL_PHONE_REQUEST_CODE = 3;
    protected static final int ACTION_IMAGE_UPLOAD = 5;
    protected static final int ACTION_IMAGE_UPLOAD_RESULT = 6;
    protected static final int ACTION_MORE_OPERATE = 7;
    protected static final int ACTION_SHARE_REQUEST = 8;
    protected static final int ACTION_OPEN_SHARE_REQUEST = 9;
    protected static final int CALENDAR_REQUEST_CODE = 10;
    /**
     * Limit chosen by the last goToImageUploadView call, forwarded to the upload screen once the
     * picker returns. It stays 9 until a page asks for another value.
     */
    private int singleMaxImageSize = 9;
    private static final String TAG = "BaseWebViewActivity";
    /**
     * Loaded once in initView. getUrl, orderPayment and cancelOrderPayment read its token, so a
     * token change after startup is not seen here.
     */
    protected User user;
    protected BikeTopBar topBar;
    /**
     * Pending file-chooser callbacks. Each is saved when a chooser opens and set back to null
     * after it receives exactly one value in onActivityResult.
     */
    protected ValueCallback<Uri> mUploadMessage;
    protected ValueCallback<Uri[]> mUploadMessageForAndroid5;
    protected ProgressBar mProgressBar;
    /**
     * Set when the fade-out animation starts and cleared when it ends, so repeated 100% progress
     * events during one fade start no second animation.
     */
    protected boolean isAnimStart = false;
    //分享类型
    protected String shareType;
    /**
     * Filled by the goToShareView handler and read later by shareWebViewInfo and shareLink. Every
     * call overwrites all five fields, and missing keys become empty strings.
     */
    protected String shareTitle;
    protected String shareImgUrl;
    protected String shareDescribe;
    protected String shareLink;
    /**
     * Error views are shown only for a main-frame host lookup failure and hidden again by
     * reLoadClick. While they are visible, onProgressChanged will not reveal the web view.
     */
    protected LinearLayout errorLayout;
    protected Button errorBtn;
    protected LinearLayout rootLayout;
    /**
     * Both are created lazily on the first startLocation and reused for later requests.
     */
    private BikeGaodeLocationManagerHelper bikeLocationManagerHelper = null;
    private BikeGaodeLocationManagerHelper.BikeLocationListenerInterface bikeLocationListenerInterface;
    private CustomWebViewClient customWebViewClient;
    /**
     * Set by the goToActivityCommentView handler. It is sent to the comment screen and read again
     * by eventCommentRequest when that screen returns OK.
     */
    private int commentActivityId = 0;
    /**
     * Requested together; onRequestPermissionsResult needs every entry granted before it adds a
     * calendar event.
     */
    private String[] calendarPermissions = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };
    /**
     * Last business id returned by the payment screen. MyHandler reads it when the wallet service
     * replies, because that reply carries no id.
     */
    private String businessId = "";

    /**
     * Receives wallet and user service replies and runs the delayed share tasks. It is set to null
     * in onDestroy, after which the null checks in shareBitmap and shareLinkImage skip posting.
     */
    protected MyHandler handler = new MyHandler(BaseWebViewActivity.this);
    /**
     * Event details saved by toSetCalendarTip so they are still available when the calendar
     * permission result arrives; -1 means no time was set.
     */
    String activityName = null;
    long activityStartTime = -1;
    long activityEndTime = -1;
    /**
     * Number kept for the CALL_PHONE permission result, which reopens the call dialog with it.
     */
    String phoneNumber = null;
    /**
     * True from an accepted getLocation until a fix or failure is reported. Requests arriving
     * meanwhile are dropped and get no reply.
     */
    private boolean isLocationing = false;
    //经纬度定位失败次数
    int locationTime = 0;
    /**
     * Image captured from the page or downloaded for sharing; toShare recycles it and clears the
     * field.
     */
    protected Bitmap bitmap = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_web_view;
    }


    /**
     * 退出登录
     */
    private void logOff() {
        // Runs only after the server has confirmed logoff (MyHandler, func "logOff" with status
        // "ok"). It clears local user, team, push, cache and preference data, then restarts at the
        // loading page with all other screens finished.
        UserManager userManager = new UserManager(getApplicationContext());
        User user = userManager.getCurrentUser();
        // The account id is read before clearUser so it can be written back with saveAccountId
        // after the rest of the data is wiped.
        final long accountId = user.getAccountid();
        if (user.getExts() != null && user.getExts().size() > 0) {
            for (int i = 0; i < user.getExts().size(); i++) {
                // Only an extension entry whose connect id is 102 triggers the Tencent logout, and
                // the loop stops at the first match.
                if (user.getExts().get(i).getConnectId() == 102) {
                    Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                    tencent.logout(this);
                    break;
                }
            }
        }
        //清空用户缓存数据
        userManager.clearUser();
        // Each team's code is collected as a push tag while the team is deleted locally, then all
        // tags are removed in one deleteTags call. A null or empty team list skips this block.
        List<Team> myTeamList = userManager.getMyteams();
        final PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        if (myTeamList != null && myTeamList.size() > 0) {
            List<String> tagList = new ArrayList<>();
            for (Team myTeam : myTeamList) {
                tagList.add(myTeam.getTeamCode());
                userManager.deleteTeam(myTeam.getTeamId());
            }
            mPushAgent.getTagManager().deleteTags((isSuccess, result) -> {
                if (isSuccess) {
                    LogUtil.e(TAG, "删除车队标签成功");
                    LogUtil.e(TAG, result.toString());
                }
            }, tagList.toArray(new String[0]));
        }
        // Push is disabled whatever the outcome; both callbacks only log.
        mPushAgent.disable(new UPushSettingCallback() {
            @Override
            public void onSuccess() {
                LogUtil.e(TAG, "关闭umeng推送成功");

            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.e(TAG, "关闭umeng推送失败");
            }
        });
        ShareUtils.removeFirstAddressChoice(getApplicationContext());
        MedalService.getInstance(getApplicationContext()).clearCache();
        HttpCache.clearMealsUrlCache("levelHistory");
        ShareUtils.saveLevel(getApplicationContext(), -1);
        ShareUtils.saveTopStreamId(getApplicationContext(), "");
        ShareUtils.saveSharePersonKey(getApplicationContext(), "");
        ShareUtils.saveShareRidingTrack(getApplicationContext(), "");
        ShareUtils.saveLastTime(getApplicationContext(), 0, 3);
        // Wipes the whole cache directory; clearWebViewCache later deletes it again along with the
        // web view directories and cookies.
        IBikeApp.deleteDir(getApplicationContext().getCacheDir());
        ShareUtils.saveAccountId(getApplicationContext(), accountId);
        // The disconnect broadcast with action 4 is sent only when the named device service is
        // running.
        if (PublicUtils.isServiceRunning(IBikeApp.getContext(), "com.mibelix.ibike.module.device.service.DeviceThreeService")) {
            Bundle bundle = new Bundle();
            bundle.putInt("action", 4);
            sendConnectAction(bundle);
        }
        getApplicationContext().getSharedPreferences("Medals", MODE_PRIVATE).edit().clear().apply();
        getSharedPreferences("check_team", MODE_PRIVATE).edit().clear().apply();
        clearWebViewCache();
        ShareUtils.saveSegmentMatchLastSyncTime(getApplicationContext(), 0);
        // Starting the loading page before finishAll and finish leaves it as the only screen; the
        // exit animation slides this one down.
        startActivity(new Intent(this, LoadingPageActivity.class));
        finishAll();
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * setPackage limits delivery of the broadcast to receivers inside this app.
     */
    private void sendConnectAction(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("com.mibelix.ibike.module.device.service.DeviceThreeReceiver");
        intent.putExtras(bundle);
        intent.setPackage(getPackageName());
        IBikeApp.getContext().sendBroadcast(intent);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // enableSlowWholeDocumentDraw has to be called before any WebView is created. It lets
        // getBitMap capture the whole page rather than only the visible part.
        WebView.enableSlowWholeDocumentDraw();
    }

    /**
     * The order matters: views must be bound before initSet configures them, and clients and
     * JavaScript must be set before loadUrl starts the load. registerHandler then adds the bridge
     * handlers.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
        initSet();
        loadUrl();
        registerHandler();
    }

    /**
     * Subclasses overriding this must still bind every view used here, because later steps use
     * them without null checks.
     */
    protected void initView() {
        wvjbWebView = findViewById(R.id.webView);
        rootLayout = findViewById(R.id.webview_content);
        mProgressBar = findViewById(R.id.progressBar);
        topBar = findViewById(R.id.bike_top_bar);
        errorLayout = findViewById(R.id.error_layout);
        errorBtn = findViewById(R.id.error_button);
        UserService userService = new UserServiceImpl(this);
        user = userService.getCurrentUser();
        errorBtn.setOnClickListener(this);
        initTopBarClickListener();
    }

    private void initTopBarClickListener() {
        topBar.setOnTopBarClickListener(new BikeTopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View v) {
                back();
            }

            @Override
            public void onTopBarRightClick(View v) {
                moreItemClick();
            }
        });
    }


    /**
     * Hook for the top bar's right button. It is empty here, so subclasses decide what it does.
     */
    protected void moreItemClick() {
    }

    /**
     * A stored "type" in the "MyUser" preferences equal to one fixed label hides the right icon
     * whatever is passed. Otherwise only View.VISIBLE shows it, and INVISIBLE and GONE both hide
     * it.
     */
    protected void setRightButtonVisibility(int visibility) {
        String from = SPUtils.getInstance("MyUser").getString("type", "");
        if ("黑豆详情".equals(from)) {
            //隐藏
            topBar.setShowRightIv(false);
        } else {
            topBar.setShowRightIv(visibility == View.VISIBLE ? true : false);
        }
    }

    protected void setTopLayoutvisibility(int visibility) {
        topBar.setVisibility(visibility);
    }

    /**
     * Nothing loads when the "url" extra is empty. A "title" extra fixes the bar text; without
     * one, onReceivedTitle fills it from the page.
     */
    protected void loadUrl() {
        LogUtil.e("ceshi111", "----");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        LogUtil.e("ceshi111", "url::" + url);
        if (!StringUtil.isEmpty(url)) {
            if (!StringUtil.isEmpty(title)) {
                topBar.setCenterText(title);
            }
            String finalUrl = getUrl(url);
            String noTitleStr1 = "#NO_TITLE";
            String noTitleStr2 = "#no_title";
            if (finalUrl.contains(noTitleStr1) || finalUrl.contains(noTitleStr2)) {
                //如果加载的url,有特殊字符，则隐藏topbar
                setTopLayoutvisibility(View.GONE);
            } else {
                setTopLayoutvisibility(View.VISIBLE);
            }
            wvjbWebView.loadUrl(finalUrl);
        }
    }

    /**
     * 需要加ticket参数
     */
    protected String getUrl(String url) {
        String forgetUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "/p/account/forgetPassword";
        String privacyPolicyUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "PrivacyPolicy.html";
        String servicePolicyUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "ServicePolicy.html";
        if (forgetUrl.equals(url) || privacyPolicyUrl.equals(url) || servicePolicyUrl.equals(url)) {
            return url;
        }
        // Stays empty when a URL with "?" already holds "ticket", so the fallback below returns
        // the URL unchanged in that case.
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtil.isEmpty(url)) {
            // The app's own site (the configured service site) gets the ticket too: its pages know
            // the rider by it.
            String site = BikeWebSiteHelper.getInstance().getBikeServiceWebSite();
            if (isOwnHost(url) || (site != null && url.startsWith(site))) {
                if (!url.contains("?")) {
                    if (url.contains("#")) {
                        String params = "?ticket=" + user.getToken() + "&sm=0";
                        // insert can use the index from the original URL because the buffer holds
                        // exactly that URL at this point.
                        int index = url.indexOf("#");
                        stringBuffer.append(url);
                        stringBuffer.insert(index, params);
                    } else {
                        stringBuffer.append(url);
                        stringBuffer.append("?ticket=");
                        stringBuffer.append(user.getToken());
                        stringBuffer.append("&sm=0");
                    }
                } else {
                    if (!url.contains("ticket")) {
                        if (url.contains("#")) {
                            int index = url.indexOf("#");
                            String params = (url.lastIndexOf("?", index) >= 0 ? "&" : "?") + "ticket=" + user.getToken() + "&sm=0";
                            stringBuffer.append(url);
                            stringBuffer.insert(index, params);
                        } else {
                            stringBuffer.append(url);
                            stringBuffer.append("&ticket=");
                            stringBuffer.append(user.getToken());
                            stringBuffer.append("&sm=0");
                        }
                    }
                }
            } else {
                stringBuffer.append(url);
            }
        }
        // Covers the already-ticketed case above by returning the input as given.
        if (StringUtil.isEmpty(stringBuffer.toString())) {
            stringBuffer.append(url);
        }
        LogUtil.e("loadUrl", url);
        return stringBuffer.toString();
    }

    /**
     * Only https URLs with a parsed host qualify. The host is lower-cased and split on dots, and
     * its second-to-last label must equal one fixed name. "m.<name>.com" passes, while
     * "<name>.com.other.net" fails because its second-to-last label is "other"; a one-label host
     * fails the length check.
     */
    private static boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null || !URLUtil.isHttpsUrl(url)) {
            return false;
        }
        String[] labels = host.toLowerCase().split("\\.");
        return labels.length >= 2 && "blackbirdsport".equals(labels[labels.length - 2]);
    }

    /**
     * The chrome client drives the progress bar, title, file choosers and geolocation prompts. The
     * bridge view client must stay installed, or page calls to the registered handlers are not
     * delivered.
     */
    protected void initSet() {
        wvjbWebView.setWebChromeClient(new CustomWebChromeClient());
        customWebViewClient = new CustomWebViewClient(wvjbWebView);
        wvjbWebView.setWebViewClient(customWebViewClient);
        WebView.setWebContentsDebuggingEnabled(false);
        // JavaScript and DOM storage are needed by the bridge pages. Caching follows the normal
        // HTTP rules until reFreshWebView switches to no-cache.
        WebSettings webSettings = wvjbWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置默认字体缩放大小
        webSettings.setTextZoom(100);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置是否支持DOMStorage
        webSettings.setDomStorageEnabled(true);
        //设置是否支持数据库访问
        webSettings.setDatabaseEnabled(true);
        //允许使用地理位置API
        webSettings.setGeolocationEnabled(true);
        //不阻塞加载数据
        webSettings.setBlockNetworkLoads(false);
        //不阻塞加载图片数据
        webSettings.setBlockNetworkImage(false);
        //设置布局样式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        //禁止访问文件数据
        webSettings.setAllowFileAccess(false);
        //网页首次加载是否聚焦
        webSettings.setNeedInitialFocus(true);
        //是否支持js打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置默认的编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        //设置视频播放不需要用户手动播放
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //设置自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //禁止https页面加载http内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Cookies set by other domains are accepted for this view, so embedded third-party content
        // can keep its sessions.
        CookieManager.getInstance().setAcceptThirdPartyCookies(wvjbWebView, true);
        //定制useragent
        String agent = webSettings.getUserAgentString() + ";Blackbird/" + Constants.getVERSION();
        webSettings.setUserAgentString(agent);

    }

    /**
     * Registers the handlers that pages call by name. Each handler ignores null data and parses
     * data.toString() as JSON; a parse or missing-key exception is caught and printed, so a bad
     * message does nothing. Keys read through has() default to an empty string or 0, while keys
     * read directly with getString, getInt or getLong are required. Only getLocation answers the
     * page through the response callback.
     */
    protected void registerHandler() {
        wvjbWebView.registerHandler("goToPersonalView", (data, function) -> {
            LogUtil.e("goToPersonalView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    // accountId is required; age, nickname, portrait and gender default to empty
                    // strings.
                    toPersonInfo(jsonOb.getLong("accountId"), jsonOb.has("age") ?
                            jsonOb.getString("age") : "", jsonOb.has("nickname") ? jsonOb.getString("nickname") : "",
                            jsonOb.has("portrait") ? jsonOb.getString("portrait") : "",
                            jsonOb.has("gender") ? jsonOb.getString("gender") : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToRouteDetailView", (data, function) -> {
            LogUtil.e("goToRouteDetailView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    String routeId = jsonOb.has("routeId") ? jsonOb.getString("routeId") : "";
                    // isNumber gates the Long.parseLong in toRouteDetail, so a missing or
                    // non-numeric id opens nothing. The segment, activity and stream handlers
                    // below use the same gate.
                    if (StringUtil.isNumber(routeId)) {
                        toRouteDetail(routeId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToSegmentDetailView", (data, function) -> {
            LogUtil.e("goToSegmentDetailView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    String segmentId = jsonOb.has("segmentId") ? jsonOb.getString("segmentId") : "";
                    if (StringUtil.isNumber(segmentId)) {
                        toSegmentDetail(segmentId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToRouteBookView", (data, function) -> {
            LogUtil.e("goToRouteBookView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    toRouteBookDetail(jsonOb.has("routeBookName") ? jsonOb.getString("routeBookName") : "", jsonOb.has("routeBookUrl") ? jsonOb.getString("routeBookUrl") : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToActivityView", (data, function) -> {
            LogUtil.e("goToActivityView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    String activityId = jsonOb.has("activityId") ? jsonOb.getString("activityId") : "";
                    if (StringUtil.isNumber(activityId)) {
                        // A fixed label is passed as the event name for every activity opened this
                        // way.
                        toActivityDetail("活动", activityId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToStreamDetailView", (data, function) -> {
            LogUtil.e("goToStreamDetailView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    String streamId = jsonOb.has("streamId") ? jsonOb.getString("streamId") : "";
                    if (StringUtil.isNumber(streamId)) {
                        toStreamDetail(streamId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToChatView", (data, function) -> {
            LogUtil.e("goToChatView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    long friendId = 0;
                    if (jsonOb.has("toAccountId")) {
                        friendId = jsonOb.getLong("toAccountId");
                    }
                    String friendName = "";
                    if (jsonOb.has("toNickname")) {
                        friendName = jsonOb.getString("toNickname");
                    }
                    // friendId stays 0 when toAccountId is absent, and only a positive id opens
                    // the chat.
                    if (friendId > 0) {
                        onPrivateMessage(friendId, friendName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToTeamDetailView", (data, function) -> {
            LogUtil.e("goToTeamDetailView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    // teamId, teamName and teamLogo are required. teamCode defaults to "5"
                    // followed by the id (teamId 12 gives "512"), and cityName defaults to empty.
                    int teamId = jsonOb.getInt("teamId");
                    String teamName = jsonOb.getString("teamName");
                    String teamLogo = jsonOb.getString("teamLogo");
                    String teamCode = "5" + teamId;
                    if (jsonOb.has("teamCode")) {
                        teamCode = jsonOb.getString("teamCode");
                    }
                    String cityName = "";
                    if (jsonOb.has("cityName")) {
                        cityName = jsonOb.getString("cityName");
                    }
                    toTeamInfo(teamId, teamName, teamLogo, teamCode, cityName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToLinkView", (data, function) -> {
            LogUtil.e("goToLinkView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    // All three keys are required; toLinkView decides where the link opens.
                    String href = jsonOb.getString("href");
                    String type = jsonOb.getString("type");
                    String target = jsonOb.getString("target");
                    toLinkView(href, type, target);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToCommodityView", (data, function) -> {
            LogUtil.e("goToCommodityView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    long commodityId = jsonOb.getLong("commodityId");
                    toCommodityView(commodityId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToCommodityListView", (data, function) -> {
            LogUtil.e("goToCommodityListView", "" + data);
            // Ignores data and always opens the commodity list.
            toCommodityListView();
        });
        wvjbWebView.registerHandler("goToJournalView", (data, function) -> {
            LogUtil.e("goToJournalView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    long journalId = jsonOb.getLong("journalId");
                    toJournalView(journalId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToGroupChatView", (data, function) -> {
            LogUtil.e("goToGroupChatView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    String teamCode = jsonOb.getString("teamCode");
                    String teamName = jsonOb.getString("teamName");
                    toTeamChatPage(teamCode, teamName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToUserMedalView", (data, function) -> {
            LogUtil.e("goToUserMedalView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    long accountId = jsonOb.getLong("accountId");
                    String userName = jsonOb.getString("userName");
                    int userLevel = jsonOb.getInt("userLevel");
                    toUserMedalView(accountId, userName, userLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToAlbumView", (data, function) -> {
            LogUtil.e("goToAlbumView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    long accountId = jsonOb.getLong("accountId");
                    toAlbumView(accountId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToFansView", (data, function) -> {
            LogUtil.e("goToFansView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    long accountId = jsonOb.getLong("accountId");
                    toFansView(accountId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("getLocation", (data, function) -> {
            LogUtil.e("getLocation", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    String type = jsonOb.getString("type");
                    // The response callback is kept by getLocation and answered once the location
                    // attempt ends.
                    getLocation(type, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only stores the share data. Sharing starts later when shareWebViewInfo is called, and
        // the page gets its result through onOperateResult with fun "goToShareView".
        wvjbWebView.registerHandler("goToShareView", (data, function) -> {
            LogUtil.e("goToShareView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    shareType = jsonOb.has("type") ? jsonOb.getString("type") : "";
                    shareTitle = jsonOb.has("title") ? jsonOb.getString("title") : "";
                    shareDescribe = jsonOb.has("describe") ? jsonOb.getString("describe") : "";
                    shareLink = jsonOb.has("link") ? jsonOb.getString("link") : "";
                    shareImgUrl = jsonOb.has("imgUrl") ? jsonOb.getString("imgUrl") : "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Shares at once without touching the stored share fields; the result reaches the page
        // with fun "openShareView".
        wvjbWebView.registerHandler("openShareView", (data, function) -> {
            LogUtil.e("openShareView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    String type = jsonOb.has("type") ? jsonOb.getString("type") : "";
                    String title = jsonOb.has("title") ? jsonOb.getString("title") : "";
                    String describe = jsonOb.has("describe") ? jsonOb.getString("describe") : "";
                    String link = jsonOb.has("link") ? jsonOb.getString("link") : "";
                    String imgUrl = jsonOb.has("imgUrl") ? jsonOb.getString("imgUrl") : "";
                    openShareView(type, title, describe, link, imgUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToPhotoView", (data, function) -> {
            LogUtil.e("goToPhotoView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    String imagePaths = jsonOb.has("imagePaths") ? jsonOb.getString("imagePaths") : "";
                    // imagePaths is one comma-separated string; the index defaults to the first
                    // image.
                    int currentImageIndex = jsonOb.has("currentImageIndex") ? jsonOb.getInt("currentImageIndex") : 0;
                    toPhotoView(imagePaths, currentImageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("callPhoneNumber", (data, function) -> {
            LogUtil.e("phoneNumber", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    // phoneNumber is required. The call is made only after permission is granted
                    // and a confirmation dialog is accepted.
                    String phoneNumber = jsonObject.getString("phoneNumber");
                    toShowCallPhoneDialog(phoneNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToBusinessPaymentView", (data, function) -> {
            LogUtil.e("goToBusinessPaymentView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    Map<String, Integer> availablePayMap = new HashMap<>();
                    String businessId = jsonObject.has("businessId") ? jsonObject.getString("businessId") : "";
                    String businessDesc = jsonObject.has("businessDesc") ? jsonObject.getString("businessDesc") : "";
                    // paymentFen is the amount in fen, the smallest currency unit, and 0 when
                    // absent.
                    long paymentFen = jsonObject.has("paymentFen") ? jsonObject.getLong("paymentFen") : 0;
                    String business = jsonObject.has("business") ? jsonObject.getString("business") : "";
                    String transactionCode = "";
                    if (jsonObject.has("transactionCode")) {
                        transactionCode = jsonObject.getString("transactionCode");
                    }
                    //添加可用支付方式
                    if (jsonObject.has("availablePayments")) {
                        // When availablePayments is present, all four keys must be in it, or the
                        // exception stops the whole payment request.
                        JSONObject obj = jsonObject.getJSONObject("availablePayments");
                        availablePayMap.put("blackCardPay", obj.getInt("blackCardPay"));
                        availablePayMap.put("wechatPay", obj.getInt("wechatPay"));
                        availablePayMap.put("walletPay", obj.getInt("walletPay"));
                        availablePayMap.put("aliPay", obj.getInt("aliPay"));
                    }
                    // Payment opens only with a non-empty businessId and business and a positive
                    // amount.
                    if (!StringUtil.isEmpty(businessId) && (paymentFen > 0) && !StringUtil.isEmpty(business)) {
                        toBusinessPaymentView(businessId, business, businessDesc, transactionCode, paymentFen, availablePayMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToImageUploadView", (data, function) -> {
            LogUtil.e("goToImageUploadView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    // The page may set a per-call limit, 9 if omitted; goToImageUploadView saves
                    // it into the field of the same name.
                    int singleMaxImageSize = jsonObject.has("singleMaxImageSize") ? jsonObject.getInt("singleMaxImageSize") : 9;
                    goToImageUploadView(singleMaxImageSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToOrderListView", (data, function) -> {
            LogUtil.e("goToOrderListView", "go to goToOrderListView");
            startActivity(MyOrderListActivity.class);
        });
        wvjbWebView.registerHandler("goToWriteBuyerShow", (data, function) -> {
            LogUtil.e("goToWriteBuyerShow", "call back goToWriteBuyerShow");
            goToWriteBuyerShow();
        });
        // Both appName and link must be non-empty; toExternalAppLink then accepts only a few app
        // names.
        wvjbWebView.registerHandler("goApp", (data, function) -> {
            LogUtil.e("JS-BRIDGE", "goApp");
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    String appName = jsonObject.has("appName") ? jsonObject.getString("appName") : "";
                    String link = jsonObject.has("link") ? jsonObject.getString("link") : "";
                    if (!StringUtil.isEmpty(appName) && !StringUtil.isEmpty(link)) {
                        toExternalAppLink(appName, link);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goOtherApp", (data, function) -> {
            LogUtil.e("JS-BRIDGE", "goOtherApp");
            //跳转app
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    String scheme = jsonObject.has("scheme") ? jsonObject.getString("scheme") : "";
                    String packageName = jsonObject.has("packageName") ? jsonObject.getString("packageName") : "";
                    if (!StringUtil.isEmpty(scheme) && !StringUtil.isEmpty(packageName)) {
                        goToOtherApp(packageName, scheme);
                    }
                } catch (Exception e) {
                    // Any failure ends here and only shows a not-found toast, including
                    // startActivity finding no app for the scheme.
                    ToastUtils.showToast("未找到指定应用");
                }
            }
        });
        // Asks the server to log off with the current token. The local cleanup in logOff runs only
        // when MyHandler receives an "ok" reply.
        wvjbWebView.registerHandler("logout", (data, function) -> {
            LogUtil.e("JS-BRIDGE", "goApp");
            UserService userService = new UserServiceImpl(getApplicationContext());
            User user = userService.getCurrentUser();
            List<RequestParameter> parametersList = new ArrayList<>();
            parametersList.add(new RequestParameter("ton", user.getToken()));
            //退登
            userService.Logoff(parametersList, handler);
        });
        wvjbWebView.registerHandler("callScreenShot", (data, function) -> {
            LogUtil.e("JS-BRIDGE", "callScreenShot");
            // The capture is shared with openFlag false, so the result is reported with fun
            // "goToShareView".
            shareBitmap(false);
        });
        wvjbWebView.registerHandler("goToActivityCommentView", (data, function) -> {
            LogUtil.e("goToMessageListView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    long leaderId = jsonOb.has("leaderAccountId") ? jsonOb.getLong("leaderAccountId") : 0;
                    if (jsonOb.has("activityId")) {
                        // Saved in the field before the comment screen opens, so
                        // eventCommentRequest can refresh the same activity afterwards. Without
                        // the key, the previous id is reused.
                        commentActivityId = jsonOb.getInt("activityId");
                    }
                    toCommentActivity(leaderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        wvjbWebView.registerHandler("goToMonthRecordView", (data, function) -> {
            LogUtil.e("goToMonthRecordView", "" + data);
            if (data != null) {
                String dataStr = data.toString();
                try {
                    JSONObject jsonOb = new JSONObject(dataStr);
                    // friendId, startTime and endTime are each optional and forwarded only when
                    // present.
                    Bundle bundle = new Bundle();
                    if (jsonOb.has("friendId")) {
                        bundle.putLong("friendId", jsonOb.getLong("friendId"));
                    }
                    if (jsonOb.has("startTime")) {
                        bundle.putString("startTime", jsonOb.getString("startTime"));
                    }
                    if (jsonOb.has("endTime")) {
                        bundle.putString("endTime", jsonOb.getString("endTime"));
                    }
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(this, RecordPersonActivity.class);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the scheme as a VIEW intent in a new task, leaving the choice of app to the system. A
     * missing handler throws back to the goOtherApp handler.
     */
    private void goToOtherApp(String packageName, String scheme) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Started for a result so that an OK return triggers eventCommentRequest.
     */
    private void toCommentActivity(long leaderId) {
        Intent intent = new Intent(this, ActivityCommentActivity.class);
        intent.putExtra("leaderId", leaderId);
        intent.putExtra("activityId", commentActivityId);
        startActivityForResult(intent, EVENT_COMMENT_REQUEST);
    }

    /**
     * Only three fixed app names, compared ignoring case, open the link through a VIEW intent; any
     * other name does nothing.
     */
    private void toExternalAppLink(String appName, String link) {
        if (!appName.equalsIgnoreCase("taobao") && !appName.equalsIgnoreCase("openapp.jdmoble") && !appName.equalsIgnoreCase("xhsdiscover")) {

        } else {
            Intent intent;
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        }


    }

    /**
     * 跳转写买家秀
     */
    private void goToWriteBuyerShow() {
        // An empty order id is passed when the screen is opened from a page.
        Intent intent = new Intent(this, SelectBuyerShowActivity.class);
        intent.putExtra("orderId", "");
        startActivity(intent);
    }


    // ----------日历提醒处理-------------
    private void toSetCalendarTip(String activityName, long activityStartTime, long activityEndTime) {
        // Saves the event details in fields first, because if permission has to be requested they
        // are needed again in onRequestPermissionsResult.
        this.activityName = activityName;
        this.activityStartTime = activityStartTime;
        this.activityEndTime = activityEndTime;
        toSetActivityTip(activityName, activityStartTime, activityEndTime);
    }

    private void toSetActivityTip(String activityName, long activityStartTime, long activityEndTime) {
        // Both calendar permissions must be granted to write directly. Otherwise both are
        // requested together, and the event is added from the saved fields once the result comes
        // back.
        if (checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            setActivityTip(activityName, activityStartTime, activityEndTime);
        } else {
            //日历动态申请权限
            requestPermissions(calendarPermissions, CALENDAR_REQUEST_CODE);
        }
    }

    private void setActivityTip(String activityName, long activityStartTime, long activityEndTime) {
        // Failures while writing the event are caught and printed; the success toast appears only
        // when addCalendarEvent returns normally.
        try {
            CalendarReminderUtils.addCalendarEvent(getApplicationContext(), activityName, "", activityStartTime, activityEndTime);
            showShortToast(activityName + "成功添加日历提醒");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转个人信息界面.
     *
     * @param friendId 好友Id
     */
    private void toPersonInfo(long friendId, String age, String nickName, String portrait, String gender) {
        // Every value goes into the extras, empty strings included, and the profile screen reads
        // the id as "friendId".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", friendId);
        bundle.putString("age", age);
        bundle.putString("nickname", nickName);
        bundle.putString("portrait", portrait);
        bundle.putString("gender", gender);
        intent.putExtras(bundle);
        intent.setClass(this, PersonInfoTwoActivity.class);
        startActivity(intent);
    }

    /**
     * 路书详情
     */
    private void toRouteBookDetail(String routeBookName, String routeBookUrl) {
        Intent intent = new Intent();
        intent.setClass(this, RouteBookDetailActivity.class);
        // An empty name falls back to a default label, and the route book opens read-only.
        intent.putExtra("routeBookName", StringUtil.isEmpty(routeBookName) ? "路书" : routeBookName);
        intent.putExtra("routeBookUrl", routeBookUrl);
        intent.putExtra("isEditable", false);
        startActivity(intent);
    }

    /**
     * 小结详情
     */
    private void toStreamDetail(String streamId) {
        long streamIdLong = Long.parseLong(streamId);
        // Ids of zero or below open nothing.
        if (streamIdLong <= 0) {
            return;
        }
        Intent intent;
        Bundle msgBundle;
        intent = new Intent();
        msgBundle = new Bundle();
        msgBundle.putLong("streamId", streamIdLong);
        intent.putExtras(msgBundle);
        intent.setClass(this, RecordDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 路线详情
     */
    private void toRouteDetail(String routeId) {
        Intent intent = new Intent(this, RouteDetailActivity.class);
        // The target screen reads the id under "RouteId", with a capital R.
        intent.putExtra("RouteId", Long.parseLong(routeId));
        startActivity(intent);
    }

    /**
     * 路段详情
     */
    private void toSegmentDetail(String routeId) {
        Intent intent = new Intent(this, SegmentInfoActivity.class);
        long segmentId = Long.parseLong(routeId);
        Bundle bundle = new Bundle();
        bundle.putLong("segmentId", segmentId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 活动详情
     */
    private void toActivityDetail(String title, String activityId) {
        Intent intent = new Intent(this, EventWebViewActivity.class);
        intent.putExtra("eventName", title);
        // The id is parsed as an int both for the page address (service site plus
        // "app/activities/") and for eventId; "42" gives ".../app/activities/42".
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "app/activities/" + Integer.parseInt(activityId));
        intent.putExtra("title", "活动详情");
        intent.putExtra("eventId", Integer.parseInt(activityId));
        startActivity(intent);
    }

    /**
     * 跳至私信聊天界面.
     *
     * @param friendId 好友Id
     * @param name     昵称.
     */
    public void onPrivateMessage(long friendId, String name) {
        // Opens a one-to-one chat, marked by type 0.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", friendId);
        bundle.putInt("type", 0);
        bundle.putString("name", name);
        intent.putExtras(bundle);
        intent.setClass(this, ChatActivity.class);
        startActivity(intent);
    }

    private void toTeamInfo(int teamId, String teamName, String teamIcon, String teamCode, String cityName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("teamId", teamId);
        bundle.putString("teamName", teamName);
        bundle.putString("teamCode", teamCode);
        bundle.putString("teamLogo", teamIcon);
        bundle.putString("cityName", cityName);
        intent.putExtras(bundle);
        intent.setClass(this, TeamInfoActivity.class);
        startActivity(intent);
    }

    //h5 url跳转
    protected void toLinkView(String href, String type, String target) {
        // "inner" with target "self" loads the link in this view after getUrl adds the ticket.
        // "inner" with any other target opens the raw href in a new WebViewActivity, and any other
        // type hands the link to the system.
        if ("inner".equals(type)) {
            if ("self".equals(target)) {
                String url = getUrl(href);
                wvjbWebView.loadUrl(url);
            } else {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", href);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(href);
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    //h5商品详情页跳转
    protected void toCommodityView(long commodityId) {
        Intent mallCommodityDetailIntent = new Intent(this, MallCommodityDetailActivity.class);
        mallCommodityDetailIntent.putExtra("commodityId", commodityId);
        mallCommodityDetailIntent.putExtra("from", "WebView");
        startActivity(mallCommodityDetailIntent);
    }

    protected void toCommodityListView() {
        startActivity(new Intent(this, MallCommodityListActivity.class));
    }

    protected void toJournalView(long journalId) {
        Intent intent = new Intent(this, JournalDetailActivity.class);
        intent.putExtra("journalId", journalId);
        // The journal page address is the journal site followed by the id, so id 7 gives "<journal
        // site>7".
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + journalId);
        intent.putExtra("title", "小结详情");
        startActivity(intent);
    }

    protected void toTeamChatPage(String groupId, String name) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        // The group type code tells the chat screen this is a team chat keyed by the team code.
        bundle.putInt("type", MessageType.GROUP.getCode());
        bundle.putString("name", name);
        intent.putExtras(bundle);
        intent.setClass(this, GroupChatActivity.class);
        startActivity(intent);
    }

    protected void toUserMedalView(long userId, String userName, int level) {
        Intent intent = new Intent(this, UserMedalActivity.class);
        intent.putExtra("friendId", userId);
        intent.putExtra("name", userName);
        intent.putExtra("level", level);
        startActivity(intent);
    }

    protected void toAlbumView(long accountId) {
        Intent intent = new Intent(this, UserAlbumActivity.class);
        intent.putExtra("friendId", accountId);
        startActivity(intent);
    }

    protected void toFansView(long accountId) {
        Intent intent = new Intent(this, KudosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", accountId);
        // type 1 selects which list KudosActivity shows for this account.
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * An empty string opens nothing. Example: "a.jpg,b.jpg" with index 1 opens the viewer on
     * "b.jpg"; the index is passed as given.
     */
    protected void toPhotoView(String imagePaths, int currentImageIndex) {
        if (!StringUtil.isEmpty(imagePaths)) {
            String[] imgArray = imagePaths.split(",");
            ArrayList<String> imageList = new ArrayList<>();
            for (int i = 0; i < imgArray.length; i++) {
                imageList.add(imgArray[i]);
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("imageUrls", imageList);
            intent.putExtra("initItem", currentImageIndex);
            intent.setClass(this, PhotoViewActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.watch_image_show, 0);
        }
    }

    /**
     * Each payment-method flag becomes a boolean extra set directly on the intent, true only for
     * the value 1: {"wechatPay":1,"aliPay":0} gives wechatPay true and aliPay false. The bundle is
     * merged in afterwards, and the result returns with ACTION_PAYMENT_CODE.
     */
    protected void toBusinessPaymentView(String businessId, String business, String businessDesc, String transactionCode, long paymentFen, Map<String, Integer> map) {
        Intent intent = new Intent(this, PaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("businessId", businessId);
        bundle.putLong("paymentFen", paymentFen);
        bundle.putString("business", business);
        bundle.putString("businessDesc", businessDesc);
        bundle.putString("transactionCode", transactionCode);
        //可用支付方式
        if (!map.isEmpty()) {
            Set<Map.Entry<String, Integer>> firstNames = map.entrySet();
            for (Map.Entry<String, Integer> item : firstNames) {
                boolean available = false;
                if (item.getValue() == 1) {
                    available = true;
                }
                intent.putExtra(item.getKey(), available);
            }
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, ACTION_PAYMENT_CODE);
    }

    private void toShowCallPhoneDialog(String phoneNumber) {
        // Stored so the permission result can reuse the number.
        this.phoneNumber = phoneNumber;
        toCallPhone(phoneNumber);
    }


    /**
     * Without CALL_PHONE the user first sees an explanation, and the system request is made only
     * if they confirm there.
     */
    private void toCallPhone(String phoneNumber) {
        if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            showPhonePermissionTip();
            return;
        }
        showCallPhoneDialog(phoneNumber);
    }

    private void showPhonePermissionTip() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("黑鸟单车需要电话权限以拨打电话")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
                }).show();
    }

    /**
     * Once confirmed, ACTION_CALL dials without a further step; a SecurityException from a revoked
     * permission is caught and printed.
     */
    private void showCallPhoneDialog(String phoneNumber) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定要拨打电话吗？")
                .setMessage("电话号码：" + phoneNumber)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    } catch (SecurityException ex) {
                        ex.printStackTrace();
                    }
                }).show();
    }

    /**
     * For the phone request, the first result decides between the call dialog with the saved
     * number and a dialog offering app settings. For the calendar request, the first denied entry
     * shows a settings dialog and stops; otherwise the event is added from the saved fields. Other
     * codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        switch (requestCode) {
            case CALL_PHONE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCallPhoneDialog(phoneNumber);
                } else {
                    //禁止电话权限
                    QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(this);
                    dialogBuilder.setTitle("拨打电话权限被禁止").setMessage("请在应用管理中打开【黑鸟单车】的拨打电话权限，以保证【黑鸟单车】能够正常运行。")
                            .addAction(0, "去设置", 2, (dialog, which) -> {
                                dialog.dismiss();
                                startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                            });
                    QMUIDialog dialog = dialogBuilder.create();
                    // The dialog cannot be dismissed by tapping outside, and its only action leads
                    // to settings.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
            case CALENDAR_REQUEST_CODE:
                for (int value : grantResults) {
                    if (value != PackageManager.PERMISSION_GRANTED) {
                        //禁止日历权限
                        QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(this);
                        dialogBuilder.setTitle("日历权限被禁止").setMessage("请在应用管理中打开【黑鸟单车】的日历权限，以保证【黑鸟单车】能够正常运行。")
                                .addAction(0, "去设置", 2, (dialog, which) -> {
                                    dialog.dismiss();
                                    startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                                });
                        QMUIDialog dialog = dialogBuilder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        return;
                    }
                }
                setActivityTip(activityName, activityStartTime, activityEndTime);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //定位开始
    private void startLocation() {
        // Listener and helper are built once and reused; each call asks the helper to start a new
        // round of updates.
        if (bikeLocationListenerInterface == null) {
            bikeLocationListenerInterface = amapLocation -> {
                onReceiveLocation(amapLocation);
            };
        }
        if (bikeLocationManagerHelper == null) {
            bikeLocationManagerHelper = new BikeGaodeLocationManagerHelper(bikeLocationListenerInterface);
        }
        bikeLocationManagerHelper.startLocation();
    }


    /**
     * Counts every location callback. Failed fixes on the first and second callbacks just wait. A
     * good fix (error code 0) stops updates, resets the counter and flag, and answers the page
     * with {"errorStatus":"getLocation:ok","data":{type,lat,lng,alt,speed,accuracy}}. On the third
     * callback, updates stop and the failure reply is sent before the fix is examined, so fail,
     * fail, anything ends in failure.
     */
    private void onReceiveLocation(AMapLocation aMapLocation) {
        ++locationTime;
        if (locationTime > 2) {
            bikeLocationManagerHelper.stopLocation();
            locationTime = 0;
            isLocationing = false;
            //获取经纬度失败
            callLocationFail(locationCallback);
            return;
        }
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            //结束上次定位
            //重置状态
            bikeLocationManagerHelper.stopLocation();
            locationTime = 0;
            isLocationing = false;
            String type = aMapLocation.getCoordType();
            double lat = aMapLocation.getLatitude();
            double lng = aMapLocation.getLongitude();
            double alt = aMapLocation.getAltitude();
            float speed = aMapLocation.getSpeed();
            float accuracy = aMapLocation.getAccuracy();
            try {
                JSONObject locationData = new JSONObject();
                locationData.put("errorStatus", "getLocation:ok");
                JSONObject dataInfo = new JSONObject();
                dataInfo.put("type", type);
                dataInfo.put("lat", lat);
                dataInfo.put("lng", lng);
                dataInfo.put("alt", alt);
                dataInfo.put("speed", speed);
                dataInfo.put("accuracy", accuracy);
                locationData.put("data", dataInfo);
                //成功返回数据
                locationCallback.callback(locationData.toString());
            } catch (JSONException e) {
            }
        }
        if (locationTime > 2 && aMapLocation == null) {
            //结束上次定位
            //重置状态
            bikeLocationManagerHelper.stopLocation();
            locationTime = 0;
            isLocationing = false;
            //获取经纬度失败
            callLocationFail(locationCallback);
        }
    }

    /**
     * Callback of the request in progress; replaced each time getLocation accepts a request.
     */
    protected WVJBWebView.WVJBResponseCallback locationCallback;

    /**
     * While a request is running, a new one is dropped without a reply. Otherwise its callback is
     * kept and updates start.
     */
    protected void getLocation(String type, WVJBWebView.WVJBResponseCallback function) {
        if (isLocationing) {
            return;
        }
        isLocationing = true;
        locationCallback = function;
        startLocation();
    }

    /**
     * 定位失败后，不管什么原因，都回掉此方法
     *
     * @param function h5回调方法
     */
    private void callLocationFail(WVJBWebView.WVJBResponseCallback function) {
        // The message depends on whether the device has a connection; errorCode is always an empty
        // string.
        try {
            JSONObject locationData = new JSONObject();
            locationData.put("errorStatus", "getLocation:fail");
            if (NetUtil.isConnectInternet(this)) {
                locationData.put("errorMessage", "定位失败");
            } else {
                locationData.put("errorMessage", "网络连接有误");
            }
            locationData.put("errorCode", "");
            function.callback(locationData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates from the last recorded progress to the new value over 300 ms, easing out.
     */
    protected void startProgressAnimation(int newProgress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Fades the bar out over 1.5 s while filling the remaining progress. With progress 80, halfway
     * through (fraction 0.5) the bar shows 80 + 20 * 0.5 = 90. At the end the bar returns to 0, is
     * hidden and allows the next fade.
     */
    protected void startDismissAnimation(final int progress) {
        //透明渐变动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1.0f, 0.0f);
        animator.setDuration(1500);  // 动画时长
        animator.setInterpolator(new DecelerateInterpolator()); // 减速
        // 关键, 添加动画进度监听器
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();      // 0.0f ~ 1.0f
            int offset = 100 - progress;
            mProgressBar.setProgress((int) (progress + offset * fraction));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后回调
                //动画结束，归为初始值
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        animator.start();
    }

    /**
     * The three openFileChooser methods match the names older WebView versions look up for file
     * inputs. On Android 5 and later, onShowFileChooser is called instead. All of them forward to
     * an image-only picker.
     */
    protected class CustomWebChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooserImpl(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooserImpl(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooserImpl(valueCallback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true takes ownership of the callback, which onActivityResult must then
            // answer exactly once.
            openFileChooserImplForAndroid5(filePathCallback);
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            currentProgress = mProgressBar.getProgress();
            // The fade starts only on the first 100% while no fade runs; every other update
            // animates forward from the recorded value.
            if (newProgress >= 100 && !isAnimStart) {
                // 防止调用多次动画
                isAnimStart = true;
                mProgressBar.setProgress(newProgress);
                // 开启属性动画让进度条平滑消失
                startDismissAnimation(mProgressBar.getProgress());
            } else {
                // 开启属性动画让进度平滑递增
                startProgressAnimation(newProgress);
            }
            // Above 90% the web view is shown again, unless the error layout is up.
            if (newProgress > 90 && wvjbWebView.getVisibility() != View.VISIBLE) {
                if (errorLayout.getVisibility() == View.GONE) {
                    wvjbWebView.setVisibility(View.VISIBLE);
                }
            }
        }


        @Override
        public void onReceivedTitle(WebView view, String titleText) {
            super.onReceivedTitle(view, titleText);
            // The page title is used only when the intent supplied none.
            if (StringUtil.isEmpty(title)) {
                topBar.setCenterText(titleText);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants location access to every origin that asks, without remembering the choice.
            callback.invoke(origin, true, false);//注意这个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
        }
    }

    /**
     * Extends the bridge client, so each override calls super to keep bridge messages and the page
     * lifecycle handled.
     */
    private class CustomWebViewClient extends WVJBWebViewClient {
        String errorPath = "file:///";

        private CustomWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            LogUtil.e("url", urlStr);
            return super.shouldOverrideUrlLoading(view, urlStr);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.e("onPageStarted---", url);
            // The bar is made visible and fully opaque again, because the previous fade left it
            // hidden and transparent.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setAlpha(1f);
            subPageStarted(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Asks to show the right icon only when it is hidden; setRightButtonVisibility may
            // still keep it hidden.
            if (!topBar.isShowRightIv()) {
                setRightButtonVisibility(View.VISIBLE);
            }
            subPageFinished();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.e(TAG, "onReceivedError:" + error.getDescription());
            LogUtil.e(TAG, "onReceivedError:" + error.getErrorCode());
            if (errorLayout.getVisibility() != View.VISIBLE) {
                // Only a host lookup failure of the main page swaps in the error layout. Failures
                // of sub-resources or other error codes leave the page shown, but subclasses are
                // notified of every error.
                if (request.isForMainFrame() && error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
                    wvjbWebView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
            subReceivedError();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.e(TAG, error.toString());
            // Pages with certificate errors are not loaded.
            handler.cancel();
        }
    }

    /**
     * 页面开始加载时调用，子类按需处理
     */
    protected void subPageStarted(String url) {
    }

    /**
     * 页面加载完成时调用，子类按需处理
     */
    protected void subPageFinished() {
    }

    /**
     * 页面加载出错时调用，子类按需处理
     */
    protected void subReceivedError() {
    }

    /**
     * The chosen image returns to onActivityResult under FILE_CHOOSER_RESULT_CODE.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择图片"), FILE_CHOOSER_RESULT_CODE);
    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The GET_CONTENT request is wrapped in an explicit chooser with a title; the result
        // returns under FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");
        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);
    }

    /**
     * Routes each returning screen by request code and reports the result to the page or to the
     * pending file callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Without a pending callback the result is dropped.
            if (null == this.mUploadMessage) {
                return;
            }
            Uri result = null;
            try {
                if (resultCode != RESULT_OK) {
                    result = null;
                } else {
                    result = null == intent ? null : intent.getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5) {
            if (null == this.mUploadMessageForAndroid5) {
                return;
            }
            Uri result = null;
            try {
                if (resultCode != RESULT_OK) {
                    result = null;
                } else {
                    result = intent == null ? null : intent.getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The page sees null when cancelled, one URI when a file was picked, and an empty
            // array when OK came without data.
            if (resultCode != RESULT_OK) {
                this.mUploadMessageForAndroid5.onReceiveValue(null);
            } else if (result != null) {
                this.mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                this.mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        } else if (requestCode == ACTION_PAYMENT_CODE) {
            // Values from the payment screen; they stay empty or 0 when it returned no extras.
            String businessId = "";
            String externalAccountType = "";
            String externalAccountNonceStr = "";
            String externalAccountSign = "";
            long paymentFen = 0;
            String business = "";
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    businessId = bundle.getString("businessId", "");
                    paymentFen = bundle.getLong("paymentFen");
                    business = bundle.getString("business");
                    externalAccountType = bundle.getString("externalAccountType", "");
                    externalAccountNonceStr = bundle.getString("externalAccountNonceStr", "");
                    externalAccountSign = bundle.getString("externalAccountSign", "");
                    // Saved so MyHandler can report this id when the wallet reply arrives.
                    this.businessId = businessId;
                }
            }
            // Without an external account type, the page is told straight away through
            // setBusinessPaymentResult. With one, the server is asked to confirm (orderPayment) or
            // cancel (cancelOrderPayment), and MyHandler reports its reply.
            if ((resultCode == RESULT_OK) && !StringUtil.isEmpty(businessId)) {
                //成功操作，开始支付
                if (StringUtil.isEmpty(externalAccountType)) {
                    //余额支付
                    setBusinessPaymentResult(false, businessId);
                } else {
                    //订单支付
                    orderPayment(business, businessId, externalAccountType, externalAccountNonceStr, paymentFen, externalAccountSign);
                }
            } else {
                if (StringUtil.isEmpty(externalAccountType)) {
                    //余额支付
                    setBusinessPaymentResult(false, businessId);
                } else {
                    //订单支付
                    cancelOrderPayment(business, businessId, externalAccountType, externalAccountNonceStr, paymentFen, externalAccountSign);
                }
            }
        } else if (requestCode == ACTION_IMAGE_UPLOAD) {
            // The picker selection and the saved limit are passed on to the upload screen, whose
            // own result comes back under ACTION_IMAGE_UPLOAD_RESULT.
            if (resultCode == RESULT_OK) {
                ArrayList<LocalMedia> selectList;
                selectList = PictureSelector.obtainSelectorList(intent);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selectList", selectList);
                bundle.putInt("singleMaxImageSize", singleMaxImageSize);
                startActivityForResult(ImageUploadActivity.class, bundle, ACTION_IMAGE_UPLOAD_RESULT);
            }
        } else if (requestCode == ACTION_IMAGE_UPLOAD_RESULT) {
            // OK with a non-empty "images" string shows a toast and reports success. Cancel
            // reports failure with an empty string, and OK without images reports nothing.
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        String images = bundle.getString("images");
                        LogUtil.e(TAG, images);
                        if (!StringUtil.isEmpty(images)) {
                            //上传回调
                            Toasts.toast(getApplicationContext(), R.drawable.pay_successed_icon, "上传成功");
                            onImageUploadResult(true, images);
                        }
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                onImageUploadResult(false, "");
            }
        } else if (requestCode == ACTION_SHARE_REQUEST) {
            // Any result code other than OK is reported as a failure.
            if (resultCode == RESULT_OK) {
                LogUtil.e(TAG, "goToShareView--true");
                onOperateResult(true, "goToShareView");
            } else {
                LogUtil.e(TAG, "goToShareView--false");
                onOperateResult(false, "goToShareView");
            }
        } else if (requestCode == ACTION_OPEN_SHARE_REQUEST) {
            if (resultCode == RESULT_OK) {
                onOperateResult(true, "openShareView");
            } else {
                onOperateResult(false, "openShareView");
            }
        } else if (requestCode == EVENT_COMMENT_REQUEST) {
            // Only an OK return refreshes the comment list on the page.
            if (resultCode == RESULT_OK) {
                eventCommentRequest();
            }
        }
    }

    /**
     * 活动评论列表
     */
    private void eventCommentRequest() {
        // Sends the id as a JSON string value, for example {"activityId": "42" }; the page's reply
        // is ignored.
        wvjbWebView.callHandler("getCommentItems", "{\"activityId\": \"" + commentActivityId + "\" }", ret -> {
        });
    }


    /**
     * Sends the token and payment details to the server; its reply arrives on MyHandler with func
     * "orderPayment".
     */
    private void orderPayment(String business, String businessId, String externalAccountType, String externalAccountNonceStr, long paymentFen, String sign) {
        WalletService walletService = new WalletServiceImpl(this);
        List<RequestParameter> parametersList = new ArrayList<>();
        parametersList.add(new RequestParameter("ton", user.getToken()));
        parametersList.add(new RequestParameter("business", business));
        parametersList.add(new RequestParameter("businessId", businessId));
        parametersList.add(new RequestParameter("paymentFen", String.valueOf(paymentFen)));
        parametersList.add(new RequestParameter("nonceStr", externalAccountNonceStr));
        parametersList.add(new RequestParameter("externalAccountType", externalAccountType));
        parametersList.add(new RequestParameter("sign", sign));
        walletService.orderPayment(parametersList, handler);
    }

    /**
     * Same parameters as orderPayment; the reply arrives on MyHandler with func
     * "cancelOrderPayment".
     */
    private void cancelOrderPayment(String business, String businessId, String externalAccountType, String externalAccountNonceStr, long paymentFen, String sign) {
        WalletService walletService = new WalletServiceImpl(this);
        List<RequestParameter> parametersList = new ArrayList<>();
        parametersList.add(new RequestParameter("ton", user.getToken()));
        parametersList.add(new RequestParameter("business", business));
        parametersList.add(new RequestParameter("businessId", businessId));
        parametersList.add(new RequestParameter("paymentFen", String.valueOf(paymentFen)));
        parametersList.add(new RequestParameter("nonceStr", externalAccountNonceStr));
        parametersList.add(new RequestParameter("externalAccountType", externalAccountType));
        parametersList.add(new RequestParameter("sign", sign));
        walletService.cancelOrderPayment(parametersList, handler);
    }

    /**
     * 支付完成后，返回
     */
    protected void setBusinessPaymentResult(boolean isSuccess, String businessId) {
        // Builds {"errorStatus":"onBusinessPaymentResult:ok" or ":fail","data":{"businessId":...}}
        // and sends it to the page handler of the same name.
        JSONObject jsonObject = new JSONObject();
        try {
            if (isSuccess) {
                jsonObject.put("errorStatus", "onBusinessPaymentResult:ok");
            } else {
                jsonObject.put("errorStatus", "onBusinessPaymentResult:fail");
            }
            JSONObject dataJSON = new JSONObject();
            dataJSON.put("businessId", businessId);
            jsonObject.put("data", dataJSON);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        wvjbWebView.callHandler("onBusinessPaymentResult", jsonObject.toString(), ret -> LogUtil.e(TAG, "onBusinessPaymentResult"));
    }

    /**
     * 图片上传完成后，返回
     */
    protected void onImageUploadResult(boolean isSuccess, String images) {
        // Same shape as the payment result, with "images" in data; the string is passed through as
        // the upload screen gave it.
        JSONObject jsonObject = new JSONObject();
        try {
            if (isSuccess) {
                jsonObject.put("errorStatus", "onImageUploadResult:ok");
            } else {
                jsonObject.put("errorStatus", "onImageUploadResult:fail");
            }
            JSONObject dataJSON = new JSONObject();
            dataJSON.put("images", images);
            jsonObject.put("data", dataJSON);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        wvjbWebView.callHandler("onImageUploadResult", jsonObject.toString(), ret -> LogUtil.e(TAG, "onImageUploadResult"));
    }

    /**
     * 操作完成后，返回
     */
    protected void onOperateResult(boolean isSuccess, String fun) {
        // Example: onOperateResult(true, "openShareView") sends
        // {"errorStatus":"ok","fun":"openShareView"}, letting the page tell which share flow
        // ended.
        JSONObject jsonObject = new JSONObject();
        try {
            if (isSuccess) {
                jsonObject.put("errorStatus", "ok");
            } else {
                jsonObject.put("errorStatus", "fail");
            }
            jsonObject.put("fun", fun);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        wvjbWebView.callHandler("onOperateResult", jsonObject.toString(), ret -> LogUtil.e(TAG, fun));
    }

    /**
     * Holds the activity weakly so queued service replies do not keep a destroyed screen alive.
     * Replies are expected as JSON strings with "status" and "func", and a null object shows the
     * network error toast. For cancelOrderPayment both outcomes report failure to the page, and
     * "logOff" with "ok" runs the local logout.
     */
    protected static class MyHandler extends Handler {
        private WeakReference<BaseWebViewActivity> mActivity;

        private MyHandler(BaseWebViewActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseWebViewActivity subActivity = mActivity.get();

            if (subActivity == null) {
                return;
            }
            if (msg.obj == null) {
                subActivity.showShortToast(subActivity.getResources().getString(R.string.net_connect_error));
                return;
            }
            // A non-string object throws here and is caught below, as is a reply missing "status"
            // or "func".
            String result = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                if ("orderPayment".equals(func)) {
                    if ("ok".equals(status)) {
                        //成功支付
                        subActivity.setBusinessPaymentResult(true, subActivity.businessId);
                    } else {
                        subActivity.setBusinessPaymentResult(false, subActivity.businessId);
                    }
                } else if ("cancelOrderPayment".equals(func)) {
                    if ("ok".equals(status)) {
                        //取消支付
                        subActivity.setBusinessPaymentResult(false, subActivity.businessId);
                    } else {
                        subActivity.setBusinessPaymentResult(false, subActivity.businessId);
                    }
                } else if ("logOff".equals(func)) {
                    if ("ok".equals(status)) {
                        subActivity.logOff();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error_button) {
            reLoadClick();
        }
    }

    /**
     * Steps back in page history when there is history and the current page is neither unknown nor
     * an error page; otherwise the screen closes.
     */
    protected void back() {
        LogUtil.e("Url", "" + wvjbWebView.getUrl());
        if (wvjbWebView != null && wvjbWebView.getUrl() != null && !wvjbWebView.getUrl().contains("error.html") && wvjbWebView.canGoBack()) {
            wvjbWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so page history comes before leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads only with a connection. Hiding the error layout lets onProgressChanged show the web
     * view again.
     */
    protected void reLoadClick() {
        if (NetUtil.isConnectInternet(this)) {
            wvjbWebView.reload();
            errorLayout.setVisibility(View.GONE);
        } else {
            showShortToast("您的网络连接有误");
        }
    }

    /**
     * An empty type means link sharing. "bitmap" and "linkImage" share an image, and any other
     * type does nothing.
     */
    protected void openShareView(String type, String title, String describe, String link, String imgUrl) {
        //默认为link分享方式
        if (!StringUtil.isEmpty(type)) {
            if ("link".equals(type)) {
                openShareLinkView(title, describe, link, imgUrl);
            } else if ("bitmap".equals(type)) {
                shareBitmap(true);
            } else if ("linkImage".equals(type)) {
                shareLinkImage(imgUrl, true);
            }
        } else {
            openShareLinkView(title, describe, link, imgUrl);
        }
    }

    private void openShareLinkView(String shareTitle, String shareDescribe, String shareLink, String shareImgUrl) {
        // Both link and title are required; results come back under ACTION_OPEN_SHARE_REQUEST.
        if (!StringUtil.isEmpty(shareLink) && !StringUtil.isEmpty(shareTitle)) {
            Intent intent = new Intent();
            intent.putExtra("type", 8);//H5中，原生的分享 不带页面路径
            intent.putExtra("shareTitle", shareTitle);
            intent.putExtra("shareDescribe", shareDescribe);
            intent.putExtra("shareImgUrl", shareImgUrl);
            intent.putExtra("shareLink", shareLink);
            startActivityForResult(ShareUrlActivity.class, intent, ACTION_OPEN_SHARE_REQUEST);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

    /**
     * Uses the fields stored by goToShareView. "linkImage" passes openFlag true, so its result is
     * reported as "openShareView", while the other types report "goToShareView".
     */
    protected void shareWebViewInfo() {
        if (!StringUtil.isEmpty(shareType)) {
            if ("link".equals(shareType)) {
                shareLink();
            } else if ("bitmap".equals(shareType)) {
                shareBitmap(false);
            } else if ("linkImage".equals(shareType)) {
                shareLinkImage(shareImgUrl, true);
            }
        } else {
            shareLink();
        }
    }

    /**
     * 分享链接
     */
    protected void shareLink() {
        // Sends the stored fields even when they are empty, with the result under
        // ACTION_SHARE_REQUEST.
        Intent intent = new Intent();
        intent.putExtra("type", 8);//H5中，原生的分享 不带页面路径
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareDescribe", shareDescribe);
        intent.putExtra("shareImgUrl", shareImgUrl);
        intent.putExtra("shareLink", shareLink);
        startActivityForResult(ShareUrlActivity.class, intent, ACTION_SHARE_REQUEST);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * 分享截图
     */
    protected void shareBitmap(boolean openFlag) {
        // Captures the page, saves it as "webviewShare" in the share directory and opens the share
        // screen after 1 s. If the capture fails, toShare only closes the loading dialog.
        showCustomLoadingDialog("正在获取图片");
        bitmap = getBitMap();
        if (bitmap != null) {
            FileUtils.saveMyBitmap(bitmap, "webviewShare", Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE));
        }
        if (handler != null) {
            handler.postDelayed(() -> toShare(openFlag), 1000);
        }
    }

    /**
     * 处理html link 图片分享
     *
     * @param shareImgUrl h5页面，分享图片链接
     */
    protected void shareLinkImage(String shareImgUrl, boolean openFlag) {
        // Downloads the image, copies it into a new bitmap and saves it under the same
        // "webviewShare" name used for page captures. Nothing happens if the download fails.
        Glide.with(this)
                .load(shareImgUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Bitmap source = ((BitmapDrawable) resource).getBitmap();
                        bitmap = source.copy(Bitmap.Config.ARGB_8888, false);
                        FileUtils.saveMyBitmap(bitmap, "webviewShare", Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE));
                        if (handler != null) {
                            handler.postDelayed(() -> toShare(openFlag), 1000);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * The share screen reads the saved PNG by path, so the in-memory bitmap is recycled first.
     * openFlag picks the request code, and thus whether the result reports "openShareView" or
     * "goToShareView".
     */
    protected void toShare(boolean openFlag) {
        closeCustomLoadingDialog();
        if (bitmap == null) {
            return;
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
        Intent intent = new Intent();
        intent.putExtra("from", "web");
        intent.putExtra("shareBitmapName", Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "webviewShare" + ".png");
        if (openFlag) {
            startActivityForResult(ShareBitmapActivity.class, intent, ACTION_OPEN_SHARE_REQUEST);
        } else {
            startActivityForResult(ShareBitmapActivity.class, intent, ACTION_SHARE_REQUEST);
        }
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
    }

    /**
     * Any exception during capture yields null, which shareBitmap skips saving and toShare treats
     * as nothing to share.
     */
    protected Bitmap getBitMap() {
        try {
            return ScreenUtil.captureWebView(wvjbWebView);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The page is blanked and its history cleared first, then the view is removed from its parent
     * before destroy. The handler is emptied so queued share tasks and replies do not reach a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (wvjbWebView != null) {
            wvjbWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wvjbWebView.clearHistory();
            rootLayout.removeView(wvjbWebView);
            wvjbWebView.destroy();
            wvjbWebView = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Clears cookies only; the caches are left.
     */
    protected void clearCache() {
        // 清理cookies
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookies(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        wvjbWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvjbWebView.onPause();
    }

    /**
     * After clearing caches, the view stays in no-cache mode for its lifetime. An error page is
     * replaced by the original url with a fresh ticket from getUrl; any other page is reloaded.
     */
    protected void reFreshWebView() {
        clearWebViewCache();
        if (wvjbWebView != null) {
            wvjbWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (wvjbWebView.getUrl().contains("error.html")) {
                String urlStr = getUrl(url);
                wvjbWebView.loadUrl(urlStr);
            } else {
                wvjbWebView.reload();
            }
        }
    }

    /**
     * Deletes the web view databases, the "cache" and "webview" private directories, the app cache
     * directory and all cookies.
     */
    protected void clearWebViewCache() {
        //清理Webview缓存数据
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存目录
        String webViewCacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        String webViewDirPath = getApplicationContext().getDir("webview", Context.MODE_PRIVATE).getPath();

        //WebView 缓存文件
        File appCacheDir = getCacheDir();
        String appCachePath = appCacheDir.getAbsolutePath();
        LogUtil.e("cacheDirPath", webViewCacheDirPath + "");
        LogUtil.e("webviewDirPath", webViewDirPath + "");
        LogUtil.e("cachePath", webViewCacheDirPath);
        File webviewCacheDir = new File(webViewCacheDirPath);
        File webviewDir = new File(webViewDirPath);
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 目录
        if (webviewDir.exists()) {
            deleteFile(webviewDir);
        }
        //删除应用缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
        //清除cookie和Session
        clearCookies();
    }

    /**
     * Overloads Context.deleteFile(String) with a File version. Files are deleted, directories are
     * emptied depth-first and then removed, and paths that are neither are skipped.
     */
    protected void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            for (int i = 0; i < childFiles.length; i++) {
                deleteFile(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * CookieSyncManager.createInstance is kept for older Android versions. removeAllCookies runs
     * asynchronously, with no callback here.
     */
    protected void clearCookies() {
        // 清理cookies
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * A limit of 1 opens single-select mode. Any other value opens multi-select with that value as
     * the maximum and 1 as the minimum, so 9 allows up to nine images. Picked images return to
     * onActivityResult under ACTION_IMAGE_UPLOAD.
     */
    protected void goToImageUploadView(int singleMaxImageSize) {
        int intervalWidth = ScreenUtil.getScreenWidth(this) / 4;
        int styleHeight = ScreenUtil.getScreenWidth(this) / 4;
        this.singleMaxImageSize = singleMaxImageSize;
        if (singleMaxImageSize == 1) {
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
                    .setSelectorUIStyle(new PictureSelectorStyle())
                    .setMinSelectNum(singleMaxImageSize)
                    .setImageSpanCount(4)// 每行显示个数
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isPreviewImage(true)// 是否可预览图片
                    .setPermissionsInterceptListener(new CameraPermissionListener())
                    .isDisplayCamera(true)
                    .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .isGif(false)// 是否显示gif图
                    .isFilterSizeDuration(true)// 是否过滤图片最小最大值
                    .forResult(ACTION_IMAGE_UPLOAD);//结果回调onActivityResult code
        } else {
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setSelectorUIStyle(new PictureSelectorStyle())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMaxSelectNum(singleMaxImageSize)// 最大图片选择数量
                    .setMinSelectNum(1)// 最小选择数量
                    .setImageSpanCount(4)// 每行显示个数
                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                    .isPreviewImage(true)// 是否可预览图片
                    .isDisplayCamera(true)
                    .setPermissionsInterceptListener(new CameraPermissionListener())
                    .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
                    .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .isGif(false)// 是否显示gif图
                    .isFilterSizeDuration(true)// 是否过滤图片最小最大值
                    .forResult(ACTION_IMAGE_UPLOAD);//结果回调onActivityResult code
        }
    }
}
