/*
 * Keeps Bluetooth Low Energy links to up to two sensors at once, a heart-rate strap and a
 * speed/cadence sensor, and gives each its own BluetoothGatt, connection state and address field.
 * Callers run init, then startScanWithDeviceType. Scan results reach leScanCallback, which reports
 * sightings to the listener and, in auto-connect mode, connects the devices whose addresses match
 * the defaults. mGattCallback then marks the link connected, discovers services, enables
 * notifications, and turns incoming measurements into heart-rate, cadence/speed and battery values
 * for the listener, XOR-decoding readings from devices named by the two name constants. A
 * disconnect while working starts a background reconnect loop that can fall back to rescanning,
 * and stop drops the adapter, so init must run again before the next scan.
 */
package com.mibelix.ibike.service.BLKBlueTooth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mibelix.ibike.util.Ylog;

import java.util.List;
import java.util.UUID;

/**
 * Lint's API-level check is silenced for the whole class; the only runtime version check is in
 * init, which returns -1 below API 18.
 */
@SuppressLint("NewApi")
public class BLKBlueToothConnector {

    private final String TAG = "BLKBlueToothConnector";

    /*
     * 标志当前蓝牙连接的状态
     */
    public static final int BLUETOOTH_DEVICE_STATE_DISCONNECTED = 0; // 断开连接
    /**
     * Connection states are compared only for equality with BLUETOOTH_DEVICE_STATE_CONNECTED, in
     * onConnectionStateChange and in the reconnect loop.
     */
    public static final int BLUETOOTH_DEVICE_STATE_DISCOVERED = 1;   // 已找到设备
    public static final int BLUETOOTH_DEVICE_STATE_CONNECTED = 2;    // 已连接到设备

    /*
     * 标志当前要搜索的蓝牙设备的类型
     */
    public static final int SCAN_BLUETOOTH_HR_DEVICE_ONLY = 1;      // 只搜索心率带设备
    /**
     * With SCAN_BLUETOOTH_DEVICE_ALL the scan has no UUID filter, and without auto-connect
     * leScanCallback reports nothing, because its non-auto branch handles only the two single-type
     * scopes.
     */
    public static final int SCAN_BLUETOOTH_CS_DEVICE_ONLY = 2;      // 只搜索速度踏频设备
    public static final int SCAN_BLUETOOTH_DEVICE_ALL = 3;          // 搜索心率带和踏频

    /*
     * 标志要连接的设备的类型
     */
    public static final int BLUETOOTH_HR_DEVICE = 1;                // 心率带设备
    /**
     * The two device types are the distinct bits 1 and 2, which lets runReconnectThread track
     * running loops per type in the reconnectingTypes bitmask.
     */
    public static final int BLUETOOTH_CS_DEVICE = 2;                // 速度踏频设备

    // 标识心率带和速度踏频的标准设备名称
    public static final String HR_DEVICE_NAME = "Blackbird HR Sensor";
    /**
     * isNeedDecode compares a device's advertised name exactly against these two strings to decide
     * whether its readings are XOR-decoded.
     */
    public static final String CS_DEVICE_NAME = "Blackbird C1 Sensor";

    /**
     * Written by the scan and GATT callbacks and polled by the reconnect thread after each attempt
     * to see whether the link came back.
     */
    private int mHRConnectionState;  // 当前心率带蓝牙状态
    private int mCSConnectionState;  // 当前速度踏频蓝牙状态

    /**
     * Set by startScanWithDeviceType; it picks the scan filter, the device type reported in
     * non-auto mode, and which connections must exist before scanning is stopped.
     */
    private int mScanScope;          // 搜索范围

    /**
     * Only consulted by leScanCallback in auto-connect mode; null means a sighting never triggers
     * a connection for that type.
     */
    public String defaultHRAddress;   // 默认绑定的心率带设备地址
    public String defaultCSAddress;   // 默认绑定的速度踏频设备地址

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * The GATT callbacks attribute every event by comparing the device address with these fields,
     * HR first. They are set by startScanWithDeviceType and overwritten by connectDevice.
     */
    private String HRDeviceAddress;   // 实际连接的心率带设备地址
    private String CSDeviceAddress;   // 实际连接的速度踏频设备地址

    /**
     * One GATT client per sensor; null before the first connect, after stop, and while the
     * reconnect loop has closed it.
     */
    private BluetoothGatt mHRBluetoothGatt;
    private BluetoothGatt mCSBluetoothGatt;

    private Context context;

    /**
     * Filled in during service discovery; readHRBatteryLevel and readCSBatteryLevel return false
     * until the matching field is set.
     */
    private BluetoothGattCharacteristic HRbatteryCharacteristic;
    private BluetoothGattCharacteristic CSbatteryCharacteristic;

    private BLKBlueToothConnectorListener listener;

    /**
     * True from startScanWithDeviceType until stop; it gates the start and continuation of
     * reconnect loops.
     */
    private boolean isWorking = false;  // 该模块是否正在工作
    /**
     * Set by startScanWithDeviceType and forced to true by the reconnect thread's rescan.
     */
    private boolean isAutoConnect = false;     // 是否在搜索以后就直接连接

    /**
     * The reconnect loop allows reConnectTime / 10 attempts of about 9 seconds each (4 s wait,
     * connect, 5 s wait); with 60 that is 6 attempts, about 54 seconds.
     */
    private int reConnectTime = 60;    //重连上限时间，单位：秒
    /**
     * A positive value stops the scan after that many seconds. -1 leaves the scan running and lets
     * a failed reconnect rescan. 0 or any other negative value neither stops the scan by timer nor
     * rescans.
     */
    private int scanTime = 600;          //搜索时间，单位：秒，一直搜索=-1;
    /**
     * Holds the raw cadence of the previous sample, so one zero sample repeats the previous value
     * but a second zero in a row reports 0.
     */
    private long _lastCadence;

    /**
     * The previous decoded CSC sample; the first notification only stores it, and later ones are
     * compared against it.
     */
    private BLKBlueToothCadenceData lastDeviceInfo = null;

    /**
     * One-shot guards so that repeated advertisements during one scan trigger a single connect per
     * type; only the reconnect thread's rescan resets them to true.
     */
    private boolean isConnectingHR = true;
    private boolean isConnectingCS = true;
    /**
     * BLKBlueToothConnectorListener 监听
     */
    public void setListener(BLKBlueToothConnectorListener listener) {
        this.listener = listener;
    }

    /**
     * @param hRDefAddress ：默认心率带设备地址，传null时默认不设置设备
     * @param cSDefAddress ：默认速度踏频设备地址，传null时默认不设置设备
     */
    public void setHRAndCSAddress(String hRDefAddress, String cSDefAddress) {
        // Only used for auto-connect matching in leScanCallback; it changes neither current
        // connections nor the addresses the GATT callbacks match against.
        this.defaultHRAddress = hRDefAddress;
        this.defaultCSAddress = cSDefAddress;
    }

    /**
     * Called once per received advertisement, so the same device is usually reported many times.
     * An address equal to both defaults runs both branches and connects as HR and as CS.
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // getName can return null, which this concatenation prints as "null".
            Log.e(TAG, device.getName() + " -- " + device.getAddress());

            if (isAutoConnect) {
                if (defaultHRAddress != null && defaultHRAddress.equals(device.getAddress())) {
                    // Every advertisement of the default HR device is reported to the listener
                    // with its current rssi, not just the first.
                    mHRConnectionState = BLUETOOTH_DEVICE_STATE_DISCOVERED;
                    if (listener != null) {
                        listener.connectorStatChanged(device, BLUETOOTH_HR_DEVICE, mHRConnectionState, rssi);
                    }
                    if (isConnectingHR) {
                        isConnectingHR = false;
                        // The HR connect is posted to handler with a 2000 ms delay. isConnectingHR
                        // is set back to true only before a rescan, so only the first sighting
                        // of the device in a scan schedules a connect.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG , "-------------延时4秒--------------");
                                // stop can null the adapter during the 2000 ms delay, and
                                // connectDevice dereferences it without a check, so the connect is
                                // skipped in that case.
                                if (mBluetoothAdapter != null) {
                                    connectDevice(device.getAddress(), BLUETOOTH_HR_DEVICE);
                                }
                            }
                        },2000);
                    }

                }
                if (defaultCSAddress != null && defaultCSAddress.equals(device.getAddress())) {
                    mCSConnectionState = BLUETOOTH_DEVICE_STATE_DISCOVERED;
                    if (listener != null) {
                        listener.connectorStatChanged(device, BLUETOOTH_CS_DEVICE, mCSConnectionState, rssi);
                    }
                    if (isConnectingCS){
                        isConnectingCS = false;
                        // The CS connect is issued immediately on the scan callback, unlike the
                        // delayed HR connect.
                        connectDevice(device.getAddress(), BLUETOOTH_CS_DEVICE);
                    }

                }
            } else {
                // Without auto-connect each result is reported as the scope's device type without
                // connecting; the UUID filter set in scanning() limits which devices reach this
                // point.
                if (mScanScope == SCAN_BLUETOOTH_HR_DEVICE_ONLY) {
                    mHRConnectionState = BLUETOOTH_DEVICE_STATE_DISCOVERED;
                    if (listener != null) {
                        listener.connectorStatChanged(device, BLUETOOTH_HR_DEVICE, mHRConnectionState, rssi);
                    }
                } else if (mScanScope == SCAN_BLUETOOTH_CS_DEVICE_ONLY) {
                    mCSConnectionState = BLUETOOTH_DEVICE_STATE_DISCOVERED;
                    if (listener != null) {
                        listener.connectorStatChanged(device, BLUETOOTH_CS_DEVICE, mCSConnectionState, rssi);
                    }
                }
            }
        }
    };

    /**
     * Nothing Bluetooth-related happens here; the adapter is obtained in init.
     */
    public BLKBlueToothConnector(Context context, BLKBlueToothConnectorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 初始化蓝牙
     * scanningTime :设置搜搜时间
     * reconnTime   :设置重连时间
     *
     * @return 0: 成功 -1: 版本不支持 -2: 不支持BLE -3: 不能获取 -4: 无法启动蓝牙
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public int init(int scanningTime, int reconnTime) {
        // The checks run in order and the first failure returns its code. An adapter already
        // obtained by an earlier init is reused.
        Log.i(TAG, "BLKBlueToothManage init");

        // 判断Android 4.3(API18)或更高
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return -1;
        }

        // 判断是否支持BLE
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return -2;
        }

        // 初始化适配器
        if (mBluetoothAdapter == null) {
            final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            return -3;
        } else {
            //如果蓝牙未启动, 启动打开蓝牙
            if (!mBluetoothAdapter.isEnabled() && !mBluetoothAdapter.enable()) {
                // enable() only requests that Bluetooth turn on, so init can return 0 while the
                // adapter is still switching on.
                return -4;
            } else {
                // The timings are stored only on the success path; any failure code keeps the
                // previous values, 600 and 60 by default.
                scanTime = scanningTime;
                reConnectTime = reconnTime;
            }
        }
        return 0;
    }

    /**
     * 开始扫描
     */
    public void scanning() {
        // Without an adapter (before init or after stop) this silently does nothing.
        if (mBluetoothAdapter != null) {
            switch (mScanScope) {
                case SCAN_BLUETOOTH_HR_DEVICE_ONLY:
                    // Only devices advertising the service UUID given here reach leScanCallback
                    // for the heart-rate scope; the CS case below uses its own UUID the same way.
                    mBluetoothAdapter.startLeScan(new UUID[]{UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")}, leScanCallback);
                    break;
                case SCAN_BLUETOOTH_CS_DEVICE_ONLY:
                    mBluetoothAdapter.startLeScan(new UUID[]{UUID.fromString("00001816-0000-1000-8000-00805f9b34fb")}, leScanCallback);
                    break;
                case SCAN_BLUETOOTH_DEVICE_ALL:
                    // No filter, so every nearby BLE device is delivered to leScanCallback.
                    mBluetoothAdapter.startLeScan(leScanCallback);
                    break;
            }

            // The adapter is copied to a local so that stop nulling the field cannot break the
            // delayed stop. For example, scanTime 600 sleeps 600000 ms. An interrupt is ignored
            // and the scan is still stopped.
            if (scanTime > 0) {
                final BluetoothAdapter adapter = mBluetoothAdapter;
                // Stop searching for devices after scanTime seconds.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(scanTime * 1000);
                        } catch (InterruptedException localInterruptedException) {
                        }
                        adapter.stopLeScan(leScanCallback);
                    }
                }).start();
            }
        }
    }

    /**
     * 开始扫描蓝牙设备
     *
     * @param scanScope                 ：设置扫描范围在HR, CS, both
     * @param isAutoConnect             ：扫描设备后，是否立即连接
     * @param appointedHRDeviceAddress  : 指定HR蓝牙设备地址，当不指定设备时设为null;
     * @param appointedCSDeviceAddress  : 指定CS蓝牙设备地址，当不指定设备时设为null;
     */
    public void startScanWithDeviceType(int scanScope, boolean isAutoConnect, String appointedHRDeviceAddress, String appointedCSDeviceAddress) {
        // The addresses are stored before scanning so that GATT callbacks can attribute
        // connections; passing null leaves that type unmatched until connectDevice sets the field.
        this.isWorking = true;
        this.isAutoConnect = isAutoConnect;
        this.HRDeviceAddress = appointedHRDeviceAddress;
        this.CSDeviceAddress = appointedCSDeviceAddress;

        Log.i(TAG, "BLKBlueTooth begin scan..." + scanScope);

        mScanScope = scanScope;
        scanning();
    }

    /**
     * 停止扫描蓝牙，断开所有连接
     */
    public void stop() {
        // isWorking is cleared before the GATT clients disconnect, so the disconnect callbacks
        // they trigger do not start reconnect loops.
        this.isWorking = false;
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(leScanCallback);
            // With the adapter gone, scanning and the battery reads do nothing, so init must run
            // again before the next scan.
            mBluetoothAdapter = null;
        }
        if (mHRBluetoothGatt != null) {
            // disconnect then close releases the client; nulling it makes the next connectDevice
            // build a fresh one.
            mHRBluetoothGatt.disconnect();
            mHRBluetoothGatt.close();
            mHRBluetoothGatt = null;
        }
        if (mCSBluetoothGatt != null) {
            mCSBluetoothGatt.disconnect();
            mCSBluetoothGatt.close();
            mCSBluetoothGatt = null;
        }
    }

    /**
     * 与指定设备建立连接
     *
     * @return 是否成功发起连接
     */
    public boolean connectDevice(String deviceAddress, int deviceType) {
        // Requires an adapter from init. An existing client is reused through connect(); otherwise
        // connectGatt creates one with autoConnect false. Any deviceType other than HR or CS
        // returns false without acting. The result only says a request was issued, and the outcome
        // arrives in onConnectionStateChange.
        boolean isConnecting = false;
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceAddress);
        if (device == null) {
            Log.d(TAG, "Device not found.  Unable to connect.");
        } else {
            if (deviceType == BLUETOOTH_HR_DEVICE) {
                // Recording the address here lets onConnectionStateChange attribute this link to
                // the HR sensor even if no address was passed when scanning started.
                HRDeviceAddress = device.getAddress();

                // We want to directly connect to the device, so we are setting the autoConnect parameter to false.
                if (mHRBluetoothGatt != null) {
                    Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
                    isConnecting = mHRBluetoothGatt.connect();
                } else {
                    Log.d(TAG, "new connection.");
                    mHRBluetoothGatt = device.connectGatt(context, false, mGattCallback);
                    isConnecting = mHRBluetoothGatt.connect();
                }
            } else if (deviceType == BLUETOOTH_CS_DEVICE) {
                CSDeviceAddress = device.getAddress();

                // We want to directly connect to the device, so we are setting the autoConnect parameter to false.
                if (mCSBluetoothGatt != null) {
                    Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
                    isConnecting = mCSBluetoothGatt.connect();
                } else {
                    Log.d(TAG, "new connection.");
                    mCSBluetoothGatt = device.connectGatt(context, false, mGattCallback);
                    isConnecting = mCSBluetoothGatt.connect();
                }
            }
        }
        return isConnecting;
    }

    /**
     * The bitmask check and update share one lock, so at most one loop runs per device type. For
     * example, with an HR loop running the mask is 1; a CS disconnect tests 1 & 2 == 0, proceeds
     * and sets the mask to 3. The bit is cleared when that loop ends.
     */
    private void runReconnectThread(final String deviceAddress, final int currentDeviceType) {
        synchronized (this) {
            if ((reconnectingTypes & currentDeviceType) != 0) {
                return;
            }
            reconnectingTypes |= currentDeviceType;
        }
        Runnable rConnect = new Runnable() {
            public void run() {
                // Integer division: 60 gives 6 attempts, and any value below 10 gives 0, so the
                // loop body is skipped and only the rescan check runs.
                int ReconnectTimeOut = reConnectTime / 10;
                boolean connecting = false;

                while (!connecting && reconnectTimer < ReconnectTimeOut && isWorking) {
                    // Closing the old client makes connectDevice create a new one on each attempt
                    // instead of calling connect() on the closed link.
                    if (currentDeviceType == BLUETOOTH_HR_DEVICE && mHRBluetoothGatt != null) {
                        mHRBluetoothGatt.close();
                        mHRBluetoothGatt = null;
                    } else if (currentDeviceType == BLUETOOTH_CS_DEVICE && mCSBluetoothGatt != null) {
                        mCSBluetoothGatt.close();
                        mCSBluetoothGatt = null;
                    }
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException localInterruptedException) {
                    }
                    connectDevice(deviceAddress, currentDeviceType);

                    Log.i(TAG, "run reconnect thread, " + reconnectTimer);

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException localInterruptedException1) {
                    }
                    connecting = false;
                    // The state is written by mGattCallback on its own thread; the loop only
                    // samples it after the 5 s wait.
                    int connectStat = (currentDeviceType == BLUETOOTH_HR_DEVICE ? mHRConnectionState : mCSConnectionState);
                    if (connectStat == BLUETOOTH_DEVICE_STATE_CONNECTED) {
                        connecting = true;
                    }

                    // Each attempt counts toward ReconnectTimeOut even when connectDevice returned
                    // false.
                    reconnectTimer++;
                }
                // 重连失败且设置为一直搜索时，重新扫描
                if (scanTime == -1 && isWorking && !connecting) {
                    Log.i(TAG, "rescanning...");
                    if (mBluetoothAdapter != null) {
                        // The running scan is stopped before scanning() starts a new one with the
                        // same callback.
                        mBluetoothAdapter.stopLeScan(leScanCallback);
                        if (currentDeviceType == BLUETOOTH_HR_DEVICE) {
                            // Resetting the one-shot guard lets the next sighting of the default
                            // address trigger a connect again.
                            isConnectingHR = true;
                            if (mHRBluetoothGatt != null) {
                                mHRBluetoothGatt.disconnect();
                                mHRBluetoothGatt.close();
                                mHRBluetoothGatt = null;
                            }
                        }
                        if (currentDeviceType == BLUETOOTH_CS_DEVICE) {
                            isConnectingCS = true;
                            if (mCSBluetoothGatt != null) {
                                mCSBluetoothGatt.disconnect();
                                mCSBluetoothGatt.close();
                                mCSBluetoothGatt = null;
                            }
                        }
                        // Auto-connect is forced on so that the rescan reconnects to the default
                        // addresses even if the original scan only listed devices.
                        isAutoConnect = true;
                        scanning();
                    }
                }
                Log.i(TAG, "reconnect thread fininshed");
                // Cleared under the same lock as the check, so a later disconnect of this type can
                // start a new loop.
                synchronized (BLKBlueToothConnector.this) {
                    reconnectingTypes &= ~currentDeviceType;
                }
            }
        };

        // The attempt counter is reset when each loop starts.
        reconnectTimer = 0;
        new Thread(rConnect).start();
    }

    /**
     * 返回当前设备是否需要解码
     *
     * @return ture 需要解码 false 不需要
     */
    private boolean isNeedDecode(String deviceName) {
        // deviceName may be null, because BluetoothDevice.getName() can return null.
        if (HR_DEVICE_NAME.equals(deviceName) || CS_DEVICE_NAME.equals(deviceName)) {
            // Case-sensitive exact match; a null name returns false.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 激活或关闭该characteristic软件指示
     *
     * @param characteristic 指定的characteristic
     * @param enabled        若true则使能
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void setCharacteristicNotification(BluetoothGatt mBluetoothGatt,
                                              BluetoothGattCharacteristic characteristic, boolean enabled) {
        // The local notification flag follows `enabled`, but the descriptor is always written with
        // ENABLE_NOTIFICATION_VALUE; every caller here passes true.
        if ((mBluetoothAdapter == null) || (mBluetoothGatt == null)) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        // The descriptor given by this UUID is the one that receives ENABLE_NOTIFICATION_VALUE; if
        // the characteristic lacks it, only the local flag is set.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
                .fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor != null) {
            System.out.println("write descriptor");
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The write completes asynchronously, and onDescriptorWrite only logs its status.
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 读取指定characteristic
     *
     * @param characteristic 指定的characteristic
     */
    public boolean readCharacteristic(BluetoothGatt mBluetoothGatt,
                                      BluetoothGattCharacteristic characteristic) {
        // Returns whether the read was started; the value arrives later in onCharacteristicRead.
        return mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * 获取心率带电池电量
     */
    public boolean readHRBatteryLevel() {
        // Returns false while the adapter or client is missing or the battery characteristic is
        // not yet found; true only means a read was started, and the level reaches
        // listener.batteryUpdate.
        boolean b = false;
        if ((mBluetoothAdapter == null) || (mHRBluetoothGatt == null)) {
            Log.w(TAG, "BluetoothAdapter not initialized");
        } else if (HRbatteryCharacteristic == null) {
            Log.w(TAG, "HRbatteryCharacteristic not ready");
        } else {
            b = readCharacteristic(mHRBluetoothGatt, HRbatteryCharacteristic);
        }
        return b;
    }

    /**
     * 获取速度踏频电池电量
     */
    public boolean readCSBatteryLevel() {
        boolean b = false;
        if ((mBluetoothAdapter == null) || (mCSBluetoothGatt == null)) {
            Log.w(TAG, "BluetoothAdapter not initialized");
        } else if (CSbatteryCharacteristic == null) {
            Log.w(TAG, "CSbatteryCharacteristic not ready");
        } else {
            b = readCharacteristic(mCSBluetoothGatt, CSbatteryCharacteristic);
        }
        return b;
    }

    /**
     * 获取加密用基准码 (心率)
     */
    private int getHRBasedCode(String deviceAddress) {
        // Parses the colon-separated hex octets, adds them with the signs + + - + + -, adds 161
        // and keeps the low 8 bits. Example: 10:20:30:40:50:60 gives 16+32-48+64+80-96 = 48, then
        // 209. More than six parts overflow AdressInt, and fewer leave the missing octets at 0.
        int[] AdressInt = new int[6];
        int i = 0;
        int basedCode_index = 0;
        String[] AdressString = deviceAddress.split(":");
        for (int j = 0, k = AdressString.length; j < k; j++) {
            String tempAddressValue = AdressString[j];
            AdressInt[(i++)] = Integer.parseInt(tempAddressValue, 16);
        }

        basedCode_index = AdressInt[0] + AdressInt[1] - AdressInt[2] + AdressInt[3] + AdressInt[4] - AdressInt[5];
        basedCode_index += 161;
        // The mask also folds negative sums into 0..255: a sum of -200 plus 161 is -39, which
        // masks to 217.
        int basedCode = basedCode_index & 0xff;

        return basedCode;
    }

    /**
     * 获取加密用基准码 (速度踏频)
     */
    private long getCSBaseCode(String deviceAddress) {
        // Relies on fixed character positions of an "XX:XX:XX:XX:XX:XX" address, pairing the
        // octets into three 16-bit words W1, W2 and W3.
        String D11 = deviceAddress.substring(0, 2);
        String D12 = deviceAddress.substring(3, 5);

        String D21 = deviceAddress.substring(6, 8);
        String D22 = deviceAddress.substring(9, 11);
        String D31 = deviceAddress.substring(12, 14);
        String D32 = deviceAddress.substring(15, deviceAddress.length());

        // W1 - W2 can be negative; the 0xFFFF mask on the next line brings it back to 16 bits, as
        // with -5 becoming 0xFFFB.
        int AA1_2 = Integer.parseInt(D11 + D12, 16) - (Integer.parseInt(D21 + D22, 16));
        Log.e(TAG, "A1_2:" + Integer.toHexString(AA1_2));

        int AA1_23 = (AA1_2 + ((Integer.parseInt(D31 + D32, 16)))) & 0XFFFF;
        Log.e(TAG, "A1_23:" + Integer.toHexString(AA1_23));

        // Example: 01:00:00:00:00:00 gives W1 = 0x0100 and W2 = W3 = 0, so 0x0100 + 0xBABD =
        // 0xBBBD, which the byte swap below turns into 0xBDBB (48571).
        int AA1_23B = (AA1_23 + (Integer.parseInt("BABD", 16))) & 0XFFFF;
        Log.e(TAG, "A1_23B:" + Integer.toHexString(AA1_23B));

        int AB = AA1_23B & 0XFFFF;
        Log.e(TAG, "AB:" + Integer.toHexString(AB));
        // "%04x" pads to four hex digits, so changelocation swaps whole bytes: 0x00AB becomes
        // "00ab" and then "ab00".
        int BA = Integer.parseInt(changelocation(String.format("%04x", AB)), 16);

        return BA;
    }

    // 将十六进制字符串的前两位移到末尾
    private String changelocation(String mac) {
        // Needs at least two characters; the two-character prefix is moved to the end.
        String change1 = mac.substring(2);//从2这个点截取到最后
        String change2 = mac.substring(0, 2);//开始点到2
        return change1 + change2;
    }

    /**
     * 对心率进行解码
     */
    private int decodeHRData(int baseAddress, String deviceAddress) {
        // The base code is recomputed from the address on every reading, and the raw value is
        // XORed with it. Example: raw 153 (0x99) with base 209 (0xD1) decodes to 0x48, i.e. 72.
        int baseCode = getHRBasedCode(deviceAddress);
        Log.i(TAG, "basecode=" + baseCode + ",value=" + baseAddress + ",decoded=" + (baseAddress ^ baseCode));
        return baseAddress ^ baseCode;
    }

    /**
     * 从characteristic中获取Cadence additional data
     * 数据格式修正
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private BLKBlueToothCadenceData decodeCSData(boolean isBLKBlueTooth, BluetoothGattCharacteristic characteristic, long basecode) {
        // Only flag values 1 or 5 (wheel data), 2 or 6 (crank data) and 3 or 7 (both) are decoded;
        // any other flags value leaves all four fields 0. Wheel revolutions are UINT32 at offset 1
        // and wheel time UINT16 at offset 5, and crank fields follow at 1/3 or 7/9.
        long wheelNum = 0;
        long wheelTime = 0;

        long cadenceNum = 0;
        long cadenceTime = 0;

        // 标记位
        int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);

        if (flags == 0x01 | flags == 0x05) {
            Long aWheelNum = Long.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 1));
            Long aWheelTime = Long.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5));

            Log.v(TAG, "original aWheelNum:" + Long.toHexString(aWheelNum) + " original awheelTime:" + Long.toHexString(aWheelTime));

            // Padding to eight hex digits makes the 4+4 split yield the high and low 16-bit
            // halves; 0x20003 becomes "00020003", so the high half is "0002" and the low half
            // "0003".
            String aWheelNumStr = Long.toHexString(aWheelNum);
            if (aWheelNumStr.length() < 8) {
                Ylog.e(TAG, "data1Str=" + aWheelNumStr);
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < 8 - aWheelNumStr.length(); i++) {
                    stringBuffer.append("0");
                }
                aWheelNumStr = stringBuffer.toString() + aWheelNumStr;
            }

            long aWheelNumOneBit = Long.parseLong(aWheelNumStr.substring(0, 4), 16);
            long aWheelNumTwoBit = Long.parseLong(aWheelNumStr.substring(4), 16);

            // Each half and the wheel time are XORed separately with the same base code, which is
            // at most 0xFFFF, so each stays within 16 bits.
            if (isBLKBlueTooth) {
                aWheelNumOneBit = aWheelNumOneBit ^ basecode;
                aWheelNumTwoBit = aWheelNumTwoBit ^ basecode;
                aWheelTime = aWheelTime ^ basecode;
            }
            // The halves are combined as low + high * 65536, each after its own XOR. Example,
            // undecoded 0x00020003: high 2, low 3, result 3 + 2 * 65536 = 131075.
            wheelNum = aWheelNumTwoBit + aWheelNumOneBit * 65536L;
            wheelTime = aWheelTime;
        }

        // Crank-only packets carry the revolution count at offset 1 and the event time at offset
        // 3.
        if (flags == 0x02 | flags == 0x06) {
            // Get cadence cycles
            cadenceNum = Long.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1));
            // Get cadence interval
            cadenceTime = Long.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3));

            if (isBLKBlueTooth) {
                cadenceNum = cadenceNum ^ basecode;
                cadenceTime = cadenceTime ^ basecode;
            }
        }

        // Combined packets place the crank fields after the 6 bytes of wheel data, at offsets 7
        // and 9.
        if (flags == 0x03 | flags == 0x07) {

            Long aWheelNum = Long.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 1));
            Long aWheelTime = Long.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5));
            cadenceNum = Long.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 7));
            cadenceTime = Long.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 9));

            String aWheelNumStr = Long.toHexString(aWheelNum);
            if (aWheelNumStr.length() < 8) {
                Ylog.e(TAG, "data1Str=" + aWheelNumStr);
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < 8 - aWheelNumStr.length(); i++) {
                    stringBuffer.append("0");
                }
                aWheelNumStr = stringBuffer.toString() + aWheelNumStr;
            }

            long aWheelNumOneBit = Long.parseLong(aWheelNumStr.substring(0, 4), 16);
            long aWheelNumTwoBit = Long.parseLong(aWheelNumStr.substring(4), 16);

            if (isBLKBlueTooth) {
                aWheelNumOneBit = aWheelNumOneBit ^ basecode;
                aWheelNumTwoBit = aWheelNumTwoBit ^ basecode;
                aWheelTime = aWheelTime ^ basecode;
            }
            wheelNum = aWheelNumTwoBit + aWheelNumOneBit * 65536L;
            wheelTime = aWheelTime;

            if (isBLKBlueTooth) {
                cadenceNum = cadenceNum ^ basecode;
                cadenceTime = cadenceTime ^ basecode;
            }
        }
        // Fields for data the packet lacked stay 0, which calcCadenceInfo treats as no baseline
        // for distance and duration.
        BLKBlueToothCadenceData deviceInfo = new BLKBlueToothCadenceData(wheelNum, wheelTime, cadenceNum, cadenceTime);

        Log.i(TAG, "wheelCycles:" + deviceInfo.getWheelCycles() + ",wheelInterval:" + deviceInfo.getWheelInterval() + ",cadenceCycles:" + deviceInfo.getCadenceCycles() + ",CadenceInterval:" + deviceInfo.getCadenceInterval());

        return deviceInfo;
    }

    /**
     * 车轮周长，单位：毫米
     */
    private int circumference = 2010;

    /**
     * Only samples computed after the call use the new circumference.
     */
    public void setCirumference(int cirumference) {
        this.circumference = cirumference;
    }

    /**
     * 计算踏频信息
     *
     * @param _current : 当前cadence 数据
     * @param _last    : 上一时刻CADENCE数据
     */
    private BLKBlueToothCadenceInfo calcCadenceInfo(BLKBlueToothCadenceData _current, BLKBlueToothCadenceData _last) {
        // Compares the current sample with the previous one. Times are in 1/1024 s ticks, and
        // wraparound is undone by adding 65536 for the 16-bit times and crank count and 2^32 for
        // the wheel count. Example: last time 65000 and current 500 give 66036, i.e. 1036 ticks,
        // about 1.01 s.
        long currentCadence = 0;
        long cadence = 0;
        double duration = 0;
        double distance = 0;
        double speed = 0;

        // 处理计数溢出
        long realCurrenInterval = _current.getCadenceInterval();
        if (_current.getCadenceInterval() < _last.getCadenceInterval()) {
            realCurrenInterval = _current.getCadenceInterval() + 65536;
        }
        long realCurrentCycles = _current.getCadenceCycles();
        if (_current.getCadenceCycles() < _last.getCadenceCycles()) {
            realCurrentCycles = _current.getCadenceCycles() + 65536;
        }

        double temp = ((double) realCurrenInterval - _last.getCadenceInterval()) / 1024.0;

        if (temp > 0.0) {
            // Example: 2 crank revolutions over 1024 ticks gives temp 1.0 s and a cadence of 120
            // rpm. A repeated timestamp gives temp 0 and a cadence of 0.
            currentCadence = Math.round(60.0 * ((double) realCurrentCycles - _last.getCadenceCycles()) / temp);
        } else
            currentCadence = 0;
        // Values above 200 rpm are dropped as 0, which then falls back to the previous cadence
        // below.
        if (currentCadence > 200) {
            currentCadence = 0;
        }

        if (currentCadence == 0) {
            cadence = _lastCadence;
        } else {
            cadence = currentCadence;
        }
        _lastCadence = currentCadence;

        long realCurrentWheelInterval = _current.getWheelInterval();
        if (_current.getWheelInterval() < _last.getWheelInterval()) {
            realCurrentWheelInterval = _current.getWheelInterval() + 65536;
        }
        long realCurrentWheelCycles = _current.getWheelCycles();
        if (_current.getWheelCycles() < _last.getWheelCycles()) {
            realCurrentWheelCycles = _current.getWheelCycles() + 65536L * 65536L;
        }

        if (_last.getWheelCycles() > 0) {
            // Example: 3 revolutions at 2010 mm give 6.03 m; over 2048 ticks (2 s) the speed is
            // 3.015 m/s. A previous count of 0 counts as no baseline.
            distance = ((double) realCurrentWheelCycles - _last.getWheelCycles()) * circumference / 1000.0; //m
        } else {
            distance = 0;
        }

        if (_last.getWheelInterval() > 0) {
            duration = ((double) realCurrentWheelInterval - _last.getWheelInterval()) / 1024.0;//s
        } else {
            duration = 0;
        }
        if (duration > 0) {
            speed = distance / duration;   //    m/s
        } else {
            speed = 0;
        }

        // 27 m/s is about 97 km/h; at or above it, speed, distance and duration are all reported
        // as 0.
        if (speed >= 27) {
            speed = 0;
            distance = 0;
            duration = 0;
        }

        Log.i(TAG, "distance:" + distance + ",speed:" + speed + ",cadence:" + cadence + ",duration:" + duration);
        // The timestamp is when this sample was computed, not when the sensor measured it.
        return new BLKBlueToothCadenceInfo(cadence, speed, distance, duration, System.currentTimeMillis());
    }

    /**
     * One callback serves both GATT clients, so each handler identifies the sensor by comparing
     * the device address with HRDeviceAddress and then CSDeviceAddress.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            System.out.println("=======status:" + status + ",newStatus:" + newState + "====");
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (HRDeviceAddress != null && gatt.getDevice().getAddress().equals(HRDeviceAddress)) {
                    mHRConnectionState = BLUETOOTH_DEVICE_STATE_CONNECTED;
                    if (listener != null) {
                        listener.connectorStatChanged(gatt.getDevice(), BLUETOOTH_HR_DEVICE, mHRConnectionState, 0);
                    }
                    // Attempts to discover services after successful connection.
                    gatt.discoverServices();
                } else if (CSDeviceAddress != null && gatt.getDevice().getAddress().equals(CSDeviceAddress)) {
                    mCSConnectionState = BLUETOOTH_DEVICE_STATE_CONNECTED;
                    if (listener != null) {
                        listener.connectorStatChanged(gatt.getDevice(), BLUETOOTH_CS_DEVICE, mCSConnectionState, 0);
                    }
                    // Attempts to discover services after successful connection.
                    gatt.discoverServices();
                }

                // Scanning stops once every device in scope is connected; with
                // SCAN_BLUETOOTH_DEVICE_ALL both states must be CONNECTED, so the first of two
                // connections leaves the scan running.
                boolean b = false;
                if (mScanScope == SCAN_BLUETOOTH_HR_DEVICE_ONLY && mHRConnectionState == BLUETOOTH_DEVICE_STATE_CONNECTED) {
                    b = true;
                } else if (mScanScope == SCAN_BLUETOOTH_CS_DEVICE_ONLY && mCSConnectionState == BLUETOOTH_DEVICE_STATE_CONNECTED) {
                    b = true;
                } else if (mScanScope == SCAN_BLUETOOTH_DEVICE_ALL && mHRConnectionState == BLUETOOTH_DEVICE_STATE_CONNECTED && mCSConnectionState == BLUETOOTH_DEVICE_STATE_CONNECTED) {
                    b = true;
                }
                if (b) {
                    // Already connected, don't connect any more, stop scanning.
                    mBluetoothAdapter.stopLeScan(leScanCallback);
                }
                Log.i(TAG, "Connected to GATT server.");
                Log.i(TAG, "Attempting to start service discovery:");

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server.");
                // If the address matches neither field, deviceType stays 0, the listener is not
                // called, and that 0 is what runReconnectThread receives.
                int deviceType = BLUETOOTH_DEVICE_STATE_DISCONNECTED;
                if (HRDeviceAddress != null && gatt.getDevice().getAddress().equals(HRDeviceAddress)) { // 心率带设备断开连接
                    deviceType = BLUETOOTH_HR_DEVICE;
                    mHRConnectionState = BLUETOOTH_DEVICE_STATE_DISCONNECTED;
                    if (listener != null) {
                        listener.connectorStatChanged(gatt.getDevice(), deviceType, mHRConnectionState, 0);
                    }
                } else if (CSDeviceAddress != null && gatt.getDevice().getAddress().equals(CSDeviceAddress)) {  //速度踏频设备断开连接
                    deviceType = BLUETOOTH_CS_DEVICE;
                    mCSConnectionState = BLUETOOTH_DEVICE_STATE_DISCONNECTED;
                    if (listener != null) {
                        listener.connectorStatChanged(gatt.getDevice(), deviceType, mCSConnectionState, 0);
                    }
                }

                // stop clears isWorking before disconnecting, so disconnects caused by stop do not
                // land here.
                if (isWorking) {
                    runReconnectThread(gatt.getDevice().getAddress(), deviceType);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is only logged and not retried, so the link stays connected
            // without notifications or a battery characteristic.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> gattServices = gatt.getServices();
                for (BluetoothGattService gattService : gattServices) {
                    Log.i(TAG, "service:=======" + gattService.getUuid() + "==========");
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        String gattCharacteristicUUID = gattCharacteristic.getUuid().toString();
                        Log.i(TAG, "characteristic:=======" + gattCharacteristicUUID + "==========");

                        // 电池
                        if ("00002a19-0000-1000-8000-00805f9b34fb".equals(gattCharacteristicUUID)) {
                            // A battery characteristic on a device that matches neither address is
                            // not kept.
                            if (gatt.getDevice().getAddress().equals(HRDeviceAddress)) {
                                HRbatteryCharacteristic = gattCharacteristic;
                            } else if (gatt.getDevice().getAddress().equals(CSDeviceAddress)) {
                                CSbatteryCharacteristic = gattCharacteristic;
                            }
                        }
                        // 激活心率监听
                        if ("00002a37-0000-1000-8000-00805f9b34fb".equals(gattCharacteristicUUID)) {
                            setCharacteristicNotification(gatt, gattCharacteristic, true);

                            Log.i(TAG, "======= heart_rate notifiy==========");
                        }
                        // 激活速度踏频监听
                        if ("00002a5b-0000-1000-8000-00805f9b34fb".equals(gattCharacteristicUUID)) {
                            setCharacteristicNotification(gatt, gattCharacteristic, true);

                            Log.i(TAG, "======= csc notifiy==========");
                        }
                    }

                }
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            Log.i(TAG, "===========onCharacteristicRead=============");
            // Only battery reads are handled; the level is the unsigned byte at offset 0, and
            // other UUIDs are ignored.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String gattCharacteristicUUID = characteristic.getUuid().toString();
                // 读取电池电量
                if ("00002a19-0000-1000-8000-00805f9b34fb".equals(gattCharacteristicUUID)) {
                    int batteryLevel = characteristic.getIntValue(
                            BluetoothGattCharacteristic.FORMAT_UINT8, 0);

                    Log.i(TAG, "BATTERY_LEVEL ===>" + batteryLevel);

                    if (listener != null) {
                        listener.batteryUpdate(gatt.getDevice().getAddress(), batteryLevel);
                    }
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only logs; a failed notification subscription is not acted on.
            System.out.println("onDescriptorWriteonDescriptorWrite = " + status + ", descriptor =" + descriptor.getUuid().toString());
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Notifications are dispatched by characteristic UUID; each of the three checks is
            // independent, and unknown UUIDs are ignored.
            long basecode = 0;
            Log.i(TAG ,"=======onCharacteristicChanged======");
            // Cadence
            if ("00002a5b-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())) {
                Log.i(TAG, "reCSC_MEASUREMENT received===");

                // The CS base code is computed from the address on every notification, even for
                // devices whose readings are not decoded.
                basecode = getCSBaseCode(gatt.getDevice().getAddress());

                boolean isBLKBlueTooth = isNeedDecode(gatt.getDevice().getName());
                BLKBlueToothCadenceData deviceInfo = decodeCSData(isBLKBlueTooth, characteristic, basecode);

                // The first CSC notification only sets the baseline, so the listener gets its
                // first cadence update on the second one.
                if (lastDeviceInfo != null) {
                    BLKBlueToothCadenceInfo cadenceInfo = calcCadenceInfo(deviceInfo, lastDeviceInfo);
                    if (listener != null) {
                        listener.cadenceUpdate(gatt.getDevice().getAddress(), cadenceInfo);
                    }
                }
                lastDeviceInfo = deviceInfo;
            }
            // Heart Rate
            if ("00002a37-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())) {
                Log.i(TAG, "HEART_RATE_MEASUREMENT received===");
                int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                int format = -1;
                // Bit 0 of the flags byte selects a 16-bit or an 8-bit heart-rate value, read at
                // offset 1 in both cases.
                if ((flag & 0x01) != 0) {
                    format = BluetoothGattCharacteristic.FORMAT_UINT16;
                    Log.d(TAG, "Heart rate format UINT16.");
                } else {
                    format = BluetoothGattCharacteristic.FORMAT_UINT8;
                    Log.d(TAG, "Heart rate format UINT8.");
                }
                int heartRate = characteristic.getIntValue(format, 1);

                // The zero check is on the raw value before XOR decoding; raw zero readings never
                // reach the listener.
                if (heartRate > 0) {
                    int decodedHR = 0;
                    boolean isBLKBlueTooth = isNeedDecode(gatt.getDevice().getName());
                    if (isBLKBlueTooth) {
                        decodedHR = decodeHRData(heartRate, gatt.getDevice().getAddress());
                    } else {
                        decodedHR = heartRate;
                    }
                    if (listener != null) {
                        listener.heartRateUpdate(gatt.getDevice().getAddress(), decodedHR);
                    }
                }
            }
            // Battery level
            if ("00002a19-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())) {
                // Battery notifications are reported exactly like the results of
                // onCharacteristicRead.
                int batteryLevel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                Log.i(TAG, "BATTERY_LEVEL ===>" + batteryLevel);
                if (listener != null) {
                    listener.batteryUpdate(gatt.getDevice().getAddress(), batteryLevel);
                }
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // Only logs.
            System.out.println("rssi = " + rssi);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only logs the write status.
            System.out.println("--------write success----- status:" + status);
        }
    };

    /**
     * Counts attempts of the reconnect loop and is reset to 0 each time runReconnectThread starts
     * a loop.
     */
    public int reconnectTimer = 0;

    /**
     * Bitmask of device types with a running reconnect loop, read and written only while holding
     * this object's monitor.
     */
    private int reconnectingTypes = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the connector, so
     * that thread needs a Looper, and the delayed HR connect runs on it; handleMessage is empty
     * because only postDelayed is used.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


        }
    };


}
