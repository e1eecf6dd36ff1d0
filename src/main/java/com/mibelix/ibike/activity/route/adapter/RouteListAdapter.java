/*
 * Binds route summaries into item_route rows: a logo, name, city, subscription and comment counts,
 * distance in kilometres with two decimals, and a star image for difficulty. Data and context come
 * from MyBaseAdapter. A holder kept in each inflated view's tag avoids repeated view lookups.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.route.bean.RouteList;
import com.mibelix.ibike.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class RouteListAdapter extends MyBaseAdapter<RouteList> {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once and reused for every row's logo. It caches on disk and in memory, with a default
	 * placeholder image.
	 */
	private DisplayImageOptions options = new ImageOptions()
	.getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);
	
	/**
	 * Shared holder field that each getView call overwrites, so it only refers to the row
	 * currently being bound.
	 */
	ViewHolder holder;
	public RouteListAdapter(Context mContext) {
		super(mContext);
	}
	
	public void setListView(ListView listView) {
	}

	@Override
	public long getItemId(int position) {
		// The route id serves as the stable row id.
		return mData.get(position).getRouteId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_route,null);
			holder.route_logo = (ImageView) convertView.findViewById(R.id.item_route_logo);
			holder.route_name=(TextView) convertView.findViewById(R.id.item_route_name);
			holder.route_city=(TextView) convertView.findViewById(R.id.item_route_city);
			holder.route_distance=(TextView) convertView.findViewById(R.id.item_route_distance_value);
			holder.route_collection_num=(TextView) convertView.findViewById(R.id.item_route_collection_value);
			holder.route_comment=(TextView) convertView.findViewById(R.id.item_route_comment_value);
			holder.route_star=(ImageView) convertView.findViewById(R.id.item_route_diffi_image);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RouteList route = mData.get(position);
		
		holder.route_name.setText(route.getRouteName());
		holder.route_city.setText(route.getCityName());
		// Appending an empty string turns each count into text before it reaches setText.
		holder.route_collection_num.setText(route.getSubCount()+"");
		holder.route_comment.setText(route.getCommentCount()+"");
		imageLoader.displayImage(route.getLogo(), holder.route_logo, options);
		
		// "0.00" always shows two decimals, e.g. 500 m gives "0.50km" and 0 gives "0.00km". Unlike
		// the route-book adapter, zero is not replaced by "--".
		DecimalFormat df = new DecimalFormat("0.00");//格式化小数 
		holder.route_distance.setText(
		df.format(route.getDistance() / 1000.0F) + "km");
		
		// Only difficulties 0 to 5 have a case. Any other value leaves the star image as it was,
		// so a recycled row keeps the previous route's stars.
		int diff = route.getDiffi();
		switch(diff)
		{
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
		}
		
		return convertView;
	}

	private class ViewHolder {
		private ImageView route_logo;
		private TextView route_name;
		private TextView route_city;
		private TextView route_distance;
		private TextView route_comment;
		private TextView route_collection_num;
		private ImageView route_star;
	}
	
}
