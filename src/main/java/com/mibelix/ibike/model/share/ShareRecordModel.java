/*
 * Stateless model that fulfils the share record contract interface; newInstance builds a new
 * object each time it is called.
 */
package com.mibelix.ibike.model.share;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.share.ShareRecordContract;

/**
 * 分享Model
 */

public class ShareRecordModel extends BaseModel implements ShareRecordContract.IShareRecordModel{

    public static ShareRecordModel newInstance() {
        return new ShareRecordModel();
    }
}
