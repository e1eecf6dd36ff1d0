/*
 * Pairs a BB16 or BB16S bike computer over Bluetooth. The screen connects through the shared
 * BB16Connector, reads the serial number and firmware version, binds the device to the account
 * with a server request, and offers reset, record browsing and firmware upgrade. Server replies
 * arrive as Messages on BikeHandler, which passes them to networkCallBack, where each is handled
 * by its "func" field. An upgrade runs as a chain: upgrade downloads the image with
 * DownloadManager, downloadFinish asks the device to enter DFU mode, scanForDFUDevice finds it
 * advertising "OTA", and tryToConnect hands the image to GRDFUManager. isDFUProgressing keeps the
 * layouts up while the device is offline during the upgrade.
 */
package com.mibelix.ibike.module.device.inbike.bb16;

import android.app.DownloadManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.CRDFUManager.GRDFUManager;
import com.mibelix.ibike.module.device.CRDFUManager.GRDFUManagerCallBack;
import com.mibelix.ibike.module.device.CRDFUManager.GRDfuStatus;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.deviceConnector.ConnectorConnectListener;
import com.mibelix.ibike.module.device.deviceConnector.bb16Connector.BB16Connector;
import com.mibelix.ibike.module.device.inbike.bean.BlueSingleton;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.service.UartService;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.SystemUtils;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.NumberProgressBar;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BB16BindInActivity extends BaseActivity {

    private static final String TAG = "BB16BindInActivity";

    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;

    private String deviceType;
    private String deviceName;
    private String deviceMac;
    /**
     * Stays null until onReadSerialNumber stores it, so binding and version requests made before
     * that send a null sn.
     */
    private String deviceSn;
    /**
     * Filled from the checkFirmwareVersion reply and sent back to the server by setFirmSoftVersion
     * after a successful DFU.
     */
    private String currentVersion;

    private BB16Connector bb16Connector;
    /**
     * Has two jobs: it runs UI Runnables posted from connector and DFU callbacks, and it receives
     * server reply Messages; only the Messages reach handleMessage, because a Handler runs a
     * posted Runnable directly.
     */
    BB16BindInActivity.BikeHandler bikeHandler = new BB16BindInActivity.BikeHandler(this);

    @BindView(R.id.bind_in_bike_layout)
    RelativeLayout bindingLayout;
    @BindView(R.id.bind_in_bike_tips)
    TextView bindTipView;
    @BindView(R.id.id_isbinding_layout)
    LinearLayout bondFunctionLayout;
    @BindView(R.id.view_loading)
    QMUILoadingView loadingView;
    @BindView(R.id.img_device_connect_status)
    ImageView deviceConnectStatusImage;
    @BindView(R.id.btn_disconnect)
    Button disconnectButton;
    @BindView(R.id.bind_version_update_red_icon)
    ImageView updateRedIcon;
    @BindView(R.id.bind_update_layout)
    RelativeLayout updateLayout;
    @BindView(R.id.bind_in_bike_update_tips)
    TextView updateTipsView;
    @BindView(R.id.bind_in_bike_upgrade_linear_layout)
    LinearLayout updateProgressLayout;
    @BindView(R.id.bind_in_bike_upgrade_title)
    TextView updateProgressTitle;
    @BindView(R.id.bind_in_bike_upgrade_progressbar)
    NumberProgressBar updateProgressBar;
    @BindView(R.id.bind_in_bike_logo)
    ImageView logoImageView;
    @BindView(R.id.tv_device_connect)
    TextView deviceConnectView;

    /**
     * Non-null only while a firmware download is pending; unregisterDownloadReceiver clears both
     * listeners, so calling it again does nothing.
     */
    private BroadcastReceiver receiver;
    private ContentObserver downloadObserver;
    /**
     * Absolute path of the firmware image that tryToConnect hands to DFU; it is set by upgrade or
     * by continueDFU, and one of them must run first.
     */
    private String mFilePath;

    /**
     * Static, so every instance shares it; initView resets it to null, so upgrade refuses to run
     * until a version-check reply or continueDFU supplies a URL.
     */
    private static String UPGRADE_URL;

    /**
     * When true, a matching version reply always shows the update as available, whatever its ret
     * value.
     */
    private boolean isTestDFU = false;
    /**
     * True from the DFU start until success; updateViewsStatus reads it so the upgrade views are
     * not hidden while the device is disconnected.
     */
    private boolean isDFUProgressing = false;

    /**
     * Created on first bind and reused; checkBbsVersion and setFirmSoftVersion build their own
     * instances instead.
     */
    private IBindInBikeService iBindInBikeService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_in_bike_16;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The "type", "name" and "mac" extras are needed: deviceType and deviceName are
        // dereferenced with no null check here and in onStart.
        deviceType = getIntent().getExtras().getString("type");
        deviceName = getIntent().getExtras().getString("name");
        deviceMac = getIntent().getExtras().getString("mac");

        LogUtil.e(TAG,"BB16 deviceName:"+deviceName);

        user = new UserServiceImpl(this).getCurrentUser();
        UPGRADE_URL = null;

        // Any type with the BB16S prefix, such as "BB16S_3", gets the S logo; other types keep the
        // layout's default image.
        if (deviceType.startsWith("BB16S")) {
            logoImageView.setImageResource(R.drawable.bb16s);
            topBar.setCenterText("黑鸟码表 BB16S");
        } else {
            topBar.setCenterText("黑鸟码表 BB16");
        }

        loadingView.setColor(getResources().getColor(R.color.white));

        // tryToConnect replaces this manager with a fresh one for each DFU attempt, using the same
        // callback.
        grdfuManager = new GRDFUManager(getApplicationContext(), grdfuManagerCallBack);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart");
        // The connector is a process-wide instance, so the device and listener are set again each
        // time the screen starts, pointing callbacks back at this activity.
        bb16Connector = BB16Connector.getInstance(getApplicationContext());
        bb16Connector.setDevice(deviceType, deviceName, deviceMac);
        bb16Connector.setConnectListener(connectListener);
        // A name containing "OTA" means the device is already advertising in update mode, which is
        // the same marker checkIsDfuDevice matches, so the upgrade resumes instead of a normal
        // connect.
        if (deviceName.contains("OTA"))
            continueDFU();
        else
            connectDevice();
    }


    /**
     * Each callback does its UI work through bikeHandler, so the views are only touched from the
     * handler's thread whatever thread the connector calls from.
     */
    final ConnectorConnectListener connectListener = new ConnectorConnectListener() {

        @Override
        public void onError(String errorMsg, int errorCode) {
        }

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
            // Stored before posting so updateViewsStatus and later requests already see the new
            // serial number.
            deviceSn = sn;
            bikeHandler.post(() -> {
                hideCustomDialog();
                updateViewsStatus();
            });
            // The firmware read waits 250 ms after the serial number arrives, so the two device
            // requests go out one after the other; its answer comes back through
            // onFirmwareVersion.
            bikeHandler.postDelayed(() -> readFWVersion(), 250);
        }

        @Override
        public void onFirmwareVersion(String version) {
            LogUtil.d(TAG, "------------onFirmwareVersion " + version);
            // Leads to checkBbsVersion, whose reply sets up the update entry in networkCallBack.
            bikeHandler.post(()-> onReadFirmwareVersion(version));
        }

    };

    private boolean isDeviceConnected() {
        return bb16Connector.isConnected(deviceMac);
    }

    /**
     * Looks up the locally saved binding; DeviceUtil.saveDevice in the bind reply is what makes
     * this return true afterwards.
     */
    private boolean hasDeviceBond() {
        return DeviceUtil.isDeviceBind(this, deviceSn, deviceMac);
    }

    private void showCustomDialog(String title) {
        showCustomLoadingDialog(title);
    }

    private void hideCustomDialog() {
        closeCustomLoadingDialog();
    }

    /**
     * Three states: connected and bound shows the function layout; connected but unbound shows the
     * bind prompt; disconnected hides both, unless a DFU is running, since the device drops its
     * connection while it is being updated.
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
        } else {
            if (!isDFUProgressing) {
                bindingLayout.setVisibility(View.GONE);
                bondFunctionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Releases the connector before finishing; onDestroy releases it again.
     */
    public void onClickBack(View view) {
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
        bindDevice(deviceSn);
    }

    public void onClickToResetDevice(View view) {
        showResetDialog();
    }

    /**
     * First of two confirmations; only the second dialog's confirm button actually sends the
     * reset.
     */
    private void showResetDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("重置码表会清除所有记录及设置，恢复至出厂状态，确定要重置码表吗？")
                .addAction("取消", ((dialog, index) -> {
                    dialog.dismiss();
                }))
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, ((dialog, index) -> {
                    dialog.dismiss();
                    showResetAndExitDialog();
                }))
                .show();
    }

    private void showResetAndExitDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("确认后，将会重置，码表将会重启，重启后，请重新连接")
                .addAction("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, which) -> {
                    // The reset command goes out first; the dialog is closed and the screen
                    // finished 500 ms later.
                    bb16Connector.resetDevice();
                    bikeHandler.postDelayed(() -> {
                        dialog.dismiss(); finish();
                    }, 500);
                })
                .show();
    }

    public void onClickFindRecord(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", deviceMac);
        bundle.putString("sn",deviceSn);
        // The record list gets only the base type: "BB16S_3" becomes "BB16S", while "BB16_2" or
        // any other non-S type becomes "BB16".
        if (deviceType.startsWith("BB16S")) {
            bundle.putString("type", "BB16S");
        } else {
            bundle.putString("type", "BB16");
        }
        Intent intent = new Intent(this, BB16RecordListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void releaseConnectorAndDevice() {
        bb16Connector.clearConnector();
    }

    @Override
    protected void onDestroy() {
        // Download listeners are removed before the connector is cleared; the call is
        // null-guarded, so it is harmless when no download ran.
        unregisterDownloadReceiver();
        releaseConnectorAndDevice();
        super.onDestroy();
    }

    /******
     * Network Callback
     **/
    private void networkCallBack(Object obj) {
        // Every reply closes the loading dialog first. A null body means the request failed.
        // "status" and "func" are required keys: if either is missing, JSONException is only
        // printed and no view changes.
        hideCustomDialog();
        try {
            String res = (String) obj;
            if (res == null) {
                showLongToast(getString(R.string.net_connect_error));
                return;
            }
            LogUtil.e(TAG, res);
            JSONObject jsonObject = new JSONObject(res);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)) {
                // Both spellings of the bind function are accepted. The saved DeviceInfo joins the
                // server's sid and last_fittime with the local sn, mac, name and type, which makes
                // hasDeviceBond true for the view refresh below.
                if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                    long lastFitTime = jsonObject.getLong("last_fittime");
                    long sid = jsonObject.getLong("sid");
                    DeviceInfo deviceInfo = new DeviceInfo(sid, deviceSn, deviceMac, deviceName, deviceType, lastFitTime);
                    DeviceUtil.saveDevice(this, deviceInfo);
                    showSnackBarLong(bindingLayout, "绑定成功");
                    updateViewsStatus();
                } else if ("checkFirmwareVersion".equals(func)) {
                    String type = jsonObject.getString("type");
                    // A reply is applied only when its type matches deviceType, ignoring case; the
                    // request sends it in lowercase, so "bb16s_3" matches "BB16S_3".
                    if (deviceType.toLowerCase().equals(type.toLowerCase())) {
                        int ret = jsonObject.getInt("ret");
                        // URL and currentVersion are stored for any ret value. ret 1 disables the
                        // update entry, ret 2 enables it with the red dot, and any other value
                        // leaves the views as they were.
                        UPGRADE_URL = jsonObject.getString("url");
                        currentVersion = jsonObject.getString("currentVersion");

                        if (ret == 1) {   // 不需要升级
                            updateLayout.setClickable(false);
                            updateTipsView.setText(getString(R.string.inbike_upgrade_tip));
                            updateRedIcon.setVisibility(View.GONE);
                        } else if (ret == 2) {
                            updateLayout.setClickable(true);
                            updateTipsView.setText(getString(R.string.inbike_upgrade_tip_is));
                            updateRedIcon.setVisibility(View.VISIBLE);
                        }
                        // Applied after the ret branch, so it overrides a "no update" result.
                        if (isTestDFU) {
                            LogUtil.d(TAG,"currentVersion "+currentVersion);
                            updateLayout.setClickable(true);
                            updateTipsView.setText(getString(R.string.inbike_upgrade_tip_is));
                            updateRedIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else if ("setFirmwareVersion".equals(func)) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        LogUtil.i(TAG,"设置firmVersion成功!");
                    }
                }
            } else {
                // Only a failed bind gives feedback; other failed replies are ignored.
                if ("bindBBS".equals(func) || "bind_bbs".equals(func)) {
                    ToastUtils.showToast("绑定失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static with a weak reference, so queued messages don't keep a finished activity alive; once
     * it is collected, messages are dropped.
     */
    private static final class BikeHandler extends Handler {
        private final WeakReference<BB16BindInActivity> mActivity;

        public BikeHandler(BB16BindInActivity activity) {
            mActivity = new WeakReference<BB16BindInActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BB16BindInActivity activity = mActivity.get();
            if (activity == null) return;
            // Every Message is treated as a server reply; obj is expected to be the response
            // String, or null on failure.
            activity.networkCallBack(msg.obj);
        }
    }

    /**
     * Needs an internet connection. sid is sent empty and the token comes from the service; the
     * reply returns through bikeHandler with func bindBBS or bind_bbs.
     */
    public void bindDevice(String sn) {
        if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
            showCustomDialog("正在绑定");
            if (iBindInBikeService == null) {
                iBindInBikeService = new IBindInBikeService(IBikeApp.getContext(), bikeHandler);
            }
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("sn", sn));
            params.add(new RequestParameter("sid", ""));
            params.add(new RequestParameter("ton", iBindInBikeService.getToken()));
            params.add(new RequestParameter("type", deviceType.toLowerCase()));
            iBindInBikeService.bindBbs(params);
        } else {
            showLongToast(getString(R.string.net_connect_error));
        }
    }

    public void disconnectDevice() {
        if (isDeviceConnected())
            bb16Connector.disConnect();
    }

    public void connectDevice() {
        // Does nothing when already connected. The progress dialog opened here is closed by
        // showDeviceConnected once the connector reports success.
        if (!isDeviceConnected()) {
            showDeviceConnecting();
            ProgressUtil.showProgressDialog(this, "连接码表..");
            bb16Connector.connect(deviceName, deviceMac);
        }
    }

    private void readFWVersion() {
        bb16Connector.readDeviceFirmwareVersion();
    }

    private void onReadFirmwareVersion(String version) {
        checkBbsVersion(version);
    }

    public void showDeviceConnecting() {
        loadingView.setVisibility(View.VISIBLE);
        deviceConnectStatusImage.setVisibility(View.INVISIBLE);
        bindTipView.setText(getString(R.string.device_three_status_connecting));
        deviceConnectView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the connect option again and refreshes the layouts, which stay visible during a DFU
     * because of isDFUProgressing.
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
        // The serial number is read only for a device not yet bound locally; that read then starts
        // the firmware-version read, so a bound device skips both here.
        if (!hasDeviceBond()) {
            showCustomDialog("读取码表SN");
            bb16Connector.readDeviceSn();
        }
        updateViewsStatus();
    }


    /**
     * The reply arrives as func checkFirmwareVersion; version is the string the device reported.
     */
    private void checkBbsVersion(String version) {
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("sn", deviceSn));
        params.add(new RequestParameter("type", deviceType.toLowerCase()));
        params.add(new RequestParameter("version", version));
        params.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        iBindInBikeService.getFirmwareVersion(params);
    }

    /**
     * Sends the currentVersion from the last version-check reply; the server's answer is only
     * logged.
     */
    private void setFirmSoftVersion() {
        IBindInBikeService iBindInBikeService = new IBindInBikeService(this, bikeHandler);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("sn", deviceSn));
        params.add(new RequestParameter("version", currentVersion));
        params.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        iBindInBikeService.setFirmwareVersion(params);
    }


    public void upgrade(View view) {
        // The URL comes from a version-check reply or from continueDFU; without one, the network
        // error toast is shown instead.
        if (UPGRADE_URL == null) {
            showLongToast(getString(R.string.net_connect_error));
            return;
        }
        updateTipsView.setText("正在升级...");
        updateRedIcon.setVisibility(View.GONE);
        updateLayout.setClickable(false);
        updateProgressLayout.setVisibility(View.VISIBLE);

        String dir = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE_UPDATE);
        // The old image is deleted first, since continueDFU and mFilePath both look for exactly
        // this file name.
        File filed = new File(dir + "bb16_current.bin");
        if (filed.exists()) {
            if (filed.delete()) {
                LogUtil.i(TAG, "删除成功");
            }
        }
        updateProgressTitle.setText("正在下载固件升级包");
        // The download goes to innerDir under the app's external files directory, while mFilePath
        // is built from dir; DFU reads mFilePath, so both must name the same file.
        String innerDir = Constants.getBlackBirdInnerFileDir(dir);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(UPGRADE_URL));
        request.setAllowedOverRoaming(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setTitle("固件升级")
                .setDescription("正在下载固件升级包")
                .setDestinationInExternalFilesDir(this, innerDir, "bb16_current.bin");

        mFilePath = dir + "bb16_current.bin";
        updateProgressBar.setMax(100);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        long id = downloadManager.enqueue(request);
        ContentResolver resolver = getContentResolver();
        // Created with a null handler, so onChange runs off the main thread, which is why the
        // observer posts its progress updates with runOnUiThread.
        downloadObserver = new BB16BindInActivity.DownloadObserver(null, id);
        // Registered on the whole downloads provider with descendants, so it fires on any download
        // change and filters by id itself.
        resolver.registerContentObserver(Uri.parse("content://downloads"), true, downloadObserver);

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // DOWNLOAD_COMPLETE is broadcast for every download, so only the id from this
                // enqueue counts. Success goes on to downloadFinish; any other final status
                // removes the listeners and re-enables the entry with the retry tip.
                long completeId = intent.getLongExtra("extra_download_id", -1);
                if (completeId == id && SystemUtils.downloadStatus(BB16BindInActivity.this, id) == DownloadManager.STATUS_SUCCESSFUL) {
                    downloadFinish();
                } else if (completeId == id) {
                    unregisterDownloadReceiver();
                    updateProgressLayout.setVisibility(View.GONE);
                    updateTipsView.setText("请重试");
                    updateLayout.setClickable(true);
                    isDFUProgressing = false;
                    showLongToast(getString(R.string.net_connect_error));
                }
            }
        };

        // From API 34 a receiver registered at runtime must state an export flag; exported is
        // chosen so the download provider's broadcast can reach it.
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) // Android 14
            registerReceiver(receiver, intentFilter, RECEIVER_EXPORTED);
        else
            registerReceiver(receiver, intentFilter);
    }

    /**
     * Turns the download row's byte counts into a percentage for the progress bar, whose max is
     * 100.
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
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            while (cursor.moveToNext()) {
                int current = cursor.getInt(cursor.getColumnIndexOrThrow("bytes_so_far"));
                int all = cursor.getInt(cursor.getColumnIndexOrThrow("total_size"));
                // total_size is not positive until the size is known, so such rows are skipped and
                // no division by zero happens.
                if (all <= 0) {
                    continue;
                }
                // Integer percentage, e.g. 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
                final int progress = current * 100 / all;
                runOnUiThread(() -> {
                    LogUtil.i(TAG, "all=" + all + ",current=" + current + ",progress=" + progress);
                    updateProgressBar.setProgress(progress);
                });
            }
            cursor.close();
        }
    }


    /**
     * Resumes an upgrade for a device already in update mode. If an image from an earlier download
     * exists, it scans right away; otherwise it downloads a fixed image through upgrade, and
     * downloadFinish carries on from there.
     */
    private void continueDFU() {
        bondFunctionLayout.setVisibility(View.VISIBLE);
        deviceConnectStatusImage.setImageResource(R.drawable.icon_device_three_connect);
        deviceConnectStatusImage.setVisibility(View.VISIBLE);
        bindTipView.setText("正在升级...");
        deviceConnectView.setVisibility(View.INVISIBLE);
        updateTipsView.setText("正在升级...");
        updateRedIcon.setVisibility(View.GONE);
        updateLayout.setClickable(false);
        updateProgressBar.setMax(100);
        updateProgressLayout.setVisibility(View.VISIBLE);

        String dir = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE_UPDATE);
        File filed = new File(dir + "bb16_current.bin");
        if (filed.exists()) {
            isDFUProgressing = true;
            updateProgressTitle.setText("正在搜索可升级设备...");
            updateProgressBar.setProgress(0);
            mFilePath = filed.getAbsolutePath();
            scanForDFUDevice();
        } else {
            UPGRADE_URL = "https://download.firmware.example/apk/bb16_1.1.0_2.bin";
            upgrade(null);
        }
    }


    private void checkDfuVersion() {
        String version = "";
        // "BB16S_3", "BB16_1", "BB16_2" and "BB16_3" send an empty version; any other type, e.g.
        // "BB16S", sends "1.2.2".
        switch (deviceType) {
            case "BB16S_3":
            case "BB16_1":
            case "BB16_2":
            case "BB16_3":
                break;
            default:
                version = "1.2.2";
                break;
        }
        checkBbsVersion(version);
    }

    private void unregisterDownloadReceiver() {
        // Each listener is unregistered only if set and then nulled, so this runs safely from the
        // receiver and again from onDestroy.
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
        // The enter-DFU command is skipped while the tip reads the retry text; the scan below runs
        // in both cases.
        if (!"请重试".equals(updateTipsView.getText().toString())) {
            isDFUProgressing = true;
            bb16Connector.enterDfu();
        }
        updateProgressTitle.setText("正在搜索可升级设备...");
        updateProgressBar.setProgress(0);
        scanForDFUDevice();
    }

    private BluetoothDevice hasDevice;
    private GRDFUManager grdfuManager;

    /**
     * Runs on bikeHandler. hasDevice is cleared so the first matching result can start DFU, and
     * the scan stops on its own after 60 seconds.
     */
    private void scanForDFUDevice() {
        bikeHandler.post(() -> {
            hasDevice = null;
            BleScanRuleConfig bleScanRuleConfig = new BleScanRuleConfig.Builder()
                    .setScanTimeOut(60 * 1000)
                    .build();
            BleManager.getInstance().initScanRule(bleScanRuleConfig);
            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    LogUtil.e(TAG, "onScanFinished");
                }

                @Override
                public void onScanStarted(boolean success) {
                    LogUtil.e(TAG, "success---" + success);
                }

                @Override
                public void onScanning(BleDevice bleDevice) {
                    LogUtil.e(TAG, bleDevice.getName() + "---" + bleDevice.getMac());
                    if (checkIsDfuDevice(bleDevice.getDevice())) {
                        LogUtil.e(TAG, "upgradeByDFU");
                        tryToConnect(bleDevice.getDevice());
                    }
                }
            });
        });
    }

    /**
     * Static access to the UART service held by the shared BlueSingleton.
     */
    public static UartService getBlueService() {
        return BlueSingleton.getInstance().getUartService();
    }

    // codes for DFU
    private boolean checkIsDfuDevice(BluetoothDevice device) {
        if (device == null) return false;
        if (device.getName() == null) return false;
        String macPrefix = deviceMac.substring(0, 14);
        LogUtil.e(TAG, "OTA---" + device.getName());
        return device.getName().contains("OTA") && device.getAddress().startsWith(macPrefix);
    }

    private void tryToConnect(BluetoothDevice device) {
        if (device == null) return;
        // The scan can report several matches; hasDevice lets only the first one start DFU.
        if (hasDevice != null) return;
        if (device.getName() == null) return;
        if (!checkIsDfuDevice(device)) return;
        hasDevice = device;

        // Scanning stops before the update starts, and startDfu follows 250 ms later on
        // bikeHandler.
        BleManager.getInstance().cancelScan();
        updateProgressTitle.setText("已搜索到升级设备");

        upgradeMac = device.getAddress();
        upgradeName = device.getName();

        File file = new File(mFilePath);
        // A fresh manager per attempt, sharing grdfuManagerCallBack, which drives every view
        // change below.
        grdfuManager = new GRDFUManager(getApplicationContext(), grdfuManagerCallBack);

        bikeHandler.postDelayed(() -> {
            grdfuManager.startDfu(upgradeMac, Uri.fromFile(file));
        }, 250);

        LogUtil.e(TAG, "DFU start......");
    }

    private String upgradeMac;
    private String upgradeName;

    /**
     * Maps DFU states to the progress views; each UI change is posted to bikeHandler.
     */
    final GRDFUManagerCallBack grdfuManagerCallBack = new GRDFUManagerCallBack() {
        @Override
        public void GRDfuStatus(GRDfuStatus grDfuStatus, String s, GRDFUManager grdfuManager) {
            LogUtil.e(TAG, "GRDfuStatus " + grDfuStatus + ",errorMsg:" + s);
            if (grDfuStatus == GRDfuStatus.GRDfuConnecting) {
                bikeHandler.post(() -> {
                    updateProgressBar.setProgress(0);
                    updateProgressTitle.setText("正在连接");
                });
            } else if (grDfuStatus == GRDfuStatus.GRDfuStart) {
                bikeHandler.post(() -> {
                    updateProgressBar.setProgress(0);
                    updateProgressTitle.setText("开始升级");
                });
            } else if (grDfuStatus == GRDfuStatus.GRDfuSucceed) {
                // After 250 ms this resets the update entry to "no update", reports currentVersion
                // to the server, clears isDFUProgressing and reconnects the device normally.
                bikeHandler.postDelayed(() -> {
                    updateProgressTitle.setText("升级完成");
                    updateProgressLayout.setVisibility(View.GONE);
                    updateLayout.setVisibility(View.VISIBLE);
                    updateLayout.setClickable(false);
                    updateRedIcon.setVisibility(View.GONE);
                    updateTipsView.setText(getString(R.string.inbike_upgrade_tip));
                    setFirmSoftVersion();
                    isDFUProgressing = false;
                    connectDevice();
                }, 250);
            } else if (grDfuStatus == GRDfuStatus.GRDfuFailed) {
                // Failure shows a toast and the retry tip and re-enables the entry, so tapping it
                // runs upgrade again from the download.
                bikeHandler.postDelayed(() -> {
                    ToastUtils.showToast("升级失败：");
                    updateTipsView.setText("请重试");
                    updateLayout.setClickable(true);
                }, 200);
            }
        }

        @Override
        public void GRDfuProgress(int i, GRDFUManager grdfuManager) {
            LogUtil.e(TAG, "正在更新。。。。。" + i);
            bikeHandler.post(() -> {
                updateProgressTitle.setText("正在升级");
                updateProgressBar.setProgress(i);
            });
        }
    };
}
