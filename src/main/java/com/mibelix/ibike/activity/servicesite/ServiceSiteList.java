/*
 * Lists the service sites of one route in a pull-to-refresh list that loads page by page. onCreate
 * reads the route id and center point, and initXListView requests page 0 and wires up the refresh
 * and load-more callbacks. Replies go through MyHandler to handData, which either replaces or
 * appends sites in both the adapter and serviceSiteList, and turns load-more on or off according
 * to the reply's "more" flag. Tapping a row opens ServiceSiteDetail; the map button passes the
 * whole list gathered so far to PositionInMapActivity.
 */
package com.mibelix.ibike.activity.servicesite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.PositionInMapActivity;
import com.mibelix.ibike.activity.route.adapter.ServiceSiteListAdapter;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示服务点列表
 * 
 */
public class ServiceSiteList extends BaseActivity {
	public static final String TAG = ServiceSiteList.class.getSimpleName();
	/**
	 * 路线的id
	 */
	private long routeId;
	private MyHandler mHandler = new MyHandler(this);
	/**
	 * 显示服务点的列表
	 */
	private XListView servicesite_list_xlistview;
	/**
	 * 显示的适配器.
	 */
	private ServiceSiteListAdapter mAdapter;
	/**
	 * 判断是不是下拉刷新
	 */
	private boolean isRefresh = true;
	/**
	 * 请求分页的索引
	 */
	private int index = 0;

	/**
	 * Mirrors the adapter's contents so the map screen can receive every loaded site.
	 */
	private ArrayList<ServiceSite> serviceSiteList = new ArrayList<ServiceSite>();

	/**
	 * 传进来的中心点
	 */
	private String centerPoint = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicesitelist);
		routeId = getIntent().getLongExtra("RouteId", 0);
		centerPoint = getIntent().getStringExtra("centerPoint");
		initXListView();
	}

	/** 初始化列表 */
	private void initXListView() {
		servicesite_list_xlistview = (XListView) findViewById(R.id.servicesite_list_xlistview);
		mAdapter = new ServiceSiteListAdapter(this);
		// Load-more stays off until a reply says there are more pages.
		servicesite_list_xlistview.setPullLoadEnable(false);
		servicesite_list_xlistview.setAdapter(mAdapter);

		index = 0;
		// 显示加载对话框
		servicesite_list_xlistview.initLoad(getWindowRect().getHeight() / 4);
		// Only this first load passes true as the cache flag; refresh and load-more pass false.
		getServicesitesListData(true, true, index); // 加载数据
		servicesite_list_xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ServiceSiteList.this,
						ServiceSiteDetail.class);
				// The position is shifted down by one to get the adapter index, so row 1 maps to
				// the first site.
				intent.putExtra("serviceSiteId", mAdapter.getItemId(position - 1));
				// This value contains "POINT", so the detail screen's openAddress parses the
				// site's own point.
				intent.putExtra("centerPoint", mAdapter.getServiceSite(position - 1)
						.getServicePoint());
				startActivity(intent);
			}
		});
		servicesite_list_xlistview.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				// Restarting at page 0 together with isRefresh makes handData replace the list
				// instead of appending to it.
				index = 0;
				getServicesitesListData(false, true, index); // 加载数据
			}

			@Override
			public void onLoadMore() {
				isRefresh = false;
				// Uses the index that handData already advanced.
				getServicesitesListData(false, true, index); // 加载数据
			}
		});
	}

	/**
	 * 点击返回执行的操作
	 * 
	 * @param view
	 */
	public void ServiceSiteBack(View view) {
		finish();
	}

	/**
	 * 加载得到服务点列表
	 * 
	 * @param cachePolicy
	 *            是不是需要加载缓存
	 * @param isNeedCache
	 */
	private void getServicesitesListData(boolean cachePolicy,
			boolean isNeedCache, int page) {
		RecommendRouteService rService = new RecommendRouteService(this,
				mHandler);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", "" + getToken()));
		parameterList.add(new RequestParameter("routeId", "" + routeId));
		parameterList.add(new RequestParameter("page", "" + page));
		rService.getServiceSitesList(parameterList, cachePolicy, isNeedCache);
	}

	/**
	 * 获得当前使用的令牌
	 * 
	 * @return
	 */
	private String getToken() {
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		return ton;
	}

	/**
	 * 开启在地图的界面展示服务点位置的界面
	 * 
	 * @param view
	 */
	public void toShowPositionInMap(View view) {
		Intent intent = new Intent(this, PositionInMapActivity.class);
		intent.putExtra("type", "list_site");
		intent.putParcelableArrayListExtra("serviceSiteList", serviceSiteList);
		intent.putExtra("centerPoint", centerPoint);
		startActivity(intent);
	}

	// 异步线程无法修改UI，使用hander来处理
	private static class MyHandler extends Handler {
		private final WeakReference<ServiceSiteList> mWeakReference;

		public MyHandler(ServiceSiteList activity) {
			mWeakReference = new WeakReference<ServiceSiteList>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ServiceSiteList mActivity = mWeakReference.get();
			if (null != mActivity) {
				String result = (String) msg.obj;
				if (result == null) { // 网络连接异常
					Toast.makeText(mActivity, R.string.service_error,
							Toast.LENGTH_SHORT).show();
					// Stops the refresh and load-more indicators even when the request fails.
					mActivity.onLoadFinish(mActivity.servicesite_list_xlistview);
				} else {
					mActivity.handData(result);
				}
			}
		}
	}

	/**
	 * 处理得到了数据
	 * 
	 * @param json
	 */
	private void handData(String json) {
		if (json != null) {
			try {
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("status");
				String func = obj.getString("func");
				if (status.equals("ok")) {
					if (func.equals("getServiceSitesByRoute")) {
						// "NO" turns load-more off; any other value turns it on and advances
						// index, so after page 0 reports more, the next load-more asks for page 1.
						if (obj.getString("more").equals("NO")) {
							servicesite_list_xlistview.setPullLoadEnable(false);
						} else {
							servicesite_list_xlistview.setPullLoadEnable(true);
							index++;
						}
						JSONArray array = obj.getJSONArray("serviceSites");
						// A refresh replaces the contents; a load-more appends to them.
						if (isRefresh) {
							mAdapter.clear();
							serviceSiteList.clear();
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject siteObj = array.getJSONObject(i);
							ServiceSite ss = ServiceSite
									.jsonToServiceSite(siteObj);
							serviceSiteList.add(ss);
							mAdapter.addOneData(ss);
						}
						mAdapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// 关闭Loading界面
				onLoadFinish(servicesite_list_xlistview);
			}
		}
	}

	/** 刷新结束 */
	private void onLoadFinish(XListView xlistview) {
		if (xlistview != null) {
			xlistview.stopRefresh();
			xlistview.stopLoadMore();
			// Shows the current time as the time of the last refresh.
			xlistview.setRefreshTime(new Date().toLocaleString());
		}
	}

}
