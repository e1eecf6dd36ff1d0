/*
 * Shows a list of UserInfo entries in the row layout used for area rankings: avatar, nickname,
 * age, city, level icon, total score, distance and average speed. getView fills each row through a
 * ViewHolder stored in its tag and loads the avatar with the shared ImageLoader. Callers add
 * entries with addItem and refresh the list themselves; remove refreshes on its own.
 */
package com.mibelix.ibike.activity.ride.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.user.bean.UserInfo;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class UserItemAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater mInflater;
	private boolean mBusy = false;
	private List<UserInfo> mAppList = new ArrayList<UserInfo>();
	private ImageLoader imageLoader ;
	
	public UserItemAdapter(Context c) {
		super();
		context = c;
		mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}
	

	public void setFlagBusy(boolean isBusy) {
		this.mBusy = isBusy;
	}

	public void addItem(UserInfo user) {
		mAppList.add(user);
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
		return mAppList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfo user =mAppList.get(position);
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.ride_area_rank_list_item, null);
			// The rank number and award views are hidden only when a row is inflated; recycled
			// rows were inflated here too, so they stay hidden.
			TextView rankView = (TextView)convertView.findViewById(R.id.ride_area_rank_value);
			rankView.setVisibility(View.GONE);
			ImageView awardView = (ImageView)convertView.findViewById(R.id.ride_area_rank_item_award);
			awardView.setVisibility(View.GONE);	
			holder.headImageView = (ImageView) convertView.findViewById(R.id.ride_area_rank_item_head);
			holder.userNameView = (TextView) convertView.findViewById(R.id.ride_area_rank_item_name);
			holder.ageView = (TextView) convertView.findViewById(R.id.ride_area_rank_item_age);
			holder.genderView = (ImageView) convertView.findViewById(R.id.ride_area_rank_item_gender);
			holder.citynameView = (TextView) convertView.findViewById(R.id.ride_area_rank_item_city);
			holder.totalScoreView = (TextView) convertView.findViewById(R.id.ride_area_rank_totalscore_value);
			holder.distanceView = (TextView) convertView.findViewById(R.id.ride_area_rank_totaldistance_value);
			holder.avgSpeedView = (TextView) convertView.findViewById(R.id.ride_area_rank_avgspeed_value);
			holder.levelImageView = (ImageView) convertView.findViewById(R.id.ride_area_rank_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (user != null) {
			String nickname = user.getNickname();
			holder.userNameView.setText( nickname);
			String headUrl = user.getPortrait();
			
			// New options are built on each bind, with the avatar drawable passed in.
			imageLoader.displayImage(headUrl, holder.headImageView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));
			
			// Gender "1" selects the female background for the age badge and any other value the
			// male one; getGender must not return null, or equals throws.
			if(user.getGender().equals("1")){
				holder.ageView.setBackground( context.getResources().getDrawable(R.drawable.tab_ride_gender_female));
			}else{
				holder.ageView.setBackground(context.getResources().getDrawable(R.drawable.tab_ride_gender_male));
			}
			// LevelUtils sets the small level icon for the user's level on the view.
			LevelUtils.setLevelSmallIcon(user.getLevel(),holder.levelImageView);
			holder.ageView.setText(user.getAge()+"");
			holder.citynameView.setText(user.getCityName());
			holder.totalScoreView.setText(user.getScore()+"");
			String tmpdistance = "";
			// Distance is divided by 1000. Above 1000 it is rounded with 0 digits and shown as an
			// int: 1,234,567 gives 1234.567, shown without decimals. Otherwise 12,345 gives
			// 12.345, passed to doubleRound with 2 digits.
			if(user.getDistance()/1000.0>1000.0){
				tmpdistance=""+(int) PublicUtils.doubleRound((user.getDistance()/1000.0), 0);
			}else{
				tmpdistance=""+PublicUtils.doubleRound((user.getDistance()/1000.0), 2);
			}
			holder.distanceView.setText(tmpdistance);
			// Average speed is scaled the same way but always passed with 2 digits.
			holder.avgSpeedView.setText(""+  PublicUtils.doubleRound((user.getAvgSpeed() / 1000.0), 2));
		}
		

		return convertView;
	}
	
	private class ViewHolder {
		TextView userNameView;
		TextView ageView;
		ImageView genderView;
		TextView citynameView;
		TextView totalScoreView;
		TextView distanceView;
		TextView avgSpeedView;
		ImageView headImageView;
		ImageView levelImageView;
	}

	
	public void remove(int position) {
		// An index outside the list throws; notifyDataSetChanged redraws the list after removal.
		mAppList.remove(position);
		notifyDataSetChanged();
	}
	
	public int getRes(String name) {
		// Looks up a public static field named name on R.drawable by reflection and reads its int;
		// getInt ignores its argument for a static field. Any exception, such as an unknown name,
		// returns 0.
		Class drawable = R.drawable.class;
		Field field;
		int r_id = 0;
		try {
			field = drawable.getField(name);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return r_id;
	}
}
