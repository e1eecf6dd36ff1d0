/*
 * Shows a list of photo URLs as rounded images. photoType selects one of two image views in the
 * row layout: WARP_CONTENT uses one with radius 20, while any other value, FIXED_SIZE by default,
 * uses the other with radius 5 and, if setWidth was given a positive value, a square of that many
 * pixels. These choices are made only when a row is inflated, so setPhotoType and setWidth must be
 * called before the first rows are created. Recycled rows keep their earlier setup.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.view.XCRoundImageViewByXfermode;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RoutePhotoAdapter extends BaseAdapter {
	public static final int FIXED_SIZE=0;
	public static final int WARP_CONTENT=1;
	private Context mContext;
	private List<String> photoUrlList;
	private ImageLoader mImageLoader;
	/**
	 * Starts as 0, which matches FIXED_SIZE.
	 */
	private int photoType=0;
	ViewHolder holder;
	/**
	 * Side length in pixels for fixed-size photos. 0 keeps the size given by the layout.
	 */
	private int length=0;
	
	public RoutePhotoAdapter(Context mContext) {
		this.photoUrlList = new ArrayList<String>();
		this.mContext = mContext;
		mImageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * A null list empties the adapter. The given entries are copied rather than the list itself
	 * kept.
	 */
	public void setData(List<String> list) {
		photoUrlList.clear();
		if (list != null) {
			photoUrlList.addAll(list);
		}
		notifyDataSetChanged();
	}
	
	public void setWidth(int length){
		this.length=length;
	}

	@Override
	public int getCount() {
		return photoUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return photoUrlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so no item has a distinct id.
		return 0;
	}
	public void setPhotoType(int type){
		this.photoType=type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_route_detail_photo, null);
			// Only one of the two image views is shown. The other is set to GONE so each row
			// displays a single photo.
			if(photoType==WARP_CONTENT){
				holder.imageView=(XCRoundImageViewByXfermode) convertView.findViewById(R.id.item_route_detail_photo_);
				holder.imageView.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
				holder.imageView.setRoundBorderRadius(20);
				holder.imageView.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.item_route_detail_photo).setVisibility(View.GONE);
			}else{
				holder.imageView=(XCRoundImageViewByXfermode) convertView.findViewById(R.id.item_route_detail_photo);
				holder.imageView.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
				holder.imageView.setRoundBorderRadius(5);
				// The cast requires the image view's parent in this layout to be a LinearLayout.
				// Width and height are both set, e.g. 120 gives a 120 by 120 square.
				if(length>0){
					LinearLayout.LayoutParams params=( LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
					params.width=length;
					params.height=length;
					holder.imageView.setLayoutParams(params);
				}
				holder.imageView.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.item_route_detail_photo_).setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageView imageView = holder.imageView;
		// The tag holds the URI last requested for this view, or null on a new view.
		String uri = (String) imageView.getTag();
		String tempUri = photoUrlList.get(position);
		// Switching to the placeholder only when the URI changes keeps a rebind of the same photo
		// from flashing.
		if (!tempUri.equals(uri)) {
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.default_blackbird_bd));
		}
		// Unlike the route-book adapter, there is no busy check, so a load starts on every bind,
		// including during flings.
		imageView.setTag(tempUri);
		mImageLoader.displayImage(tempUri, imageView,
				new ImageOptions()
						.getDiskAndMemCacheOptions(R.drawable.default_blackbird_bd));
		return convertView;
	}
	
	private class ViewHolder {
		private XCRoundImageViewByXfermode imageView;
	}

}
