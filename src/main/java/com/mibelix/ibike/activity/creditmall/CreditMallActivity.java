/*
 * Shows a paged list of commodities with the user's credit balance above it, and opens a detail
 * screen for a tapped item. Each request goes through a new CreditMallService bound to the static
 * MyHandler, which passes the reply string to handleJson. curPage and isLoadMore are shared by the
 * pull listeners, handleJson and the handler. A load-more advances the page before requesting it,
 * and each failure path steps it back. The first load in onCreate reads from the cache only when
 * no network connection is reported.
 */
package com.mibelix.ibike.activity.creditmall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.CommodityDetailActivity;
import com.mibelix.ibike.module.mall.OrdersManagerActivity;
import com.mibelix.ibike.beans.Commodity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.CreditMallService;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城的activity
 * @see android.app.Activity
 * @see BaseActivity
 */
public class CreditMallActivity extends BaseActivity {

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 成员变量
    //
    //////////////////////////////////////////////////////////////////////////////////////////////
    private MyHandler mHandler = new MyHandler(this);
    private XListView xListView;

    //当前页码
    private int curPage = 0;
    //积分商城的adapter
    private CreditMallAdapter mAdapter = null;
    //积分显示
    private TextView creditView = null;
    //数据
    private List<Commodity> mData = new ArrayList<>();
    //记录当前是否加载更多
    private boolean isLoadMore = false;

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Android life cycle method
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, which finds the credit view and the list by
        // id.
        setContentView(R.layout.credit_mall_activity);

        //初始化界面
        initView();
        //初始化Xlistview
        xListView.initLoad(getWindowRect().getHeight() / 4);
        //加载数据
        if(NetUtil.isConnectInternet(this))
            getCommoditiesList(false, true, curPage);
        else
            getCommoditiesList(true, true, curPage);

        //记录本界面的goodies list刷新时间
        ShareUtils.saveLastTime(this, System.currentTimeMillis(), 1);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // UI responsed methods
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 初始化界面
     */
    private void initView() {
        //更新积分
        creditView = (TextView) findViewById(R.id.credit_mall_activity_creditview);
        // creditView is assigned just above, so updateCredit, which does nothing while it is null,
        // fills in the balance here.
        updateCredit();

        //xListView
        xListView = (XListView) findViewById(R.id.credit_mall_list_xlistview);
        // Pull-up loading starts off and is switched on only when a reply reports more as YES.
        xListView.setPullLoadEnable(false);

        //设置顶部的间隔
        TextView tv = new TextView(this);
        tv.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
        tv.setHeight(Utils.dp2px(this, 10.0F));
        // This spacer becomes a header row ahead of the commodities, which is why the item click
        // listener shifts positions before indexing the adapter.
        xListView.addHeaderView(tv);

        mAdapter = new CreditMallAdapter(this);
        xListView.setAdapter(mAdapter);

        //下拉刷新
        xListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0 and clears isLoadMore, so handleJson replaces mData
                // instead of appending to it.
                curPage = 0;
                isLoadMore = false;
                getCommoditiesList(false, true, curPage);

                //记录本界面的goodies list刷新时间
                ShareUtils.saveLastTime(CreditMallActivity.this, System.currentTimeMillis(), 1);
            }

            @Override
            public void onLoadMore() {
                //上拉加载更多数据
                isLoadMore = true;
                // The page is advanced before the request is sent, and handleJson and MyHandler
                // step it back if the reply fails. A failed load of page 3 leaves curPage at 2, so
                // the next pull asks for page 3 again.
                curPage = curPage + 1;
                getCommoditiesList(false, true, curPage);
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //限定范围
                if (position - 2 >= 0) {
                    //进入详情
                    Intent intent = new Intent(CreditMallActivity.this, CommodityDetailActivity.class);
                    // Positions below 2 are ignored, and for the rest position minus 2 is the
                    // adapter index. getItemId on this adapter returns the commodity id, not the
                    // row index, so the detail screen receives the commodity's own id.
                    intent.putExtra("comodityId", mAdapter.getItemId(position - 2));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     *  返回事件
     * @param view
     */
    public void CreditMallBack(View view){
        finish();
    }

    /**
     * 我的订单
     * @param view
     */
    public void myOrders(View view){
        Intent intent = new Intent(this, OrdersManagerActivity.class);
        startActivity(intent);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // logic
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 请求商品信息
     * @param isUseCache
     * @param isNeedCache
     * @param page
     */
    private void getCommoditiesList(boolean isUseCache, boolean isNeedCache, int page) {
        // A new service is built for each request and posts its result to mHandler. MyHandler
        // treats a null message object as a failed request.
        CreditMallService cmService = new CreditMallService(this, mHandler);
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", "" + cmService.getToken()));
        parameterList.add(new RequestParameter("category", "" + 1));
        parameterList.add(new RequestParameter("canUseCredit", "" + 0));
        parameterList.add(new RequestParameter("orderby", "" + 0));
        // Only the page changes between calls; the token and the other three filters are the same
        // for every request.
        parameterList.add(new RequestParameter("page", "" + page));

        cmService.getCommoditiesList(parameterList, isUseCache, isNeedCache);
    }

    /**
     * 显示User信息(更新积分)
     */
    private void updateCredit() {
        // The check makes a call before initView do nothing; the credit shown comes from the
        // current user held by UserManager, not from a server reply.
        if (creditView != null) {
            UserManager userManager = new UserManager(this);
            User user = userManager.getCurrentUser();
            creditView.setText("" + user.getCredit());
        }
    }

    /**
     * 解析返回的商品列表json数据
     * @param result
     */
    private void handleJson(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // getString throws JSONException when a key is absent, so a reply missing status, func
            // or more goes to the catch block and is handled like a failure.
            String status = obj.getString("status");
            String func = obj.getString("func");
            String more = obj.getString("more");
            // A non-ok status on a load-more undoes the increment from onLoadMore; on a refresh
            // isLoadMore is false and curPage stays at 0.
            if (!status.equals("ok")) {
                if (isLoadMore)
                    curPage = curPage - 1;
                return;
            }

            // 解析获取商品信息
            if (func.equals("getCommodities")) {
                JSONArray array = obj.getJSONArray("comodities");
                // The JSON array is serialized again and bound to Commodity objects with fastjson.
                List<Commodity> commodityList = JSON.parseArray(array.toString(), Commodity.class);
                //update data
                if (!isLoadMore)
                    mData.clear();
                // On a load-more the new page is appended to the rows already shown; otherwise the
                // list is cleared first, so page 0 replaces the content.
                mData.addAll(commodityList);
                mAdapter.setData(mData);
            }

            //set xListView enable
            if (more.equals("NO")) {
                // Any value other than NO or YES leaves pull-up loading as it was.
                xListView.setPullLoadEnable(false);
            } else if (more.equals("YES")) {
                xListView.setPullLoadEnable(true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (isLoadMore)
                curPage = curPage - 1;
        } finally {
            // The finally block runs even after the early return above, so the refresh and
            // load-more indicators stop on every outcome.
            onLoadFinish(xListView);
        }
    }

    /**
     * 停止loading
     * @param xListView
     */
    private void onLoadFinish(XListView xListView) {
        // Both indicators are stopped because the callers do not track which of the two gestures
        // started the load.
        if (xListView != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Handler
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 继承handler置为static
     */
    private static class  MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while a request is still pending; the
         * handler then drops the reply.
         */
        private final WeakReference<CreditMallActivity> mWeakReference;

        public MyHandler(CreditMallActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CreditMallActivity mActivity = mWeakReference.get();
            // Replies that arrive after the activity is gone or finishing are ignored.
            if (mActivity != null && !mActivity.isFinishing()) {
                String result = (String) msg.obj;
                // A null result is shown as a service error, rolls back a load-more page and stops
                // the indicators, without calling handleJson.
                if (result == null) {
                    Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                    if (mActivity.isLoadMore)
                        mActivity.curPage = mActivity.curPage - 1;
                    mActivity.onLoadFinish(mActivity.xListView);
                } else {
                    mActivity.handleJson(result);
                }
            }
        }
    }
}
