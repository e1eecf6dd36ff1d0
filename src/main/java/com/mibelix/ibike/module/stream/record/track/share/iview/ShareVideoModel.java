/*
 * Model for the share-video screen; it adds nothing to BaseModel, and the contract's model
 * interface declares no methods.
 */
package com.mibelix.ibike.module.stream.record.track.share.iview;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.module.stream.record.track.share.presenter.ShareVideoContract;

public class ShareVideoModel extends BaseModel implements ShareVideoContract.IShareVideoModel{

    public static ShareVideoModel newInstance() {
        return new ShareVideoModel();
    }
}
