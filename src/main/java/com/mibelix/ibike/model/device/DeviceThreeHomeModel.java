/*
 * Supplies the home contract's model as an empty, stateless class, built anew by each newInstance
 * call.
 */
package com.mibelix.ibike.model.device;

import com.mibelix.ibike.contract.device.three.DeviceThreeHomeContract;

public class DeviceThreeHomeModel implements DeviceThreeHomeContract.IDeviceThreeHomeModel {
    public static DeviceThreeHomeModel newInstance(){
        return new DeviceThreeHomeModel();
    }
}
