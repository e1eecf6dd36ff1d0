/*
 * Lets the app follow connection changes and each device information item as it arrives. Every
 * method also passes the OBKApiBase that raised it, so one listener can serve several devices.
 */
package com.belnolix.oneblekit.Common.API;

import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;

/**
 * What every product API reports to the app: link events and the device information items.
 */
public interface OBKApiBaseCallBack {

    void bleConnectError(String errorInfo, OBKApiBase apiBase);

    void bleConnectStatus(OBKBleDeviceStatus status, OBKApiBase apiBase);

    void bleConnectLog(String log, OBKApiBase apiBase);

    /**
     * mac and version arrive as Object, so the listener has to check their runtime type.
     */
    void bleMacAddress(Object mac, OBKApiBase apiBase);

    void bleOtaCustomerName(String customerName, OBKApiBase apiBase);

    void bleVersion(Object version, OBKApiBase apiBase);

    void deviceBattery(int battery, OBKApiBase apiBase);

    void deviceBaseInfo(OBKBleBaseInfo info, OBKApiBase apiBase);

    void deviceFirmware(String firmware, OBKApiBase apiBase);

    void deviceHardware(String hardware, OBKApiBase apiBase);

    void deviceSoftware(String software, OBKApiBase apiBase);

    void deviceSystemData(byte[] data, OBKApiBase apiBase);

    void deviceModelString(String model, OBKApiBase apiBase);

    void deviceSerialNumber(String serialNumber, OBKApiBase apiBase);

    void deviceManufacturerName(String manufacturerName, OBKApiBase apiBase);
}
