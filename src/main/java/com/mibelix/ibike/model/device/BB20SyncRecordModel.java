/*
 * An empty, stateless model for the sync-record contract; newInstance hands out a fresh instance
 * each time it is called.
 */
package com.mibelix.ibike.model.device;

import com.mibelix.ibike.contract.device.bb20.DeviceBB20SyncRecordContract;

/**
 * 历史数据链接interface实现类
 */

public class BB20SyncRecordModel implements DeviceBB20SyncRecordContract.IDeviceBB20SyncRecordModel {
    public static BB20SyncRecordModel newInstance(){
        return new BB20SyncRecordModel();
    }
}
