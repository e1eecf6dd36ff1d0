/*
 * Renders each Honor as a medal tile with lamp and shadow images, reusing row views through a
 * ViewHolder kept in each view's tag. Rows whose flag is "fill" are placeholders that show the
 * default medal drawable with lamp and shadow hidden. All other rows show the lamp and shadow and
 * load the medal icon by URL using the options set in the constructor.
 */
package com.mibelix.ibike.honorlevel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.adapter.MyBaseAdapter;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;

public class OthersHonorAdapter extends MyBaseAdapter<Honor> {

	private ViewHolder holder;
	private DisplayImageOptions mOption;

	public OthersHonorAdapter(Context mContext) {
		super(mContext);
		this.mOptions = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_honor_bg);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the medal id rather than the position, so two Honors with the same medal
		// id report the same id.
		return mData.get(position).getMedalId();
	}

	@Override
	public Honor getItem(int arg0) {
		return mData.get(arg0);
	}

	@SuppressWarnings("WrongConstant")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_honor, null);
			holder.lampImageView = (ImageView) convertView.findViewById(R.id.item_honor_top_lamp);
			holder.medalImageView = (ImageView) convertView.findViewById(R.id.item_honor_medal);
			holder.shadomImageView = (ImageView) convertView.findViewById(R.id.item_honor_lamp_on_shadom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Honor model = mData.get(position);
		if (model != null) {
			// Cancelling the pending load first matters for recycled views: otherwise a load
			// started while this view showed a real medal could finish later and overwrite the
			// placeholder.
			if (model.getFlag() != null && model.getFlag().equals("fill")) {
				mImageLoader.cancelDisplayTask(holder.medalImageView);
				holder.medalImageView.setImageResource(R.drawable.default_honor_bg);
				holder.lampImageView.setVisibility(View.GONE);
				holder.shadomImageView.setVisibility(View.GONE);
			} else {
				// Visibility is reset here because a recycled view may come from a placeholder row
				// whose lamp and shadow were hidden.
				holder.lampImageView.setVisibility(View.VISIBLE);
				holder.lampImageView.setImageResource(R.drawable.honor_lamp_on);
				holder.shadomImageView.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(model.getMedalIcon(), holder.medalImageView, mOptions);
			}
		}
		return convertView;
	}

	/**
	 * Reflective R.drawable lookup by field name, returning 0 when no such field exists or it
	 * cannot be read.
	 */
	public int getRes(String name) {
		Class<R.drawable> draw = R.drawable.class;
		int r_id = 0;
		try {
			Field field = draw.getField(name);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
			r_id = 0;
		}
		return r_id;
	}

	private static class ViewHolder {
		private ImageView lampImageView, medalImageView, shadomImageView;
	}
}
