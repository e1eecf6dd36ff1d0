/*
 * Binds merged medal entries to grid cells, each with a lamp, a medal image and a glow shadow.
 * getView reuses cells through a ViewHolder tag. It sets the lamp, the shadow and the image
 * according to whether the medal is owned, and loads icons through the image loader with a cached
 * placeholder. getRes looks up a drawable id by its field name.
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
import com.mibelix.ibike.util.Ylog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;

public class HonorAdapter extends MyBaseAdapter<Honor> {
	private ViewHolder holder;
	private DisplayImageOptions mOption;

	public HonorAdapter(Context mContext) {
		super(mContext);
		mOptions = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_honor_bg);
	}

	@Override
	public long getItemId(int position) {
		return mData.get(position).getMedalId();
	}

	@Override
	public Honor getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the root layout parameters of item_honor are not
			// applied.
			convertView = layoutInflater.inflate(R.layout.item_honor, null);
			holder.lampImageView = (ImageView) convertView.findViewById(R.id.item_honor_top_lamp);
			holder.medalImageView = (ImageView) convertView.findViewById(R.id.item_honor_medal);
			holder.shadomImageView = (ImageView)convertView.findViewById(R.id.item_honor_lamp_on_shadom); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Honor honor = mData.get(position);
		boolean isGet = honor.isHasGet();
		// Every branch sets both the lamp image and the shadow visibility, because a recycled cell
		// keeps the previous entry's state.
		if (isGet) {
			holder.lampImageView.setImageResource(R.drawable.honor_lamp_on);
			holder.shadomImageView.setVisibility(View.VISIBLE);
		} else {
			holder.lampImageView.setImageResource(R.drawable.honor_lamp_off);
			holder.shadomImageView.setVisibility(View.GONE);
		}
		
		Ylog.i("Adapter", "type="+honor.getMedalType()+",category="+honor.getMedalCategory()+",diff="+honor.getDiffi());
		
		int type = honor.getMedalType();
		int category = honor.getMedalCategory();
		int diff = honor.getDiffi();
		if (isGet) {
			// Owned medals of type 1 or 2 use getIconNeedShowUrl; owned medals of any other type
			// use the plain icon.
			if (honor.getMedalType() == 1 || honor.getMedalType() == 2)
				mImageLoader.displayImage(honor.getIconNeedShowUrl(), holder.medalImageView, mOptions);
			else
				mImageLoader.displayImage(honor.getMedalIcon(), holder.medalImageView, mOptions);
			holder.lampImageView.setVisibility(View.VISIBLE);
		} else {
			if (honor.getFlag() != null && honor.getFlag().equals("fill")) {
				// Cancelling first keeps an image still loading for the cell's previous entry from
				// replacing the placeholder.
				mImageLoader.cancelDisplayTask(holder.medalImageView);
				holder.medalImageView.setImageResource(R.drawable.default_honor_bg);
				holder.lampImageView.setVisibility(View.GONE);
			} else {
				mImageLoader.displayImage(honor.getMedalIconDark(), holder.medalImageView, mOptions);
				holder.lampImageView.setVisibility(View.VISIBLE);
			}

		}

		return convertView;
	}

	// 通过名称反射获取drawable资源id，找不到时返回0
	public int getRes(String name) {
		// Looks up a static field of R.drawable; for a static field the object passed to getInt is
		// ignored, and any lookup failure goes to the catch.
		Class<R.drawable> c = R.drawable.class;
		try {
			Field field = c.getField(name);
			int r_id = field.getInt(field.getName());
			return r_id;
		} catch (Exception e) {
			return 0;
		}
	}

	private static class ViewHolder {
		private ImageView lampImageView;
		private ImageView medalImageView;
		private ImageView shadomImageView;
	}
}
