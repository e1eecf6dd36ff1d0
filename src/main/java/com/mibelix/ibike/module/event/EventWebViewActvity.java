/*
 * Shows one event's detail page in a web view with a JavaScript bridge, and turns the page's named
 * bridge calls into native screens, dialogs and service requests. onCreate binds the views and
 * installs the web and chrome clients. It then applies the web settings, loads the page with the
 * current user's token and the event id from the intent, and registers the bridge handlers. The
 * handlers parse the page's JSON payloads and start other activities. Results from enrolling,
 * editing and commenting come back through onActivityResult, which calls into the page or reloads
 * it. Cancel-enrollment replies arrive on EventHandler and are passed to the page.
 */
package com.mibelix.ibike.module.event;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.model.Constants;
import com.mibelix.ibike.model.Event;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.module.stream.record.EventRecordActivity;
import com.mibelix.ibike.module.stream.record.rank.RankDetailActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.user.PersonInfoActivity;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.FixInputMethodManagerLeakUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.CustomAlertDialog;
import com.mibelix.ibike.view.MyProgressbar;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情webview界面
 */
public class EventWebViewActvity extends BaseActivity {
    /**
     * Bridge web view, bound in initView and set to null in onDestroy; btnBack and onKeyDown check
     * it for null because they can run around teardown.
     */
    private WVJBWebView wvjbWebView;

    /**
     * True when the current user's account id equals the leader id reported by the page;
     * recomputed by the showEditBarButton handler and by toMemberActivity each time they run.
     */
    private boolean isLeader = false;
    /**
     * Read from the "eventId" intent extra, with 0 when absent; used in the page URL, in every
     * screen started from here and in the payloads sent back to the page.
     */
    private int eventId = 0;
    /**
     * From the "title" extra, so it is null when the extra is missing; it is only passed on to the
     * ranking screen.
     */
    private String eventName = "";
    /**
     * Hidden or shown only by the showEditBarButton handler; its click calls editEvent.
     */
    private ImageButton editButton;

    /**
     * Request codes for screens whose results matter; onActivityResult acts on them only when the
     * result is RESULT_OK.
     */
    private static final int EVENT_EDIT_REQUEST_CODE = 100;
    private static final int EVENTENROLL_REQUEST_CODE = 1;
    private static final int EVENT_COMMENT_REQUEST = 104;
    /**
     * Shown in initView before the first load; CustomWebChromeClient.onProgressChanged updates its
     * value and hides it at 100.
     */
    private MyProgressbar mBar;
    /**
     * Parent of the web view; onDestroy detaches the web view from it before destroying it.
     */
    private LinearLayout rootLayout;
    // 添加fileChooser支持类
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending upload callbacks for page file inputs: the single-Uri one comes from the
     * openFileChooser forms and the array one from onShowFileChooser. Each is stored before the
     * chooser starts and set to null once a value is delivered in onActivityResult.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Request codes for the two chooser intents; they differ from the other request codes 1, 100,
     * 104 and 107, so onActivityResult can tell the cases apart.
     */
    public static final int FILECHOOSER_RESULTCODE = 105;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 106;
    /**
     * Loaded in initWebSet; its token goes into the page URL and its account id is compared with
     * leader ids.
     */
    private User user;
    /**
     * Built with eventHandler, so the reply to removeActivity arrives as a Message on that
     * handler.
     */
    private EventService eventService;
    /**
     * Request code for the CALL_PHONE runtime permission, matched in onRequestPermissionsResult.
     */
    private final int CALLPHONEREQUESTCODE = 107;


    private static final String TAG = EventWebViewActvity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views, and initView must run before
        // initData because the clients and settings use wvjbWebView and mBar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_web_view_actvity);
        initView();
        initData();

    }

    private void initView() {
        wvjbWebView = (WVJBWebView) findViewById(R.id.event_webView);
        editButton = (ImageButton) findViewById(R.id.event_detail_edit_btn);
        mBar = (MyProgressbar) findViewById(R.id.webview_progressBar);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        mBar.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // The clients are installed before initWebSet calls loadUrl, so progress, errors and
        // bridge traffic of the first load already go through them.
        wvjbWebView.setWebChromeClient(new CustomWebChromeClient());
        wvjbWebView.setWebViewClient(new CustomWebViewClient(wvjbWebView));
        initWebSet();
        registerHandler();
    }

    /**
     * Besides the settings, this reads the user and intent extras, starts the page load and
     * creates eventService. LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one,
     * before going to the network.
     */
    private void initWebSet() {
        /** 进行webview相关设置 */
        WebSettings webSettings = wvjbWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setDomStorageEnabled(true); // 内部缓存
        webSettings.setAppCacheEnabled(true);  // 缓存
        boolean isFirst = ShareUtils.getWebFirstSet(this);
        if (!isFirst) { // 如果第一次运行，记录标记
            ShareUtils.setWebFirstSet(this,true);
        }
        // 设置缓存位置及大小
        String cacheDirPath = getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDirPath);
        // 8 * 1024 * 1024 = 8,388,608 bytes as the application-cache limit.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);

        webSettings.setBlockNetworkLoads(false); // 网络
        webSettings.setBlockNetworkImage(false); // images
        webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setAllowFileAccess(false);
        webSettings.setNeedInitialFocus(true); // 当webview调用requestFocus时焦点给html中的合适的表单
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDefaultTextEncodingName("UTF-8"); // 默认编码

        // Appends a semicolon, an app tag and Constants.getVERSION() to the default user agent, so
        // the server can see the app version in each request.
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + ";RidePal/" + Constants.getVERSION());

        // Below API 19, automatic image loading starts off and CustomWebViewClient.onPageFinished
        // switches it on after the first page finishes, so text is laid out before images are
        // fetched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
             /* For API 19 and above */
            webSettings.setLoadsImagesAutomatically(true);
        } else {
             /* For below API 19 */
            webSettings.setLoadsImagesAutomatically(false);
        }
        UserService us = new UserServiceImpl(this);
        user = us.getCurrentUser();
        eventId = getIntent().getIntExtra("eventId", 0);
        eventName = getIntent().getStringExtra("title");
        // The user's token is sent as the ticket query parameter. getCurrentUser must not return
        // null here, because getToken is called without a check.
        String url = "https://www.ridepal.example/app/activities/" + eventId + "?ticket=" + user.getToken() + "&sm=0";
        wvjbWebView.loadUrl(url);
        // Logs the page address without the ticket parameter.
        Log.e("Url", "https://www.ridepal.example/app/activities/" + eventId);
        // eventHandler is a field initializer, which runs when the activity object is constructed
        // and before onCreate, so it is already non-null here even though it is declared further
        // down.
        eventService = new EventServiceImpl(getApplicationContext(), eventHandler);
    }

    private void registerHandler() {
        // Every handler below converts the page's data object with toString and parses it as JSON.
        // Null data is ignored, and a JSONException is printed and drops the action. None of them
        // answer through the response callback.
        wvjbWebView.registerHandler("goToTeamDetailView", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("goToTeamDetailView", data + "");
                if (null != data) {
                    String dataStr = data.toString();
                    try {
                        JSONObject dataJson = new JSONObject(dataStr);
                        int teamId = dataJson.getInt("teamId");
                        String teamName = dataJson.getString("teamName");
                        String teamLogo = dataJson.getString("teamLogo");

                        // Without a teamCode from the page, the code is "5" followed by the id;
                        // for example teamId 42 gives "542".
                        String teamCode = "5" + teamId;
                        String cityName = "";
                        if (dataJson.has("teamCode")) {
                            teamCode = dataJson.getString("teamCode");
                        }

                        if (dataJson.has("cityName")) {
                            cityName = dataJson.getString("cityName");
                        }
                        toTeamInfo(teamId, teamName, teamLogo, teamCode, cityName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Only accountId is required; age, nickname, portrait and gender fall back to empty
        // strings when the page omits them.
        wvjbWebView.registerHandler("goToPersonalView", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("goToPersonalView", data + "");
                if (null != data) {
                    String dataStr = data.toString();
                    try {
                        JSONObject dataJson = new JSONObject(dataStr);
                        long accountId = dataJson.getLong("accountId");
                        String age = "";
                        String nickname = "";
                        String portrait = "";
                        String gender = "";

                        if (dataJson.has("age")) {
                            age = dataJson.getString("age");
                        }
                        if (dataJson.has("nickname")) {
                            nickname = dataJson.getString("nickname");
                        }
                        if (dataJson.has("portrait")) {
                            portrait = dataJson.getString("portrait");
                        }
                        if (dataJson.has("gender")) {
                            gender = dataJson.getString("gender");
                        }
                        toPersonInfo(accountId, age, nickname, portrait, gender);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Both fields are optional and default to empty strings; getRouteBookDetail replaces an
        // empty name with a default title.
        wvjbWebView.registerHandler("goToRouteBookView", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("goToRouteBookView", data + "");
                if (null != data) {
                    String dataStr = data.toString();
                    try {
                        JSONObject dataJson = new JSONObject(dataStr);
                        String routeBookName = "";
                        String routeBookUrl = "";
                        if (dataJson.has("routeBookName")) {
                            routeBookName = dataJson.getString("routeBookName");
                        }
                        if (dataJson.has("routeBookUrl")) {
                            routeBookUrl = dataJson.getString("routeBookUrl");
                        }
                        getRouteBookDetail(routeBookName, routeBookUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The page's leader id decides in toMemberActivity which of the two member screens opens.
        wvjbWebView.registerHandler("goToMembersListView", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("goToMembersListView", data + "");
                if (null != data) {
                    String dataStr = data.toString();
                    try {
                        JSONObject dataJson = new JSONObject(dataStr);
                        long leaderId = dataJson.getLong("leaderAccountId");
                        toMemberActivity(leaderId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Opens the comment screen for a result, so that a RESULT_OK return makes the page reload
        // its comments.
        wvjbWebView.registerHandler("goToMessageListView", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("goToMessageListView", data + "");
                if (null != data) {
                    String dataStr = data.toString();
                    try {
                        JSONObject dataJson = new JSONObject(dataStr);
                        long leaderId = dataJson.getLong("leaderAccountId");
                        toCommentActivity(leaderId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Stores the share fields only when present, so btnShareClick uses the last values the
        // page reported. The leader id and status arrive as strings and are parsed here.
        wvjbWebView.registerHandler("showEditBarButton", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("showEditBarButton", data + "");
                if (null != data) {
                    String dataStr = data.toString();
                    try {

                        JSONObject dataJson = new JSONObject(dataStr);
                        String leaderAccountId = dataJson.getString("leaderAccountId");
                        String activityStatus = dataJson.getString("activityStatus");
                        if (dataJson.has("activityLogoUrl")){
                            activityLogoUrl = dataJson.getString("activityLogoUrl");
                        }
                        if (dataJson.has("activityTitle")){
                            activityTitle = dataJson.getString("activityTitle");
                        }
                        if (dataJson.has("activityDes")){
                            activityDes = dataJson.getString("activityDes");
                        }
                        if (dataJson.has("activityType")){
                            activityType = dataJson.getString("activityType");
                        }

                        isLeader = Long.parseLong(leaderAccountId) == user.getAccountid() ? true : false;
                        // Visibility changes only for EVENT_STATUS_APPLICATION or
                        // EVENT_STATUS_CLOSE; for any other status the button keeps whatever state
                        // it already had.
                        if (Integer.parseInt(activityStatus) == Event.EVENT_STATUS_APPLICATION || Integer.parseInt(activityStatus) == Event.EVENT_STATUS_CLOSE) {
                            if (isLeader) {
                                editButton.setVisibility(View.VISIBLE);
                            } else {
                                editButton.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // activityStatus 1 toasts that enrollment has ended, 2 toasts that the event has ended,
        // and any other value opens the enrollment form with the page's enrollRequires string.
        wvjbWebView.registerHandler("goToJoinView", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("goToJoinView", data + "");
                if (null != data) {
                    String dataStr = data.toString();
                    try {
                        JSONObject dataJson = new JSONObject(dataStr);
                        String enrollRequires = dataJson.getString("enrollRequires");
                        int activityStatus = dataJson.getInt("activityStatus");
                        if (activityStatus == 1) {
                            showShortToast("报名已结束");
                        } else if(activityStatus == 2) {
                            showShortToast("活动已结束");
                        } else {
                            btnEnroll(enrollRequires);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The payload is only checked for null; its content is not read before the ranking screen
        // opens.
        wvjbWebView.registerHandler("scoreShow", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("scoreShow", data + "");
                if (null != data) {
                    btnToEventResult();
                }
            }
        });

        // 取消报名
        wvjbWebView.registerHandler("cancelSign", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // memberStatus 0 and 1 only change the wording passed to cancelEnroll; any other
                // value does nothing.
                Log.e("cancelSign", data + "");
                if (null != data) {
                    String dataStr = data.toString();
                    try {
                        JSONObject dataJson = new JSONObject(dataStr);
                        int memberStatus = dataJson.getInt("memberStatus");
                        if (memberStatus == 0) {
                            cancelEnroll("撤销报名");
                        } else if ( memberStatus == 1) {
                            cancelEnroll("取消报名");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // phoneNumber is required; toShowCallPhoneDialog stores it in a field before any
        // permission request, so the permission callback can still dial it.
        wvjbWebView.registerHandler("callPhoneNumber", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("phoneNumber", data + "");
                if (null != data) {
                    String dataStr = data.toString();
                    try {
                        JSONObject dataJson = new JSONObject(dataStr);
                        String phoneNumber = dataJson.getString("phoneNumber");
                        toShowCallPhoneDialog(phoneNumber);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Opens the record screen for the given account within this event.
        wvjbWebView.registerHandler("getStreamsByActivity", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("getStreamsByActivity", data + "");
                if (null != data) {
                    String dataStr = data.toString();
                    try {
                        JSONObject dataJson = new JSONObject(dataStr);
                        long accountId = dataJson.getLong("accountId");
                        toPersonStream(accountId);
                    } catch (JSONException e) {

                    }
                }
            }
        });

    }

    /**
     * Remembers the callback and opens an openable-content picker limited to images; the answer
     * comes back under FILECHOOSER_RESULTCODE.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULTCODE);
    }

    /**
     * API 21 and later path: the image picker is wrapped in an explicit ACTION_CHOOSER with a
     * title, and the answer comes back under FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
     */
    @SuppressLint("NewApi")
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent,
                FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    /**
     * 后退
     * @param view
     */
    public void btnBack(View view) {
        String url = wvjbWebView == null ? null : wvjbWebView.getUrl();
        Log.e("Url", url + "");
        // The checks short-circuit in this order so that goback(), which splits the current URL,
        // is only reached with a non-null URL. The activity finishes on the error page, with no
        // web history, or on one of the detail pages goback() lists; otherwise it steps back
        // inside the web view.
        if (wvjbWebView == null
                || url == null
                || url.contains("error.html")
                || !wvjbWebView.canGoBack()
                || goback()) {
            finish();
        } else {
            wvjbWebView.goBack();
        }

    }

    /**
     * 编辑事件
     *
     * @param view
     */
    public void editEvent(View view) {
        // Opens the edit screen for this event; a RESULT_OK return reloads the page through
        // editRequestLoading.
        Intent intent = new Intent();
        intent.putExtra("eventId", eventId);
        intent.setClass(this, EventCreateActivity.class);
        startActivityForResult(intent, EVENT_EDIT_REQUEST_CODE);
    }

    public void btnShareClick(View view) {
        // Uses the share fields filled by the showEditBarButton handler; toShareEvent does nothing
        // until the logo and type have arrived.
        eventShare();
    }

    private void toTeamInfo(int teamId, String teamName,String teamLogo,String teamCode,String cityName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("teamId", teamId);
        // On API 19 and 20 (KITKAT and KITKAT_WATCH) the team name is sent as an empty string;
        // other versions pass the name from the page.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH){
            bundle.putString("teamName", "");
        }else {
            bundle.putString("teamName", teamName);
        }
        bundle.putString("teamCode", teamCode);
        bundle.putString("teamLogo", teamLogo);
        bundle.putString("cityName", cityName);
        intent.putExtras(bundle);
        intent.setClass(this, TeamInfoActivity.class);
        startActivity(intent);
    }

    private void toPersonInfo(long accountId, String age, String nickname,String portrait,String gender) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // The account id is passed under the key "friendId", which PersonInfoActivity reads.
        bundle.putLong("friendId", accountId);
        bundle.putString("age", age);
        bundle.putString("nickname", nickname);
        bundle.putString("portrait", portrait);
        bundle.putString("gender", gender);
        intent.putExtras(bundle);
        intent.setClass(this, PersonInfoActivity.class);
        startActivity(intent);
    }

    private void getRouteBookDetail(String routeBookName, String routeBookUrl) {
        Intent intent = new Intent();
        intent.setClass(this, RouteBookDetailActivity.class);
        // On API 19 and 20 a fixed title replaces the page's name; elsewhere an empty name becomes
        // a short default title. The route book is always opened read-only.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            intent.putExtra("routeBookName", "骑行路书");
        }else{
            intent.putExtra("routeBookName", StringUtil.isEmpty(routeBookName) ? "路书" : routeBookName);
        }
        intent.putExtra("routeBookUrl", routeBookUrl);
        intent.putExtra("isEditable", false);
        startActivity(intent);
    }

    /**
     * 我要报名
     * @param requires
     */
    private void btnEnroll(String requires) {
        // Started for a result; RESULT_OK makes eventEnrollRequest ask the page to refresh its
        // enrollment items.
        Intent intent = new Intent();
        intent.putExtra("activityId", eventId);
        intent.putExtra("requires", requires);
        intent.setClass(this, EventEnrollActivity.class);
        startActivityForResult(intent, EVENTENROLL_REQUEST_CODE);
    }

    /**
     * 成绩排名
     */
    private void btnToEventResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // type 200, the event id and the event name are handed to the ranking screen as they are.
        bundle.putInt("type", 200);
        bundle.putInt("id", eventId);
        bundle.putString("name", eventName);
        intent.putExtras(bundle);
        intent.setClass(this, RankDetailActivity.class);
        startActivity(intent);
    }

    private void toCommentActivity(long leaderId) {
        Intent intent = new Intent(this, ActivityCommentActivity.class);
        intent.putExtra("leaderId", leaderId);
        intent.putExtra("activityId", eventId);
        startActivityForResult(intent, EVENT_COMMENT_REQUEST);
    }

    private void toMemberActivity(long leaderId) {
        // Recomputes isLeader from the leader id the page sent. The leader gets
        // EventMemberActivity and everyone else gets EventMemberSimpleActivity, both keyed by
        // eventId.
        isLeader = leaderId == user.getAccountid() ? true : false;
        if (isLeader) {
            Intent intent = new Intent();
            intent.putExtra("eventId", eventId);
            intent.setClass(this, EventMemberActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("eventId", eventId);
            intent.setClass(this, EventMemberSimpleActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Holds the last number requested, because onRequestPermissionsResult cannot receive it any
     * other way.
     */
    String phoneNumber = null;
    private void toShowCallPhoneDialog(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
        //sdk23 就用这个方法了
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toCallPhone(phoneNumber);
        } else {
            @SuppressWarnings("deprecation")
            CustomAlertDialog dialog = new CustomAlertDialog(this)
                    .builder()
                    .setTitle("确定要拨打电话吗？")
                    .setMsg("电话号码：" + phoneNumber)
                    .setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A SecurityException from starting the call is caught, so the dialog
                            // closes without dialing.
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + phoneNumber));
                                startActivity(intent);
                            } catch (SecurityException e) {
                            }

                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
            dialog.show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void toCallPhone(String phone) {
        // When the permission is missing, only the request is made and no dialog appears here;
        // onRequestPermissionsResult then builds the dialog from the phoneNumber field.
        int MyPermission =checkSelfPermission(Manifest.permission.CALL_PHONE);
        if(MyPermission != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},CALLPHONEREQUESTCODE);
        }else {
            CustomAlertDialog dialog = new CustomAlertDialog(this)
                    .builder()
                    .setTitle("确定要拨打电话吗？")
                    .setMsg("电话号码：" + phone)
                    .setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + phone));
                                startActivity(intent);
                            } catch (SecurityException e){}
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            return;
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case CALLPHONEREQUESTCODE:
                // An empty grantResults array, as happens when the request is interrupted, is
                // treated like a denial: the user sees a dialog that opens the system
                // application-management settings.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    CustomAlertDialog dialog = new CustomAlertDialog(EventWebViewActvity.this)
                            .builder()
                            .setTitle("确定要拨打电话吗？")
                            .setMsg("电话号码：" + phoneNumber)
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_CALL,
                                                Uri.parse("tel:" + phoneNumber));
                                        startActivity(intent);
                                    } catch (SecurityException e) {
                                    }

                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    return;
                                }
                            });
                    dialog.show();
                }else {
                    CustomAlertDialog dialog = new CustomAlertDialog(EventWebViewActvity.this)
                            .builder().setTitle("拨打电话权限被禁止").setMsg("请在应用管理中打开【骑行伙伴】的拨打电话权限，以保证【骑行伙伴】能够正常运行。")
                            .setNegativeButton("去设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                    startActivity(intent);
                                }
                            });
                    dialog.show();
                    return;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String url = wvjbWebView == null ? null : wvjbWebView.getUrl();
        Log.e("Url", url + "");
        // 判断是否需要返回
        boolean isHandled = false;
        // Mirrors btnBack: the back key steps back inside the web view only when all these
        // conditions hold. Any other key, and back on the error page, on a listed detail page or
        // with no history, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && wvjbWebView != null
                && url != null
                && !url.contains("error.html")
                && wvjbWebView.canGoBack()
                && !goback()) {
            wvjbWebView.goBack();
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;

    }

    /**
     * 当前地址为活动或赛事详情下的页面时返回true，此时不再在webview内后退
     */
    private boolean goback() {
        // Takes the fragment after the first '#' of the current URL and compares it exactly. For
        // example ".../activities/7#/activity/activity-detail" gives "/activity/activity-detail",
        // which returns true, while a fragment carrying extra query text after the path returns
        // false. The caller must ensure the URL is non-null.
        boolean isGoback = false;
        String s_url = wvjbWebView.getUrl();
        String[] strings_url = s_url.split("#");
        if (strings_url != null && strings_url.length > 1) {
            String path = strings_url[1];
            if (path.equals("/competition/competition-detail")
                    || path.equals("/competition/competition-enrollTable")
                    || path.equals("/competition/competition-comments")
                    || path.equals("/activity/activity-comments")
                    || path.equals("/activity/activity-detail")
                    || path.equals("/activity/activity-enrollTable")) {
                isGoback = true;
            }
        }
        return isGoback;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on resultCode first: only RESULT_OK reaches the per-request handling, and
        // any other result only answers a pending file-chooser callback.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case EVENTENROLL_REQUEST_CODE: //报名
                        eventEnrollRequest();
                        break;
                    case EVENT_EDIT_REQUEST_CODE: //编辑
                        editRequestLoading();
                        break;
                    case EVENT_COMMENT_REQUEST: //留言
                        eventCommentRequest();
                        break;
                    case FILECHOOSER_RESULTCODE: {
                        // A null data intent yields a null Uri, which still answers and clears the
                        // callback.
                        if (null == mUploadMessage)
                            return;
                        Uri result = (null == data || resultCode != RESULT_OK) ? null
                                : data.getData();
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                    break;
                    case FILECHOOSER_RESULTCODE_FOR_ANDROID_5: {
                        if (null == mUploadMessageForAndroid5)
                            return;
                        Uri result = (null == data || resultCode != RESULT_OK) ? null
                                : data.getData();
                        // The array callback gets a one-element array for a picked image and an
                        // empty array when no Uri came back.
                        if (result != null) {
                            Uri[] results = new Uri[]{result};
                            mUploadMessageForAndroid5.onReceiveValue(results);
                        } else {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                        }
                        mUploadMessageForAndroid5 = null;
                    }
                    break;
                    default:
                        break;
                }
                break;
            default:
                // A cancelled chooser is answered with null and the field is cleared, so the
                // page's file input is released and the next chooser can register a callback.
                if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5 && mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                    mUploadMessageForAndroid5 = null;
                }
                break;
        }
    }

    /**
     * Share data taken from the showEditBarButton payload; these stay empty strings until the page
     * sends them.
     */
    private String activityLogoUrl = "";
    private String activityTitle = "";
    private String activityDes = "";
    private String activityType = "";

    private void eventShare() {
        toShareEvent(activityLogoUrl,activityTitle,activityDes,activityType);
    }

    /**
     * 报名
     */
    private void eventEnrollRequest() {
        // Builds the JSON by hand with the id quoted as a string, for example {"activityId": "7"
        // }; the page's getEnrollItems handler refreshes its data, and its reply is ignored.
        String data = "{\"activityId\": \"" + eventId + "\" }";
        wvjbWebView.callHandler("getEnrollItems", data, new WVJBWebView.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {

            }
        });
    }

    /**
     * 评论
     */
    private void eventCommentRequest() {
        // Same payload form as eventEnrollRequest, sent to the page's getCommentItems handler
        // after a comment screen returns RESULT_OK.
        String data = "{\"activityId\": \"" + eventId + "\" }";
        wvjbWebView.callHandler("getCommentItems", data, new WVJBWebView.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {

            }
        });
    }

    private void toShareEvent(String activityLogoUrl, String activityTitle, String activityDes,String activityType) {
        // Nothing is shared while the logo or type is empty. Type "1" builds a public competitions
        // link and any other type a public activities link, both ending in the event id.
        if ( !StringUtil.isEmpty(activityLogoUrl)
                && !StringUtil.isEmpty(activityType)){
            Intent intent = new Intent();
            intent.putExtra("type", 3);
            if ("1".equals(activityType)){
                intent.putExtra("gameUrl",
                        "http://www.ridepal.example/public/competitions/"
                                + eventId);
            }else {
                intent.putExtra("gameUrl",
                        "http://www.ridepal.example/public/activities/"
                                + eventId);
            }
            // On API 19 and 20 a fixed name chosen by type and an empty description replace the
            // page's title and description.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                if ("1".equals(activityType)){
                    intent.putExtra("gameName", "骑行伙伴精彩赛事");
                }else {
                    intent.putExtra("gameName", "活动");
                }
                intent.putExtra("gameDescription", "");
            }else {
                intent.putExtra("gameName", activityTitle);
                intent.putExtra("gameDescription", activityDes);
            }

            intent.putExtra("picUrl", activityLogoUrl);
            intent.setClass(this, ShareUrlActivity.class);
            startActivity(intent);
            // The share screen slides in from the bottom using the push_bottom animations.
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }
    /**
     * 编辑请求
     */
    private void editRequestLoading() {

        // A full reload, so the page shows the edited event.
        wvjbWebView.reload();
    }

    /**
     * 取消报名
     */
    private void cancelEnroll(final String title) {
        // The dialog cannot be dismissed by tapping outside. Confirming shows a loading dialog and
        // calls removeActivity; EventHandler later closes the loading dialog and reports the
        // outcome to the page.
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
                .setMessage("确定要" + title + "吗?").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        showCustomLoadingDialog(title + "...");
                        eventService.removeActivity(eventId);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * 取消报名回调发送给H5
     */
    private void toCancelSignCallBack(int status) {
        JSONObject dataJson = new JSONObject();
        try {
            // The status is sent as a string, "1" for success or "0" otherwise, for example
            // {"status":"1"}.
            dataJson.put("status", status + "");
        } catch (JSONException e) {

        }
        Log.e("cancelSignCallBack", dataJson.toString());
        wvjbWebView.callHandler("cancelSignCallBack", dataJson.toString(), new WVJBWebView.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                Log.e("cancelSignCallBack", data + "");
            }
        });
    }

    private void toPersonStream(long accountId) {
        // Passes the event id and the chosen account id to the record screen.
        Intent intent = new Intent(EventWebViewActvity.this, EventRecordActivity.class);
        intent.putExtra("activityId", eventId);
        intent.putExtra("accountId", accountId);

        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the web view, so its page is paused and resumed
        // together with the screen.
        wvjbWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvjbWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (wvjbWebView != null) {
            // Teardown order: blank the page, drop its history, detach it from rootLayout, then
            // destroy it. Setting the field to null afterwards makes the null checks in btnBack
            // and onKeyDown hold.
            wvjbWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wvjbWebView.clearHistory();
            rootLayout.removeView(wvjbWebView);
            wvjbWebView.destroy();
            wvjbWebView = null;
        }
        // The input-method leak fix runs before super.onDestroy, while the activity is still in a
        // valid state.
        FixInputMethodManagerLeakUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    /**
     * webview设置的客户端
     */
    private class CustomWebViewClient extends WVJBWebViewClient {

        /**
         * The bridge base client needs the web view in order to intercept bridge messages. The
         * overrides below call super so that handling is kept.
         */
        private CustomWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("url", url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns image loading on after a page finishes, which only changes anything on the
            // below-API-19 path set in initWebSet.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view,
                                    WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures replace the page with the bundled error.html. Failed images
            // or scripts leave the page as it is, and on the error page back closes the activity.
            if (request.isForMainFrame()) {
                view.loadUrl("file:///android_asset/error.html");
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    }

    /**
     * 设置chromeClient
     */
    private class CustomWebChromeClient extends WebChromeClient {

        /**
         * The three openFileChooser forms are not part of the public WebChromeClient API; older
         * WebView versions call them by these signatures. onShowFileChooser serves API 21 and
         * later.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> uploadMsg,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells WebView that the callback is now owned here and must be
            // answered, which onActivityResult does for both a pick and a cancel.
            openFileChooserImplForAndroid5(uploadMsg);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mBar.setProgress(newProgress);
            // At 100 the bar hides; any lower value makes it visible again, so each later
            // navigation shows progress too.
            if (newProgress == 100) {
                mBar.setVisibility(View.GONE);
            } else {
                if (mBar.getVisibility() == View.GONE) {
                    mBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Created during construction so that initWebSet can hand it to EventServiceImpl.
     */
    private final EventHandler eventHandler = new EventHandler(this);


    /**
     * Static and holding only a weak reference, so queued service replies do not keep a destroyed
     * activity alive; a reply that arrives after the activity is collected is dropped.
     */
    private static final class EventHandler extends Handler {

        private final WeakReference<EventWebViewActvity> mActivity;

        public EventHandler(EventWebViewActvity activity) {
            mActivity = new WeakReference<EventWebViewActvity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EventWebViewActvity activity = mActivity.get();
            if (activity != null) {
                // The loading dialog from cancelEnroll closes on every reply, including failures.
                activity.closeCustomLoadingDialog();
                if (msg.obj == null) {
                    // A null message object is treated as a network failure and only toasts.
                    Toast.makeText(activity, R.string.net_connect_error, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    String ret = (String) msg.obj;


                    try {
                        JSONObject json = new JSONObject(ret);
                        String status = json.getString("status");
                        // The reply JSON must carry "status" and "func"; only "removeActivity" is
                        // acted on. "ok" reports 1 to the page and any other status reports 0,
                        // while unparsable replies are swallowed by the catch.
                        String func = json.getString("func");

                        if ("removeActivity".equals(func)) {  // 取消报名

                            if ("ok".equals(status)) {

                                activity.toCancelSignCallBack(1);

                            } else {

                                activity.toCancelSignCallBack(0);

                            }

                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

}
