/*
 * Holds no data of its own; newInstance returns a newly constructed RecordTeamModel each time, so
 * no instances are shared.
 */
package com.mibelix.ibike.model.stream.record;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.stream.record.RecordTeamContract;

/**
 * 车队记录页面model
 */

public class RecordTeamModel extends BaseModel implements RecordTeamContract.IRecordTeamModel{

    public static RecordTeamModel newInstance() {
        return new RecordTeamModel();
    }
}
