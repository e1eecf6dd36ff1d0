/*
 * Searches routes by text and shows paged results in a pull-to-refresh list. A non-blank edit of
 * the input, the refresh gesture and the load-more gesture all lead to searchRoute, which checks
 * connectivity and sends the user token, the trimmed text and the page index through
 * RecommendRouteService together with mHandler. MyHandler hands each string result to hadlerJson.
 * The fields index and isRefresh are set before a request and read when its reply is parsed, to
 * pick the next page and to decide whether rows are replaced or appended. Tapping a row opens the
 * route detail screen, and tapping the empty-result tip opens a web page.
 */
package com.mibelix.ibike.activity.route;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.adapter.RouteListAdapter;
import com.mibelix.ibike.module.route.bean.RouteList;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.SystemUtils;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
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

public class SearchRouteActivity extends BaseActivity {
	private static final String TAG = SearchRouteActivity.class.getSimpleName();
	private EditText search_route_input;
	private XListView xListView;
	/**
	 * Holds the activity only through a weak reference, so queued messages do not keep a closed
	 * activity alive.
	 */
	private MyHandler mHandler = new MyHandler(this);
	private RouteListAdapter mAdapter;
	/**
	 * Page number sent with the next request. It is reset to 0 for a new search and advanced by
	 * hadlerJson when the reply reports more results.
	 */
	private int index = 0;
	/**
	 * True when the next reply should replace the list rather than append to it.
	 */
	private boolean isRefresh = true;// 是否刷新
	private TextView noroute_tip_textiview;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.search_route_activity);
		search_route_input = (EditText) findViewById(R.id.search_route_input);
		search_route_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Blank or whitespace-only text sends no request, so clearing the box leaves the
				// previous results on screen.
				if(!search_route_input.getText().toString()
						.trim().equals("")){
					// A new query always starts again from page 0 and replaces the current rows.
					index = 0;
					isRefresh = true;
					searchRoute(search_route_input.getText()
							.toString().trim());	
				}
				
			}
		});
		initXListview();
	}

	private void initXListview() {
		xListView = (XListView) this.findViewById(R.id.search_route_xlistview);
		xListView.setFadingEdgeLength(0);
		xListView.setFastScrollEnabled(true);
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		mAdapter = new RouteListAdapter(this);
		mAdapter.setListView(xListView);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				index = 0;
				// The EditText is passed only to fill the View parameter; onSearchRoute reads the
				// input field itself.
				onSearchRoute(search_route_input);
			}

			@Override
			public void onLoadMore() {
				// index is left as hadlerJson advanced it, so this requests the page after the
				// last one received.
				isRefresh = false;
				onSearchRoute(search_route_input);
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SearchRouteActivity.this,
						RouteDetailActivity.class);
				// The clicked list position is shifted down by one before the adapter's id is
				// looked up, so position 1 reads item 0.
				intent.putExtra("RouteId",
						mAdapter.getItemId(position - 1));
				startActivity(intent);
			}
		});
		noroute_tip_textiview = (TextView) this
				.findViewById(R.id.search_route_activity_noroute_tip_textview);
		noroute_tip_textiview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri
						.parse("http://www.route-planner.example/route/new");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
	}

	public void btnBackClick(View view) {
		finish();
	}

	public void onSearchRoute(View view) {
		String searchString = search_route_input.getText().toString().trim();
		searchRoute(searchString);
	}

	private void searchRoute(String searchStr) {
		// With no connection no request is sent, but onLoadFinish still stops any running refresh
		// or load-more animation.
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT)
					.show();
			onLoadFinish();
			return;
		}

		RecommendRouteService service = new RecommendRouteService(this,
				mHandler);
		List<RequestParameter> paramList = new ArrayList<RequestParameter>();
		paramList.add(new RequestParameter("ton", getToken()));
		paramList.add(new RequestParameter("searchString", searchStr));
		// The shared index is sent as a decimal string.
		paramList.add(new RequestParameter("page", "" + index));
		service.searchRoute(paramList, false, true);

	}

	private String getToken() {
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		return ton;
	}

	private void isKeyboardShownToHideKeyboard() {
		if (SystemUtils.isKeyboardShown(search_route_input.getRootView())) {
			SystemUtils.hideKeyboard(this,
					search_route_input.getApplicationWindowToken());
		}
	}

	/**
	 * Parses a reply that must carry status, func and more; if any of them is missing, a
	 * JSONException drops the reply. A status other than ok returns early. In every case the
	 * finally block still ends loading and hides the keyboard.
	 */
	private void hadlerJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String status = obj.getString("status");
			String func = obj.getString("func");
			String more = obj.getString("more");
			if (!status.equals("ok")) {
				return;
			}

			// NO turns load-more off. Any other value turns it on and advances the page: after a
			// refresh index becomes 1, otherwise it grows by one. So pages 0, 1 and 2 are
			// requested in turn.
			if (more.equals("NO")) {
				xListView.setPullRefreshEnable(true);
				xListView.setPullLoadEnable(false);
			} else {
				xListView.setPullRefreshEnable(true);
				xListView.setPullLoadEnable(true);
				index = isRefresh ? 1 : index + 1;
			}

			// Only searchRoutes replies change the list; other func values only update the pull
			// flags above.
			if (func.equals("searchRoutes")) {
				JSONArray array = obj.getJSONArray("routes");
				List<RouteList> routeList = JSON.parseArray(array.toString(),
						RouteList.class);
				if (isRefresh) {
					mAdapter.setData(routeList);
				} else {
					mAdapter.addData(routeList);
				}
				// An empty list shows the tip and turns pull-to-refresh off, overriding the flag
				// set above.
				if (mAdapter.getCount() == 0) {
					if (noroute_tip_textiview.getVisibility() == View.GONE) {
						noroute_tip_textiview.setVisibility(View.VISIBLE);
					}
					xListView.setPullRefreshEnable(false);
				} else {
					if (noroute_tip_textiview.getVisibility() == View.VISIBLE) {
						noroute_tip_textiview.setVisibility(View.GONE);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			onLoadFinish();
			isKeyboardShownToHideKeyboard();
		}
	}

	/**
	 * Guards against calls made while xListView is still unset.
	 */
	private void onLoadFinish() {
		if (xListView != null) {
			xListView.stopRefresh();
			xListView.stopLoadMore();
			// Stamps the list's last-refresh label with the current time in the default locale
			// format.
			xListView.setRefreshTime(new Date().toLocaleString());
		}
	}

	private static class MyHandler extends Handler {
		private final WeakReference<SearchRouteActivity> mWeakReference;

		public MyHandler(SearchRouteActivity activity) {
			mWeakReference = new WeakReference<SearchRouteActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			SearchRouteActivity mActivity = mWeakReference.get();
			// Drops replies that arrive after the activity has been collected or is closing, so
			// the views of a dead screen are never touched.
			if (mActivity == null || mActivity.isFinishing()) {
				return;
			}

			// A null result is reported as a service error toast instead of being parsed.
			String result = (String) msg.obj;
			if (result == null) {
				Toast.makeText(mActivity, R.string.service_error,
						Toast.LENGTH_SHORT).show();
			} else {
				mActivity.hadlerJson(result);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause, so each visible period of the page is recorded.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
