/*
 * Runs the settings screen for a BB50 bike computer connected over BLE. On start it binds the
 * shared device service and polls until a BB50Connector is available. It then reads the heart-rate
 * alarm, FTP and altitude in a chain, where each listener callback issues the next read. User
 * edits are written back through the connector, and the results come back through listener
 * callbacks that post their work to bikeHandler. Altitude is set from the median of GPS samples,
 * converted to sea-level height on a worker thread. A user-info sync sends profile and images one
 * unit at a time, and unpairing removes the system bond and finishes on a broadcast, an immediate
 * check or a timeout.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.location.LocationCompat;
import androidx.core.location.altitude.AltitudeConverterCompat;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.ScanInBikeActivity;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.bb50.userinfo.BB50ImageConverter;
import com.mibelix.ibike.module.device.inbike.bb50.userinfo.BB50UserInfo;
import com.mibelix.ibike.module.device.inbike.bb50.userinfo.BB50UserInfoRepository;
import com.mibelix.ibike.module.device.inbike.bb50.userinfo.BB50UserInfoSignatureStore;
import com.mibelix.ibike.module.device.inbike.bbx.BBXWheelSizeSetActivity;
import com.mibelix.ibike.module.device.inbike.listener.BB50BleListener;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.module.ride.helper.BikeGaodeLocationManagerHelper;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.customview.BikeTopBar;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Besides UI state, the flags systemUnbindingRequested, pairCancelled, serviceLoading and
 * pendingCancelPair gate most entry points and callbacks. Once pairCancelled is set, the screen
 * neither rebinds nor applies late device results.
 */
public class BB50DeviceSettingsActivity extends BaseActivity {
    private static final String TAG = "BB50DeviceSettingsActivity";

    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;

    /**FTP值。*/
    @BindView(R.id.setting_ftp_value)
    TextView settingFtpValue;

    private String deviceType;
    private String deviceMac;
    private String deviceName;
    /**心率告警值。*/
    @BindView(R.id.setting_heart_alarm_value)
    TextView settingHeartAlarmValue;

    /**海拔值。*/
    @BindView(R.id.setting_altitude_value)
    TextView altitudeView;

    private BB50Connector bb50Connector;
    private BikeBleDeviceService deviceService;
    /**
     * The last value confirmed by the device. The value -1 means nothing has been read yet.
     */
    private int oldHeartAlarmValue = -1;
    /**
     * The value being edited or written. It stays negative until the first read, and the edit
     * dialog refuses to open while it is negative.
     */
    private int heartAlarmValue = -1;
    /**
     * The FTP being shown or written. After a mismatched read it briefly holds the locally stored
     * value that is being pushed to the device.
     */
    private int currentFtp = 0;
    /**
     * Set to false while the locally stored FTP is being pushed to the device after a read
     * mismatch, so that onWriteFtp shows the sync toast.
     */
    private boolean clientToDevice = true;
    /**
     * Set to false while an FTP typed by the user is being written, so that a successful write
     * also uploads the value to the server once.
     */
    private boolean deviceToClient = true;
    /**
     * The altitude last sent with setAltitude. onWriteAltitude displays it on success and then
     * resets it to 0.
     */
    private int altitude = 0;

    /**
     * True while GPS updates run. stopLocationUpdates clears it.
     */
    private boolean isFetching = false;
    /**
     * True while the median sample is being converted on the worker thread. Together with
     * isFetching it blocks a second altitude request.
     */
    private boolean isConvertingAltitude = false;
    /**
     * The newest accepted GPS fix. Its position and time serve as the template for the conversion
     * Location.
     */
    private AMapLocation latestAltitudeLocation;

    /**
     * Accepted GPS altitudes in metres. The list is cleared at each start, and its median is taken
     * once ALTITUDE_SAMPLE_COUNT entries exist.
     */
    private final List<Double> altitudeSamples = new ArrayList<>();

    /**
     * Posted 20 s after a fetch starts. If conversion has already begun, isFetching is already
     * false and the runnable does nothing, so it only aborts fetches that are still collecting
     * samples.
     */
    private final Runnable locationTimeoutRunnable = () -> {
        if (!isFetching) {
            return;
        }
        ToastUtils.showToast("GPS信号弱,未获取到海拔");
        finishLocationFetch();
    };
    private BikeGaodeLocationManagerHelper bikeLocationManagerHelper = null;
    private BikeGaodeLocationManagerHelper.BikeLocationListenerInterface bikeLocationListenerInterface;
    private String deviceSn;
    /**
     * True from the send tap until finishUserInfoSync or resetUserInfoSyncState. Every posted step
     * and device result is dropped while it is false.
     */
    private volatile boolean userInfoSyncing = false;
    private BB50UserInfo userInfoData;
    /**
     * An ordered list of unit names to send. userInfoUnitIndex points at the unit whose result is
     * awaited.
     */
    private List<String> userInfoPendingUnits;
    private int userInfoUnitIndex;
    /**
     * Paths of the converted image files. Each one stays null when the matching URL was empty and
     * its unit was skipped.
     */
    private String userInfoAvatarPath;
    private String userInfoMedal0Path;
    private String userInfoMedal1Path;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bb50_device_settings;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without extras these fields stay null. cancelPair then fails on the empty MAC or SN, and
        // user-info sync rejects the empty SN.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceName = bundle.getString("name");
            deviceMac = bundle.getString("mac");
            deviceType = bundle.getString("type");
            deviceSn = bundle.getString("sn");
        }
        topBar.setCenterText("设备设置");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 已取消配对或正在解绑时不再重新绑定服务
        if (pairCancelled || systemUnbindingRequested) {
            return;
        }
        // Each start gets the full retry budget, even if an earlier poll ran out part of it.
        serviceBindRetryCount = 0;
        closeCustomLoadingDialog();
        showCustomLoadingDialog("正在读取配置中");
        // The dialog cannot be dismissed, and back navigation is also blocked while serviceLoading
        // is true, so the user waits for the poll to finish or time out.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        serviceLoading = true;
        // The bind result is not delivered here. ensureServiceAndConnectorReady polls the manager
        // for the service instead.
        BikeServiceManager.getInstance().startAndBind(this, deviceType, deviceMac);
        ensureServiceAndConnectorReady();
    }

    /**
     * With polls 200 ms apart, the service has about 4 s (20 × 200 ms) to appear before the screen
     * gives up.
     */
    private static final int SERVICE_BIND_MAX_RETRY = 20;
    /**
     * How long to wait for the system to report BOND_NONE after removeBond before the timeout
     * runnable decides the outcome.
     */
    private static final long SYSTEM_UNBINDING_MS = 5000;
    /**
     * The number of accepted GPS fixes whose median becomes the altitude.
     */
    private static final int ALTITUDE_SAMPLE_COUNT = 5;
    private static final float MAX_VERTICAL_ACCURACY_METERS = 50f;
    /**
     * Fixes whose timestamp is more than 30 s from the system clock, in either direction, are
     * ignored.
     */
    private static final long MAX_LOCATION_AGE_MILLIS = 30_000;
    private int serviceBindRetryCount = 0;
    private boolean serviceLoading = false;
    /**
     * Set when unpairing is requested before the connector is ready.
     * ensureServiceAndConnectorReady consumes it and runs cancelPair instead of the read chain.
     */
    private boolean pendingCancelPair = false;
    /**
     * True while bond removal is in flight. It blocks back navigation, new pair requests and most
     * callback handling.
     */
    private boolean systemUnbindingRequested = false;
    /**
     * A terminal flag set only when the bond is confirmed gone and local records are deleted.
     */
    private boolean pairCancelled = false;
    private BluetoothDevice unbindingDevice;
    private BroadcastReceiver bondStateReceiver;
    /**
     * The bond-state broadcast may not arrive, so the bond is checked once more. If it is
     * BOND_NONE the unpair counts as success; anything else, including an exception, is reported
     * as failure.
     */
    private final Runnable unbindingTimeoutRunnable = () -> {
        if (!systemUnbindingRequested) {
            return;
        }
        try {
            if (unbindingDevice != null && unbindingDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                completeSystemUnbinding();
                return;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "read bond state after unbinding timeout", e);
        }
        failSystemUnbinding("系统取消配对超时，请重试");
    };

    /**
     * Runs on onStart, on each retry post and on the pair tap. It attaches the listener to the
     * connector and then either starts unpairing or begins the read chain. Every failure path
     * clears the loading flags before finish so back navigation is not left blocked.
     */
    private void ensureServiceAndConnectorReady() {
        // A posted retry can fire after the screen closed or unpairing began, and it must not
        // reattach the listener then.
        if (isFinishing() || isDestroyed() || pairCancelled || systemUnbindingRequested) {
            return;
        }
        deviceService = BikeServiceManager.getInstance().getService();
        if (deviceService != null && deviceService.getBleConnector() != null) {
            // The service may hold a connector for another device type. The screen cannot drive
            // it, so it closes instead of casting.
            if (!(deviceService.getBleConnector() instanceof BB50Connector)) {
                serviceLoading = false;
                pendingCancelPair = false;
                closeCustomLoadingDialog();
                LogUtil.e(TAG, "Unexpected connector type: " + deviceService.getBleConnector().getClass().getName());
                ToastUtils.showToast("连接器类型异常，请返回重试");
                finish();
                return;
            }
            bb50Connector = (BB50Connector) deviceService.getBleConnector();
            // Setting the listener before any read is needed, because the read results only reach
            // this screen through listener.
            bb50Connector.setListener(listener);
            serviceLoading = false;
            closeCustomLoadingDialog();
            // A pending unpair takes priority, and the read chain is never started in that case.
            if (pendingCancelPair) {
                pendingCancelPair = false;
                cancelPair();
                return;
            }
            // Starts the chain: heart alarm read, then onReadHeartWarnValue reads FTP, then
            // onReadFtp reads altitude.
            bb50Connector.readHeartWarnValue();
        } else {
            // 服务尚未就绪，每200ms重试一次
            if (serviceBindRetryCount++ < SERVICE_BIND_MAX_RETRY) {
                bikeHandler.postDelayed(this::ensureServiceAndConnectorReady, 200);
                return;
            }
            LogUtil.e(TAG, "BikeBleDeviceService bind timeout");
            serviceLoading = false;
            pendingCancelPair = false;
            closeCustomLoadingDialog();
            ToastUtils.showToast("服务绑定超时，请返回重试");
            finish();
        }
    }

    /**
     * Holds the activity weakly so queued work does not keep a finished screen alive. The screen
     * only uses it for post, postDelayed and removeCallbacks, and handleMessage does nothing
     * beyond the reference check.
     */
    private static final class BikeHandler extends Handler {
        private final WeakReference<BB50DeviceSettingsActivity> mActivity;

        public BikeHandler(BB50DeviceSettingsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BB50DeviceSettingsActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
        }
    }

    /**
     * The no-argument Handler constructor uses the looper of the thread that creates the activity,
     * so posted callbacks run on the UI thread.
     */
    BikeHandler bikeHandler = new BikeHandler(this);

    @Override
    public void onBackPressedSupport() {
        // Leaving during loading or unpairing would abandon a flow that cannot be resumed, so back
        // is ignored then.
        if (serviceLoading || pendingCancelPair || systemUnbindingRequested) {
            return;
        }
        super.onBackPressedSupport();
    }

    public void onClickBack(View view) {
        if (serviceLoading || pendingCancelPair || systemUnbindingRequested) {
            return;
        }
        finish();
    }

    /**
     * 解绑按钮的回调。
     * */
    public void onClickCancelPair(View view) {
        // Repeated taps are ignored once a request is pending, in flight or already done.
        if (pendingCancelPair || systemUnbindingRequested || pairCancelled) {
            return;
        }
        pendingCancelPair = true;
        // If a load is already running, its poll will see pendingCancelPair. Otherwise the bind
        // and poll are restarted so cancelPair runs as soon as the connector is confirmed, even if
        // it is already available.
        if (!serviceLoading) {
            serviceBindRetryCount = 0;
            closeCustomLoadingDialog();
            showCustomLoadingDialog("正在读取配置中");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            serviceLoading = true;
            BikeServiceManager.getInstance().startAndBind(this, deviceType, deviceMac);
            ensureServiceAndConnectorReady();
        }
    }

    /**
     * Called only from ensureServiceAndConnectorReady, so bb50Connector and deviceService are set.
     * Every early failure goes through failSystemUnbinding, which restores the listener and lets
     * the user retry.
     */
    private void cancelPair() {
        // The MAC is needed to address the bond, and the SN is needed to delete the saved device
        // and its signatures.
        if (StringUtil.isEmpty(deviceMac) || StringUtil.isEmpty(deviceSn)) {
            failSystemUnbinding("设备信息无效，请返回重试");
            return;
        }
        try {
            BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null || bluetoothManager.getAdapter() == null) {
                failSystemUnbinding("蓝牙服务不可用，请重试");
                return;
            }
            // getRemoteDevice throws IllegalArgumentException for a malformed address, and the
            // catch below reports that as a failed unpair.
            unbindingDevice = bluetoothManager.getAdapter().getRemoteDevice(deviceMac);
            if (unbindingDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                failSystemUnbinding("设备正在配对，请稍候");
                return;
            }

            // The receiver is registered before the state changes so the BOND_NONE broadcast
            // triggered by removeBond cannot be missed.
            registerBondStateReceiverIfNeeded();
            systemUnbindingRequested = true;
            // Sync, altitude work and pending posts are stopped, and the listener is detached, so
            // device callbacks arriving during removal do nothing.
            resetUserInfoSyncState();
            stopLocationUpdates();
            isConvertingAltitude = false;
            bikeHandler.removeCallbacksAndMessages(null);
            if (bb50Connector.getCurrentListener() == listener) {
                bb50Connector.clearLastListener();
            }
            closeCustomLoadingDialog();
            showCustomLoadingDialog("正在取消配对");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);

            // The connection is dropped only if the service is currently connected to this device,
            // not to another one.
            if (deviceMac.equalsIgnoreCase(deviceService.getCurrentDeviceMac())) {
                deviceService.disconnectDevice();
            }

            // If the device is already unbonded there is nothing to remove, so the local cleanup
            // runs directly.
            if (unbindingDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                completeSystemUnbinding();
                return;
            }

            // removeBond 为隐藏接口，需通过反射调用
            Method removeBondMethod = unbindingDevice.getClass().getMethod("removeBond");
            Object result = removeBondMethod.invoke(unbindingDevice);
            // Removal can finish before invoke returns, so the state is checked again before
            // interpreting the result.
            if (unbindingDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                completeSystemUnbinding();
                return;
            }
            // An explicit false means the system refused. True or a non-Boolean result means
            // waiting for the broadcast or the timeout.
            if (result instanceof Boolean && !((Boolean) result)) {
                failSystemUnbinding("系统取消配对失败，请重试");
                return;
            }
            bikeHandler.postDelayed(unbindingTimeoutRunnable, SYSTEM_UNBINDING_MS);
        } catch (Exception e) {
            LogUtil.e(TAG, "cancelPair error", e);
            failSystemUnbinding("系统取消配对失败，请重试");
        }
    }

    /**
     * Only this device's transition to BOND_NONE completes unpairing. Intermediate states are
     * ignored and left to the timeout.
     */
    private void registerBondStateReceiverIfNeeded() {
        if (bondStateReceiver != null) {
            return;
        }
        bondStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!systemUnbindingRequested || intent == null
                        || !BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                    return;
                }
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null || !deviceMac.equalsIgnoreCase(device.getAddress())) {
                    return;
                }
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.ERROR);
                if (bondState == BluetoothDevice.BOND_NONE) {
                    completeSystemUnbinding();
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // From API 34 the export flag is passed explicitly. Earlier versions use the two-argument
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(bondStateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(bondStateReceiver, filter);
        }
    }

    /**
     * Nulling the field makes later calls no-ops. The exception for a receiver that is not
     * registered is only logged.
     */
    private void unregisterBondStateReceiverIfNeeded() {
        if (bondStateReceiver == null) {
            return;
        }
        try {
            unregisterReceiver(bondStateReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "unregister bond receiver", e);
        }
        bondStateReceiver = null;
    }

    /**
     * Can be reached from the receiver, the timeout runnable and cancelPair. The flag check makes
     * only the first successful call do the cleanup. If the bond still exists it returns quietly
     * and leaves the decision to the timeout.
     */
    private void completeSystemUnbinding() {
        if (!systemUnbindingRequested || pairCancelled) {
            return;
        }
        try {
            if (unbindingDevice == null || unbindingDevice.getBondState() != BluetoothDevice.BOND_NONE) {
                return;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "verify unbinding result", e);
            failSystemUnbinding("读取配对状态失败，请重试");
            return;
        }

        // Set first so the other paths and onStart treat the unpair as done.
        pairCancelled = true;
        systemUnbindingRequested = false;
        bikeHandler.removeCallbacks(unbindingTimeoutRunnable);
        unregisterBondStateReceiverIfNeeded();
        // Removes the companion association, the stored user-info signatures and the saved device
        // record for this SN.
        DeviceUtil.disassociateCompanion(this, deviceMac);
        BB50UserInfoSignatureStore.clear(deviceSn);
        DeviceUtil.deleteDevice(this, deviceSn);
        // The service is told the device is gone. If it still reports this MAC as current
        // afterwards, the screen unbinds from the service as well.
        if (deviceService != null && deviceMac.equalsIgnoreCase(deviceService.getCurrentDeviceMac())) {
            deviceService.releaseRemovedDevice(deviceMac);
            if (deviceMac.equalsIgnoreCase(deviceService.getCurrentDeviceMac())) {
                BikeServiceManager.getInstance().unbind(this);
            }
        }
        closeCustomLoadingDialog();
        ToastUtils.showToast("取消配对成功");
        Intent intent = new Intent(this, ScanInBikeActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing scan screen and removes the screens
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Clears the in-flight flags and the receiver so the user can tap unpair again. The listener
     * is reattached because cancelPair detached it, but no settings are read again.
     */
    private void failSystemUnbinding(String message) {
        systemUnbindingRequested = false;
        pendingCancelPair = false;
        bikeHandler.removeCallbacks(unbindingTimeoutRunnable);
        unregisterBondStateReceiverIfNeeded();
        if (bb50Connector != null && !isFinishing() && !isDestroyed()) {
            bb50Connector.setListener(listener);
        }
        closeCustomLoadingDialog();
        ToastUtils.showToast(message);
    }

    /**
     * 轮径设置的回调。
     * */
    public void onClickToWheelSet(View view){
        // Only name, MAC and type are passed on; the SN is not.
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        bundle.putString("type", deviceType);
        Intent intent = new Intent(this, BBXWheelSizeSetActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showSettingHeartAlarmValueDialog(View view) {
        showSettingHeartAlarmValueDialog();
    }

    /**
     * Reads the current value and asks the user to wait, instead of offering -1 for editing.
     */
    public void showSettingHeartAlarmValueDialog() {
        if (bb50Connector == null) {
            ToastUtils.showToast("连接器未就绪");
            return;
        }
        if (heartAlarmValue < 0) {
            showShortToast("正在读取当前心率告警设置，请稍候");
            bb50Connector.readHeartWarnValue();
            return;
        }
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(String.valueOf(heartAlarmValue));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("设置心率告警").setView(editText);
        dialogBuilder.setNegativeButton("取消", (dialog, which) -> {
        });
        dialogBuilder.setPositiveButton("确定", (dialog, which) -> {
            try {
                int value = Integer.parseInt(editText.getText().toString());
                // Accepts 30 to 220 inclusive. For example, 25 shows the range message and keeps
                // the dialog value unchanged.
                if (value > 220 || value < 30) {
                    showSnackBarLong(settingHeartAlarmValue, "心率告警只能设置为30-220之间");
                    return;
                }
                // Assigned before the write. onWriteHeartWarnValue rolls it back to
                // oldHeartAlarmValue if the device rejects it.
                heartAlarmValue = value;
            } catch (NumberFormatException e) {
                showSnackBarLong(settingHeartAlarmValue, "心率告警只能是数字!");
                return;
            }
            toWriteHeartAlarm();
        }).show();
    }

    private void toWriteHeartAlarm() {
        // An unchanged value, for example old 180 and new 180, sends nothing and shows no loading
        // dialog.
        if (bb50Connector != null && oldHeartAlarmValue != heartAlarmValue) {
            showCustomLoadingDialog("正在设置");
            bb50Connector.writeHeartWarnValue(heartAlarmValue);
        }
    }

    public void showSettingFtpDialog(View view) {
        if (bb50Connector == null) {
            ToastUtils.showToast("连接器未就绪");
            return;
        }
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(String.valueOf(currentFtp));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("设置FTP").setView(editText);
        dialogBuilder.setNegativeButton("取消", (dialog, which) -> {
        });
        dialogBuilder.setPositiveButton("确定", (dialog, which) -> {
            try {
                int value = Integer.parseInt(editText.getText().toString());
                // Accepts 50 to 350 inclusive.
                if (value > 350 || value < 50) {
                    showSnackBarLong(settingFtpValue, "FTP只能设置为50-350之间");
                    return;
                }
                currentFtp = value;
            } catch (NumberFormatException e) {
                showSnackBarLong(settingFtpValue, "FTP只能是数字!");
                return;
            }
            showCustomLoadingDialog("正在设置");
            // Marks the write as user-initiated so a successful onWriteFtp uploads the new FTP to
            // the server.
            deviceToClient = false;
            bb50Connector.setFtp(currentFtp);
        }).show();
    }

    /**
     * ble回调的监听器。
     * */
    final BB50BleListener listener = new BB50BleListener() {
        /**
         * 用户资料发送结果回调。
         *
         * @param success true表示发送成功，false表示失败
         */
        @Override
        public void onUserProfileSent(boolean success) {
            // handleUserProfileSent ignores the result unless "profile" is the unit currently
            // awaited.
            bikeHandler.post(() -> handleUserProfileSent(success));
        }

        /**
         * 头像发送结果回调。
         *
         * @param errorCode 状态码：0=成功；2=码表忙；其它为失败
         */
        @Override
        public void onUserAvatarSent(int errorCode) {
            bikeHandler.post(() -> handleUserImageSent("avatar", errorCode));
        }

        /**
         * 奖牌发送结果回调。
         *
         * @param medalId 奖牌ID：0=里程勋章，1=爬升勋章
         * @param errorCode 状态码：0=成功；2=码表忙；其它为失败
         */
        @Override
        public void onUserMedalSent(int medalId, int errorCode) {
            // Medal ID 0 maps to the medal0 unit, and any other ID maps to medal1.
            bikeHandler.post(() -> handleUserImageSent(medalId == 0 ? "medal0" : "medal1",
                    errorCode));
        }

        @Override
        public void onReadHeartWarnValue(int value) {
            // These two fields are set before the post, so they change even if the posted block
            // later returns early.
            oldHeartAlarmValue = value;
            heartAlarmValue = oldHeartAlarmValue;
            bikeHandler.post(() -> {
                if (systemUnbindingRequested || pairCancelled || isFinishing() || isDestroyed()) {
                    return;
                }
                closeCustomLoadingDialog();
                settingHeartAlarmValue.setText(String.valueOf(heartAlarmValue));
                // The second step of the read chain.
                if (bb50Connector != null) {
                    bb50Connector.readFtp();
                }
            });
        }

        @Override
        public void onWriteHeartWarnValue(boolean success) {
            bikeHandler.post(() -> {
                if (systemUnbindingRequested || pairCancelled || isFinishing() || isDestroyed()) {
                    return;
                }
                closeCustomLoadingDialog();
                // Success confirms the new value as the baseline. Failure restores the edited
                // value to the last confirmed one.
                if (success) {
                    oldHeartAlarmValue = heartAlarmValue;
                    settingHeartAlarmValue.setText(String.valueOf(heartAlarmValue));
                } else {
                    heartAlarmValue = oldHeartAlarmValue;
                    showSnackBarShort(settingHeartAlarmValue, "设置失败了");
                }
            });
        }

        /**
         * 读取设备上的ftp。
         * */
        @Override
        public void onReadFtp(int value) {
            // Keeps the device value unless the locally stored FTP differs. For example, device
            // 200 and local 220 set clientToDevice to false and write 220, and onWriteFtp then
            // shows the sync toast and saves 220.
            bikeHandler.postDelayed(() -> {
                if (systemUnbindingRequested || pairCancelled || isFinishing() || isDestroyed()) {
                    return;
                }
                currentFtp = value;
                settingFtpValue.setText(String.valueOf(value));
                int clientFtp = ShareUtils.getFtpNumber();
                LogUtil.e(TAG, "device ftp:" + value + ",client ftp:" + clientFtp);
                if (value != clientFtp) {
                    clientToDevice = false;
                    currentFtp = clientFtp;
                    // 把本地的ftp更新到设备上面。
                    if (bb50Connector != null){
                        bb50Connector.setFtp(clientFtp);
                    }
                } else {
                    clientToDevice = true;
                }
                // The altitude read is issued right away, whether or not an FTP write was just
                // started.
                if (bb50Connector != null){
                    bb50Connector.readAltitude();
                }
            }, 50);
        }

        @Override
        public void onWriteFtp(boolean success) {
            LogUtil.e(TAG, "onWriteFtp " + success + ",clientToDevice:" + clientToDevice + ",deviceToClient:" + deviceToClient);
            // Success has three cases: a local-to-device sync only shows a toast, a user edit also
            // uploads to the server, and a plain write only saves. Every success stores currentFtp
            // locally and shows it.
            bikeHandler.post(() -> {
                if (systemUnbindingRequested || pairCancelled || isFinishing() || isDestroyed()) {
                    return;
                }
                if (success) {
                    closeCustomLoadingDialog();
                    if (!clientToDevice) {
                        ToastUtils.showToast("已将ftp设置值更新至码表");
                        settingFtpValue.setText(String.valueOf(currentFtp));
                        clientToDevice = true;
                    } else {
                        if (!deviceToClient) {
                            // 用户在设置中更改Ftp后,将新的Ftp值更新到服务器中
                            updateFtpToSportInfo(String.valueOf(BB50DeviceSettingsActivity.this.currentFtp));
                            deviceToClient = true;
                        }
                    }
                    ShareUtils.saveFtpNumber(BB50DeviceSettingsActivity.this.currentFtp);
                    settingFtpValue.setText(String.valueOf(BB50DeviceSettingsActivity.this.currentFtp));
                } else {
                    closeCustomLoadingDialog();
                    // Both direction flags are reset so the next write starts from a neutral
                    // state.
                    clientToDevice = true;
                    deviceToClient = true;
                    ToastUtils.showToast("ftp设置失败");
                }
            });
        }

        @Override
        public void onAltitude(int value) {
            // The last step of the read chain. It shows the device value as received.
            bikeHandler.post(() -> {
                // 传过来高度后直接显示数字
                altitudeView.setText(String.valueOf(value));
            });
        }

        @Override
        public void onWriteAltitude(boolean success) {
            bikeHandler.post(() -> {
                if (systemUnbindingRequested || pairCancelled || isFinishing() || isDestroyed()) {
                    return;
                }
                if (success) {
                    closeCustomLoadingDialog();
                    ToastUtils.showToast("设置成功");
                    // Shows the value that was sent, then clears it for the next request.
                    altitudeView.setText(String.valueOf(altitude));
                    altitude = 0;
                } else {
                    ToastUtils.showToast("海拔设置失败");
                }
            });
        }
    };

    /**
     * Blocks a second request while samples are collected or converted.
     */
    public void onClickToAlt(View view) {
        if (isFetching || isConvertingAltitude) {
            ToastUtils.showToast("正在获取海拔");
            return;
        }
        PermissionsUtils.requestLocationPermission(this,
                "青枫骑行需要定位权限以获取海拔", granted -> {
                    if (granted) {
                        // The permission result may arrive after another request already started,
                        // so the flags are checked again.
                        if (!isFetching && !isConvertingAltitude) {
                            startLocation();
                            // The 20 s limit counts from the start of the fetch, not from the
                            // first fix.
                            startTimeout();
                        }
                    } else {
                        ToastUtils.showToast("请打开定位权限");
                    }
                });
    }

    /**
     * The checks run before any work, so a rejected tap never sets userInfoSyncing.
     */
    public void onClickToSendUserProfile(View view) {
        if (userInfoSyncing) {
            ToastUtils.showToast("用户资料正在下发中");
            return;
        }
        if (deviceSn == null || deviceSn.isEmpty()) {
            ToastUtils.showToast("设备序列号无效，请返回重试");
            return;
        }
        if (!isUserInfoDeviceConnected()) {
            ToastUtils.showToast("设备未连接，无法下发用户资料");
            return;
        }
        userInfoSyncing = true;
        showCustomLoadingDialog("正在下发用户资料");
        startFullUserInfoSync();
    }

    /**
     * Loads the user data and converts images on a worker thread, then hands the ordered unit list
     * to the main thread. "profile" is always first, followed by avatar, medal0 and medal1 for
     * each non-empty URL. For example, an avatar plus a distance medal gives [profile, avatar,
     * medal0].
     */
    private void startFullUserInfoSync() {
        // Captured so that results prepared for one device are discarded if the SN changed before
        // they are applied.
        String targetDeviceSn = deviceSn;
        new Thread(() -> {
            try {
                BB50UserInfo data = BB50UserInfoRepository.load(getApplicationContext());
                if (data == null) {
                    postUserInfoSyncFailure("未获取到当前用户资料");
                    return;
                }
                List<String> units = new ArrayList<>();
                units.add("profile");
                String dir = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE)
                        + "bb50_userinfo/";
                GibikeUtils.ensureFolder(dir);
                String avatarPath = null;
                String medal0Path = null;
                String medal1Path = null;
                if (notEmpty(data.avatarUrl)) {
                    // The files are named by SN, so a later sync for the same device overwrites
                    // them. Avatars are converted to 40×40 and medals to 64×64.
                    avatarPath = dir + "avatar_" + targetDeviceSn + ".ezip";
                    if (!BB50ImageConverter.toEzip(getApplicationContext(),
                            data.avatarUrl,
                            40,
                            40,
                            avatarPath)) {
                        postUserInfoSyncFailure("头像处理失败");
                        return;
                    }
                    units.add("avatar");
                }
                if (notEmpty(data.medalDistanceUrl)) {
                    medal0Path = dir + "medal0_" + targetDeviceSn + ".ezip";
                    if (!BB50ImageConverter.toEzip(getApplicationContext(),
                            data.medalDistanceUrl,
                            64,
                            64,
                            medal0Path)) {
                        postUserInfoSyncFailure("里程勋章处理失败");
                        return;
                    }
                    units.add("medal0");
                }
                if (notEmpty(data.medalRampUrl)) {
                    medal1Path = dir + "medal1_" + targetDeviceSn + ".ezip";
                    if (!BB50ImageConverter.toEzip(getApplicationContext(),
                            data.medalRampUrl,
                            64,
                            64,
                            medal1Path)) {
                        postUserInfoSyncFailure("爬升勋章处理失败");
                        return;
                    }
                    units.add("medal1");
                }

                String finalAvatarPath = avatarPath;
                String finalMedal0Path = medal0Path;
                String finalMedal1Path = medal1Path;
                // Applied on the main thread. If the sync was reset meanwhile, for example by
                // unpairing or destroy, the prepared data is dropped.
                bikeHandler.post(() -> {
                    if (!userInfoSyncing) {
                        return;
                    }
                    if (!targetDeviceSn.equals(deviceSn) || !isUserInfoDeviceConnected()) {
                        finishUserInfoSync(false, "设备连接已断开");
                        return;
                    }
                    userInfoData = data;
                    userInfoPendingUnits = units;
                    userInfoUnitIndex = 0;
                    userInfoAvatarPath = finalAvatarPath;
                    userInfoMedal0Path = finalMedal0Path;
                    userInfoMedal1Path = finalMedal1Path;
                    sendNextUserInfoUnit();
                });
            } catch (Exception e) {
                LogUtil.e(TAG, "prepare full user info failed", e);
                postUserInfoSyncFailure("用户资料处理失败");
            }
        }, "BB50UserInfoFullPrepare").start();
    }

    /**
     * Sends the unit at userInfoUnitIndex. Its result callback advances the index and calls this
     * method again, so exactly one unit is in flight at a time. Reaching the end of the list
     * counts as success.
     */
    private void sendNextUserInfoUnit() {
        if (!userInfoSyncing) {
            return;
        }
        // The connection is checked before each unit, so a disconnect midway ends the sync with a
        // failure message.
        if (!isUserInfoDeviceConnected()) {
            finishUserInfoSync(false, "设备连接已断开");
            return;
        }
        if (userInfoPendingUnits == null || userInfoUnitIndex >= userInfoPendingUnits.size()) {
            finishUserInfoSync(true, null);
            return;
        }
        String unit = userInfoPendingUnits.get(userInfoUnitIndex);
        switch (unit) {
            case "profile":
                bb50Connector.sendUserProfile(userInfoData.weight,
                        userInfoData.level,
                        userInfoData.annualPoints,
                        userInfoData.annualRanking,
                        userInfoData.name);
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
                finishUserInfoSync(false, "存在未知的用户资料单元");
                break;
        }
    }

    /**
     * A late or duplicate result for a unit that is no longer current is ignored.
     */
    private void handleUserProfileSent(boolean success) {
        if (!isCurrentUserInfoUnit("profile")) {
            return;
        }
        if (!success) {
            finishUserInfoSync(false, "用户资料下发失败");
            return;
        }
        onUserInfoUnitSuccess("profile");
    }

    private void handleUserImageSent(String unit, int errorCode) {
        if (!isCurrentUserInfoUnit(unit)) {
            return;
        }
        if (errorCode != 0) {
            // Status 2 gets the busy message. Any other non-zero status shows its code.
            finishUserInfoSync(false, errorCode == 2
                    ? "码表忙，本次图片未下发" : "用户图片下发失败，状态码=" + errorCode);
            return;
        }
        onUserInfoUnitSuccess(unit);
    }

    /**
     * Records the sent data for this unit in the signature store under the device SN before moving
     * to the next unit.
     */
    private void onUserInfoUnitSuccess(String unit) {
        BB50UserInfoSignatureStore.putForUnit(deviceSn, unit, userInfoData);
        userInfoUnitIndex++;
        sendNextUserInfoUnit();
    }

    private boolean isCurrentUserInfoUnit(String unit) {
        return userInfoSyncing
                && userInfoPendingUnits != null
                && userInfoUnitIndex < userInfoPendingUnits.size()
                && unit.equals(userInfoPendingUnits.get(userInfoUnitIndex));
    }

    /**
     * Asks the manager for the service each time instead of using deviceService, and checks that
     * it is connected to this screen's MAC.
     */
    private boolean isUserInfoDeviceConnected() {
        return bb50Connector != null
                && BikeServiceManager.getInstance().getService() != null
                && BikeServiceManager.getInstance().getService().isDeviceConnected(deviceMac);
    }

    /**
     * Called from the worker thread. Posting keeps state changes on the main thread, and the
     * failure is dropped if the sync already ended.
     */
    private void postUserInfoSyncFailure(String message) {
        bikeHandler.post(() -> {
            if (userInfoSyncing) {
                finishUserInfoSync(false, message);
            }
        });
    }

    private void finishUserInfoSync(boolean success, String message) {
        resetUserInfoSyncState();
        closeCustomLoadingDialog();
        if (success) {
            ToastUtils.showToast("用户资料下发成功");
        } else if (message != null && !message.isEmpty()) {
            ToastUtils.showToast(message);
        }
    }

    /**
     * Shared by finish, cancelPair and onDestroy. Clearing userInfoSyncing makes every pending
     * callback and prepared result be ignored.
     */
    private void resetUserInfoSyncState() {
        userInfoSyncing = false;
        userInfoData = null;
        userInfoPendingUnits = null;
        userInfoUnitIndex = 0;
        userInfoAvatarPath = null;
        userInfoMedal0Path = null;
        userInfoMedal1Path = null;
    }

    private static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }


    /**
     * The old callback is removed first so only one timeout is pending.
     */
    private void startTimeout() {
        bikeHandler.removeCallbacks(locationTimeoutRunnable);
        bikeHandler.postDelayed(locationTimeoutRunnable, 20_000);
    }

    /**
     * The listener and location helper are created once and reused across requests. Each start
     * clears the samples and the last fix.
     */
    private void startLocation() {
        showCustomLoadingDialog("设置海拔中");
        isFetching = true;
        isConvertingAltitude = false;
        altitudeSamples.clear();
        latestAltitudeLocation = null;

        if (bikeLocationListenerInterface == null) {
            bikeLocationListenerInterface = this::onReceiveLocation;
        }

        if (bikeLocationManagerHelper == null) {
            bikeLocationManagerHelper = new BikeGaodeLocationManagerHelper(bikeLocationListenerInterface);
        }
        bikeLocationManagerHelper.setSensorEnable(true);
        bikeLocationManagerHelper.startLocation(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
    }

    /**
     * Accepts only error-free GPS fixes with a fresh timestamp.
     */
    private void onReceiveLocation(AMapLocation amapLocation) {
        if (!isFetching || amapLocation == null) {
            return;
        }
        if (amapLocation.getErrorCode() != 0) {
            LogUtil.w(TAG, "海拔定位失败，errorCode=" + amapLocation.getErrorCode()
                    + ",errorInfo=" + amapLocation.getErrorInfo());
            return;
        }
        if (amapLocation.getLocationType() != AMapLocation.LOCATION_TYPE_GPS) {
            LogUtil.w(TAG, "忽略非GPS海拔结果，type=" + amapLocation.getLocationType()
                    + ",altitude=" + amapLocation.getAltitude());
            return;
        }
        long locationTime = amapLocation.getTime();
        // A non-positive time skips the age check. For example, with the clock at 100000 and a fix
        // at 60000, the difference is 40000, which is over 30000, so the fix is dropped.
        if (locationTime > 0
                && Math.abs(System.currentTimeMillis() - locationTime) > MAX_LOCATION_AGE_MILLIS) {
            LogUtil.w(TAG, "忽略过期海拔结果，locationTime=" + locationTime);
            return;
        }
        altitudeSamples.add(amapLocation.getAltitude());
        latestAltitudeLocation = amapLocation;
        LogUtil.d(TAG, "收到海拔样本：" + amapLocation.getAltitude()
                + ",type=" + amapLocation.getLocationType()
                + ",satellites=" + amapLocation.getSatellites()
                + ",accuracy=" + amapLocation.getAccuracy()
                + ",trustedLevel=" + amapLocation.getTrustedLevel()
                + ",sampleCount=" + altitudeSamples.size());
        // The fifth accepted sample triggers conversion. Later fixes are ignored because
        // conversion stops the updates.
        if (altitudeSamples.size() >= ALTITUDE_SAMPLE_COUNT) {
            startAltitudeConversion();
        }
    }

    /**
     * The guards allow only one conversion per fetch. stopLocationUpdates also cancels the timeout
     * and clears isFetching.
     */
    private void startAltitudeConversion() {
        if (!isFetching || isConvertingAltitude || latestAltitudeLocation == null) {
            return;
        }
        isConvertingAltitude = true;
        stopLocationUpdates();
        AMapLocation source = latestAltitudeLocation;
        double medianAltitude = medianAltitude(altitudeSamples);
        // A copy of the latest fix with the median altitude, so the conversion uses a real
        // position.
        Location conversionLocation = new Location(source);
        conversionLocation.setAltitude(medianAltitude);
        new Thread(() -> {
            double convertedAltitude = medianAltitude;
            boolean hasMslAltitude = false;
            try {
                // If the conversion throws or gives no finite sea-level height, the median GPS
                // altitude is used unchanged.
                AltitudeConverterCompat.addMslAltitudeToLocation(
                        getApplicationContext(), conversionLocation);
                if (conversionLocation.hasMslAltitude()) {
                    double mslAltitude = conversionLocation.getMslAltitudeMeters();
                    if (Double.isFinite(mslAltitude)) {
                        convertedAltitude = mslAltitude;
                        hasMslAltitude = true;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "椭球高转换为海平面高失败，使用原始高度：" + medianAltitude, e);
            }
            double finalAltitude = convertedAltitude;
            boolean finalHasMslAltitude = hasMslAltitude;
            bikeHandler.post(() -> {
                // A result that arrives after unpairing or during finish is discarded, and
                // isConvertingAltitude stays as it is.
                if (!isConvertingAltitude || systemUnbindingRequested || pairCancelled
                        || isFinishing() || isDestroyed()) {
                    return;
                }
                isConvertingAltitude = false;
                closeCustomLoadingDialog();
                showAltitudeConfirm(finalAltitude, finalHasMslAltitude);
            });
        }, "BB50AltitudeConvert").start();
    }

    /**
     * Callers pass at least ALTITUDE_SAMPLE_COUNT values. For example, [120, 118, 125, 119, 121]
     * sorts to [118, 119, 120, 121, 125] and gives 120, while an even list such as [10, 12, 14,
     * 16] gives (12 + 14) / 2 = 13.
     */
    private static double medianAltitude(List<Double> samples) {
        List<Double> ordered = new ArrayList<>(samples);
        Collections.sort(ordered);
        int middle = ordered.size() / 2;
        if (ordered.size() % 2 == 0) {
            return (ordered.get(middle - 1) + ordered.get(middle)) / 2d;
        }
        return ordered.get(middle);
    }

    private void showAltitudeConfirm(double altitudeValue, boolean hasMslAltitude) {
        // Rounds to the nearest metre, so 120.5 becomes 121.
        int altitudeRounded = (int) Math.round(altitudeValue);
        LogUtil.d(TAG, "定位到的海拔是：" + altitudeRounded
                + ",convertedToMsl=" + hasMslAltitude);
        EditText input = new EditText(this);
        // The signed flag lets users enter altitudes below sea level.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        input.setSingleLine(true);
        input.setHint("海拔（米）");
        input.setText(String.valueOf(altitudeRounded));
        input.selectAll();

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("海拔校准")
                .setMessage("当前定位海拔 " + altitudeRounded + "m，可手动修改")
                .setView(input)
                .setNegativeButton("取消", (d, w) -> d.dismiss())
                .setPositiveButton("确定", null)
                .create();
        // 输入不合法时不关闭对话框
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> {
                    int value;
                    try {
                        value = Integer.parseInt(input.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        input.setError("请输入整数海拔，单位为米");
                        return;
                    }
                    // The range of a Java short.
                    if (value < -32768 || value > 32767) {
                        input.setError("海拔范围为-32768至32767米");
                        return;
                    }
                    // The connection is checked again at confirm time, because the dialog can stay
                    // open across a disconnect or an unpair.
                    if (systemUnbindingRequested || pairCancelled || bb50Connector == null
                            || deviceService == null
                            || !deviceService.isDeviceConnected(deviceMac)) {
                        ToastUtils.showToast("设备未连接，无法设置海拔");
                        return;
                    }
                    // Saved so that onWriteAltitude can display the value once the device confirms
                    // it.
                    altitude = value;
                    bb50Connector.setAltitude(value);
                    dialog.dismiss();
                }));
        dialog.show();
    }

    /**
     * The timeout path. It ends the fetch and closes the dialog without setting anything.
     */
    private void finishLocationFetch() {
        stopLocationUpdates();
        closeCustomLoadingDialog();

    }

    /**
     * Can be called when no helper exists yet. It always cancels the pending timeout.
     */
    private void stopLocationUpdates() {

        bikeHandler.removeCallbacks(locationTimeoutRunnable);
        isFetching = false;

        if (bikeLocationManagerHelper != null) {
            bikeLocationManagerHelper.stopLocation();
        }
    }

    // 用户在设置中更改Ftp后,将新的Ftp值更新到服务器中
    private void updateFtpToSportInfo(String ftpValue) {
        UserService userService = new UserServiceImpl(getApplicationContext());
        User user = userService.getCurrentUser();
        if (user == null) {
            return;
        }
        String token = user.getToken();
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", token));
        parameterList.add(new RequestParameter("ftp", ftpValue));
        userService.updateSportInfo(parameterList, new Handler(Looper.getMainLooper()));
    }

    @Override
    protected void onDestroy() {

        // Stops GPS and drops any conversion in progress so its posted result is ignored.
        if (isFetching || isConvertingAltitude) {
            stopLocationUpdates();
            isConvertingAltitude = false;
            closeCustomLoadingDialog();

        }
        resetUserInfoSyncState();
        unregisterBondStateReceiverIfNeeded();
        // Pending posts are removed so no callback touches views after destroy.
        bikeHandler.removeCallbacksAndMessages(null);
        // The listener is cleared only if it is still this screen's, so a listener set by another
        // screen stays in place.
        if (bb50Connector != null && bb50Connector.getCurrentListener() == listener) {
            bb50Connector.clearLastListener();
        }
        closeCustomLoadingDialog();
        super.onDestroy();
    }
}
