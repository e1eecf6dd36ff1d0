package com.mibelix.ibike.module.device.inbike.bbx;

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
import android.text.InputType;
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
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXConnector;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.listener.BaseBleServiceListener;
import com.mibelix.ibike.module.device.inbike.service.DfuService;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DeviceThreeUtil;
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
import com.qmuiteam.qmui.widget.QMUILoadingView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initView reads the launch extras before onStart, which then chooses between resuming an update
 * and a normal connection.
 */
public class BBXBindInActivity extends BaseActivity {

    @BindView(R.id.set_segment_progress)
    TextView progressView;

    private static final String TAG = BBXBindInActivity.class.getSimpleName();

    /**
     * Serial number read from the device in onReadSerialNumber, and null until then; it is sent
     * with bind, version-check and segment requests.
     */
    private String deviceSn;
    private String deviceMac;
    private String deviceName;
    /**
     * Type string from the launching intent. Its prefix (BB18S, BB18C_1 or anything else) picks
     * the title, logo, record type and segment visibility. Its lower-cased form is sent to the
     * server and compared with the type in server replies.
     */
    private String deviceType;
    private int deviceRssi;

    //<editor-fold desc="designer code">
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_in_bike_bbx;
    }

    @BindView(R.id.bind_in_bike_layout)
    RelativeLayout bindingLayout;

    @BindView(R.id.id_isbinding_layout)
    LinearLayout bondFunctionLayout;

    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;

    @BindView(R.id.setting_heart_alarm_value)
    TextView settingHeartAlarmValue;

    @BindView(R.id.view_loading)
    QMUILoadingView loadingView;

    @BindView(R.id.tv_device_connect)
    TextView deviceConnectView;

    @BindView(R.id.img_device_connect_status)
    ImageView deviceConnectStatusImage;

    @BindView(R.id.btn_disconnect)
    Button disconnectButton;

    @BindView(R.id.bind_in_bike_tips)
    TextView bindTipView;

    @BindView(R.id.bind_in_bike_logo)
    ImageView logoImageView;

    @BindView(R.id.setting_bb10s_bike_segment)
    RelativeLayout segmentLayout;

    @BindView(R.id.bind_in_bike_update_tips)
    TextView updateTipsView;

    @BindView(R.id.bind_version_update_red_icon)
    ImageView updateRedIcon;

    @BindView(R.id.bind_update_layout)
    RelativeLayout updateLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The extras are read without null checks, so the launching intent must carry a bundle
        // with at least type, name and mac.
        deviceType = this.getIntent().getExtras().getString("type");
        deviceName = this.getIntent().getExtras().getString("name");
        deviceMac = this.getIntent().getExtras().getString("mac");
        deviceRssi = this.getIntent().getExtras().getInt("rssi");

        // A name of this shape marks a device that is already in update mode, so recovery starts
        // here. The update target becomes this MAC and name, and isDFUProgressing is set at once,
        // so onStart resumes the update instead of connecting and the back button is refused. The
        // "_U" test is case-insensitive, so a name like bb18_u1 also qualifies.
        if(deviceName.toUpperCase().contains("_U") || deviceName.equals("DfuTarg") || deviceName.equals("BB18S_1_DFU") || deviceName.equals("BB18C_1_DFU")) {
            upgradeMac = deviceMac;
            upgradeName = deviceName;
            isRecoverDFUMode = true;
            isDFUProgressing = true;
        }
        UserService userService = new UserServiceImpl(this);
        user = userService.getCurrentUser();
        // UPGRADE_URL is static, so it is cleared here. A URL left by an earlier instance cannot
        // be used before this device's version-check or current-firmware reply sets a new one.
        UPGRADE_URL = null;

        String centerString = "";
        // Only the BB18S and BB18C_1 prefixes get their own logo; any other type keeps the
        // layout's default image and a generic BB18 title.
        if(deviceType.startsWith("BB18S")){
            logoImageView.setImageResource(R.drawable.bb18s);
            centerString = "黑鸟码表 BB18S";
        } else if(deviceType.startsWith("BB18C_1")) {
            logoImageView.setImageResource(R.drawable.bb18c);
            centerString = "黑鸟码表 BB18C";
        } else {
            centerString = "黑鸟码表 BB18";
        }

        topBar.setCenterText(centerString);

        loadingView.setColor(getResources().getColor(R.color.white));

        // Hidden forced update, active only while the device is bound and connected. Presses one
        // to three raise forceDfu to 3; the fourth resets it to 0 and, if the version check stored
        // a URL, offers to flash the server's version over the device's version even when no
        // update was flagged. onStart also resets the counter.
        logoImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(!hasDeviceBond() || !isDeviceConnected()) {
                    return false;
                }

                if(forceDfu < 3) {
                    forceDfu++;
                } else {
                    forceDfu = 0;
                    if(UPGRADE_URL != null && !UPGRADE_URL.isEmpty()) {
                        new AlertDialog.Builder(BBXBindInActivity.this)
                                .setTitle("确认需要强制升级？")
                                .setMessage("当前版本为 " + firmwareVersion + ", 将升级到 " + currentVersion)
                                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                .setPositiveButton("确定", (dialog, which) -> upgrade())
                                .show();
                    }
                }

                // Returns false whether or not the dialog appeared, so the long press is never
                // reported as consumed.
                return false;
            }
        });
    }
    //</editor-fold>

    @Override
    protected void onStart() {
        super.onStart();
        forceDfu = 0;
        LogUtil.e(TAG, "onStart");
        // The connector comes from getInstance, so the listener is set again on each start to
        // route its callbacks to this screen.
        bbxConnector = BBXConnector.getInstance(getApplication());
        bbxConnector.setListener(listener);

        // In recovery mode the normal connection is skipped; continueDFU flashes either a cached
        // package or a fresh download.
        if(isRecoverDFUMode) {
            continueDFU();
        } else {
            connectDevice();
        }
        // Registered on every start and removed only in onDestroy; the listener drives the shared
        // progress dialog and ends the update flow.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    /**
     * heartAlarmValue is the value shown or about to be written, and oldHeartAlarmValue is the
     * last value the device confirmed. Both stay 0 until the first read, and the alarm dialog uses
     * that to refuse editing.
     */
    private int heartAlarmValue = 0;
    private int oldHeartAlarmValue = 0;
    private User user;
    private BBXConnector bbxConnector;
    private boolean isDFUProgressing = false; // 标记是否正在升级
    private boolean isRecoverDFUMode = false;  // 标记是否为恢复升级模式
    private String upgradeMac;
    private String upgradeName;
    /**
     * Long-press counter for the hidden forced update.
     */
    private int forceDfu = 0;
    /**
     * Created during activity construction on the main thread, so it uses the main looper.
     * Runnables posted from connector callbacks run on the UI thread, and messages from
     * IBindInBikeService reach networkCallBack.
     */
    BikeHandler bikeHandler = new BikeHandler(this);
    private UserService userService;
    private IBindInBikeService iBindInBikeService;

    /**
     * Version reported by the device; empty until onReadFirmwareVersion runs.
     */
    private String firmwareVersion = "";
    /**
     * Set in showDeviceConnected only for a bound device and cleared by the next firmware reply,
     * so the restore check runs at most once per connection.
     */
    private boolean checkReStoreOnVersion = false;
    private BluetoothDevice hasUpdateDevice;
    private String checkMac;

    /**
     * Replies form a read chain. The connection starts the SN read, the SN reply schedules the
     * firmware read 250 ms later, and the firmware reply schedules the heart-alarm read 250 ms
     * later, so each request is sent only after the previous answer. Every view change is posted
     * to bikeHandler.
     */
    private final BaseBleServiceListener listener = new BaseBleServiceListener() {
        @Override
        public void onDeviceConnected() {
            LogUtil.d(TAG, "------------onDeviceConnected");
            bikeHandler.post(BBXBindInActivity.this::showDeviceConnected);
        }

        @Override
        public void onDeviceDisconnected() {
            LogUtil.d(TAG, "------------onDeviceDisconnected");
            bikeHandler.post(BBXBindInActivity.this::showDeviceDisConnect);
        }

        @Override
        public void onReadSerialNumber(String sn) {
            LogUtil.d(TAG, "------------onReadSerialNumber " + sn);
            // deviceSn is written before the post, so updateViewsStatus and later requests see the
            // new serial.
            deviceSn = sn;
            bikeHandler.post(BBXBindInActivity.this::updateViewsStatus);
            bikeHandler.postDelayed(BBXBindInActivity.this::readFirmWareVersion, 250);
        }

        @Override
        public void onFirmwareVersion(String version) {
            LogUtil.d(TAG, "------------onFirmwareVersion " + version);
            bikeHandler.post(() -> onReadFirmwareVersion(version));
            bikeHandler.postDelayed(() -> bbxConnector.readHeartWarnValue(), 250);
        }

        @Override
        public void onReadHeartWarnValue(int value) {
            // Both values come from the device, so toWriteHeartAlarm skips writing until the user
            // picks a different number.
            oldHeartAlarmValue = value;
            heartAlarmValue = value;
            bikeHandler.post(() -> {
                closeCustomLoadingDialog();
                settingHeartAlarmValue.setText(heartAlarmValue + "");
            });
        }

        @Override
        public void onWriteHeartWarnValue(boolean success) {
            bikeHandler.post(() -> {
                closeCustomLoadingDialog();
                // On success the written value becomes the confirmed one. On failure the pending
                // value rolls back, so the next dialog starts from the device's value.
                if(success) {
                    oldHeartAlarmValue = heartAlarmValue;
                    settingHeartAlarmValue.setText(heartAlarmValue + "");
                } else {
                    heartAlarmValue = oldHeartAlarmValue;
                    showSnackBarShort(settingHeartAlarmValue, "设置失败了");
                }
            });
        }

        @Override
        public void onRestoreFactory(boolean success) {
            bikeHandler.post(() -> {
                if(success) {
                    ToastUtils.showToast("设置成功");
                }
            });
        }

        @Override
        public void onFormatData(boolean success) {
            bikeHandler.post(() -> {
                if(success) {
                    ToastUtils.showToast("设置成功");
                }
            });
        }

        @Override
        public void onError(String s, int i) {

        }
    };

    /**
     * The package path is updatePath plus this name. continueDFU reuses a file already there, and
     * upgrade deletes it before downloading.
     */
    final String updateFileName = "bb18_current.zip";
    final String updatePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE_UPDATE);

    /**
     * Shared by every instance of this screen. It is set from the version-check or
     * current-firmware reply and must be non-null for upgrade to proceed.
     */
    private static String UPGRADE_URL;
    /**
     * Zip path handed to the DFU service; set before the download is queued or when a cached
     * package is found.
     */
    private String mFilePath;

    public void onClickBack(View view){
        // The page cannot be left while an update runs. A recovery-mode screen is refused from the
        // start, because initView sets this flag.
        if(isDFUProgressing) {
            showLongToast("正在升级中，不能退出");
            return;
        }

        back();
    }

    public void onClickToSegment(View view){

        Bundle bundle = new Bundle();
        bundle.putString("sn", deviceSn);
        bundle.putString("deviceType", deviceType);
        Intent intent = new Intent(this, BBXSegmentListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Disconnects first if connected. onDestroy calls releaseConnectorAndDevice again, which
     * disconnects only if the connector still reports this MAC as connected.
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

    public void onClickToBindDevice(View view) {
        // Only the empty string is rejected here; otherwise the serial is whatever
        // onReadSerialNumber stored.
        if("".equals(deviceSn)) {
            ToastUtils.showToast("sn尚未获取成功,请重试");
            return;
        }
        bindDevice(deviceSn, deviceType);
    }

    public void toCleanDeviceData(View view) {
        // Formatting runs only after confirmation. Its outcome returns through onFormatData, which
        // shows a toast only on success.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("确认需要清除码表数据吗？")
                .setMessage("清除数据后，所有记录都将删除，且不可恢复，请确认！")
                .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                .setPositiveButton("确定", ((dialogInterface, i1) -> bbxConnector.formatDeviceData()));

        dialog.show();
    }

    public void toResetFactory(View view) {
        // The reset runs only after confirmation. Its outcome returns through onRestoreFactory,
        // which shows a toast only on success.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("确认需要恢复码表出厂吗？")
                .setMessage("恢复出厂后，所有的设置均回到出厂状态，码表数据将被清除，且不可恢复，请确认！")
                .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                .setPositiveButton("确定", ((dialogInterface, i1) -> bbxConnector.restoreFactory()));

        dialog.show();
    }

    public void onClickToWheelSet(View view) {

        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        bundle.putString("type", deviceType);
        Intent intent = new Intent(this, BBXWheelSizeSetActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onClickToRecord(View view) {

        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        // The record screen gets a short family name instead of the raw type: BB18S prefix gives
        // BB18S, BB18C_1 prefix gives BB18C, anything else gives BB18. For example, BB18C_1_X
        // gives BB18C.
        if(deviceType.startsWith("BB18S")){
            bundle.putString("type", "BB18S");
        } else if(deviceType.startsWith("BB18C_1")) {
            bundle.putString("type", "BB18C");
        } else {
            bundle.putString("type", "BB18");
        }

        bundle.putString("sn", deviceSn);
        Intent intent = new Intent(this, BBXRecordListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onClickToUISetting(View view) {

        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        Intent intent = new Intent(this, BBXInterfaceSettingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onClickToSystemSetting(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        Intent intent = new Intent(this, BBXSystemSettingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void releaseConnectorAndDevice() {
        disconnectDevice();
    }

    @Override
    protected void onDestroy() {
        // Removes the DFU listener and any download receiver and observer before disconnecting;
        // unregisterDownloadReceiver does nothing when neither is registered.
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        unregisterDownloadReceiver();
        releaseConnectorAndDevice();
        super.onDestroy();
    }

    /**
     * 绑定码表
     * @param sn 绑定码表的sn
     */
    public void bindDevice(String sn, String type) {
        // Without a network only a toast is shown. Otherwise the reply arrives as a message on
        // bikeHandler and is handled in networkCallBack under func bindBBS or bind_bbs, which also
        // closes this loading dialog.
        if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
            showCustomLoadingDialog("正在绑定");

            // Created once and reused for later binds; the version requests below create their own
            // instances.
            if (iBindInBikeService == null)
                iBindInBikeService = new IBindInBikeService(IBikeApp.getContext(), bikeHandler);

            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("sn", sn));
            // sid is sent empty; the sid in the reply is stored in DeviceInfo.
            params.add(new RequestParameter("sid", ""));
            params.add(new RequestParameter("ton", iBindInBikeService.getToken()));
            // Type is sent lower-cased; replies are matched to this device by comparing
            // lower-cased types.
            params.add(new RequestParameter("type", type.toLowerCase()));

            iBindInBikeService.bindBbs(params);
        } else {
            showLongToast(getString(R.string.net_connect_error));
        }
    }

    /**
     * Binding is looked up locally through DeviceUtil by serial and MAC, and becomes true after
     * networkCallBack saves the DeviceInfo.
     */
    private boolean hasDeviceBond() {
        return DeviceUtil.isDeviceBind(this, deviceSn, deviceMac);
    }

    /**
     * Three states. Connected and bound shows the function panel. Connected and unbound shows the
     * bind panel. Disconnected hides both, except while an update runs, when the panels are left
     * as they are so a disconnect during flashing does not change them.
     */
    private void updateViewsStatus() {
        if (isDeviceConnected()) {
            if (hasDeviceBond()) {
                bindingLayout.setVisibility(View.GONE);
                bondFunctionLayout.setVisibility(View.VISIBLE);
            } else {
                bindingLayout.setVisibility(View.VISIBLE);
                bondFunctionLayout.setVisibility(View.GONE);
            }
        } else if (!isDFUProgressing) {
            bindingLayout.setVisibility(View.GONE);
            bondFunctionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Connected means the connector reports this screen's MAC as connected, not merely any device.
     */
    private boolean isDeviceConnected() {
        return bbxConnector.isConnected(deviceMac);
    }

    public void disconnectDevice() {
        if(isDeviceConnected()) {
            bbxConnector.disconnect();
        }
    }

    /**
     * Does nothing when already connected. The progress dialog stays up until showDeviceConnected
     * closes it.
     */
    public void connectDevice() {
        LogUtil.e(TAG, "connectDevice,deviceMac:" + deviceMac + ",isDeviceConnected:" + isDeviceConnected());
        if(!isDeviceConnected()) {
            showDeviceConnecting();
            ProgressUtil.showProgressDialog(this, "连接码表..");
            bbxConnector.connect(deviceMac);
        }
    }

    public void showDeviceConnecting() {
        loadingView.setVisibility(View.VISIBLE);
        deviceConnectStatusImage.setVisibility(View.INVISIBLE);
        bindTipView.setText(getString(R.string.device_three_status_connecting));
        deviceConnectView.setVisibility(View.INVISIBLE);
    }

    /**
     * Ends in updateViewsStatus, which hides both panels unless an update is running.
     */
    public void showDeviceDisConnect() {
        loadingView.setVisibility(View.INVISIBLE);
        deviceConnectStatusImage.setImageResource(R.drawable.icon_device_three_disconnect);
        deviceConnectStatusImage.setVisibility(View.VISIBLE);
        bindTipView.setText(getString(R.string.device_three_status_disconnect));
        deviceConnectView.setVisibility(View.VISIBLE);
        disconnectButton.setVisibility(View.GONE);

        updateViewsStatus();
    }

    public void showDeviceConnected() {
        ProgressUtil.closeProgressDialog();
        loadingView.setVisibility(View.INVISIBLE);
        deviceConnectStatusImage.setImageResource(R.drawable.icon_device_three_connect);
        deviceConnectStatusImage.setVisibility(View.VISIBLE);
        bindTipView.setText(getString(R.string.device_three_status_connected));
        deviceConnectView.setVisibility(View.INVISIBLE);

        // The SN read started here opens the callback chain that ends with the heart-alarm read.
        // This loading dialog is closed by onReadFirmwareVersion or onReadHeartWarnValue.
        showCustomLoadingDialog("读取码表SN");
        bbxConnector.getSN();
        // An unbound device stops here. No restore check is armed, and the segment row keeps its
        // visibility until the firmware reply sets it.
        if(!hasDeviceBond()) {
            return;
        }
        // The version stored for the restore check is the one the device reports.
        checkReStoreOnVersion = true;
        // This test uses currentVersion from the server; onReadFirmwareVersion repeats it with the
        // device's version when that reply arrives.
        boolean isSpecialBB18 = DeviceThreeUtil.compareVersion(currentVersion, "1.6.2") && deviceType.startsWith("BB18");

        boolean isBB18S = deviceType.startsWith("BB18S");
        boolean isBB18C = deviceType.startsWith("BB18C_1");

        // showSegment is true only for a BB18C_1 type whose version test is false, and the row is
        // then hidden; every other case shows it. For example, a BB18S type gives showSegment
        // false, so the row is visible.
        boolean showSegment = !isSpecialBB18 && !isBB18S && isBB18C;
        LogUtil.e(TAG, "isSpecialBB18:" + isSpecialBB18 + ",isBB18S:" + isBB18S + ",isBB18C" + isBB18C );
        segmentLayout.setVisibility(showSegment ? View.GONE : View.VISIBLE);

        updateViewsStatus();
    }


    /**
     * Offers a factory reset when a BB18-family device was last stored with a version for which
     * compareVersion against 1.5.5 returns false. Nothing is offered the first time a serial is
     * seen, because no last version is stored yet. The new version is saved in every case, so the
     * next check compares against what the device reports now.
     */
    private void checkReStore(String newVersion) {
        String lastVersion = ShareUtils.getLastVersionFromSn(this, deviceSn);
        LogUtil.e(TAG, "lastVersion:" + lastVersion);
        if(deviceType.startsWith("BB18") && !StringUtil.isEmpty(lastVersion)
                && !DeviceThreeUtil.compareVersion(lastVersion, "1.5.5")) {
            showRestoreDialog();
        }

        ShareUtils.saveLastVersionBySn(this, deviceSn, newVersion);
    }

    public void showSettingHeartAlarmValueDialog(View view) {
        showSettingHeartAlarmValueDialog();
    }

    /**
     * heartAlarmValue stays 0 until the device's value arrives, so editing is refused until then.
     */
    public void showSettingHeartAlarmValueDialog() {
        if(heartAlarmValue <= 0) {
            showShortToast("正在读取当前心率告警设置，请稍候");
            return;
        }

        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(heartAlarmValue + "");

        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("设置心率告警").setView(editText);
        inputDialog.setNegativeButton(
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }
        );

        inputDialog.setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // Empty input or non-digits throw NumberFormatException, and input
                            // outside 30–220 keeps the previous value. For example, with 150
                            // current and 250 entered: a warning shows, heartAlarmValue stays 150,
                            // the range check below passes, and toWriteHeartAlarm returns because
                            // 150 equals the confirmed value, so nothing is written.
                            int value = Integer.parseInt(editText.getText().toString());
                            if(value <= 220 && value >= 30) {
                                heartAlarmValue = value;
                            } else {
                                showSnackBarLong(settingHeartAlarmValue, "心率告警只能设置为30-220之间");
                            }

                        } catch (NumberFormatException e) {
                            showSnackBarLong(settingHeartAlarmValue, "心率告警只能是数字!");
                        }


                        // This second check tests the value that would actually be written, which
                        // after rejected input is the earlier one.
                        if (heartAlarmValue < 30 || heartAlarmValue > 220) {
                            return;
                        }

                        toWriteHeartAlarm();
                    }
                }).show();
    }

    /**
     * Skipped when unchanged. Otherwise the loading dialog stays up until onWriteHeartWarnValue
     * confirms or rolls back.
     */
    private void toWriteHeartAlarm() {
        if(oldHeartAlarmValue == heartAlarmValue) {
            return;
        }

        showCustomLoadingDialog("正在设置");
        bbxConnector.writeHeartWarnValue(heartAlarmValue);
    }

    private void readFirmWareVersion() {
        bbxConnector.getFirmwareVersion();
    }

    /**
     * Runs on the UI thread from the firmware reply. In order it sets segment visibility from the
     * device's version, closes the SN loading dialog, runs the once-per-connection restore check,
     * then starts the server version check whose reply drives the update row.
     */
    private void onReadFirmwareVersion(String version) {
        firmwareVersion = version;
        LogUtil.e(TAG, "DEVICETYPE:"+deviceType);

        boolean isSpecialBB18 = DeviceThreeUtil.compareVersion(firmwareVersion, "1.6.2") && deviceType.startsWith("BB18");

        boolean isBB18S = deviceType.startsWith("BB18S");
        boolean isBB18C = deviceType.startsWith("BB18C_1");

        // Same rule as in showDeviceConnected, now applied with firmwareVersion.
        boolean showSegment = !isSpecialBB18 && !isBB18S && isBB18C;
        LogUtil.e(TAG, "isSpecialBB18:" + isSpecialBB18 + ",isBB18S:" + isBB18S + ",isBB18C:" + isBB18C );
        segmentLayout.setVisibility(showSegment ? View.GONE : View.VISIBLE);

        closeCustomLoadingDialog();

        if(checkReStoreOnVersion) {
            checkReStoreOnVersion = false;
            checkReStore(version);
        }
        checkBbsVersion(version);
    }


    private void showRestoreDialog() {
        AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(this)
                        .setTitle("确认需要恢复码表出厂吗？")
                        .setMessage("为了保证码表功能的正常使用,建议您恢复出厂设置,恢复出厂后，所有的设置均回到出厂状态，码表数据将被清除，且不可恢复，请确认！")
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .setPositiveButton("确定", (dialog, which) -> bbxConnector.restoreFactory());
        alertDialog.show();
    }

    /**
     * A fresh service per request. The reply returns through bikeHandler to networkCallBack, which
     * picks its branch by the reply's func field.
     */
    private void checkBbsVersion(String version) {
        IBindInBikeService service = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("sn", deviceSn));
        parameters.add(new RequestParameter("type", deviceType.toLowerCase()));
        parameters.add(new RequestParameter("version", version));
        parameters.add(new RequestParameter("ton", service.getToken()));
        service.getFirmwareVersion(parameters);
    }

    /**
     * Reports currentVersion, the server version just flashed, not the version read from the
     * device; called only after a completed non-recovery update.
     */
    private void setFirmSoftVersion() {
        IBindInBikeService service = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("sn", deviceSn));
        parameters.add(new RequestParameter("type", deviceType.toLowerCase()));
        parameters.add(new RequestParameter("version", currentVersion));
        parameters.add(new RequestParameter("ton", service.getToken()));
        service.setFirmwareVersion(parameters);
    }

    /**
     * Asks only by type, without serial or version, since no serial is read in recovery mode. The
     * reply stores the URL and starts the download.
     */
    private void getCurrentFirmware() {
        IBindInBikeService service = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> parameters = new ArrayList<>();

        parameters.add(new RequestParameter("type", deviceType.toLowerCase()));
        parameters.add(new RequestParameter("ton", service.getToken()));
        service.getCurrentFirmware(parameters);
    }

    /**
     * Latest firmware version from the server. It is shown after an update and sent by
     * setFirmSoftVersion.
     */
    private String currentVersion;


    private ProgressDialog updateProgressDialog;

    /**
     * Created once and reused across attempts. Its 0–100 bar covers every stage: download 0–10, 10
     * when the package is ready, 15 and 20 for finding the target, and 20–100 while flashing.
     */
    public void showUpdateProgressDialog() {
        if(updateProgressDialog == null) {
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

    private BroadcastReceiver receiver;
    private ContentObserver downloadObserver;

    /**
     * Used only in recovery mode. A package left at the fixed path is flashed directly; otherwise
     * the current firmware is fetched from the server and downloaded first.
     */
    public void continueDFU() {
        showUpdateProgressDialog();
        //判断缓存目录是否有已下载的固件，否则继续下载
        File file = new File(updatePath + updateFileName);
        if(file.exists()) {
            mFilePath = updatePath + updateFileName;
            downloadFinish();
        } else {
            getCurrentFirmware();
        }
    }
    public void upgrade(View view) {
        upgrade();
    }

    /**
     * Needs a URL from a server reply; without one only a network-error toast shows.
     * isDFUProgressing is set later, in downloadFinish, so the page can still be left during the
     * download.
     */
    public void upgrade() {
        if(UPGRADE_URL == null) {
            showLongToast(getString(R.string.net_connect_error));
            return;
        }
        updateTipsView.setText("正在升级...");
        updateRedIcon.setVisibility(View.GONE);
        updateLayout.setClickable(false);

        showUpdateProgressDialog();

        GibikeUtils.ensureFolder(updatePath);

        //判断是否有旧的升级包
        File updateFile = new File(updatePath + updateFileName);
        // An earlier package at the same path is deleted before downloading; only a successful
        // delete is logged.
        if(updateFile.exists()) {
            boolean delete = updateFile.delete();
            if(delete) {
                LogUtil.i(TAG, "删除成功");
            }
        }

        toDownloadFirmware();
    }


    /**
     * Queues the download with the system DownloadManager and tracks it two ways. The observer
     * scales byte progress into the dialog's first tenth. A receiver for the completion broadcast,
     * matched by download id, either moves on to downloadFinish or resets the page to a retry
     * state. unregisterDownloadReceiver removes both.
     */
    private void toDownloadFirmware() {
        updateProgressDialog.setMessage("正在下载固件升级包");
        String filePath = Constants.getBlackBirdInnerFileDir(updatePath);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(UPGRADE_URL));
        request.setAllowedOverRoaming(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setTitle("固件升级")
                .setDescription("正在下载固件升级包")
                .setDestinationInExternalFilesDir(this, filePath, updateFileName);

        // mFilePath is set now, although the file exists only once the download completes.
        mFilePath = updatePath + updateFileName;

        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        long id = dm.enqueue(request);

        // With a null handler, onChange is called on a binder thread, so the observer moves its
        // dialog update onto the UI thread.
        downloadObserver = new DownloadObserver(null, id);
        getContentResolver().registerContentObserver(Uri.parse("content://downloads"), true, downloadObserver);

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts for other downloads carry other ids and are ignored. A matching id
                // with any status other than successful counts as a failure.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if(downloadId == id && SystemUtils.downloadStatus(BBXBindInActivity.this, id) == DownloadManager.STATUS_SUCCESSFUL) {
                    downloadFinish();
                } else if(downloadId == id) {
                    unregisterDownloadReceiver();
                    updateTipsView.setText("请重试");
                    updateLayout.setClickable(true);
                    updateProgressDialog.dismiss();
                    isDFUProgressing = false;
                    showLongToast(getString(R.string.net_connect_error));
                    // A recovery-mode screen leaves instead of offering a retry.
                    if(isRecoverDFUMode) {
                        back();
                    }
                }
            }
        };
        // Android 13 and later take an explicit export flag; exported lets the completion
        // broadcast from the system download provider reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Each part is nulled after removal, so repeated calls from downloadFinish, the failure path
     * and onDestroy do nothing the second time.
     */
    private void unregisterDownloadReceiver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
        if(receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Stops download tracking and marks 10%. Recovery mode flashes the device found at launch.
     * Otherwise the update starts only if the retry text is not showing and no update is running,
     * and the flag is set before the DFU service starts, so a second call cannot start it twice.
     */
    private void downloadFinish() {
        unregisterDownloadReceiver();
        updateProgressDialog.setProgress(10);

        if(isRecoverDFUMode) {
            startOTA(upgradeMac, upgradeName);

        } else {
            if(!"请重试".equals(updateTipsView.getText().toString()) && !isDFUProgressing) {
                isDFUProgressing = true;
                startOTA(deviceMac, deviceName);
            }
        }


    }

    /**
     * Hands the zip at mFilePath to the DFU service for the given address; progress and result
     * come back through mDfuProgressListener. The library waits 300 ms before preparing each data
     * object, the service does not run in the foreground, and the bond is kept.
     */
    void startOTA(String mac, String name) {
        DfuServiceInitiator starter = new DfuServiceInitiator(mac)
                .setDeviceName(name);
        starter.setPrepareDataObjectDelay(300L);
        starter.setZip(mFilePath);
        starter.setForeground(false);
        starter.setKeepBond(true);
        starter.start(this, DfuService.class);
    }


    private void scanForDFUDevice() {
        updateProgressDialog.setMessage("搜索升级设备...");
        updateProgressDialog.setProgress(15);

        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(15000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtil.e(TAG, "success---" + success);
                if(!success) {
                    bikeHandler.post(() -> {
                        showLongToast("搜索设备失败，请检查蓝牙及相关权限。");
                        if(updateProgressDialog.isShowing()) {
                            updateProgressDialog.cancel();
                        }
                        isDFUProgressing = false;
                        updateTipsView.setText("");
                    });
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                LogUtil.e(TAG, bleDevice.getName() + "---" + bleDevice.getMac());
                if("DfuTarg".equals(bleDevice.getName())) {
                    LogUtil.e(TAG, "upgradeByDFU");
                    tryToConnect(bleDevice.getDevice());
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtil.e(TAG, "onScanFinished");
                //判断是否已连接成功
                if(isDFUProgressing && hasUpdateDevice == null) {
                    bikeHandler.post(() -> {
                        showLongToast("进入升级模式失败，请保证码表有足够的电量后在尝试。");
                        if(updateProgressDialog.isShowing()) {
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
        checkMac = deviceMac.substring(0, deviceMac.length() > 10 ? 10 : 4);

        if(device != null
                && hasUpdateDevice == null
                && device.getName() != null
                && device.getAddress().startsWith(checkMac)
                && device.getName().equals("DfuTarg")) {

            hasUpdateDevice = device;
            BleManager.getInstance().cancelScan();
            updateProgressDialog.setMessage("已搜索到升级设备");
            updateProgressDialog.setProgress(20);

            startOTA(device.getAddress(), device.getName());

            LogUtil.e(TAG,"DFU start......");
        }
    }

    /**
     * Stage callbacks only change the dialog message. Completion, abort and error end the update,
     * clear isDFUProgressing and, in recovery mode, close the page.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(String address) {
            runOnUiThread(() -> updateProgressDialog.setMessage("正在连接升级设备"));
        }

        @Override
        public void onDfuProcessStarting(String address) {
            runOnUiThread(() -> updateProgressDialog.setMessage("开始升级"));
        }


        @Override
        public void onEnablingDfuMode(String address) {
            runOnUiThread(() -> updateProgressDialog.setMessage("开始引导模式"));
        }

        @Override
        public void onFirmwareValidating(String address) {
            runOnUiThread(() -> updateProgressDialog.setMessage("正在验证"));
        }

        @Override
        public void onDeviceDisconnecting(String address) {
            runOnUiThread(() -> updateProgressDialog.setMessage("断开连接"));
        }

        // After a 2 s delay the dialog reaches 100, the DFU notification is cancelled and the
        // update row shows currentVersion. A normal update then reports the new version to the
        // server and reconnects, which restarts the read chain.
        @Override
        public void onDfuCompleted(String address) {
            //延迟2秒关闭
            bikeHandler.postDelayed(() -> {
                ToastUtils.showToast("升级完成！");
                updateProgressDialog.setMessage("升级完成");
                updateProgressDialog.setProgress(100);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(283);
                updateProgressDialog.dismiss();
                //升级完成
                updateLayout.setVisibility(View.VISIBLE);
                updateLayout.setClickable(false);
                updateRedIcon.setVisibility(View.GONE);
                updateTipsView.setText(getString(R.string.inbike_upgrade_tip) + " " + currentVersion);
                isDFUProgressing = false;
                if(!isRecoverDFUMode) {
                    setFirmSoftVersion();
                    connectDevice();
                } else {
                    back();
                }
            }, 2000);

        }

        @Override
        public void onDfuAborted(String address) {
            // Abort leaves the update row's text and clickability as they were, unlike onError,
            // which switches the row to the retry text.
            bikeHandler.postDelayed(() -> {
                ToastUtils.showToast("升级被取消！");
                updateProgressDialog.cancel();
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(283);
                isDFUProgressing = false;
                if(isRecoverDFUMode) {
                    back();
                }
            }, 200);

        }

        @Override
        public void onProgressChanged(String address, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            LogUtil.i(TAG, "正在更新。。。。。" + percent);
            updateProgressDialog.setMessage("正在升级...");
            // Flashing fills 20–100. For example, 50% gives (int)(50 × 0.8) + 20 = 60, and 100%
            // gives 100.
            updateProgressDialog.setProgress((int)(percent * .8) + 20); // 下载完成10，连接完成20，升级转换 * 0.8
        }

        @Override
        public void onError(String address, int error, int errorType, String message) {
            // The toast shows at once, and the reset is posted 200 ms later. The retry text also
            // blocks downloadFinish until upgrade replaces it.
            showLongToast("升级失败");
            LogUtil.e("error", error + "");
            LogUtil.e("errorType", errorType + "");
            LogUtil.e("message", message + "");
            bikeHandler.postDelayed(() -> {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(283);
                updateTipsView.setText("请重试");
                updateLayout.setClickable(true);
                updateProgressDialog.dismiss();
                isDFUProgressing = false;
                if(isRecoverDFUMode) {
                    back();
                }
            }, 200);

        }
    };

    /**
     * Fires on any change under the downloads URI, so each call re-queries the one download id it
     * was given.
     */
    private class DownloadObserver extends ContentObserver {

        private long downId;

        public DownloadObserver(Handler handler, long id) {
            super(handler);
            downId = id;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
            DownloadManager dm = (DownloadManager) BBXBindInActivity.this.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = dm.query(query);
            while (cursor.moveToNext()) {
                int curByte = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int allByte = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Total size is not positive until a length is known; skipping the row also avoids
                // dividing by zero.
                if (allByte <= 0) {
                    continue;
                }
                // For example, 3,000 of 12,000 bytes gives 25, shown as 2 on the dialog's 0–100
                // bar, since the download owns only the first tenth.
                final int progress = curByte * 100 / allByte;
                runOnUiThread(() -> {
                    LogUtil.i(TAG, "all=" + allByte + "," + "current=" + curByte + "," + "progress=" + progress);
                    updateProgressDialog.setProgress(progress / 10);
                });

            }
            cursor.close();
        }
    }
    /**
     * Holds the activity weakly, so queued replies do not keep a destroyed screen alive; a reply
     * that arrives after the activity is collected is dropped.
     */
    private static final class BikeHandler extends Handler {

        private final WeakReference<BBXBindInActivity> mActivity;

        //创建弱引用。
        public BikeHandler(BBXBindInActivity bikeActivity) {
            mActivity = new WeakReference<>(bikeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BBXBindInActivity someActivity = mActivity.get();
            if (someActivity == null)
                return;
            // Only messages without a callback reach handleMessage; runnables posted by the
            // listener run directly and never come here. msg.obj is the reply text, or null when
            // the request failed.
            someActivity.networkCallBack(msg.obj);
        }
    }

    /**
     * Closes any loading dialog first, which also ends the bind wait. Replies are JSON with status
     * and func. A missing required key throws JSONException, which is only printed, so the rest of
     * that branch is skipped.
     */
    private void networkCallBack(Object object) {
        closeCustomLoadingDialog();
        String result = (String) object;
        if (result == null) {
            showLongToast(getString(R.string.net_connect_error));
            return;
        }
        LogUtil.e(TAG, result);

        try {
            JSONObject json = new JSONObject(result);
            String status = json.getString("status");
            String func_name = json.getString("func");
            if ("ok".equals(status)) {
                if ("bindBBS".equals(func_name) || "bind_bbs".equals(func_name)) {
                    // The reply's sid and last_fittime are stored with the device's serial, MAC,
                    // name and type. hasDeviceBond then returns true, and updateViewsStatus swaps
                    // in the function panel.
                    long lastFitTime = json.getLong("last_fittime");
                    long redisId = json.getLong("sid");

                    DeviceInfo deviceInfo = new DeviceInfo(redisId, deviceSn, deviceMac, deviceName, deviceType, lastFitTime);
                    DeviceUtil.saveDevice(BBXBindInActivity.this, deviceInfo);

                    showSnackBarLong(bindingLayout, "绑定成功");
                    updateViewsStatus();

                } else if ("checkFirmwareVersion".equals(func_name)) {
                    String type = json.getString("type");
                    // Replies for a different type are ignored, compared case-insensitively. URL
                    // and currentVersion are stored for any ret, so the forced update can use them
                    // even when ret is 1; ret values other than 1 and 2 leave the row unchanged.
                    if(deviceType.toLowerCase().equals(type.toLowerCase())) {
                        int tag = json.getInt("ret");
                        UPGRADE_URL = json.getString("url");
                        currentVersion = json.getString("currentVersion");
                        if (tag == 1) { // 当前已是最新版本
                            updateLayout.setClickable(false);
                            updateTipsView.setText(getString(R.string.inbike_upgrade_tip) + " " + firmwareVersion);
                            updateRedIcon.setVisibility(View.GONE);
                        } else if (tag == 2) { // 检测到有新固件可以更新
                            updateLayout.setClickable(true);
                            updateTipsView.setText(getString(R.string.inbike_upgrade_tip_is));
                            updateRedIcon.setVisibility(View.VISIBLE);
                        }
                    }

                } else if("setFirmwareVersion".equals(func_name)) {
                    int tag = json.getInt("ret");
                    if(tag == 0) {
                        LogUtil.i(TAG, "设置firmVersion成功!");
                    }

                } else if("getCurrentFirmware".equals(func_name)) {
                    String type = json.getString("type");
                    if(deviceType.toLowerCase().equals(type.toLowerCase())) {
                        // This reply follows getCurrentFirmware, which only continueDFU calls, so
                        // it leads straight into the download.
                        UPGRADE_URL = json.getString("url");
                        currentVersion = json.getString("currentVersion");
                        toDownloadFirmware();
                    }

                }

            } else {
                // Of the failed replies only a bind gets a message; failed version requests pass
                // without notice.
                if ("bindBBS".equals(func_name) || "bind_bbs".equals(func_name)) {
                    ToastUtils.showToast("绑定失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
