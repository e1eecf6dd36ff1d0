package com.belnolix.oneblekit.Common.Devices;

/**
 * GATT services and characteristics the SDK uses. The device information and battery ones are the
 * Bluetooth SIG's standard ones; the common (protocol) and OTA ones are the products' own.
 */
public class OBKBleUuids {

    public static final String PY_DEVICE_BATTERY_SERVICE_UUID = "0000180f-0000-1000-8000-00805f9b34fb";
    public static final String PY_DEVICE_BATTERY_READ_UUID = "00002a19-0000-1000-8000-00805f9b34fb";

    public static final String PY_DEVICE_INFO_SERVICE_UUID = "0000180a-0000-1000-8000-00805f9b34fb";
    public static final String PY_DEVICE_SYSID_READ_UUID = "00002a23-0000-1000-8000-00805f9b34fb";
    public static final String PY_DEVICE_MODEL_READ_UUID = "00002a24-0000-1000-8000-00805f9b34fb";
    public static final String PY_DEVICE_SERIAL_READ_UUID = "00002a25-0000-1000-8000-00805f9b34fb";
    public static final String PY_DEVICE_FIRM_READ_UUID = "00002a26-0000-1000-8000-00805f9b34fb";
    public static final String PY_DEVICE_HARD_READ_UUID = "00002a27-0000-1000-8000-00805f9b34fb";
    public static final String PY_DEVICE_SOFT_READ_UUID = "00002a28-0000-1000-8000-00805f9b34fb";
    public static final String PY_DEVICE_MANU_READ_UUID = "00002a29-0000-1000-8000-00805f9b34fb";

    /**
     * One characteristic per protocol command type: requests of a type are written to it, and the
     * device's frames of that type (replies, acks, pushes) are notified on it.
     */
    public static final String UUID_COMMON_SERVICE = "0000fd00-0000-1000-8000-00805f9b34fb";
    public static final String UUID_COMMON_GET = "0000fd01-0000-1000-8000-00805f9b34fb";
    public static final String UUID_COMMON_POST = "0000fd02-0000-1000-8000-00805f9b34fb";
    public static final String UUID_COMMON_PUSH = "0000fd03-0000-1000-8000-00805f9b34fb";

    public static final String UUID_OTA_SERVICE = "0000fe00-0000-1000-8000-00805f9b34fb";
    public static final String UUID_OTA_WRITE = "0000fe01-0000-1000-8000-00805f9b34fb";
    public static final String UUID_OTA_NOTIFY = "0000fe02-0000-1000-8000-00805f9b34fb";

    /**
     * Both products share the common characteristics: the one for cmdType, for writing and for
     * notifications alike. Other command types have no characteristic and give null.
     */
    public static Object getDeviceUuid(OBKBleDeviceType deviceType, OBKDeviceUuidType uuidType, OBKBleCmdType cmdType) {
        if (cmdType == OBKBleCmdType.BleCmdTypeGet) {
            return UUID_COMMON_GET;
        } else if (cmdType == OBKBleCmdType.BleCmdTypePost) {
            return UUID_COMMON_POST;
        } else if (cmdType == OBKBleCmdType.BleCmdTypePush) {
            return UUID_COMMON_PUSH;
        }
        return null;
    }
}
