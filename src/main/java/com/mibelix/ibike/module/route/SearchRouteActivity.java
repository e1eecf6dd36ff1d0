/*
 * Searches routes by the text in the input box and shows the results in a paged pull-to-refresh
 * list. A new search, whether from typing or from a refresh, resets paging to page 0 and replaces
 * the list, while load-more appends to it. searchRoute sends the token, text and page through
 * RecommendRouteService, and the reply comes back as a message to MyHandler and then to
 * hadlerJson. The fields index and isRefresh link the request side to the reply side. When started
 * with isJournal, tapping a route returns it to the caller as a result instead of opening the
 * detail page.
 */
package com.mibelix.ibike.module.route;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.route.adapter.RouteListAdapter;
import com.mibelix.ibike.module.route.bean.RouteList;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.SystemUtils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索路线
 */
public class SearchRouteActivity extends BaseActivity {
	private static final String TAG = SearchRouteActivity.class.getSimpleName();
	private MyHandler mHandler = new MyHandler(this);
	private EditText search_route_input;
	private TextView noroute_tip_textiview;
	/**
	 * Page number sent with the next request. It is reset to 0 for every new search and advanced
	 * in hadlerJson only when the server reports more data.
	 */
	private int index = 0;
	/**
	 * True when the next reply should replace the list, false when it should be appended. It is
	 * read when the reply arrives, not when the request is sent.
	 */
	private boolean isRefresh = true;
	/**
	 * Chooses what a tap on a result does: return the route to the caller, or open its detail
	 * page.
	 */
	private boolean isJournal = false;

	private XListView xListView;
	private RouteListAdapter mAdapter;

	@Override
	protected void initParam() {
		// Defaults to false when the caller sends no extra, which means a tap opens the detail
		// page.
		isJournal = getIntent().getBooleanExtra("isJournal", false);
		super.initParam();
	}

	/**
	 * 初始化各个控件:EditText ListView
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		initStatus();
		search_route_input = (EditText) findViewById(R.id.search_route_input);
		search_route_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				/*
				 * 在输入时完成对数据的加载,输入内容不为空时才搜索,每次新的输入都从第一页重新搜索。
				 */
				if (!"".equals(search_route_input.getText().toString().trim())) {
					isRefresh = true;
					index = 0;
					searchRoute(search_route_input.getText().toString().trim());
				}
			}
		});

		this.initXListview();
	}

	/**
	 * Android 15 及以上设置假状态栏的高度为系统状态栏高度
	 */
	private void initStatus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			View view = findViewById(R.id.fake_status_bar);
			int statusBarHeigh = ScreenUtil.getStatusBarHeight(this);
			// The cast holds only while the fake status bar sits in a LinearLayout; any other
			// parent would throw ClassCastException here.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
			layoutParams.height = statusBarHeigh;
			view.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 初始话ListView:AdapterView & ListView实现点按每一条item,打开路线详细页;
	 * ListView实现分页加载:AdapterView.OnItemClickListener()方法:参数position是点击的下标。可以获取对应数据:getItemId就是路线详细页上的标号
	 */
	private void initXListview() {

		// 搜索结果结果listview
		xListView = (XListView) findViewById(R.id.search_route_xlistview);
		xListView.setFadingEdgeLength(0);
		xListView.setFastScrollEnabled(false);
		// Both pull gestures stay off until the first successful reply turns them on in
		// hadlerJson.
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
				// The input view is passed only to fill onSearchRoute's View parameter; the search
				// text is read from the field itself.
				onSearchRoute(search_route_input);
			}

			@Override
			public void onLoadMore() {
				isRefresh = false;
				// index is left unchanged, so the request asks for the page that the last reply
				// set.
				onSearchRoute(search_route_input);
			}

		});

		xListView.setOnItemClickListener((parent, view, position, id) -> {
			if (isJournal) {
				// The list's rows are shifted one place from the adapter's items, so tapping row 1
				// reads adapter item 0.
				RouteList content = mAdapter.getItem(position - 1);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The whole RouteList goes back under the key "content", so the caller can use it
				// without another request.
				bundle.putSerializable("content", content);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				Intent intent = new Intent(SearchRouteActivity.this, RouteDetailActivity.class);
				long routeId = mAdapter.getItemId(position - 1);
				// 向Route Detail页面传递参数:路线id
				intent.putExtra("RouteId", routeId);
				// 打开路线详细页面
				startActivity(intent);
			}
		});

		noroute_tip_textiview = findViewById(R.id.search_route_activity_noroute_tip_textview);
		noroute_tip_textiview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens the web page for creating a new route, built from the service site base
				// address plus "route/new".
				Uri uri = Uri.parse(BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"route/new");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

	}

	// 返回到前一个页面

	public void btnBackClick(View view) {
		finish();
	}

	/**
	 * 用输入框中的内容搜索路线
	 */
	public void onSearchRoute(View v) {
		searchRoute(search_route_input.getText().toString().trim());
	}

	/**
	 * 搜索路线 : 1.判断网络情况;2.设置请求参数;3.向后端传递数据:新建服务对象,加载数据,处理数据,显示列表
	 *
	 * @param searchText 搜索内容
	 */
	private void searchRoute(String searchText) {
		// 判断网络状态
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
			// Stops any refresh or load-more animation that is running, so the list does not stay
			// in its loading state when no request is sent.
			onLoadFinish();
			return;
		}

		RecommendRouteService recommendr = new RecommendRouteService(this, mHandler);
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		// token:当前用户的凭证
		parameter.add(new RequestParameter("ton", getToken()));
		// 设置searchString:用户输入的要搜索的内容
		parameter.add(new RequestParameter("searchString", searchText));
		// 设置page
		parameter.add(new RequestParameter("page", index + ""));
		// 从网络服务端获取搜索结果
		recommendr.searchRoute(parameter, false, true);
	}

	/**
	 * 查询当前用户的token
	 */
	private String getToken() {
		UserServiceImpl user = new UserServiceImpl(getApplicationContext());
		// Assumes a user is logged in, since getCurrentUser() is dereferenced with no null check.
		return user.getCurrentUser().getToken();
	}

	/**
	 * 搜索结束后，如果键盘正在显示则将其隐藏。
	 */
	private void isKeyboardShownToHideKeyboard() {
		if (SystemUtils.isKeyboardShown(search_route_input.getRootView())) {
			SystemUtils.hideKeyboard(SearchRouteActivity.this, search_route_input.getApplicationWindowToken());
		}
	}

	/**
	 * 处理服务端获得的数据
	 *
	 * @param jsonString 服务端返回的Json数据
	 */
	private void hadlerJson(String jsonString) {
		try {
			// Json对象
			JSONObject json = new JSONObject(jsonString);
			/*
			 * 后台返回的对象包含状态值(status)和返回方法名(func)。
			 */
			String status = json.getString("status");
			// getString throws JSONException when "status", "func" or "more" is missing. The catch
			// below then skips every list update.
			String func = json.getString("func");
			// 是否还有更多数据：没有更多数据时不允许上拉加载更多。
			String more = json.getString("more");

			// Paging trace: the first search sends page 0, and a reply with more data sets index
			// to 1. Load-more then sends page 1, and its reply sets index to 2. A reply with "NO"
			// leaves index as it is and turns load-more off.
			if ("ok".equals(status)) {
				if ("NO".equals(more)) {
					xListView.setPullRefreshEnable(true);
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullRefreshEnable(true);
					xListView.setPullLoadEnable(true);
					index = isRefresh ? 1 : index + 1;
				}

				if ("searchRoutes".equals(func)) {// 后台返回方法名是搜索路线,开始处理数据
					/*
					 * 将routes数组解析为RouteList列表。
					 */
					List<RouteList> diffItem = JSON.parseArray(json.getJSONArray("routes").toString(),
							RouteList.class);
					// A refresh replaces the adapter's data. Load-more appends the new page after
					// the rows already shown.
					if (isRefresh) {
						mAdapter.setData(diffItem);
					} else {
						mAdapter.addData(diffItem);
					}
					if (mAdapter.getCount() == 0) {// 如果没有数据,给出提示:没有符合条件的路线
						if (noroute_tip_textiview.getVisibility() == View.GONE) {
							noroute_tip_textiview.setVisibility(View.VISIBLE);
						}
						// With no results, pull-to-refresh is turned off again, so only a new
						// input can start another search.
						xListView.setPullRefreshEnable(false);
					} else {// 如果有数据,取消提示:没有符合条件的路线
						if (noroute_tip_textiview.getVisibility() == View.VISIBLE) {
							noroute_tip_textiview.setVisibility(View.GONE);
						}
					}

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {

			// The finally block runs after success and after a parse failure, so the loading
			// indicators always stop and the keyboard is hidden.
			onLoadFinish();
			isKeyboardShownToHideKeyboard();
		}
	}

	/**
	 * 加载完毕
	 */
	private void onLoadFinish() {
		if (xListView != null) {
			xListView.stopRefresh();
			xListView.stopLoadMore();
			xListView.setRefreshTime(new Date().toLocaleString());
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

	/**
	 * MyHandler:接收服务端返回的数据,交给页面处理
	 */
	private static class MyHandler extends Handler {

		/**
		 * The weak reference lets a pending message arrive after the activity is gone without
		 * holding on to it.
		 */
		private final WeakReference<SearchRouteActivity> mWeakReference;

		public MyHandler(SearchRouteActivity activity) {
			mWeakReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Messages are ignored once the activity is gone or finishing.
			SearchRouteActivity mActivity = mWeakReference.get();
			if (mActivity == null || mActivity.isFinishing())
				return;

			String jsonString = (String) msg.obj;
			// A null payload only shows a toast; hadlerJson is not called and the list is left
			// unchanged.
			if (jsonString == null) {
				// jsonString为null表示服务端没有数据返回,说明服务端出现了问题
				Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
			} else {
				// 处理数据
				mActivity.hadlerJson(jsonString);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.search_route_activity;
	}
}
