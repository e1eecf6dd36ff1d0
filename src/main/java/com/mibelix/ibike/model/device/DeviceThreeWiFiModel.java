/*
 * Supplies the WiFi contract's model as an empty class, built anew by each newInstance call.
 */
package com.mibelix.ibike.model.device;

import com.mibelix.ibike.contract.device.three.DeviceThreeWiFiContract;

public class DeviceThreeWiFiModel implements DeviceThreeWiFiContract.IDeviceThreeWiFiModel {
    public static DeviceThreeWiFiModel newInstance() {
        return new DeviceThreeWiFiModel();
    }
}
