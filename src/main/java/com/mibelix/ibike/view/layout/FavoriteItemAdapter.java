/*
 * Shows a list of favorite categories. Each row is inflated from favorite_item once, and its icon
 * and title views are kept in a holder stored as the row's tag so that recycled rows can reuse
 * them. Items are appended with addItem or dropped with remove. getRes finds each row icon by
 * looking up a drawable field by name through reflection, and returns 0 when no field matches.
 */
package com.mibelix.ibike.view.layout;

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
	private List<FavoriteCategory> mAppList;
	private LayoutInflater mInflater;
	private PackageManager pm;
	ImageLoader mImageLoader = null;
	private boolean mBusy = false;

	public FavoriteItemAdapter(Context c) {
		context = c;
	}

	/**
	 * Only this constructor creates the backing list; the single-argument one leaves it null.
	 */
	public FavoriteItemAdapter(Context c, PackageManager pm) {
		mAppList = new ArrayList<FavoriteCategory>();
		context = c;
		this.pm = pm;

		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 获取缓存图片初始化信息
		mImageLoader = ImageLoader.getInstance();
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	@Override
	public int getCount() {
		// The null check lets an adapter built with the single-argument constructor report zero
		// rows.
		return mAppList == null ? 0 : mAppList.size();
	}

	public void addItem(FavoriteCategory category) {
		// Unlike remove, this does not call notifyDataSetChanged, so the list view only sees added
		// items once that is called.
		mAppList.add(category);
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
		ViewHolder holder = new ViewHolder();
		// Inflate and look up child views only for a new row; a recycled row already carries its
		// holder as its tag.
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.favorite_item, null);
			holder.headView = (ImageView) convertView.findViewById(R.id.favorite_pic);
			holder.nickname = (TextView) convertView.findViewById(R.id.favorite_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FavoriteCategory favorite = mAppList.get(position);
		// Entries with a null or empty title show no icon or text.
		if (favorite != null && favorite.getTitle() != null && !"".equals(favorite.getTitle())) {
			String category = favorite.getCategory();
			String title = favorite.getTitle();
			int count = favorite.getCount();
			// A null category also lands here, and getRes then returns 0 because the field lookup
			// throws.
			if (!"".equals(category)) {
				holder.headView.setImageResource(getRes(category));
			} else {
				holder.headView.setImageResource(getRes("sub_topic"));
			}
			// For example, title "Parks" with count 3 is shown as "Parks (3)".
			holder.nickname.setText(title + " (" + count + ")");
		} else {
			// Clearing matters because a recycled row would otherwise keep the previous item's
			// icon and text.
			holder.headView.setImageDrawable(null);
			holder.nickname.setText("");
		}

		return convertView;
	}

	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 通过映射文件获取资源图片
	 */
	public int getRes(String photoName) {
		int photoResourceID = 0;
		Field temp = null;
		try {
			temp = R.drawable.class.getField(photoName);
			// The drawable ids are static fields, so the object passed to getInt is ignored; any
			// failure, such as an unknown name, leaves the id at 0.
			photoResourceID = temp.getInt(temp.getName());
		} catch (Exception ex) {

		}
		return photoResourceID;
	}

}
