/*
 * Lists the cycling teams in the current user's city, page by page, in a pull-to-refresh list and
 * opens a team's record screen when a row is tapped. getTeams builds the request from the user's
 * token and city id, the page and the teamId field, and passes it to the stream service; the reply
 * arrives in the static TeamHandler. The handler reaches the activity through a WeakReference and
 * does nothing once the activity is gone or teamListView has been nulled in onDestroy. On page 0
 * it clears the adapter, then toggles load-more from the "more" flag, shows the empty layout when
 * there are no teams, and appends one map row per team. onCreate sends no request itself; it sets
 * isAutoLoading so that the next onRefresh passes true for cachePolicy.
 */
package com.mibelix.ibike.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.record.TeamRecordActivity;
import com.mibelix.ibike.activity.ride.adapter.RankItemAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 团队列表
 * @ClassName: TeamActivity
 */
public class TeamActivity extends BaseActivity{
	/**
	 * Used both in log calls and as the statistics page name.
	 */
	private static final String TAG = "TeamActivity";
	/**
	 * 团队列表
	 */
	private XListView teamListView = null;
	private RankItemAdapter teamListAdapter = null;
	/**
	 * 消息为空布局
	 */
	private RelativeLayout emptyInfoLayout = null;
	/**
	 * 用户service
	 */
	UserService userService = null;
	StreamService streamService = null;
	
	/**
	 * 用户对象
	 */
	User user = null;
	/**
	 * 当前页
	 */
	int page = 0;
	/**
	 * 团队ID
	 */
	int teamId=0;

    /**
     * Created as the activity is constructed, so it exists before any request can be sent.
     */
    TeamHandler handler = new TeamHandler(this);

	/**
	 * 创建团队列表
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.team_list);
		
		emptyInfoLayout = (RelativeLayout)findViewById(R.id.team_list_emptyInfo);

		teamListView = (XListView) findViewById(R.id.team_list);
		//禁用底部加载
		teamListView.setPullLoadEnable(false);
		teamListView.setDividerHeight(0);
		teamListView.setPullRefreshEnable(true);
		teamListView.setCacheColorHint(0);
		teamListView.setFadingEdgeLength(0);
		teamListView.setFastScrollEnabled(false);
		teamListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 0;
				// isAutoLoading is true only for the first refresh after onCreate, so only that
				// request passes true for cachePolicy; every refresh passes true for isNeedCache,
				// while load-more passes false for both.
				if(isAutoLoading){
					getTeams(page,true,true);
					
				}else{
					
					getTeams(page,false,true);
				}
				isAutoLoading = false;
			}
			@Override
			public void onLoadMore() {
				// If the reply arrives with a null obj, the handler steps page back, e.g. a failed
				// load from 2 to 3 resets page to 2, so the next load-more asks for page 3 again.
				page++;
				getTeams(page,false,false);
				// This stops the footer indicator as soon as the request is sent; the handler
				// calls onLoad again when the reply arrives.
				onLoad();
			}
		});
		teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
				// The shifted position is used directly as the adapter index, and the team id is
				// read back from the row map and passed on as a string extra.
				bundle.putString("teamId", 
						String.valueOf(((Map)teamListAdapter.getItem(position)).get("teamId")));
				intent.putExtras(bundle);
				intent.setClass(TeamActivity.this,TeamRecordActivity.class);
				startActivity(intent);
			}
		});

		teamListAdapter = new RankItemAdapter(this,null);
		teamListView.setAdapter(teamListAdapter);
		teamListView
		.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// When scrolling stops, the busy flag is cleared and the visible rows are
					// re-bound; touch scrolling and flinging both set the flag.
					teamListAdapter.setFlagBusy(false);
					teamListAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					teamListAdapter.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					teamListAdapter.setFlagBusy(true);
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		// These are reset before initLoad so that the first refresh starts at page 0 with the
		// auto-load cache flags.
		loadingType = 0;
		page = 0;
		isAutoLoading=true;
		// initLoad receives a quarter of the window height, e.g. 480 for a 1920-pixel-tall window.
		teamListView.initLoad(this.getWindowRect().getHeight() / 4);
	}
	/**
	 * 加载同城团队列表
	 */
	private void getTeams(int page,boolean cachePolicy,boolean isNeedCache) {
		// Both services are created on the first request and reused for later ones.
		if(userService==null){
			userService = new UserServiceImpl(this);
		}
		if(streamService == null){
			streamService = new StreamServiceImpl(this);
		}
		//获取当前用户
		user = userService.getCurrentUser();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton",user.getToken()));
		parameterList.add(new RequestParameter("page",page+""));
		parameterList.add(new RequestParameter("teamId",teamId+""));
		parameterList.add(new RequestParameter("ton",user.getToken()));
		parameterList.add(new RequestParameter("cityId",user.getCityId()+""));				

		// The two cache flags are passed through unchanged, and the reply goes to handler.
		streamService.getTeamsByCity(parameterList,cachePolicy,isNeedCache, handler);
	}
	/**
	 * 消息handler
	 */
    private static class TeamHandler extends Handler {
        /**
         * A weak reference keeps a pending reply from holding on to a finished activity.
         */
        private WeakReference<TeamActivity> mActivity;
        private TeamHandler(TeamActivity activity) {
            mActivity = new WeakReference<TeamActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TeamActivity activity = mActivity.get();
            // onDestroy nulls teamListView, so a reply that arrives after destruction is dropped.
            if (activity != null && activity.teamListView != null) {
                // A null obj is treated as a network failure: the user sees a toast, and the page
                // number is stepped back but never below 0.
                if(msg.obj==null){
                    Toast.makeText(activity, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                    if (activity.page > 0) {
                        activity.page--;
                    }
                    activity.onLoad();
                    return;
                }
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    String status = json.getString("status");
                    String func = json.getString("func");
                    if ("ok".equals(status) && "getTeamsByCity".equals(func)) {
                        // 获取团队列表
                        try {
                            String isMore = "NO";
                            if (json.has("more")) {
                                isMore = json.getString("more");
                            }
                            if ("YES".equals(isMore)) {
                                activity.teamListView.setPullLoadEnable(true);
                            } else {
                                activity.teamListView.setPullLoadEnable(false);
                            }
                            // Clearing before the empty check means a refresh decides emptiness
                            // from this reply alone.
                            if (activity.page == 0) {
                                activity.teamListAdapter.clear();
                            }
                            JSONArray teams = json.getJSONArray("teams");
                                                        
                            // The empty layout shows only when this reply is empty and the
                            // adapter holds no earlier rows.
                            if(teams.length()==0 && activity.teamListAdapter.getCount()==0){
                            	activity.emptyInfoLayout.setVisibility(View.VISIBLE);
                            }else{
                            	activity.emptyInfoLayout.setVisibility(View.GONE);
                            }
                            
                            int len = teams.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject object = teams.getJSONObject(i);
                                int teamId = object.getInt("teamId");
                                String teamLogo = object.getString("teamLogo");
                                String num = object.getString("teamMemberNumber");
                                String teamName = object.getString("teamName");                               
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("level", "20");
                                map.put("type", "20");
                                map.put("title", teamName);
                                map.put("value", "");
                                map.put("num", num);
                                // teamId is stored as a string; the row click listener reads it
                                // back from this map.
                                map.put("teamId", teamId + "");
                                if("".equals(teamLogo)){
                                    // An empty logo is replaced by the "@cycling_team_logo" string
                                    // so that logoUrl is never empty.
                                    teamLogo = "@cycling_team_logo";
                                }
                                map.put("logoUrl",teamLogo);
                                activity.teamListAdapter.add(map);
                            }
                            activity.teamListAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e(TAG, "parse message info error! ", e);
                        }

                    }
                } catch (Exception e) {
                    Log.e(TAG, "parse message info error!", e);
                } finally {
                    // Stops the indicators after parse errors and non-ok replies too; the null-obj
                    // path calls onLoad itself before returning.
                    activity.onLoad();
                }
                super.handleMessage(msg);
            }
        }
    }

	/**
	 * 加载完成执行方法
	 */
	private void onLoad() {
		// Both indicators are stopped and the refresh label shows the current local date and time.
		teamListView.stopRefresh();
		teamListView.stopLoadMore();
		teamListView.setRefreshTime((new Date()).toLocaleString());
	}
	@Override
	protected void onDestroy() {
		// Nulling teamListView is what makes TeamHandler ignore replies that arrive after
		// destruction.
		teamListAdapter=null;
		teamListView=null;
		super.onDestroy();
	}
	public void btnBackClick(View v){
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page-time statistics are started here and ended in onPause.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
