/*
 * Manages Bluetooth LE links to one heart-rate sensor and up to two speed/cadence sensors. It
 * turns their notifications into heart-rate, cadence, speed and battery callbacks on a
 * BLKBlueToothConnectorListener. Callers run init, set the saved addresses and then call
 * startScanWithDeviceType. Scan hits feed connectDevice, and mGattCallback takes each link through
 * service discovery and a chain of descriptor writes that ends in a read command over a TX/RX UART
 * channel. Connection states, the three BluetoothGatt handles, the addresses and
 * currentCommandType are shared by caller threads, GATT callbacks, the Handler, reconnect threads
 * and the rescan Timer. stop() clears the adapter, so init must run again before the connector is
 * reused.
 */
package com.mibelix.ibike.module.device.BLKBlueTooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.ParcelUuid;

import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import static com.mibelix.ibike.module.device.helper.DeviceBleUtil.decodeCSData;
import static com.mibelix.ibike.module.device.helper.DeviceBleUtil.decodeHRData;
import static com.mibelix.ibike.module.device.helper.DeviceBleUtil.getCSBaseCode;
import static com.mibelix.ibike.module.device.helper.DeviceBleUtil.isNeedDecode;

/**
 * One instance serves all three device roles and holds every piece of connection state itself. The
 * Handler field is created during construction, so the constructor must run on a thread that has a
 * Looper.
 */
public class BLKBlueToothConnector {
    private final String TAG = "BLKBlueToothConnector";

    /**
     * Per-role states stored in mHRConnectionState, mCSConnectionState and mCSConnectionState2.
     * CONNECTED is 2, the same value as BluetoothProfile.STATE_CONNECTED, which the reconnect loop
     * compares against.
     */
    public static final int BLUETOOTH_DEVICE_STATE_DISCONNECTED = 0;
    public static final int BLUETOOTH_DEVICE_STATE_DISCOVERED = 1;
    public static final int BLUETOOTH_DEVICE_STATE_CONNECTED = 2;
    /**
     * Device-type codes passed to connectDevice and to listener callbacks. They also pick the bit
     * in reconnectingTypes, so HR uses 1 << 1 = 2, cadence 1 << 2 = 4 and the single cadence role
     * 1 << 3 = 8.
     */
    public static final int BLUETOOTH_HR_DEVICE = 1;
    public static final int BLUETOOTH_CS_DEVICE = 2;
    public static final int BLUETOOTH_CS_SINGLE_DEVICE = 3;

    /**
     * Values for mScanScope. They choose the scan filter in scanning(), the role a non-auto scan
     * hit is reported as, and which roles must be connected before onConnectionStateChange stops
     * scanning.
     */
    public static final int SCAN_BLUETOOTH_HR_DEVICE_ONLY = 1;
    public static final int SCAN_BLUETOOTH_CS_DEVICE_ONLY = 2;
    public static final int SCAN_BLUETOOTH_DEVICE_ALL = 3;

    private BLKBlueToothConnectorListener listener;
    private Context context;
    /**
     * Obtained in init and set to null by stop(). Most methods return early or report failure
     * while it is null.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Separate GATT handles for the HR link, the first cadence link and the second cadence link.
     * connectDevice reuses a non-null handle, while the reconnect thread and stop() close and null
     * them.
     */
    private BluetoothGatt mHRBluetoothGatt;
    private BluetoothGatt mCSBluetoothGatt;
    private BluetoothGatt mSingleBluetoothGatt;//第二个踏频设备的连接

    /**
     * Each holds a BLUETOOTH_DEVICE_STATE_ value. A state that was never set stays 0, which
     * isNeedScan reads as disconnected.
     */
    private int mHRConnectionState;
    private int mCSConnectionState;
    private int mCSConnectionState2;//新增单设备状态
    /**
     * Captured in onServicesDiscovered. Each stays null until a discovery run finds it, and until
     * then the matching write or read method returns false or does nothing.
     */
    private BluetoothGattCharacteristic heartValueCharacteristic;
    private BluetoothGattCharacteristic heartNotifyCharacteristic;
    private BluetoothGattCharacteristic HRbatteryCharacteristic;
    private BluetoothGattCharacteristic CSbatteryCharacteristic;
    /**
     * Scan duration in seconds. A positive value stops each scan after that many seconds, and -1
     * makes a failed reconnect fall back to rescanning.
     */
    private int scanTime = 600;
    private int mScanScope;
    /**
     * True from startScanWithDeviceType until stop(). Reconnect loops run, and disconnects start
     * reconnects, only while it holds.
     */
    private boolean isWorking = false;
    /**
     * When true, scan hits are matched against the default addresses and connected automatically
     * instead of only being reported.
     */
    private boolean isAutoConnect = false;
    /**
     * Gates the rescan timer task. It is set on any disconnect and when a reconnect gives up, and
     * cleared once all required roles are connected.
     */
    private boolean reScanObserver = false;

    /**
     * Addresses matched against each GATT callback's device to tell the roles apart. When
     * CSDeviceAddress equals CSDeviceAddress2, one link serves both cadence roles.
     */
    private String HRDeviceAddress;
    private String CSDeviceAddress;
    private String CSDeviceAddress2; //新增第二个踏频器地址
    /**
     * Saved addresses set by setHRAndCSAddress that auto-connect scan hits are compared against.
     */
    private String defaultHRAddress;
    private String defaultCSAddress;
    private String defaultCSAddress2; //新增第二个踏频器地址
    /**
     * Seconds a reconnect thread keeps trying. Each round sleeps about 9 s and the round count is
     * reConnectTime / 10, so the default 60 gives 6 rounds.
     */
    private int reConnectTime = 60;//默认重连60s
    private Timer scanTimer;
    private TimerTask scanTimerTask;
    /**
     * Previous CSC sample for each cadence link. While a baseline is null, a notification only
     * stores its sample and reports nothing.
     */
    private BLKBlueToothCadenceData lastDeviceInfo = null;
    private BLKBlueToothCadenceData lastDeviceInfo2 = null; //新增第二个踏频器的上一次数据
    /**
     * Cadence computed on the previous calcCadenceInfo call, shared by both cadence links and
     * reported in place of a zero reading.
     */
    private long _lastCadence;
    /**
     * One-shot guards so that repeated scan results schedule a single delayed connect per role.
     * onConnectionStateChange sets them back to true on disconnect.
     */
    private boolean isConnectingHR = true;
    private boolean isConnectingCS = true;
    private boolean isConnectingCS2 = true; // 第二个踏频设备连接标志


    //特征
    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * UART channel: commands are written to RX_CHAR_UUID without response, and replies arrive as
     * notifications on TX_CHAR_UUID under RX_SERVICE_UUID.
     */
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    //需要解码数据的设备名

    public BLKBlueToothConnector(Context context, BLKBlueToothConnectorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setListener(BLKBlueToothConnectorListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the saved addresses used by auto-connect. This overload leaves defaultCSAddress2
     * unchanged.
     */
    public void setHRAndCSAddress(String HRAddress, String CSAddress) {
        this.defaultHRAddress = HRAddress;
        this.defaultCSAddress = CSAddress;
    }

    /**
     * A second cadence address equal to CSAddress is skipped by the scan callback. The GATT
     * callback then reports the first cadence link as both cadence roles.
     */
    public void setHRAndCSAddress(String HRAddress, String CSAddress, String CSAddress2) {
        this.defaultHRAddress = HRAddress;
        this.defaultCSAddress = CSAddress;
        this.defaultCSAddress2 = CSAddress2;
    }

    /**
     * Returns 0 when ready, -2 without the BLE system feature, -3 without an adapter and -4 when
     * enabling Bluetooth fails. The timing values are stored only on success, so a failure keeps
     * the previous ones.
     */
    public int init(int scanTime, int reConnectTime) {
        LogUtil.i(TAG, "BLKBlueToothManage init");
        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return -2;
        }
        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        if (mBluetoothAdapter == null) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            return -3;
        }
        //打开蓝牙
        if (!mBluetoothAdapter.isEnabled()) {
            // enable() only begins turning the radio on. A true result does not mean the adapter
            // is already on when init returns.
            if (!mBluetoothAdapter.enable()) {
                return -4;
            }
        }
        this.scanTime = scanTime;
        this.reConnectTime = reConnectTime;
        return 0;
    }

    /**
     * Starts an LE scan whose filter follows mScanScope and reports to scanCallback. A scope
     * outside the three SCAN_ values starts nothing, but the delayed stop is still scheduled.
     */
    public void scanning() {
        // The adapter is captured locally so the delayed stop still reaches it after stop() nulls
        // the field.
        BluetoothAdapter adapter = mBluetoothAdapter;
        if (adapter != null) {
            switch (mScanScope) {
                // The all-devices scope scans unfiltered with default settings, so every
                // advertising device reaches onScanResult.
                case SCAN_BLUETOOTH_DEVICE_ALL:
                    mBluetoothAdapter.getBluetoothLeScanner().startScan(this.scanCallback);
                    break;
                case SCAN_BLUETOOTH_CS_DEVICE_ONLY:
                    // Low-power scan limited to devices advertising the standard Cycling Speed and
                    // Cadence service 0x1816.
                    ScanSettings settings = new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
                    List<ScanFilter> filters = new ArrayList<>();
                    ScanFilter.Builder builder = new ScanFilter.Builder();
                    builder.setServiceUuid(ParcelUuid.fromString("00001816-0000-1000-8000-00805f9b34fb"));
                    filters.add(builder.build());
                    BluetoothLeScanner csLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    csLeScanner.startScan(filters, settings, scanCallback);
                    break;
                // Low-power scan limited to devices advertising the standard Heart Rate service
                // 0x180D.
                case SCAN_BLUETOOTH_HR_DEVICE_ONLY:
                    ScanSettings scanSettings = new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
                    List<ScanFilter> bleScanFilters = new ArrayList<>();
                    ScanFilter.Builder builder1 = new ScanFilter.Builder();
                    builder1.setServiceUuid(ParcelUuid.fromString("0000180d-0000-1000-8000-00805f9b34fb"));
                    bleScanFilters.add(builder1.build());
                    BluetoothLeScanner bleScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    bleScanner.startScan(bleScanFilters, scanSettings, scanCallback);
                    break;
            }
            // With a positive scanTime, a throwaway thread stops the scan after scanTime seconds;
            // for example, 600 sleeps 600000 ms. With 0 or -1 the scan runs until something else
            // stops it, such as stop() or all roles connecting.
            if (scanTime > 0) {
                new Thread(() -> {
                    try {
                        Thread.sleep(scanTime * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    adapter.getBluetoothLeScanner().stopScan(scanCallback);
                }).start();
            }
        }
    }

    /**
     * Starts a scan for the given scope. The addresses become the ones GATT callbacks match
     * against, and this overload keeps the previous CSDeviceAddress2.
     */
    public void startScanWithDeviceType(int scanScopeType, boolean isAutoConnect, String HRAddress, String CSAddress) {
        this.isWorking = true;
        this.isAutoConnect = isAutoConnect;
        this.HRDeviceAddress = HRAddress;
        this.CSDeviceAddress = CSAddress;
        LogUtil.i(TAG, "BLKBlueTooth begin scan..." + scanScopeType);
        this.mScanScope = scanScopeType;
        this.scanning();
    }

    /**
     * Also sets the second cadence address. Passing the first cadence address again makes one link
     * serve both cadence roles.
     */
    public void startScanWithDeviceType(int scanScopeType, boolean isAutoConnect, String HRAddress, String CSAddress, String CSAddress2) {
        this.isWorking = true;
        this.isAutoConnect = isAutoConnect;
        this.HRDeviceAddress = HRAddress;
        this.CSDeviceAddress = CSAddress;
        this.CSDeviceAddress2 = CSAddress2;
        LogUtil.i(TAG, "BLKBlueTooth begin scan..." + scanScopeType);
        this.mScanScope = scanScopeType;
        this.scanning();
    }

    /**
     * Clearing isWorking first makes running reconnect loops exit at their next check and blocks
     * new ones. The scan is then stopped, each GATT link is disconnected and closed, and the
     * rescan timer is cancelled.
     */
    public void stop() {
        this.isWorking = false;
        if (mBluetoothAdapter != null) {
            BluetoothLeScanner bleScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (bleScanner != null)
                bleScanner.stopScan(scanCallback);
            // With the adapter nulled, scanning and connectDevice do nothing until init is called
            // again.
            mBluetoothAdapter = null;
        }
        if (mHRBluetoothGatt != null) {
            mHRBluetoothGatt.disconnect();
            mHRBluetoothGatt.close();
            mHRBluetoothGatt = null;
        }
        if (mCSBluetoothGatt != null) {
            mCSBluetoothGatt.disconnect();
            mCSBluetoothGatt.close();
            mCSBluetoothGatt = null;
        }
        if (mSingleBluetoothGatt != null) {
            mSingleBluetoothGatt.disconnect();
            mSingleBluetoothGatt.close();
            mSingleBluetoothGatt = null;
        }
        cancelTimer();
    }


    /**
     * Connects a role by address and returns what BluetoothGatt.connect() reports, or false
     * without an adapter or when no branch matches. CS_Auto_Role_Type matters only for cadence
     * devices in auto-connect mode. There, 1 uses the first cadence handle, 2 uses the second, and
     * any other value returns false.
     */
    public boolean connectDevice(String address, int deviceType, int CS_Auto_Role_Type) {
        if (mBluetoothAdapter == null) {
            return false;
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            LogUtil.d(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        if (deviceType == BLUETOOTH_HR_DEVICE) {
            // The HR address is recorded before connecting so onConnectionStateChange can
            // recognise this link.
            HRDeviceAddress = device.getAddress();
            if (mHRBluetoothGatt != null) {
                LogUtil.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
                return mHRBluetoothGatt.connect();
            } else {
                LogUtil.d(TAG, "new connection.");
                // connectGatt with autoConnect false makes a direct connection attempt. The handle
                // is kept so later calls reuse it through connect().
                mHRBluetoothGatt = device.connectGatt(context, false, mGattCallback);
                return mHRBluetoothGatt.connect();
            }
        } else if (deviceType == BLUETOOTH_CS_DEVICE) {
            // Outside auto-connect, the address is recorded and the first cadence handle is used
            // whatever the role value. In auto-connect, the address given to
            // startScanWithDeviceType is kept.
            if (!isAutoConnect)
                CSDeviceAddress = device.getAddress();
            if (!isAutoConnect) {
                if (mCSBluetoothGatt != null) {
                    LogUtil.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
                    return mCSBluetoothGatt.connect();
                } else {
                    LogUtil.d(TAG, "new connection.");
                    mCSBluetoothGatt = device.connectGatt(context, false, mGattCallback);
                    return mCSBluetoothGatt.connect();
                }
            }
            if (CS_Auto_Role_Type == 1) {
                if (mCSBluetoothGatt != null) {
                    LogUtil.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
                    return mCSBluetoothGatt.connect();
                } else {
                    LogUtil.d(TAG, "new connection.");
                    mCSBluetoothGatt = device.connectGatt(context, false, mGattCallback);
                    return mCSBluetoothGatt.connect();
                }
            } else if (CS_Auto_Role_Type == 2) {
                if (mSingleBluetoothGatt != null) {
                    LogUtil.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
                    return mSingleBluetoothGatt.connect();
                } else {
                    LogUtil.d(TAG, "new connection.");
                    mSingleBluetoothGatt = device.connectGatt(context, false, mGattCallback);
                    return mSingleBluetoothGatt.connect();
                }
            }
        }
        return false;
    }

    /**
     * Allows at most one reconnect thread per device type. The type's bit in reconnectingTypes is
     * tested and set under the instance lock and cleared when the thread ends, so another
     * disconnect of the same type while it runs is ignored.
     */
    private void runReconnectThread(final String address, final int deviceType) {
        synchronized (this) {
            if ((reconnectingTypes & (1 << deviceType)) != 0) {
                return;
            }
            reconnectingTypes |= 1 << deviceType;
        }
        Runnable runnable = () -> {

            boolean bluetoothConnected = false;
            // Each round sleeps 4 s before connecting and 5 s after. With reConnectTime 60 that
            // gives 60 / 10 = 6 rounds, and values under 10 give 0 rounds.
            int scanTimes = this.reConnectTime / (4 + 6);
            // reconnectTimer is one public field. It is reset whenever any reconnect thread is
            // launched and incremented by every running loop.
            while (!bluetoothConnected && reconnectTimer < scanTimes && isWorking) {
                // The old handle is closed and nulled so connectDevice opens a fresh connectGatt
                // rather than calling connect() on it again.
                if (deviceType == BLUETOOTH_HR_DEVICE && mHRBluetoothGatt != null) {
                    mHRBluetoothGatt.close();
                    mHRBluetoothGatt = null;
                } else if (deviceType == BLUETOOTH_CS_DEVICE && mCSBluetoothGatt != null) {
                    mCSBluetoothGatt.close();
                    mCSBluetoothGatt = null;
                } else if (deviceType == BLUETOOTH_CS_SINGLE_DEVICE) {
                    if (mSingleBluetoothGatt != null) {
                        mSingleBluetoothGatt.close();
                        mSingleBluetoothGatt = null;
                    }
                }
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                }
                // The single cadence role connects as a cadence device with role 2, which selects
                // mSingleBluetoothGatt in auto-connect mode.
                if (deviceType == BLUETOOTH_HR_DEVICE)
                    connectDevice(address, deviceType, 0);
                else if (deviceType == BLUETOOTH_CS_DEVICE)
                    connectDevice(address, deviceType, 1);
                else if (deviceType == BLUETOOTH_CS_SINGLE_DEVICE)
                    connectDevice(address, 2, 2);
                LogUtil.i(TAG, "run reconnect thread, " + reconnectTimer);
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                }

                // Success is judged by the state onConnectionStateChange wrote. A type 0 thread,
                // started for an address matching no role, closes and connects nothing, reads -1
                // and so runs every round.
                int deviceState = -1;
                if (deviceType == BLUETOOTH_HR_DEVICE)
                    deviceState = mHRConnectionState;
                else if (deviceType == BLUETOOTH_CS_DEVICE)
                    deviceState = mCSConnectionState;
                else if (deviceType == BLUETOOTH_CS_SINGLE_DEVICE)
                    deviceState = mCSConnectionState2;
                if (deviceState == BluetoothProfile.STATE_CONNECTED) {
                    bluetoothConnected = true;
                }
                reconnectTimer++;
            }
            // Only with scanTime -1 does a failed reconnect fall back to scanning. The scan is
            // stopped, this role's handle is released, and a new scan plus the rescan timer begin.
            if (scanTime == -1 && isWorking && !bluetoothConnected) {
                LogUtil.e(TAG, "重新扫描啦...");
                if (mBluetoothAdapter != null) {
                    BluetoothLeScanner bleScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    if (bleScanner != null) {
                        bleScanner.stopScan(scanCallback);
                    }
                    if (deviceType == BLUETOOTH_HR_DEVICE) {
                        if (mHRBluetoothGatt != null) {
                            mHRBluetoothGatt.disconnect();
                            mHRBluetoothGatt.close();
                            mHRBluetoothGatt = null;
                        }
                    }
                    if (deviceType == BLUETOOTH_CS_DEVICE) {
                        if (mCSBluetoothGatt != null) {
                            mCSBluetoothGatt.disconnect();
                            mCSBluetoothGatt.close();
                            mCSBluetoothGatt = null;
                        }
                    }
                    if (deviceType == BLUETOOTH_CS_SINGLE_DEVICE) {
                        if (mSingleBluetoothGatt != null) {
                            mSingleBluetoothGatt.disconnect();
                            mSingleBluetoothGatt.close();
                            mSingleBluetoothGatt = null;
                        }
                    }
                    // Forcing auto-connect makes scan hits connect the saved default addresses
                    // even if the scan was started without it.
                    isAutoConnect = true;
                    reScanObserver = true;
                    scanning();
                    startReScanObserver();
                }
            }
            LogUtil.i(TAG, "reconnect thread fininshed");
            // Clearing the bit lets a later disconnect of this type start a new thread.
            synchronized (BLKBlueToothConnector.this) {
                reconnectingTypes &= ~(1 << deviceType);
            }
        };
        // Reset before the thread starts, so its loop counts rounds from 0.
        this.reconnectTimer = 0;
        new Thread(runnable).start();
    }

    /**
     * Schedules one check 300000 ms later and does not repeat. The check rescans if reScanObserver
     * is still set, some role is disconnected, and the adapter is not in classic discovery. Each
     * call creates a new Timer and replaces scanTimer.
     */
    private void startReScanObserver() {
        scanTimer = new Timer();
        scanTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (reScanObserver && isNeedScan() && mBluetoothAdapter != null && !mBluetoothAdapter.isDiscovering()) {
                    LogUtil.e(TAG, "10分钟的扫描机制开始啦");
                    scanning();
                }
            }
        };
        scanTimer.schedule(scanTimerTask, 5 * 60 * 1000);
    }

    /**
     * Cancels the pending rescan check and the Timer's thread. Calling it again with no timer does
     * nothing.
     */
    public void cancelTimer() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer.purge();
            scanTimer = null;
        }
    }

    /**
     * True when any role state is 0 (disconnected). A role that was never used stays 0, so with
     * only a heart-rate sensor this stays true even after it connects.
     */
    private boolean isNeedScan() {
        boolean flag = false;
        if (mHRConnectionState == 0 || mCSConnectionState == 0 || mCSConnectionState2 == 0)
            flag = true;
        return flag;
    }

    /**
     * Parses a reply to the HR2 read command and returns the maximum heart rate from byte 3, or 0
     * for a bad frame, a checksum failure or an error reply; callers treat only values above 0 as
     * valid. The length test accepts 7 or more bytes, but checksum() then rejects anything that is
     * not exactly 7.
     */
    private int onReceivedMaxHeart(byte[] hr2Bytes) {
        // 1. 检查空值和长度
        if (hr2Bytes == null || hr2Bytes.length < 7) {
            LogUtil.e(TAG, "Invalid frame length");
            return 0;
        }
        // 2. 验证帧头帧尾
        if ((hr2Bytes[0] & 0xFF) != 0xAA || (hr2Bytes[5] & 0xFF) != 0x55 || (hr2Bytes[6] & 0xFF) != 0xCC) {
            LogUtil.e(TAG, "Invalid frame header/footer");
            return 0;
        }

        // 3. 验证校验和（复用 checksum 方法）
        if (!checksum(hr2Bytes)) {
            LogUtil.e(TAG, "parseHr2Response: Checksum verification failed!");
            return 0;
        }

        // An error reply uses command byte 0x00 and carries the error code in the data byte.
        if ((hr2Bytes[1] & 0xFF) == HR2_RSP_ERROR) {
            LogUtil.e(TAG, "HR2 read failed, error code: " + (hr2Bytes[3] & 0xFF));
            return 0;
        }
        // 4. 取出最大心率
        int heartRate = hr2Bytes[3] & 0xFF;
        LogUtil.e(TAG, "onReceivedMaxHeart:" + heartRate);
        return heartRate;
    }

    /**
     * Compares byte 4 with the XOR of bytes 0 to 3. Example: AA 02 01 B4 gives AA^02 = A8, A8^01 =
     * A9, A9^B4 = 1D, so a valid frame has 1D in byte 4. Callers check for null first because the
     * length is read directly.
     */
    private boolean checksum(byte[] receivedBytes) {
        if (receivedBytes.length != FRAME_LENGTH) return false;
        // A_Xor = Byte0 ^ Byte1 ^ Byte2 ^ Byte3
        byte calculatedXor = (byte) (
                receivedBytes[0] ^
                        receivedBytes[1] ^
                        receivedBytes[2] ^
                        receivedBytes[3]
        );
        // 对比第5个字节 (Byte4)
        return calculatedXor == receivedBytes[4];
    }

    /**
     * Handles replies while a set command is pending. An error reply is logged with its code;
     * otherwise the echoed data byte goes to onSetMaxHeartRateSuccess. Malformed frames only
     * produce a log line.
     */
    private void parseHr2Response(byte[] response) {
        // The casts are needed because Java bytes are signed: (byte) 0xAA is -86, while 0x55 fits
        // in a byte as it is.
        if (response == null || response.length != 7 || response[0] != (byte) 0xAA || response[5] != 0x55 || response[6] != (byte) 0xCC) {
            LogUtil.e(TAG, "parseHr2Response: Invalid HR2 frame format or length.");
            return;
        }

        if (!checksum(response)) {
            LogUtil.e(TAG, "parseHr2Response: Checksum verification failed!");
            return;
        }

        int rspCmd = response[1] & 0xFF;
        int data = response[3] & 0xFF;

        if (rspCmd == HR2_RSP_ERROR) {  //读取和设置命令都用这个判断
            LogUtil.e(TAG, "HR2 Command Failed! Error Code: " + String.format("0x%02X", data));
            if (data == HR2_ERR_ILLEGAL_PARAM) {
                LogUtil.e(TAG, "Error: Parameter Illegal (Heart Rate Value Out of Range)");
            }
        } else if (currentCommandType == CommandType.COMMAND_TYPE_HR2_SET) {
            LogUtil.i(TAG, "Set Max Heart Rate Succeeded. Value: " + data);
            if (listener != null) {
                listener.onSetMaxHeartRateSuccess(data);
            }
        }
    }

    /**
     * Parses a reply to the CS2 read command. It returns the mode byte when the command byte is
     * 0x81, which is the read command 0x01 with the 0x80 bit set, and -1 for anything else,
     * including error replies.
     */
    private int onReceivedCs2Mode(byte[] cs2Bytes) {
        if (cs2Bytes == null || cs2Bytes.length != FRAME_LENGTH) {
            LogUtil.e(TAG, "Invalid CS2 frame length");
            return -1;
        }
        if ((cs2Bytes[0] & 0xFF) != 0xBB
                || (cs2Bytes[5] & 0xFF) != 0x66
                || (cs2Bytes[6] & 0xFF) != 0xDD) {
            LogUtil.e(TAG, "Invalid CS2 frame header/footer");
            return -1;
        }
        if (!checksum(cs2Bytes)) {
            LogUtil.e(TAG, "CS2 checksum failed");
            return -1;
        }

        int rspCmd = cs2Bytes[1] & 0xFF;
        int mode = cs2Bytes[3] & 0xFF;

        if (rspCmd == 0x81) {
            LogUtil.i(TAG, "CS2 current mode = " + mode);
            return mode;
        }
        LogUtil.e(TAG, "CS2 read mode failed, rsp=" + rspCmd);
        return -1;
    }

    /**
     * Handles replies while a CS2 set command is pending. Error replies are logged by error code,
     * and any other reply passes its data byte to onCs2ModeReadSuccess.
     */
    private void parseCs2Response(byte[] response) {
        if (response == null || response.length != 7) {
            LogUtil.e(TAG, "Invalid CS2 response length");
            return;
        }
        if ((response[0] & 0xFF) != 0xBB ||
                (response[5] & 0xFF) != 0x66 ||
                (response[6] & 0xFF) != 0xDD) {
            LogUtil.e(TAG, "Invalid CS2 response header/footer");
            return;
        }
        if (!checksum(response)) {
            LogUtil.e(TAG, "CS2 checksum verification failed");
            return;
        }

        int rspCmd = response[1] & 0xFF;
        int errOrMode = response[3] & 0xFF;

        LogUtil.i(TAG, "CS2 Response received., RspCmd=" +
                String.format("0x%02X", rspCmd) + ", Data=" + errOrMode);

        if (rspCmd == CS2_RSP_ERROR) {
            LogUtil.e(TAG, "CS2 command failed, errorCode=" + errOrMode);
            if (errOrMode == CS2_ERR_CHECKSUM) {
                LogUtil.e(TAG, "CS2 error: checksum failed");
            } else if (errOrMode == CS2_ERR_ILLEGAL_PARAM) {
                LogUtil.e(TAG, "CS2 error: illegal parameter");
            } else if (errOrMode == CS2_ERR_CMD_UNSUPPORTED) {
                LogUtil.e(TAG, "CS2 error: command unsupported");
            } else if (errOrMode == CS2_ERR_STORE_FAILED) {
                LogUtil.e(TAG, "CS2 error: flash store failed");
            }
        } else if (currentCommandType == CommandType.COMMAND_TYPE_CS2_SET) {
            if (listener != null) {
                listener.onCs2ModeReadSuccess(errOrMode);
            }
        }
    }
    /**
     * Builds the 7-byte frame AA cmd 01 data xor 55 CC and writes it to the heart-rate link's RX
     * characteristic. Example: setting 180 gives AA 02 01 B4 1D 55 CC. data & 0xFF keeps only the
     * low byte, so 300 becomes 0x2C.
     */
    private void sendHr2Command(int cmd, int data) {
        int header = 0xAA;
        int length = 0x01;
        int tail1 = 0x55;
        int tail2 = 0xCC;
        byte[] command = new byte[7];
        command[0] = (byte) header;
        command[1] = (byte) cmd;
        command[2] = (byte) length;
        command[3] = (byte) (data & 0xFF);
        // The bytes are sign-extended to int before the XOR. The cast back to byte keeps the low 8
        // bits, which equal those of an unsigned XOR.
        int xorValue = command[0] ^ command[1] ^ command[2] ^ command[3];
        command[4] = (byte) xorValue;
        command[5] = (byte) tail1;
        command[6] = (byte) tail2;
        LogUtil.d(TAG, "sendHr2Command: " + GibikeUtils.bytesToHexString(command));
        writeRxHaracteristic(command);
    }

    /**
     * Same layout with header BB and tail 66 DD, written to the first cadence link only. Example:
     * cadence mode, data 01, gives BB^02 = B9, ^01 = B8, ^01 = B9, so the frame is BB 02 01 01 B9
     * 66 DD.
     */
    private void sendCs2Command(int cmd, int data) {
        int header = 0xBB;
        int length = 0x01;
        int tail1 = 0x66;
        int tail2 = 0xDD;
        byte[] command = new byte[7];
        command[0] = (byte) header;
        command[1] = (byte) cmd;
        command[2] = (byte) length;
        command[3] = (byte) (data & 0xFF);
        int xorValue = command[0] ^ command[1] ^ command[2] ^ command[3];
        command[4] = (byte) xorValue;
        command[5] = (byte) tail1;
        command[6] = (byte) tail2;
        LogUtil.d(TAG, "sendCs2Command: " + GibikeUtils.bytesToHexString(command));
        writeCandenceRxHaracteristic(command);
    }

    /**
     * currentCommandType is set before sending so onCharacteristicChanged parses the next TX
     * notification as this command's reply. It is one field for both device kinds, so the latest
     * command from either one decides the parsing.
     */
    public void readHr2MaxHeartRate() {
        currentCommandType = CommandType.COMMAND_TYPE_HR2_READ;//看是设置还是读取
        sendHr2Command(HR2_CMD_READ, 0x00);
    }

    public void setHr2MaxHeartRate(int heartRate) {
        currentCommandType = CommandType.COMMAND_TYPE_HR2_SET;//看是设置还是读取
        sendHr2Command(HR2_CMD_SET, heartRate);
    }

    public void readCs2Mode() {
        LogUtil.e(TAG, "readCs2Mode~~~");
        currentCommandType = CommandType.COMMAND_TYPE_CS2_READ;
        sendCs2Command(CS2_CMD_READ, 0x00);
    }

    /**
     * Sends mode 0x01 (CS2_MODE_CADENCE); setCs2SpeedMode sends 0x00 (CS2_MODE_SPEED).
     */
    public void setCs2CadenceMode() {
        currentCommandType = CommandType.COMMAND_TYPE_CS2_SET;
        sendCs2Command(CS2_CMD_SWITCH, 0x01);
    }

    public void setCs2SpeedMode() {
        currentCommandType = CommandType.COMMAND_TYPE_CS2_SET;
        sendCs2Command(CS2_CMD_SWITCH, 0x00);
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    public void setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
        // Returns quietly once stop() has cleared the adapter or when the link has no handle.
        if (mBluetoothAdapter == null || gatt == null) {
            LogUtil.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Local enabling only routes notifications to onCharacteristicChanged. The device starts
        // sending them after its 0x2902 client configuration descriptor is written, and that write
        // completes in onDescriptorWrite, which continues the setup chain.
        gatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor != null) {
            System.out.println("write descriptor");
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Starts an asynchronous read. The value arrives later in onCharacteristicRead, and the
     * boolean only says whether the request was started.
     */
    public boolean readCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        return gatt.readCharacteristic(characteristic);
    }

    /**
     * Writes the frame built from bright to the 0000fd0a characteristic on the heart-rate link. It
     * returns false until service discovery has found that characteristic.
     */
    public boolean writeHeartCharacteristic(int bright) {
        if (mHRBluetoothGatt == null) {
            return false;
        }
        if (heartValueCharacteristic != null) {
            return writeCharacteristic(mHRBluetoothGatt, heartValueCharacteristic, bright);
        } else {
            return false;
        }
    }

    /**
     * Subscribes to the 0000fd09 characteristic on the heart-rate link once discovery has captured
     * it, and does nothing otherwise.
     */
    public void setHeartNotifyCharacteristic() {
        if (mHRBluetoothGatt != null) {
            if (heartNotifyCharacteristic != null) {
                setCharacteristicNotification(mHRBluetoothGatt, heartNotifyCharacteristic, true);
            }
        }
    }

    /**
     * 打开TX特征通知
     */
    private void enableTXNotification(boolean isHrGatt) {
        // Uses the heart-rate handle when isHrGatt is true, otherwise the first cadence handle.
        enableTXNotification(isHrGatt, isHrGatt ? mHRBluetoothGatt : mCSBluetoothGatt);
    }

    /**
     * Subscribes to TX_CHAR_UUID by enabling local notification and writing its 0x2902 descriptor.
     * If the link lacks the UART service or the TX characteristic it stops here, so no descriptor
     * write completes and no HR2/CS2 read command follows for that device.
     */
    private void enableTXNotification(boolean isHrGatt, BluetoothGatt gatt) {
        LogUtil.e(TAG, "isHrGatt:" + isHrGatt);
        LogUtil.e(TAG, "mCSBluetoothGatt:" + mCSBluetoothGatt + ",mSingleBluetoothGatt:" + mSingleBluetoothGatt);
        BluetoothGattService RxService = gatt.getService(RX_SERVICE_UUID);
        if (RxService == null) {
            LogUtil.e(TAG, "BluetoothGattService is null!!!");
            return;
        }
        BluetoothGattCharacteristic TxChar = RxService.getCharacteristic(TX_CHAR_UUID);
        if (TxChar == null) {
            LogUtil.e(TAG, "BluetoothGattCharacteristic is null!!!");
            return;
        }
        boolean ok1 = gatt.setCharacteristicNotification(TxChar, true);
        BluetoothGattDescriptor descriptor = TxChar.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        boolean ok2;
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            ok2 = gatt.writeDescriptor(descriptor);
            LogUtil.d(TAG, "enableTXNotification,ok1:" + ok1 + ",ok2:" + ok2);
        }
    }


    /**
     * Writes only when the characteristic allows write or write-without-response, and always goes
     * through the heart-rate handle.
     */
    private boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mHRBluetoothGatt == null || characteristic == null) return false;
        int charaProp = characteristic.getProperties();
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0 &&
                (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0) {
            return false;
        }

        return mHRBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Builds the hex string A20508, then the value byte, then a one-byte sum, and writes it
     * without response. Example: bright 0x10 gives 0xA2 + 0x05 + 0x08 + 0x10 = 0xBF and the
     * message A2050810BF. bright 0x60 gives 0x10F, and dropping the first hex digit leaves 0F.
     */
    public boolean writeCharacteristic(BluetoothGatt mGatt, BluetoothGattCharacteristic characteristic, int bright) {
        String brightStr = String.format("%02X", bright);
        int checkDegree = 0xA2 + 0x05 + 0x08 + bright;
        String checkDegreeStr = Integer.toHexString(checkDegree).toUpperCase();
        if (checkDegreeStr.length() > 2) {
            checkDegreeStr = checkDegreeStr.substring(1);
        }
        String messageStr = "A20508" + brightStr + checkDegreeStr;
        byte[] b_message = GibikeUtils.hexStringToByte(messageStr);
        characteristic.setValue(b_message);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return writeCharacteristic(characteristic);
    }

    /**
     * Writes a raw frame without response to the RX characteristic on the heart-rate link. Each
     * missing handle, service or characteristic is logged and returns false.
     */
    public boolean writeRxHaracteristic(byte[] value) {
        if (mHRBluetoothGatt == null) {
            LogUtil.e(TAG, "sendTxCommand: GATT is null");
            return false;
        }
        BluetoothGattService service = mHRBluetoothGatt.getService(RX_SERVICE_UUID);
        if (service == null) {
            LogUtil.e(TAG, "sendTxCommand: UART Service not found");
            return false;
        }
        BluetoothGattCharacteristic RxChar = service.getCharacteristic(RX_CHAR_UUID);
        if (RxChar == null) {
            LogUtil.e(TAG, "sendTxCommand: RX Characteristic not found");
            return false;
        }
        RxChar.setValue(value);
        RxChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return mHRBluetoothGatt.writeCharacteristic(RxChar);
    }

    /**
     * Same write over the first cadence handle. mSingleBluetoothGatt is not used here.
     */
    public boolean writeCandenceRxHaracteristic(byte[] value) {
        if (mCSBluetoothGatt == null) {
            LogUtil.e(TAG, "sendTxCommand: GATT is null");
            return false;
        }
        BluetoothGattService service = mCSBluetoothGatt.getService(RX_SERVICE_UUID);
        if (service == null) {
            LogUtil.e(TAG, "sendTxCommand: UART Service not found");
            return false;
        }
        BluetoothGattCharacteristic RxChar = service.getCharacteristic(RX_CHAR_UUID);
        if (RxChar == null) {
            LogUtil.e(TAG, "sendTxCommand: RX Characteristic not found");
            return false;
        }
        RxChar.setValue(value);
        RxChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return mCSBluetoothGatt.writeCharacteristic(RxChar);
    }

    /**
     * Queues a battery read whose level arrives in onCharacteristicRead and goes to batteryUpdate.
     * It returns false until discovery on the heart-rate link has stored the 0x2A19
     * characteristic.
     */
    public boolean readHRBatteryLevel() {
        if (mBluetoothAdapter == null || mHRBluetoothGatt == null) {
            LogUtil.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        if (HRbatteryCharacteristic == null) {
            LogUtil.w(TAG, "HRbatteryCharacteristic not ready");
            return false;
        }
        return readCharacteristic(mHRBluetoothGatt, HRbatteryCharacteristic);
    }

    /**
     * Same for the first cadence link, using the battery characteristic stored for
     * CSDeviceAddress.
     */
    public boolean readCSBatteryLevel() {
        if (mBluetoothAdapter == null || mCSBluetoothGatt == null) {
            LogUtil.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        if (CSbatteryCharacteristic == null) {
            LogUtil.w(TAG, "CSbatteryCharacteristic not ready");
            return false;
        }
        return readCharacteristic(mCSBluetoothGatt, CSbatteryCharacteristic);
    }

    // Handles BLE scan results; in auto-connect mode connects the saved devices once found.
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            int rssi = result.getRssi();
            if (device == null) {
                LogUtil.e(TAG, "device==null");
                return;
            }
            LogUtil.e(TAG, device.getName() + " -- " + device.getAddress());
            // Each hit is compared with every saved address. A match reports DISCOVERED and posts
            // one delayed connect on the Handler per role until the next disconnect: 2000 ms for
            // HR and 1000 ms for cadence.
            if (isAutoConnect) {
                if (defaultHRAddress != null && defaultHRAddress.equals(device.getAddress())) {
                    mHRConnectionState = BLUETOOTH_DEVICE_STATE_DISCOVERED;
                    if (listener != null) {
                        listener.connectorStatChanged(device, BLUETOOTH_HR_DEVICE, mHRConnectionState, rssi);
                    }
                    if (isConnectingHR){
                        isConnectingHR = false;
                        handler.postDelayed(() -> {
                            LogUtil.d(TAG,"-------------延时4秒--------------");
                            connectDevice(device.getAddress(), BLUETOOTH_HR_DEVICE, 0);
                        },2000);
                    }
                }
                if (defaultCSAddress != null && defaultCSAddress.equals(device.getAddress())) {
                    mCSConnectionState = BLUETOOTH_DEVICE_STATE_DISCOVERED;
                    if (listener != null) {
                        listener.connectorStatChanged(device, BLUETOOTH_CS_DEVICE, mCSConnectionState, rssi);
                    }
                    if (isConnectingCS) {
                        isConnectingCS = false;
                        LogUtil.e("开始连接Cadence1--------",device.getAddress());
                        handler.postDelayed(() -> {
                                    connectDevice(device.getAddress(), BLUETOOTH_CS_DEVICE, 1);
                                }
                            ,1000);
                    }
                }
                //新增的第二个踏频设备连接逻辑
                if (defaultCSAddress2 != null && !(defaultCSAddress2.equals(defaultCSAddress)) && defaultCSAddress2.equals(device.getAddress()) ) {
                    mCSConnectionState2 = BLUETOOTH_DEVICE_STATE_DISCOVERED;
                    if (listener != null) {
                        listener.connectorStatChanged(device, BLUETOOTH_CS_DEVICE, mCSConnectionState2, rssi);
                    }
                    if (isConnectingCS2){
                        isConnectingCS2 = false;
                        handler.postDelayed(() -> {
                            connectDevice(device.getAddress(), BLUETOOTH_CS_DEVICE, 2);
                            },1000);
                    }
                }
            } else {
                // Outside auto-connect, a hit is only reported as discovered for the current
                // scope. The all-devices scope reports nothing here.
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

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };
    public int reconnectTimer = 0;

    /**
     * Bit set of device types that have a reconnect thread running, indexed as 1 << type and
     * guarded by the connector's monitor.
     */
    private int reconnectingTypes = 0;
    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // On connect, it marks the matching role, starts service discovery, and stops scanning
        // once the scope's required roles are all connected. On disconnect, it marks the role,
        // re-arms its scan guard and, while isWorking, launches a reconnect thread.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // rpc is the device type handed to runReconnectThread: 1 for HR, 2 for the first
            // cadence device, 3 (kept from here) for the second cadence device, and 0 for an
            // address matching no role.
            int rpc = 3;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtil.e(TAG, "已经连接到的Mac地址------" + gatt.getDevice().getAddress());
                // Roles are tested in the order HR, first cadence, second cadence, so an address
                // configured for two roles is handled as the first one that matches.
                if (HRDeviceAddress!=null && HRDeviceAddress.equals(gatt.getDevice().getAddress())) {
                    mHRConnectionState = BLUETOOTH_DEVICE_STATE_CONNECTED;
                    if (listener != null) {
                        listener.connectorStatChanged(gatt.getDevice(), BLUETOOTH_HR_DEVICE, mHRConnectionState, 0);
                    }
                    gatt.discoverServices();
                } else if (CSDeviceAddress != null && CSDeviceAddress.equals(gatt.getDevice().getAddress())) {
                    LogUtil.e("CSDeviceAddress1-----","discoverServices");
                    mCSConnectionState = BLUETOOTH_DEVICE_STATE_CONNECTED;
                    if (listener != null) {
                        listener.connectorStatChanged(gatt.getDevice(), BLUETOOTH_CS_DEVICE, mCSConnectionState, 0);
                    }
                    // When both cadence addresses are the same device, this link also marks and
                    // reports the second cadence role.
                    if (CSDeviceAddress.equals(CSDeviceAddress2)){
                        mCSConnectionState2 = BLUETOOTH_DEVICE_STATE_CONNECTED;
                        if (listener != null) {
                            listener.connectorStatChanged(gatt.getDevice(), BLUETOOTH_CS_SINGLE_DEVICE, mCSConnectionState2, 0);
                        }
                    }
                    gatt.discoverServices();
                } else if (CSDeviceAddress2!=null && !CSDeviceAddress2.equals(CSDeviceAddress) && CSDeviceAddress2.equals(gatt.getDevice().getAddress())) {
                    LogUtil.e("CSDeviceAddress2-----","discoverServices");
                    mCSConnectionState2 = BLUETOOTH_DEVICE_STATE_CONNECTED;
                    if (listener != null) {
                        listener.connectorStatChanged(gatt.getDevice(), BLUETOOTH_CS_SINGLE_DEVICE, mCSConnectionState2, 0);
                    }
                    gatt.discoverServices();
                }
                // HR scope needs the HR link. Cadence scope needs each cadence role whose address
                // is non-empty, and is done when neither address is set. All scope needs HR plus
                // the same cadence rule. Example: cadence scope with only CSDeviceAddress set
                // needs just mCSConnectionState connected.
                boolean isAllDeviceConnected = false;
                if (mScanScope == SCAN_BLUETOOTH_HR_DEVICE_ONLY) {
                    if (mHRConnectionState == BLUETOOTH_DEVICE_STATE_CONNECTED)
                        isAllDeviceConnected = true;
                } else if (mScanScope == SCAN_BLUETOOTH_CS_DEVICE_ONLY) {
                    if (!(StringUtil.isEmpty(CSDeviceAddress)) && !(StringUtil.isEmpty(CSDeviceAddress2))){
                        if (mCSConnectionState == BLUETOOTH_DEVICE_STATE_CONNECTED && mCSConnectionState2 == BLUETOOTH_DEVICE_STATE_CONNECTED){
                            isAllDeviceConnected = true;
                        }
                    }else if(!(StringUtil.isEmpty(CSDeviceAddress)) && StringUtil.isEmpty(CSDeviceAddress2)){
                        if (mCSConnectionState == BLUETOOTH_DEVICE_STATE_CONNECTED){
                            isAllDeviceConnected = true;
                        }
                    }else if(!(StringUtil.isEmpty(CSDeviceAddress2)) && StringUtil.isEmpty(CSDeviceAddress)){
                        if (mCSConnectionState2 == BLUETOOTH_DEVICE_STATE_CONNECTED){
                            isAllDeviceConnected = true;
                        }
                    }else if(StringUtil.isEmpty(CSDeviceAddress2) && StringUtil.isEmpty(CSDeviceAddress)){
                        isAllDeviceConnected = true;
                    }

                } else if (mScanScope == SCAN_BLUETOOTH_DEVICE_ALL) {
                    if (mHRConnectionState == BLUETOOTH_DEVICE_STATE_CONNECTED){
                        if (!(StringUtil.isEmpty(CSDeviceAddress)) && !(StringUtil.isEmpty(CSDeviceAddress2))){
                            if (mCSConnectionState == BLUETOOTH_DEVICE_STATE_CONNECTED && mCSConnectionState2 == BLUETOOTH_DEVICE_STATE_CONNECTED){
                                isAllDeviceConnected = true;
                            }
                        }else if(!(StringUtil.isEmpty(CSDeviceAddress)) && StringUtil.isEmpty(CSDeviceAddress2)){
                            if (mCSConnectionState == BLUETOOTH_DEVICE_STATE_CONNECTED){
                                isAllDeviceConnected = true;
                            }
                        }else if(!(StringUtil.isEmpty(CSDeviceAddress2)) && StringUtil.isEmpty(CSDeviceAddress)){
                            if (mCSConnectionState2 == BLUETOOTH_DEVICE_STATE_CONNECTED){
                                isAllDeviceConnected = true;
                            }
                        }else if(StringUtil.isEmpty(CSDeviceAddress2) && StringUtil.isEmpty(CSDeviceAddress)){
                            isAllDeviceConnected = true;
                        }
                    }
                }
                if (isAllDeviceConnected) {
                    // Clearing reScanObserver makes a pending rescan check do nothing.
                    reScanObserver = false;
                    BluetoothLeScanner bleScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    if (bleScanner != null)
                        bleScanner.stopScan(scanCallback);
                }
                LogUtil.i(TAG, "Connected to GATT server.");
                LogUtil.i(TAG, "Attempting to start service discovery:");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtil.e(TAG, "Disconnected from GATT server.");
                // Every disconnect re-arms the rescan check, including one from an address that
                // matches no role.
                reScanObserver = true;
                if (HRDeviceAddress!=null&&gatt.getDevice().getAddress().equals(HRDeviceAddress)) {
                    mHRConnectionState = BLUETOOTH_DEVICE_STATE_DISCONNECTED;
                    // Re-arming the guard lets the next scan hit for this device schedule a new
                    // delayed connect.
                    isConnectingHR = true;
                    if (listener != null) {
                        listener.connectorStatChanged(gatt.getDevice(), BLUETOOTH_HR_DEVICE, mHRConnectionState, 0);
                    }
                    rpc = 1;
                } else if (CSDeviceAddress != null && gatt.getDevice().getAddress().equals(CSDeviceAddress)) {
                    LogUtil.e(TAG,"踏频器断开了-----------------------------------------");
                    mCSConnectionState = BLUETOOTH_DEVICE_STATE_DISCONNECTED;
                    isConnectingCS = true;
                    if (listener != null) {
                        listener.connectorStatChanged(gatt.getDevice(), BLUETOOTH_CS_DEVICE, mCSConnectionState, 0);
                    }
                    if (CSDeviceAddress != null && CSDeviceAddress.equals(CSDeviceAddress2)){
                        mCSConnectionState2 = BLUETOOTH_DEVICE_STATE_DISCONNECTED;
                        if (listener != null) {
                            listener.connectorStatChanged(gatt.getDevice(), BLUETOOTH_CS_SINGLE_DEVICE, mCSConnectionState2, 0);
                        }
                    }
                    rpc = 2;
                } else if (CSDeviceAddress2!=null && !CSDeviceAddress2.equals(CSDeviceAddress) && gatt.getDevice().getAddress().equals(CSDeviceAddress2)) {
                    mCSConnectionState2 = BLUETOOTH_DEVICE_STATE_DISCONNECTED;
                    isConnectingCS2 = true;
                    if (listener != null) {
                        listener.connectorStatChanged(gatt.getDevice(), BLUETOOTH_CS_SINGLE_DEVICE, mCSConnectionState2, 0);
                    }
                } else {
                    rpc = 0;
                }
                // After stop() no reconnect starts, because isWorking is cleared before the links
                // close. A type that already has a reconnect thread is skipped inside
                // runReconnectThread.
                if (isWorking) {
                    runReconnectThread(gatt.getDevice().getAddress(), rpc);
                }
            }
        }

        @Override
        // New services discovered
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Walks every characteristic of every service and records or subscribes by UUID.
            // Battery Level 0x2A19 is stored by address, while Heart Rate Measurement 0x2A37 and
            // CSC Measurement 0x2A5B get notifications enabled.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> gattServices = gatt.getServices();
                Iterator<BluetoothGattService> iterator = gattServices.iterator();
                while (iterator.hasNext()) {
                    BluetoothGattService gattService = iterator.next();
                    List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristics
                            ) {
                        String characteristicUUID = characteristic.getUuid().toString();
                        if ("0000fd09-0000-1000-8000-00805f9b34fb".equals(characteristicUUID)) {
                            heartNotifyCharacteristic = characteristic;
                            LogUtil.e(TAG, "======= heart value notify==========");
                        }
                        if ("0000fd0a-0000-1000-8000-00805f9b34fb".equals(characteristicUUID)) {
                            heartValueCharacteristic = characteristic;
                            LogUtil.e(TAG, "======= heart value write==========");
                        }
                        // A battery characteristic from an address that matches neither
                        // HRDeviceAddress nor CSDeviceAddress, such as a separate second cadence
                        // device, is not stored.
                        if ("00002a19-0000-1000-8000-00805f9b34fb".equals(characteristicUUID)) {
                            if (gatt.getDevice().getAddress().equals(HRDeviceAddress)){
                                HRbatteryCharacteristic = characteristic;
                            }else if (gatt.getDevice().getAddress().equals(CSDeviceAddress)){
                                CSbatteryCharacteristic = characteristic;
                            }
                        }
                        if ("00002a37-0000-1000-8000-00805f9b34fb".equals(characteristicUUID)) {
                            // Only the standard subscriptions start here. The TX subscription
                            // waits until their descriptor write completes in onDescriptorWrite.
                            setCharacteristicNotification(gatt, characteristic, true);
                            LogUtil.i(TAG, "======= heart_rate notify==========");
                        }
                        if ("00002a5b-0000-1000-8000-00805f9b34fb".equals(characteristicUUID)) {
                            setCharacteristicNotification(gatt, characteristic, true);
                            LogUtil.i(TAG, "======= csc notify==========");
                        }
                    }
                }
            } else {
                LogUtil.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        // Result of a characteristic read operation
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            LogUtil.i(TAG, "===========onCharacteristicRead=============");
            // Battery level is byte 0 read as an unsigned 8-bit value.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String characteristicUUID = characteristic.getUuid().toString();
                if ("00002a19-0000-1000-8000-00805f9b34fb".equals(characteristicUUID)) {
                    int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                    LogUtil.e(TAG, "BATTERY_LEVEL ===>" + value);
                    if (listener != null) {
                        listener.batteryUpdate(gatt.getDevice().getAddress(), value);
                    }
                } else if ("0000fd09-0000-1000-8000-00805f9b34fb".equals(characteristicUUID)) {
                    LogUtil.e(TAG, "BluetoothGattCharacteristic");
                }
            }
        }

        @Override
        // Result of a descriptor write operation
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor,
                                      int status) {
            // Continues the setup chain one descriptor write at a time. After heart-rate or CSC
            // notification is on, TX notification is enabled on the same link. After TX is on, the
            // first read command is sent: HR2 for the heart-rate address and CS2 for any other
            // address.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                boolean isHR = "00002a37-0000-1000-8000-00805f9b34fb".equals(descriptor.getCharacteristic().getUuid().toString());
                boolean isCS = "00002a5b-0000-1000-8000-00805f9b34fb".equals(descriptor.getCharacteristic().getUuid().toString());
                if (isHR || isCS) {
                    LogUtil.e(TAG, "Standard Notify Enabled! Starting TX Notify...");
                    // The GATT that reported this descriptor write is used.
                    enableTXNotification(isHR, gatt);
                } else if (TX_CHAR_UUID.equals(descriptor.getCharacteristic().getUuid())) {
                    LogUtil.e(TAG, "TX Notify Enabled!");
                    if (gatt.getDevice().getAddress().equals(HRDeviceAddress)) {
                        readHr2MaxHeartRate();//先读配置
                    } else {
                        // readCs2Mode sends over the first cadence handle, whichever link reported
                        // here.
                        readCs2Mode();
                    }
                }
            }
        }

        @Override
        // Characteristic notification
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Dispatches each notification by characteristic UUID. TX frames are parsed according
            // to currentCommandType, the last command sent to either device kind.
            byte[] data = characteristic.getValue();
            if (TX_CHAR_UUID.toString().equals(characteristic.getUuid().toString())) {
                LogUtil.e(TAG, "UART TX => " + GibikeUtils.bytesToHexString(data));
                // A frame that fails parsing returns early. Nothing else is skipped, because a TX
                // frame matches none of the later UUID checks.
                if (currentCommandType == CommandType.COMMAND_TYPE_HR2_READ){
                    int maxHeartRate = onReceivedMaxHeart(data);
                    if (maxHeartRate>0){
                        //读取的最大心率
                        listener.onReadMaxHeart(maxHeartRate);
                    }else{
                        return;
                    }
                }else if (currentCommandType == CommandType.COMMAND_TYPE_HR2_SET) {
                    parseHr2Response(data);
                }else if (currentCommandType == CommandType.COMMAND_TYPE_CS2_READ) {
                    int mode = onReceivedCs2Mode(data);
                    if (mode>=0){
                        //读取的CS模式
                        listener.onCs2ModeReadSuccess(mode);//C1用
                    }else{
                        return;
                    }
                }else if (currentCommandType == CommandType.COMMAND_TYPE_CS2_SET) {
                    parseCs2Response(data);
                }
            }
            // CSC samples are routed by which configured cadence address sent them, and an address
            // matching neither is ignored.
            if ("00002a5b-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())) {
                LogUtil.e("UUID-Type","踏频通道---------------------------------------------------");
                LogUtil.e("MAC-Address",gatt.getDevice().getAddress());
                synchronized (characteristic) {
                    //更新
                    if(gatt.getDevice().getAddress().equals(CSDeviceAddress) && gatt.getDevice().getAddress().equals(CSDeviceAddress2))
                    {
                        long csBaseCode = getCSBaseCode(gatt.getDevice().getAddress());
                        // Decoding depends on the device name through isNeedDecode and on a base
                        // code looked up from the address.
                        BLKBlueToothCadenceData deviceInfo = decodeCSData(isNeedDecode(gatt.getDevice().getName()), characteristic, csBaseCode);
                        // The first sample only becomes the baseline, and updates start with the
                        // second one.
                        if (lastDeviceInfo != null) {
                            BLKBlueToothCadenceInfo cadenceInfo = calcCadenceInfo(deviceInfo, lastDeviceInfo);
                            if (listener != null) {
                                listener.cadenceUpdate(gatt.getDevice().getAddress(), cadenceInfo);
                                listener.singleSpeedUpdate(gatt.getDevice().getAddress(), cadenceInfo);
                            }
                        }
                        lastDeviceInfo = deviceInfo;
                    }else if(gatt.getDevice().getAddress().equals(CSDeviceAddress))
                    {
                        long csBaseCode = getCSBaseCode(gatt.getDevice().getAddress());
                        BLKBlueToothCadenceData deviceInfo = decodeCSData(isNeedDecode(gatt.getDevice().getName()), characteristic, csBaseCode);
                        if (lastDeviceInfo != null) {
                            BLKBlueToothCadenceInfo cadenceInfo = calcCadenceInfo(deviceInfo, lastDeviceInfo);
                            if (listener != null) {
                                listener.cadenceUpdate(gatt.getDevice().getAddress(), cadenceInfo);
                            }
                        }
                        lastDeviceInfo = deviceInfo;
                    }else if(gatt.getDevice().getAddress().equals(CSDeviceAddress2)){
                        long csBaseCode = getCSBaseCode(gatt.getDevice().getAddress());
                        BLKBlueToothCadenceData deviceInfo = decodeCSData(isNeedDecode(gatt.getDevice().getName()), characteristic, csBaseCode);
                        if (lastDeviceInfo2 != null) {
                            BLKBlueToothCadenceInfo cadenceInfo = calcCadenceInfo(deviceInfo, lastDeviceInfo2);
                            if (listener != null) {
                                listener.singleSpeedUpdate(gatt.getDevice().getAddress(), cadenceInfo);
                            }
                        }
                        lastDeviceInfo2 = deviceInfo;
                    }
                }
            }
            if ("00002a37-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())) {
                // In the Heart Rate Measurement format, bit 0 of the flags byte says whether the
                // value at offset 1 is 8 or 16 bits. Example: flags 0x00 and byte 0x48 give 72,
                // and flags 0x01 with bytes 0x48 0x00 give 72 little-endian.
                int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                int format = -1;
                if ((flag & 0x01) != 0) {
                    format = BluetoothGattCharacteristic.FORMAT_UINT16;
                } else {
                    format = BluetoothGattCharacteristic.FORMAT_UINT8;
                }
                int heartRate = characteristic.getIntValue(format, 1);
                // Zero readings are dropped before decoding or reporting.
                if (heartRate > 0) {
                    if (isNeedDecode(gatt.getDevice().getName())) {
                        heartRate = decodeHRData(heartRate, gatt.getDevice().getAddress());
                    }
                    if (listener != null) {
                        listener.heartRateUpdate(gatt.getDevice().getAddress(), heartRate);
                    }
                }
            }
            if ("0000fd09-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())) {
                LogUtil.i(TAG, "HEART_VALUE_NOTIFY");
            }
            // Battery notifications, when a device sends them, are reported the same way as
            // battery reads.
            if ("00002a19-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())) {
                int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                LogUtil.i(TAG, "BATTERY_LEVEL ===>" + value);
                if (listener != null) {
                    listener.batteryUpdate(gatt.getDevice().getAddress(), value);
                }
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            System.out.println("rssi = " + rssi);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // 区分不同的写操作
            if (characteristic.getUuid().equals(RX_CHAR_UUID)) {
                // RX 特征写入（HR2/CS2 指令）
                LogUtil.e(TAG, "belong to RX_CHAR_UUID write :" + GibikeUtils.bytesToHexString(characteristic.getValue()));
            }
        }
    };
    /**
     * Handler() binds to the Looper of the thread that constructs the connector, so the delayed
     * connects from scan hits run on that thread.
     */
    final Handler handler = new Handler();
    /**
     * Names the command whose reply the next TX notification carries. Only the four read/set
     * methods assign it, and it is never cleared.
     */
    public enum CommandType {
        COMMAND_TYPE_HR2_READ,
        COMMAND_TYPE_HR2_SET,
        COMMAND_TYPE_CS2_READ,
        COMMAND_TYPE_CS2_SET,
    }

    /**
     * All HR2 and CS2 frames are 7 bytes: header, command, length 0x01, data, XOR of bytes 0 to 3,
     * and two tail bytes. The header and tail are AA…55 CC for HR2 and BB…66 DD for CS2. Error
     * replies carry command 0x00 with an error code in the data byte.
     */
    private static final int FRAME_LENGTH = 7;
    private static final int HR2_CMD_READ = 0x01;
    private static final int HR2_CMD_SET  = 0x02;
    private static final int HR2_RSP_ERROR = 0x00;
    private static final int HR2_RSP_SUCCESS_MASK = 0x80;
    private static final int HR2_ERR_ILLEGAL_PARAM = 0x02;

    private static final int CS2_CMD_READ   = 0x01;
    private static final int CS2_CMD_SWITCH = 0x02;
    private static final int CS2_RSP_ERROR = 0x00;
    private static final int CS2_RSP_SUCCESS_MASK = 0x80;
    private static final int CS2_ERR_CHECKSUM = 0x01;
    private static final int CS2_ERR_ILLEGAL_PARAM = 0x02;
    private static final int CS2_ERR_CMD_UNSUPPORTED = 0x03;
    private static final int CS2_ERR_STORE_FAILED = 0x04;
    /**
     * Mode values that setCs2SpeedMode and setCs2CadenceMode send as the data byte.
     */
    public static final int CS2_MODE_SPEED = 0x00;
    public static final int CS2_MODE_CADENCE = 0x01;
    private CommandType currentCommandType;
    /**
     * Used by calcCadenceInfo, where each wheel revolution adds circumference / 1000 to the
     * distance. The default 2010 gives 2.01 per revolution.
     */
    private int circumference = 2010;//周长

    public void setCirumference(int cir) {
        this.circumference = cir;
    }

    /**
     * Turns two successive CSC samples, d1 older and d2 newer, into cadence, speed, distance and
     * duration. Event times count in 1/1024 s and wrap at 65536, crank counts wrap at 65536, and
     * wheel counts wrap at 2^32. A smaller new value is unwrapped by adding the range once.
     */
    private BLKBlueToothCadenceInfo calcCadenceInfo(BLKBlueToothCadenceData d2, BLKBlueToothCadenceData d1) {
        long cadenceInterval = d2.getCadenceInterval();
        // Example: an interval of 64000 followed by 1000 becomes 66536, a gap of 2536 ticks, or
        // 2.477 s.
        if (d2.getCadenceInterval() < d1.getCadenceInterval()) {
            cadenceInterval = d2.getCadenceInterval() + 0xFFFF + 0x01;//从0开始,0xFFFF即65535为累计时间最大值
        }
        long cadenceCycles = d2.getCadenceCycles();
        if (d2.getCadenceCycles() < d1.getCadenceCycles()) {
            cadenceCycles = d2.getCadenceCycles() + 0xFFFF + 0x01;//从0开始,0xFFFF即65535为累计圈数最大值
        }
        // Example: 2 crank revolutions over that 2.477 s give round(2 × 60 / 2.477) = 48. No
        // elapsed time gives 0.
        double DominatorTime = ((double)cadenceInterval -d1.getCadenceInterval()) / 1024;
        long cadence;
        if(DominatorTime>0){
            cadence = Math.round(((double)cadenceCycles - d1.getCadenceCycles()) * 60 / DominatorTime);
        }else{
            cadence = 0;
        }
        // Readings above 200 are treated as 0.
        if (cadence > 200) {
            cadence = 0;
        }
        // A zero is replaced by the previous computed cadence, but 0 is still stored. So one zero
        // after 48 reports 48, and a second zero reports 0.
        long reportedCadence = cadence;
        if (cadence == 0) {
            reportedCadence = _lastCadence;
        }
        _lastCadence = cadence;
        long wheelInterval = d2.getWheelInterval();
        if (d2.getWheelInterval() < d1.getWheelInterval()) {
            wheelInterval = d2.getWheelInterval() + 0xFFFF + 0x01;//从0开始,0xFFFF即65535为累计时间最大值
        }
        long wheelCycles = d2.getWheelCycles();
        if (d2.getWheelCycles() < d1.getWheelCycles()) {
            wheelCycles = d2.getWheelCycles() + 0xFFFFFFFFL + 0x01;//从0开始,0xFFFFFFFF为累计圈数最大值
        }
        // Distance and duration stay 0 while the older sample's wheel count or wheel time is 0.
        // Example: counts 500 to 505 and times 30000 to 32048 give 5 × 2010 / 1000 = 10.05 over 2
        // s, a speed of 5.025.
        double distance = d1.getWheelCycles() > 0 ?(double) (wheelCycles - d1.getWheelCycles()) * circumference / 1000 : 0;
        double duration = d1.getWheelInterval() > 0 ? ((double)wheelInterval - d1.getWheelInterval()) / 1024 : 0;
        double speed = duration > 0 ? distance / duration : 0;

        // A speed of 27 or more zeroes speed, duration and distance together.
        if (speed >= 27) {
            speed = 0;
            duration = 0;
            distance = 0;
        }
        LogUtil.i(TAG,"distance:" + distance + ",speed:" + speed + ",cadence:" + reportedCadence + ",duration:" + duration);

        // The result is stamped with the wall-clock time of the calculation, not the sensor's
        // event time.
        long currentTime = System.currentTimeMillis();
        return new BLKBlueToothCadenceInfo(reportedCadence, speed, distance, duration, currentTime);
    }


}
