/*
 * Picture model that implements its contract without any members or base class; the factory
 * creates a new instance per call.
 */
package com.mibelix.ibike.model.mall;

import com.mibelix.ibike.contract.mall.MallCommodityPictureContract;

public class MallCommodityPictureModel implements MallCommodityPictureContract.IMallCommodityPictureModel {

    public static MallCommodityPictureModel newInstance() {
        return new MallCommodityPictureModel();
    }
}
