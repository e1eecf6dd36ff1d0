/*
 * Binds ServiceSite items from the inherited mData list to rows that show a logo, loaded through
 * GlideUtil, and a title. The last row gets a different background from the rest. getItemId and
 * getServiceSite let a caller map a clicked position back to its site.
 */
package com.mibelix.ibike.module.route.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.route.bean.ServiceSite;

public class ServiceSiteInDetailAdapter extends MyBaseAdapter<ServiceSite> {
    private Context context;

    public ServiceSiteInDetailAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Uses the site's own id, so click listeners receive the service site id as the row id.
     */
    @Override
    public long getItemId(int position) {
        return mData.get(position).getServiceSiteId();
    }

    ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_servicesite_in_routedetail, null);
            holder.logo = (ImageView) convertView.findViewById(R.id.item_servicesite_logo);
            holder.name = (TextView) convertView.findViewById(R.id.item_servicesite_name);
            holder.content = (LinearLayout) convertView.findViewById(R.id.item_servicesite_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceSite servicesite = mData.get(position);
        String path = servicesite.getLogo();
        GlideUtil.loadImageViewDefaultOption(context, path, holder.logo);
        holder.name.setText(servicesite.getTitle());
        // The background is set on every bind, in both branches, because rows are recycled: a view
        // that was last used as the final row must be reset when it is reused for a middle
        // position. With three sites, position 2 gets route_more and positions 0 and 1 get the
        // bordered item background.
        if (position == mData.size() - 1) {
            holder.content.setBackgroundResource(R.drawable.route_more);
        } else {
            holder.content.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView logo;
        private TextView name;
        private LinearLayout content;
    }

    public ServiceSite getServiceSite(int position) {
        return mData.get(position);
    }
}
