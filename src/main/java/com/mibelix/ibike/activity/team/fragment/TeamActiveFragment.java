/*
 * Shows a team's events in a pull-to-refresh XListView, loaded page by page through EventService.
 * onCreateView takes teamId from the hosting TeamInfoActivity, wires the list and its refresh and
 * load-more callbacks, and starts the initial load. The service posts raw JSON to handler. On a
 * successful "getActivitysOfTeam" response, handler either replaces or appends the adapter's items
 * and sets load-more from the "more" flag. The shared loadingType, page and isAutoLoading values
 * tell the handler and onLoadFailed which kind of request a response belongs to.
 */
package com.mibelix.ibike.activity.team.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.event.EventDetailActivity;
import com.mibelix.ibike.activity.event.adapter.MyEventItemAdapter;
import com.mibelix.ibike.activity.team.TeamInfoActivity;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.event.bean.creator.EventCreator;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamActiveFragment extends BaseFragment {
	private int teamId;
	String TAG = "TeamActiveFragment";
	private EventService eventService = null;

	private XListView eventListView = null;
	private MyEventItemAdapter eventAdapter = null;
	private int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_team_event, container,
				false);
		// The cast requires the host activity to be TeamInfoActivity; any other host throws
		// ClassCastException.
		teamId=((TeamInfoActivity) getActivity()).getTeamId();
		// The service is given handler, so its responses arrive in handleMessage on the main
		// thread that created the handler.
		eventService = new EventServiceImpl(getActivity(), handler);
		// The comparison is by reference, so a recreated view layout rebinds the field to its new
		// list.
		if (eventListView != view.findViewById(R.id.event_list)) {
			eventListView = (XListView) view.findViewById(R.id.event_list);
		}
		// The adapter survives view recreation, but initEventView clears it before attaching it
		// again.
		if (eventAdapter == null) {
			eventAdapter = new MyEventItemAdapter(getActivity());
		}
		initEventView(eventListView, eventAdapter);
		eventListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh always restarts at page 0. Only the first refresh after creation,
				// while isAutoLoading is true, passes cachePolicy true; later refreshes pass
				// false. Every refresh passes isNeedCache true.
				page = 0;
				// 下拉刷新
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
				// 加载更多
				loadingType = 2;
				// page is advanced before the request and rolled back by onLoadFailed. For
				// example, a failed load of page 2 returns page to 1, so the next load-more asks
				// for page 2 again.
				page++;
				getEventList(teamId, page, false, false);
			}
		});
		// The state is reset here, before initLoad is given a 60dp offset converted to pixels.
		loadingType = 0;
		page = 0;
		isAutoLoading = true;
		eventListView.initLoad(ScreenUtil.dip2px(getActivity(), 60));
		
		return view;
	}

	@Override
	protected void lazyLoad() {

	}

	private void onLoadFailed() {
		// Only a load-more failure undoes the page increment; a failed refresh leaves page at 0.
		if (loadingType == 2) {
			page--;
		}
		if (getActivity() != null) {
			Toast.makeText(getActivity(), R.string.net_connect_error,
					Toast.LENGTH_SHORT).show();
		}
		onLoad();
	}

	private void onLoad() {
		if (eventListView != null) {
			eventListView.stopRefresh();
			eventListView.stopLoadMore();
			eventListView.setRefreshTime(new Date().toLocaleString());
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null msg.obj counts as a network failure. Otherwise the object is a JSON string
			// carrying "status" and "func".
			if (msg.obj == null) {
				onLoadFailed();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("ok".equals(status)) {
						if ("getActivitysOfTeam".equals(func)) {

							try {
								String isMore = "NO";

								// A missing "more" key counts as "NO", and only the exact value
								// "YES" enables load-more.
								if (json.has("more"))
									isMore = json.getString("more");

								if ("YES".equals(isMore)) {
									eventListView.setPullLoadEnable(true);
								} else {
									eventListView.setPullLoadEnable(false);
								}

								// Any load that is not a load-more, whether initial (0) or refresh
								// (1), replaces the list instead of appending to it.
								if (loadingType != 2) {
									eventAdapter.clear();
								}

								JSONArray jsonEventArray = json
										.getJSONArray("activitys");
								int len = jsonEventArray.length();
								JSONObject jsonEvent = null;
								Event eventItem = null;
								for (int i = 0; i < len; i++) {
									jsonEvent = jsonEventArray.getJSONObject(i);

									eventItem = EventCreator
											.parseFramJSON(jsonEvent);

									eventAdapter.addItem(eventItem);
								}

								eventAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								Log.e(TAG, "parse event info error! ", e);
							} finally {
								// The finally block stops the indicators even when parsing items
								// fails, but in that case page is not rolled back.
								onLoad();
							}
						} else {
							// Another successful func only stops the indicators and leaves the
							// list unchanged.
							onLoad();
						}
					} else {
						onLoadFailed();
					}
				} catch (JSONException e) {
					// Malformed JSON, or a response missing "status" or "func", is handled the
					// same way as a network failure.
					Log.e(TAG, "parse event info error!", e);
					onLoadFailed();
				}
			}
		}
	};

	/**
	 * 初始化赛事视图
	 * 
	 * @param _listView
	 */
	public void initEventView(XListView _listView,
			final MyEventItemAdapter itemAdapter) {
		_listView.setPullLoadEnable(false);
		_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 停止状态时开启加载
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					itemAdapter.setFlagBusy(false);
					itemAdapter.notifyDataSetChanged();
					break;
				// 触摸滑动状态时停止加载
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					itemAdapter.setFlagBusy(true);
					break;
				// 不停滑动时停止加载
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					itemAdapter.setFlagBusy(true);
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
		_listView.setDividerHeight(0);
		_listView.setCacheColorHint(0);
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long lng) {
				// Position 0 is not an adapter item here, so list position n maps to adapter item
				// n-1.
				if (position > 0) {
					Event event = (Event) itemAdapter.getItem(position - 1);
					Intent intent = new Intent();
					intent.setClass(getActivity(), EventDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("eventType", event.getType());
					bundle.putInt("eventId", event.getActivityId());
					bundle.putInt("isInnerEvent", event.getIsInnerEvent());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		// The adapter is cleared before it is attached, so items from an earlier view are not
		// shown.
		itemAdapter.clear();
		_listView.setAdapter(itemAdapter);
	}

	/**
	 * 加载赛事信息列表
	 * 
	 * @param page
	 * @param cachePolicy
	 *            true 使用缓存 false 不使用缓存
	 * @param isNeedCache
	 *            是否需要缓存
	 */
	public void getEventList(int teamId, int page, boolean cachePolicy,
			boolean isNeedCache) {
		// A teamId of 0 or less sends no request, so no response reaches handler for this call.
		if (teamId > 0) {
			eventService.getActivitysOfTeam(teamId, page, cachePolicy,
					isNeedCache);
		}
	}
}
