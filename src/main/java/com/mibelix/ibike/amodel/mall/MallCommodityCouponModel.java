/*
 * Implements the MallCommodityCouponContract model interface; it inherits everything from
 * BaseModel and adds only a factory returning a new instance per call.
 */
package com.mibelix.ibike.amodel.mall;

import android.support.annotation.NonNull;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallCommodityCouponContract;

public class MallCommodityCouponModel extends BaseModel implements MallCommodityCouponContract.IMallCommodityCouponModel {
    @NonNull
    public static MallCommodityCouponModel newInstance() {
        return new MallCommodityCouponModel();
    }
}
