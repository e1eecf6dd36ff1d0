/*
 * Lists ride records. A record whose status is 4 shows its score, distance, duration, start time
 * and average speed. Any other status hides the data block and shows the status number instead.
 * updateRecordStatus changes one record in place and redraws the list.
 */
package com.mibelix.ibike.activity.device.inbike.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.adapter.MyBaseAdapter;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.util.PublicUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RecordListAdapter extends MyBaseAdapter<Record> {
	private Context mContext;
	ViewHolder holder;
	/**
	 * The start time is parsed to a long and formatted as epoch milliseconds, for example to
	 * "2020-01-01 08:30" in this pattern.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
			Locale.getDefault());

	public RecordListAdapter(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * pos must be a valid index into mData. notifyDataSetChanged makes the changed row redraw.
	 */
	public void updateRecordStatus(int pos, int status) {
		mData.get(pos).setStatus(status);
		notifyDataSetChanged();
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false lets the row keep the layout parameters
			// from its XML without being attached twice.
			convertView = layoutInflater.inflate(R.layout.item_record_list,
					viewGroup, false);
			holder.record_status_view = (TextView) convertView
					.findViewById(R.id.item_record_list_status);
			holder.score = (TextView) convertView
					.findViewById(R.id.item_record_list_score);
			holder.distance = (TextView) convertView
					.findViewById(R.id.item_record_list_distance);
			holder.duration = (TextView) convertView
					.findViewById(R.id.item_record_list_duration);
			holder.date = (TextView) convertView
					.findViewById(R.id.item_record_list_date);
			holder.avgSpeed = (TextView) convertView
					.findViewById(R.id.item_record_list_avgspeed);
			holder.content = (RelativeLayout) convertView
					.findViewById(R.id.item_layout_data);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only status 4 shows the data block. Both views' visibility is set on every call because
		// recycled rows keep whatever state they last had.
		if (mData.get(position).getStatus() == 4) {
			holder.record_status_view.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);
			holder.score.setText("得分:" + mData.get(position).getScore());
			// Distance is divided by 1000 before rounding to two places, so 12345 gives 12.345
			// before doubleRound. Average speed is scaled the same way.
			holder.distance
					.setText("里程:"
							+ PublicUtils.doubleRound((mData.get(position)
									.getDistance()) / 1000.0, 2) + "km");
			holder.duration.setText("用时:"
					+ PublicUtils.secondToString2(mData.get(position)
							.getDuration()));
			holder.date.setText("时间:" + sdf.format(Long.valueOf(mData.get(position).getStartTime())));
			holder.avgSpeed.setText("均速:"
					+ PublicUtils.doubleRound(mData.get(position).getAvgSpeed() / 1000.0,
							2) + "km/h");
		} else {
			holder.record_status_view.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.GONE);
			// Any status other than 4 is shown as its plain number.
			holder.record_status_view.setText(String.valueOf(mData.get(position).getStatus()));
		}

		return convertView;
	}

	private static class ViewHolder {
		private TextView record_status_view;
		private RelativeLayout content;
		private TextView distance;
		private TextView duration;
		private TextView score;
		private TextView avgSpeed;
		private TextView date;
	}
}
