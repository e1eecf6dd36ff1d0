/*
 * Carries only BaseModel's behavior plus a factory; each newInstance call returns its own
 * RecordRouteModel rather than a cached one.
 */
package com.mibelix.ibike.model.stream.record;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.stream.record.RecordRouteContract;

/**
 * 记录子页面model(骑行路线)
 */

public class RecordRouteModel extends BaseModel implements RecordRouteContract.IRecordRouteModel{

    public static RecordRouteModel newInstance() {
        return new RecordRouteModel();
    }

}
