package com.mibelix.ibike.layout;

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

/**
 * A grid or list adapter that shows images as rounded views, loading each URL through the
 * ImageLoader with a placeholder drawable. The special string "ADD" shows a fixed add-friends icon
 * instead of loading a URL.
 */
public class RoundImageAdapter extends BaseAdapter {
	public ImageLoader mImageLoader = ImageLoader.getInstance();
	private Context mContext;
	private List<Object> images = new ArrayList<Object>();
	/**
	 * Width, height and padding are applied only when a new view is created, so changes should
	 * come before the first rows are shown.
	 */
	private int imageWidth = 90;
	private int imageHeight = 90;
	private int padding = 5;
	private int drawableImageId = R.drawable.avatar;
	public RoundImageAdapter(Context c) {
		mContext = c;
	}

	
	public void setImageWidthHeight(int _width,int height){
		this.imageWidth = _width ;
		this.imageHeight = height ;
	}
	
	public void setImagePadding(int _padding){
		this.padding = _padding ;
	}
	public void setDefaultImage(int resId){
		this.drawableImageId = resId ;
	}
	public List<Object> getImages() {
		return images;
	}

	/**
	 * Keeps the list passed in as the adapter's data and does not refresh the view; call
	 * notifyDataSetChanged afterwards.
	 */
	public void setImages(List<Object> images) {
		this.images = images;
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return images.get(position);
	}
	
	/**
	 * Unlike setImages, this refreshes the view immediately.
	 */
	public void addItem(Object url){
		images.add(url) ;
		this.notifyDataSetChanged();
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RoundImageView  imageView;
		if (convertView == null) {
			// if it's not recycled, initialize some attributes
			imageView = new RoundImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth,imageHeight));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(padding, padding, padding, padding);
		} else {
			imageView = (RoundImageView ) convertView;
		}
		// Every item is cast to String, so the Object list must contain only strings.
		String url = (String)images.get(position) ;
		if(url.equals("ADD")){
			imageView.setImageResource(R.drawable.team_share_friends);
		}else{
			mImageLoader.displayImage(url, imageView ,new ImageOptions().getDiskAndMemCacheOptions(drawableImageId));
		}
		return imageView;
	}

}
