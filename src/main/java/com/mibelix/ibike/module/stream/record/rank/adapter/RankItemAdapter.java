/*
 * Lists Segment entries as rows showing each segment's name and rank, using the recycle-and-tag
 * pattern of a ListView BaseAdapter. Callers add segments with add and clear them with clear, then
 * refresh the list themselves; remove refreshes it directly. The row's position decides whether it
 * gets a bottom divider.
 */
package com.mibelix.ibike.module.stream.record.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.segment.bean.Segment;

import java.util.ArrayList;
import java.util.List;

public class RankItemAdapter extends BaseAdapter {

	private List<Segment> mAppList;
	private Context context = null;
	private LayoutInflater mInflater;
	private boolean isBusy = false;

	public RankItemAdapter(Context c) {
		context = c;
		mAppList = new ArrayList<Segment>();
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setFlagBusy(boolean busy) {
		this.isBusy = busy;
	}

	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	/**
	 * Null segments are skipped, so every entry stored through this method is non-null.
	 */
	public void add(Segment segment) {
		if (segment != null) {
			mAppList.add(segment);
		}
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no range check, so any position outside 0 to getCount()-1 throws from the list.
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Both overrides keep BaseAdapter's defaults of a single view type for every row, so any
		// convertView can be reused at any position.
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = new ViewHolder();
		// Inflate and cache child lookups only when there is no recycled row; otherwise reuse the
		// holder stored in its tag.
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			view = mInflater.inflate(R.layout.ibike_module_rank_segment_list_item, null);

			holder.segmentNameView = (TextView) view.findViewById(R.id.segment_title);//路段名
			holder.segmentValueView = (TextView) view.findViewById(R.id.segment_rank_value);//排名
			holder.content = (LinearLayout) view.findViewById(R.id.segment_item_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Segment segment = mAppList.get(position);
		if (segment != null) {
			holder.segmentNameView.setText(segment.getSegmentName());
			// A rank of -1 means no rank and leaves the value blank. Setting the blank text also
			// clears a number left behind by a recycled row.
			if (segment.getRank() != -1) {
				holder.segmentValueView.setText(String.valueOf(segment.getRank()));
			} else {
				holder.segmentValueView.setText("");
			}
		}
		// The final row drops the divider; other rows keep a bottom border inset from the left.
		if (position == getCount() - 1) {
			holder.content.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
		} else {
			holder.content.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
		}
		return view;
	}

	public void remove(int location) {
		// Removal refreshes the list at once; an out-of-range index throws from the list.
		mAppList.remove(location);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView segmentNameView, segmentValueView;
		LinearLayout content;
	}

}
