package com.mibelix.ibike.service;

/**
 * Coupons: the coupon list, the user's consumed coupons, one coupon or consume, and consuming one.
 * Results reach the handler the implementation was built with.
 */
public interface CouponService {

    void getCoupons(int page, boolean showProgressDialog, boolean followResponseHandling);

    void getUserCouponConsumes(int page, boolean showProgressDialog, boolean followResponseHandling);

    void getOneCoupon(Integer couponId, boolean showProgressDialog, boolean followResponseHandling);

    void getOneCouponConsume(Integer couponConsumeId, boolean showProgressDialog, boolean followResponseHandling);

    void consumeCoupon(long couponId);
}
