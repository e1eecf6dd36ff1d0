/*
 * Turns a list of UserSportStat entries into two kinds of list rows: a yearly summary row for
 * entries whose month is 0, and a monthly row for every other entry. getItemViewType classifies
 * each entry and getViewTypeCount declares the two kinds. getView inflates the matching layout and
 * caches its child views in a ViewHolder kept as the row's tag. Callers fill the list with addItem
 * or clear and then refresh it themselves, while remove refreshes on its own.
 */
package com.mibelix.ibike.activity.ride.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.entity.UserSportStat;
import com.mibelix.ibike.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class StatListItem extends BaseAdapter {
	/**
	 * The row kinds must stay within 0 to getViewTypeCount() minus one, because the list uses them
	 * to pick which recycled row to hand back.
	 */
	public static final int YEAR_ITEM = 0;
	public static final int MONTH_ITEM = 1;

	private LayoutInflater mInflater;
	private Context context = null;
	private List<UserSportStat> mAppList = new ArrayList<UserSportStat>();

	public StatListItem(Context c) {
		super();
		context = c;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(UserSportStat sportInfo) {
		mAppList.add(sportInfo);
	}
	
	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	@Override
	public int getItemViewType(int position) {
		UserSportStat sportInfo = mAppList.get(position);
		// A month of 0 marks a yearly total, so a year and its months can share one list.
		return sportInfo.getMonth() == 0 ? YEAR_ITEM : MONTH_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns; otherwise a year row
		// could be recycled as a month row whose holder lacks the needed views.
		return 2;
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserSportStat sportInfo = mAppList.get(position);
		ViewHolder holder = new ViewHolder();
		// A recycled convertView already carries a holder of the right kind, since the list only
		// recycles rows of the same view type.
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			if (getItemViewType(position) == YEAR_ITEM) {
				convertView = mInflater.inflate(R.layout.stat_year_item, null);
				holder.distance = (TextView) convertView.findViewById(R.id.stat_year_item_distance_value);
				holder.sportTimes = (TextView) convertView.findViewById(R.id.stat_year_item_count_value);
				holder.score = (TextView) convertView.findViewById(R.id.stat_year_item_score_value);
				holder.rank = (TextView) convertView.findViewById(R.id.stat_year_item_rank_value);
				holder.year = (TextView) convertView.findViewById(R.id.stat_year_item_info_year);
			} else {
				convertView = mInflater.inflate(R.layout.stat_item, null);
				holder.distance = (TextView) convertView.findViewById(R.id.stat_item_distance_value);
				holder.sportTimes = (TextView) convertView.findViewById(R.id.stat_item_count_value);
				holder.score = (TextView) convertView.findViewById(R.id.stat_item_score_value);
				holder.duration = (TextView) convertView.findViewById(R.id.stat_item_duration_value);
				holder.month = (TextView) convertView.findViewById(R.id.stat_item_info_month);
				holder.progress = (ProgressBar) convertView.findViewById(R.id.stat_item_distance_progress);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (sportInfo != null) {
			if (getItemViewType(position) == YEAR_ITEM) {
				holder.year.setText("" + sportInfo.getYear());
				holder.sportTimes.setText("" + sportInfo.getSportTimes());
				holder.distance.setText( "" + PublicUtils.doubleRound(sportInfo.getDistance() / 1000.0, 2));
				holder.score.setText("" + sportInfo.getScore());
				String s ="";
				// A rank of 0 or below is shown as "---" instead of a number.
				if(sportInfo.getRank()>0){
					s =""+sportInfo.getRank();
				}else{
					s ="---"; 
				}
				holder.rank.setText( s);
			} else {
				holder.month.setText(sportInfo.getMonth() + "月");
				holder.sportTimes.setText("" + sportInfo.getSportTimes());
				holder.distance.setText(  "" + PublicUtils.doubleRound(sportInfo.getDistance() / 1000.0, 2));
				holder.duration.setText(PublicUtils.secondToString2(sportInfo.getDuration()));
				holder.score.setText("" + sportInfo.getScore());
				int progress = 0;
				if (sportInfo.getMaxScore() > 0) {
					// Ceiling percentage of maxScore: score 37 with maxScore 120 gives 3700 / 120
					// = 30.83, shown as 31. A maxScore of 0 or less leaves progress at 0 and
					// avoids dividing by zero.
					progress = (int) Math.ceil(sportInfo.getScore() * 100d / sportInfo.getMaxScore());

				}
				holder.progress.setProgress(progress);
			}
		}
		return convertView;
	}

	public void remove(int position) {
		// notifyDataSetChanged makes the list redraw after removal; an index outside the list
		// throws.
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView month;
		TextView year;
		TextView sportTimes;
		TextView distance;
		TextView score;
		TextView duration;
		ProgressBar progress;
		TextView rank;
	}
}
