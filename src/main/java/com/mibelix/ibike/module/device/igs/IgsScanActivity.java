/*
 * Lets the user find and connect to an iGS Bluetooth device, either the remembered one or one
 * picked from a live list. onResume starts classic discovery, which reports through a broadcast
 * receiver, and BLE scanning, which reports through a callback, and binds UartService. Both scan
 * paths feed addToDeviceList, which keeps only devices whose name starts with "iGS" and refreshes
 * the signal strength of ones already listed. A connect request goes to the bound service, then
 * startConnectCheck polls mIsConnected, which gattConnected sets, and reports failure after about
 * 21.5 seconds. When notificationCompleted runs, the chosen device is handed to IgsBindActivity.
 */
package com.mibelix.ibike.module.device.igs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.bean.DeviceEvent;
import com.mibelix.ibike.module.device.inbike.BluetoothBaseActivity;
import com.mibelix.ibike.module.device.inbike.adapters.DeviceAdapter;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.service.UartService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Desc   : iGS设备连接
 */

public class IgsScanActivity extends BluetoothBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate, so none of these views can be used before that call.
     */
    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;
    @BindView(R.id.empty_view_loading)
    QMUILoadingView emptyViewLoading;
    @BindView(R.id.tv_igs_bind_device)
    TextView tvIgsBindDevice;
    @BindView(R.id.ll_igs_bind_device)
    LinearLayout llIgsBindDevice;
    @BindView(R.id.ll_igs_bind)
    LinearLayout llIgsBind;
    @BindView(R.id.ll_scan_refresh)
    LinearLayout llScanRefresh;
    @BindView(R.id.lv_igs_devices)
    ListView lvIgsDevices;

    private static final String TAG = "IgsScanActivity";
    /**
     * Set by gattConnected and cleared by gattDisconnected; connectDeviceCheck polls it to end the
     * connection wait.
     */
    private boolean mIsConnected = false;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothReceive mBluetoothReceive;

    /**
     * Scanned devices, at most one entry per MAC address; it is kept in step with the adapter
     * through addOneData and clear, and is used for duplicate checks and for finding the
     * remembered device.
     */
    private List<DeviceScanned> mDevicesList = new ArrayList<>();
    private DeviceAdapter mAdapter;
    /**
     * The device being connected; it is sent to IgsBindActivity when notifications complete.
     */
    private DeviceScanned deviceScanned;
    /**
     * True while the remembered device is awaited; addToDeviceList connects to it as soon as it
     * appears and clears the flag.
     */
    private boolean autoConnect = false;
    /**
     * Decides whether onResume starts scanning; a DeviceEvent of type 0 allows it and type 1
     * blocks it.
     */
    private boolean canScan = true;

    /**
     * Keeps the auto-connect failure message in addToDeviceList to one showing per activity
     * instance.
     */
    boolean hasTip = false;
    /**
     * Name and MAC of the remembered device, read in onCreate; both must be non-empty for the
     * bound-device row to show.
     */
    private String hasDeviceName;
    private String hasDeviceMac;
    /**
     * The connection polling subscription; the next field holds the 15-second "device not found"
     * timer.
     */
    private Disposable connectDisposable;
    private Disposable connectBindDisposable;
    private int mTryCount = 0;
    /**
     * Time of the last list refresh for a repeated sighting, used to limit such refreshes to one
     * per second.
     */
    long lastNotificationTime = 0;
    private boolean mServiceBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.igs_activity_scan);
        ButterKnife.bind(this);
        // Registered here so onEvent can receive DeviceEvent messages; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mAdapter = new DeviceAdapter(this);

        topBar.setOnTopBarLeftClickListener(view -> finish());
        //listview
        lvIgsDevices.setAdapter(mAdapter);
        mAdapter.setData(mDevicesList);
        lvIgsDevices.setOnItemClickListener(this);

        //bind now
        hasDeviceName = ShareUtils.getIgsDeviceName(this);
        hasDeviceMac = ShareUtils.getIgsDeviceMac(this);
        if (!(StringUtil.isEmpty(hasDeviceName) || StringUtil.isEmpty(hasDeviceMac))) {
            tvIgsBindDevice.setText(hasDeviceName);
            llIgsBind.setVisibility(View.VISIBLE);
        } else {
            llIgsBind.setVisibility(View.GONE);
        }
        initBluetooth();
    }

    private void initBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            //获取蓝牙适配器
            mBluetoothAdapter = bluetoothManager.getAdapter();
            //检查设备上是否支持蓝牙
            if (mBluetoothAdapter != null) {
                // When Bluetooth is off, the user is asked to turn it on with request code 1, and
                // onActivityResult starts scanning if they agree.
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(mIntent, 1);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
        // This runs on every resume, so returning from another screen starts a fresh scan, because
        // scanDevice empties the list, and binds the service again.
        if (canScan && mBluetoothAdapter.isEnabled()) {
            scanDevice();
            initService();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");
        // Scanning stops whenever the activity leaves the foreground; the next onResume restarts
        // it if canScan still allows it.
        stopScanDevice();
    }

    @Subscribe
    public void onEvent(DeviceEvent event) {
        if (event.getType() == 0) {
            canScan = true;
        } else if (event.getType() == 1) {
            canScan = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG, "onStop");
        // Cancels a pending "not found" timeout so it cannot fire while the activity is stopped.
        if (connectBindDisposable != null && !connectBindDisposable.isDisposed()) {
            connectBindDisposable.dispose();
            connectBindDisposable = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is unbound only when initService has bound it, and the connection is then
        // dropped so it cannot be unbound twice.
        if (mServiceConnection != null && mServiceBound) {
            unbindService(mServiceConnection);
            mServiceBound = false;
            mServiceConnection = null;
        }
        if (getBlueService() != null) {
            getBlueService().stopSelf();
        }
        releaseService();
        mIsConnected = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the enable request sent by initBluetooth.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            scanDevice();
        }
    }

    private void scanDevice() {
        //注销之前的广播接收者，避免重复注册
        if (mBluetoothReceive != null) {
            unregisterReceiver(mBluetoothReceive);
        }
        //注册蓝牙广播接收者
        mBluetoothReceive = new BluetoothReceive();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // From API 33 registerReceiver takes an export flag, and older releases use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBluetoothReceive, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mBluetoothReceive, filter);
        }
        //启动扫描的时候清除掉已保存的数据
        mAdapter.clear();
        mDevicesList.clear();
        mAdapter.notifyDataSetChanged();
        //开启BLE扫描
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        //开始查找设备
        mBluetoothAdapter.startDiscovery();
        // The loading indicator stays visible until stopScanDevice hides it.
        emptyViewLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭扫描
     */
    private void stopScanDevice() {
        //销毁广播
        if (mBluetoothReceive != null) {
            unregisterReceiver(mBluetoothReceive);
            mBluetoothReceive = null;
        }
        // Stops classic discovery and the BLE scan together, however scanning ended.
        mBluetoothAdapter.cancelDiscovery();
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        emptyViewLoading.setVisibility(View.GONE);
    }

    /**
     * The BLE callback may run off the main thread, so the device is added on the UI thread, where
     * the broadcast path also delivers its results.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = (device, rssi, scanRecord) -> runOnUiThread(() -> addToDeviceList(device, rssi));

    //开启服务  用于连接设置
    private void initService() {
        Intent gattServiceIntent = new Intent(this, UartService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        // The flag is set as soon as bindService is called, before onServiceConnected has run.
        mServiceBound = true;
        LogUtil.i(TAG, "绑定服务完成");
    }

    //服务连接
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            try {
                LogUtil.i(TAG, "连接服务");
                // The binder is cast to UartService's LocalBinder and the service handed to the
                // base class; any exception during setup is only logged.
                setService(((UartService.LocalBinder) rawBinder).getService());
                getBlueService().initialize();
                getBlueService().setNotifyUserService(false);
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            // Drops the GATT link before the base class loses its service reference.
            getBlueService().disconnect();//断开
            setService(null);
            LogUtil.d(TAG, "UartService Disconnected");
        }
    };

    @Override
    protected boolean getConnectStatus() {
        return super.getConnectStatus();
    }

    @Override
    public void receive(byte[] data) {

    }

    @Override
    public void gattConnected() {
        //gatt连接
        LogUtil.e(TAG, "gattConnected");
        mIsConnected = true;
        // Closes the "connecting" dialog; the polling task sees mIsConnected on its next tick and
        // stops.
        ProgressUtil.closeProgressDialog();
    }

    @Override
    public void gattDisconnected() {
        //gatt连接断开
        LogUtil.e(TAG, "gattDisconnected");
        mIsConnected = false;
    }

    @Override
    public void uartNotSupport() {
        LogUtil.e(TAG, "uartNotSupport");
    }

    @Override
    public void notificationCompleted() {
        //接收消息成功
        LogUtil.e(TAG, "notificationCompleted");
        ProgressUtil.closeProgressDialog();
        // The selected device is passed under the key "deviceScanned" for the next screen.
        startActivity(new Intent(this, IgsBindActivity.class).putExtra("deviceScanned", deviceScanned));
    }

    @OnClick({
            R.id.ll_igs_bind_device
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_igs_bind_device:
                connectBindDevice();
                break;
        }
    }

    /**
     * Connects at once if the remembered MAC is already listed; otherwise autoConnect lets
     * addToDeviceList connect when the device appears, and a 15-second timer reports that it was
     * not found.
     */
    private void connectBindDevice() {
        ProgressUtil.showProgressDialog(this, "正在连接");
        //如果绑定的设备在列表中
        for (DeviceScanned device : mDevicesList) {
            if (device.getMac().equals(hasDeviceMac)) {
                deviceScanned = device;
                autoConnect = false;
                boolean connect = getBlueService().connect(hasDeviceMac);
                if (connect) {
                    startConnectCheck();
                } else {
                    ProgressUtil.closeProgressDialog();
                    showMessage("连接失败");
                }
                return;
            }
        }
        autoConnect = true;
        // Observable.timer emits on RxJava's computation scheduler, so showNotFindDevice moves its
        // UI work onto the main thread.
        connectBindDisposable = Observable.timer(15L, TimeUnit.SECONDS).subscribe(value -> showNotFindDevice());
    }

    private void showNotFindDevice() {
        // The timer's own subscription is disposed and cleared so later checks see no pending
        // timeout.
        if (connectBindDisposable != null && !connectBindDisposable.isDisposed()) {
            connectBindDisposable.dispose();
            connectBindDisposable = null;
        }
        runOnUiThread(() -> {
            autoConnect = false;
            showMessage("没有找到该设备");
            ProgressUtil.closeProgressDialog();
            stopScanDevice();
        });

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A manual pick cancels any pending "not found" timeout from connectBindDevice.
        if (connectBindDisposable != null && !connectBindDisposable.isDisposed()) {
            connectBindDisposable.dispose();
            connectBindDisposable = null;
        }
        deviceScanned = mAdapter.getItem(position);
        // Scanning is stopped before the connection attempt begins.
        stopScanDevice();
        String mac = mAdapter.getItem(position).getMac();
        ProgressUtil.showProgressDialog(this, "正在连接");
        if (getBlueService() != null) {
            final boolean result = getBlueService().connect(mac);
            if (result) {
                startConnectCheck();
            } else {
                ProgressUtil.closeProgressDialog();
                showMessage("连接失败");
            }
        } else {
            ProgressUtil.closeProgressDialog();
            showMessage("连接失败");
        }
    }

    private class BluetoothReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                LogUtil.e(TAG, "found device");
                //获取扫描到的设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The RSSI extra is a short and reads as 0 when absent.
                int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
                addToDeviceList(device, rssi);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                LogUtil.i(TAG, "Discovery device is finished");
                // The end of classic discovery also stops the BLE scan, because stopScanDevice
                // stops both.
                stopScanDevice();
            }
        }
    }

    /**
     * Runs on the main thread from both scan paths. A known MAC only updates its RSSI, while a new
     * device is added only when its name starts with "iGS": a name such as "iGSX" is kept, while a
     * null name or "abc" is dropped.
     */
    private void addToDeviceList(BluetoothDevice device, int rssi) {
        LogUtil.i(TAG, "device.getName:" + device.getName() + ",device address:" + device.getAddress());
        boolean hasRepeated = false;
        String address = device.getAddress();
        // The loop does not break, so every entry with this MAC gets the new RSSI.
        for (DeviceScanned deviceScanned : mDevicesList) {
            if (deviceScanned.getMac().equals(address)) {
                deviceScanned.setRssi(rssi);
                hasRepeated = true;
            }
        }
        if (!hasRepeated) {
            DeviceScanned ds = new DeviceScanned();
            ds.setDeviceName(device.getName());
            ds.setMac(device.getAddress());
            ds.setRssi(rssi);
            // New entries start with status 0.
            ds.setStatus(0);
            //只显示iGS的设备
            if (ds.getDeviceName() != null && ds.getDeviceName().startsWith("iGS")) {
                mDevicesList.add(ds);
                mAdapter.addOneData(ds);
                mAdapter.notifyDataSetChanged();

            } else {
                return;
            }
            // A newly listed device that matches the remembered MAC while autoConnect is set is
            // connected at once, and scanning stops first.
            if (autoConnect && ds.getMac().equals(hasDeviceMac)) {
                autoConnect = false;
                stopScanDevice();
                deviceScanned = ds;
                boolean connect = getBlueService().connect(hasDeviceMac);
                if (connect) {
                    startConnectCheck();
                } else {
                    ProgressUtil.closeProgressDialog();
                    if (!hasTip) {
                        showMessage("连接失败");
                        hasTip = true;
                    }
                }
            }
        } else {
            // Repeated sightings refresh the list at most once per second: because the stored time
            // starts at 0, the first repeat refreshes, while sightings 300 ms and 900 ms after it
            // are skipped and one at 1000 ms refreshes.
            long currentTimeMillis = System.currentTimeMillis();
            if ((currentTimeMillis - lastNotificationTime) >= 1000) {
                mAdapter.notifyDataSetChanged();
                lastNotificationTime = currentTimeMillis;
            }
        }
    }

    private void startConnectCheck() {
        // Each new connection attempt restarts the count from zero.
        mTryCount = 0;
        // The first check runs 500 ms after the request and later checks run every 1000 ms on
        // RxJava's computation scheduler.
        connectDisposable = Observable.interval(500L, 1000L, TimeUnit.MILLISECONDS).subscribe(aLong -> connectDeviceCheck());
    }

    private void connectDeviceCheck() {
        if (mIsConnected) {
            connectDispose();
            return;
        }
        // The count runs from 0 to 20 on the ticks at 0.5 s through 20.5 s; the tick at 21.5 s
        // sees 21 and reports failure on the UI thread.
        if (mTryCount > 20) {
            runOnUiThread(() -> {
                ProgressUtil.closeProgressDialog();
                showMessage("连接失败");
                connectDispose();
            });
            return;
        }
        mTryCount++;
    }

    /**
     * Only disposes; calling it again after disposal does nothing.
     */
    private void connectDispose() {
        if (connectDisposable != null && !connectDisposable.isDisposed()) {
            connectDisposable.dispose();
        }
    }
}
