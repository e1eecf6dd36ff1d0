/*
 * Supplies the segment-list contract's model with no members beyond its factory, which creates a
 * new instance per call.
 */
package com.mibelix.ibike.model.device.bbx;

import com.mibelix.ibike.contract.device.bbx.BBXSegmentListContract;

public class BBXSegmentListModel implements BBXSegmentListContract.IBBXSegmentListModel {
    public static BBXSegmentListModel newInstance(){
        return new BBXSegmentListModel();
    }
}
