/*
 * Shows a grid of round images, one per entry in images. Each entry must be a String: the literal
 * "ADD" shows a fixed drawable, and any other value is treated as an image URL that the shared
 * ImageLoader loads with caching options built from the default image id. Size and padding are
 * applied only when a new cell view is created.
 */
package com.mibelix.ibike.view.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RoundImageAdapter extends BaseAdapter {
	private Context mContext;

	public ImageLoader mImageLoader;
	private List<Object> images;
	private int imageWidth = 90;
	private int imageHeight = 90;
	private int padding = 5;
	// 默认加载图片
	private int drawableImageId = R.drawable.avatar;

	public RoundImageAdapter(Context c) {
		images = new ArrayList<Object>();
		mImageLoader = ImageLoader.getInstance();
		mContext = c;
	}

	/**
	 * Applied only to cells created after the call, because recycled views keep their earlier
	 * layout params. The same holds for setImagePadding.
	 */
	public void setImageWidthHeight(int _width, int _height) {
		imageWidth = _width;
		imageHeight = _height;
	}

	public void setImagePadding(int _padding) {
		padding = _padding;
	}

	public void setDefaultImage(int _id) {
		drawableImageId = _id;
	}

	public List<Object> getImages() {
		return images;
	}

	/**
	 * Replaces the list reference without notifying, so callers must call notifyDataSetChanged
	 * themselves, unlike addItem.
	 */
	public void setImages(List<Object> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	public void addItem(Object url) {
		images.add(url);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoundImageView roundImageView;
		if (convertView == null) {
			roundImageView = new RoundImageView(mContext);
			roundImageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageHeight));
			roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			roundImageView.setPadding(padding, padding, padding, padding);
		} else {
			roundImageView = (RoundImageView) convertView;
		}

		// A non-String entry throws ClassCastException here even though the list holds Objects.
		String url = (String) images.get(position);
		if (url.equals("ADD")) {
			roundImageView.setImageResource(R.drawable.team_share_friends);
		} else {
			mImageLoader.displayImage(url, roundImageView, new ImageOptions().getDiskAndMemCacheOptions(drawableImageId));
		}
		return roundImageView;
	}

}
