/*
 * Sorts incoming GATT characteristic values by service UUID and then by characteristic UUID. Each
 * value is converted and passed to m_protocolBaseCallBack.analyticalBaseData together with an
 * information id and this instance as the source. Battery data becomes an int from the first byte.
 * Device-info data becomes a string, except the system ID, which stays raw bytes. OTA notify
 * replies go through OBKAnalyValues.analyMacVersion and are routed by the map's "key". The
 * callback field must be set before data arrives, and bleErrorReconnect clears the per-connection
 * bleDevice and softVersion. The API, MTU and send-size methods have empty bodies here, and a
 * subclass may override them.
 */
package com.belnolix.oneblekit.Common.Protocol;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.belnolix.oneblekit.Common.Devices.OBKBleUuids;
import com.belnolix.oneblekit.Common.Tools.OBKBleTools;

import java.util.Map;
import java.util.UUID;

/**
 *  The protocol abstract layer
 */
public class OBKProtocolBase {

    private final static String TAG = "OBKProtocolBase";
    protected OBKProtocolBaseCallBack m_protocolBaseCallBack;

    protected BluetoothDevice bleDevice = null;
    protected String softVersion = "";

    /**
     * 接收到返回数据
     */
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {
        // Every received value is logged as uppercase hex at error level before dispatch.
        Log.e(TAG, "receiveBleData:" + characteristic.getUuid() + " characteristic -value :" + OBKBleTools.bytesToHexString(characteristic.getValue()));

        if (characteristic.getService().getUuid().equals(UUID.fromString(OBKBleUuids.PY_DEVICE_BATTERY_SERVICE_UUID))) {
            if (characteristic.getUuid().equals(UUID.fromString(OBKBleUuids.PY_DEVICE_BATTERY_READ_UUID))) {
                // Masking turns the signed first byte into an unsigned 0–255 level.
                int electricity = (characteristic.getValue()[0] & 0xff);
                m_protocolBaseCallBack.analyticalBaseData(electricity, BleInformationId.BleInfoBattery.ordinal(), this);
            }
        } else if (characteristic.getService().getUuid().equals(UUID.fromString(OBKBleUuids.PY_DEVICE_INFO_SERVICE_UUID))) {

            byte[] bData = characteristic.getValue();
            // The string form uses the default charset and is built for every device-info value.
            // The raw bytes are kept only for the system ID.
            String stringData = new String(characteristic.getValue());

            if (characteristic.getUuid().equals(UUID.fromString(OBKBleUuids.PY_DEVICE_FIRM_READ_UUID))) {
                m_protocolBaseCallBack.analyticalBaseData(stringData, BleInformationId.BleInfoFirmVersion.ordinal(), this);
            } else if (characteristic.getUuid().equals(UUID.fromString(OBKBleUuids.PY_DEVICE_HARD_READ_UUID))) {
                m_protocolBaseCallBack.analyticalBaseData(stringData, BleInformationId.BleInfoHardVersion.ordinal(), this);
            } else if (characteristic.getUuid().equals(UUID.fromString(OBKBleUuids.PY_DEVICE_SOFT_READ_UUID))) {
                // Cached in a protected field until bleErrorReconnect resets it to "".
                softVersion = stringData;
                m_protocolBaseCallBack.analyticalBaseData(stringData, BleInformationId.BleInfoSoftVersion.ordinal(), this);
            } else if (characteristic.getUuid().equals(UUID.fromString(OBKBleUuids.PY_DEVICE_SYSID_READ_UUID))) {
                m_protocolBaseCallBack.analyticalBaseData(bData, BleInformationId.BleInfoSystemID.ordinal(), this);
            } else if (characteristic.getUuid().equals(UUID.fromString(OBKBleUuids.PY_DEVICE_MODEL_READ_UUID))) {
                m_protocolBaseCallBack.analyticalBaseData(stringData, BleInformationId.BleInfoModel.ordinal(), this);
            } else if (characteristic.getUuid().equals(UUID.fromString(OBKBleUuids.PY_DEVICE_SERIAL_READ_UUID))) {
                m_protocolBaseCallBack.analyticalBaseData(stringData, BleInformationId.BleInfoSerial.ordinal(), this);
            } else if (characteristic.getUuid().equals(UUID.fromString(OBKBleUuids.PY_DEVICE_MANU_READ_UUID))) {
                m_protocolBaseCallBack.analyticalBaseData(stringData, BleInformationId.BleInfoManu.ordinal(), this);
            }
        } else if (characteristic.getService().getUuid().equals(UUID.fromString(OBKBleUuids.UUID_OTA_SERVICE))) {
            if (characteristic.getUuid().equals(UUID.fromString(OBKBleUuids.UUID_OTA_NOTIFY))) {
                byte[] value = characteristic.getValue();
                OBKAnalyValues analyValues = new OBKAnalyValues();
                Map<String, Object> resultMap = analyValues.analyMacVersion(value);
                // A missing "key" means the reply was not parsed, so the null check skips the
                // callback.
                String keyValue = (String)resultMap.get("key");
                if (keyValue != null) {
                    if (keyValue.equals("0")) {
                        // The routing key is removed first, so the callback receives only the
                        // parsed fields.
                        resultMap.remove("key");
                        m_protocolBaseCallBack.analyticalBaseData(resultMap, BleInformationId.BleInfoCmdMac.ordinal(), this);
                    } else if (keyValue.equals("1")) {
                        resultMap.remove("key");
                        m_protocolBaseCallBack.analyticalBaseData(resultMap, BleInformationId.BleInfoCmdVersion.ordinal(), this);
                    } else if (keyValue.equals("2")) {
                        resultMap.remove("key");
                        m_protocolBaseCallBack.analyticalBaseData(resultMap, BleInformationId.BleInfoCmdCustomer.ordinal(), this);
                    }
                }
            }
        }
    }

    /**
     * 接收到对外api
     */
    public void receiveApiCmd(int type, Object object) {

    }

    public void setAppMaxMtu(int maxMtu) {

    }

    public void setSendMaxByte(int reservedByte) {

    }

    /**
     * Drops per-connection state so that a reconnect starts with no device and no cached software
     * version.
     */
    public void bleErrorReconnect() {
        bleDevice = null;
        softVersion = "";
    }

    /**
    * 外部设置链接设备
    */
    public void setBleDevice(BluetoothDevice device) {
        bleDevice = device;
    }
}
