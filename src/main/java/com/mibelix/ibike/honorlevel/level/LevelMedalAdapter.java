/*
 * Turns MixMedalRecord entries into medal rows showing the icon, the name and the ride statistics
 * of the linked record. Rows are recycled through a ViewHolder stored as the view tag, and each
 * call rebinds every field from mData at that position. The image options are built once in the
 * constructor and shared by all rows.
 */
package com.mibelix.ibike.honorlevel.level;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.adapter.MyBaseAdapter;
import com.mibelix.ibike.module.honor.bean.MixMedalRecord;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.PublicUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class LevelMedalAdapter extends MyBaseAdapter<MixMedalRecord> {
	ViewHolder viewHolder;

	private DisplayImageOptions mOptions = null;
	public LevelMedalAdapter(Context context) {
		super(context);
		mContext = context;
		// Built once per adapter from the default honor drawable so each row's image load reuses
		// the same options.
		mOptions = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_honor_bg);
	}

	@Override
	public long getItemId(int position) {
		// The medal id serves as the row id, so the id follows the medal rather than its position
		// in the list.
		return mData.get(position).getMedalId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_levelmedal, viewGroup, false);
			viewHolder.medalImageView = (ImageView) convertView.findViewById(R.id.item_levelmedal_medal_imageview);
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_levelmedal_name);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.item_levelmedal_distance);
			viewHolder.duration = (TextView) convertView.findViewById(R.id.item_levelmedal_duration);
			viewHolder.avgSpeed = (TextView) convertView.findViewById(R.id.item_levelmedal_avgspeed);
			viewHolder.sumHeight  = (TextView) convertView.findViewById(R.id.item_levelmedal_sumheight);
			viewHolder.releaseTime = (TextView) convertView.findViewById(R.id.item_levelmedal_releasetime);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder, so only the bindings below run for it.
			viewHolder = (ViewHolder)convertView.getTag();
		}
		MixMedalRecord mixMedalRecord = mData.get(position);
		mImageLoader.displayImage(mixMedalRecord.getIcon(), viewHolder.medalImageView, mOptions);
		viewHolder.name.setText(mixMedalRecord.getMedalName());
		// Distance is divided by 1000.0 before doubleRound with one digit and the km suffix; 12345
		// becomes 12.345 before rounding.
		viewHolder.distance.setText("里程  "+PublicUtils.doubleRound((mixMedalRecord.getDistance() / 1000.0), 1)+"km");
		viewHolder.duration.setText("用时  "+PublicUtils.secondToString2(mixMedalRecord.getDuration()));
		// Average speed is scaled the same way and labelled km/h.
		viewHolder.avgSpeed.setText("均速  "+PublicUtils.doubleRound((mixMedalRecord.getAvgSpeed() / 1000.0), 1)+"km/h");
		viewHolder.sumHeight.setText("爬升  "+mixMedalRecord.getSumHeight()+"m");
		// Keeps only the first ten characters of the release time; a null value or one shorter
		// than ten characters makes this call throw.
		viewHolder.releaseTime.setText(mixMedalRecord.getReleaseTime().substring(0, 10));

		return convertView;
	}

	private static class ViewHolder {
		private ImageView medalImageView;
		private TextView name;
		private TextView distance;
		private TextView duration;
		private TextView avgSpeed;
		private TextView sumHeight;
		private TextView releaseTime;
		
	}
	
}
