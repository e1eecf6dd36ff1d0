/*
 * Implements the MallCommodityDetailContract model interface; it inherits everything from
 * BaseModel and adds only a factory returning a new instance per call.
 */
package com.mibelix.ibike.amodel.mall;

import android.support.annotation.NonNull;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallCommodityDetailContract;

public class MallCommodityDetailModel extends BaseModel implements MallCommodityDetailContract.IMallCommodityDetailModel {
    @NonNull
    public static MallCommodityDetailModel newInstance() {
        return new MallCommodityDetailModel();
    }


}
