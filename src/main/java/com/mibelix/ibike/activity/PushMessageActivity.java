/*
 * Lists push message streams for the current user in an XListView with pull-to-refresh and
 * load-more. Refresh resets page to 0 and requests type 1, and load-more advances page and
 * requests type 2, each on a new worker thread through getPushStreams. Each reply comes back
 * through a per-request Handler that records the type in loadingType and then calls handler, so
 * one parser both replaces and appends rows. Tapping a row opens StreamDetailActivity with the
 * stream's sender, distance, direction and time.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.entity.Album;
import com.mibelix.ibike.entity.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.layout.StreamItemAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMessageActivity extends BaseActivity {
	final static String TAG = "PushMessageActivity";
	private StreamItemAdapter messageAdapter = null;
	private XListView messageListView = null;
	/**
	 * Last requested page, zero-based. Load-more advances it before sending, and the reply handler
	 * steps it back when that page was not applied.
	 */
	int page = 0;

	/**
	 * Expects msg.obj to be the JSON reply string, and applies it only for status ok with func
	 * getPushStreams. A more value of YES enables load-more. Type 2 appends the parsed streams,
	 * and any other type clears the adapter first.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.currentTimeMillis();
			String ret = (String) msg.obj;
			String status = null;
			String func = null;
			String isMore = null;
			boolean applied = false;
			try {
				JSONObject json = new JSONObject(ret);
				status = json.getString("status");
				func = json.getString("func");
				if ("ok".equals(status) && "getPushStreams".equals(func)) {
					isMore = json.getString("more");
					if ("YES".equals(isMore)){
						messageListView.setPullLoadEnable(true);
					} else {
						messageListView.setPullLoadEnable(false);
					}
					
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
				// The return still runs the finally block, so a parse error rolls back page and
				// stops the indicators like any other reply that was not applied.
				return;
			}finally{
				// Lets a failed load-more be retried for the same page: page 2 becomes 3 when the
				// request is sent, a failed reply restores 2, and the next load-more asks for 3
				// again.
				if (!applied && loadingType == 2) {
					page--;
				}
				onLoad();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_message_layout);
		messageListView = (XListView) this.findViewById(R.id.push_message_list);
		messageListView.setPullLoadEnable(false);
		messageListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
				if (!isConn) {
					Toast.makeText(PushMessageActivity.this, "不能连接服务,请检查网络设置!", Toast.LENGTH_SHORT).show();
					onLoad();
				} else {
					// Refresh starts over from the first page, and the request passes 0 directly.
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
				boolean isConn = NetUtil.isConnectInternet(getApplicationContext());
				if (!isConn) {
					Toast.makeText(PushMessageActivity.this, "不能连接服务,请检查网络设置!", Toast.LENGTH_SHORT).show();
					onLoad();
				} else {
					page++;
					// Captured before the thread starts, so the request uses this value even if
					// page changes before run executes.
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
				// Flags the adapter busy while the list is moving; on idle the flag clears and
				// notifyDataSetChanged rebinds the visible rows.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					messageAdapter.setFlagBusy(false);
					messageAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					messageAdapter.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					messageAdapter.setFlagBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		messageListView.setDividerHeight(0);
		messageListView.setCacheColorHint(0);
		messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				// Click positions are one ahead of adapter indexes here, so position 1 opens
				// adapter item 0.
				Stream stream = (Stream) messageAdapter.getItem(position - 1);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putLong("streamId", stream.getStreamId());
				bundle.putLong("friendId", stream.getSender().getAccountid());
				bundle.putString("nickname", stream.getSender().getNickname());
				bundle.putString("portrait", stream.getSender().getPortrait());
				bundle.putString("gender", stream.getSender().getGender());
				bundle.putLong("distance", stream.getDistance());
				bundle.putString("direction", stream.getDirection());
				bundle.putString("time", stream.getTime());

				List<Album> albums = stream.getAlbums();

				// Only the first album's preview url is passed on, and none is passed for a stream
				// without albums.
				if (albums != null && albums.size() > 0) {
					String imageUrl = albums.get(0).getPhotoPreUrl();
					bundle.putString("imagePreUrl", imageUrl);

				}
				intent.putExtras(bundle);

				intent.setClass(PushMessageActivity.this, StreamDetailActivity.class);

				startActivity(intent);
			}
		});
		messageAdapter = new StreamItemAdapter(this, null);
		messageListView.setAdapter(messageAdapter);
		// Converts 60dp to pixels for the current screen density before passing it on.
		messageListView.initLoad(ScreenUtil.dip2px(this, 60.0F));

	}

	/**
	 * Called from a worker thread with type 1 for refresh or 2 for load-more. It sends the current
	 * user's token and the page number, and routes the reply to handler.
	 */
	public void getPushStreams(int page, final int type) {
		StreamService streamService = new StreamServiceImpl(this);
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", "" + page));

		// handler was created with the activity on the main thread, so this wrapper runs on that
		// looper, and parsing and list updates happen there rather than on the worker thread.
		streamService.getPushStreams(parameterList, new Handler(handler.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Set just before delegating, so the parser knows whether this reply appends or
				// replaces.
				loadingType = type;
				handler.handleMessage(msg);
			}
		});
	}

	/**
	 * Stops both indicators whichever kind of load finished, and is also called directly when a
	 * request is skipped for lack of network.
	 */
	private void onLoad() {
		messageListView.stopRefresh();
		messageListView.stopLoadMore();
		messageListView.setRefreshTime("刚刚");
	}

	/**
	 * Closes the screen with RESULT_CANCELED.
	 */
	public void back(View v) {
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
		// Paired with recordPageEnd in onPause so each visible period is counted once.
		MiStatInterface.recordPageStart(this, "PushMessageActivity");

	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
