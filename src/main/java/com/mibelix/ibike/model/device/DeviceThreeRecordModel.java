/*
 * Supplies the record contract's model with no members beyond its factory, which returns a new
 * instance every time.
 */
package com.mibelix.ibike.model.device;

import com.mibelix.ibike.contract.device.three.DeviceThreeRecordContract;

public class DeviceThreeRecordModel implements DeviceThreeRecordContract.IDeviceThreeRecordModel {
    public static DeviceThreeRecordModel newInstance(){
        return new DeviceThreeRecordModel();
    }
}
