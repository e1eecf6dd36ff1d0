/*
 * Runs the management screen for one BB50 or BB36 bike computer. It attaches to the shared
 * background BLE service, takes the device through system bonding, a device-side pairing check,
 * companion association on Android 12+ and the server bind_bbs call, then offers firmware upgrade,
 * ephemeris push and sub-page links. BLE events and network replies are both handled on the main
 * thread, where handleBluetoothConnected re-derives the UI from SN, local binding, bond and
 * association state. The ephemeris push is a step machine on epoStep with one pending timeout, and
 * the upgrade runs download, OTA and reconnect polling. onStart must run first: it fetches the
 * connector and registers what onDestroy releases.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50EpoSender;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.bb50.navi.BB50NaviActivity;
import com.mibelix.ibike.module.device.inbike.bb50.record.BB50RecordListActivity;
import com.mibelix.ibike.module.device.inbike.bb50.route.BB50RouteBookListActivity;
import com.mibelix.ibike.module.device.inbike.bb50.segment.BB50SegmentListActivity;
import com.mibelix.ibike.module.device.inbike.bb50.userinfo.BB50ImageConverter;
import com.mibelix.ibike.module.device.inbike.bb50.userinfo.BB50UserInfo;
import com.mibelix.ibike.module.device.inbike.bb50.userinfo.BB50UserInfoRepository;
import com.mibelix.ibike.module.device.inbike.bb50.userinfo.BB50UserInfoSignatureStore;
import com.mibelix.ibike.module.device.inbike.bbx.BBXWheelSizeSetActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.listener.BB50BleListener;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.module.ride.helper.BikeGaodeLocationManagerHelper;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DeviceThreeUtil;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.GPSUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.lordanix.siflidfu.ILordanixDFUService;
import com.lordanix.siflidfu.LordanixDFUService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BB50/BB36 码表绑定与管理页面，通讯走 BB50Connector。
 */
public class BB50BindInActivity extends BaseActivity {

    /**
     * Log tag from the simple class name; all traces here, including the BB50_PAIR_TRACE lines
     * used to follow the pairing sequence, are written under it.
     */
    private static final String TAG = BB50BindInActivity.class.getSimpleName();
    /** 用户资料按单元指纹下发的总开关。*/
    private static final boolean ENABLE_BB50_USER_INFO_SYNC = false;

    /** 定时器/超时配置统一集中，避免分散在方法体中。 */
    private static final class TimeoutConfig {
        /** EPO网络请求超时（ms）。 */
        private static final long EPO_NETWORK_MS = 30_000L;
        /** 等待定位权限超时（ms）。 */
        private static final long EPO_PERMISSION_MS = 20_000L;
        /** EPO分步请求超时（ms）。 */
        private static final long EPO_STEP_MS = 10_000L;
        /** 下载EPO前定位最大允许年龄（ms）。 */
        private static final long EPO_LOCATION_MAX_AGE_MS = 30_000L;
        /** 取消配对后等待设备应答的最长时间（ms）。 */
        private static final int PHONE_UNBINDING_ACK_MS = 5_000;
    }

    /** 设备服务绑定重试配置。 */
    private static final class ServiceConfig {
        /** connector 最大等待重试次数（每次 200ms）。 */
        private static final int BIND_MAX_RETRY = 20;
    }

    /** 系统蓝牙配对与设备查询往返配置。 */
    private static final class PhonePairingConfig {
        /** 设备已接受发起配对请求。 */
        private static final int ACK_ACCEPTED = 0;
        /** 设备已经完成配对。 */
        private static final int ACK_ALREADY_BOUND = 2;
        /** 设备正在处理配对或取消配对。 */
        private static final int ACK_IN_PROGRESS = 4;
        /** BB50 蓝牙配对状态：配对中。 */
        private static final int STATE_PAIRING = 1;
        /** BB50 蓝牙配对结果：成功。 */
        private static final int STATE_SUCCESS = 2;
        /** BB50 蓝牙配对结果：失败。 */
        private static final int STATE_FAILED = 3;
        /** BB50 蓝牙绑定状态：已绑定。 */
        private static final int BIND_STATE_BOUND = 2;
        /** BB50 蓝牙绑定安全状态：已授权。 */
        private static final int SECURITY_STATE_BOUND = 2;
        /** 绑定状态查询的最大重试次数。 */
        private static final int BIND_STATE_QUERY_MAX_RETRY = 6;
        /** BB50 绑定状态查询间隔（ms）。 */
        private static final int BIND_STATE_QUERY_INTERVAL_MS = 500;
    }

    /** startActivityForResult / requestCode */
    private static final class RequestCode {
        /** 恢复出厂设置（onActivityResult requestCode=16 时结束本页）。 */
        private static final int RESET_FACTORY = 16;
        /** CompanionDeviceManager associate 回执 IntentSender。 */
        private static final int COMPANION_ASSOCIATION = 20560;
    }

    /**
     * Reconnect polling after an upgrade: scheduleReconnectAfterDfu accepts retry indexes 0
     * through 15, so 16 attempts spaced 3000 ms apart give the device about 48 seconds to come
     * back before the disconnected state is shown.
     */
    private static final class DfuConfig {
        /** DFU 重启后重连尝试次数（每次间隔 RECONNECT_INTERVAL_MS）。 */
        private static final int RECONNECT_MAX_RETRY = 15;
        /** DFU 重启后重连尝试间隔（ms）。 */
        private static final int RECONNECT_INTERVAL_MS = 3000;
    }

    /**
     * Connector owned by the background service and cast from deviceService.getBleConnector() in
     * ensureServiceAndConnectorReady; it is null before that and again after
     * releaseConnectorAndDevice, which is why BLE command paths test it before use.
     */
    private BB50Connector bb50Connector;
    /**
     * Background BLE service taken from BikeServiceManager; connection state, connect, disconnect,
     * device switching and the status notification text all go through it, and release sets it
     * back to null.
     */
    private BikeBleDeviceService deviceService;
    /**
     * Network client created lazily by bindDevice or requestEpoDownloadUrls; its replies arrive as
     * messages on bikeHandler and are parsed in networkCallBack.
     */
    private IBindInBikeService iBindInBikeService;
    /**
     * ANT upgrade dialog opened by a long press on the update row; one instance is kept, any older
     * one is dismissed before a new one is shown, and onDestroy dismisses it.
     */
    private BB50AntDfuDialog antDfuDialog;

    /** SN：bind_bbs 必需 */
    private String deviceSn;
    /**
     * Bluetooth address of the target device from the "mac" extra; every comparison against saved
     * devices, bond broadcasts and the service's current device ignores case.
     */
    private String deviceMac;
    /**
     * Display name from the intent; the saved device entry replaces it, and when it is still empty
     * the name of a system-bonded device with the same address is used.
     */
    private String deviceName;
    /**
     * Type string from the intent, possibly replaced by the saved entry; a BB36 prefix changes the
     * title and always shows the UI setting row, and its lowercase form is what the server
     * requests send.
     */
    private String deviceType;

    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;

    /**
     * Spinner made visible by showDeviceConnecting and hidden again by the connected and
     * disconnected UI methods.
     */
    @BindView(R.id.view_loading)
    QMUILoadingView loadingView;

    /**
     * Reconnect prompt, visible in the disconnected state and hidden while connecting or
     * connected.
     */
    @BindView(R.id.tv_device_connect)
    TextView deviceConnectView;

    /**
     * Status icon whose drawable switches between the connected and disconnected images; hidden
     * while the spinner runs.
     */
    @BindView(R.id.img_device_connect_status)
    ImageView deviceConnectStatusImage;

    /**
     * Status text set to connecting, connected or disconnected; logDeviceUiState also prints its
     * current text.
     */
    @BindView(R.id.bind_in_bike_tips)
    TextView bindTipView;

    /**
     * Disconnect button; showDeviceDisConnect hides it.
     */
    @BindView(R.id.btn_disconnect)
    Button disconnectButton;

    /**
     * Logo whose long press drives the hidden forced-upgrade counter in initView.
     */
    @BindView(R.id.bind_in_bike_logo)
    ImageView logoImageView;

    /**
     * Bind prompt shown when the device is connected but not bound in the local device list, so
     * the user can start onClickToBindDevice.
     */
    @BindView(R.id.bind_in_bike_layout)
    RelativeLayout bindingLayout;

    @BindView(R.id.setting_bike_route_book)
    RelativeLayout routeLayout;

    @BindView(R.id.setting_bb10s_bike_segment)
    RelativeLayout segmentLayout;

    @BindView(R.id.set_segment_progress)
    TextView progressView;

    /**
     * Feature entries shown by updateViewsStatus only when the device is locally bound,
     * system-paired and, on Android 12+, companion-associated.
     */
    @BindView(R.id.id_isbinding_layout)
    LinearLayout bondFunctionLayout;

    /**
     * Update row; it becomes clickable when the server reports ret 2 for the firmware check, and a
     * long press opens the ANT upgrade dialog instead.
     */
    @BindView(R.id.bind_update_layout)
    RelativeLayout updateLayout;

    /**
     * Upgrade tip text; besides the version label it can hold "请重试", which downloadFinish reads to
     * decide whether an OTA may start.
     */
    @BindView(R.id.bind_in_bike_update_tips)
    TextView updateTipsView;

    /**
     * Red dot marking available firmware; shown for ret 2 and hidden when the versions match, an
     * upgrade starts or an upgrade completes.
     */
    @BindView(R.id.bind_version_update_red_icon)
    ImageView updateRedIcon;

    /**
     * UI setting entry; shown for BB36 types or when DeviceThreeUtil.compareVersion accepts the
     * firmware version against 1.4.5, hidden otherwise.
     */
    @BindView(R.id.setting_bbs_setting)
    RelativeLayout uiSettingView;

    /**
     * Main-thread handler used both for posted and delayed work and, through handleMessage, for
     * network replies; onDestroy drops all of its pending callbacks and messages at once.
     */
    BikeHandler bikeHandler = new BikeHandler(this);

    /**
     * Set true only when the checkFirmwareVersion reply has ret 2; upgrade(View) ignores clicks
     * while it is false.
     */
    private boolean updateDfu = false;
    /**
     * Firmware package URL from checkFirmwareVersion or getCurrentFirmware; upgrade() and the
     * forced-upgrade path refuse to start while it is null.
     */
    private String upgradeUrl = null;
    /**
     * Server's firmware version; shown after a completed upgrade and reported back through
     * setFirmSoftVersion.
     */
    private String currentVersion;
    /**
     * Version read from the device; it starts empty, so the bind_bbs reply re-checks the server
     * version only after a real version has been read.
     */
    private String firmwareVersion = "";

    /**
     * Created on first use and then reused, so download progress, OTA progress and completion all
     * write into the same dialog.
     */
    private ProgressDialog updateProgressDialog;

    /**
     * DFU service taken from the binder in onServiceConnected; while it is null, startOTA aborts
     * and afterConnectorReady defers recovery.
     */
    private ILordanixDFUService lordanixDFUService;
    private LordanixDFUService.LordanixDFUBinder dfuBinder;
    /**
     * Download directory for firmware; file names are appended to it directly when building paths.
     */
    final String updatePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE_UPDATE);
    /**
     * Name the downloaded package is saved under; upgrade deletes an existing copy before
     * downloading again.
     */
    final String updateFileName = "bb35_current.zip";

    /**
     * Steps of the ephemeris push in their normal order: permission, phone location, device
     * acknowledgement of the location, constellation read, server URL request, then sending. Each
     * device or permission callback acts only when epoStep equals the step it answers.
     */
    private enum EpoStep {
        IDLE,
        WAITING_PERMISSION,
        WAITING_LOCATION,
        WAITING_LOCATION_ACK,
        WAITING_TIMESTAMP_ACK,
        WAITING_CONSTELLATION,
        WAITING_DOWNLOAD_URL,
        SENDING
    }

    /**
     * Gatekeeper for the ephemeris flow: replies that arrive after a timeout or failure find a
     * different step and are dropped; finishEpoFlow returns it to IDLE, which onClickToEphemeris
     * requires before starting.
     */
    private EpoStep epoStep = EpoStep.IDLE;
    /**
     * Location helper alive only during WAITING_LOCATION; stopEpoLocation stops it and sets it to
     * null.
     */
    private BikeGaodeLocationManagerHelper epoLocationManagerHelper;
    /**
     * Progress popup shown while files are sent; it cannot be dismissed by touch or back, so it is
     * closed by the sender callbacks, failEpoFlow or onDestroy.
     */
    private EpoProgressPopup epoProgressPopup;
    /**
     * Active file sender; failEpoFlow and onDestroy copy it to a local and set the field to null
     * before calling cancel().
     */
    private BB50EpoSender epoSender;
    /**
     * The single pending step timeout; scheduling a new one removes the previous runnable first.
     */
    private Runnable epoStepTimeout;
    /**
     * While true, onClickToEphemeris refuses to start a new push.
     */
    private boolean isFetching = false;
    /**
     * Satellite mask read from the device; -1 means none has been read, and finishEpoFlow resets
     * it to -1 after each run.
     */
    private int epoConstellationMask = -1;
    /**
     * True while an upgrade runs: it blocks onClickBack, leaves the bind layouts untouched when
     * disconnected, and stops downloadFinish from starting a second OTA.
     */
    private boolean isDFUProgressing = false;
    /**
     * Set when the launch name contains DFU_BB50 or DFU_BB36; the normal connect is skipped in
     * favour of continueDFU, and the page closes after the upgrade completes or fails.
     */
    private boolean isRecoverDFUMode = false;
    /** DFU 完成后记录设备已进入自动 reset 周期，需要等待断开并重新连接 */
    private boolean dfuRebootPending = false;
    /** DFU 完成回调只处理一次，避免重复提示与状态叠加 */
    private boolean dfuCompleteHandled = false;
    /**
     * Counts logo long presses toward the forced upgrade; reset in onStart and after the dialog is
     * offered.
     */
    private int forceDfu = 0;
    /**
     * Path of the firmware file handed to the OTA; set both when an existing zip is reused and
     * when a download is queued.
     */
    private String mFilePath;
    private BroadcastReceiver dfuLocalBroadcastReceiver;
    /**
     * Address and name used by recovery-mode OTA, copied from the launch extras when the device
     * advertised a DFU name.
     */
    private String upgradeMac;
    private String upgradeName;
    /**
     * Set from the bindService return value and again in onServiceConnected; it lets
     * unbindLordanixDfuServiceIfNeeded run unbindService exactly once.
     */
    private boolean isDfuServiceBound = false;
    /** DFU 恢复模式下等待升级服务连接后再继续。 */
    private boolean pendingRecoverDfu = false;
    /**
     * Caches the binder and service on connection; if recovery mode was waiting, the upgrade
     * continues from here.
     */
    private final ServiceConnection dfuServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            dfuBinder = (LordanixDFUService.LordanixDFUBinder) service;
            lordanixDFUService = dfuBinder.getDfuService();
            isDfuServiceBound = true;
            if (pendingRecoverDfu) {
                pendingRecoverDfu = false;
                continueDFU();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the references are cleared; isDfuServiceBound stays true, so onDestroy still
            // calls unbindService.
            lordanixDFUService = null;
            dfuBinder = null;
        }
    };
    /**
     * Content observer for the current download's progress; replaced for each new download and
     * unregistered when it finishes or in onDestroy.
     */
    private DownloadObserver downloadObserver;
    /**
     * Retries used by ensureServiceAndConnectorReady; reset in onStart before the first attempt.
     */
    private int serviceBindRetryCount = 0;

    /**
     * Blocks a second association request while one is in flight; each outcome (permission denied,
     * failure, result, missing MAC or manager) clears it.
     */
    private boolean companionAssociationRequested = false;
    /** CompanionDeviceManager 授权完成后是否继续 bindBBS。 */
    private boolean pendingBindAfterAssociation = false;
    /**
     * Makes releaseConnectorAndDevice run its body once and stops ensureServiceAndConnectorReady
     * from retrying after release.
     */
    private boolean connectorReleased = false;
    /** 记录配对 loading 是否由当前绑定流程触发。 */
    private boolean pairingLoadingShown = false;
    /** 当前是否正在等待 BB50 应用层发起配对的结果。 */
    private boolean protocolPairingRequested = false;
    /** 当前是否正在取消对当前设备的配对。 */
    private boolean protocolUnbindingRequested = false;
    /** 是否已经向蓝牙链路发出取消配对命令。 */
    private boolean protocolUnbindingCommandSent = false;
    /** 是否已跳转到码表设置页。 */
    private boolean deviceSettingsOpened = false;
    /** 确认配对后查询绑定状态的重试次数。 */
    private int phoneBindingStateQueryRetryCount = 0;

    /**
     * Marks a user-info sync in progress; declared volatile because the sync prepares files on a
     * worker thread, and closeOperationLoading keeps the loading dialog open while it is true.
     */
    private volatile boolean userInfoSyncing = false;
    /** 本轮连接是否已检查过用户资料。 */
    private boolean userInfoCheckedForConnection = false;
    /** 是否正在等待固件版本回包。 */
    private boolean userInfoWaitingForFirmware = false;
    /**
     * When true, finishUserInfoSync calls bindDevice once the sync ends; it also keeps
     * closeOperationLoading from hiding the dialog in the meantime.
     */
    private boolean bindBbsAfterUserInfoSync = false;

    /** BB50 用户资料同步完成后在主线程串行下发，属于本轮同步私有状态。*/
    private BB50UserInfo userInfoData;
    private java.util.List<String> userInfoPendingUnits;
    /**
     * Position in userInfoPendingUnits; it advances only when the device confirms the current
     * unit.
     */
    private int userInfoUnitIndex;
    private String userInfoAvatarPath;
    private String userInfoMedal0Path;
    private String userInfoMedal1Path;

    /** 码表 BLE 事件回调，统一切回主线程处理。 */
    private BB50BleListener listener = new BB50BleListener() {
        // BLE callbacks may arrive on other threads, so each one posts its work to bikeHandler.
        // The connect, disconnect and error handlers drop themselves once the settings page has
        // been opened or the activity is finishing; a fresh connection also ends the post-upgrade
        // reboot wait.
        @Override
        public void onDeviceConnected() {
            LogUtil.e(TAG, "listener.onDeviceConnected → handleBluetoothConnected " + buildDeviceStateLog());
            bikeHandler.post(() -> {
                if (deviceSettingsOpened || isFinishing() || isDestroyed()) return;
                // Cleared here so that a later ordinary disconnect shows the disconnected state
                // instead of restarting reconnect polling.
                dfuRebootPending = false;
                handleBluetoothConnected();
            });
        }

        // Three outcomes: a pending post-upgrade reboot keeps the spinner and starts polling at
        // retry 0; a service that is still connecting (for example while switching devices) keeps
        // the spinner and re-checks after 1200 ms; anything else shows the disconnected state.
        @Override
        public void onDeviceDisconnected() {
            LogUtil.e(TAG, "listener.onDeviceDisconnected dfuRebootPending=" + dfuRebootPending + " " + buildDeviceStateLog());
            bikeHandler.post(() -> {
                if (deviceSettingsOpened || isFinishing() || isDestroyed()) return;
                if (dfuRebootPending) {
                    // DFU 完成后设备重启，保持 loading 并重连
                    LogUtil.e(TAG, "listener.onDeviceDisconnected: DFU 重启重连流程");
                    showDeviceConnecting();
                    scheduleReconnectAfterDfu(0);
                    return;
                }
                // service 仍在连接中时保持 loading，稍后检查连接结果
                if (deviceService != null && deviceService.isConnecting()) {
                    LogUtil.e(TAG, "listener.onDeviceDisconnected: service 正在切换/连接，保持 loading");
                    showDeviceConnecting();
                    // checkConnectingResult keeps re-posting itself every 1200 ms while the
                    // service reports it is connecting.
                    bikeHandler.postDelayed(() -> checkConnectingResult(), 1200);
                    return;
                }
                LogUtil.e(TAG, "listener.onDeviceDisconnected: → showDeviceDisConnect");
                showDeviceDisConnect();
            });
        }

        // Any reported error drops the link through the service and shows the disconnected UI.
        @Override
        public void onError(String message, int code) {
            LogUtil.e(TAG, "listener.onError message=" + message + " code=" + code + " " + buildDeviceStateLog());
            bikeHandler.post(() -> {
                if (deviceSettingsOpened || isFinishing() || isDestroyed()) return;
                if (deviceService != null) deviceService.disconnectDevice();
                if (!isFinishing()) showDeviceDisConnect();
            });
        }

        // The SN is stored on the callback thread before the post, so the queued
        // handleBluetoothConnected already sees it and moves past the SN step.
        @Override
        public void onReadSerialNumber(String sn) {
            LogUtil.e(TAG, "listener.onReadSerialNumber sn=" + sn + " beforeSet " + buildDeviceStateLog());
            deviceSn = sn;
            bikeHandler.post(() -> {
                LogUtil.e(TAG, "listener.onReadSerialNumber -> handleBluetoothConnected afterSet " + buildDeviceStateLog());
                handleBluetoothConnected();
            });
            // Queued 250 ms after the connected handling; the once-per-connection flag in
            // readFirmWareVersionIfNeeded stops it from repeating a read that
            // handleBluetoothConnected has already issued.
            bikeHandler.postDelayed(() -> readFirmWareVersionIfNeeded(), 250);
        }

        // Applies the version to the update row, then reruns handleBluetoothConnected so the UI
        // reflects the now-known firmware.
        @Override
        public void onFirmwareVersion(String version) {
            LogUtil.d(TAG, "------------onFirmwareVersion " + version);
            bikeHandler.post(() -> {
                onReadFirmwareVersion(version);
                userInfoWaitingForFirmware = false;
                handleBluetoothConnected();
            });
        }

        // Profile and image results drive sendNextUserInfoUnit one unit at a time; each handler
        // ignores results when no sync is running.
        @Override
        public void onUserProfileSent(boolean success) {
            bikeHandler.post(() -> handleUserProfileSent(success));
        }

        @Override
        public void onUserAvatarSent(int result) {
            bikeHandler.post(() -> onUserImageUnitResult("avatar", result));
        }

        @Override
        public void onUserMedalSent(int type, int result) {
            // Medal type 0 maps to the "medal0" unit and every other type to "medal1", matching
            // the unit names stored in userInfoPendingUnits.
            final String unit = type == 0 ? "medal0" : "medal1";
            bikeHandler.post(() -> onUserImageUnitResult(unit, result));
        }

        // Pairing, unbinding and binding-state replies are all forwarded to the main thread; each
        // handler checks its own request flag before acting.
        @Override
        public void onPhonePairingRequestAck(int status) {
            bikeHandler.post(() -> handlePhonePairingRequestAck(status));
        }

        @Override
        public void onPhoneUnbindingRequestAck(int status) {
            bikeHandler.post(() -> handlePhoneUnbindingRequestAck(status));
        }

        @Override
        public void onPhonePairingStateChanged(int state, int failureCause) {
            bikeHandler.post(() -> handlePhonePairingStateChanged(state, failureCause));
        }

        @Override
        public void onPhoneBindingState(int bindingState, int securityState) {
            bikeHandler.post(() -> handlePhoneBindingState(bindingState, securityState));
        }

        // A rejected location is logged but not fatal: the flow moves on to the constellation read
        // either way.
        @Override
        public void onWriteEpoLocationReference(boolean success) {
            bikeHandler.post(() -> {
                if (epoStep != EpoStep.WAITING_LOCATION_ACK) return;
                cancelEpoStepTimeout();
                if (!success) LogUtil.w(TAG, "码表未接受经纬度校准，继续下发星历");
                readEpoConstellation();
            });
        }

        // A rejected system time, unlike a rejected location, ends the ephemeris flow with an
        // error.
        @Override
        public void onWriteEpoSystemTimestamp(boolean success) {
            bikeHandler.post(() -> {
                if (epoStep != EpoStep.WAITING_TIMESTAMP_ACK) return;
                cancelEpoStepTimeout();
                if (!success) failEpoFlow("码表未接受手机系统时间");
            });
        }

        // A nonzero status fails the flow; otherwise the mask is kept for the sender and turned
        // into the mode list for the URL request.
        @Override
        public void onReadEpoConstellation(int status, int mask) {
            bikeHandler.post(() -> {
                if (epoStep != EpoStep.WAITING_CONSTELLATION) return;
                cancelEpoStepTimeout();
                if (status != 0) {
                    LogUtil.e(TAG, "读取卫星组合失败，status=" + status);
                    failEpoFlow("读取卫星模式失败，状态码=" + status);
                    return;
                }
                epoConstellationMask = mask;
                LogUtil.d(TAG, "EPO 卫星组合 mask=0x" + Integer.toHexString(epoConstellationMask)
                        + ", apiMode=" + buildEpoModeParameter(epoConstellationMask));
                requestEpoDownloadUrls(epoConstellationMask);
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_in_bike_bb50;
    }

    /**
     * Reads the type, name and mac extras; getExtras() and the type string are dereferenced
     * directly, so the launching intent has to carry extras and a type.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        deviceType = getIntent().getExtras().getString("type");
        deviceName = getIntent().getExtras().getString("name", "");
        deviceMac = getIntent().getExtras().getString("mac");
        // Runs before the DFU name test, so a saved device entry's name is what that test sees
        // when one exists.
        fillDeviceInfoFromSavedDevice();
        // A device advertising as DFU_BB50 or DFU_BB36 is treated as a recovery target: its
        // address and name become the OTA target and the DFU flags skip the normal SN read and
        // connect.
        if (deviceName.toUpperCase().contains("DFU_BB50") || deviceName.toUpperCase().contains("DFU_BB36")) {
            // 入口扫描到 DFU 设备时，避免被当作正常设备去读 SN/连接，改为直接进入升级流程
            upgradeMac = deviceMac;
            upgradeName = deviceName;
            isRecoverDFUMode = true;
            isDFUProgressing = true;
        }
        new UserServiceImpl(this);
        // The BB36 prefix is tested on the upper-cased type; every other type gets the BB50 title.
        String titleLeft = deviceType.toUpperCase().startsWith("BB36") ? "黑鸟码表 BB36" : "黑鸟码表 BB50";
        topBar.setCenterText(titleLeft);
        loadingView.setColor(getResources().getColor(R.color.white));

        // Hidden forced upgrade, active only while the device is locally bound and connected.
        // Presses one to three raise forceDfu from 0 to 3; the fourth press resets it to 0 and
        // shows the confirmation dialog, unless no upgrade URL is known yet.
        logoImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (hasDeviceBond() && isDeviceConnected()) {
                    if (forceDfu < 3) {
                        forceDfu++;
                    } else {
                        forceDfu = 0;
                        if (upgradeUrl == null || upgradeUrl.isEmpty()) {
                            showShortToast("尚未获取到固件信息，请稍后重试");
                            return false;
                        }
                        new AlertDialog.Builder(BB50BindInActivity.this)//创建对话框
                                .setTitle("确认需要强制升级？")
                                .setMessage("当前版本为 " + firmwareVersion + ", 将升级到 " + currentVersion)
                                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                .setPositiveButton("确定", (dialog, which) -> upgrade())
                                .show();
                    }
                }
                // Returning false leaves the long press unconsumed, on both the counting and the
                // dialog paths.
                return false;
            }
        });

        // Returns true, consuming the long press, so the row's regular click is not also
        // triggered.
        updateLayout.setOnLongClickListener(view -> {
            showAntDfuDialog();
            return true;
        });
    }

    /**
     * Android 12+ needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT to search for devices, while older
     * releases need fine location; both paths end in openAntDfuDialog with the grant result.
     */
    private void showAntDfuDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionsUtils.requestPermission(this, this::openAntDfuDialog,
                    new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
        } else {
            PermissionsUtils.requestPermission(this, this::openAntDfuDialog,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

    /**
     * A denied grant only shows a toast; otherwise any open dialog is replaced by a new one built
     * with the current SN and type.
     */
    private void openAntDfuDialog(boolean granted) {
        if (!granted) {
            showShortToast("未授予蓝牙权限，无法搜索 ANT 设备");
            return;
        }
        if (antDfuDialog != null) {
            antDfuDialog.dismiss();
        }
        antDfuDialog = new BB50AntDfuDialog(this, deviceSn, deviceType);
        antDfuDialog.show();
    }

    /**
     * Replaces the stored intent so later getIntent() calls see the new extras, then re-reads the
     * device fields before re-checking the connection.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        updateDeviceInfoFromIntent(intent);
        checkConnectStatus();
    }

    /**
     * Order matters: the background service is started and bound before the connector is polled,
     * and the DFU service and both receivers are registered only after that polling has begun.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Returning from the settings page clears deviceSettingsOpened here, so listener callbacks
        // and connection checks act again.
        forceDfu = 0;
        deviceSettingsOpened = false;
        // 先启动并绑定 Service，再取 connector
        BikeServiceManager.getInstance().startAndBind(this, deviceType, deviceMac);
        serviceBindRetryCount = 0;
        ensureServiceAndConnectorReady();
        bindLordanixDfuServiceIfNeeded();
        registerDfuLocalBroadcastIfNeeded();
        registerBondStateReceiverIfNeeded();
    }

    /**
     * Missing extras keep the current values. When a new MAC differs from a known one, the SN is
     * cleared so it is re-read, unless the saved-device lookup below supplies it.
     */
    private void updateDeviceInfoFromIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) return;
        Bundle bundle = intent.getExtras();
        String newMac = bundle.getString("mac", deviceMac);
        if (!StringUtil.isEmpty(newMac) && !StringUtil.isEmpty(deviceMac) && !newMac.equalsIgnoreCase(deviceMac)) {
            deviceSn = "";
        }
        deviceType = bundle.getString("type", deviceType);
        String newName = bundle.getString("name", deviceName);
        if (!StringUtil.isEmpty(newName)) deviceName = newName;
        deviceMac = newMac;
        fillDeviceInfoFromSavedDevice();
    }

    /**
     * Scans the saved device list for the first entry with a matching MAC (case ignored) and takes
     * its SN, plus its name and type when they are present. Without a match the SN is cleared and
     * the name falls back to the system bond.
     */
    private void fillDeviceInfoFromSavedDevice() {
        if (StringUtil.isEmpty(deviceMac)) {
            deviceSn = "";
            return;
        }
        for (DeviceInfo device : DeviceUtil.getDeviceInfoList(this)) {
            if (device == null || StringUtil.isEmpty(device.getMac())) continue;
            if (deviceMac.equalsIgnoreCase(device.getMac())) {
                deviceSn = device.getSn();
                if (!StringUtil.isEmpty(device.getName())) {
                    deviceName = device.getName();
                }
                if (!StringUtil.isEmpty(device.getDeviceType())) {
                    deviceType = device.getDeviceType();
                }
                return;
            }
        }
        deviceSn = "";
        // 本地无缓存时，尝试从系统已配对设备读取名称
        fillDeviceNameFromSystemBond();
    }

    /**
     * 从系统已配对蓝牙设备中恢复设备名称（仅在当前名称为空时）。
     */
    private void fillDeviceNameFromSystemBond() {
        // Runs only when the name is still empty and a MAC is known, so it never overrides a name
        // from the intent or the saved list.
        if (!StringUtil.isEmpty(deviceName) || StringUtil.isEmpty(deviceMac)) return;
        // On Android 12+, reading a device name needs BLUETOOTH_CONNECT; without it the lookup is
        // skipped instead of letting the call throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.e(TAG, "fillDeviceNameFromSystemBond skipped: BLUETOOTH_CONNECT not granted");
            return;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null || bluetoothManager.getAdapter() == null) return;
        try {
            // getRemoteDevice rejects a malformed address with IllegalArgumentException, which
            // lands in the catch below together with any security error.
            BluetoothDevice device = bluetoothManager.getAdapter().getRemoteDevice(deviceMac);
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                String systemName = device.getName();
                if (!StringUtil.isEmpty(systemName)) {
                    deviceName = systemName;
                    LogUtil.e(TAG, "从系统已配对设备恢复名称: " + systemName);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "fillDeviceNameFromSystemBond error: " + deviceMac, e);
        }
    }

    /**
     * The shared service may be attached to another device, such as the preferred one; if its
     * current MAC differs from this page's, the spinner is shown and the service is switched over.
     */
    private void switchServiceToCurrentDeviceIfNeeded() {
        if (deviceService == null || StringUtil.isEmpty(deviceMac)) return;
        String currentMac = deviceService.getCurrentDeviceMac();
        if (!StringUtil.isEmpty(currentMac) && currentMac.equalsIgnoreCase(deviceMac)) return;
        showDeviceConnecting();
        deviceService.switchBackgroundDevice(deviceMac);
    }

    /**
     * Polls for the background service and its connector, then installs this page's listener. Each
     * miss retries after 200 ms; e.g. a service that is not ready after 20 retries (about 4
     * seconds) leads to the disconnected state.
     */
    private void ensureServiceAndConnectorReady() {
        if (isFinishing() || isDestroyed() || connectorReleased || deviceSettingsOpened) return;
        deviceService = BikeServiceManager.getInstance().getService();
        if (deviceService == null || deviceService.getBleConnector() == null) {
            LogUtil.e(TAG, "ensureServiceAndConnectorReady: 未就绪 serviceNull=" + (deviceService == null)
                    + " connectorNull=" + (deviceService != null && deviceService.getBleConnector() == null)
                    + " retry=" + serviceBindRetryCount);
            // The post-increment compares the old value, so counts 0 through 19 retry and the
            // attempt that sees 20 gives up.
            if (serviceBindRetryCount++ < ServiceConfig.BIND_MAX_RETRY) {
                LogUtil.e(TAG, "ensureServiceAndConnectorReady: 200ms 后重试");
                bikeHandler.postDelayed(this::ensureServiceAndConnectorReady, 200);
                return;
            }
            LogUtil.e(TAG, "BikeBleDeviceService bind timeout");
            showDeviceDisConnect();
            return;
        }
        // The service can hold another connector type for other device models; this page works
        // only with BB50Connector and otherwise shows the disconnected state.
        if (!(deviceService.getBleConnector() instanceof BB50Connector)) {
            LogUtil.e(TAG, "Unexpected connector type: " + deviceService.getBleConnector().getClass().getName());
            showDeviceDisConnect();
            return;
        }
        LogUtil.e(TAG, "ensureServiceAndConnectorReady: 就绪，绑定 BB50Connector，注册 listener");
        bb50Connector = (BB50Connector) deviceService.getBleConnector();
        // The listener is installed before the device switch and the connect call, so events they
        // trigger reach this page.
        bb50Connector.setListener(listener);
        switchServiceToCurrentDeviceIfNeeded();
        afterConnectorReady();
    }

    /**
     * Recovery mode goes to continueDFU, or waits for the DFU service connection through
     * pendingRecoverDfu when the service is not bound yet; otherwise the normal connect runs.
     */
    private void afterConnectorReady() {
        if (isRecoverDFUMode) {
            LogUtil.e(TAG, "afterConnectorReady: isRecoverDFUMode → continueDFU");
            if (lordanixDFUService == null) {
                pendingRecoverDfu = true;
                return;
            }
            continueDFU();
            return;
        }
        LogUtil.e(TAG, "afterConnectorReady: → connectDevice()");
        connectDevice();
    }

    /**
     * Re-check used by onNewIntent and after a non-binding association result: with no connector
     * it restarts the polling, with a live link it re-runs the connected handling, otherwise it
     * asks the service to connect.
     */
    public void checkConnectStatus() {
        if (deviceSettingsOpened || isFinishing() || isDestroyed()) return;
        LogUtil.e(TAG, "checkConnectStatus");
        if (bb50Connector == null) {
            LogUtil.e(TAG, "checkConnectStatus: bb50Connector 为 null → showDeviceConnecting + ensureReady");
            showDeviceConnecting();
            ensureServiceAndConnectorReady();
            return;
        }
        if (isDeviceConnected()) {
            LogUtil.e(TAG, "checkConnectStatus: bb50Connector 已连接 → handleBluetoothConnected");
            handleBluetoothConnected();
        } else {
            LogUtil.e(TAG, "checkConnectStatus: 未连接 deviceServiceNull=" + (deviceService == null) + " → deviceService.connectDevice");
            if (deviceService != null) {
                showDeviceConnecting();
                deviceService.connectDevice(deviceMac);
            }
        }
    }

    /**
     * Looks up the local device list by SN and MAC; this is the binding saved after a successful
     * bind_bbs reply, not the system Bluetooth bond.
     */
    private boolean hasDeviceBond() {
        return DeviceUtil.isDeviceBind(this, deviceSn, deviceMac);
    }

    /**
     * When connected, the feature list needs all of local binding, system bond and, from Android
     * 12, companion association. The bind prompt appears only when the local binding is missing;
     * e.g. a device bound locally but no longer system-paired shows neither layout.
     */
    private void updateViewsStatus() {
        LogUtil.e(TAG, "updateViewsStatus,isDeviceConnected:" + isDeviceConnected());
        if (isDeviceConnected()) {
            boolean systemPaired = isCurrentDevicePaired();
            boolean companionAssociated = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                    || DeviceUtil.isCompanionAssociated(this, deviceMac);
            if (!hasDeviceBond() || !systemPaired || !companionAssociated) {
                bindingLayout.setVisibility(hasDeviceBond() ? View.GONE : View.VISIBLE);
                bondFunctionLayout.setVisibility(View.GONE);
            } else {
                bindingLayout.setVisibility(View.GONE);
                bondFunctionLayout.setVisibility(View.VISIBLE);
            }
        } else if (!isDFUProgressing) {
            bindingLayout.setVisibility(View.GONE);
            bondFunctionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Back is refused during an upgrade; otherwise back() releases the connector before finishing.
     */
    public void onClickBack(View view) {
        if (isDFUProgressing) {
            showLongToast("正在升级中，不能退出");
            return;
        }
        back();
    }

    /**
     * The segment, route and navigation pages receive the SN and type, and navigation also
     * receives the MAC and name.
     */
    public void onClickToSegment(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("sn", deviceSn);
        bundle.putString("deviceType", deviceType);
        Intent intent = new Intent(this, BB50SegmentListActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * deviceSettingsOpened is raised before starting the page, which mutes listener callbacks,
     * connection checks and release cleanup; the bond receiver is unregistered too, and onStart
     * clears the flag on return.
     */
    public void toDeviceSet(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        bundle.putString("type", deviceType);
        bundle.putString("sn", deviceSn);
        Intent intent = new Intent(this, BB50DeviceSettingsActivity.class);
        intent.putExtras(bundle);
        deviceSettingsOpened = true;
        unregisterBondStateReceiverIfNeeded();
        startActivity(intent);
    }

    public void onClickToRoute(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("sn", deviceSn);
        bundle.putString("deviceType", deviceType);
        Intent intent = new Intent(this, BB50RouteBookListActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    public void onClickToNavi(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("sn", deviceSn);
        bundle.putString("deviceType", deviceType);
        bundle.putString("mac", deviceMac);
        bundle.putString("name", deviceName);
        Intent intent = new Intent(this, BB50NaviActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /** 星历下发入口，先请求定位权限用于经纬度校准。 */
    public void onClickToEphemeris(View view) {
        // A push needs a connector, the IDLE step and no fetch in progress; each refusal shows a
        // toast without changing state.
        if (bb50Connector == null) {
            ToastUtils.showToast("连接器未就绪");
            return;
        }
        if (epoStep != EpoStep.IDLE) {
            ToastUtils.showToast("星历正在准备或下发中");
            return;
        }
        if (isFetching) {
            ToastUtils.showToast("正在获取海拔，请稍候");
            return;
        }
        // The permission wait gets a 20 s timeout; a timeout skips calibration, and the permission
        // callback acts only if the step is still WAITING_PERMISSION.
        epoStep = EpoStep.WAITING_PERMISSION;
        scheduleEpoStepTimeout(EpoStep.WAITING_PERMISSION, TimeoutConfig.EPO_PERMISSION_MS,
                "等待定位权限超时");
        // A denied permission or a failing request skips location calibration and goes straight to
        // the constellation read.
        try {
            PermissionsUtils.requestLocationPermission(this,
                    "手机定位用于校准码表经纬度，未授权也可继续更新星历",
                    granted -> {
                        if (epoStep != EpoStep.WAITING_PERMISSION) return;
                        cancelEpoStepTimeout();
                        if (!granted) {
                            LogUtil.w(TAG, "未授予定位权限，跳过校准并继续下发星历");
                            readEpoConstellation();
                            return;
                        }
                        startEpoLocation();
                    });
        } catch (Exception e) {
            LogUtil.e(TAG, "request EPO location permission failed", e);
            readEpoConstellation();
        }
    }

    /**
     * Closes the preparation dialog and switches to SENDING before the blocking popup appears;
     * sender callbacks hop to the UI thread and, on completion or failure, dismiss the popup and
     * reset the flow.
     */
    private void startEpoSend(java.util.List<BB50EpoSender.EpoFile> files) {
        closeCustomLoadingDialog();
        epoStep = EpoStep.SENDING;
        epoProgressPopup = new EpoProgressPopup(this);
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(epoProgressPopup)
                .show();
        epoSender = new BB50EpoSender(bb50Connector, new BB50EpoSender.Callback() {
            @Override
            public void onProgress(int percent) {
                runOnUiThread(() -> {
                    if (epoProgressPopup != null) epoProgressPopup.setPercent(percent);
                });
            }

            @Override
            public void onFileStart(String mode, int index, int total) {
                runOnUiThread(() -> {
                    if (epoProgressPopup != null) {
                        epoProgressPopup.setSendingFile(mode, index, total);
                    }
                });
            }

            @Override
            public void onComplete() {
                runOnUiThread(() -> {
                    if (epoProgressPopup != null) {
                        epoProgressPopup.dismiss();
                        epoProgressPopup = null;
                    }
                    epoSender = null;
                    finishEpoFlow();
                    showLongToast("星历下发成功");
                });
            }

            @Override
            public void onFail(String msg) {
                runOnUiThread(() -> {
                    if (epoProgressPopup != null) {
                        epoProgressPopup.dismiss();
                        epoProgressPopup = null;
                    }
                    epoSender = null;
                    finishEpoFlow();
                    // The sender's busy message is shown as it is; any other failure text gets the
                    // common failure prefix.
                    if ("星历正在下发，请勿反复操作".equals(msg)) {
                        showLongToast(msg);
                    } else {
                        showLongToast("星历下发失败: " + msg);
                    }
                });
            }
        });
        // The constellation mask read earlier is handed to the sender along with the file list
        // from the server.
        epoSender.start(epoConstellationMask, files);
    }

    /**
     * Starts one location request in device-sensor mode and gives it 10 s; the result is posted to
     * the main thread, and any setup exception skips calibration.
     */
    private void startEpoLocation() {
        epoStep = EpoStep.WAITING_LOCATION;
        showCustomLoadingDialog("正在准备星历数据");
        try {
            epoLocationManagerHelper = new BikeGaodeLocationManagerHelper(location -> bikeHandler.post(() -> {
                onEpoLocation(location);
            }));
            epoLocationManagerHelper.startLocation(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            scheduleEpoStepTimeout(EpoStep.WAITING_LOCATION, TimeoutConfig.EPO_STEP_MS,
                    "GPS信号弱，未获取到经纬度");
        } catch (Exception e) {
            LogUtil.e(TAG, "start EPO location failed", e);
            readEpoConstellation();
        }
    }

    /**
     * Every rejection here (error code, stale fix, invalid coordinates, write failure) skips
     * calibration and continues with the constellation read; only an accepted fix waits for the
     * device's acknowledgement.
     */
    private void onEpoLocation(@Nullable AMapLocation location) {
        if (epoStep != EpoStep.WAITING_LOCATION) return;
        cancelEpoStepTimeout();
        stopEpoLocation();
        if (location == null || location.getErrorCode() != 0) {
            LogUtil.w(TAG, "手机定位失败，跳过校准并继续下发星历");
            readEpoConstellation();
            return;
        }
        long nowMs = System.currentTimeMillis();
        long locationTimeMs = location.getTime();
        // A fix is stale when its timestamp differs from now by more than 30 s in either
        // direction; e.g. a fix taken 45 s ago is skipped, while a zero timestamp skips this test.
        if (locationTimeMs > 0
                && Math.abs(nowMs - locationTimeMs) > TimeoutConfig.EPO_LOCATION_MAX_AGE_MS) {
            LogUtil.w(TAG, "手机返回的定位数据已过期，跳过校准并继续下发星历");
            readEpoConstellation();
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // GCJ02 coordinates from the location library are converted with GPSUtil so the device
        // receives WGS84 values.
        if ("GCJ02".equalsIgnoreCase(location.getCoordType())) {
            double[] wgs84 = GPSUtil.gcj02_To_Gps84(latitude, longitude);
            latitude = wgs84[0];
            longitude = wgs84[1];
        }
        // WGS84 范围校验，并排除 0,0 坐标
        if (!Double.isFinite(latitude) || !Double.isFinite(longitude)
                || latitude < -90 || latitude > 90
                || longitude < -180 || longitude > 180
                || (latitude == 0 && longitude == 0)) {
            // Reached for non-finite values, latitude outside -90..90, longitude outside -180..180
            // or exactly 0,0; e.g. latitude 91.0 is rejected here.
            LogUtil.w(TAG, "手机定位坐标无效，跳过校准并继续下发星历");
            readEpoConstellation();
            return;
        }
        // The step is set before the write so the acknowledgement callback matches it; the
        // reference time is sent in whole seconds (nowMs / 1000).
        epoStep = EpoStep.WAITING_LOCATION_ACK;
        try {
            bb50Connector.writeEpoLocationReference(latitude, longitude, nowMs / 1000L);
            scheduleEpoStepTimeout(EpoStep.WAITING_LOCATION_ACK, TimeoutConfig.EPO_STEP_MS,
                    "经纬度校准超时");
        } catch (Exception e) {
            LogUtil.e(TAG, "write EPO location reference failed", e);
            readEpoConstellation();
        }
    }

    /**
     * Common merge point of the ephemeris flow, reachable from any earlier step: it cancels the
     * pending timeout, stops location and replaces the loading dialog before asking the device for
     * its satellite mask with a 10 s limit.
     */
    private void readEpoConstellation() {
        cancelEpoStepTimeout();
        epoStep = EpoStep.WAITING_CONSTELLATION;
        stopEpoLocation();
        closeCustomLoadingDialog();
        showCustomLoadingDialog("正在准备星历数据");
        bb50Connector.readEpoConstellation();
        scheduleEpoStepTimeout(EpoStep.WAITING_CONSTELLATION, TimeoutConfig.EPO_STEP_MS,
                "读取卫星模式超时");
    }

    /**
     * An empty mode list means no ephemeris files apply and ends the flow; otherwise the request
     * is sent with a 30 s timeout, and a false return from getElpo fails immediately.
     */
    private void requestEpoDownloadUrls(int mask) {
        String modeParam = buildEpoModeParameter(mask);
        if (modeParam.isEmpty()) {
            failEpoFlow("设备当前卫星模式不需要星历文件");
            return;
        }
        if (iBindInBikeService == null) {
            iBindInBikeService = new IBindInBikeService(this, bikeHandler);
        }
        epoStep = EpoStep.WAITING_DOWNLOAD_URL;
        scheduleEpoStepTimeout(EpoStep.WAITING_DOWNLOAD_URL, TimeoutConfig.EPO_NETWORK_MS,
                "获取星历下载地址超时");
        if (!iBindInBikeService.getElpo(modeParam)) {
            failEpoFlow("当前账号未登录或卫星模式无效");
        }
    }

    /**
     * Builds the comma-separated mode list in the order C, G, R, E from mask bits 8, 1, 2 and 4.
     * For example mask 11 (binary 1011) has bits 8, 2 and 1, giving "C,G,R"; mask 0 gives an empty
     * string.
     */
    static String buildEpoModeParameter(int mask) {
        StringBuilder builder = new StringBuilder();
        appendEpoMode(builder, mask, 8, "C");
        appendEpoMode(builder, mask, 1, "G");
        appendEpoMode(builder, mask, 2, "R");
        appendEpoMode(builder, mask, 4, "E");
        return builder.toString();
    }

    /**
     * Appends the token when the flag bit is set, with a comma before it unless it is the first
     * entry.
     */
    private static void appendEpoMode(StringBuilder builder, int mask, int flag, String token) {
        if ((mask & flag) == 0) return;
        if (builder.length() > 0) {
            builder.append(',');
        }
        builder.append(token);
    }

    /**
     * Keeps array order and every entry; a missing days value becomes -1, and an element that is
     * not an object throws JSONException to the caller.
     */
    static List<BB50EpoSender.EpoFile> parseEpoFiles(JSONArray array) throws JSONException {
        List<BB50EpoSender.EpoFile> files = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String mode = item.optString("mode");
            int days = item.optInt("days", -1);
            String url = item.optString("url");
            files.add(new BB50EpoSender.EpoFile(mode, days, url));
        }
        return files;
    }

    /**
     * The runnable acts only if the flow is still at the expected step. Timeouts in the
     * permission, location or location-ack steps fall back to the constellation read, while later
     * steps fail the flow with the given message.
     */
    private void scheduleEpoStepTimeout(EpoStep expected, long delayMs, String message) {
        cancelEpoStepTimeout();
        epoStepTimeout = () -> {
            if (epoStep != expected) return;
            if (expected == EpoStep.WAITING_PERMISSION
                    || expected == EpoStep.WAITING_LOCATION
                    || expected == EpoStep.WAITING_LOCATION_ACK) {
                LogUtil.w(TAG, message + "，跳过校准并继续下发星历");
                readEpoConstellation();
                return;
            }
            failEpoFlow(message);
        };
        bikeHandler.postDelayed(epoStepTimeout, delayMs);
    }

    /**
     * Removes the pending runnable from bikeHandler and forgets it, so the next schedule starts
     * clean.
     */
    private void cancelEpoStepTimeout() {
        if (epoStepTimeout != null) {
            bikeHandler.removeCallbacks(epoStepTimeout);
            epoStepTimeout = null;
        }
    }

    /**
     * Stop errors are logged and ignored; the helper is set to null in both cases so a second call
     * does nothing.
     */
    private void stopEpoLocation() {
        if (epoLocationManagerHelper != null) {
            try {
                epoLocationManagerHelper.stopLocation();
            } catch (Exception e) {
                LogUtil.e(TAG, "stop EPO location failed", e);
            }
            epoLocationManagerHelper = null;
        }
    }

    /**
     * Cancels an active sender, closes the popup, resets the flow to IDLE and reports the message;
     * used by every hard failure.
     */
    private void failEpoFlow(String message) {
        BB50EpoSender sender = epoSender;
        epoSender = null;
        if (sender != null) {
            sender.cancel();
        }
        if (epoProgressPopup != null) {
            epoProgressPopup.dismiss();
            epoProgressPopup = null;
        }
        finishEpoFlow();
        showLongToast("星历下发失败: " + message);
    }

    /**
     * Clears the timeout, location, loading dialog and mask, then sets IDLE so a new push may
     * start.
     */
    private void finishEpoFlow() {
        cancelEpoStepTimeout();
        stopEpoLocation();
        closeCustomLoadingDialog();
        epoConstellationMask = -1;
        epoStep = EpoStep.IDLE;
    }

    /**
     * Releases the connector, applying the release cleanup rules, before finishing.
     */
    public void back() {
        releaseConnectorAndDevice();
        finish();
    }

    public void disconnectDevice(View view) {
        disconnectDevice();
    }

    public void connectDevice(View view) {
        connectDevice();
    }

    /**
     * Binding needs a known SN and a live connection, and is refused while a pairing request is
     * pending. An already system-paired device continues straight to association and binding;
     * otherwise the pairing state is set up and a system bond is requested.
     */
    public void onClickToBindDevice(View view) {
        LogUtil.e(TAG, "BB50_PAIR_TRACE click_bind"
                + " elapsedMs=" + SystemClock.elapsedRealtime()
                + " thread=" + Thread.currentThread().getName()
                + " mac=" + deviceMac
                + " sn=" + deviceSn
                + " systemBonded=" + isCurrentDevicePaired()
                + " deviceConnected=" + isDeviceConnected()
                + " protocolPairingRequested=" + protocolPairingRequested);
        if (StringUtil.isEmpty(deviceSn)) {
            ToastUtils.showToast("sn尚未获取成功,请重试");
            return;
        }
        if (bb50Connector == null || !isDeviceConnected()) {
            ToastUtils.showToast("设备未连接,请重试");
            return;
        }
        if (protocolPairingRequested) {
            ToastUtils.showToast("设备正在配对,请稍候");
            return;
        }
        if (isCurrentDevicePaired()) {
            LogUtil.e(TAG, "onClickToBindDevice: 系统已配对，检查 CDM 授权");
            continueBindingAfterSystemPairing();
        } else {
            // These flags must be set before createBond, because the bond receiver and the device
            // pairing callbacks act only while protocolPairingRequested is true.
            protocolPairingRequested = true;
            pendingBindAfterAssociation = false;
            phoneBindingStateQueryRetryCount = 0;
            pairingLoadingShown = true;
            showOperationLoading("正在发起设备配对");
            startSystemBonding();
        }
    }

    /**
     * Asks the system to bond with the device; a false return or any exception ends the pairing
     * request with a message, while success is reported later through the bond-state receiver.
     */
    private void startSystemBonding() {
        try {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null || bluetoothManager.getAdapter() == null || StringUtil.isEmpty(deviceMac)) {
                failProtocolPairing("系统蓝牙不可用");
                return;
            }
            BluetoothDevice device = bluetoothManager.getAdapter().getRemoteDevice(deviceMac);
            LogUtil.e(TAG, "BB50_PAIR_TRACE dispatch_createBond"
                    + " elapsedMs=" + SystemClock.elapsedRealtime()
                    + " mac=" + deviceMac
                    + " bondState=" + device.getBondState());
            if (!device.createBond()) {
                failProtocolPairing("系统配对请求失败");
            }
        } catch (SecurityException e) {
            LogUtil.e(TAG, "BB50_PAIR_TRACE createBond_security_error mac=" + deviceMac, e);
            failProtocolPairing("未授予蓝牙权限，无法发起配对");
        } catch (Exception e) {
            LogUtil.e(TAG, "BB50_PAIR_TRACE createBond_error mac=" + deviceMac, e);
            failProtocolPairing("系统配对请求失败");
        }
    }

    public void onClickToWheelSet(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        bundle.putString("type", deviceType);
        Intent intent = new Intent(this, BBXWheelSizeSetActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    public void onClickToRecord(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        bundle.putString("type", deviceType);
        bundle.putString("sn", deviceSn);
        Intent intent = new Intent(this, BB50RecordListActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    public void onClickToUISetting(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        bundle.putString("type", deviceType);
        bundle.putString("sn", deviceSn);
        Intent intent = new Intent(this, BB50UISettingActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * Opened with the RESET_FACTORY request code; a RESULT_OK reply clears the user-info
     * signatures for this SN and closes this page.
     */
    public void onClickToSystemSetting(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        bundle.putString("type", deviceType);
        Intent intent = new Intent(this, BB50SystemSettingActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, RequestCode.RESET_FACTORY);
    }

    /**
     * Runs its body once. Unless the settings page is open, it first removes a system bond that
     * lacks companion association, then clears this page's listener, decides what the background
     * service does next, and forgets the service and connector.
     */
    private void releaseConnectorAndDevice() {
        if (connectorReleased) return;
        connectorReleased = true;
        // 设置页打开期间不做配对清理与后台服务处理
        if (!deviceSettingsOpened) {
            cleanupPairedButUnauthorizedDevice();
        }
        // The listener is cleared only if it is still this page's, so a listener installed by
        // another page is left in place.
        if (bb50Connector != null && bb50Connector.getCurrentListener() == listener) {
            bb50Connector.clearLastListener();
        }
        if (!deviceSettingsOpened) {
            handleBackgroundServiceOnRelease();
        }
        deviceService = null;
        bb50Connector = null;
    }

    /**
     * If the preferred device is missing or not BB50-compatible, the background service is stopped
     * and unbound; if it is a different BB50, the service switches to it; if it is this device,
     * the service keeps running unchanged.
     */
    private void handleBackgroundServiceOnRelease() {
        if (deviceService == null) return;
        String preferredSn = ShareUtils.getPreferredDevice(this);
        DeviceInfo preferredDevice = StringUtil.isEmpty(preferredSn) ? null : DeviceUtil.getDeviceFromSn(this, preferredSn);
        boolean preferredIsBb50 = preferredDevice != null
                && !StringUtil.isEmpty(preferredDevice.getMac())
                && !StringUtil.isEmpty(preferredDevice.getDeviceType())
                && DeviceUtil.isBB50CompatibleDeviceType(preferredDevice.getDeviceType());
        if (!preferredIsBb50) {
            LogUtil.e(TAG, "release non-preferred BB50 while preferred is not BB50, stop service");
            deviceService.stopBackgroundService();
            BikeServiceManager.getInstance().unbind(this);
            return;
        }
        String preferredMac = preferredDevice.getMac();
        if (!preferredMac.equalsIgnoreCase(deviceMac)) {
            deviceService.switchBackgroundDevice(preferredMac);
        }
    }

    /**
     * Handles the factory-reset result and the companion association chooser; an accepted
     * association starts presence observation and then continues either a pending bind or a
     * connection check after 300 ms.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.RESET_FACTORY) {
            if (resultCode == Activity.RESULT_OK) {
                BB50UserInfoSignatureStore.clear(deviceSn);
                back();
            }
        } else if (requestCode == RequestCode.COMPANION_ASSOCIATION) {
            if (resultCode == Activity.RESULT_OK) {
                startObservingDevicePresenceIfPossible();
                companionAssociationRequested = false;
                ToastUtils.showToast("设备授权成功");
                if (pendingBindAfterAssociation) {
                    pendingBindAfterAssociation = false;
                    bikeHandler.postDelayed(this::bindDeviceWithOptionalUserInfoSync, 300);
                } else {
                    bikeHandler.postDelayed(this::checkConnectStatus, 300);
                }
            } else {
                companionAssociationRequested = false;
                pendingBindAfterAssociation = false;
                ToastUtils.showToast("设备授权已取消");
            }
        }
    }

    /**
     * Tears down the ephemeris flow first, then drops every pending handler callback and message,
     * closes the dialogs, receivers, DFU binding and download observers, and finally releases the
     * connector.
     */
    @Override
    protected void onDestroy() {
        BB50EpoSender sender = epoSender;
        epoSender = null;
        if (sender != null) sender.cancel();
        cancelEpoStepTimeout();
        stopEpoLocation();
        if (epoProgressPopup != null) {
            epoProgressPopup.dismiss();
            epoProgressPopup = null;
        }
        closeCustomLoadingDialog();
        // After this no delayed retry, timeout or queued network reply reaches the page.
        bikeHandler.removeCallbacksAndMessages(null);
        closePairingLoadingIfNeeded();
        unregisterBondStateReceiverIfNeeded();
        unregisterDfuLocalBroadcastIfNeeded();
        unbindLordanixDfuServiceIfNeeded();
        unregisterDownloadReceiverIfNeeded();
        unregisterDownloadObserverIfNeeded();
        if (antDfuDialog != null) {
            antDfuDialog.dismiss();
            antDfuDialog = null;
        }
        releaseConnectorAndDevice();
        super.onDestroy();
    }

    /**
     * 系统蓝牙配对被取消或失败：清理 CDM 关联、用户资料签名与本地设备缓存。
     */
    private void handlePairCancelled() {
        // The companion association is removed by MAC in every case; the signature and
        // saved-device removal are keyed by SN and skipped while it is unknown.
        DeviceUtil.disassociateCompanion(this, deviceMac);
        if (!StringUtil.isEmpty(deviceSn)) {
            BB50UserInfoSignatureStore.clear(deviceSn);
            DeviceUtil.deleteDevice(this, deviceSn);
        }
    }

    /**
     * 释放页面/连接前的安全检查。
     * <p>
     * 如果设备已系统配对但 CDM 未授权，断开连接并移除系统配对。
     */
    private void cleanupPairedButUnauthorizedDevice() {
        // Below Android 12 there is no companion association to check, so nothing is removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;
        if (isCurrentDevicePaired() && !DeviceUtil.isCompanionAssociated(this, deviceMac)) {
            LogUtil.e(TAG, "release cleanup: device paired but companion not associated, remove bond: " + deviceMac);
            disconnectDevice();
            DeviceUtil.disassociateCompanion(this, deviceMac);
            removeCurrentDeviceBondSilently();
        }
    }

    /**
     * Removes the system bond through the removeBond method looked up by reflection; returns true
     * when there was no bond or the call returned a non-Boolean, and false on any exception.
     */
    private boolean removeCurrentDeviceBondSilently() {
        try {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null || bluetoothManager.getAdapter() == null || StringUtil.isEmpty(deviceMac)) {
                return false;
            }
            BluetoothDevice device = bluetoothManager.getAdapter().getRemoteDevice(deviceMac);
            if (device.getBondState() == BluetoothDevice.BOND_NONE) return true;
            Method removeBond = device.getClass().getMethod("removeBond");
            Object result = removeBond.invoke(device);
            return !(result instanceof Boolean) || (Boolean) result;
        } catch (Exception e) {
            LogUtil.e(TAG, "removeCurrentDeviceBondSilently error", e);
            return false;
        }
    }

    /** 启动 CDM 设备在场观察（Android 12+） */
    private void startObservingDevicePresenceIfPossible() {
        // Presence observation exists from Android 12; errors, including Throwables from the call,
        // are logged and ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;
        if (StringUtil.isEmpty(deviceMac)) return;
        try {
            CompanionDeviceManager cdm = (CompanionDeviceManager) getSystemService(Context.COMPANION_DEVICE_SERVICE);
            if (cdm != null) {
                cdm.startObservingDevicePresence(deviceMac);
                LogUtil.i(TAG, "startObservingDevicePresence: " + deviceMac);
            }
        } catch (Throwable t) {
            LogUtil.e(TAG, "startObservingDevicePresence failed", t);
        }
    }

    private BroadcastReceiver bondStateReceiver;

    /**
     * Registered once; it ignores events while the settings page is open, events for other
     * addresses, and events without a device or address.
     */
    private void registerBondStateReceiverIfNeeded() {
        if (bondStateReceiver != null) return;
        bondStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                if (deviceSettingsOpened) return;
                String action = intent.getAction();
                if (!BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)
                        && !BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    return;
                }
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null || device.getAddress() == null || deviceMac == null) return;
                if (!device.getAddress().equalsIgnoreCase(deviceMac)) return;
                // Pairing requests are only logged; the bond-state change carries the decisions.
                if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                    int variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, Integer.MIN_VALUE);
                    LogUtil.e(TAG, "BB50_PAIR_TRACE system_pairing_request"
                            + " elapsedMs=" + SystemClock.elapsedRealtime()
                            + " mac=" + device.getAddress()
                            + " pairingVariant=" + variant
                            + " bondState=" + device.getBondState()
                            + " protocolPairingRequested=" + protocolPairingRequested);
                    return;
                }
                // A missing bond-state extra reads as BOND_NONE, which takes the failure branch
                // below.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                int previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE);
                LogUtil.e(TAG, "BB50_PAIR_TRACE system_bond_changed"
                        + " elapsedMs=" + SystemClock.elapsedRealtime()
                        + " mac=" + device.getAddress()
                        + " previous=" + previousState
                        + " current=" + bondState
                        + " protocolPairingRequested=" + protocolPairingRequested);
                logDeviceUiState("bondStateChanged state=" + bondState);
                // During a protocol pairing the bond alone is not enough: the device's binding
                // state is queried and the flow continues in handlePhoneBindingState. Otherwise a
                // bond shows a toast and re-runs the connected handling.
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    LogUtil.e(TAG, "配对成功");
                    if (protocolPairingRequested) {
                        showOperationLoading("正在确认设备配对状态");
                        // 系统配对完成后还需确认码表的绑定状态，再继续 bindBBS
                        readPhoneBindingState();
                        return;
                    }
                    ToastUtils.showToast("配对成功");
                    closePairingLoadingIfNeeded();
                    handleBluetoothConnected();
                } else if (bondState == BluetoothDevice.BOND_NONE) {
                    if (protocolPairingRequested) {
                        failProtocolPairing("设备配对失败");
                        return;
                    }
                    boolean needsFinish = pairingLoadingShown;
                    closePairingLoadingIfNeeded();
                    if (needsFinish) ToastUtils.showToast("配对失败");
                    handlePairCancelled();
                    if (!needsFinish) {
                        releaseConnectorAndDevice();
                        finish();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // On Android 14 and later an explicit export flag is passed to registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(bondStateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(bondStateReceiver, filter);
        }
    }

    /**
     * Unregister errors are ignored, and the field is cleared so registering again works.
     */
    private void unregisterBondStateReceiverIfNeeded() {
        if (bondStateReceiver == null) return;
        try {
            unregisterReceiver(bondStateReceiver);
        } catch (Exception ignore) {
        }
        bondStateReceiver = null;
    }

    /**
     * Shows the waiting spinner for a bound device that is not yet system-paired, at most once per
     * wait; skipped in recovery mode and below Android 12.
     */
    private void showPairingLoadingIfNeeded() {
        if (pairingLoadingShown || isRecoverDFUMode) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;
        if (StringUtil.isEmpty(deviceMac) || isCurrentDevicePaired()) return;
        pairingLoadingShown = true;
        logDeviceUiState("showPairingLoadingIfNeeded -> wait pairing");
        showOperationLoading("等待设备配对中");
    }

    /**
     * Clears the flag before closing, so showPairingLoadingIfNeeded can show the spinner again.
     */
    private void closePairingLoadingIfNeeded() {
        logDeviceUiState("closePairingLoadingIfNeeded");
        pairingLoadingShown = false;
        closeOperationLoading();
    }

    /**
     * Acts only during a protocol pairing: 0 and 4 keep waiting, 2 (already bound) checks the
     * binding state at once, and every other status ends the pairing with the mapped message.
     */
    private void handlePhonePairingRequestAck(int status) {
        LogUtil.e(TAG, "BB50_PAIR_TRACE pairing_ack"
                + " elapsedMs=" + SystemClock.elapsedRealtime()
                + " status=0x" + Integer.toHexString(status)
                + " protocolPairingRequested=" + protocolPairingRequested);
        if (!protocolPairingRequested) return;
        LogUtil.e(TAG, "phonePairing ACK status=0x" + Integer.toHexString(status));
        if (status == PhonePairingConfig.ACK_ACCEPTED) {
            showOperationLoading("等待设备配对中");
        } else if (status == PhonePairingConfig.ACK_ALREADY_BOUND) {
            showOperationLoading("正在确认设备配对状态");
            readPhoneBindingState();
        } else if (status == PhonePairingConfig.ACK_IN_PROGRESS) {
            showOperationLoading("等待设备配对中");
        } else {
            failProtocolPairing(getPhonePairingErrorMessage(status));
        }
    }

    /**
     * Only an accepted acknowledgement completes the unbinding; any other status ends it with a
     * mapped message.
     */
    private void handlePhoneUnbindingRequestAck(int status) {
        if (!protocolUnbindingRequested) return;
        LogUtil.e(TAG, "phoneUnbinding ACK status=0x" + Integer.toHexString(status));
        if (status == PhonePairingConfig.ACK_ACCEPTED) {
            completeProtocolUnbinding();
        } else {
            failProtocolUnbinding(getPhoneUnbindingErrorMessage(status));
        }
    }

    /**
     * Clears every pairing and association flag, removes local records, the companion association
     * and the system bond, releases the connector, and closes the page.
     */
    private void completeProtocolUnbinding() {
        protocolUnbindingRequested = false;
        protocolUnbindingCommandSent = false;
        companionAssociationRequested = false;
        pendingBindAfterAssociation = false;
        closeOperationLoading();
        // 清理本地绑定信息与系统配对，然后释放连接并退出页面
        handlePairCancelled();
        removeCurrentDeviceBondSilently();
        releaseConnectorAndDevice();
        ToastUtils.showToast("取消配对成功");
        finish();
    }

    /**
     * Resets both unbinding flags so the timeout posted in handlePhoneBindingState finds nothing
     * to fail.
     */
    private void failProtocolUnbinding(String message) {
        protocolUnbindingRequested = false;
        protocolUnbindingCommandSent = false;
        closeOperationLoading();
        ToastUtils.showToast(message);
    }

    /**
     * Known statuses get specific texts; others show the raw number, e.g. status 3 reads
     * "取消配对失败(3)".
     */
    private String getPhoneUnbindingErrorMessage(int status) {
        switch (status) {
            case 1:
                return "取消配对参数错误";
            case 5:
                return "设备取消配对失败";
            case 6:
                return "设备绑定信息清理失败";
            case 7:
                return "设备未连接";
            default:
                return "取消配对失败(" + status + ")";
        }
    }

    /**
     * During a protocol pairing: state 1 keeps waiting, 2 verifies the binding state, 3 fails with
     * a side prefix (cause 1 device, 2 phone, otherwise none); other states are ignored.
     */
    private void handlePhonePairingStateChanged(int state, int failureCause) {
        LogUtil.e(TAG, "BB50_PAIR_TRACE pairing_state"
                + " elapsedMs=" + SystemClock.elapsedRealtime()
                + " state=0x" + Integer.toHexString(state)
                + " cause=0x" + Integer.toHexString(failureCause)
                + " protocolPairingRequested=" + protocolPairingRequested);
        if (!protocolPairingRequested) return;
        LogUtil.e(TAG, "phonePairing state=" + state + " cause=" + failureCause);
        if (state == PhonePairingConfig.STATE_PAIRING) {
            showOperationLoading("等待设备配对中");
        } else if (state == PhonePairingConfig.STATE_SUCCESS) {
            showOperationLoading("正在确认设备配对状态");
            readPhoneBindingState();
        } else if (state == PhonePairingConfig.STATE_FAILED) {
            String cause = failureCause == 1 ? "设备端"
                    : failureCause == 2 ? "手机端" : "";
            failProtocolPairing(cause + "配对失败");
        }
    }

    /**
     * Serves two flows. An unbinding request that has not yet sent its command uses this reply as
     * the trigger to send it; otherwise, during pairing, the reply either confirms the pairing or
     * schedules another query.
     */
    private void handlePhoneBindingState(int bindingState, int securityState) {
        LogUtil.e(TAG, "BB50_PAIR_TRACE binding_state"
                + " elapsedMs=" + SystemClock.elapsedRealtime()
                + " bindState=0x" + Integer.toHexString(bindingState)
                + " securityState=0x" + Integer.toHexString(securityState)
                + " protocolPairingRequested=" + protocolPairingRequested
                + " protocolUnbindingRequested=" + protocolUnbindingRequested);
        // The command is sent only once per request; the 5000 ms timeout fails the request if no
        // acknowledgement has cleared the flags by then.
        if (protocolUnbindingRequested && !protocolUnbindingCommandSent) {
            LogUtil.e(TAG, "phoneBinding before unbinding bindState=" + bindingState
                    + " securityState=" + securityState);
            if (bb50Connector == null || !isDeviceConnected()) {
                failProtocolUnbinding("设备连接已断开");
                return;
            }
            protocolUnbindingCommandSent = true;
            showOperationLoading("正在取消配对");
            bb50Connector.requestPhoneUnbinding();
            bikeHandler.postDelayed(() -> {
                if (protocolUnbindingRequested && protocolUnbindingCommandSent) {
                    failProtocolUnbinding("取消配对超时，请重试");
                }
            }, TimeoutConfig.PHONE_UNBINDING_ACK_MS);
            return;
        }
        if (!protocolPairingRequested) return;
        LogUtil.e(TAG, "phoneBinding bindState=" + bindingState + " securityState=" + securityState);
        // Both the binding state and the security state must equal 2 for the pairing to count as
        // confirmed.
        if (bindingState == PhonePairingConfig.BIND_STATE_BOUND
                && securityState == PhonePairingConfig.SECURITY_STATE_BOUND) {
            onProtocolPairingConfirmed();
            return;
        }
        // Up to 6 re-queries at 500 ms intervals; e.g. a device still unbound after the first read
        // plus six retries (about 3 seconds) fails with the confirmation error.
        if (phoneBindingStateQueryRetryCount < PhonePairingConfig.BIND_STATE_QUERY_MAX_RETRY) {
            phoneBindingStateQueryRetryCount++;
            bikeHandler.postDelayed(this::readPhoneBindingState,
                    PhonePairingConfig.BIND_STATE_QUERY_INTERVAL_MS);
            return;
        }
        failProtocolPairing("设备配对状态确认失败");
    }

    /**
     * Before asking the device, it requires a pending pairing or unbinding request and a live
     * connection; a dropped link fails whichever request is pending.
     */
    private void readPhoneBindingState() {
        if (!protocolPairingRequested && !protocolUnbindingRequested) return;
        if (bb50Connector == null || !isDeviceConnected()) {
            if (protocolUnbindingRequested) {
                failProtocolUnbinding("设备连接已断开");
            } else {
                failProtocolPairing("设备连接已断开");
            }
            return;
        }
        bb50Connector.readPhoneBindingState();
    }

    /**
     * Clears the pairing state and closes loading, then continues to companion association and
     * binding.
     */
    private void onProtocolPairingConfirmed() {
        LogUtil.e(TAG, "BB50_PAIR_TRACE pairing_confirmed"
                + " elapsedMs=" + SystemClock.elapsedRealtime()
                + " mac=" + deviceMac
                + " systemBonded=" + isCurrentDevicePaired()
                + " protocolPairingRequested=" + protocolPairingRequested);
        if (!protocolPairingRequested) return;
        protocolPairingRequested = false;
        phoneBindingStateQueryRetryCount = 0;
        pairingLoadingShown = false;
        closeOperationLoading();
        ToastUtils.showToast("设备配对成功");
        continueBindingAfterSystemPairing();
    }

    /**
     * On Android 12+ without association, the bind is deferred: pendingBindAfterAssociation makes
     * the association result start it. Otherwise presence observation starts and the bind runs at
     * once.
     */
    private void continueBindingAfterSystemPairing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !DeviceUtil.isCompanionAssociated(this, deviceMac)) {
            LogUtil.e(TAG, "continueBindingAfterSystemPairing: CDM 未授权，发起授权");
            pendingBindAfterAssociation = true;
            requestPermissionsAndAssociateCompanion();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) startObservingDevicePresenceIfPossible();
        LogUtil.e(TAG, "continueBindingAfterSystemPairing: 已配对且已授权，直接 bindBBS");
        pendingBindAfterAssociation = false;
        bindDeviceWithOptionalUserInfoSync();
    }

    /**
     * Resets all pairing state, closes loading unless a user-info sync holds it, and shows the
     * message.
     */
    private void failProtocolPairing(String message) {
        protocolPairingRequested = false;
        pendingBindAfterAssociation = false;
        phoneBindingStateQueryRetryCount = 0;
        pairingLoadingShown = false;
        closeOperationLoading();
        ToastUtils.showToast(message);
    }

    /**
     * Unlisted statuses show the raw number, e.g. status 3 reads "设备配对失败(3)".
     */
    private String getPhonePairingErrorMessage(int status) {
        switch (status) {
            case 1:
                return "配对参数错误";
            case 5:
                return "设备配对失败";
            case 6:
                return "设备配对信息保存失败";
            case 7:
                return "设备未连接";
            case 8:
                return "设备拒绝配对";
            case 9:
                return "设备配对超时";
            default:
                return "设备配对失败(" + status + ")";
        }
    }

    /**
     * 操作 loading 统一入口，并记录调用点与设备状态。
     */
    private void showOperationLoading(String message) {
        LogUtil.e(TAG, "operationLoading SHOW message=" + message + " " + buildDeviceStateLog());
        // Both loading mechanisms are closed before the new dialog opens, so only one loading
        // dialog is on screen.
        ProgressUtil.closeProgressDialog();
        closeCustomLoadingDialog();
        showCustomLoadingDialog(message);
    }

    /**
     * Pairing, binding, upgrade and disconnect paths all close loading here, but the close is
     * skipped while a user-info sync or its queued bind is active, so finishUserInfoSync decides
     * when the dialog goes away.
     */
    private void closeOperationLoading() {
        // 用户资料同步未结束时不关闭 loading
        if (userInfoSyncing || bindBbsAfterUserInfoSync) {
            LogUtil.e(TAG, "operationLoading CLOSE skipped: 用户资料同步尚未结束 "
                    + buildDeviceStateLog());
            return;
        }
        LogUtil.e(TAG, "operationLoading CLOSE " + buildDeviceStateLog());
        ProgressUtil.closeProgressDialog();
        closeCustomLoadingDialog();
    }

    /**
     * Writes the device state and the visibility of the status views to the log, for tracing UI
     * transitions.
     */
    private void logDeviceUiState(String source) {
        LogUtil.e(TAG, "deviceUiState " + source + " " + buildDeviceStateLog()
                + " loadingView=" + visibilityToString(loadingView)
                + " statusImage=" + visibilityToString(deviceConnectStatusImage)
                + " connectView=" + visibilityToString(deviceConnectView)
                + " disconnectButton=" + visibilityToString(disconnectButton)
                + " bindTip=" + (bindTipView == null ? "null" : bindTipView.getText()));
    }

    /**
     * Each probe is wrapped in its own try so building a log line never throws; a failing probe
     * reports false.
     */
    private String buildDeviceStateLog() {
        boolean systemPaired;
        try {
            systemPaired = isCurrentDevicePaired();
        } catch (Exception e) {
            systemPaired = false;
        }
        boolean deviceBond;
        try {
            deviceBond = hasDeviceBond();
        } catch (Exception e) {
            deviceBond = false;
        }
        boolean connected;
        try {
            connected = isDeviceConnected();
        } catch (Exception e) {
            connected = false;
        }
        boolean connecting;
        try {
            connecting = deviceService != null && deviceService.isConnecting();
        } catch (Exception e) {
            connecting = false;
        }
        return "mac=" + deviceMac
                + " sn=" + deviceSn
                + " paired=" + systemPaired
                + " bonded=" + deviceBond
                + " connected=" + connected
                + " serviceConnecting=" + connecting
                + " pairingLoadingShown=" + pairingLoadingShown;
    }

    /**
     * Maps any visibility other than VISIBLE and INVISIBLE to "GONE".
     */
    private String visibilityToString(View view) {
        if (view == null) return "null";
        if (view.getVisibility() == View.VISIBLE) return "VISIBLE";
        if (view.getVisibility() == View.INVISIBLE) return "INVISIBLE";
        return "GONE";
    }

    /**
     * Puts the UI into the connected state first, then requests association only on Android 12+
     * for a system-paired device that is not associated yet.
     */
    private void checkAndRequestCompanionAssociationIfNeeded() {
        deviceService.sendNotification("蓝牙已连接");
        loadingView.setVisibility(View.INVISIBLE);
        deviceConnectStatusImage.setImageResource(R.drawable.icon_device_three_connect);
        deviceConnectStatusImage.setVisibility(View.VISIBLE);
        bindTipView.setText(getString(R.string.device_three_status_connected));
        deviceConnectView.setVisibility(View.INVISIBLE);
        logDeviceUiState("checkAndRequestCompanionAssociationIfNeeded -> connected ui");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;
        if (!isCurrentDevicePaired()) return;
        if (DeviceUtil.isCompanionAssociated(this, deviceMac)) return;
        requestPermissionsAndAssociateCompanion();
    }

    /**
     * Requests BLUETOOTH_CONNECT and BLUETOOTH_SCAN before associating; a denial clears both
     * association flags, so a pending bind is dropped.
     */
    private void requestPermissionsAndAssociateCompanion() {
        if (companionAssociationRequested || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;
        companionAssociationRequested = true;
        PermissionsUtils.requestPermission(this, granted -> {
            if (granted) {
                startCompanionAssociation();
            } else {
                companionAssociationRequested = false;
                pendingBindAfterAssociation = false;
                ToastUtils.showToast("未授予蓝牙权限，无法启用后台伴生服务");
            }
        }, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN});
    }

    /**
     * If the device is already associated, presence observation starts and a pending bind runs
     * after 300 ms without showing the chooser. Otherwise a single-device request filtered by this
     * MAC is sent, and a loading dialog stays up until the device is found.
     */
    private void startCompanionAssociation() {
        if (StringUtil.isEmpty(deviceMac)) {
            companionAssociationRequested = false;
            return;
        }
        CompanionDeviceManager cdm = (CompanionDeviceManager) getSystemService(Context.COMPANION_DEVICE_SERVICE);
        if (cdm == null) {
            companionAssociationRequested = false;
            return;
        }
        if (DeviceUtil.isCompanionAssociated(this, deviceMac)) {
            startObservingDevicePresenceIfPossible();
            companionAssociationRequested = false;
            if (pendingBindAfterAssociation) {
                pendingBindAfterAssociation = false;
                bikeHandler.postDelayed(this::bindDeviceWithOptionalUserInfoSync, 300);
            }
            return;
        }
        BluetoothDeviceFilter filter = new BluetoothDeviceFilter.Builder()
                .setAddress(deviceMac)
                .build();
        AssociationRequest request = new AssociationRequest.Builder()
                .addDeviceFilter(filter)
                .setSingleDevice(true)
                .build();
        showOperationLoading("正在查找设备...");
        // A found device launches the system chooser, whose result returns through
        // onActivityResult with COMPANION_ASSOCIATION; a failure clears both association flags.
        cdm.associate(request, new CompanionDeviceManager.Callback() {
            @Override
            public void onDeviceFound(IntentSender chooserLauncher) {
                closeOperationLoading();
                try {
                    startIntentSenderForResult(chooserLauncher, RequestCode.COMPANION_ASSOCIATION,
                            null, 0, 0, 0);
                } catch (Exception e) {
                    companionAssociationRequested = false;
                    LogUtil.e(TAG, "startIntentSenderForResult failed", e);
                }
            }

            @Override
            public void onFailure(CharSequence error) {
                closeOperationLoading();
                companionAssociationRequested = false;
                pendingBindAfterAssociation = false;
                LogUtil.e(TAG, "Companion association failed: " + error);
            }
        }, null);
    }

    /**
     * Reports the system bond only; an empty MAC, a missing adapter or any exception counts as not
     * paired.
     */
    private boolean isCurrentDevicePaired() {
        if (deviceMac == null || deviceMac.isEmpty()) return false;
        try {
            BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (btManager == null || btManager.getAdapter() == null) return false;
            BluetoothDevice device = btManager.getAdapter().getRemoteDevice(deviceMac);
            return device.getBondState() == BluetoothDevice.BOND_BONDED;
        } catch (Exception e) {
            LogUtil.e(TAG, "isCurrentDevicePaired error", e);
            return false;
        }
    }

    /**
     * Sends bind_bbs with the SN, an empty sid, the token and the lowercase type; the reply goes
     * to networkCallBack. Without an internet connection only a toast is shown.
     */
    public void bindDevice(String sn, String type) {
        if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
            showOperationLoading("正在绑定");
            if (iBindInBikeService == null) {
                iBindInBikeService = new IBindInBikeService(IBikeApp.getContext(), bikeHandler);
            }
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("sn", sn));
            params.add(new RequestParameter("sid", ""));
            params.add(new RequestParameter("ton", iBindInBikeService.getToken()));
            params.add(new RequestParameter("type", type.toLowerCase()));
            iBindInBikeService.bindBbs(params);
        } else {
            showLongToast(getString(R.string.net_connect_error));
        }
    }

    /**
     * Asks the service whether this page's MAC is the connected device; without a service the
     * answer is false.
     */
    private boolean isDeviceConnected() {
        if (deviceService == null) {
            LogUtil.e(TAG, "activity isDeviceConnected: false (deviceService 为 null)");
            return false;
        }
        return deviceService.isDeviceConnected(deviceMac);
    }

    public void disconnectDevice() {
        LogUtil.e(TAG, "disconnectDevice!!! " + deviceService);
        if (deviceService != null) {
            deviceService.disconnectDevice();
        }
    }

    /**
     * With no connector it restarts the connector polling; with a live link it runs the connected
     * handling; while the service is connecting it waits for callbacks; otherwise it asks the
     * service to connect to this MAC.
     */
    public void connectDevice() {
        if (deviceSettingsOpened || isFinishing() || isDestroyed()) return;
        logDeviceUiState("connectDevice enter");
        showDeviceConnecting();
        if (bb50Connector == null) {
            LogUtil.e(TAG, "activity connectDevice: connector 为 null → showConnecting + ensureReady");
            ensureServiceAndConnectorReady();
            return;
        }
        if (isDeviceConnected()) {
            LogUtil.e(TAG, "activity connectDevice: 已连接 → handleBluetoothConnected");
            handleBluetoothConnected();
        } else if (deviceService != null && deviceService.isConnecting()) {
            LogUtil.e(TAG, "activity connectDevice: service 正在连接中 → 仅 showConnecting，等回调");
            // loading 已在上面 showDeviceConnecting()
        } else {
            if (deviceService == null) {
                LogUtil.e(TAG, "activity connectDevice: deviceService 为 null → return");
                return;
            }
            LogUtil.e(TAG, "activity connectDevice: 发起连接 → deviceService.connectDevice(" + deviceMac + ")");
            deviceService.sendNotification("连接中");
            deviceService.connectDevice(deviceMac);
        }
    }

    /**
     * Shows the spinner and the connecting text and hides the status icon and reconnect prompt.
     */
    public void showDeviceConnecting() {
        LogUtil.e(TAG, "showDeviceConnecting-蓝牙连接中 " + buildDeviceStateLog());
        loadingView.setVisibility(View.VISIBLE);
        deviceConnectStatusImage.setVisibility(View.INVISIBLE);
        bindTipView.setText(getString(R.string.device_three_status_connecting));
        deviceConnectView.setVisibility(View.INVISIBLE);
        logDeviceUiState("showDeviceConnecting applied");
    }

    /**
     * Resets the per-connection flags so the next connection reads firmware again, ends any
     * user-info sync without binding, and cancels a pending pairing with a toast before switching
     * the UI to disconnected.
     */
    public void showDeviceDisConnect() {
        LogUtil.e(TAG, "showDeviceDisConnect-蓝牙已断开 " + buildDeviceStateLog());
        userInfoCheckedForConnection = false;
        userInfoWaitingForFirmware = false;
        firmwareVersionReadRequested = false;
        if (userInfoSyncing || bindBbsAfterUserInfoSync) {
            bindBbsAfterUserInfoSync = false;
            finishUserInfoSync();
        }
        if (protocolPairingRequested) {
            protocolPairingRequested = false;
            pendingBindAfterAssociation = false;
            phoneBindingStateQueryRetryCount = 0;
            ToastUtils.showToast("设备连接已断开");
        }
        pairingLoadingShown = false;
        closeOperationLoading();
        if (deviceService != null) deviceService.sendNotification("蓝牙已断开");
        loadingView.setVisibility(View.INVISIBLE);
        deviceConnectStatusImage.setImageResource(R.drawable.icon_device_three_disconnect);
        deviceConnectStatusImage.setVisibility(View.VISIBLE);
        bindTipView.setText(getString(R.string.device_three_status_disconnect));
        deviceConnectView.setVisibility(View.VISIBLE);
        disconnectButton.setVisibility(View.GONE);
        logDeviceUiState("showDeviceDisConnect applied");
        updateViewsStatus();
    }

    /**
     * Decides the next step from the first unmet condition: no connector restarts polling, no SN
     * reads it, no local binding shows the bind prompt, no system bond shows the pairing spinner,
     * and no association on Android 12+ requests it. With everything in place, firmware is read
     * once and the connected UI is shown.
     */
    private void handleBluetoothConnected() {
        LogUtil.e(TAG, "handleBluetoothConnected " + buildDeviceStateLog());
        closeOperationLoading();
        if (deviceService != null) deviceService.sendNotification("连接中");
        if (bb50Connector == null) {
            showDeviceConnecting();
            ensureServiceAndConnectorReady();
            return;
        }
        if (StringUtil.isEmpty(deviceSn)) {
            LogUtil.e(TAG, "handleBluetoothConnected: 读取 SN");
            showDeviceConnecting();
            showOperationLoading("读取码表SN");
            bb50Connector.getSN();
            return;
        }
        if (!hasDeviceBond()) {
            // 连接成功但未绑定时，确保连接/加载指示器被清除，否则画面会一直转圈
            LogUtil.e(TAG, "handleBluetoothConnected: 未绑定，等待用户绑定");
            closeOperationLoading();
            showDeviceConnectedUi();
            bindingLayout.setVisibility(View.VISIBLE);
            bondFunctionLayout.setVisibility(View.GONE);
            logDeviceUiState("handleBluetoothConnected unbonded -> show bind layout");
            return;
        }
        if (!isCurrentDevicePaired()) {
            LogUtil.e(TAG, "handleBluetoothConnected: 已绑定设备等待系统蓝牙配对成功");
            showPairingLoadingIfNeeded();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !DeviceUtil.isCompanionAssociated(this, deviceMac)) {
            LogUtil.e(TAG, "handleBluetoothConnected: 已配对未授权 → associate");
            requestPermissionsAndAssociateCompanion();
        } else {
            readFirmWareVersionIfNeeded();
            showDeviceConnected();
        }
    }

    /**
     * Returns before any UI change when the service is gone; otherwise it sends the connected
     * notification and updates both the status views and the layouts.
     */
    public void showDeviceConnected() {
        LogUtil.e(TAG, "showDeviceConnected-蓝牙已连接 " + buildDeviceStateLog());
        pairingLoadingShown = false;
        closeOperationLoading();
        if (deviceService == null) return;
        deviceService.sendNotification("蓝牙已连接");
        showDeviceConnectedUi();
        updateViewsStatus();
    }

    private void showDeviceConnectedUi() {
        loadingView.setVisibility(View.INVISIBLE);
        deviceConnectStatusImage.setImageResource(R.drawable.icon_device_three_connect);
        deviceConnectStatusImage.setVisibility(View.VISIBLE);
        bindTipView.setText(getString(R.string.device_three_status_connected));
        deviceConnectView.setVisibility(View.INVISIBLE);
        logDeviceUiState("showDeviceConnectedUi applied");
        LogUtil.e(TAG, "hasDeviceBond:" + hasDeviceBond());
    }

    /**
     * Keeps the firmware read to one per connection; showDeviceDisConnect clears it.
     */
    private boolean firmwareVersionReadRequested = false;

    /**
     * Callers check the connector before calling.
     */
    private void readFirmWareVersion() {
        bb50Connector.getFirmwareVersion();
    }

    /**
     * Skips the read when it was already requested or the device is offline; the flag is raised
     * before the read goes out.
     */
    private void readFirmWareVersionIfNeeded() {
        if (firmwareVersionReadRequested) return;
        if (bb50Connector == null || !isDeviceConnected()) {
            LogUtil.e(TAG, "readFirmWareVersionIfNeeded: 设备未连接，跳过");
            return;
        }
        // 每次连接只读取一次固件版本
        firmwareVersionReadRequested = true;
        userInfoWaitingForFirmware = true;
        LogUtil.e(TAG, "readFirmWareVersionIfNeeded: 读取固件版本 mac=" + deviceMac + " bonded=" + hasDeviceBond());
        readFirmWareVersion();
    }

    /**
     * Shows the version, asks the server whether an update exists, and picks the UI setting row's
     * visibility from the type and version.
     */
    private void onReadFirmwareVersion(String version) {
        firmwareVersion = version;
        LogUtil.e(TAG, "DEVICETYPE:" + deviceType);

        showFirmwareVersionTip(firmwareVersion);
        closeOperationLoading();

        checkBbsVersion(version);
        if (deviceType.toUpperCase().startsWith("BB36")) {
            uiSettingView.setVisibility(View.VISIBLE);
        } else if (DeviceThreeUtil.compareVersion(version, "1.4.5")) {
            uiSettingView.setVisibility(View.VISIBLE);
        } else {
            uiSettingView.setVisibility(View.GONE);
        }
    }

    private void showFirmwareVersionTip(String version) {
        if (StringUtil.isEmpty(version)) {
            updateTipsView.setText(getString(R.string.inbike_upgrade_tip));
            return;
        }
        updateTipsView.setText(getString(R.string.inbike_upgrade_tip) + " " + version);
    }

    /**
     * Handles every network reply delivered through bikeHandler: a null result shows a network
     * error, "status" and "func" pick the branch, and JSON errors are logged. Loading is closed
     * first for every reply.
     */
    private void networkCallBack(@Nullable Object result) {
        closeOperationLoading();
        String errMsg = "";
        try {
            String json = (String) result;
            if (json == null) {
                showLongToast(getString(R.string.net_connect_error));
                return;
            }
            LogUtil.e(TAG, json);
            JSONObject jo = new JSONObject(json);
            String status = jo.getString("status");
            errMsg = jo.getString("func");
            if ("ok".equals(status)) {
                switch (errMsg) {
                    case "bind_bbs":
                    case "bindBBS":
                        // A successful bind stores the device with its sid and last_fittime, which
                        // hasDeviceBond then finds, and reruns the connected handling so the
                        // feature list appears.
                        long last_fittime = jo.getLong("last_fittime");
                        long sid = jo.getLong("sid");
                        DeviceUtil.saveDevice(this, new DeviceInfo(sid, deviceSn, deviceMac, deviceName, deviceType,
                                last_fittime)); //绑定完成后保存起来方便后面获取设备列表
                        showSnackBarLong(bindingLayout, "绑定成功");
                        handleBluetoothConnected();//绑定成功后，更新页面按钮显示状态
                        if (!firmwareVersion.isEmpty()) checkBbsVersion(firmwareVersion);
                        return;
                    case "updateMySportInfo":
                        if (!jo.getBoolean("ret")) {
                            showShortToast("ftp同步失败");
                        } else {
                            showShortToast("已将ftp设置值同步更新至app");
                        }
                        break;
                    // Applies only when the reply type matches this device's type, ignoring case.
                    // ret 1 means the firmware is up to date, ret 2 enables the upgrade, and any
                    // other value just shows the version tip.
                    case "checkFirmwareVersion":
                        String deviceTypeCheckVersion = jo.getString("type");
                        if (deviceType.toLowerCase().equals(deviceTypeCheckVersion.toLowerCase())) {
                            int ret = jo.getInt("ret");
                            upgradeUrl = jo.getString("url");
                            currentVersion = jo.getString("currentVersion");
                            if (ret == 1) {//下发的固件和当前固件一致
                                updateDfu = false;
                                updateLayout.setClickable(false);
                                updateTipsView.setText(getString(R.string.inbike_upgrade_tip) + " " + firmwareVersion);
                                updateRedIcon.setVisibility(View.GONE);
                            } else if (ret == 2) {
                                updateDfu = true;
                                updateLayout.setClickable(true);
                                updateTipsView.setText(getString(R.string.inbike_upgrade_tip_is));
                                updateRedIcon.setVisibility(View.VISIBLE);
                            } else if (ret == 3) {
                                showFirmwareVersionTip(firmwareVersion);
                            } else {
                                showFirmwareVersionTip(firmwareVersion);
                            }
                            return;
                        }
                        break;
                    case "setFirmwareVersion":
                        int ret = jo.getInt("ret");
                        if (0 == ret) {
                            LogUtil.i(TAG, "设置firmVersion成功!");
                        }
                        break;
                    // Used by the recovery flow: a matching type stores the URL and version and
                    // starts the download directly.
                    case "getCurrentFirmware":
                        String deviceTypeCurrent = jo.getString("type");
                        if (deviceType.toLowerCase().equals(deviceTypeCurrent.toLowerCase())) {
                            upgradeUrl = jo.getString("url");
                            currentVersion = jo.getString("currentVersion");
                            toDownloadFirmware();
                        }
                        break;
                    // A URL reply that arrives after a timeout or failure is ignored, because the
                    // step has already left WAITING_DOWNLOAD_URL.
                    case "getELPO":
                        if (epoStep != EpoStep.WAITING_DOWNLOAD_URL) {
                            LogUtil.w(TAG, "ignore stale EPO URL response, step=" + epoStep);
                            break;
                        }
                        java.util.List<BB50EpoSender.EpoFile> epoFiles = parseEpoFiles(jo.getJSONArray("ELPO"));
                        LogUtil.d(TAG, "EPO URL response parsed, files=" + epoFiles.size());
                        startEpoSend(epoFiles);
                        break;
                }
            } else if ("bind_bbs".equals(errMsg) || "bindBBS".equals(errMsg)) {
                ToastUtils.showToast("绑定失败");
            } else if ("updateMySportInfo".equals(errMsg)) {
                showShortToast("ftp同步失败失败");
            } else if ("getELPO".equals(errMsg)) {
                if (epoStep != EpoStep.WAITING_DOWNLOAD_URL) {
                    LogUtil.w(TAG, "ignore stale EPO URL failure, step=" + epoStep);
                    return;
                }
                failEpoFlow("星历下载失败");
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parse network response failed", e);
            if ("getELPO".equals(errMsg) && epoStep == EpoStep.WAITING_DOWNLOAD_URL) {
                failEpoFlow("星历下载地址解析失败");
            }
        }
    }

    /**
     * Sends the SN, lowercase type and device version; the reply is handled under
     * checkFirmwareVersion.
     */
    private void checkBbsVersion(String firmVersion) {
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("sn", deviceSn));
        params.add(new RequestParameter("type", deviceType.toLowerCase()));
        params.add(new RequestParameter("version", firmVersion));
        params.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        iBindInBikeService.getFirmwareVersion(params);
    }

    /**
     * Reports the server version as now installed on this SN after a completed upgrade.
     */
    private void setFirmSoftVersion() {
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("sn", deviceSn));
        params.add(new RequestParameter("type", deviceType.toLowerCase()));
        params.add(new RequestParameter("version", currentVersion));
        params.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        iBindInBikeService.setFirmwareVersion(params);
    }

    /**
     * Asks for the latest firmware for this type without a version; the reply triggers the
     * download.
     */
    private void getCurrentFirmware() {
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("type", deviceType.toLowerCase()));
        params.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        iBindInBikeService.getCurrentFirmware(params);
    }

    /**
     * Created once with a 0..100 horizontal bar that cannot be cancelled, then shown again on each
     * call.
     */
    public void showUpdateProgressDialog() {
        if (updateProgressDialog == null) {
            updateProgressDialog = new ProgressDialog(this);
            updateProgressDialog.setTitle("升级中，请勿离开本页面！");
            updateProgressDialog.setMessage("检查固件");
            updateProgressDialog.setMax(100);
            updateProgressDialog.setProgress(0);
            updateProgressDialog.setCancelable(false);
            updateProgressDialog.setCanceledOnTouchOutside(false);
            updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        updateProgressDialog.show();
    }

    /**
     * Recovery entry point: reuses a downloaded zip when one is present, otherwise fetches the
     * current firmware URL and downloads it first.
     */
    public void continueDFU() {
        showUpdateProgressDialog();
        File zipFile = new File(updatePath + "bb35_current.zip");
        if (zipFile.exists()) {
            mFilePath = (updatePath + "bb35_current.zip");
            downloadFinish();
        } else {
            getCurrentFirmware();
        }
    }

    /**
     * Ignores clicks unless the server reported a newer version.
     */
    public void upgrade(View view) {
        if (updateDfu) {
            upgrade();
        }
    }

    /**
     * Requires a known URL; it disables the row, shows the progress dialog, deletes an older
     * package and starts a fresh download.
     */
    public void upgrade() {
        if (upgradeUrl == null) {
            showLongToast(getString(R.string.net_connect_error));
            return;
        }

        updateTipsView.setText("正在升级...");
        updateRedIcon.setVisibility(View.GONE);
        updateLayout.setClickable(false);
        showUpdateProgressDialog();
        GibikeUtils.ensureFolder(updatePath);
        File zipFile = new File(updatePath + updateFileName);
        if (zipFile.exists()) {
            if (zipFile.delete()) {
                LogUtil.i(TAG, "删除成功");
            }
        }
        toDownloadFirmware();
    }

    /**
     * Queues the download into the app's external files directory and tracks progress through a
     * content observer; completion arrives as a DownloadManager broadcast matched against this
     * download's id.
     */
    private void toDownloadFirmware() {
        updateProgressDialog.setMessage("正在下载固件升级包");
        final String innerPath = Constants.getBlackBirdInnerFileDir(updatePath);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(upgradeUrl));
        request.setAllowedOverRoaming(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setTitle("固件升级")
                .setDescription("正在下载固件升级包")
                .setDestinationInExternalFilesDir(this, innerPath, updateFileName);
        mFilePath = updatePath + updateFileName;
        DownloadManager downloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
        final long id = downloadManager.enqueue(request);
        unregisterDownloadObserverIfNeeded();
        downloadObserver = new DownloadObserver(null, id);
        this.getContentResolver().registerContentObserver(Uri.parse("content://downloads"),
                true, downloadObserver);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        unregisterDownloadReceiverIfNeeded();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Other downloads finishing at the same time carry different ids and are ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == id) {
                    downloadFinish();
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    private BroadcastReceiver receiver;

    private void unregisterDownloadReceiverIfNeeded() {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception ignore) {
            }
            receiver = null;
        }
    }

    private void unregisterDownloadObserverIfNeeded() {
        if (downloadObserver != null) {
            this.getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

    /**
     * Queries DownloadManager for its download id on each change. It is built with a null Handler,
     * so onChange is not tied to the main thread and the dialog update is posted with
     * runOnUiThread.
     */
    private class DownloadObserver extends ContentObserver {

        private long downId;

        public DownloadObserver(Handler handler, long downId) {
            super(handler);
            this.downId = downId;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
            Cursor cursor = ((DownloadManager) BB50BindInActivity.this.getSystemService(DOWNLOAD_SERVICE)).query(query);
            while (cursor.moveToNext()) {
                int totalColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int currentBytesColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                final int allBytes = cursor.getInt(totalColumn);
                final int currentBytes = cursor.getInt(currentBytesColumn);
                // A total of zero or less means the size is not known yet, so that row is skipped.
                if (allBytes <= 0) {
                    continue;
                }
                // The long multiply avoids int overflow, e.g. 30,000,000 bytes × 100. The
                // percentage is then divided by 10, so the download fills 0..10 of the bar: 50 %
                // shows as 5.
                final int progress = (int) (currentBytes * 100L / allBytes);

                runOnUiThread(() -> {
                    LogUtil.i(TAG, "all=" + allBytes + ",current=" + currentBytes + ",progress=" + progress);
                    updateProgressDialog.setProgress(progress / 10);
                });

            }
            cursor.close();
        }
    }

    /**
     * Unregisters both download listeners and moves the bar to 10. Recovery mode always starts the
     * OTA on the saved DFU target; the normal flow starts it only if the tip does not read "请重试"
     * and no upgrade is running.
     */
    private void downloadFinish() {
        unregisterDownloadReceiverIfNeeded();
        unregisterDownloadObserverIfNeeded();
        updateProgressDialog.setProgress(10);

        // 如果是 DFU 恢复流程，下载完成后自动进入 OTA
        if (isRecoverDFUMode) {
            startOTA(upgradeMac, upgradeName);
            return;
        }

        if (!"请重试".equals(updateTipsView.getText().toString())) {
            if (!isDFUProgressing) {
                isDFUProgressing = true;
                // 正常流程走下载完成后的 OTA 触发
                startOTA(deviceMac, deviceName);
            }
        }
    }

    /**
     * Checks the DFU service, the file path and the file's presence, each failure restoring the
     * retry state; then the bar moves to 20 and the completion guard is reset before the offline
     * DFU starts.
     */
    void startOTA(String mac, String name) {
        if (lordanixDFUService == null) {
            showLongToast("升级服务未就绪，请稍后重试");
            updateProgressDialog.dismiss();
            isDFUProgressing = false;
            updateTipsView.setText("请重试");
            updateLayout.setClickable(true);
            return;
        }

        // 固件文件合法性检查
        if (mFilePath == null || mFilePath.isEmpty()) {
            showLongToast("固件路径为空，请重新下载");
            updateProgressDialog.dismiss();
            isDFUProgressing = false;
            updateTipsView.setText("请重试");
            updateLayout.setClickable(true);
            return;
        }

        File firmFile = new File(mFilePath);
        if (!firmFile.exists()) {
            showLongToast("固件文件不存在，请重新下载");
            updateProgressDialog.dismiss();
            isDFUProgressing = false;
            updateTipsView.setText("请重试");
            updateLayout.setClickable(true);
            return;
        }

        updateProgressDialog.setMessage("开始升级...");
        updateProgressDialog.setProgress(20);
        dfuCompleteHandled = false;

        lordanixDFUService.startActionDFUNorOffline(this, mac, null, mFilePath);
    }

    /**
     * Re-checked every 1200 ms until the service stops connecting, ending in either the connected
     * handling or the disconnected state.
     */
    private void checkConnectingResult() {
        LogUtil.e(TAG, "checkConnectingResult enter " + buildDeviceStateLog());
        if (deviceService == null) {
            LogUtil.e(TAG, "checkConnectingResult: deviceService 为 null → showDeviceDisConnect");
            showDeviceDisConnect();
            return;
        }
        if (isDeviceConnected()) {
            LogUtil.e(TAG, "checkConnectingResult: 已连接 → handleBluetoothConnected");
            handleBluetoothConnected();
        } else if (deviceService.isConnecting()) {
            LogUtil.e(TAG, "checkConnectingResult: 仍在连接中 → keep loading");
            showDeviceConnecting();
            bikeHandler.postDelayed(this::checkConnectingResult, 1200);
        } else {
            LogUtil.e(TAG, "checkConnectingResult: 连接结束但未连接 → showDeviceDisConnect");
            showDeviceDisConnect();
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed page alive; every
     * message's obj is passed to networkCallBack.
     */
    private static final class BikeHandler extends Handler {
        private final WeakReference<BB50BindInActivity> mActivity;

        public BikeHandler(BB50BindInActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BB50BindInActivity activity = mActivity.get();
            if (activity == null) return;
            activity.networkCallBack(msg.obj);
        }
    }

    /**
     * DFU 完成后设备会重启，这里定时轮询重连。
     */
    private void scheduleReconnectAfterDfu(int retryCount) {
        // Recovery mode leaves the page after its upgrade, so no reconnect polling runs there, and
        // without a service there is nothing to poll.
        if (isRecoverDFUMode || deviceService == null) {
            dfuRebootPending = false;
            return;
        }
        // Index 0 starts polling and every index up to 15 triggers another connect attempt; index
        // 16 gives up and shows the disconnected state.
        if (retryCount > DfuConfig.RECONNECT_MAX_RETRY) {
            LogUtil.e(TAG, "DFU reconnect retries exceeded");
            dfuRebootPending = false;
            showDeviceDisConnect();
            return;
        }
        if (isDeviceConnected()) {
            LogUtil.i(TAG, "DFU reconnect success at attempt " + retryCount);
            dfuRebootPending = false;
            handleBluetoothConnected();
            return;
        }
        LogUtil.i(TAG, "DFU reconnect attempt " + retryCount);
        connectDevice();
        bikeHandler.postDelayed(() -> scheduleReconnectAfterDfu(retryCount + 1), DfuConfig.RECONNECT_INTERVAL_MS);
    }

    /**
     * Listens on the local broadcast manager for the DFU library's log, state and progress
     * actions, registered once.
     */
    private void registerDfuLocalBroadcastIfNeeded() {
        if (dfuLocalBroadcastReceiver != null) return;
        dfuLocalBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                if (intent.getAction() == null) return;
                String action = intent.getAction();
                if ("com.lordanix.siflidfu.BROADCAST_DFU_LOG".equals(action)) {
                    String logMsg = intent.getStringExtra("com.lordanix.siflidfu.EXTRA_LOG_MESSAGE");
                    if (logMsg != null) LogUtil.i(TAG, "DFU_LOG: " + logMsg);
                    return;
                }
                if ("com.lordanix.siflidfu.BROADCAST_DFU_STATE".equals(action)) {
                    // A missing state extra reads as 0 and is treated as no error; any other value
                    // fails the upgrade with its number in the message.
                    int dfuState = intent.getIntExtra("com.lordanix.siflidfu.EXTRA_DFU_STATE_RESULT", 0);
                    if (dfuState != 0) {
                        onLordanixDfuError("升级失败(" + dfuState + ")");
                    }
                    return;
                }
                if ("com.lordanix.siflidfu.EXTRA_BROADCAST_PROGRESS".equals(action)) {
                    int dfuProgress = intent.getIntExtra("com.lordanix.siflidfu.EXTRA_DFU_PROGRESS", 0);
                    // OTA总体进度展示：20% + DFU进度*0.8
                    showUpdateProgressDialog();
                    isDFUProgressing = true;
                    updateProgressDialog.setMessage("正在升级...");
                    // Maps DFU progress onto 20..100 of the bar: 50 % becomes 20 + 40 = 60, and
                    // 100 % reaches 100 and triggers completion.
                    updateProgressDialog.setProgress(20 + (int) (dfuProgress * 0.8f));
                    if (dfuProgress >= 100) {
                        onLordanixDfuCompleted();
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lordanix.siflidfu.BROADCAST_DFU_LOG");
        intentFilter.addAction("com.lordanix.siflidfu.BROADCAST_DFU_STATE");
        intentFilter.addAction("com.lordanix.siflidfu.EXTRA_BROADCAST_PROGRESS");
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(dfuLocalBroadcastReceiver, intentFilter);
    }

    private void unregisterDfuLocalBroadcastIfNeeded() {
        if (dfuLocalBroadcastReceiver == null) return;
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(dfuLocalBroadcastReceiver);
        dfuLocalBroadcastReceiver = null;
    }

    /**
     * The guard stops repeated 100 % broadcasts from running completion twice; the work is delayed
     * by 1000 ms and restores the update row before branching on recovery mode.
     */
    private void onLordanixDfuCompleted() {
        if (dfuCompleteHandled) return;
        dfuCompleteHandled = true;
        bikeHandler.postDelayed(() -> {
            ToastUtils.showToast("升级完成！");
            if (updateProgressDialog != null) {
                updateProgressDialog.setMessage("升级完成");
                updateProgressDialog.setProgress(100);
                updateProgressDialog.dismiss();
            }
            updateLayout.setVisibility(View.VISIBLE);
            updateLayout.setClickable(false);
            updateRedIcon.setVisibility(View.GONE);
            showFirmwareVersionTip(!StringUtil.isEmpty(currentVersion) ? currentVersion : firmwareVersion);
            isDFUProgressing = false;

            if (isRecoverDFUMode) {
                back();
                return;
            }

            // Reports the new version to the server, then dfuRebootPending makes the disconnect
            // caused by the device's reboot start reconnect polling.
            if (currentVersion != null) {
                setFirmSoftVersion();
            }

            // 等待设备 auto reset 后重新连接
            dfuRebootPending = true;
        }, 1000);
    }

    /**
     * Shows the error at once and, 200 ms later, restores the retry state; a recovery-mode page
     * then closes.
     */
    private void onLordanixDfuError(String error) {
        showLongToast(error == null ? "升级失败" : error);
        bikeHandler.postDelayed(() -> {
            updateTipsView.setText("请重试");
            updateLayout.setClickable(true);
            if (updateProgressDialog != null) {
                updateProgressDialog.dismiss();
            }
            isDFUProgressing = false;
            if (isRecoverDFUMode) back();
        }, 200);
    }

    /**
     * ENABLE_BB50_USER_INFO_SYNC is false, so this path logs and calls bindDevice directly.
     */
    private void bindDeviceWithOptionalUserInfoSync() {
        if (ENABLE_BB50_USER_INFO_SYNC) {
            startUserInfoSyncBeforeBindBbs();
        } else {
            LogUtil.e(TAG, "BB50 用户资料同步已关闭，直接 bindBBS");
            bindDevice(deviceSn, deviceType);
        }
    }

    /**
     * Calls bindDevice directly; it does not start startUserInfoSync.
     */
    private void startUserInfoSyncBeforeBindBbs() {
        bindDevice(deviceSn, deviceType);
    }

    /**
     * Loads the user info and converts changed images on a worker thread, then returns to the main
     * thread to send the changed units one by one. Missing SN, connector or link, no user info, or
     * no changes end the sync at once.
     */
    private void startUserInfoSync() {
        if (userInfoSyncing) {
            return;
        }
        // 绑定前的同步不单独显示用户资料提示
        if (!bindBbsAfterUserInfoSync) {
            showOperationLoading("正在同步用户资料");
        }

        final String sn = deviceSn;
        if (sn == null || sn.isEmpty() || bb50Connector == null || !isDeviceConnected()) {
            finishUserInfoSync();
            return;
        }
        userInfoSyncing = true;
        new Thread(() -> {
            BB50UserInfo info = BB50UserInfoRepository.load(getApplicationContext());
            if (info == null) {
                bikeHandler.post(this::finishUserInfoSync);
                return;
            }

            // 按单元独立的指纹判断来决定下发哪些单元，只重发有变化的单元
            java.util.List<String> pending = BB50UserInfoSignatureStore.detectChangedUnits(sn, info);
            if (pending.isEmpty()) {
                LogUtil.e(TAG, "用户资料本地指纹无变化，跳过下发");
                bikeHandler.post(this::finishUserInfoSync);
                return;
            }

            String userDir = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE) + "bb50_userinfo/";
            GibikeUtils.ensureFolder(userDir);

            // 按下发顺序收集已准备好的单元；图片转换失败的单元本次跳过
            java.util.List<String> effectivePending = new java.util.ArrayList<>();

            String avatarLocal = null;
            if (pending.contains("profile")) {
                effectivePending.add("profile");
            }
            if (pending.contains("avatar")) {
                String path = userDir + "avatar_" + sn + ".ezip";
                // The avatar is converted at 40×40 and the medals at 64×64; a failed conversion
                // drops that unit from this run, and its signature stays unchanged so the unit is
                // retried next time.
                if (BB50ImageConverter.toEzip(getApplicationContext(), info.avatarUrl, 40, 40, path)) {
                    avatarLocal = path;
                    effectivePending.add("avatar");
                } else {
                    LogUtil.e(TAG, "头像转换失败，本次跳过");
                }
            }
            String medal0Local = null;
            if (pending.contains("medal0")) {
                String path = userDir + "medal0_" + sn + ".ezip";
                if (BB50ImageConverter.toEzip(getApplicationContext(), info.medalDistanceUrl, 64, 64, path)) {
                    medal0Local = path;
                    effectivePending.add("medal0");
                } else {
                    LogUtil.e(TAG, "里程勋章转换失败，本次跳过");
                }
            }
            String medal1Local = null;
            if (pending.contains("medal1")) {
                String path = userDir + "medal1_" + sn + ".ezip";
                if (BB50ImageConverter.toEzip(getApplicationContext(), info.medalRampUrl, 64, 64, path)) {
                    medal1Local = path;
                    effectivePending.add("medal1");
                } else {
                    LogUtil.e(TAG, "爬升勋章转换失败，本次跳过");
                }
            }

            final String finalAvatar = avatarLocal;
            final String finalMedal0 = medal0Local;
            final String finalMedal1 = medal1Local;
            bikeHandler.post(() -> {
                // Re-validated on the main thread because the SN, the connection or the sync flag
                // may have changed while the worker ran.
                if (!userInfoSyncing || !sn.equals(deviceSn) || bb50Connector == null || !isDeviceConnected()) {
                    finishUserInfoSync();
                    return;
                }
                // 没有可下发的单元时直接收尾
                if (effectivePending.isEmpty()) {
                    finishUserInfoSync();
                    return;
                }
                userInfoData = info;
                userInfoPendingUnits = effectivePending;
                userInfoUnitIndex = 0;
                userInfoAvatarPath = finalAvatar;
                userInfoMedal0Path = finalMedal0;
                userInfoMedal1Path = finalMedal1;
                sendNextUserInfoUnit();
            });
        }, "BB50UserInfoPrepare").start();
    }

    /**
     * Sends the unit at the current index and waits for its device callback before moving on; the
     * end of the list or an unknown unit finishes the sync.
     */
    private void sendNextUserInfoUnit() {
        if (bb50Connector == null || userInfoPendingUnits == null || userInfoUnitIndex >= userInfoPendingUnits.size()) {
            finishUserInfoSync();
            return;
        }
        String unit = userInfoPendingUnits.get(userInfoUnitIndex);
        switch (unit) {
            case "profile":
                bb50Connector.sendUserProfile(userInfoData.weight, userInfoData.level,
                        userInfoData.annualPoints, userInfoData.annualRanking, userInfoData.name);
                break;
            case "avatar":
                bb50Connector.sendUserAvatar(userInfoAvatarPath);
                break;
            case "medal0":
                bb50Connector.sendUserMedal(0, userInfoMedal0Path);
                break;
            case "medal1":
                bb50Connector.sendUserMedal(1, userInfoMedal1Path);
                break;
            default:
                finishUserInfoSync();
                break;
        }
    }

    /**
     * A failed profile send stops the whole sync; a success stores the profile signature and
     * advances to the next unit.
     */
    private void handleUserProfileSent(boolean success) {
        if (!userInfoSyncing) return;
        if (!success) {
            LogUtil.e(TAG, "用户资料下发失败，本次停止同步");
            finishUserInfoSync();
            return;
        }
        // 资料下发成功后记录 profile 单元的指纹
        BB50UserInfoSignatureStore.putForUnit(deviceSn, "profile", userInfoData);
        userInfoUnitIndex++;
        sendNextUserInfoUnit();
    }

    /**
     * Any nonzero result stops the sync without storing that unit's signature, with an extra toast
     * for status 2; a success stores the signature and advances.
     */
    private void onUserImageUnitResult(String unit, int result) {
        if (!userInfoSyncing) return;
        if (result != 0) {
            LogUtil.e(TAG, "用户图片下发失败: " + unit + " status=" + result);
            // 码表忙时提示用户；失败单元不记录指纹，下次同步时重试
            if (result == 2) {
                ToastUtils.showToast("码表忙，本次图片未同步");
            }
            finishUserInfoSync();
            return;
        }
        // 图片下发成功后记录该单元的指纹
        BB50UserInfoSignatureStore.putForUnit(deviceSn, unit, userInfoData);
        userInfoUnitIndex++;
        sendNextUserInfoUnit();
    }

    /**
     * Clears all sync state first, then either starts the queued bind, if the device is still
     * connected and system-paired, or closes loading.
     */
    private void finishUserInfoSync() {
        boolean shouldBind = bindBbsAfterUserInfoSync;
        bindBbsAfterUserInfoSync = false;
        userInfoSyncing = false;
        userInfoPendingUnits = null;
        userInfoData = null;
        userInfoAvatarPath = null;
        userInfoMedal0Path = null;
        userInfoMedal1Path = null;
        if (shouldBind) {
            if (bb50Connector == null || !isDeviceConnected() || !isCurrentDevicePaired()) {
                LogUtil.e(TAG, "finishUserInfoSync: 设备状态不可用，取消 bind_bbs");
                closeOperationLoading();
                return;
            }
            LogUtil.e(TAG, "finishUserInfoSync: 用户资料同步结束，启动 bind_bbs");
            bindDevice(deviceSn, deviceType);
        } else {
            closeOperationLoading();
        }
    }

    private void startUserInfoSyncOnce() {
    }

    /**
     * BIND_AUTO_CREATE creates the DFU service when needed; isDfuServiceBound holds bindService's
     * return value, so a failed bind is attempted again on the next onStart.
     */
    private void bindLordanixDfuServiceIfNeeded() {
        if (isDfuServiceBound) return;
        Intent intent = new Intent(this, LordanixDFUService.class);
        isDfuServiceBound = bindService(intent, dfuServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Clears the bound flag and both references, so a later bind starts from a clean state.
     */
    private void unbindLordanixDfuServiceIfNeeded() {
        if (!isDfuServiceBound) return;
        unbindService(dfuServiceConnection);
        isDfuServiceBound = false;
        lordanixDFUService = null;
        dfuBinder = null;
    }
}
