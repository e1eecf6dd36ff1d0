/*
 * Binds RecordSimple ride records to rows of a ranking list, one row per record, in the order they
 * were added. Callers fill the list with addItem and empty it with clear, then call
 * notifyDataSetChanged themselves; remove refreshes the list on its own. getView inflates
 * ride_area_rank_list_item once per recycled row and caches its child views in a ViewHolder stored
 * as the row's tag. It then fills the row from the record and its User. The rank shown is the
 * position plus one, so records must be added in ranking order.
 */
package com.mibelix.ibike.activity.ride.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.entity.RecordSimple;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AreaRankItemAdapter extends BaseAdapter {
	/**
	 * Backing list in display order; getCount, getItem and getView all index it directly.
	 */
	private List<RecordSimple> mAppList = new ArrayList<RecordSimple>();
	private LayoutInflater mInflater;
	/**
	 * Built once in the constructor from R.drawable.avatar and shared by every row's portrait
	 * load.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private Context context = null;
	/**
	 * Only setShowPoint and isShowPoint touch this flag; getView does not read it.
	 */
	private boolean showPoint = true; 
	private boolean mBusy = false;

	public AreaRankItemAdapter(Context c) {
		context = c;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.imageLoader = ImageLoader.getInstance();
		options = new ImageOptions(). getDiskAndMemCacheOptions(R.drawable.avatar);
		
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public void addItem(final RecordSimple recordSimple) {
		mAppList.add(recordSimple);
	}

	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		// A negative position yields null instead of throwing, but a position at or past getCount
		// still throws from List.get.
		return position < 0 ? null : mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift for every later row when remove deletes an
		// item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordSimple recordSimple = mAppList.get(position);
		// A fresh holder is made on every call, but it is replaced by the tagged one when
		// convertView is reused.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(
					R.layout.ride_area_rank_list_item, null);

			holder.headImageView = (ImageView) convertView
					.findViewById(R.id.ride_area_rank_item_head);
			holder.userNameView = (TextView) convertView
					.findViewById(R.id.ride_area_rank_item_name);
			holder.rankView = (TextView) convertView
					.findViewById(R.id.ride_area_rank_value);
			holder.ageView = (TextView) convertView
					.findViewById(R.id.ride_area_rank_item_age);
			holder.genderView = (ImageView) convertView
					.findViewById(R.id.ride_area_rank_item_gender);
			holder.awardView = (ImageView) convertView
					.findViewById(R.id.ride_area_rank_item_award);
			holder.citynameView = (TextView) convertView
					.findViewById(R.id.ride_area_rank_item_city);
			holder.totalScoreView=(TextView)convertView.findViewById(R.id.ride_area_rank_totalscore_value);
			holder.distanceView=(TextView)convertView.findViewById(R.id.ride_area_rank_totaldistance_value);
			holder.avgSpeedView=(TextView)convertView.findViewById(R.id.ride_area_rank_avgspeed_value);
			holder.content=(LinearLayout)convertView.findViewById(R.id.ride_area_rank_content);
			
			holder.levelImageView = (ImageView)convertView.findViewById(R.id.ride_area_rank_level);
			// Storing the holder as the tag lets later binds of this recycled row skip all the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (recordSimple != null){
			User user = recordSimple.getUser();
			// Row contents are rewritten only when the user is non-null, so a recycled row whose
			// record has no user keeps the previous row's text and images.
			if(user!=null){
				String userName = user.getNickname();
					holder.userNameView.setText(userName);
				imageLoader.displayImage(user.getPortrait(),holder.headImageView,options);
				
				// Gender code "1" selects the female badge and any other value the male one; the
				// badge is drawn as the age view's background, not in genderView.
				if (user.getGender().equals("1")) {
					holder.ageView
							.setBackgroundDrawable(context
									.getResources()
									.getDrawable(R.drawable.tab_ride_gender_female));
				} else {
					holder.ageView
							.setBackgroundDrawable(context
									.getResources()
									.getDrawable(R.drawable.tab_ride_gender_male));
				}
				holder.ageView.setText(""+user.getAge());
				
				// Position 0 shows rank 1 and gets award_top1; positions 1 and 2 get the second
				// and third medals.
				int rank=position+1;
				holder.rankView.setText(""+rank);
				if (rank == 1) {
					holder.awardView.setVisibility(View.VISIBLE);
					holder.awardView.setImageResource(R.drawable.award_top1);
				}else if(rank == 2){
					holder.awardView.setVisibility(View.VISIBLE);
					holder.awardView.setImageResource(R.drawable.award_top2);
				}else if(rank == 3){
					holder.awardView.setVisibility(View.VISIBLE);
					holder.awardView.setImageResource(R.drawable.award_top3);
				}else{
					// Hiding the view here matters because a recycled row may still show a medal
					// from a top-three position.
					holder.awardView.setVisibility(View.GONE);
				}
				
				holder.citynameView.setText(user.getCityName());
	            holder.totalScoreView.setText(""+recordSimple.getScore());
	            String tmp;
	    		// The distance is divided by 1000 and rounded to no decimals when the result
	    		// exceeds 1000, otherwise to two: 2345678 becomes 2345.678 and is shown whole,
	    		// while 12345 becomes 12.345 and is rounded to two places.
	    		if((recordSimple.getDistance()/1000.0)>1000.0){
	    			tmp=(int)PublicUtils.doubleRound((recordSimple.getDistance()/1000.0),0)+"";
	    		}else{
	    			tmp=PublicUtils.doubleRound((recordSimple.getDistance()/1000.0),2)+"";
	    		}
	    		holder.distanceView.setText(tmp);
	    		// Average speed is likewise divided by 1000 and rounded to two places.
	    		holder.avgSpeedView.setText(PublicUtils.doubleRound((recordSimple.getAvgSpeed()/1000.0),2)+"");
	    		
	    		LevelUtils.setLevelSmallIcon(user.getLevel(),holder.levelImageView);
			}
			
			// The last row gets a different background from the divider used by the others; this
			// runs whenever the record is non-null, even if it has no user.
			if(position == mAppList.size()-1){
				holder.content.setBackgroundResource(R.drawable.selector_line1_whtie_all);
			}else{
				holder.content.setBackgroundResource(R.drawable.selector_line1_divider);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView headImageView;
		TextView userNameView;
		TextView citynameView;
		TextView rankView;
		TextView ageView;
		ImageView genderView;
		ImageView awardView;
		TextView totalScoreView;
		TextView distanceView;
		TextView avgSpeedView;
		ImageView levelImageView;
		LinearLayout content;
	}

	/**
	 * Deletes by index and refreshes the list; an index out of range throws from List.remove.
	 */
	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Looks up a public static field of R.drawable by name through reflection and returns its int
	 * value, or 0 if there is no such field or any reflection step throws.
	 */
	public int getRes(String name) {
		Class drawable = R.drawable.class;
		Field field;
		int r_id;
		try {
			field = drawable.getField(name);
			// The field is static, so the object passed to getInt is ignored.
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
			r_id = 0;
		}
		return r_id;
	}

	public void setShowPoint(boolean showPoint) {
		this.showPoint = showPoint;
	}

	public boolean isShowPoint() {
		return showPoint;
	}
}
