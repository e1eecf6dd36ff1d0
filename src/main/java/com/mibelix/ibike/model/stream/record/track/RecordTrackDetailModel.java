/*
 * Implements the track detail model interface without fields or overrides; newInstance allocates a
 * fresh RecordTrackDetailModel whenever it is called.
 */
package com.mibelix.ibike.model.stream.record.track;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.stream.record.track.RecordTrackDetailContract;

/**
 * 骑行详情Model
 */

public class RecordTrackDetailModel extends BaseModel implements RecordTrackDetailContract.IRecordTrackDetailModel{

    public static RecordTrackDetailModel newInstance() {
        return new RecordTrackDetailModel();
    }

}
