/*
 * An empty model for the device contract; each newInstance call creates a separate, stateless
 * object.
 */
package com.mibelix.ibike.model.device;

import com.mibelix.ibike.contract.device.three.DeviceThreeContract;

public class DeviceThreeModel implements DeviceThreeContract.IDeviceThreeModel {

    public static DeviceThreeModel newInstance(){

        return new DeviceThreeModel();
    }
}
