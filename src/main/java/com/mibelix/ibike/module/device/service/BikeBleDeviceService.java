/*
 * Runs a foreground Android service that holds one bike Bluetooth connector, keeps a persistent
 * status notification up to date, and forwards incoming calls and selected app notifications to a
 * connected BB50-type device. onStartCommand dispatches on the intent action: stop, switch to a
 * given device, release a removed device, or a default start path that picks a connector type and
 * target MAC and connects by itself only after a sticky restart. connectDevice starts a connection
 * plus a one-second main-thread poll that ends in a connected or disconnected notification. When
 * the system reports the device connected but the connector has stopped trying, the poll calls
 * connectDevice again to take the link over. A notification-listener rebind loop and a phone-state
 * listener are armed or disarmed from saved preference flags and permissions, and onDestroy tears
 * all of them down.
 */
package com.mibelix.ibike.module.device.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.deviceConnector.BaseConnector;
import com.mibelix.ibike.module.device.deviceConnector.BikeDeviceFactory;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.bb50.BB50DeviceLaunchActivity;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import java.util.List;

/**
 * 单车蓝牙设备服务
 * 1、管理BB50等单车蓝牙设备的连接。
 * 2、以前台服务常驻通知栏，转发来电及消息通知到设备。
 */
public class BikeBleDeviceService extends Service implements AppNotificationListenerService.NotificationEventListener {
    /**
     * onBind accepts the first action, and onStartCommand dispatches the other three. Any other
     * action, or a null intent, takes the default start path in onStartCommand.
     */
    public static final String ACTION_BIND_APP = "com.mibelix.ibike.action.BIKE_BLE_DEVICE_SERVICE_BIND";
    public static final String ACTION_STOP_BB50_BACKGROUND = "com.mibelix.ibike.action.STOP_BB50_BACKGROUND";
    public static final String ACTION_SWITCH_BB50_BACKGROUND = "com.mibelix.ibike.action.SWITCH_BB50_BACKGROUND";
    public static final String ACTION_RELEASE_REMOVED_BB50 = "com.mibelix.ibike.action.RELEASE_REMOVED_BB50";

    /**
     * Same key string that the default start path reads literally as "deviceMac", so both styles
     * of caller reach the same extra.
     */
    public static final String EXTRA_DEVICE_MAC = "deviceMac";

    private static final String TAG = "BikeBleDeviceService";
    /**
     * Replaced whenever onStartCommand receives a non-empty device type, and kept as it is
     * otherwise. Every connection query below treats null as not connected.
     */
    private BaseConnector baseConnector;
    /**
     * Target of the last connect or switch request. It is written even when no connector exists,
     * and it is the device that forwarded notifications go to.
     */
    private String currentDeviceMac;

    // 连接状态
    private volatile boolean isConnecting = false;
    // 主动抢占重试计数：系统已连接但FastBLE未接管时的重试次数
    private int takeoverRetry = 0;
    /**
     * Caps how often the poll calls connectDevice again for a link the system reports connected
     * while the connector is no longer attempting. The counter is reset on success, on giving up,
     * on switch and on disconnect.
     */
    private static final int TAKEOVER_MAX_RETRY = 5;
    // 连接通知轮询（兜底，最多20次）
    private final Handler connectPollHandler = new Handler(Looper.getMainLooper());
    /**
     * Attempts numbered 0 through 20 all run, so a connect is polled for up to about 21 seconds.
     */
    private static final long CONNECT_POLL_INTERVAL_MS = 1000L;
    private static final int CONNECT_POLL_MAX = 20;
    /**
     * Runs the listener rebind loop on the main thread. It is kept apart from connectPollHandler,
     * so clearing connection polls never cancels a pending rebind.
     */
    private final Handler notificationListenerHandler = new Handler(Looper.getMainLooper());
    /**
     * Rebind state. Connected stops the loop, prepared means the one-time prepare step already
     * ran, pending blocks a second concurrent post, and attempt counts the actual rebind requests
     * against the limit.
     */
    private boolean notificationListenerConnected;
    private boolean notificationRebindPrepared;
    private boolean notificationRebindPending;
    private int notificationRebindAttempt;
    /**
     * Set first in onDestroy so that callbacks arriving during teardown cannot schedule new
     * rebinds.
     */
    private boolean serviceDestroying;
    /**
     * Pending is cleared before anything else so that the reschedule calls inside this runnable
     * pass the guard in scheduleNotificationListenerRebind. Trace after a 1000 ms schedule from a
     * fresh start: at 1 s the prepare step runs and reposts after 500 ms without counting.
     * Requests then go out at 1.5, 3.5, 5.5, 7.5 and 9.5 s, and after the fifth nothing more is
     * posted.
     */
    private final Runnable notificationRebindRunnable = () -> {
        notificationRebindPending = false;
        if (serviceDestroying || notificationListenerConnected) {
            return;
        }
        if (notificationRebindAttempt >= NOTIFICATION_REBIND_MAX_ATTEMPTS) {
            return;
        }
        // Runs once per cycle. onNotificationListenerDisconnected marks it done in advance, so a
        // cycle started from there goes straight to requests.
        if (!notificationRebindPrepared) {
            notificationRebindPrepared = true;
            AppNotificationListenerService.prepareComponentRebindIfSupported(this);
            scheduleNotificationListenerRebind(NOTIFICATION_REBIND_PREPARE_DELAY_MS);
            return;
        }
        notificationRebindAttempt++;
        LogUtil.e(TAG, "request notification listener rebind attempt=" + notificationRebindAttempt);
        AppNotificationListenerService.requestRebindIfBikeServiceAlive(this);
        if (!notificationListenerConnected && notificationRebindAttempt < NOTIFICATION_REBIND_MAX_ATTEMPTS) {
            scheduleNotificationListenerRebind(NOTIFICATION_REBIND_RETRY_INTERVAL_MS);
        }
    };

    // 监听来电及未接来电相关
    private TelephonyManager telephonyManager;
    /**
     * Non-null only after registration has been tried. unregisterPhoneStateListener nulls it
     * together with telephonyManager.
     */
    private PhoneStateListener phoneStateListener;
    /**
     * Makes registration idempotent. It is set only after listen succeeds, so a failed or skipped
     * registration is tried again on the next update.
     */
    private boolean isPhoneListenerRegistered = false;

    // 服务绑定 binder
    private final BikeBleDeviceBinder binder = new BikeBleDeviceBinder();
    /**
     * Delays for the rebind loop: a short pause after the prepare step, then a fixed gap between
     * requests, with up to five requests per cycle.
     */
    private static final long NOTIFICATION_REBIND_PREPARE_DELAY_MS = 500L;
    private static final long NOTIFICATION_REBIND_RETRY_INTERVAL_MS = 2000L;
    private static final int NOTIFICATION_REBIND_MAX_ATTEMPTS = 5;

    /**
     * Resets all rebind state and hands this service to the notification listener as its event
     * target. It then registers the phone listener if flags and permissions already allow it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e(TAG, "onCreate");
        serviceDestroying = false;
        notificationListenerConnected = false;
        notificationRebindPrepared = false;
        notificationRebindAttempt = 0;
        AppNotificationListenerService.attachBikeService(this);

        // 初始化电话状态监听
        LogUtil.e(TAG, "onCreate check phone listener registration");
        updatePhoneStateListenerRegistration();
    }

    /**
     * A post is dropped while a run is already pending, after teardown has started, once the
     * listener is connected, or after five requests. This way repeated onStartCommand calls never
     * stack duplicate runs.
     */
    private void scheduleNotificationListenerRebind(long delayMs) {
        if (serviceDestroying || notificationListenerConnected || notificationRebindPending
                || notificationRebindAttempt >= NOTIFICATION_REBIND_MAX_ATTEMPTS) {
            return;
        }
        notificationRebindPending = true;
        notificationListenerHandler.postDelayed(notificationRebindRunnable, delayMs);
    }

    /**
     * Checks run in order: notification permission first, then the stop, switch and release
     * actions, then the default start path. The default and switch paths post the foreground
     * notification. The release path posts one only if it switches to another device.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e(TAG, "onStartCommand");
        // Without notification permission on Android 13 or later the service cannot show its
        // notification, so it ends itself and asks not to be restarted.
        if (!hasNotificationPermission()) {
            LogUtil.e(TAG, "notification permission denied, stop foreground service");
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            return START_NOT_STICKY;
        }

        // 每次启动命令刷新来电/消息通知监听状态
        LogUtil.e(TAG, "onStartCommand check phone listener registration");
        // Refreshed on every command because preference flags and runtime permissions can change
        // between starts.
        updatePhoneStateListenerRegistration();

        if (intent != null && ACTION_STOP_BB50_BACKGROUND.equals(intent.getAction())) {
            LogUtil.e(TAG, "stop bb50 background service by preference switch");
            stopBackgroundService();
            return START_NOT_STICKY;
        }

        if (intent != null && ACTION_SWITCH_BB50_BACKGROUND.equals(intent.getAction())) {
            String mac = intent.getStringExtra(EXTRA_DEVICE_MAC);
            if (StringUtil.isEmpty(mac)) {
                LogUtil.e(TAG, "switch bb50 background skipped: mac is empty");
                stopSelf();
                return START_NOT_STICKY;
            }
            // An existing BB50Connector is reused as is. Any other connector is disconnected and
            // replaced by one built from the saved type of the device whose MAC matches
            // case-insensitively. The type falls back to "BB50" when no saved entry matches or its
            // type is empty.
            if (!(baseConnector instanceof BB50Connector)) {
                if (baseConnector != null) {
                    disconnectDevice();
                }
                String deviceType = "BB50";
                for (DeviceInfo deviceInfo : DeviceUtil.getDeviceInfoList(getApplicationContext())) {
                    if (deviceInfo != null && mac.equalsIgnoreCase(deviceInfo.getMac())
                            && !StringUtil.isEmpty(deviceInfo.getDeviceType())) {
                        deviceType = deviceInfo.getDeviceType();
                        break;
                    }
                }
                baseConnector = BikeDeviceFactory.createConnector(deviceType, this.getApplication());
            }
            // If the factory yields no connector for the type, the service stops without
            // connecting.
            if (baseConnector == null) {
                LogUtil.e(TAG, "switch bb50 background failed: connector is null");
                stopSelf();
                return START_NOT_STICKY;
            }
            switchBackgroundDevice(mac);
            // After a switch, the listener rebind loop and the phone listener are armed again, and
            // START_STICKY lets the system restart the service.
            scheduleNotificationListenerRebind(1000L);
            updatePhoneStateListenerRegistration();
            return START_STICKY;
        }

        if (intent != null && ACTION_RELEASE_REMOVED_BB50.equals(intent.getAction())) {
            releaseRemovedDevice(intent.getStringExtra(EXTRA_DEVICE_MAC));
            return START_STICKY;
        }

        // Posted before any early return, so every path through the default branch puts the
        // service in the foreground first, including the paths that then stop it.
        sendNotification("连接中");
        scheduleNotificationListenerRebind(1000L);

        // sticky重启时若用户已选择停止服务，不主动恢复
        boolean isStickyRestart = (intent == null);
        // A null intent marks a system restart that follows an earlier START_STICKY return. In
        // that case the saved keep-alive setting decides whether to continue.
        if (isStickyRestart && !DeviceUtil.shouldKeepAlive(getApplicationContext())) {
            LogUtil.e(TAG, "sticky restart but shouldKeepAlive=false, stop self");
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            return START_NOT_STICKY;
        }

        // The type comes from the intent extra first and from the saved device second. An empty
        // result keeps whatever connector already exists, which may be null.
        DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(getApplicationContext());
        String deviceType = intent != null ? intent.getStringExtra("deviceType") : null;
        if (StringUtil.isEmpty(deviceType) && deviceInfo != null) {
            deviceType = deviceInfo.getDeviceType();
        }

        // 先创建连接器
        if (!StringUtil.isEmpty(deviceType)) {
            // A non-empty type always yields a fresh connector from the factory, replacing the
            // previous reference.
            baseConnector = BikeDeviceFactory.createConnector(deviceType, this.getApplication());
        }

        if (baseConnector == null) {
            LogUtil.e(TAG, "no connector available, stop self");
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            return START_NOT_STICKY;
        }

        LogUtil.e(TAG, "baseConnector created!");

        // 解析目标mac：intent > 内存 > deviceInfo > no-op
        String intentMac = intent != null ? intent.getStringExtra("deviceMac") : null;
        // Example: with no intent extra, an empty currentDeviceMac after a process restart, and a
        // saved device, the saved device's MAC is used. If all three are empty, connecting is
        // skipped.
        String connectMac = !StringUtil.isEmpty(intentMac)
                ? intentMac
                : (!StringUtil.isEmpty(currentDeviceMac) ? currentDeviceMac
                    : (deviceInfo != null ? deviceInfo.getMac() : null));

        // 重启场景主动connect；非重启且未连接=等页面/CDM驱动。
        if (!StringUtil.isEmpty(connectMac)) {
            try {
                LogUtil.e(TAG, "onStartCommand connect-block mac=" + connectMac
                        + " isStickyRestart=" + isStickyRestart
                        + " isConnected(FastBLE内部)=" + baseConnector.isConnected(connectMac));
                // Already connected: the connecting flag and any pending poll are cleared so that
                // a stale poll cannot later post a disconnected message.
                if (baseConnector.isConnected(connectMac)) {
                    LogUtil.e(TAG, "onStartCommand: 已连接，复位标志+发已连接通知");
                    isConnecting = false;
                    connectPollHandler.removeCallbacksAndMessages(null);
                    sendNotification("蓝牙已连接");
                } else if (isStickyRestart) {
                    // Only a sticky restart reconnects from here. On a normal start the connection
                    // is left to other callers of connectDevice.
                    LogUtil.e(TAG, "onStartCommand: 重启场景，主动 connectDevice");
                    connectDevice(connectMac);
                } else {
                    // 非重启场景：服务侧不主动连
                    LogUtil.e(TAG, "onStartCommand: 非重启且未连接，不主动连，等页面/CDM 驱动");
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "onStartCommand connect-block error", e);
            }
        } else {
            LogUtil.e(TAG, "onStartCommand: mac 为空，跳过连接");
        }

        updatePhoneStateListenerRegistration();
        return START_STICKY;
    }

    /**
     * Returns the binder only for ACTION_BIND_APP. Any other bind intent gets null, so that bind
     * does not yield this service.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && ACTION_BIND_APP.equals(intent.getAction())) {
            return binder;
        }
        return null;
    }

    /**
     * Returns the live connector. It may be null, and a later onStartCommand can replace it, so a
     * cached reference can go stale.
     */
    public BaseConnector getBleConnector() {
        return baseConnector;
    }


    /**
     * 连接设备
     *
     * @param mac 设备mac地址
     */
    public synchronized void connectDevice(String mac) {
        // Synchronized. The poll and the 500 ms retry both call back into it on the main thread.
        // The old MAC is captured before currentDeviceMac is overwritten because the in-progress
        // check below compares against the previous target. Only activeSelf, activeOther and
        // isConnecting decide the branch; the FastBLE-table and system values are computed only
        // for the log.
        if (StringUtil.isEmpty(mac)) {
            LogUtil.e(TAG, "connectDevice: skip, mac 为空");
            return;
        }
        // 记录旧 mac（用于判定是否正在连接其他目标）
        String oldMac = currentDeviceMac;

        currentDeviceMac = mac;

        if (baseConnector == null) {
            LogUtil.e(TAG, "connectDevice: skip, baseConnector is null");
            return;
        }

        try {
            // 对照日志：isActiveConnected(currentBleDevice) / FastBLE表 / 系统态
            boolean activeSelf = baseConnector.isConnected(mac);
            boolean fastBleSelf = baseConnector.isBB50Connected(mac);
            // True when the connector reports some connection but not to mac, for example
            // connected to device A when asked for device B.
            boolean activeOther = baseConnector.isConnected() && !activeSelf;
            boolean systemSelf = baseConnector instanceof BB50Connector
                    && ((BB50Connector) baseConnector).isSystemConnected(mac);
            LogUtil.e(TAG, "connectDevice enter mac=" + mac
                    + " isActiveConnected(currentBleDevice)=" + activeSelf
                    + " isBB50Connected(FastBLE表)=" + fastBleSelf
                    + " isSystemConnected(系统态)=" + systemSelf
                    + " activeOther=" + activeOther
                    + " isConnecting=" + isConnecting
                    + " connectorType=" + baseConnector.getClass().getSimpleName());

            // 分支1：已连接目标 → 真return
            if (activeSelf) {
                LogUtil.e(TAG, "connectDevice: skip, currentBleDevice 已对齐目标设备");
                return;
            }

            // 分支2：已连接其他 → 断开后延迟重试
            if (activeOther) {
                // Disconnects first, then retries the same MAC after 500 ms, and the retry
                // evaluates everything again from the top. Clearing the shared handler before
                // posting also drops any running poll.
                LogUtil.e(TAG, "connectDevice: 当前命令目标不是目标设备，先断开旧 currentBleDevice 后切换");
                isConnecting = false;
                takeoverRetry = 0;
                connectPollHandler.removeCallbacksAndMessages(null);
                baseConnector.disconnect();
                connectPollHandler.postDelayed(() -> connectDevice(mac), 500);
                return;
            }

            // 分支3：正在FastBLE连接中 → 同一目标去重，其他目标则切换
            if (isConnecting) {
                // An empty previous MAC counts as the same target, so a second request made while
                // the first is in flight is ignored.
                if (StringUtil.isEmpty(oldMac) || oldMac.equalsIgnoreCase(mac)) {
                    LogUtil.e(TAG, "connectDevice: skip, 正在连接同一目标(去重)");
                    return;
                } else {
                    LogUtil.e(TAG, "connectDevice: 正在连接其他目标，切换到新目标 " + oldMac + " -> " + mac);
                    isConnecting = false;
                    connectPollHandler.removeCallbacksAndMessages(null);
                    // fall through
                }
            }

            // 正常连接
            LogUtil.e(TAG, "connectDevice: 发起 FastBLE connect(mac)，启动轮询");
            // Set before connect so that later requests during this attempt hit the de-duplication
            // branch above.
            isConnecting = true;
            baseConnector.connect(mac);

            // 取消之前的轮询
            connectPollHandler.removeCallbacksAndMessages(null);

            // 启动轮询通知（推已连接）
            scheduleConnectNotificationUpdate(mac, 0);
        } catch (Exception e) {
            // On any exception the flag is cleared so the next request is not swallowed by
            // de-duplication. No new poll is started, so the notification keeps its previous text.
            isConnecting = false;
            LogUtil.e(TAG, "connectDevice error", e);
        }
    }

    /**
     * 连接通知轮询（兜底）。
     */
    private void scheduleConnectNotificationUpdate(String mac, int attempt) {
        // Uses a greater-than check, so attempts 0 to 20 run and scheduling attempt 21 ends the
        // loop. Giving up clears the flags but posts no notification, so the last text, such as
        // "连接中" ("connecting"), stays.
        if (attempt > CONNECT_POLL_MAX) {
            LogUtil.e(TAG, "poll: 轮询次数耗尽(attempt=" + attempt + ")，放弃");
            isConnecting = false;
            takeoverRetry = 0;
            return;
        }
        // Each check runs one second after it is scheduled. Success requires both the connector
        // and its FastBLE table to agree (see isDeviceConnected), and then the connected text is
        // posted.
        connectPollHandler.postDelayed(() -> {
            // 轮询期间已连接 → 发通知，不再重试
            if (isDeviceConnected(mac)) {
                LogUtil.e(TAG, "poll success(attempt=" + attempt + "): 已连接 → 发已连接通知");
                isConnecting = false;
                takeoverRetry = 0;
                sendNotification("蓝牙已连接");
                return;
            }
            // 未连接 → 检查 baseConnector 是否仍在连接中
            if (baseConnector != null && !baseConnector.isConnectAttempting()) {
                // A null connector skips this block and keeps polling until the limit, since
                // isDeviceConnected also reports false for it.
                isConnecting = false;
                boolean systemLevel = (baseConnector instanceof BB50Connector)
                        && ((BB50Connector) baseConnector).isSystemConnected(mac);
                LogUtil.e(TAG, "poll fail(attempt=" + attempt + "): FastBLE 未在连接中 isSystemConnected=" + systemLevel
                        + " takeoverRetry=" + takeoverRetry);
                // 系统已连接但 FastBLE 未接管 → 重试接管
                if (systemLevel && takeoverRetry < TAKEOVER_MAX_RETRY) {
                    // Takeover re-enters connectDevice, which starts a fresh poll at attempt 0.
                    // takeoverRetry is not reset on that path, so at most five takeovers happen
                    // before the disconnected text is posted.
                    takeoverRetry++;
                    LogUtil.e(TAG, "系统已连接但FastBLE未接管，重试接管 #" + takeoverRetry);
                    connectDevice(mac);
                    return;
                }
                // 真断开 → 不再重试
                LogUtil.e(TAG, "poll fail: 判定断开(sysConn=" + systemLevel + " retry=" + takeoverRetry + ") → 发已断开通知");
                takeoverRetry = 0;
                sendNotification("蓝牙已断开");
                return;
            }
            // 仍在连接中 → 继续轮询
            LogUtil.e(TAG, "poll pending(attempt=" + attempt + "): FastBLE 仍在连接中，继续等");
            scheduleConnectNotificationUpdate(mac, attempt + 1);
        }, CONNECT_POLL_INTERVAL_MS);
    }

    /**
     * 获取连接状态
     */
    public boolean isConnecting() {
        // Read without the lock. The field is volatile, so callers on any thread see the latest
        // written value.
        return isConnecting;
    }

    /**
     * 断开设备
     */
    public synchronized void disconnectDevice() {
        // Cancels polls and any pending 500 ms retry on the shared handler before disconnecting,
        // so nothing reconnects afterwards. currentDeviceMac is kept.
        isConnecting = false;
        takeoverRetry = 0;
        connectPollHandler.removeCallbacksAndMessages(null);
        Log.e(TAG, "主动断开蓝牙！ " + baseConnector);
        if (baseConnector == null) {
            return;
        }
        try {
            baseConnector.disconnect();
        } catch (Exception e) {
            LogUtil.e(TAG, "disconnectDevice error", e);
        }
    }

    public synchronized void stopBackgroundService() {
        // Used for the stop action and when a removed device has no replacement.
        disconnectDevice();
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /**
     * currentDeviceMac already holds the new MAC when connectDevice reads it as the old one. That
     * is why isConnecting is cleared here: otherwise a connection in flight to another device
     * would be taken as the same target and skipped.
     */
    public synchronized void switchBackgroundDevice(String mac) {
        if (StringUtil.isEmpty(mac)) {
            return;
        }
        LogUtil.e(TAG, "switch bb50 background mac: " + currentDeviceMac + " -> " + mac);
        currentDeviceMac = mac;
        isConnecting = false;
        takeoverRetry = 0;
        connectPollHandler.removeCallbacksAndMessages(null);
        sendNotification("连接中");
        connectDevice(mac);
    }

    /**
     * Acts only when the removed MAC equals the current target, ignoring case. If a preferred
     * BB50-compatible device with another MAC exists, the service switches to it. If the preferred
     * device is missing, not compatible, or is the removed one, the service stops.
     */
    public synchronized void releaseRemovedDevice(String mac) {
        if (StringUtil.isEmpty(mac) || StringUtil.isEmpty(currentDeviceMac)
                || !mac.equalsIgnoreCase(currentDeviceMac)) {
            return;
        }
        LogUtil.e(TAG, "release removed bb50 current device: " + mac);
        DeviceInfo next = getPreferredNotificationDeviceInfo();
        if (next != null && !StringUtil.isEmpty(next.getMac())
                && !mac.equalsIgnoreCase(next.getMac())) {
            LogUtil.e(TAG, "removed device replaced by preferred BB50: " + next.getMac());
            switchBackgroundDevice(next.getMac());
            return;
        }
        stopBackgroundService();
    }

    /**
     * 获取设备连接状态
     *
     * @param mac 设备mac地址
     * @return true-已连接 false-未连接
     */
    public synchronized boolean isDeviceConnected(String mac) {
        // True only when both isConnected(mac) and isBB50Connected(mac) are true. A null
        // connector, an empty MAC or any exception gives false.
        if (baseConnector == null || StringUtil.isEmpty(mac)) {
            LogUtil.e(TAG, "isDeviceConnected: false (connectorNull="
                    + (baseConnector == null) + " macEmpty=" + StringUtil.isEmpty(mac) + ")");
            return false;
        }
        try {
            boolean connectorConnected = baseConnector.isConnected(mac);
            boolean realConnected = baseConnector.isBB50Connected(mac);
            boolean connected = connectorConnected && realConnected;
            LogUtil.e(TAG, "isDeviceConnected(" + mac + ")=" + connected
                    + " connectorConnected=" + connectorConnected
                    + " fastBleConnected=" + realConnected);
            return connected;
        } catch (Exception e) {
            LogUtil.e(TAG, "isDeviceConnected error", e);
            return false;
        }
    }

    /**
     * 获取当前连接的设备mac
     */
    public synchronized String getCurrentDeviceMac() {
        // Synchronized like its two writers, connectDevice and switchBackgroundDevice.
        return currentDeviceMac;
    }

    /**
     * Maps the posting app's package to a numeric type for the device: the first two packages give
     * 4, the next one gives 3, and the five messaging packages give 2. Any other package is
     * ignored. The post time in seconds is passed on as the notification id.
     */
    @Override
    public void onNotificationEvent(String packageName, long timeSeconds, String appName, String body) {
        int type;
        switch (packageName) {
            case "com.tencent.mobileqq":
            case "com.tencent.qqlite":
                type = 4;
                break;
            case "com.tencent.mm":
                type = 3;
                break;
            case "com.android.messaging":
            case "com.google.android.apps.messaging":
            case "com.android.mms":
            case "com.samsung.android.messaging":
            case "com.hihonor.mms":
                type = 2;
                break;
            default:
                return;
        }
        enqueueBB50Notification(timeSeconds, type, appName, body);
    }

    /**
     * Returned from onBind for ACTION_BIND_APP; getService hands the bound client this exact
     * service instance.
     */
    public class BikeBleDeviceBinder extends Binder {
        public BikeBleDeviceService getService() {
            return BikeBleDeviceService.this;
        }
    }

    /**
     * Stops the rebind loop: counters are reset, any pending run is removed, and later schedule
     * calls are refused while the flag stays set.
     */
    @Override
    public void onNotificationListenerConnected() {
        LogUtil.e(TAG, "notification listener connected");
        notificationListenerConnected = true;
        notificationRebindPrepared = false;
        notificationRebindPending = false;
        notificationRebindAttempt = 0;
        notificationListenerHandler.removeCallbacks(notificationRebindRunnable);
    }

    /**
     * A disconnect that arrives while a run is pending, or during teardown, is ignored. Otherwise
     * prepared is set so the loop skips the prepare step and sends its first request after one
     * second, with a fresh budget of five.
     */
    @Override
    public void onNotificationListenerDisconnected() {
        if (serviceDestroying || notificationRebindPending) {
            return;
        }
        LogUtil.e(TAG, "notification listener disconnected, schedule rebind");
        notificationListenerConnected = false;
        notificationRebindPrepared = true;
        notificationRebindAttempt = 0;
        scheduleNotificationListenerRebind(1000L);
    }

    // //////////////////////////////////////////////////////////
    // ///////////////////// 监听拨打电话状态  /////////////////////
    // /////////////////////////////////////////////////////////

    /**
     * 初始化拨打电话状态
     */
    private void initPhoneStateListener() {
        // Registration counts as done only after listen returns. A missing TelephonyManager leaves
        // the flag false, so the next update tries again.
        LogUtil.e(TAG, "initPhoneStateListener enter");

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            LogUtil.e(TAG, "initPhoneStateListener failed: TelephonyManager is null");
            return;
        }

        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                super.onCallStateChanged(state, phoneNumber);
                handleCallStateChanged(state, phoneNumber);
            }
        };

        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        isPhoneListenerRegistered = true;
        LogUtil.e(TAG, "initPhoneStateListener success");
    }

    /**
     * Called on create, on every start command and after a switch. It registers only when both the
     * master and phone flags are on and the phone state, call log and contacts permissions are all
     * granted; otherwise it unregisters. isPhoneListenerRegistered keeps repeated calls from
     * registering twice.
     */
    public void updatePhoneStateListenerRegistration() {
        boolean master = ShareUtils.getBB50NotificationMasterFlag(getApplicationContext());
        boolean phone = ShareUtils.getBB50NotificationPhoneFlag(getApplicationContext());
        boolean phoneStatePermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        boolean callLogPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
        boolean contactsPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        boolean hasPermission = phoneStatePermission && callLogPermission && contactsPermission;
        boolean shouldRegister = master && phone;
        LogUtil.e(TAG, "updatePhoneStateListenerRegistration master=" + master
                + " phone=" + phone
                + " phoneStatePermission=" + phoneStatePermission
                + " callLogPermission=" + callLogPermission
                + " contactsPermission=" + contactsPermission
                + " registered=" + isPhoneListenerRegistered);

        if (shouldRegister && hasPermission) {
            if (!isPhoneListenerRegistered) {
                try {
                    LogUtil.e(TAG, "register PhoneStateListener");
                    initPhoneStateListener();
                } catch (SecurityException e) {
                    LogUtil.e(TAG, "register PhoneStateListener SecurityException", e);
                    isPhoneListenerRegistered = false;
                } catch (Exception e) {
                    LogUtil.e(TAG, "register PhoneStateListener error", e);
                    isPhoneListenerRegistered = false;
                }
            }
            LogUtil.e(TAG, "phone listener registration ready registered=" + isPhoneListenerRegistered);
        } else {
            LogUtil.e(TAG, "unregister PhoneStateListener shouldListen=" + shouldRegister
                    + " hasPermission=" + hasPermission);
            unregisterPhoneStateListener();
        }
    }

    /**
     * 取消注册拨打电话状态
     */
    private void unregisterPhoneStateListener() {
        // Calls listen with LISTEN_NONE only when a registration exists. All three fields are then
        // cleared regardless, so a later registration starts from scratch.
        if (isPhoneListenerRegistered && telephonyManager != null && phoneStateListener != null) {
            try {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                // 忽略取消监听时的异常
            }
        }
        isPhoneListenerRegistered = false;
        phoneStateListener = null;
        telephonyManager = null;
    }

    /**
     * 处理通话状态变化
     */
    private void handleCallStateChanged(int state, String incomingNumber) {
        // Only the phone flag is checked here; the master flag is checked later in
        // enqueueBB50Notification. Only the ringing state produces output, and off-hook and idle
        // are ignored.
        boolean phoneEnabled = ShareUtils.getBB50NotificationPhoneFlag(getApplicationContext());
        LogUtil.e(TAG, "handleCallStateChanged state=" + state
                + " phoneEnabled=" + phoneEnabled
                + " incomingNumberEmpty=" + StringUtil.isEmpty(incomingNumber));
        if (!phoneEnabled) {
            LogUtil.e(TAG, "skip incoming call: phone notification is disabled");
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // 尝试从联系人获取名字，如果找不到则使用电话号码
                String callerName = StringUtil.isEmpty(incomingNumber) ? null : getCallerName(incomingNumber);
                // The display name falls back from the contact name, to the number, to "未知来电"
                // ("unknown caller"). The current time in seconds serves as the notification id,
                // with type 1 and an empty body.
                String displayName = StringUtil.isEmpty(callerName) ? incomingNumber : callerName;
                if (StringUtil.isEmpty(displayName)) {
                    displayName = "未知来电";
                }
                LogUtil.e(TAG, "enqueue incoming call, callerNameFound=" + !StringUtil.isEmpty(callerName));
                enqueueBB50Notification(System.currentTimeMillis() / 1000, 1, displayName, "");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // 通话中，不需要处理
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // 通话结束
                break;
            default:
                break;
        }
    }

    /**
     * Common sink for calls and app notifications. An item reaches the BB50 connector only when
     * the master flag is on, the connector is a BB50Connector, and the current MAC is connected
     * per isDeviceConnected. Otherwise it is dropped, not kept for later.
     */
    private void enqueueBB50Notification(long id, int type, String title, String content) {
        if (!ShareUtils.getBB50NotificationMasterFlag(getApplicationContext())) {
            LogUtil.w(TAG, "skip BB50 notification: master notification is disabled");
            return;
        }
        if (baseConnector instanceof BB50Connector
                && !StringUtil.isEmpty(currentDeviceMac)
                && isDeviceConnected(currentDeviceMac)) {
            ((BB50Connector) baseConnector).enqueueAndroidNotification(id, type, title, content);
            return;
        }
        LogUtil.w(TAG, "skip BB50 notification: device is not connected");
    }

    /**
     * 根据电话号码查询联系人名字
     *
     * @param phoneNumber 电话号码
     * @return 联系人名字，如果找不到则返回null
     */
    private String getCallerName(String phoneNumber) {
        // Looks up the URL-encoded number through the contacts phone-lookup filter URI and returns
        // the display name of the first row. No match, a null cursor or a query error all give
        // null. try-with-resources closes the cursor.
        if (phoneNumber == null) {
            return null;
        }

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                return cursor.getString(nameIndex);
            }
        } catch (Exception e) {
            LogUtil.e("ContactsQuery", "Error querying contacts", e);
        }

        return null;
    }

    // //////////////////////////////////////////////////////////
    // ///////////////////// 通知栏常驻代码  ////////////////////
    // //////////////////////////////////////////////////////////
    public void sendNotification(String content) {
        // Every call reposts the foreground notification under the same id 999, so the newest text
        // replaces the old one. A failure while building or posting drops the foreground state and
        // ends the service.
        if (!hasNotificationPermission()) {
            LogUtil.e(TAG, "sendNotification skipped: notification permission denied");
            return;
        }
        try {
            // Content may be rewritten before display (see getNotificationContent).
            String notificationContent = getNotificationContent(content);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startMyOwnForeground(notificationContent);
            } else {
                // The path before Android 8 uses the platform builder with no channel and sets the
                // ongoing and lights flags by hand.
                Notification.Builder builder = new Notification.Builder(getApplicationContext());
                Intent nfIntent = buildLaunchIntent();
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setContentTitle("黑鸟单车")
                        .setContentText(notificationContent)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.launcher)
                        .setContentIntent(pendingIntent);

                Notification notification = builder.getNotification();
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_LIGHTS;
                startForeground(999, notification);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "sendNotification error: " + content, e);
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
    }

    /**
     * Below Android 13 posting notifications needs no runtime permission, so this is always true
     * there.
     */
    private boolean hasNotificationPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 配置状态栏通知
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startMyOwnForeground(String content) {
        // The channel is created only when missing, so an existing channel on the device keeps its
        // earlier name and settings.
        LogUtil.e(TAG, "startMyOwnForeground:" + content);

        String NOTIFICATION_CHANNEL_ID = "DeviceService";
        String channelName = "码表服务通知";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 频道不存在时创建
        if (notificationManager != null && notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            chan.setLightColor(Color.RED);
            chan.enableLights(true);
            chan.setSound(null, null);
            chan.setShowBadge(false);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(chan);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there. With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and its
        // extras are refreshed on every post.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        Intent nfIntent = buildLaunchIntent();
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, nfIntent, flag);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.launcher)
                .setContentTitle("黑鸟单车")
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentIntent(pendingIntent)
                .build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        startForeground(999, notification);
    }

    /**
     * The tap opens the launch activity with the preferred BB50 device's type, name and MAC.
     * Without a preferred device it falls back to currentDeviceMac and its bonded name, typed
     * "BB36" when the upper-cased name starts with BB36 and "BB50" otherwise. Example: bonded name
     * "bb36 x" gives "BB36"; an empty MAC gives name "" and type "BB50".
     */
    private Intent buildLaunchIntent() {
        DeviceInfo preferred = getPreferredNotificationDeviceInfo();
        Intent nfIntent = new Intent(getApplicationContext(), BB50DeviceLaunchActivity.class);
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (preferred != null) {
            LogUtil.e(TAG, "通知栏设备：" + preferred.getName());
            nfIntent.putExtra("type", preferred.getDeviceType());
            nfIntent.putExtra("name", preferred.getName());
            nfIntent.putExtra("mac", preferred.getMac());
            return nfIntent;
        }
        String mac = StringUtil.isEmpty(currentDeviceMac) ? "" : currentDeviceMac;
        String deviceName = getBondedDeviceName(mac);
        nfIntent.putExtra("type", deviceName.toUpperCase().startsWith("BB36") ? "BB36" : "BB50");
        nfIntent.putExtra("name", deviceName);
        nfIntent.putExtra("mac", mac);
        return nfIntent;
    }

    /**
     * Never returns null, which buildLaunchIntent relies on when it upper-cases the result.
     * Returns "" for an empty MAC, missing BLUETOOTH_CONNECT on Android 12 and later, no adapter,
     * no bonded match, an empty name, or an error.
     */
    private String getBondedDeviceName(String mac) {
        if (StringUtil.isEmpty(mac)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtil.e(TAG, "getBondedDeviceName skipped: BLUETOOTH_CONNECT not granted");
            return "";
        }
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null || manager.getAdapter() == null) {
            return "";
        }
        try {
            for (BluetoothDevice device : manager.getAdapter().getBondedDevices()) {
                if (device != null && mac.equalsIgnoreCase(device.getAddress())) {
                    String deviceName = device.getName();
                    return StringUtil.isEmpty(deviceName) ? "" : deviceName;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getBondedDeviceName error: " + mac, e);
        }
        return "";
    }

    /**
     * Only the connected text changes. With a current MAC but no preferred BB50 device it becomes
     * "蓝牙已连接，请完成绑定", asking the user to finish binding. Other texts pass through unchanged.
     */
    private String getNotificationContent(String content) {
        if ("蓝牙已连接".equals(content) && !StringUtil.isEmpty(currentDeviceMac)
                && getPreferredNotificationDeviceInfo() == null) {
            return "蓝牙已连接，请完成绑定";
        }
        return content;
    }

    /**
     * Matches the saved preferred serial number exactly against the saved device list. The first
     * entry with that serial decides, and it is returned only if its type is BB50-compatible. No
     * preference, no match or an incompatible type all give null. The notification text, the tap
     * intent and releaseRemovedDevice use the result.
     */
    private DeviceInfo getPreferredNotificationDeviceInfo() {
        String preferredSn = ShareUtils.getPreferredDevice(getApplicationContext());
        if (StringUtil.isEmpty(preferredSn)) {
            LogUtil.e(TAG, "通知栏设备：无首选设备");
            return null;
        }
        List<DeviceInfo> deviceInfoList = DeviceUtil.getDeviceInfoList(getApplicationContext());
        for (DeviceInfo deviceInfo : deviceInfoList) {
            if (deviceInfo != null && !StringUtil.isEmpty(deviceInfo.getSn())
                    && preferredSn.equals(deviceInfo.getSn())) {
                if (deviceInfo.getDeviceType() != null
                        && DeviceUtil.isBB50CompatibleDeviceType(deviceInfo.getDeviceType())) {
                    return deviceInfo;
                }
                LogUtil.e(TAG, "通知栏设备：首选不是BB50 type=" + deviceInfo.getDeviceType());
                return null;
            }
        }
        LogUtil.e(TAG, "通知栏设备：首选设备不存在 sn=" + preferredSn);
        return null;
    }

    /**
     * Sets serviceDestroying first so that listener callbacks during teardown schedule nothing. It
     * then clears both handlers, detaches from the notification listener and unregisters the phone
     * listener, all before the superclass call.
     */
    @Override
    public void onDestroy() {
        serviceDestroying = true;
        notificationListenerConnected = false;
        notificationRebindPrepared = false;
        notificationRebindPending = false;
        notificationRebindAttempt = 0;
        notificationListenerHandler.removeCallbacksAndMessages(null);
        AppNotificationListenerService.detachBikeService(this, this);
        connectPollHandler.removeCallbacksAndMessages(null);
        unregisterPhoneStateListener();
        super.onDestroy();
    }
}
