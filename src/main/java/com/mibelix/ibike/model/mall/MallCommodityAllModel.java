/*
 * Commodity model with no members beyond the base model and its contract; the factory constructs a
 * new instance each call.
 */
package com.mibelix.ibike.model.mall;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallCommodityAllContract;

public class MallCommodityAllModel extends BaseModel implements MallCommodityAllContract.IMallCommodityAllModel {

    public static MallCommodityAllModel newInstance() {
        return new MallCommodityAllModel();
    }
}
