/*
 * Supplies the team-location contract's model with no fields or logic; newInstance creates a new
 * object on every call.
 */
package com.mibelix.ibike.model.device;

import com.mibelix.ibike.contract.device.three.DeviceThreeTeamLocationContract;

public class DeviceThreeTeamLocationModel implements DeviceThreeTeamLocationContract.IDeviceThreeTeamLocationModel {
    public static DeviceThreeTeamLocationModel newInstance(){
        return new DeviceThreeTeamLocationModel();
    }
}
