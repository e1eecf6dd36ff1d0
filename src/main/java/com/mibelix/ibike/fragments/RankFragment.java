/*
 * Shows the signed-in rider's ride rankings as a pull-to-refresh, paged list with a header that
 * holds four summary tiles and a team-rank block. RideRankView builds the list, the header and the
 * listeners once for each created view, then asks the list to start its first load. Each refresh
 * or load-more goes through getRanks, whose replies reach getRanksHandler only if they belong to
 * the current page. Page 0 rebuilds the header and clears the rows; every page appends its route
 * rank rows. rankPage is shared state: the listeners move it forward, reset it or roll it back.
 */
package com.mibelix.ibike.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.record.rank.RankDetailActivity;
import com.mibelix.ibike.module.share.ShareActivity;
import com.mibelix.ibike.module.team.TeamRankDetailActivity;
import com.mibelix.ibike.activity.ride.adapter.RankItemAdapter;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.RouteRank;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.entity.Team;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XCRoundImageViewByXfermode;
import com.mibelix.ibike.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankFragment extends BaseFragment {
	private static final String TAG=RankFragment.class.getSimpleName();
	/**
	 * Root view inflated in onCreateView; RideRankView and the share button lookup search it.
	 */
	private View view;
	/**
	 * True only between setup and the first onRefresh, so that first refresh alone passes true as
	 * getRanks' cachePolicy.
	 */
	public boolean isAutoLoading = false;
	/**
	 * Reused buffer of team rows; it is cleared and refilled on every page-0 reply before being
	 * drawn into team_content.
	 */
	private List<Map<String, String>> teamList = new ArrayList<Map<String, String>>();
	private XListView rankListView = null;
	private RankItemAdapter rankItemAdapter = null;
	private TextView total_year_value,total_month_value,city_year_value,city_month_value,city_year_title,city_month_title;
	/**
	 * Page of the latest request. It is zero-based, reset by refresh, raised by load-more and
	 * lowered again when a reply carries no data.
	 */
	private int rankPage = 0;
	private ImageButton rank_share;
	private LinearLayout team_content;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Ylog.i(TAG, "RankFragment-->onCreateView");
		// Reset to null so the null guard in RideRankView lets setup run again for this new view
		// instead of keeping widgets from an earlier view.
		view = inflater.inflate(R.layout.main_tab_ride_rank_fra, null);
		rankListView = null;
		RideRankView();
		return view;
	}
    private void RideRankView() {
    	// Setup runs only while rankListView is still null, so listeners and the header are wired
    	// once per created view.
    	if(rankListView==null){
			user = userService.getCurrentUser();
			rankListView = (XListView) view.findViewById(R.id.rank_list);
			if (rankListView == null) {
				Log.e(TAG, "rankListView is null");
			} else {
				rankListView.setPullLoadEnable(false);
				rankListView.setDividerHeight(0);
				rankListView.setPullRefreshEnable(true);
				rankListView.setCacheColorHint(0);
				rankListView.setFadingEdgeLength(0);
				rankListView.setFastScrollEnabled(true);
				// The header is added before setAdapter, so it sits above every adapter row and
				// moves list positions down; onItemClick allows for this.
				View headView = LayoutInflater.from(getActivity()).inflate(  
		                R.layout.rank_head, null);
				rankListView.addHeaderView(headView);
				LinearLayout total_year = (LinearLayout)headView.findViewById(R.id.rank_head_total_year);
				LinearLayout total_month = (LinearLayout)headView.findViewById(R.id.rank_head_total_month);
				LinearLayout city_year = (LinearLayout)headView.findViewById(R.id.rank_head_city_year);
				LinearLayout city_month = (LinearLayout)headView.findViewById(R.id.rank_head_city_month);
				team_content = (LinearLayout)headView.findViewById(R.id.rank_headvie_team_content);
				city_year_title = (TextView)headView.findViewById(R.id.ride_rank_city_year_title);
				city_month_title = (TextView)headView.findViewById(R.id.ride_rank_city_month_title);
				this.total_year_value = (TextView)headView.findViewById(R.id.ride_rank_year_value);
				this.total_month_value = (TextView)headView.findViewById(R.id.ride_rank_month_value);
				this.city_year_value = (TextView)headView.findViewById(R.id.ride_rank_city_year_value);
				this.city_month_value = (TextView)headView.findViewById(R.id.ride_rank_city_month_value);
				// Each of the four tiles opens the detail screen with a type code 0 to 3. Types 0
				// and 1 cover everyone and send id -2. Types 2 and 3 send the user's city id and
				// name.
				total_year.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("type", 0);
						bundle.putInt("id", -2);
						bundle.putString("name", "总");
						intent.putExtras(bundle);
						intent.setClass(getActivity(), RankDetailActivity.class);
						startActivity(intent);
					}
				});
				total_month.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("type", 1);
						bundle.putInt("id", -2);
						bundle.putString("name", "月");
						intent.putExtras(bundle);
						intent.setClass(getActivity(), RankDetailActivity.class);
						startActivity(intent);
					}
				});
				city_year.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("type", 2);
						bundle.putInt("id", user.getCityId());
						bundle.putString("name", user.getCityName());
						intent.putExtras(bundle);
						intent.setClass(getActivity(), RankDetailActivity.class);
						startActivity(intent);
					}
				});
				city_month.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("type", 3);
						bundle.putInt("id", user.getCityId());
						bundle.putString("name", user.getCityName());
						intent.putExtras(bundle);
						intent.setClass(getActivity(), RankDetailActivity.class);
						startActivity(intent);
					}
				});

				rankListView.setXListViewListener(new IXListViewListener() {
					@Override
					public void onRefresh() {
						rankPage = 0;
						if (isAutoLoading) {
							getRanks(rankPage, true, true);
						} else {
							getRanks(rankPage, false, true);
						}
						isAutoLoading = false;
					}

					@Override
					public void onLoadMore() {
						rankPage++;
						getRanks(rankPage, false, false);
					}
				});
				rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long lng) {
						Intent intent = new Intent();
						Bundle bundle=new Bundle();
						// List positions are mapped in two steps. position - 1 (clamped at 0) must
						// be non-zero, and adapter item position - 2 is then read. For example,
						// position 3 gives _position 2 and adapter item 1. Clicks at positions 0
						// and 1 open nothing.
						int _position = ((position - 1 >= 0) ? (position - 1) : 0);
						if(_position!=0 && _position-1>=0){
							Map<String, String> map = (Map<String, String>) rankItemAdapter.getItem(_position - 1);
							// Integer.valueOf throws NumberFormatException if the row has no
							// numeric "type", and the same holds for "routeId" and "teamId" below.
							int type = Integer.valueOf(map.get("type"));
							bundle.putInt("type", type);
							Ylog.i(TAG, "type=="+type);
							switch (type) {
							case 0:
								bundle.putInt("id", -2);
								bundle.putString("name", "总");
								break;
							case 1:
								bundle.putInt("id", -2);
								bundle.putString("name", "月");
								break;
							case 2:
								bundle.putInt("id", user.getCityId());
								bundle.putString("name", user.getCityName());
								break;
							case 3:
								bundle.putInt("id", user.getCityId());
								bundle.putString("name", user.getCityName());
								break;
							case 4:
								bundle.putInt("id", -2);
								bundle.putString("name", map.get("title"));
								break;
							case 10:
								bundle.putInt("id", Integer.valueOf(map.get("routeId")));
								bundle.putString("name", map.get("routeName"));
								break;
							case 20:
								bundle.putInt("id", Integer.valueOf(map.get("teamId")));
								bundle.putString("name", map.get("teamName"));
								bundle.putString("slogon", map.get("teamSlogon"));
								break;
							// Any other type still starts RankDetailActivity, carrying only the
							// type with no id or name.
							default:
								break;
							}
							intent.putExtras(bundle);
							// Team rows (type 20) go to the team detail screen and every other
							// type goes to the general rank detail screen, matching the team tiles
							// built in initTeamList.
							if(type==20){
								intent.setClass(getActivity(), TeamRankDetailActivity.class);
							}else{
								intent.setClass(getActivity(), RankDetailActivity.class);
							}
							startActivity(intent);
						}
					}
				});
				rankItemAdapter = new RankItemAdapter(getActivity(),
						null);
				rankListView.setAdapter(rankItemAdapter);
				rankListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// The adapter's busy flag is set while the list is dragged or flung. Back
						// at idle, the flag is cleared and notifyDataSetChanged rebinds the
						// visible rows.
						switch (scrollState) {
							case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
								rankItemAdapter.setFlagBusy(false); 
								rankItemAdapter.notifyDataSetChanged();
							break;
							case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
								rankItemAdapter.setFlagBusy(true); 
							break; 
							case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
								rankItemAdapter.setFlagBusy(true); 
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}
				});
				// Page and auto-load flag are set just before initLoad, so the first onRefresh
				// sees page 0 and isAutoLoading true. initLoad gets a quarter of the activity's
				// window height.
				BaseActivity.loadingType = 0;
				this.rankPage = 0;
				this.isAutoLoading = true;
				rankListView.initLoad(((BaseActivity) getActivity())
						.getWindowRect().getHeight() / 4);
				rank_share = (ImageButton)view.findViewById(R.id.rank_list_share);
				rank_share.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						// ShareActivity.parent is a static field, so it must be set before the
						// activity starts.
						ShareActivity.parent = getActivity();
						Intent intent = new Intent();
						intent.setClass(getActivity(), ShareActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
					}
				});
			}
    	}
	}
    /**
     * The request carries the user's token as "ton" and the page number as a string. The Handler
     * is built inside this method, so it captures requestPage for the page check when the reply
     * arrives.
     */
    public void getRanks(int page, boolean cachePolicy, boolean isNeedCache) {
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", "" + page));
		final int requestPage = page;
		userService.getUserRouteRanks(parameterList, cachePolicy, isNeedCache,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Replies for a page that is no longer the current one are dropped.
						if (requestPage == rankPage) {
							getRanksHandler.handleMessage(msg);
						}
					}
				});
	}
	/**
	 * Every reply path ends here: both the refresh and load-more indicators are stopped, and the
	 * refresh time is set to the current local time.
	 */
	private void onRideRankload() {
		if (rankListView != null) {
			rankListView.stopRefresh();
			rankListView.stopLoadMore();
			rankListView.setRefreshTime(new Date().toLocaleString());
		}
	}
    /**
     * Handles the route-rank reply. A null msg.obj counts as a network failure. Any other reply is
     * read as a JSON string, and rows change only when status is "ok" and func is
     * "getUserRouteRanks". In every case the finally block stops the list indicators.
     */
    Handler getRanksHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				// The toast is skipped when the fragment has no activity, since makeText needs a
				// Context.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.net_connect_error,
							Toast.LENGTH_SHORT).show();
				}
				// Undoes the increment from onLoadMore, so a failed page is requested again. For
				// example, a failure on page 3 leaves rankPage at 2, and the next load-more asks
				// for 3 again. Page 0 stays at 0.
				if (rankPage > 0) {
					rankPage--;
				}
				onRideRankload();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("ok".equals(status)&&"getUserRouteRanks".equals(func)) {
						try {
							// Without a "more" key the list acts as if there were no more pages,
							// and pull-to-load is switched off.
							String isMore = "NO";
							if (json.has("more")) {
								isMore = json.getString("more");
							}
							if ("YES".equals(isMore)) {
								rankListView.setPullLoadEnable(true);
							} else {
								rankListView.setPullLoadEnable(false);
							}
							if (rankPage == 0) {
								// A detached fragment returns before any row changes. The outer
								// finally still runs, so the indicators stop.
								if (getActivity() == null) {
									return;
								}
								UserManager userManager = new UserManager(
										getActivity());
								SportInfo sportInfo = userManager
										.getBikeSportInfo();
								// Rows are cleared only on page 0. Later pages append to what
								// earlier pages added.
								rankItemAdapter.clear();
								
								String cityName = user.getCityName();
								
								Map<String, String> info = new HashMap<String, String>();
								info.put("title","年度总排名");
								// Each rank field is read only when the stored score is above
								// zero; otherwise "---" is shown. If a needed rank key is missing,
								// getString throws into the inner catch after the rows were
								// already cleared, so the list stays empty for that reply.
								if(sportInfo.getScore()>0){
									info.put("value",json.getString("globalRank"));
									total_year_value.setText(json.getString("globalRank"));
								}else{
									info.put("value", "---");
									total_year_value.setText("---");
								}								
								info.put("type", "0");
								info.put("level", "7");
								
								Map<String, String> info2 = new HashMap<String, String>();
								info2.put("title","月度总排名");
								if(sportInfo.getScore()>0){
									info2.put("value", json.getString("monthRank"));
									total_month_value.setText(json.getString("monthRank"));
								}else{
									info2.put("value", "---");
									total_month_value.setText("---");
								}
								info2.put("type", "1");
								info2.put("level", "8");
								
								
								Map<String, String> info1 = new HashMap<String, String>();
								info1.put("title",cityName+"年度排名");
								city_year_title.setText(cityName+"年度排名");
								if(sportInfo.getScore()>0){
									info1.put("value",json.getString("cityRank"));
									city_year_value.setText(json.getString("cityRank"));
								}else{
									info1.put("value", "---");
									city_year_value.setText("---");
								}
								info1.put("type", "2");
								info1.put("level", "6");
								
								Map<String, String> info3 = new HashMap<String, String>();
								info3.put("title",cityName+"月度排名");
								city_month_title.setText(cityName+"月度排名");
								if(sportInfo.getScore()>0){
									info3.put("value",json.getString("cityMonthRank"));
									city_month_value.setText(json.getString("cityMonthRank"));
								}else{
									info3.put("value", "---");
									city_month_value.setText("---");
								}
								info3.put("type", "3");
								info3.put("level", "9");
								
								// "teamRanks" is required on page 0. Each entry is converted with
								// Team.parseJSON(...).toMap(), and the whole team block in the
								// header is redrawn from teamList.
								JSONArray teamranksArray = json.getJSONArray("teamRanks");
								teamList.clear();
								int team_len = teamranksArray.length();
								for(int team_index=0;team_index<team_len;team_index++){
									JSONObject teamInfo = teamranksArray.getJSONObject(team_index);
									teamList.add(Team.parseJSON(teamInfo).toMap());
								}
								initTeamList(teamList);
							}
							// "ranks" is read on every page. If one entry fails to parse, the loop
							// stops; the rows added before it stay in the adapter but are not
							// redrawn until a later notify.
							JSONArray ranksArray = json.getJSONArray("ranks");
							int len = ranksArray.length();
							for (int i = 0; i < len; i++) {
								JSONObject rankObj = ranksArray.getJSONObject(i);
								RouteRank rankInfo = RouteRank
										.parseFramJSON(rankObj);
								rankItemAdapter.add(rankInfo.toMap());
							}
							rankItemAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							Log.e(TAG, "parse message info error! ", e);
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "parse message info error!",e);
				} finally {
					onRideRankload();
				}
			}
		}
	};

	/**
	 * Left empty, so loading does not happen through this hook.
	 */
	@Override
	protected void lazyLoad() {
		
	}
	
	/**
	 * Redraws the header's team block from scratch, adding one inflated row for each map in the
	 * list. The last row gets the rounded all-white background and the others get the divider
	 * background. The loop stops early if the fragment loses its activity.
	 */
	private void initTeamList(List<Map<String, String>> list){
    	team_content.removeAllViews();
    	for (int i = 0; i < list.size(); i++) {
    		final Map<String, String> map = list.get(i);
    		if(getActivity()==null){
				break;
			}
    		View teamView = LayoutInflater.from(getActivity()).inflate(  
           	     R.layout.ride_rank_item, null);  
    		ImageView logoImage = (ImageView)teamView.findViewById(R.id.ride_rank_route_tier);
    		XCRoundImageViewByXfermode xclogoimage = (XCRoundImageViewByXfermode)teamView.findViewById(R.id.ride_rank_team_logo);
    		TextView title = (TextView)teamView.findViewById(R.id.ride_rank_title);
    		TextView team_contain = (TextView)teamView.findViewById(R.id.ride_rank_team_contain);
    		TextView team_value = (TextView)teamView.findViewById(R.id.ride_rank_value);
    		LinearLayout content = (LinearLayout)teamView.findViewById(R.id.ride_rank_item_content);
    		if(i==list.size()-1){
    			content.setBackgroundResource(R.drawable.selector_line1_whtie_all);
    		}else{
    			content.setBackgroundResource(R.drawable.selector_line1_divider);
    		}
    		View star_tier = teamView.findViewById(R.id.ride_rank_star_tier);
    		star_tier.setVisibility(View.GONE);
    		title.setText(map.get("title"));
    		// The member count is shown with the "人" suffix; a map without "num" shows "null人".
    		team_contain.setText(map.get("num")+"人");
    		team_value.setText(map.get("value"));
    		// A team with "logoUrl" shows the rounded logo view with radius 20 and hides the tier
    		// image. Without the key, the tier image gets an empty address with the same
    		// placeholder options.
    		if(map.containsKey("logoUrl")){
				String logoUrl = map.get("logoUrl");
				xclogoimage.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
				xclogoimage.setRoundBorderRadius(20);
				xclogoimage.setVisibility(View.VISIBLE);
				logoImage.setVisibility(View.GONE);
				mImageLoader.displayImage(logoUrl,xclogoimage,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.rank_myream));
			}else{
				mImageLoader.displayImage("",logoImage,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.rank_myream));
			}
    		team_content.addView(teamView);
    		teamView.setClickable(true);
    		// map is final for each row, so each click sends the teamId, name and slogan of that
    		// team as type 20; a missing or non-numeric teamId throws NumberFormatException.
    		teamView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("type", 20);
					bundle.putInt("id", Integer.valueOf(map.get("teamId")));
					bundle.putString("name", map.get("teamName"));
					bundle.putString("slogon", map.get("teamSlogon"));
					intent.putExtras(bundle);
					intent.setClass(getActivity(), TeamRankDetailActivity.class);
					startActivity(intent);
				}
			});
    	}
    }
    @Override
	public void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause, so each visible period is counted under TAG.
		MiStatInterface.recordPageStart(getActivity(), TAG);
	}
	@Override
	public void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
