/*
 * Shows the signed-in user's orders in a paged pull-to-refresh list. initView configures the
 * XListView and requests page 0, and the refresh and load-more listeners call getMyOrder with the
 * current index. getMyOrder hands each request to RecommendRouteService together with mHandler, so
 * the reply comes back as a String in msg.obj at MyHandler, which forwards it to handleJson.
 * handleJson updates paging state, replaces or extends data depending on isRefresh, pushes the
 * list to the adapter and then stops the list's loading indicators. Tapping an order opens a
 * detail screen chosen by its delivery type, and a 101 result from OrderDetailActivity reloads
 * from page 0.
 */
package com.mibelix.ibike.module.mall.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.adapter.OrderManagerAdapter;
import com.mibelix.ibike.module.mall.bean.OrderInfo;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersManagerActivity extends BaseActivity {

    /**
     * Page name reported to MiStatInterface in onResume.
     */
    private static final String TAG = OrderManagerAdapter.class.getSimpleName();
    private OrderManagerAdapter mAdapter;   //订单管理adapter
    private XListView xListView;
    /**
     * Holds the activity only weakly, so a reply that arrives after the activity has been
     * collected is dropped instead of touching it.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Next page number to request. It is reset to 0 on refresh and advanced in handleJson only
     * when the server reports more pages; for example, after a first reply whose "more" is not
     * "NO", index becomes 1, so load-more asks for page 1.
     */
    private int index = 0;  //分页
    /**
     * Read in handleJson to decide whether data is cleared before new orders are appended. It
     * starts true so the first load replaces the list.
     */
    private boolean isRefresh = true;
    /**
     * The same list is given to the adapter and used to resolve item clicks, so positions in it
     * must match the rows shown.
     */
    private List<OrderInfo> data = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        xListView = (XListView) findViewById(R.id.order_manager_xListview);
        // Load-more stays off until a reply says more pages exist.
        xListView.setPullLoadEnable(false);
        mAdapter = new OrderManagerAdapter(this);
        xListView.setAdapter(mAdapter);
        index = 0;
        xListView.initLoad(getWindowRect().getHeight() / 4);
        getMyOrder(index);   //获取我的订单
        // Refresh resets paging to page 0, while load-more reuses the index already advanced by
        // the last reply.
        xListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                index = 0;
                getMyOrder(index);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                getMyOrder(index);
            }
        });
        xListView.setOnItemClickListener((parent, view, position, id) -> {
            // List positions are one ahead of data: position 0 is ignored and position 1 maps to
            // data[0].
            int itemPosition = position - 1;
            if (itemPosition < 0) {
                return;
            }
            OrderInfo orderInfo = data.get(itemPosition);
            // Types 10 and 11 open the electronic-order detail. Type 100 is opened for a result
            // with request code 100 so onActivityResult can reload, and any other type does
            // nothing.
            if (orderInfo.getDeliveryType() == 10
                    || orderInfo.getDeliveryType() == 11) {
                Intent intent = new Intent(this, OrderDetailElectronicActivity.class);
                intent.putExtra("orderId", orderInfo.getOrderId());
                startActivity(intent);
            } else if (orderInfo.getDeliveryType() == 100) {
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("orderId", orderInfo.getOrderId());
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * 获取我的订单
     *
     * @param p 页码
     */
    private void getMyOrder(int p) {
        RecommendRouteService recommendRouteService = new RecommendRouteService(this, mHandler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", "" + recommendRouteService.getToken()));
        parameters.add(new RequestParameter("page", "" + p));
        recommendRouteService.getMyOrders(parameters, false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request/result pair triggers a reload, which starts again from page 0 and
        // replaces the list.
        if (requestCode == 100 && resultCode == 101) {
            isRefresh = true;
            index = 0;
            getMyOrder(index);
        }
    }

    public static class MyHandler extends Handler {

        private final WeakReference<OrdersManagerActivity> mWeakReference;

        public MyHandler(OrdersManagerActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrdersManagerActivity mActivity = mWeakReference.get();
            if (mActivity == null) {
                return;
            }
            // A null reply is treated as a failed request: a toast is shown and the indicators
            // stop, with paging state left unchanged.
            String json = (String) msg.obj;
            if (json == null) {
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                mActivity.onLoadFinish();
                return;
            }
            mActivity.handleJson(json);
        }
    }

    private void handleJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            // 请求成功并分页中
            if ("ok".equals(status)){
                if ("NO".equals(jsonObject.getString("more"))) {
                    xListView.setPullLoadEnable(false);
                } else {
                    xListView.setPullLoadEnable(true);
                    // The index is advanced before the orders are parsed, so the next load-more
                    // asks for the following page.
                    index++;
                }
                // Clearing happens for any "ok" reply during a refresh, before the func check.
                if (isRefresh) {
                    data.clear();
                }
                if ("getMyOrders".equals(func)) {
                    JSONArray orders = jsonObject.getJSONArray("orders");
                    for (int i = 0; i < orders.length(); i ++) {
                        JSONObject order = orders.getJSONObject(i);
                        OrderInfo orderInfo = OrderInfo.jsonToOrderInfo(order);
                        data.add(orderInfo);
                    }
                    mAdapter.setData(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 停止加载
            onLoadFinish();
        }
    }

    /**
     * 停止加载
     */
    private void onLoadFinish() {
        // Guards against a call before initView has set the list.
        if (xListView != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            xListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    /**
     * Public with a single View parameter, the form Android's XML onClick binding needs; it closes
     * the screen.
     */
    public void BackClick(View v){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_manager_activity;
    }
}
