/*
 * Builds coupon requests for the server: each method takes the list from getParams(), appends its
 * own id or page value as text, and passes it with an action name to the inherited execute. The
 * four lookups forward the caller's progress-dialog and response-handling flags. consumeCoupon
 * uses the shorter execute overload, which takes no flags.
 */
package com.mibelix.ibike.service.impl;

import android.content.Context;
import android.os.Handler;

import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.BaseService;
import com.mibelix.ibike.service.CouponService;

import java.util.List;

/**
 * Coupon service implementation.
 *
 */
public class CouponServiceImpl extends BaseService implements CouponService {

    /**
     * Both context and handler are inherited fields, not declared in this class, and they are
     * assigned before any request can be made.
     */
    public CouponServiceImpl(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void getCoupons(int page, boolean showProgressDialog, boolean followResponseHandling) {
        List<RequestParameter> params = getParams();
        // page + "" sends the number as decimal text; for example, page 3 becomes "3".
        params.add(new RequestParameter("page", page + ""));
        execute("coupon_getCoupons", params, showProgressDialog, followResponseHandling);
    }

    @Override
    public void getUserCouponConsumes(int page, boolean showProgressDialog, boolean followResponseHandling) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("page", page + ""));
        execute("coupon_getMyCouponConsumesByStatus", params, showProgressDialog, followResponseHandling);
    }

    @Override
    public void getOneCoupon(Integer couponId, boolean showProgressDialog, boolean followResponseHandling) {
        List<RequestParameter> params = getParams();
        // couponId is a boxed Integer, so a null id is sent as the text "null" rather than
        // throwing.
        params.add(new RequestParameter("couponId", couponId + ""));
        execute("coupon_getOneCoupon", params, showProgressDialog, followResponseHandling);
    }

    @Override
    public void getOneCouponConsume(Integer couponConsumeId, boolean showProgressDialog, boolean followResponseHandling) {
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("couponConsumeId", couponConsumeId + ""));
        execute("coupon_getOneCouponConsume", params, showProgressDialog, followResponseHandling);
    }

    @Override
    public void consumeCoupon(long couponId) {
        List<RequestParameter> params = getParams();
        // A long id is turned into text the same way; for example, 1234567890123 becomes
        // "1234567890123".
        params.add(new RequestParameter("couponId", couponId + ""));
        execute("coupon_consumeCoupon", params);
    }
}
