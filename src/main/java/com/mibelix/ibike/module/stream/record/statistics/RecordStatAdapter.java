/*
 * Holds the statistics rows in a plain list that the activity fills through addItem and clear;
 * after those calls the caller must run notifyDataSetChanged, while remove runs it itself. A row
 * whose month is 0 uses the year summary layout, and any other row uses the month layout.
 * Declaring two view types keeps a recycled view of one layout from being reused for the other.
 * Month rows also show a progress bar for their score as a percentage of the stored maximum.
 */
package com.mibelix.ibike.module.stream.record.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.record.bean.UserSportStat;
import com.mibelix.ibike.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordStatAdapter extends BaseAdapter{
	/**
	 * Value returned by getItemViewType for the row whose month is 0.
	 */
	public final static int YEAR_ITEM = 0;
	public final static int MONTH_ITEM = 1;
	private LayoutInflater mInflater;
	private Context context = null;
	private List<UserSportStat> mAppList = new ArrayList<UserSportStat>();

	public RecordStatAdapter(Context context){
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void addItem(UserSportStat item){
		mAppList.add(item);
	}
	
	public void clear(){
		if(mAppList!=null)
			mAppList.clear();
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	/**
	 * Picks the layout from the month value alone, so a null item at this position would throw
	 * here.
	 */
	public int getItemViewType(int position) {
		UserSportStat info = mAppList.get(position);
        if(info.getMonth()==0){
        	return YEAR_ITEM; 
        }else{
        	return MONTH_ITEM;
        }
    }
	
	
	@Override
	public int getCount() {
		return this.mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserSportStat info = mAppList.get(position);
		// A fresh holder is only filled when a view is inflated; for a recycled view it is
		// replaced by the holder stored in the view's tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			if(getItemViewType(position)==YEAR_ITEM){
			convertView = mInflater.inflate(R.layout.stat_year_item, null);
			holder.distance = (TextView) convertView.findViewById(R.id.stat_year_item_distance_value);
			holder.sportTimes = (TextView) convertView.findViewById(R.id.stat_year_item_count_value);
			holder.score = (TextView) convertView.findViewById(R.id.stat_year_item_score_value);
			holder.rank = (TextView) convertView.findViewById(R.id.stat_year_item_rank_value);
			holder.year = (TextView) convertView.findViewById(R.id.stat_year_item_info_year);
			}else{
			convertView = mInflater.inflate(R.layout.stat_item, null);
			holder.distance = (TextView) convertView.findViewById(R.id.stat_item_distance_value);
			holder.sportTimes = (TextView) convertView.findViewById(R.id.stat_item_count_value);
			holder.score = (TextView) convertView.findViewById(R.id.stat_item_score_value);
			holder.duration = (TextView) convertView.findViewById(R.id.stat_item_duration_value);
			holder.avgSpeed = (TextView) convertView.findViewById(R.id.stat_item_avgspeed_value);
			holder.sumHeight = (TextView) convertView.findViewById(R.id.stat_item_sumHeight_value);
			holder.month = (TextView) convertView.findViewById(R.id.stat_item_info_month);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.stat_item_distance_progress);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null item keeps whatever the recycled view last showed.
		if(info==null){
			return convertView;
		}
		if(getItemViewType(position)==YEAR_ITEM){
			holder.year.setText(info.getYear()+"");
			holder.sportTimes.setText( info.getSportTimes()+"");
			// Distance is divided by 1000 and rounded to two places by PublicUtils.doubleRound.
			holder.distance.setText( PublicUtils.doubleRound(info.getDistance()/1000.0, 2)+"");
			holder.score.setText(info.getScore()+"");
			// A rank of zero or less is shown as "---".
			String rank = info.getRank()>0?info.getRank()+"":"---";
			holder.rank.setText(rank);
		}else{
			holder.month.setText(info.getMonth()+"月");
			holder.sportTimes.setText(info.getSportTimes()+"");
			holder.distance.setText(PublicUtils.doubleRound(info.getDistance()/1000.0, 2)+"");
			holder.duration.setText(PublicUtils.secondToString2(info.getDuration()));
			holder.score.setText(info.getScore() + "");
			// Average speed is divided by 1000 and rounded to one place.
			holder.avgSpeed.setText(PublicUtils.doubleRound(info.getAvgSpeed()/1000.0, 1) + "");
			holder.sumHeight.setText(info.getSumHeight()+"");
			int progressVal = 0;
			// With a maximum of 0 the bar stays empty. Otherwise the percentage is rounded up:
			// score 1 against a maximum of 3 gives ceil(33.3) = 34.
			if(info.getMaxScore()>0){
				progressVal = (int) Math.ceil(info.getScore()*100.0/info.getMaxScore());
			}
			holder.progress.setProgress(progressVal);
		}
		return convertView;
	}
	/**
	 * Unlike addItem and clear, this notifies the list itself.
	 */
	public void remove(int position){
		mAppList.remove(position);
		this.notifyDataSetChanged();
	}
	
	
	/**
	 * Not every field is set: year rows fill distance, sportTimes, score, rank and year, and month
	 * rows fill the others except rank and year.
	 */
	private class ViewHolder{
		TextView distance;//距离
		TextView sportTimes;//运动次数
		TextView score;//积分
		TextView rank;//排名
		TextView year;//年份
		TextView month;//月份
		TextView duration;//运动时间
		TextView avgSpeed;//平均速度
		TextView sumHeight;//爬升累积高度
		ProgressBar progress;//进度条
	}
}
