/*
 * Shows teams parsed from the "teams" intent extra under the heading given in the "title" extra.
 * Tapping a team opens EventCreateActivity with that team's id and closes this screen. onCreate
 * turns off pull refresh and pull load on the XListView, attaches the click and scroll listeners,
 * then fills the TextItemAdapter with one map per team keyed "title", "teamId" and "image". The
 * click handler reads "teamId" back out of those maps, so the key written while parsing and the
 * key read on click must stay the same. onResume and onPause mark the page's start and end for
 * MiStat statistics under TAG.
 */
package com.mibelix.ibike.activity.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.adapter.TextItemAdapter;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.HashMap;
import java.util.Map;

/*
 * 显示车队列表，选中后进入创建活动页面
 */
public class EventShowTeamsActivity extends BaseActivity {

	private String TAG = "EventShowTeamsActivity";
	private XListView teamListView = null;
	private TextItemAdapter teamListAdapter = null;
	UserService userService = null;
	StreamService	streamService = null;
	User user = null;
	int page = 0;
	int teamId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.text_list);
		
		TextView titleView = (TextView)this.findViewById(R.id.text_list_title);
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		titleView.setText(title);
		
		teamListView = (XListView) this.findViewById(R.id.text_list);

		teamListView.setPullLoadEnable(false);
		teamListView.setDividerHeight(0);
		teamListView.setPullRefreshEnable(false);
		teamListView.setCacheColorHint(0);
		teamListView.setFadingEdgeLength(0);
		teamListView.setFastScrollEnabled(true);
		

		teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					 long id) {
				Intent intent = new Intent();
				// 列表带有下拉头，位置需减一
				position = position - 1;
				// The pull header takes list position 0, so tapping the first team gives position
				// 1, which becomes index 0. A tap on the header itself gives -1, which is clamped
				// to 0 and selects the first team. The id was stored as a string, so it is parsed
				// back to int here.
				intent.putExtra("teamId", Integer.parseInt((String) ((Map) teamListAdapter.getItem((position>=0)?position:0)).get("teamId")));

				intent.setClass(EventShowTeamsActivity.this,
						EventCreateActivity.class);
				EventShowTeamsActivity.this.startActivity(intent);
				// Finishing here removes the team list from the back stack, so leaving
				// EventCreateActivity does not come back to it.
				EventShowTeamsActivity.this.finish();
			}
		});

		teamListAdapter = new TextItemAdapter(EventShowTeamsActivity.this,
				null);
		teamListView.setAdapter(teamListAdapter);

		teamListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// The adapter is marked busy while the finger drags or the list flings. When
				// scrolling stops, the flag is cleared and notifyDataSetChanged redraws the
				// visible rows.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 手指离开后惯性滚动时
					teamListAdapter.setFlagBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 当屏幕停止滚动时
					teamListAdapter.setFlagBusy(false);
					teamListAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 手指触摸滚动时
					teamListAdapter.setFlagBusy(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
			
		// 每个车队以制表符分隔，字段为 id,名称[,标志]
		String teamsStr =  getIntent().getExtras().getString("teams");
		// Example: "5,Alpha\t9,Beta,logo" gives two rows: Alpha with id "5" and image
		// "@cycling_team_logo", and Beta with id "9" and image "logo". Empty segments, such as
		// those between two tabs in a row, are skipped.
		String[] teamsTmp = teamsStr.split("\t");
		int len = teamsTmp.length;
		for (int i = 0; i < len; i++) {
			if(teamsTmp[i].equals("")) 
				continue;
			String[] obj  = teamsTmp[i].split(",");
			// Each segment needs at least an id and a name, and a non-numeric id makes
			// Integer.valueOf throw NumberFormatException.
			int 	id  		= Integer.valueOf(obj[0]);
			String 	teamName 	= obj[1];
			String 	image 		= "";
			if(obj.length == 3)
				image = obj[2];
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", teamName);
			map.put("teamId", id+"");
			if("".equals(image))
				image = "@cycling_team_logo";
			map.put("image", image);	
			teamListAdapter.add(map);
		}
		// Items added through add appear only after this notification.
		teamListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		teamListAdapter = null;
		teamListView = null;
		super.onDestroy();
	}

	/**
	 * btnBack_Click and cancle both just finish the activity, so no team is passed on.
	 */
	public void btnBack_Click(View v) {
		this.finish();
	}
	
	public void cancle(View view){
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 友情加入统计 记录页面Resume方法
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友情加入统计 记录页面Pause方法
		MiStatInterface.recordPageEnd();
	}
}
