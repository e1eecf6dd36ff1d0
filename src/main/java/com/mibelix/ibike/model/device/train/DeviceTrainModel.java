/*
 * Stateless implementation of the training model contract, created through a factory that
 * allocates a new object each call.
 */
package com.mibelix.ibike.model.device.train;

import com.mibelix.ibike.contract.device.train.DeviceTrainContract;

public class DeviceTrainModel implements DeviceTrainContract.IDeviceTrainModel {

    public static DeviceTrainModel newInstance() {
        return new DeviceTrainModel();
    }
}
