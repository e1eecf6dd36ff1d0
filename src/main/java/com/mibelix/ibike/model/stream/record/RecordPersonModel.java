/*
 * Stateless model for the person record contract; callers obtain it through newInstance, which
 * allocates a fresh object on each call.
 */
package com.mibelix.ibike.model.stream.record;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.stream.record.RecordPersonContract;

/**
 * 记录子页面model(个人记录)
 */

public class RecordPersonModel extends BaseModel implements RecordPersonContract.IRecordPersonModel{

    public static RecordPersonModel newInstance() {
        return new RecordPersonModel();
    }

}
