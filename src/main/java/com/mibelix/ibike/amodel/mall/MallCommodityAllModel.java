/*
 * Implements the MallCommodityAllContract model interface; it inherits everything from BaseModel
 * and adds only a factory returning a new instance per call.
 */
package com.mibelix.ibike.amodel.mall;

import android.support.annotation.NonNull;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallCommodityAllContract;

public class MallCommodityAllModel extends BaseModel implements MallCommodityAllContract.IMallCommodityAllModel {
    @NonNull
    public static MallCommodityAllModel newInstance() {
        return new MallCommodityAllModel();
    }


}
