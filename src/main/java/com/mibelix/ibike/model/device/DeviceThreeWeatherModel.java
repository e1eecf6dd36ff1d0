/*
 * An empty, stateless model for the weather contract; newInstance returns a fresh instance each
 * time it is called.
 */
package com.mibelix.ibike.model.device;

import com.mibelix.ibike.contract.device.three.DeviceThreeWeatherContract;

public class DeviceThreeWeatherModel implements DeviceThreeWeatherContract.IDeviceThreeWeatherModel {
    public static DeviceThreeWeatherModel newInstance(){
        return new DeviceThreeWeatherModel();
    }
}
