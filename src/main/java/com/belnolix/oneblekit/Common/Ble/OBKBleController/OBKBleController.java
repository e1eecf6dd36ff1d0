/*
 * Keeps one BLE peripheral connection at a time and runs GATT commands on it one by one. The
 * caller either passes a BluetoothDevice or an address to scan for; a delayed 7 s check after each
 * connect attempt retries the connection and then falls back to scanning. Once service discovery
 * finds at least one service, the state becomes BleConnected and a 20 ms timer starts taking
 * queued MTU, read, notify and write commands. A busy flag lets only one command run; the matching
 * GATT callback or a timeout clears it. Status changes, log text, received characteristic data and
 * the usable payload size all go to the OBKBleControllerCallBack, and m_bleLock guards the lists
 * and the busy flag that the timer, handler and GATT threads share.
 */
package com.belnolix.oneblekit.Common.Ble.OBKBleController;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belnolix.oneblekit.Common.Ble.BleCommand.PYBleCommand;
import com.belnolix.oneblekit.Common.Devices.OBKBleCmdType;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Tools.OBKBleTools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

// check timer 发送接收控制
@SuppressLint("UseValueOf")
public class OBKBleController {
    /**
     * Used only by the Log.e call in getMtu; everything else is reported through the callback's
     * bleConnectInfo.
     */
    private final static String TAG = OBKBleController.class.getSimpleName();

    // Client characteristic configuration descriptor
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // 判断最大命令重发
    private int CONNECT_DEVICE_MAX = 3; // 连接设备的重连最大值
    private int DISCOVER_SERVICE_MAX = 1; // 发现服务的重试最大值
    /**
     * cmdSendAgain increments a command's send count before it compares, so a resend happens only
     * while the new count stays below this value.
     */
    private int SEND_COMMAND_MAX = 1; // 读写命令重发机制最大值

    /**
     * Counts direct connect attempts in the current run. It is reset by disconnectBle and when the
     * delayed check falls back to scanning.
     */
    private int m_connectNumber = 0; // 连接次数
    private int m_discoverNumber = 0;  // 发现服务次数
    private int m_connectAttempt = 0; // identifies the latest connect attempt for the delayed check

    /**
     * Read and written only through getAppMaxMtu and setAppMaxMtu here; the MTU actually requested
     * is the value passed to getMtu.
     */
    private int appMaxMtu = 512;

    /**
     * ******* 公共变量
     */
    private Context m_context = null; // 上下文
    private BluetoothAdapter m_bluetoothAdapter; // 蓝牙适配器
    private BluetoothGatt m_bluetoothGatt; // 蓝牙实例

    /**
     * Set by connectBluetooth(BluetoothDevice) and by the scan callback; the broadcast receiver
     * compares ACL events against it.
     */
    public BluetoothDevice m_bluetoothDevice = null; // 当前连接设备
    /**
     * Target address, empty until a connect call. connectBluetooth compares it exactly, while
     * onLeScan compares it without regard to case.
     */
    private String m_deviceId = ""; // mac

    /**
     * Only disconnectBle writes this. While true, connectBleDevice starts no attempt and an ACL
     * disconnect is not reported as BleReconnect.
     */
    private boolean m_isUserDisconnnected = false; // 是否人为断开

    private OBKBleCmdManager m_bleCmdManager = new OBKBleCmdManager(); // 命令管理器
    /**
     * The command in flight, or the last one sent. It stays set after completion, but cmdSendAgain
     * resends it only while the busy flag is still true.
     */
    private PYBleCommand m_bleCommand = null; // 当前命令
    private OBKBleControllerCallBack m_bleConnectCallBack;
    /**
     * Written only through refreshBleStatus, so every change is also reported to the callback.
     */
    private OBKBleDeviceStatus m_connectStatus = OBKBleDeviceStatus.BleTurnOff; // 连接状态

    /**
     * After discovery this field refers to the list returned by gatt.getServices() instead of the
     * initial ArrayList.
     */
    private List<BluetoothGattService> m_serviceArray = new ArrayList<>(); // 服务数组
    /**
     * Flat list of the characteristics of every discovered service, in discovery order;
     * sendBleCommand searches it by UUID.
     */
    private List<BluetoothGattCharacteristic> m_characteristicArray = new ArrayList<>(); // 特征值数组

    /**
     * These three listeners are built from field initialisers before the constructor body runs,
     * and each refers back to this controller.
     */
    BluetoothAdapter.LeScanCallback m_scanLeCallback = initScanLeCallback();
    BluetoothGattCallback m_bluetoothGattCallback = initBluetoothGattCallback();
    BroadcastReceiver m_bleListenerReceiver = initBroadcastReceiver();

    /**
     * True from the start of a GATT operation in sendBleCommand until its callback or the timeout
     * in cmdSendAgain clears it. While true, startCheckCommand takes no new command.
     */
    private boolean m_isBleBusy = false; // 是否有命令正在执行

    /**
     * Held only for short updates of the lists, the busy flag and the reset fields; it is never
     * held across a GATT call.
     */
    private Lock m_bleLock = new ReentrantLock(); // 线程锁
    /**
     * Each connectBluetooth creates a new timer, and disconnectBle cancels it and sets the field
     * to null.
     */
    private Timer m_cmTimer; // 命令队列检查定时器
    /**
     * 初始化
     * @param context 上下文
     * @param controlCallBack 回调
     */
    public OBKBleController(Context context, OBKBleControllerCallBack controlCallBack){
        // Keeping the application context means the receiver registration and connectGatt do not
        // hold on to a shorter-lived context.
        this.m_context = context.getApplicationContext();
        this.m_bleConnectCallBack = controlCallBack;
        // On hardware without Bluetooth this is null. The connect, scan and stop-scan paths check
        // for that before using it.
        m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    //第一次连接新的蓝牙的时候使用
    public void connectBluetooth(BluetoothDevice device){
        // A repeat call for the address already connected or connecting is ignored. Any other call
        // tears the current link down first.
        if ((m_connectStatus == OBKBleDeviceStatus.BleConnected || m_connectStatus == OBKBleDeviceStatus.BleConnecting)
                && device.getAddress().equals(m_deviceId)) {
            return;
        }

        // Passing false clears any earlier user disconnect, so connectBleDevice will go ahead. It
        // also cancels the old timer, resets the counters and invalidates pending 7 s checks.
        disconnectBle(false);
        m_bluetoothDevice = device;
        m_deviceId = device.getAddress();
        // The timer starts before the link is up; it takes commands only once the status reaches
        // BleConnected.
        sendCmdTimer();
        refreshBleStatus(OBKBleDeviceStatus.BleConnecting);
        connectBleDevice(m_bluetoothDevice);
    }

    //搜索并且连接该蓝牙
    public void connectBluetooth(String aimDeviceID){
        // The address is compared exactly here, so the same address in different letter case
        // counts as a new target and forces a reconnect.
        if ((m_connectStatus == OBKBleDeviceStatus.BleConnected || m_connectStatus == OBKBleDeviceStatus.BleConnecting)
                && aimDeviceID.equals(m_deviceId)) {
            return;
        }

        disconnectBle(false); // 先断开已绑定设备
        m_deviceId = aimDeviceID; // 保存设备的id
        sendCmdTimer(); // 开启任务管理器

        refreshBleStatus(OBKBleDeviceStatus.BleConnecting); // 刷新连接状态
        // The connection itself starts from onLeScan when an advertisement from this address is
        // seen.
        startScan(); // 开始扫描设备

    }

    /**
     * 连接bluetoothDevice这个蓝牙
     * @param bluetoothDevice bluetoothDevice
     */
    @SuppressLint("NewApi")
    private void connectBleDevice(final BluetoothDevice bluetoothDevice) {
        // After disconnectBle(true) this blocks every new attempt, including retries from 7 s
        // checks that are still pending.
        if (m_isUserDisconnnected) {
            return;
        }

        // The attempt is counted before the adapter checks. An early return below posts no delayed
        // check, so the retry chain stops until another connect call.
        m_connectNumber++;

        if (m_bluetoothAdapter == null || !m_bluetoothAdapter.isEnabled() || bluetoothDevice == null) {
            return;
        }

        // The cache refresh runs on the previous GATT object, if there is one, before that object
        // is closed.
        refreshDeviceCache();

        // 先断开已连接的
        if (m_bluetoothGatt != null) {
            m_bluetoothGatt.disconnect();
            m_bluetoothGatt.close();
        }

        if (m_bluetoothGatt != null
                && m_bluetoothGatt.getDevice() != null
                && m_bluetoothGatt.getDevice().equals(bluetoothDevice)) {
            m_bleConnectCallBack.bleConnectInfo("connectDevice: Trying to use an existing mBluetoothGatt for connection.", OBKBleController.this);
            m_bluetoothGatt.connect();
        } else {
            m_bleConnectCallBack.bleConnectInfo("connectDevice: Trying to create a new connection.", OBKBleController.this);
            // autoConnect false makes a direct connection attempt, and TRANSPORT_LE forces LE on
            // dual-mode devices. All link events then arrive in m_bluetoothGattCallback.
            m_bluetoothGatt = bluetoothDevice.connectGatt(m_context, false, m_bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
        }

        final int attempt = ++m_connectAttempt;
        // The no-argument Handler binds to the calling thread's Looper, so this method has to run
        // on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 7 s after each attempt. A check superseded by a newer attempt or a
                // disconnect does nothing. Otherwise only the BleConnected state, which
                // onServicesDiscovered sets once at least one service is found, stops the retry.
                // With CONNECT_DEVICE_MAX at 3 there are up to three direct attempts, then the
                // counter resets and the controller falls back to scanning.
                if (attempt == m_connectAttempt && m_connectStatus != OBKBleDeviceStatus.BleConnected){
                    // clearBleData closes the GATT object and sets it to null. That null also lets
                    // onLeScan accept the device again once scanning resumes.
                    clearBleData();
                    if (m_connectNumber < CONNECT_DEVICE_MAX) { // 还可以再次尝试连接设备
                        m_bleConnectCallBack.bleConnectInfo("connectBleDevice Failed，Start again.", OBKBleController.this);
                        connectBleDevice(bluetoothDevice);
                    } else {
                        m_bleConnectCallBack.bleConnectInfo("connectBleDevice Failed，Start to scan device .", OBKBleController.this);
                        // The reset lets the connect triggered later by the scan callback start a
                        // fresh run of three attempts, so the cycle of scan and retry can repeat.
                        m_connectNumber = 0;
                        clearBleData();
                        startScan();
                    }

                }
            }
        }, 7000);
    }

    /**
     * 开始扫描
     */
    public void startScan(){
        // Any running scan with the same callback is stopped first. The restart waits 200 ms and
        // is skipped if, by then, the adapter is off or the link has reached BleConnected.
        stopScan();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_bluetoothAdapter != null
                        && m_bluetoothAdapter.isEnabled()
                        && m_connectStatus != OBKBleDeviceStatus.BleConnected){
                    // Only logs the devices connected on the headset profile; it has no effect on
                    // which device gets connected.
                    systemDevice();
                    // The scan has no filter, so every advertisement reaches onLeScan, which picks
                    // out the target address.
                    m_bluetoothAdapter.startLeScan(m_scanLeCallback);
                    m_bleConnectCallBack.bleConnectInfo("startScan --- ", OBKBleController.this);
                }

            }
        }, 200);

    }

    /**
     * 停止扫描
     */
    @SuppressLint("NewApi")
    public void stopScan(){
        // Does nothing while the adapter is off. This is also the stop used by clearBleData,
        // disconnectBle and the scan callback.
        if (m_bluetoothAdapter != null
                && m_bluetoothAdapter.isEnabled()){
            m_bluetoothAdapter.stopLeScan(m_scanLeCallback);
            m_bleConnectCallBack.bleConnectInfo("stopScan --- ", OBKBleController.this);
        }
    }

    /**
     * 查询系统设备
     */
    public void systemDevice() {
        // The adapter is not null-checked here; startScan checks it before calling. Results arrive
        // asynchronously in onServiceConnected.
        m_bluetoothAdapter.getProfileProxy(m_context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
                m_bleConnectCallBack.bleConnectInfo("systemDevice --- ", OBKBleController.this);
                List<BluetoothDevice> devices = bluetoothProfile.getConnectedDevices();
                if (devices != null && devices.size() > 0) {
                    for (BluetoothDevice device : devices) {
                        m_bleConnectCallBack.bleConnectInfo("device name: " + device.getName(), OBKBleController.this);
                    }
                } else {
                    m_bleConnectCallBack.bleConnectInfo("mDevices is null", OBKBleController.this);
                }
                // The proxy is released as soon as the list has been logged, so each scan start
                // requests a new one.
                m_bluetoothAdapter.closeProfileProxy(i, bluetoothProfile);
            }

            @Override
            public void onServiceDisconnected(int i) {
                m_bleConnectCallBack.bleConnectInfo("systemDevice----------", OBKBleController.this);
            }
        }, BluetoothProfile.HEADSET);
    }


    /**
     * No connect method calls this. ACL and adapter-state events are handled only after the owner
     * registers, and the owner must call unregisterBleListenerReceiver afterwards.
     */
    public void registerBleListenerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        m_context.registerReceiver(m_bleListenerReceiver, intentFilter);
    }

    public void unregisterBleListenerReceiver() {
        // Any exception from unregistering, such as the receiver not being registered, is caught
        // and only reported as log text.
        m_bleLock.lock();
        try {
            if (m_context != null && m_bleListenerReceiver != null) {
                m_context.unregisterReceiver(m_bleListenerReceiver);
            }
        } catch (Exception e) {
            m_bleConnectCallBack.bleConnectInfo("unregisterBleListenerReceiver:" + e.toString(), OBKBleController.this);
        }

        m_bleLock.unlock();
    }

    // 通过反射调用隐藏的 BluetoothGatt.refresh() 清除设备缓存
    public boolean refreshDeviceCache(){
        // Returns false when there is no GATT object, when refresh cannot be found or invoked, or
        // when it reports false. The exceptions are only printed.
        boolean isSuccess = false;
        if(m_bluetoothGatt != null) {
            try {
                BluetoothGatt localBluetoothGatt = m_bluetoothGatt;
                // getMethod finds public methods only; the NoSuchMethodException branch covers
                // platforms where the lookup fails.
                Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");
                if(localMethod != null) {
                    isSuccess = ((Boolean)localMethod.invoke(localBluetoothGatt)).booleanValue();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 清除蓝牙连接数据
     */
    private void clearBleData(){
        // Unlike disconnectBle, this keeps the timer, the counters, the attempt id and the
        // user-disconnect flag, so the retry chain keeps going.
        stopScan();
        // 先断开已经连接的
        if (m_bluetoothGatt != null){
            m_bluetoothGatt.disconnect();
            m_bluetoothGatt.close();
        }
        // 线程锁
        m_bleLock.lock();
        m_serviceArray.clear();
        m_characteristicArray.clear();
        // With the GATT object null, sendBleCommand skips every command and onLeScan will accept
        // the target again.
        m_bluetoothGatt = null;
        m_bleLock.unlock();
    }

    @SuppressLint("NewApi")
    public void disconnectBle(boolean bl){
        m_bleConnectCallBack.bleConnectInfo("disconnectBle ------ ", OBKBleController.this);

        m_isUserDisconnnected = bl;
        // 先断开已经连接的
        if(m_bluetoothGatt != null) {
            m_bluetoothGatt.disconnect();
            m_bluetoothGatt.close();
        }

        if (m_cmTimer != null){
            // A cancelled Timer cannot be reused, so sendCmdTimer builds a new one on the next
            // connect.
            m_cmTimer.cancel();
        }

        stopScan();
        refreshDeviceCache();

        m_bleLock.lock();
        m_cmTimer = null;
        m_bluetoothGatt = null;
        m_connectNumber = 0;
        m_discoverNumber = 0;
        // Bumping the attempt id makes any pending 7 s check from connectBleDevice do nothing.
        m_connectAttempt++;
        m_serviceArray.clear();
        m_characteristicArray.clear();
        m_bleLock.unlock();

        if (m_isUserDisconnnected){
            refreshBleStatus(OBKBleDeviceStatus.BleDisconnected);
        }
    }

    /**
     * Despite the method name, this only queues an MTU request; the timer sends requestMtu once
     * connected. The result comes back through onMtuChanged as bleResponseMaxByte.
     */
    public void getMtu(int mtu){
        Log.e(TAG, "setMTU --- " + mtu);

        PYBleCommand bleCmd = new PYBleCommand();
        bleCmd.setServiceUuid("");
        bleCmd.setCharUuid("");
        bleCmd.setCmdValue(mtu);
        bleCmd.setCmdType(OBKBleCmdType.BleCmdTypeMTU);
        m_bleCmdManager.addBleCommand(bleCmd);
    }

    /**
     * Queues a read by characteristic UUID. The value comes back through bleReceiveByteData, the
     * same callback that notifications use.
     */
    public void readCharacteristicValue(String characteristicUuid, int delay){
        PYBleCommand bleCmd = new PYBleCommand();
        bleCmd.setServiceUuid("");
        bleCmd.setCharUuid(characteristicUuid);
        bleCmd.setCmdType(OBKBleCmdType.BleCmdTypeRead);
        m_bleCmdManager.addBleCommand(bleCmd);
    }

    /**
     * The queued command both sets local notification routing and writes the characteristic's
     * client configuration descriptor on the peripheral.
     */
    public void setCharacteristicNotification(String characteristicUuid, boolean isEnable, int delay){
        PYBleCommand bleCmd = new PYBleCommand();
        bleCmd.setServiceUuid("");
        bleCmd.setCharUuid(characteristicUuid);
        bleCmd.setCmdValue(isEnable);
        bleCmd.setCmdType(OBKBleCmdType.BleCmdTypeNotify);
        m_bleCmdManager.addBleCommand(bleCmd);
    }

    /**
     * The bytes are logged when queued, and again when actually sent. isResponse true forces an
     * acknowledged write.
     */
    public void writeToBle(String characteristicUuid, byte[] commandBytes, boolean isResponse, int delay){
        m_bleConnectCallBack.bleConnectInfo("writeToBle commond is " + OBKBleTools.bytesToHexString(commandBytes), OBKBleController.this);
        PYBleCommand bleCmd = new PYBleCommand();
        bleCmd.setServiceUuid("");
        bleCmd.setCharUuid(characteristicUuid);
        bleCmd.setCmdValue(commandBytes);
        bleCmd.setCmdType(OBKBleCmdType.BleCmdTypeWrite);
        bleCmd.setResponse(isResponse);
        m_bleCmdManager.addBleCommand(bleCmd);
    }

    /**
     * 任务管理器
     */
    private void sendCmdTimer(){
        //二十毫秒巡查一次
        m_cmTimer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                startCheckCommand();
            }
        };
        // First run after 10 ms, then at a fixed 20 ms delay between runs. The runs happen on the
        // Timer's own background thread, so queued GATT calls start off the main thread.
        m_cmTimer.schedule(task, 10, 20);
    }

    private void startCheckCommand(){
        // Every command runs on the Timer thread. A resend takes priority. A new command is pulled
        // from the manager only when nothing is busy and the device is connected, so at most one
        // GATT operation is in flight.
        // Busy is cleared by the matching GATT callback or by the timeout in cmdSendAgain.
        if (cmdSendAgain()) {
            // Resetting the send time means the next timeout is measured from the resend, not from
            // the first send.
            m_bleCommand.setSendTime(System.currentTimeMillis());
            sendBleCommand();
        }else if(!m_isBleBusy && m_connectStatus == OBKBleDeviceStatus.BleConnected){
            // A null result means nothing is queued, and the timer tries again 20 ms later.
            m_bleCommand = m_bleCmdManager.getBleCommand();
            if (m_bleCommand != null) {
                m_bleCommand.setSendTime(System.currentTimeMillis());
                sendBleCommand();
            }
        }
    }

    /**
     * Called from both the timer thread and the GATT callback thread, and every change is also
     * logged through the callback.
     */
    private void editBleBusyStatus(boolean busyStstus){
        m_bleConnectCallBack.bleConnectInfo("editBleBusyStatus ------ " + busyStstus, OBKBleController.this);
        m_bleLock.lock();
        m_isBleBusy = busyStstus;
        m_bleLock.unlock();
    }

    // 当前命令超时后判断是否需要重发
    private boolean cmdSendAgain(){
        // Example: with a delay time of 1000 ms, a command sent at t and still busy at t+1001 has
        // its count incremented. With SEND_COMMAND_MAX at 1, a count that reaches 1 is not resent;
        // busy is cleared and the next tick takes the following command.
        if (m_bleCommand != null) {
            if ((m_isBleBusy && System.currentTimeMillis() - m_bleCommand.getSendTime() > m_bleCommand.getDelayTime())) {
                m_bleCommand.setSendNo(m_bleCommand.getSendNo()+1);

                if (m_bleCommand.getSendNo() < SEND_COMMAND_MAX) {
                    m_bleConnectCallBack.bleConnectInfo("cmdSendAgain-==================-", OBKBleController.this);
                    return true;
                }else {
                    editBleBusyStatus(false);
                    m_bleConnectCallBack.bleConnectInfo("cmdSend time out", OBKBleController.this);
                }
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    public void sendBleCommand(){
        BluetoothGattCharacteristic bleCharacteristic = null;

        m_bleConnectCallBack.bleConnectInfo("sendBleCommand--" + m_bleCommand.getCharUuid() + "--" + m_bleCommand.getCmdType(), OBKBleController.this);
        if (m_bleCommand.getCmdType() == OBKBleCmdType.BleCmdTypeWrite){
            m_bleConnectCallBack.bleConnectInfo("sendBleCommand--" + OBKBleTools.bytesToHexString((byte[]) m_bleCommand.getCmdValue()), OBKBleController.this);
        }

        if (m_bluetoothGatt != null){

            // MTU commands carry empty UUIDs, so they are handled before the characteristic
            // lookup.
            if (m_bleCommand.getCmdType() == OBKBleCmdType.BleCmdTypeMTU) {
                editBleBusyStatus(true);
                m_bleConnectCallBack.bleConnectInfo("BleCmdTypeMTU -- " + m_bleCommand.getCmdValue(), OBKBleController.this);
                m_bluetoothGatt.requestMtu((int) m_bleCommand.getCmdValue());
                return;
            }

            // 获取特证值
            if (m_bleCommand.getCharUuid().length() > 0) {
                UUID charUuid = parseUuid(m_bleCommand.getCharUuid());
                m_bleLock.lock();
                for (int i = 0; i < m_characteristicArray.size(); i++) {
                    BluetoothGattCharacteristic tempBleCharacteristic = m_characteristicArray.get(i);
                    // The UUID is matched across the characteristics of every discovered service,
                    // and the first match wins, because the service UUID is always queued as "".
                    // A string that is not a valid UUID matches no characteristic.
                    if (tempBleCharacteristic.getUuid().equals(charUuid)) {
                        bleCharacteristic = tempBleCharacteristic;
                        break;
                    }
                }
                m_bleLock.unlock();
            }

            if (bleCharacteristic != null){
                if (m_bleCommand.getCmdType() == OBKBleCmdType.BleCmdTypeNotify){

                    // If the local enable fails or no configuration descriptor is found, no
                    // descriptor write happens. Busy then clears only through the timeout.
                    editBleBusyStatus(true);
                    // 打开或关闭特征值
                    if (m_bluetoothGatt.setCharacteristicNotification(bleCharacteristic, (boolean) m_bleCommand.getCmdValue())){
                        m_bleConnectCallBack.bleConnectInfo("setCharacteristicNotification------OKOKOKOK", OBKBleController.this);
                        List<BluetoothGattDescriptor> temDescriptors = bleCharacteristic.getDescriptors();

                        if(temDescriptors != null){
                            for(BluetoothGattDescriptor descriptor : temDescriptors){
                                if (descriptor != null && CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())){
                                    // Disabling always writes DISABLE. Enabling prefers notify
                                    // over indicate. When neither property bit is set, the
                                    // descriptor is still written with whatever value it already
                                    // holds.
                                    if (!(boolean) m_bleCommand.getCmdValue()) {
                                        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                                    }else if ((bleCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    }else if((bleCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                    }
                                    // Only the first matching descriptor is written;
                                    // onDescriptorWrite then clears busy whatever its status.
                                    m_bluetoothGatt.writeDescriptor(descriptor);
                                    break;
                                }
                            }
                        }
                    }
                } else if (m_bleCommand.getCmdType() == OBKBleCmdType.BleCmdTypeRead){
                    // If readCharacteristic returns false or the read later fails, busy stays true
                    // until the timeout in cmdSendAgain.
                    editBleBusyStatus(true);
                    // 读取特征值
                    if (m_bluetoothGatt.readCharacteristic(bleCharacteristic)) {
                        m_bleConnectCallBack.bleConnectInfo("BleCmdTypeRead------OKOKOKOK", OBKBleController.this);
                    }

                } else if (m_bleCommand.getCmdType() == OBKBleCmdType.BleCmdTypeWrite){
                    editBleBusyStatus(true);
                    // 发送命令特征值
                    byte[] bytesValue = (byte[]) m_bleCommand.getCmdValue();
                    bleCharacteristic.setValue(bytesValue);

                    String writeTypeValue = "";
                    if (m_bleCommand.isResponse()){
                        bleCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        writeTypeValue = "DEFAULT";
                    }else {
                        // PROPERTY_WRITE_NO_RESPONSE is the 0x04 bit, so the mask equals 4 only
                        // when it is present. Properties 0x0C give 4 and NO_RESPONSE; 0x08 gives 0
                        // and DEFAULT.
                        if ((bleCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 4) {
                            bleCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                            writeTypeValue = "NO_RESPONSE";
                        }else {
                            bleCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                            writeTypeValue = "DEFAULT";
                        }
                    }

                    // The result is only logged. A false return leaves busy set until the timeout.
                    if (m_bluetoothGatt.writeCharacteristic(bleCharacteristic)) {
                        m_bleConnectCallBack.bleConnectInfo("writeToBle---writeCharacteristic---" + writeTypeValue + "---\1---" + OBKBleTools.bytesToHexString(bytesValue), OBKBleController.this);
                    }else {
                        m_bleConnectCallBack.bleConnectInfo("writeToBle------" + writeTypeValue + "---\0---" + OBKBleTools.bytesToHexString(bytesValue), OBKBleController.this);
                    }
                }
            }
        }

    }

    // Returns null when the string is not a valid UUID.
    private static UUID parseUuid(String uuidString) {
        try {
            return UUID.fromString(uuidString);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // 延时后开始发现服务
    private void discoverDeviceService(final BluetoothGatt bluetoothGatt){
        // Posting to the main Looper lets this be called from the GATT callback thread. Discovery
        // is asked for 600 ms after the connect event.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                m_bleLock.lock();
                m_discoverNumber++;
                // The lists are emptied right before discovery, so characteristics from an earlier
                // link cannot match a command.
                m_serviceArray.clear();
                m_characteristicArray.clear();
                m_bleLock.unlock();
                // The result is only logged. If discovery never succeeds, the status never reaches
                // BleConnected and the 7 s check retries.
                boolean xx = bluetoothGatt.discoverServices();
                m_bleConnectCallBack.bleConnectInfo("gatt.discoverServices is : " + xx, OBKBleController.this);
            }
        }, 600);
    }

    private void refreshBleStatus(OBKBleDeviceStatus status){
        // Not locked. It is called from the main-Looper handler, the GATT thread, the scan
        // callback and the broadcast receiver, and the callback runs on whichever thread calls it.
        m_connectStatus = status;
        m_bleConnectCallBack.bleConnectStatus(status,OBKBleController.this);
    }

    /**
     * 搜索监听器的初始化
     * @return
     */
    private BluetoothAdapter.LeScanCallback initScanLeCallback(){

        BluetoothAdapter.LeScanCallback bleScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
                // The null-GATT test stops repeated advertisements from starting a second
                // connection while one is in progress.
                if (m_deviceId.toUpperCase().equals(bluetoothDevice.getAddress().toUpperCase()) && m_bluetoothGatt == null) {
                    m_bleConnectCallBack.bleConnectInfo("实际BLE设备 " + bluetoothDevice.getName(), OBKBleController.this);
                    stopScan();
                    m_bluetoothDevice = bluetoothDevice;
                    // The device's own address form is stored, so later exact comparisons in
                    // connectBluetooth match it.
                    m_deviceId = m_bluetoothDevice.getAddress();
                    connectBleDevice(m_bluetoothDevice);
                }
            }
        };

        return bleScanCallback;
    }

    /**
     * 蓝牙连接状态监听器的初始化
     * @return
     */
    private BluetoothGattCallback initBluetoothGattCallback(){
        // These methods run on a thread supplied by the Bluetooth stack, not the main thread,
        // which is why shared state goes through m_bleLock.
        BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

            @TargetApi(Build.VERSION_CODES.O)
            @Override
            public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                // PHY changes are not used; both PHY callbacks only pass on to super.
                super.onPhyUpdate(gatt, txPhy, rxPhy, status);

            }

            @TargetApi(Build.VERSION_CODES.O)
            @Override
            public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyRead(gatt, txPhy, rxPhy, status);

            }

            /**
             * 状态改变
             */
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                // The status argument is not checked; newState alone decides whether discovery
                // starts.
                if(newState == BluetoothProfile.STATE_CONNECTED){ // 成功连接
                    m_bleConnectCallBack.bleConnectInfo("onConnectionStateChange 开始发现服务", OBKBleController.this);
                    discoverDeviceService(gatt);
                }else if(newState == BluetoothProfile.STATE_DISCONNECTED){ // 断开连接
                    // A drop is only logged here. Before BleConnected the 7 s check retries; after
                    // it, the ACL broadcast reports BleReconnect.
                    m_bleConnectCallBack.bleConnectInfo("onConnectionStateChange 蓝牙连接断开", OBKBleController.this);
                }
            }

            /**
             * 发现服务
             */
            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    m_bleConnectCallBack.bleConnectInfo("onServicesDiscovered 发现服务成功", OBKBleController.this);
                    // 获取服务
                    m_bleLock.lock();
                    // The field now refers to the stack's list, while characteristics are appended
                    // to the list emptied in discoverDeviceService.
                    m_serviceArray = gatt.getServices();
                    for (int i = 0; i < m_serviceArray.size(); i++) {

                        BluetoothGattService gattService = m_serviceArray.get(i);
                        List<BluetoothGattCharacteristic> tempCharacteristics = gattService.getCharacteristics();

                        // 获取services的特征值
                        for (int j = 0; j < tempCharacteristics.size(); j++) {

                            BluetoothGattCharacteristic temCharacteristic = tempCharacteristics.get(j);
                            m_characteristicArray.add(temCharacteristic);
                        }
                    }
                    m_bleLock.unlock();

                    // With zero services the status stays BleConnecting, so the pending 7 s check
                    // tears the link down and retries.
                    if (m_serviceArray.size() > 0){
                        // 发现了服务
                        // 调整连接状态
                        m_bleConnectCallBack.bleConnectDevice(m_bluetoothDevice, OBKBleController.this);
                        refreshBleStatus(OBKBleDeviceStatus.BleConnected);
                    }
                }else {
                    m_bleConnectCallBack.bleConnectInfo("onServicesDiscovered 发现服务失败", OBKBleController.this);
                }
            }

            /**
             * 读数据返回
             */
            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);

                // A failed read delivers no data and leaves busy set until the timeout.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    editBleBusyStatus(false);
                    m_bleConnectCallBack.bleConnectInfo("onCharacteristicRead : " + OBKBleTools.bytesToHexString(characteristic.getValue()), OBKBleController.this);
                    m_bleConnectCallBack.bleReceiveByteData(characteristic, OBKBleController.this);
                }
            }

            /**
             * 写数据返回
             */
            @SuppressLint("NewApi")
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                // A failed write leaves busy set, so the command can time out and be resent by
                // cmdSendAgain.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    editBleBusyStatus(false);
                    m_bleConnectCallBack.bleConnectInfo("onCharacteristicWrite : " + OBKBleTools.bytesToHexString(characteristic.getValue()), OBKBleController.this);
                }
            }

            /**
             * 收到推送数据
             */
            @SuppressLint("NewApi")
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                m_bleConnectCallBack.bleConnectInfo("onCharacteristicChanged 接收 ---" +
                                Thread.currentThread().getId() +
                                "---" + characteristic.getUuid().toString() +
                                "---" + OBKBleTools.bytesToHexString(characteristic.getValue()),
                        OBKBleController.this);
                // Notifications bypass the command queue and the busy flag; the receiver tells
                // them from read results by the characteristic alone.
                m_bleConnectCallBack.bleReceiveByteData(characteristic, OBKBleController.this);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                // Busy is cleared whatever the write status, so a rejected configuration write is
                // not retried.
                editBleBusyStatus(false);
            }

            @SuppressLint("NewApi")
            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                editBleBusyStatus(false);
                if (status == BluetoothGatt.GATT_SUCCESS){
                    // The size reported is the granted MTU minus 3. The 3 bytes are the ATT opcode
                    // and handle, so a grant of 512 reports 509 usable bytes. Busy is cleared
                    // even when the status is a failure.
                    m_bleConnectCallBack.bleResponseMaxByte(mtu-3, OBKBleController.this);
                }
                m_bleConnectCallBack.bleConnectInfo("onMtuChanged ------------ " + mtu, OBKBleController.this);
            }
        };

        return gattCallback;
    }

    // 监听设备连接和蓝牙开关状态的广播
    private BroadcastReceiver initBroadcastReceiver(){

        BroadcastReceiver bleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // Adapter-state intents carry no device, so the device comparison below is false
                // for them.
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // 判断状态
                if(m_bluetoothDevice != null && m_bluetoothDevice.equals(device)) {
                    // 判断设备的连接信息
                    if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                        m_bleConnectCallBack.bleConnectInfo("BroadcastReceiver 蓝牙已经连接", OBKBleController.this);

                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                        m_bleConnectCallBack.bleConnectInfo("BroadcastReceiver 蓝牙断开", OBKBleController.this);
                        // Only the status is reported; this receiver starts no reconnect.
                        if (!m_isUserDisconnnected) {
                            refreshBleStatus(OBKBleDeviceStatus.BleReconnect);
                        }
                    }
                }

                // 蓝牙状态
                if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
                    // A missing extra yields ERROR, which matches no case and changes nothing.
                    int blenum = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.ERROR);
                    switch (blenum) {
                        case BluetoothAdapter.STATE_OFF:
                            m_bleConnectCallBack.bleConnectInfo("BleTurnOff --- ", OBKBleController.this);
                            refreshBleStatus(OBKBleDeviceStatus.BleTurnOff);
                            // Trace: BleTurnOff is reported first, then disconnectBle(true)
                            // reports BleDisconnected. BleDisconnected is therefore the last
                            // status the callback sees, and connects stay blocked until
                            // connectBluetooth is called.
                            disconnectBle(true);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            m_bleConnectCallBack.bleConnectInfo("BleTurnOn --- ", OBKBleController.this);
                            // Turning on only reports the state; the owner has to call
                            // connectBluetooth again.
                            refreshBleStatus(OBKBleDeviceStatus.BleTurnOn);
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            refreshBleStatus(OBKBleDeviceStatus.BleTurningOn);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            refreshBleStatus(OBKBleDeviceStatus.BleTurningOff);
                            // The later STATE_OFF broadcast runs the same teardown again, which
                            // repeats the disconnect and the BleDisconnected report.
                            disconnectBle(true);
                            break;
                    }
                }
            }
        };

        return bleReceiver;
    }


    public int getAppMaxMtu() {
        return appMaxMtu;
    }

    public void setAppMaxMtu(int appMaxMtu) {
        this.appMaxMtu = appMaxMtu;
    }

}
