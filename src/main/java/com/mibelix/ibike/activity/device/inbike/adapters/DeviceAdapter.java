/*
 * Shows scanned devices in a list, one row per device, with its name, its raw RSSI number and a
 * signal icon picked from the RSSI's absolute value. Row backgrounds depend on the row's position,
 * so a lone row gets full borders and a longer list gets a top border, dividers and a bottom
 * border. Rows reuse their views through a ViewHolder stored in the view tag.
 */
package com.mibelix.ibike.activity.device.inbike.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.activity.route.adapter.MyBaseAdapter;

public class DeviceAdapter extends MyBaseAdapter<DeviceScanned> {
	private Context mContext;
	private String hasDeviceName;
	private String hasDeviceMac;

	public DeviceAdapter(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public DeviceScanned getItem(int position) {
		return mData.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// A recycled convertView already holds its ViewHolder in its tag, so lookups run only when
		// a row view is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater
					.inflate(R.layout.item_device_list, null);
			holder.mTextViewDeviceName = (TextView) convertView
					.findViewById(R.id.item_device_name);
			holder.mTextViewRssi = (TextView) convertView
					.findViewById(R.id.item_device_rssi);
			holder.mTextViewStatus = (TextView) convertView
					.findViewById(R.id.item_device_status);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.item_device_layout);
			holder.signalView = (ImageView) convertView
					.findViewById(R.id.device_signal);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mTextViewDeviceName.setText(mData.get(position).getDeviceName());
		holder.mTextViewRssi
				.setText(String.valueOf(mData.get(position).getRssi()));
		// Bands use the absolute value: above 90 is icon 1, 71–90 is 2, 51–70 is 3, 41–50 is 4 and
		// 40 or below is 5. For example, -65 becomes 65 and gets icon 3. Every int falls into one
		// band, so each row gets an icon.
		int rssi = Math.abs(mData.get(position).getRssi());
		if (rssi > 90)
			holder.signalView.setImageResource(R.drawable.device_signal_1);
		else if (rssi < 91 && rssi > 70)
			holder.signalView.setImageResource(R.drawable.device_signal_2);
		else if (rssi < 71 && rssi > 50)
			holder.signalView.setImageResource(R.drawable.device_signal_3);
		else if (rssi < 51 && rssi > 40)
			holder.signalView.setImageResource(R.drawable.device_signal_4);
		else if (rssi < 41)
			holder.signalView.setImageResource(R.drawable.device_signal_5);
		// With one item, that row has top and bottom borders. With more items, the first row gets
		// a top border, the last a bottom border and the others a divider.
		if (getCount() == 1) {
			holder.layout.setBackgroundResource(R.drawable.line1_top_bottom_border);
		} else if (getCount() > 1) {
			if (position == 0)
				holder.layout.setBackgroundResource(R.drawable.line1_top_border_divider);
			else if (position == getCount() - 1)
				holder.layout.setBackgroundResource(R.drawable.line1_bottom_border);
			else
				holder.layout.setBackgroundResource(R.drawable.line1_divider);

		}
		return convertView;
	}

	private static final class ViewHolder {
		public TextView mTextViewDeviceName;
		public TextView mTextViewMac;
		public TextView mTextViewRssi;
		public TextView mTextViewStatus;
		private LinearLayout layout;
		public ImageView signalView;
	}
}
