/*
 * Lists one team's activities in a pull-to-refresh XListView, requesting pages through
 * EventServiceImpl and filling a MyEventItemAdapter from the JSON replies. onCreate builds the
 * service with the handler field, wires the list through initEventView and starts loading with
 * initLoad. The refresh and load-more callbacks set page and loadingType before calling
 * getEventList. handleMessage reads both later: loadingType decides whether the list is cleared,
 * and on a failure onLoadFailed steps page back after a load-more request. Tapping a row opens
 * EventDetailActivity for that event.
 */
package com.mibelix.ibike.activity.event;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.event.adapter.MyEventItemAdapter;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.event.bean.creator.EventCreator;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队的活动列表界面
 */
public class EventListActivity extends BaseActivity
{
	static final String TAG = "EventListActivity";
	private EventService eventService = null;
	private XListView eventListView = null;
	private MyEventItemAdapter eventAdapter = null;
	/**
	 * Read from the "teamId" extra, 0 if absent; getEventList sends nothing unless it is positive,
	 * so with 0 the list is never filled.
	 */
	private int teamId;
	/**
	 * Zero-based page of the latest request: refresh resets it to 0 and load-more adds 1 before
	 * the request is sent.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.event_list);
		teamId = this.getIntent().getIntExtra("teamId", 0);
		String teamName = this.getIntent().getStringExtra("teamName");
		if (teamName != null) {
			TextView txtTitle = (TextView) findViewById(R.id.title);
			txtTitle.setText(teamName + "活动");
		}

		eventService = new EventServiceImpl(this, handler);
		if (eventListView == null) {
			eventListView = (XListView) findViewById(R.id.event_list);
		}
		if (eventAdapter == null) {
			eventAdapter = new MyEventItemAdapter(this);
		}

		initEventView(eventListView, eventAdapter);
		eventListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新
				page = 0;
				// loadingType 1 makes the handler clear the list before adding items. While
				// isAutoLoading is true the request passes true as isMust; the flag is cleared
				// here, so later pulls pass false.
				loadingType = 1;
				if (isAutoLoading) {
					getEventList(teamId, page, true, true);
				} else {
					getEventList(teamId, page, false, true);
				}
				isAutoLoading = false;
			}

			@Override
			public void onLoadMore() {
				// 加载下一页
				loadingType = 2;
				// page is raised before the request and loadingType 2 keeps existing rows; if the
				// request fails, onLoadFailed lowers page again, so a failed page 2 returns page
				// to 1 and the next pull asks for page 2 again.
				page = page + 1;
				getEventList(teamId, page, false, false);
			}
		});

		// 初始化加载
		loadingType = 0;
		page = 0;
		isAutoLoading = true;
		// A quarter of the window height goes to initLoad; isAutoLoading set just above makes the
		// next onRefresh request with isMust true.
		eventListView.initLoad(getWindowRect().getHeight() / 4);

	}
	
	public void initEventView(XListView _listView, final MyEventItemAdapter itemAdapter) {
		// Load-more stays off until a reply reports "more" as YES.
		_listView.setPullLoadEnable(false);
		// 监听器
		_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// The busy flag is raised while the list is dragged or flung and cleared at rest,
				// where notifyDataSetChanged redraws the rows with the flag off.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					itemAdapter.setFlagBusy(false);
					itemAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					itemAdapter.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					itemAdapter.setFlagBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		_listView.setDividerHeight(0);
		_listView.setCacheColorHint(0);
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Positions are shifted down by one before the adapter is read, and position 0
				// opens nothing; position 3 reads adapter item 2.
				if (position > 0) {
					// 活动详情
					Event event = (Event) itemAdapter.getItem(position - 1);
					Intent intent = new Intent();
					intent.setClass(EventListActivity.this,
							EventDetailActivity.class);

					Bundle bundle = new Bundle();
					bundle.putInt("eventType", event.getType());
					bundle.putInt("eventId", event.getActivityId());
					bundle.putInt("isInnerEvent", event.getIsInnerEvent());
					intent.putExtras(bundle);

					EventListActivity.this.startActivity(intent);
				}
			}
		});

		// The adapter is emptied before it is attached.
		itemAdapter.clear();
		// 设置显示界面
		_listView.setAdapter(itemAdapter);
	}
	
	public void getEventList(int teamId, int page, boolean isMust, boolean isNeedCache){
		// Requests are sent only for a positive team id.
		if (teamId>0) {
			eventService.getActivitysOfTeam(teamId, page, isMust, isNeedCache);
		}
	}
	
	/**
	 * Stops both indicators and stamps the refresh time; the handler reaches it on every outcome
	 * except replies for other functions.
	 */
	private void onLoad() {
		if (eventListView != null) {
			eventListView.stopRefresh();
			eventListView.stopLoadMore();
			eventListView.setRefreshTime(new Date().toLocaleString());
		}
	}

	public void btnBack_Click(View v) {
		this.finish();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				Toast.makeText(EventListActivity.this,
						R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				onLoad();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					// Only ok responses for getActivitysOfTeam fill the list; a failed one stops the
					// indicators, and other messages change nothing.
					if ("getActivitysOfTeam".equals(func) && !"ok".equals(status)) {
						onLoadFailed();
					} else if ("ok".equals(status) && "getActivitysOfTeam".equals(func)) {

						try {
							// "more":"YES/NO" YES表示可以加载更多, NO表示没有更多了
							String more = "NO";
							if (json.has("more")) {
								more = json.getString("more");
							}
							// A missing key counts as NO, so load-more is turned off.
							if ("YES".equals(more)) {
								eventListView.setPullLoadEnable(true);
							} else {
								eventListView.setPullLoadEnable(false);
							}
							
							// 非加载更多时先清空列表
							if (loadingType != 2) {
								eventAdapter.clear();
							}
							JSONArray jsonEvents = json.getJSONArray("activitys");
							int len = jsonEvents.length();
							for (int i = 0; i < len; i++) {
								JSONObject jsonEvent = jsonEvents.getJSONObject(i);

								// Items are appended in array order; an exception on any item
								// stops the loop and is logged, and the finally block still stops
								// the indicators.
								Event event = EventCreator.parseFramJSON(jsonEvent);
								eventAdapter.addItem(event);
							}
							eventAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							Log.e(TAG, "parse event info error! ", e);
						} finally {
							onLoad();
						}
					}
				} catch (JSONException e) {
					// Reached when the reply is not JSON or lacks status or func; handled like a
					// failed status, so a failed load-more gives back its page.
					Log.e(TAG, "parse event info error!", e);
					onLoadFailed();
				}
			}
		}
	};

	/**
	 * 加载失败：回退页数并停止加载
	 */
	private void onLoadFailed() {
		// Only a load-more request moves the page back, since a refresh already uses page 0; the
		// page > 0 check keeps it from going below 0.
		if (loadingType == 2 && page > 0) {
			page--;
		}
		onLoad();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, "EventListActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
