/*
 * Declares the view, model and presenter types for an activity-hosted coupon screen. There the
 * presenter loads coupons with getUserValidCoupon and consumes one by its long id. The view's
 * showConsumeCouponSuccess takes the same long couponId type that consumeCoupon accepts.
 */
package com.mibelix.ibike.contract.mall;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.mall.bean.CouponConsumes;

import java.util.List;

public interface MallCommodityCouponContract {
    interface IMallCommodityCouponView extends IBaseActivity{
        void closeDialog();

        void back();
        void showCanReceivedCoupon(List<CouponConsumes> data);
        void showConsumeCouponSuccess(long couponId);
    }

    interface IMallCommodityCouponModel extends IBaseModel {

    }

    abstract class AbstractMallCommodityCouponPresenter
            extends BasePresenter<IMallCommodityCouponModel, IMallCommodityCouponView> {

        public abstract void getUserValidCoupon(Context context);
        /**
         * Identifies the coupon only by a long id, with no coupon object passed alongside.
         */
        public abstract void consumeCoupon(Context context, long couponId);

        public abstract void onDestroy();
    }
}
