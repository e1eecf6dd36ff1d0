/*
 * Search model with no fields or methods of its own, inheriting from the base model; a factory
 * constructs a new instance on each call.
 */
package com.mibelix.ibike.model.mall;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallCommoditySearchContract;

public class MallCommoditySearchModel extends BaseModel implements MallCommoditySearchContract.IMallCommoditySearchModel {

    public static MallCommoditySearchModel newInstance() {
        return new MallCommoditySearchModel();
    }
}
