/*
 * Binds service sites into numbered rows showing title, address, phone and service scope. Data and
 * context come from MyBaseAdapter, a holder in each inflated view's tag avoids repeated lookups,
 * and getServiceSite returns the typed entry for a position.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.route.bean.ServiceSite;

public class ServiceSiteListAdapter extends MyBaseAdapter<ServiceSite> {
	/**
	 * Shared holder field that each getView call overwrites, so it only refers to the row
	 * currently being bound.
	 */
	ViewHolder holder;

	public ServiceSiteListAdapter(Context mContext) {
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_servicesite_list, null);
			holder.item_service_name = (TextView) convertView
					.findViewById(R.id.item_servicesite_name);
			holder.item_service_distance = (TextView) convertView
					.findViewById(R.id.item_service_distance);
			// The distance view is hidden once, when the row is inflated. Nothing here shows it
			// again, so recycled rows keep it hidden too.
			holder.item_service_distance.setVisibility(View.GONE);
			holder.item_service_address = (TextView) convertView
					.findViewById(R.id.item_service_address);
			holder.item_service_business = (TextView) convertView
					.findViewById(R.id.item_service_business);
			holder.item_service_phone = (TextView) convertView
					.findViewById(R.id.item_service_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceSite ss = mData.get(position);
		// Numbering starts at 1, e.g. position 0 with title "A" shows "1.A".
		holder.item_service_name.setText((position + 1) + "." + ss.getTitle());
		// String concatenation turns a null address or phone into the text "null" after the label.
		holder.item_service_address.setText("地址：" + ss.getAddress());
		holder.item_service_phone.setText("电话：" + ss.getPhone());
		// ServiceSite.getServiceCategoty turns the stored service scope into the text shown after
		// the label.
		holder.item_service_business.setText("服务："
				+ ServiceSite.getServiceCategoty(ss.getServiceScope()));

		return convertView;
	}

	/**
	 * Reads straight from mData and returns a ServiceSite, so callers need no cast.
	 */
	public ServiceSite getServiceSite(int position) {
		return mData.get(position);
	}

	/**
	 * Caches one row's child views so they are looked up only once per inflated view.
	 */
	private class ViewHolder {
		private TextView item_service_name;
		private TextView item_service_distance;
		private TextView item_service_address;
		private TextView item_service_business;
		private TextView item_service_phone; 
	}

}
