/*
 * Manages a single Bluetooth LE link through the shared FastBLE BleManager and turns it into a
 * command channel for BBXCommand. connect() records the pending MAC, and the GATT callback
 * promotes it to the current device. The same callback checks for the RX/TX service, and after a
 * short delay it enables TX notifications. Notify success marks the transport ready and tells
 * listeners the device is connected. Incoming notification bytes go to bbxCommand, whose parsed
 * results come back through commandListener to the registered listeners. Outgoing commands flow
 * from the public methods to bbxCommand and then to uartSender, which retries
 * writeRXCharacteristic. A BB50Connector subclass changes address matching, disconnect cleanup and
 * transport-failure handling.
 */
package com.mibelix.ibike.module.device.deviceConnector;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXCommand;
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXCommandListener;
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.ISendPackage;
import com.mibelix.ibike.module.device.inbike.bb50.pageSet.bean.BB50Page;
import com.mibelix.ibike.module.device.inbike.listener.BB18BleListener;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
import com.mibelix.ibike.module.device.inbike.listener.BB50BleListener;
import com.mibelix.ibike.module.device.inbike.listener.BaseBleServiceListener;
import com.mibelix.ibike.util.LogUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;

import java.util.List;
import java.util.UUID;

/**
 * Only subclasses can construct it (protected constructor); the three connection-state fields
 * below are shared by the GATT, notify and write paths and are read without locking.
 */
public class BaseConnector {
    private final String TAG = "BaseConnector";

    /**
     * Milliseconds waited on a separate thread between a matched connect success and the request
     * to enable TX notifications.
     */
    protected final int Notify_Time_Delay = 500;
    /** 设备未连接状态标识 */
    protected static final int CONNECT_STATE_DISCONNECTED = 0;
    /**
     * Set only by onStartConnect; no check in this class tests for it directly, so while
     * connecting isConnected() and writeRXCharacteristic both treat the link as not ready.
     */
    protected static final int CONNECT_STATE_CONNECTING = 1;
    /** 设备已连接成功状态标识 */
    protected static final int CONNECT_STATE_CONNECTED = 2;
    /**
     * 是否支持 RX/TX 服务
     */
    protected boolean isRXTXSupport;

    /**
     * 蓝牙模块
     */
    protected BleManager bleManager;
    /**
     * 临时存放一个bleDevice，在断开蓝牙后置空
     */
    protected BleDevice currentBleDevice;

    /**
     * 正在连接的设备 MAC
     */
    protected String connectingDeviceMac;

    /**
     * 当前蓝牙连接状态
     */
    protected int deviceConnectStatus = CONNECT_STATE_DISCONNECTED;

    /**
     * isRXTXSupport requires this service and TX_CHAR_UUID to be present; writes go to
     * RX_CHAR_UUID and incoming data arrives as notifications on TX_CHAR_UUID.
     */
    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    protected Context mContext;

    /**
     * Created once in the constructor and kept for the connector's lifetime; it owns framing and
     * parsing and sends through uartSender.
     */
    protected BBXCommand bbxCommand;

    /** 主监听（对外注册） */
    protected BaseBleServiceListener baseListener;
    /** BB35 监听（对外注册） */
    protected BB35BleListener bb35BleListener;
    /** BB18 监听（对外注册） */
    protected BB18BleListener bb18BleListener;
    /** BB50 监听（对外注册） */
    protected BB50BleListener bb50BleListener;
    /** BB50 配套连接监听（共存） */
    protected BB50BleListener companionListener;
    /** 设备功能设置监听（对外注册） */
    protected ConnectorSettingListener settingListener;
    /**
     * Field initializers such as uartSender and commandListener run before this body, so both are
     * already set when initCommand hands them to BBXCommand; the manager is initialised before its
     * parameters are applied.
     */
    protected BaseConnector(Application context) {
        this.mContext = context;
        bleManager = BleManager.getInstance();
        bleManager.init(context);
        setBleManagerDefaultParameter();
        initCommand();
    }
    /**
     * The null guard makes a second call a no-op, so bbxCommand is never replaced once built.
     */
    private void initCommand() {
        if (bbxCommand == null) {
            bbxCommand = new BBXCommand(mContext, uartSender, commandListener);
        }

    }

    private void setBleManagerDefaultParameter() {
        // FastBLE settings: logging off, 3 automatic reconnect tries 3000 ms apart, a 9000 ms
        // connect timeout and a 5000 ms timeout per operation.
        bleManager.enableLog(false).setReConnectCount(3, 3000).setConnectOverTime(9000).setOperateTimeout(5000);
    }


    /**
     * Clears all four listener slots first, so only the new listener stays registered; null simply
     * clears them. BB18 is tested before BB35, and anything else goes into baseListener. The BB50
     * test runs separately, so a BB50BleListener is kept in bb50BleListener as well as in the slot
     * the first chain chose.
     */
    public void setListener(BaseBleServiceListener listener) {
        clearLastListener();
        if (listener instanceof BB18BleListener) {
            this.bb18BleListener = (BB18BleListener) listener;
        } else if (listener instanceof BB35BleListener) {
            this.bb35BleListener = (BB35BleListener) listener;
        } else {
            this.baseListener = listener;
        }
        if (listener instanceof BB50BleListener) {
            this.bb50BleListener = (BB50BleListener) listener;
        }
    }
    //优先级：bb18 > bb35 > 其它 > 无
    public BaseBleServiceListener getCurrentListener() {
        // Each call logs all three slots; it runs on every forwarded callback, so these logs
        // appear very often.
        LogUtil.e("BaseConnector", "baseListener:" + baseListener + ",bb18BleListener:" + bb18BleListener + ",bb35BleListener:" + bb35BleListener);
        if (this.bb18BleListener != null) return this.bb18BleListener;
        if (this.bb35BleListener != null) return this.bb35BleListener;
        return baseListener;
    }

    /**
     * Stored only here; clearLastListener leaves this reference untouched.
     */
    public void setSettingListener(ConnectorSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    /**
     * The companion listener lives alongside the main listener and is not cleared by setListener
     * or clearLastListener. It receives connect and disconnect events, the failure notice, pairing
     * acks and binding state.
     */
    public void setCompanionListener(BB50BleListener listener) {
        this.companionListener = listener;
    }

    public void clearCompanionListener() {
        this.companionListener = null;
    }


    /**
     * 连接回调
     */
    final BleGattCallback bleGattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            // Marks the state as connecting without checking which MAC FastBLE is connecting to.
            LogUtil.e(TAG, "gatt.onStartConnect connectingMac=" + connectingDeviceMac);
            deviceConnectStatus = CONNECT_STATE_CONNECTING;
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            LogUtil.e(TAG, "gatt.onConnectFail mac=" + (bleDevice != null ? bleDevice.getMac() : "null") + " err=" + exception);
            // Pending state is cleared only when the failure belongs to the pending MAC, or when
            // either address is unknown. A late failure from an older attempt therefore leaves a
            // newer pending connect in place, although listeners are still told about a
            // disconnect.
            if (bleDevice == null || connectingDeviceMac == null || isSameDeviceAddress(connectingDeviceMac, bleDevice.getMac())) {
                deviceConnectStatus = CONNECT_STATE_DISCONNECTED;
                connectingDeviceMac = null;
            }
            if (getCurrentListener() != null) {
                LogUtil.e(TAG, "gatt.onConnectFail → 回调 listener.onDeviceDisconnected");
                getCurrentListener().onDeviceDisconnected();
            } else {
                LogUtil.e(TAG, "gatt.onConnectFail: listener 为 null，不回调");
            }
            // The identity check stops one object from receiving the same callback twice when it
            // is both the current and the companion listener.
            if (companionListener != null && companionListener != getCurrentListener()) {
                companionListener.onDeviceDisconnected();
            }
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtil.e(TAG, "gatt.onConnectSuccess mac=" + (bleDevice != null ? bleDevice.getMac() : "null") + " connectingMac=" + connectingDeviceMac + " status=" + status);
            // A null pending MAC means no connect is in progress, for example after a failure or a
            // disconnect cleared it, so a late success is ignored.
            if (connectingDeviceMac == null) {
                LogUtil.e(TAG, "gatt.onConnectSuccess: connectingDeviceMac 为 null，忽略");
                return;
            }
            if (isSameDeviceAddress(connectingDeviceMac, bleDevice.getMac())) {
                LogUtil.e(TAG, "gatt.onConnectSuccess: mac 匹配，置 CONNECTED，开始服务发现/开 notify");
                deviceConnectStatus = CONNECT_STATE_CONNECTED;
                currentBleDevice = bleDevice;
                connectingDeviceMac = null;
                // Until notifications are enabled, the transport is marked not ready and the write
                // length is reset to 20 bytes. Twenty is the payload of the default 23-byte BLE
                // MTU, so a device that never renegotiates the MTU still gets correctly sized
                // writes.
                if (bbxCommand != null) {
                    bbxCommand.setNusTransportReady(false);
                    bbxCommand.setNusWriteLength(20);
                }
                // The variable holds the advertised device name, not a MAC. The uppercase prefix
                // test is case-insensitive, and only BB35, BB50 and BB36 names request a 512-byte
                // MTU.
                String mac = bleDevice.getName();
                if (mac != null) {
                    if (!(mac.toUpperCase().startsWith("BB35") || mac.toUpperCase().startsWith("BB50") || mac.toUpperCase().startsWith("BB36"))) {
                    } else {
                        // If MTU negotiation fails, this empty callback leaves the write length at
                        // the 20 set above.
                        bleManager.setMtu(bleDevice, 512, new BleMtuChangedCallback() {
                            @Override
                            public void onSetMTUFailure(BleException exception) {

                            }
                            @Override
                            public void onMtuChanged(int mtu) {
                                LogUtil.d(TAG, "onMtuChanged:" + mtu);
                                if (bbxCommand != null) {
                                    // The 3-byte ATT header is subtracted and the result clamped
                                    // at 20. For example, MTU 512 gives 509, MTU 247 gives 244,
                                    // and MTU 23 or less gives 20.
                                    bbxCommand.setNusWriteLength(Math.max(20, mtu - 3));
                                }

                            }
                        });
                    }
                }
                //RX TX 服务被检测到，才进行开启notify请求
                isRXTXSupport = isRXTXSupport(gatt);
                // The notify request runs on a new thread after the 500 ms sleep, so the GATT
                // callback thread is never blocked. An interrupted sleep still goes on to enable
                // the notification.
                if (isRXTXSupport) {
                    LogUtil.e(TAG, "gatt.onConnectSuccess: 支持 RX/TX，500ms 后开 TX notify");
                    new Thread(() -> {
                        try { Thread.sleep(Notify_Time_Delay); } catch (Exception ignored) {}
                        enableTXNotification(bleDevice);
                    }).start();
                } else {
                    LogUtil.e(TAG, "gatt.onConnectSuccess: 不支持 RX/TX，不开 notify");
                    // Without the RX/TX service, a non-BB50 connector stays CONNECTED with the
                    // transport never marked ready. A BB50 connector is torn down through
                    // handleTransportFailure instead.
                    if (BaseConnector.this instanceof BB50Connector) {
                        handleTransportFailure("NUS RX/TX characteristic unavailable");
                    }
                }
            } else {
                LogUtil.e(TAG, "gatt.onConnectSuccess: mac 不匹配(connectingMac=" + connectingDeviceMac + " devMac=" + bleDevice.getMac() + ")，忽略");
            }
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            LogUtil.e(TAG, "gatt.onDisConnected isActive=" + isActiveDisConnected + " mac=" + (device != null ? device.getMac() : "null") + " currentMac=" + (currentBleDevice != null ? currentBleDevice.getMac() : "null") + " status=" + status);
            // There is nothing to clear when no connection was ever completed, for example when
            // FastBLE reports a disconnect after a failed attempt.
            if (device==null||currentBleDevice == null) {
                LogUtil.e(TAG, "gatt.onDisConnected: bleDevice/currentBleDevice 为 null，忽略");
                return;
            }
            // Only the current device's disconnect resets state; a disconnect reported for any
            // other device is ignored.
            if (isSameDeviceAddress(device.getMac(), currentBleDevice.getMac())) {
                LogUtil.e(TAG, "gatt.onDisConnected: mac 匹配，清状态 + 回调 listener.onDeviceDisconnected");
                currentBleDevice = null;
                connectingDeviceMac = null;
                deviceConnectStatus = CONNECT_STATE_DISCONNECTED;
                if (bbxCommand != null) {
                    // bbxCommand is closed before listeners hear the disconnect, so a reconnect
                    // they start begins with the command layer already shut down.
                    bbxCommand.closeCommand();
                }
                if (getCurrentListener() != null) getCurrentListener().onDeviceDisconnected();
                if (companionListener != null && companionListener != getCurrentListener()) {
                    companionListener.onDeviceDisconnected();
                }
            } else {
                LogUtil.e(TAG, "gatt.onDisConnected: mac 不匹配，忽略");
            }
        }
    };

    /**
     * Tx通讯
     */
    final BleNotifyCallback notifyTXCallback = new BleNotifyCallback() {
        // Listeners get onDeviceConnected here, after notifications are on, and not at
        // onConnectSuccess. Commands sent earlier can still be written, but their replies could
        // not be received until now.
        @Override
        public void onNotifySuccess() {
            LogUtil.e(TAG, "notify.onNotifySuccess → 回调 listener.onDeviceConnected listenerNull=" + (getCurrentListener() == null));
            if (bbxCommand != null) {
                bbxCommand.setNusTransportReady(true);
            }
            if (getCurrentListener() != null) {
                getCurrentListener().onDeviceConnected();
            }
            if (companionListener != null && companionListener != getCurrentListener()) {
                companionListener.onDeviceConnected();
            }
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            LogUtil.e(TAG, "notify.onNotifyFailure err=" + exception + " listenerNull=" + (getCurrentListener() == null));
            // A notify failure is reported as a transport failure. For BB50 it also drops the
            // link, while other connectors keep their connected state.
            handleTransportFailure("connect failed");
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            LogUtil.d(TAG, "onCharacteristicChanged");
            LogUtil.d(TAG,"收到数据:"+data.length);
            // Every notification payload goes straight to bbxCommand; any reply it parses comes
            // back through commandListener.
            bbxCommand.dataReceived(data);
        }

    };


    /**
     * Makes up to 20 write attempts and sleeps 20 ms after each, including the successful one. For
     * example, if the first two attempts find the link not ready and the third is accepted, the
     * caller waits about 60 ms. The worst case is 20 rejected attempts and about 400 ms of
     * blocking on the calling thread. The caller is never told whether the data was finally
     * submitted, and an interrupt ends the loop at once.
     */
    private ISendPackage uartSender = data -> {
        if (isPhonePairingRequestFrame(data)) {
            LogUtil.e(TAG, "BB50_PAIR_TRACE uart_sender_invoked elapsedMs=" + SystemClock.elapsedRealtime()
                    + " thread=" + Thread.currentThread().getName()
                    + " bytes=" + HexUtil.formatHexString(data));
        }
        boolean state;
        int count = 0;
        while (true) {
            if(count++ >= 20) {
                break;
            }
            try {
                state = writeRXCharacteristic(data);
                Thread.sleep(20);
                if (state) {
                    break;
                }
            } catch (InterruptedException exception) {
                exception.printStackTrace();
                break;
            }
        }
    };

    /**
     * Generic results go to the highest-priority listener from getCurrentListener. BB35-only
     * results go straight to bb35BleListener, and BB50-only results go to bb50BleListener, so they
     * arrive even when a BB18 listener would win the priority check.
     */
    final BBXCommandListener commandListener = new BBXCommandListener() {
        @Override
        public void onReadSerialNumber(String serialNumber) {
            if (getCurrentListener() != null) getCurrentListener().onReadSerialNumber(serialNumber);
        }

        @Override
        public void onReadFirmwareVersion(String version) {
            if (getCurrentListener() != null) getCurrentListener().onFirmwareVersion(version);
        }

        @Override
        public void onGetRecordNumber(int number) {
            if (getCurrentListener() != null) getCurrentListener().onGetRecordNumber(number);
        }

        @Override
        public void onGetRecordList(List<DeviceRecordListItem> list) {
            if (getCurrentListener() != null) getCurrentListener().onGetRecordList(list);
        }

        @Override
        public void onDeleteRecord(int result) {
            if (getCurrentListener() != null) getCurrentListener().onDeleteRecord(result);
        }

        @Override
        public void onReadRecordSingleProgress(String recordId, long speed) {
            if (getCurrentListener() != null)
                getCurrentListener().onReadRecordSingleProgress(recordId, speed);
        }

        @Override
        public void onReadRecordSingleComplete(String recordId, String result) {
            if (getCurrentListener() != null)
                getCurrentListener().onReadRecordSingleComplete(recordId, result);
        }

        @Override
        public void onReadPage(List<DeviceUIPage> pages) {
            if (getCurrentListener() != null) getCurrentListener().onReadPage(pages);
        }

        @Override
        public void onWritePage(boolean state) {
            if (getCurrentListener() != null) getCurrentListener().onWritePage(state);
        }

        @Override
        public void onReadWheelSize(int size) {
            if (getCurrentListener() != null) getCurrentListener().onReadWheelSize(size);
        }

        @Override
        public void onWriteWheelSize(boolean state) {
            if (getCurrentListener() != null) getCurrentListener().onWriteWheelSize(state);
        }

        @Override
        public void onReadHeartWarnValue(int value) {
            if (getCurrentListener() != null) getCurrentListener().onReadHeartWarnValue(value);
        }

        @Override
        public void onWriteHeartWarnValue(boolean state) {
            if (getCurrentListener() != null) getCurrentListener().onWriteHeartWarnValue(state);
        }

        @Override
        public void onReadDeviceSettings(DeviceSettings settings) {
            if (getCurrentListener() != null) getCurrentListener().onReadDeviceSettings(settings);
        }

        @Override
        public void onReadRideMode(int mode) {
            if (getCurrentListener() != null) getCurrentListener().onReadRideMode(mode);
        }

        @Override
        public void onWriteRideMode(int mode) {
            if (getCurrentListener() != null) getCurrentListener().onWriteRideMode(mode);
        }

        @Override
        public void onReadBB50Page(int pageType, List<BB50Page> pages) {
            if (getCurrentListener() != null) getCurrentListener().onReadBB50Page(pageType, pages);
        }

        @Override
        public void onWriteBB50Page(boolean state) {
            if (getCurrentListener() != null) getCurrentListener().onWriteBB50Page(state);
        }

        @Override
        public void onReadBB50NotificationConfig(int switchesMask, int dndMode, String customMessage) {
            if (getCurrentListener() != null)
                getCurrentListener().onReadBB50NotificationConfig(switchesMask, dndMode, customMessage);
        }

        @Override
        public void onWriteBB50NotificationDnd(int dndMode) {
            if (getCurrentListener() != null) getCurrentListener().onWriteBB50NotificationDnd(dndMode);
        }

        @Override
        public void onWriteEpoLocationReference(boolean state) {
            if (getCurrentListener() != null) getCurrentListener().onWriteEpoLocationReference(state);
        }

        @Override
        public void onWriteEpoSystemTimestamp(boolean state) {
            if (getCurrentListener() != null) getCurrentListener().onWriteEpoSystemTimestamp(state);
        }

        @Override
        public void onReadEpoConstellation(int ages, int infoCount) {
            if (getCurrentListener() != null) getCurrentListener().onReadEpoConstellation(ages, infoCount);
        }

        @Override
        public void onWriteDeviceSettings(boolean state, int settingType) {
            if (getCurrentListener() != null) getCurrentListener().onWriteDeviceSettings(state, settingType);
        }
        @Override
        public void onRestoreFactory(boolean state) {
            if (getCurrentListener() != null) getCurrentListener().onRestoreFactory(state);
        }

        @Override
        public void onFormatData(boolean state) {
            if (getCurrentListener() != null) getCurrentListener().onFormatData(state);
        }

        @Override
        public void onSendSegmentSuccess(String sendSuccessName) {
            if (getCurrentListener() != null) getCurrentListener().onSendSegmentSuccess(sendSuccessName);
        }

        @Override
        public void onSendSegmentFail(String sendSuccessName, String errMsg, int errCode) {
            if (getCurrentListener() != null) getCurrentListener().onSendSegmentFail(sendSuccessName, errMsg, errCode);
        }

        @Override
        public void onSendSegmentProgress(String fileName, int progress) {
            if (getCurrentListener() != null) getCurrentListener().onSendSegmentProgress(fileName, progress);
        }

        @Override
        public void onReadSegmentList(List<Long> list) {
            if (getCurrentListener() != null) getCurrentListener().onReadSegmentList(list);
        }

        @Override
        public void onDeleteSegmentResult(boolean state, int result) {
            if (getCurrentListener() != null) getCurrentListener().onDeleteSegmentResult(state, result);
        }

        // The BB35 callbacks bypass getCurrentListener; with no BB35 listener registered they are
        // dropped.
        @Override
        public void onRead35Page(List<Device35Page> pages) {
            if (bb35BleListener != null) bb35BleListener.onRead35Page(pages);
        }

        @Override
        public void onWriteAltitude(boolean result) {
            if (bb35BleListener != null) bb35BleListener.onWriteAltitude(result);
        }

        @Override
        public void onAltitude(int altitude) {
            if (bb35BleListener != null) bb35BleListener.onAltitude(altitude);
        }

        @Override
        public void onWriteFtp(boolean state) {
            if (bb35BleListener != null) bb35BleListener.onWriteFtp(state);
        }

        @Override
        public void onReadFtp(int ftp) {
            if (bb35BleListener != null) bb35BleListener.onReadFtp(ftp);

        }

        @Override
        public void onDeleteRouteBookResult(boolean state, int reason) {
            if (bb35BleListener != null) bb35BleListener.onDeleteRouteBookResult(state, reason);
        }

        @Override
        public void onSendRouteBookFail(String sendFailName, String failMsg, int errCode) {
            if (bb35BleListener != null) bb35BleListener.onSendRouteBookFail(sendFailName, failMsg, errCode);
        }

        @Override
        public void onSendRouteBookProgress(String sendProgressName, int progress) {
            if (bb35BleListener != null) bb35BleListener.onSendRouteBookProgress(sendProgressName, progress);
        }

        @Override
        public void onSendRouteBookSuccess(String sendSuccessName) {
            if (bb35BleListener != null) bb35BleListener.onSendRouteBookSuccess(sendSuccessName);
        }

        @Override
        public void onReadRouteBookList(List<Long> list) {
            if (bb35BleListener != null) bb35BleListener.onReadRouteBookList(list);
        }

        @Override
        public void onSendNaviBookFail(String sendFailName, String failMsg, int errCode) {
            if (bb35BleListener != null) bb35BleListener.onSendNaviBookFail(sendFailName, failMsg, errCode);
        }

        @Override
        public void onSendNaviBookProgress(String sendProgressName, int progress) {
            if (bb35BleListener != null) bb35BleListener.onSendNaviBookProgress(sendProgressName, progress);
        }

        @Override
        public void onSendNaviBookSuccess(String sendSuccessName) {
            if (bb35BleListener != null) bb35BleListener.onSendNaviBookSuccess(sendSuccessName);
        }

        // The BB50 callbacks use bb50BleListener, which setListener fills independently of the
        // priority slots.
        @Override
        public void onUserProfileRead(boolean hasGender, boolean hasAge, boolean hasHeight) {
            if (bb50BleListener != null) bb50BleListener.onUserProfileRead(hasGender, hasAge, hasHeight);
        }

        @Override
        public void onUserProfileSent(boolean state) {
            if (bb50BleListener != null) bb50BleListener.onUserProfileSent(state);
        }

        @Override
        public void onUserAvatarSent(int avatarId) {
            if (bb50BleListener != null) bb50BleListener.onUserAvatarSent(avatarId);
        }

        @Override
        public void onUserMedalSent(int medalId, int state) {
            if (bb50BleListener != null) bb50BleListener.onUserMedalSent(medalId, state);
        }

        @Override
        public void onPhonePairingRequestAck(int result) {
            if (bb50BleListener != null) bb50BleListener.onPhonePairingRequestAck(result);
            // Pairing acks, and the binding state below, are also forwarded to the companion
            // unless it is the same object as bb50BleListener.
            if (companionListener != null && companionListener != bb50BleListener) {
                companionListener.onPhonePairingRequestAck(result);
            }
        }

        @Override
        public void onPhoneUnbindingRequestAck(int result) {
            if (bb50BleListener != null) bb50BleListener.onPhoneUnbindingRequestAck(result);
        }

        @Override
        public void onPhonePairingStateChanged(int pairingState, int pairingCode) {
            if (bb50BleListener != null) bb50BleListener.onPhonePairingStateChanged(pairingState, pairingCode);
        }

        @Override
        public void onPhoneBindingState(int bindingState, int bindingCode) {
            if (bb50BleListener != null) bb50BleListener.onPhoneBindingState(bindingState, bindingCode);
            if (companionListener != null && companionListener != bb50BleListener) {
                companionListener.onPhoneBindingState(bindingState, bindingCode);
            }
        }

    };

    /**
     * 判断连接服务是否支持
     */
    private boolean isRXTXSupport(BluetoothGatt gatt) {
        // A null GATT, a missing service or a missing TX characteristic all give false; the RX
        // characteristic used for writes is not looked up here.
        if (gatt == null) return false;
        BluetoothGattService rxService = gatt.getService(RX_SERVICE_UUID);
        if (rxService == null) return false;
        BluetoothGattCharacteristic txCharacteristic = rxService.getCharacteristic(TX_CHAR_UUID);
        if (txCharacteristic == null) return false;
        return true;
    }


    /**
     * 打开tx通讯通道
     */
    private void enableTXNotification(BleDevice bleDevice) {
        // FastBLE reports the outcome and every later notification on TX through notifyTXCallback.
        bleManager.notify(bleDevice, RX_SERVICE_UUID.toString(), TX_CHAR_UUID.toString(), notifyTXCallback);

    }

    /**
     * 连接设备
     *
     * @param device 设备 MAC
     */
    public void connect(String device) {
        // The pending MAC is set before the connect call, because the GATT callbacks compare
        // against it to accept or ignore results.
        LogUtil.e(TAG, "connect: 调用 bleManager.connect(" + device + ")");
        connectingDeviceMac = device;
        bleManager.connect(device, bleGattCallback);
    }

    /**
     * True from connect() until a matched success, a matched or null-address failure, a disconnect
     * or a BB50 cleanup clears the pending MAC.
     */
    public boolean isConnectAttempting() {
        return connectingDeviceMac != null;
    }

    /**
     * 是否已经连接
     *
     * @param device 设备 MAC
     */
    public boolean isConnected(String device) {
        // Requires both that the address matches the current device and that the state is
        // CONNECTED. A device that has just connected but is still pending, or is in the
        // connecting state, reports false.
        if (currentBleDevice != null && isSameDeviceAddress(currentBleDevice.getMac(), device)) {
            return deviceConnectStatus == CONNECT_STATE_CONNECTED;
        }
        return false;
    }

    /**
     * BB50 专用：以 FastBLE 内部连接表为准。
     * 不检查 currentBleDevice，不检查 connectingDeviceMac，不检查 deviceConnectStatus。
     */
    public boolean isBB50Connected(String device) {
        // This reads only FastBLE's own connection table, so it can disagree with
        // isConnected(device) while this class's fields lag behind FastBLE.
        boolean fb = (bleManager != null) && bleManager.isConnected(device);
        LogUtil.e(TAG, "isBB50Connected(" + device + ")=" + fb + " (FastBLE内部表)");
        return fb;
    }

    /**
     * This does not consider whether TX notifications are enabled.
     */
    public boolean isConnected() {
        return currentBleDevice != null && deviceConnectStatus == CONNECT_STATE_CONNECTED;
    }

    public void disconnect() {
        // A local snapshot is taken so the null check and the disconnect call use the same device
        // even if a callback clears the field meanwhile.
        BleDevice currentBleDevice = this.currentBleDevice;
        if (currentBleDevice != null) {
            LogUtil.e(TAG, "bleManager 要开始断开蓝牙了");
            bleManager.disconnect(currentBleDevice);
        }
        // For BB50, a disconnect with no live connection also clears the pending MAC and the
        // state, so a half-finished attempt cannot block the next connect. With a live connection,
        // clearing is left to onDisConnected; other connectors always leave it to the callback.
        if (this instanceof BB50Connector) {
            boolean stale = currentBleDevice == null || deviceConnectStatus != CONNECT_STATE_CONNECTED;
            if (stale) {
                connectingDeviceMac = null;
                deviceConnectStatus = CONNECT_STATE_DISCONNECTED;
            }
        }
    }

    /**
     * A null on either side counts as no match. BB50 compares case-insensitively, so "aa:bb"
     * matches "AA:BB", while other connectors need an exact match.
     */
    private boolean isSameDeviceAddress(String left, String right) {
        if (left == null || right == null) {
            return false;
        }
        if (this instanceof BB50Connector) {
            return left.equalsIgnoreCase(right);
        }
        return left.equals(right);
    }

    /**
     * This changes no fields itself; state is cleared only if onDisConnected later reports the
     * current device.
     */
    public void disconnect(BleDevice device) {
        bleManager.disconnect(device);
    }

    /**
     * Results of the read methods arrive asynchronously through commandListener, not as return
     * values.
     */
    public void getSN() {
        if (bbxCommand != null) {
            bbxCommand.sendGetDeviceInfo();
        }
    }

    public void getFirmwareVersion() {
        if (bbxCommand != null) {
            bbxCommand.sendReadFirmwareVersion();
        }
    }

    public void getRecordList() {
        if (bbxCommand != null) {
            bbxCommand.sendGetRecordList();
        }
    }

    public void getRecordNumber() {
        if (bbxCommand != null) {
            bbxCommand.sendGetRecordNumber();
        }
    }

    /**
     * Unlike the four methods above, this method and the ones after it call bbxCommand without a
     * null check. They rely on the constructor having created it.
     */
    public void getOneRecord(int id, String metaPath, String recordPath, long totalLength) {
        bbxCommand.sendGetRecord(id, metaPath, recordPath, totalLength);
    }

    public void sendSegmentFile(String name, String metaPath, String recordPath) {
        bbxCommand.sendSegment(name, metaPath, recordPath);
    }

    public void getSegmentList() {
        bbxCommand.sendGetSegmentList();
    }

    public void deleteSegment(String segmentName) {
        bbxCommand.sendDeleteSegment(segmentName);
    }

    public void readWheelSize() {
        bbxCommand.sendReadWheelSize();
    }

    public void writeWheelSize(int value) {
        bbxCommand.sendWriteWheelSize(value);
    }

    public void readHeartWarnValue() {
        bbxCommand.sendReadHeartWarnValue();
    }

    public void writeHeartWarnValue(int value) {
        bbxCommand.sendWriteHeartWarnValue(value);
    }

    public void readDeviceSettings() {
        bbxCommand.sendReadDeviceSettings();
    }

    /**
     * Only the auto-pause, auto-record and auto-sleep keys send anything; any other key is
     * silently ignored.
     */
    public void writeDeviceSettings(boolean checked, int key) {
        if (key == DeviceSettings.DeviceSettingAutoPause) {
            bbxCommand.sendWriteAutoPause(checked);
        } else if (key == DeviceSettings.DeviceSettingAutoRecord) {
            bbxCommand.sendWriteAutoRecord(checked);
        } else if (key == DeviceSettings.DeviceSettingAutoSleep) {
            bbxCommand.sendWriteAutoSleep(checked);
        }
    }

    public void restoreFactory() {
        bbxCommand.sendRecoverFactory();
    }

    public void formatDeviceData() {
        bbxCommand.sendFormatData();
    }

    /**
     * 向设备 RX 特征写入数据
     *
     * @param b 数据
     * @return 是否已提交写入
     */
    private boolean writeRXCharacteristic(byte[] b) {
        // Returns false while there is no current device, the link is not CONNECTED or the RX/TX
        // service is missing, which makes uartSender retry. True means the write was handed to
        // FastBLE; the real outcome only reaches the log callbacks below.
        boolean phonePairingRequestFrame = isPhonePairingRequestFrame(b);
        if (this.currentBleDevice == null) {
            if (phonePairingRequestFrame) {
                LogUtil.e(TAG, "BB50_PAIR_TRACE ble_write_skipped elapsedMs=" + SystemClock.elapsedRealtime()
                        + " reason=currentBleDevice_null");
            }
            return false;
        }
        if (this.deviceConnectStatus != CONNECT_STATE_CONNECTED) {
            if (phonePairingRequestFrame) {
                LogUtil.e(TAG, "BB50_PAIR_TRACE ble_write_skipped elapsedMs=" + SystemClock.elapsedRealtime()
                        + " reason=not_connected status=" + this.deviceConnectStatus
                        + " mac=" + this.currentBleDevice.getMac());
            }
            return false;
        }
        //RX TX 服务被检测到，才进行写入
        if (!isRXTXSupport) {
            if (phonePairingRequestFrame) {
                LogUtil.e(TAG, "BB50_PAIR_TRACE ble_write_skipped elapsedMs=" + SystemClock.elapsedRealtime()
                        + " reason=rx_tx_not_supported mac=" + this.currentBleDevice.getMac());
            }
            return false;
        }
        // Frames matched by isAndroidNotificationFrame are sent as one unsplit write; every other
        // frame lets FastBLE split it into chunks.
        boolean splitWrite = !isAndroidNotificationFrame(b);
        if (phonePairingRequestFrame) {
            LogUtil.e(TAG, "BB50_PAIR_TRACE ble_write_submit elapsedMs=" + SystemClock.elapsedRealtime()
                    + " thread=" + Thread.currentThread().getName()
                    + " mac=" + this.currentBleDevice.getMac()
                    + " splitWrite=" + splitWrite
                    + " bytes=" + HexUtil.formatHexString(b));
        }
        bleManager.write(currentBleDevice, RX_SERVICE_UUID.toString(), RX_CHAR_UUID.toString(), b, splitWrite,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtil.d(TAG, "onWriteSuccess " + HexUtil.formatHexString(justWrite));
                        LogUtil.d(TAG, "onWriteSuccess，byte  " + JSON.toJSON(justWrite));
                        if (phonePairingRequestFrame) {
                            LogUtil.e(TAG, "BB50_PAIR_TRACE ble_write_success elapsedMs=" + SystemClock.elapsedRealtime()
                                    + " current=" + current
                                    + " total=" + total
                                    + " bytes=" + HexUtil.formatHexString(justWrite));
                        }
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtil.d(TAG, "onWriteFailure " + exception.getDescription());
                        if (phonePairingRequestFrame) {
                            LogUtil.e(TAG, "BB50_PAIR_TRACE ble_write_failure elapsedMs=" + SystemClock.elapsedRealtime()
                                    + " error=" + exception.getDescription());
                        }
                    }
                });
        return true;
    }

    /**
     * The frame must be at least 4 bytes long and match fixed values at indexes 0, 2 and 3. Byte 1
     * and the length beyond that are not checked.
     */
    private boolean isAndroidNotificationFrame(byte[] data) {
        return data != null && data.length >= 4
                && (data[0] & 0xFF) == 0x3C
                && (data[2] & 0xFF) == 0x04
                && (data[3] & 0xFF) == 0x65;
    }

    /**
     * The frame must be exactly five bytes, all of them fixed values. It is used only to switch on
     * the extra pairing trace logs and does not change the write itself.
     */
    private boolean isPhonePairingRequestFrame(byte[] data) {
        return data != null && data.length == 5
                && (data[0] & 0xFF) == 0x3C
                && (data[1] & 0xFF) == 0x03
                && (data[2] & 0xFF) == 0x04
                && (data[3] & 0xFF) == 0x51
                && (data[4] & 0xFF) == 0x01;
    }

    /** transport 级连接失败：统一断开 + 回调 UI */
    private void handleTransportFailure(String errorMessage) {
        // The transport is always marked not ready. Only a BB50 connector also closes bbxCommand,
        // clears all connection fields and drops the old device, with any disconnect exception
        // logged and swallowed. Other connectors keep their state, and in every case the main
        // listener gets onError with code -1 while the companion gets onDeviceDisconnected.
        boolean isBB50 = this instanceof BB50Connector;
        BleDevice oldDevice = currentBleDevice;
        if (bbxCommand != null) {
            bbxCommand.setNusTransportReady(false);
            if (isBB50) {
                bbxCommand.closeCommand();
            }
        }
        if (isBB50) {
            currentBleDevice = null;
            connectingDeviceMac = null;
            deviceConnectStatus = CONNECT_STATE_DISCONNECTED;
            if (oldDevice != null) {
                try {
                    bleManager.disconnect(oldDevice);
                } catch (Exception e) {
                    LogUtil.e(TAG, "BB50 transport failure disconnect error", e);
                }
            }
        }
        if (getCurrentListener() != null) {
            getCurrentListener().onError(errorMessage, -1);
        }
        if (companionListener != null) {
            companionListener.onDeviceDisconnected();
        }
    }

    /** 清空 listener 引用 */
    public void clearLastListener() {
        // The companion listener and the setting listener are not cleared here.
        this.bb18BleListener = null;
        this.bb35BleListener = null;
        this.bb50BleListener = null;
        this.baseListener = null;
    }
}
