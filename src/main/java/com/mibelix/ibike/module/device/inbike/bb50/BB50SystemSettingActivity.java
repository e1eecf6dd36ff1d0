/*
 * Settings screen for a connected bike computer, handling two groups of switches. The first group
 * is three device switches (auto sleep, auto pause, auto record). onStart binds the device service
 * and polls until its BLE connector is available, then reads these settings; each later toggle
 * change is written back and confirmed or rolled back through the listener callbacks, which post
 * their UI work to mainHandler. The second group is message-push switches, saved with ShareUtils.
 * The master switch turns on only after runtime permissions and notification listener access are
 * both granted. Access is granted in system settings and checked by polling after onStop and
 * onResume.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.deviceConnector.DeviceSettings;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
import com.mibelix.ibike.module.device.service.AppNotificationListenerService;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.util.IPermissionCallBack;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.ToastUtils;
import com.vac.togglebutton.ToggleButton;

public class BB50SystemSettingActivity extends BaseActivity {

    private static final String TAG = "BB50SystemSettingActivity";
    private String deviceType, deviceMac;
    /**
     * Current values shown by the three device toggles. The toggle handlers and the device read
     * callback set them, and a failed write resets them.
     */
    private boolean isAutoPause, isAutoSleep, isAutoStart;
    private ToggleButton btnSleep, btnPause, btnStart;

    // 旧设置，用于界面设置后对比写入蓝牙
    private boolean oldIsAutoPause, oldIsAutoSleep, oldIsAutoStart;

    // 消息推送相关
    private ToggleButton btnNotificationMaster;
    private ToggleButton btnNotificationPhone;
    private ToggleButton btnNotificationSms;
    private ToggleButton btnNotificationWechat;
    private ToggleButton btnNotificationQq;  // QQ推送
    private View notificationSubmenu;
    /**
     * Set while code changes notification toggles itself, so any toggle callbacks fired by those
     * changes return early instead of saving flags or starting a permission request.
     */
    private boolean isUpdatingNotificationSwitches;
    /**
     * True once runtime permissions are granted but notification listener access is still missing,
     * meaning the master switch is waiting for the system settings screen.
     */
    private boolean isNotificationMasterPermissionPending;
    /**
     * Set just before the notification listener settings screen is started.
     */
    private boolean isNotificationListenerSettingOpened;
    /**
     * Set in onStop, so onResume schedules the access check only after the user has actually left
     * for the settings screen and come back.
     */
    private boolean hasLeftForNotificationListenerSetting;
    /**
     * Counts access checks since the last onResume; it is reset there and incremented by each
     * check.
     */
    private int notificationAccessCheckRetry;

    /**
     * With the 200 ms repost delay, 20 attempts give the service about 4 seconds to bind before
     * the screen closes.
     */
    private static final int SERVICE_BIND_MAX_RETRY = 20;
    /**
     * Five checks 300 ms apart give the system about 1.5 seconds after returning to report the
     * granted access.
     */
    private static final long NOTIFICATION_ACCESS_CHECK_INTERVAL_MS = 300L;
    private static final int NOTIFICATION_ACCESS_CHECK_MAX_RETRY = 5;

    private int serviceBindRetryCount = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks can cancel exactly the pending access check before
     * it is rescheduled.
     */
    private final Runnable notificationAccessCheckRunnable = this::checkNotificationAccessAfterReturn;
    private BikeBleDeviceService deviceService;
    private BB50Connector bb50Connector;
    /**
     * Runtime permissions that must all be granted before the master switch can turn on; the same
     * array is passed to the request.
     */
    private String[] nofificationPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.POST_NOTIFICATIONS
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bb18_system_setting_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without extras, both values stay null; deviceType is passed to startAndBind and
        // deviceMac to the connection check in readSettings.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceType = bundle.getString("type");
            deviceMac = bundle.getString("mac");
        }

        // 初始化控件
        btnSleep = (ToggleButton) findViewById(R.id.togglebutton_sleep);
        btnPause = (ToggleButton) findViewById(R.id.togglebutton_pause);
        btnStart = (ToggleButton) findViewById(R.id.togglebutton_start);

        // 消息推送控件初始化
        btnNotificationMaster = findViewById(R.id.togglebutton_notification_master);
        btnNotificationPhone = findViewById(R.id.togglebutton_notification_phone);
        btnNotificationSms = findViewById(R.id.togglebutton_notification_sms);
        btnNotificationWechat = findViewById(R.id.togglebutton_notification_wechat);
        btnNotificationQq = findViewById(R.id.togglebutton_notification_qq);
        notificationSubmenu = findViewById(R.id.notification_submenu);

        findViewById(R.id.bike_notification).setVisibility(View.VISIBLE);

        // 加载保存的消息推送设置
        boolean masterEnabled = ShareUtils.getBB50NotificationMasterFlag(this);
        if (masterEnabled) {
            btnNotificationMaster.setToggleOn();
        } else {
            btnNotificationMaster.setToggleOff();
        }

        if (ShareUtils.getBB50NotificationPhoneFlag(this)) {
            btnNotificationPhone.setToggleOn();
        } else {
            btnNotificationPhone.setToggleOff();
        }

        if (ShareUtils.getBB50NotificationSmsFlag(this)) {
            btnNotificationSms.setToggleOn();
        } else {
            btnNotificationSms.setToggleOff();
        }

        if (ShareUtils.getBB50NotificationWxFlag(this)) {
            btnNotificationWechat.setToggleOn();
        } else {
            btnNotificationWechat.setToggleOff();
        }

        // 加载QQ推送设置
        if (ShareUtils.getBB50NotificationQqFlag(this)) {
            btnNotificationQq.setToggleOn();
        } else {
            btnNotificationQq.setToggleOff();
        }

        // 初始化子菜单显示状态
        notificationSubmenu.setVisibility(masterEnabled ? View.VISIBLE : View.GONE);

        initToggleChangeListener();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start. The first start polls for the connector, and later starts reuse the
        // cached connector, reattach the listener and read the settings again.
        BikeServiceManager.getInstance().startAndBind(this, deviceType);
        ensureServiceAndConnectorReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three flags must be set: the check runs only when the user went to the listener
        // settings screen and came back. Any earlier scheduled check is replaced.
        if (isNotificationMasterPermissionPending && isNotificationListenerSettingOpened
                && hasLeftForNotificationListenerSetting) {
            notificationAccessCheckRetry = 0;
            mainHandler.removeCallbacks(notificationAccessCheckRunnable);
            mainHandler.postDelayed(notificationAccessCheckRunnable, NOTIFICATION_ACCESS_CHECK_INTERVAL_MS);
        }
    }

    @Override
    protected void onStop() {
        // Cancels the access check while the screen is hidden and marks that the user has left,
        // which onResume requires.
        if (isNotificationMasterPermissionPending && isNotificationListenerSettingOpened) {
            hasLeftForNotificationListenerSetting = true;
            mainHandler.removeCallbacks(notificationAccessCheckRunnable);
        }
        super.onStop();
    }

    /**
     * Takes one of three paths. If a connector is cached, it reattaches the listener and reads. If
     * the service has a BB50Connector, it caches it and reads. If the connector has another type,
     * it finishes. If the service is not bound yet, it reposts itself.
     */
    private void ensureServiceAndConnectorReady() {
        if (bb50Connector != null) {
            if (listener != null) {
                bb50Connector.setListener(listener);
            }
            readSettings();
            return;
        }

        deviceService = BikeServiceManager.getInstance().getService();
        if (deviceService != null && deviceService.getBleConnector() != null) {
            if (deviceService.getBleConnector() instanceof BB50Connector) {
                bb50Connector = (BB50Connector) deviceService.getBleConnector();
                bb50Connector.setListener(listener);
                readSettings();
            } else {
                LogUtil.e(TAG, "Unexpected connector type: " + deviceService.getBleConnector().getClass().getName());
                ToastUtils.showToast("连接器类型异常，请返回重试");
                finish();
            }
        } else {
            // serviceBindRetryCount is never reset, so attempts add up across starts; after the
            // 20th failed attempt (about 4 seconds), the screen closes.
            if (serviceBindRetryCount < SERVICE_BIND_MAX_RETRY) {
                serviceBindRetryCount++;
                mainHandler.postDelayed(this::ensureServiceAndConnectorReady, 200);
            } else {
                LogUtil.e(TAG, "BikeBleDeviceService bind timeout");
                ToastUtils.showToast("服务绑定超时，请返回重试");
                finish();
            }
        }
    }

    private void readSettings() {
        if (null == bb50Connector) return;
        // A disconnected device closes the screen. Otherwise the progress dialog stays up until
        // onReadDeviceSettings closes it.
        if (!bb50Connector.isConnected(deviceMac)) {
            ToastUtils.showToast("码表已断开，请返回重连");
            finish();
            return;
        }
        ProgressUtil.showProgressDialog(this, "读取码表设置...");
        bb50Connector.readDeviceSettings();
    }

    // 条目按键Check监听listener
    private void initToggleChangeListener() {
        // Each device toggle updates its current value and then writes only if that value differs
        // from the last confirmed one.
        btnSleep.setOnToggleChanged((on) -> {
            isAutoSleep = on;
            checkAndWriteSetting(DeviceSettings.DeviceSettingAutoSleep);
        });

        btnPause.setOnToggleChanged((on) -> {
            isAutoPause = on;
            checkAndWriteSetting(DeviceSettings.DeviceSettingAutoPause);
        });

        btnStart.setOnToggleChanged((bOnChecked) -> {
            isAutoStart = bOnChecked;
            checkAndWriteSetting(DeviceSettings.DeviceSettingAutoRecord);
        });

        // Turning the master on first shows it off. It is switched on only by
        // refreshNotificationMasterUi(true) once all permissions are in place. Turning it off
        // abandons any pending permission flow and cancels the access check.
        btnNotificationMaster.setOnToggleChanged((enabled) -> {
            if (isUpdatingNotificationSwitches) {
                return;
            }
            if (enabled) {
                showNotificationPermissionPendingUi();
                requestNotificationPermissions();
            } else {
                isNotificationMasterPermissionPending = false;
                isNotificationListenerSettingOpened = false;
                hasLeftForNotificationListenerSetting = false;
                mainHandler.removeCallbacks(notificationAccessCheckRunnable);
                refreshNotificationMasterUi(false);
            }
        });

        btnNotificationPhone.setOnToggleChanged((enabled) -> {
            if (isUpdatingNotificationSwitches) {
                return;
            }
            // The per-item flag is saved before the all-off check, because
            // closeNotificationMasterIfAllItemsDisabled reads saved flags rather than toggle
            // states.
            ShareUtils.saveBB50NotificationPhoneFlag(this, enabled);
            closeNotificationMasterIfAllItemsDisabled();
            // Only the phone switch asks the service manager to update the phone state listener
            // registration.
            requestPhoneListenerRegistrationRefresh();
        });

        btnNotificationSms.setOnToggleChanged((enabled) -> {
            if (isUpdatingNotificationSwitches) {
                return;
            }
            ShareUtils.saveBB50NotificationSmsFlag(this, enabled);
            closeNotificationMasterIfAllItemsDisabled();
        });

        // QQ推送开关
        btnNotificationQq.setOnToggleChanged((enabled) -> {
            if (isUpdatingNotificationSwitches) {
                return;
            }
            ShareUtils.saveBB50NotificationQqFlag(this, enabled);
            closeNotificationMasterIfAllItemsDisabled();
        });

        btnNotificationWechat.setOnToggleChanged((enabled) -> {
            if (isUpdatingNotificationSwitches) {
                return;
            }
            ShareUtils.saveBB50NotificationWxFlag(this, enabled);
            closeNotificationMasterIfAllItemsDisabled();
        });
    }

    /**
     * Saves the master flag, then changes the toggles under the update guard. The previous guard
     * value is restored, not cleared, so a nested call leaves an outer guard in place. The phone
     * listener registration is refreshed afterwards for both on and off.
     */
    private void refreshNotificationMasterUi(boolean enabled) {
        ShareUtils.saveBB50NotificationMasterFlag(this, enabled);
        boolean wasUpdatingNotificationSwitches = isUpdatingNotificationSwitches;
        isUpdatingNotificationSwitches = true;
        try {
            if (enabled) {
                btnNotificationMaster.setToggleOn();
                notificationSubmenu.setVisibility(View.VISIBLE);
                enableAllNotificationItems();
            } else {
                btnNotificationMaster.setToggleOff();
                notificationSubmenu.setVisibility(View.GONE);
            }
        } finally {
            isUpdatingNotificationSwitches = wasUpdatingNotificationSwitches;
        }

        requestPhoneListenerRegistrationRefresh();
    }

    /**
     * Enabling the master always turns on and saves all four items, replacing any earlier per-item
     * choices.
     */
    private void enableAllNotificationItems() {
        btnNotificationPhone.setToggleOn();
        btnNotificationSms.setToggleOn();
        btnNotificationQq.setToggleOn();
        btnNotificationWechat.setToggleOn();

        ShareUtils.saveBB50NotificationPhoneFlag(this, true);
        ShareUtils.saveBB50NotificationSmsFlag(this, true);
        ShareUtils.saveBB50NotificationQqFlag(this, true);
        ShareUtils.saveBB50NotificationWxFlag(this, true);
    }

    /**
     * Example: only SMS is on and the user turns it off; all four saved flags are now false, so
     * the master is saved off and the submenu is hidden.
     */
    private void closeNotificationMasterIfAllItemsDisabled() {
        if (!ShareUtils.getBB50NotificationPhoneFlag(this)
                && !ShareUtils.getBB50NotificationSmsFlag(this)
                && !ShareUtils.getBB50NotificationQqFlag(this)
                && !ShareUtils.getBB50NotificationWxFlag(this)) {
            isNotificationMasterPermissionPending = false;
            refreshNotificationMasterUi(false);
        }
    }

    /**
     * Keeps the master visibly off with the submenu hidden while the permission flow runs.
     */
    private void showNotificationPermissionPendingUi() {
        boolean wasUpdatingNotificationSwitches = isUpdatingNotificationSwitches;
        isUpdatingNotificationSwitches = true;
        try {
            btnNotificationMaster.setToggleOff();
            notificationSubmenu.setVisibility(View.GONE);
        } finally {
            isUpdatingNotificationSwitches = wasUpdatingNotificationSwitches;
        }
    }

    /**
     * Already granted permissions skip the explanation dialog. Declining the dialog or denying the
     * system request resets every pending flag and forces the master off.
     */
    private void requestNotificationPermissions() {
        if (PermissionsUtils.isGranted(this, nofificationPermissions)) {
            onNotificationRuntimePermissionsGranted();
        } else {
            UtilsL.showPermissionTip(this, "请开启权限", "为了使用消息通知,请打开来电、通知权限。", (isAgree) -> {
                if (isAgree) {
                    PermissionsUtils.requestPermission(BB50SystemSettingActivity.this,
                            new IPermissionCallBack() {
                                @Override
                                public void isGranted(boolean granted) {
                                    if (granted) {
                                        onNotificationRuntimePermissionsGranted();
                                    } else {
                                        isNotificationMasterPermissionPending = false;
                                        isNotificationListenerSettingOpened = false;
                                        hasLeftForNotificationListenerSetting = false;
                                        refreshNotificationMasterUi(false);
                                        ToastUtils.showToast("请打来电、通知权限");
                                    }
                                }
                            }, nofificationPermissions);
                } else {
                    isNotificationMasterPermissionPending = false;
                    isNotificationListenerSettingOpened = false;
                    hasLeftForNotificationListenerSetting = false;
                    refreshNotificationMasterUi(false);
                }
            });
        }
    }

    /**
     * Second step of enabling the master. Notification listener access cannot be requested at
     * runtime, so if it is missing the flow moves on to the system settings screen.
     */
    private void onNotificationRuntimePermissionsGranted() {
        if (isNotificationListenerEnabled()) {
            isNotificationMasterPermissionPending = false;
            isNotificationListenerSettingOpened = false;
            hasLeftForNotificationListenerSetting = false;
            refreshNotificationMasterUi(true);
        } else {
            isNotificationMasterPermissionPending = true;
            requestNotificationListenerSetting();
        }
    }


    /**
     * Checks access again so an already enabled listener turns the master on without leaving the
     * app. If no activity can start the settings intent, the exception path resets the state and
     * shows a toast.
     */
    private void requestNotificationListenerSetting() {
        if (isNotificationListenerEnabled()) {
            isNotificationMasterPermissionPending = false;
            isNotificationListenerSettingOpened = false;
            hasLeftForNotificationListenerSetting = false;
            refreshNotificationMasterUi(true);
            return;
        }
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            isNotificationListenerSettingOpened = true;
            hasLeftForNotificationListenerSetting = false;
            startActivity(intent);
        } catch (Exception e) {
            isNotificationMasterPermissionPending = false;
            isNotificationListenerSettingOpened = false;
            hasLeftForNotificationListenerSetting = false;
            refreshNotificationMasterUi(false);
            showShortToast("无法打开通知使用权设置");
        }
    }

    /**
     * Example: the user returns without granting access. onResume posts the first check after 300
     * ms, and each failed check reposts while the count is below 5. After the fifth failed check
     * (count 5), the master is set off. If the master was turned off in the meantime, the pending
     * flag is cleared and the check returns at once.
     */
    private void checkNotificationAccessAfterReturn() {
        if (!isNotificationMasterPermissionPending) {
            return;
        }
        notificationAccessCheckRetry++;

        if (isNotificationListenerEnabled()) {
            isNotificationMasterPermissionPending = false;
            isNotificationListenerSettingOpened = false;
            hasLeftForNotificationListenerSetting = false;
            refreshNotificationMasterUi(true);
        } else if (notificationAccessCheckRetry < NOTIFICATION_ACCESS_CHECK_MAX_RETRY) {
            mainHandler.postDelayed(notificationAccessCheckRunnable,
                    NOTIFICATION_ACCESS_CHECK_INTERVAL_MS);
        } else {
            isNotificationMasterPermissionPending = false;
            isNotificationListenerSettingOpened = false;
            hasLeftForNotificationListenerSetting = false;
            refreshNotificationMasterUi(false);
        }
    }

    private void requestPhoneListenerRegistrationRefresh() {
        BikeServiceManager.getInstance().refreshPhoneStateListenerRegistration();
    }

    /**
     * The secure setting holds enabled listener components as flattened names separated by colons.
     * Each entry is parsed back and compared with this app's listener service. An entry that
     * cannot be parsed yields null, which never matches.
     */
    private boolean isNotificationListenerEnabled() {
        String enabledListeners = Settings.Secure.getString(
                getContentResolver(),
                "enabled_notification_listeners");
        if (TextUtils.isEmpty(enabledListeners)) {
            return false;
        }

        ComponentName componentName = new ComponentName(
                this, AppNotificationListenerService.class);
        for (String listener : enabledListeners.split(":")) {
            if (componentName.equals(ComponentName.unflattenFromString(listener))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only after a read or a rollback, when the current values equal the confirmed ones, so
     * any toggle callback it triggers finds no difference and writes nothing.
     */
    private void showOptionStatusByReadSetting() {

        if (isAutoSleep) btnSleep.setToggleOn();
        else btnSleep.setToggleOff();

        if (isAutoPause) btnPause.setToggleOn();
        else btnPause.setToggleOff();

        if (isAutoStart) btnStart.setToggleOn();
        else btnStart.setToggleOff();
    }

    private void refreshOldSetting() {
        oldIsAutoSleep = isAutoSleep;
        oldIsAutoPause = isAutoPause;
        oldIsAutoStart = isAutoStart;
    }

    // 条目改变后，检查设置是否改变
    private void checkAndWriteSetting(int settingType) {
        if (null == bb50Connector) return;

        // 对比当前界面设置和旧设置
        if (settingType == DeviceSettings.DeviceSettingAutoPause) {
            if (oldIsAutoPause != isAutoPause) {
                toWriteSetting(isAutoPause, settingType);
            }
        } else if (settingType == DeviceSettings.DeviceSettingAutoSleep) {
            if (oldIsAutoSleep != isAutoSleep) {
                toWriteSetting(isAutoSleep, settingType);
            }
        } else if (settingType == DeviceSettings.DeviceSettingAutoRecord) {
            if (oldIsAutoStart != isAutoStart) {
                toWriteSetting(isAutoStart, settingType);
            }
        }
    }

    private void toWriteSetting(boolean flag, int settingType) {
        // The dialog stays up until writeSettingFinish schedules its closing after the write
        // result arrives.
        ProgressUtil.showProgressDialog(this, "保存设置到码表..");
        bb50Connector.writeDeviceSettings(flag, settingType);
    }

    // 写入设置结果回调，在主线程执行
    private void writeSettingFinish(boolean success) {
        // 延时执行隐藏progress
        mainHandler.postDelayed(ProgressUtil::closeProgressDialog, 500);

        if (success) {
            refreshOldSetting();
            showLongToast("设置码表成功！");
        } else {
            isAutoSleep = oldIsAutoSleep;
            isAutoPause = oldIsAutoPause;
            isAutoStart = oldIsAutoStart;
            showOptionStatusByReadSetting();
            showLongToast("设置码表失败！");
        }
    }

    // 后退回事件
    public void back(View view) {
        finish();
    }

    /**
     * Fields are updated directly in the callback, while dialog, toast and toggle updates are
     * posted to mainHandler so they run on the main thread.
     */
    private final BB35BleListener listener = new BB35BleListener() {
        @Override
        public void onReadDeviceSettings(DeviceSettings deviceSettings) {
            // Both current and confirmed values are set from the device, so the next toggle change
            // is compared against what the device reported.
            isAutoPause = deviceSettings.isAutoPause();
            isAutoSleep = deviceSettings.isAutoSleep();
            isAutoStart = deviceSettings.isAutoRecord();
            // 更新旧设置
            refreshOldSetting();

            mainHandler.post(() -> {
                ProgressUtil.closeProgressDialog();
                showOptionStatusByReadSetting();
            });
        }

        @Override
        public void onWriteDeviceSettings(boolean isSuccess, int settingType) {
            LogUtil.d(TAG, "onWriteDeviceSettings " + settingType + " is " + isSuccess);
            // settingType is only logged; writeSettingFinish treats every setting alike.
            mainHandler.post(() -> writeSettingFinish(isSuccess));
        }

        @Override
        public void onFormatData(boolean isSuccess) {
            mainHandler.post(() -> ToastUtils.showToast(isSuccess ? "清除成功" : "清除失败"));
        }

        @Override
        public void onRestoreFactory(boolean isSuccess) {
            mainHandler.post(() -> {
                if (isSuccess) {
                    ToastUtils.showToast("恢复出厂成功");
                    // After a successful reset, RESULT_OK tells the caller and the screen closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast("恢复出厂失败");
                }
            });
        }
    };

    // 清除码表数据
    public void toCleanDeviceData(View view) {
        // Data is cleared only after confirmation, and only if the connector has been obtained;
        // the result arrives in onFormatData.
        new AlertDialog.Builder(this).setTitle("确认需要清除码表数据吗？")
                .setMessage("清除数据后，所有记录都将删除，且不可恢复，请确认！")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    if (bb50Connector != null) {
                        bb50Connector.formatDeviceData();
                    }
                }).show();
    }

    // 从码表恢复出厂设置
    public void toResetFactory(View view) {
        // After confirmation, sendRestoreFactory sends the reset; the result arrives in
        // onRestoreFactory.
        new AlertDialog.Builder(this).setTitle("确认需要恢复码表出厂吗？")
                .setMessage("恢复出厂后，所有的设置均回到出厂状态，码表数据将被清除，且不可恢复，请确认！")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> sendRestoreFactory()).show();
    }

    private void sendRestoreFactory() {
        if (bb50Connector != null) {
            bb50Connector.restoreFactory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the first back key event; repeat events from a held key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending post, including bind polling, access checks and the delayed dialog
        // close. The listener is detached only if the connector still holds this screen's
        // listener, so a listener set elsewhere is kept.
        mainHandler.removeCallbacksAndMessages(null);
        if (bb50Connector != null && bb50Connector.getCurrentListener() == listener) {
            bb50Connector.setListener(null);
        }
        ProgressUtil.closeProgressDialog();
        super.onDestroy();
    }
}
