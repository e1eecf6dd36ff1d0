/*
 * Shows the commodities linked to one route in a pull-to-refresh list that is fetched page by
 * page. The route id comes from an intent extra. Each load sends a token, the route id and a page
 * number to RecommendRouteService, together with mHandler. Replies arrive as messages on
 * MyHandler, which passes the JSON string to handleJson. That method fills the adapter, turns
 * pull-to-load on or off from the "more" flag and stops both list indicators. curPage is the state
 * that refresh, load-more and the request share.
 */
package com.mibelix.ibike.module.creditmall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.model.Commodity;
import com.mibelix.ibike.module.creditmall.adapter.CommodityListInRouteAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityListInLine extends BaseActivity {
	private static final String TAG = CommodityListInLine.class.getSimpleName();
	
	private XListView xListView;
	private CommodityListInRouteAdapter mAdapter;
	/**
	 * Created when the field is initialised, so it already exists when onCreate starts the first
	 * request that replies to it.
	 */
	private MyHandler mHandler = new MyHandler(CommodityListInLine.this);
	
	private long routeId = 0;
	private int curPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_list_in_line);
		
		// A missing extra yields 0, and 0 is then sent as the route id.
		routeId = getIntent().getLongExtra("routeId", 0);
		initXListview();
		
		// Online, the first page is fetched with isUseCache false. Offline, isUseCache is true, so
		// the service may answer from its cache. isNeedCache is true in both cases.
		if (NetUtil.isConnectInternet(getApplicationContext())) {
			getCommoditiesByRoute(false,true,curPage);					
		} else {
			getCommoditiesByRoute(true,true,curPage);
		}
	}
	
	private void initXListview()
    {
        xListView = (XListView)findViewById(R.id.commodity_list_xlistview);
        // Load-more stays off until a reply carries more "YES".
        xListView.setPullLoadEnable(false);
        mAdapter = new CommodityListInRouteAdapter(this);
        xListView.setAdapter(mAdapter);
        xListView.initLoad(getWindowRect().getHeight() / 4);
        xListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh resets paging to page 0 before requesting.
                curPage = 0;
                getCommoditiesByRoute(false,true,curPage);
            }
            @Override
            public void onLoadMore() {
                // Pre-increment: curPage advances first, then the request carries the new page.
                // With curPage 0, curPage becomes 1 and page 1 is requested.
                getCommoditiesByRoute(false,true,++curPage);
            }
        });
        
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		Intent intent = new Intent(CommodityListInLine.this, CommodityDetailActivity.class);
        		// The click position is reduced by one before the adapter lookup, so list position
        		// 1 reads adapter item 0. The extra key is spelled "comodityId" and has to match
        		// the key CommodityDetailActivity reads.
        		intent.putExtra("comodityId", mAdapter.getItemId(position-1));
        		startActivity(intent);
        	}
		});


    }
	
	public void CommodityListBack(View view) {
		finish();
	}

	
	/**
	 * Each call creates a new RecommendRouteService bound to this activity and mHandler, and
	 * passes both cache flags straight through.
	 */
	private void getCommoditiesByRoute(boolean isUseCache,boolean isNeedCache,int page) {
		RecommendRouteService rService = new RecommendRouteService(this, mHandler);
    	List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
    	// The token is joined to "" with string concatenation, so a null token is sent as the text
    	// "null".
    	parameterList.add(new RequestParameter("ton","" + rService.getToken()));
    	parameterList.add(new RequestParameter("routeId", ""+routeId));
    	parameterList.add(new RequestParameter("page", "" + page));

		rService.getCommoditesByRoute(parameterList,isUseCache,isNeedCache);
	}

	
	/**
	 * "status", "func" and "more" are all required. A missing key throws JSONException, which is
	 * caught and shown as service_error. The finally block stops both list indicators even on the
	 * early return for a non-"ok" status.
	 */
	private void handleJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String status = obj.getString("status");
			String func = obj.getString("func");
			String more = obj.getString("more");
			
			if(!status.equals("ok")){
				return;
			}
			
			// Only a reply tagged getCommoditiesByRoute updates the adapter, but the "more" flag
			// is applied to every "ok" reply.
			if (func.equals("getCommoditiesByRoute")) {
				JSONArray array = obj.getJSONArray("comodities");
				List<Commodity> commodiyList = JSON.parseArray(array.toString(),
						Commodity.class);
				mAdapter.setData(commodiyList);
			}
			
			// A "more" value other than "NO" or "YES" leaves the pull-load state as it was.
			if (more.equals("NO")) {
				xListView.setPullLoadEnable(false);
			} else if (more.equals("YES")) {
				xListView.setPullLoadEnable(true);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.service_error, Toast.LENGTH_SHORT).show();
		} finally {
			onLoadFinish(xListView);
		}
	}

	/**
	 * Static and holding the activity weakly, so a pending message does not keep a closed activity
	 * in memory. Messages that arrive after the activity is gone or finishing are dropped.
	 */
	private static class MyHandler extends Handler {

		private final WeakReference<CommodityListInLine> mWeakReference;

		public MyHandler(CommodityListInLine activity) {
			mWeakReference = new WeakReference<CommodityListInLine>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			CommodityListInLine mActivity = mWeakReference.get();
			if (mActivity != null && !mActivity.isFinishing()) {
				String result = (String) msg.obj;
				// A null payload counts as a failed request and only shows service_error.
				if (null == result) {
					Toast.makeText(mActivity, R.string.service_error,
							Toast.LENGTH_SHORT).show();
				} else {
					mActivity.handleJson(result);
				}
			}
		}
	}
	
		private void onLoadFinish(XListView xListView) {
			if (xListView != null) {
				xListView.stopRefresh();
				xListView.stopLoadMore();
			}
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// Page timing starts under the simple class name, and recordPageEnd in onPause closes
			// it.
			MiStatInterface.recordPageStart(this,TAG);
		}

		@Override
		protected void onPause() {
			super.onPause();
			MiStatInterface.recordPageEnd();
		}
}
