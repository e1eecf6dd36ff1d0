/*
 * Binds a list of RecordSimple ranking entries to rows of a ListView-style adapter. Callers fill
 * the list with addItem and choose a ranking kind with setType; the list then calls getCount and
 * getView for each row. getView inflates a row or reuses a recycled one, caching its child views
 * in a ViewHolder stored as the row's tag. It then fills in the rank number, award badge, user
 * profile, avatar, score, distance and speed from the entry and its User. The type field decides
 * which of two stat layouts is visible, and the row's position decides both the rank number shown
 * and the bottom border.
 */
package com.mibelix.ibike.module.stream.record.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.StringUtil;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class AreaRankItemAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater mInflater;
	private boolean showPoint = true;
	private boolean mBusy = false;
	/**
	 * Ranking kind set through setType. 5 and 6 switch rows to the single-record layout, while -1
	 * and every other value use the totals layout.
	 */
	public int type = -1;

	private List<RecordSimple> mAppList;
	/**
	 * Shared Glide options for every avatar: the avatar drawable is shown while loading and on
	 * failure, and the image is cropped to a circle.
	 */
	private RequestOptions options;

	public AreaRankItemAdapter(Context c) {
		context = c;
		mAppList = new ArrayList<RecordSimple>();
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new RequestOptions()
				.placeholder(R.drawable.avatar)
				.error(R.drawable.avatar)
				.circleCrop();
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Appends without notifying the list, so call notifyDataSetChanged after adding to refresh the
	 * view. Insertion order is also the displayed rank order.
	 */
	public void addItem(RecordSimple rank) {
		mAppList.add(rank);
	}

	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		// A negative position yields null; a position at or past getCount throws from the list.
		if (position >= 0) {
			return mAppList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as its id, so an entry's id shifts after remove.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RecordSimple rank = mAppList.get(position);
		View view = convertView;
		ViewHolder holder = new ViewHolder();

		// A null convertView means there is no row to recycle. One is inflated and each child is
		// looked up once and kept in the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			view = mInflater.inflate(R.layout.ride_area_rank_list_item, null);

			holder.headImageView = (ImageView) view.findViewById(R.id.ride_area_rank_item_head);
			holder.userNameView = (TextView) view.findViewById(R.id.ride_area_rank_item_name);
			holder.rankView = (TextView) view.findViewById(R.id.ride_area_rank_value);
			holder.ageView = (TextView) view.findViewById(R.id.ride_area_rank_item_age);
			holder.genderView = (ImageView) view.findViewById(R.id.ride_area_rank_item_gender);
			holder.awardView = (ImageView) view.findViewById(R.id.ride_area_rank_item_award);
			holder.citynameView = (TextView) view.findViewById(R.id.ride_area_rank_item_city);
			holder.totalScoreView = (TextView) view.findViewById(R.id.ride_area_rank_totalscore_value);
			holder.distanceView = (TextView) view.findViewById(R.id.ride_area_rank_totaldistance_value);
			holder.avgSpeedView = (TextView) view.findViewById(R.id.ride_area_rank_avgspeed_value);
			holder.content = (LinearLayout) view.findViewById(R.id.ride_area_rank_content);
			holder.levelImageView = (ImageView) view.findViewById(R.id.ride_area_rank_level);
			holder.tvUserTag = (AutofitTextView) view.findViewById(R.id.tv_user_tag);
			holder.undaykm = (RelativeLayout) view.findViewById(R.id.id_undaykm_layout);
			holder.daykm = (RelativeLayout) view.findViewById(R.id.id_daykm_layout);
			holder.rankTime = (TextView) view.findViewById(R.id.ride_area_rank_time_value);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Every branch sets both layouts explicitly because a recycled row may still show the
		// other one.
		if (rank != null) {
			if (type == 5) { //最长单次骑行
				holder.daykm.setVisibility(View.VISIBLE);
				holder.undaykm.setVisibility(View.GONE);
				// Distance is in metres: for example, 12345 is divided by 1000 to 12.345 and
				// passed to PublicUtils.doubleRound with two digits before the km suffix is added.
				holder.rankTime.setText("单记录里程:" + PublicUtils.doubleRound(rank.getDistance() / 1000d, 2) + "km");
			} else if (type == 6) { //最大单次爬升
				holder.daykm.setVisibility(View.VISIBLE);
				holder.undaykm.setVisibility(View.GONE);
				holder.rankTime.setText("单记录爬升:" + rank.getSumHeight() + "m");
			} else {
				holder.undaykm.setVisibility(View.VISIBLE);
				holder.daykm.setVisibility(View.GONE);
			}
			User user = rank.getUser();
			if (user != null) {
				String nickName = user.getNickname();
				holder.userNameView.setText(nickName);
				GlideUtil.loadImageView(holder.headImageView.getContext(), user.getPortrait(), holder.headImageView, options);
				// Gender code "1" gives the age badge the female background; any other value, null
				// included, gives the male one.
				if ("1".equals(user.getGender())) {
					holder.ageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tab_ride_gender_female));
				} else {
					holder.ageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tab_ride_gender_male));
				}
				holder.ageView.setText(user.getAge() + "");
				// The rank comes from the list position, so entries must be added in rank order;
				// position 0 shows 1.
				int rankNumber = position + 1;
				holder.rankView.setText(rankNumber + "");
				if (rankNumber == 1) {
					holder.awardView.setVisibility(View.VISIBLE);
					holder.awardView.setImageResource(R.drawable.award_top1);
				} else if (rankNumber == 2) {
					holder.awardView.setVisibility(View.VISIBLE);
					holder.awardView.setImageResource(R.drawable.award_top2);
				} else if (rankNumber == 3) {
					holder.awardView.setVisibility(View.VISIBLE);
					holder.awardView.setImageResource(R.drawable.award_top3);
				} else {
					// Hidden explicitly so a recycled row that showed a top-three badge does not
					// keep it.
					holder.awardView.setVisibility(View.GONE);
				}
				holder.citynameView.setText(user.getCityName());
				holder.totalScoreView.setText(rank.getScore() + "");
				String distance;
				// Above 1000 km the value is rounded with zero digits and cast to int, so no
				// decimals show. For example, 1234567 m is 1234.567 km and shows as a whole
				// number, while 56789 m is 56.789 km and keeps two digits.
				if ((rank.getDistance() / 1000d) > 1000) {
					distance = (int) PublicUtils.doubleRound((rank.getDistance() / 1000d), 0) + "";
				} else {
					distance = PublicUtils.doubleRound((rank.getDistance() / 1000d), 2) + "";
				}
				holder.distanceView.setText(distance);
				// Average speed is likewise divided by 1000 and passed to doubleRound with two
				// digits.
				holder.avgSpeedView.setText(PublicUtils.doubleRound((rank.getAvgSpeed() / 1000d), 2) + "");
				LevelUtils.setLevelSmallIcon(user.getLevel(), holder.levelImageView);
				//用户标签
				if (!StringUtil.isEmpty(user.getTag())) {
					// The tag is shown only when it is non-empty. The else branch hides it so a
					// recycled row drops an earlier user's tag.
					holder.tvUserTag.setText(user.getTag());
					holder.tvUserTag.setVisibility(View.VISIBLE);
				} else {
					holder.tvUserTag.setVisibility(View.GONE);
				}
			}
			// The last row gets a background with no border, so the list does not end in a
			// divider. Every other row gets a bottom border inset from the left.
			if (position == mAppList.size() - 1) {
				holder.content.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
			} else {
				holder.content.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
			}
		}
		return view;
	}

	/**
	 * Unlike addItem, removal refreshes the list itself; an index outside 0 to getCount()-1 throws
	 * from the list.
	 */
	public void remove(int location) {
		mAppList.remove(location);
		notifyDataSetChanged();
	}

	/**
	 * Looks up a drawable id by field name on R.drawable through reflection. The argument passed
	 * to getInt is ignored because the field is static. Any failure, such as an unknown name,
	 * returns 0.
	 */
	public int getRes(String name) {
		Class drawable = R.drawable.class;
		Field field = null;
		int r_id;
		try {
			field = drawable.getField(name);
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

	/**
	 * Child views of one inflated row, kept as that row's tag so recycling can skip the lookups.
	 */
	private class ViewHolder {
		TextView userNameView;
		ImageView headImageView, genderView, levelImageView, awardView;
		TextView ageView, rankView, citynameView, totalScoreView, distanceView, avgSpeedView;
		LinearLayout content;
		AutofitTextView tvUserTag;
		RelativeLayout undaykm, daykm;
		TextView rankTime;
	}
}
