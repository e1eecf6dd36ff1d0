/*
 * Connects the app to one BLE device through OBKBleController and routes traffic through a
 * protocol object chosen by setDeviceType. One adapter takes controller events: it requests
 * notifications on connect, feeds received characteristics and the reported packet size to the
 * protocol, and relays status to the app. A second adapter takes protocol events: it hands parsed
 * data and sync status to the app and sends the protocol's commands out through the controller.
 * Notification setup reads deviceType when BleConnected arrives, so the type must be set before
 * connecting.
 */
package com.belnolix.oneblekit.Common.Manager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.oneblekit.BikeComputer.Protocol.Protocol.OBKBikeComputerProtocol;
import com.belnolix.oneblekit.Common.Ble.OBKBleController.OBKBleController;
import com.belnolix.oneblekit.Common.Ble.OBKBleController.OBKBleControllerCallBack;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Devices.OBKBleUuids;
import com.belnolix.oneblekit.Common.Protocol.OBKProtocolBase;
import com.belnolix.oneblekit.Common.Protocol.OBKProtocolBaseCallBack;
import com.belnolix.oneblekit.Sweat.Protocol.Protocol.OBKSweatProtocol;

public class OBKBleManager {
    private final static String TAG = OBKBleManager.class.getSimpleName();

    private OBKBleController m_bleController;
    private OBKBleManagerCallBack m_bleManagerCallBack;
    private Boolean m_isConnected = false;
    private OBKBleControllerCallBack m_bleControllerCallBack = null;
    // 保存的协议
    private OBKProtocolBase m_protocolDevice = null;
    private OBKProtocolBaseCallBack m_protocolBaseCallBack = null;
    private OBKBleDeviceType deviceType;

    /**
     * Both adapters are built before the controller, which gets its adapter at construction; the
     * protocol adapter waits until setDeviceType hands it to a protocol.
     */
    public OBKBleManager(Context context, OBKBleManagerCallBack callBack) {
        m_bleControllerCallBack = initBleControllerCallBack();
        m_protocolBaseCallBack = initProtocolBaseCallBack();
        m_bleController = new OBKBleController(context, m_bleControllerCallBack);
        m_bleManagerCallBack = callBack;
    }

    /**
     * 通过设备连接蓝牙
     */
    public void connecBluetooth(BluetoothDevice device) {
        m_bleController.connectBluetooth(device);
    }

    /**
     * 通过物理地址连接蓝牙
     */
    public void connecBluetooth(final String macAddress) {
        m_bleController.connectBluetooth(macAddress);
    }

    /**
     * 断开蓝牙
     */
    public void disconnectBle() {
        m_bleController.disconnectBle(true);
    }

    /**
     * 注册广播监听
     */
    public void registerBleListenerReceiver() {
        m_bleController.registerBleListenerReceiver();
    }

    /**
     * 取消注册广播监听
     */
    public void unregisterBleListenerReceiver() {
        m_bleController.unregisterBleListenerReceiver();
    }

    /**
     * 设置蓝牙传输最大包
     */
    public void setBleMaxMtu(int maxByte) {
        // Passes the requested size to the controller's getMtu; the size the controller reports
        // back through bleResponseMaxByte becomes the protocol's maximum send size.
        m_bleController.getMtu(maxByte);
    }

    /**
     * 读取设备值
     */
    public void readCharacteristicValue(String uuid, int repeat) {
        m_bleController.readCharacteristicValue(uuid, repeat);
    }

    /**
     * 设置通知
     */
    public void setCharacteristicNotification(String uuid, boolean isRead, int repeat) {
        m_bleController.setCharacteristicNotification(uuid, isRead, repeat);
    }

    /**
     * 蓝牙写入数据
     */
    public void writeToBle(String uuid, byte[] writeData, boolean isWriteType, int repeat) {
        m_bleController.writeToBle(uuid, writeData, isWriteType, repeat);
    }

    /**
     * 收到api指令
     */
    public void receiveApiCmd(int type, Object data) {
        // Commands reach the protocol as an int type plus an opaque object; bytes the protocol
        // wants sent come back through writeCmdData and go out via the controller.
        m_protocolDevice.receiveApiCmd(type, data);
    }

    /**
     * 选择设备
     */
    public void setDeviceType(OBKBleDeviceType type) {
        // Only these two types create a protocol. Any other type leaves m_protocolDevice
        // unchanged, possibly null. The link callbacks skip a null protocol; receiveApiCmd and
        // setSendMaxByte need this to have been called first.
        deviceType = type;
        // Calling this again with a supported type swaps in a fresh protocol, which learns the
        // device and send size only from later bleConnectDevice or bleResponseMaxByte events or a
        // setSendMaxByte call.
        if (type == OBKBleDeviceType.BleBikeComputer) {
            m_protocolDevice = new OBKBikeComputerProtocol(m_protocolBaseCallBack);
        } else if (type == OBKBleDeviceType.BleDeviceSweat) {
            m_protocolDevice = new OBKSweatProtocol(m_protocolBaseCallBack);
        }
    }

    /**
     * BleConnected, Blesynchronizing and BleSyncOver count as connected; every other status,
     * reconnecting included, does not.
     */
    private boolean isManagerBleConnected(OBKBleDeviceStatus status) {
        if (status == OBKBleDeviceStatus.BleConnected || status == OBKBleDeviceStatus.Blesynchronizing ||
                status == OBKBleDeviceStatus.BleSyncOver) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 蓝牙链接回调
     */
    private OBKBleControllerCallBack initBleControllerCallBack() {
        return new OBKBleControllerCallBack() {
            @Override
            public void bleConnectError(String desc, OBKBleController controller) {
                m_bleManagerCallBack.bleConnectError(desc, OBKBleManager.this);
            }

            // Runs for every link status. It updates m_isConnected, does the per-status work, and
            // only then passes the status to the app, so the app sees BleConnected after the
            // notification requests.
            @Override
            public void bleConnectStatus(OBKBleDeviceStatus status, OBKBleController controller) {
                // 判断是否在连接状态
                m_isConnected = isManagerBleConnected(status);
                // 添加通知
                if (status == OBKBleDeviceStatus.BleConnected) {
                    // 如果该产品是骑行电脑或者汗液分析仪  设置通知
                    if (deviceType == OBKBleDeviceType.BleBikeComputer || deviceType == OBKBleDeviceType.BleDeviceSweat) {
                        // The four notification requests go out in this order, each with a repeat
                        // count of 100. They depend on deviceType, not on whether a protocol
                        // exists.
                        m_bleController.setCharacteristicNotification(OBKBleUuids.UUID_COMMON_GET, true, 100);
                        m_bleController.setCharacteristicNotification(OBKBleUuids.UUID_COMMON_POST, true, 100);
                        m_bleController.setCharacteristicNotification(OBKBleUuids.UUID_COMMON_PUSH, true, 100);
                        m_bleController.setCharacteristicNotification(OBKBleUuids.UUID_OTA_NOTIFY, true, 100);
                    }
                } else if (status == OBKBleDeviceStatus.BleDisconnected || status == OBKBleDeviceStatus.BleReconnect) {
                    if (m_protocolDevice != null) {
                        // The protocol's bleErrorReconnect runs before the app receives the
                        // disconnect or reconnect status; with no protocol only the app is told.
                        m_protocolDevice.bleErrorReconnect();
                    }
                }
                m_bleManagerCallBack.bleConnectStatus(status, OBKBleManager.this);
            }

            // The protocol gets the device before the app callback runs.
            @Override
            public void bleConnectDevice(BluetoothDevice device, OBKBleController controller) {
                if (m_protocolDevice != null) {
                    m_protocolDevice.setBleDevice(device);
                }
                m_bleManagerCallBack.bleConnectDevice(device, OBKBleManager.this);
            }

            // Raw characteristic data goes only to the protocol, and is dropped without one. The
            // app sees only what the protocol reports through analyticalBleData or
            // analyticalBaseData.
            @Override
            public void bleReceiveByteData(BluetoothGattCharacteristic characteristic, OBKBleController controller) {
                if (m_protocolDevice != null) {
                    m_protocolDevice.receiveBleData(characteristic);
                }
            }

            // Write outcomes are passed to neither the protocol nor the app.
            @Override
            public void bleWriteDataResult(boolean isResult, final OBKBleController manager) {
            }

            @Override
            public void bleResponseMaxByte(int maxByte, OBKBleController controller) {
                if (m_protocolDevice != null) {
                    m_protocolDevice.setSendMaxByte(maxByte);
                }
            }

            @Override
            public void bleConnectInfo(String desc, OBKBleController controller) {
                m_bleManagerCallBack.bleConnectLog(desc, OBKBleManager.this);
            }


        };
    }

    /**
     * Sets the protocol's send size directly, without going through the controller as setBleMaxMtu
     * does.
     */
    public void setSendMaxByte(int maxByte) {
        m_protocolDevice.setSendMaxByte(maxByte);
    }

    /**
     * 协议回调
     */
    private OBKProtocolBaseCallBack initProtocolBaseCallBack() {
        return new OBKProtocolBaseCallBack() {
            @Override
            public void analyticalBleData(final Object data, final int dataCmd, OBKProtocolBase obkProtocolBase) {
                m_bleManagerCallBack.bleResultData(data, dataCmd, OBKBleManager.this);
            }

            @Override
            public void analyticalBaseData(final Object data, final int dataCmd, OBKProtocolBase obkProtocolBase) {
                m_bleManagerCallBack.bleBaseResultData(data, dataCmd, OBKBleManager.this);
            }

            // Sync states reach the same app method as link states, but they do not update
            // m_isConnected or trigger notification or reconnect handling.
            @Override
            public void synchronizationStatus(OBKBleDeviceStatus deviceStatus, OBKProtocolBase obkProtocolBase) {
                m_bleManagerCallBack.bleConnectStatus(deviceStatus, OBKBleManager.this);
            }

            // The protocol passes data before the UUID, while writeToBle takes the UUID first.
            @Override
            public void writeCmdData(byte[] cmdData, String uuidStr, boolean isType, int repeatNumber, OBKProtocolBase obkProtocolBase) {
                m_bleController.writeToBle(uuidStr, cmdData, isType, repeatNumber);
            }

            // Protocol-requested sizes take the same path as setBleMaxMtu, so the reply also
            // returns through bleResponseMaxByte.
            @Override
            public void setMaxMtu(int maxByte, OBKProtocolBase obkProtocolBase) {
                m_bleController.getMtu(maxByte);
            }


        };
    }
}
