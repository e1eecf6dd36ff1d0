/*
 * Shows a team's activity statistics as a pull-to-refresh list, one year at a time. initParam
 * reads teamId and creates a TeamService that replies through MyHandler. A refresh requests the
 * current year and replaces the rows. A load-more requests the year before the last one and
 * appends its rows. MyHandler passes each reply string to callBack, which adds a year summary row
 * followed by the month rows, and turns on load-more only when the server says more data exists.
 */
package com.mibelix.ibike.module.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.team.adapter.TeamActiveStatAdapter;
import com.mibelix.ibike.module.team.bean.TeamActiveStat;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamActiveIndexActivity extends BaseActivity {
	private static final String TAG = "TeamActiveIndexActivity";
	XListView xListView = null;
	private TeamActiveStatAdapter activeStatAdapter = null;
	/**
	 * Year of the most recent request: onRefresh resets it to the current year and each onLoadMore
	 * steps it back by one, so two load-mores after a refresh ask for the current year minus 2.
	 */
	private int year = -1;

	TeamService teamService = null;
	/**
	 * Stays 0 when no "teamId" extra is given, and getTeamActiveStat then sends nothing.
	 */
	int teamId = 0;
    /**
     * Created with the instance, so it exists before initParam hands it to TeamServiceImpl.
     */
    MyHandler handler = new MyHandler(this);
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		xListView=(XListView)findViewById(R.id.stat_list);
		// Load-more stays off until a reply carries "more" set to "YES".
		xListView.setPullLoadEnable(false);
        xListView.setDividerHeight(0);
        xListView.setCacheColorHint(0);
        xListView.setFadingEdgeLength(0);
        xListView.setFastScrollEnabled(false);
        xListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// loadingType 1 makes callBack clear the adapter before adding rows.
				loadingType = 1;
                year = getCurrentYear();
				// isAutoLoading is true only for the first refresh after initView, so only that
				// request is sent with hidden set; the flag is cleared right after.
				if (isAutoLoading) {
					getTeamActiveStat(year,true);
				} else {
					getTeamActiveStat(year,false);	
				}
				isAutoLoading = false;
			}

			@Override
			public void onLoadMore() {
				// Stops any running refresh or load-more indicator before the older year is
				// requested.
				onLoad();
				loadingType = 2;
				year = year - 1;
				getTeamActiveStat(year,true);
			}
		});
        
        activeStatAdapter = new TeamActiveStatAdapter(this);
        xListView.setAdapter(activeStatAdapter);		
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// Rows are redrawn only once scrolling stops.
					activeStatAdapter.notifyDataSetChanged();
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
        
		// Set just before initLoad so the first refresh can tell it was started by setup rather
		// than by the user.
		isAutoLoading = true;
		xListView.initLoad(getWindowRect().getHeight()/4);
	}

	

	@Override
	protected void initParam() {
		super.initParam();
		teamService = new TeamServiceImpl(this, handler);
		// The first request, whether refresh or not, starts from the current year.
		year = getCurrentYear();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			teamId = bundle.getInt("teamId");
		}
	}



	/**
	 * With no positive teamId this shows no dialog and sends no request, so the list stays empty.
	 */
	public void getTeamActiveStat(int year, boolean hidden) {
		if (teamId > 0) {
			showCustomLoadingDialog("加载中...");
			// The reply does not come back here; it arrives in MyHandler and then callBack.
			teamService.getTeamActiveIndexStatByYear(teamId, year, hidden, true);
		}
	}

    /**获取本年度训练统计*/
    private void callBack(String data) {
        String TAG_YEAR_STAT="yearStat";
        String TAG_MONTH_STAT="monthStat";
        String TAG_MAX_MARK="maxMonthScore";
        try {
            JSONObject json = new JSONObject(data);
            String status = json.getString("status");
            String func = json.getString("func");
            if ("getTeamActiveIndexStatByYear".equals(func)) {
                if ("ok".equals(status)) {
                    try {
                        // A missing "more" key counts as "NO", which turns load-more off.
                        boolean befDay = ("YES".equals(json.has("more") ? json
                                .getString("more") : "NO"));
                        if (befDay) {
                            xListView.setPullLoadEnable(true);
                        } else {
                            xListView.setPullLoadEnable(false);
                        }
                        // Only a load-more (loadingType 2) keeps the earlier years' rows; every
                        // other reply replaces them.
                        if (loadingType != 2) {
                            activeStatAdapter.clear();
                        }
                        int maxValue = json.getInt(TAG_MAX_MARK);
                        JSONObject yearJson = json.getJSONObject(TAG_YEAR_STAT);
                        TeamActiveStat yearStat = TeamActiveStat.parseFromJSON(yearJson);
                        // Month 0 marks the year summary row, which, unlike the month rows, gets
                        // no max value.
                        yearStat.setMonth(0);
                        activeStatAdapter.addItem(yearStat);

                        JSONArray monthArray = json.getJSONArray(TAG_MONTH_STAT);
                        for (int i = 0, length = monthArray.length(); i < length; i++) {
                            JSONObject monthJson = monthArray.getJSONObject(i);
                            TeamActiveStat monthStat = TeamActiveStat.parseFromJSON(monthJson);
                            // Every month row of one reply gets the same maxMonthScore from the
                            // top level of the response.
                            monthStat.setMaxValue(maxValue);
                            activeStatAdapter.addItem(monthStat);
                        }
                        activeStatAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "parse info error!", e);
                    } finally {
                        onLoad();
                        closeCustomLoadingDialog();
                    }
                } else {
                    // Only replies for getTeamActiveIndexStatByYear are handled; replies for any
                    // other func are ignored apart from the cleanup below.
                    showShortToast("获取信息失败");
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "error:", e);
        } finally {
            onLoad();
            closeCustomLoadingDialog();
        }
	}
	
	/**
	 * Hides both list indicators; called after every reply and before each load-more.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}
	
	public void btnBack(View v) {
		finish();
	}
	
	private int getCurrentYear() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}
	
	/**
	 * month is 1-based. Example: year Y, month 12 gives index 11, and adding one month rolls over
	 * to "Y+1-01-01 00:00:00"; the digits in the pattern are copied literally, so the time is
	 * always midnight.
	 */
	private String getNextFirstDayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, 1);
		cal.add(Calendar.MONTH, 1);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINESE);
		return df.format(cal.getTime());
	}
	
	/**
	 * Same as getNextFirstDayOfMonth without the month step; month 3 of year Y gives "Y-03-01
	 * 00:00:00".
	 */
	private String getFirstDayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, 1);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINESE);
		return df.format(cal.getTime());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * 处理请求服务端返回处理
	 */
	private static class MyHandler extends Handler{
		/**
		 * A weak reference lets the activity be collected while replies are pending; once it is
		 * gone, messages are dropped.
		 */
		private WeakReference<TeamActiveIndexActivity> mActivity;
		
		private MyHandler(TeamActiveIndexActivity activity){
			this.mActivity = new WeakReference<TeamActiveIndexActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TeamActiveIndexActivity activity =  mActivity.get();
			if(null == activity) return;
			activity.closeCustomLoadingDialog();
			// A null payload is treated as a network failure: a toast is shown, the indicators
			// stop, and callBack is not run.
			if(null == msg.obj){
				activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
				activity.onLoad();
			}else{
				activity.closeCustomLoadingDialog();
				String data = (String)msg.obj;
				activity.callBack(data);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.team_active_activity;
	}

}
