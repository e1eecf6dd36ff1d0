/*
 * An empty model for the sync-record contract, holding no state; each newInstance call builds a
 * separate instance.
 */
package com.mibelix.ibike.model.device;

import com.mibelix.ibike.contract.device.three.DeviceThreeSyncRecordContract;

public class DeviceThreeSyncRecordModel implements DeviceThreeSyncRecordContract.IDeviceThreeSyncRecordModel {
    public static DeviceThreeSyncRecordModel newInstance(){
        return new DeviceThreeSyncRecordModel();
    }
}
