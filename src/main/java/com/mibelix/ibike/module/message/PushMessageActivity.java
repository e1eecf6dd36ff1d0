/*
 * Shows a list of pushed stream items for the current user and loads it page by page from the
 * stream service. Pulling down restarts at page 0 and replaces the list, while pulling up requests
 * the next page and appends it. Each request runs on a new thread. Its reply goes to a per-request
 * handler that records in loadingType whether it was a refresh (type 1) or a load-more (type 2),
 * then passes the message to the shared handler. The shared handler parses the JSON, updates the
 * adapter and stops the pull indicators, and it steps the page back when a load-more fails.
 */
package com.mibelix.ibike.module.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.model.creator.StreamCreator;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.layout.StreamItemAdapter;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMessageActivity extends BaseActivity {
	
	final static String TAG = "PushMessageActivity";

	private StreamItemAdapter messageAdapter = null;
	private XListView messageListView = null;

	// 当前请求页
	int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_message_layout);

		messageListView = (XListView) findViewById(R.id.push_message_list);
		// Loading more stays off until a reply reports more as "YES".
		messageListView.setPullLoadEnable(false);

		messageListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
				if (!isConn) {
					Toast.makeText(PushMessageActivity.this, "不能连接服务,请检查网络设置!",Toast.LENGTH_SHORT).show();
					// Without a connection no request is made, and onLoad stops the indicators at
					// once.
					onLoad();
				} else {
					// The request is started off the UI thread. Its result comes back through
					// handler. A refresh always restarts from page 0.
					page = 0;
					new Thread(new Runnable() {

						@Override
						public void run() {
							getPushStreams(0, 1);
						}
					}).start();
				}
			}

			@Override
			public void onLoadMore() {
				boolean isConn = NetUtil
						.isConnectInternet(getApplicationContext());
				if (!isConn) {
					Toast.makeText(PushMessageActivity.this, "不能连接服务,请检查网络设置!",Toast.LENGTH_SHORT).show();
					onLoad();
				} else {
					page = page + 1;
					// Copies the page into a final local so the thread requests the number chosen
					// now; for example page 2 becomes 3 and page 3 is requested.
					final int requestPage = page;
					new Thread(new Runnable() {

						@Override
						public void run() {
							getPushStreams(requestPage, 2);
						}
					}).start();
				}
			}
		});
		messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The busy flag is set while the list flings or is dragged and cleared when it
				// stops, followed by a redraw so rows are bound again with the flag cleared.
				switch (scrollState) {
				// 停止滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					messageAdapter.setFlagBusy(false);
					messageAdapter.notifyDataSetChanged();
					break;
				// 正在滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					messageAdapter.setFlagBusy(true);
					break;
				// 手指拖动
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					messageAdapter.setFlagBusy(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		messageListView.setDividerHeight(0);
		messageListView.setCacheColorHint(0);
		messageAdapter = new StreamItemAdapter(this, null);
		messageListView.setAdapter(messageAdapter);
		// The load area is sized at 60 dp converted to pixels for this screen.
		messageListView.initLoad(ScreenUtil.dip2px(this, 60));
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			System.currentTimeMillis();
			String ret = (String) msg.obj;
			boolean applied = false;

			try {
				// Any failure here, such as non-JSON text or a missing status, func, more or
				// streams key, lands in the catch and leaves applied false.
				JSONObject json = new JSONObject(ret);
				String status = json.getString("status");
				String func = json.getString("func");

				if ("ok".equals(status) && "getPushStreams".equals(func)) {
					String isMore = json.getString("more");
					if ("YES".equals(isMore)) {
						messageListView.setPullLoadEnable(true);
					} else
						messageListView.setPullLoadEnable(false);

					// 非加载更多时先清空列表
					if (loadingType != 2) {
						messageAdapter.clear();
					}

					JSONArray subStreamArray = json.getJSONArray("streams");
					for (int i = 0; i < subStreamArray.length(); i++) {
						JSONObject _subStream = subStreamArray.getJSONObject(i);

						Stream _stream = StreamCreator.parseFramJSON(_subStream);
						messageAdapter.addItem(_stream);

					}
					messageAdapter.notifyDataSetChanged();
					applied = true;
				}

			} catch (Exception e) {
				Log.i(TAG, "解析收藏夹出错");
			} finally {
				// Runs on every response, including parse errors, so the pull indicators always
				// stop. A load-more that did not apply steps the page back so it is asked for again.
				if (!applied && loadingType == 2) {
					// Example: page was 2, load-more raised it to 3, and the reply fails, so page
					// returns to 2 and the next pull asks for 3 again.
					page--;
				}
				onLoad();
			}
		}
	};

	/**
	 * 获取推送动态
	 */
	public void getPushStreams(int page, final int type) {

		StreamService streamService = new StreamServiceImpl(this);
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", page + ""));

		// This reply handler is bound to handler's looper, so its messages are handled on the same
		// thread as handler's. It stamps loadingType just before delegating, so the shared handler
		// knows which kind of request the reply belongs to.
		streamService.getPushStreams(parameterList, new Handler(handler.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				loadingType = type;
				handler.handleMessage(msg);
			}
		});
	}

	private void onLoad() {
		messageListView.stopRefresh();
		messageListView.stopLoadMore();
		messageListView.setRefreshTime("刚刚");
	}

	public void back(View v) {
		// Leaves with RESULT_CANCELED for the caller.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are recorded under TAG, paired in onResume and onPause.
		MiStatInterface.recordPageStart(this, TAG);
	}
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
