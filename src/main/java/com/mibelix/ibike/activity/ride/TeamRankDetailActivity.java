/*
 * Shows a team's ranking in two swipeable tabs, a yearly list and a monthly list, each an
 * XListView of AreaRankItemAdapter rows that open the row user's profile screen when tapped.
 * InitViewPager builds the pager and tab headers, and selecting a tab creates that tab's list the
 * first time, which starts a load through getTeamRankYearList or getTeamRankMonthList. Both
 * requests post their replies to the shared handler, which tells the lists apart by the "func"
 * field of the JSON reply, fills the matching adapter and stops both lists' indicators. Each tab
 * keeps its own page counter and load-more flag, while loadingType and isAutoLoading are shared by
 * both.
 */
package com.mibelix.ibike.activity.ride;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.activity.ride.adapter.AreaRankItemAdapter;
import com.mibelix.ibike.entity.RecordSimple;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamRankDetailActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private int teamId;
	private String teamName;
	String TAG = "TeamRankDetailActivity";
	private ImageView teamRankImageView; // 动画图片
	private TextView teamRankTextView1, teamRankTextView2;
	private List<View> teamRankViews; // Tab页面列表
	private View teamRankView1, teamRankView2;// 各个页卡
	private ViewPager teamRankViewPager; // 页卡内容

	/**
	 * Pixel offset for the tab cursor; with offset 0 and a width of half the screen, the cursor
	 * covers exactly one of the two tab headers.
	 */
	private int teamRankOffset = 0;// 动画图片偏移量
	/**
	 * Index of the tab the cursor last moved to; onPageSelected uses it as the start of the next
	 * slide.
	 */
	private int teamRankCurrIndex = 0;// 当前页卡编号
	private int teamRankBmpW;// 动画图片宽度

	// 年排名
	private XListView teamRankYearListView = null;
	private AreaRankItemAdapter teamRankYearAdapter = null;
	/**
	 * Zero-based page last requested for the year list; onLoadMore raises it before the request
	 * and rollbackTeamRankLoadMore lowers it again if that request fails.
	 */
	private int teamRankYearPage = 0;
	/**
	 * True while a year load-more request is outstanding, so that only a failed load-more, not a
	 * failed refresh, gives its page back.
	 */
	private boolean teamRankYearLoadingMore = false;

	// 月排名
	private XListView teamRankMonthListView = null;
	private AreaRankItemAdapter teamRankMonthAdapter = null;
	/**
	 * Same roles as the year page counter and flag, for the month list.
	 */
	private int teamRankMonthPage = 0;
	private boolean teamRankMonthLoadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The caller must put the team id under "id" and its name under "name"; the id is sent
		// with every ranking request.
		teamId = getIntent().getExtras().getInt("id");
		teamName = getIntent().getExtras().getString("name");

		setContentView(R.layout.teamrank_container);

		TextView titleView = (TextView) findViewById(R.id.teamrank_title);
		// The title is the team name with a fixed suffix appended.
		titleView.setText(teamName + "排名");
		InitViewPager();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void btnBack_click(View v) {
		this.finish();
	}

	/**
	 * Opens the team's record screen, passing the same team under the different keys "teamId" and
	 * "teamName".
	 */
	public void btnToRouteClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("teamId", this.teamId);
		intent.putExtra("teamName", this.teamName);
		intent.setClass(this, TeamRecordActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		teamRankImageView = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		teamRankOffset = 0;
		// The cursor is made half the screen wide, one slot per tab; on a 1080-pixel screen both
		// teamRankBmpW and the cursor width become 540.
		teamRankBmpW = screenW / 2;// 动画图片宽度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) teamRankImageView.getLayoutParams();
		params.width = screenW / 2;
		teamRankImageView.setLayoutParams(params);
		Matrix matrix = new Matrix();
		matrix.postTranslate(teamRankOffset, 0);
		// Offset 0 puts the cursor under the first tab before any page change.
		teamRankImageView.setImageMatrix(matrix);// 设置动画初始位置
		teamRankTextView1 = (TextView) findViewById(R.id.text1);
		teamRankTextView2 = (TextView) findViewById(R.id.text2);

		// Tapping a header only moves the pager; colours and loading then follow from
		// onPageSelected.
		teamRankTextView1.setOnClickListener(new TeamRankOnClickListener(0));
		teamRankTextView2.setOnClickListener(new TeamRankOnClickListener(1));
		teamRankViewPager = (ViewPager) findViewById(R.id.vPager);
		teamRankViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		teamRankView1 = inflater.inflate(R.layout.team_year_rank, null);
		teamRankView2 = inflater.inflate(R.layout.team_month_rank, null);
		teamRankViews.add(teamRankView1);
		teamRankViews.add(teamRankView2);
		// Both pages are inflated up front and handed to the adapter, which adds and removes those
		// same view objects rather than creating new ones.
		teamRankViewPager.setAdapter(new TeamRankViewPagerAdapter(teamRankViews));
		teamRankViewPager.setCurrentItem(0);
		// The listener must be created after teamRankBmpW is set, because it computes its step
		// width once, when it is constructed.
		teamRankViewPager.setOnPageChangeListener(new TeamRankOnPageChangeListener());

		// onPageSelected is not delivered for the page already showing when the pager starts, so
		// the first tab's colour and year list are set up here instead.
		teamRankViewPager.post(new Runnable() {
			public void run() {
				if (null != teamRankViewPager) {
					teamRankTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
					teamRankViewPager.setCurrentItem(0, false);
					teamRankYearView();
				}
			}
		});

	}

	/**
	 * 头标点击监听
	 */
	public class TeamRankOnClickListener implements View.OnClickListener {
		/**
		 * Page index this header selects, 0 for the year tab and 1 for the month tab.
		 */
		private int index = 0;

		public TeamRankOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			teamRankViewPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class TeamRankOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance the cursor slides per tab step, fixed at construction; with offset 0 and a
		 * 540-pixel cursor it is 540.
		 */
		int one = teamRankOffset * 2 + teamRankBmpW;// 页卡1 -> 页卡2 偏移量

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			// The slide runs from the previous tab's slot to the new one, for example from 0 to
			// 540 pixels when moving from tab 0 to tab 1 with a 540-pixel step.
			Animation animation = new TranslateAnimation(one * teamRankCurrIndex, one * arg0, 0, 0);
			// Both headers are reset to grey first so that only the selected one ends up green.
			teamRankTextView1.setTextColor(getResources().getColor(R.color.darkgrey));
			teamRankTextView2.setTextColor(getResources().getColor(R.color.darkgrey));

			switch (arg0) {
			// Selecting a tab also builds its list on the first visit; later visits change only
			// colours and the cursor.
			case 0:
				teamRankTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
				teamRankYearView();
				break;
			case 1:
				teamRankTextView2.setTextColor(getResources().getColor(R.color.event_tab_green));
				teamRankMonthView();
				break;

			}
			// The index is stored only after the animation has been built from the old value.
			teamRankCurrIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			teamRankImageView.startAnimation(animation);

		}
	}

	/**
	 * Pager adapter over a fixed list of prebuilt page views, whose page count is the size of that
	 * list.
	 */
	public class TeamRankViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews; // 每个页面

		public TeamRankViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是各个页面
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		/**
		 * The page view itself is returned as the key object, which is why isViewFromObject
		 * compares by identity.
		 */
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/***************************************************************************
	 * 年排名
	 ***************************************************************************/
	public void initTeamRankView(XListView _listView, final AreaRankItemAdapter itemAdapter) {
		// Load-more stays off until a reply reports more rows.
		_listView.setPullLoadEnable(false);
		_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// The adapter is told the list is busy while it is dragged or flung; when it comes to
			// rest the flag is cleared and the rows are redrawn.
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 空闲状态
					itemAdapter.setFlagBusy(false);
					itemAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 滚动时
					itemAdapter.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// 开始滚动
					itemAdapter.setFlagBusy(true);
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		_listView.setDividerHeight(0);
		_listView.setCacheColorHint(0);

		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long lng) {
				// The first two list positions open nothing; from position 2 on, two is subtracted
				// to get the adapter item, so a tap at position 5 opens item 3.
				if (position < 1)
					return;
				if (position >= 2)
					position = position - 2;
				else
					return;
				
				RecordSimple record = (RecordSimple) teamRankYearAdapter.getItem(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The profile screen receives the row user's id, age as text, nickname, portrait,
				// gender and a null "from" value.
				bundle.putLong("friendId", record.getUser().getAccountid());
				bundle.putString("age", record.getUser().getAge() + "");
				bundle.putString("nickname", record.getUser().getNickname());
				bundle.putString("portrait", record.getUser().getPortrait());
				bundle.putString("gender", record.getUser().getGender());
				bundle.putString("from", null);
				intent.putExtras(bundle);
				intent.setClass(TeamRankDetailActivity.this, PersionInfoActivity.class);
				startActivity(intent);
			}
		});
		// The adapter is emptied before it is attached so the list starts with no rows.
		itemAdapter.clear();
		_listView.setAdapter(itemAdapter);
	}

	/**
	 * 排名年视图
	 */
	public void teamRankYearView() {
		// Runs fully only on the first call; later calls find the list already set and do nothing.
		if (teamRankYearListView == null) {
			// The list is looked up through the activity, so it is found only once the pager has
			// attached the year page to the window's view hierarchy.
			teamRankYearListView = (XListView) findViewById(R.id.year_rank_list);
			if (teamRankYearAdapter == null) {
				teamRankYearAdapter = new AreaRankItemAdapter(this);
			}
			// The spacer header, listeners and first load are set up only while the list has no
			// adapter, so they are not added twice.
			if (teamRankYearListView.getAdapter() == null) {
				TextView view=new TextView(this);
				view.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
				view.setHeight(Utils.dp2px(this, 10));
				// A 10 dp spacer row in the page background colour is added as a header before the
				// adapter is set.
				teamRankYearListView.addHeaderView(view);
				initTeamRankView(teamRankYearListView, teamRankYearAdapter);
				teamRankYearListView.setXListViewListener(new IXListViewListener() {
					public void onRefresh() {
						// 刷新页面
						teamRankYearPage = 0;
						teamRankYearLoadingMore = false;
						loadingType = 1;
						
						// isAutoLoading is true only for the refresh that follows the first
						// initLoad, so only that refresh passes true as cachePolicy; both branches
						// pass true as isNeedCache.
						if (isAutoLoading) {
							getTeamRankYearList(teamRankYearPage, true, true);
						} else {
							getTeamRankYearList(teamRankYearPage, false, true);
						}
						isAutoLoading=false;
					}

					// Load-more asks for the next page and marks it pending; if the request fails,
					// the handler lowers the page again, for example from 3 back to 2.
					public void onLoadMore() {
						// 加载更多
						loadingType = 2;
						teamRankYearPage++;
						teamRankYearLoadingMore = true;
						
						getTeamRankYearList(teamRankYearPage, false, false);
						
					}
				});

				// These values are set before initLoad so that the first refresh sees page 0 and
				// isAutoLoading true.
				loadingType = 0;
				teamRankYearPage = 0;
				isAutoLoading = true;
				teamRankYearListView.initLoad(ScreenUtil.dip2px(this, 60));
			}
		}
	}

	/*
	 * 停止刷新和加载更多
	 */
	private void onTeamRankYearload() {
		// Ends both the pull-to-refresh and the load-more indicator and stamps the current time,
		// in the device's locale format, as the last refresh time.
		teamRankYearListView.stopRefresh();
		teamRankYearListView.stopLoadMore();
		teamRankYearListView.setRefreshTime(new java.util.Date().toLocaleString());
	}

	/**
	 * 请求年排名信息
	 * 
	 * @param page
	 * @param cachePolicy
	 * @param isNeedCache
	 */
	public void getTeamRankYearList(int page, boolean cachePolicy, boolean isNeedCache) {
		// Builds the request from the current user's token, the zero-based page and the team id;
		// the reply is posted to handler, which fills the year list when its func is
		// "getRecordsByTeamRank".
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", page + ""));
		parameterList.add(new RequestParameter("teamId", teamId + ""));

		userService.getRecordsByTeamRanks(parameterList, cachePolicy, isNeedCache, handler);
	}

	/***************************************************************************
	 * 月排名
	 ***************************************************************************/
	public void initTeamRankMonthView(XListView _listView, final AreaRankItemAdapter itemAdapter) {
		// Same setup as initTeamRankView, applied to the month list and its adapter.
		_listView.setPullLoadEnable(false);
		_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 空闲状态
					itemAdapter.setFlagBusy(false);
					itemAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 滚动时
					itemAdapter.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// 开始滚动
					itemAdapter.setFlagBusy(true);
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		_listView.setDividerHeight(0);

		_listView.setCacheColorHint(0);

		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long lng) {
				// Same position mapping as the year list: positions 0 and 1 are ignored and
				// position 2 opens item 0.
				if (position < 1)
					return;
				if (position >= 2)
					position = position - 2;
				else
					return;
				RecordSimple record = (RecordSimple) teamRankMonthAdapter.getItem(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putLong("friendId", record.getUser().getAccountid());
				bundle.putString("age", record.getUser().getAge() + "");
				bundle.putString("nickname", record.getUser().getNickname());
				bundle.putString("portrait", record.getUser().getPortrait());
				bundle.putString("gender", record.getUser().getGender());
				bundle.putString("from", null);
				intent.putExtras(bundle);
				intent.setClass(TeamRankDetailActivity.this, PersionInfoActivity.class);
				startActivity(intent);
			}
		});
		itemAdapter.clear();
		_listView.setAdapter(itemAdapter);
	}

	/**
	 * 月排名视图
	 */
	public void teamRankMonthView() {
		// Builds the month list the first time the month tab is selected, mirroring
		// teamRankYearView step for step.
		if (teamRankMonthListView == null) {
			teamRankMonthListView = (XListView) findViewById(R.id.month_rank_list);
			if (teamRankMonthAdapter == null) {
				teamRankMonthAdapter = new AreaRankItemAdapter(this);
			}
			if (teamRankMonthListView.getAdapter() == null) {
				TextView view=new TextView(this);
				view.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
				view.setHeight(Utils.dp2px(this, 10));
				teamRankMonthListView.addHeaderView(view);
				initTeamRankMonthView(teamRankMonthListView, teamRankMonthAdapter);
				teamRankMonthListView.setXListViewListener(new IXListViewListener() {
					public void onRefresh() {
						// 刷新页面
						teamRankMonthPage = 0;
						teamRankMonthLoadingMore = false;
						loadingType = 1;
						// As for the year list, only the refresh after the first initLoad passes
						// true as cachePolicy.
						if (isAutoLoading) {
							getTeamRankMonthList(teamRankMonthPage, true, true);
						} else {
							getTeamRankMonthList(teamRankMonthPage, false, true);
						}
						isAutoLoading=false;
					}

					public void onLoadMore() {
						// 加载更多
						loadingType = 2;
						teamRankMonthPage++;
						teamRankMonthLoadingMore = true;
						
						getTeamRankMonthList(teamRankMonthPage, false, false);
						
					}
				});
				// Resetting these before initLoad makes the month list's first refresh start from
				// page 0 as an automatic load.
				loadingType = 0;
				teamRankMonthPage = 0;
				isAutoLoading = true;
				teamRankMonthListView.initLoad(ScreenUtil.dip2px(this, 60));
			}
		}
	}

	/*
	 * 停止刷新和加载更多
	 */
	private void onTeamRankMonthload() {
		teamRankMonthListView.stopRefresh();
		teamRankMonthListView.stopLoadMore();
		teamRankMonthListView.setRefreshTime(new java.util.Date().toLocaleString());
	}

	/**
	 * Each list is stopped only if it has been created; the month list, for example, stays null
	 * until its tab is first selected.
	 */
	private void stopTeamRankLoads() {
		if (teamRankYearListView != null) {
			onTeamRankYearload();
		}
		if (teamRankMonthListView != null) {
			onTeamRankMonthload();
		}
	}

	/**
	 * Undoes the page step of any pending load-more on either list, so the next load-more asks for
	 * the same page again; a failed refresh leaves the counters alone.
	 */
	private void rollbackTeamRankLoadMore() {
		if (teamRankYearLoadingMore) {
			teamRankYearPage--;
			teamRankYearLoadingMore = false;
		}
		if (teamRankMonthLoadingMore) {
			teamRankMonthPage--;
			teamRankMonthLoadingMore = false;
		}
	}

	/**
	 * 请求月排名信息
	 * 
	 * @param page
	 * @param cachePolicy
	 * @param isNeedCache
	 */
	public void getTeamRankMonthList(int page, boolean cachePolicy, boolean isNeedCache) {
		// Same request as getTeamRankYearList but sent through getRecordsByTeamMonthRanks; handler
		// fills the month list when func is "getRecordsByTeamMonthRank".
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", page + ""));
		parameterList.add(new RequestParameter("teamId", teamId + ""));
		userService.getRecordsByTeamMonthRanks(parameterList, cachePolicy, isNeedCache, handler);
	}

	/***************************************************************************
	 * request
	 ***************************************************************************/
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				Toast.makeText(TeamRankDetailActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				// A null obj means the request failed. A pending load-more page is given back and
				// the indicators of both lists are stopped.
				rollbackTeamRankLoadMore();
				stopTeamRankLoads();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					// A reply missing "status" or "func" throws here and goes to the catch, which
					// gives back any pending load-more page.
					String status = json.getString("status");
					String func = json.getString("func");
					// 请求成功
					if ("ok".equals(status)) {
						// Only replies with status "ok" are applied; any other status changes no
						// rows, though finally still stops the indicators.
						if ("getRecordsByTeamRank".equals(func)) {
							String isMore = json.getString("more");

							// Load-more is enabled only when "more" is exactly "YES"; any other
							// value, including "yes", turns it off.
							if ("YES".equals(isMore)) {
								teamRankYearListView.setPullLoadEnable(true);
							} else {
								teamRankYearListView.setPullLoadEnable(false);
							}
							// 第一页
							if (teamRankYearPage == 0) {
								// A reply while the page counter is 0 replaces the list; later
								// pages append to it.
								teamRankYearAdapter.clear();
							}
							
							// An ad row is added only when both keys are present and the image URL
							// is not empty; a null link becomes an empty string.
							if(json.has("adImageUrl")&&json.has("adLink")){
								
								String adImageUrl = json.getString("adImageUrl");
								
								if(adImageUrl!=null && !adImageUrl.equals("")){
									String adLink = json.getString("adLink");
									if(adLink==null){
										adLink="";
									}
									teamRankYearListView.addAdView(adImageUrl,1,adLink);
								}
							}

							// Records are parsed and appended in reply order, so rows keep the
							// order the server sent; an empty array adds no rows.
							JSONArray recordsArray = json.getJSONArray("records");
							int len = recordsArray.length();

							for (int i = 0; i < len; i++) {
								JSONObject record = recordsArray.getJSONObject(i);
								teamRankYearAdapter.addItem(RecordSimple.parseFramJSON(record));
							}
							teamRankYearAdapter.notifyDataSetChanged();
							// Clearing the flag marks the load-more as done, so a later failure
							// does not step this page back.
							teamRankYearLoadingMore = false;
						} else if ("getRecordsByTeamMonthRank".equals(func)) {
							String isMore = json.getString("more");

							if ("YES".equals(isMore)) {
								teamRankMonthListView.setPullLoadEnable(true);
							} else {
								teamRankMonthListView.setPullLoadEnable(false);
							}
							// 第一页
							if (teamRankMonthPage == 0) {
								teamRankMonthAdapter.clear();
							}
							if(json.has("adImageUrl")&&json.has("adLink")){
								
								String adImageUrl = json.getString("adImageUrl");
								
								if(adImageUrl!=null && !adImageUrl.equals("")){
									String adLink = json.getString("adLink");
									if(adLink==null){
										adLink="";
									}
									teamRankMonthListView.addAdView(adImageUrl,1,adLink);
								}
							}

							JSONArray recordsArray = json.getJSONArray("records");
							int len = recordsArray.length();

							for (int i = 0; i < len; i++) {
								JSONObject record = recordsArray.getJSONObject(i);
								teamRankMonthAdapter.addItem(RecordSimple.parseFramJSON(record));
							}
							teamRankMonthAdapter.notifyDataSetChanged();
							teamRankMonthLoadingMore = false;
						}

					}
				} catch (Exception e) {
					// A parse error leaves rows already added in place and gives back any pending
					// load-more page.
					Log.e(TAG, "parse event info error!", e);
					rollbackTeamRankLoadMore();
				} finally {
					// Whichever way the response ends, the refresh and load-more indicators are
					// stopped on both lists, since the selected tab may not be the one that asked.
					stopTeamRankLoads();
				}

			}

		}
	};

	/**
	 * Both pull-to-refresh callbacks do nothing; the lists refresh through their own XListView
	 * listeners.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
	}

	/**
	 * Page start and end are recorded with the statistics SDK under TAG, paired between onResume
	 * and onPause.
	 */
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
