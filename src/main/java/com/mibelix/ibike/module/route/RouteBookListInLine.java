/*
 * Shows the route books belonging to one route in a pull-to-refresh list and pages through them
 * with server requests. initView reads the route id, binds the adapter and requests page 0. A pull
 * to refresh asks for page 0 again, and a load-more asks for the page held in index. Each reply
 * reaches MyHandler, which passes the JSON text to toHandlerJson. That method replaces or extends
 * the list, advances index when the server reports more pages, and stops the list's loading
 * indicators. isRefresh is set when a request is sent and read when its reply is handled, so it
 * pairs each request with its reply.
 */
package com.mibelix.ibike.module.route;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.route.adapter.RouteBookInRouteAdapter;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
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

public class RouteBookListInLine extends BaseActivity {

	public static final String TAG = "RouteBookListInLine";

	private XListView route_routebooklist_xlistview;
	private RouteBookInRouteAdapter mAdapter;
	private MyHandler mHandler = new MyHandler(RouteBookListInLine.this);

	private long routeId;

	private List<RouteBook> routeBookList = new ArrayList<RouteBook>();

	/**
	 * Next page to request: it starts at 0, is reset to 0 on refresh and is increased only when a
	 * reply reports more pages, so after a first reply with more other than "NO" a load-more asks
	 * for page 1.
	 */
	private int index = 0;
	private boolean isRefresh = true;

	@Override
	protected int getLayoutId() {
		return R.layout.routebook_list_in_line;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		route_routebooklist_xlistview = (XListView) findViewById(R.id.route_routebooklist_xlistview);
		// Load-more stays off until a reply says more pages exist.
		route_routebooklist_xlistview.setPullLoadEnable(false);
		route_routebooklist_xlistview.setCacheColorHint(0);
		route_routebooklist_xlistview.setFadingEdgeLength(0);
		route_routebooklist_xlistview.setFastScrollEnabled(false);

		// A missing extra gives 0, which is sent as routeId "0".
		routeId = getIntent().getLongExtra("RouteId", 0);

		mAdapter = new RouteBookInRouteAdapter(RouteBookListInLine.this);
		mAdapter.setListView(route_routebooklist_xlistview);
		route_routebooklist_xlistview.setAdapter(mAdapter);
		route_routebooklist_xlistview.initLoad(getWindowRect().getHeight() / 4);
		// isRefresh is already true here, so the first reply replaces the list rather than
		// appending to it.
		getRouteBookListData(0);

		route_routebooklist_xlistview.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent(RouteBookListInLine.this, RouteBookDetailActivity.class);
			// The adapter is read at position - 1, so list position 1 opens adapter item 0.
			intent.putExtra("routeBookName", mAdapter.getItem(position - 1).getName());
			intent.putExtra("routeBookUrl", mAdapter.getItem(position - 1).getBookUrl());
			intent.putExtra("isEditable", false);
			startActivity(intent);
		});

		route_routebooklist_xlistview.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				index = 0;
				getRouteBookListData(0);
			}

			@Override
			public void onLoadMore() {
				isRefresh = false;
				getRouteBookListData(index);
			}
		});
	}

	/**
	 * The parameter shadows the index field; callers pass the page to fetch.
	 */
	private void getRouteBookListData(int index) {
		RecommendRouteService service = new RecommendRouteService(RouteBookListInLine.this, mHandler);
		List<RequestParameter> requestParameters = new ArrayList<>();

		// String.valueOf turns a null token into the text "null" rather than failing.
		requestParameters.add(new RequestParameter("ton", String.valueOf(getToken())));
		requestParameters.add(new RequestParameter("routeId", String.valueOf(routeId)));
		requestParameters.add(new RequestParameter("page", String.valueOf(index)));
		service.getRouteBookList(requestParameters, false, true);
	}

	/**
	 * Static, holding the activity only weakly, so queued replies do not keep a closed screen
	 * alive; replies that arrive after it finishes or is collected are dropped.
	 */
	private static class MyHandler extends Handler {

		private final WeakReference<RouteBookListInLine> mWeakReference;

		public MyHandler(RouteBookListInLine activity) {
			mWeakReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RouteBookListInLine mActivity = mWeakReference.get();
			if (mActivity == null || mActivity.isFinishing())
				return;
			String response = (String) msg.obj;
			if (response == null) {
				Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
				return;
			}
			mActivity.toHandlerJson(response);
		}
	}

	private void toHandlerJson(String response) {
		if (response == null)
			return;
		try {
			JSONObject object = new JSONObject(response);
			String status = object.getString("status");
			String func = object.getString("func");

			if ("ok".equals(status) && "getRoutebooksByRoute".equals(func)) {
				// "NO" turns load-more off; any other value turns it on and moves index to the
				// next page.
				String more = object.getString("more");
				if ("NO".equals(more))
					route_routebooklist_xlistview.setPullLoadEnable(false);
				else {
					route_routebooklist_xlistview.setPullLoadEnable(true);
					index++;
				}

				JSONArray routes = object.getJSONArray("routebooks");
				// A refresh clears the list before adding, so page 0 replaces the old rows; a
				// load-more appends.
				if (isRefresh)
					routeBookList.clear();
				for (int i = 0; i < routes.length(); i++) {
					RouteBook routeBook = RouteBook.jsonToRouteBook(routes.getJSONObject(i));
					routeBookList.add(routeBook);
				}
				mAdapter.setData(routeBookList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.service_error, Toast.LENGTH_SHORT).show();
		} finally {
			// Runs after JSON errors and ignored replies too, so both the refresh and load-more
			// indicators always stop.
			onLoadFinish(route_routebooklist_xlistview);
		}
	}

	private String getToken() {
		return new UserServiceImpl(getApplicationContext()).getCurrentUser().getToken();
	}

	/**
	 * Takes a View so it can serve as a click handler; it only closes the screen.
	 */
	public void RoutebookListBack(View v) {
		finish();
	}

	private void onLoadFinish(XListView listView) {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			// Shows the current time, formatted for the default locale.
			listView.setRefreshTime(new Date().toLocaleString());
		}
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
