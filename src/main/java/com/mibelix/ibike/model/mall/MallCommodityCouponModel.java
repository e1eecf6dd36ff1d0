/*
 * Coupon-related commodity model that inherits all behaviour from the base model; its static
 * factory allocates a separate instance on every call.
 */
package com.mibelix.ibike.model.mall;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.mall.MallCommodityCouponContract;

public class MallCommodityCouponModel extends BaseModel implements MallCommodityCouponContract.IMallCommodityCouponModel {

    public static MallCommodityCouponModel newInstance() {
        return new MallCommodityCouponModel();
    }
}
