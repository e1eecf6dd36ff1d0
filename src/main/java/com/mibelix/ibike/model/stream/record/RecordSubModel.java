/*
 * Implements the record sub contract's model interface with nothing added; newInstance constructs
 * a separate instance on every call.
 */
package com.mibelix.ibike.model.stream.record;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.stream.record.RecordSubContract;

/**
 * 记录子页面model
 */

public class RecordSubModel extends BaseModel implements RecordSubContract.IRecordSubModel{

    public static RecordSubModel newInstance() {
        return new RecordSubModel();
    }

}
