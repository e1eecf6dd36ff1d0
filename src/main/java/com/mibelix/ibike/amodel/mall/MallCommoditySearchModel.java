/*
 * Implements the MallCommoditySearchContract model interface; it inherits everything from
 * BaseModel and adds only a factory returning a new instance per call.
 */
package com.mibelix.ibike.amodel.mall;

import android.support.annotation.NonNull;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallCommoditySearchContract;

public class MallCommoditySearchModel extends BaseModel implements MallCommoditySearchContract.IMallCommoditySearchModel {
    @NonNull
    public static MallCommoditySearchModel newInstance() {
        return new MallCommoditySearchModel();
    }


}
