/*
 * Shows the signed-in user's card package: a count of valid coupons and, when the shopping card
 * has a positive balance, a shopping-card entry. Loading chains two requests: initView asks the
 * user service for valid coupons, and a successful coupon reply in callBack then sends a signed
 * shopping-card request to the wallet service. Both replies come back as JSON strings through one
 * weakly-referencing Handler and are told apart by their "func" field. The click handlers open the
 * coupon list or web pages whose URLs are built from the bike service site address.
 */
package com.mibelix.ibike.module.mall.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.bean.Card;
import com.mibelix.ibike.module.mall.bean.CouponConsumes;
import com.mibelix.ibike.module.mall.coupon.AllCouponActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.service.impl.WalletServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.SecurityUtils;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonCardPackageActivity extends BaseActivity {
    private static final String TAG = PersonCardPackageActivity.class.getSimpleName();

    TextView couponText;
    RelativeLayout myCardView;
    /**
     * Refilled from scratch on each coupon reply; its size is the number the coupon text shows.
     */
    List<CouponConsumes> couponConsumesList = new ArrayList<CouponConsumes>();
    private WalletServiceImpl walletService;

    /**
     * Passed to both services as the reply target and set to null in onDestroy.
     */
    CardPackageHandler handler = new CardPackageHandler(this);

    /**
     * Static with a weak reference, so a pending reply does not keep a finished activity alive.
     */
    private static final class CardPackageHandler extends Handler {
        private final WeakReference<PersonCardPackageActivity> mActivity;

        private CardPackageHandler(PersonCardPackageActivity activity) {
            mActivity = new WeakReference<PersonCardPackageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PersonCardPackageActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // A null payload is treated as a failed request: the dialog is closed and a network
            // error toast shown, without reaching callBack.
            if (msg.obj == null) {
                activity.closeCustomLoadingDialog();
                Toast.makeText(activity, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                return;
            }
            activity.callBack(msg);
        }
    }

    /**
     * Expects msg.obj to be a JSON string with "status" and "func". Replies whose status is not
     * "ok" are ignored. Any parse error, including a missing key, is only logged, and the views
     * stay as they were.
     */
    private void callBack(Message msg) {
        String result = (String) msg.obj;
        // Closed before parsing so the dialog shown by getMyCoupon goes away whatever the outcome.
        closeCustomLoadingDialog();
        try {
            JSONObject json = new JSONObject(result);
            String status = json.getString("status");
            String func = json.getString("func");
            if ("ok".equals(status)) {
                if ("getMyCouponConsumesByStatus".equals(func)) {
                    JSONArray ccJsons = json.getJSONArray("couponConsumes");
                    // Cleared first so a repeated reply replaces the old entries rather than
                    // appending to them.
                    couponConsumesList.clear();
                    for (int i = 0; i < ccJsons.length(); i++) {
                        CouponConsumes couponConsumes = CouponConsumes.parseCouponConsumes(ccJsons.getJSONObject(i));
                        couponConsumesList.add(couponConsumes);
                    }
                    // The text is the list size followed by the pending-use suffix, for example
                    // three entries give "3张待使用". The shopping-card request is sent only after
                    // this parse succeeds, so a failed coupon load also leaves the card view
                    // untouched.
                    AtomicReference<String> myI = new AtomicReference<>(couponConsumesList.size() + "张待使用");
                    couponText.setText(myI.get());

                    //获取我的购物卡
                    getMyShoppingCard();
                } else if ("getMyShoppingCard".equals(func)) {
                    // The "card" object is turned back into a string and mapped to Card with
                    // fastjson.
                    Card card = JSON.parseObject(json.getJSONObject("card").toString(), Card.class);
                    LogUtil.e(TAG, "card:" + card.getCashBalanceFen());
                    // Only a strictly positive balance shows the entry; zero or a negative value
                    // hides it.
                    if (card.getCashBalanceFen() > 0) {
                        myCardView.setVisibility(View.VISIBLE);
                    } else {
                        myCardView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "parsing json error");
        }
    }

    @Override
    protected void initParam() {
        walletService = new WalletServiceImpl(PersonCardPackageActivity.this);
        userService = new UserServiceImpl(PersonCardPackageActivity.this);
        // userService and user are fields of the base activity; user must be set here because both
        // request builders read its token.
        user = userService.getCurrentUser();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        couponText = (TextView) this.findViewById(R.id.credit_mall_center_coupon_text);
        myCardView = (RelativeLayout) this.findViewById(R.id.rl_my_card);
        // Only readFlag depends on connectivity: it is true when offline and false when online,
        // while writeFlag is always true; the user service decides what they mean.
        if (NetUtil.isConnectInternet(this)) {
            getMyCoupon(false, true);
        } else {
            getMyCoupon(true, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 返回
     */
    public void back(View view) {
        finish();
    }
    public void myShopCard(View view) {
        // Nothing happens when the service site address is empty, because the page URL is built
        // from it.
        if (!StringUtil.isEmpty(BikeWebSiteHelper.getInstance().getBikeServiceWebSite())) {
            Intent intent = new Intent();
            intent.putExtra("function", "cardCharge");
            intent.putExtra("requestResult", false);
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "appH5/cardCharge/cardCharge");
            startActivity(WebViewActivity.class, intent);
        }
    }
    public void myCoupon(View view) {
        startActivity(new Intent(this, AllCouponActivity.class));
    }
    public void goToVIP(View view) {
        Intent intent = new Intent(this,WebViewActivity.class);
        intent.putExtra("title", "金豆VIP");
        intent.putExtra("url",BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"appH5/vip/home");
        startActivity(intent);
    }
    public void getCoupon(View view){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title","兑换优惠券");
        intent.putExtra("url",BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"exchangeCoupon");
        startActivity(intent);
    }

    /**
     * Shows the loading dialog that callBack or the handler's null-payload branch later closes,
     * then asks for coupons with status "valid".
     */
    private void getMyCoupon(boolean readFlag, boolean writeFlag) {
        this.showCustomLoadingDialog("正在加载");
        userService = new UserServiceImpl(PersonCardPackageActivity.this);
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", user.getToken() + ""));
        params.add(new RequestParameter("status", "valid"));
        userService.getMyCouponConsumesByStatus(params, readFlag, writeFlag, handler);
    }

    private void getMyShoppingCard() {
        // A fresh 19-character random string is sent as the nonce and also goes into the
        // signature, so both must use the same value.
        String round = SecurityUtils.getStringRandom(19);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("nonceStr", round));
        params.add(new RequestParameter("sign", getWalletSign(round)));
        walletService.getMyShoppingCard(params, handler);
    }

    /**
     * MD5 over token, account id, nonce and refresh token, concatenated in that order; if hashing
     * throws, an empty string is returned and sent as the sign.
     */
    private String getWalletSign(String randomStr) {
        try {
            return StringUtil.encryptMD5(user.getToken() + String.valueOf(user.getAccountid()) + randomStr + user.getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so none is handled after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_card_package;
    }
}
