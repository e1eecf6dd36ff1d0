/*
 * Screen that compares the firmware version on a connected bike computer with the newest version
 * reported by a server, and lets the user start an update over Wi-Fi or copy the download link.
 * Setup binds DeviceThreeService through its AIDL interface and registers two broadcast receivers
 * that are handed this activity as their callback interface. The device version comes from the
 * launch extras or, when absent, from polling the service until onReadDeviceVersion answers; the
 * newest version comes from the extras or from IBindInBikeService, whose reply reaches callback
 * through PresenterHandler. Both values meet in showUpdateView, which builds the list sections.
 * Once an update starts, hasTask stays true until a listed failure status or 100 percent progress
 * arrives, and while it is true leaving asks for confirmation.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreePresenterReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeReceiverInterface;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeUpdateReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeUpdateReceiverInterface;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.NumberProgressBar;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 码表三固件升级页面
 */
public class DeviceThreeMcuActivity extends BaseActivity implements DeviceThreeReceiverInterface,
        DeviceThreeUpdateReceiverInterface {
    private static final String TAG = "DeviceThreeMcuActivity";
    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;
    @BindView(R.id.list_view1)
    QMUIGroupListView listView1;
    @BindView(R.id.list_view2)
    QMUIGroupListView listView2;
    @BindView(R.id.list_view3)
    QMUIGroupListView listView3;
    @BindView(R.id.loading_view)
    QMUILoadingView loadingView;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.ll_update_progress)
    LinearLayout llUpdateProgress;
    @BindView(R.id.progressbar)
    NumberProgressBar progressbar;

    /**
     * Sections are kept so that showUpdateView can remove the previous ones before adding new
     * ones, since the view can be rebuilt more than once.
     */
    QMUIGroupListView.Section section1;
    QMUIGroupListView.Section section2;
    QMUIGroupListView.Section section3;
    /**
     * Item views are kept so that onClick can tell which row was tapped by comparing references.
     */
    QMUICommonListItemView deviceVersionItem;
    QMUICommonListItemView currentVersionItem;
    QMUICommonListItemView onlineUpdateItem;
    QMUICommonListItemView localUpdateItem;

    private IBindInBikeService iBindInBikeService;
    /**
     * Created lazily in getFirmwareVersion and passed to IBindInBikeService, which delivers the
     * server reply through it.
     */
    private PresenterHandler handler;

    /**
     * Newest firmware version as a decimal string such as "1.25", from the extras or the server
     * reply; an empty value means the server has not been asked yet.
     */
    private String currentMcuVersion;
    private String mcuFeature;
    private String mcuUrl;
    private String deviceSn;
    /**
     * Device firmware version in hundredths, so 125 stands for 1.25; zero means it is not yet
     * known and must be read from the device.
     */
    private int deviceMcuVersion;
    /**
     * rssi, mac and name come only from the extras and are used to reconnect after an update
     * reaches 100 percent.
     */
    private int rssi;
    private String mac;
    private String name;

    private DeviceThreePresenterReceiver presenterReceiver;
    private IDeviceThreeService deviceThreeService;
    private DeviceThreeUpdateReceiver updateReceiver;

    /**
     * True from the moment an online update is sent to the device until a failure status or full
     * progress arrives; back handling reads it.
     */
    private boolean hasTask = false;
    private Disposable readVersionDisposable;
    /**
     * Counts polling ticks in readFirmwareVersion; it is never reset, so the limit applies across
     * the whole life of the activity.
     */
    private int readVersionTime = 0;

    //初始化service
    private DeviceThreeConnect conn = new DeviceThreeConnect();
    private boolean isBound = false;
    /**
     * The service reference it sets is read everywhere with a null check, because it is only
     * filled in after binding completes asynchronously.
     */
    private class DeviceThreeConnect implements ServiceConnection {

        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            // 当绑定Service成功时，返回的Ibinder对象，通过Ibinder对象通信
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
            try {
                // The service call is made only after the binder arrives, since it cannot be made
                // any earlier.
                if (deviceThreeService != null) deviceThreeService.sentNotification(6);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the later null checks skip remote calls while the
            // service is gone.
            deviceThreeService = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_three_mcu_activity;
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Every value stays at its default (null or 0) when the activity is started without
        // extras, which initData then treats as unknown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentMcuVersion = bundle.getString("currentMcuVersion");
            mcuFeature = bundle.getString("mcuFeature");
            mcuUrl = bundle.getString("mcuUrl");
            deviceSn = bundle.getString("deviceSn");
            deviceMcuVersion = bundle.getInt("deviceMcuVersion");
            rssi = bundle.getInt("rssi");
            mac = bundle.getString("mac");
            name = bundle.getString("name");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Bound here and unbound in onDestroy only if bindService succeeded. onServiceConnected
        // fills in deviceThreeService later.
        if (deviceThreeService == null) {
            Intent intent = new Intent(this, DeviceThreeService.class);
            try {
                boolean status = bindService(intent, conn, BIND_AUTO_CREATE);
                isBound = status;
                LogUtil.i(TAG, "bind service is " + status);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        }
        // Null checks keep the receivers from being registered twice; onDestroy unregisters them
        // and sets them back to null.
        if (presenterReceiver == null) {
            presenterReceiver = new DeviceThreePresenterReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.mibelix.ibike.module.device.service.DeviceThreeService");
            presenterReceiver.setDeviceThreeReceiverInterface(this);
            // From Android 13 the overload with an export flag is used, and RECEIVER_NOT_EXPORTED
            // keeps the receiver from getting broadcasts sent by other apps.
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

    /**
     * Chooses a start path: no newest version and device version 0 means poll the device; no
     * newest version but a known device version means ask the server; both known with a device
     * version above 0 means show the result at once. A known newest version with a device version
     * of 0 or less starts nothing here.
     */
    @Override
    protected void initData() {
        super.initData();
        if (StringUtil.isEmpty(currentMcuVersion)) {
            if (deviceMcuVersion == 0) {
                readFirmwareVersion();
            } else {
                getFirmwareVersion(deviceMcuVersion);
            }
        } else {
            if (deviceMcuVersion > 0) {
                showUpdateView();
            }
        }
    }

    /**
     * Called only once both versions are known; it hides the loader and shows either the two
     * update options or an up-to-date message.
     */
    private void showUpdateView() {
        loadingView.setVisibility(View.GONE);
        // Device version 123 becomes 1.23; with a newest version of "1.25" the update branch runs,
        // while "1.23" or lower takes the up-to-date branch.
        if (Float.parseFloat(currentMcuVersion) > (float) (deviceMcuVersion/100.0)) {
            // Removing the old section first keeps repeated calls from stacking duplicate sections
            // in the list.
            if (section1 != null) section1.removeFrom(listView1);
            deviceVersionItem = listView1.createItemView(null, "当前版本",
                    String.valueOf(deviceMcuVersion/100.0), QMUICommonListItemView.HORIZONTAL, 0);
            currentVersionItem = listView1.createItemView(null, "最新版本",
                    currentMcuVersion, QMUICommonListItemView.HORIZONTAL, 0);
            section1 = QMUIGroupListView.newSection(this)
                    .addItemView(deviceVersionItem, null)
                    .addItemView(currentVersionItem, null);
            // The feature notes from the server, when present, are shown on a new line under the
            // update-available text.
            if (StringUtil.isEmpty(mcuFeature)) {
                section1.setTitle("版本信息")
                        .setDescription("固件可更新")
                        .addTo(listView1);
            } else {
                section1.setTitle("版本信息")
                        .setDescription("固件可更新\n" + mcuFeature)
                        .addTo(listView1);
            }

            if (section2 != null) section2.removeFrom(listView2);
            //在线更新
            onlineUpdateItem = listView2.createItemView(null, "在线更新",
                    "更新", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            // Passing this as the click listener sends taps on the option rows to onClick.
            section2 = QMUIGroupListView.newSection(this)
                    .addItemView(onlineUpdateItem, this);
            section2.setTitle("更新方式一").addTo(listView2);

            if (section3 != null) section3.removeFrom(listView3);
            //下载本地更新
            localUpdateItem = listView3.createItemView(null, "下载文件",
                    "拷贝", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            section3 = QMUIGroupListView.newSection(this)
                    .addItemView(localUpdateItem, this);
            section3.setTitle("更新方式二")
                    .setDescription("拷贝链接后，在电脑端下载，下载文件后，将码表关机，然后用USB线连接码表到电脑，读取设备后，将下载的固件文件拷贝至根目录，拷贝成功后拔掉USB线，重启码表完成更新。")
                    .addTo(listView3);
        } else {
            // In this branch both rows show the server version, and the two update-option lists
            // are left untouched.
            if (section1 != null) section1.removeFrom(listView1);
            deviceVersionItem = listView1.createItemView(null, "当前版本",
                    currentMcuVersion, QMUICommonListItemView.HORIZONTAL, 0);
            currentVersionItem = listView1.createItemView(null, "最新版本",
                    currentMcuVersion, QMUICommonListItemView.HORIZONTAL, 0);
            section1 = QMUIGroupListView.newSection(this)
                    .addItemView(deviceVersionItem, null)
                    .addItemView(currentVersionItem, null);
            section1.setTitle("版本信息")
                    .setDescription("固件已是最新版本，无需更新")
                    .addTo(listView1);
        }
    }

    private void showErrorView() {

    }

    /**
     * Receives msg.obj from PresenterHandler and expects a JSON string with at least "status" and
     * "func"; getString throws JSONException for a missing key, which is caught and only printed.
     */
    private void callback(Object result) {
        try {
            String returnvString = (String) result;
            // A null result is treated as a network failure and only a toast is shown.
            if (returnvString == null) {
                showShortToast(getString(R.string.net_connect_error));
                return;
            }
            JSONObject jsonObject = new JSONObject(returnvString);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");

            // Only the checkFirmwareVersion reply is handled; on "ok" it stores url, feature and
            // currentVersion, then rebuilds the view with them.
            if ("ok".equals(status)) {
                if ("checkFirmwareVersion".equals(func)) {
                    mcuUrl = jsonObject.getString("url");
                    mcuFeature = jsonObject.getString("feature");
                    currentMcuVersion = jsonObject.getString("currentVersion");
                    showUpdateView();
                }
            } else {
                if ("checkFirmwareVersion".equals(func)) {
                    showErrorView();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls every 4 seconds on the main thread; ticks 1 to 4 (at 4, 8, 12 and 16 seconds) ask a
     * connected service for the version, and tick 5 at 20 seconds stops polling and hides the
     * loader. A reply through onReadDeviceVersion stops it earlier.
     */
    private void readFirmwareVersion() {
        readVersionDisposable = Observable.interval(4000L,
                TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    readVersionTime++;
                    if (readVersionTime < 5) {
                        if (deviceThreeService != null) {
                            try {
                                // A request is sent only if the service is bound and reports a
                                // device connection; otherwise the tick is used up with no
                                // request.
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

    /**
     * Safe to call when nothing is running; onReadDeviceVersion, the tick limit and onDestroy all
     * use it.
     */
    private void disposeReadVersion() {
        if (readVersionDisposable != null && !readVersionDisposable.isDisposed()) {
            readVersionDisposable.dispose();
            // Setting the field to null lets a later readFirmwareVersion call store a fresh
            // subscription.
            readVersionDisposable = null;//主动回收
        }
    }

    /**
     * Codes 0x03 to 0x0A are failures: each one clears hasTask so the screen can be left freely,
     * and shows its message.
     */
    @Override
    public void onFirmwareUpdateStatus(byte status) {
        switch (status) {
            case 0x03:
                hasTask = false;
                showSnackBarLong(topBar, "码表未连接网络");
                break;
            case 0x04:
                hasTask = false;
                showSnackBarLong(topBar, "码表存储空间不足");
                break;
            case 0x05:
                hasTask = false;
                showSnackBarLong(topBar, "WiFi下载失败");
                break;
            case 0x06:
                hasTask = false;
                showSnackBarLong(topBar, "WiFi更新失败");
                break;
            case 0x07:
                hasTask = false;
                showSnackBarLong(topBar, "服务器访问失败");
                break;
            case 0x08:
                hasTask = false;
                showSnackBarLong(topBar, "WiFi密码错误");
                break;
            case 0x09:
                hasTask = false;
                showSnackBarLong(topBar, "WiFi连接超时");
                break;
            case 0x0A:
                hasTask = false;
                showSnackBarLong(topBar, "操作异常");
                break;
            // Any other code leaves hasTask as it was, so a running update still asks for
            // confirmation on exit.
            default:
                break;
        }
    }

    @Override
    public void onFirmwareUpdateProgress(int percent) {
        // The progress row is shown on the first progress event rather than when the update is
        // started.
        if (llUpdateProgress.getVisibility() != View.VISIBLE) llUpdateProgress.setVisibility(View.VISIBLE);
        progressbar.setProgress(percent);
        // At 100 or more the update is treated as finished: the option lists and progress row are
        // hidden and hasTask is cleared.
        if (percent >= 100) {
            hasTask = false;
            listView2.setVisibility(View.GONE);
            listView3.setVisibility(View.GONE);
            llUpdateProgress.setVisibility(View.GONE);
            showSnackBarLong(topBar, "更新成功，等待码表重启");
            // If the device has dropped off, the service is asked to reconnect with the name, mac
            // and rssi from the launch extras.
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
    }

    /**
     * Stores the device version and stops polling; if the newest version is still unknown the
     * server is asked only when the internet is reachable, otherwise nothing more happens and the
     * loader stays.
     */
    @Override
    public void onReadDeviceVersion(int mcuVersion, int bleVersion) {
        deviceMcuVersion = mcuVersion;
        disposeReadVersion();
        if (StringUtil.isEmpty(currentMcuVersion)) {
            if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
                getFirmwareVersion(mcuVersion);
            }
        } else {
            showUpdateView();
        }
    }

    @Override
    public void onReadSerialNumber(String s) {

    }

    @Override
    public void readStartTime(long time, int battery, double mileage, int speed, int cadence, int heartRate, int calorie, boolean isflag) {

    }

    @Override
    public void readLiveTrack(long time, int battery, double mileage, int speed, int cadence, int heartRate, int calorie, boolean isflag) {

    }

    @Override
    public void onReadActivityReceived(ArrayList<DeviceThreeHistoryActivity> arrayList) {

    }

    @Override
    public void onReadActivityFitFileComplete(long l, String s) {

    }

    @Override
    public void onReadActivityFitFileProgress(long l, int i) {

    }

    @Override
    public void onDeleteRecordResult(boolean b) {

    }

    @Override
    public void onBleUpdate(String s, String s1) {

    }

    @Override
    public void onEnterDfuFail() {

    }

    /**
     * Sends the version check to the server; the reply comes back later through PresenterHandler
     * into callback, not through a return value.
     */
    private void getFirmwareVersion(int deviceMcuVersion) {
        // The service and handler are made on first use and reused on later calls.
        if (iBindInBikeService == null) {
            if (handler == null) handler = new DeviceThreeMcuActivity.PresenterHandler(this);
            iBindInBikeService = new IBindInBikeService(IBikeApp.getContext(), handler);
        }
        List<RequestParameter> parameter = new ArrayList<>();
        parameter.add(new RequestParameter("sn", String.valueOf(deviceSn)));
        parameter.add(new RequestParameter("ton", iBindInBikeService.getToken()));
        // The version is sent in decimal form, so 125 is sent as "1.25".
        parameter.add(new RequestParameter("version", String.valueOf(deviceMcuVersion/100.0)));
        parameter.add(new RequestParameter("type", "bb570"));
        iBindInBikeService.getFirmwareVersion(parameter);
    }

    /**
     * While an update runs the user must confirm before the screen closes; otherwise it closes at
     * once.
     */
    public void back(View view) {
        if (hasTask) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Both actions need a download URL from the extras or the server reply; with an empty URL a
     * tap does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == onlineUpdateItem) {
            //在线更新
            if (!StringUtil.isEmpty(mcuUrl)) {
                if (hasTask) {
                    showSnackBarShort(topBar, "正在更新，请稍后");
                } else {
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setTitle("提示")
                            .setMessage("更新前确认已经设置码表可以连接的Wi-Fi，并且当前环境存在已设置的Wi-Fi。确定在线更新吗？")
                            .addAction("设置Wi-Fi", (dialog, index) -> {
                                dialog.dismiss();
                                startActivity(DeviceThreeWifiActivity.class);
                            })
                            .addAction(0, "更新", 2, (dialog, index) -> {
                                dialog.dismiss();
                                if (deviceThreeService != null) {
                                    try {
                                        // The bar is reset before each attempt so a new run does
                                        // not start from the previous percentage.
                                        progressbar.setMax(100);
                                        progressbar.setProgress(0);
                                        // hasTask is set and the URL sent only when the service
                                        // reports ready; otherwise the tap ends silently.
                                        if (deviceThreeService.isReady()) {
                                            hasTask = true;
                                            showSnackBarShort(topBar, "正在连接Wi-Fi进行更新");
                                            deviceThreeService.updateFirmware(mcuUrl);//固件更新
                                        }
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .create()
                            .show();
                }
            }
        } else if (v == localUpdateItem) {
            //下载本地更新
            if (!StringUtil.isEmpty(mcuUrl)) {
                // The URL is put on the clipboard so it can be downloaded on a computer, as the
                // section description explains.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mcuUrl);
                showSnackBarLong(topBar, "已复制，请前去下载后更新");
            }
        }
    }

    /**
     * The hardware back key is consumed while an update runs, so it goes through the same
     * confirmation as back().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && hasTask) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming calls finish directly, so the update state is not checked again.
     */
    private void showExitDialog() {
        //退出确认弹窗
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("正在更新，退出可能会导致更新失败，确定要退出吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", 2, (dialog, index) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    /**
     * Static, so it holds no hidden reference to the activity; the weak reference lets a reply
     * that arrives after the activity has been collected be dropped.
     */
    private static class PresenterHandler extends Handler {

        private WeakReference<DeviceThreeMcuActivity> weakReference;

        private PresenterHandler(DeviceThreeMcuActivity deviceThreeMcuActivity) {
            weakReference = new WeakReference<>(deviceThreeMcuActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is passed on unchanged; callback casts it to String.
            if (weakReference != null) {
                DeviceThreeMcuActivity activity = weakReference.get();
                if (activity != null) activity.callback(msg.obj);//回调数据
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The notification is sent before unbinding, because unbinding sets the service reference
        // to null.
        if (deviceThreeService != null) {
            try {
                deviceThreeService.sentNotification(3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Unbinding happens only if bindService reported success, since unbinding a connection
        // that is not bound throws.
        if (isBound) {
            unbindService(conn);//解绑
            isBound = false;
            deviceThreeService = null;
            LogUtil.e(TAG, "onDestroy -- unbindService");
        }
        if (presenterReceiver != null) {
            unregisterReceiver(presenterReceiver);
            presenterReceiver = null;
        }
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
        // Stops any polling still running so its ticks no longer touch the views or the service
        // after destruction.
        disposeReadVersion();
    }
}
