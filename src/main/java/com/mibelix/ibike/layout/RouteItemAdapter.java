/*
 * Supplies list rows for a list of Route objects, each showing the route name and two images
 * picked by the route's difficulty value. Callers fill the list through addItem and can drop rows
 * with remove, which refreshes the list view. getView reuses recycled row views by keeping their
 * child views in a holder stored as the view tag. Images are found by building a drawable name
 * from the difficulty and looking it up by reflection on the drawable resource class.
 */
package com.mibelix.ibike.layout;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.entity.Route;
import com.mibelix.ibike.util.Ylog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于绑定相应的listView的对象<br/>
 * 便于内存回收
 * 继承自BaseAdapter,用于绑定相应的ListView
 * 
 */
public class RouteItemAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater mInflater;
	ViewHolder holder = new ViewHolder();
	ImageLoader mImageLoader = null;
	private PackageManager pm;
	private boolean mBusy = false;

	public RouteItemAdapter(Context context) {
		this.context = context;
	}

	private List<Route> mAppList;

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	public int getCount() {
		return mAppList.size();
	}

	public void addItem(Route route) {
		mAppList.add(route);
	}

	public RouteItemAdapter(Context c, PackageManager pm) {
		// Only this constructor creates the list; with the one-argument constructor it stays null,
		// which clear() checks for.
		mAppList = new ArrayList<Route>();
		this.context = c;
		this.pm = pm;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.getInstance();
	}

	public Object getItem(int position) {
		return mAppList.get(position);
	}

	/**
	 * The id is just the position, so after remove() the ids of later rows shift down by one.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A new row is inflated and its child views saved in the holder through setTag; a recycled
		// row hands back that saved holder, so findViewById runs once per row view.
		if (convertView == null) {
			// 1,加载listView item布局，convertView是itemView.
			mInflater = LayoutInflater.from(this.context);
			convertView = mInflater.inflate(R.layout.route_item, null);
			// 2,查找相应的view组件。findViewById要通过itemView.
			holder.routePicView = (ImageView) convertView
					.findViewById(R.id.route_pic);
			holder.routeNameView = (TextView) convertView
					.findViewById(R.id.route_name);
			holder.starTierView = (ImageView) convertView
					.findViewById(R.id.route_star);
			// 保存组件
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 3,绑定数据
		Route route = mAppList.get(position);
		// 设置跑道名称
		if (route != null && route.getRouteName() != null
				&& !"".equals(route.getRouteName())) {
			String title = route.getRouteName();
			holder.routeNameView.setText(title);
			// 跑道难度显示
			String level = route.getDiffi() + "";
			Ylog.i("TAG", "难度是：" + level);
			if (level != null) {
				// For a difficulty of 3 this looks up drawables named "star_tier_diff3" and
				// "star_tier3".
				holder.routePicView.setImageResource(getRes("star_tier_diff"
						+ level));
				holder.starTierView.setImageResource(getRes("star_tier"
						+ route.getDiffi()));
			}

		} else {
			holder.routeNameView.setText("");
			holder.routePicView.setImageDrawable(null);
			holder.starTierView.setImageDrawable(null);
		}
		return convertView;
	}

	public void remove(int position) {
		mAppList.remove(position);
		// addItem and clear do not call notifyDataSetChanged, only this method does.
		notifyDataSetChanged();
	}

	/**
	 * 获取资源id
	 * 
	 * @param name
	 *            名称
	 * @return 资源id，找不到时为0
	 */
	public int getRes(String name) {
		int r_id = 0;
		Class drawable = R.drawable.class;
		Field field;
		try {
			// getField finds the public static field of R.drawable with this name; getInt on a
			// static field ignores its object argument. Any exception, such as no field by that
			// name, leaves r_id at 0.
			field = drawable.getField(name);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {

		}
		return r_id;
	}

	/**
	 * 封装组件
	 * 
	 */
	private class ViewHolder {
		TextView routeNameView;
		ImageView routePicView;
		ImageView starTierView;
	}
}
