/*
 * Shows the current user's riding statistics for one year at a time: a year summary row followed
 * by one row per month. getUserStat sends the token and year through UserService, and the JSON
 * answer comes back as a string in handler. loadingType tells handler whether a refresh (list
 * cleared) or a load-more (rows appended) started the request. On a network failure after a
 * load-more, the year is stepped back up. Tapping a month row opens PersionRecordActivity with
 * that month's first-day boundaries as startTime and endTime.
 */
package com.mibelix.ibike.activity.ride;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.team.TeamManageActivity;
import com.mibelix.ibike.activity.ride.adapter.StatListItem;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.entity.UserSportStat;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserStatActivity extends BaseActivity {	
	private String TAG = "UserStatActivity";
	XListView statList = null;
	private StatListItem prlitem = null;	
	private int year = -1;
	private int maxMonthScore = 0;	
	UserService userService = null;
	ProgressDialog progressDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_stat_activity);
		year = getCurrentYear();
		statList = (XListView) this.findViewById(R.id.stat_list);
		// Load-more stays off until a response carries "more" equal to "YES".
		statList.setPullLoadEnable(false);	
		statList.setDividerHeight(0);
		statList.setCacheColorHint(0);
		statList.setFadingEdgeLength(0);
		statList.setFastScrollEnabled(true);
		
		statList.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {				
				// loadingType 1 makes the handler clear the list before adding the fresh rows.
				loadingType = 1;
				year = getCurrentYear();
				// cachePolicy is true only for a refresh started while isAutoLoading is set;
				// clearing the flag afterwards makes later pulls pass false.
				if(isAutoLoading) {
					getUserStat(year, true, true);
				} else {
					getUserStat(year, false, true);
				}
				isAutoLoading = false;
			}
			
			@Override
			public void onLoadMore() {
				onload();
				loadingType = 2;
				// Each load-more asks for the previous year; for example, 2024 becomes 2023.
				year = year - 1;				
				getUserStat(year, true, true);
			}
		});
		
		statList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// List position 0 is skipped, and positions are shifted by one against the
				// adapter, so position 1 reads adapter item 0.
				if (position > 0) {
					UserSportStat stat = (UserSportStat) prlitem.getItem(position - 1);
					// Month 0 marks the year summary row, so only month rows open the record list.
					if(stat != null && stat.getMonth() != 0) {
						Bundle bundle = new Bundle();
						bundle.putLong("friendId",
								userService.getCurrentUser().getAccountid());
						String stratTime = getFirstDayOfMonth(stat.getYear(), stat.getMonth());
						String endTime = getNextFirstDayOfMonth(stat.getYear(), stat.getMonth());
						bundle.putString("startTime", stratTime);
						bundle.putString("endTime", endTime);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(view.getContext(), PersionRecordActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		prlitem = new StatListItem(this);
		this.statList.setAdapter(prlitem);
		statList.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				switch (scrollState) {
				case SCROLL_STATE_FLING:
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				case SCROLL_STATE_IDLE:
					// The adapter is redrawn only when scrolling comes to rest.
					prlitem.notifyDataSetChanged();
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
		getUserStat(year, true, true);
		statList.initLoad(getWindowRect().getHeight()/4);
	}	
	
	/**
	 * userService is created on the first call and kept, so the row click handler can read the
	 * current user after the first load.
	 */
	public void getUserStat(int year, boolean cachePolicy, boolean isNeedCache) {
		if (userService == null) {
			userService = new UserServiceImpl(this);
		}
		User user = userService.getCurrentUser();		
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("year", "" + year));	
		
		userService.getUserStatByYear(parameterList, cachePolicy, isNeedCache, handler);		
	}
	
	private void onload() {
		statList.stopRefresh();
		statList.stopLoadMore();
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(progressDlg != null) {
				progressDlg.dismiss();
			}
			// A null message object means the request failed; after a load-more the year is
			// restored (2023 back to 2024) so that the next load-more asks for 2023 again.
			if (msg.obj == null) {
				Toast.makeText(UserStatActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();				
				if (loadingType == 2) {
					year = year + 1;
				}
				onload();
			} else {
				String ret = (String) msg.obj;					
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("getUserStatByYear".equals(func)) {
						//error check
						if (!"ok".equals(status)) {
							onload();
							return;
						}						
						try {
							String isMore = "NO";
							if(json.has("more")) {
								isMore = json.getString("more");
							}
							if("YES".equals(isMore)) {
								statList.setPullLoadEnable(true);
							} else {
								statList.setPullLoadEnable(false);
							}
							// A refresh replaces the rows, while a load-more appends the earlier
							// year after the rows already shown.
							if (loadingType != 2) {
								prlitem.clear();							
							}
							maxMonthScore = json.getInt("maxMonthScore");	
							JSONObject yearStatJson = json.getJSONObject("yearStat");
							UserSportStat sportInfoYear = UserSportStat.parseFromJSON(yearStatJson);
							// The summary row is given month 0, which the click handler uses to
							// tell it apart from month rows.
							sportInfoYear.setMonth(0);
							prlitem.addItem(sportInfoYear);
							JSONArray monthStatArray = json.getJSONArray("monthStat");
							int len = monthStatArray.length();
							for(int i = 0; i < len; i++) {
								JSONObject monthStatJson = monthStatArray.getJSONObject(i);
								UserSportStat sportInfo = UserSportStat.parseFromJSON(monthStatJson);
								// Month rows get the year currently requested and the response's
								// maxMonthScore, shared by all rows of that year.
								sportInfo.setYear(year);
								sportInfo.setMaxScore(maxMonthScore);
								prlitem.addItem(sportInfo);
							}
							prlitem.notifyDataSetChanged();
						} catch (Exception e) {
							Log.e(TAG, "parse info error!", e);
						}
						finally {
							// The finally block stops the indicators even when parsing throws
							// partway through.
							onload();
						}
					}
				} catch (JSONException jsonEx) {
					Log.e(TAG, "error:", jsonEx);
				}			
			}
		}
	};	

	public void btnBack_Click(View v) {
		finish();
	}
	
	public void btnSet_Click(View v) {
		Intent intent = new Intent();	
		intent.setClass(UserStatActivity.this, TeamManageActivity.class);        
		startActivity(intent);
	}
	
	private int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	
	private String getNextFirstDayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();  
		cal.set(Calendar.YEAR, year);
		// month is 1-based, while Calendar months start at 0; with year 2023 and month 12, the
		// date becomes 1 December 2023, and adding a month gives "2024-01-01 00:00:00".
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, 1);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		return df.format(cal.getTime());	
	}
	
	private String getFirstDayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();  
		cal.set(Calendar.YEAR, year);
		// With year 2023 and month 3, the date is set to 1 March 2023 and formatted as "2023-03-01
		// 00:00:00"; the time part is literal text in the pattern.
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		return df.format(cal.getTime());	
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
