/*
 * Backs the user search list: it keeps UserInfo rows in the order added and draws each with the
 * ride-area rank row layout, with its value and award views hidden. addItem and clear do not
 * notify, so callers call notifyDataSetChanged afterwards; remove notifies by itself. getView
 * inflates a row only when no recycled view is given and caches its lookups in a ViewHolder tag.
 * It then binds nickname, portrait, gender background, level icon, age, city, score, distance and
 * average speed.
 */
package com.mibelix.ibike.module.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.user.bean.UserInfo;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class UserItemAdapter extends BaseAdapter{
	private Context context = null;
	private LayoutInflater mInflater;
	private boolean mBusy = false;

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	private List<UserInfo> mAppList = new ArrayList<UserInfo>();

	public UserItemAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	public void addItem(UserInfo it) {
		mAppList.add(it);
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
		// The id is just the position, so it changes when rows are removed or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		UserInfo info = mAppList.get(position);

		// A fresh holder is made on every call; for a recycled view it is replaced by the one
		// stored in the tag.
		holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.ride_area_rank_list_item, null);
			TextView valueView = (TextView)convertView.findViewById(R.id.ride_area_rank_value);
			// Hidden only at inflation; recycled rows keep them hidden because nothing below shows
			// them.
			valueView.setVisibility(View.GONE);
			ImageView awardView = (ImageView)convertView.findViewById(R.id.ride_area_rank_item_award);
			awardView.setVisibility(View.GONE);
			holder.headImageView = (ImageView)convertView.findViewById(R.id.ride_area_rank_item_head);
			holder.userNameView = (TextView)convertView.findViewById(R.id.ride_area_rank_item_name);
			holder.ageView = (TextView)convertView.findViewById(R.id.ride_area_rank_item_age);
			holder.genderView = (ImageView)convertView.findViewById(R.id.ride_area_rank_item_gender);
			holder.citynameView = (TextView)convertView.findViewById(R.id.ride_area_rank_item_city);
			holder.totalScoreView = (TextView)convertView.findViewById(R.id.ride_area_rank_totalscore_value);
			holder.distanceView = (TextView)convertView.findViewById(R.id.ride_area_rank_totaldistance_value);
			holder.avgSpeedView = (TextView)convertView.findViewById(R.id.ride_area_rank_avgspeed_value);
			holder.levelImageView = (ImageView)convertView.findViewById(R.id.ride_area_rank_level);
			holder.userItemLayout = (LinearLayout)convertView.findViewById(R.id.ride_area_rank_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (info != null) {
			String nickname = info.getNickname();
			holder.userNameView.setText(nickname);

			String portrait = info.getPortrait();
			GlideUtil.loadImageViewDefaultPortrait(context, portrait,  holder.headImageView);

			// Gender "1" gives the female background on the age view; any other value, including
			// null, gives the male one.
			if("1".equals(info.getGender())){
				holder.ageView.setBackground(context.getResources().getDrawable(R.drawable.tab_ride_gender_female));
			}else {
				holder.ageView.setBackground(context.getResources().getDrawable(R.drawable.tab_ride_gender_male));
			}

			LevelUtils.setLevelSmallIcon(info.getLevel(), holder.levelImageView);
			holder.ageView.setText(info.getAge() + "");
			holder.citynameView.setText(info.getCityName());
			holder.totalScoreView.setText(info.getScore() + "");

			String distance = "";
			// Example: a raw distance of 1,500,000 divides to 1500.0, which is over 1000, so it is
			// rounded with 0 places and shown as the integer 1500. A raw 2,345 divides to 2.345
			// and is rounded to 2 places.
			if (info.getDistance()/1000.0 > 1000) {
				distance = (int) PublicUtils.doubleRound(info.getDistance()/1000.0, 0) + "";
			} else {
				distance = PublicUtils.doubleRound(info.getDistance()/1000.0, 2) + "" ;
			}
			holder.distanceView.setText(distance);

			holder.avgSpeedView.setText(PublicUtils.doubleRound(info.getAvgSpeed()/1000.0, 2) + "");

			// The last row gets a borderless background and every other row a bottom border, so
			// rows bound before more items are appended keep the background they were drawn with
			// until they are rebound.
			if (position == mAppList.size() - 1) {
				holder.userItemLayout.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
			} else {
				holder.userItemLayout.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
			}

		}

		return convertView;
	}

	public void remove(int position) {
		// Uses ArrayList.remove, so a position outside the list throws IndexOutOfBoundsException.
		mAppList.remove(position);
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView headImageView;
		TextView userNameView;
		TextView ageView;
		ImageView genderView;
		TextView citynameView;

		TextView totalScoreView;
		TextView distanceView;
		TextView avgSpeedView;

		ImageView levelImageView;
		LinearLayout userItemLayout;

	}

	public int getRes(String name) {
		Field field;
		try {
			// Looks up a static R.drawable field by name and returns its resource id; getInt
			// ignores the object argument for a static field. Returns 0 for an unknown name or any
			// other exception.
			field = R.drawable.class.getField(name);
			return field.getInt(field.getName());

		} catch (Exception e) {
		}
		return 0;
	}

}
