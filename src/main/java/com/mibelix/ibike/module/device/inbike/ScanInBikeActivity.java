/*
 * Scans for bike computers over BLE, lists them, and hands a chosen one either to a model-specific
 * bind screen or, for names no such screen takes, to a UART connection that reads a factory record
 * before opening a generic bind screen. A second list shows saved devices; checking one stores it
 * as the preferred device and starts or stops the BB50 background service. onResume starts the
 * scan and binds UartService, and each advertisement passes through addToDeviceList and
 * checkDeviceAndAdd into mDevicesList. Connect requests are followed by one-second polls of
 * mIsConnected, which gattConnected sets, and receive accepts the SID reply only while type marks
 * it pending.
 */
package com.mibelix.ibike.module.device.inbike;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.inbike.adapters.DeviceAdapter;
import com.mibelix.ibike.module.device.inbike.adapters.MyDeviceAdapter;
import com.mibelix.ibike.module.device.inbike.bb16.BB16BindInActivity;
import com.mibelix.ibike.module.device.inbike.bb35.BB35BindInActivity;
import com.mibelix.ibike.module.device.inbike.bb50.BB50BindInActivity;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.bbx.BBXBindInActivity;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.bean.FactoryInfo;
import com.mibelix.ibike.module.device.inbike.bindinbike.BB20BindInActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.BindInBikeActivity;
import com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand;
import com.mibelix.ibike.module.device.inbike.service.UartService;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeActivity;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.module.mall.MallCommodityListActivity;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.StringUtil;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.google.android.material.snackbar.Snackbar;
import com.melnevel.fit.ISendPackage;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Besides the scan list, it takes child clicks from the saved-device list. gattConnected,
 * gattDisconnected, notificationCompleted and receive are overrides of the base screen; this class
 * turns them into the mIsConnected flag, the SID request and the bind screen launch.
 */
public class ScanInBikeActivity extends BluetoothBaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private final static String TAG = ScanInBikeActivity.class.getSimpleName();

    private ArrayList<DeviceScanned> mDevicesList = new ArrayList();// 所有的设备
    private DeviceAdapter mAdapter;
    private QMUILoadingView refreshImageView;
    private RecyclerView myDeviceListView;
    private MyDeviceAdapter myDeviceAdapter;
    private LinearLayout myDeviceLayout;
    /**
     * Set by gattConnected and cleared by gattDisconnected and in onDestroy, so each wait loop
     * sees the state of the current link.
     */
    private boolean mIsConnected = false;
    // 当前等待码表回复的自定义命令类型
    private int type = -1;

    /**
     * Request codes matched in onActivityResult: one for the Bluetooth enable prompt opened by
     * initBluetooth, one for the location settings screen opened by startLocationSet.
     */
    private static final int REQUEST_CODE_ACTION_REQUEST_ENABLE = 1;
    private static final int REQUEST_CODE_ACTION_REQUEST_GPS = 2;
    /**
     * Counts the ticks of the one-second connect wait loops, and disposeConnect resets it to 0.
     * The first tick comes at 100 ms. Ticks one to twenty-one raise it from 0 to 21, and the tick
     * at about 21.1 s sees it above 20 and gives up.
     */
    private int mTryedCount;
    /**
     * scanDisposable is the 15 s not-found timer of connectMyDevice, not the BLE scan itself.
     * connectDisposable is the connect wait loop, and getSidDisposable is the 7 s reply timeout
     * armed in notificationCompleted. Each dispose helper nulls its field after disposing.
     */
    private Disposable scanDisposable, connectDisposable, getSidDisposable;
    /**
     * The device being connected or bound. It is set by a list click, by connectMyDevice on a
     * match and by an auto-connect. bb10Connect reads its MAC, and receive copies its name, MAC
     * and status into the bind screen's extras, so it must be set before either runs.
     */
    private DeviceScanned deviceScanned;
    /**
     * Gates notificationCompleted, so the SID request is sent only while it is true. It also lets
     * onDestroy stop the attached UART service. It starts true, and this class only ever assigns
     * true to it.
     */
    private boolean isActive = true;
    /**
     * While true, checkDeviceAndAdd connects the first newly listed device whose MAC matches
     * autoConnectMac, then clears it. connectMyDevice sets it for a saved device missing from the
     * current results and clears it when the device is already listed.
     */
    private boolean autoConnect = false;
    private String autoConnectMac;
    /**
     * Read from the launching intent and passed unchanged to BindInBikeActivity.
     */
    private boolean syncBike = false;
    /**
     * Proxy to DeviceThreeService, set and cleared by DeviceThreeConnect. It is null while that
     * service is not bound, and getConnectDevice then does nothing.
     */
    private IDeviceThreeService deviceThreeService;
    private DeviceThreeConnect conn = new DeviceThreeConnect();
    /**
     * True only after bindService accepted conn, so onDestroy unbinds only a connection that was
     * actually bound.
     */
    private boolean connBound = false;

    /**
     * Registered only on myDeviceAdapter, so the item is a saved DeviceInfo. Only the connect
     * button of a row does anything.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DeviceInfo deviceInfo = (DeviceInfo) adapter.getItem(position);
        switch (view.getId()){
            case R.id.ll_connect_device:
                connectMyDevice(deviceInfo);
                break;
        }
    }

    private class DeviceThreeConnect implements ServiceConnection {

        /**
         * As soon as the binder arrives it is wrapped as the IDeviceThreeService proxy and the
         * link is queried. A device that service already holds therefore shows in the scan list
         * with status 1, even before the BLE scan reports it.
         */
        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
            getConnectDevice();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            deviceThreeService = null;
        }
    }

    /**
     * Builds both lists, then checks Bluetooth. The saved list comes from
     * DeviceUtil.cleanUnpairedAssociatedDevices, and its layout is hidden when that list is empty.
     * The scan itself starts in onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_in_bike);
        ListView listView = (ListView) findViewById(R.id.scan_in_bike_listview);
        refreshImageView = (QMUILoadingView) findViewById(R.id.scan_in_bike_progress);
        mAdapter = new DeviceAdapter(this);
        listView.setAdapter(mAdapter);
        mAdapter.setData(mDevicesList);
        listView.setOnItemClickListener(selDeviceClick);

        myDeviceLayout = findViewById(R.id.scan_mydevice_layout);
        myDeviceListView = findViewById(R.id.rv_my_device_list);

        List<DeviceInfo> deviceInfoList = DeviceUtil.cleanUnpairedAssociatedDevices(this);
        LogUtil.e(TAG, "deviceInfoList:"+deviceInfoList.size());
        myDeviceAdapter = new MyDeviceAdapter(deviceInfoList);
        myDeviceListView.setLayoutManager(new LinearLayoutManager(this));
        myDeviceListView.setAdapter(myDeviceAdapter);
        //禁止滑动
        myDeviceListView.setEnabled(false);
        //控制recyclerView滚动更丝滑
        myDeviceListView.setNestedScrollingEnabled(false);

        myDeviceAdapter.setOnItemChildClickListener(this);
        myDeviceAdapter.setOnCheckedListener(new MyDeviceAdapter.MyDeviceCheckListener() {
            // Only a check stores the preference and switches the BB50 background service. Both a
            // check and an uncheck rebuild the list from DeviceUtil.getDeviceInfoList, so the rows
            // show the stored state rather than the raw toggle.
            @Override
            public void onCheckedChanged(boolean isChecked, int position, String deviceSn) {
                if (isChecked) {
                    DeviceUtil.setPreferenceDevice(ScanInBikeActivity.this, deviceSn);
                    handleBB50BackgroundServiceAfterPreferenceChanged(deviceSn);
                    Snackbar.make(myDeviceListView, "已选择该设备首页同步", Snackbar.LENGTH_LONG).show();
                }
                //在主线程刷新列表
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    myDeviceAdapter.getData().clear();
                    myDeviceAdapter.addData(DeviceUtil.getDeviceInfoList(ScanInBikeActivity.this));
                });
            }
        });
        if (deviceInfoList.isEmpty()) {
            myDeviceLayout.setVisibility(View.GONE);
        } else {
            myDeviceLayout.setVisibility(View.VISIBLE);
        }

        syncBike = getIntent().getBooleanExtra("syncBike", false);

        // With Bluetooth off this only opens the system prompt; the scan then starts from
        // onActivityResult.
        initBluetooth();
    }

    /**
     * Keeps the BB50 background service in step with the new preferred device. The service is
     * stopped for a serial with no stored device, an empty type, or a type DeviceUtil does not
     * count as BB50-compatible. Otherwise it is switched to that device's MAC.
     */
    private void handleBB50BackgroundServiceAfterPreferenceChanged(String deviceSn) {
        DeviceInfo deviceInfo = DeviceUtil.getDeviceFromSn(this, deviceSn);
        if (deviceInfo == null || StringUtil.isEmpty(deviceInfo.getDeviceType())
                || !DeviceUtil.isBB50CompatibleDeviceType(deviceInfo.getDeviceType())) {
            stopBB50BackgroundService();
        } else {
            switchBB50BackgroundService(deviceInfo.getMac());
        }
    }

    /**
     * An empty MAC does nothing and leaves any running service as it was. From Android 8.0 (API
     * 26) on, the service is started with startForegroundService, which requires it to call
     * startForeground soon after it starts.
     */
    private void switchBB50BackgroundService(String mac) {
        if (StringUtil.isEmpty(mac)) {
            return;
        }
        Intent intent = new Intent(this, BikeBleDeviceService.class);
        intent.setAction("com.mibelix.ibike.action.SWITCH_BB50_BACKGROUND");
        intent.putExtra("deviceMac", mac);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Prefers a direct call on the live instance held by BikeServiceManager. Without one, a stop
     * action is sent only when the service is reported running, so a stopped service is not
     * started just to be stopped. The manager is unbound in every case.
     */
    private void stopBB50BackgroundService() {
        BikeServiceManager manager = BikeServiceManager.getInstance();
        BikeBleDeviceService service = manager.getService();
        if (service != null) {
            service.stopBackgroundService();
        } else if (isBB50BackgroundServiceRunning()) {
            Intent intent = new Intent(this, BikeBleDeviceService.class);
            intent.setAction("com.mibelix.ibike.action.STOP_BB50_BACKGROUND");
            startService(intent);
        }
        manager.unbind(this);
    }

    /**
     * Compares against the fully qualified class name in this string, so the string must match
     * BikeBleDeviceService's real name if that class is moved or renamed.
     */
    private boolean isBB50BackgroundServiceRunning() {
        return PublicUtils.isServiceRunning(
                this,
                "com.mibelix.ibike.module.device.service.BikeBleDeviceService"
        );
    }

    /**
     * Without BLE support the screen closes. With Bluetooth off it shows the system enable prompt,
     * and onActivityResult scans on return whatever the user chose.
     */
    private void initBluetooth() {
        if (BleManager.getInstance().isSupportBle()) {
            if (!BleManager.getInstance().isBlueEnable()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_CODE_ACTION_REQUEST_ENABLE);
            }
        } else {
            showMessage("该设备不支持蓝牙");
            finish();
        }
    }

    /**
     * Runs when the user comes back from another screen, such as a bind screen, so the saved list
     * is reloaded with unpaired entries removed. The spinner is shown ahead of the scan that
     * onResume starts next.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        List<DeviceInfo> deviceInfoList = DeviceUtil.cleanUnpairedAssociatedDevices(this);
        if (!deviceInfoList.isEmpty()) {
            myDeviceAdapter.getData().clear();
            myDeviceAdapter.addData(deviceInfoList);
            myDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            myDeviceLayout.setVisibility(View.GONE);
        }
        refreshImageView.setVisibility(View.VISIBLE);
    }

    /**
     * The scan and the UartService binding happen only with Bluetooth on. Otherwise the scan waits
     * for onActivityResult after the enable prompt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (BleManager.getInstance().isBlueEnable()) {
            scanDevice();
            initService();
        }
        if (myDeviceAdapter != null) {
            myDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the device that DeviceThreeService reports as connected, with status 1, through
     * checkDeviceAndAdd, which updates the row if that MAC is already listed. Nothing is added
     * when the service is not connected or returns an empty MAC. A RemoteException from the remote
     * call is only printed.
     */
    private void getConnectDevice() {
        if (deviceThreeService != null) {
            try {
                if (deviceThreeService.isConnected()) {
                    String mac = deviceThreeService.getDeviceConnectMac();
                    if (!StringUtil.isEmpty(mac)) {
                        DeviceScanned deviceScanned = new DeviceScanned();
                        deviceScanned.setMac(mac);
                        deviceScanned.setDeviceName(deviceThreeService.getDeviceConnectName());
                        deviceScanned.setStatus(1);
                        deviceScanned.setRssi(deviceThreeService.getDeviceConnectRssi());
                        checkDeviceAndAdd(deviceScanned);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing type makes receive ignore any SID reply that arrives after the screen is left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");
        type = -1;
    }

    /**
     * Stops the BLE scan and cancels all three timers, so none of them fires or shows a dialog
     * while the screen is hidden. onResume scans again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopScanDevice();
        disposeScan();
        disposeGetSid();
        disposeConnect();
    }

    /**
     * Cancels only the not-found timer; stopScanDevice stops the BLE scan.
     */
    private void disposeScan(){
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
            scanDisposable = null;
        }
    }

    /**
     * mServiceConnection and conn are unbound only when their bindService calls succeeded, since
     * unbindService throws for a connection that is not bound. The scan is cancelled so no scan
     * callback touches the views of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mServiceConnection != null && uartBound) {
            unbindService(mServiceConnection);
            uartBound = false;
            mServiceConnection = null;
        }
        if (connBound) {
            unbindService(conn);
            connBound = false;
            deviceThreeService = null;
        }
        // Stops the UART service that this screen's binding attached, as long as isActive holds
        // and a service is attached.
        if (isActive && this.getBlueService() != null) {
            this.getBlueService().stopSelf();
        }

        this.releaseService();//解绑service
        mIsConnected = false;

        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
    }

    /**
     * Routes a saved device. The name is tested first (exactly BB570, exactly BB20, or a BB16
     * prefix), then the stored type prefix; anything else goes through a direct UART connect.
     * Unlike selDeviceClick, these name tests are case-sensitive. An empty name does nothing.
     */
    public void connectMyDevice(DeviceInfo deviceInfo) {
        String deviceType = deviceInfo.getDeviceType();
        String deviceName = deviceInfo.getName();
        String deviceMac = deviceInfo.getMac();
        LogUtil.e(TAG, "deviceType:"+deviceType+",deviceName:"+deviceName+",deviceMac:"+deviceMac);
        if (StringUtil.isEmpty(deviceName)) {
            return;
        }
        if ("BB570".equals(deviceName)) {//BB570通知
            stopScanDevice();
            Bundle bb570Bundle = new Bundle();
            bb570Bundle.putString("name", deviceName);
            bb570Bundle.putString("mac", deviceMac);
            bb570Bundle.putInt("rssi", -60);
            Intent intent = new Intent(ScanInBikeActivity.this, DeviceThreeActivity.class);
            intent.putExtras(bb570Bundle);
            startActivity(intent);
        } else if ("BB20".equals(deviceName)) {
            stopScanDevice();
            Bundle bb20Bundle = new Bundle();
            bb20Bundle.putString("name", deviceName);
            bb20Bundle.putString("mac", deviceMac);
            bb20Bundle.putInt("rssi", -60);
            Intent intent = new Intent(ScanInBikeActivity.this, BB20BindInActivity.class);
            intent.putExtras(bb20Bundle);
            startActivity(intent);
        } else if (deviceName.startsWith("BB16")) {
            stopScanDevice();
            Bundle bb16Bundle = new Bundle();
            bb16Bundle.putString("type", deviceType);
            bb16Bundle.putString("name", deviceName);
            bb16Bundle.putString("mac", deviceMac);
            Intent intent = new Intent(ScanInBikeActivity.this, BB16BindInActivity.class);
            intent.putExtras(bb16Bundle);
            startActivity(intent);
        } else if (deviceType.startsWith("BB18")) {
            stopScanDevice();
            Bundle bbxBundle = new Bundle();
            bbxBundle.putString("type", deviceType);
            bbxBundle.putString("name", deviceName);
            bbxBundle.putString("mac", deviceMac);
            Intent intent = new Intent(ScanInBikeActivity.this, BBXBindInActivity.class);
            intent.putExtras(bbxBundle);
            startActivity(intent);
        } else if (deviceType.startsWith("BB35")) {
            stopScanDevice();
            Bundle bb35Bundle = new Bundle();
            bb35Bundle.putString("type", deviceType);
            bb35Bundle.putString("name", deviceName);
            bb35Bundle.putString("mac", deviceMac);
            Intent intent = new Intent(ScanInBikeActivity.this, BB35BindInActivity.class);
            intent.putExtras(bb35Bundle);
            startActivity(intent);
        } else if (deviceType.startsWith("BB50")) {
            stopScanDevice();
            // The bond check only logs; bonded or not, BB50BindInActivity opens next. Any
            // exception from the adapter, such as getRemoteDevice rejecting a malformed MAC, is
            // swallowed, so the screen still opens.
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && deviceMac != null) {
                    BluetoothDevice device = adapter.getRemoteDevice(deviceMac);
                    if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        LogUtil.e(TAG, "BB50 bonded device, open BB50BindInActivity");
                    }
                }
            } catch (Exception ignored) {
            }
            Bundle bb50Bundle = new Bundle();
            bb50Bundle.putString("type", deviceType);
            bb50Bundle.putString("name", deviceName);
            bb50Bundle.putString("mac", deviceMac);
            Intent intent = new Intent(ScanInBikeActivity.this, BB50BindInActivity.class);
            intent.putExtras(bb50Bundle);
            startActivity(intent);
        } else if (deviceType.startsWith("BB36")) {
            stopScanDevice();
            Bundle bbxBundle = new Bundle();
            bbxBundle.putString("type", deviceType);
            bbxBundle.putString("name", deviceName);
            bbxBundle.putString("mac", deviceMac);
            Intent intent = new Intent(ScanInBikeActivity.this, BB50BindInActivity.class);
            intent.putExtras(bbxBundle);
            startActivity(intent);
        } else {
            // Any other saved device is connected here directly over UART. To connect now, it must
            // be in the current scan results, matched by exact MAC string. Otherwise the request
            // is parked for checkDeviceAndAdd.
            LogUtil.e(TAG, "ProgressUtil.showProgressDialog---1");
            ProgressUtil.showProgressDialog(ScanInBikeActivity.this, "正在连接");
            boolean found = false;
            for (DeviceScanned scanned : mDevicesList) {
                if (scanned.getMac().equals(deviceMac)) {
                    deviceScanned = scanned;
                    found = true;
                    break;
                }
            }
            LogUtil.e(TAG, "found:"+found);
            if (found) {
                autoConnect = false;
                // A true result from connect only means the request started; the loop below polls
                // mIsConnected once a second. On success the loop just stops and leaves the
                // progress dialog open for the SID step. After about 21 s without a connection it
                // stops and closes the dialog.
                if (getBlueService().connect(deviceMac)) {
                    connectDisposable = Observable.interval(100, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            sec -> {
                                LogUtil.e(TAG, "waiting connect... " + mTryedCount);
                                if (mIsConnected) {
                                    disposeConnect();
                                } else if (mTryedCount > 20) {
                                    disposeConnect();
                                    ProgressUtil.closeProgressDialog();
                                } else {
                                    mTryedCount++;
                                }
                            });
                } else {
                    ProgressUtil.closeProgressDialog();
                    showMessage("连接失败");
                }
            } else {
                autoConnect = true;
                autoConnectMac = deviceMac;
                // The saved device is not in the current results, so connecting is left to
                // checkDeviceAndAdd through autoConnect. autoConnect makes it connect the first
                // newly listed device whose MAC is that of the chosen device. This 15000 ms timer
                // equals the scan timeout set in scanDevice and reports that the device was not
                // found.
                scanDisposable = Observable.timer(15000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        sec -> {
                            // Runs only if 15 s pass without checkDeviceAndAdd finding the device,
                            // because that path disposes this timer first.
                            disposeScan();
                            showMessage("没有找到该设备");
                            ProgressUtil.closeProgressDialog();
                            stopScanDevice();
                        });
            }
        }
    }

    /**
     * Starts a fresh scan. The list is emptied first, so rows reappear only as devices are seen
     * again. When DeviceThreeService is running, its connected device is added too: the first time
     * by binding to the service, later by querying the existing proxy.
     */
    private void scanDevice() {
        mAdapter.clear();
        mDevicesList.clear();
        mAdapter.notifyDataSetChanged();

        if (PublicUtils.isServiceRunning(this, "com.mibelix.ibike.module.device.service.DeviceThreeService")) {
            if (deviceThreeService == null) {
                Intent it = new Intent(this, DeviceThreeService.class);
                try {
                    // connBound is set only on a true result, which onDestroy relies on. An
                    // exception here is logged and leaves it false.
                    boolean result = bindService(it, conn, Context.BIND_AUTO_CREATE);
                    if (result) {
                        connBound = true;
                    }
                    LogUtil.i(TAG, "bind service is " + result);
                } catch (Exception e) {
                    LogUtil.e(TAG, "bind error");
                }
            } else {
                getConnectDevice();
            }
        }

        //判断是否正在扫描
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            // A scan still running is cancelled so the new rule and callback take its place.
            BleManager.getInstance().cancelScan();
        }
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(15000) //扫描超时时间，可选，默认 10秒；设为 0 表示不限制超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {// 开始扫描（主线程）
                refreshImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScanning(BleDevice result) {// 扫描到一个符合扫描规则的BLE设备（主线程）
                if (result != null) {
                    addToDeviceList(result.getDevice(), result.getRssi());
                }
            }

            // An empty list after the timeout leads to a location prompt. On Android versions that
            // tie BLE scan results to location services, location switched off yields no results.
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {//扫描结束，结果是扫描到的设备集合（主线程）
                //扫描结束
                if (mDevicesList.size() == 0) {
                    showMessage("未发现任何可用码表");
                    checkGps();
                }
                refreshImageView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Prompts only when the GPS provider is off; when it is on, the empty result gets the message
     * alone.
     */
    private void checkGps() {
        if (!isGPSEnable()) {
            showGPSDialog();
        }
    }

    /**
     * Cancel only dismisses; the second action opens location settings. The dialog is skipped
     * while the screen is finishing, since onScanFinished can arrive after the user has left.
     */
    private void showGPSDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("若码表已开机，还未搜索到码表，请前去打开定位功能后尝试。")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "去打开", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    startLocationSet();
                });
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    private void startLocationSet() {
        // The result comes back to onActivityResult, which rescans only on RESULT_OK.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ACTION_REQUEST_GPS);
    }

    /**
     * Checks the GPS provider alone. With location on but that provider off, this still reports
     * false.
     */
    private boolean isGPSEnable() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Hides the spinner even when no scan was running, so callers need not check the scan state
     * first.
     */
    private void stopScanDevice() {
        //判断是否正在扫描
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();//取消扫描
        }
        refreshImageView.setVisibility(View.INVISIBLE);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        // The binder is cast to UartService.LocalBinder, which works only for a service in this
        // process, and yields the service object directly. The object is handed to the base screen
        // and initialized. A failure is only logged and leaves whatever setService received.
        @Override
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            try {
                LogUtil.e(TAG, "连接服务");
                setService(((UartService.LocalBinder) rawBinder).getService());
                getBlueService().initialize();
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }

        // Called when the connection to the service is lost. The old instance is told to
        // disconnect before the reference is dropped.
        @Override
        public void onServiceDisconnected(ComponentName className) {
            getBlueService().disconnect();
            setService(null);
            LogUtil.e(TAG, "UartService Disconnected");
        }
    };

    /**
     * True once bindService accepted mServiceConnection; onDestroy unbinds only then.
     */
    private boolean uartBound = false;

    /**
     * Called from onResume each time Bluetooth is on. uartBound records that a bind succeeded.
     */
    private void initService() {
        Intent bindIntent = new Intent(this, UartService.class);
        if (bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
            uartBound = true;
        }
        LogUtil.i(TAG, "绑定服务完成");
    }

    /**
     * Time of the last list redraw caused by an rssi update. Starting at 0 lets the first update
     * redraw at once.
     */
    private long lastNotificationTime = 0;

    /**
     * Filters and merges one advertisement. A null name is dropped, and other names must start
     * with BB, GPS, BC or DFU, or with DFUTARG ignoring case. BB50_ANT names are ignored entirely.
     * A known MAC only gets its rssi refreshed and its status set to 0; an unknown MAC goes to
     * checkDeviceAndAdd.
     */
    private void addToDeviceList(BluetoothDevice device, int rssi) {
        if (device.getName() == null || !(device.getName().startsWith("BB") || device.getName().startsWith("GPS")
                || device.getName().startsWith("BC") || device.getName().toUpperCase().startsWith("DFUTARG")
                || device.getName().startsWith("DFU"))) {
            return;
        }
        String mac = device.getAddress();
        if (!device.getName().toUpperCase().startsWith("BB50_ANT")) {// 不处理BB50_ANT广播
            boolean isFound = false;
            // 通过mac地址来标识唯一设备，更新rssi信号
            for(DeviceScanned scanned : mDevicesList) {
                // Here the MAC is matched by exact string, while checkDeviceAndAdd matches
                // ignoring case. Status is reset to 0 even for a row that getConnectDevice added
                // with status 1.
                if (scanned.getMac().equals(mac)) {
                    scanned.setRssi(rssi);
                    scanned.setStatus(0);
                    isFound = true;
                }
            }

            if (!isFound) {
                DeviceScanned deviceScanned = new DeviceScanned();
                deviceScanned.setDeviceName(device.getName());
                deviceScanned.setMac(device.getAddress());
                deviceScanned.setRssi(rssi);
                deviceScanned.setStatus(0);
                checkDeviceAndAdd(deviceScanned);
            } else {
                // Rssi changes redraw the list at most once a second. After a redraw at 5000 ms,
                // an update at 5400 ms is skipped and one at 6100 ms redraws.
                long nowTime = System.currentTimeMillis();
                if ((nowTime - lastNotificationTime) >= 1000) {
                    // 当有变化时，实时更新table
                    mAdapter.notifyDataSetChanged();
                    lastNotificationTime = nowTime;
                }
            }
        }
    }

    /**
     * Inserts or refreshes a row by MAC, ignoring case. A known MAC has its name, rssi and status
     * overwritten and returns before any auto-connect. A new one must pass a name filter narrower
     * than addToDeviceList's. For example, BB12 passes the BB prefix there but matches nothing
     * here and is dropped, and BC names pass only as BC26.
     */
    private void checkDeviceAndAdd(DeviceScanned scanData) {
        DeviceScanned scanned = findScannedDevice(scanData.getMac());
        if (scanned != null) {
            scanned.setDeviceName(scanData.getDeviceName());
            scanned.setRssi(scanData.getRssi());
            scanned.setStatus(scanData.getStatus());
            mAdapter.notifyDataSetChanged();
            return;
        }

        if ("BB10".equals(scanData.getDeviceName().toUpperCase())
                || "BB10S".equals(scanData.getDeviceName().toUpperCase())
                || "BB570".equals(scanData.getDeviceName().toUpperCase()) || scanData.getDeviceName().toUpperCase().startsWith("BB20")
                || scanData.getDeviceName().toUpperCase().startsWith("GPS") || scanData.getDeviceName().toUpperCase().startsWith("BC26")
                || scanData.getDeviceName().toUpperCase().startsWith("BB16") || scanData.getDeviceName().toUpperCase().startsWith("BB18")
                || scanData.getDeviceName().toUpperCase().startsWith("DFUTARG") || scanData.getDeviceName().toUpperCase().startsWith("BB35")
                || scanData.getDeviceName().toUpperCase().startsWith("BB36") || scanData.getDeviceName().toUpperCase().startsWith("BB50")
                || scanData.getDeviceName().toUpperCase().startsWith("DFU")) {// 发现目标设备
            mDevicesList.add(scanData);
            // 界面更新
            mAdapter.addOneData(scanData);
            mAdapter.notifyDataSetChanged();
            // isExist needs the MAC to belong to a saved device and to equal autoConnectMac; with
            // autoConnectMac null it stays false.
            boolean isExist = false;
            String mac = "";
            for(DeviceInfo deviceInfo : myDeviceAdapter.getData()){
                if(scanData.getMac().equals(deviceInfo.getMac()) && deviceInfo.getMac().equals(autoConnectMac)){
                    mac  = deviceInfo.getMac();
                    isExist = true;
                    break;
                }
            }
            // Auto-connect applies only to devices not listed before, because known MACs return
            // early above. The MAC must also be the chosen saved device. autoConnect is cleared so
            // at most one such connect starts per request.
            if(autoConnect){
                if(isExist) {
                    autoConnect = false;
                    // The not-found timer and the scan stop before connecting, so the timeout
                    // message cannot follow a found device.
                    disposeScan();
                    stopScanDevice();
                    deviceScanned = scanData;
                    //连接设备
                    if (getBlueService().connect(mac)) {
                        // Same wait loop as in connectMyDevice: it stops once mIsConnected turns
                        // true, or after about 21 s and then closes the progress dialog.
                        connectDisposable = Observable.interval(100, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                sec -> {
                                    if (mIsConnected) {
                                        disposeConnect();
                                    } else if (mTryedCount > 20) {
                                        disposeConnect();
                                        ProgressUtil.closeProgressDialog();
                                    } else {
                                        mTryedCount++;
                                    }
                                });
                    } else {
                        ProgressUtil.closeProgressDialog();
                        // hasTip limits this failure message to one per screen instance; nothing
                        // in this class resets it.
                        if (!hasTip) {
                            showMessage("连接失败");
                            hasTip = true;
                        }
                    }
                }
            }
        }
    }

    boolean hasTip = false;
    /**
     * Returns the listed row with this MAC, ignoring case. Returns null for an empty MAC or when
     * no row matches.
     */
    private DeviceScanned findScannedDevice(String mac){
        if(StringUtil.isEmpty(mac)){
            return null;
        }
        for(DeviceScanned scanned : mDevicesList) {
            if(mac.equalsIgnoreCase(scanned.getMac())){
                return scanned;
            }
        }
        return null;
    }

    //====================BB10相关====================
    private void bb10Connect(){
        // Direct UART connect for the selected device, using deviceScanned's MAC. isActive is set
        // so that, once notifications are ready, notificationCompleted sends the SID request. On
        // success the progress dialog stays open until receive or the 7 s SID timeout closes it.
        isActive = true;
        String mac = deviceScanned.getMac();
        ProgressUtil.showProgressDialog(ScanInBikeActivity.this, "正在连接");
        LogUtil.e(TAG, "ProgressUtil.showProgressDialog---2");
        if(getBlueService().connect(mac)){
            // Polls mIsConnected every second after a 100 ms start. More than 20 failed ticks,
            // about 21 s, end the wait and close the dialog.
            connectDisposable = Observable.interval(100, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    sec -> {
                        if(mIsConnected){
                            disposeConnect();
                        }else if(mTryedCount > 20){
                            disposeConnect();
                            ProgressUtil.closeProgressDialog();
                        }
                        else{
                            mTryedCount++;
                        }
                    });
        }
        else{
            ProgressUtil.closeProgressDialog();
            showMessage("连接失败");
        }
    }

    // 设备列表点击监听
    private AdapterView.OnItemClickListener selDeviceClick = new AdapterView.OnItemClickListener() {

        // Stops the scan and the not-found timer, records the clicked row as deviceScanned and
        // routes by advertised name. A row with an empty name does nothing. The bundle carries
        // name, MAC, rssi and status to whichever bind screen opens.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            disposeScan();
            stopScanDevice();// 自动退出扫描
            deviceScanned = mAdapter.getItem(position);
            if (!StringUtil.isEmpty(deviceScanned.getDeviceName())) {
                Bundle bundle = new Bundle();
                bundle.putString("name", deviceScanned.getDeviceName());
                bundle.putString("mac", deviceScanned.getMac());
                bundle.putInt("rssi", deviceScanned.getRssi());
                bundle.putInt("status", deviceScanned.getStatus());
                Log.e(TAG, deviceScanned.getDeviceName() + "  - " + deviceScanned.getMac() + " - " + deviceScanned.getRssi());
                Intent deviceScan = new Intent();
                // The upgrade-mode names are tested first because several of them also match later
                // prefixes: "BB20_U" starts with "BB20", "BB35_DFU" with "BB35" and "BB18S_1_DFU"
                // with "BB18". Moving this test down would send them to the normal bind screens.
                // Names that enter here but that showToContinueDFUWan does not map, such as
                // "BC26…", end with no dialog and no screen.
                if (deviceScanned.getDeviceName().toUpperCase().equals("DFUTARG") || deviceScanned.getDeviceName().toUpperCase().equals("BB20_U")  //扫描到DFUTARG表示比较老的18 和20的 第三部 的升级模式 BB20_U
                        || deviceScanned.getDeviceName().toUpperCase().equals("BB18S_1_DFU") || deviceScanned.getDeviceName().toUpperCase().equals("BB18C_1_DFU")  //扫描到BB18S(C)_1_DFU表示比较老的18S 和18C的 第一部 的升级模式
                        || deviceScanned.getDeviceName().toUpperCase().startsWith("BC26")
                        || deviceScanned.getDeviceName().toUpperCase().startsWith("DFU_BB35")
                        || deviceScanned.getDeviceName().toUpperCase().startsWith("BB35_DFU")
                        || deviceScanned.getDeviceName().toUpperCase().startsWith("DFU_BB50")
                        || deviceScanned.getDeviceName().toUpperCase().startsWith("DFU_BB36")
                ) {
                    // showToContinueDFUWan only asks; the bind screen opens if the user confirms.
                    showToContinueDFUWan(deviceScanned.getDeviceName(),deviceScanned.getMac(),deviceScanned.getRssi());
                } else if (deviceScanned.getDeviceName().equalsIgnoreCase("BB570")) {// BB570通知
                    isActive = true;
                    deviceScan.setClass(ScanInBikeActivity.this, DeviceThreeActivity.class);
                    deviceScan.putExtras(bundle);
                    startActivity(deviceScan);
                } else if (deviceScanned.getDeviceName().toUpperCase().startsWith("BB20")) {
                    isActive = true;
                    deviceScan.setClass(ScanInBikeActivity.this, BB20BindInActivity.class);
                    deviceScan.putExtras(bundle);
                    startActivity(deviceScan);
                } else if (deviceScanned.getDeviceName().toUpperCase().startsWith("BB16") && !(deviceScanned.getDeviceName().toUpperCase().startsWith("BB16_1")
                        || deviceScanned.getDeviceName().toUpperCase().startsWith("BB16_2") || deviceScanned.getDeviceName().toUpperCase().startsWith("BB16_3")
                        || deviceScanned.getDeviceName().toUpperCase().startsWith("BB16S_1") || deviceScanned.getDeviceName().toUpperCase().startsWith("BB16S_3"))) {// 有些BB16的广播名几位随机数，但是没有影响，所以扔进去
                    // A BB16 name outside the five variant prefixes opens the BB16 screen with
                    // type BB16.
                    bundle.putString("type", "BB16");
                    deviceScan.setClass(ScanInBikeActivity.this, BB16BindInActivity.class);
                    deviceScan.putExtras(bundle);
                    startActivity(deviceScan);
                } else if (deviceScanned.getDeviceName().toUpperCase().startsWith("BB16") && (deviceScanned.getDeviceName().toUpperCase().startsWith("BB16_1")
                        || deviceScanned.getDeviceName().toUpperCase().startsWith("BB16_2") || deviceScanned.getDeviceName().toUpperCase().startsWith("BB16_3")
                        || deviceScanned.getDeviceName().toUpperCase().startsWith("BB16S_1") || deviceScanned.getDeviceName().toUpperCase().startsWith("BB16S_3"))) {// bb16_1 bb16_2 bb16_3 bb16s_1 bb16s_3以及广播名后几位随机数的
                    // The nested choice relies on the branch test, which guarantees one of the
                    // five prefixes, so the last fallback is BB16S_3. For a name BB16_2X7 the
                    // second test matches and the type is BB16_2.
                    bundle.putString("type", deviceScanned.getDeviceName().toUpperCase().startsWith("BB16_1") ? "BB16_1"
                            : (deviceScanned.getDeviceName().toUpperCase().startsWith("BB16_2") ? "BB16_2"
                            : (deviceScanned.getDeviceName().toUpperCase().startsWith("BB16_3") ? "BB16_3"
                            : (deviceScanned.getDeviceName().toUpperCase().startsWith("BB16S_1") ? "BB16S_1" : "BB16S_3"))));// 选择绑定码表操作
                    deviceScan.setClass(ScanInBikeActivity.this, BB16BindInActivity.class);
                    deviceScan.putExtras(bundle);
                    startActivity(deviceScan);
                } else if (deviceScanned.getDeviceName().toUpperCase().startsWith("BB18") && !(deviceScanned.getDeviceName().toUpperCase().startsWith("BB18_1")
                        || deviceScanned.getDeviceName().toUpperCase().startsWith("BB18_3") || deviceScanned.getDeviceName().toUpperCase().startsWith("BB18S_1")
                        || deviceScanned.getDeviceName().toUpperCase().startsWith("BB18S_3") || deviceScanned.getDeviceName().toUpperCase().startsWith("BB18C_1"))) {
                    // A BB18 name outside the five variant prefixes opens BBXBindInActivity with
                    // type BB18.
                    bundle.putString("type", "BB18");
                    deviceScan.setClass(ScanInBikeActivity.this, BBXBindInActivity.class);
                    deviceScan.putExtras(bundle);
                    startActivity(deviceScan);
                } else if (deviceScanned.getDeviceName().toUpperCase().startsWith("BB18") && (deviceScanned.getDeviceName().toUpperCase().startsWith("BB18_1")
                        || deviceScanned.getDeviceName().toUpperCase().startsWith("BB18_3") || deviceScanned.getDeviceName().toUpperCase().startsWith("BB18S_1")
                        || deviceScanned.getDeviceName().toUpperCase().startsWith("BB18S_3") || deviceScanned.getDeviceName().toUpperCase().startsWith("BB18C_1"))) {
                    // Same pattern as BB16: for BB18S_1A the third test gives BB18S_1. The exact
                    // upgrade name BB18S_1_DFU never arrives here, because the upgrade test above
                    // takes it.
                    bundle.putString("type", deviceScanned.getDeviceName().toUpperCase().startsWith("BB18_1") ? "BB18_1"
                            : (deviceScanned.getDeviceName().toUpperCase().startsWith("BB18_3") ? "BB18_3"
                            : (deviceScanned.getDeviceName().toUpperCase().startsWith("BB18S_1") ? "BB18S_1"
                            : (deviceScanned.getDeviceName().toUpperCase().startsWith("BB18S_3") ? "BB18S_3" : "BB18C_1"))));// 选择绑定码表操作
                    deviceScan.setClass(ScanInBikeActivity.this, BBXBindInActivity.class);
                    deviceScan.putExtras(bundle);
                    startActivity(deviceScan);
                } else if (deviceScanned.getDeviceName().toUpperCase().startsWith("BB35")) {
                    // Only names the upgrade test left get here. BB35_DFU went there, but BB35A
                    // opens BB35BindInActivity with type BB35.
                    bundle.putString("type", "BB35");
                    deviceScan.setClass(ScanInBikeActivity.this, BB35BindInActivity.class);
                    deviceScan.putExtras(bundle);
                    startActivity(deviceScan);
                } else if(deviceScanned.getDeviceName().toUpperCase().startsWith("BB36")){
                    // BB36 and BB50 names both open BB50BindInActivity, told apart by type.
                    bundle.putString("type", "BB36");
                    deviceScan.setClass(ScanInBikeActivity.this, BB50BindInActivity.class);
                    deviceScan.putExtras(bundle);
                    startActivity(deviceScan);
                } else if(deviceScanned.getDeviceName().toUpperCase().startsWith("BB50")){
                    bundle.putString("type", "BB50");
                    deviceScan.setClass(ScanInBikeActivity.this, BB50BindInActivity.class);
                    deviceScan.putExtras(bundle);
                    startActivity(deviceScan);
                }
                else {
                    // Every other listed name, such as BB10, BB10S or a GPS name, goes through the
                    // direct UART connect and then the SID step.
                    bb10Connect();
                }
            }
        }
    };

    /**
     * Always zeroes mTryedCount, even with no loop to dispose, so the next wait loop starts
     * counting from 0.
     */
    private void disposeConnect(){
        if (connectDisposable != null && !connectDisposable.isDisposed()) {
            connectDisposable.dispose();
            connectDisposable = null;
        }
        mTryedCount = 0;
    }

    /**
     * type is set before sending so receive recognises the reply. The command writes through
     * uartSender.
     */
    private void getSid() {
        LogUtil.e(TAG, "获取SId的值");
        type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID;
        CustomFitCommand getSidDeviceCommand = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID);
        getSidDeviceCommand.send();
    }

    /**
     * After the enable prompt the screen rescans whatever resultCode is. After the location
     * settings screen it rescans only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ACTION_REQUEST_ENABLE:
                scanDevice();
                break;
            case REQUEST_CODE_ACTION_REQUEST_GPS:// gps设置
                if (resultCode == RESULT_OK) {// 用户设置了gps之后，重新搜索设备，看是否是可用设备
                    scanDevice();
                }
                break;
        }
    }

    public void onClickBack(View view) {
        finish();
    }

    /**
     * Acts only while the SID request is pending. The 7 s timeout is cancelled and the dialog
     * closed before parsing. The hex string serves only for the log and the null check;
     * FactoryInfo is parsed from the raw bytes. A parsed record opens BindInBikeActivity and no
     * record opens FindSnActivity. With deviceScanned null, nothing opens.
     */
    @Override
    public void receive(byte[] data) {
        if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID) {
            disposeGetSid();
            String result = GibikeUtils.bytesToHexString(data);
            ProgressUtil.closeProgressDialog();
            if (result != null) {
                LogUtil.i(TAG, "result=" + result);
                FactoryInfo factoryInfo = GibikeUtils.parseFactoryInfo(data);
                if (factoryInfo != null && deviceScanned != null) {
                    // type returns to -1 only on this path; on the FindSnActivity path it stays
                    // pending.
                    type = -1;
                    SPUtils.getInstance("MyUser").put("BB10S", true);
                    Intent bindDevice = new Intent(ScanInBikeActivity.this, BindInBikeActivity.class);
                    // The bind screen gets the selected device's name, MAC and status, the sid and
                    // serial number from the record, and syncBike.
                    bindDevice.putExtra("deviceName", deviceScanned.getDeviceName());
                    bindDevice.putExtra("deviceMac", deviceScanned.getMac());
                    bindDevice.putExtra("deviceStatus", deviceScanned.getStatus());
                    bindDevice.putExtra("sid", factoryInfo.getSid());
                    bindDevice.putExtra("sn", factoryInfo.getSerial_number());
                    bindDevice.putExtra("syncBike", syncBike);

                    startActivity(bindDevice);
                } else if (factoryInfo == null && deviceScanned != null) {// 直接去找码表
                    startActivity(new Intent(this, FindSnActivity.class));
                }
            }
        }
    }

    /**
     * The wait loops read this flag on their next tick.
     */
    @Override
    public void gattConnected() {
        LogUtil.e(TAG, "connected");
        mIsConnected = true;
    }

    @Override
    public void gattDisconnected() {
        LogUtil.e(TAG, "disconnected");
        mIsConnected = false;
    }

    @Override
    public void uartNotSupport() {

    }

    /**
     * Sends the SID request, then arms a 7 s timer that receive cancels when the reply comes.
     * Disposing any earlier timer first keeps only one armed. If the timer fires, the dialog
     * closes and a toast asks the user to restart the device.
     */
    @Override
    public void notificationCompleted() {
        if (isActive) {
            LogUtil.e(TAG, "notificationCompleted--------------------------");
            getSid();
            disposeGetSid();
            getSidDisposable = Observable.timer(7000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    sec -> {
                        ProgressUtil.closeProgressDialog();
                        Toast.makeText(this, "哎呀,码表遇到问题了,请重启一下码表", Toast.LENGTH_LONG).show();
                    });
        }
    }

    /**
     * Writes one packet to the UART control characteristic, trying up to 20 times. Each attempt
     * sleeps 20 ms, then returns on success or tries again. Twenty failed writes end silently
     * after about 400 ms, during which the calling thread is blocked. An interrupt during the
     * sleep also ends the send.
     */
    private ISendPackage uartSender = data -> {
        for (int i = 0; i < 20; i++) {
            boolean isSuccess = false;
            try {
                if (ScanInBikeActivity.this.getBlueService() != null) {
                    isSuccess = ScanInBikeActivity.this.getBlueService().writeCtrlRXCharacteristic(data);
                }
                Thread.sleep(20);
                if (!isSuccess) {
                    continue;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }
    };
    /**
     * Cancels the SID reply timeout if it is armed.
     */
    private void disposeGetSid(){
        if (getSidDisposable != null && !getSidDisposable.isDisposed()) {
            getSidDisposable.dispose();
            getSidDisposable = null;
        }
    }

    /**
     * Stops the scan before opening the mall list.
     */
    public void toCreditMallIbike(View view) {
        stopScanDevice();
        startActivity(new Intent(this, MallCommodityListActivity.class));
    }

    /**
     * Maps an upgrade-mode advertising name to its device type. Names starting with "DFU_BB50" or
     * "DFU_BB36" map to BB50 or BB36; the others are mapped only when exact, so "DFU_BB35" and
     * "BB35_DFU" match, but longer names starting with them give an empty type and no dialog.
     */
    private void showToContinueDFUWan(String deviceName,String mac,int rssi) {
        String deviceType;
        if (deviceName.toUpperCase().equals("BB20_U")){
         deviceType="BB20";
        }else if (deviceName.toUpperCase().equals("DFUTARG")){
         deviceType="BB18_1";
        }else if(deviceName.toUpperCase().equals("BB18S_1_DFU")){
         deviceType="BB18S_1";
        }else if(deviceName.toUpperCase().equals("BB18C_1_DFU")){
         deviceType="BB18C_1";
        }else if ((deviceName.toUpperCase().equals("DFU_BB35") || deviceName.toUpperCase().equals("BB35_DFU"))){
         deviceType="BB35";
        }else if (deviceName.toUpperCase().startsWith("DFU_BB50")){
         deviceType="BB50";
        }else if (deviceName.toUpperCase().startsWith("DFU_BB36")){
         deviceType="BB36";
        }else {
         deviceType="";
        }
        LogUtil.e(TAG, "showToContinueDFUWan,deviceType:"+deviceType+",deviceName : "+deviceName);
        if(deviceType.isEmpty()){
            return;
        }
        // Confirming passes the same name, MAC and rssi to toBindActivityWithDFUModer; cancelling
        // only dismisses.
        new AlertDialog.Builder(this)
                .setTitle("确认需要升级码表？")
                .setMessage("检查到 " + deviceType + " 在升级模式中，点击后可继续升级")
                .setNegativeButton("取消", (di, i) -> di.dismiss())
                .setPositiveButton( "确定", (di, i) -> toBindActivityWithDFUModer(deviceName,mac,rssi,deviceType))
                .show();
    }

    /**
     * Opens the bind screen for an upgrade-mode device by its mapped type. The BB20 screen gets no
     * type extra, and every other screen gets the mapped type. BB50 and BB36 share
     * BB50BindInActivity. A type matching no branch opens nothing.
     */
    private void toBindActivityWithDFUModer(String deviceName,String mac,int rssi,String deviceType){
        Bundle bundle = new Bundle();
        bundle.putString("name", deviceName);
        bundle.putString("mac", mac);
        bundle.putInt("rssi", rssi);
        Intent deviceScan = new Intent();


        if(deviceType.equals("BB20")){
            isActive =true;
            deviceScan.setClass(ScanInBikeActivity.this, BB20BindInActivity.class);
            deviceScan.putExtras(bundle);
            startActivity(deviceScan);
        }else if(deviceType.equals("BB18_1")){
            bundle.putString("type", deviceType);
            deviceScan.setClass(ScanInBikeActivity.this, BBXBindInActivity.class);
            deviceScan.putExtras(bundle);
            startActivity(deviceScan);
        }else if(deviceType.equals("BB18S_1")){
            bundle.putString("type", deviceType);
            deviceScan.setClass(ScanInBikeActivity.this, BBXBindInActivity.class);
            deviceScan.putExtras(bundle);
            startActivity(deviceScan);
        }else if(deviceType.equals("BB18C_1")){
            bundle.putString("type", deviceType);
            deviceScan.setClass(ScanInBikeActivity.this, BBXBindInActivity.class);
            deviceScan.putExtras(bundle);
            startActivity(deviceScan);
        }else if(deviceType.equals("BB16S_1")){
            bundle.putString("type", deviceType);
            deviceScan.setClass(ScanInBikeActivity.this, BB16BindInActivity.class);
            deviceScan.putExtras(bundle);
            startActivity(deviceScan);
        }else if(deviceType.equals("BB35")){
            bundle.putString("type", deviceType);
            deviceScan.setClass(ScanInBikeActivity.this, BB35BindInActivity.class);
            deviceScan.putExtras(bundle);
            startActivity(deviceScan);
        }else if(deviceType.equals("BB50") || deviceType.equals("BB36")){
            bundle.putString("type", deviceType);
            deviceScan.setClass(ScanInBikeActivity.this, BB50BindInActivity.class);
            deviceScan.putExtras(bundle);
            startActivity(deviceScan);
        }
    }
}
