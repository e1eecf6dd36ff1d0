/*
 * An empty, stateless model for the route-book list contract; newInstance returns a new object on
 * each call, so callers never share one.
 */
package com.mibelix.ibike.model.device;

import com.mibelix.ibike.contract.device.three.DeviceThreeRouteBookListContract;

public class DeviceThreeRouteBookListModel implements DeviceThreeRouteBookListContract.IDeviceThreeRouteBookListModel {
    public static DeviceThreeRouteBookListModel newInstance(){
        return new DeviceThreeRouteBookListModel();
    }
}
