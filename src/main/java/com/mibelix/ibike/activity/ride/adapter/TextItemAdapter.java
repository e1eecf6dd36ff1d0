/*
 * Shows a list of string maps as rows with a title and an image, reading the keys "title" and
 * "image" from each map in getView. An image value starting with "@" becomes a drawable resource
 * id through getRes, which uses reflection on R.drawable. Any other value goes to the shared
 * ImageLoader. Callers add maps with add, which skips nulls, and refresh the list themselves;
 * remove refreshes on its own.
 */
package com.mibelix.ibike.activity.ride.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextItemAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater mInflater;
	private boolean isBusy = false;
	private List<Map<String, String>> mAppList;
	private ImageLoader imageLoader ;
	
	/**
	 * Both constructors create mAppList and imageLoader. With this constructor mInflater is
	 * created later, in getView.
	 */
	public TextItemAdapter(Context context) {
		super();
		this.context = context;
		mAppList = new ArrayList<Map<String, String>>();
		imageLoader = ImageLoader.getInstance();
	}

	public TextItemAdapter(Context c, PackageManager pm) {
		super();
		mAppList = new ArrayList<Map<String, String>>();
		context = c;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}
	
	public void setFlagBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	
	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}
	public void add(Map<String, String> map) {
		if (map != null) {
			mAppList.add(map);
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
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			// mInflater is set here for each new row, which is what makes the single-argument
			// constructor usable.
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.text_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.text_item_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.text_item_image);
			holder.subMenuIcon = (ImageView) convertView.findViewById(R.id.text_item_submenuicon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = mAppList.get(position);
		if (map != null) {
			String title = map.get("title");
			String image = map.get("image");
			
			// With no title or no image, a recycled row keeps the text or picture it showed for an
			// earlier position.
			if (title != null)
			{
				holder.textView.setText(title);
			}
			
			if (image != null) {
				// "@name" refers to a drawable resource, anything else is loaded as a URL
				if (image.startsWith("@")) {
					// "@ic_x" becomes the field name "ic_x"; if R.drawable has no such field,
					// getRes returns 0.
					holder.imageView.setImageResource(getRes(image.substring("@".length())));
				} else {
					// New ImageOptions are built on every bind, with the loading drawable passed
					// in.
					imageLoader.displayImage(image, holder.imageView ,new ImageOptions().getDiskAndMemCacheOptions( R.drawable.loading));
				}
			} 
		}
		
		return convertView;
	}
	
	public int getRes(String name) {
		Class drawable = R.drawable.class;
		Field field;
		int r_id = 0;
		try {
			// getInt ignores its argument for a static field; any exception leaves the id at 0.
			field = drawable.getField(name);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return r_id;
	}
	
	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView textView;
		ImageView imageView;
		ImageView subMenuIcon;
	}
}
