/*
 * Runs Android's legacy LE scan and keeps a list of the devices it has heard, filtered by name,
 * MAC address and minimum signal strength. The first startScan registers a Bluetooth state
 * receiver, then each call starts the scan. Each matching advertisement either replaces the whole
 * list (real-time mode) or updates the entry with the same address, and the list goes to the
 * caller's callback. isDataOn is shared by startScan, stopScan, the scan callback and the
 * receiver. A stop within 10 seconds of a start only mutes results and retries later, and a new
 * start or the adapter turning on meanwhile cancels that stop.
 */
package com.belnolix.oneblekit.Common.Ble.OBKBleScanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.belnolix.oneblekit.Common.Devices.OBKBleDevice;

import java.util.ArrayList;
import java.util.List;

public class OBKBleScanner {

    private final static String TAG = OBKBleScanner.class.getSimpleName();

    private static final OBKBleScanner mInstance = new OBKBleScanner();

    /**
     * Set by the first startScan and never cleared, so the receiver is registered once per
     * instance, against the application context.
     */
    private Context m_context = null;

    BroadcastReceiver m_bleListenerReceiver = null;

    private OBKBleScannerCallBack scannerCallBack;

    private BluetoothAdapter bluetoothAdapter;    //本地蓝牙模块
    private boolean isRealTimeMode = false;    //实时搜索
    private List<String> scanNameList = new ArrayList<>();    //可扫描的名称
    /**
     * Inclusive lower bound: with the default -100 a reading of -100 passes and -101 is dropped.
     */
    private int scanRssi = -100;    //扫描的最小rssi
    private String scanMacAddress;    //扫描的固定的设备物理地址
    private boolean isOtaMode = false;    //是否是升级的状态
    //记录扫描的设备
    private List<OBKBleDevice> deviceArray = new ArrayList<>();

    public static OBKBleScanner getInstance() {
        return mInstance;
    }

    public OBKBleScanner() {
        m_bleListenerReceiver = initBroadcastReceiver();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 开始扫描，首次调用时注册蓝牙状态监听
     */
    public void startScan(Context context, OBKBleScannerCallBack callBack) {
        if (m_context == null) {
            m_context = context.getApplicationContext();
            registerBleListenerReceiver();
        }
        // A null callback returns after registration but before any scan state changes.
        if (callBack == null) return;
        scannerCallBack = callBack;

        // isDataOn is false only while an earlier stopScan waits to stop a scan that is still
        // running. Then the scan is not restarted: the list is emptied, results are unmuted, and
        // timeNumber keeps the earlier start time.
        if (isDataOn) {
            //开始扫描计时
            timeNumber = System.currentTimeMillis();

            deviceArray.clear();
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.startLeScan(m_scanLeCallback);
                } else {
                    callBack.bleScanAvailable(false, this);
                }
            } else {
                //设备不支持蓝牙
                callBack.bleScanAvailable(false, this);
            }
        } else {
            deviceArray.clear();
            isDataOn = true;
        }
    }

    /**
     * 结束扫描，有个最小扫描时间，在频繁搜索的时候会进行延迟结束扫描
     */
    private long timeNumber = 0;
    /**
     * True when results reach the callback and startScan may start a scan; false while a delayed
     * stop is pending.
     */
    private boolean isDataOn = true;

    /**
     * Stops at once when more than 10000 ms have passed since timeNumber was set, which includes
     * any call before the first scan, since it starts at 0. Otherwise results are muted and one
     * retry is scheduled: start at t=0, stop at t=3 s, and the retry at t=13 s finds 13000 ms
     * elapsed and stops the scanner.
     */
    public void stopScan() {
        // 超过最小扫描时间，直接结束扫描
        if ((System.currentTimeMillis() - timeNumber) > 10000) {
            isDataOn = true;
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.stopLeScan(m_scanLeCallback);
            }
        } else {
            // 未到最小扫描时间，暂停回调
            if (isDataOn) {
                // A second stopScan while muted posts no further retry. The Handler binds to the
                // calling thread's Looper, so this must run on a thread that has one.
                isDataOn = false;
                //10秒后再尝试结束扫描
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDataOn) {
                            stopScan();
                        }
                    }
                }, 10000);
            }
        }
    }

    /**
     * 注册蓝牙状态监听器
     */
    public void registerBleListenerReceiver() {
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        m_context.registerReceiver(m_bleListenerReceiver, stateFilter);
    }

    /**
     * 取消蓝牙状态监听器注册
     */
    public void unregisterBleListenerReceiver() {
        // Errors from unregistering are swallowed. m_context is kept, so a later startScan does
        // not register the receiver again.
        try {
            if (m_context != null)
                if (m_bleListenerReceiver != null)
                    m_context.unregisterReceiver(m_bleListenerReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化链接广播监听
     */
    private BroadcastReceiver initBroadcastReceiver() {
        //监听蓝牙模块状体
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        // Only STATE_ON is handled: it makes a pending delayed stop do nothing and
                        // lets the next startScan start a fresh scan.
                        case BluetoothAdapter.STATE_ON:
                            //强制返回可以启动扫描
                            isDataOn = true;
                            break;
                    }
                }
            }
        };
    }

    /**
     * 该deviceName是否存在自动加入列表中
     */
    private boolean nameInList(String deviceName) {
        for (int i = 0; i < scanNameList.size(); i++) {
            if (deviceName.equals(scanNameList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找该设备已经维护的列表中的位置
     */
    private int deviceInRow(BluetoothDevice device, List<OBKBleDevice> deviceArray) {
        // Matching is by MAC address, because a new OBKBleDevice is built for every advertisement.
        String macAddress = device.getAddress();
        for (int i = 0; i < deviceArray.size(); i++) {
            String s = deviceArray.get(i).getBleDevice().getAddress();
            if (macAddress.equals(s)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 搜索触发
     */
    BluetoothAdapter.LeScanCallback m_scanLeCallback = initScanLeCallback();

    private BluetoothAdapter.LeScanCallback initScanLeCallback() {
        return new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                String blName = device.getName();
                if (blName != null &&
                        (scanNameList.size() <= 0 || (scanNameList.size() > 0 && nameInList(blName))) &&
                        (scanMacAddress == null || device.getAddress().equals(scanMacAddress)) &&
                        scanRssi <= rssi) {
                    OBKBleDevice obkDevice = new OBKBleDevice(device, rssi, scanRecord);
                    if (isRealTimeMode) {
                        //实时数据，直接返回，只保留最新的一个
                        deviceArray.clear();
                        deviceArray.add(obkDevice);
                        if (isDataOn) {
                            // The callback receives the live deviceArray, so its contents change
                            // with later advertisements and the next startScan.
                            scannerCallBack.bleScanResult(deviceArray, OBKBleScanner.this);
                        }
                    } else {
                        //正常模式
                        int row = deviceInRow(device, deviceArray);
                        // Normal mode keeps one entry per address in first-seen order, each
                        // holding the latest rssi and scan record, e.g. ads from A, B, A leave
                        // [A(newest), B].
                        if (row == -1) {
                            //不在已经维护的列表中，加进去
                            deviceArray.add(obkDevice);
                        } else {
                            //替换
                            deviceArray.set(row, obkDevice);
                        }
                        if (isDataOn) {
                            scannerCallBack.bleScanResult(deviceArray, OBKBleScanner.this);
                        }
                    }
                }
            }
        };
    }

    public boolean isRealTimeMode() {
        return isRealTimeMode;
    }

    public void setRealTimeMode(boolean realTimeMode) {
        isRealTimeMode = realTimeMode;
    }

    public List<String> getScanNameList() {
        return scanNameList;
    }

    public void setScanNameList(List<String> scanNameList) {
        this.scanNameList = scanNameList;
    }

    public int getScanRssi() {
        return scanRssi;
    }

    public void setScanRssi(int scanRssi) {
        this.scanRssi = scanRssi;
    }

    public String getScanMacAddress() {
        return scanMacAddress;
    }

    public void setScanMacAddress(String scanMacAddress) {
        this.scanMacAddress = scanMacAddress;
    }

    public boolean isOtaMode() {
        return isOtaMode;
    }

    public void setOtaMode(boolean otaMode) {
        isOtaMode = otaMode;
    }
}
