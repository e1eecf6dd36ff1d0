/*
 * Lists team members in ranked order. Each row shows avatar, nickname, a gender-styled age badge,
 * city, level icon, rank, score, distance and average speed. Items are appended with addItem and
 * taken out with remove or clear. Rank is derived from list position, so the order of insertion
 * defines the ranking. getView binds each TopMember through a ViewHolder, and avatars load through
 * the shared ImageLoader with disk and memory caching.
 */
package com.mibelix.ibike.activity.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.entity.MemberItem;
import com.mibelix.ibike.entity.TopMember;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TeamTopLevelItemAdapter extends BaseAdapter {
	private Context context = null;
	private boolean showPoint = true;
	/**
	 * 是否忙
	 **/
	private boolean mBusy = false;

	/**
	 * 成员排行列表
	 **/
	private List<TopMember> mAppList = new ArrayList<TopMember>();
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public TeamTopLevelItemAdapter(Context c) {
		context = c;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// R.drawable.avatar is the placeholder passed to the cache options for avatar loading.
		options = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar);
	}

	public void setFlagBusy(boolean flag) {
		this.mBusy = flag;
	}

	/**
	 * Unlike remove, this does not call notifyDataSetChanged, so the caller must call it after
	 * adding.
	 */
	public void addItem(TopMember it) {
		mAppList.add(it);
	}

	public void clear() {
		if (mAppList != null)
			mAppList.clear();
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		// A negative position returns null; a position at or past the size throws
		// IndexOutOfBoundsException.
		return position >= 0 ? mAppList.get(position) : null;
	}

	// 获取相对应的Item的Id
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 设置每一个IteView
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TopMember topMember = mAppList.get(position);
		// A new holder is built on every call and discarded when convertView is recycled, because
		// the tagged holder replaces it.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {

			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.team_top_level_list_item,
					null);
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
			holder.citynameView = (TextView) convertView
					.findViewById(R.id.ride_area_rank_item_city);
			holder.totalScoreView = (TextView) convertView
					.findViewById(R.id.ride_area_rank_totalscore_value);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.ride_area_rank_totaldistance_value);
			holder.avgSpeedView = (TextView) convertView
					.findViewById(R.id.ride_area_rank_avgspeed_value);
			holder.content = (LinearLayout) convertView
					.findViewById(R.id.ride_area_rank_content);
			holder.levelImageView = (ImageView) convertView
					.findViewById(R.id.ride_area_rank_level);
			convertView.setTag(holder);
		} else {

			// Get the ViewHolder back to get fast UI access
			holder = (ViewHolder) convertView.getTag();

		}
		// A null member skips all binding, so a recycled row keeps what it showed before.
		if (topMember != null) {
			MemberItem item = topMember.getMemberItem();
			if (item != null) {
				String nickName = item.getNickname();
				holder.userNameView.setText(nickName);
				imageLoader.displayImage(item.getPortrait(),
						holder.headImageView, options);
				// The value "1" selects the female background and any other value selects the male
				// one. A null gender throws here.
				if (item.getGender().equals("1")) {
					holder.ageView.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.tab_ride_gender_female));
				} else {
					holder.ageView.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.tab_ride_gender_male));
				}
				holder.ageView.setText(item.getAge() + "");
				if (item.getCity() != null) {
					holder.citynameView
							.setText(item.getCity().getCityName());
				} else {
					holder.citynameView.setText("");
				}
				LevelUtils.setLevelSmallIcon(item.getLevel(),
						holder.levelImageView);
			}
			// Rank is 1-based, so position 0 shows "1".
			int rank = position + 1;
			holder.rankView.setText(rank + "");
			holder.totalScoreView.setText(topMember.getScore() + "");
			// 传入是m, 转换成km
			String distance = "";
			// The distance arrives in metres. Above 1000 km it is rounded to 0 places and cast to
			// int so no ".0" appears; for example, 1,234,567 m is 1234.567 km. Otherwise it is
			// rounded to 2 places. A null or non-numeric distance throws NumberFormatException or
			// NullPointerException.
			if (Double.parseDouble(topMember.getDistance()) / 1000.0 > 1000) {
				distance = (int) PublicUtils.doubleRound(
						Double.parseDouble(topMember.getDistance()) / 1000.0, 0)
						+ "";
			} else {
				distance = PublicUtils.doubleRound(
						Double.parseDouble(topMember.getDistance()) / 1000.0, 2)
						+ "";
			}
			holder.distanceView.setText(distance);
			// 传入是m, 转换成km
			holder.avgSpeedView.setText(PublicUtils.doubleRound(
					Double.parseDouble(topMember.getAvgSpeed()) / 1000.0, 2)
					+ "");
			// The last row gets the all-round white background and every other row gets the
			// divider background. Both branches set it, which resets rows that were recycled from
			// another position.
			if (position == mAppList.size() - 1) {
				holder.content
						.setBackgroundResource(R.drawable.selector_line1_whtie_all);
			} else {
				holder.content
						.setBackgroundResource(R.drawable.selector_line1_divider);
			}
		}
		return convertView;
	}

	// 删除列
	public void remove(int index) {
		// Removing an item shifts every later item up, so their displayed ranks drop by one on
		// redraw.
		mAppList.remove(index);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView headImageView;
		TextView userNameView, ageView, rankView, citynameView, totalScoreView,
				distanceView, avgSpeedView;
		ImageView genderView, levelImageView;

		LinearLayout content;
	}

	// 按名称反射查找drawable资源id，找不到返回0
	public int getRes(String list) {
		int r_id;
		Class<R.drawable> c = R.drawable.class;
		try {
			Field field = c.getField(list);
			// For a static field, getInt ignores its object argument. For example,
			// getRes("avatar") returns R.drawable.avatar.
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
			r_id = 0;

		}
		return r_id;
	}

	public void setShowPoint(boolean isShow) {
		// This flag is only stored here and read back by isShowPoint.
		this.showPoint = isShow;
	}

	public boolean isShowPoint() {
		return showPoint;
	}
}
