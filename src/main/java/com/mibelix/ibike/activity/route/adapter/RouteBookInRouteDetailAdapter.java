/*
 * Fills list rows with route books, showing a track-map thumbnail, name, creator nickname, id and
 * distance, from a list that setData replaces as a whole. If setListView is given the list, a
 * scroll listener raises a busy flag during flings, and getView then skips starting image loads.
 * When scrolling goes idle the flag clears and notifyDataSetChanged rebinds the visible rows,
 * which requests their images. Each thumbnail view's tag records the URI last requested for it, so
 * a recycled row is reset to the placeholder only when it now shows a different route book.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RouteBookInRouteDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<RouteBook> mData;
	private ImageLoader imageLoader;
	private ListView mListView;
	/**
	 * True only while the list is flinging. getView reads it to decide whether to start an image
	 * load.
	 */
	private boolean isBusy = false;
	 /**
	  * Shared holder field that each getView call overwrites, so it only refers to the row
	  * currently being bound.
	  */
	 ViewHolder holder;

	public RouteBookInRouteDetailAdapter(Context mContext) {
		// The adapter owns this list. setData copies entries into it instead of keeping the
		// caller's list.
		mData = new ArrayList<RouteBook>();
		this.mContext = mContext;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Optional. Without it isBusy stays false, and every getView starts its image load at once. A
	 * null argument is ignored.
	 */
	public void setListView(ListView listView) {
		if (listView != null) {
			mListView = (ListView) listView;
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					switch (scrollState) {
					// 空闲状态
					case SCROLL_STATE_IDLE:
						isBusy = false;
						// Rebinding on idle is what finally loads images for rows that were bound
						// while flinging.
						RouteBookInRouteDetailAdapter.this.notifyDataSetChanged();
						break;
					// 触摸后滚动
					case SCROLL_STATE_TOUCH_SCROLL:
						// Dragging with a finger counts as not busy, so images still load during
						// slow, touch-driven scrolling.
						isBusy = false;
						break;
					// 滚动状态
					case SCROLL_STATE_FLING:
						isBusy = true;
						break;

					default:
						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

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
		// The route book id is a string parsed as a decimal long, so a non-numeric id throws
		// NumberFormatException here.
		return Long.parseLong((mData.get(position).getRoutebookId()));
	}

	/**
	 * A null list leaves the adapter empty, and the list is still told to redraw.
	 */
	public void setData(List<RouteBook> list) {
		mData.clear();
		if (list != null) {
			mData.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The holder is stored as the new view's tag, so recycled views skip the inflate and the
		// findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_routebook_list_in_routedetail, null);

			holder.trackMap = (ImageView) convertView
					.findViewById(R.id.item_routebook_detail_trackmap);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_routebook_detail_name);
			holder.creater = (TextView) convertView
					.findViewById(R.id.item_routebook_detail_creater);
			holder.id = (TextView) convertView
					.findViewById(R.id.item_routebook_detail_id);
			holder.distance = (TextView) convertView
					.findViewById(R.id.item_routebook_detail_distance);
			holder.content = (LinearLayout) convertView
					.findViewById(R.id.item_routebook_list_in_routedetail_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RouteBook rb = mData.get(position);
		ImageView imageView = holder.trackMap;
		// The tag is null on a freshly inflated view, which always counts as a different URI
		// below.
		String uri=(String) imageView.getTag();
		String tempUri = rb.getTrackMap();
		// The placeholder is set only when the URI changes, so the idle rebind of an unchanged row
		// does not flash the placeholder over a loaded image.
		if (!tempUri.equals(uri)) {
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.routebook_logo1));
		}
		// While busy, neither the tag nor the load is updated, so the placeholder stays until the
		// idle rebind requests the image.
		if (!isBusy) {

			imageView.setTag(tempUri);
			imageLoader
					.displayImage(
							tempUri,
							imageView,
							new ImageOptions()
									.getDiskAndMemCacheOptions(R.drawable.routebook_logo1));
		}
		// 执行url以及显示格式转化
		holder.name.setText(rb.getName());
		holder.creater.setText(rb.getNickname());
		holder.id.setText("编号："+rb.getRoutebookId());
		// The "#" pattern drops decimals and rounds half-even by default, e.g. 2500 m gives 2.5,
		// shown as "2", and 3500 m gives "4".
		DecimalFormat dataFormat=new DecimalFormat("#");
		float tempdistance = rb.getDistance() / 1000.0F;
		// Distances strictly between 0 and 1 km keep up to two decimals, e.g. 350 gives "0.35km".
		// A distance of 0 formats as "0" and is shown as "--".
		if (tempdistance > 0 && tempdistance < 1) {
			DecimalFormat dataFormat_float=new DecimalFormat("#.##");
			holder.distance.setText(dataFormat_float.format(tempdistance) + "km");
		} else if (dataFormat.format(tempdistance).equals("0")) {
			holder.distance.setText("--");
		} else {
			holder.distance.setText(dataFormat.format(tempdistance) + "km");
		}
		

		// 在最后一个item应用尾底圆角背景
		if (position == mData.size() - 1) {
			// Whether a row counts as last depends on the current size of mData, so the same view
			// gets a different background once more items are added.
			holder.content
					.setBackgroundResource(R.drawable.selector_line1_whtie_all);
		} else {
			// 应用分隔条
			holder.content
					.setBackgroundResource(R.drawable.selector_line1_left_right);
		}

		return convertView;
	}

	/**
	 * Caches one row's child views so they are looked up only once per inflated view.
	 */
	private class ViewHolder {
		private ImageView trackMap;
		private TextView name;
		private TextView creater;
		private TextView id;
		private TextView distance;
		private LinearLayout content;
	}
}
