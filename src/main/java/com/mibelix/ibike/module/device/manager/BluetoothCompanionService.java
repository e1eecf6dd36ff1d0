/*
 * Reacts to companion-device presence events for the saved bike device. When the device appears,
 * the service checks pairing and the preferred device, starts and binds the bike BLE service, and
 * polls until that service exists so it can connect. A listener on BB50 connectors posts
 * connection and binding-state callbacks to the main looper, and the phone binding state is
 * queried once per connection. If the device reports it is not bound, its association, system bond
 * and local records are removed, and the background service may be stopped.
 */
package com.mibelix.ibike.module.device.manager;

import android.companion.CompanionDeviceService;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.deviceConnector.BaseConnector;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.listener.BB50BleListener;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles companion service to manage discovered Bluetooth devices.
 */
public class BluetoothCompanionService extends CompanionDeviceService {
    private static final String TAG = "BluetoothCompanionService";
    /**
     * The phone counts as bound only when both bindState and securityState equal this value.
     */
    private static final int PHONE_STATE_BOUND = 2;
    /**
     * The first lookup plus ten retries at the interval below spread the service lookups over
     * about 5 seconds before giving up.
     */
    private static final int SERVICE_READY_MAX_RETRY = 10;
    private static final long SERVICE_READY_INTERVAL_MS = 500;
    /**
     * Delay before reporting a disappearance, giving the BLE link time to show whether it really
     * dropped.
     */
    private static final long DISCONNECT_NOTIFICATION_DELAY_MS = 1500;
    /**
     * Address for which a binding-state query has been sent. It blocks duplicate queries and is
     * cleared on disconnect, disappearance, a failed send or a received result.
     */
    private String bindingQueryDeviceMac;
    /**
     * Address of the device that most recently appeared and passed the pairing check. A query goes
     * to the service's current device only when that device matches this address.
     */
    private String companionTargetMac;

    /**
     * Listener callbacks are posted to this handler, so the two address fields change on the main
     * looper together with the delayed tasks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BB50BleListener companionListener = new BB50BleListener() {
        @Override
        public void onDeviceConnected() {
            handler.post(() -> {
                BikeBleDeviceService service = BikeServiceManager.getInstance().getService();
                if (service != null) {
                    service.sendNotification("蓝牙已连接");
                }
                queryPhoneBindingStateIfNeeded(service);
            });
        }

        @Override
        public void onDeviceDisconnected() {
            // Clearing the query address lets the next connection query the binding state again.
            handler.post(() -> bindingQueryDeviceMac = null);
        }

        @Override
        public void onPhoneBindingState(int bindState, int securityState) {
            handler.post(() -> handlePhoneBindingState(bindState, securityState));
        }
    };

    @Override
    public void onDeviceAppeared(String deviceMac) {
        Log.e(TAG, "设备出现: " + deviceMac);
        LogUtil.e(TAG, "绑定设备：" + ShareUtils.getBindDevice(getApplicationContext()));

        // 校验是否为配对设备
        if (DeviceUtil.disassociateIfUnpaired(getApplicationContext(), deviceMac)) {
            Log.e(TAG, "设备未配对，已解除授权: " + deviceMac);
            return;
        }
        companionTargetMac = deviceMac;
        handleDeviceAppeared(deviceMac);
    }

    @Override
    public void onDeviceDisappeared(String deviceMac) {
        Log.e(TAG, "设备消失: " + deviceMac);
        // Address comparisons in this class ignore letter case.
        if (deviceMac != null && deviceMac.equalsIgnoreCase(bindingQueryDeviceMac)) {
            bindingQueryDeviceMac = null;
        }
        if (deviceMac != null && deviceMac.equalsIgnoreCase(companionTargetMac)) {
            companionTargetMac = null;
        }
        // After the delay, the disconnected notification is sent only if the service exists, this
        // address is still its current device, and the BLE link is down.
        handler.postDelayed(() -> {
            BikeBleDeviceService service = BikeServiceManager.getInstance().getService();
            if (service == null || deviceMac == null || !deviceMac.equalsIgnoreCase(service.getCurrentDeviceMac())) {
                return;
            }
            if (service.isDeviceConnected(deviceMac)) {
                Log.e(TAG, "设备仍保持 BLE 连接，忽略 Companion 设备消失事件: " + deviceMac);
                return;
            }
            Log.e(TAG, "当前设备已消失，发送已断开通知: " + deviceMac);
            service.sendNotification("蓝牙已断开");
        }, DISCONNECT_NOTIFICATION_DELAY_MS);
        // 校验是否为配对设备
        DeviceUtil.disassociateIfUnpaired(getApplicationContext(), deviceMac);
    }

    private void handleDeviceAppeared(String deviceMac) {
        Log.e(TAG, "目标设备出现，启动服务并重连: " + deviceMac);
        DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(getApplicationContext());
        // With no saved preferred device, any device that appears proceeds. With one saved, only
        // its address proceeds, although companionTargetMac was already set above.
        if (deviceInfo != null && !deviceMac.equalsIgnoreCase(deviceInfo.getMac())) {
            LogUtil.e(TAG, "不是首选设备！！");
            return;
        }
        String deviceType = findDeviceType(deviceMac);

        BikeServiceManager.getInstance().startAndBind(IBikeApp.getContext(), deviceType);
        // The service may not be bound yet right after startAndBind, so connecting goes through
        // the polling helper, starting at retry 0.
        scheduleConnectWhenReady(deviceMac, 0);
    }

    /**
     * Example: if the service stays null, the calls with retryCount 0 through 9 each reschedule
     * 500 ms later and the call with 10 gives up, for 11 lookups in total.
     */
    private void scheduleConnectWhenReady(String deviceMac, int retryCount) {
        BikeBleDeviceService service = BikeServiceManager.getInstance().getService();
        if (service != null) {
            // The listener is attached on every successful lookup, so connection and binding
            // events for this device reach this class.
            registerCompanionListener(service);
            if (!service.isDeviceConnected(deviceMac)) {
                Log.d(TAG, "发起 BLE 重连: " + deviceMac);
                service.connectDevice(deviceMac);
            } else {
                Log.d(TAG, "BLE 已连接，无需重连: " + deviceMac);
                // The link is already up, so the connected notification and the binding query
                // happen here directly.
                service.sendNotification("蓝牙已连接");
                queryPhoneBindingStateIfNeeded(service);
            }
            return;
        }

        if (retryCount >= SERVICE_READY_MAX_RETRY) {
            Log.e(TAG, "服务未就绪，放弃重连: " + deviceMac);
            return;
        }

        handler.postDelayed(
                () -> scheduleConnectWhenReady(deviceMac, retryCount + 1),
                SERVICE_READY_INTERVAL_MS
        );
    }

    private void registerCompanionListener(BikeBleDeviceService service) {
        BaseConnector connector = service.getBleConnector();
        if (connector instanceof BB50Connector) {
            connector.setCompanionListener(companionListener);
        }
    }

    private void queryPhoneBindingStateIfNeeded(BikeBleDeviceService service) {
        // Only BB50 connectors offer the binding-state read.
        if (service == null || !(service.getBleConnector() instanceof BB50Connector)) {
            return;
        }
        String currentMac = service.getCurrentDeviceMac();
        // Example: a current device "AA:BB:…" with companionTargetMac "aa:bb:…" passes. A
        // different or null current device skips the query.
        if (currentMac == null || !currentMac.equalsIgnoreCase(companionTargetMac)) {
            return;
        }
        // This address was already queried during the current connection, so nothing is sent
        // twice.
        if (currentMac.equalsIgnoreCase(bindingQueryDeviceMac)) {
            return;
        }
        bindingQueryDeviceMac = currentMac;
        LogUtil.d(TAG, "BLE 已连接，查询 BB50 手机绑定状态 3C 02 08 51: " + currentMac);
        try {
            ((BB50Connector) service.getBleConnector()).readPhoneBindingState();
        } catch (Exception e) {
            LogUtil.e(TAG, "查询 BB50 手机绑定状态失败: " + currentMac, e);
            // Resetting after a failed send lets a later connect retry the query.
            bindingQueryDeviceMac = null;
        }
    }

    private void handlePhoneBindingState(int bindState, int securityState) {
        // The result is attributed to the address of the outstanding query. With no query
        // outstanding (null), the state is only logged.
        String currentMac = bindingQueryDeviceMac;
        boolean willClearPhoneBond = currentMac != null
                && (bindState != PHONE_STATE_BOUND
                || securityState != PHONE_STATE_BOUND);
        LogUtil.e(TAG, "BB50_PAIR_TRACE companion_binding_state elapsedMs="
                + SystemClock.elapsedRealtime()
                + " mac=" + currentMac
                + " bindState=0x" + Integer.toHexString(bindState)
                + " securityState=0x" + Integer.toHexString(securityState)
                + " willClearPhoneBond=" + willClearPhoneBond);
        if (currentMac == null) {
            return;
        }

        LogUtil.d(TAG, "BB50 手机绑定状态: mac=" + currentMac
                + ", bindState=0x" + Integer.toHexString(bindState)
                + ", securityState=0x" + Integer.toHexString(securityState));

        // When both states are bound, the device is accepted and both address fields are cleared,
        // so nothing further happens.
        if (bindState == PHONE_STATE_BOUND
                && securityState == PHONE_STATE_BOUND) {
            companionTargetMac = null;
            bindingQueryDeviceMac = null;
            return;
        }

        // Any other combination, such as bindState 2 with securityState 1, clears the fields and
        // removes the association, the system bond and the local records for this address.
        companionTargetMac = null;
        bindingQueryDeviceMac = null;
        BikeBleDeviceService service = BikeServiceManager.getInstance().getService();
        // This is evaluated before the teardown below. The service is stopped and unbound only if
        // it still serves this same address.
        boolean shouldStopBackgroundService = service != null && currentMac.equalsIgnoreCase(service.getCurrentDeviceMac());
        LogUtil.e(TAG, "BB50_PAIR_TRACE companion_clear_phone_bond elapsedMs="
                + SystemClock.elapsedRealtime()
                + " mac=" + currentMac
                + " bindState=0x" + Integer.toHexString(bindState)
                + " securityState=0x" + Integer.toHexString(securityState)
                + " shouldStopBackgroundService=" + shouldStopBackgroundService);
        DeviceUtil.disassociateCompanion(getApplicationContext(), currentMac);
        DeviceUtil.removeBond(getApplicationContext(), currentMac);
        deleteLocalDeviceRecords(currentMac);
        LogUtil.e(TAG, "BB50 手机绑定状态已清除，已取消授权并解除系统配对: " + currentMac);
        if (shouldStopBackgroundService) {
            service.stopBackgroundService();
            BikeServiceManager.getInstance().unbind(getApplicationContext());
            LogUtil.e(TAG, "BB50 绑定已清除，已关闭后台通知栏服务: " + currentMac);
        }
    }

    private void deleteLocalDeviceRecords(String mac) {
        if (mac == null || mac.isEmpty()) {
            return;
        }
        try {
            // The loop runs over a copy, so deleteDevice changing the stored list cannot disturb
            // it. Every record whose address matches is deleted by its getSn value.
            List<DeviceInfo> infoList = new ArrayList<>(DeviceUtil.getDeviceInfoList(getApplicationContext()));
            for (DeviceInfo info : infoList) {
                if (info != null && mac.equalsIgnoreCase(info.getMac())) {
                    DeviceUtil.deleteDevice(getApplicationContext(), info.getSn());
                    LogUtil.e(TAG, "已删除本地 BB50 设备记录: mac=" + mac + ", sn=" + info.getSn());
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "删除本地 BB50 设备记录失败: " + mac, e);
        }
    }

    /**
     * Returns the type of the first saved record whose address matches and whose type is not
     * empty. No match, or any exception while reading the list, falls back to "BB50".
     */
    private String findDeviceType(String deviceMac) {
        try {
            List<DeviceInfo> deviceInfos = DeviceUtil.getDeviceInfoList(this);
            for (DeviceInfo info : deviceInfos) {
                if (deviceMac.equalsIgnoreCase(info.getMac())) {
                    String type = info.getDeviceType();
                    if (type != null && !type.isEmpty()) {
                        return type;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "findDeviceType error", e);
        }
        return "BB50";
    }
}
