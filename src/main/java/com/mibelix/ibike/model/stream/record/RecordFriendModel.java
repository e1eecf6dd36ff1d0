/*
 * No fields or overrides beyond BaseModel; the static newInstance factory simply constructs and
 * returns a new RecordFriendModel every time.
 */
package com.mibelix.ibike.model.stream.record;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.stream.record.RecordFriendContract;

/**
 * 记录子页面model(好友)
 */

public class RecordFriendModel extends BaseModel implements RecordFriendContract.IRecordFriendModel{

    public static RecordFriendModel newInstance() {
        return new RecordFriendModel();
    }

}
