/*
 * Shows the route books linked to one route, taken from a RouteId extra, in a pull-to-refresh list
 * that loads further pages on demand. Each request goes through RecommendRouteService with the
 * user's token, the route id and a page number. The JSON reply arrives on a handler, which passes
 * it to toHandlerJson. The fields index and isRefresh are shared between the list listeners and
 * the reply parser: index is the next page to request, and isRefresh decides whether a reply
 * replaces the list or extends it. Tapping a row opens that book's detail screen as read-only.
 */
package com.mibelix.ibike.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.RouteBookDetialActivity;
import com.mibelix.ibike.activity.route.adapter.RouteBookInRouteAdapter;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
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

public class RouteBookListInLine extends BaseActivity {

	public static final String TAG = RouteBookListInLine.class
			.getSimpleName();
	private XListView route_routebooklist_xlistview;
	private MyHandler mHandler = new MyHandler(this);
	private RouteBookInRouteAdapter mAdapter;
	// 推荐路线图册列表
	private List<RouteBook> routeBookList = new ArrayList<RouteBook>();
	/**
	 * Holds the next page number to fetch. Only a reply whose more flag is not NO advances it.
	 */
	private int index = 0;
	/**
	 * Starts true so that the first reply, like any refresh, clears the list before filling it.
	 */
	private boolean isRefresh = true;
	private long routeId;

	@Override
	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		setContentView(R.layout.routebook_list_in_line);
		route_routebooklist_xlistview = (XListView) findViewById(R.id.route_routebooklist_xlistview);

		// Load-more stays off until a reply reports that further pages exist.
		route_routebooklist_xlistview.setPullLoadEnable(false);
		route_routebooklist_xlistview.setCacheColorHint(0);
		route_routebooklist_xlistview.setFadingEdgeLength(0);

		route_routebooklist_xlistview.setFastScrollEnabled(true);
		// Defaults to 0 when the extra is absent, and that 0 is still sent as the routeId
		// parameter.
		routeId=getIntent().getLongExtra("RouteId", 0);
		mAdapter = new RouteBookInRouteAdapter(RouteBookListInLine.this);
		mAdapter.setListView(route_routebooklist_xlistview);
		route_routebooklist_xlistview.setAdapter(mAdapter);
		// Passes a quarter of the window height to the list's initial load.
		route_routebooklist_xlistview.initLoad(getWindowRect().getHeight() / 4);
		getRouteBookListData(0);
		route_routebooklist_xlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						Intent intent = new Intent(RouteBookListInLine.this,
								RouteBookDetialActivity.class);
						// Adapter items are read at position minus one, so list position 1 opens
						// the first route book.
						intent.putExtra("routeBookName", mAdapter
								.getItem(position - 1).getName());
						intent.putExtra("routeBookUrl", mAdapter
								.getItem(position -1).getBookUrl());
						intent.putExtra("isEditable", false);
						startActivity(intent);
					}

				});

		route_routebooklist_xlistview
				.setXListViewListener(new IXListViewListener() {

					@Override
					public void onRefresh() {
						isRefresh = true;
						index = 0;
						// A refresh resets paging: index goes to 0 and page 0 is fetched. If more
						// pages exist, the reply then sets index to 1.
						getRouteBookListData(0);
					}

					@Override
					public void onLoadMore() {
						isRefresh = false;
						// Fetches the page held in index and appends it. For example, after the
						// first reply reported more pages, index is 1 and page 1 is requested.
						getRouteBookListData(index);
					}
				});
	}

	private void getRouteBookListData(int page) {

		RecommendRouteService rService = new RecommendRouteService(this,
				mHandler);
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();

		parameterList.add(new RequestParameter("ton", "" + getToken()));
		parameterList.add(new RequestParameter("routeId", "" + routeId));
		parameterList.add(new RequestParameter("page", "" + page));
		rService.getRouteBookList(parameterList, false, true);

	}

	/**
	 * The handler is static and keeps only a weak reference to the activity, so a pending reply
	 * does not keep a closed screen alive. Replies that arrive for a finished or collected
	 * activity are dropped.
	 */
	private static class MyHandler extends Handler {

		private final WeakReference<RouteBookListInLine> mWeakReference;
		private RouteBookListInLine mActivity;

		public MyHandler(RouteBookListInLine activity) {
			mWeakReference = new WeakReference<RouteBookListInLine>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RouteBookListInLine mActivity = mWeakReference.get();
			if (mActivity != null && !mActivity.isFinishing()) {

				String result = (String) msg.obj;
				// A null body is treated as a service failure and shown as a toast without any
				// parsing.
				if (result == null) {
					Toast.makeText(mActivity, R.string.service_error,
							Toast.LENGTH_SHORT).show();
				} else {
					mActivity.toHandlerJson(result);
				}
			}
		}
	}

	private void toHandlerJson(String json) {
		if (json != null) {

			try {
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("status");
				String func = obj.getString("func");

				// Any status other than ok returns early, but the finally block still stops the
				// list's refresh and load-more indicators.
				if (!status.equals("ok")) {
					return;
				}

				if (func.equals("getRoutebooksByRoute")) {
					String more = obj.getString("more");
					// Any value other than NO enables load-more and advances index, so paging
					// follows the server. For example, a reply for page 0 that reports more pages
					// sets index to 1.
					if (more.equals("NO")) {
						route_routebooklist_xlistview.setPullLoadEnable(false);

					} else {
						route_routebooklist_xlistview.setPullLoadEnable(true);
						index++;
					}

					JSONArray array = obj.getJSONArray("routebooks");

					if (isRefresh) {
						routeBookList.clear();
					}

					for (int i = 0; i < array.length(); i++) {
						JSONObject obj1 = array.getJSONObject(i);
						RouteBook rb = RouteBook.jsonToRouteBook(obj1);
						routeBookList.add(rb);
					}
					// The whole accumulated list is handed to the adapter after each reply, not
					// just the new page.
					mAdapter.setData(routeBookList);

				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.service_error,
						Toast.LENGTH_SHORT).show();
			} finally {
				// Runs after success, an early return and a parse error alike, so every parsed
				// reply ends both pull indicators and stamps the refresh time.
				onLoadFinish(route_routebooklist_xlistview);
			}
		}
	}

	private String getToken() {

		UserService userService = new UserServiceImpl(
				getApplicationContext());
		User user = userService.getCurrentUser();
		// Reads the current user's token on each call; it is sent as the ton parameter.
		String ton = user.getToken();
		return ton;
	}

	public void RoutebookListBack(View view) {
		this.finish();
	}
	private void onLoadFinish(XListView xlistview) {
		if (xlistview != null) {
			xlistview.stopRefresh();
			xlistview.stopLoadMore();
			xlistview.setRefreshTime(new Date().toLocaleString());
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause for MiStat page timing.
		MiStatInterface.recordPageStart(this,
				TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
