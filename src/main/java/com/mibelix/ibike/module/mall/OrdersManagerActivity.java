/*
 * Lists the user's mall orders page by page in a pull-to-refresh XListView and opens a detail
 * screen for a tapped order. getMyOrder posts a page request through RecommendRouteService, and
 * replies come back on MyHandler and go to handleJson. That method uses the "more" flag to advance
 * index and switch load-more on or off, then either replaces or extends data depending on
 * isRefresh. The first load, a refresh, and a detail screen returning result 101 all start again
 * from page 0; load-more asks for the current index and appends. onLoadFinish stops the list's
 * indicators after every reply.
 */
package com.mibelix.ibike.module.mall;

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

    private XListView xListView;
    private static final String TAG = OrderManagerAdapter.class.getSimpleName();
    private OrderManagerAdapter mAdapter;
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Next page to request. It advances only in handleJson when the server reports more. For
     * example, after page 0 comes back with more, index is 1 and load-more asks for page 1. When
     * more is "NO", index stays put and load-more is turned off.
     */
    private int index = 0;
    /**
     * Read in handleJson to decide whether data is cleared before the new page is appended. Each
     * later request sets it before calling getMyOrder; the first load relies on its initial true.
     */
    private boolean isRefresh = true;
    /**
     * Holds every loaded page in order. Item clicks index into it, so it must match what the
     * adapter shows.
     */
    private List<OrderInfo> data = new ArrayList<OrderInfo>();

    @Override
    protected int getLayoutId() {
        return  R.layout.order_manager_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        xListView = (XListView) findViewById(R.id.order_manager_xListview);
        // Load-more stays off until a reply reports more pages.
        xListView.setPullLoadEnable(false);
        mAdapter = new OrderManagerAdapter(this);
        xListView.setAdapter(mAdapter);
        index = 0;
        xListView.initLoad(getWindowRect().getHeight() / 4);

        getMyOrder(index);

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
            // Position 0 is skipped, and every later position is shifted down by one to index
            // data; tapping position 3 opens data.get(2).
            int pos = position - 1;
            if (pos < 0) return;
            OrderInfo orderInfo = data.get(pos);
            // Delivery types 10 and 11 open the electronic detail screen. Type 100 opens
            // OrderDetailActivity with request code 100 so its result can trigger a reload. Any
            // other type does nothing.
            if (orderInfo.getDeliveryType() == 10 || orderInfo.getDeliveryType() == 11) {
                Intent electricIntent = new Intent(OrdersManagerActivity.this, OrderDetailElectronicActivity.class);
                electricIntent.putExtra("orderId", orderInfo.getOrderId());
                startActivity(electricIntent);
            	
            } else if (orderInfo.getDeliveryType() == 100) {
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("orderId", orderInfo.getOrderId());
                startActivityForResult(intent, 100);
            }
        });
    }

    private void getMyOrder(int index) {
        RecommendRouteService service = new RecommendRouteService(this, mHandler);
        List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
        requestParams.add(new RequestParameter("ton", "" + service.getToken()));
        requestParams.add(new RequestParameter("page", "" + index));
        service.getMyOrders(requestParams, false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 for request 100 reloads, refetching from page 0 and replacing the
        // list.
        if (requestCode == 100 && resultCode == 101) {
            isRefresh = true;
            index = 0;
            getMyOrder(index);
        }
    }

    private void handleJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            String rst = jsonObject.getString("status");
            String method = jsonObject.getString("func");

            if ("ok".equals(rst)) {
                // getString throws when "more" is missing, which skips the page and goes straight
                // to onLoadFinish through finally. Any value other than "NO" counts as more.
                String more = jsonObject.getString("more");
                if ("NO".equals(more)) {
                    xListView.setPullLoadEnable(false);
                } else {
                    xListView.setPullLoadEnable(true);
                    index++;
                }

                // The clear happens before the method name is checked, so it applies to any "ok"
                // reply while isRefresh is set.
                if (isRefresh) {
                    data.clear();
                }
                if ("getMyOrders".equals(method)) {
                    JSONArray orderArr = jsonObject.getJSONArray("orders");
                    for (int i = 0; i < orderArr.length(); i++) {
                        JSONObject orderJson = orderArr.getJSONObject(i);
                        OrderInfo orderInfo = OrderInfo.jsonToOrderInfo(orderJson);
                        data.add(orderInfo);
                    }
                    mAdapter.setData(data);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on success, on a non-"ok" status and on parse errors alike, so the refresh and
            // load-more indicators stop after any reply handled here.
            onLoadFinish();
        }
    }

    private void onLoadFinish() {
        if (xListView != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            // Records when the list last finished loading, formatted for the device locale.
            xListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    public static class MyHandler extends Handler {
        private final WeakReference<OrdersManagerActivity> mWeakReference;

        public MyHandler(OrdersManagerActivity activity) {
            mWeakReference = new WeakReference<OrdersManagerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrdersManagerActivity mActivity = mWeakReference.get();
            if (mActivity == null) {
                return;
            }

            String str = (String)msg.obj;
            // A null reply shows a toast and stops the indicators; the list, index and isRefresh
            // stay as they were.
            if (str == null) {
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                mActivity.onLoadFinish();
            } else {
                mActivity.handleJson(str);
            }
        }
    }

    public void BackClick(View view) {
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
}
