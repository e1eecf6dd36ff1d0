/*
 * Shows one user's activity statistics in a list, one year per request: a summary row for the year
 * followed by that year's month rows. initView sets up the list and adapter and asks for the
 * current year. A refresh reloads the current year, while load-more moves the shared year field
 * back by one and asks for that year. Every reply reaches the handler, which replaces the rows
 * after a refresh or appends them after a load-more. Tapping a month row opens
 * RecordPersonActivity with the current account and that month's time range.
 */
package com.mibelix.ibike.module.stream.record.statistics;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.stream.record.bean.UserSportStat;
import com.mibelix.ibike.module.stream.record.ui.RecordPersonActivity;
import com.mibelix.ibike.module.team.TeamManageActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人统计月表，年表
 *
 */
public class RecordStatActivity extends BaseActivity{
	
	private String TAG =RecordStatActivity.class.getSimpleName();
	//月表
	XListView statList = null;
	
	private RecordStatAdapter prlitem = null;
	//查询的年份
	private int year=-1;
	//该年度最大的月表数值
	private int maxMonthScore=0;
	
	/**
	 * Created on the first getUserStat call; the item click listener also uses it, which works
	 * because initView requests data before any row can be tapped.
	 */
	UserService userService = null;
	ProgressDialog progressDlg = null;

	@Override
	protected void initView(Bundle savedInstanceState) {
		year = getCurrentYear();

		statList = (XListView) findViewById(R.id.stat_list);
		//设置不显示底部框
		statList.setPullLoadEnable(false);
		
		statList.setDividerHeight(0);
		statList.setCacheColorHint(0);
		statList.setFadingEdgeLength(0);
		statList.setFastScrollEnabled(false);
		statList.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// loadingType 1 tells the handler to clear the old rows before adding the reply's
				// rows.
				loadingType = 1;
				year = getCurrentYear();
				// isAutoLoading becomes the isLoading argument for this one refresh and is reset
				// afterwards, so later refreshes pass false.
				if(isAutoLoading){
					getUserStat(year, true, true);
				}else{
					getUserStat(year, false, true);
				}
				isAutoLoading=false;
				
			}
			
			@Override
			public void onLoadMore() {
				// The indicators are stopped before the request. year is then decremented, so each
				// load-more asks for the year before the last one requested: from current year Y,
				// the first asks for Y-1 and the next for Y-2.
				onload();
				loadingType = 2;
				year--;
				getUserStat(year, true, true);
			}
		});
		statList.setOnItemClickListener((parent,view, position, id)->{
			// Position 0 is not an adapter row, so positions are shifted down by one to index the
			// adapter.
			if(position>0){
				UserSportStat stat = (UserSportStat)prlitem.getItem(position-1);
				// Month 0 marks the year summary row, which has no single month to open.
				if(stat== null || stat.getMonth()==0){
					return;
				}
				Bundle extras = new Bundle();
				extras.putLong("friendId", userService.getCurrentUser().getAccountid());
				// The range runs from the first day of the tapped month to the first day of the
				// following month.
				String startTime = getFirstDayOfMonth(stat.getYear(), stat.getMonth());
				String endTime = getNextFirstDayOfMonth(stat.getYear(), stat.getMonth());
				extras.putString("startTime", startTime );
				extras.putString("endTime", endTime );
				Intent intent = new Intent();
				intent.putExtras(extras);
				intent.setClass(view.getContext(), RecordPersonActivity.class);
				startActivity(intent);
			}
		});
		prlitem = new RecordStatAdapter(this);
		statList.setAdapter(prlitem);
		statList.setOnScrollListener(scrollListener);
		getUserStat(year,true,true);
		
		statList.initLoad(getWindowRect().getHeight()/4);
	}
	OnScrollListener scrollListener  = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			//SCROLL_STATE_IDLE = 0;没有滚动
			case OnScrollListener.SCROLL_STATE_IDLE:
				// Redraws the rows once scrolling stops.
				prlitem.notifyDataSetChanged();
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				//正在滚动
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				//正在手动滚动
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
		}
	};

	public void getUserStat(int year,boolean isLoading,boolean userCache){
		// Only the assignment is guarded; the request below is built on every call.
		if(userService == null)
			userService = new UserServiceImpl(this);
			User user = userService.getCurrentUser();
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("ton",user.getToken()));
			params.add(new RequestParameter("year",year+""));
			
			// The reply reaches handler as msg.obj, either a JSON string or null.
			userService.getUserStatByYear(params, isLoading, userCache, handler);
	}
	
	/**
	 * 获取月份和年份的统计运动信息
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if(progressDlg != null){
				progressDlg.dismiss();
			}
			// A null reply is treated as a network failure.
			if(msg.obj==null){
				Toast.makeText(RecordStatActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
				// A failed load-more gives its year back, so the next load-more asks for it again.
				if(loadingType == 2){
					year++;
				}
				onload();
				return ;
			}
			String result = (String) msg.obj;
			JSONObject json = null;
			try {
				json = new JSONObject(result);
				// If status or func is missing, getString throws, and the outer catch only logs
				// the error.
				String status = json.getString("status");
				String func = json.getString("func");
				if("getUserStatByYear".equals(func)){
					if("ok".equals(status)){
						try{
							// When the "more" key is absent, load-more is disabled.
							String more = json.has("more")?json.getString("more"):"NO";
							if("YES".equals(more))
								statList.setPullLoadEnable(true);
							else
								statList.setPullLoadEnable(false);
							// 加载更多时保留已有年份的数据
							if(loadingType != 2){
								// On a refresh the list is rebuilt; on a load-more the reply's
								// rows are appended after the earlier years.
								prlitem.clear();
							}
							// Every month row is given this maximum so the adapter can scale its
							// progress bar.
							maxMonthScore = json.getInt("maxMonthScore");
							JSONObject yearData = json.getJSONObject("yearStat");
							UserSportStat stat = UserSportStat.parseFromJSON(yearData);
							// Month 0 marks this row as the year summary; the adapter's view type
							// and the click listener both depend on it.
							stat.setMonth(0);
							prlitem.addItem(stat);
							JSONArray array = json.getJSONArray("monthStat");
							int len = array.length();
							for(int i=0;i<len;i++){
								JSONObject data = array.getJSONObject(i);
								 stat = UserSportStat.parseFromJSON(data);
								 // Month rows are stamped with the year field, which the click
								 // listener uses to build each month's range.
								 stat.setYear(year);
								 stat.setMaxScore(maxMonthScore);
								 prlitem.addItem(stat);
							}
							prlitem.notifyDataSetChanged();
						}catch(Exception ex){
							LogUtil.e(TAG,"parse info error!",ex);
						}finally{
							// The finally block stops the indicators even when parsing fails
							// partway.
							onload();
						}
					}else{
						// A non-ok status adds no rows but still stops the indicators.
						onload();
					}
				}
			} catch (JSONException e) {
				LogUtil.e(TAG,"error:",e);
			}
		}
	};
	private void onload(){
		statList.stopRefresh();
        statList.stopLoadMore();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void btnBack_Click(  View v){
		this.finish();
	}
	public void btnSet_Click(View v){
		Intent intent = new Intent();
		intent.setClass(this, TeamManageActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 获取当前年份
	 * @return
	 */
	private int getCurrentYear(){
		Calendar ca = Calendar.getInstance();
		return ca.get(Calendar.YEAR);
	}

	/**
	 * 获取月份的下一个月的 年月(第一天)
	 * @param year
	 * @param month
	 * @return
	 */
	private String getNextFirstDayOfMonth(int year,int month){
		// Starts from day 1 of the given month and adds one month, so month 12 of year Y gives the
		// first day of month 1 of year Y+1.
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, month-1);
		ca.set(Calendar.DAY_OF_MONTH, 1);
		ca.add(Calendar.MONTH,1);
		// The digits in the pattern are not pattern letters, so the time part is always printed as
		// 00:00:00.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		return sf.format(ca.getTime());
	}

	/**
	 * 获取月份的 年月(第一天)
	 * @param year
	 * @param month
	 * @return
	 */
	private String getFirstDayOfMonth(int year,int month){
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, month-1);
		ca.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		return sf.format(ca.getTime());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.user_stat_activity;
	}
}
