/*
 * Holds no state and has no methods of its own; it only supplies the record contract's model, with
 * a new object from each newInstance call.
 */
package com.mibelix.ibike.model.device;

import com.mibelix.ibike.contract.device.bb20.DeviceBB20RecordContract;

/**
 * 历史数据链接interface实现类
 */

public class BB20RecordModel implements DeviceBB20RecordContract.IDeviceBB20RecordModel {
    public static BB20RecordModel newInstance(){
        return new BB20RecordModel();
    }
}
