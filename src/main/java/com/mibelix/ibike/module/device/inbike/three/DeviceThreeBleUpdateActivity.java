/*
 * Guides updating a connected device's Bluetooth firmware. Version data comes from launch extras,
 * from the bound DeviceThreeService through a broadcast receiver, or from a server through
 * IBindInBikeService and PresenterHandler, and each path ends in showUpdateView, which offers an
 * update item when the server's version is newer. Tapping that item downloads a zip with
 * DownloadManager and then asks the service to start the update. When the device is ready, the zip
 * is flashed over Nordic DFU while dfuProgressListener drives the progress bar. The hasTask field
 * is shared by all steps: it blocks a second update and makes leaving the screen ask for
 * confirmation first.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreePresenterReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeReceiverInterface;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeUpdateReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeUpdateReceiverInterface;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.DfuService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.SystemUtils;
import com.mibelix.ibike.view.NumberProgressBar;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.melnevel.blelib.IGPDeviceManager;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceThreeBleUpdateActivity extends BaseActivity implements DeviceThreeReceiverInterface, DeviceThreeUpdateReceiverInterface {
    private final static String TAG = "DeviceThreeBleUpdateActivity";

    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;
    @BindView(R.id.loading_view)
    QMUILoadingView loadingView;
    @BindView(R.id.list_view1)
    QMUIGroupListView listView1;
    @BindView(R.id.list_view2)
    QMUIGroupListView listView2;
    @BindView(R.id.progressbar)
    NumberProgressBar progressbar;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.ll_update_progress)
    LinearLayout llUpdateProgress;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;

    QMUIGroupListView.Section section1;
    QMUIGroupListView.Section section2;
    QMUICommonListItemView deviceVersionItem;
    QMUICommonListItemView currentVersionItem;
    QMUICommonListItemView onlineUpdateItem;

    private BroadcastReceiver receiver;
    /**
     * 1.读取当前蓝牙版本
     * 2.获取最新版本
     * 3.显示当前蓝牙版本和最新蓝牙版本，可以更新
     */
    private IDeviceThreeService deviceThreeService;

    private DeviceThreePresenterReceiver presenterReceiver;
    private IBindInBikeService iBindInBikeService;
    /**
     * mac, name and rssi are kept so the service can reconnect after a successful flash.
     * currentBleVersion, bleFeature and bleUrl hold the server's latest version, its description
     * text and the zip URL.
     */
    private String mac, deviceSn, name, currentBleVersion, bleFeature, bleUrl;
    /**
     * deviceBleVersion is the device's Bluetooth version in hundredths (105 is shown as 1.05), and
     * 0 means it is not yet known. hasTask is 0 when idle, 1 while the zip downloads, and 2 once
     * the download has finished and flashing is under way. Any value above 0 rejects a second tap
     * and makes leaving the screen ask for confirmation.
     */
    private int rssi, deviceBleVersion = 0, hasTask = 0;
    private PresenterHandler handler;
    /**
     * Counts ticks of the poll in readFirmwareVersion, which stops itself at the fifth tick.
     */
    private int readVersionTime = 0;
    private Disposable readVersionDisposable;
    /**
     * Set by downloadBleZip, then checked by onBleUpdate before the file is handed to the DFU
     * library.
     */
    private String mFilePath;
    private DownloadObserver downloadObserver;
    private DeviceThreeUpdateReceiver updateReceiver;
    /**
     * True only when bindService reported success, so onDestroy unbinds only a live binding;
     * unbinding a connection that was never bound throws IllegalArgumentException.
     */
    private boolean isBound;

    @Override
    protected void initParam() {
        super.initParam();
        // The extras are optional. Without a bundle, every version field stays empty or 0 and
        // initData falls back to polling the device.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentBleVersion = bundle.getString("currentBleVersion");
            bleFeature = bundle.getString("bleFeature");
            bleUrl = bundle.getString("bleUrl");
            deviceSn = bundle.getString("deviceSn");
            deviceBleVersion = bundle.getInt("deviceBleVersion");
            rssi = bundle.getInt("rssi");
            mac = bundle.getString("mac");
            name = bundle.getString("name");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_three_activity_ble_update;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding is asynchronous: deviceThreeService stays null until
        // DeviceThreeConnect.onServiceConnected runs, so every later use checks it for null first.
        if (deviceThreeService == null) {
            Intent intent = new Intent(this, DeviceThreeService.class);
            try {
                boolean f = bindService(intent, conn, Context.BIND_AUTO_CREATE);
                isBound = f;
                LogUtil.i(TAG, "bind service is " + f);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        }

        // Leaving through the top bar during a download or flash asks for confirmation, matching
        // the back-key handling in onKeyDown.
        topBar.setOnTopBarLeftClickListener(v -> {
            if (hasTask > 0) {
                showExitDialog();
            } else {
                finish();
            }
        });

        if (presenterReceiver == null) {
            presenterReceiver = new DeviceThreePresenterReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.mibelix.ibike.module.device.service.DeviceThreeService");
            presenterReceiver.setDeviceThreeReceiverInterface(this);
            // From Android 13, a receiver for non-system broadcasts must declare whether it is
            // exported; NOT_EXPORTED limits it to broadcasts sent from within this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(presenterReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(presenterReceiver, filter);
            }
        }

        if (updateReceiver == null) {
            updateReceiver = new DeviceThreeUpdateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeUpdateReceiver");
            updateReceiver.setDeviceThreeUpdateReceiverInterface(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(updateReceiver, filter);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Chooses the starting step. With no latest version and deviceBleVersion 0, the device is
        // polled; with no latest version but deviceBleVersion 105, the server is asked about
        // "1.05". With a latest version and a device version above 0, the result is shown at once.
        if (StringUtil.isEmpty(currentBleVersion)) {
            if (deviceBleVersion == 0) {
                readFirmwareVersion();
            } else {
                getFirmwareVersion(deviceBleVersion);
            }
        } else {
            if (deviceBleVersion > 0) {
                showUpdateView();
            }
        }
    }

    private void showErrorView() {

    }

    private void showUpdateView() {
        loadingView.setVisibility(View.GONE);
        // Compares the server's version, parsed as a float, with the device version scaled down
        // from hundredths. For example, latest "1.10" against deviceBleVersion 105 gives 1.10 >
        // 1.05, so the update section is built. The same 105 against "1.05" falls to the else
        // branch, which adds no update item.
        if (Float.parseFloat(currentBleVersion) > (float) (deviceBleVersion / 100.0)) {
            // Removing the old sections first keeps repeated calls, such as a second version
            // reply, from stacking duplicate sections.
            if (section1 != null) {
                section1.removeFrom(listView1);
            }
            // The device version is shown in decimal form, so 105 appears as 1.05.
            deviceVersionItem = listView1.createItemView(null, "当前版本", String.valueOf((float) (deviceBleVersion / 100.0)), 1, 0);
            currentVersionItem = listView1.createItemView(null, "最新版本", currentBleVersion, 1, 0);
            section1 = QMUIGroupListView.newSection(this)
                    .addItemView(deviceVersionItem, null)
                    .addItemView(currentVersionItem, null);
            section1.setTitle("版本信息")
                    .setDescription("蓝牙可更新")
                    .addTo(listView1);

            if (section2 != null) {
                section2.removeFrom(listView2);
            }
            // Only this branch creates onlineUpdateItem and passes this activity as its click
            // listener, so onClick can react to a tap only when an update is available.
            onlineUpdateItem = listView2.createItemView(null, "蓝牙更新", "更新", 1, 1);
            section2 = QMUIGroupListView.newSection(this)
                    .addItemView(onlineUpdateItem, this);
            section2.setDescription(bleFeature).addTo(listView2);
        } else {
            if (section1 != null) {
                section1.removeFrom(listView1);
            }
            deviceVersionItem = listView1.createItemView(null, "当前版本", currentBleVersion, 1, 0);
            currentVersionItem = listView1.createItemView(null, "最新版本", currentBleVersion, 1, 0);
            section1 = QMUIGroupListView.newSection(this)
                    .addItemView(deviceVersionItem, null)
                    .addItemView(currentVersionItem, null);
            section1.setTitle("版本信息")
                    .setDescription("蓝牙已是最新版本，无需更新")
                    .addTo(listView1);
        }
    }

    private void readFirmwareVersion() {
        // Polls every 4 seconds, with the first tick after 4 seconds; the timer runs off the main
        // thread and the ticks are handled on it. Ticks 1 to 4 (at 4, 8, 12 and 16 s) ask a
        // connected service to read the version. The reply arrives later as onReadDeviceVersion,
        // which disposes this poll. With no reply, the fifth tick at 20 s stops polling and hides
        // the spinner. A tick with no bound or connected service is used up without a read.
        readVersionDisposable = Observable.interval(4000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            readVersionTime++;
            if (readVersionTime < 5) {
                if (deviceThreeService != null) {
                    try {
                        if (deviceThreeService.isConnected()) {
                            deviceThreeService.readFirmwareVersion();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                disposeReadVersion();
                loadingView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void disposeReadVersion() {
        // Nulling the field after disposing lets this be called repeatedly, from
        // onReadDeviceVersion, the poll itself and onDestroy, with no effect after the first call.
        if (readVersionDisposable != null && !readVersionDisposable.isDisposed()) {
            readVersionDisposable.dispose();
            readVersionDisposable = null;
        }
    }

    /**
     * DeviceThree连接服务
     */
    private class DeviceThreeConnect implements ServiceConnection {

        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the raw binder into the AIDL proxy. From now on, each call goes to the service
            // and may throw RemoteException if the service's process dies.
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
            try {
                // Sends code 7 as soon as the service connects; onDestroy sends code 3 before
                // unbinding.
                deviceThreeService.sentNotification(7);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the service's process stops unexpectedly, not on unbindService.
            // Nulling the field makes the null checks elsewhere skip the service.
            deviceThreeService = null;
        }
    }

    private DeviceThreeConnect conn = new DeviceThreeConnect();

    @Override
    public void onClick(View v) {
        // Checks three preconditions in order: a download URL from the server, internet access,
        // and no update already running. Each failure shows a message and returns without changing
        // hasTask.
        if (v == onlineUpdateItem) {
            if (StringUtil.isEmpty(bleUrl)) {
                showSnackBarShort(topBar, "更新异常");
                return;
            }
            if (!NetUtil.isConnectInternet(this)) {
                showShortToast(getString(R.string.net_connect_error));
                return;
            }
            if (hasTask > 0) {
                showSnackBarLong(topBar, "正在更新，请稍后...");
                return;
            }
            // Marks the task as running before the download is enqueued, so a quick second tap is
            // rejected by the check above.
            hasTask = 1;
            progressbar.setMax(100);
            progressbar.setProgress(0);
            tvUpdate.setText("下载中...");
            setProgressVisible(View.VISIBLE);
            downloadBleZip();
        }
    }

    private void downloadBleZip() {
        // The zip always has the same name, so a leftover file from an earlier attempt is deleted
        // first; that way a stale file cannot be taken as this download's result.
        String sdPath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE_UPDATE);
        GibikeUtils.ensureFolder(sdPath);
        final String bleZipName = "bb570_ble_current.zip";
        File file = new File(sdPath + bleZipName);
        if (file.exists()) {
            boolean f = file.delete();
            if (f) {
                LogUtil.e(TAG, "删除成功");
            }
        }
        String sdPathInner = Constants.getBlackBirdInnerFileDir(sdPath);
        // The download is saved under this app's external files directory at sdPathInner, which is
        // derived from sdPath, and is shown as a system notification while it runs.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bleUrl));
        request.setAllowedOverRoaming(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setTitle("蓝牙升级")
                .setDescription("正在下载蓝牙升级包")
                .setDestinationInExternalFilesDir(DeviceThreeBleUpdateActivity.this, sdPathInner, bleZipName);
        mFilePath = sdPath + bleZipName;
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            // The id returned by enqueue ties both listeners to this download: the observer
            // filters its query by it, and the receiver ignores completion broadcasts for other
            // downloads.
            final long id = downloadManager.enqueue(request);
            downloadObserver = new DownloadObserver(id);
            // Watches the whole downloads provider, so onChange fires for any download; the
            // observer narrows its query to this id.
            getContentResolver().registerContentObserver(Uri.parse("content://downloads"), true, downloadObserver);
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // The completion broadcast fires on failure as well as success, so the final
                    // status is read back before continuing. On failure, both listeners are
                    // removed and hasTask returns to 0 through updateFailView.
                    if (completedId == id) {
                        if (SystemUtils.downloadStatus(DeviceThreeBleUpdateActivity.this, id) == DownloadManager.STATUS_SUCCESSFUL) {
                            downloadFinish();
                        } else {
                            unregisterDownloadReceiver();
                            updateFailView("更新失败,资源下载失败");
                        }
                    }
                }
            };
            // The completion broadcast is sent by the system download provider, not by this app,
            // so from Android 14 the receiver is registered as exported in order to receive it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
        } else {
            updateFailView("更新失败,资源下载失败");
        }
    }

    private void downloadFinish() {
        LogUtil.e(TAG, "downloadFinish");
        // After a successful download, the download listeners are removed and the connected
        // service is asked to start the Bluetooth update. The next step arrives through the
        // registered receivers as onBleUpdate or onEnterDfuFail.
        hasTask = 2;
        unregisterDownloadReceiver();
        if (deviceThreeService != null) {
            try {
                if (deviceThreeService.isConnected()) {
                    progressbar.setMax(100);
                    progressbar.setProgress(0);
                    deviceThreeService.updateBlueTooth();
                } else {
                    updateFailView("更新失败，设备未连接");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                updateFailView("更新失败,服务异常");
            }
        } else {
            updateFailView("更新失败,服务异常");
        }
    }

    /**
     * Common failure path before flashing: it resets hasTask so the user can tap update again and
     * hides the progress views.
     */
    private void updateFailView(String msg) {
        hasTask = 0;
        setProgressVisible(View.GONE);
        showSnackBarShort(topBar, msg);
    }

    /**
     * Each listener is removed at most once because its field is nulled afterwards. This runs on
     * download completion, on download failure and in onDestroy.
     */
    private void unregisterDownloadReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

    @Override
    public void onEnterDfuFail() {
        showSnackBarLong(topBar, "进入升级模式失败，请退出或重启码表后重试！");
    }

    @Override
    public void onBleUpdate(String name, String address) {
        LogUtil.e(TAG, "" + mFilePath);
        // Flashes only if the downloaded zip still exists at mFilePath. The name and address
        // passed into this callback, not the stored mac, are given to the DFU library, together
        // with DfuService and dfuProgressListener, which reports progress from here on.
        File file = new File(mFilePath);
        if (file.exists()) {
            IGPDeviceManager.Companion.upgradeByDFU(this, mFilePath, DfuService.class, dfuProgressListener, address, name);
        } else {
            updateFailView("更新失败,文件异常");
        }
    }

    @Override
    public void onFirmwareUpdateProgress(int progress) {

    }

    @Override
    public void onFirmwareUpdateStatus(byte status) {

    }

    @Override
    public void readStartTime(long id, int index, double value, int first, int second, int third, int fourth, boolean flag) {

    }

    @Override
    public void readLiveTrack(long id, int index, double value, int first, int second, int third, int fourth, boolean flag) {

    }

    @Override
    public void onReadDeviceVersion(int version, int bleVersion) {
        // Reply to the poll in readFirmwareVersion. The version is stored and the poll disposed
        // first, so no further read is sent.
        deviceBleVersion = bleVersion;
        disposeReadVersion();
        // Without a known latest version, the server is asked only when the device is online;
        // offline, the loading view stays up.
        if (StringUtil.isEmpty(currentBleVersion)) {
            if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
                getFirmwareVersion(bleVersion);
            }
        } else {
            showUpdateView();
        }
    }

    private void getFirmwareVersion(int version) {
        // The service and its handler are created once, on first need. The handler posts the
        // server's reply to callback on the thread that created it, here the main thread, and
        // holds the activity only weakly.
        if (iBindInBikeService == null) {
            if (handler == null) {
                handler = new PresenterHandler(this);
            }
            iBindInBikeService = new IBindInBikeService(IBikeApp.getContext(), handler);
        }
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("sn", String.valueOf(deviceSn)));
        parameters.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        // Sends the device version as a decimal, so 105 becomes "1.05", the same scale that
        // showUpdateView compares against.
        parameters.add(new RequestParameter("version", String.valueOf(version / 100.0)));
        parameters.add(new RequestParameter("type", "bb570_ble"));
        iBindInBikeService.getFirmwareVersion(parameters);
    }

    @Override
    public void onDeleteRecordResult(boolean suc) {

    }

    @Override
    public void onReadSerialNumber(String serialNumber) {

    }

    @Override
    public void onReadActivityReceived(ArrayList<DeviceThreeHistoryActivity> arrayList) {

    }

    @Override
    public void onReadActivityFitFileProgress(long id, int progress) {

    }

    @Override
    public void onReadActivityFitFileComplete(long id, String path) {

    }

    /**
     * Handles the server reply posted by PresenterHandler; a null reply counts as a network error.
     * Only a "checkFirmwareVersion" reply with status "ok" stores the URL, description and latest
     * version and shows the result. A reply for another func is ignored. Malformed JSON or a
     * missing key hides the spinner and shows a network error.
     */
    private void callback(Object returnObj) {
        try {
            String result = (String) returnObj;
            if (result == null) {
                showShortToast(getString(R.string.net_connect_error));
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)) {
                if ("checkFirmwareVersion".equals(func)) {
                    bleUrl = jsonObject.getString("url");
                    bleFeature = jsonObject.getString("feature");
                    currentBleVersion = jsonObject.getString("currentVersion");
                    showUpdateView();
                }
            } else {
                if ("checkFirmwareVersion".equals(func)) {
                    showErrorView();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadingView.setVisibility(View.GONE);
            showShortToast(getString(R.string.net_connect_error));
        }
    }

    /**
     * Declared static so it holds no implicit reference to the activity. Through the
     * WeakReference, messages that arrive after the activity is collected are dropped instead of
     * keeping it in memory.
     */
    private static class PresenterHandler extends Handler {
        private final WeakReference<DeviceThreeBleUpdateActivity> weakReference;

        private PresenterHandler(DeviceThreeBleUpdateActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null) {
                DeviceThreeBleUpdateActivity activity = weakReference.get();
                if (activity != null) {
                    activity.callback(msg.obj);
                }
            }
        }
    }

    /**
     * 固件更新监听
     */
    DfuProgressListener dfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            LogUtil.e(TAG, "onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            LogUtil.e(TAG, "onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            LogUtil.e(TAG, "onDfuProcessStarting");
            // The DFU library has taken over, so hasTask stays at 2 and the exit dialog keeps
            // guarding the screen while flashing.
            hasTask = 2;
            tvUpdate.setTextColor(getResources().getColor(R.color.red));
            tvUpdate.setText("正在更新");
            setProgressVisible(View.VISIBLE);
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            LogUtil.e(TAG, "onDfuProcessStarted");
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            LogUtil.e(TAG, "onEnablingDfuMode");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            // percent runs from 0 to 100, matching the maximum of 100 set before the download and
            // again in downloadFinish.
            LogUtil.e(TAG, "onProgressChanged---" + percent + "---" + avgSpeed + "---" + currentPart + "---" + partsTotal);
            showProgress(percent);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            LogUtil.e(TAG, "onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            LogUtil.e(TAG, "onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            LogUtil.e(TAG, "onDeviceDisconnected");
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            LogUtil.e(TAG, "onDfuCompleted");
            // Completion work touches views and the service, so it is posted to the main thread.
            runOnUiThread(() -> onDfuUpdateCompleted());
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            LogUtil.e(TAG, "onDfuAborted");
            // Abort and error share the same reset: the listener is removed and hasTask returns to
            // 0 through updateView.
            DfuServiceListenerHelper.unregisterProgressListener(DeviceThreeBleUpdateActivity.this, dfuProgressListener);
            updateView("更新失败");
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            LogUtil.e(TAG, "onError---" + error + "---" + errorType + "---" + message);
            DfuServiceListenerHelper.unregisterProgressListener(DeviceThreeBleUpdateActivity.this, dfuProgressListener);
            updateView("更新失败");
        }
    };

    /**
     * Reset after flashing ends. It differs from updateFailView only in showing the message for
     * longer.
     */
    private void updateView(String msg) {
        hasTask = 0;
        setProgressVisible(View.GONE);
        showSnackBarLong(topBar, msg);
    }

    /**
     * After success, the update list is hidden so the same update cannot be started again. If the
     * service no longer holds a connection, it is asked to reconnect using the name, mac and rssi
     * from the launch extras.
     */
    private void onDfuUpdateCompleted() {
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
        updateView("更新成功，等待码表重启");
        listView2.setVisibility(View.GONE);
        if (deviceThreeService != null) {
            try {
                if (!deviceThreeService.isConnected()) {
                    deviceThreeService.onConnect(name, mac, rssi);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void showProgress(int progress) {
        progressbar.setProgress(progress);
    }

    private void setProgressVisible(int visibility) {
        llUpdateProgress.setVisibility(visibility);
        tvUpdate.setVisibility(visibility);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During a download or flash, the back press is consumed and replaced by the confirmation
        // dialog; otherwise the default handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasTask > 0) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Cancel keeps the update running. Confirm finishes the activity, whose onDestroy removes all
     * listeners, so this screen stops following any running download or flash.
     */
    private void showExitDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("正在更新，退出可能会导致更新失败，确定要退出吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", 2, (dialog, index) -> {
                    dialog.dismiss();
                    finish();
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceThreeService != null) {
            try {
                // Sent while the binder is still usable, before the field is cleared and the
                // connection is unbound.
                deviceThreeService.sentNotification(3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            deviceThreeService = null;
        }
        if (isBound) {
            unbindService(conn);
            isBound = false;
            LogUtil.e(TAG, "onDestroy -- unbindService");
        }
        // Cleanup mirrors setup: the DFU listener, both receivers registered in initView, the
        // version poll and the download listeners. disposeReadVersion and
        // unregisterDownloadReceiver skip anything that was never set up.
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
        if (presenterReceiver != null) {
            unregisterReceiver(presenterReceiver);
            presenterReceiver = null;
        }
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
        disposeReadVersion();
        unregisterDownloadReceiver();
    }

    /**
     * Reports download progress by re-querying DownloadManager for this id each time the downloads
     * provider changes.
     */
    private class DownloadObserver extends ContentObserver {
        private long downId;

        private DownloadObserver(long downId) {
            // Uses the activity's PresenterHandler for delivery. That handler is null unless a
            // server query was made, and then onChange runs on a background thread, which is why
            // the progress update is posted to the main thread.
            super(handler);
            this.downId = downId;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = null;
            if (downloadManager != null) {
                cursor = downloadManager.query(query);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final int current = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    final int all = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // The total size is -1 until the download size is known. Skipping such rows
                    // avoids dividing by zero and showing a negative percentage.
                    if (all <= 0) {
                        continue;
                    }
                    // For example, 512000 of 2048000 bytes gives 512000 * 100 / 2048000 = 25.
                    final int progress = current * 100 / all;
                    runOnUiThread(() -> {
                        LogUtil.e(TAG, "all=" + all + ",current=" + current + ",progress=" + progress);
                        progressbar.setProgress(progress);
                    });
                }
                cursor.close();
            }
        }
    }
}
