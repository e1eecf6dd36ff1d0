/*
 * Shows service sites from the inherited mData list as numbered text rows with address, phone and
 * service scope, each behind a fixed label. The row layout has a distance field, but it is hidden
 * when the row is created and never filled here. getItemId and getServiceSite map a position back
 * to its site.
 */
package com.mibelix.ibike.module.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.module.route.bean.ServiceSite;

public class ServiceSiteListAdapter extends MyBaseAdapter<ServiceSite> {

    public ServiceSiteListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the service site id, not the position.
        return mData.get(position).getServiceSiteId();
    }

    ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_servicesite_list, null);
            holder.item_service_name = (TextView) convertView.findViewById(R.id.item_servicesite_name);
            holder.item_service_distance = (TextView) convertView.findViewById(R.id.item_service_distance);

            // 先隐藏
            holder.item_service_distance.setVisibility(View.GONE);
            holder.item_service_address = (TextView) convertView.findViewById(R.id.item_service_address);
            holder.item_service_business = (TextView) convertView.findViewById(R.id.item_service_business);
            holder.item_service_phone = (TextView) convertView.findViewById(R.id.item_service_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceSite servicesite = mData.get(position);
        // Numbering starts at one: position 0 with the title Park Station shows as 1.Park Station.
        holder.item_service_name.setText((position + 1) + "." + servicesite.getTitle());
        holder.item_service_address.setText("地址：" + servicesite.getAddress());
        holder.item_service_phone.setText("电话：" + servicesite.getPhone());
        // The static ServiceSite.getServiceCategoty turns the service scope value into display
        // text before the label is added.
        holder.item_service_business.setText("服务：" + ServiceSite.getServiceCategoty(servicesite.getServiceScope()));
        return convertView;
    }

    private class ViewHolder {
        private TextView item_service_name;
        private TextView item_service_distance;
        private TextView item_service_address;
        private TextView item_service_business;
        private TextView item_service_phone;
    }

    /**
     * Lets callers get the site behind a clicked row.
     */
    public ServiceSite getServiceSite(int position) {
        return mData.get(position);
    }

}
