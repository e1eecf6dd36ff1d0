package com.belnolix.oneblekit.Common.Devices;

/**
 * Which characteristic of a device OBKBleUuids.getDeviceUuid is asked for.
 */
public enum OBKDeviceUuidType {
    DeviceUuidWrite,
    DeviceUuidNotify
}
