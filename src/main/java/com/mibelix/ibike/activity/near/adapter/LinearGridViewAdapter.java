/*
 * Shows a list of photo URLs as image cells of the near_persion_list_grid_item layout, each loaded
 * through the shared ImageLoader with pic_bg as the placeholder. Callers add URLs with addItem
 * before handing the adapter to a grid. addItem and clear do not notify the view, while remove
 * does.
 */
package com.mibelix.ibike.activity.near.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LinearGridViewAdapter extends BaseAdapter  {
	private Context context = null;
	private LayoutInflater mInflater;
	private boolean mBusy = false;
	private List<String> mAppList = new ArrayList<String>();
	private ImageLoader imageLoader;
	
	public LinearGridViewAdapter(Context ctx) {
		context = ctx;
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(); /// realise  load&cache images;
	}
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}
	public void addItem(String  photoUrl) {
		mAppList.add(photoUrl);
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
		String url = mAppList.get(position);
		// Fresh rows store their holder as a tag and recycled rows reuse it, so the image must be
		// set on every call.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.near_persion_list_grid_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.grid_image_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null URL skips loading and shows the placeholder instead.
		if (null != url) {
			loadImage(url, holder.image,R.drawable.pic_bg);
		} else {
			// Cancelling stops a load started for a recycled cell's earlier URL from finishing
			// into it after the placeholder is set.
			imageLoader.cancelDisplayTask(holder.image);
			holder.image.setImageResource(R.drawable.pic_bg);
		}
		return convertView;
	}

	public void remove(final int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView image;
	}

	/**
	 * Builds new ImageOptions on each call, asking getDiskAndMemCacheOptions for the given
	 * placeholder drawable id. The loader then fetches the image, or reuses a cached copy,
	 * asynchronously.
	 */
	public void loadImage(String url, ImageView v, int imageId) {
		ImageOptions imageOptions=new ImageOptions();
		imageLoader.displayImage(url, v,imageOptions.getDiskAndMemCacheOptions(imageId));  
	}
}
