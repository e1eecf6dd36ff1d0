/*
 * Stateless model under the circle contract; its only member, newInstance, creates and returns a
 * new RecordCircleModel on each call.
 */
package com.mibelix.ibike.model.stream.record.circle;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.stream.record.circle.RecordCircleContract;

/**
 * 社交圈子页面Model类
 */

public class RecordCircleModel extends BaseModel implements RecordCircleContract.IRecordCircleModel{

    public static RecordCircleModel newInstance() {
        return new RecordCircleModel();
    }
}
