/*
 * Shows the signed-in user's credit balance and the number of valid coupons, and sends taps to the
 * order, address, coupon, exchange-web and chat screens. onCreate fills the credit from the
 * locally stored user. It then asks the user service for coupons with status "valid" and picks
 * cache use by connectivity. The reply reaches CreditMallHandler as a JSON string, which rebuilds
 * couponConsumesList and writes its size into couponText. The handler holds the activity only
 * weakly, so a reply that arrives after the activity is collected is dropped.
 */
package com.mibelix.ibike.module.creditmall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.CouponConsumes;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.creditmall.coupon.AllCouponActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.EasyDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城个人中心
 */
public class CreditMallCenterActivity extends BaseActivity {
    private static final String TAG = CreditMallCenterActivity.class.getSimpleName();

    TextView creditText, couponText;
    /**
     * Cleared and refilled on each successful coupon reply; only its size is ever shown.
     */
    List<CouponConsumes> couponConsumesList = new ArrayList<>();
    /**
     * Created with the activity and handed to the user service in getMyCoupon, so coupon replies
     * are delivered to it.
     */
    CreditMallHandler handler = new CreditMallHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_mall_center);
        creditText = (TextView) findViewById(R.id.credit_mall_center_credit_text);
        couponText = (TextView) findViewById(R.id.credit_mall_center_coupon_text);
        UserManager userManager = new UserManager(this);
        User user = userManager.getCurrentUser();
        // The credit comes from the user stored on the device, not from the server, so it shows
        // the last value saved locally.
        creditText.setText("" + user.getCredit());

        // Online, the cache is skipped but the reply is stored; offline, the cached reply is read.
        // Both calls ask for the result to be cached.
        if (NetUtil.isConnectInternet(this)) {
            getMyCoupon(false, true);
        } else {
            getMyCoupon(true, true);
        }
    }

    public void back(View view) {
        finish();
    }

    /* 我的订单 */
    public void myOrder(View view) {
        Intent intent = new Intent(this, OrdersManagerActivity.class);
        startActivity(intent);
    }

    /* 地址管理 */
    public void myAddress(View view) {
        Intent intent = new Intent(this, AddressManagerNew.class);
        intent.putExtra("needInfo", "address");
        intent.putExtra("activity", "personActivity");
        startActivity(intent);
    }

    /* 我的积分说明 */
    public void myCredit(View view) {
        toShowCreditText();
    }

    /**
     * Pops a tooltip-style dialog below the credit text with the credit explanation; it fills the
     * width less side margins and closes on a touch outside it.
     */
    private void toShowCreditText() {
        View easyView = getLayoutInflater().inflate(R.layout.easy_layout_tip_content_horizontal, null);
        TextView cText = (TextView) easyView.findViewById(R.id.content);
        cText.setText(getResources().getString(R.string.credit_explain_text));
        new EasyDialog(this).setLayout(easyView)
                .setBackgroundColor(getResources().getColor(R.color.event_tab_green))
                .setLocationByAttachedView(creditText)
                .setGravity(EasyDialog.GRAVITY_BOTTOM)
                .setAnimationTranslationShow(0, 350, 400, 0)
                .setAnimationAlphaShow(1000, 0.3f, 1.0f)
                .setAnimationTranslationDismiss(0, 350, 0, 400)
                .setAnimationAlphaDismiss(500, 1.0f, 0.0f)
                .setTouchOutsideDismiss(true)
                .setMatchParent(true)
                .setMarginLeftAndRight(40, 40)
                .setOutsideColor(getResources().getColor(R.color.outside_color_trans))
                .show();
    }

    /* 我的优惠券 */
    public void myCoupon(View view) {
        Intent intent = new Intent(this, AllCouponActivity.class);
        startActivity(intent);
    }

    /* 兑换优惠券*/
    public void getCoupon(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "兑换优惠券");
        intent.putExtra("url", "http://www.shop.example/exchangeCoupon");
        startActivity(intent);
    }

    /* 联系客服 */
    public void contactService(View view) {
        // Opens a chat with a fixed contact id, type 0 and display name; CreditMallListActivity's
        // customer-service button builds the same bundle.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", 1010);
        bundle.putInt("type", 0);
        bundle.putString("name", "店小二");
        intent.putExtras(bundle);
        intent.setClass(this, ChatActivity.class);
        startActivity(intent);
    }

    /**
     * 获得我的优惠券信息
     *
     * @param isUseCache  是否使用缓存
     * @param isNeedCache 是否需要缓存
     */
    private void getMyCoupon(boolean isUseCache, boolean isNeedCache) {
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<com.mibelix.ibike.network.RequestParameter> parameterList =
                new ArrayList<>();
        // The token from the current user goes under "ton", and "status" asks only for coupons
        // marked valid.
        parameterList.add(new com.mibelix.ibike.network.RequestParameter("ton", "" + user.getToken()));
        parameterList.add(new com.mibelix.ibike.network.RequestParameter("status", "valid"));
        // The reply is posted to handler, which matches it by the func name
        // getMyCouponConsumesByStatus.
        userService.getMyCouponConsumesByStatus(parameterList, isUseCache, isNeedCache, handler);
    }

    /* 赠送积分 */
    public void giveCredit(View view) {
        Intent intent = new Intent(this, CreditGiveListActivity.class);
        startActivity(intent);
    }

    /**
     * Static and holding a WeakReference so queued messages don't keep the activity alive.
     */
    private static final class CreditMallHandler extends Handler {
        private final WeakReference<CreditMallCenterActivity> mActivity;

        private CreditMallHandler(CreditMallCenterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected; the message is then ignored.
            final CreditMallCenterActivity activity = mActivity.get();
            if (activity != null) {
                // A null payload is treated as a network failure and only shows a toast.
                if (msg.obj == null) {
                    Toast.makeText(activity, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                } else {
                    String ret = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(ret);
                        String status = json.getString("status");
                        String func = json.getString("func");
                        // Only an ok reply for this call changes the view; any other status or
                        // func leaves the list and text as they were.
                        if ("ok".equals(status) && "getMyCouponConsumesByStatus".equals(func)) {
                            // 我的优惠券信息
                            JSONArray couponArray = json.getJSONArray("couponConsumes");
                            activity.couponConsumesList.clear();
                            for (int i = 0; i < couponArray.length(); i++) {
                                activity.couponConsumesList.add(CouponConsumes.parseCouponConsumes(couponArray.getJSONObject(i)));
                            }
                        // For example, three parsed coupons give "3张待使用".
                        AtomicReference<String> showStr  = new AtomicReference<>(activity.couponConsumesList.size()+ "张待使用");
                            activity.couponText.setText(showStr.get());
                        }
                    } catch (JSONException e) {
                        // A reply missing status, func or couponConsumes, or with a bad entry,
                        // lands here; a failure partway through the loop leaves the list partly
                        // rebuilt and the text unchanged.
                        LogUtil.e(TAG, "parsing json error");
                    }
                }
            }
        }
    }
}
