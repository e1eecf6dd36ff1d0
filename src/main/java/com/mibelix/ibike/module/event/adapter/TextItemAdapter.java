/*
 * Backs a list whose rows are Map<String,String> entries with "title" and "image" keys, inflating
 * R.layout.text_item for each and filling its text and image. Callers add rows with add() and must
 * call notifyDataSetChanged themselves, while remove() notifies on its own. An image value
 * starting with "@" names a bundled drawable found by reflection in getRes; any other value is
 * loaded through the shared ImageLoader with disk and memory caching and a loading placeholder.
 * setFlagBusy only stores a flag.
 */
package com.mibelix.ibike.module.event.adapter;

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
    private List<Map<String,String>> mAppList;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private boolean isBusy = false;

	public TextItemAdapter(Context context) {
        this.context = context;
        mAppList = new ArrayList<Map<String,String>>();
        imageLoader = ImageLoader.getInstance();
    }
	
	public TextItemAdapter(Context c, PackageManager pm) {
		mAppList = new ArrayList<Map<String,String>>();
		context = c;
		// Both constructors start with an empty row list and take the ImageLoader singleton;
		// getView obtains the inflater from the context again either way.
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}
	
	public void setFlagBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	
	public void clear() {
		// Clearing does not notify the list; the caller must call notifyDataSetChanged.
		if (null != mAppList)
			mAppList.clear();
	}

	public void add(Map<String,String> map){
		// Null maps are dropped, so getCount counts only real rows.
		if (null != map)
			mAppList.add(map);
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
		// Row ids are plain positions, so they shift when remove() deletes an earlier row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();  

		// A row view is inflated only when none is offered for reuse; its child views are kept in
		// a holder in the view's tag so reused rows skip the findViewById lookups.
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.text_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.text_item_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.text_item_image);
			holder.subMenuIcon = (ImageView) convertView.findViewById(R.id.text_item_submenuicon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map<String,String> map = mAppList.get(position);
		if (null != map) {
			String title = map.get("title");
			String imageUrl = map.get("image");
			if (null != title) {
				holder.textView.setText(title);
			}
			if (null != imageUrl) {
				// "@name" refers to a bundled drawable, anything else is loaded as an image url
				if (imageUrl.startsWith("@")) {
					// For "@cycling_team_logo" the substring is "cycling_team_logo", which getRes
					// resolves to the field R.drawable.cycling_team_logo.
					holder.imageView.setImageResource(getRes(imageUrl.substring("@".length())));
				} else {
					imageLoader.displayImage(imageUrl, holder.imageView, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.loading));
				}
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
		ImageView imageView;
		ImageView subMenuIcon;
	}
	
	// looks up a drawable resource id by its field name, 0 if not found
	public int getRes(String name) {
		int resId = 0;
		Class<?> drawable = R.drawable.class;
		try {
			Field field = drawable.getField(name);
			// The drawable fields are static, so the object argument to getInt is ignored and the
			// field's value is read directly; any lookup failure leaves resId at 0.
			resId = field.getInt(field.getName());
		} catch (Exception e) {}
		return resId;
	}

	public void remove(int position) {
		// Removing shifts every later position down by one, and the notify redraws the list to
		// match.
		mAppList.remove(position);
		notifyDataSetChanged();
	}

}
