/*
 * Shows a payment confirmation with the paid amount and order id, then fills the rest of the
 * screen from two server requests whose JSON replies come back through MyHandler. initView must
 * create myHandler before either request is sent, because both requests deliver their replies to
 * it. handData branches on the reply's func field: it either fills a two-column grid of
 * recommended commodities or shows the buyer-show entry when recent order commodities exist. The
 * replies can arrive in either order, and each one updates only its own views.
 */
package com.mibelix.ibike.module.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.adapter.CommodityListAdapter;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.module.mall.buyershow.SelectBuyerShowActivity;
import com.mibelix.ibike.module.mall.buyershow.bean.SelectBean;
import com.mibelix.ibike.module.mall.order.MyOrderListActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayResultActivity extends BaseActivity {
    private static final String TAG = "PayResultActivity";
    private RecyclerView rvCommodityRecommend;
    Gson gson = new Gson();
    private MyHandler myHandler;
    private LinearLayout showLayout;
    private Button gotoBuyershowBtn;


    /**
     * Any reply whose status is not "ok" is dropped. A missing status, func or reCommodities key
     * makes org.json throw, and that error, like any other parse failure, is only logged by the
     * catch below.
     */
    private void handData(String resulJson) {
        LogUtil.e(TAG, resulJson);
        try {
            JSONObject jsonObject = new JSONObject(resulJson);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if (!"ok".equals(status)) {
                return;
            }
            if ("getRecommendCommodities".equals(func)) {
                List<Commodity> commodityList = new ArrayList<>();
                JSONArray reCommodities = jsonObject.getJSONArray("reCommodities");
                if (reCommodities != null && reCommodities.length() > 0) {
                    commodityList.clear();
                    // fastjson maps each array element to a Commodity. The grid is built only when
                    // at least one item results, so an empty result leaves the recycler view as it
                    // was.
                    commodityList = JSON.parseArray(reCommodities.toString(), Commodity.class);
                    if (commodityList != null && commodityList.size() > 0) {
                        showRecommendCommodity(commodityList);

                    }
                }
            }
            if ("getRecentOrderCommodities".equals(func)) {
                // Gson parses the whole reply into a SelectBean. If its commodities list is null,
                // the size call throws and is caught, which leaves the layout hidden as initView
                // set it.
                SelectBean selectBean = gson.fromJson(resulJson, new TypeToken<SelectBean>() {
                }.getType());
                if (selectBean.getCommodities().size() > 0) {
                    showLayout.setVisibility(View.VISIBLE);
                } else {
                    showLayout.setVisibility(View.GONE);
                }
            }


        } catch (Exception e) {
            LogUtil.e(TAG, "parse event info error!", e);
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        if (myHandler == null) {
            myHandler = new MyHandler(this);
        }
        TextView price = (TextView) findViewById(R.id.pay_result_price);
        TextView order = (TextView) findViewById(R.id.pay_result_order_id);
        rvCommodityRecommend = findViewById(R.id.rv_commodity_recommend);
        showLayout = findViewById(R.id.id_show_layout);
        gotoBuyershowBtn = findViewById(R.id.id_goto_buyershow);
        // The layout stays hidden until a recent-order reply reports at least one commodity.
        showLayout.setVisibility(View.GONE);

        // A value of -1 marks an absent price extra, in which case both text views keep their
        // layout text. Otherwise the price prints as Java formats a double, so 12.5 shows as
        // 12.5元.
        double p = getIntent().getDoubleExtra("price", -1);
        String o = getIntent().getStringExtra("orderId");
        if (p != -1) {
            String priceStr = "已成功支付" + p + "元";
            String orderStr = "订单号：" + o;
            price.setText(priceStr);
            order.setText(orderStr);
        }
        getCommodityInfo(this, user.getToken(), false);
        // The order id captured here is passed to the buyer-show picker. It may be null when the
        // intent had no orderId.
        gotoBuyershowBtn.setOnClickListener(v -> {
            SelectBuyerShowActivity.actionStart(this, o);
        });
        // Requests page "0" with no id filter, so no orderId parameter is sent.
        getCommodities("0", null);
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and the screen simply finishes, skipping the superclass's key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void toMyOrders(View view) {
        startActivity(MyOrderListActivity.class);
        // Finishing here keeps this result screen off the back stack behind the order list.
        finish();
    }

    public void toShareBlackbean(View view) {
    }

    /**
     * 显示推荐的商品
     *
     * @param commodityList
     */
    public void showRecommendCommodity(List<Commodity> commodityList) {
        // A new adapter is built on each call and replaces any earlier list. Load-more is off
        // because the recommendations arrive in a single reply.
        CommodityListAdapter adapter = new CommodityListAdapter(R.layout.item_mall_commodity_view, commodityList, mContext);
        adapter.setEnableLoadMore(false);
        // Clicks on a null item are ignored. Otherwise the detail screen receives the commodity id
        // along with a from tag.
        adapter.setOnItemClickListener((baseQuickAdapter1, view, position) -> {
            Commodity commodity = (Commodity) baseQuickAdapter1.getItem(position);
            if (commodity == null)
                return;
            Intent intent = new Intent();
            intent.putExtra("commodityId", commodity.getCommodityId());
            intent.putExtra("from", "MallDetailRecommend");
            startActivity(MallCommodityDetailActivity.class, intent);
        });
        rvCommodityRecommend.setHasFixedSize(false);
        // Nested scrolling is off, so the grid does not take part in its parent's scroll handling.
        // Fixed size is false because the grid's size follows its content.
        rvCommodityRecommend.setNestedScrollingEnabled(false);
        rvCommodityRecommend.setAdapter(adapter);
        rvCommodityRecommend.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * 推荐商品
     *
     * @param context
     */
    public void getCommodityInfo(final Context context, final String token, boolean isUpdate) {

        UserService userService = new UserServiceImpl(getApplicationContext());
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // The token is sent under the key "ton", and the reply goes to myHandler, which must
        // already exist.
        params.add(new RequestParameter("ton", token));
        userService.commo_getRecommendCommodities(params, false, isUpdate, myHandler);
    }

    /**
     * 获取最近可以晒单的商品
     */
    public void getCommodities(String page, String commodityId) {
        UserService userService = new UserServiceImpl(mContext);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("page", page));
        // The commodityId argument is sent under the key "orderId", and only when it is not null.
        if (commodityId != null) {
            params.add(new RequestParameter("orderId", commodityId));
        }
        userService.commo_getRecentOrderCommodities(params, false, true, myHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pay_result;
    }

    private static class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be garbage-collected while replies are still queued.
         * Messages for an activity that is gone or finishing are dropped.
         */
        private final WeakReference<PayResultActivity> mWeakReference;

        public MyHandler(PayResultActivity activity) {
            mWeakReference = new WeakReference<PayResultActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayResultActivity mActivity = mWeakReference.get();
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            String res = (String) msg.obj;
            // A null payload is treated as a service error: the loading dialog is closed and an
            // error toast is shown instead of parsing.
            if (res == null) {
                mActivity.closeCustomLoadingDialog();
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
            } else {
                mActivity.handData(res);
            }
        }
    }
}
