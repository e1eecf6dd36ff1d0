/*
 * Adapter that lists favorite categories, each row showing an icon and the text "title (count)".
 * Entries are added with addItem and removed with remove. getView inflates favorite_item for new
 * rows, caches its two views in a ViewHolder tag, and picks the icon by looking up a drawable
 * resource whose field name equals the category string. The list exists only when the (Context,
 * PackageManager) constructor is used; getCount reports 0 without it.
 */
package com.mibelix.ibike.layout;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.model.FavoriteCategory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FavoriteItemAdapter extends BaseAdapter {

	private Context context = null;
	ViewHolder holder = new ViewHolder();
	ImageLoader mImageLoader = null;
	private boolean mBusy = false;

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	private List<FavoriteCategory> mAppList;
	private PackageManager pm;
	private LayoutInflater mInflater;

	public FavoriteItemAdapter(Context context) {
		this.context = context;
	}

	public FavoriteItemAdapter(Context c, PackageManager pm) {
		mAppList = new ArrayList<FavoriteCategory>();
		context = c;
		this.pm = pm;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.getInstance();
	}

	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	@Override
	public int getCount() {
		// Reports 0 rows when the single-argument constructor left the list null.
		return mAppList == null ? 0 : mAppList.size();
	}

	/**
	 * Accepts null entries. getView shows such rows with no icon or text.
	 */
	public void addItem(FavoriteCategory favorite) {
		// Does not notify the list view, so callers must call notifyDataSetChanged after adding.
		mAppList.add(favorite);
	}

	public Object getItem(int position) {
		return mAppList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The row's icon and text are always set in both branches, so recycled rows never keep stale
	 * content.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.favorite_item, null);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.favorite_pic);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.favorite_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FavoriteCategory favorite = mAppList.get(position);
		// A row with a null or empty title is returned with its icon and text cleared.
		if (favorite != null && favorite.getTitle() != null
				&& !"".equals(favorite.getTitle())) {

			String category = favorite.getCategory();
			String title = favorite.getTitle();
			int count = favorite.getCount();
			
			// An empty category falls back to the "sub_topic" drawable. A name with no matching
			// drawable, or a null category, yields id 0 from getRes.
			if (!"".equals(category)) {
				
				holder.headView.setImageResource(getRes(category));
			} else {
				holder.headView.setImageResource(getRes("sub_topic"));
			}

			// A title "Routes" with count 3 renders as "Routes (3)".
			holder.nickname.setText(title + " ("+count+")");

		} else {
			holder.headView.setImageDrawable(null);
			holder.nickname.setText("");
		}
		return convertView;
	}
	
	/**
	 * Removes the entry and refreshes immediately, unlike addItem and clear.
	 */
	public void remove(int pos) {
		mAppList.remove(pos);
		notifyDataSetChanged();
	}
	
	// Looks up a drawable resource id by its field name, 0 if not found
	public int getRes(String name) {
		Class<R.drawable> drawable=R.drawable.class;
		Field field=null;
		int r_id = 0;
		try {
			field = drawable.getField(name);
			// For a static field the object argument of getInt is ignored, so the field name
			// passed here has no effect on the result.
			r_id = field.getInt(field.getName());
		} catch (Exception e) {

		}
		return r_id;
	}

}
