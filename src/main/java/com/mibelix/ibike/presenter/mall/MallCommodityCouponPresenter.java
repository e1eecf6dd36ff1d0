/*
 * Runs the mall's coupon part as a single shared presenter: it loads the current user's valid
 * coupons and claims one coupon at a time. getUserValidCoupon sends its reply to PresenterHandler,
 * which calls callBack on whatever mInstance is at delivery. consumeCoupon sends to CouponHandler,
 * which calls couponCallBack only while its owner is still mInstance. currentCouponId marks the
 * claim in flight: 0 means none, and each handled claim reply resets it. onDestroy clears the
 * handlers, the list and mInstance, so the next newInstance builds a new presenter.
 */
package com.mibelix.ibike.presenter.mall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.R;
import com.mibelix.ibike.contract.mall.MallCommodityCouponContract;
import com.mibelix.ibike.model.mall.MallCommodityCouponModel;
import com.mibelix.ibike.module.mall.bean.CouponConsumes;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.CouponServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallCommodityCouponPresenter extends MallCommodityCouponContract.AbstractMallCommodityCouponPresenter {
    private static final String TAG = "MallCommodityCouponPresenter";

    /**
     * Shared instance returned by newInstance; onDestroy sets it back to null.
     */
    private static MallCommodityCouponPresenter mInstance;
    private PresenterHandler handler;
    private CouponHandler couponHandler;

    /**
     * Coupon whose claim is pending, or 0 when none is; consumeCoupon sends only while it is 0.
     */
    private long currentCouponId = 0;

    /**
     * Last coupon list shown. It is kept between loads, so a failed reply shows the previous list
     * again.
     */
    private List<CouponConsumes> couponConsumes = new ArrayList<>();

    public static MallCommodityCouponPresenter newInstance() {
        if (mInstance == null)
            mInstance = new MallCommodityCouponPresenter();

        return mInstance;
    }

    private MallCommodityCouponPresenter() {
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            handler = new PresenterHandler();
        }

        if (couponHandler == null) {
            couponHandler = new CouponHandler(this);
        }
    }

    /**
     * Every path past the view check shows couponConsumes, so a null, empty or broken reply
     * redisplays the last list rather than an error.
     */
    private void callBack(final Object object) {
        if (mIView == null)
            return;

        if (object == null) {
            mIView
                    .showCanReceivedCoupon(couponConsumes);
            return;
        }

        String str = (String) object;
        if (StringUtil.isEmpty(str)) {
            mIView
                    .showCanReceivedCoupon(couponConsumes);
            return;
        }

        LogUtil.e(TAG, str);

        try {
            JSONObject jsonObject = new JSONObject(str);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)
                    && "getMyCouponConsumesByStatus".equals(func)) {
                JSONArray array = jsonObject.getJSONArray("couponConsumes");
                // The list is cleared only after an ok reply. If getJSONObject fails on an item,
                // the view gets the items read before it.
                couponConsumes.clear();
                for (int i = 0; i < array.length(); i++) {
                    couponConsumes.add(CouponConsumes
                            .parseCouponConsumes(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, which includes a missing status or func key.
            LogUtil.e(TAG, "parsing json error");
        } finally {
            mIView
                    .showCanReceivedCoupon(couponConsumes);
        }
    }

    /**
     * Handles the claim reply and treats a null or empty reply as a failure.
     */
    private void couponCallBack(final Object object) {
        if (mIView == null)
            return;

        if (object == null) {
            mIView.showToast("领取失败");
            mIView.closeDialog();
            currentCouponId = 0;
            return;
        }

        String str = (String) object;
        if (StringUtil.isEmpty(str)) {
            mIView.showToast("领取失败");
            currentCouponId = 0;
            mIView.closeDialog();
            return;
        }
        // The dialog is closed before parsing, so it closes whatever the reply holds.
        mIView.closeDialog();
        LogUtil.e(TAG, str);

        try {
            JSONObject jsonObject = new JSONObject(str);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)) {
                if ("consumeCoupon".equals(func)) {
                    mIView.showToast("领取成功");
                    // The reply is not read for an id; showConsumeCouponSuccess gets the one saved
                    // by consumeCoupon.
                    mIView.showConsumeCouponSuccess(currentCouponId);
                    currentCouponId = 0;
                }
            } else {
                if ("consumeCoupon".equals(func)) {
                    String error;
                    // The server's errorMessage is shown when present, otherwise the generic
                    // failure text.
                    if (jsonObject.has("errorMessage"))
                        error = jsonObject.getString("errorMessage");
                    else
                        error = "领取失败";
                    mIView.showToast(error);
                    currentCouponId = 0;
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parsing json error");
            mIView.showToast("领取失败");
            currentCouponId = 0;
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public MallCommodityCouponContract.IMallCommodityCouponModel getModel() {
        return MallCommodityCouponModel.newInstance();
    }

    @Override
    public void getUserValidCoupon(Context context) {
        UserService service = new UserServiceImpl(context);
        User user = service.getCurrentUser();
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("status", "valid"));
        service.getMyCouponConsumesByStatus(params, false, false, handler);
    }

    @Override
    public void consumeCoupon(Context context, long couponId) {
        // The offline check runs only while a view is attached. When offline, it shows the network
        // error text and sends nothing.
        if (mIView != null && !NetUtil.isConnectInternet(context)) {
            mIView.showToast(context.getString(R.string.net_connect_error));
            return;
        }


        // Example: tapping coupon 42 stores 42 and sends the claim. Tapping coupon 7 before the
        // reply does nothing; once the reply resets the id to 0, a new claim can be sent.
        if (currentCouponId == 0) {
            currentCouponId = couponId;
            CouponServiceImpl couponService = new CouponServiceImpl(context, couponHandler);
            couponService.consumeCoupon(couponId);
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (couponHandler != null) {
            couponHandler.removeCallbacksAndMessages(null);
            couponHandler = null;
        }

        couponConsumes.clear();

        mInstance = null;//因为是单例模式，所以要释放
    }

    /**
     * Holds no presenter reference and reads mInstance at delivery, so replies that arrive after
     * onDestroy are dropped.
     */
    private static final class PresenterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mInstance == null)
                return;

            mInstance.callBack(msg.obj);
        }
    }

    /**
     * Keeps a strong reference to the presenter that sent the claim but delivers only while that
     * presenter is still mInstance, so a reply meant for a destroyed one is ignored.
     */
    private static final class CouponHandler extends Handler {
        private final MallCommodityCouponPresenter owner;

        CouponHandler(MallCommodityCouponPresenter owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mInstance != owner)
                return;

            owner.couponCallBack(msg.obj);
        }
    }

}
