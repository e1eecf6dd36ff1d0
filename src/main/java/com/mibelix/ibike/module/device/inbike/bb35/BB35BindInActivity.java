/*
 * Manages one BB35 bike computer over Bluetooth LE: it connects through a shared BB35Connector,
 * reads the serial number, binds the device to the user's account, and lets the user edit
 * heart-rate alarm, FTP and altitude and update the firmware. Device callbacks arrive on the
 * BB35BleListener and are posted to bikeHandler, which also carries every server reply into
 * networkCallBack, where each reply is dispatched on its "func" field. A firmware update runs as a
 * chain: a server version check, a DownloadManager download tracked by an observer and a
 * completion receiver, then a Nordic DFU run whose listener drives one progress dialog. The flags
 * isDFUProgressing and isRecoverDFUMode, the static UPGRADE_URL and mFilePath are shared along
 * that chain. The listener must be set in onStart before any connect call, and the download
 * observers must be unregistered before the activity is destroyed.
 */
package com.mibelix.ibike.module.device.inbike.bb35;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.deviceConnector.bb35Connecotr.BB35Connector;
import com.mibelix.ibike.module.device.inbike.bb35.pageSet.BB35InterfaceSettingActivity;
import com.mibelix.ibike.module.device.inbike.bb35.route.BB35RouteBookListActivity;
import com.mibelix.ibike.module.device.inbike.bbx.BBXSegmentListActivity;
import com.mibelix.ibike.module.device.inbike.bbx.BBXSystemSettingActivity;
import com.mibelix.ibike.module.device.inbike.bbx.BBXWheelSizeSetActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
import com.mibelix.ibike.module.device.inbike.service.DfuService;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.ride.helper.BikeGaodeLocationManagerHelper;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.SystemUtils;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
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

public class BB35BindInActivity extends BaseActivity {
    private final static String   TAG                      = BB35BindInActivity.class.getSimpleName();
    @BindView(R.id.bike_top_bar)
    BikeTopBar                    topBar;

    @BindView(R.id.tv_device_connect)
    TextView                      deviceConnectView;

    @BindView(R.id.img_device_connect_status)
    ImageView                     deviceConnectStatusImage;
    @BindView(R.id.btn_disconnect)
    Button                        disconnectButton;
    @BindView(R.id.bind_in_bike_layout)
    RelativeLayout                bindingLayout;
    @BindView(R.id.id_isbinding_layout)
    LinearLayout                  bondFunctionLayout;
    @BindView(R.id.bind_in_bike_logo)
    ImageView                     logoImageView;
    @BindView(R.id.bind_version_update_red_icon)
    ImageView                     updateRedIcon;
    /**
     * heartAlarmValue is the value being edited and oldHeartAlarmValue is the last value the
     * device confirmed. A write happens only when the two differ, and a failed write copies the
     * old value back. A value of 0 means nothing has been read yet, and the edit dialog refuses to
     * open in that state.
     */
    private int                   heartAlarmValue          = 0;
    private int                   oldHeartAlarmValue       = 0;
    @BindView(R.id.setting_bb10s_bike_segment)
    RelativeLayout                segmentLayout;
    @BindView(R.id.bind_in_bike_tips)
    TextView                      bindTipView;
    @BindView(R.id.bind_in_bike_update_tips)
    TextView                      updateTipsView;
    @BindView(R.id.bind_update_layout)
    RelativeLayout                updateLayout;
    @BindView(R.id.setting_heart_alarm_value)
    TextView                      settingHeartAlarmValue;
    @BindView(R.id.setting_altitude_value)
    TextView                      altitudeView;
    /**
     * Holds the FTP about to be written to the device; onWriteFtp resets it to 0 after every
     * successful write.
     */
    private int                   currentFtp;
    @BindView(R.id.setting_ftp_value)
    TextView                      settingFtpValue;
    private IBindInBikeService    iBindInBikeService;
    private String                deviceSn;
    private String                deviceType;
    private String                deviceMac;
    private String                deviceName;
    @BindView(R.id.setting_bike_notification)
    RelativeLayout                notificationLayout;
    private User                  user;
    @BindView(R.id.setting_bike_route_book)
    RelativeLayout                routeLayout;
    @BindView(R.id.set_segment_progress)
    TextView                      progressView;
    @BindView(R.id.view_loading)
    QMUILoadingView               loadingView;
    private UserService           userService;
    /**
     * Stays empty until the device reports its version; the forced-upgrade dialog shows it as the
     * current version.
     */
    private String                firmwareVersion          = "";
    /**
     * While true, the back action is refused, the layouts are not hidden on disconnect, and
     * downloadFinish will not start a second DFU run.
     */
    private boolean               isDFUProgressing         = false;
    private ProgressDialog        updateProgressDialog;
    private String                upgradeMac;

    /**
     * Counts long presses on the logo; the press that finds it at 3 resets it and opens the
     * forced-upgrade dialog.
     */
    private int                   forceDfu                 = 0;

    private BroadcastReceiver     receiver;
    private ContentObserver       downloadObserver;
    private String                upgradeName;

    /**
     * Set when the device is found already in its bootloader. In that mode onStart resumes the
     * update instead of connecting, and every terminal DFU event closes the screen.
     */
    private boolean               isRecoverDFUMode         = false;
    /**
     * The latest version reported by the server; after a successful update it is sent back through
     * setFirmSoftVersion.
     */
    private String                currentVersion;
    /**
     * Altitude in whole metres taken from the last location fix; it is shown after a successful
     * device write and then reset to 0.
     */
    private int                   altitude;

    @BindView(R.id.system_alt_layout)
    RelativeLayout                altitudeLayout;

    private BikeGaodeLocationManagerHelper.BikeLocationListenerInterface bikeLocationListenerInterface;

    private BikeGaodeLocationManagerHelper bikeLocationManagerHelper = null;
    /**
     * FTP sync flags. clientToDevice false means the next successful FTP write is treated as
     * pushing the app's stored value to the device: it shows a toast only and then flips the flag
     * to true. While clientToDevice is true, a successful write with deviceToClient false is also
     * uploaded to the user's sport info.
     */
    private boolean               clientToDevice           = false;
    private boolean               deviceToClient           = false;
    /**
     * True while waiting for a location fix; the 10-second timeout acts only if it is still true.
     */
    private boolean               isFetching               = false;
    /**
     * Request code for the system settings screen; a RESULT_OK reply to it closes this screen.
     */
    private final int RESET_FACTORY_CODE = 0x10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_in_bike_bb35;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The launching Intent must carry "type", "name" and "mac"; a missing name makes the
        // toUpperCase call below throw.
        deviceType = getIntent().getExtras().getString("type");
        deviceName = getIntent().getExtras().getString("name");
        deviceMac = getIntent().getExtras().getString("mac");
        // A name containing DFU_BB35 or BB35_DFU, in any letter case, marks a device in bootloader
        // mode. Its address and name are kept as the upgrade target, and both DFU flags are set so
        // that onStart resumes the update.
        if (deviceName.toUpperCase().contains("DFU_BB35") || deviceName.toUpperCase().contains("BB35_DFU")) { //进行DFU操作
            upgradeMac = deviceMac;
            upgradeName = deviceName;
            isRecoverDFUMode = true;
            isDFUProgressing = true;
        }
        UserService userService = new UserServiceImpl(this);
        user = userService.getCurrentUser();
        // UPGRADE_URL is static and shared by every instance. It is cleared here so a URL left by
        // an earlier instance is not reused, and upgrade() refuses to run until a server reply
        // sets it again.
        UPGRADE_URL = null;
        topBar.setCenterText("黑鸟码表 BB35");
        loadingView.setColor(getResources().getColor(R.color.white));
        // Hidden forced upgrade, active only while the device is bound and connected. Presses one
        // to three raise forceDfu from 0 to 3; the fourth press finds 3, resets the counter and
        // opens the confirm dialog, but only if a download URL is already known.
        logoImageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (hasDeviceBond() && isDeviceConnected()) {
                    if (forceDfu < 3) {
                        forceDfu += 1;
                    } else {
                        forceDfu = 0;
                        if (UPGRADE_URL != null && !UPGRADE_URL.isEmpty()) {
                            new AlertDialog.Builder(BB35BindInActivity.this).setTitle("确认需要强制升级？")
                                    .setMessage("当前版本为 " + firmwareVersion + ", 将升级到 " + currentVersion)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            upgrade();
                                        }
                                    }).show();
                        }
                    }
                }
                return false;
            }
        });
    }
    BikeHandler bikeHandler = new BikeHandler(this);
    private BB35Connector bb35Connector;

    @Override
    protected void onStart() {
        super.onStart();
        // The counter restarts on every start, so the four presses must fall within one visible
        // session.
        forceDfu = 0;
        LogUtil.e(TAG,"onStart");
        // getInstance returns the connector from the application context. The listener is set
        // before connecting so that callbacks from this connection reach this screen.
        bb35Connector = BB35Connector.getInstance(getApplication());
        bb35Connector.setListener(listener);

        if (isRecoverDFUMode) {
            continueDFU();
        } else {
            connectDevice();
        }
        // Registered on each start so progress from the DFU service reaches the upgrade dialog; it
        // is unregistered in onDestroy.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener); //用于升级监听

    }

    /**
     * Used by the retry button. A live connection only refreshes the status views; otherwise it
     * connects without the progress dialog that connectDevice() shows.
     */
    public void checkConnectStatus() {
        LogUtil.e(TAG,"checkConnectStatus");
        if (isDeviceConnected()) {
            LogUtil.e(TAG, "bb35Connector 已连接");
            showDeviceConnected();
        } else {
            bb35Connector.connect(deviceMac);
        }
    }

    /**
     * The answer depends on deviceSn, which stays null until the device reports its serial number.
     */
    private boolean hasDeviceBond() {
        return DeviceUtil.isDeviceBind(this, deviceSn, deviceMac);
    }

    /**
     * Three states: connected and bound shows the feature list, connected and unbound shows the
     * bind prompt, and disconnected hides both. During DFU the disconnected case leaves the
     * layouts as they are, because the device drops off while it reboots.
     */
    private void updateViewsStatus() {
        LogUtil.e(TAG,"updateViewsStatus,isDeviceConnected:"+isDeviceConnected());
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

    /**
     * Leaving is refused while an update runs; back() would otherwise disconnect and finish
     * mid-update.
     */
    public void onClickBack(View v) {
        if (isDFUProgressing) {
            showLongToast("正在升级中，不能退出");
            return;
        }
        back();
    }

    /**
     * The next screens receive deviceSn as it stands, which is null if the serial number has not
     * been read.
     */
    public void onClickToSegment(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("sn", deviceSn);
        bundle.putString("deviceType", deviceType);
        Intent intent = new Intent(this, BBXSegmentListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onClickToRoute(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("sn", deviceSn);
        bundle.putString("deviceType", deviceType);
        Intent intent = new Intent(this, BB35RouteBookListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onClickToNotification(View v) {
        showLongToast("尚未实现");
    }

    /**
     * After the permission is granted, the location request and a 10-second timeout run side by
     * side. Whichever finishes first clears isFetching and stops location, so the other one does
     * nothing.
     */
    public void onClickToAlt(View v) {
        PermissionsUtils.requestLocationPermission(this, "黑鸟单车需要定位权限以获取海拔", isGranted -> {
            if (isGranted) {
                startLocation();
                startTimeout();
            } else {
                ToastUtils.showToast("请打开定位权限");
            }
        });
    }

    /**
     * Disconnects before finishing, so the shared connector is not left attached to this device.
     */
    public void back() {
        releaseConnectorAndDevice();
        finish();
    }

    public void disconnectDevice(View v) {
        disconnectDevice();
    }

    public void connectDevice(View v) {
        checkConnectStatus();
    }

    /**
     * An empty serial number is refused with a retry toast; binding needs the number read from the
     * device.
     */
    public void onClickToBindDevice(View v) {
        if ("".equals(deviceSn)) {
            ToastUtils.showToast("sn尚未获取成功,请重试");
            return;
        }
        bindDevice(deviceSn, deviceType);
    }

    public void onClickToWheelSet(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        bundle.putString("type",deviceType);
        Intent intent = new Intent(this, BBXWheelSizeSetActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onClickToRecord(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        bundle.putString("type",deviceType);
        bundle.putString("sn",deviceSn);
        Intent intent = new Intent(this, BB35RecordListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onClickToUISetting(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        bundle.putString("sn",deviceSn);
        Intent intent = new Intent(this, BB35InterfaceSettingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opened for a result so that a factory reset done there can close this screen; see
     * onActivityResult.
     */
    public void onClickToSystemSetting(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        bundle.putString("type",deviceType);
        Intent intent = new Intent(this, BBXSystemSettingActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESET_FACTORY_CODE);
    }


    private void releaseConnectorAndDevice() {
        disconnectDevice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply goes through back(), so the device is disconnected before this screen
        // finishes.
        if (requestCode == RESET_FACTORY_CODE && resultCode == RESULT_OK) {
            back();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop DFU progress callbacks, drop the download observer and receiver so
        // none outlive the activity, then disconnect.
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        unregisterDownloadReceiver();
        releaseConnectorAndDevice();
        super.onDestroy();
    }

    /**
     * Needs network access. The service is created once and reused, and its reply comes back
     * through bikeHandler to networkCallBack, which also closes the loading dialog opened here.
     * The type is sent in lower case.
     */
    public void bindDevice(String sn, String deviceType) {
        if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
            showCustomLoadingDialog("正在绑定");
            if (iBindInBikeService == null) {
                iBindInBikeService = new IBindInBikeService(IBikeApp.getContext(), bikeHandler);
            }
            List<RequestParameter> list = new ArrayList<>();
            list.add(new RequestParameter("sn", sn));
            list.add(new RequestParameter("sid", ""));
            list.add(new RequestParameter("ton", iBindInBikeService.getToken()));
            list.add(new RequestParameter("type", deviceType.toLowerCase()));
            iBindInBikeService.bindBbs(list);
        } else {
            showLongToast(getString(R.string.net_connect_error));
        }
    }

    /**
     * True only when the shared connector is connected to this screen's MAC address, not to any
     * other device.
     */
    private boolean isDeviceConnected() {
        return bb35Connector.isConnected(deviceMac);
    }

    public void disconnectDevice() {
        if (isDeviceConnected()) {
            bb35Connector.disconnect();
        }
    }

    /**
     * Does nothing when already connected. The progress dialog opened here is closed in
     * showDeviceConnected.
     */
    public void connectDevice() {
        if (!isDeviceConnected()) {
            showDeviceConnecting();
            ProgressUtil.showProgressDialog(this, "连接码表..");
            bb35Connector.connect(deviceMac);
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
        updateViewsStatus();
    }

    /**
     * When the device is not yet bound, its serial number is requested, and onReadSerialNumber
     * then starts the read chain of firmware version, heart alarm and FTP. A bound device only has
     * its views refreshed here.
     */
    public void showDeviceConnected() {
        ProgressUtil.closeProgressDialog();
        loadingView.setVisibility(View.INVISIBLE);
        deviceConnectStatusImage.setImageResource(R.drawable.icon_device_three_connect);
        deviceConnectStatusImage.setVisibility(View.VISIBLE);
        bindTipView.setText(getString(R.string.device_three_status_connected));
        deviceConnectView.setVisibility(View.INVISIBLE);
        if (!hasDeviceBond()) {
            showCustomLoadingDialog("读取码表SN");
            bb35Connector.getSN();
        } else {
            updateViewsStatus();
        }

    }

    public void showSettingHeartAlarmValueDialog(View v) {
        showSettingHeartAlarmValueDialog();
    }

    /**
     * Accepts 30 to 220. Any other input leaves heartAlarmValue unchanged, so it still equals
     * oldHeartAlarmValue and toWriteHeartAlarm writes nothing. Example: the device holds 180;
     * entering 250 shows an error and no write follows, while entering 150 sends 150.
     */
    public void showSettingHeartAlarmValueDialog() {
        if (heartAlarmValue <= 0) {
            showShortToast("正在读取当前心率告警设置，请稍候");
            return;
        }
        final EditText editText = new EditText(this);
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        editText.setText(heartAlarmValue + "");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置心率告警").setView(editText);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    int value = Integer.parseInt(editText.getText().toString());
                    if (value > 220 || value < 30) {
                        showSnackBarLong(settingHeartAlarmValue, "心率告警只能设置为30-220之间");
                    } else {
                        heartAlarmValue = value;
                    }
                } catch (NumberFormatException e) {
                    showSnackBarLong(settingHeartAlarmValue, "心率告警只能是数字!");
                }
                if (heartAlarmValue >= 30 && heartAlarmValue <= 220) {
                    toWriteHeartAlarm();
                }
            }
        }).show();
    }

    /**
     * The write is skipped when the value is unchanged; onWriteHeartWarnValue closes the loading
     * dialog and commits or reverts the value.
     */
    private void toWriteHeartAlarm() {
        if (oldHeartAlarmValue != heartAlarmValue) {
            showCustomLoadingDialog("正在设置");
            bb35Connector.writeHeartWarnValue(heartAlarmValue);
        }
    }

    /**
     * Accepts 50 to 350. Invalid input keeps the previous currentFtp, which is still written if it
     * is in range. Example: currentFtp is 200 and 400 is typed, so an error shows and 200 is
     * written again; when currentFtp is 0 after an earlier write, nothing is sent. deviceToClient
     * is cleared so that onWriteFtp can upload a user-set value.
     */
    public void showSettingFtpDialog(View v) {
        final EditText editText = new EditText(this);
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        editText.setText(currentFtp + "");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置FTP").setView(editText);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    int value = Integer.parseInt(editText.getText().toString());
                    if (value > 350 || value < 50) {
                        showSnackBarLong(settingFtpValue, "FTP只能设置为50-350之间");
                    } else {
                        currentFtp = value;
                    }
                } catch (NumberFormatException e) {
                    showSnackBarLong(settingFtpValue, "FTP只能是数字!");
                }
                if (currentFtp >= 50 && currentFtp <= 350) {
                    showCustomLoadingDialog("正在设置");
                    deviceToClient = false;
                    bb35Connector.setFtp(currentFtp);
                }
            }
        }).show();
    }


    private void readFirmWareVersion() {
        bb35Connector.getFirmwareVersion();
    }

    /**
     * Closes the loading dialog opened for the serial number read, then asks the server whether
     * this version is current.
     */
    private void onReadFirmwareVersion(String readFirmwareVersion) {
        firmwareVersion = readFirmwareVersion;
        LogUtil.e(TAG,"DEVICETYPE:" + deviceType);
        closeCustomLoadingDialog();
        checkBbsVersion(readFirmwareVersion);
    }

    /**
     * Static, so it is shared by every instance of this screen and outlives any one of them; it is
     * reset in initView.
     */
    private static String UPGRADE_URL;

    /**
     * Receives every message handled by bikeHandler. The object is the server's JSON text, or null
     * when the request failed. The loading dialog is closed first for every reply, and a reply
     * that cannot be parsed is only printed.
     */
    private void networkCallBack(Object object) {
        closeCustomLoadingDialog();
        try {
            String result = (String) object;
            if (result == null) {
                showLongToast(getString(R.string.net_connect_error));
                return;
            }
            LogUtil.e(TAG, result);
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)) {
                if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                    // Saving the device locally makes hasDeviceBond true, so updateViewsStatus
                    // switches from the bind prompt to the feature list.
                    long lastFitTime = jsonObject.getLong("last_fittime");
                    long sid = jsonObject.getLong("sid");
                    DeviceUtil.saveDevice(this, new DeviceInfo(sid, deviceSn, deviceMac, deviceName, deviceType, lastFitTime));
                    showSnackBarLong(bindingLayout, "绑定成功");
                    updateViewsStatus();
                } else if ("checkFirmwareVersion".equals(func)) {
                    // Replies for another device type are ignored; the type comparison ignores
                    // letter case.
                    String thisDeviceType = jsonObject.getString("type");
                    if (deviceType.toLowerCase().equals(thisDeviceType.toLowerCase())) {
                        int ret = jsonObject.getInt("ret");
                        // The URL and version are stored whatever ret says, which is why the
                        // hidden forced upgrade works even when the firmware is current.
                        UPGRADE_URL = jsonObject.getString("url");
                        currentVersion = jsonObject.getString("currentVersion");
                        // ret 1 means up to date and disables the update row; ret 2 enables it and
                        // shows the red dot; any other value leaves the row unchanged.
                        if (ret == 1) {  //当前版本
                            updateLayout.setClickable(false);
                            updateTipsView.setText(getString(R.string.inbike_upgrade_tip) + " " + firmwareVersion);
                            updateRedIcon.setVisibility(View.GONE);
                        } else if (ret == 2) { //需要升级
                            updateLayout.setClickable(true);
                            updateTipsView.setText(getString(R.string.inbike_upgrade_tip_is));
                            updateRedIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else if ("setFirmwareVersion".equals(func)) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        LogUtil.i(TAG, "设置firmVersion成功!");
                    }
                } else if ("getCurrentFirmware".equals(func)) {
                    // This reply is used in recovery mode, where there is no version check, so it
                    // starts the download at once.
                    String thisDeviceType = jsonObject.getString("type");
                    if (deviceType.toLowerCase().equals(thisDeviceType.toLowerCase())) {
                        UPGRADE_URL = jsonObject.getString("url");
                        currentVersion = jsonObject.getString("currentVersion");
                        toDownloadFirmware();
                    }
                }else if("updateMySportInfo".equals(func)){
                    // Result of uploading a user-set FTP from updateFtpToSportInfo.
                    boolean success = jsonObject.getBoolean("ret");
                    if(!success){
                        showShortToast("ftp同步失败");
                        return;
                    }
                    showShortToast("已将ftp设置值同步更新至app");
                }
            } else {
                if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                    ToastUtils.showToast("绑定失败");
                }else if("updateMySportInfo".equals(func)){
                    showShortToast("ftp同步失败失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for confirmation before the device is reset; the outcome arrives in onRestoreFactory.
     */
    private void showRestoreDialog() {
        new AlertDialog.Builder(this)
                .setTitle("确认需要恢复码表出厂吗？")
                .setMessage("为了保证码表功能的正常使用," + "建议您恢复出厂设置," + "恢复出厂后，所有的设置均回到出厂状态，码表数据将被清除，且不可恢复，请确认！")
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    bb35Connector.restoreFactory();
                }).show();
    }

    private void checkBbsVersion(String version) {
        // Each call builds a fresh service bound to the same bikeHandler, so its reply ends up in
        // networkCallBack.
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("sn", deviceSn));
        list.add(new RequestParameter("type", deviceType.toLowerCase()));
        list.add(new RequestParameter("version", version));
        list.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        iBindInBikeService.getFirmwareVersion(list);
    }

    /**
     * Reports currentVersion, the version just installed, for this serial number after a
     * successful update.
     */
    private void setFirmSoftVersion() {
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("sn", deviceSn));
        list.add(new RequestParameter("type", deviceType.toLowerCase()));
        list.add(new RequestParameter("version", currentVersion));
        list.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        iBindInBikeService.setFirmwareVersion(list);
    }

    /**
     * Sends only the type and token, with no serial number or version; recovery mode uses it when
     * no downloaded package is found on disk.
     */
    private void getCurrentFirmware() {
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("type", deviceType.toLowerCase()));
        list.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        iBindInBikeService.getCurrentFirmware(list);
    }


    /**
     * Device callbacks do their UI work by posting to bikeHandler. The reads form a chain: serial
     * number, then firmware version after 250 ms, heart alarm after another 250 ms, then FTP once
     * the heart alarm value arrives. Each request is sent only after the previous answer.
     */
    private final BB35BleListener listener = new BB35BleListener() {
        @Override
        public void onDeviceConnected() {
            LogUtil.d(TAG, "------------onDeviceConnected");
            bikeHandler.post(() -> showDeviceConnected());
        }

        @Override
        public void onDeviceDisconnected() {
            LogUtil.d(TAG, "------------onDeviceDisconnected");
            bikeHandler.post(() -> showDeviceDisConnect());
        }

        @Override
        public void onReadSerialNumber(String sn) {
            LogUtil.d(TAG, "------------onReadSerialNumber " + sn);
            // Set on the callback thread before any posted work runs, so the firmware request that
            // follows already sees it.
            deviceSn = sn;
            bikeHandler.post(() -> updateViewsStatus());
            bikeHandler.postDelayed(() -> readFirmWareVersion(), 250);
        }

        @Override
        public void onFirmwareVersion(String value) {
            LogUtil.d(TAG, "------------onFirmwareVersion " + value);
            bikeHandler.post(() -> onReadFirmwareVersion(value));
            bikeHandler.postDelayed(() -> bb35Connector.readHeartWarnValue(), 250);
        }

        @Override
        public void onReadHeartWarnValue(int value) {
            // Both values are set to the device's value so no change is pending. The FTP read
            // starts only after this point, which keeps it last in the chain.
            heartAlarmValue = oldHeartAlarmValue = value;
            bikeHandler.post(() -> {
                closeCustomLoadingDialog();
                settingHeartAlarmValue.setText(heartAlarmValue + "");
                bb35Connector.readFtp();
            });
        }

        @Override
        public void onWriteHeartWarnValue(boolean success) {
            bikeHandler.post(() -> {
                closeCustomLoadingDialog();
                if (success) {
                    oldHeartAlarmValue = heartAlarmValue;
                    settingHeartAlarmValue.setText(heartAlarmValue + "");
                } else {
                    // A failed write restores the last confirmed value, so the next dialog opens
                    // with what the device actually holds.
                    heartAlarmValue = oldHeartAlarmValue;
                    showSnackBarShort(settingHeartAlarmValue, "设置失败了");
                }
            });
        }

        @Override
        public void onRestoreFactory(boolean success) {
            bikeHandler.post(() -> {
                if (success) {
                    ToastUtils.showToast("设置成功");

                }
            });
        }

        @Override
        public void onFormatData(boolean success) {
            bikeHandler.post(() -> {
                if (success) {
                    ToastUtils.showToast("设置成功");
                }
            });

        }

        @Override
        public void onWriteAltitude(boolean success) {
            bikeHandler.post(() -> {
                if (success) {
                    closeCustomLoadingDialog();
                    ToastUtils.showToast("设置成功");
                    // The altitude is shown and then cleared, so a later confirm without a new fix
                    // would write 0.
                    altitudeView.setText(altitude + "");
                    altitude = 0;
                } else {
                    ToastUtils.showToast("海拔设置失败");
                }
            });

        }

        @Override
        public void onWriteFtp(boolean success) {
            // Trace: onReadFtp finds a mismatch, sets clientToDevice to false and writes, and the
            // first success only shows a toast and sets clientToDevice to true. After that, a user
            // write, which sets deviceToClient to false, is also uploaded to the server. Every
            // success saves the value locally and clears currentFtp.
            LogUtil.e(TAG,"onWriteFtp!!!  "+success+",clientToDevice:"+clientToDevice);
            bikeHandler.post(() -> {
                if (success) {
                    closeCustomLoadingDialog();
                    if(!clientToDevice){
                        ToastUtils.showToast("已将ftp设置值更新至码表");
                        settingFtpValue.setText(currentFtp+"");
                        clientToDevice = true;
                    }else{
                        if(!deviceToClient){
                            updateFtpToSportInfo(currentFtp+"");
                        }
                    }
                    ShareUtils.saveFtpNumber(currentFtp);
                    settingFtpValue.setText(currentFtp + "");
                    currentFtp = 0;
                } else {
                    ToastUtils.showToast("ftp设置失败");
                }
            });

        }

        @Override
        public void onReadFtp(int ftp) {

            // The 50 ms delay runs the comparison on the handler thread. The local currentFtp
            // shadows the field and holds the app's saved FTP. Example: device 200, app 230, so
            // the field is set to 230 and 230 is written; onWriteFtp then saves and shows 230.
            bikeHandler.postDelayed(() -> {
                currentFtp = ftp;
                settingFtpValue.setText(ftp + "");
                int currentFtp = ShareUtils.getFtpNumber();
                LogUtil.e(TAG,"device ftp:" + ftp+",client fpt:"+currentFtp );
                if(ftp!=currentFtp){
                    clientToDevice = false;
                    BB35BindInActivity.this.currentFtp = currentFtp;
                    bb35Connector.setFtp(currentFtp);
                }


            }, 50);
        }

        @Override
        public void onAltitude(int altitude) {
            bikeHandler.post(() -> altitudeView.setText(altitude + ""));
        }
    };


    /**
     * Created once and reused for the whole update. It cannot be cancelled and its range is 0 to
     * 100: the download fills 0 to 10 and DFU fills 20 to 100.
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
     * The package always has the same name in the update folder, so a new download overwrites the
     * old one and recovery can find it again.
     */
    final String updatePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE_UPDATE);
    final String updateFileName = "bb35_current.zip";

    /**
     * Recovery path. An existing package on disk is flashed at once through downloadFinish;
     * otherwise the server is asked for the current firmware URL, and that reply starts the
     * download.
     */
    public void continueDFU() {
        showUpdateProgressDialog();
        File file = new File(updatePath + updateFileName);
        if (file.exists()) {
            mFilePath = updatePath + updateFileName;
            downloadFinish();
        } else {
            getCurrentFirmware();
        }
    }

    public void upgrade(View v) {
        upgrade();
    }

    /**
     * Needs a URL from an earlier server reply. Any old package is deleted first so that only the
     * new download is flashed; the download then leads to downloadFinish and DFU.
     */
    public void upgrade() {
        if (UPGRADE_URL == null) {
            showLongToast(getString(R.string.net_connect_error));
            return;
        }
        updateTipsView.setText("正在升级...");
        updateRedIcon.setVisibility(View.GONE);
        updateLayout.setClickable(false);
        showUpdateProgressDialog();
        GibikeUtils.ensureFolder(updatePath);
        File file = new File(updatePath + updateFileName);
        if (file.exists()) {
            boolean delete = file.delete();
            if (delete) {
                LogUtil.i(TAG, "删除成功");
            }
        }

        toDownloadFirmware();
    }

    /**
     * The download goes to the app's external files folder under innerFileDir, while mFilePath is
     * set to updatePath plus the file name, the path startOTA later flashes. The ContentObserver
     * reports progress and the receiver handles completion. Completion broadcasts for other
     * download ids are ignored.
     */
    private void toDownloadFirmware() {
        updateProgressDialog.setMessage("正在下载固件升级包");
        String innerFileDir = Constants.getBlackBirdInnerFileDir(updatePath);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(UPGRADE_URL));
        request.setAllowedOverRoaming(true).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setTitle("固件升级").setDescription("正在下载固件升级包").setDestinationInExternalFilesDir(BB35BindInActivity.this,
                        innerFileDir, updateFileName);
        mFilePath = updatePath + updateFileName;
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        final long downId = downloadManager.enqueue(request);
        downloadObserver = new DownloadObserver(null, downId);
        getContentResolver().registerContentObserver(Uri.parse("content://downloads"), true, downloadObserver);

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == downId && SystemUtils.downloadStatus(BB35BindInActivity.this, downId) == DownloadManager.STATUS_SUCCESSFUL) {
                    downloadFinish();
                } else if (id == downId) {
                    unregisterDownloadReceiver();
                    updateTipsView.setText("请重试");
                    updateLayout.setClickable(true);
                    updateProgressDialog.dismiss();
                    isDFUProgressing = false;
                    showLongToast(getString(R.string.net_connect_error));
                    if (isRecoverDFUMode) {
                        back();
                    }
                }
            }
        };
        // Android 13 and later require an export flag for receivers registered at runtime, and the
        // completion broadcast comes from the system download service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        }else {
            registerReceiver(receiver, intentFilter);
        }

    }

    /**
     * The null checks let both downloadFinish and onDestroy call this without unregistering
     * anything twice.
     */
    private void unregisterDownloadReceiver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Sets progress to 10 to mark the end of the download. In normal mode DFU starts only if the
     * row is not in its retry state and no run is active; in recovery mode, where isDFUProgressing
     * is already true, the saved bootloader address is flashed directly.
     */
    private void downloadFinish() {
        unregisterDownloadReceiver();
        updateProgressDialog.setProgress(10);
        if (!isRecoverDFUMode) {
            String s = updateTipsView.getText().toString();
            if (!"请重试".equals(s) && !isDFUProgressing) {
                isDFUProgressing = true;
                startOTA(deviceMac, deviceName);
            }
        } else {
            startOTA(upgradeMac, upgradeName);
        }
    }

    private String mFilePath;

    /**
     * Starts the Nordic DFU service with the zip at mFilePath, a 300 ms delay before each data
     * object, no foreground notification and the bond kept. Progress comes back through
     * mDfuProgressListener.
     */
    void startOTA(String address, String name) {
        final DfuServiceInitiator starter = new DfuServiceInitiator(address)
                .setDeviceName(name);
        starter.setPrepareDataObjectDelay(300L);
        starter.setZip(mFilePath);
        starter.setForeground(false);
        starter.setKeepBond(true);
        starter.start(this, DfuService.class);
    }

    /**
     * Takes the token from the current user and uploads the FTP; the reply reaches networkCallBack
     * through bikeHandler.
     */
    private void updateFtpToSportInfo(String bbsFtp){
        UserService userService = new UserServiceImpl(getApplicationContext());
        String ton = userService.getCurrentUser().getToken();
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton",ton));
        requestParameters.add(new RequestParameter("ftp",bbsFtp));
        userService.updateSportInfo(requestParameters,bikeHandler);
    }

    /**
     * Status messages are posted to the UI thread. The terminal events (completed, aborted, error)
     * act after a delay, clear isDFUProgressing, and close the screen in recovery mode.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            runOnUiThread(() -> updateProgressDialog.setMessage("正在连接升级设备"));
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            runOnUiThread(() -> updateProgressDialog.setMessage("开始升级"));
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            runOnUiThread(() -> updateProgressDialog.setMessage("开始引导模式"));
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            LogUtil.i(TAG, "正在更新。。。。。" + percent);
            updateProgressDialog.setMessage("正在升级...");
            // Maps DFU percent onto 20 to 100 of the dialog. Example: 0 gives 20, 50 gives 60 and
            // 100 gives 100; 33 gives 26.4, truncated to 26, so 46.
            updateProgressDialog.setProgress(((int) (percent * 0.8)) + 20);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            runOnUiThread(() -> updateProgressDialog.setMessage("正在验证"));
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            runOnUiThread(() -> updateProgressDialog.setMessage("断开连接"));
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            // The 2-second delay lets the device finish rebooting. In normal mode the new version
            // is reported to the server and the device is reconnected, which restarts the read
            // chain; in recovery mode the screen closes.
            bikeHandler.postDelayed(() -> {
                ToastUtils.showToast("升级完成！");
                updateProgressDialog.setMessage("升级完成");
                updateProgressDialog.setProgress(100);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(283);
                updateProgressDialog.dismiss();
                updateLayout.setVisibility(View.VISIBLE);
                updateLayout.setClickable(false);
                updateRedIcon.setVisibility(View.GONE);
                updateTipsView.setText(getString(R.string.inbike_upgrade_tip) + " " + currentVersion);
                isDFUProgressing = false;
                if (!isRecoverDFUMode) {
                    setFirmSoftVersion();
                    connectDevice();
                } else {
                    back();
                }
            }, 2000);

        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            bikeHandler.postDelayed(() -> {
                ToastUtils.showToast("升级被取消！");
                updateProgressDialog.cancel();
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(283);
                isDFUProgressing = false;
                if (isRecoverDFUMode) {
                    back();
                }
            }, 200);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            // The toast is shown at once; the rest of the reset, which puts the row into its retry
            // state, waits 200 ms.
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
                if (isRecoverDFUMode) {
                    back();
                }
            }, 200);
        }
    };

    /**
     * Runs on every change under the downloads content URI and looks up only its own download id.
     * Progress is soFar * 100 / total and then divided by 10, filling 0 to 10. Example: 3,000,000
     * of 6,000,000 bytes gives 50, so the dialog shows 5. Rows with an unknown or zero total are
     * skipped.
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
            final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Cursor cur = downloadManager.query(query);
            while (cur.moveToNext()) {
                final int soFar = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                final int total = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                if (total <= 0) {
                    continue;
                }
                final int progress = soFar * 100 / total;
                BB35BindInActivity.this.runOnUiThread(() -> {
                    LogUtil.i(TAG, "all=" + total + ",current=" + soFar + ",progress=" + progress);
                    updateProgressDialog.setProgress(progress / 10);
                });
            }
            cur.close();
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive. Only sent messages reach
     * handleMessage and networkCallBack; runnables given to post or postDelayed run on their own
     * and skip it.
     */
    private static final class BikeHandler extends Handler {
        private final WeakReference<BB35BindInActivity> mActivity;

        public BikeHandler(BB35BindInActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BB35BindInActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            activity.networkCallBack(msg.obj);
        }
    }

    /**
     * After 10 seconds, a fetch still waiting for a fix is abandoned: location stops and the
     * loading dialog closes.
     */
    private void startTimeout(){
        bikeHandler.postDelayed(() -> {
            if(isFetching){
                ToastUtils.showToast("GPS信号弱,未获取到海拔");
                isFetching = false;
                bikeLocationManagerHelper.stopLocation();
                closeCustomLoadingDialog();
            }
        },10*1000);
    }
    /**
     * The listener and the location helper are created once and reused across altitude requests.
     */
    private void startLocation() {
        showCustomLoadingDialog("设置海拔中");
        isFetching = true;
        if (bikeLocationListenerInterface == null) {
            bikeLocationListenerInterface = this::onReceiveLocation;
        }
        if (bikeLocationManagerHelper == null) {
            bikeLocationManagerHelper = new BikeGaodeLocationManagerHelper(bikeLocationListenerInterface);
        }
        bikeLocationManagerHelper.startLocation(AMapLocationClientOption.AMapLocationMode.Device_Sensors);

    }

    /**
     * The first fix ends the fetch either way, so the timeout finds isFetching false. The altitude
     * is rounded to whole metres (123.6 gives 124) and offered for confirmation; confirming writes
     * it to the device, and onWriteAltitude shows the result.
     */
    private void onReceiveLocation(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        if (amapLocation.hasAltitude()) {
            altitude = (int) Math.round(amapLocation.getAltitude());
            new XPopup.Builder(this).asConfirm("海拔校准", "当前海拔" + altitude + "m,请确认是否设置", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    bb35Connector.setAltitude(altitude);

                }
            }).show();
            LogUtil.d(TAG, "定位到的海拔是：" + altitude + ",type：" + amapLocation.getLocationType());
        } else {
            ToastUtils.showToast("未获取到海拔");
        }
        closeCustomLoadingDialog();
        isFetching = false;
        bikeLocationManagerHelper.stopLocation();
    }

}
