/*
 * Supplies the map contract's model with no fields or logic; newInstance returns a new object on
 * every call.
 */
package com.mibelix.ibike.model.device;

import com.mibelix.ibike.contract.device.three.DeviceThreeMapContract;

public class DeviceThreeMapModel implements DeviceThreeMapContract.IDeviceThreeMapModel {

    public static DeviceThreeMapModel newInstance(){
        return  new DeviceThreeMapModel();
    }
}
