/*
 * Feeds an Android list with one row per Kudos entry, in the order the entries were added. Callers
 * fill the list with addItem or empty it with clear. getView then inflates or recycles a row,
 * keeps its child views in a ViewHolder stored as the view tag, and fills them from the entry at
 * that position. Only remove notifies the list itself, so after addItem or clear the caller must
 * call notifyDataSetChanged.
 */
package com.mibelix.ibike.module.stream.adapter;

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
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class KudosItemAdapter extends BaseAdapter {


	/**
	 * <p>Description: 赞友数据项</p>
	 *
	 */
	private class ViewHolder {
		/**赞友头像*/
		ImageView headImageView;
		/**昵称*/
		TextView userNameView;
		/**排名*/
		TextView rankView;
		/**年龄*/
		TextView ageView;
		/**性别*/
		ImageView genderView;
		/**城市名称*/
		TextView citynameView;
		/**总积分*/
		TextView totalScoreView;
		/**总路程*/
		TextView distanceView;
		/**平均速度*/
		TextView avgSpeedView;
		/**赞赞友*/
		LinearLayout content;
		/**等级*/
		ImageView levelImageView;
	}

	private Context context = null;
	private LayoutInflater mInflater;
	/**赞我的人集合*/
	private List<Kudos> mAppList = new ArrayList<Kudos>();
	
	/**
	 * 构造函数
	 * @param context 
	 */
	public KudosItemAdapter(Context context) {
		super();
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * <p>Title: addItem</p>
	 * <p>Description:向集合中添加数据 </p>
	 * @param instance void（无返回值）
	 */
	public void addItem(Kudos instance) {
		// A null entry is accepted here, and getView skips filling the row for it.
		mAppList.add(instance);
	}

	/**
	 * <p>Title: clear</p>
	 * <p>Description: 清空集合数据</p>
	 */
	public void clear() {
		if (null != mAppList) {
			mAppList.clear();
		}
	}
	
	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		// Negative positions return null, but a position at or past getCount still throws
		// IndexOutOfBoundsException from the list.
		if (position >= 0) {
			return mAppList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Kudos instance = mAppList.get(position);
		ViewHolder holder = new ViewHolder();
		// A null convertView means there is no row to recycle, so a new row is inflated and each
		// child is looked up once. Otherwise the holder comes back from the tag set below.
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.stream_kudos_list_item,
					null);
			// 绑定布局属性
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
			holder = (ViewHolder) convertView.getTag();
		}
		if (null != instance) {
			String nickname = instance.getNickname();
			holder.userNameView.setText(nickname);
			GlideUtil.loadImageViewDefaultPortrait(context,instance.getPortrait() ,holder.headImageView);
			
			// With the literal on the left, a null gender falls to the default branch; only the
			// exact text "1" picks the other drawable.
			if ("1".equals(instance.getGender())) {
				// 女
				holder.ageView.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.tab_ride_gender_female));
			} else {
				// 默认为男
				holder.ageView.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.tab_ride_gender_male));
			}
			holder.ageView.setText("" + instance.getAge());
			// Rank is the 1-based list position, so it matches only if entries were added in rank
			// order.
			holder.rankView.setText("" + (position + 1));
			// Requires getTopCity() to return a non-null city.
			holder.citynameView.setText("" + instance.getTopCity().getCityName());
			holder.totalScoreView.setText("" + instance.getScore());
			
			String distance = "";
			// The distance text goes through Double.parseDouble, so null or non-numeric text
			// throws. After dividing by 1000, values above 1000 show as whole numbers and the rest
			// with two decimal places. For example, "2500000" becomes 2500.0 and shows "2500",
			// while "12345" becomes 12.345 and is rounded to two places by
			// PublicUtils.doubleRound.
			if(Double.parseDouble(instance.getDistance())/1000 > 1000){
				distance = "" + (int)PublicUtils.doubleRound(Double.parseDouble(instance.getDistance())/1000, 0);
			} else {
				distance = "" + PublicUtils.doubleRound(Double.parseDouble(instance.getDistance())/1000, 2);
			}
			holder.distanceView.setText(distance);
			
			// Average speed follows the same parse rule, divided by 1000 and shown with two
			// decimal places.
			holder.avgSpeedView.setText(""
					+ PublicUtils.doubleRound(Double.parseDouble(instance.getAvgSpeed()) / 1000, 2));
			LevelUtils.setLevelSmallIcon(instance.getLevel(), holder.levelImageView);
			// Only the row at the current last index gets the other background.
			if (position == mAppList.size() - 1) {
				// 最后一项
				holder.content.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
			} else {
				holder.content.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
			}
		}
		return convertView;
	}
	
	/**
	 * <p>Title: remove</p>
	 * <p>Description:删除指定位置的数据 </p>
	 * @param position 数据集合位置 
	 * void（无返回值）
	 */
	public void remove(int position) {
		// Later entries shift down one index, so their shown rank drops by one on the redraw this
		// triggers. An out-of-range position throws.
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Looks up a public static field named pName on R.drawable by reflection and returns its
	 * resource id. Any exception, such as an unknown name, yields 0. The argument to getInt is
	 * ignored because the field is static.
	 */
	public int getRes(String pName) {
		int id = 0;
		try {
			Class<com.mibelix.ibike.R.drawable> mipmap = R.drawable.class;
			Field field = mipmap.getField(pName);
			id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return id;
	}
	
}
