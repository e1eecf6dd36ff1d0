/*
 * Supplies the route-book contract's model as a stateless class, with a fresh object from every
 * newInstance call.
 */
package com.mibelix.ibike.model.device;

import com.mibelix.ibike.contract.device.three.DeviceThreeRouteBookContract;

public class DeviceThreeRouteBookModel implements DeviceThreeRouteBookContract.IDeviceThreeRouteBookModel {
    public static DeviceThreeRouteBookModel newInstance() {
        return new DeviceThreeRouteBookModel();
    }
}
