/*
 * Video model implementing its contract directly, without the base model; the factory returns a
 * newly constructed object each time.
 */
package com.mibelix.ibike.model.mall;

import com.mibelix.ibike.contract.mall.MallCommodityVideoContract;

public class MallCommodityVideoModel implements MallCommodityVideoContract.IMallCommodityVideoModel {

    public static MallCommodityVideoModel newInstance() {
        return new MallCommodityVideoModel();
    }
}
