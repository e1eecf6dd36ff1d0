/*
 * Shows the user's credit-bean balance and links to orders, addresses, buyer shows, card package,
 * customer chat, bean transfer and bean sale. The balance is refetched with getUserInfo when the
 * screen starts. It is fetched again on resume after the bean-detail page, after a successful
 * transfer, and after returning from the sale page. Replies go through CreditMallHandler to
 * callBack, which copies profile fields into the activity's user, saves them, and redraws the
 * balance text.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.bean.CouponConsumes;
import com.mibelix.ibike.module.mall.buyershow.MyBuyerShowActivity;
import com.mibelix.ibike.module.mall.card.PersonCardPackageActivity;
import com.mibelix.ibike.module.mall.order.MyOrderListActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.stream.record.blackbeans.BlackBeans_Activity;
import com.mibelix.ibike.module.user.PersonFriendActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreditMallCenterActivity extends BaseActivity {
    private static final String TAG = "CreditMallCenterActivity";

    TextView creditText;

    List<CouponConsumes> couponConsumesList = new ArrayList<>();

    /**
     * Shared by every request this screen sends; onDestroy clears and nulls it.
     */
    CreditMallHandler handler = new CreditMallHandler(this);

    /**
     * Set when the bean-detail page is opened, so the next onResume refetches the balance once and
     * then clears the flag.
     */
    public boolean isBlackBeans = false;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the transfer flow and the
     * sale page apart with them.
     */
    private static final int REQUEST_TRANSLATE_BEAN = 1;

    private static final int REQUEST_SALE_BEAN = 2;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_mall_center;
    }

    private static final class CreditMallHandler extends Handler {
        private final WeakReference<CreditMallCenterActivity> mActivity;

        private CreditMallHandler(CreditMallCenterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * A null payload is reported as a network error and never reaches callBack. The activity
         * is held weakly so it can be collected while a request is pending.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CreditMallCenterActivity activity = mActivity.get();
            if (activity == null)
                return;
            if (msg.obj == null) {
                Toast.makeText(activity, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                return;
            }
            activity.callBack(msg);
        }
    }

    /**
     * Acts only on an "ok" reply for "getUserInfo"; replies for other functions are ignored.
     * Selected profile fields and the credit are copied one by one into the existing user object.
     * Fields not listed here keep their stored values. The user and its sport info are then
     * persisted, and the balance text is redrawn. Any exception, including a missing key, is only
     * logged.
     */
    private void callBack(Message msg) {
        String json = (String) msg.obj;
        String status = "";
        String func = "";
        JSONObject object;
        try {
            object = new JSONObject(json);
            status = object.getString("status");
            func = object.getString("func");
            if ("ok".equals(status)) {
                if ("getUserInfo".equals(func)) {
                    JSONObject userInfoJson = object.getJSONObject("userInfo");
                    SportInfo sportInfo = SportInfo.parseFromJSON(userInfoJson);
                    User user = new User(userInfoJson);
                    this.user.setNickname(user.getNickname());
                    this.user.setSignature(user.getSignature());
                    this.user.setPortrait(user.getPortrait());
                    this.user.setHeadPicture(user.getHeadPicture());
                    this.user.setGender(user.getGender());
                    this.user.setAge(user.getAge());
                    this.user.setWeight(user.getWeight());
                    this.user.setCityId(user.getCityId());
                    this.user.setCityName(user.getCityName());
                    this.user.setCredit(user.getCredit());

                    userManager.update(this.user);
                    userManager.updateSportInfo(sportInfo);
                    setCreditText();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG,"parsing json error");
        }
    }

    private void setCreditText() {
        creditText.setText(String.valueOf(user.getCredit()));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        creditText = findViewById(R.id.credit_mall_center_credit_text);
        // Shows the locally stored balance at once, before the network refresh replaces it.
        setCreditText();
        // 查询用户额外信息
        getUserInfo();
    }

    @Override
    protected void onResume(){
        super.onResume();
        if (isBlackBeans){
            getUserInfo();
            isBlackBeans = false;
        }
    }

    public void back(View v) {
        finish();
    }


    public void myOrder(View v) {
        startActivity(MyOrderListActivity.class);
    }

    public void myAddress(View v) {
        Intent intent = new Intent(this, AddressManagerNew.class);
        intent.putExtra("needInfo", "address");
        intent.putExtra("activity", "personActivity");
        startActivity(intent);
    }

    public void mybuyershow(View v) {
        Intent intent = new Intent(this, MyBuyerShowActivity.class);
        intent.putExtra("type","my");
        startActivity(intent);
    }

    /**
     * Clears the "type" entry in the "MyUser" SharedPreferences file before opening the
     * bean-detail page. It also sets isBlackBeans so the balance is refreshed on return.
     */
    public void myCredit(View v){
        isBlackBeans = true;
        SPUtils.getInstance("MyUser").put("type","");
        Intent intent = new Intent(this, BlackBeans_Activity.class);
        intent.putExtra("url",BlackBeans_Activity.url);
        intent.putExtra("title","");
        startActivity(intent);
    }
    private QMUIPopup mNormalPopup;

    /**
     * Builds the explanation popup only once and reuses it afterwards. The popup holds a
     * 250dp-wide text view with 20dp padding and 4dp of extra line spacing.
     */
    private void initNormalPopupIfNeed() {
        if (mNormalPopup == null) {
            mNormalPopup = new QMUIPopup(this, QMUIPopup.DIRECTION_NONE);
            TextView textView = new TextView(this);
            textView.setLayoutParams(mNormalPopup.generateLayoutParam(
                    QMUIDisplayHelper.dp2px(this, 250),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            textView.setLineSpacing(QMUIDisplayHelper.dp2px(this, 4), 1.0f);
            int padding = QMUIDisplayHelper.dp2px(this, 20);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(getResources().getString(R.string.credit_explain_text));
            textView.setTextColor(ContextCompat.getColor(this,R.color.main_text_color));
            mNormalPopup.setPositionOffsetYWhenBottom(10);
            mNormalPopup.setContentView(textView);
        }
    }


    public void goToCardPkg(View v) {
        Intent intent = new Intent(this, PersonCardPackageActivity.class);
        startActivity(intent);
    }

    /**
     * Opens a chat with the fixed account 1010, type 0, and a fixed display name.
     */
    public void contactService(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", 1010L);
        bundle.putInt("type", 0);
        bundle.putString("name", "店小二");
        intent.putExtras(bundle);
        intent.setClass(this, ChatActivity.class);
        startActivity(intent);
    }


    /**
     * Asks for the user's coupons with status "valid". The reply reaches callBack, which takes no
     * action on it.
     */
    private void getMyCoupon(boolean isFirst, boolean isHeadRefresh) {
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", "" + user.getToken()));
        params.add(new RequestParameter("status", "valid"));
        userService.getMyCouponConsumesByStatus(params, isFirst, isHeadRefresh, handler);
    }


    /**
     * personType 1 and the action name are passed to the friend picker. A RESULT_OK coming back
     * triggers a balance refresh.
     */
    public void giveCredit(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("actionName", "转赠黑豆");
        bundle.putInt("personType", 1);
        startActivityForResult(PersonFriendActivity.class, bundle, REQUEST_TRANSLATE_BEAN);
    }

    public void saleCredit(View v) {
        Intent intent = new Intent();
        // The sale page URL is the service web-site base plus "beanTrade/trade".
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "beanTrade/trade");
        startActivityForResult(WebViewActivity.class,intent,REQUEST_SALE_BEAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A transfer refreshes only on RESULT_OK. The sale page refreshes on any result, because a
        // sale may change the balance without a result code. Both skip the request when there is
        // no network.
        if(requestCode == REQUEST_TRANSLATE_BEAN){
            if (resultCode == RESULT_OK) {
                if (NetUtil.isConnectInternet(this))
                    getUserInfo();
            }
        }else if(requestCode == REQUEST_SALE_BEAN){
            if (NetUtil.isConnectInternet(this)) {
                getUserInfo();
            }
        }
    }

    /**
     * Requests the current user's own info by passing their account id as "friendId", together
     * with the token.
     */
    private void getUserInfo() {
        UserService userService = new UserServiceImpl(this);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("friendId", String.valueOf(user.getAccountid())));
        userService.getUserInfo(params, false, true, handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued replies so callBack cannot run after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


}
