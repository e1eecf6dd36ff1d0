/*
 * Implements the MallCommodityVideoContract model interface directly, without BaseModel, and
 * offers only a factory returning a new instance.
 */
package com.mibelix.ibike.amodel.mall;

import android.support.annotation.NonNull;

import com.mibelix.ibike.contract.mall.MallCommodityVideoContract;

public class MallCommodityVideoModel  implements MallCommodityVideoContract.IMallCommodityVideoModel {
    @NonNull
    public static MallCommodityVideoModel newInstance() {
        return new MallCommodityVideoModel();
    }


}
