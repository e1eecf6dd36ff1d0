/*
 * Shows the commodities sold along one route, page by page, in an XListView. initParam reads
 * routeId, and initView sets up the list and requests page 0, from cache only when there is no
 * connection. Pull-to-refresh resets curPage and reloads page 0, while load-more advances curPage.
 * Every reply reaches handleJson through MyHandler, which fills the adapter, turns load-more on or
 * off from the "more" flag and stops both loading indicators. Tapping a row opens
 * MallCommodityDetailActivity for that commodity.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.adapter.CommodityListInRouteAdapter;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 沿线页面进入商品信息页面
 * 
 *
 */
public class CommodityListInLine extends BaseActivity {

	private static final String TAG = "CommodityListInLine";

	private CommodityListInRouteAdapter mAdapter;
	private XListView xListView;
    private MyHandler mHandler = new MyHandler(this);
    private long routeId = 0;
    private int curPage = 0;

    /**
     * Drops replies once the activity is collected or finishing. A null reply only shows a toast,
     * so on that path the loading indicators are not stopped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CommodityListInLine> mWeakReference;
        public MyHandler(CommodityListInLine reference) {
           mWeakReference = new WeakReference<>(reference);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommodityListInLine mActivity = mWeakReference.get();
            if (mActivity == null || mActivity.isFinishing()) {
               return;
            }
            String result = (String) msg.obj;
            if (result != null) {
               mActivity.handleJson(result);
            } else {
               Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

        }
    }

	protected void initParam() {
        // routeId defaults to 0 when the extra is absent and is sent as the "routeId" parameter on
        // every request.
        routeId = getIntent().getLongExtra("routeId", 0L);
        super.initParam();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

        initXListView();
        // When offline, cacheOnly is true, so the service is asked for cached data only; both
        // branches show progress and request curPage, which is still 0 here.
        if (NetUtil.isConnectInternet(this.getApplicationContext())) {
            getCommoditiesByRoute(false, true, curPage);
        } else {
            getCommoditiesByRoute(true, true, curPage);
        }
	}
    private void initXListView(){
        xListView = (XListView) findViewById(R.id.commodity_list_xlistview);
        // Load-more stays off until a reply carries "more" equal to "YES".
        xListView.setPullLoadEnable(false);
        mAdapter = new CommodityListInRouteAdapter(this);
        xListView.setAdapter(mAdapter);
        // initLoad receives a quarter of the window height; how that value is used is up to
        // XListView.
        xListView.initLoad(getWindowRect().getHeight()/4);
        xListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging, so a later load-more asks for page 1 again.
                curPage = 0;
                getCommoditiesByRoute(false, true, curPage);
            }

            @Override
            public void onLoadMore() {
                // Pre-increment advances, then sends the new page. From curPage 0 the first
                // load-more requests page 1.
                getCommoditiesByRoute(false, true, ++curPage);
            }
        });
        //列表点击商品进入商品详情
        xListView.setOnItemClickListener((parent, view, position, id) -> {


            Intent intent = new Intent(CommodityListInLine.this, MallCommodityDetailActivity.class);

            intent.putExtra("from", "MallList");
            // Subtracts one from the click position before the adapter lookup, so list position 1
            // maps to adapter item 0; the id is sent as "commodityId" with "from" set to
            // "MallList".
            intent.putExtra("commodityId", mAdapter.getItemId(position-1));
            startActivity(intent);
        });
    }
	
	public void CommodityListBack(View view){
		finish();
	}

    /**
     * The curPage parameter shadows the field, so the page sent is whatever the caller passed. The
     * token ("ton"), "routeId" and "page" all go out as strings.
     */
    private void getCommoditiesByRoute(boolean cacheOnly, boolean showProgressMsg, int curPage) {
        RecommendRouteService recommendRouteService = new RecommendRouteService(this, mHandler);
        List<RequestParameter> params = new ArrayList<>();
        RequestParameter param = new RequestParameter("ton", "" + recommendRouteService.getToken());
        params.add(param);
        RequestParameter param1 = new RequestParameter("routeId", "" + routeId);
        params.add(param1);
        RequestParameter param2 = new RequestParameter("page", "" + curPage);
        params.add(param2);
        recommendRouteService.getCommoditesByRoute(params, cacheOnly, showProgressMsg);
    }
	
	private void handleJson(String result) {
		
		try {
		    JSONObject jsonObj = new JSONObject(result);
			String status = jsonObj.getString("status");
			String func = jsonObj.getString("func");
            // "more" is read before status is checked, so a reply without it throws and shows the
            // error toast whatever its status.
            String mEnd = jsonObj.getString("more");
            if ("ok".equals(status)) {
                if ("getCommoditiesByRoute".equals(func)) {
                    JSONArray jsonArray = jsonObj.getJSONArray("comodities");
                    List<Commodity> commodityList = JSON.parseArray(jsonArray.toString(), Commodity.class);
                    // Only this response's list is passed to setData; whether that replaces or
                    // appends rows depends on the adapter.
                    mAdapter.setData(commodityList);

                }
                // Any value other than "NO" or "YES" leaves load-more as it was.
                if ("NO".equals(mEnd)) {
                    xListView.setPullLoadEnable(false);
                }else if("YES".equals(mEnd)){
                    xListView.setPullLoadEnable(true);
                }
            }
		} catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.service_error, Toast.LENGTH_SHORT).show();
		}finally {
            // Runs after success, a non-ok status and a parse error alike, so the indicators stop
            // once any non-null reply is handled.
            onLoadFinish(xListView);
        }

	}

    /**
     * Stops both indicators, because a reply does not record whether it came from a refresh or a
     * load-more.
     */
    private void  onLoadFinish(XListView xListView){//加载完成
        if(xListView != null){
            xListView.stopRefresh();
            xListView.stopLoadMore();
        }
    }

	@Override
	protected int getLayoutId() {
		return R.layout.commodity_list_in_line;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
