/*
 * Runs the home screen's logic. View actions call this presenter, which sends requests through
 * user, message, mall and medal services. PresenterHandler hands each JSON reply to callBack,
 * which branches on the reply's function name and updates the view. A chain tracked by
 * currentMethod and advanced in doNextTask fetches user info, banners, unread messages, update
 * info and commodity tags in that order. The presenter also binds the Bluetooth device services,
 * polls the device to build a live-ride share link, runs a promotion web dialog and preloads medal
 * images before grant screens.
 */
package com.mibelix.ibike.presenter.main.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.main.home.HomeContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.main.home.HomeModel;
import com.mibelix.ibike.module.certification.BindPhoneActivity;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.bean.TrainCourseUpload;
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXConnector;
import com.mibelix.ibike.module.device.inbike.ScanInBikeActivity;
import com.mibelix.ibike.module.device.inbike.SyncRecordActivity2;
import com.mibelix.ibike.module.device.inbike.bb16.BB16SyncRecordActivity;
import com.mibelix.ibike.module.device.inbike.bb50.record.BB50SyncRecordActivity;
import com.mibelix.ibike.module.device.inbike.bbx.BBXSyncRecordActivity;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.bindinbike.BB20SyncRecordActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.Bind10SService;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeHomeActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeSyncRecordActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeConnectInterface;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeConnectReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreePresenterReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeReceiverInterface;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.level.view.LevelActivity;
import com.mibelix.ibike.module.honor.medal.helper.RequestMedalUtil;
import com.mibelix.ibike.module.honor.medal.listener.MedalSyncListener;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.honor.medal.view.MedalActivity;
import com.mibelix.ibike.module.honor.medal.view.UserMedalActivity;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.main.bean.AppBanner;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.main.bean.MoreEvent;
import com.mibelix.ibike.module.main.bean.Recommend;
import com.mibelix.ibike.module.mall.MallCommodityDetailActivity;
import com.mibelix.ibike.module.mall.MallCommodityListActivity;
import com.mibelix.ibike.module.mall.bean.CommodityTag;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.message.GroupChatActivity;
import com.mibelix.ibike.module.message.MessageActivity;
import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.module.message.bean.MessageType;
import com.mibelix.ibike.module.ride.RideKeepLiveSettingActivity;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.route.RecommendRouteActivity;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.scan.ScanCodeActivity;
import com.mibelix.ibike.module.segment.activity.SegmentInfoActivity;
import com.mibelix.ibike.module.segment.activity.SegmentListActivity;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.module.stream.journal.JournalCreateActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.journal.JournalListActivity;
import com.mibelix.ibike.module.stream.kudo.KudosActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.stream.record.rank.RecordRankActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordFriendActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordPersonActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.user.SearchUserActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCropEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.service.CreditMallService;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.IPermissionCallBack;
import com.mibelix.ibike.util.LocalNotificationHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.RecordUploader;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.SystemMsgAlertDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter is a single instance because the constructor is private and newInstance hands out
 * mInstance. The handler is built in the constructor with the no-argument Handler constructor, so
 * it uses the looper of the thread that first calls newInstance. Service replies posted to that
 * handler are processed on that thread. Most fields are request-chain flags, cached lists for
 * click handling, device service bindings, or counters and disposables for the live-share polling.
 */
public class HomePresenter extends HomeContract.AbstractHomePresenter {
    private static final String TAG = "HomePresenter";

    /**
     * Fetched lazily in isGpsEnable the first time the weather logic needs to know whether GPS is
     * on.
     */
    private LocationManager locationManager;

    /**
     * Becomes true when the BLE device service binder arrives in the connection below, and false
     * again when that service disconnects.
     */
    private boolean isBound;
    private BikeBleDeviceService myService;
    private Bind10SService bind10sService;

    public static final int REQUEST_CODE_SCAN_ONE = 999;

    /**
     * Function names compared with the "func" (or "funcName") field of each reply in callBack.
     * GET_USER_INFO, GET_BANNERS, GET_UN_READ_MESSAGE_SIMPLE and GET_USER_UPDATE_INFO are also
     * stored in currentMethod so that doNextTask knows which step of the request chain just
     * finished.
     */
    private static final String GET_USER_INFO = "getUserInfo";
    private static final String GET_BANNERS = "getBanners";
    private static final String GET_RECOMMENDS = "getRecommends";
    private static final String GET_LEVEL_HISTORY = "getLevelHistory";
    private static final String GET_UN_READ_MESSAGE_SIMPLE = "getUnreadMessageSimple";
    private static final String READ_LAST_SYSTEM_MESSAGE = "readLastSystemMessage";
    private static final String GET_USER_UPDATE_INFO = "getUserUpdateInfo";
    private static final String GET_COMMODITY_TAGS = "getCommodityTags";
    private static final String GET_POPUP_BOX = "getPopupbox";
    private static final String REQUEST_NEW_LEVEL = "requestNewLevel";
    private static final String UPDATE_HEAD_PICTURE = "updateHeadPicture";

    /**
     * Action names from a LinkParam, matched case-insensitively in onLinkParamClick.
     * showSystemMessage matches PARAM_URL, PARAM_COMMODITY, PARAM_ROUTE_BOOK and PARAM_ROUTE
     * exactly against the type key of a system-message parameter.
     */
    private static final String PARAM_URL = "url";
    private static final String PARAM_WEB_VIEW = "webview";
    private static final String PARAM_WEB_VIEW_IN_SIDE = "webview-inside";
    private static final String PARAM_ACTIVITY = "activity";
    private static final String PARAM_ROUTE = "route";
    private static final String PARAM_COMMODITY = "commodity";
    private static final String PARAM_TEAM = "team";
    private static final String PARAM_JOURNAL = "journal";
    private static final String PARAM_SEGMENT = "segment";
    private static final String PARAM_ROUTE_BOOK = "routeBook";
    private static final String PARAM_STREAM = "stream";
    private static final String PARAM_MESSAGE = "message";
    private static final String PARAM_RECORD = "record";

    /**
     * Used only as a system-message parameter type, where its value carries an event id and a
     * second part separated by a vertical bar.
     */
    private static final String PARAM_EVENT = "event";

    /**
     * Filled by showSystemMessage while it parses the message parameters, then read by the
     * dialog's positive button. Because they are fields, a value parsed for an earlier message
     * stays in place until a later message overwrites it.
     */
    private String imagePath = "";
    private String msgTypeName = "";
    private String paramData1 = "";
    private String paramData2 = "";

    /**
     * The shared instance. PresenterHandler reads this field to route replies, and onDestroy sets
     * it to null so replies arriving afterwards are dropped and the next newInstance call builds a
     * fresh presenter.
     */
    private static HomePresenter mInstance;

    /**
     * Makes banners load only after the first user-info reply. Later user-info refreshes leave the
     * banners alone.
     */
    private boolean isFirstGet = true;
    /**
     * Set by onPause and cleared by onResume. goToGetWeatherInfo skips the device weather request
     * while the screen is paused.
     */
    private boolean isPause = false;
    /**
     * Set by HomeEvent type 4 and consumed in onResume, which then refreshes user info once and
     * clears the flag.
     */
    private boolean updateUserInfo = false;


    /**
     * Tells doNextTask whether the unread-message request came from an incoming message. In that
     * case the chain stops there instead of going on to update info.
     */
    private boolean isReceiverMessage = false;

    /**
     * banners holds the parsed banner objects and bannerArray holds their image URLs in the same
     * order. A position the view reports from the image list can therefore index banners directly
     * in onBannerClick.
     */
    private List<AppBanner> banners = new ArrayList<>();
    private List<String> bannerArray = new ArrayList<>();

    /**
     * Looked up by position in onRecommendClick to find the link for the clicked recommendation.
     */
    private List<Recommend> recommends = new ArrayList<>();

    /**
     * Receives every service reply for this presenter and also runs delayed and posted work.
     * onDestroy clears its queue and sets it to null.
     */
    private PresenterHandler handler;

    /**
     * Created lazily in uploadRecord together with its listener, and released in onDestroy.
     */
    private RecordUploader recordUploader;

    /**
     * Single-thread timer used by goToGrantActivity as the fallback that opens the grant screen if
     * the medal image preload has not finished. Each call replaces this field with a new executor.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Commodity tags from the last tags reply. The first entry is a synthetic "all" tag with id 0.
     * The list is passed to the mall list screen.
     */
    private ArrayList<CommodityTag> tagLists = new ArrayList<>();

    /**
     * Limits the phone-binding check to the first user-info reply after the flag was last set
     * through setFirstVisible.
     */
    private boolean isFirstVisible = true;
    /**
     * Parent layout and bridge web view of the promotion dialog. Both are kept so the web view can
     * be detached and destroyed when the dialog closes.
     */
    private LinearLayout parentLayout;
    private WVJBWebView wvjbWebView;

    /**
     * Lazily created service and current user shared by the device and live-share code paths.
     * Several methods create them only if they are still null, so the user is read once and then
     * reused.
     */
    private UserService userService;
    private IDeviceThreeService deviceThreeService;
    private User user;
    /**
     * Broadcast receivers for device connection changes and device data. They are registered once
     * in initReceiver and unregistered in onDestroy.
     */
    private DeviceThreeConnectReceiver connectReceiver;
    private DeviceThreePresenterReceiver presenterReceiver;
    private DeviceThreeConnect deviceThreeConnect;
    /**
     * Records whether bindService for the device service returned true. onDestroy unbinds only
     * when this is set.
     */
    private boolean isDeviceThreeBound = false;


    /**
     * Connection for the BLE device service. It keeps the binder's service object and the bound
     * flag up to date.
     */
    private ServiceConnection connection = new ServiceConnection() {

        // 当绑定建立成功时回调
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.e(TAG, "service:" + String.valueOf(service.getClass()));
            // 获得 Binder 对象
            BikeBleDeviceService.BikeBleDeviceBinder binder = (BikeBleDeviceService.BikeBleDeviceBinder) service;
            // The cast works because this connection is used with a service that returns
            // BikeBleDeviceService's own binder type. Any other binder would throw
            // ClassCastException here.
            myService = binder.getService();
            isBound = true;
            if (myService.getBleConnector() instanceof BBXConnector) {
                LogUtil.e(TAG, "BaseConnector is BBXConnector");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBound = false;
        }
    };


    /**
     * Promotion dialog. It is reused while it exists, and set to null by closePostActionDialog and
     * onWebViewError so the next showAlertAdDialog builds a new one.
     */
    private Dialog dialog;
    /**
     * Rx subscription that polls the device for live track data in goToShareRunningTrack.
     * getSharingTrackInfoTimes counts its ticks.
     */
    private Disposable getSharingTrackInfoDisposable;
    /**
     * Channel key sent with the share-link request. It is saved to preferences only after the
     * server returns a non-empty URL.
     */
    private String personKey;

    /**
     * Share URL remembered by goToShareRunningTrack, so that readLiveTrack can open the share
     * screen with it later.
     */
    private String shareLivePath;

    /**
     * Rx subscription that polls for the device start time before requesting a share link.
     * getLocationSharingLinkTimes counts its ticks.
     */
    private Disposable getLocationSharingLinkDisposable;

    /**
     * Tick counters for the two polling loops. Both are reset to 0 by their dispose methods, so
     * every new poll starts counting from zero.
     */
    private int getSharingTrackInfoTimes = 0;
    private int getLocationSharingLinkTimes = 0;
    private DeviceThreeReceiverInterface receiverInterface;
    private DeviceThreeConnectInterface connectInterface;
    /**
     * Text passed to the share screen. It is set per device type in shareLiveTrackInfo, or built
     * from ride data by setShareDescribe.
     */
    private String shareDescribe;


    /**
     * Listener given to the record uploader. It reports progress as toasts, checks medals after
     * each successful upload and refreshes user info at the end.
     */
    private RecordUploadListener uploadListener = new RecordUploadListener() {

        @Override
        public void uploadingSuccess(String recordKey, RecordUploadResult result) {
            if (mIView != null) {
                mIView.showToast("自动上传骑行记录" + recordKey + "成功");
            }
            if (userManager != null) {
                // Looks the record file up through userManager by record key and reads it back, so
                // the medal check can combine the server's record id with the local ride data.
                // Nothing runs here when initData was never called.
                Record record = SportRecord.readRecordFromFile(userManager.getRecord(recordKey).getRecordFileName(), false);
                RequestMedalUtil requestMedal = new RequestMedalUtil(IBikeApp.getInstance(), result.getRecordId(), record);
                requestMedal.toCheckGetMedalNew();
            }
        }

        @Override
        public void uploadingFailed(String recordKey, String failedChannel, String reason) {
            if (mIView != null) {
                mIView.showToast("自动上传骑行记录" + recordKey + "失败:" + reason);
            }
        }

        @Override
        public void uploadingBegin(String recordKey) {
            if (mIView != null) {
                mIView.showToast("自动上传骑行记录" + recordKey);
            }
        }

        @Override
        public void uploadingFinished(int successCount) {
            // Refreshes user info only when at least one record uploaded. Posting to the handler
            // runs the view call on the handler's looper.
            if (successCount > 0) {
                handler.post(() -> mIView.getUserInfo());
            }
        }
    };
    /**
     * Set through initData. uploadRecord and the upload listener read records and course uploads
     * from it.
     */
    private UserManager userManager;
    /**
     * showNotStartTip is set when the device reports that recording has not started, and HomeEvent
     * type 16 shows the tip once. isReadStartTime marks that a start time arrived, so the share
     * screen can open without polling the live track.
     */
    private boolean showNotStartTip = false;
    private boolean isReadStartTime = false;

    /**
     * Image URL that goToGrantActivity preloads and later passes to the grant screen. For
     * multi-icon grants it holds the first icon URL.
     */
    private String loadingUrl;
    /**
     * Connection object for the BB10S service. It is created lazily in bindBB10SService and reused
     * by onCreateBB10S.
     */
    Bind10sConnect bind10sConnect;

    /**
     * Callback object given to the BB10S service when the binding completes. It is created by
     * initInter.
     */
    private Bind10SService.BB10SInterface bb10SInterface;

    /**
     * Handles every reply the handler receives. When the view is gone the reply is dropped and the
     * chain stops. An empty or null reply still advances the chain. Otherwise the JSON is parsed
     * and the branch is chosen by "func", falling back to "funcName". The finally block calls
     * doNextTask, so the chain advances even after a non-ok status, an early return or a parsing
     * exception.
     */
    private void callBack(Object obj) {
        if (mIView == null) {
            return;
        }
        if (obj == null) {
            doNextTask();
            return;
        }
        // The cast assumes every service that posts to this handler puts a String in msg.obj. Any
        // other type throws here, before the try block, so the chain does not advance.
        String result = (String) obj;
        if (StringUtil.isEmpty(result)) {
            doNextTask();
            return;
        }
        LogUtil.e(TAG, result);
        // Hides any loading dialog before parsing, whichever request this reply belongs to.
        mIView.hideCustomDialog();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String func;
            if (jsonObject.has("func")) {
                func = jsonObject.getString("func");
            } else {
                // Some replies name their function under "funcName" instead of "func". When
                // neither key exists, func is null and no branch below matches.
                func = jsonObject.has("funcName") ? jsonObject.getString("funcName") : null;
            }
            // A failed status returns early. The user only gets a message for a failed share-link
            // request. The finally block still moves the chain on.
            if (!"ok".equals(status)) {
                if ("getLocationSharingLink".equals(func)) {
                    mIView.showToast("获取链接失败");
                }
                return;
            }
            if (GET_USER_INFO.equals(func)) {
                JSONObject userInfo = jsonObject.getJSONObject("userInfo");

                // Strips the brackets around the id. For example "[123]" becomes "123", and "[]"
                // becomes an empty string.
                String topStreamId = userInfo.getString("topStreamId");
                topStreamId = topStreamId.replace("[", "");
                topStreamId = topStreamId.replace("]", "");

                // Saves the top stream id only when none is stored yet, so a value saved earlier
                // wins over later replies.
                if (StringUtil.isEmpty(ShareUtils.getTopStreamId(IBikeApp.getContext()))) {
                    ShareUtils.saveTopStreamId(IBikeApp.getContext(), topStreamId);
                }

                SportInfo sportInfo = SportInfo.parseFromJSON(userInfo);
                User user = new User(userInfo);
                mIView.updateUserInfo(user, sportInfo);
                // Event type 321 carries the follow and friend counts to other screens. The two
                // string events ask the personal and friends stream lists to reload.
                Map<String, Integer> map = new HashMap<>();
                map.put("followCount", user.getFollowCount());
                map.put("friendCount", user.getFriendCount());
                MoreEvent moreEvent = new MoreEvent();
                moreEvent.setType(321);
                moreEvent.setEventMap(map);
                EventBus.getDefault().post(moreEvent);
                EventBus.getDefault().post("updateMyStream");
                EventBus.getDefault().post("updateFriendStream");
                String isUserIdResetEnable = userInfo.getString("isUserIdResetEnable");
                String userId = userInfo.getString("userId");
                // Level defaults to 0 when the reply has no "level" key.
                int level = userInfo.has("level") ? userInfo.getInt("level") : 0;
                mIView.updateUserLevel(isUserIdResetEnable, userId, level);
                RequestMedalUtil requestMedalUtil = new RequestMedalUtil(IBikeApp.getContext());
                requestMedalUtil.checkAchieveMedal(sportInfo);
                // Runs the phone-binding check once per visible session, then turns it off until
                // setFirstVisible sets the flag again.
                if (isFirstVisible) {
                    mIView.checkPhoneNumber();
                    isFirstVisible = false;
                }
                // Fetches sport info after every user-info reply. That reply is handled in the
                // "getMySportInfo" branch below, where it stores the FTP value.
                getSportInfo();
            } else if (GET_BANNERS.equals(func)) {
                // Rebuilds both banner lists from scratch so stale entries never stay behind.
                // bannerArray is filled from banners afterwards to keep the two lists
                // index-aligned.
                banners.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("banners");
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    banners.add(AppBanner.jsonToAppBanner(jsonArray.getJSONObject(i)));
                }
                bannerArray.clear();
                for (int i = 0; i < banners.size(); i++) {
                    AppBanner banner = banners.get(i);
                    bannerArray.add(banner.getBannerImage());
                }
                mIView.initHomeBanner();
                mIView.showHomeBanner(bannerArray);
            } else if (GET_USER_UPDATE_INFO.equals(func)) {
                JSONObject lastUpdateInfo = jsonObject.getJSONObject("lastUpdateInfo");
                String lastCommodityTime = lastUpdateInfo.getString("lastCommodityTime");
                String lastFriendStream = lastUpdateInfo.getString("lastFriendStream");
                mIView.updateUserScanInfo(lastCommodityTime, lastFriendStream);
            } else if (GET_UN_READ_MESSAGE_SIMPLE.equals(func)) {
                // The count is skipped when the key is missing or holds the text "null". For
                // example 5 gives " 5 ", 150 gives "99+", and 0 or a negative number gives an
                // empty badge text while the count itself is still passed to the view.
                if (jsonObject.has("messageNumber") && !"null".equals(jsonObject.getString("messageNumber"))) {
                    int messageNumber = jsonObject.getInt("messageNumber");
                    String messageNotifyCount = "";
                    if (messageNumber > 0 && messageNumber <= 99) {
                        messageNotifyCount = " " + messageNumber + " ";
                    } else if (messageNumber > 99) {
                        messageNotifyCount = "99+";
                    }
                    mIView.showMessageView(messageNumber, messageNotifyCount);
                }
                String lastSystemMessage = "";
                String lastSystemMessageParam = "";
                // Reads the message parameters only when a last system message exists. When both
                // strings end up empty, no dialog is shown.
                if (jsonObject.has("lastSystemMessage")) {
                    lastSystemMessage = jsonObject.getString("lastSystemMessage");
                    lastSystemMessageParam = jsonObject.getString("lastSystemMessageParam");
                }
                if (StringUtil.isEmpty(lastSystemMessage) && StringUtil.isEmpty(lastSystemMessageParam)) {
                    return;
                }
                mIView.showSystemMessage(lastSystemMessage, lastSystemMessageParam);
            } else if (READ_LAST_SYSTEM_MESSAGE.equals(func)) {
                LogUtil.e(TAG, "readLastSystemMessage success");
            } else if (GET_COMMODITY_TAGS.equals(func)) {
                tagLists.clear();

                // The synthetic first tag with id 0 lets the mall list offer an unfiltered view
                // before the server's tags.
                CommodityTag allTag = new CommodityTag();
                allTag.setTagId(0);
                allTag.setTagName("全部");
                tagLists.add(allTag);

                JSONArray tags = jsonObject.getJSONArray("commodityTags");
                for (int i = 0; i < tags.length(); i++) {
                    JSONObject tagJson = tags.getJSONObject(i);
                    CommodityTag tag = CommodityTag.parseGetTag(tagJson);
                    tagLists.add(tag);
                }
            } else if (REQUEST_NEW_LEVEL.equals(func)) {
                LogUtil.e(TAG, "升级成功，跳转到升级授予页面");
                // The reply's level is shown on the grant screen. The first argument, 2, is passed
                // through to the view as it stands.
                int level = jsonObject.getInt("level");
                mIView.goToGrantLevelActivity(2, level);
            } else if (GET_LEVEL_HISTORY.equals(func)) {
                // The raw level-history reply is cached under "levelHistory" for the medal
                // screens.
                HttpCache.saveMedalsUrlCache(result, "levelHistory");
            } else if (UPDATE_HEAD_PICTURE.equals(func)) {
                // A new head picture was saved on the server, so user info is reloaded to show it.
                mIView.getUserInfo();
            } else if ("getCanDistributedBeansOfAccount".equalsIgnoreCase(func)) {
                // The bean count arrives as a string. A value that is not a number counts the same
                // as zero, so the view gets false.
                String canDistributedBeans = jsonObject.getString("canDistributedBeans");
                try {
                    int number = Integer.parseInt(canDistributedBeans);
                    if (number > 0) {
                        mIView.getBlackBeansFound(true);
                    } else {
                        mIView.getBlackBeansFound(false);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    mIView.getBlackBeansFound(false);
                }
            } else if ("getLocationSharingLink".equals(func)) {
                // A non-empty link is saved together with the personKey used in the request. The
                // live badge is then shown, the device gets the key if it is a BB570, and the
                // share flow starts.
                String url = jsonObject.getString("url");
                if (!StringUtil.isEmpty(url)) {
                    ShareUtils.saveShareRidingTrack(IBikeApp.getContext(), url);
                    ShareUtils.saveSharePersonKey(IBikeApp.getContext(), personKey);
                    mIView.showLiveView();

                    if (judgeIs570orbb10s("BB570")) {
                        setPersonTrackInfo(personKey);
                    }

                    goToShareRunningTrack(url);
                } else {
                    mIView.showToast("获取链接失败");
                }
            } else if ("cleanUserLocation".equals(func)) {
                mIView.showSnackBar("已停止骑行直播");
            } else if (GET_POPUP_BOX.equals(func)) {
                // A promotion shows only when it has a URL and its id is not in the saved comma
                // list of promotions already shown. For example, with a saved "12,34," and
                // popupboxId 34 the branch returns without showing anything; finally still runs
                // doNextTask.
                JSONObject popupbox = jsonObject.getJSONObject("popupbox");
                if (popupbox.has("popupboxUrl")) {
                    long promotionId = popupbox.getInt("popupboxId");
                    String singleNotice = ShareUtils.getHomePromotionNotice(IBikeApp.getContext());
                    if (!StringUtil.isEmpty(singleNotice)) {
                        String[] strings = singleNotice.split(",");
                        // The ids are scanned from the end because showAlertAdDialog appends each
                        // new id, so recent promotions are found first.
                        for (int i = strings.length - 1; i >= 0; i--) {
                            String id = strings[i];
                            if (String.valueOf(promotionId).equals(id)) {
                                return;
                            }
                        }
                        String popupboxUrl = popupbox.getString("popupboxUrl");
                        mIView.showPromotionNotice(promotionId, popupboxUrl);
                    } else {
                        String popupboxUrl = popupbox.getString("popupboxUrl");
                        mIView.showPromotionNotice(promotionId, popupboxUrl);
                    }
                }
            } else if ("checkDomainForBlackbird".equals(func)) {
                // Stores the working domains and their expiry in the shared site helper and marks
                // it as initialised. Later URLs built through BikeWebSiteHelper use these domains.
                String picsSite = jsonObject.getString("imageDomain");
                String eSite = jsonObject.getString("easysaleDomain");
                String clientSite = jsonObject.getString("clientDomain");
                String webSite = jsonObject.getString("webDomain");
                long timeExpire = jsonObject.getLong("expireTimestamp");
                BikeWebSiteHelper.getInstance().setNeedInit(false);
                BikeWebSiteHelper.getInstance().setBikeClientWebSite(clientSite);
                BikeWebSiteHelper.getInstance().setBikeEasySaleWebSite(eSite);
                BikeWebSiteHelper.getInstance().setBikePicsWebSite(picsSite);
                BikeWebSiteHelper.getInstance().setBikeServiceWebSite(webSite);
                BikeWebSiteHelper.getInstance().setExpireTimestamp(timeExpire);
            } else if ("getMySportInfo".equals(func)) {
                // An FTP of 0 is not saved, so an earlier stored value is kept.
                int ftp = jsonObject.getJSONObject("accountSportInfo").getInt("ftp");
                if (ftp != 0) {
                    ShareUtils.saveFtpNumber(ftp);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            doNextTask();
        }
    }

    /**
     * Name of the chain request in flight. doNextTask reads it and clears it before starting the
     * next step, which sets it again.
     */
    private String currentMethod;

    /**
     * Requests the current user's sport info with the saved user's token. The reply reaches
     * callBack through the handler.
     */
    private void getSportInfo() {
        if (mIView == null) {
            return;
        }
        UserService userService = new UserServiceImpl(mIView.getBindActivity());
        User user = userService.getCurrentUser();
        String token = user.getToken();
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", token));
        userService.getSportInfo(params, handler);
    }

    /**
     * Moves the home-load chain one step: user info, then banners on the first load only, then
     * unread messages, then update info, then commodity tags. Clearing currentMethod first stops a
     * repeated or unrelated reply from starting the same step twice. The commodity-tags request
     * does not set currentMethod, so the chain ends there.
     */
    private void doNextTask() {
        if (GET_USER_INFO.equals(currentMethod)) {
            currentMethod = "";
            if (isFirstGet) {
                isFirstGet = false;
                mIView.getHomeBanner();
            }
        } else if (GET_BANNERS.equals(currentMethod)) {
            currentMethod = "";
            mIView.getUnReadMessage(false);
        } else if (GET_UN_READ_MESSAGE_SIMPLE.equals(currentMethod)) {
            currentMethod = "";
            // An unread-message request triggered by an incoming message ends the chain here and
            // resets the flag, so the next normal request continues as usual.
            if (!isReceiverMessage) {
                mIView.getUserUpdateInfo();
            } else {
                this.isReceiverMessage = false;
            }
        } else if (GET_USER_UPDATE_INFO.equals(currentMethod)) {
            currentMethod = "";
            mIView.getCommodityTags();
        }
    }

    /**
     * Creates the instance on first use and afterwards returns the same one until onDestroy clears
     * it.
     */
    public static HomePresenter newInstance() {
        if (mInstance == null) {
            mInstance = new HomePresenter();
        }
        return mInstance;
    }

    /**
     * Creates the reply handler on the calling thread's looper. Build the presenter on the main
     * thread if replies must touch the view.
     */
    private HomePresenter() {
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            handler = new PresenterHandler();
        }
    }

    @Override
    public HomeContract.IHomeModel getModel() {
        // Returns the shared model instance.
        return HomeModel.newInstance();
    }

    @Override
    public void initData(UserManager userManager) {
        // Must run before uploadRecord or any upload callback, because both read records through
        // this manager.
        this.userManager = userManager;
    }

    /**
     * Creates the user service lazily and asks it to check the working domains. The reply fills
     * BikeWebSiteHelper in callBack.
     */
    @Override
    public void checkDomainForBlackbird() {
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        userService.checkWorkingDomainOfBlackbird(handler);
    }

    @Override
    public void goToRecordStatActivity() {
        if (mIView == null) {
            return;
        }
        //跳转原生h5页面
        Intent intent = new Intent();
        // Builds the statistics page URL from the service domain currently held by
        // BikeWebSiteHelper, so it follows any domain set by the domain check.
        String url = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "appH5/spa/statistics/record#/total";
        intent.putExtra("url", url);
        intent.putExtra("title", "记录统计");
        mIView.startNewActivity(WebViewActivity.class, intent);
    }

    /**
     * Uses the locally stored medal when it already has an icon. Otherwise all medals are synced
     * first, and the check runs after the sync reports "isExist" or "initMedal". Any exception
     * during the lookup is only printed.
     */
    @Override
    public void checkMonthAchieveMedal(Context context, User user, int medalId) {
        try {
            MedalService medalService = MedalService.getInstance(context);
            Honor honor = medalService.getHonorByMedalId(medalId);
            if (honor == null || StringUtil.isEmpty(honor.getMedalIcon())) {
                medalService.checkAllMedals(user.getToken(), new MedalSyncListener() {
                    @Override
                    public void syncBegin(String msg) {

                    }

                    @Override
                    public void syncSuccess(String msg) {
                        if ("isExist".equals(msg) || "initMedal".equals(msg)) {
                            Honor honor = medalService.getHonorByMedalId(medalId);
                            sendShowMonthAchieveMedal(context, honor);
                        }
                    }

                    @Override
                    public void syncFail(String error) {

                    }
                });
            } else {
                sendShowMonthAchieveMedal(context, honor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFirstVisible(boolean isNotVisible) {
        isFirstVisible = isNotVisible;
    }

    /**
     * Saves grant info in slot 102 with the medal icon when the medal's scope is "month" and the
     * user does not own that medal yet. checkGrantMedal later finds slot 102 and opens the grant
     * screen.
     */
    private void sendShowMonthAchieveMedal(Context context, Honor honor) {
        MedalService medalService = MedalService.getInstance(context);
        List<Honor> list = medalService.getMyHonorList();
        boolean isExit = false;
        // The user's own medal list is matched by medal id to decide whether this medal is new.
        for (Honor honor1 : list) {
            if (honor1.getMedalId() == honor.getMedalId()) {
                isExit = true;
                break;
            }
        }
        if (!StringUtil.isEmpty(honor.getMedalScope())) {
            String scope = honor.getMedalScope();
            if ("month".equals(scope)) {
                if (!isExit) {
                    ShareUtils.saveGrantInfo(IBikeApp.getContext(), 102, honor.getMedalIcon());
                }
            }
        }
    }

    @Override
    public void getUnReadMessage(Context context, String token, boolean isReceiverMessage) {
        // Marks this request as the unread-message step of the chain, and remembers whether an
        // incoming message triggered it so doNextTask can stop the chain afterwards.
        this.currentMethod = GET_UN_READ_MESSAGE_SIMPLE;
        this.isReceiverMessage = isReceiverMessage;
        MessageService messageService = new MessageService(context, handler);
        final List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", token));
        messageService.getUnreadMessageSimple(params);
    }

    @Override
    public void readLastSystemMessage(Context context, String token) {
        MessageService messageService = new MessageService(context, handler);
        final List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", token));
        messageService.getSystemMessages(params);
    }

    @Override
    public void getUserInfo(Context context, User user, boolean showLoading) {
        // Marks the user-info step so doNextTask can continue the chain once the reply arrives.
        this.currentMethod = GET_USER_INFO;
        UserService userService = new UserServiceImpl(context);
        final List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        // The friend id is the current user's own account id, so the reply describes the user
        // themselves.
        parameters.add(new RequestParameter("friendId", String.valueOf(user.getAccountid())));
        userService.getUserInfo(parameters, showLoading, true, this.handler);
    }

    @Override
    public void getHomeBanner(Context context, User user) {
        currentMethod = GET_BANNERS;
        UserService userService = new UserServiceImpl(context);
        final List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        // String.valueOf('0') yields the one-character string "0", the banner type requested.
        parameters.add(new RequestParameter("bannerType", String.valueOf('0')));
        userService.getBanners(parameters, handler);
    }

    @Override
    public void getCommodityTags(Context context, User user, boolean showLoading) {
        // This request does not set currentMethod, so its reply fills tagLists without advancing
        // the chain any further.
        CreditMallService creditMallService = new CreditMallService(context, handler);
        final List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", creditMallService.getToken()));
        creditMallService.getCommodityTags(parameters, showLoading, true);
    }

    @Override
    public void getUserUpdateInfo(Context context, User user) {
        // Marks the update-info step. Its reply leads doNextTask to request commodity tags.
        currentMethod = GET_USER_UPDATE_INFO;
        UserService userService = new UserServiceImpl(context);
        final List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        userService.getUserUpdateInfo(parameters, handler);
    }

    @Override
    public void requestLevel(Context context, User user, int level) {
        // Asks the server to grant the new level. A successful reply opens the grant screen with
        // the level from the reply.
        UserService userService = new UserServiceImpl(context);
        final List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("newLevel", String.valueOf(level)));
        userService.requestLevel(parameters, handler);
    }

    /**
     * 检查我的勋章数据更新
     *
     * @param context
     * @param user
     */
    @Override
    public void checkMyMedalJson(Context context, User user) {
        // Refreshes the user's medal data through the medal service.
        MedalService medalService = MedalService.getInstance(context);
        medalService.getMyMedals(user.getToken(), false, false);
    }

    @Override
    public void getHistoryLevel(Context context, User user, int level) {
        // The level travels as a decimal string. The reply is cached as level history in callBack.
        UserService userService = new UserServiceImpl(context);
        final List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("level", "" + level));
        userService.getLevelHistory(parameters, handler);
    }

    @Override
    public void onBannerClick(int position) {
        if (mIView == null) {
            return;
        }
        AppBanner banner = banners.get(position);
        if (banner == null) {
            return;
        }
        LinkParam param = banner.getLinkParam();
        if (param != null) {
            onLinkParamClick(param, "HomeBanner");
        }
    }

    @Override
    public void onLinkParamClick(LinkParam param, String type) {
        // "webview" hands the URL to any app that handles ACTION_VIEW. "webview-inside" keeps it
        // inside the app's own web view screen.
        if (PARAM_WEB_VIEW.equalsIgnoreCase(param.getAction())) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri url = Uri.parse(param.getUrl());
            intent.setData(url);
            mIView.startNewActivity(intent);
        } else if (PARAM_WEB_VIEW_IN_SIDE.equalsIgnoreCase(param.getAction())) {
            Intent intent = new Intent();
            intent.putExtra("url", param.getUrl());
            mIView.startNewActivity(WebViewActivity.class, intent);
        } else if (PARAM_ACTIVITY.equalsIgnoreCase(param.getAction())) {
            Intent intent = new Intent();

            // The event page URL is the current service domain plus "app/activities/" plus the
            // numeric id. For example, id "45" gives a URL ending in "app/activities/45".
            String eventUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "app/activities/" + Integer.parseInt(param.getId());
            intent.putExtra("eventName", "活动");
            intent.putExtra("url", eventUrl);
            intent.putExtra("title", "活动详情");
            intent.putExtra("eventId", Integer.parseInt(param.getId()));

            mIView.startNewActivity(EventWebViewActivity.class, intent);
        } else if (PARAM_ROUTE.equalsIgnoreCase(param.getAction())) {
            Intent intent = new Intent();
            intent.putExtra("RouteId", Long.parseLong(param.getId()));
            mIView.startNewActivity(RouteDetailActivity.class, intent);
        } else if (PARAM_COMMODITY.equalsIgnoreCase(param.getAction())) {
            Intent intent = new Intent();
            intent.putExtra("commodityId", Long.parseLong(param.getId()));
            intent.putExtra("from", type);
            mIView.startNewActivity(MallCommodityDetailActivity.class, intent);
        } else if (PARAM_TEAM.equalsIgnoreCase(param.getAction())) {
            Bundle bundle = new Bundle();
            bundle.putInt("teamId", Integer.parseInt(param.getId()));
            bundle.putString("teamName", param.getTitle());
            mIView.startNewActivity(TeamInfoActivity.class, bundle);
        } else if (PARAM_JOURNAL.equalsIgnoreCase(param.getAction())) {
            Intent intent = new Intent();
            intent.putExtra("journalId", Long.parseLong(param.getId()));
            String journalUrl = BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + Long.parseLong(param.getId());
            intent.putExtra("url", journalUrl);
            intent.putExtra("title", "小结详情");
            mIView.startNewActivity(JournalDetailActivity.class, intent);
        } else if (PARAM_SEGMENT.equalsIgnoreCase(param.getAction())) {
            // Segment, route-book and stream links with an empty id or URL are ignored instead of
            // opening an empty screen.
            if (!StringUtil.isEmpty(param.getId())) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("segmentId", Long.parseLong(param.getId()));
                intent.putExtras(bundle);
                mIView.startNewActivity(SegmentInfoActivity.class, intent);
            }
        } else if (PARAM_ROUTE_BOOK.equalsIgnoreCase(param.getAction())) {
            if (!StringUtil.isEmpty(param.getUrl())) {
                Intent intent = new Intent();
                intent.putExtra("routeBookName", param.getTitle());
                intent.putExtra("routeBookUrl", param.getUrl());
                intent.putExtra("isEditable", false);
                intent.putExtra("trackmap", "");
                mIView.startNewActivity(RouteBookDetailActivity.class, intent);
            }
        } else if (PARAM_STREAM.equalsIgnoreCase(param.getAction())) {
            if (!StringUtil.isEmpty(param.getId())) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("streamId", Long.parseLong(param.getId()));
                intent.putExtras(bundle);
                mIView.startNewActivity(RecordDetailActivity.class, intent);
            }
        } else if (PARAM_MESSAGE.equalsIgnoreCase(param.getAction())) {
            goToMessageActivity();
        } else if (PARAM_RECORD.equalsIgnoreCase(param.getAction())) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("recordId", Long.parseLong(param.getId()));
            intent.putExtras(bundle);
            mIView.startNewActivity(RecordDetailActivity.class, intent);
        }
    }

    @Override
    public void goToRecordPersonActivity(long friendId) {
        if (mIView == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", friendId);
        intent.putExtras(bundle);
        mIView.startNewActivity(RecordPersonActivity.class, intent);
    }

    @Override
    public void goToRecordFriendActivity() {
        if (mIView == null) {
            return;
        }
        mIView.startNewActivity(RecordFriendActivity.class);
    }

    @Override
    public void goToMallActivity() {
        if (mIView == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The cached tags, including the leading "all" tag, go to the mall list as a serializable
        // extra. The list is empty until a tags reply has arrived.
        bundle.putSerializable("tagList", tagLists);
        mIView.startNewActivity(MallCommodityListActivity.class, bundle);
    }

    @Override
    public void goToJournalListActivity() {
        if (mIView == null) {
            return;
        }
        mIView.startNewActivity(JournalListActivity.class);
    }

    @Override
    public void goToJournalCreateActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // A journal id of -1 with the "journalList" source tells the editor to create a new
        // journal rather than edit an existing one.
        bundle.putLong("journalId", -1);
        bundle.putString("title", "发布小结");
        bundle.putString("from", "journalList");
        intent.putExtras(bundle);
        mIView.startNewActivity(JournalCreateActivity.class, intent);
    }

    @Override
    public void goToSearchUserActivity() {
        if (mIView == null) {
            return;
        }
        mIView.startNewActivity(SearchUserActivity.class);
    }

    @Override
    public void goToRouteActivity() {
        if (mIView == null) {
            return;
        }
        mIView.startNewActivity(RecommendRouteActivity.class);
    }

    @Override
    public void goToSegmentActivity() {
        if (mIView == null) {
            return;
        }
        mIView.startNewActivity(SegmentListActivity.class);
    }

    @Override
    public void goToRankActivity() {
        if (mIView == null) {
            return;
        }
        mIView.startNewActivity(RecordRankActivity.class);
    }

    @Override
    public void onHomeBgClick(Activity activity, int ivWidth, int ivHeight) {
        QMUIDialog.CustomDialogBuilder customDialogBuilder =
                new QMUIDialog.CustomDialogBuilder(activity);
        customDialogBuilder.setLayout(R.layout.view_home_update_head_bg);
        QMUIDialog dialog = customDialogBuilder.create();
        TextView textView = dialog.findViewById(R.id.tv_home_update_bg);
        textView.setOnClickListener(v -> {
            dialog.dismiss();
            updateHomeBg(activity, ivWidth, ivHeight);
        });
        dialog.show();
    }

    @Override
    public void checkPhoneNumber(Activity activity, User user) {
        long lastTime = ShareUtils.getLastTime(activity, 3);
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastTime > 7L * 24 * 60 * 60 * 1000) {
            if (user.getPhone() != null && !"".equals(user.getPhone()) && !"null".equals(user.getPhone())) {
                LogUtil.e(TAG, "已经绑定了手机号码");
            } else {
                showBindPhoneNumberDialog(activity, user);
            }
        }
    }

    @Override
    public void checkRideBreakLive() {
        LogUtil.e(TAG, "checkRideBreakLive-------1");
        if (MultiProcessPreferenceHelper.getBoolean("isNeedShowBreakLiveTip", false)) {
            LogUtil.e(TAG, "checkRideBreakLive-------2");
            long lastTime = MultiProcessPreferenceHelper.getLong("lastShowBreakLiveTipTime", 0L);
            if (System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000) {
                LogUtil.e(TAG, "checkRideBreakLive-------3");
                showBreakLiveDialog();
            } else {
                checkPopupBox();
            }
        } else {
            checkPopupBox();
        }
    }

    private void checkPopupBox() {
        // Requests the "home" promotion only while online. The reply is handled in callBack's
        // popup branch.
        if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
            UserService userService = new UserServiceImpl(IBikeApp.getContext());
            User user = userService.getCurrentUser();
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("ton", user.getToken()));
            params.add(new RequestParameter("topic", "home"));
            userService.getPopupBox(params, handler);
        }
    }

    private void showBreakLiveDialog() {
        if (mIView == null) {
            return;
        }
        // The flag is cleared and the time saved before the dialog shows, so the tip appears once
        // until some other code sets the flag again.
        MultiProcessPreferenceHelper.save("isNeedShowBreakLiveTip", Boolean.valueOf(false));
        MultiProcessPreferenceHelper.save("lastShowBreakLiveTipTime", Long.valueOf(System.currentTimeMillis()));
        LogUtil.e(TAG, "checkRideBreakLive-------4");
        QMUIDialog.CustomDialogBuilder customDialogBuilder = new QMUIDialog.CustomDialogBuilder(mIView.getBindActivity());
        customDialogBuilder.setLayout(R.layout.view_home_check_break_live);
        QMUIDialog dialog = customDialogBuilder.create();
        Button btnSet = dialog.findViewById(R.id.btn_keep_live_set);
        btnSet.setOnClickListener(v -> {
            LogUtil.e(TAG, "checkRideBreakLive-------5");
            dialog.dismiss();
            mIView.startNewActivity(RideKeepLiveSettingActivity.class);
        });
        ShareUtils.saveLastTime(IBikeApp.getContext(), System.currentTimeMillis(), 3);
        dialog.show();
    }

    /**
     * Dialog whose button opens phone binding. hasPsw tells that screen whether the user can
     * already sign in without the phone.
     */
    private void showBindPhoneNumberDialog(Activity activity, User user) {
        QMUIDialog.CustomDialogBuilder customDialogBuilder =
                new QMUIDialog.CustomDialogBuilder(activity);
        customDialogBuilder.setLayout(R.layout.view_home_check_phone_number);
        QMUIDialog dialog = customDialogBuilder.create();
        Button btnBind = dialog.findViewById(R.id.btn_bind_phone);
        btnBind.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("hasPsw", hasPsw(user));
            mIView.startNewActivity(BindPhoneActivity.class, intent);
        });
        ShareUtils.saveLastTime(IBikeApp.getContext(), System.currentTimeMillis(), 3);
        dialog.show();
    }

    /**
     * Also copies the saved email onto the user object as a side effect. The result is true when
     * the user has a phone or the saved reset flag is "N".
     */
    private boolean hasPsw(User user) {
        String email = ShareUtils.getEmailNum(IBikeApp.getContext());
        user.setEmail(email);
        return (user.getPhone() != null && !"".equals(user.getPhone()) && !"null".equals(user.getPhone())) || "N".equals(ShareUtils.getUserReset(IBikeApp.getContext()));
    }

    /**
     * Opens a single-image picker with camera, crop and compression. The crop engine gets the
     * header size and a unit of a quarter of the width, so a 1080-pixel width gives a unit of 270.
     * The result returns to the activity with request code 5.
     */
    private void updateHomeBg(Activity activity, int ivWidth, int ivHeight) {
        int widthUnit = ivWidth / 4;
        int heightUint = ivWidth / 4;
        PictureSelectionModel cameraModel = PictureSelector.create(activity).openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setImageSpanCount(4)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE));
        cameraModel.setCropEngine(new ImageFileCropEngine(ivWidth, ivHeight, widthUnit, heightUint))
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isGif(false)
                .isFilterSizeDuration(true)
                .forResult(5);

    }

    @Override
    public void goToUploadRecordActivity(Activity activity) {
        if (mIView == null || activity == null) {
            return;
        }
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mIView.showToast("您的系统不支持BLE蓝牙设备");
            return;
        }
        BluetoothAdapter adapter = null;
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            adapter = bluetoothManager.getAdapter();
        }
        if (adapter == null) {
            mIView.showToast("您的系统不支持蓝牙设备");
            return;
        }
        if (!adapter.isEnabled()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivityForResult(enableIntent, 3);
                return;
            } else {
                mIView.showSnackBar("请先开启蓝牙");
            }
        }
        String[] permissions;
        // Android 12 and later need the dedicated connect and scan permissions. Older versions
        // need location plus the legacy Bluetooth permissions to scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
            };
        }
        checkBluePermission(activity, permissions);
    }

    /**
     * Opens the sync screen at once when all permissions are held. Otherwise it first shows an
     * explanation, and only if the user agrees does it request the permissions; a refusal ends
     * with a hint instead of the screen.
     */
    public void checkBluePermission(Activity activity, String[] permissionsAll) {
        if (!UtilsL.hasPermission((FragmentActivity) activity, permissionsAll)) {
            //没有权限
            UtilsL.showPermissionTip(activity, "黑鸟单车需要蓝牙权限以连接设备", "", (data) -> {
                if (data) {
                    PermissionsUtils.requestPermission(activity, new IPermissionCallBack() {
                        @Override
                        public void isGranted(boolean permission) {
                            if (!permission) {
                                mIView.showSnackBar(
                                        activity.getResources().getString(R.string.app_permission_tip));
                            } else {
                                goToUploadRecordActivityNext(activity.getApplicationContext());
                            }
                        }
                    }, permissionsAll);
                }
            }, Arrays.toString(permissionsAll));

        } else {
            goToUploadRecordActivityNext(activity.getApplicationContext());
        }
    }

    @Override
    public void goToRouteBookActivity(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("url", "https://www.cyclinghub.example/appH5/challenge/challenge");
        mIView.startNewActivity(WebViewActivity.class, intent);
    }

    /**
     * A different account from the one last saved, with a saved id that is not 0, is stored and
     * sent to device scanning. Otherwise unpaired devices are cleaned up, and the stored device's
     * name selects the sync screen. The checks run in order, so "BB570" and "BB20" must match
     * exactly while the other families match by prefix. For example, "BB36-A1" opens the BB50
     * screen.
     */
    private void goToUploadRecordActivityNext(Context ctx) {
        long oldAccountId = ShareUtils.getAccountId(IBikeApp.getContext());
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        LogUtil.e(TAG, "oldAccountId==" + oldAccountId);
        LogUtil.e(TAG, "accountId==" + user.getAccountid());
        if (oldAccountId != 0 && oldAccountId != user.getAccountid()) {
            ShareUtils.saveAccountId(IBikeApp.getContext(), user.getAccountid());
            Intent intent = new Intent();
            intent.putExtra("syncBike", true);
            mIView.startNewActivity(ScanInBikeActivity.class, intent);
        } else {
            DeviceUtil.cleanUnpairedAssociatedDevices(ctx);
            DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(ctx);
            // A stored device needs a non-empty name and MAC address. Without them the user is
            // sent to scan for a device.
            if (deviceInfo != null && !deviceInfo.getName().isEmpty() && !deviceInfo.getMac().isEmpty()) {
                String deviceName = deviceInfo.getName();
                Bundle bundle = new Bundle();
                if ("BB570".equals(deviceName)) {
                    mIView.startNewActivityForResult(DeviceThreeSyncRecordActivity.class, bundle, 2);
                } else if ("BB20".equals(deviceName)) {
                    mIView.startNewActivityForResult(BB20SyncRecordActivity.class, bundle, 2);
                } else if (deviceName.startsWith("BB16")) {
                    mIView.startNewActivityForResult(BB16SyncRecordActivity.class, bundle, 2);
                } else if (deviceName.startsWith("BB50") || deviceName.startsWith("BB36")) {
                    mIView.startNewActivityForResult(BB50SyncRecordActivity.class, bundle, 2);
                } else if (deviceName.startsWith("BB18") || deviceName.startsWith("BB35")) {
                    mIView.startNewActivityForResult(BBXSyncRecordActivity.class, bundle, 2);
                } else {
                    mIView.startNewActivityForResult(SyncRecordActivity2.class, bundle, 2);
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("syncBike", true);
                mIView.startNewActivity(ScanInBikeActivity.class, intent);
            }
        }
    }

    @Override
    public void goToMessageActivity() {
        if (mIView == null) {
            return;
        }
        mIView.startNewActivity(MessageActivity.class);
    }

    @Override
    public void onLongTestClick(Context context, User user) {

    }

    @Override
    public void onTestClick(Context ctx, User user) {

        if (mIView == null) {
            return;
        }
        testClick();
    }

    /**
     * Reads the system list of enabled notification listeners and checks whether it mentions this
     * app's package name. A missing setting counts as not enabled.
     */
    private boolean isNotificationServiceEnabled(Context context) {
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(pkgName);
        }
        return false;
    }

    private void openNotificationAccessSettings() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        mIView.startNewActivity(intent);
    }

    @Override
    public void goToScanCodeActivity(Context context) {
        if (mIView == null) {
            return;
        }
        if (!XXPermissions.isGranted(context, Manifest.permission.CAMERA)) {
            UtilsL.showPermissionTip(context, "黑鸟单车需要获取相机权限来扫描二维码", "",
                    (result -> {
                        if (result) {
                            PermissionsUtils.requestPermission(context, permission -> {
                                if (permission) {
                                    mIView.startNewActivity(ScanCodeActivity.class);
                                } else {
                                    ToastUtils.showLong("请打开相机权限");
                                }
                            }, new String[]{Manifest.permission.CAMERA});
                        }
                    }), Manifest.permission.CAMERA);
        } else {
            mIView.startNewActivity(ScanCodeActivity.class);
        }
    }

    /**
     * Posts a local notification about a firmware update for the given serial number. Its link
     * action "device" decides what tapping it opens.
     */
    private void toSendNotify(String serialNo, String version) {
        LinkParam linkParam = new LinkParam();
        linkParam.setAction("device");
        String title = "码表固件更新";
        String content = "您的码表" + serialNo + ",固件可更新";
        LocalNotificationHelper.getInstance().sentNotification(title, content, linkParam);
    }

    /**
     * Restarts the recording service only when a local record id is saved. From Android 8 on it
     * uses startForegroundService, because background starts of ordinary services are restricted
     * there.
     */
    private void reStartService(Context context) {
        String recordId = MultiProcessPreferenceHelper.getString("localRecordId", null);
        LogUtil.e(TAG, "reStartService--" + recordId);
        if (!StringUtil.isEmpty(recordId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, RecordService.class));
            } else {
                context.startService(new Intent(context, RecordService.class));
            }
        }
    }

    @Override
    public void goToMedalActivity(String userName, int level) {
        if (mIView == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("name", userName);
        intent.putExtra("level", level);
        mIView.startNewActivity(MedalActivity.class, intent);
    }

    @Override
    public void goToLevelActivity() {
        if (mIView == null) {
            return;
        }
        mIView.startNewActivity(LevelActivity.class);
    }

    /**
     * Does nothing without a view or user. The age goes into the bundle as a string, the same form
     * the web bridge handler passes.
     */
    @Override
    public void goToPersonInfoActivity(User userInfo) {
        if (mIView == null || userInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", userInfo.getAccountid());
        bundle.putString("age", userInfo.getAge() + "");
        bundle.putString("nickname", userInfo.getNickname());
        bundle.putString("portrait", userInfo.getPortrait());
        bundle.putString("gender", userInfo.getGender());
        mIView.startNewActivity(PersonInfoTwoActivity.class, bundle);
    }

    @Override
    public void onRecommendClick(int position) {
        if (mIView == null) {
            return;
        }
        Recommend recommend = recommends.get(position);
        if (recommend == null) {
            return;
        }
        LinkParam param = recommend.getLinkParam();
        if (param != null) {
            onLinkParamClick(param, "HomeRecommend");
        }
    }

    @Override
    public void showSystemMessage(Context context, String lastSystemMessage, String lastSystemMessageParams) {
        SystemMsgAlertDialog alertDialog = new SystemMsgAlertDialog(context);
        alertDialog.builder();
        if (!StringUtil.isEmpty(lastSystemMessage)) {
            alertDialog.setTitle("系统消息");
            alertDialog.setMsg(lastSystemMessage);
        }
        // The dialog cannot be dismissed by tapping outside, so the user has to choose a button.
        alertDialog.setCancelable(false);
        if (!StringUtil.isEmpty(lastSystemMessageParams)) {
            String[] options = lastSystemMessageParams.split(",");
            if (options.length == 1) {
                if (!StringUtil.isEmpty(options[0])) {
                    imagePath = options[0].split("=")[1];
                }
            } else if (options.length == 2) {
                if (!StringUtil.isEmpty(options[0])) {
                    imagePath = options[0].split("=")[1];
                }
                if (!StringUtil.isEmpty(options[1])) {
                    String typeStr = options[1].split("=")[0];
                    String url = options[1].split("=")[1];
                    if (PARAM_URL.equals(typeStr)) {
                        msgTypeName = PARAM_URL;
                        paramData1 = url;
                    } else if (PARAM_EVENT.equals(typeStr)) {
                        msgTypeName = PARAM_EVENT;
                        paramData1 = url.split("\\|")[0];
                        paramData2 = url.split("\\|")[1];
                    } else if (PARAM_COMMODITY.equals(typeStr)) {
                        msgTypeName = PARAM_COMMODITY;
                        paramData1 = url.split("\\|")[0];
                    } else if (PARAM_ROUTE_BOOK.equals(typeStr)) {
                        msgTypeName = PARAM_ROUTE_BOOK;
                        paramData1 = url.split("\\|")[0];
                        paramData2 = url.split("\\|")[1];
                    } else if (PARAM_ROUTE.equals(typeStr)) {
                        msgTypeName = PARAM_ROUTE;
                        paramData1 = url;
                    }
                }
            }
        }
        // The "go see" button is added only when a link type was recognised. Every branch marks
        // the message as read and closes the dialog after opening its screen.
        if (!StringUtil.isEmpty(msgTypeName)) {
            alertDialog.setPositiveButton("去看看", (v) -> {
                int eventId;
                if (PARAM_URL.equals(msgTypeName)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(paramData1);
                    intent.setData(content_url);
                    mIView.startNewActivity(intent);
                    mIView.readLastSystemMessage();
                    alertDialog.close();
                } else if (PARAM_EVENT.equals(msgTypeName)) {
                    Intent intent = new Intent();
                    // The event id must be numeric, otherwise parseInt throws inside the button
                    // handler.
                    eventId = Integer.parseInt(paramData1);

                    String eventUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "app/activities/" + eventId;
                    intent.putExtra("eventName", "活动");
                    intent.putExtra("url", eventUrl);
                    intent.putExtra("title", "活动详情");
                    intent.putExtra("eventId", eventId);

                    mIView.startNewActivity(EventWebViewActivity.class, intent);
                    mIView.readLastSystemMessage();
                    alertDialog.close();
                } else if (PARAM_COMMODITY.equals(msgTypeName)) {
                    Intent intent = new Intent();
                    intent.putExtra("commodityId", Long.parseLong(paramData1));
                    intent.putExtra("from", "SystemMessage");
                    mIView.startNewActivity(MallCommodityDetailActivity.class, intent);
                    mIView.readLastSystemMessage();
                    alertDialog.close();
                } else if (PARAM_ROUTE_BOOK.equals(msgTypeName)) {
                    // The route-book URL is built from the current service domain plus
                    // "routebook/download/" plus the first part of the parameter. The second part
                    // becomes the name shown on the screen.
                    String routeBookUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "routebook/download/" + paramData1;
                    Intent intent = new Intent();
                    intent.putExtra("routeBookName", paramData2);
                    intent.putExtra("routeBookUrl", routeBookUrl);
                    intent.putExtra("isEditable", false);
                    intent.putExtra("trackmap", "");
                    mIView.startNewActivity(RouteBookDetailActivity.class, intent);
                    mIView.readLastSystemMessage();
                    alertDialog.close();
                } else if (PARAM_ROUTE.equals(msgTypeName)) {
                    long routeId = Long.parseLong(paramData1);
                    Intent intent = new Intent();
                    intent.putExtra("RouteId", routeId);
                    mIView.startNewActivity(RouteDetailActivity.class, intent);
                    mIView.readLastSystemMessage();
                    alertDialog.close();
                }
            });
        }
        // The dismiss button also marks the message as read, so the same system message is not
        // shown again once the server records that.
        alertDialog.setNegativeButton("朕知道了", (v) -> {
            mIView.readLastSystemMessage();
            alertDialog.close();
        });
        alertDialog.show();
        // Falls back to a bundled cover image when no image was parsed from the parameters.
        if (StringUtil.isEmpty(imagePath)) {
            alertDialog.showImage(R.drawable.journal_cover_img);
        } else {
            alertDialog.showImage(imagePath);
        }
    }

    @Override
    public void onHomeEvent(Activity activity, HomeEvent event) {
        LogUtil.e(TAG, "发这来了吗");
        if (event.getType() == 2) {
            showScanBlueToothTip(activity);
        } else if (event.getType() == 3) {
            goToUploadRecordActivityNext(activity.getApplicationContext());
        } else if (event.getType() == 4) {
            this.updateUserInfo = true;
        } else if (event.getType() == 5) {
            String url = event.getMessage();
            if (!StringUtil.isEmpty(url)) {
                mIView.updateHomeBg(url);
            }
        } else if (event.getType() == 8) {
            // Starts live sharing only when no share link is saved yet and the event names a BB570
            // (the name is compared without regard to case), so a running share is not restarted.
            String url = ShareUtils.getShareRidingTrack(IBikeApp.getContext());
            if (StringUtil.isEmpty(url) && "BB570".equalsIgnoreCase(event.getMessage())) {
                startLive();
            }
        } else if (event.getType() == 9) {
            stopShareLiveTrack();
        } else if (event.getType() == 16) {
            if (mIView != null && showNotStartTip) {
                showNotStartTip = false;
                mIView.showSnackBar("温馨提示：码表还未开始记录骑行");
            }
        } else if (event.getType() == 18) {
            if (mIView != null) {
                mIView.checkGrantMedal();
            }
        } else if (event.getType() == 19) {
            if (mIView != null) {
                // The message must hold a numeric medal id, otherwise parseInt throws. Ids of 0 or
                // less are ignored.
                int medalId = Integer.parseInt(event.getMessage());
                LogUtil.e(TAG, "checkMonthMedal：" + medalId);
                if (medalId > 0) {
                    mIView.checkMonthAchieveMedal(medalId);
                }
            }
        } else if (event.getType() == -1001) {
            mIView.finishRefresh();
        } else if (event.getType() == -1002) {
            if ("true".equals(event.getMessage())) {
                mIView.setRefreshEnabled(true);
            } else {
                mIView.setRefreshEnabled(false);
            }
        }
    }

    /**
     * Polls the BB10S every 3 seconds for its start time. The ticks at 3, 6 and 9 seconds ask the
     * device, and the fourth tick, at about 12 seconds, stops the poll and requests a link with
     * the phone's current time. A tick where the device is not connected hides the dialog and
     * shows a toast, but the poll keeps counting.
     */
    private void startBB10sLive() {
        if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
            mIView.showToast(IBikeApp.getContext().getString(R.string.net_connect_error));
            return;
        }
        mIView.showCustomDialog("获取链接中");
        // Disposing first resets the tick counter and stops any earlier poll, so two polls never
        // run at once.
        disposeGetSharingLink();
        getLocationSharingLinkDisposable =
                Observable.interval(3, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (getLocationSharingLinkTimes > 2) {
                                disposeGetSharingLink();
                                long startTime = System.currentTimeMillis();
                                getLocationSharingLink(startTime);
                                return;
                            } else {
                                if (isBB10SReady()) {
                                    bind10sService.readDeviceStartTime();
                                } else {
                                    mIView.hideCustomDialog();
                                }
                            }
                            getLocationSharingLinkTimes++;
                        });
    }

    @Override
    public void showScanBlueToothTip(Activity activity) {
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("温馨提示")
                .setMessage(R.string.inbike_bind_other_decive)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("syncBike", true);
                    mIView.startNewActivity(ScanInBikeActivity.class, intent);
                })
                .create()
                .show();
    }


    @Override
    public void onResume(Context ctx) {
        if (updateUserInfo) {
            updateUserInfo = false;
            if (mIView != null) {
                mIView.getUserInfo();
            }
        }
        this.isPause = false;

    }

    /**
     * Updates the BB10S button to off, then shows the live badge if the BB10S is connected, a
     * share key is saved and the stored device is a BB10S.
     */
    private void showbb10sLiveView() {
        mIView.updateBB10sFabDevice(false);
        if (bind10sService != null && bind10sService.isConnect()) {
            if (!TextUtils.isEmpty(ShareUtils.getSharePersonKey(IBikeApp.getContext())) && judgeIs570orbb10s("BB10S")) {
                mIView.showLiveView();
            }
        }
    }

    @Override
    public void onPause() {
        this.isPause = true;

    }

    @Override
    public void onStart() {
    }

    @Override
    public void checkGrantMedal(Context context, User user) {
        boolean hasGrant = false;
        String levelStr = ShareUtils.getGrantInfo(context, 1);
        String medalStr = ShareUtils.getGrantInfo(context, 2);
        String routeStr = ShareUtils.getGrantInfo(context, 100);
        String achieveStr = ShareUtils.getGrantInfo(context, 102);

        String requestMedalStr = ShareUtils.getGrantRequestList(context);

        LogUtil.e(TAG, "achieveStr:" + achieveStr);
        List<Honor> list = ShareUtils.getGrantInfoAll(context);
        if (!StringUtil.isEmpty(levelStr)
                || !StringUtil.isEmpty(medalStr)
                || !StringUtil.isEmpty(routeStr)
                || list.size() != 0
                || !StringUtil.isEmpty(requestMedalStr)
                || !StringUtil.isEmpty(achieveStr)) {
            hasGrant = true;
        }
        if (hasGrant) {
            judgeAllMedal(context, user, levelStr, medalStr, routeStr, list, achieveStr, requestMedalStr);
        } else {
            String url = ShareUtils.getPostActionUrl(context);
            LogUtil.e("getPostActionUrl", url);
            if (!StringUtil.isEmpty(url)) {
                // promotionId -1 keeps this URL out of the shown-promotion list that the popup
                // check uses.
                showAlertAdDialog(context, user, url, -1);
            } else {
                mIView.goToGrantLevel();
            }
        }
        EventBus.getDefault().postSticky("车队勋章");
    }


    /**
     * Opens at most one grant screen per call, in priority order: level, medal, route, the grant
     * list (type 101) and then achievement (102). The matching medal list is refreshed first.
     * Separately, it sends any queued medal requests, stored as comma-separated
     * "type-medalIdUrl-name-recordId" entries.
     */
    private void judgeAllMedal(Context context,
                               User user,
                               String levelStr,
                               String medalStr,
                               String routeStr,
                               List<Honor> list,
                               String achieveStr,
                               String requestMedalStr) {
        MedalService medalService = MedalService.getInstance(context);
        if (!levelStr.isEmpty()) {
            medalService.getCapabilityMedalList(user.getToken(), false, false);
            mIView.checkMyMedalJson();
            goToGrantActivity(context, levelStr, 1);
        } else if (!medalStr.isEmpty()) {
            medalService.getCapabilityMedalList(user.getToken(), false, false);
            mIView.checkMyMedalJson();
            goToGrantActivity(context, medalStr, 2);
        } else if (!routeStr.isEmpty()) {
            medalService.getRouteMedalList(user.getToken(), false, false);
            mIView.checkMyMedalJson();
            goToGrantActivity(context, routeStr, 100);
        } else {
            // Joins the icons of all pending honors with commas. goToGrantActivity preloads the
            // first one, and the grant screen receives the full string.
            if (list.size() > 0) {
                mIView.checkMyMedalJson();
                String urlStr = "";
                for (Honor honor : list) {
                    if (urlStr.isEmpty()) {
                        urlStr = honor.getMedalIcon();
                    } else {
                        urlStr += "," + honor.getMedalIcon();
                    }
                }
                goToGrantActivity(context, urlStr, 101);
            } else if (!achieveStr.isEmpty()) {
                medalService.getAchieveMedalList(user.getToken(), false, false);
                mIView.checkMyMedalJson();
                goToGrantActivity(context, achieveStr, 102);
            } else {
                mIView.goToGrantLevel();
            }
        }
        if (!requestMedalStr.isEmpty()) {
            LogUtil.e(TAG, "有需要申请的勋章," + requestMedalStr);
            String[] strings = requestMedalStr.split(",");
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            for (String miniStr : strings) {
                // Entries that do not split into exactly four parts are skipped, including names
                // that themselves contain a dash. For example "102-7-Gold-55,3-9-Silver-66"
                // batches medal 7 with record 55 and requests medal 9 for record 66 on its own.
                String[] dataArray = miniStr.split("-");
                if (dataArray.length == 4) {
                    String medalIdUrl = dataArray[1];
                    String medalName = dataArray[2];
                    int type = Integer.parseInt(dataArray[0]);
                    if (type == 102) {
                        sb.append(medalIdUrl).append(",");
                        sb2.append(dataArray[3]).append(",");
                    } else {
                        long recordId = Long.parseLong(dataArray[3]);
                        RequestMedalUtil requestMedalUtil = new RequestMedalUtil(context, recordId, null);
                        requestMedalUtil.requestMedal(type, medalIdUrl, medalName, recordId);
                    }
                }
            }
            String medalIds = sb.toString();
            String recordIds = sb2.toString();
            if (!StringUtil.isEmpty(medalIds)) {
                RequestMedalUtil requestMedalUtil = new RequestMedalUtil(context);
                // Each id was followed by a comma, so the last character is cut off. "7,8,"
                // becomes "7,8" before the batch request.
                requestMedalUtil.requestAchieveMedalBatch(medalIds.substring(0, medalIds.length() - 1),
                        recordIds.substring(0, recordIds.length() - 1));
            } else {
                LogUtil.e(TAG, "------无成就勋章可以申请");
            }
        }
    }

    /**
     * Preloads the grant image with Glide and opens the grant screen when the preload succeeds,
     * when it fails, or when the 4-second timer fires, whichever comes first. Each path shuts the
     * executor down first. For types 101 and 102, only the first URL of a comma list is preloaded.
     */
    private void goToGrantActivity(Context context, String urlStr, int type) {
        this.loadingUrl = urlStr;
        if ((type == 102 || type == 101) && urlStr.contains(",")) {
            String[] strings = urlStr.split(",");
            if (strings.length > 0) {
                this.loadingUrl = strings[0];
            }
        }
        // Names the timer threads "homePresenterSubThread # 1", "# 2" and so on, so they can be
        // told apart in thread dumps.
        ThreadFactory namedThreadFactory =
                new ThreadFactory() {
                    private final AtomicInteger mCount = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable runnable) {
                        return new Thread(
                                runnable, "homePresenterSubThread # " + mCount.getAndIncrement());
                    }
                };
        // A new single-thread executor replaces the field on every call. onDestroy shuts down only
        // the one held last.
        scheduledExecutorService = new ScheduledThreadPoolExecutor(1, namedThreadFactory);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (!scheduledExecutorService.isShutdown()) {
                    scheduledExecutorService.shutdownNow();
                }
                LogUtil.i(TAG, "执行timerTask里面的内容,跳转去勋章授予页");
                mIView.goToGrantActivity(type, loadingUrl);
            }
        };
        scheduledExecutorService.schedule(task, 4, TimeUnit.SECONDS);

        // A placeholder and an error image are set so the preload still completes with something
        // to show when the URL is empty or fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_honor_bg)
                .error(R.drawable.default_honor_bg);
        Glide.with(context)
                .load(loadingUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (!scheduledExecutorService.isShutdown()) {
                            scheduledExecutorService.shutdownNow();
                        }
                        LogUtil.e(TAG, "onLoadFailed  不能可以显示勋章授予页了");
                        mIView.goToGrantActivity(type, loadingUrl);
                        // Returning false lets Glide go on with its normal handling after this
                        // listener has run.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (!scheduledExecutorService.isShutdown()) {
                            scheduledExecutorService.shutdownNow();
                        }
                        LogUtil.e(TAG, "onResourceReady,可以显示勋章授予页了");
                        mIView.goToGrantActivity(type, loadingUrl);
                        return false;
                    }
                })
                .preload();
    }

    @Override
    public void showAlertAdDialog(Context context, User user, String url, long promotionId) {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return;
        }
        dialog = new Dialog(context, R.style.fullscreen_dialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.activity_post_action_layout, null, false);
        if (dialog != null) {
            if (promotionId > -1) {
                String singleNotice = ShareUtils.getHomePromotionNotice(IBikeApp.getContext());
                String setString = singleNotice + promotionId + ",";
                ShareUtils.saveHomePromotionNotice(IBikeApp.getContext(), setString);
            }
            dialog.setContentView(view);
            wvjbWebView = view.findViewById(R.id.webView);
            if (wvjbWebView == null) {
                return;
            }
            ImageView imgClose = view.findViewById(R.id.img_btn_close);
            parentLayout = view.findViewById(R.id.root_layout);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wvjbWebView.getLayoutParams();
            // The web view is 73.3% of the screen width, with a height of 1.418 times that width.
            // A 1080-pixel screen gives a view of 791 by 1122 pixels.
            layoutParams.width = (int) (ScreenUtil.getScreenWidth(context) * 0.733);
            layoutParams.height = (int) (ScreenUtil.getScreenWidth(context) * 0.733 * 1.418);
            wvjbWebView.setLayoutParams(layoutParams);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
            // Tapping outside cannot close the dialog, so it closes only through the close button
            // or a bridge action.
            dialog.setCanceledOnTouchOutside(false);
            initSet(context, wvjbWebView);
            registerHandler(context, user, wvjbWebView);
            imgClose.setOnClickListener((v) -> {
                LogUtil.e(TAG, "imgClose++++++");
                closePostActionDialog(context);
            });
            // getUrl appends the user's ticket only for https URLs on the site's own domain.
            wvjbWebView.loadUrl(getUrl(user, url));
        }
    }

    /**
     * Clears the saved promotion URL so checkGrantMedal does not show it again, then dismisses the
     * dialog and destroys the web view. The view is blanked, its history cleared and it is
     * detached from its parent before destroy. Setting the fields to null makes the next
     * showAlertAdDialog build everything again.
     */
    private void closePostActionDialog(Context context) {
        LogUtil.e(TAG, "closePostActionDialog");
        ShareUtils.savePostActionUrl(context, "");
        if (dialog != null) {
            LogUtil.e(TAG, "dialog-----");
            if (dialog.isShowing()) {
                LogUtil.e(TAG, "dialog------isShowing-----");
                dialog.dismiss();
            }
            if (wvjbWebView != null) {
                wvjbWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                wvjbWebView.clearHistory();
                if (parentLayout != null) {
                    parentLayout.removeView(wvjbWebView);
                }
                wvjbWebView.destroy();
                wvjbWebView = null;
            }
            dialog = null;
            System.gc();
        } else {
            LogUtil.e(TAG, "dialog++++++");
        }
    }

    /**
     * Frees the web view the same way as closePostActionDialog but keeps the saved promotion URL,
     * so a later checkGrantMedal can try the promotion again.
     */
    private void onWebViewError() {
        if (dialog != null) {
            if (wvjbWebView != null) {
                wvjbWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                wvjbWebView.clearHistory();
                if (parentLayout != null) {
                    parentLayout.removeView(wvjbWebView);
                }
                wvjbWebView.destroy();
                wvjbWebView = null;
            }
            dialog = null;
            System.gc();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSet(Context context, WVJBWebView showWeb) {
        showWeb.setWebViewClient(new CustomWebViewClient(showWeb));
        WebSettings webSetting = showWeb.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setDomStorageEnabled(true);
        webSetting.setBlockNetworkLoads(false);
        webSetting.setBlockNetworkImage(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.supportMultipleWindows();
        webSetting.setAllowFileAccess(false);
        webSetting.setNeedInitialFocus(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSetting.setUserAgentString(webSetting.getUserAgentString() + ";Blackbird/" + Constants.getVERSION());
    }

    /**
     * Web view client for the promotion dialog. Its callbacks call the bridge client's super
     * methods so bridge messages keep working, and it adds logging, the delayed dialog show and
     * the error teardown.
     */
    private class CustomWebViewClient extends WVJBWebViewClient {
        private CustomWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtil.e("url", url);
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);

        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            LogUtil.e(TAG, "onPageFinished");
            subPageFinished();
        }


        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            // Does not call super and always tears the dialog down through onWebViewError.
            LogUtil.e(TAG, "onReceivedError");
            onWebViewError();
        }


        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }
    }

    /**
     * Registers the bridge handlers the promotion page can call. Each one parses its JSON
     * argument, opens the matching app screen and then closes the dialog.
     */
    private void registerHandler(Context ctx, User account, WVJBWebView showWeb) {
        registerPersonView(ctx, showWeb);
        registerRouteView(ctx, showWeb);
        registerRouteBookView(ctx, showWeb);
        registerActivityView(ctx, showWeb);
        registerStreamView(ctx, showWeb);
        registerChatView(ctx, showWeb);
        registerTeamView(ctx, showWeb);
        registerLinkView(ctx, account, showWeb);
        registerCommodityView(ctx, showWeb);
        registerCommodityListView(ctx, showWeb);
        registerJournalView(ctx, showWeb);
        registerGroupChatView(ctx, showWeb);
        registerMedalView(ctx, showWeb);
        registerFanView(ctx, showWeb);
    }

    private void registerFanView(Context ctx, WVJBWebView showWeb) {
        // Opens the fans list for the given account id. Null data is ignored, and a missing or
        // invalid "accountId" is only printed.
        showWeb.registerHandler("goToFansView", (data, function) -> {
            LogUtil.e("goToFansView", "" + data);
            if (data != null) {
                String obj = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    long accountId = jsonObject.getLong("accountId");
                    goToFansView(ctx, accountId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerMedalView(Context ctx, WVJBWebView showWeb) {
        // Needs "accountId", "userName" and "userLevel". If any of them is missing, the exception
        // is printed and nothing opens.
        showWeb.registerHandler("goToUserMedalView", (data, function) -> {
            LogUtil.e("goToUserMedalView", "" + data);
            if (data != null) {
                String obj = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    long accountId = jsonObject.getLong("accountId");
                    String userName = jsonObject.getString("userName");
                    int userLevel = jsonObject.getInt("userLevel");
                    goToUserMedalView(ctx, accountId, userName, userLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerGroupChatView(Context ctx, WVJBWebView showWeb) {
        // Opens the team's group chat. Both "teamCode" and "teamName" are required.
        showWeb.registerHandler("goToGroupChatView", (data, function) -> {
            LogUtil.e("goToGroupChatView", "" + data);
            if (data != null) {
                String obj = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    String teamCode = jsonObject.getString("teamCode");
                    String teamName = jsonObject.getString("teamName");
                    goToTeamChatPage(ctx, teamCode, teamName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerJournalView(Context ctx, WVJBWebView showWeb) {
        // Opens a journal by its numeric "journalId".
        showWeb.registerHandler("goToJournalView", (data, function) -> {
            LogUtil.e("goToJournalView", "" + data);
            if (data != null) {
                String obj = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    long journalId = jsonObject.getLong("journalId");
                    goToJournalView(ctx, journalId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerCommodityListView(Context ctx, WVJBWebView showWeb) {
        // Ignores the data and opens the mall list without tags.
        showWeb.registerHandler("goToCommodityListView", (data, function) -> {
            LogUtil.e("goToCommodityListView", "" + data);
            goToCommodityListView(ctx);
        });
    }

    private void registerCommodityView(Context ctx, WVJBWebView showWeb) {
        // Opens the commodity page with "PostAction" as the source.
        showWeb.registerHandler("goToCommodityView", (data, function) -> {
            LogUtil.e("goToCommodityView", "" + data);
            if (data != null) {
                String obj = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    long commodityId = jsonObject.getLong("commodityId");
                    goToCommodityView(ctx, commodityId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerLinkView(Context ctx, User user, WVJBWebView showWeb) {
        // Needs "href", "type" and "target". goToLinkView decides whether the link opens inside
        // this web view, in the app's web screen or in an external app.
        showWeb.registerHandler("goToLinkView", (data, function) -> {
            LogUtil.e("goToLinkView", "" + data);
            if (data != null) {
                String obj = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    String href = jsonObject.getString("href");
                    String type = jsonObject.getString("type");
                    String target = jsonObject.getString("target");
                    goToLinkView(ctx, user, href, type, target);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerTeamView(Context ctx, WVJBWebView showWeb) {
        // "teamId", "teamName" and "teamLogo" are required, while "teamCode" and "cityName" are
        // optional.
        showWeb.registerHandler("goToTeamDetailView", (data, function) -> {
            LogUtil.e("goToTeamDetailView", "" + data);
            if (data != null) {
                String obj = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    int teamId = jsonObject.getInt("teamId");
                    String teamName = jsonObject.getString("teamName");
                    String teamLogo = jsonObject.getString("teamLogo");
                    // Without a "teamCode" the code is "5" followed by the team id. For example,
                    // teamId 12 gives "512".
                    String teamCode = "5" + teamId;
                    if (jsonObject.has("teamCode")) {
                        teamCode = jsonObject.getString("teamCode");
                    }
                    String cityName = "";
                    if (jsonObject.has("cityName")) {
                        cityName = jsonObject.getString("cityName");
                    }
                    goToTeamInfo(ctx, teamId, teamName, teamLogo, teamCode, cityName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerChatView(Context ctx, WVJBWebView showWeb) {
        showWeb.registerHandler("goToChatView", (data, function) -> {
            LogUtil.e("goToChatView", "" + data);
            if (data != null) {
                String obj = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    // Opens a chat only for a positive "toAccountId". A missing id stays 0 and
                    // nothing happens.
                    long toAccountId = 0;
                    if (jsonObject.has("toAccountId")) {
                        toAccountId = jsonObject.getLong("toAccountId");
                    }
                    String nickname = "";
                    if (jsonObject.has("toNickname")) {
                        nickname = jsonObject.getString("toNickname");
                    }
                    if (toAccountId > 0) {
                        goToPrivateMessage(ctx, toAccountId, nickname);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerStreamView(Context ctx, WVJBWebView showWeb) {
        showWeb.registerHandler("goToStreamDetailView", (data, function) -> {
            LogUtil.e("goToStreamDetailView", "" + data);
            if (data != null) {
                String obj = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    String streamId = "";
                    if (jsonObject.has("streamId")) {
                        streamId = jsonObject.getString("streamId");
                    }
                    // The stream id is opened only if StringUtil.isNumber accepts it, so a missing
                    // or empty id opens nothing.
                    if (StringUtil.isNumber(streamId)) {
                        goToStreamDetail(ctx, streamId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerActivityView(Context ctx, WVJBWebView showWeb) {
        showWeb.registerHandler("goToActivityView", (data, function) -> {
            LogUtil.e("goToActivityView", "" + data);
            if (data != null) {
                String obj = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    /************活动id**************/
                    String activityId = "";
                    if (jsonObject.has("activityId")) {
                        activityId = jsonObject.getString("activityId");
                    }
                    // The activity id must pass StringUtil.isNumber before goToActivityDetail
                    // parses it as an int.
                    if (StringUtil.isNumber(activityId)) {
                        goToActivityDetail(ctx, "活动", activityId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerRouteBookView(Context ctx, WVJBWebView showWeb) {
        showWeb.registerHandler("goToRouteBookView", (data, function) -> {
            LogUtil.e("goToRouteBookView", "" + data);
            if (data != null) {
                String obj = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    // Both route-book fields are optional. An empty name falls back to a default
                    // label in goToRouteBookDetail.
                    String routeBookName = "";
                    if (jsonObject.has("routeBookName")) {
                        routeBookName = jsonObject.getString("routeBookName");
                    }
                    String routeBookUrl = "";
                    if (jsonObject.has("routeBookUrl")) {
                        routeBookUrl = jsonObject.getString("routeBookUrl");
                    }
                    goToRouteBookDetail(ctx, routeBookName, routeBookUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerRouteView(Context ctx, WVJBWebView showWeb) {
        showWeb.registerHandler("goToRouteDetailView", (data, function) -> {
            LogUtil.e("goToRouteDetailView", "" + data);
            if (data != null) {
                String obj = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    String routeId = "";
                    if (jsonObject.has("routeId")) {
                        routeId = jsonObject.getString("routeId");
                    }
                    // The route id must pass StringUtil.isNumber before goToRouteDetail parses it
                    // as a long.
                    if (StringUtil.isNumber(routeId)) {
                        goToRouteDetail(ctx, routeId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerPersonView(Context ctx, WVJBWebView showWeb) {
        // "accountId" is required. Age, nickname, portrait and gender default to empty strings
        // when missing.
        showWeb.registerHandler("goToPersonalView", (data, function) -> {
            LogUtil.e("goToPersonalView", "" + data);
            if (data != null) {
                String obj = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    long accountId = jsonObject.getLong("accountId");
                    String age = "";
                    if (jsonObject.has("age")) {
                        age = jsonObject.getString("age");
                    }
                    String nickName = "";
                    if (jsonObject.has("nickname")) {
                        nickName = jsonObject.getString("nickname");
                    }
                    String portrait = "";
                    if (jsonObject.has("portrait")) {
                        portrait = jsonObject.getString("portrait");
                    }
                    String sex = "";
                    if (jsonObject.has("gender")) {
                        sex = jsonObject.getString("gender");
                    }
                    goToPersonInfo(ctx, accountId, age, nickName, portrait, sex);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String getUrl(User user, String url) {
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtil.isEmpty(url)) {
            if (isSiteUrl(url)) {
                if (!url.contains("?")) {
                    if (url.contains("#")) {
                        String ticketStr = "?ticket=" + user.getToken() + "&sm=0";
                        int index = url.indexOf("#");
                        stringBuffer.append(url);
                        // insert puts the ticket text at the fragment's index and shifts the
                        // fragment right, which keeps the fragment last.
                        stringBuffer.insert(index, ticketStr);
                    } else {
                        stringBuffer.append(url).append("?ticket=").append(user.getToken()).append("&sm=0");
                    }
                } else {
                    // A URL that already has a query and already contains "ticket" is kept as it is.
                    if (!url.contains("ticket")) {
                        if (url.contains("#")) {
                            int index = url.indexOf("#");
                            String ticketStr = (url.lastIndexOf("?", index) >= 0 ? "&" : "?") + "ticket=" + user.getToken() + "&sm=0";
                            stringBuffer.append(url);
                            stringBuffer.insert(index, ticketStr);
                        } else {
                            stringBuffer.append(url).append("&ticket=").append(user.getToken()).append("&sm=0");
                        }
                    } else {
                        stringBuffer.append(url);
                    }
                }
            } else {
                stringBuffer.append(url);
            }
        }
        // the built url carries the user's ticket, so only the original url is logged
        LogUtil.e("loadUrl", url);
        return stringBuffer.toString();
    }

    /**
     * This decides whether the user's ticket may be attached to a URL. It requires the https
     * scheme and a host that is the site's domain "cyclinghub.example" or one of its subdomains.
     * Example: "m.cyclinghub.example" passes, "m.cyclinghub.com" does not.
     */
    private boolean isSiteUrl(String url) {
        if (url.contains("\\")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device language (the Turkish dotless i,
        // for example).
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("cyclinghub.example") || host.endsWith(".cyclinghub.example");
    }

    private void subPageFinished() {
        // Shows the dialog 300 ms after the page finishes loading. The state is checked again
        // inside the delayed task, because the dialog may have been closed or torn down in the
        // meantime.
        if (wvjbWebView != null && dialog != null && !dialog.isShowing()) {
            handler.postDelayed(() -> {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }, 300);
        }
    }

    /**
     * Opens the profile screen with the fields from the bridge call, then closes the promotion
     * dialog.
     */
    private void goToPersonInfo(Context ctx, long accountId, String age,
                                String nickName, String portrait, String sex) {
        final Bundle bundle = new Bundle();
        bundle.putLong("friendId", accountId);
        bundle.putString("age", age);
        bundle.putString("nickname", nickName);
        bundle.putString("portrait", portrait);
        bundle.putString("gender", sex);
        mIView.startNewActivity(PersonInfoTwoActivity.class, bundle);
        closePostActionDialog(ctx);
    }

    private void goToRouteBookDetail(Context ctx, String routeBookName, String routeBookUrl) {
        Intent intent = new Intent();
        // An empty name is replaced by a default label so the route-book screen has a title.
        intent.putExtra("routeBookName", StringUtil.isEmpty(routeBookName) ? "路书" : routeBookName);
        intent.putExtra("routeBookUrl", routeBookUrl);
        intent.putExtra("isEditable", false);
        mIView.startNewActivity(RouteBookDetailActivity.class, intent);
        closePostActionDialog(ctx);
    }

    private void goToStreamDetail(Context ctx, String streamId) {
        // Stream ids of 0 or less are ignored, and the dialog then stays open.
        long streamIdLongType = Long.parseLong(streamId);
        if (streamIdLongType <= 0) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("streamId", streamIdLongType);
        intent.putExtras(bundle);
        mIView.startNewActivity(RecordDetailActivity.class, intent);
        closePostActionDialog(ctx);
    }

    private void goToRouteDetail(Context ctx, String routeId) {
        Intent intent = new Intent();
        // The route id must parse as a long. The caller checks it with StringUtil.isNumber first.
        intent.putExtra("RouteId", Long.parseLong(routeId));
        mIView.startNewActivity(RouteDetailActivity.class, intent);
        closePostActionDialog(ctx);
    }

    private void goToActivityDetail(Context ctx, String eventName, String activityId) {
        Intent intent = new Intent();
        // Builds the same event URL format as onLinkParamClick from the current service domain and
        // the id parsed as an int.
        String eventUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "app/activities/" + Integer.parseInt(activityId);
        intent.putExtra("eventName", eventName);
        intent.putExtra("url", eventUrl);
        intent.putExtra("title", "活动详情");
        intent.putExtra("eventId", Integer.parseInt(activityId));
        mIView.startNewActivity(EventWebViewActivity.class, intent);
        closePostActionDialog(ctx);
    }

    private void goToPrivateMessage(Context ctx, long toAccount, String nickname) {
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", toAccount);
        // Type 0 opens a one-to-one chat, and the nickname is used as the chat title.
        bundle.putInt("type", 0);
        bundle.putString("name", nickname);
        mIView.startNewActivity(ChatActivity.class, bundle);
        closePostActionDialog(ctx);
    }

    private void goToTeamInfo(Context ctx, int teamId, String teamName,
                              String teamLogo, String teamCode,
                              String cityName) {
        Bundle bundle = new Bundle();
        bundle.putInt("teamId", teamId);
        bundle.putString("teamName", teamName);
        bundle.putString("teamCode", teamCode);
        bundle.putString("teamLogo", teamLogo);
        bundle.putString("cityName", cityName);
        mIView.startNewActivity(TeamInfoActivity.class, bundle);
        closePostActionDialog(ctx);
    }

    /**
     * "inner" links with target "self" load in this web view with the ticket added by getUrl.
     * Other "inner" links open the in-app web screen without a ticket, and every other type goes
     * to an external ACTION_VIEW. The dialog is closed afterwards in all three cases.
     */
    private void goToLinkView(Context ctx, User user, String url, String type, String target) {
        if ("inner".equals(type)) {
            if ("self".equals(target)) {
                String str = getUrl(user, url);
                wvjbWebView.loadUrl(str);
            } else {
                Intent intent = new Intent();
                intent.putExtra("url", url);
                mIView.startNewActivity(WebViewActivity.class, intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mIView.startNewActivity(intent);
        }
        closePostActionDialog(ctx);
    }

    private void goToCommodityView(Context ctx, long commodityId) {
        Intent intent = new Intent();
        intent.putExtra("commodityId", commodityId);
        intent.putExtra("from", "PostAction");
        mIView.startNewActivity(MallCommodityDetailActivity.class, intent);
        closePostActionDialog(ctx);
    }

    private void goToCommodityListView(Context ctx) {
        mIView.startNewActivity(MallCommodityListActivity.class);
        closePostActionDialog(ctx);
    }

    private void goToJournalView(Context ctx, long journalId) {
        Intent intent = new Intent();
        intent.putExtra("journalId", journalId);
        // The journal page URL is the journal site from BikeWebSiteHelper followed by the numeric
        // id.
        String journalUrl = BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + journalId;
        intent.putExtra("url", journalUrl);
        intent.putExtra("title", "小结详情");
        mIView.startNewActivity(JournalDetailActivity.class, intent);
        closePostActionDialog(ctx);
    }

    private void goToTeamChatPage(Context ctx, String teamCode, String teamName) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", teamCode);
        // The group chat is identified by the team code, and the message type uses the GROUP code.
        bundle.putInt("type", MessageType.GROUP.getCode());
        bundle.putString("name", teamName);
        mIView.startNewActivity(GroupChatActivity.class, bundle);
        closePostActionDialog(ctx);
    }

    private void goToUserMedalView(Context ctx, long accountId, String userName, int level) {
        Intent intent = new Intent();
        intent.putExtra("friendId", accountId);
        intent.putExtra("name", userName);
        intent.putExtra("level", level);
        mIView.startNewActivity(UserMedalActivity.class, intent);
        closePostActionDialog(ctx);
    }

    private void goToFansView(Context ctx, long accountId) {
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", accountId);
        // Type 1 selects the fans list on the shared kudos screen.
        bundle.putInt("type", 1);
        mIView.startNewActivity(KudosActivity.class, bundle);
        closePostActionDialog(ctx);
    }

    @Override
    public void goToKudosActivity(long friendId, int type) {
        if (mIView == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", friendId);
        bundle.putInt("type", type);
        mIView.startNewActivity(KudosActivity.class, bundle);
    }

    @Override
    public void uploadRecord(Context ctx) {
        if (recordUploader == null) {
            recordUploader = RecordUploader.getInstance(ctx.getApplicationContext());
            recordUploader.setRecordUploadListener(uploadListener);
        }
        if (NetUtil.isConnectInternet(ctx)) {
            handler.post(() -> {
                int count = recordUploader.checkUploadRecord();
                if (count > 0) {
                    recordUploader.startAutoUploadingRecord();
                }
                List<TrainCourseUpload> list = userManager.getUnTrainCourseUploads();
                if (list != null && list.size() > 0 && mIView != null) {
                    mIView.showCourseUploadViewTip();
                }
            });
        }
    }

    @Override
    public void updateHomeBg(Context ctx, String path, String ton) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        mIView.showCustomDialog("正在更新");
        try {
            HttpAsyncClient client = new HttpAsyncClient();
            HttpParams params = new HttpParams();
            params.put("Image", file);
            String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_uploadHeadPicture?ton=" + ton;
            client.post(url, params, new JsonHttpCallback() {

                @Override
                public void onSuccess(JSONObject obj) {
                    mIView.hideCustomDialog();
                    try {
                        String status = obj.getString("status");
                        String func = obj.getString("func");
                        // Acts only when both status and function name match the upload. Any other
                        // successful HTTP reply just closes the loading dialog.
                        if ("ok".equals(status) && "uploadHeadPicture".equals(func)) {
                            String imagePath = obj.getString("imagePath");
                            mIView.showUpdateHomeBg(imagePath);
                            //后台更新头像
                            StreamService streamService = new StreamServiceImpl(ctx);
                            final List<RequestParameter> parameters = new ArrayList<RequestParameter>();
                            parameters.add(new RequestParameter("ton", ton));
                            parameters.add(new RequestParameter("headPicture", imagePath));
                            streamService.updateHeadPicture(parameters, handler);
                            deleteImage(path);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable error, JSONObject json) {
                    // Calls super first so the base callback's own failure handling still runs
                    // before the dialog is hidden.
                    super.onFailure(error, json);
                    if (mIView != null) {
                        mIView.hideCustomDialog();
                        mIView.showToast("更新失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mIView.hideCustomDialog();
        }
    }

    /**
     * Deletes the local file only when its path contains the "/blackbird/share/" directory
     * segment, so files elsewhere on the device are never removed.
     */
    private void deleteImage(String path) {
        if (!StringUtil.isEmpty(path) && path.contains("/blackbird/share/")) {
            File file = new File(path);
            if (file.exists()) {
                boolean isDelete = file.delete();
                if (isDelete) {
                    LogUtil.e(TAG, "delete true");
                }
            }
        }
    }

    @Override
    public void checkDevice(FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        boolean isEnable = BleManager.getInstance().isBlueEnable();
        if (!isEnable) {
            LogUtil.e(TAG, "isEnable==" + isEnable);
            mIView.updateFabDevice(isEnable);
            mIView.hideLiveView();
            return;
        }

        DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(activity.getApplicationContext());
        if (deviceInfo != null) {
            String deviceName = deviceInfo.getName();
            String deviceMac = deviceInfo.getMac();
            LogUtil.e("检查扫描后：", deviceName + " -- " + deviceMac);
            if (!"BB570".equals(deviceName)) {
                return;
            }
            if (!StringUtil.isEmpty(deviceMac)) {
                long oldAccountId = ShareUtils.getAccountId(IBikeApp.getContext());
                if (userService == null) {
                    userService = new UserServiceImpl(IBikeApp.getContext());
                }
                if (user == null) {
                    user = userService.getCurrentUser();
                }
                LogUtil.e(TAG, "oldAccountId==" + oldAccountId);
                LogUtil.e(TAG, "accountId==" + user.getAccountid());
                if (oldAccountId != 0 && oldAccountId != user.getAccountid()) {
                    ShareUtils.saveAccountId(IBikeApp.getContext(), user.getAccountid());
                    return;
                }
                initReceiver(activity);
                //如果服务已经开启，直接bind
                if (PublicUtils.isServiceRunning(IBikeApp.getContext(), "com.mibelix.ibike.module.device.service.DeviceThreeService")) {
                    bindDeviceService(activity);
                } else {
                    BleManager.getInstance().scan(new BleScanCallback() {
                        @Override
                        public void onScanStarted(boolean success) {

                        }

                        @Override
                        public void onScanning(BleDevice result) {
                            LogUtil.e(TAG, "name = " + result.getName()
                                    + ",mac = " + result.getMac());

                            // A device counts as found only when both the name and the MAC match,
                            // so another unit of the same model is ignored. Cancelling the scan on
                            // the first match keeps the service from being started twice by later
                            // scan results.
                            if (deviceName.equals(result.getName())
                                    && deviceMac.equals(result.getMac())) {
                                LogUtil.e("扫描后：", deviceName + " -- " + deviceMac);
                                BleManager.getInstance().cancelScan();
                                startServiceAndConnect(activity);
                            }
                        }

                        @Override
                        public void onScanFinished(List<BleDevice> scanResultList) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Starts the BB10S service through the application context, then binds to it. A failure to
     * start is logged, and no bind is attempted.
     */
    private void startBB10sServiceAndConnect(FragmentActivity activity) {
        try {
            IBikeApp.getContext().startService(new Intent(IBikeApp.getContext(), Bind10SService.class));
            bindBB10SService(activity);
        } catch (Exception e) {
            LogUtil.e("扫", "" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Binds only when no service object is held yet. Otherwise it checks the existing connection
     * at once. bindService failures are logged and not retried.
     */
    private void bindBB10SService(FragmentActivity activity) {
        if (bind10sService == null) {
            if (bind10sConnect == null) {
                bind10sConnect = new Bind10sConnect();
            }
            Intent bindIntent = new Intent(IBikeApp.getContext(), Bind10SService.class);
            try {
                boolean isBindSuccess = IBikeApp.getContext().bindService(bindIntent, bind10sConnect, Context.BIND_AUTO_CREATE);
                LogUtil.e(TAG, "bind service is " + isBindSuccess);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        } else {
            bb10sCheckConnect();
        }
    }

    private void startServiceAndConnect(FragmentActivity activity) {
        // From Android 8 on the device service is started as a foreground service, then bound so
        // this presenter can call it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(new Intent(activity, DeviceThreeService.class));
        } else {
            activity.startService(new Intent(activity, DeviceThreeService.class));
        }

        bindDeviceService(activity);
    }

    /**
     * Binds only when no service proxy is held yet, and otherwise checks the connection at once.
     * The return value of bindService is kept so onDestroy knows whether to unbind.
     */
    private void bindDeviceService(FragmentActivity activity) {
        if (this.deviceThreeService == null) {
            if (deviceThreeConnect == null) {
                deviceThreeConnect = new DeviceThreeConnect();
            }
            Intent bindIntent = new Intent(activity, DeviceThreeService.class);
            try {
                boolean isBindSuccess = activity.bindService(bindIntent, deviceThreeConnect,
                        Context.BIND_AUTO_CREATE);
                isDeviceThreeBound = isBindSuccess;
                LogUtil.e(TAG, "bind service is " + isBindSuccess);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        } else {
            checkConnect();
        }
    }

    /**
     * Wraps the binder with the AIDL Stub proxy, so every call on deviceThreeService is a remote
     * call that can throw RemoteException.
     */
    private class DeviceThreeConnect implements ServiceConnection {

        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
            // Checks the device state right after binding, so the home button reflects the link
            // without waiting for a broadcast.
            checkConnect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            deviceThreeService = null;
        }
    }

    /**
     * A connected device turns the button on and restores live and team location settings. A
     * disconnected one turns the button off, hides the live badge and reconnects to the stored
     * name and MAC with an RSSI of -60. It does not reconnect while the service reports its
     * home-connect flag, so repeated checks do not start overlapping connects.
     */
    private void checkConnect() {
        if (mIView == null) {
            return;
        }
        if (deviceThreeService == null) {
            mIView.updateFabDevice(false);
            return;
        }
        try {
            if (deviceThreeService.isConnected()) {
                LogUtil.e(TAG, "device is connected");
                mIView.updateFabDevice(true);
                checkIsAutoSendTeamLocation();
            } else {
                LogUtil.e(TAG, "device is not connected");
                mIView.updateFabDevice(false);
                mIView.hideLiveView();
                DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(IBikeApp.getContext());
                if (deviceInfo != null) {
                    String deviceMac = deviceInfo.getMac();
                    String name = deviceInfo.getName();
                    LogUtil.e(TAG, "device mac is " + deviceMac);
                    if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(deviceMac) && !deviceThreeService.isHomeConnectFlag()) {
                        LogUtil.e(TAG, "device connect " + name);
                        deviceThreeService.onConnect(name, deviceMac, -60);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same for the BB10S. It has no home-connect guard and connects by passing a
     * DeviceScanned built from the stored name and MAC with an RSSI of -60.
     */
    private void bb10sCheckConnect() {
        if (mIView == null) {
            return;
        }
        if (bind10sService == null) {
            mIView.updateBB10sFabDevice(false);
            return;
        }
        try {
            if (bind10sService.isConnect()) {
                LogUtil.e(TAG, "bb10s is connected");
                mIView.updateBB10sFabDevice(true);
                checkBB10sIsAutoSendTeamLocation();
            } else {
                LogUtil.e(TAG, "bb10s is not connected");
                mIView.updateBB10sFabDevice(false);
                mIView.hideLiveView();
                DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(IBikeApp.getContext());
                if (deviceInfo != null) {
                    String deviceMac = deviceInfo.getMac();
                    String name = deviceInfo.getName();
                    LogUtil.e(TAG, "bb10s mac is " + deviceMac);
                    if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(deviceMac)) {
                        LogUtil.e(TAG, "bb10s connect " + name);
                        DeviceScanned deviceScanned = new DeviceScanned();
                        deviceScanned.setDeviceName(name);
                        deviceScanned.setMac(deviceMac);
                        deviceScanned.setRssi(-60);
                        bind10sService.blueConnect(deviceScanned);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the service holds no person key, the saved share link and key are restored to the
     * device and the live badge shown. Team location is restored from the "team_location"
     * preferences when auto-send is on, a key is saved and the interval is positive. With neither
     * running, weather location is started, and weather is fetched after 2 seconds. When a person
     * key exists, the badge shows and weather is fetched at once.
     */
    private void checkIsAutoSendTeamLocation() {
        if (mIView == null) {
            return;
        }
        if (deviceThreeService == null) {
            return;
        }
        try {
            if (StringUtil.isEmpty(deviceThreeService.getPersonKey())) {
                String livePath = ShareUtils.getShareRidingTrack(IBikeApp.getContext());
                String personKey = ShareUtils.getSharePersonKey(IBikeApp.getContext());
                boolean isLive = false;
                if (!StringUtil.isEmpty(livePath) && !StringUtil.isEmpty(personKey)) {
                    isLive = true;
                    setPersonTrackInfo(personKey);
                    mIView.showLiveView();
                } else {
                    mIView.hideLiveView();
                }
                if (StringUtil.isEmpty(deviceThreeService.getTeamKey())) {
                    SharedPreferences preferences = IBikeApp.getContext().getSharedPreferences("team_location", Context.MODE_PRIVATE);
                    String teamKey = preferences.getString("teamKey", null);
                    boolean isAutoSend = preferences.getBoolean("isAutoSend", false);
                    // The interval defaults to -1, so team location is restored only for a saved
                    // positive interval.
                    int teamInterval = preferences.getInt("interval", -1);
                    LogUtil.e(TAG, "isAutoSend--" + isAutoSend + "  teamKey--" + teamKey + "  teamInterval--" + teamInterval);
                    if (isAutoSend && !StringUtil.isEmpty(teamKey)) {
                        if (teamInterval > 0) {
                            if (deviceThreeService != null) {
                                try {
                                    deviceThreeService.setTeamLocationInfo(teamKey, teamInterval);
                                } catch (RemoteException e) {
                                    LogUtil.e(TAG, "record service startTeamLocation error");
                                }
                                isLive = true;
                            }
                        }
                    }
                } else {
                    isLive = true;
                }
                // Weather location is started only when no personal or team location sharing is
                // active, because an active location already keeps the weather updated.
                if (!isLive) {//在个人和车队定位都没有时调用，有了定位，自动就实时刷新天气啦
                    try {
                        if (deviceThreeService != null) {
                            deviceThreeService.initWeatherLocation();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // The 2000 ms delay gives the weather location started above time to produce a
                // position before weather is requested.
                handler.postDelayed(this::getWeatherInfo, 2000);
            } else {
                mIView.showLiveView();
                if (StringUtil.isEmpty(deviceThreeService.getTeamKey())) {
                    SharedPreferences preferences = IBikeApp.getContext().getSharedPreferences("team_location", Context.MODE_PRIVATE);
                    String teamKey = preferences.getString("teamKey", null);
                    boolean isAutoSend = preferences.getBoolean("isAutoSend", false);
                    int teamInterval = preferences.getInt("interval", -1);
                    LogUtil.e(TAG, "isAutoSend--" + isAutoSend + "  teamKey--" + teamKey + "  teamInterval--" + teamInterval);
                    if (isAutoSend && !StringUtil.isEmpty(teamKey)) {
                        if (teamInterval > 0) {
                            if (deviceThreeService != null) {
                                try {
                                    deviceThreeService.setTeamLocationInfo(teamKey, teamInterval);
                                } catch (RemoteException e) {
                                    LogUtil.e(TAG, "record service startTeamLocation error");
                                }
                            }
                        }
                    }
                }
                getWeatherInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //检查BB10s上次启动BB10sService时候存的数据
    private void checkBB10sIsAutoSendTeamLocation() {
        // BB10S version of the restore step. It restores the person key and team location but does
        // not touch weather.
        if (mIView == null) {
            return;
        }
        if (bind10sService == null) {
            return;
        }
        try {
            if (StringUtil.isEmpty(bind10sService.getPersonKey())) {
                String livePath = ShareUtils.getShareRidingTrack(IBikeApp.getContext());
                String personKey = ShareUtils.getSharePersonKey(IBikeApp.getContext());
                if (!StringUtil.isEmpty(livePath) && !StringUtil.isEmpty(personKey)) {
                    setPersonTrackInfo(personKey);
                    mIView.showLiveView();
                } else {
                    mIView.hideLiveView();
                }
                if (StringUtil.isEmpty(bind10sService.getTeamKey())) {
                    SharedPreferences preferences = IBikeApp.getContext().getSharedPreferences("team_location", Context.MODE_PRIVATE);
                    String teamKey = preferences.getString("teamKey", null);
                    boolean isAutoSend = preferences.getBoolean("isAutoSend", false);
                    int teamInterval = preferences.getInt("interval", -1);
                    LogUtil.e(TAG, "isAutoSend--" + isAutoSend + "  teamKey--" + teamKey + "  teamInterval--" + teamInterval);
                    if (isAutoSend && !StringUtil.isEmpty(teamKey)) {
                        if (teamInterval > 0) {
                            if (bind10sService != null) {
                                try {
                                    bind10sService.setTeamLocationInfo(teamKey, teamInterval);
                                } catch (Exception e) {
                                    LogUtil.e(TAG, "bb10s   record service startTeamLocation error");
                                }
                            }
                        }
                    }
                }
            } else {
                mIView.showLiveView();
                if (StringUtil.isEmpty(bind10sService.getTeamKey())) {
                    SharedPreferences preferences = IBikeApp.getContext().getSharedPreferences("team_location", Context.MODE_PRIVATE);
                    String teamKey = preferences.getString("teamKey", null);
                    boolean isAutoSend = preferences.getBoolean("isAutoSend", false);
                    int teamInterval = preferences.getInt("interval", -1);
                    LogUtil.e(TAG, "isAutoSend--" + isAutoSend + "  teamKey--" + teamKey + "  teamInterval--" + teamInterval);
                    if (isAutoSend && !StringUtil.isEmpty(teamKey)) {
                        if (teamInterval > 0) {
                            if (bind10sService != null) {
                                try {
                                    bind10sService.setTeamLocationInfo(teamKey, teamInterval);
                                } catch (Exception e) {
                                    LogUtil.e(TAG, " bb10srecord service startTeamLocation error");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Sends the key to the BB570 service so it reports the rider's location under it. Nothing
     * happens while the service is not bound.
     */
    private void setPersonTrackInfo(String personKey) {
        if (deviceThreeService != null) {
            try {
                deviceThreeService.setPersonKeyLocationInfo(personKey, 1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips when the service's weather check reports true. Otherwise it asks for weather when the
     * service already has a weather location or GPS is enabled on the phone.
     */
    public void getWeatherInfo() {
        if (mIView == null) {
            return;
        }
        if (deviceThreeService == null) {
            return;
        }
        try {
            if (deviceThreeService.checkWeatherDisposable()) {
                return;
            }
            if (deviceThreeService.checkWeatherLocationIsNotNull()) {
                goToGetWeatherInfo();
            } else {
                if (isGpsEnable()) {
                    goToGetWeatherInfo();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    // 判断GPS是否开启
    private boolean isGpsEnable() {
        if (locationManager == null) {
            locationManager = (LocationManager) IBikeApp.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * Requests weather only while the device is connected and the screen is not paused.
     */
    private void goToGetWeatherInfo() {
        try {
            if (deviceThreeService != null && deviceThreeService.isConnected() && !isPause) {
                deviceThreeService.getWeatherInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each receiver is registered only once while its field is non-null. Its action is the class
     * name of the receiver or of the service. From API 33 on, RECEIVER_NOT_EXPORTED limits
     * delivery to broadcasts from this app.
     */
    private void initReceiver(FragmentActivity activity) {
        if (connectReceiver == null) {
            connectReceiver = new DeviceThreeConnectReceiver();
            IntentFilter connectIntentFilter = new IntentFilter();
            String connectClassName = DeviceThreeConnectReceiver.class.getName();
            connectIntentFilter.addAction(connectClassName);
            initConnectReceiverInterface();
            connectReceiver.setDeviceThreeConnectInterface(connectInterface);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(connectReceiver, connectIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(connectReceiver, connectIntentFilter);
            }
        }

        if (presenterReceiver == null) {
            presenterReceiver = new DeviceThreePresenterReceiver();
            IntentFilter deviceIntentFilter = new IntentFilter();
            String deviceClassName = DeviceThreeService.class.getName();
            deviceIntentFilter.addAction(deviceClassName);
            initReceiverInterface();
            presenterReceiver.setDeviceThreeReceiverInterface(receiverInterface);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(presenterReceiver, deviceIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(presenterReceiver, deviceIntentFilter);
            }
        }
    }

    /**
     * Connected, disconnected and status-check broadcasts all rerun checkConnect, which reads the
     * real state from the service. The other callbacks are ignored.
     */
    private void initConnectReceiverInterface() {
        if (connectInterface == null) {
            connectInterface = new DeviceThreeConnectInterface() {

                @Override
                public void onBonded() {

                }

                @Override
                public void onUnBonded() {

                }

                @Override
                public void onDeviceConnecting() {

                }

                @Override
                public void onDeviceConnected() {
                    checkConnect();
                }

                @Override
                public void onDeviceDisConnect() {
                    checkConnect();
                }

                @Override
                public void checkConnectStatus() {
                    checkConnect();
                }

                @Override
                public void onDeviceConnectError() {

                }

                @Override
                public void onDeviceConnectStatus133() {

                }
            };
        }
    }

    /**
     * readStartTime stops the start-time poll and requests the share link with the device's own
     * start time. It also notes whether the device is recording, for the type 16 tip.
     * readLiveTrack stops the live-track poll and opens the share screen with the saved link.
     */
    private void initReceiverInterface() {
        if (receiverInterface == null) {
            receiverInterface = new DeviceThreeReceiverInterface() {
                @Override
                public void onReadSerialNumber(String serial) {

                }

                @Override
                public void onReadDeviceVersion(int firmwareVersion, int hardwareVersion) {

                }

                @Override
                public void readStartTime(long startTime, int totalDuration, double distance, int averageSpeed, int ascent, int avgHeartRate, int avgCadence, boolean isStart) {
                    isReadStartTime = true;
                    // Set when the device reports that it is not recording. HomeEvent type 16
                    // shows the tip once and clears it.
                    showNotStartTip = !isStart;
                    disposeGetSharingLink();
                    getLocationSharingLink(startTime);
                }

                @Override
                public void readLiveTrack(long startTime, int totalDuration, double distance, int averageSpeed, int ascent, int avgHeartRate, int avgCadence, boolean isStart) {
                    disposeSharingTrackInfo();
                    mIView.hideCustomDialog();
                    shareLiveTrackInfo(shareLivePath);
                }

                @Override
                public void onReadActivityReceived(ArrayList<DeviceThreeHistoryActivity> result) {

                }

                @Override
                public void onDeleteRecordResult(boolean deleteSuccess) {

                }

                @Override
                public void onReadActivityFitFileProgress(long activityId, int progress) {

                }

                @Override
                public void onReadActivityFitFileComplete(long activityId, String fitFilePath) {

                }
            };
        }
    }

    /**
     * A description with ride figures is built only while recording and past a distance value of
     * 10000. Distance and speed are divided by 1000 and rounded to one decimal, so 25300 and 28400
     * give 25.3 and 28.4. Climb is added above 200, and heart rate, cadence and power when
     * positive. Otherwise a random stock text is used.
     */
    private void setShareDescribe(int distance, double averageSpeed, int ascent, int avgHeartRate, int avgCadence, int avgPower, boolean isStart) {
        if (isStart) {
            if (distance > 10000) {
                shareDescribe = "我已经骑行 " + (PublicUtils.doubleRound((distance / 1000d), 1)) + "公里，均速" + (PublicUtils.doubleRound((averageSpeed / 1000d), 1)) + "km/h";
                if (ascent > 200) {
                    shareDescribe = shareDescribe + "，爬升 " + ascent + "m";
                }
                if (avgHeartRate > 0) {
                    shareDescribe = shareDescribe + "，当前心率 " + avgHeartRate;
                }
                if (avgCadence > 0) {
                    shareDescribe = shareDescribe + "，当前踏频 " + avgCadence;
                }
                if (avgPower > 0) {
                    shareDescribe = shareDescribe + "，当前功率 " + avgPower;
                }
                shareDescribe = shareDescribe + "，加油加油。";
            } else {
                setNotStartShareDescribe();
            }
        } else {
            setNotStartShareDescribe();
        }
    }

    /**
     * nextInt(6) + 1 picks from 1 to 6. Cases 2 to 6 choose their own strings, and 1 falls through
     * to the default string.
     */
    private void setNotStartShareDescribe() {
        Random random = new Random();
        int index = random.nextInt(6) + 1;
        switch (index) {
            case 2:
                shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share_2);
                break;
            case 3:
                shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share_3);
                break;
            case 4:
                shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share_4);
                break;
            case 5:
                shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share_5);
                break;
            case 6:
                shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share_6);
                break;
            default:
                shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share_1);
                break;
        }
    }

    @Override
    public void goToDeviceThreeView(Activity activity) {
        if (mIView == null) {
            return;
        }
        DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(IBikeApp.getContext());
        if (deviceInfo != null) {
            String mac = deviceInfo.getMac();
            String name = deviceInfo.getName();
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("mac", mac);
            bundle.putInt("rssi", -60);
            mIView.startNewActivity(DeviceThreeHomeActivity.class, bundle);
            activity.overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
        }
    }

    /**
     * BB570 version of the start-time poll. It asks the device service for its start time on the
     * first three ticks and requests a link with the phone's time on the fourth.
     */
    private void startLive() {
        if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
            mIView.showToast(IBikeApp.getContext().getString(R.string.net_connect_error));
            return;
        }
        mIView.showCustomDialog("获取链接中");
        disposeGetSharingLink();
        getLocationSharingLinkDisposable =
                Observable.interval(3, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (getLocationSharingLinkTimes > 2) {
                                disposeGetSharingLink();
                                long startTime = System.currentTimeMillis();
                                getLocationSharingLink(startTime);
                                return;
                            } else {
                                if (isReady()) {
                                    deviceThreeService.readDeviceStartTime();
                                } else {
                                    mIView.hideCustomDialog();
                                }
                            }
                            getLocationSharingLinkTimes++;
                        });
    }

    @Override
    public void shareLive() {
        String url = ShareUtils.getShareRidingTrack(IBikeApp.getContext());
        if (!StringUtil.isEmpty(url)) {
            goToShareRunningTrack(url);
        }
    }

    @Override
    public void getCanDistributedBeansOfAccount(Context ctx, User user) {
        if (user != null) {
            userService = new UserServiceImpl(ctx);
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("ton", user.getToken()));
            userService.getCanDistributedBeansOfAccount(params, handler);
        }
    }

    /**
     * Returns whether the BB570 service reports ready. On false, including an unbound service or a
     * remote failure, it also shows a disconnect toast through the view.
     */
    private boolean isReady() {
        if (deviceThreeService != null) {
            try {
                if (deviceThreeService.isReady()) {
                    return true;
                } else {
                    mIView.showToast(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
                    return false;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                mIView.showToast(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
                return false;
            }
        } else {
            mIView.showToast(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
            return false;
        }
    }

    /**
     * Returns whether the BB10S is connected. On false it shows a disconnect toast through
     * ToastUtils, so the message appears even without the view.
     */
    private boolean isBB10SReady() {
        if (bind10sService != null) {
            try {
                if (bind10sService.isConnect()) {
                    return true;
                } else {
                    ToastUtils.showShort(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
                return false;
            }
        } else {
            ToastUtils.showShort(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
            return false;
        }
    }


    /**
     * Uses the saved share key, or builds one from the first four characters of the token, the
     * account id and a fixed suffix. A token "abcd1234" with account 77 gives "abcd77-_-LV-_-".
     * The key is kept in personKey and saved only when the server returns a link.
     */
    private void getLocationSharingLink(long startTime) {
        String personKeyTemp = ShareUtils.getSharePersonKey(IBikeApp.getContext());
        if (StringUtil.isEmpty(personKeyTemp)) {
            if (userService == null) {
                userService = new UserServiceImpl(IBikeApp.getContext());
            }
            if (user == null) {
                user = userService.getCurrentUser();
            }
            // The token must have at least four characters, otherwise substring throws.
            personKeyTemp = user.getToken().substring(0, 4) + user.getAccountid() + "-_-LV-_-";
        }
        personKey = personKeyTemp;
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("channel", personKeyTemp));
        params.add(new RequestParameter("startTime", String.valueOf(startTime)));
        userService.getLocationSharingLink(params, handler);

    }

    /**
     * Clears the saved link and key and hides the badge before contacting the server, so the local
     * state is off even if the request fails. The server is asked to clear the location under the
     * key rebuilt from token and account id, not the saved key.
     */
    private void stopShareLiveTrack() {
        if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
            mIView.showToast(IBikeApp.getContext().getString(R.string.net_connect_error));
            return;
        }
        ShareUtils.saveShareRidingTrack(IBikeApp.getContext(), "");
        ShareUtils.saveSharePersonKey(IBikeApp.getContext(), "");
        mIView.hideLiveView();
        // 发通知停止骑行直播
        if (deviceThreeService != null) {
            try {
                deviceThreeService.stopPersonLocation();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mIView.showCustomDialog("停止直播中");
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        String personKeyTemp = user.getToken().substring(0, 4) + user.getAccountid() + "-_-LV-_-";
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("teamKey", personKeyTemp));
        userService.cleanUserLocation(params, handler);
    }

    /**
     * If the device start time was just read, the share screen opens at once. Otherwise a 3-second
     * poll asks a BB570 for its live track on the first three ticks and opens sharing on the
     * fourth, about 12 seconds later. For other devices the ticks only count until then.
     */
    private void goToShareRunningTrack(String livePath) {
        this.shareLivePath = livePath;
        if (isReadStartTime) {
            isReadStartTime = false;
            shareLiveTrackInfo(livePath);
        } else {
            disposeSharingTrackInfo();
            mIView.showCustomDialog("获取分享链接");
            getSharingTrackInfoDisposable =
                    Observable.interval(3, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                if (getSharingTrackInfoTimes > 2) {
                                    disposeSharingTrackInfo();
                                    shareLiveTrackInfo(livePath);
                                    mIView.hideCustomDialog();
                                    return;
                                } else {
                                    if (judgeIs570orbb10s("BB570")) {
                                        deviceThreeService.readDeviceLiveTrack();
                                    }
                                }
                                getSharingTrackInfoTimes++;
                            });
        }


    }

    /**
     * Sets the description from a stock text for BB570 or BB10S, and keeps the previous text for
     * other devices. It then opens the share screen with type 8 and request code 16.
     */
    private void shareLiveTrackInfo(String livePath) {
        Intent intent = new Intent();
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        if (judgeIs570orbb10s("BB570")) {
            shareDescribe = IBikeApp.getContext().getString(R.string.devcie_three_live_share);
        } else if (judgeIs570orbb10s("BB10S")) {
            shareDescribe = IBikeApp.getContext().getString(R.string.devcie_bb10s_live_share);
        }
        intent.putExtra("type", 8);
        intent.putExtra("shareTitle", user.getNickname() + " 正在进行骑行直播！");
        intent.putExtra("shareDescribe", shareDescribe);
        intent.putExtra("shareImgUrl", user.getPortrait());
        intent.putExtra("shareLink", livePath);
        mIView.startNewActivityForResult(ShareUrlActivity.class, intent, 16);
    }


    /**
     * Resets the counter and disposes the poll. The field is set to null only when the
     * subscription was still active.
     */
    private void disposeGetSharingLink() {
        this.getLocationSharingLinkTimes = 0;
        if (getLocationSharingLinkDisposable != null && !getLocationSharingLinkDisposable.isDisposed()) {
            getLocationSharingLinkDisposable.dispose();
            getLocationSharingLinkDisposable = null;
        }
    }

    private void disposeSharingTrackInfo() {
        this.getSharingTrackInfoTimes = 0;
        if (getSharingTrackInfoDisposable != null && !getSharingTrackInfoDisposable.isDisposed()) {
            getSharingTrackInfoDisposable.dispose();
            getSharingTrackInfoDisposable = null;
        }
    }

    /**
     * Stops the grant timer, drops pending handler work and detaches the upload listener. Clearing
     * mInstance makes late replies go nowhere. With an activity, it also unregisters the
     * receivers, unbinds the device service if it was bound and cancels a running BLE scan.
     */
    @Override
    public void onDestroy(FragmentActivity activity) {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        if (handler != null) {
            // Removing all callbacks and messages keeps delayed posts, such as the weather or
            // dialog tasks, from running after the screen is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (recordUploader != null) {
            recordUploader.setRecordUploadListener(null);
            recordUploader = null;
        }
        mInstance = null;
        if (activity != null) {
            if (presenterReceiver != null) {
                activity.unregisterReceiver(presenterReceiver);
                presenterReceiver = null;
            }
            if (connectReceiver != null) {
                activity.unregisterReceiver(connectReceiver);
                connectReceiver = null;
            }
            // Unbinding happens only when bindService succeeded. The started service itself keeps
            // running.
            if (isDeviceThreeBound && deviceThreeConnect != null) {
                activity.unbindService(deviceThreeConnect);
                isDeviceThreeBound = false;
                deviceThreeService = null;
                deviceThreeConnect = null;
            }
            if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                BleManager.getInstance().cancelScan();
            }
        }
    }

    /**
     * A static class, so the handler holds no reference to a presenter. It routes each message to
     * whatever mInstance is current, and drops it when none exists.
     */
    private static final class PresenterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mInstance == null) {
                return;
            }
            mInstance.callBack(msg.obj);
        }
    }

    /**
     * Starts the BB10S service if it is not running and binds when no service object is held yet.
     * bind10sConnect must already exist, as bindBB10SService creates it.
     */
    public void onCreateBB10S() {
        if (!UtilsL.isServiceRunning(IBikeApp.getContext(), "com.mibelix.ibike.module.device.inbike.bindinbike.Bind10SService")) {
            IBikeApp.getContext().startService(new Intent(IBikeApp.getContext(), Bind10SService.class));
        }
        if (bind10sService == null) {
            Intent bindIntent = new Intent(IBikeApp.getContext(), Bind10SService.class);
            try {
                boolean isBindSuccess = IBikeApp.getContext().bindService(bindIntent, bind10sConnect, Context.BIND_AUTO_CREATE);
                LogUtil.e(TAG, "bind service is " + isBindSuccess);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        }
    }

    /**
     * Asks the bound BB10S service to stop itself. Nothing happens when it is not bound.
     */
    public void stopBB10sService() {
        if (bind10sService != null) {
            bind10sService.stopSelf();
        }
    }

    /**
     * onServiceConnected passes whatever this field holds at that moment to the service, so call
     * this before binding for connection callbacks to reach the presenter.
     */
    public void initInter() {
        bb10SInterface = new Bind10SService.BB10SInterface() {
            @Override
            public void receive(byte[] data) {
                LogUtil.e(TAG, "接口里：receive");
            }

            @Override
            public void connecSuccess() {
                mIView.updateBB10sFabDevice(true);
                bb10sCheckConnect();
                LogUtil.e(TAG, "接口里：connecSuccess");
            }

            @Override
            public void connecFailure() {
                mIView.updateBB10sFabDevice(false);
                mIView.hideLiveView();
                LogUtil.e(TAG, "接口里：connecFailure");
            }

            @Override
            public void notificationCompleted() {
                LogUtil.e(TAG, "接口里：notificationCompleted");
            }


        };
    }

    /**
     * Keeps the service object from the BB10S binder, updates the button and checks the
     * connection. It then registers the callback object with the service.
     */
    public class Bind10sConnect implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bind10sService = ((Bind10SService.BB10Smsgbind) service).getService();
            if (bind10sService != null) {
                try {
                    mIView.updateBB10sFabDevice(true);
                    LogUtil.e(TAG, "绑定后");
                    bb10sCheckConnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "发送通知异常");
                }
                bind10sService.setOnBB10sInfor(bb10SInterface);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }


    /**
     * Compares the stored device name with the given one, ignoring case. A device must be stored,
     * because the lookup result is used without a null check.
     */
    public boolean judgeIs570orbb10s(String deviceNameBB) {
        String deviceName = DeviceUtil.getDeviceInfo(IBikeApp.getContext()).getName();
        if (deviceNameBB.equalsIgnoreCase(deviceName)) {
            return true;
        }
        return false;
    }

    /**
     * When the BB570 service is bound and connected, the BB10S link is dropped so that two devices
     * do not stay connected together.
     */
    public void serviceUnique() {
        if (deviceThreeService != null) {
            try {
                if (deviceThreeService.isConnected()) {
                    if (bind10sService != null) {
                        bind10sService.disBlueConnect();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            if (bind10sService != null) {
                if (bind10sService.isConnect() && deviceThreeService != null) {
                    try {
                        deviceThreeService.disConnected();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Opens the record detail screen for a fixed record id with a local-test flag set.
     */
    public void testClick() {
        Intent intent = new Intent();
        intent.putExtra("recordId", 114701110L);
        intent.putExtra("localRecordTest", true);
        mIView.startNewActivity(RecordDetailActivity.class, intent);
    }
}
