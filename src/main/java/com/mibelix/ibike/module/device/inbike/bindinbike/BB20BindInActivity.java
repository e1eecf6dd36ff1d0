/*
 * Runs the management screen for a BB20 bike computer. It connects through IGPSDKConnector, reads
 * the serial number, binds it to the user account, shows and writes the heart-rate alarm, and runs
 * firmware upgrades. SDK callbacks that touch views post their work to bikeHandler, and
 * IBindInBikeService replies come back as handler messages that networkCallBack dispatches. An
 * upgrade goes download, then enterDfu, then disconnect, then a BLE scan for the "_U" name, then
 * Nordic's DfuService, with all progress folded into one 0–100 dialog. The isDFUProgressing and
 * isRecoverDFUMode flags are shared by all these paths and decide whether back, disconnect and
 * completion act as a normal or a resumed upgrade.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.iGPSDKConnector.IGPSDKConnector;
import com.mibelix.ibike.module.device.iGPSDKConnector.IGPSDKListener;
import com.mibelix.ibike.module.device.inbike.service.DfuService;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.SystemUtils;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.melnevel.blelib.bean.Config;
import com.melnevel.blelib.bean.Sensor;
import com.qmuiteam.qmui.widget.QMUILoadingView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IGPSDKListener so the shared connector calls back here once onStart runs
 * setListener(this); callbacks this screen does not need are left empty.
 */
public class BB20BindInActivity extends BaseActivity implements IGPSDKListener {
    private static final String TAG = BB20BindInActivity.class.getSimpleName();

    /**
     * Static, so every instance of this activity shares it. initView clears it, and it is filled
     * from the checkFirmwareVersion or getCurrentFirmware reply. upgrade() refuses to start while
     * it is null.
     */
    private static String UPGRADE_URL;
    @BindView(R.id.btn_disconnect)
    Button disconnectButton;
    @BindView(R.id.img_device_connect_status)
    ImageView deviceConnectStatusImage;
    @BindView(R.id.tv_device_connect)
    TextView deviceConnectView;
    @BindView(R.id.id_isbinding_layout)
    LinearLayout bondFunctionLayout;
    @BindView(R.id.bind_in_bike_layout)
    RelativeLayout bindingLayout;
    @BindView(R.id.view_loading)
    QMUILoadingView loadingView;
    @BindView(R.id.bind_in_bike_tips)
    TextView bindTipView;

    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;

    @BindView(R.id.bind_in_bike_logo)
    ImageView logoImageView;

    @BindView(R.id.bind_update_layout)
    RelativeLayout updateLayout;
    @BindView(R.id.bind_version_update_red_icon)
    ImageView updateRedIcon;
    @BindView(R.id.bind_in_bike_update_tips)
    TextView updateTipsView;
    @BindView(R.id.setting_heart_alarm_value)
    TextView settingHeartAlarmValue;
    /**
     * Created lazily by bindBB20; the version and firmware request methods build their own local
     * instances instead.
     */
    private IBindInBikeService iBindInBikeService;
    private String deviceName;
    private String deviceMac;
    private int deviceRssi;
    /**
     * Serial number read from the device in onReadSerialNumber. It is null until then, so
     * hasDeviceBond and the bind request depend on that read having finished.
     */
    private String deviceSn;
    /**
     * Counts long presses on the logo toward the forced-upgrade prompt set up in initView.
     */
    private int forceDfu = 0;
    private User user;
    private UserService userService;
    private String currentVersion;

    private IGPSDKConnector sdkConnector;
    private boolean isHeartAlarm;
    /**
     * Alarm value as edited on this screen. 170 is shown only until onReadAlarmConfig replaces it,
     * which sets 0 when no heart alarm is enabled.
     */
    private int heartAlarmValue = 170;
    /**
     * Snapshot of the last alarm state read from or written to the device; toWriteHeartAlarm
     * compares against it to skip a write that changes nothing.
     */
    private int oldHeartAlarmValue = 170;
    private boolean oldIsHeartAlarm;
    /**
     * Set by connectDevice so the alarm config is read once after the serial number arrives;
     * onReadAlarmConfig clears it.
     */
    private boolean isNeedReadAlarmConfig = false;
    /**
     * Built during construction on the main thread, so runnables posted to it run on the UI
     * thread; it also receives IBindInBikeService replies.
     */
    BikeHandler bikeHandler = new BikeHandler(this);

    /**
     * updatePath plus updateFileName is where the firmware package is looked for and handed to
     * DfuService; continueDFU reuses a package left there.
     */
    final String updatePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE_UPDATE);
    final String updateFileName = "bb20_current.zip";


    private ProgressDialog updateProgressDialog;

    /**
     * The DFU-mode device found by the scan. Non-null means a match has already started the OTA,
     * so later scan hits are ignored and onScanFinished reports no failure.
     */
    private BluetoothDevice hasUpdateDevice;


    /**
     * True from enterDfu, or from a resumed upgrade, until DFU completes, aborts or fails. While
     * set, back is blocked, a disconnect starts the DFU scan, and updateViewsStatus keeps the
     * layouts when the device is gone.
     */
    private boolean isDFUProgressing = false;
    /**
     * Set when the screen opens for a device already in DFU mode; success, abort or failure then
     * closes the screen instead of reconnecting.
     */
    private boolean isRecoverDFUMode = false;
    /**
     * Address and name passed to DfuService: those from the intent when resuming, otherwise those
     * of the scanned DFU device.
     */
    private String upgradeMac;
    private String upgradeName;
    /**
     * Address prefix tryToConnect uses to accept only a DFU device whose address starts like the
     * bound one.
     */
    private String checkMac;
    /**
     * Path of the firmware package passed to DfuService as EXTRA_FILE_PATH.
     */
    private String mFilePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_in_bike_2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Name, MAC and RSSI come from the launching intent; its extras must exist and hold a
        // "name" string.
        deviceName = getIntent().getExtras().getString("name");
        deviceMac = getIntent().getExtras().getString("mac");
        deviceRssi = getIntent().getExtras().getInt("rssi");
        // A name containing "_U" means the device is already in upgrade mode: resume the upgrade
        if (deviceName.toUpperCase().contains("_U")) {
            upgradeMac = deviceMac;
            upgradeName = deviceName;
            isRecoverDFUMode = true;
            isDFUProgressing = true;
            // upgradeName keeps the suffixed name for DfuService while deviceName drops it, e.g.
            // "BB20_U" becomes "BB20", so the title, version check and later "_U" scan use the
            // plain name.
            deviceName = deviceName.replace("_U", "");
        }

        user = new UserServiceImpl(this).getCurrentUser();
        UPGRADE_URL = null;

        String centerName = "黑鸟码表" + "" + deviceName;
        topBar.setCenterText(centerName);

        // Repeated long presses on the logo offer a forced firmware upgrade
        logoImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Counts only while the device is bound and connected. Presses 1 to 3 raise
                // forceDfu from 0 to 3; the fourth resets it to 0 and, if a URL is known, asks
                // before calling upgrade() toward currentVersion.
                if (hasDeviceBond() && isDeviceConnected()) {
                    if (forceDfu < 3) {
                        forceDfu++;
                    } else {
                        forceDfu = 0;
                        if (UPGRADE_URL != null && !UPGRADE_URL.isEmpty()) {
                            new AlertDialog.Builder(BB20BindInActivity.this)
                                    .setTitle("确认需要强制升级？")
                                    .setMessage("将升级到 " + currentVersion)
                                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                    .setPositiveButton("确定", (dialog, which) -> upgrade())
                                    .show();
                        }

                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        loadingView.setColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the long-press counter each time the screen becomes visible.
        forceDfu = 0;
        LogUtil.e(TAG, "onStart");
        // The connector is a shared instance; setListener(this) points its callbacks at this
        // activity.
        sdkConnector = IGPSDKConnector.getInstance(getApplicationContext());
        sdkConnector.setListener(this);
        // A resumed upgrade skips the normal connect because the device is in DFU mode;
        // continueDFU goes straight to the package and DfuService.
        if (isRecoverDFUMode) {
            continueDFU();
        } else {
            sdkConnector.setDevice("BB20", deviceName, deviceMac);
            connectDevice();
        }
        // Registered here and unregistered in onDestroy; this listener drives the progress dialog
        // during DFU.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    private boolean isDeviceConnected() {
        // Asks the connector about this name and MAC pair; the connect and disconnect actions
        // check it first.
        return sdkConnector.isConnected(deviceName, deviceMac);
    }

    private boolean hasDeviceBond() {
        // Looks up saved devices by serial number and MAC, so before onReadSerialNumber sets
        // deviceSn the lookup runs with a null SN.
        return DeviceUtil.isDeviceBind(this, deviceSn, deviceMac);
    }

    private void showCustomDialog(String message) {
        showCustomLoadingDialog(message);
    }

    private void hideCustomDialog() {
        closeCustomLoadingDialog();
    }

    private void updateViewsStatus() {
        // Connected and bound shows the device functions; connected and unbound shows the bind
        // panel; disconnected hides both, except during DFU, when the current layout is kept.
        if (isDeviceConnected()) {
            if (hasDeviceBond()) {
                bindingLayout.setVisibility(View.GONE);
                bondFunctionLayout.setVisibility(View.VISIBLE);
            } else {
                bindingLayout.setVisibility(View.VISIBLE);
                bondFunctionLayout.setVisibility(View.GONE);
            }
        } else {
            if (!isDFUProgressing) {
                bindingLayout.setVisibility(View.GONE);
                bondFunctionLayout.setVisibility(View.GONE);
            }
        }
    }

    public void onClickBack(View v) {
        // Leaving during an upgrade is refused. back() would release the connector and finish, and
        // onDestroy would unregister the DFU listener.
        if(isDFUProgressing){
            showLongToast("正在升级中，不能退出");
            return;
        }
        back();
    }

    public void back() {

        // Tears down the shared connector via onSDKDestroy before finishing; onDestroy calls it
        // again.
        releaseConnectorAndDevice();
        finish();
    }

    public void disconnectDevice(View view) {
        disconnectDevice();
    }

    public void connectDevice(View view) {
        connectDevice();
    }

    public void onClickToBindDevice(View view) {
        // Binds with the SN read from the device; the server reply comes back through bikeHandler
        // to networkCallBack.
        bindBB20(deviceSn);
    }

    public void onClickToWheelSet(View view) {
        // The settings and record screens get the same name and MAC extras so they address the
        // same device.
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        Intent intent = new Intent(this, BB20WheelSizeSetActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onClickFindRecord(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        Intent intent = new Intent(this, BB20RecordActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onClickToUISetting(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        Intent intent = new Intent(this, BB20InterfaceSettingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onClickToSystemSetting(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        Intent intent = new Intent(this, BB20SystemSettingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void releaseConnectorAndDevice() {
        sdkConnector.onSDKDestroy();
    }

    @Override
    protected void onDestroy() {
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        unregisterDownloadReceiver();
        releaseConnectorAndDevice();
        super.onDestroy();
    }

    public void bindBB20(String sn) {
        // Without network only a toast is shown and no loading dialog opens.
        if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
            // networkCallBack closes this dialog when any reply arrives.
            showCustomDialog("正在绑定");
            if (iBindInBikeService == null) {
                iBindInBikeService = new IBindInBikeService(IBikeApp.getContext(), bikeHandler);
            }
            List<RequestParameter> requestParameters = new ArrayList<>();
            requestParameters.add(new RequestParameter("sn", sn));
            // sid is sent empty; the server's sid is read from the reply and stored in DeviceInfo.
            requestParameters.add(new RequestParameter("sid", ""));
            requestParameters.add(new RequestParameter("ton", iBindInBikeService.getToken()));
            requestParameters.add(new RequestParameter("type", "bb20"));

            iBindInBikeService.bindBbs(requestParameters);
        } else {
            showLongToast(getString(R.string.net_connect_error));
        }
    }

    public void disconnectDevice() {
        if (isDeviceConnected()) {
            sdkConnector.disConnect();
        }
    }

    public void connectDevice() {
        // Does nothing when already connected, so a repeated tap or the reconnect after DFU starts
        // no second connect. showDeviceConnected closes the progress dialog, and
        // isNeedReadAlarmConfig makes the SN callback also read the alarm config.
        if (!isDeviceConnected()) {
            showDeviceConnecting();
            ProgressUtil.showProgressDialog(this, "连接码表..");
            isNeedReadAlarmConfig = true;
            sdkConnector.connect(deviceName, deviceMac, deviceRssi);

        }
    }

    public void showDeviceConnecting() {
        loadingView.setVisibility(View.VISIBLE);
        deviceConnectStatusImage.setVisibility(View.INVISIBLE);
        bindTipView.setText(getString(R.string.device_three_status_connecting));
        deviceConnectView.setVisibility(View.INVISIBLE);
    }

    public void showDeviceDisConnect() {
        loadingView.setVisibility(View.INVISIBLE);
        deviceConnectStatusImage.setImageResource(R.drawable.icon_device_three_disconnect);
        deviceConnectStatusImage.setVisibility(View.VISIBLE);
        bindTipView.setText(getString(R.string.device_three_status_disconnect));
        deviceConnectView.setVisibility(View.VISIBLE);
        disconnectButton.setVisibility(View.GONE);
        // Runs last so the panels match the new connection state.
        updateViewsStatus();
    }

    public void showDeviceConnected() {
        ProgressUtil.closeProgressDialog();
        loadingView.setVisibility(View.INVISIBLE);
        deviceConnectStatusImage.setImageResource(R.drawable.icon_device_three_connect);
        deviceConnectStatusImage.setVisibility(View.VISIBLE);
        bindTipView.setText(getString(R.string.device_three_status_connected));
        deviceConnectView.setVisibility(View.INVISIBLE);
        // An unbound device needs its SN before binding, so a loading dialog waits for
        // onReadSerialNumber, which closes it.
        if (!hasDeviceBond()) {
            showCustomDialog("读取码表SN");
        }
        updateViewsStatus();
    }

    private void showOptionStatusByReadSetting() {
        // The device value is shown only when the alarm is enabled.
        if (isHeartAlarm) {
            settingHeartAlarmValue.setText(heartAlarmValue + "");
        } else {
            settingHeartAlarmValue.setText("未设置");
        }
    }

    public void showSettingHeartAlarmValueDialog(View o) {
        final EditText editText = new EditText(this);
        // Prefills only a positive value; after a read that found no alarm the value is 0 and the
        // box starts empty.
        if (heartAlarmValue > 0) {
            editText.setText(heartAlarmValue + "");
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("设置心率告警").setView(editText);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    int heartAlarmValue2 = Integer.parseInt(editText.getText().toString());
                    // Accepts 30 to 220 inclusive. Out-of-range or non-numeric input leaves
                    // heartAlarmValue unchanged and only shows a message.
                    if (heartAlarmValue2 <= 220 && heartAlarmValue2 >= 30) {
                        heartAlarmValue = heartAlarmValue2;
                    } else {
                        settingHeartAlarmValue.setText("");
                        showSnackBarLong(settingHeartAlarmValue, "心率告警只能设置为30-220之间");
                    }
                } catch (NumberFormatException e) {
                    showSnackBarLong(settingHeartAlarmValue, "心率告警只能是数字!");
                    settingHeartAlarmValue.setText("");
                }
                // Checks the stored value, so after rejected input the earlier in-range value is
                // passed on. E.g. device at 150, input 250: the value stays 150, matches the
                // snapshot, and toWriteHeartAlarm writes nothing.
                if (heartAlarmValue >= 30 && heartAlarmValue <= 220) {
                    isHeartAlarm = true;
                    toWriteHeartAlarm();
                }
            }
        }).show();
    }


    private void toWriteHeartAlarm() {
        // Runs 300 ms later on bikeHandler and is skipped when both the enabled flag and value
        // equal the snapshot. The result arrives in onWriteAlarmConfig, which closes the dialog.
        bikeHandler.postDelayed(() -> {
            if (oldIsHeartAlarm == isHeartAlarm && oldHeartAlarmValue == heartAlarmValue) {
                return;
            }
            showCustomDialog("正在设置");
            sdkConnector.writeHeartAlarmConfig(isHeartAlarm, 0, heartAlarmValue, 20);
        }, 300);


    }

    @Override
    public void onDeviceReady() {
        LogUtil.e(TAG, "------------onDeviceReady ");
    }

    @Override
    public void onDeviceConnected() {
        LogUtil.e(TAG, "------------onDeviceConnected");
        // Posting keeps view changes on the handler's UI thread whatever thread the connector
        // calls from.
        bikeHandler.post(this::showDeviceConnected);
    }

    @Override
    public void onDeviceDisconnected() {
        LogUtil.e(TAG, "------------onDeviceDisconnected");
        bikeHandler.post(this::showDeviceDisConnect);
        // After enterDfu, a disconnect while isDFUProgressing is set is taken as the switch to DFU
        // mode; the scan for the "_U" device starts 2 seconds later.
        if (isDFUProgressing) {
            bikeHandler.postDelayed(() -> scanForDFUDevice(), 2000);
        }
    }

    @Override
    public void onSetSensorResult(final boolean result) { }

    @Override
    public void onDeleteActivityFitFile(boolean success) { }

    @Override
    public void onReadSerialNumber(String sn) {
        LogUtil.e(TAG, "sn=" + sn);
        // Closes the SN dialog first; an empty SN stops here with no version check or alarm read.
        bikeHandler.post(() -> {
            hideCustomDialog();
            if (StringUtil.isEmpty(sn)) {
                showLongToast("获取SN失败");
                return;
            }
            deviceSn = sn;
            updateViewsStatus();
            // With the SN stored, the panels can show bound or unbound and the version check can
            // send the SN. The alarm config is read only on the first SN after connectDevice.
            checkBbsVersion();
            if (isNeedReadAlarmConfig) {
                sdkConnector.readAlarmConfig();
            }
        });

    }

    @Override
    public void onFirmwareVersion(final int mcuVersion, final int bleVersion) {
        LogUtil.e(TAG, "onFirmwareVersion mcuVersion:" + mcuVersion);
    }

    @Override
    public void onFirmwareUpdateStatus(byte status) { }

    @Override
    public void onFirmwareUpdateProgress(int progress) { }

    @Override
    public void onEnterDFUFail() {
        LogUtil.e(TAG, "onEnterDFUFail");
        // Undoes what upgrade() set up: closes the progress dialog, clears the DFU flag and
        // empties the upgrading tip.
        bikeHandler.post(() -> {
            showLongToast("进入升级模式失败，请保证码表有足够的电量后在尝试。");
            updateProgressDialog.cancel();
            isDFUProgressing = false;
            updateTipsView.setText("");

        });

    }


    @Override
    public void onWriteWheelSize(boolean success) { }

    @Override
    public void onReadWheelSize(int size) { }

    @Override
    public void onGetActivityList(ArrayList<DeviceThreeHistoryActivity> historyActivity) { }

    @Override
    public void onGetActivityListInformation(int count, int totalSize) { }

    @Override
    public void onReadActivitySingleComplete(long activityId, String fileData) { }

    @Override
    public void onReadActivitySingleProgress(long activityId, int progress) { }

    @Override
    public void onReadAlarmConfig(List<Config.alarm_msg> alarm_msgList) {
        LogUtil.e(TAG, "onReadAlarmConfig");
        // Clears the flag and resets the alarm to off and 0 first, so a config with no enabled HRM
        // entry reads as not set.
        isNeedReadAlarmConfig = false;
        isHeartAlarm = false;
        heartAlarmValue = 0;
        // Walks every alarm message and setting; an HRM entry with status 1 enables the alarm with
        // its max value, and when several match the last one wins.
        for (Config.alarm_msg alarm_msg : alarm_msgList) {
            for (Config.alarm_params_set_msg set_msg : alarm_msg.getSetMsgList()) {
                if (set_msg.hasAlarmType()) {
                    switch (set_msg.getAlarmType()) {
                        case ALARM_TYPE_HRM:
                            if (set_msg.getStatus() == 1) {
                                isHeartAlarm = true;
                                heartAlarmValue = set_msg.getValueMax();
                            }
                            break;
                    }
                }
            }
        }
        // The snapshot now matches the device, so toWriteHeartAlarm skips writes that change
        // nothing. The fields are set on the calling thread; only the label update is posted.
        oldIsHeartAlarm = isHeartAlarm;
        oldHeartAlarmValue = heartAlarmValue;
        bikeHandler.post(this::showOptionStatusByReadSetting);
    }

    @Override
    public void onWriteAlarmConfig(boolean b) {
        LogUtil.d(TAG, "onWriteAlarmConfig:" + b);
        // Success moves the snapshot to the written values, so the same value is not written
        // again; on failure the snapshot stays and a retry with the same value still writes.
        bikeHandler.post(() -> {
            closeCustomLoadingDialog();
            if (b) {
                oldIsHeartAlarm = isHeartAlarm;
                oldHeartAlarmValue = heartAlarmValue;
                LogUtil.d(TAG, "heartAlarmValue:" + heartAlarmValue);
                ToastUtils.showToast("心率告警已设置");
                showOptionStatusByReadSetting();
            } else {
                ToastUtils.showToast("心率告警设置失败");
            }
        });
    }

    @Override
    public void onReadPage(List<Config.page_msg> page_msgs) { }

    @Override
    public void onWritePage(boolean b) { }

    @Override
    public void onError(String error, int code) { }

    @Override
    public void onWriteAutomaticSetting(boolean b) { }

    @Override
    public void onReadAutomaticSetting(List<Config.auto_set_msg> auto_set_msgs) { }

    @Override
    public void onReadSensorList(List<Sensor.sensor_data_message> sensor_data_message_list) {    }

    @Override
    public void onError133() {    }

    @Override
    public void onDFUDeviceScanned(String name, String mac) { }

    /**
     * Receives IBindInBikeService replies. The weak reference lets a reply that arrives after the
     * activity is collected be dropped; runnables posted with post or postDelayed run directly and
     * bypass handleMessage.
     */
    private final static class BikeHandler extends Handler {
        private final WeakReference<BB20BindInActivity> mActivity;

        public BikeHandler(BB20BindInActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BB20BindInActivity activity = this.mActivity.get();
            if (activity == null) {
                return;
            }
            // Each message's obj is taken as the server's reply text.
            activity.networkCallBack(msg.obj);
        }
    }

    private void networkCallBack(Object obj) {
        // Any reply closes the loading dialog, and a null reply means a network error. Replies
        // carry status and func, and func picks the branch. A missing key throws JSONException,
        // which is only printed, so the rest of that branch is skipped.
        hideCustomDialog();
        try {
            String responseText = (String) obj;
            if (responseText == null) {
                showLongToast(getString(R.string.net_connect_error));
            } else {
                LogUtil.e(TAG, responseText);
                JSONObject returnJson = new JSONObject(responseText);
                String status = returnJson.getString("status");
                String fun = returnJson.getString("func");
                if ("ok".equals(status)) {
                    // Both spellings of the bind function are accepted. DeviceInfo stores the
                    // server's sid and last_fittime, after which hasDeviceBond finds the device
                    // and updateViewsStatus shows the function panel.
                    if ("bindBBS".equals(fun) || "bind_bbs".equals(fun)) {
                        long lastfittime = returnJson.getLong("last_fittime");
                        long sid = returnJson.getLong("sid");
                        DeviceInfo deviceInfo = new DeviceInfo(sid, deviceSn, deviceMac, deviceName, "BB20", lastfittime);
                        DeviceUtil.saveDevice(this, deviceInfo);
                        showSnackBarLong(bindingLayout, "绑定成功");
                        updateViewsStatus();
                    } else if ("checkFirmwareVersion".equals(fun)) {
                        // Replies for other types are ignored. ret 1 locks the update row with the
                        // tip a finished DFU also shows; ret 2 makes it clickable with the red
                        // dot. Other values only store the URL and version.
                        if ("bb20".equals(returnJson.getString("type"))) {
                            int ret = returnJson.getInt("ret");
                            UPGRADE_URL = returnJson.getString("url");
                            currentVersion = returnJson.getString("currentVersion");
                            if (ret == 1) {
                                updateLayout.setClickable(false);
                                updateTipsView.setText(getString(R.string.inbike_upgrade_tip));
                                updateRedIcon.setVisibility(View.GONE);
                            } else if (ret == 2) {
                                updateLayout.setClickable(true);
                                updateTipsView.setText(getString(R.string.inbike_upgrade_tip_is));
                                updateRedIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if ("setFirmwareVersion".equals(fun)) {
                        // Reply to setFirmSoftVersion; ret 0 is only logged.
                        int ret = returnJson.getInt("ret");
                        if (ret == 0) {
                            LogUtil.i(TAG, "设置firmVersion成功!");
                        }
                    } else if ("getCurrentFirmware".equals(fun)) {
                        // Reply to the request continueDFU sends when no package is cached; the
                        // download starts at once from the returned URL.
                        if (returnJson.getString("type").equals("bb20")) {
                            UPGRADE_URL = returnJson.getString("url");
                            currentVersion = returnJson.getString("currentVersion");
                            toDownloadFirmware();
                        }
                    }

                } else {
                    // A failed status is reported only for bind requests; other failures are
                    // silent.
                    if ("bindBBS".equals(fun) || "bind_bbs".equals(fun)) {
                        ToastUtils.showToast("绑定失败");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void checkBbsVersion() {
        // Asks for this SN's firmware state; networkCallBack handles the checkFirmwareVersion
        // reply. Type and version go only when the plain name is exactly "BB20", and version only
        // when a saved one exists.
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("sn", deviceSn));
        if ("BB20".equals(deviceName)) {
            requestParameters.add(new RequestParameter("type", "bb20"));
            String bbversion = ShareUtils.getBB20Version(BB20BindInActivity.this);
            if (!bbversion.isEmpty()){
                requestParameters.add(new RequestParameter("version", String.valueOf(bbversion)));
            }
        }
        requestParameters.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        iBindInBikeService.getFirmwareVersion(requestParameters);
    }

    private void setFirmSoftVersion() {
        // Needs the SN; without it nothing is sent.
        if (deviceSn == null) {
            return;
        }
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("sn", deviceSn));
        requestParameters.add(new RequestParameter("version", currentVersion));
        requestParameters.add(new RequestParameter("ton", iBindInBikeService.getToken()));

        iBindInBikeService.setFirmwareVersion(requestParameters);
    }


    private void getCurrentFirmware() {
        // Requests the latest bb20 package URL with no SN; used when a resumed upgrade finds no
        // cached package.
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("type", "bb20"));
        requestParameters.add(new RequestParameter("ton", iBindInBikeService.getToken()));

        iBindInBikeService.getCurrentFirmware(requestParameters);
    }

    public void showUpdateProgressDialog() {
        // Built once and reused for each attempt. The user cannot cancel it, and its bar runs 0 to
        // 100 across download, scan and DFU.
        if (updateProgressDialog == null) {
            updateProgressDialog = new ProgressDialog(BB20BindInActivity.this);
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

    public void continueDFU() {
        showUpdateProgressDialog();
        // Reuses a package from an earlier download; downloadFinish then starts DFU directly
        // because isRecoverDFUMode is set.
        if (new File(updatePath + updateFileName).exists()) {
            mFilePath = updatePath + updateFileName;
            downloadFinish();
        } else {
            getCurrentFirmware();
        }
    }

    public void upgrade(View view) {
        upgrade();
    }

    public void upgrade() {
        // UPGRADE_URL comes from the version check; without it the upgrade cannot start.
        if (UPGRADE_URL == null) {
            showLongToast(getString(R.string.net_connect_error));
        } else {
            updateTipsView.setText("正在升级...");
            updateRedIcon.setVisibility(View.GONE);

            updateLayout.setClickable(false);
            showUpdateProgressDialog();

            File updateFile = new File(updatePath + updateFileName);
            // Removes any cached package before downloading again; the log only notes a successful
            // delete.
            if (updateFile.exists()) {
                if (updateFile.delete()) {
                    LogUtil.i(TAG, "删除成功");
                }
            }
            toDownloadFirmware();
        }
    }


    private void toDownloadFirmware() {
        // updateProgressDialog must already exist; upgrade and continueDFU both create it first.
        updateProgressDialog.setMessage("正在下载固件升级包");
        String path = Constants.getBlackBirdInnerFileDir(updatePath);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(UPGRADE_URL));
        // Saved under the app's external files directory at the path from getBlackBirdInnerFileDir
        // with the fixed name; mFilePath records updatePath plus that name for DfuService.
        request.setAllowedOverRoaming(true).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setTitle("固件升级").setDescription("正在下载固件升级包")
                .setDestinationInExternalFilesDir(this, path, updateFileName);

        mFilePath = updatePath + updateFileName;
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        final long id = downloadManager.enqueue(request);
        // Progress comes from a ContentObserver on the downloads provider and completion from the
        // ACTION_DOWNLOAD_COMPLETE broadcast; unregisterDownloadReceiver removes both.
        downloadObserver = new DownloadObserver(null, id);
        getContentResolver().registerContentObserver(Uri.parse("content://downloads"), true,
                downloadObserver);

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                long completedDownloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The broadcast fires for any download, so status is looked up only for this id;
                // other ids get -1 and are ignored, as are statuses other than success and
                // failure.
                int status = completedDownloadId == id ? SystemUtils.downloadStatus(BB20BindInActivity.this, id) : -1;
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    downloadFinish();
                } else if (status == DownloadManager.STATUS_FAILED) {
                    // Failure undoes what upgrade() set up, shows the retry text with the row
                    // clickable again, and a resumed upgrade closes the screen.
                    unregisterDownloadReceiver();
                    updateProgressDialog.cancel();
                    updateTipsView.setText("请重试");
                    updateLayout.setClickable(true);
                    isDFUProgressing = false;
                    showLongToast(getString(R.string.net_connect_error));
                    if (isRecoverDFUMode) back();
                }
            }
        };
        // On Android 14 and later a runtime-registered receiver must state whether it is exported,
        // so the flag form is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter,Context.RECEIVER_EXPORTED);
        }else {
            registerReceiver(receiver, filter);
        }



    }


    private BroadcastReceiver receiver;
    private ContentObserver downloadObserver;

    /**
     * Queries this download again on each provider change. With a null handler onChange may run
     * off the UI thread, so the dialog is updated through runOnUiThread.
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
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);

            while (cursor.moveToNext()) {
                int currentBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Total size is unknown or zero before the server reports it; skipping avoids
                // dividing by zero.
                if (totalBytes <= 0) {
                    continue;
                }
                // The download fills only the first tenth of the bar: 512000 of 1024000 bytes
                // gives progress 50, shown as 5.
                int progress = (currentBytes * 100 / totalBytes);
                runOnUiThread(() -> {
                    LogUtil.i(TAG, "all=" + totalBytes + ",current=" + currentBytes + ",progress=" + progress);
                    updateProgressDialog.setProgress(progress / 10);
                });

            }
            cursor.close();
        }

    }


    private void unregisterDownloadReceiver() {
        // Each part is null-checked and cleared, so a second call, e.g. downloadFinish and then
        // onDestroy, does nothing.
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void downloadFinish() {
        unregisterDownloadReceiver();

        // Marks the end of the download stage at 10 on the bar.
        updateProgressDialog.setProgress(10);
        // A resumed upgrade already knows the DFU device, so the package goes straight to
        // DfuService.
        if (isRecoverDFUMode) {
            startOTA(upgradeMac, upgradeName);
        } else {
            // Skipped when a failure left the retry text, and the flag check stops a second
            // enterDfu while one runs. The connector's disconnect callback then starts the scan.
            if (!"请重试".equals(updateTipsView.getText().toString())) {
                if (isDFUProgressing == false) {
                    isDFUProgressing = true;
                    updateProgressDialog.setMessage("进入升级模式");
                    sdkConnector.enterDfu();
                }
            }
        }
    }

    private void scanForDFUDevice() {
        updateProgressDialog.setMessage("搜索升级设备...");
        updateProgressDialog.setProgress(15);
        // The scan stops after 15 seconds; onScanFinished then ends the attempt unless a DFU
        // device was found.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(15000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        // The DFU-mode device is matched by the plain name plus "_U", e.g. "BB20_U".
        String dfuName = deviceName + "_U";

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtil.e(TAG, "onScanStarted---" + success);
                // A scan that cannot start ends the upgrade attempt.
                if (!success) {
                    bikeHandler.post(() -> {
                        showLongToast("搜索设备失败，请检查蓝牙及相关权限。");
                        if (updateProgressDialog.isShowing()) {
                            updateProgressDialog.cancel();
                        }
                        isDFUProgressing = false;
                        updateTipsView.setText("");
                    });

                }
            }

            @Override
            public void onScanning(BleDevice result) {
                LogUtil.e(TAG, result.getName() + "---" + result.getMac());
                if (dfuName.equals(result.getName())) {
                    LogUtil.e(TAG, "upgradeByDFU");
                    // Matches go to the UI thread, where tryToConnect also checks the address and
                    // accepts only the first one.
                    bikeHandler.post(() -> tryToConnect(result.getDevice()));
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtil.e(TAG, "onScanFinished");
                // hasUpdateDevice still null means no matching device was accepted, so the attempt
                // ends.
                if (isDFUProgressing && hasUpdateDevice == null) {
                    bikeHandler.post(() -> {
                        showLongToast("进入升级模式失败，请保证码表有足够的电量后在尝试。");
                        if (updateProgressDialog.isShowing()) {
                            updateProgressDialog.cancel();
                        }
                        isDFUProgressing = false;
                        updateTipsView.setText("");
                    });

                }
            }
        });
    }

    private void tryToConnect(BluetoothDevice device) {
        // Takes the first 10 characters of the bound MAC, or the first 4 if it has 10 or fewer;
        // "AA:BB:CC:DD:EE:FF" gives "AA:BB:CC:D".
        checkMac = deviceMac.substring(0, deviceMac.length() > 10 ? 10 : 4);
        // Needs a device not yet matched, with a name, an address starting with checkMac and the
        // exact "_U" name; the first match stops the scan and starts DFU.
        if (device != null && hasUpdateDevice == null && device.getName() != null && device.getAddress().startsWith(checkMac)
        && (device.getName().equals(deviceName + "_U"))) {
            hasUpdateDevice = device;
            BleManager.getInstance().cancelScan();
            updateProgressDialog.setMessage("已搜索到升级设备");
            updateProgressDialog.setProgress(20);
            // The scanned device's own address is used, which need only share the checkMac prefix
            // with the bound MAC.
            upgradeMac = device.getAddress();
            upgradeName = device.getName();
            startOTA(upgradeMac, upgradeName);
        }
    }


    void startOTA(String mac, String name) {
        // Starts DfuService with the zip at mFilePath, lets the library pick the file type, keeps
        // the bond and runs without foreground mode; results return through mDfuProgressListener.
        final Intent service = new Intent(BB20BindInActivity.this, DfuService.class);
        service.putExtra(DfuService.EXTRA_DEVICE_ADDRESS, mac);
        service.putExtra(DfuService.EXTRA_DEVICE_NAME, name);
        service.putExtra(DfuService.EXTRA_FILE_MIME_TYPE, DfuService.MIME_TYPE_ZIP);
        service.putExtra(DfuService.EXTRA_FILE_TYPE, DfuService.TYPE_AUTO);
        service.putExtra(DfuService.EXTRA_FILE_PATH, mFilePath);
        service.putExtra(DfuService.EXTRA_KEEP_BOND, true);
        service.putExtra(DfuService.EXTRA_FOREGROUND_SERVICE, false);
        startService(service);
        LogUtil.e(TAG, "DFU start......");

    }


    /**
     * Each Nordic DFU callback changes the progress dialog on the UI thread.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            runOnUiThread(() -> updateProgressDialog.setMessage("正在连接升级设备"));
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            runOnUiThread(() -> updateProgressDialog.setMessage("开始升级"));
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            runOnUiThread(() -> updateProgressDialog.setMessage("开始引导模式"));
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent,
                                      float speed, float avgSpeed, int currentPart, int partsTotal) {
            LogUtil.i(TAG, "正在更新。。。。。" + percent);
            runOnUiThread(() -> {
                updateProgressDialog.setMessage("正在升级...");
                // DFU fills 20 to 100 of the bar: percent 50 gives 50 × 0.8 + 20 = 60, and 100
                // gives 100.
                updateProgressDialog.setProgress((int) (percent * 0.8) + 20);
            });

        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            runOnUiThread(() -> updateProgressDialog.setMessage("正在验证"));
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            runOnUiThread(() -> updateProgressDialog.setMessage("断开连接"));

        }


        @Override
        public void onDfuCompleted(String deviceAddress) {
            // Runs 200 ms later on bikeHandler. It clears notification 283, locks the update row
            // with the up-to-date tip and saves currentVersion, which checkBbsVersion later sends
            // to the server.
            bikeHandler.postDelayed(() -> {
                updateProgressDialog.setMessage("升级完成");
                updateProgressDialog.setProgress(100);
                ToastUtils.showToast("升级完成！");
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(283);
                updateProgressDialog.cancel();
                updateLayout.setVisibility(View.VISIBLE);
                updateLayout.setClickable(false);
                updateRedIcon.setVisibility(View.GONE);

                updateTipsView.setText(getString(R.string.inbike_upgrade_tip));
                ShareUtils.saveBB20Version(BB20BindInActivity.this.getApplicationContext(), currentVersion);
                isDFUProgressing = false;

                // A resumed upgrade closes the screen; a normal one reports the new version and
                // reconnects, which reads the SN and alarm config again.
                if (isRecoverDFUMode) {
                    back();
                } else {
                    setFirmSoftVersion();
                    connectDevice();
                }
            }, 200);

        }

        @Override
        public void onDfuAborted(String deviceAddress) {

            // After 200 ms it closes the dialog and clears the DFU flag; unlike onError it leaves
            // the update row and tip as they are.
            bikeHandler.postDelayed(() -> {
                updateProgressDialog.cancel();
                ToastUtils.showToast("升级被取消！");
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(283);
                isDFUProgressing = false;
                if (isRecoverDFUMode) back();
            }, 200);

        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            // The toast appears at once; the rest waits 200 ms on bikeHandler. The retry text
            // makes the row clickable again and lets downloadFinish skip; a resumed upgrade closes
            // the screen.
            BB20BindInActivity.this.showLongToast("升级失败");
            LogUtil.e("error", error + "");
            LogUtil.e("errorType", errorType + "");
            LogUtil.e("message", message + "");

            bikeHandler.postDelayed(() -> {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(283);
                updateTipsView.setText("请重试");
                updateLayout.setClickable(true);
                updateProgressDialog.dismiss();
                isDFUProgressing = false;

                if (isRecoverDFUMode) back();
            }, 200);
        }
    };


}
