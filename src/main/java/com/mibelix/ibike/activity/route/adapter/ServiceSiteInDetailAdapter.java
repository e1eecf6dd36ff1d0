/*
 * Binds service sites into rows showing a cached logo and a title. The last row gets the
 * route_more background and the other rows a divider background. Data, inflater and context come
 * from MyBaseAdapter, and getServiceSite returns the typed entry for a click position.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ServiceSiteInDetailAdapter extends MyBaseAdapter<ServiceSite> {
	/**
	 * Shared holder field that each getView call overwrites, so it only refers to the row
	 * currently being bound.
	 */
	ViewHolder holder;

	public ServiceSiteInDetailAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public long getItemId(int position) {
		// The service site id is the stable row id.
		return mData.get(position).getServiceSiteId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_servicesite_in_routedetail, null);
			holder.logo=(ImageView) convertView.
					findViewById(R.id.item_servicesite_logo);
			holder.name=(TextView) convertView.
					findViewById(R.id.item_servicesite_name);
			holder.content=(LinearLayout) convertView.
					findViewById(R.id.item_servicesite_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ServiceSite ss = mData.get(position);
		String url=ss.getLogo();
		// The logo is cached on disk and in memory, and the default drawable shows until it loads
		// or when the load fails.
		ImageLoader.getInstance().displayImage(url, holder.logo	,new ImageOptions()
		.getDiskAndMemCacheOptions(R.drawable.default_blackbird_bd));
		holder.name.setText(ss.getTitle());
		
		
		// The last row is judged from the current size of mData, so appending items moves the
		// route_more background to the new last row.
		if (position == mData.size() - 1) {
			holder.content.setBackgroundResource(R.drawable.route_more);
		} else {
			// 应用分隔条
			holder.content.setBackgroundResource(R.drawable.selector_line1_left_right);
		}
		return convertView;
	}
	
	/**
	 * Reads straight from mData and returns a ServiceSite, so callers need no cast.
	 */
	public ServiceSite getServiceSite(int position) {
		return mData.get(position);
	}
	

	private class ViewHolder {
		private LinearLayout content;
		private ImageView logo;
		private TextView name;
	}

}
