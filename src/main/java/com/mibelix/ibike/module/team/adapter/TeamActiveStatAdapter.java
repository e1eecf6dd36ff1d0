/*
 * Feeds a ListView with team activity statistics in two row styles: a yearly summary row for any
 * stat whose month is 0, and a monthly row with a progress bar for every other stat.
 * getItemViewType picks the layout both when a row is inflated and when it is bound, so a recycled
 * view always matches the holder stored in its tag. The yearly row shows the year's index and
 * rank, and the monthly row shows the month, its index and that index as a percentage of the
 * stat's maximum value.
 */
package com.mibelix.ibike.module.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.team.bean.TeamActiveStat;

import java.util.ArrayList;
import java.util.List;

public class TeamActiveStatAdapter extends BaseAdapter {

	/**
	 * Row kinds returned by getItemViewType; the values 0 and 1 stay below the count of 2 given by
	 * getViewTypeCount, as the list widget requires.
	 */
	public static final int YEAR_ITEM = 0;
	public static final int MONTH_ITEM = 1;
	
	private LayoutInflater mInflater;
	/**
	 * Rows in insertion order; addItem and clear do not call notifyDataSetChanged, unlike remove.
	 */
	private List<TeamActiveStat> mAppList = new ArrayList<TeamActiveStat>();

	private Context context = null;
	
	public TeamActiveStatAdapter(Context context) {
		this.context = context;

		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	public void addItem(TeamActiveStat stat) {
		mAppList.add(stat);
	}

	public void clear() {
		if(mAppList != null) {
			mAppList.clear();
		}
	}

	/**
	 * Month 0 marks a yearly total; any other month value, negative ones included, gets the
	 * monthly layout.
	 */
	public int getItemViewType(int position) {
		if(mAppList.get(position).getMonth() == 0) {
			return YEAR_ITEM;
		} else {
			return MONTH_ITEM;	
		}
	}
	
	
	public int getCount() {
		return mAppList.size();
	}
	
	
	public Object getItem(int position) {
		return mAppList.get(position);
	}
	
	
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		TeamActiveStat stat = mAppList.get(position);
		ViewHolder holder = new ViewHolder();
		// Child views are looked up only for a freshly inflated row; the list hands back a
		// convertView only for the same view type, so its tag already holds a matching holder.
		if (convertView == null) {  
			mInflater = LayoutInflater.from(context);  
			if (getItemViewType(position) == YEAR_ITEM) {  
				convertView = mInflater.inflate(R.layout.team_active_stat_year_item, null);  
				holder.year = (TextView) convertView.findViewById(R.id.team_active_item_index_value);  
				holder.rank = (TextView) convertView.findViewById(R.id.team_active_item_index_value_rank);  
			} else {   
				convertView = mInflater.inflate(R.layout.team_active_stat_item, null);  
				holder.value = (TextView) convertView.findViewById(R.id.stat_item_info_month_value);  
				holder.month = (TextView) convertView.findViewById(R.id.stat_item_info_month);  
				holder.progress = (ProgressBar) convertView.findViewById(R.id.stat_item_progress);   
			}  
			convertView.setTag(holder);  
		} else {  
			holder = (ViewHolder) convertView.getTag();  
		} 
		
		// A null stat leaves the reused row showing whatever it was last bound to.
		if (stat != null) {
			ProgressBar progress;
			TextView month;
			TextView value;
			
			if (getItemViewType(position) == YEAR_ITEM) {  
				holder.year.setText(stat.getYear() + "年活跃度：" + stat.getTeamActiveIndex());
				holder.rank.setText(stat.getYear() + "年活跃度排名：" + stat.getYearRank());
				return convertView;
			} else { 
				month = holder.month;
				month.setText(stat.getMonth() + "月");

				value = holder.value;
				value.setText("活跃度：" + stat.getTeamActiveIndex());
				
				progress = holder.progress;
				// Worked example: index 37 with max 120 gives 30.83 percent, rounded up to 31; an
				// index of 0 or less leaves the bar at 0.
				int progressValue = 0;
				if(stat.getTeamActiveIndex() > 0){
					double percent = stat.getTeamActiveIndex()*100.0 / stat.getMaxValue();
					progressValue = (int) Math.ceil(percent);
				}
				progress.setProgress(progressValue);
				
				return convertView;
			}  
		}
		
		return convertView;
	}

	/**
	 * Later rows shift down by one, and the list is refreshed at once.
	 */
	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	private class ViewHolder {  
	        TextView year;  
	        TextView rank;  
	
	        TextView value;  
	        TextView month;  
	        ProgressBar progress;   
	    } 
}
