/*
 * Builds the riding ranking screen. It is a pull-to-refresh list whose header shows overall and
 * city ranks by year and month, an entry for followed users and a team section, with segment ranks
 * listed below. initView wires the header and the list, and each refresh or load-more calls
 * getRanks, which asks UserService for one page and sends the JSON reply to RankHandler. The
 * handler fills the header and teams only for page 0, appends segments on every page, then ends
 * the loading indicators through onRideRankLoad. rankPage is the shared page counter: it is reset
 * on refresh, raised on load more and lowered when a reply is missing.
 */
package com.mibelix.ibike.module.stream.record.rank;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.model.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.segment.activity.SegmentInfoActivity;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.bean.creator.SegmentCreator;
import com.mibelix.ibike.module.stream.record.rank.adapter.RankItemAdapter;
import com.mibelix.ibike.module.team.TeamRankDetailActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XCRoundImageViewByXfermode;
import com.mibelix.ibike.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑行排名
 */
public class RankPageActivity extends BaseActivity {
	/**
	 * True until the first pull-to-refresh has run. Only that first refresh passes cachePolicy
	 * true to getRanks, and later refreshes pass false.
	 */
	public boolean isAutoLoading = true;
	ImageButton backButton;

	private final static String TAG = "RankPageActivity";

	private User user;

	private TextView totalYearValueView;
	private TextView totalMonthValueView;
	private TextView cityYearValueView;
	private TextView cityMonthValueView;
	private TextView cityYearTitleView;
	private TextView cityMonthTitleView;
	private LinearLayout teamContentLayout;
	/**
	 * Rebuilt from the "teamRanks" array on every page-0 reply and then handed to initTeamList to
	 * redraw the team section.
	 */
	private List<Map<String, String>> teamList = new ArrayList<Map<String, String>>();

	private UserService userService;

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	
	private XListView rankListView = null;
	private RankItemAdapter rankItemAdapter = null;

	// 当前排行页码
	private int rankPage = 0;
	/** Handler */
	RankHandler getRanksHandler = new RankHandler(this);
	
	protected int getLayoutId() {
		return R.layout.main_tab_ride_rank_fra;
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		userService = new UserServiceImpl(RankPageActivity.this);
		// Read once here. Later the token used in getRanks and the city id and name used in the
		// header and click handlers all come from this object.
		user = userService.getCurrentUser();
		
		backButton = (ImageButton) findViewById(R.id.left_btn);

		rankListView = (XListView) findViewById(R.id.rank_list);
		// Load-more stays off until a reply carries "more" equal to "YES", and RankHandler
		// switches it on or off after each successful reply.
		rankListView.setPullLoadEnable(false);
		rankListView.setDividerHeight(0);
		rankListView.setPullRefreshEnable(true);
		rankListView.setCacheColorHint(0);
		rankListView.setFadingEdgeLength(0);
		rankListView.setFastScrollEnabled(false);
		
		// The header is added to the list before the adapter is set, so it takes the first list
		// position. onItemClick therefore shifts positions before it indexes the adapter.
		View headView = LayoutInflater.from(this).inflate(R.layout.rank_head,
				null);
		XListView lv = rankListView;
		lv.addHeaderView(headView);
		LinearLayout totalYearLayout = (LinearLayout) headView
				.findViewById(R.id.rank_head_total_year);
		LinearLayout totalMonthLayout = (LinearLayout) headView
				.findViewById(R.id.rank_head_total_month);
		LinearLayout cityYearLayout = (LinearLayout) headView
				.findViewById(R.id.rank_head_city_year);
		LinearLayout cityMonthLayout = (LinearLayout) headView
				.findViewById(R.id.rank_head_city_month);
		LinearLayout myFriendLayout = (LinearLayout) headView
				.findViewById(R.id.rank_head_my_friend);

		teamContentLayout = (LinearLayout) headView
				.findViewById(R.id.rank_headvie_team_content);

		cityYearTitleView = (TextView) headView
				.findViewById(R.id.ride_rank_city_year_title);
		cityMonthTitleView = (TextView) headView
				.findViewById(R.id.ride_rank_city_month_title);

		totalYearValueView = (TextView) headView
				.findViewById(R.id.ride_rank_year_value);
		totalMonthValueView = (TextView) headView
				.findViewById(R.id.ride_rank_month_value);

		cityYearValueView = (TextView) headView
				.findViewById(R.id.ride_rank_city_year_value);
		cityMonthValueView = (TextView) headView
				.findViewById(R.id.ride_rank_city_month_value);

		// The header entries share one scheme for RankDetailActivity. Type 0 is overall year and 1
		// is overall month, both with id -2. Types 2 and 3 are city year and city month and take
		// the user's city id and name. Type 4 is followed users, also with id -2.
		totalYearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				bundle.putInt("id", -2);
				bundle.putString("name", "总");
				intent.putExtras(bundle);
				intent.setClass(RankPageActivity.this, RankDetailActivity.class);
				RankPageActivity.this.startActivity(intent);

			}
		});
		totalMonthLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				bundle.putInt("id", -2);
				bundle.putString("name", "月");
				intent.putExtras(bundle);
				intent.setClass(RankPageActivity.this, RankDetailActivity.class);
				RankPageActivity.this.startActivity(intent);

			}
		});
		cityYearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				// The city id and name are read from user when the click happens, not when the
				// listener is built.
				bundle.putInt("id", user.getCityId());
				bundle.putString("name", user.getCityName());
				intent.putExtras(bundle);
				intent.setClass(RankPageActivity.this, RankDetailActivity.class);
				RankPageActivity.this.startActivity(intent);
			}
		});
		cityMonthLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 3);
				bundle.putInt("id", user.getCityId());
				bundle.putString("name", user.getCityName());
				intent.putExtras(bundle);
				intent.setClass(RankPageActivity.this, RankDetailActivity.class);
				RankPageActivity.this.startActivity(intent);
			}
		});
		myFriendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("id", -2);
				bundle.putInt("type", 4);
				bundle.putString("name", "我的关注");
				intent.putExtras(bundle);
				intent.setClass(RankPageActivity.this, RankDetailActivity.class);
				RankPageActivity.this.startActivity(intent);
			}
		});

		lv.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// 只要是拉刷新，就把页数置为0
				rankPage = 0;
				// On the first refresh isAutoLoading is true, so the request uses cachePolicy
				// true. The flag is cleared right after, so every later refresh asks with
				// cachePolicy false. Both refresh paths pass isNeedCache true.
				if (isAutoLoading) {
					getRanks(rankPage, true, true);
				} else {
					getRanks(rankPage, false, true);
				}
				isAutoLoading = false;
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request is sent, and RankHandler lowers it again
				// if the reply is null. onRideRankLoad runs right away here, so the load-more
				// indicator is stopped without waiting for the reply.
				rankPage++;
				getRanks(rankPage, false, false);
				onRideRankLoad();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long lng) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Two offsets are removed from the raw position. Positions 0 and 1 open nothing.
				// Position 2 becomes 1 and then index 0, so position n maps to adapter item n-2.
				if ((position - 1) >= 0) {
					position = position - 1;
				} else {
					position = 0;
				}
				if (position != 0) {
					int index = position -1;
					if (index>=0) {
						// The cast assumes every adapter item is a Segment, which holds as long as
						// RankHandler is the only code adding items.
						bundle.putLong("segmentId", ((Segment) rankItemAdapter
								.getItem(index)).getSegmentId());
						intent.putExtras(bundle);
						intent.setClass(RankPageActivity.this,
								SegmentInfoActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(null);
            }
        });

		rankItemAdapter = new RankItemAdapter(this);

		lv.setAdapter(rankItemAdapter);
		// 加上滚动监听器，来处理用户后滑与前滑图片不加载问题
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			// 当listview滑动状态改变的时候会触发
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// While the user drags or flings, the adapter is marked busy. When scrolling
				// stops, the flag is cleared and notifyDataSetChanged makes the visible rows bind
				// again with the flag off.
				switch (scrollState) {
				// 当不滚动的时候，开启滚动加载特效
				case SCROLL_STATE_IDLE:
					rankItemAdapter.setFlagBusy(false);
					rankItemAdapter.notifyDataSetChanged();
					break;
				// 触摸滚动
				case SCROLL_STATE_TOUCH_SCROLL:
					rankItemAdapter.setFlagBusy(true);
					break;
				// 惯性滚动
				case SCROLL_STATE_FLING:
					rankItemAdapter.setFlagBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		BaseActivity.loadingType = 0;
		// 刷新列表
		rankPage = 0;
		isAutoLoading = true;
		// 60 dp is converted to pixels for this screen's density before it is passed to initLoad.
		int paddingTop = ScreenUtil.dip2px(this, 60);
		lv.initLoad(paddingTop);
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Sends the user token as "ton" and the page number as text. Both cache flags are passed
	 * through unchanged, and the reply comes back on getRanksHandler. Refresh calls use page 0
	 * with isNeedCache true, and load-more calls use the raised page with both flags false.
	 */
	public void getRanks(int page, boolean cachePolicy, boolean isNeedCache) {
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", "" + page));
		userService.getUserRanksWithSegments(parameterList, cachePolicy,
				isNeedCache, getRanksHandler);
	}

	/**
	 * Ends both the refresh and the load-more indicator and stamps the refresh time with the
	 * current date in the device locale. It is called after every reply, failed or not, and once
	 * more on each load-more.
	 */
	private void onRideRankLoad() {
		if (rankListView != null) {
			rankListView.stopRefresh();
			rankListView.stopLoadMore();
			rankListView.setRefreshTime(new Date().toLocaleString());
		}
	}

	/**
	 * Static and holding only a weak reference, so a queued reply does not keep a finished
	 * activity alive. If the activity has already been collected, the message is dropped.
	 */
	private static class RankHandler  extends Handler{
		private WeakReference<RankPageActivity> mActivity;

		private RankHandler(RankPageActivity activity) {
			mActivity = new WeakReference<RankPageActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			RankPageActivity activity = mActivity.get();
			if (activity != null) {
				// A null reply is treated as a network failure. The page is rolled back so the
				// next load-more asks for the same page again. For example, a failed page 3 sets
				// rankPage back to 2, and the next load-more requests 3 again. Page 0 is never
				// lowered.
				if (msg.obj == null) {
					activity.showShortToast(activity.getResources().getString(
									R.string.net_connect_error));
					if (activity.rankPage > 0) {
						activity.rankPage--;
					}
					activity.onRideRankLoad();
				} else {
					String ret = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(ret);
						String status = json.getString("status");
						String func = json.getString("func");
						// The reply is used only when status is "ok" and func names this request.
						// Otherwise nothing is updated, but the finally block still ends the
						// indicators. A reply missing "status" or "func" throws JSONException,
						// which the outer catch logs.
						if ("ok".equals(status)
								&& "getUserRanksWithSegments".equals(func)) {
							try {
								// An absent "more" counts as "NO", and only the exact string "YES"
								// enables load-more.
								String isMore = "NO";
								if (json.has("more")) {
									isMore = json.getString("more");
								}

								if ("YES".equals(isMore)) {
									// 有更多数据，允许下拉
									activity.rankListView.setPullLoadEnable(true);
								} else {
									activity.rankListView.setPullLoadEnable(false);
								}

								// 初始化排名信息
								if (activity.rankPage == 0) {
									SportInfo sportInfo = new UserManager(activity).getBikeSportInfo();
									
									activity.rankItemAdapter.clear();

									String cityName = activity.user.getCityName();

									// 年排名
									
									if (sportInfo.getScore()>0) {
										activity.totalYearValueView.setText(json.getString("globalRank"));
									}else {
										activity.totalYearValueView.setText("---");
									}

									// 月排名
									if (sportInfo.getScore() > 0) {
										activity.totalMonthValueView.setText(json.getString("monthRank"));
									}else {
										activity.totalMonthValueView.setText("---");
									}

									// 市排名
									activity.cityYearTitleView.setText(cityName + "年度排名");
									if (sportInfo.getScore() > 0) {
										activity.cityYearValueView.setText(json.getString("cityRank"));
									}else {
										activity.cityYearValueView.setText("---");
									}

									// 市月度排名
									activity.cityMonthTitleView.setText(cityName + "月度排名");
									if (sportInfo.getScore() > 0) {
										activity.cityMonthValueView.setText(json.getString("cityMonthRank"));
									}else {
										activity.cityMonthValueView.setText("---");
									}

									// Page 0 requires "teamRanks". If it is missing, the exception
									// goes to the inner catch, which also skips the segment list
									// for that reply.
									JSONArray teamRanksArray = json.getJSONArray("teamRanks");
									activity.teamList.clear();
									int teamSize = teamRanksArray.length();
									for (int index = 0; index < teamSize; index++) {
										JSONObject team = teamRanksArray.getJSONObject(index);
										
										activity.teamList.add(Team.parseJSON(team).toMap());
									}

									activity.initTeamList(activity.teamList);
								}

								// 明细排名信息
								JSONArray segmentRanks = json.getJSONArray("segmentRanks");
								int len = segmentRanks.length();
								JSONObject temp;
								Segment segment;
								for (int i = 0; i < len; i++) {
									temp = segmentRanks.getJSONObject(i);
									segment = SegmentCreator.jsonToObject(temp);
									activity.rankItemAdapter.add(segment);
								}
								activity.rankItemAdapter.notifyDataSetChanged();
								
							} catch (Exception e) {
								LogUtil.e(TAG, "parse message info error! ", e);
							}
						}
					} catch (JSONException e) {
						LogUtil.e(TAG, "parse message info error!", e);
					} finally {
						// Runs on every non-null reply, whether it was parsed, rejected or failed,
						// so the list never stays in its loading state.
						activity.onRideRankLoad();
					}
					super.handleMessage(msg);
				}
			}
		}
		
	}

	/**
	 * Clears and rebuilds the team section. The "车队排名" title is added only when there is at least
	 * one team, followed by one clickable row per team in list order. The "赛段排名" title is always
	 * added last, even when the list is empty.
	 */
	private void initTeamList(List<Map<String, String>> teamList) {
		teamContentLayout.removeAllViews();
		teamContentLayout.setOrientation(LinearLayout.VERTICAL);
		TextView teamRankTextView;

		if (teamList.size() > 0) {
			teamRankTextView = new TextView(RankPageActivity.this);
			teamRankTextView.setText("车队排名");
			teamRankTextView.setPadding(ScreenUtil.dip2px(RankPageActivity.this, 10), 0, 0,
					ScreenUtil.dip2px(RankPageActivity.this, 10));
			Drawable drawable = getResources().getDrawable(R.drawable.ibike_moudle_rank_team_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			teamRankTextView.setCompoundDrawables(drawable, null, null, null);
			teamRankTextView.setCompoundDrawablePadding(ScreenUtil.dip2px(RankPageActivity.this, 5));
			teamRankTextView.setTextColor(getResources().getColor(R.color.app_font_color_black));
			teamRankTextView.setVisibility(View.VISIBLE);
			teamContentLayout.addView(teamRankTextView);
		}

		// 显示车队
		for (int i = 0; i < teamList.size(); i++) {
			final Map<String, String> map = teamList.get(i);
			View teamView = LayoutInflater.from(this).inflate(
					R.layout.ride_rank_item, null);

			ImageView logoImage = (ImageView) teamView
					.findViewById(R.id.ride_rank_route_tier);
			XCRoundImageViewByXfermode xcRoundImageViewByXfermode = (XCRoundImageViewByXfermode) teamView
					.findViewById(R.id.ride_rank_team_logo);
			TextView title = (TextView) teamView
					.findViewById(R.id.ride_rank_title);
			TextView teamContainView = (TextView) teamView
					.findViewById(R.id.ride_rank_team_contain);
			TextView teamValueView = (TextView) teamView
					.findViewById(R.id.ride_rank_value);

			LinearLayout content = (LinearLayout) teamView
					.findViewById(R.id.ride_rank_item_content);
			// The last team row gets the background without a border, and each earlier row gets
			// the one with a bottom inset border.
			if (i == (teamList.size() - 1)) {
				// 最后一个
				content.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
			} else {
				content.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
			}

			// -----------显示车队的LOGO-------------
			teamView.findViewById(R.id.ride_rank_star_tier).setVisibility(
					View.GONE);
			title.setText(map.get("title"));
			String teamContainStr = map.get("num") + "人";
			teamContainView.setText(teamContainStr);
			teamValueView.setText(map.get("value"));
			// With a logoUrl, the round image view is shown, the plain one is hidden and the logo
			// is loaded into the round view. Without one, the plain logoImage is handed to the
			// loader with an empty URI and the same options.
			if (map.containsKey("logoUrl")) {
				String logoUrl = map.get("logoUrl");
				xcRoundImageViewByXfermode.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
				xcRoundImageViewByXfermode.setRoundBorderRadius(20);
				xcRoundImageViewByXfermode.setVisibility(View.VISIBLE);
				logoImage.setVisibility(View.GONE);
				mImageLoader.displayImage(logoUrl, xcRoundImageViewByXfermode, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.rank_myream));
			} else {
				mImageLoader.displayImage("", logoImage, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.rank_myream));
			}
			// -----------显示车队的LOGO end-------------
			teamContentLayout.addView(teamView);
			teamView.setClickable(true);
			teamView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("type", 20);
					// teamId must hold a decimal integer string, or Integer.valueOf throws when
					// the row is tapped. Type 20 is the value this screen sends to
					// TeamRankDetailActivity.
					bundle.putInt("id", Integer.valueOf(map.get("teamId")));
					bundle.putString("name", map.get("teamName"));
					bundle.putString("slogon", map.get("teamSlogon"));
					intent.putExtras(bundle);
					intent.setClass(RankPageActivity.this,
							TeamRankDetailActivity.class);
					RankPageActivity.this.startActivity(intent);
				}
			});
		}

		teamRankTextView = new TextView(RankPageActivity.this);
		teamRankTextView.setText("赛段排名");
		teamRankTextView.setPadding(ScreenUtil.dip2px(RankPageActivity.this, 10), ScreenUtil.dip2px(RankPageActivity.this, 10), 0, 0);
		Drawable drawable = getResources().getDrawable(R.drawable.ibike_moudle_rank_segment_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		teamRankTextView.setCompoundDrawables(drawable, null, null, null);
		teamRankTextView.setCompoundDrawablePadding(ScreenUtil.dip2px(RankPageActivity.this, 5));
		teamRankTextView.setTextColor(getResources().getColor(R.color.app_font_color_black));
		teamRankTextView.setVisibility(View.VISIBLE);
		teamContentLayout.addView(teamRankTextView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause, so each visible period of this page is reported as
		// one page session.
		MiStatInterface.recordPageStart(this, "RankPageActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
	
	@Override
	protected void onDestroy() {
		if (getRanksHandler != null) {
			// Passing null removes every pending reply. Because of that, no queued ranking result
			// is handled after the activity is torn down.
			getRanksHandler.removeCallbacksAndMessages(null);
			getRanksHandler = null;
		}
		super.onDestroy();
	}
}
