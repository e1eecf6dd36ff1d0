/*
 * Implements the MallCommodityPictureContract model interface directly, without extending
 * BaseModel, and offers only a factory returning a new instance.
 */
package com.mibelix.ibike.amodel.mall;

import android.support.annotation.NonNull;

import com.mibelix.ibike.contract.mall.MallCommodityPictureContract;

public class MallCommodityPictureModel  implements MallCommodityPictureContract.IMallCommodityPictureModel {
    @NonNull
    public static MallCommodityPictureModel newInstance() {
        return new MallCommodityPictureModel();
    }


}
