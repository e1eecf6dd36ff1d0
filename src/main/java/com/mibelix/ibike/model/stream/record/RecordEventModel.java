/*
 * Implements the record event model interface without adding state; newInstance creates a new
 * object each call, never a shared one.
 */
package com.mibelix.ibike.model.stream.record;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.stream.record.RecordEventContract;

/**
 * 记录子页面model(骑行活动)
 */

public class RecordEventModel extends BaseModel implements RecordEventContract.IRecordEventModel{

    public static RecordEventModel newInstance() {
        return new RecordEventModel();
    }

}
