/*
 * Commodity-detail model contributing nothing beyond the base model and its contract interface;
 * each call to the static factory returns a new object.
 */
package com.mibelix.ibike.model.mall;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallCommodityDetailContract;

public class MallCommodityDetailModel extends BaseModel implements MallCommodityDetailContract.IMallCommodityDetailModel {

    public static MallCommodityDetailModel newInstance() {
        return new MallCommodityDetailModel();
    }
}
