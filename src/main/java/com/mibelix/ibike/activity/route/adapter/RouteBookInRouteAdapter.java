/*
 * Shows route books with a track map image, name, creator, id and distance, kept in a list the
 * adapter owns. setListView installs a scroll listener that sets isBusy during a fling; getView
 * skips starting image loads while it is set, and going idle redraws the list so visible rows load
 * their maps. Each image view's tag holds the last map URI requested for it, which decides whether
 * the placeholder is shown first.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 路书适配器
 * 
 */
public class RouteBookInRouteAdapter extends BaseAdapter {
	ViewHolder holder;
	private List<RouteBook> mData = new ArrayList<RouteBook>();
	/**
	 * True only while the list is flinging, as set by the scroll listener. getView reads it.
	 */
	private boolean isBusy = false;
	private Context mContext;
	private ImageLoader imageLoader;
	private ListView mListView;

	public RouteBookInRouteAdapter(Context mContext) {
		this.mContext = mContext;
		imageLoader = ImageLoader.getInstance();
	}

	// 快速滑动时不加载图片，停止后再刷新
	public void setListView(ListView listview) {
		// A null list is ignored. Otherwise this listener takes the place of any scroll listener
		// the list already had.
		if (listview != null) {
			mListView = listview;
			mListView
					.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
							switch (scrollState) {
							case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
								isBusy = true;
								break;
							case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
								isBusy = false;
								// After a fling ends, the redraw runs getView again for the
								// visible rows, which now start the image loads skipped while
								// busy.
								notifyDataSetChanged();
								break;
							case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
								isBusy = false;
								break;
							}
						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
						}
					});
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public RouteBook getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The route book id string is parsed as a long; Long.parseLong throws
		// NumberFormatException for anything that is not a decimal number.
		return Long.parseLong(mData.get(position).getRoutebookId());
	}

	/**
	 * Copies the entries into the adapter's own list; a null list simply empties it.
	 */
	public void setData(List<RouteBook> list) {
		mData.clear();
		if (list != null) {
			mData.addAll(list);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_routebook_list_in_route, null);
			holder.trackMap = (ImageView) convertView
					.findViewById(R.id.item_routebook_trackmap);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_routebook_name);
			holder.creater = (TextView) convertView
					.findViewById(R.id.item_routebook_creater);
			holder.id = (TextView) convertView
					.findViewById(R.id.item_routebook_id);
			holder.distance = (TextView) convertView
					.findViewById(R.id.item_routebook_distance);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RouteBook rb = mData.get(position);

		String uri;

		ImageView imageView = holder.trackMap;
		// The tag holds the URI last requested on this view. The placeholder is set only when the
		// row's URI differs, so a recycled view already showing this map does not flash.
		String tag = (String) imageView.getTag();
		uri = rb.getTrackMap();
		if (!uri.equals(tag)) {
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.routebook_logo1));
		}

		// While flinging, neither the tag nor a load is set; the redraw after the fling finds the
		// tag still different and starts the load.
		if (!isBusy) {
			imageView.setTag(uri);
			imageLoader
					.displayImage(uri, imageView, new ImageOptions()
							.getDiskAndMemCacheOptions(R.drawable.routebook_logo1));

		}
		holder.name.setText(rb.getName());
		holder.creater.setText(rb.getNickname());
		holder.id.setText("编号：" + rb.getRoutebookId());
		DecimalFormat dataFormat = new DecimalFormat("#");
		// Distance is divided by 1000 to show kilometres.
		float distance = rb.getDistance() / 1000.0F;

		// For example, 450 gives 0.45, shown as "0.45km"; 0 rounds to "0" and shows "--"; 12345
		// gives 12.345, shown as "12km".
		if (distance > 0 && distance < 1) {
			DecimalFormat dataFormat_float = new DecimalFormat("#.##");
			holder.distance.setText(dataFormat_float.format(distance) + "km");
		} else if (dataFormat.format(distance).equals("0")) {
			holder.distance.setText("--");
		} else
			holder.distance.setText(dataFormat.format(distance) + "km");
		return convertView;
	}

	private class ViewHolder {
		private ImageView trackMap;
		private TextView name, creater, id, distance;
	}
}
