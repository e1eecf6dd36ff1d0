/*
 * Shows a paged list of cycling teams for the current user's city and opens a team's record screen
 * when a row is tapped. Pull-to-refresh and load-more both go through getTeams, which posts the
 * request through StreamServiceImpl with the handler as the reply target. The handler parses each
 * JSON reply into row maps for RankItemAdapter. Page 0 replaces the rows and later pages append to
 * them. The shared page counter is advanced before a request and rolled back if the reply is
 * missing.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.TeamRecordActivity;
import com.mibelix.ibike.activity.ride.adapter.RankItemAdapter;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamActivity extends BaseActivity {

	private String TAG = "TeamActivity";

	private XListView teamListView = null;
	private RankItemAdapter teamListAdapter = null;
	private RelativeLayout emptyInfoLayout = null;

	UserService userService = null;
	StreamService streamService = null;
	User user = null;

	int page = 0;
	/**
	 * Never reassigned in this class, so every request sends teamId 0. The teamId inside the
	 * handler loop is a separate local.
	 */
	int teamId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_list);
		emptyInfoLayout = (RelativeLayout) findViewById(R.id.team_list_emptyInfo);
		teamListView = (XListView) findViewById(R.id.team_list);

		teamListView.setPullLoadEnable(false);
		teamListView.setDividerHeight(0);
		teamListView.setPullRefreshEnable(true);
		teamListView.setCacheColorHint(0);
		teamListView.setFadingEdgeLength(0);
		teamListView.setFastScrollEnabled(true);
		teamListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh always restarts at page 0, so the handler clears the adapter before
				// adding the reply's rows.
				page = 0;
				// Only the first refresh after onCreate passes cachePolicy true. The flag is
				// cleared right after, so later refreshes pass false.
				if (isAutoLoading) {
					getTeams(page, true, true);
				} else {
					getTeams(page, false, true);
				}
				isAutoLoading = false;
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request. If the reply comes back empty, the
				// handler steps it back.
				page++;
				getTeams(page, false, false);
				// Stops the footer spinner at once instead of waiting for the reply. The handler
				// calls onLoad again when the reply arrives.
				onLoad();
			}
		});

		teamListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Shifts the list position down by one to get the adapter index, clamped at 0. For
				// example, position 3 gives item 2, and position 0 gives item 0.
				int _position = (position - 1) >= 0 ? (position - 1) : 0;
				bundle.putString(
						"teamId",
						String.valueOf(((Map<String, String>) teamListAdapter
								.getItem(_position)).get("teamId")));
				intent.putExtras(bundle);
				intent.setClass(TeamActivity.this, TeamRecordActivity.class);
				startActivity(intent);
			}
		});

		teamListAdapter = new RankItemAdapter(TeamActivity.this, null);
		teamListView.setAdapter(teamListAdapter);
		teamListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Row updates are held back while the list is touched or flinging. Clearing
					// the flag and calling notifyDataSetChanged redraws the rows once scrolling
					// stops.
					teamListAdapter.setFlagBusy(false);
					teamListAdapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					teamListAdapter.setFlagBusy(true);
					break;
				// 正在滚动时
				case OnScrollListener.SCROLL_STATE_FLING:
					teamListAdapter.setFlagBusy(true);
					break;
				}

			}

		});

		loadingType = 0;
		page = 0;
		// Set just before initLoad so the first refresh uses the cache policy.
		isAutoLoading = true;
		teamListView.initLoad((int) (getWindowRect().getHeight() / 4));

	}

	/**
	 * Creates both services lazily on the first call and reads the current user again on each
	 * call. The result is delivered asynchronously to the handler, not returned.
	 */
	private void getTeams(int page, boolean cachePolicy, boolean isNeedCache) {
		if (userService == null) {
			userService = new UserServiceImpl(this);
		}
		if (streamService == null) {
			streamService = new StreamServiceImpl(this);
		}

		user = userService.getCurrentUser();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", page + ""));
		parameterList.add(new RequestParameter("teamId", teamId + ""));
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("cityId", user.getCityId() + ""));

		streamService.getTeamsByCity(parameterList, cachePolicy, isNeedCache,
				handler);
	}
	
	private void onLoad() {
		teamListView.stopRefresh();
		teamListView.stopLoadMore();
		teamListView.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * Receives the string reply posted by the stream service on the main thread, where msg.obj is
	 * the raw JSON text.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// onDestroy nulls the list view, so replies that arrive after the screen is gone are
			// dropped here.
			if (teamListView == null) {
				return;
			}

			if (msg.obj == null) {
				Toast.makeText(TeamActivity.this,
						R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				// Undoes the page++ from onLoadMore, so the next load-more asks for the same page
				// again. For example, if page 2 fails, page goes back to 1, and the next load-more
				// raises it to 2 again.
				if (page > 0) {
					page--;
				}
				onLoad();
				
			} else {
				String ret = (String) msg.obj;

				try {
					JSONObject json = new JSONObject(ret);

					String status = json.getString("status");
					String func = json.getString("func");

					if ("ok".equals(status)) {

						if ("getTeamsByCity".equals(func)) {

							try {

								String isMore = "NO";
								if (json.has("more")) {
									isMore = json.getString("more");
								}
								// Load-more stays disabled unless the reply contains "more" equal
								// to "YES". A reply without the key counts as "NO".
								if ("YES".equals(isMore)) {
									teamListView.setPullLoadEnable(true);
								} else {
									teamListView.setPullLoadEnable(false);
								}

								if (page == 0) {
									
									teamListAdapter.clear();
									
								}

								JSONArray teams = json.getJSONArray("teams");
								// The empty notice is shown only when this reply is empty and the
								// adapter holds no earlier rows.
								if (teams.length() == 0 && teamListAdapter.getCount() == 0) {
									emptyInfoLayout.setVisibility(View.VISIBLE);
								} else {
									emptyInfoLayout.setVisibility(View.GONE);
								}

								int len = teams.length();

								for (int i = 0; i < len; i++) {
									JSONObject object = teams.getJSONObject(i);
									int teamId = object.getInt("teamId");
									String teamLogo = object
											.getString("teamLogo");
									String num = object
											.getString("teamMemberNumber");
									String teamName = object
											.getString("teamName");
									Map<String, String> map = new HashMap<String, String>();
									// Each row is given the fixed level and type "20" and an empty
									// value. Only the title, member count, logo and teamId vary
									// from row to row.
									String level = "20";
									String type = "20";

									map.put("level", level);
									map.put("type", type);
									map.put("title", teamName);
									map.put("value", "");
									map.put("num", num);
									map.put("teamId", teamId + "");
									// An empty logo URL becomes "@cycling_team_logo", which marks
									// a built-in drawable instead of a URL.
									if ("".equals(teamLogo)) {
										teamLogo = "@cycling_team_logo";
									}
									map.put("logoUrl", teamLogo);
									
									teamListAdapter.add(map);
								}
								teamListAdapter.notifyDataSetChanged();

							} catch (Exception e3) {
								Log.e(TAG, "parse message info error! ", e3);
							}
						}
					}
				} catch (Exception e2) {
					Log.e(TAG, "parse message info error!", e2);
				} finally {
					
					// Runs even when parsing throws, so the refresh and load-more indicators
					// always stop once a non-empty reply arrives.
					onLoad();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {

		// Nulling the list view here is what makes the handler ignore late replies.
		teamListAdapter = null;
		teamListView = null;

		super.onDestroy();
	}

	public void btnBack_Click(View v) {
		finish();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	MiStatInterface.recordPageEnd();
	}

}
