/*
 * Shows three paged team lists in a ViewPager under a three-title tab strip with a sliding cursor:
 * all teams, teams of the current user's city, and the user's own teams. The first list can also
 * be switched into a search mode. Each list is built lazily the first time its page is selected.
 * Its pull-to-refresh and load-more callbacks call the team service, whose replies come back as
 * JSON strings on teamHandler and are routed by their "func" field into showTeamList. The page
 * counters and loadingMoreLists are shared between request and reply, and onDestroyView drops the
 * view references so the next onCreateView rebuilds them.
 */
package com.mibelix.ibike.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.adapter.TeamItemAdapter;
import com.mibelix.ibike.activity.route.adapter.MyBaseAdapter;
import com.mibelix.ibike.activity.team.TeamInfoActivity;
import com.mibelix.ibike.entity.Team;
import com.mibelix.ibike.view.layout.ExtentViewPager;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamFragment extends BaseFragment{

	private static final String TAG = TeamFragment.class.getSimpleName();
	private View view;
	private ImageView searchBtn;
	private ImageView searchDelete;
	private RelativeLayout team_navigation;
	private TeamService teamService = null;
	/**
	 * Shared by all three lists. Each list's setup sets it true just before initLoad, so the first
	 * onRefresh passes cachePolicy true. That onRefresh then resets it, so later manual refreshes
	 * pass false.
	 */
	public  boolean isAutoLoading = false;
	
	/**
	 * Each counter holds the index of the last page shown for its list, starting at 0. It is reset
	 * to 0 on refresh and advanced only in teamHandler, when a load-more reply arrives.
	 */
	private int myTeamPage = 0;
	private int allTeamPage = 0;
	private int cityTeamPage = 0;
	/**
	 * Holds the lists whose pending request is a load-more. Membership decides both whether the
	 * reply advances the page counter and whether showTeamList appends to the items or replaces
	 * them.
	 */
	private final List<XListView> loadingMoreLists = new ArrayList<XListView>();

	private ImageView teamImageView;
	private int teamBmpW;// 动画图片宽度
	private int teamOffset = 0;// 动画图片偏移量
	private int teamCurrIndex = 0;// 当前页卡编号
	private ExtentViewPager teamViewPager;
	private TextView teamTextView1;
	private TextView teamTextView2;
	private TextView teamTextView3;

	private List<View> teamViews;// Tab页面列表
	private View teamView1;
	private View teamView2;
	private View teamView3;
	
	InputMethodManager imm = null;
	boolean isSearchModel = false;
	boolean isSearching = false;
	String teamSearchString;
	
	RelativeLayout teamSearchBar = null;
	EditText teamSearchEdit = null;
	ImageView teamRightButton = null;

	private XListView myTeamListView = null;
	private TeamItemAdapter myTeamAdapter = null;

	private XListView teamListView = null;
	private TeamItemAdapter teamAdapter = null;

	private XListView cityTeamListView = null;
	private TeamItemAdapter cityTeamAdapter = null;
	private ImageButton teamSearchGo;
	private TextView team_search_go_tv;
	private ImageView emptyImageview;
	
	/**
	 * A null obj means the request failed: a toast is shown and every list's indicator is stopped.
	 * Otherwise the reply must be JSON with "status" and "func". A non-ok status or a parse error
	 * only stops the indicators and leaves the current items in place. Example: load-more on all
	 * teams at allTeamPage 0 requests page 1. The "getTeams" reply finds teamListView in
	 * loadingMoreLists, sets allTeamPage to 1, and showTeamList appends.
	 */
	Handler teamHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
					// 取消正在刷新
					TeamOnLoadAll();
				}
				return;
			}
			String ret = (String) msg.obj; // 取得从网络返回的数据
			try {
				JSONObject json = new JSONObject(ret);
				String status = json.getString("status");
				String func = json.getString("func");
				if ("ok".equals(status)) {
					if ("getTeamsOfUser".equals(func)) {
						// The counter must advance before showTeamList runs, because showTeamList
						// removes the list from loadingMoreLists.
						if (loadingMoreLists.contains(myTeamListView)) myTeamPage++;
						showTeamList(json, myTeamListView,myTeamAdapter);
						// This check runs after the reply is applied, so the empty image on the
						// my-teams page reflects the full item count, including any appended page.
						if (myTeamAdapter.getCount() == 0) {
							emptyImageview.setVisibility(View.VISIBLE);
						} else {
							emptyImageview.setVisibility(View.GONE);
						}
					} else if ("getTeamsByCity".equals(func)) {
						if (loadingMoreLists.contains(cityTeamListView)) cityTeamPage++;
						showTeamList(json, cityTeamListView, cityTeamAdapter);
					} else if ("getTeams".equals(func)) {
						if (loadingMoreLists.contains(teamListView)) allTeamPage++;
						showTeamList(json, teamListView, teamAdapter);
					}
				} else {
					TeamOnLoadAll();
				}
			} catch (JSONException e) {
				TeamOnLoadAll();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Ylog.i(TAG, "RankFragment-->onCreateView");
		// A new layout is inflated on every call, and setTeamView then finds its views again.
		view = inflater.inflate(R.layout.main_tab_team_fra, null);
		
		imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
		setTeamView();
		return view;
	}
	
	public static PopupWindow popupWindow;
	View emptyView=null;
	SearchHistoryAdapter mAdapter=null;

	/**
	 * Toggles search mode. When leaving, isSearchModel is cleared before the text is emptied, so
	 * the TextWatcher does not start a search for the empty text. The first page of all teams is
	 * then reloaded with loadingType 1. When entering, the pager is moved to page 0 before swiping
	 * is locked, because search results fill the all-teams list.
	 */
	private void onTeamSearch() {
		if (isSearchModel) {
			isSearchModel = false;
			teamSearchBar.setVisibility(View.GONE);
			team_navigation.setVisibility(View.VISIBLE);
			teamViewPager.setScrollable (true); 
			teamSearchString = "";
			teamSearchEdit.setText("");
			allTeamPage = 0;
			loadingMoreLists.remove(teamListView);
			BaseActivity.loadingType = 1;
			teamService.getTeams(allTeamPage, true, false);
		} else {
			isSearchModel = true;
			teamSearchBar.setVisibility(View.VISIBLE);
			team_navigation.setVisibility(View.GONE);
			if (teamCurrIndex != 0) {
				teamViewPager.setCurrentItem(0);
			}
			teamViewPager.setScrollable (false); 
			teamSearchEdit.requestFocus();
		}
		// Pull-to-refresh is turned back on here because clearing the search history turns it off.
		if (teamListView != null) {
			teamListView.setPullRefreshEnable(true);
		}
		switchRightButton();
	}
	
	public void onTeamSearchInput(View view) {
		String searchString = teamSearchEdit.getText().toString().trim();
		searchTeam(searchString);
	}
	
	/**
	 * Debounces typing. The first change schedules one runSearchTeam after 500 ms. Any change made
	 * inside that window only updates teamSearchString, so the single run uses the latest text.
	 * Example: typing "a" and then "ab" 200 ms later sends one search, for "ab". Text equal to the
	 * last search is ignored.
	 */
	public void searchTeam(String searchString) {
		if (!searchString.equals(teamSearchString)) {
			teamSearchString = searchString;
			if (!isSearching) {
				isSearching = true;
				teamHandler.postDelayed(new Runnable () {
					public void run() {
						runSearchTeam();
					}
				},500);
			}
		}
	}
	
	/**
	 * Search always starts at page 0 and replaces the list. Empty text sends no request, but
	 * isSearching is still cleared so the next change can schedule a new run.
	 */
	public void runSearchTeam() {
		if (teamSearchString != null && teamSearchString.length() > 0) {
			allTeamPage = 0;
			loadingMoreLists.remove(teamListView);
			BaseActivity.loadingType = 1;
			teamService.searchTeams(teamSearchString, allTeamPage);
		}
		isSearching = false;
	}
	
	public void switchRightButton() {
		if (!isSearchModel) {
			teamRightButton.setImageResource(R.drawable.selector_team_search);
		}
	}
	
	/**
	 * Finds the tab strip, pager and search views and wires their listeners. The pager parts are
	 * built once per layout.
	 */
	private void setTeamView() {
		searchBtn = (ImageView) view.findViewById(R.id.main_tab_team_right_btn);
		team_navigation = (RelativeLayout)view.findViewById(R.id.main_tab_team_navigation);
		team_search_go_tv = (TextView)view.findViewById(R.id.team_search_go_tv);
		searchDelete=(ImageView)view.findViewById(R.id.main_tab_team_search_delete);
		// The history popup is offered only after the all-teams page has been set up, which is
		// when teamAdapter exists.
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(teamAdapter!=null){
					showSearchHistoryListview();
				}
				onTeamSearch();
			}
		});
		team_search_go_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popupWindow!=null){
					popupWindow.dismiss();	
				}
				onTeamSearch();					
			}
		});
		searchDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				teamSearchEdit.setText("");	
				searchDelete.setVisibility(View.GONE);
			}
		});
        // teamViews is null whenever a new layout has been inflated. Otherwise the pager state is kept,
        // and only the cursor is moved back to the current page. With one = 360, page 2 puts the
        // cursor at 720 px. The 20 ms duration makes the jump look instant.
        if (teamViews == null) {
            InitTeamImageView();  
            InitTeamTextView();  
            InitTeamViewPager();  
        } else {
            // 恢复游标到当前页卡的位置
            int one = teamOffset * 2 + teamBmpW;
            Animation animation = new TranslateAnimation(teamCurrIndex * one, teamCurrIndex * one, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(20);
            teamImageView.startAnimation(animation);
        }
		// The service is given teamHandler, so every reply it sends is handled in handleMessage.
		if (teamService == null) {
			teamService = new TeamServiceImpl(getActivity().getApplicationContext(), teamHandler);
		}
		// These views are looked up once per layout. Later calls keep the existing references.
		if (teamSearchBar == null) {
			teamSearchBar = (RelativeLayout) view.findViewById(R.id.team_search_bar_layout);			
		}
		if (teamSearchEdit == null) {
			teamSearchEdit = (EditText) view.findViewById(R.id.team_search_input);
			teamSearchEdit.setFocusable(true);
			// After each edit, the delete icon is shown only for non-blank text. In search mode
			// the trimmed text is also passed to the debounced search, and it is stored in the
			// search history unless already there.
			teamSearchEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
				}
				@Override
				public void afterTextChanged(Editable s) {					
					if(!teamSearchEdit.getText().toString().trim().isEmpty()){
						searchDelete.setVisibility(View.VISIBLE);					
					}
					else{
						searchDelete.setVisibility(View.GONE);					
					}
					if (isSearchModel) {
						String searchString = s.toString().trim();
						searchTeam(searchString);
				        if(getActivity()!=null){
							ArrayList<String> history=ShareUtils.getTeamSearchHistory(getActivity());
							if(!history.contains(searchString))
							ShareUtils.saveTeamSearchHistory(getActivity().getApplicationContext(), searchString);
				        }
					}
				}
			});
			// Moving focus into or out of the search field shows or hides the soft keyboard.
			teamSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {			
						if(hasFocus){
							imm.showSoftInput(teamSearchEdit, InputMethodManager.SHOW_IMPLICIT);	
						}
						else{
							imm.hideSoftInputFromWindow(teamSearchEdit.getWindowToken(),0);			
						}
				}
			});
		}
		if (teamRightButton == null) {
			teamRightButton = (ImageView) view.findViewById(R.id.main_tab_team_right_btn);
		}
	}
	
	/**
	 * The page order is 0 all teams, 1 city teams, 2 my teams, and the switch in onPageSelected
	 * follows this order. The change listener is attached after setCurrentItem(0), so the posted
	 * runnable highlights the first title and sets up page 0 itself.
	 */
	private void InitTeamViewPager() {  
		teamViewPager = (ExtentViewPager) view.findViewById(R.id.teamPager);  
		
		teamViews = new ArrayList<View>();  
		LayoutInflater inflater = getActivity().getLayoutInflater();  
	
		teamView1 = inflater.inflate(R.layout.team_all,null);  
		teamView2 = inflater.inflate(R.layout.team_city,null);  
		teamView3 = inflater.inflate(R.layout.team_mine,null);  
	
		teamViews.add(teamView1);  
		teamViews.add(teamView2);  
		teamViews.add(teamView3);  
	
		teamViewPager.setAdapter(new TeamViewPagerAdapter(teamViews));  
		teamViewPager.setCurrentItem(0);
		teamViewPager.setOnPageChangeListener(new TeamOnPageChangeListener());  
		teamViewPager.post(new Runnable(){
			@Override
			public void run() {
				if (teamViewPager != null) {
					teamTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));  
					teamViewPager.setCurrentItem( 0 ,false);
					teamView();
				}
			}
		});
		// The empty-state image lives inside the my-teams page. It is kept here so teamHandler can
		// toggle it.
		emptyImageview=(ImageView)teamView3.findViewById(R.id.team_mine_empty_imageview);
	}  
	
	/**
	 * Tapping a title only moves the pager. Highlighting and list setup happen in onPageSelected.
	 */
	public class TeamOnClickListener implements View.OnClickListener{  
        private int index=0;  
           
        public TeamOnClickListener(int i){  
            index = i;  
        }  
  
        @Override  
        public void onClick(View v) {  
            teamViewPager.setCurrentItem(index);  
        }  
    } 
	
	/**
	 * one and two are fixed when the listener is constructed. InitTeamViewPager creates it after
	 * InitTeamImageView has set teamBmpW. Example: on a 1080 px wide screen, teamBmpW is 360 and
	 * one is 360, so moving from page 0 to page 2 slides the cursor from 0 to 720 px over 300 ms.
	 */
	public class TeamOnPageChangeListener implements ViewPager.OnPageChangeListener {  
        
        int one = teamOffset * 2 + teamBmpW;
        int two = one * 2;
  
        @Override  
        public void onPageScrollStateChanged(int arg0) {  
        }  
  
        @Override  
        public void onPageScrolled(int arg0, float arg1, int arg2) {  
        }  
  
		@Override  
        public void onPageSelected(int position) {  
            // The start point uses teamCurrIndex before it is updated below, so the cursor slides
            // from the old page to the new one.
            Animation animation = new TranslateAnimation(one*teamCurrIndex, one*position, 0, 0);  
            teamTextView1.setTextColor(getResources().getColor(R.color.darkgrey));  
            teamTextView2.setTextColor(getResources().getColor(R.color.darkgrey));  
            teamTextView3.setTextColor(getResources().getColor(R.color.darkgrey));  
            
            // Each setup method builds its list only once, guarded by getAdapter() == null, so
            // returning to a page only recolours its title.
            switch(position){  
               
                case 0:  
                    teamTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));  
                    teamView();
                    break;  
                case 1:  
                    teamTextView2.setTextColor(getResources().getColor(R.color.event_tab_green));  
                    cityTeamView();
                    break;  
                case 2:
                	teamTextView3.setTextColor(getResources().getColor(R.color.event_tab_green));  
                	myTeamView();
                    break;
            }  
            teamCurrIndex = position;  
            animation.setFillAfter(true);
            animation.setDuration(300);  
            teamImageView.startAnimation(animation);  
        }  
    }  
	
	private void InitTeamTextView() {  
		teamTextView1 = (TextView) view.findViewById(R.id.team_title1);  
		teamTextView2 = (TextView) view.findViewById(R.id.team_title2);  
		teamTextView3 = (TextView) view.findViewById(R.id.team_title3);  
	
		teamTextView1.setOnClickListener(new TeamOnClickListener(0));  
		teamTextView2.setOnClickListener(new TeamOnClickListener(1));  
		teamTextView3.setOnClickListener(new TeamOnClickListener(2));  
	
	}  
	
	/**
	 * Serves the three prebuilt page views. instantiateItem adds the existing view and destroyItem
	 * removes it, so each page and its list are reused rather than rebuilt. Each view is its own
	 * key, so identity comparison is enough.
	 */
	public class TeamViewPagerAdapter extends PagerAdapter {  
        private List<View> mListViews;  
           
        public TeamViewPagerAdapter(List<View> mListViews) {    
            this.mListViews = mListViews;    
        }    
       
        @Override    
        public void destroyItem(ViewGroup container, int position, Object object) {       
           container.removeView(mListViews.get(position));    
        }    
   
    
        @Override    
        public Object instantiateItem(ViewGroup container, int position) {            
           container.addView(mListViews.get(position), 0);    
           return mListViews.get(position);    
        }    
   
        
        @Override    
        public int getCount() {           
           return  mListViews.size();    
        }    
           
        @Override    
        public boolean isViewFromObject(View arg0, Object arg1) {       
           return arg0==arg1;    
        }    
    } 
	
    /**
     * The cursor is one third of the screen width, so it spans exactly one title. With a zero
     * offset the image matrix adds no shift.
     */
    private void InitTeamImageView() {  
    	teamImageView = (ImageView) view.findViewById(R.id.team_cursor);  
    	DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		android.widget.LinearLayout.LayoutParams params=(android.widget.LinearLayout.LayoutParams)teamImageView.getLayoutParams();
		params.width=screenW/3;
		teamBmpW= screenW /3;
		teamImageView.setLayoutParams(params);
        teamOffset = 0; 
            
        Matrix matrix = new Matrix();  
        matrix.postTranslate(teamOffset, 0);  
        teamImageView.setImageMatrix(matrix);  
    }  
	
	/**
	 * Common setup for the three lists. While the list is dragged or flung, the adapter is marked
	 * busy; when scrolling goes idle, the flag is cleared and the rows are redrawn. Load-more
	 * stays off until a reply says "more" is YES.
	 */
	public void initTeamView(final XListView _listView, final TeamItemAdapter itemAdapter){
     	_listView.setPullLoadEnable(false); // CLOSE LOAD_MORE
     	_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					itemAdapter.setFlagBusy(false);
					itemAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					itemAdapter.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					itemAdapter.setFlagBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

		});
     	_listView.setDividerHeight(0);
        _listView.setCacheColorHint(0);
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long lng) {
				// skip the two header rows
				if (position-1 >= 0 && position-2 >= 0) {
					// Example: a click at position 2 maps to item 0. The team's id, name, code,
					// logo and city name are passed as extras.
					Team team = (Team)itemAdapter.getItem(position-1-1);
					Intent intent = new Intent();
				    Bundle bundle = new Bundle();
					bundle.putInt("teamId", team.getTeamId());
					bundle.putString("teamName", team.getTeamName());
					bundle.putString("teamCode", team.getTeamCode());
					bundle.putString("teamLogo", team.getTeamLogo());
					bundle.putString("cityName", team.getCityName());
					intent.putExtras(bundle);
					intent.setClass(getActivity(), TeamInfoActivity.class);
					startActivity(intent);
				}
			}
		});
		// The shared adapter is emptied before it is attached, so a rebuilt list does not show
		// items from an earlier view.
		itemAdapter.clear();
        _listView.setAdapter(itemAdapter);
	}
	
	/**
	 * Builds the my-teams list on first selection. The 10 dp spacer header is added before
	 * initTeamView attaches the adapter. Refresh reloads page 0, and load-more asks for the page
	 * after myTeamPage.
	 */
	public void myTeamView() {
		if (myTeamListView == null) {
			myTeamListView = (XListView)(this.view.findViewById(R.id.team_mine_list));
		}
		if (myTeamAdapter == null) {
			myTeamAdapter = new TeamItemAdapter(getActivity());
		}
		if (myTeamListView.getAdapter() == null) {
	        TextView view=new TextView(getActivity());
	        view.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
	        view.setHeight(Utils.dp2px(getActivity(), 10));
	        myTeamListView.addHeaderView(view);
			initTeamView(myTeamListView, myTeamAdapter);
	        
			myTeamListView.setXListViewListener(new IXListViewListener(){
				@Override
				public void onRefresh() {
					myTeamPage = 0;
					loadingMoreLists.remove(myTeamListView);
					BaseActivity.loadingType = 1;
					if (isAutoLoading) {
						getMyTeamList(myTeamPage, true, true);
					} else {
						getMyTeamList(myTeamPage, false, true);
					}
					isAutoLoading = false;
				}
				@Override
				public void onLoadMore() {
					BaseActivity.loadingType = 2;
					// The page advances only when the reply arrives, so a failed request asks for
					// the same page again.
					if (!loadingMoreLists.contains(myTeamListView)) loadingMoreLists.add(myTeamListView);
					getMyTeamList(myTeamPage + 1, false, false);
				}
			});
			
			// In this file loadingType is 0 for the first load, 1 for a refresh and 2 for a
			// load-more. isAutoLoading makes the next onRefresh use the cache policy.
			BaseActivity.loadingType = 0;
			myTeamPage = 0;
			isAutoLoading = true;
			myTeamListView.initLoad(ScreenUtil.dip2px(getActivity(), 60));
		}
	}
	
	/**
	 * The reply arrives in teamHandler with func "getTeamsOfUser".
	 */
	public void getMyTeamList(int page, boolean cachePolicy, boolean isNeedCache) {
		if (teamService == null) {
			teamService = new TeamServiceImpl(getActivity().getApplicationContext(), teamHandler);
		}
		teamService.getTeamsOfAccount(page, cachePolicy, isNeedCache);
	}
	
	@SuppressWarnings("deprecation")
	private void TeamOnLoadAll(){    	 	
		onTeamload(myTeamListView);
		onTeamload(teamListView);
		onTeamload(cityTeamListView);
	}   
	
	/**
	 * Ends both the refresh and the load-more indicators, and stamps the refresh time with the
	 * current local time.
	 */
	private void  onTeamload(XListView listView){
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(new Date().toLocaleString());
		}
	}
	
	/**
	 * Builds the all-teams list, which also shows search results. With the search bar visible,
	 * refresh reruns the search. Empty search text sends no request and so gets no reply, which is
	 * why the indicator is stopped directly. Load-more requests the next search page when there is
	 * search text, otherwise the next page of all teams.
	 */
	public void teamView() {
		if (teamListView == null) {
			teamListView = (XListView)(this.view.findViewById(R.id.team_all_list));
			teamListView.setPullLoadEnable(false); // CLOSE LOAD_MORE
		}
		if (teamAdapter == null) {
			teamAdapter = new TeamItemAdapter(getActivity());
		}
		if (teamListView.getAdapter() == null) {
		     TextView myView=new TextView(getActivity());
		     myView.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
		     myView.setHeight(Utils.dp2px(getActivity(), 10));
		     teamListView.addHeaderView(myView);
		     initTeamView(teamListView, teamAdapter);
			teamListView.setXListViewListener(new IXListViewListener(){
				@Override
				public void onRefresh() {
					if (teamSearchBar.getVisibility() == View.VISIBLE) {
						runSearchTeam();
						if (teamSearchString == null || teamSearchString.length() == 0) {
							onTeamload(teamListView);
						}
					} else {
						allTeamPage = 0;
						loadingMoreLists.remove(teamListView);
						BaseActivity.loadingType = 1;
						if (isAutoLoading) {
							getTeamList(allTeamPage, true, true);
						} else {
							getTeamList(allTeamPage, false, true);
						}
						isAutoLoading = false;
					}
				}
				@Override
				public void onLoadMore() {
					BaseActivity.loadingType = 2;
					if (!loadingMoreLists.contains(teamListView)) loadingMoreLists.add(teamListView);
					if (teamSearchBar.getVisibility() == View.VISIBLE && teamSearchString != null && teamSearchString.length() > 0) {
						teamService.searchTeams(teamSearchString, allTeamPage + 1);
					} else {
						getTeamList(allTeamPage + 1, false, false);
					}
				}
			});
			
			BaseActivity.loadingType = 0;
			allTeamPage = 0;
			isAutoLoading = true;
			teamListView.initLoad(ScreenUtil.dip2px(getActivity(), 60));
		}
	}
	
	public void getTeamList(int page, boolean cachePolicy, boolean isNeedCache) {
		if (teamService == null) {
			teamService = new TeamServiceImpl(getActivity().getApplicationContext(), teamHandler);
		}
		teamService.getTeams(page, cachePolicy, isNeedCache);
	}
	
	public void cityTeamView() {
		if (cityTeamListView == null) {
			cityTeamListView = (XListView)(this.view.findViewById(R.id.team_city_list));
		}
		if (cityTeamAdapter == null) {
			cityTeamAdapter = new TeamItemAdapter(getActivity());
		}
		if (cityTeamListView.getAdapter() == null) {
			TextView teamview=new TextView(getActivity());
			teamview.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
			teamview.setHeight(Utils.dp2px(getActivity(), 10));
		    cityTeamListView.addHeaderView(teamview);
			initTeamView(cityTeamListView, cityTeamAdapter);
			cityTeamListView.setXListViewListener(new IXListViewListener(){
				@Override
				public void onRefresh() {
					cityTeamPage = 0;
					loadingMoreLists.remove(cityTeamListView);
					BaseActivity.loadingType = 1;
					if (isAutoLoading) {
						getCityTeamList(cityTeamPage, true, true);
					} else {
						getCityTeamList(cityTeamPage, false, true);
					}
					isAutoLoading = false;
				}
				@Override
				public void onLoadMore() {
					BaseActivity.loadingType = 2;
					if (!loadingMoreLists.contains(cityTeamListView)) loadingMoreLists.add(cityTeamListView);
					getCityTeamList(cityTeamPage + 1, false, false);
				}
			});
			
			BaseActivity.loadingType = 0;
			cityTeamPage = 0;
			isAutoLoading = true;
			cityTeamListView.initLoad(ScreenUtil.dip2px(getActivity(), 60));
		}
	}
	
	/**
	 * The city id is taken from the current user through a new UserServiceImpl on each call. The
	 * reply arrives with func "getTeamsByCity".
	 */
	public void getCityTeamList(int page, boolean cachePolicy, boolean isNeedCache) {
		if (teamService == null) {
			teamService = new TeamServiceImpl(getActivity().getApplicationContext(), teamHandler);
		}
		UserService userService  = new UserServiceImpl(getActivity().getApplicationContext());
		teamService.getTeamsByCity(userService.getCurrentUser().getCityId(), page, cachePolicy, isNeedCache);
	}
	
	/**
	 * Applies one reply to a list. A missing "more" field counts as NO, which turns load-more off.
	 * If parsing fails partway, the items added before the failure stay in the list. The finally
	 * block stops the list's indicators in every case.
	 */
	private void showTeamList(JSONObject json, XListView listView, TeamItemAdapter teamAdapter) {
		try {
			if(popupWindow!=null){
				popupWindow.dismiss();					
			}			
			String isMore = "NO";
			if (json.has("more")) {
				isMore = json.getString("more");
			}
			if ("YES".equals(isMore)) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			// a load-more reply appends the next page to the existing items
			if (!loadingMoreLists.remove(listView)) {
				teamAdapter.clear();
			}
			JSONArray teams = json.getJSONArray("teams");
			int len = teams.length();
			for (int i=0; i<len; i++) {
				JSONObject teamObj = teams.getJSONObject(i);
				Team team = Team.parseJSON(teamObj);
				teamAdapter.addItem(team);
			}
			teamAdapter.notifyDataSetChanged();
			// The no-result toast is shown only in search mode and only when the list ends up
			// empty.
			if (teamAdapter.getCount() == 0 && isSearchModel) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "\u672a\u641c\u7d22\u5230\u7b26\u5408\u6761\u4ef6\u7684\u8f66\u961f\uff01", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
		} finally {
			onTeamload(listView);
		}
	}
	
	@Override
	protected void lazyLoad() {
		
	}
 
	/**
	 * The popup content and its listeners are built once and then reused. The stored history is
	 * reloaded on every call. The popup is recreated only when its content view differs. It is
	 * created non-focusable, so the search field keeps input, and it is shown below the search bar
	 * only when there is at least one entry.
	 */
	private void showSearchHistoryListview(){
		if (getActivity() != null) {
			if(emptyView==null){
				emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.team_search_history, null);
				TextView clearTv=(TextView)emptyView.findViewById(R.id.team_search_history_clear);
				ListView historyLisview=(ListView)emptyView.findViewById(R.id.team_search_history_listview);
				mAdapter=new SearchHistoryAdapter(getActivity());
				historyLisview.setAdapter(mAdapter);
				historyLisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						if(popupWindow!=null&&popupWindow.isShowing()){
							popupWindow.dismiss();
						}
						// If search mode is on, setting the text also triggers the TextWatcher's
						// searchTeam. The explicit call below then finds the same text and returns
						// without scheduling a second search.
						teamSearchEdit.setText((String) mAdapter.getItem(arg2));
						String searchString = teamSearchEdit.getText().toString().trim();
						searchTeam(searchString);
						imm.hideSoftInputFromWindow(teamSearchEdit.getWindowToken(),0);
					}
				});
				// Clears both the stored and the displayed history. It also turns off both pulls
				// on the all-teams list, and onTeamSearch turns pull-to-refresh back on.
				clearTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(getActivity()!=null){
							ShareUtils.clearTeamSearchHistory(getActivity().getApplicationContext());
						}
						mAdapter.clear();
						if(popupWindow!=null){
							popupWindow.dismiss();
							teamListView.setPullLoadEnable(false);
							teamListView.setPullRefreshEnable(false);
						}					
					}
				});
			}
			ArrayList<String> data = ShareUtils.getTeamSearchHistory(getActivity().getApplicationContext());
			Ylog.i(TAG, "history.size()="+data.size());
			mAdapter.setData(data);
			if(popupWindow==null||popupWindow.getContentView()!=emptyView){
				popupWindow = new PopupWindow(emptyView,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,false);						
			}
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.line1_top_bottom_border));
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			if(mAdapter.getCount()>0)
			popupWindow.showAsDropDown(teamSearchBar);
		}		
	}
	
	/**
	 * Dismisses the popup if it is showing and sets the window alpha back to 1.0.
	 */
	private void closePopupWindow(){
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
			WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();
			params.alpha=1.0f;
			getActivity().getWindow().setAttributes(params);
		}
	}
	
	/**
	 * Shows the history strings from mData. Rows are recycled through a ViewHolder stored in each
	 * view's tag, and every row reports item id 0.
	 */
	private class  SearchHistoryAdapter extends MyBaseAdapter<String>{

		public SearchHistoryAdapter(Context mContext) {
			super(mContext);
		}

		ViewHolder holder;
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_team_search_history, null);
				holder.name = (TextView) convertView.findViewById(R.id.item_team_search_history_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(mData.get(position));
			return convertView;
		}
		
		class ViewHolder{
			private TextView name;
		}
		
	}
	
	/**
	 * The static popup is dismissed when the fragment pauses and again when it stops. The page-end
	 * statistic recorded here pairs with recordPageStart in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		MiStatInterface.recordPageEnd();
	}
	@Override
	public void onStop() {
		super.onStop();
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next onCreateView inflates a new layout, so its views are looked up again.
		teamViews = null;
		teamViewPager = null;
		teamSearchBar = null;
		teamSearchEdit = null;
		teamRightButton = null;
		myTeamListView = null;
		teamListView = null;
		cityTeamListView = null;
		// The page index and search mode are reset to match a fresh pager on page 0 with the
		// search bar hidden. loadingMoreLists is emptied so no pending load-more is applied to the
		// new lists. The adapters and the service are kept, and initTeamView empties each adapter
		// when its list is rebuilt.
		teamCurrIndex = 0;
		isSearchModel = false;
		loadingMoreLists.clear();
	}
	@Override
	public void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(getActivity(), TAG);
	}
}
