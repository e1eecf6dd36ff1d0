/*
 * Wraps an OBKBleManager with device-level calls: connecting, disconnecting, characteristic reads
 * and writes, and fixed command writes to the OTA write characteristic. The main logic collects
 * eleven pieces of device information one step at a time. getDeviceBaseInfo resets the shared info
 * and status objects. sendBaseInfoCmd issues the request for the step whose index equals the
 * number of steps already done. baseResultData stores each reply and advances, and timeOutResult
 * marks a step done if no reply came within one second. When all steps are done the filled
 * OBKBleBaseInfo goes to m_apiBaseCallBack.deviceBaseInfo; outside a collection, baseResultData
 * forwards each reply to its per-item callback instead.
 */
package com.belnolix.oneblekit.Common.API;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleUuids;
import com.belnolix.oneblekit.Common.Manager.OBKBleManager;
import com.belnolix.oneblekit.Common.Protocol.BleInformationId;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OBKApiBase {

    private static final String TAG = "OBKApiBase";
    /** BLE标准基本信息获取命令数 */
    private static int m_bleInfoCmdNo = 11;
    /**
     * Starts false in the constructor; isBleConnected derives connection state from an
     * OBKBleDeviceStatus argument instead of reading this field.
     */
    public Boolean isConnected;
    /**
     * Replaced by a new object on each getDeviceBaseInfo, so a reference kept from an earlier
     * collection is not filled any further.
     */
    public OBKBleBaseInfo m_bleBaseInfo;
    /** 基础信息读取状态 */
    private OBKBleInfoStatus m_bleInfoStatus;

    /** 标记位，是否主动发送BLE标准数据读取命令 */
    private Boolean m_isGetBaseInfo;
    /** 蓝牙帮助类 */
    protected OBKBleManager m_bleManager;
    /** API基本回调 */
    protected OBKApiBaseCallBack m_apiBaseCallBack;
    /** 蓝牙设备 */
    protected BluetoothDevice bleDevice;

    /**
     * Leaves m_bleManager and m_apiBaseCallBack unassigned, so both must be set before any method
     * that delegates to them is called, or those calls throw NullPointerException.
     */
    public OBKApiBase() {
        isConnected = false;
        m_bleBaseInfo = new OBKBleBaseInfo();
        m_bleInfoStatus = new OBKBleInfoStatus();

        m_isGetBaseInfo = false;

        bleDevice = null;
    }

    /**
     * 注册蓝牙状态监听
     *
     */
    public void registerBleListenerReceiver() {
        m_bleManager.registerBleListenerReceiver();
    }

    public void unregisterBleListenerReceiver() {
        m_bleManager.unregisterBleListenerReceiver();
    }
    /**
     * 设置蓝牙的透传数据最大MTU
     *
     * @param maxMtu
     *            - 最大mtu
     */
    private void setBleMaxMtu(int maxMtu) {
        m_bleManager.setBleMaxMtu(maxMtu);
    }
    /**
     * 发起蓝牙连接请求
     *
     * @param bDevice = 蓝牙设备
     */

    public void connectBluetooth(BluetoothDevice bDevice) {
        // Only this overload records the device in bleDevice; the MAC-string overload below leaves
        // bleDevice unchanged.
        bleDevice = bDevice;
        m_bleManager.connecBluetooth(bDevice);
    }

    /**
     * 发起蓝牙连接请求
     *
     * @param macString
     *            = 接收到的MAC Address字符串
     */

    public void connectBluetooth(String macString) {
        m_bleManager.connecBluetooth(macString);
    }

    /**
     * 断开蓝牙连接
     *
     */

    public void disconnectBle() {
        m_bleManager.disconnectBle();
    }

    /**
     * 读取目标特征码
     *
     * @param character
     *            = 目标特征码UUID
     */

    public void readCharacteristicValue(String character) {
        m_bleManager.readCharacteristicValue(character, 0);
    }

    /**
     * 设置notify/indications状态
     *
     * @param UUID_String
     *            - 目标特征码UUID
     * @param enabled
     *            - 是否使能notify/indications
     */
    public void setCharacteristicNotification(String UUID_String, boolean enabled) {
        m_bleManager.setCharacteristicNotification(UUID_String, enabled, 0);
    }

    /**
     * 向特征码内写input数据
     *
     * @param character
     *            - 目标特征码
     * @param data
     *            - 目标写入数据
     * @param isReply
     *            - 是否需要返回状态
     */

    public void writeToBle(String character, byte[] data, boolean isReply) {
        // isReply is passed through to the manager, while the fixed command methods below always
        // pass false.
        m_bleManager.writeToBle(character, data, isReply, 0);
    }

  /** input BLE通讯命令 */

    /**
     * input BLE-read 固件版本命令
     */
    public void getCmdVersion() {
        // Each of the four command methods builds its payload with a new OBKCmdValues and writes
        // it to the OTA write characteristic without requesting a write reply; during a
        // collection, sendBaseInfoCmd expects the device's answer to come back through
        // baseResultData.
        String bleDeviceNotifyUUID = OBKBleUuids.UUID_OTA_WRITE;
        byte[] notifyValue = (new OBKCmdValues()).deviceVersionInfoCmd();

        m_bleManager.writeToBle(bleDeviceNotifyUUID, notifyValue, false, 0);
    }

    /**
     * input BLE-read MAC地址命令
     */
    public void getCmdMacAddress() {
        String bleDeviceNotifyUUID = OBKBleUuids.UUID_OTA_WRITE;
        byte[] notifyValue = (new OBKCmdValues()).deviceMacAddressCmd();

        m_bleManager.writeToBle(bleDeviceNotifyUUID, notifyValue, false, 0);
    }

    /**
     * input BLE-read OTA customer name命令
     */
    public void getOtaCustomerName() {
        String bleDeviceNotifyUUID = OBKBleUuids.UUID_OTA_WRITE;
        byte[] notifyValue = (new OBKCmdValues()).customerNameCmd();

        m_bleManager.writeToBle(bleDeviceNotifyUUID, notifyValue, false, 0);
    }

    /**
     * input BLE-read Enter OTA命令
     */
    public void enterOtaMode() {
        String bleDeviceNotifyUUID = OBKBleUuids.UUID_OTA_WRITE;
        byte[] notifyValue = (new OBKCmdValues()).enterOTACmd();

        m_bleManager.writeToBle(bleDeviceNotifyUUID, notifyValue, false, 0);
    }
    /**
     * 读取设备电量数据
     */
    public void readDeviceBattery() {
        // These eight methods only request a characteristic read; during a collection the value
        // read is expected back through baseResultData, the same as the command replies.
        String uuid = OBKBleUuids.PY_DEVICE_BATTERY_READ_UUID;
        m_bleManager.readCharacteristicValue(uuid, 0);
    }

    /**
     * 读取设备Firmware version数据
     */
    public void readFirmwareVersion() {
        String uuid = OBKBleUuids.PY_DEVICE_FIRM_READ_UUID;
        m_bleManager.readCharacteristicValue(uuid, 0);
    }

    /**
     * 读取设备Hardware version数据
     */
    public void readHardwareVersion() {
        String uuid = OBKBleUuids.PY_DEVICE_HARD_READ_UUID;
        m_bleManager.readCharacteristicValue(uuid, 0);
    }

    /**
     * 读取设备Software version数据
     */
    public void readSoftwareVersion() {
        String uuid = OBKBleUuids.PY_DEVICE_SOFT_READ_UUID;
        m_bleManager.readCharacteristicValue(uuid, 0);
    }

    /**
     * 读取设备System ID数据
     */
    public void readSystemId() {
        String uuid = OBKBleUuids.PY_DEVICE_SYSID_READ_UUID;
        m_bleManager.readCharacteristicValue(uuid, 0);
    }

    /**
     * 读取设备Model String数据
     */
    public void readModelString() {
        String uuid = OBKBleUuids.PY_DEVICE_MODEL_READ_UUID;
        m_bleManager.readCharacteristicValue(uuid, 0);
    }

    /**
     * 读取设备Serial Number数据
     */
    public void readSerialNumber() {
        String uuid = OBKBleUuids.PY_DEVICE_SERIAL_READ_UUID;
        m_bleManager.readCharacteristicValue(uuid, 0);
    }

    /**
     * 读取设备Manufacturer Name数据
     */
    public void readManufacturerName() {
        String uuid = OBKBleUuids.PY_DEVICE_MANU_READ_UUID;
        m_bleManager.readCharacteristicValue(uuid, 0);
    }

    /** output BLE设备数据解析与返回 */

    public Map<String,Object> getSDKVersion() {
        // Builds a new map on each call, holding versionCode as an Integer and versionName as a
        // String.
        Map<String,Object> SDKVersion = new HashMap<>();
        SDKVersion.put("versionCode",2012);
        SDKVersion.put("versionName", "2.0.12");
        return SDKVersion;
    }
    // 获取BLE Device基础信息
    public synchronized void getDeviceBaseInfo() {
        // Setting the flag first makes baseResultData store replies instead of forwarding them.
        // The fresh info and status objects clear results from any earlier collection and also
        // make that collection's pending timers stale, because timeOutResult compares status
        // objects by identity.
        m_isGetBaseInfo = true;
        m_bleBaseInfo = new OBKBleBaseInfo();
        m_bleInfoStatus = new OBKBleInfoStatus();
        sendBaseInfoCmd();
    }
    // 蓝牙连接状态
    public boolean isBleConnected(OBKBleDeviceStatus deviceStatus) {
        // The synchronizing and sync-over states also count as connected, and every other status
        // returns false.
        if (deviceStatus == OBKBleDeviceStatus.BleConnected || deviceStatus == OBKBleDeviceStatus.Blesynchronizing || deviceStatus == OBKBleDeviceStatus.BleSyncOver) {
            return true;
        }
        return false;
    }
    /** 返回蓝牙基本信息 */
    protected synchronized void baseResultData(Object data, int infoIndex, OBKApiBaseCallBack apiCallBack) {
        // infoIndex is a BleInformationId ordinal, and a value outside its range throws
        // ArrayIndexOutOfBoundsException. data must match the item (Integer for battery, byte[]
        // for system ID, a Map for the three command replies, String otherwise), or the cast
        // throws ClassCastException.
        BleInformationId readInfoId = BleInformationId.values()[infoIndex];

        if (readInfoId == BleInformationId.BleInfoBattery) {
            // Every branch follows one pattern: outside a collection the value goes to the
            // per-item callback. During a collection it is stored only if that step is not yet
            // marked done, so a duplicate reply or one arriving after its timeout is dropped.
            // Storing the value then advances to the next step.
            if (!m_isGetBaseInfo) {
                apiCallBack.deviceBattery((Integer) data, this);
            } else if (!m_bleInfoStatus.isReadBattery()) {
                m_bleBaseInfo.setBattery((Integer) data);
                m_bleInfoStatus.setReadBattery(true);
                sendBaseInfoCmd();
            }
        } else if (readInfoId == BleInformationId.BleInfoFirmVersion) {
            if (!m_isGetBaseInfo) {
                apiCallBack.deviceFirmware((String) data, this);
            } else if (!m_bleInfoStatus.isReadFirmVersion()) {
                m_bleBaseInfo.setFirmVersion((String) data);
                m_bleInfoStatus.setReadFirmVersion(true);
                sendBaseInfoCmd();
            }
        } else if (readInfoId == BleInformationId.BleInfoHardVersion) {
            if (!m_isGetBaseInfo) {
                apiCallBack.deviceHardware((String) data, this);
            } else if (!m_bleInfoStatus.isReadHardVersion()) {
                m_bleBaseInfo.setHardVersion((String) data);
                m_bleInfoStatus.setReadHardVersion(true);
                sendBaseInfoCmd();
            }
        } else if (readInfoId == BleInformationId.BleInfoSoftVersion) {
            if (!m_isGetBaseInfo) {
                apiCallBack.deviceSoftware((String) data, this);
            } else if (!m_bleInfoStatus.isReadSoftVersion()) {
                m_bleBaseInfo.setSoftVersion((String) data);
                m_bleInfoStatus.setReadSoftVersion(true);
                sendBaseInfoCmd();
            }
        } else if (readInfoId == BleInformationId.BleInfoSystemID) {
            if (!m_isGetBaseInfo) {
                apiCallBack.deviceSystemData((byte[]) data, this);
            } else if (!m_bleInfoStatus.isReadSystemId()) {
                m_bleBaseInfo.setSystemId((byte[]) data);
                m_bleInfoStatus.setReadSystemId(true);
                sendBaseInfoCmd();
            }
        } else if (readInfoId == BleInformationId.BleInfoModel) {
            if (!m_isGetBaseInfo) {
                apiCallBack.deviceModelString((String) data, this);
            } else if (!m_bleInfoStatus.isReadModel()) {
                m_bleBaseInfo.setModelString((String) data);
                m_bleInfoStatus.setReadModel(true);
                sendBaseInfoCmd();
            }
        } else if (readInfoId == BleInformationId.BleInfoSerial) {
            if (!m_isGetBaseInfo) {
                apiCallBack.deviceSerialNumber((String) data, this);
            } else if (!m_bleInfoStatus.isReadSerial()) {
                m_bleBaseInfo.setSerialNumber((String) data);
                m_bleInfoStatus.setReadSerial(true);
                sendBaseInfoCmd();
            }
        } else if (readInfoId == BleInformationId.BleInfoManu) {
            if (!m_isGetBaseInfo) {
                apiCallBack.deviceManufacturerName((String) data, this);
            } else if (!m_bleInfoStatus.isReadManufacturer()) {
                m_bleBaseInfo.setManufacturerName((String) data);
                m_bleInfoStatus.setReadManufacturer(true);
                sendBaseInfoCmd();
            }
        } else if (readInfoId == BleInformationId.BleInfoCmdVersion) {
            if (!m_isGetBaseInfo) {
                apiCallBack.bleVersion(data, this);
            } else if (!m_bleInfoStatus.isGetCmdVersion()) {
                // The version command fills firmware, hardware and software versions together, and
                // because it runs as step 4 it overwrites the values stored by steps 1 to 3; a key
                // missing from the map stores null.
                Map<String, String> cmd = (Map<String, String>) data;

                String firmver = cmd.get("firmwareVersion");
                String hardver = cmd.get("hardwareVersion");
                String softver = cmd.get("softwareVersion");

                m_bleBaseInfo.setFirmVersion(firmver);
                m_bleBaseInfo.setHardVersion(hardver);
                m_bleBaseInfo.setSoftVersion(softver);
                m_bleInfoStatus.setGetCmdVersion(true);

                sendBaseInfoCmd();
            }
        } else if (readInfoId == BleInformationId.BleInfoCmdMac) {
            if (!m_isGetBaseInfo) {
                apiCallBack.bleMacAddress(data, this);
            } else if (!m_bleInfoStatus.isGetCmdMac()) {
                Map<String, String> cmd = (Map<String, String>) data;

                String deviceMac = cmd.get("macString");
                String dfuMac = cmd.get("OTAMacString");

                m_bleBaseInfo.setDeviceMac(deviceMac);
                m_bleBaseInfo.setDfuMac(dfuMac);
                m_bleInfoStatus.setGetCmdMac(true);

                sendBaseInfoCmd();
            }
        } else if (readInfoId == BleInformationId.BleInfoCmdCustomer) {
            // Defaults to an empty string when the map is null or has no customerName entry, so
            // both the stored value and the callback get a non-null name.
            String cusName = "";
            Map<String, String> cmd = (Map<String, String>) data;
            if (cmd != null && cmd.get("customerName") != null) {
                cusName = cmd.get("customerName");
            }

            if (m_isGetBaseInfo) {
                if (!m_bleInfoStatus.isGetCmdCustomer()) {
                    m_bleBaseInfo.setCustomerName(cusName);
                    m_bleInfoStatus.setGetCmdCustomer(true);

                    sendBaseInfoCmd();
                }
            } else {
                apiCallBack.bleOtaCustomerName(cusName, this);
            }
        }
    }

    private void sendBaseInfoCmd() {
        // The count of finished steps doubles as the index of the next step, which holds only
        // because steps are marked done in the same order as this switch. For example, after
        // battery and firmware are done, i is 2 and the hardware version is read next.
        int i = getCmdOKNumber(m_bleInfoStatus);
        // Outside a collection nothing is sent, so a call here after completion has no effect.
        if (m_isGetBaseInfo == true) {
            Log.e("sendBaseInfoCmd", i + "~~~~~~~~~~~~~~~~~~~~" + m_bleInfoCmdNo);
            // Eleven finished steps, the value of m_bleInfoCmdNo and the most getCmdOKNumber can
            // return, end the collection. The flag is cleared before the callback so that later
            // replies go to per-item callbacks, and the result goes to m_apiBaseCallBack rather
            // than to the callback passed into baseResultData.
            if (i == m_bleInfoCmdNo) {
                m_isGetBaseInfo = false;
                m_apiBaseCallBack.deviceBaseInfo(m_bleBaseInfo, this);
            } else {
                switch (i) {
                    case 0: {
                        readDeviceBattery();
                    }
                    break;
                    case 1: {
                        readFirmwareVersion();
                    }
                    break;
                    case 2: {
                        readHardwareVersion();
                    }
                    break;
                    case 3: {
                        readSoftwareVersion();
                    }
                    break;
                    case 4: {
                        getCmdVersion();
                    }
                    break;
                    case 5: {
                        getCmdMacAddress();
                    }
                    break;
                    case 6: {
                        getOtaCustomerName();
                    }
                    break;
                    case 7: {
                        readSystemId();
                    }
                    break;
                    case 8: {
                        readModelString();
                    }
                    break;
                    case 9: {
                        readSerialNumber();
                    }
                    break;
                    case 10: {
                        readManufacturerName();
                    }
                    break;
                    default:
                        break;
                }

                // Each request gets its own one-second timeout, scheduled right after it is sent,
                // so a device that never answers cannot stall the sequence.
                timeOutResult(i);
            }
        }
    }

    private void timeOutResult(int finalI) {
        // Captures the status object of the current collection so the task can tell whether
        // getDeviceBaseInfo has since started a new one.
        final OBKBleInfoStatus status = m_bleInfoStatus;
        TimerTask task = new TimerTask() {
            public void run() {
              // Locks the same monitor as the synchronized methods, so a timeout cannot interleave
              // with baseResultData handling the reply for the same step.
              synchronized (OBKApiBase.this) {
                if (status != m_bleInfoStatus) {
                    return;
                }
                // If step finalI is still unfinished after one second, it is marked done with its
                // field in m_bleBaseInfo left as it was, and the next step is sent. For example,
                // with finalI 4 and no version reply, the count becomes 5 and the MAC command goes
                // out. If the reply already arrived, the flag is set and the task does nothing.
                if (finalI == 0) {
                    if (!m_bleInfoStatus.isReadBattery()) {
                        m_bleInfoStatus.setReadBattery(true);
                        sendBaseInfoCmd();
                    }
                } else if (finalI == 1) {
                    if (!m_bleInfoStatus.isReadFirmVersion()) {
                        m_bleInfoStatus.setReadFirmVersion(true);
                        sendBaseInfoCmd();
                    }
                } else if (finalI == 2) {
                    if (!m_bleInfoStatus.isReadHardVersion()) {
                        m_bleInfoStatus.setReadHardVersion(true);
                        sendBaseInfoCmd();
                    }
                } else if (finalI == 3) {
                    if (!m_bleInfoStatus.isReadSoftVersion()) {
                        m_bleInfoStatus.setReadSoftVersion(true);
                        sendBaseInfoCmd();
                    }
                } else if (finalI == 4) {
                    if (!m_bleInfoStatus.isGetCmdVersion()) {
                        m_bleInfoStatus.setGetCmdVersion(true);
                        sendBaseInfoCmd();
                    }
                } else if (finalI == 5) {
                    if (!m_bleInfoStatus.isGetCmdMac()) {
                        m_bleInfoStatus.setGetCmdMac(true);
                        sendBaseInfoCmd();
                    }
                } else if (finalI == 6) {
                    if (!m_bleInfoStatus.isGetCmdCustomer()) {
                        m_bleInfoStatus.setGetCmdCustomer(true);
                        sendBaseInfoCmd();
                    }
                } else if (finalI == 7) {
                    if (!m_bleInfoStatus.isReadSystemId()) {
                        m_bleInfoStatus.setReadSystemId(true);
                        sendBaseInfoCmd();
                    }
                } else if (finalI == 8) {
                    if (!m_bleInfoStatus.isReadModel()) {
                        m_bleInfoStatus.setReadModel(true);
                        sendBaseInfoCmd();
                    }
                } else if (finalI == 9) {
                    if (!m_bleInfoStatus.isReadSerial()) {
                        m_bleInfoStatus.setReadSerial(true);
                        sendBaseInfoCmd();
                    }
                } else if (finalI == 10) {
                    if (!m_bleInfoStatus.isReadManufacturer()) {
                        m_bleInfoStatus.setReadManufacturer(true);
                        sendBaseInfoCmd();
                    }
                }
              }
            }
        };
        // A new Timer is created for each timeout, and the task runs once, 1000 ms later, on that
        // timer's own thread.
        Timer timer = new Timer();
        timer.schedule(task, 1000);
    }

    private int getCmdOKNumber(OBKBleInfoStatus readStatus) {
        // Counts all eleven flags whatever their order, giving a value from 0 to 11 that
        // sendBaseInfoCmd compares with m_bleInfoCmdNo and also uses as the next step index.
        int number = 0;
        if (readStatus.isReadBattery()) {
            number++;
        }
        if (readStatus.isReadFirmVersion()) {
            number++;
        }
        if (readStatus.isReadHardVersion()) {
            number++;
        }
        if (readStatus.isReadSoftVersion()) {
            number++;
        }
        if (readStatus.isReadSystemId()) {
            number++;
        }
        if (readStatus.isReadModel()) {
            number++;
        }
        if (readStatus.isReadSerial()) {
            number++;
        }
        if (readStatus.isReadManufacturer()) {
            number++;
        }
        if (readStatus.isGetCmdVersion()) {
            number++;
        }
        if (readStatus.isGetCmdMac()) {
            number++;
        }
        if (readStatus.isGetCmdCustomer()) {
            number++;
        }
        return number;
    }
}
