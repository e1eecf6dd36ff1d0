/*
 * Adds only a static factory to BaseModel; every newInstance call produces a distinct
 * RecordRankModel with no extra state.
 */
package com.mibelix.ibike.model.stream.record.rank;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.stream.record.rank.RecordRankContract;

/**
 * 活动页 记录页面Model
 */

public class RecordRankModel extends BaseModel implements RecordRankContract.IRecordRankModel{

    public static RecordRankModel newInstance() {
        return new RecordRankModel();
    }
}
