/*
 * Binds RouteList items from MyBaseAdapter's data to route rows showing a logo, name, city,
 * subscription and comment counts, the distance, and a star image for difficulty. Row views are
 * reused through a ViewHolder kept in the view tag, and getItemId returns the route id.
 */
package com.mibelix.ibike.module.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.route.bean.RouteList;

import java.text.DecimalFormat;

public class RouteListAdapter extends MyBaseAdapter<RouteList> {
    ViewHolder holder;

    private class ViewHolder {
        private ImageView route_logo;
        private TextView route_name;
        private TextView route_city;
        private TextView route_distance;
        private TextView route_collection_num;
        private TextView route_comment;
        private ImageView route_star;
    }

    public RouteListAdapter(Context context) {
        super(context);
    }

    public void setListView(ListView lv) {

    }

    @Override
    public long getItemId(int position) {
        // The row id is the route's own id.
        return mData.get(position).getRouteId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates item_route and caches its seven child views in the holder; a recycled
        // row reads the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_route, null);
            holder.route_logo = (ImageView) convertView.findViewById(R.id.item_route_logo);
            holder.route_name = (TextView) convertView.findViewById(R.id.item_route_name);
            holder.route_city = (TextView) convertView.findViewById(R.id.item_route_city);
            holder.route_distance = (TextView) convertView.findViewById(R.id.item_route_distance_value);
            holder.route_collection_num = (TextView) convertView.findViewById(R.id.item_route_collection_value);
            holder.route_comment = (TextView) convertView.findViewById(R.id.item_route_comment_value);
            holder.route_star = (ImageView) convertView.findViewById(R.id.item_route_diffi_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置item元素
        RouteList route = mData.get(position);
        holder.route_name.setText(route.getRouteName());
        holder.route_city.setText(route.getCityName());
        // The counts are appended to "" so that setText receives text, because an int argument
        // would be treated as a string resource id.
        holder.route_collection_num.setText(route.getSubCount() + "");
        holder.route_comment.setText(route.getCommentCount() + "");
        // 设置Logo
        GlideUtil.loadImageViewDefaultAnim(mContext, route.getLogo(), holder.route_logo);

        // 设置距离并保留两位小数
        DecimalFormat df = new DecimalFormat("0.00");
        // Dividing by 1000 and always keeping two decimals gives, for example, 1.23km for 1234 and
        // 0.00km for 0.
        holder.route_distance.setText(df.format(route.getDistance() / (float) 1000) + "km");
        // 设置难度
        switch (route.getDiffi()) {
            case 0:
                holder.route_star.setImageResource(R.drawable.route_zero_star);
                break;
            case 1:
                holder.route_star.setImageResource(R.drawable.route_one_star);
                break;
            case 2:
                holder.route_star.setImageResource(R.drawable.route_two_star);
                break;
            case 3:
                holder.route_star.setImageResource(R.drawable.route_three_star);
                break;
            case 4:
                holder.route_star.setImageResource(R.drawable.route_four_star);
                break;
            case 5:
                holder.route_star.setImageResource(R.drawable.route_five_star);
                break;
            default:
                break;
        }

        return convertView;

    }

}
