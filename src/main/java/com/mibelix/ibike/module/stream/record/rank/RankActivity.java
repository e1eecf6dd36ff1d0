/*
 * Shows the current user's ride rankings as a pull-to-refresh list: three summary rows (overall,
 * city and month) followed by one row per route. getRanks sends the user's token and a page number
 * to the user service, and the JSON reply string is handled in getRanksHandler. When page is 0,
 * the handler clears the adapter and both route lists and re-adds the summary rows; it then
 * appends route rows and stores each route's id and name in two parallel lists. Tapping a row
 * opens RankDetailActivity with a type, id and name chosen from the row's position. The page field
 * is shared by the refresh listener, the load-more listener and the handler, which reads it to
 * decide whether to rebuild or append.
 */
package com.mibelix.ibike.module.stream.record.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.model.RouteRank;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.share.ShareActivity;
import com.mibelix.ibike.activity.ride.adapter.RankItemAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑行排名
 * @ClassName: RankActivity 
 *
 */
public class RankActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	/**
	 * Also used as the page name reported to MiStatInterface in onResume.
	 */
	private String TAG = "RankActivity";
	private PullToRefreshView mPullToRefreshView;
	/**
	 * 骑行排名列表
	 */
	private XListView rankListView = null;
	private RankItemAdapter rankItemAdapter = null;
	/**
	 * 骑行排名用户service
	 */
	UserService userService;
	/**
	 * 骑行排名用户model
	 */
	User user;
	
	/**
	 * 路书ID列表
	 */
	private List<Integer> routeIds = new ArrayList<Integer>();
	/**
	 * 路书名称列表
	 */
	private List<String> routeNames = new ArrayList<String>();
	
	/**
	 * 当前页
	 */
	int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_rank);

		userService = new UserServiceImpl(this);
		// getRanks, the row click listener and the handler all read user's token, city id and city
		// name, so user must be set before the first getRanks call at the end of onCreate.
		user = userService.getCurrentUser();

		rankListView = (XListView) findViewById(R.id.rank_list);
		//禁用底部加载
		rankListView.setPullLoadEnable(false);
		rankListView.setDividerHeight(0);
		rankListView.setPullRefreshEnable(true);
		rankListView.setCacheColorHint(0);
	    rankListView.setFadingEdgeLength(0);
	    rankListView.setFastScrollEnabled(false);
		rankListView.setXListViewListener(new IXListViewListener(){

			@Override
			public void onRefresh() {
				// With page back at 0, the handler clears the list and rebuilds the summary rows
				// instead of appending.
				page = 0;
				getRanks(page);
			}

			@Override
			public void onLoadMore() {
				// page is advanced before the request, and the handler reads the new value, so any
				// page above 0 only appends route rows.
				page++;
				getRanks(page);
				// This stops the footer indicator as soon as the request is sent; the handler
				// calls onload again when the reply is handled.
				onload();
			}
		});
		rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// 列表头占一行
				if(position -1<0){
					position = 0;
				}else{
					position = position -1;
				}
				// Example: a tap on list position 1, the first row under the header, becomes 0 and
				// opens the overall ranking; list position 4 becomes 3 and reads routeIds.get(0).
				if(position==0){
					//总排名
					bundle.putInt("type",0);
					bundle.putInt("routeId",-2);
					bundle.putString("routeName","总");
				}else if(position==1){
					//同城排名
					bundle.putInt("type",1);
					// For the city row, the routeId extra carries the user's city id and routeName
					// carries the city name.
					bundle.putInt("routeId",user.getCityId());
					String cityName=user.getCityName();
					bundle.putString("routeName",cityName);
					
				}else if(position==2){
					//月排名
					return;
				}else{
					//路书排名
					bundle.putInt("type",2);
					// routeIds and routeNames are appended in the same loop, so one index gives a
					// matching id and name. The index is the position minus the three summary rows
					// handled above.
					bundle.putInt("routeId",routeIds.get(position-3));
					bundle.putString("routeName",routeNames.get(position-3));
				}
				intent.putExtras(bundle);
				intent.setClass(RankActivity.this,
						RankDetailActivity.class);
				startActivity(intent);
			}

		});

		// The same adapter is filled by getRanksHandler and throttled by the scroll listener
		// below.
		rankItemAdapter = new RankItemAdapter(this);
		rankListView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// When scrolling stops, the busy flag is cleared and the visible rows are
					// re-bound; touch scrolling and flinging both set the flag.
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
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		rankListView.setAdapter(rankItemAdapter);
		// initLoad receives a quarter of the window height, e.g. 480 for a 1920-pixel-tall window.
		rankListView.initLoad(this.getWindowRect().getHeight() / 4);

		// The first request uses page 0, so its reply builds the summary rows.
		getRanks(page);
	}

	/**
	 * 刷新加载
	 */
	private void onload() {

		// Both indicators are stopped whichever one started, and the refresh time label is set to
		// "刚刚".
		rankListView.stopRefresh();
		rankListView.stopLoadMore();
		rankListView.setRefreshTime("刚刚");
	}
	/**
	 * 获取骑行排名
	 * @param page
	 */
	public void getRanks(int page) {
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",user.getToken()));
		parameterList.add(new RequestParameter("page",page+""));
		// The reply is delivered to getRanksHandler.
		userService.getUserRouteRanks(parameterList,false,false,getRanksHandler);
	}
    /**
     * 获取骑行排名
     */
	Handler getRanksHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is expected to hold the reply as a JSON string.
			String ret = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(ret);
				String status = json.getString("status");
				String func = json.getString("func");
				// Replies with another status or func change nothing, but the finally block still
				// stops the indicators.
				if ("ok".equals(status) && "getUserRouteRanks".equals(func)) {
					// 获取排名列表
					try { 
						// If "more" is absent the value stays "NO", so load-more is enabled only
						// when the server sends "YES".
						String isMore = "NO"; 
						if(json.has("more")){
							isMore = json.getString("more");
						}
						if("YES".equals(isMore)){
							rankListView.setPullLoadEnable(true);
						}else{
							rankListView.setPullLoadEnable(false);
						}
						// The adapter and both route lists are cleared together so that route row
						// n after the three summary rows keeps matching index n in routeIds and
						// routeNames.
						if(page==0){
							rankItemAdapter.clear();
							routeIds.clear();
							routeNames.clear();
							String cityName=user.getCityName();
							Map<String, String> info = new HashMap<String, String>();
							info.put("title", "总排名");
							info.put("value", json.getString("globalRank") + "名");
							info.put("level", "7");
							rankItemAdapter.add(info);
							Map<String, String> info1 = new HashMap<String, String>();
							info1.put("title", cityName+"排名");
							info1.put("value", json.getString("cityRank")+ "名");
							info1.put("level", "6");
							rankItemAdapter.add(info1);
							Map<String, String> info2 = new HashMap<String, String>();
							info2.put("title", "月排名");
							// Unlike the overall and city rows, the month value gets no "名"
							// suffix.
							info2.put("value", json.getString("monthRank"));
							info2.put("level", "8");
							rankItemAdapter.add(info2);
						}
						
						JSONArray ranksArray = json.getJSONArray("ranks"); 
						int len = ranksArray.length();
						for(int i=0;i<len;i++){
							JSONObject rankObj = ranksArray.getJSONObject(i);
							// Each rank object adds exactly one adapter row plus one id and one
							// name, which keeps the position-minus-three lookup aligned.
							rankItemAdapter.add(RouteRank.parseFramJSON(rankObj).toMap());
							routeIds.add(rankObj.getInt("routeId"));
							routeNames.add(rankObj.getString("routeName"));
						}
						rankItemAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						// On an error, rows added before the failing object stay in the list.
						Log.e(TAG,"parse message info error! ", e);
					}

				}
			} catch (JSONException e) {
				Log.e(TAG, "parse message info error!", e);
			} finally {
				// Runs on parse failures and non-ok replies too, so the indicators never stay
				// spinning.
				onload();
			}
		}
	};

	public void btnBack_Click(View v) {
		finish();
	}
	/**
	 * 分享
	 * @param v
	 */
	public void btnShareClick(View v) {
		// The static parent field is set before ShareActivity starts so that the share screen can
		// reach this activity.
		ShareActivity.parent = RankActivity.this;
		Intent intent = new Intent();
		intent.setClass(RankActivity.this, ShareActivity.class);
		startActivity(intent);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.onFooterRefreshComplete();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Header refresh completion is posted 1000 ms later, first with an "更新于:" timestamp and
		// then without arguments.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ new Date().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page-time statistics are started here and ended in onPause, so each visible period is
		// counted once.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
