/*
 * Supplies the track screen's model as an empty subclass of the base model, created through a
 * static factory.
 */
package com.mibelix.ibike.model.stream.record.track;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.stream.record.track.TrackContract;

public class TrackModel extends BaseModel implements TrackContract.ITrackModel {
    public static TrackModel newInstance() {
        return new TrackModel();
    }

}
