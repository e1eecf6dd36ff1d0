/*
 * Shows a team's member ranking in three swipeable tabs, each fed by the same paged request for a
 * different level range: the first tab asks for levels 4 to 6, the second 7 to 9 and the third 10
 * to 12. Selecting a tab, by swipe or by tapping its header, slides a cursor image under the
 * header and builds that tab's XListView the first time only. After that, pull-to-refresh resets
 * the tab's page to 0 and load-more advances it. Every request goes through getTeamTopLevelList,
 * whose per-request Handler writes the tab number into the shared type field and then hands the
 * reply to one parsing handler. That handler fills or extends that tab's adapter and stops its
 * spinner. Tapping a member row opens a profile screen with that member's details.
 */
package com.mibelix.ibike.activity.team;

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
import com.mibelix.ibike.activity.ride.TeamRecordActivity;
import com.mibelix.ibike.activity.team.adapter.TeamTopLevelItemAdapter;
import com.mibelix.ibike.entity.TopMember;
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

public class TeamTopLevelActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Used both as the log tag and as the page name reported to the statistics SDK in onResume.
	 */
	String TAG = "TeamTopLevelActivity";
	LinearLayout topLevelLayout1, topLevelLayout2, topLevelLayout3;// 头标
	private ImageView teamRankImageView;// 动画图片
	private int teamRankOffset = 0;// 动画图片偏移量
	private int teamRankCurrIndex = 0;// 当前页卡编号
	private int teamRankBmpW;// 动画图片宽度
	private ViewPager teamTopLevelViewPager;// 页卡内容
	private List<View> teamTopLevelViews;// Tab页面列表
	private View teamTopView1, teamTopView2, teamTopView3;// 各个页卡
	private TextView teamTopLevelTextView1, teamTopLevelTextView2, teamTopLevelTextView3;// 头标

	private XListView teamTopLevelEagleListView = null;
	private TeamTopLevelItemAdapter teamTopLevelEagleAdapter = null;

    /**
     * Page index of the first tab's list: 0 makes the next reply replace the list, and higher
     * values make it append.
     */
    private int teamTopLevelEaglePage = 0;
    
	private XListView teamTopLevelSwanListView = null;
	private TeamTopLevelItemAdapter teamTopLevelSwanAdapter = null;
    private int teamTopLevelSwanPage = 0;
    
	private XListView teamTopLevelSwallowListView = null;
	private TeamTopLevelItemAdapter teamTopLevelSwallowAdapter = null;
    private int teamTopLevelSwallowPage = 0;
    
    /**
     * Tab number (1, 2 or 3) that selects which list, adapter and page counter the shared handler
     * touches; 0 until the first request is sent.
     */
    private int type = 0;
    
    /**
     * Sent with every ranking request and passed on to the team record screen.
     */
    private int teamId;
    private String teamName;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// teamId must come in the launching intent's extras; Bundle.getInt yields 0 when the key
		// is absent.
		Bundle b = getIntent().getExtras();
		teamId = b.getInt("teamId");
		setContentView(R.layout.team_top_level_container);
		// Must run after setContentView, because it looks up views that this layout defines.
		InitViewPager();
		
	}



	@Override
	protected void onStart() {
		super.onStart();
	}

	public void btnBack_click(View view) {
		TeamTopLevelActivity.this.finish();
	}
	
	/**
	 * Opens the team's record screen for the same team id this ranking was opened with.
	 */
	public void btnToRouteClick(View view){
		Intent intent = new Intent();
        intent.putExtra("teamId", teamId);
		intent.setClass(TeamTopLevelActivity.this, TeamRecordActivity.class);
        startActivity(intent);
	}
	

	private void InitViewPager() {
		teamRankImageView = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		teamRankOffset = 0;// 计算偏移量
		// Each of the three tabs gets a third of the screen: on a 1080-pixel-wide display the
		// cursor is 360 pixels wide, and the page listener shifts it by that step per tab.
		teamRankBmpW = screenW / 3;// 计算动画图片宽度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) teamRankImageView.getLayoutParams();
		params.width = screenW / 3;
		teamRankImageView.setLayoutParams(params);
		Matrix matrix = new Matrix();
		matrix.postTranslate(teamRankOffset, 0);
		// The offset is 0, so this translation leaves the cursor at the left edge, under the first
		// tab.
		teamRankImageView.setImageMatrix(matrix);// 动画图片居左边

		topLevelLayout1 = (LinearLayout) findViewById(R.id.team_top_layout1);
		topLevelLayout2 = (LinearLayout) findViewById(R.id.team_top_layout2);
		topLevelLayout3 = (LinearLayout) findViewById(R.id.team_top_layout3);
		teamTopLevelTextView1 = (TextView) findViewById(R.id.text1);
		teamTopLevelTextView2 = (TextView) findViewById(R.id.text2);
		teamTopLevelTextView3 = (TextView) findViewById(R.id.text3);

		// Both the text and its enclosing layout switch pages, so a tap anywhere in a header cell
		// works; the highlight and lazy loading then run through TeamRankOnPageChangeListener.
		teamTopLevelTextView1.setOnClickListener(new TeamRankOnClickListener(0));
		teamTopLevelTextView2.setOnClickListener(new TeamRankOnClickListener(1));
		teamTopLevelTextView3.setOnClickListener(new TeamRankOnClickListener(2));
		
		topLevelLayout1.setOnClickListener(new TeamRankOnClickListener(0));
		topLevelLayout2.setOnClickListener(new TeamRankOnClickListener(1));
		topLevelLayout3.setOnClickListener(new TeamRankOnClickListener(2));

		teamTopLevelViewPager = (ViewPager) findViewById(R.id.vPager);
		teamTopLevelViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent; each page is attached only when the pager's adapter
		// instantiates it.
		teamTopView1 = inflater.inflate(R.layout.team_top_level_eagle, null);
		teamTopView2 = inflater.inflate(R.layout.team_top_level_swan, null);
		teamTopView3 = inflater.inflate(R.layout.team_top_level_swallow, null);
		teamTopLevelViews.add(teamTopView1);
		teamTopLevelViews.add(teamTopView2);
		teamTopLevelViews.add(teamTopView3);
		teamTopLevelViewPager.setAdapter(new TeamTopLevelViewPagerAdapter(teamTopLevelViews));// 将View集合赋值给adapter数据源
		teamTopLevelViewPager.setCurrentItem(0);// 设置ViewPager当前页为0
		// Created here, after teamRankBmpW is set, because the listener computes its step width
		// once when it is constructed.
		teamTopLevelViewPager.setOnPageChangeListener(new TeamRankOnPageChangeListener());
		
		
		// Posting defers this until after onCreate returns. Page 0 is already current, so
		// setCurrentItem(0) does not fire onPageSelected, and the first tab has to be highlighted
		// and built by hand here.
		teamTopLevelViewPager.post(new Runnable() {
			public void run() {
				if(teamTopLevelViewPager!=null){
					teamTopLevelTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
					teamTopLevelViewPager.setCurrentItem(0,false);
					teamTopLevelEagleView();
				}
			}
		});
	}
	/**
	 * 初始化雄鹰榜数据
	 * @param _listView
	 * @param itemAdapter
	 */
	public void initTopLevelEagleView(XListView _listView, final TeamTopLevelItemAdapter itemAdapter){
		// Load-more stays off until a reply reports more data.
		_listView.setPullLoadEnable(false);
		_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The busy flag is raised while the list moves. At rest it is cleared and
				// notifyDataSetChanged rebinds the visible rows so the adapter sees the cleared
				// flag.
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					itemAdapter.setFlagBusy(false);
					itemAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滚动
					itemAdapter.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滑翔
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
					int position, long lng) {
				// Positions 0 and 1 are not member rows, so position 2 maps to adapter item 0; for
				// example, position 5 reads item 3.
				if(position < 1 )
					return;
				if(position < 2)
					return;
				
				int _position = position;
				TopMember topMember = (TopMember)teamTopLevelEagleAdapter.getItem(_position - 2);
				if (topMember == null || topMember.getMemberItem() == null)
					return;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The account id arrives as a string and is parsed into the long friendId extra
				// that the profile screen receives.
				bundle.putLong("friendId", Long.parseLong(topMember.getMemberItem().getAccountId()));
				bundle.putString("age", topMember.getMemberItem().getAge());
				bundle.putString("nickname", topMember.getMemberItem().getNickname());
				bundle.putString("portrait", topMember.getMemberItem().getPortrait());
				bundle.putString("gender", topMember.getMemberItem().getGender());
				intent.putExtras(bundle);
				intent.setClass(TeamTopLevelActivity.this, PersionInfoActivity.class);
				startActivity(intent);
			}

		});
		// The adapter is emptied before it is attached, so the list starts blank until the first
		// reply fills it.
		itemAdapter.clear();
		_listView.setAdapter(itemAdapter);
	}


	/**
	 * 雄鹰榜
	 */
	public void teamTopLevelEagleView() {
        // A non-null list means this tab was already set up, so later selections of the tab do
        // nothing here.
        if (teamTopLevelEagleListView != null)
            return;
		// findViewById searches the activity's attached views, so this finds the list only after
		// the pager has added the first page's view.
		teamTopLevelEagleListView = (XListView) findViewById(R.id.team_top_level_eagle_list);
        if (teamTopLevelEagleAdapter == null)
            teamTopLevelEagleAdapter = new TeamTopLevelItemAdapter(this);
        // The adapter check makes the header, listeners and initial load happen only once per
        // list.
        if (teamTopLevelEagleListView.getAdapter() == null){
        	
            // This 10dp spacer is added before initTopLevelEagleView sets the adapter, which is
            // the order ListView has traditionally required for header views.
            TextView view =new TextView(this);
            view.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
            view.setHeight(Utils.dp2px(this, 10));
        	teamTopLevelEagleListView.addHeaderView(view);
        	
        	initTopLevelEagleView(teamTopLevelEagleListView, teamTopLevelEagleAdapter);

			teamTopLevelEagleListView.setXListViewListener(new IXListViewListener() {
                @Override
                public void onRefresh() {
                	// Resetting to page 0 makes the handler clear the adapter before adding the
                	// new rows.
                	teamTopLevelEaglePage = 0;
					loadingType = 1;
					// isAutoLoading is shared by all three tabs. The first refresh after a tab's
					// setup passes true for both cache flags, a manual refresh passes false then
					// true, and load-more passes false for both.
					if (isAutoLoading)
                        getTeamTopLevelList(teamTopLevelEaglePage,
                                true, true, 4, 6,1);
                    else
                        getTeamTopLevelList(teamTopLevelEaglePage,
                                false, true, 4, 6,1);
					isAutoLoading = false;
				}

				@Override
				public void onLoadMore() {
					loadingType = 2;
					// The page advances before the request: after pages 0 and 1, the next
					// load-more asks for page 2 and its rows are appended.
					teamTopLevelEaglePage++;
					getTeamTopLevelList(teamTopLevelEaglePage, false, false, 4, 6,1);
				}
			});
        	
        	// The shared loading state is reset and isAutoLoading is raised just before initLoad,
        	// so the next onRefresh reads it as the automatic first load.
        	BaseActivity.loadingType = 0;
        	teamTopLevelEaglePage = 0;
        	isAutoLoading = true;
			teamTopLevelEagleListView.initLoad(ScreenUtil.dip2px(this, 60));
        }
	}
	
	
	/**
	 * Same lazy setup as teamTopLevelEagleView, for the second tab, which requests levels 7 to 9
	 * as load type 2.
	 */
	public void teamTopLevelSwanView() {
		if (teamTopLevelSwanListView != null)
			return;
		teamTopLevelSwanListView = (XListView) findViewById(R.id.team_top_level_swan_list);
		if (teamTopLevelSwanAdapter == null)
			teamTopLevelSwanAdapter = new TeamTopLevelItemAdapter(this);
		if (teamTopLevelSwanListView.getAdapter() == null) {
			
			TextView view =new TextView(this);
            view.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
            view.setHeight(Utils.dp2px(this, 10));
			teamTopLevelSwanListView.addHeaderView(view);
			
			initTeamTopLevelSwanView(teamTopLevelSwanListView, teamTopLevelSwanAdapter);

			teamTopLevelSwanListView.setXListViewListener(new IXListViewListener() {
				@Override
				public void onRefresh() {
					// Page 0 makes the handler replace the second tab's rows instead of appending.
					teamTopLevelSwanPage = 0;
					loadingType = 1;
					if (isAutoLoading)
						getTeamTopLevelList(teamTopLevelSwanPage,
								true, true, 7, 9,2);
					else
						getTeamTopLevelList(teamTopLevelSwanPage,
								false, true, 7, 9,2);
					isAutoLoading = false;
				}

				@Override
				public void onLoadMore() {
					loadingType = 2;
					// The page is advanced before the request, so each load-more fetches the next
					// unseen page.
					teamTopLevelSwanPage++;
					getTeamTopLevelList(teamTopLevelSwanPage, false, false, 7, 9,2);
				}
			});

			BaseActivity.loadingType = 0;
			teamTopLevelSwanPage = 0;
			isAutoLoading = true;
			teamTopLevelSwanListView.initLoad(ScreenUtil.dip2px(this, 60));
		}
	}
	
	
	
	/**
	 * Same lazy setup as teamTopLevelEagleView, for the third tab, which requests levels 10 to 12
	 * as load type 3.
	 */
	public void teamTopLevelSwallowView() {
		if (teamTopLevelSwallowListView != null)
			return;
		teamTopLevelSwallowListView = (XListView) findViewById(R.id.team_top_level_swallow_list);
		if (teamTopLevelSwallowAdapter == null)
			teamTopLevelSwallowAdapter = new TeamTopLevelItemAdapter(this);
		if (teamTopLevelSwallowListView.getAdapter() == null) {
			
			TextView view =new TextView(this);
            view.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
            view.setHeight(Utils.dp2px(this, 10));
			teamTopLevelSwallowListView.addHeaderView(view);
			
			initTeamTopLevelSwallowView(teamTopLevelSwallowListView, teamTopLevelSwallowAdapter);
			teamTopLevelSwallowListView.setXListViewListener(new IXListViewListener() {
				@Override
				public void onRefresh() {
					// Page 0 makes the handler replace the third tab's rows instead of appending.
					teamTopLevelSwallowPage = 0;
					loadingType = 1;
					if (isAutoLoading)
						getTeamTopLevelList(teamTopLevelSwallowPage,
								true, true, 10, 12,3);
					else
						getTeamTopLevelList(teamTopLevelSwallowPage,
								false, true, 10, 12,3);
					isAutoLoading = false;
				}

				@Override
				public void onLoadMore() {
					loadingType = 2;
					teamTopLevelSwallowPage++;
					getTeamTopLevelList(teamTopLevelSwallowPage, false, false, 10, 12,3);
				}
			});

			BaseActivity.loadingType = 0;
			teamTopLevelSwallowPage = 0;
			isAutoLoading = true;
			teamTopLevelSwallowListView.initLoad(ScreenUtil.dip2px(this, 60));
		}
	}
	
	/**
	 * Ends both the pull-down and load-more indicators on the second tab and stamps the current
	 * time, formatted for the device locale, as its last refresh.
	 */
	private void onTeamTopLevelSwanload() {
		// 停止刷新
		teamTopLevelSwanListView.stopRefresh();
		teamTopLevelSwanListView.stopLoadMore();
		teamTopLevelSwanListView.setRefreshTime(new Date()
				.toLocaleString());
	}
	/**
	 * Same as onTeamTopLevelSwanload, but for the first tab's list.
	 */
	private void onTeamTopLevelEagleload() {
		// 停止刷新
		teamTopLevelEagleListView.stopRefresh();
		teamTopLevelEagleListView.stopLoadMore();
		teamTopLevelEagleListView.setRefreshTime(new Date()
				.toLocaleString());
	}
	/**
	 * Same as onTeamTopLevelSwanload, but for the third tab's list.
	 */
	private void onTeamTopLevelSwallowload() {
		// 停止刷新
		teamTopLevelSwallowListView.stopRefresh();
		teamTopLevelSwallowListView.stopLoadMore();
		teamTopLevelSwallowListView.setRefreshTime(new Date()
				.toLocaleString());
	}
	
	
	
	/**
	 * Handles every ranking response. A null object means the request failed, so an error toast is
	 * shown and the tab that asked stops its spinner.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.obj == null) {
				Toast.makeText(TeamTopLevelActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				if (type == 1) {
					TeamTopLevelActivity.this.onTeamTopLevelEagleload();
				} else if (type == 2) {
					TeamTopLevelActivity.this.onTeamTopLevelSwanload();
				} else if (type == 3) {
					TeamTopLevelActivity.this.onTeamTopLevelSwallowload();
				}
				return;
			}

			// A non-null reply is expected to be the raw JSON text of the response.
			String ret = (String) msg.obj;             
			try {
				JSONObject json = new JSONObject(ret);
				// getString throws if status or func is missing; the catch below logs it, and the
				// finally still stops the spinner.
				String status = json.getString("status");
				String func = json.getString("func");
				if ("ok".equals(status)) {
					// An ok reply for any other func changes no list, but the finally still stops
					// the spinner.
					if ("getTeamMembersByLevel".equals(func)){
						// The literal "YES" turns load-more on; any other value turns it off,
						// which ends paging for that tab.
						String isMore = json.getString("more");
						// type holds the load type of the request this response answers, so it
						// is filed under the tab that asked for it, not the tab now on screen.
						if(type == 1){
							if("YES".equals(isMore)){
								teamTopLevelEagleListView.setPullLoadEnable(true);
							}else{
		                        teamTopLevelEagleListView.setPullLoadEnable(false);
							}
							// Page 0 means a refresh, so old rows are dropped before this page's
							// members are added.
							if (teamTopLevelEaglePage == 0){
	                            teamTopLevelEagleAdapter.clear();
							}	
							// Members are appended in reply order, and a single
							// notifyDataSetChanged after the loop redraws the list once.
							JSONArray memberArray = json.getJSONArray("members");
							int len = memberArray.length();
	
							for(int i = 0; i < len; i++){
								JSONObject member = memberArray.getJSONObject(i);
								teamTopLevelEagleAdapter.addItem(TopMember.parseJSON(member));
							}
							teamTopLevelEagleAdapter.notifyDataSetChanged();
						}else if(type == 2){
							if("YES".equals(isMore)){
								teamTopLevelSwanListView.setPullLoadEnable(true);
							}else{
								teamTopLevelSwanListView.setPullLoadEnable(false);
							}
							if (teamTopLevelSwanPage == 0){
								teamTopLevelSwanAdapter.clear();
							}	
							JSONArray memberArray = json.getJSONArray("members");
							int len = memberArray.length();
	
							for(int i = 0; i < len; i++){
								JSONObject member = memberArray.getJSONObject(i);
								teamTopLevelSwanAdapter.addItem(TopMember.parseJSON(member));
							}
							teamTopLevelSwanAdapter.notifyDataSetChanged();
						}else if(type == 3){
							if("YES".equals(isMore)){
								teamTopLevelSwallowListView.setPullLoadEnable(true);
							}else{
								teamTopLevelSwallowListView.setPullLoadEnable(false);
							}
							if (teamTopLevelSwallowPage == 0){
								teamTopLevelSwallowAdapter.clear();
							}	
							JSONArray memberArray = json.getJSONArray("members");
							int len = memberArray.length();
	
							for(int i = 0; i < len; i++){
								JSONObject member = memberArray.getJSONObject(i);
								teamTopLevelSwallowAdapter.addItem(TopMember.parseJSON(member));
							}
							teamTopLevelSwallowAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// A status other than "ok" leaves the tab's rows as they were and only shows
					// this message.
					Toast.makeText(TeamTopLevelActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e(TeamTopLevelActivity.this.TAG, "parse event info error!", e);
			}finally{
				// Runs after success, error status or a parse failure alike, so the asking tab's
				// refresh indicator never stays on.
				if (type == 1) {
					TeamTopLevelActivity.this.onTeamTopLevelEagleload();
				} else if (type == 2) {
					TeamTopLevelActivity.this.onTeamTopLevelSwanload();
				} else if (type == 3) {
					TeamTopLevelActivity.this.onTeamTopLevelSwallowload();
				}
			}
			
		}
	};
	
	/**
	 * Sends one ranking page request for levels levelStart to levelEnd. loadType (1 to 3) names
	 * the tab whose list the reply will fill, and the two cache flags are passed to the user
	 * service unchanged.
	 */
	public void getTeamTopLevelList(int page, boolean isNeedParseCache,boolean isNeedCache,int levelStart,int levelEnd,int loadType) {
		// Set before sending, so a reply handled straight away still finds the right tab.
		type = loadType;
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		// Every request carries the current user's token under the key "ton", alongside the page,
		// team id and level range.
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", page + ""));
		parameterList.add(new RequestParameter("teamId", teamId + ""));
		parameterList.add(new RequestParameter("levelStart", levelStart + ""));
		parameterList.add(new RequestParameter("levelEnd", levelEnd + ""));
	   
		// The tab number is captured per request, so each reply restores its own tab into type
		// before parsing. This holds even if another tab sent a request in the meantime.
		final int requestType = loadType;
		// A Handler built with no arguments uses the calling thread's Looper, so replies are
		// handled on the thread that called this method.
		Handler requestHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				type = requestType;
				// Called directly rather than sent, so parsing runs right away on this handler's
				// thread with type already set.
				handler.handleMessage(msg);
			}
		};
		userService.getRecordsByTeamTopLevel(parameterList, isNeedParseCache, isNeedCache, requestHandler);
	}
	
	/**
	 * Same list setup as initTopLevelEagleView, but row taps read from the second tab's adapter.
	 */
	public void initTeamTopLevelSwanView(XListView _listView, final TeamTopLevelItemAdapter itemAdapter){
		_listView.setPullLoadEnable(false);
		_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					itemAdapter.setFlagBusy(false);
					itemAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滚动
					itemAdapter.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滑翔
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
					int position, long lng) {
				if(position < 1 )
					return;
				if(position < 2)
					return;
				
				int _position = position;
				// Same offset as the first tab: list position 2 is adapter item 0.
				TopMember topMember = (TopMember)teamTopLevelSwanAdapter.getItem(_position - 2);
				if (topMember == null || topMember.getMemberItem() == null)
					return;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putLong("friendId", Long.parseLong(topMember.getMemberItem().getAccountId()));
				bundle.putString("age", topMember.getMemberItem().getAge());
				bundle.putString("nickname", topMember.getMemberItem().getNickname());
				bundle.putString("portrait", topMember.getMemberItem().getPortrait());
				bundle.putString("gender", topMember.getMemberItem().getGender());
				intent.putExtras(bundle);
				intent.setClass(TeamTopLevelActivity.this, PersionInfoActivity.class);
				startActivity(intent);
			}

		});
		itemAdapter.clear();
		_listView.setAdapter(itemAdapter);
	}
	
	/**
	 * Same list setup as initTopLevelEagleView, but row taps read from the third tab's adapter.
	 */
	public void initTeamTopLevelSwallowView(XListView _listView, final TeamTopLevelItemAdapter itemAdapter){
		_listView.setPullLoadEnable(false);
		_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					itemAdapter.setFlagBusy(false);
					itemAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滚动
					itemAdapter.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滑翔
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
					int position, long lng) {
				if(position < 1 )
					return;
				if(position < 2)
					return;
				
				int _position = position;
				// Same offset as the first tab: list position 2 is adapter item 0.
				TopMember topMember = (TopMember)teamTopLevelSwallowAdapter.getItem(_position - 2);
				if (topMember == null || topMember.getMemberItem() == null)
					return;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putLong("friendId", Long.parseLong(topMember.getMemberItem().getAccountId()));
				bundle.putString("age", topMember.getMemberItem().getAge());
				bundle.putString("nickname", topMember.getMemberItem().getNickname());
				bundle.putString("portrait", topMember.getMemberItem().getPortrait());
				bundle.putString("gender", topMember.getMemberItem().getGender());
				intent.putExtras(bundle);
				intent.setClass(TeamTopLevelActivity.this, PersionInfoActivity.class);
				startActivity(intent);
			}

		});
		itemAdapter.clear();
		_listView.setAdapter(itemAdapter);
	}

	/**
	 * 头标点击监听
	 */
	public class TeamRankOnClickListener implements View.OnClickListener {
		/**
		 * Zero-based page to show: 0, 1 or 2 for the three header cells.
		 */
		private int index = 0;

		public TeamRankOnClickListener(int index) {
			this.index = index;
		}

		public void onClick(View v) {

			// Moves the pager with its default scroll; the highlight, lazy loading and cursor move
			// happen in onPageSelected, which fires only if the index differs from the current
			// page.
			teamTopLevelViewPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class TeamRankOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * With teamRankOffset at 0 this equals a third of the screen width, for example 360 on a
		 * 1080-pixel display.
		 */
		int one = teamRankOffset * 2 + teamRankBmpW;// 页卡1 -> 页卡2 偏移量

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			// Moves the cursor from the old tab's slot to the new one: on a 1080-pixel display,
			// going from tab 0 to tab 2 animates x from 0 to 720.
			Animation animation = new TranslateAnimation(one
					* teamRankCurrIndex, one * arg0, 0, 0);
			// All three labels are greyed first, so only the selected one is left green.
			teamTopLevelTextView1.setTextColor(getResources().getColor(R.color.darkgrey));
			teamTopLevelTextView2.setTextColor(getResources().getColor(R.color.darkgrey));
			teamTopLevelTextView3.setTextColor(getResources().getColor(R.color.darkgrey));
			
			switch (arg0) {
			case 0:
				teamTopLevelTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
				// Builds the tab's list on first visit only; later visits hit the early return and
				// keep the rows already loaded.
				teamTopLevelEagleView();
				break;
			case 1:
				teamTopLevelTextView2.setTextColor(getResources().getColor(R.color.event_tab_green));
				teamTopLevelSwanView();
				break;
			case 2:
				teamTopLevelTextView3.setTextColor(getResources().getColor(R.color.event_tab_green));
				teamTopLevelSwallowView();			
				break;
			}
			
			// Stored after the animation is built, so the next animation starts from this tab's
			// slot.
			teamRankCurrIndex = arg0;
			// Without fillAfter the cursor would jump back to the left edge when the animation
			// ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			teamRankImageView.startAnimation(animation);
		}

	}

	/**
	 * 定义适配器
	 */
	public class TeamTopLevelViewPagerAdapter extends PagerAdapter {

		/**
		 * Holds the three page views, in tab order, that the pager adds and removes.
		 */
		private List<View> mListViews;// content

		public TeamTopLevelViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view so the same instance can be added again when the pager needs
			// it later.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the view itself as the page key, which is why isViewFromObject compares by
			// identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	
	
	/**
	 * Required by the PullToRefreshView listener interfaces this class implements; paging here
	 * runs through each XListView's own listener instead.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause, so the statistics SDK times each visit to this
		// page under TAG.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the page visit opened in onResume.
		MiStatInterface.recordPageEnd();
	}
	
}
