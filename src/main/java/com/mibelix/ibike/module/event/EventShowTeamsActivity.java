/*
 * Shows a list of teams passed in by the launching intent and lets the user pick one. initView
 * reads the "title" and "teams" extras, parses the teams string into one map per team, fills a
 * TextItemAdapter with them and attaches it to an XListView with pull refresh and pull load turned
 * off. Tapping a row starts EventCreateActivity with that team's id and closes this screen. A
 * scroll listener toggles the adapter's busy flag while the list moves, and onResume and onPause
 * bracket the page for MiStat page statistics.
 */
package com.mibelix.ibike.module.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.event.adapter.TextItemAdapter;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.HashMap;
import java.util.Map;

public class EventShowTeamsActivity extends BaseActivity {
	private String TAG = "EventShowTeamsActivity";
	private XListView teamListView = null;
	private TextItemAdapter teamListAdapter = null;

	@Override
	protected int getLayoutId() {
		return R.layout.text_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		
		TextView titleView = (TextView) this.findViewById(R.id.text_list_title);
		
		// Requires the launching intent to carry extras with a "title" string here and a "teams"
		// string further down.
		String title = this.getIntent().getExtras().getString("title");
		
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// the list has a header row, so shift the position by one
				position = (position - 1 >= 0) ? (position - 1) : 0;
				// Position 1 becomes index 0, and the header at position 0 is clamped to index 0
				// as well; the cast matches the Map<String,String> rows the parsing loop adds.
				@SuppressWarnings("unchecked")
				Map<String, String> rideInfo = (Map<String, String>) teamListAdapter.getItem(position);
				// The parsing loop stored teamId as a decimal string, so parseInt turns it back
				// into the int extra passed on.
				intent.putExtra("teamId", Integer.parseInt(rideInfo.get("teamId")));
				intent.setClass(EventShowTeamsActivity.this, EventCreateActivity.class);
				startActivity(intent);
				// Finishing here removes the picker from the back stack, so going back from
				// EventCreateActivity does not return to it.
				finish();
			}
		});
		
		// The click listener above reads this field only when a row is tapped, by the time it has
		// been assigned here.
		teamListAdapter = new TextItemAdapter(this, null);
		teamListView.setAdapter(teamListAdapter);
		
		teamListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scrolling marks the adapter busy; only when scrolling stops is the flag
				// cleared and the visible rows redrawn.
				switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                	teamListAdapter.setFlagBusy(false);
                    teamListAdapter.notifyDataSetChanged();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                	teamListAdapter.setFlagBusy(true);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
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
		
		// teams are tab separated, each as "id,name[,logo]"
		String[] teams = this.getIntent().getExtras().getString("teams").split("\t");
		// For "12,Red\t7,Blue,logo.png" this yields two rows: team 12 "Red" with the bundled
		// default logo and team 7 "Blue" with logo.png; empty segments are skipped, and each entry
		// needs at least an id and a name.
		for (int i = 0, len = teams.length; i < len; i++) {
			if (!teams[i].equals("")) {
				String[] obj = teams[i].split(",");
				int teamId = Integer.valueOf(obj[0]);
				String teamName = obj[1];
				String teamLogo = "";
				if (obj.length == 3) teamLogo = obj[2];
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", teamName);
				map.put("teamId", teamId + "");
				// The leading "@" makes TextItemAdapter.getView resolve the name as a bundled
				// drawable instead of loading it as an image URL.
				map.put("image", "".equals(teamLogo) ? "@cycling_team_logo" : teamLogo);
				teamListAdapter.add(map);
			}
		}
		// add() does not notify the list, so one notify after the loop draws all rows at once.
		teamListAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the fields before super.onDestroy drops this activity's references to the list
		// and its adapter.
		teamListAdapter = null;
		teamListView = null;
		super.onDestroy();
	}
	
	public void btnBack_Click(View v) {
		this.finish();
	}
	
	public void cancle(View view) {
		this.finish();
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
