/*
 * List adapter for scanned devices: callers add, remove or clear items and look one up by address,
 * which also refreshes its stored signal strength. getView inflates or reuses a row, shows the
 * name and raw RSSI, picks one of five signal icons from the RSSI magnitude, and styles the last
 * row without a bottom border.
 */
package com.mibelix.ibike.module.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;

import java.util.ArrayList;
import java.util.List;

public class BLKDeviceAdapter extends BaseAdapter {

	private Context context = null;
	private List<BLKDeviceSimpleData> mAppList = new ArrayList<BLKDeviceSimpleData>();
	private LayoutInflater mInflater;


	/**
	 * Appends with no duplicate check; callers can use getPostionOfItem first to find an existing
	 * entry by address.
	 */
	public void addItem(final BLKDeviceSimpleData item) {
		mAppList.add(item);
	}


	public void clear() {
		if(mAppList == null) return;
		mAppList.clear();
	}

	public int getCount() {
		if(mAppList == null) return 0;

		return mAppList.size();
	}

	public Object getItem(int position) {
		if(mAppList == null) return null;

		return mAppList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public BLKDeviceAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}


	/**
	 * Reads the item directly from the list, so position must be a valid index.
	 */
	public View getView(int position, View  convertView, ViewGroup parent) {
		BLKDeviceSimpleData item = mAppList.get(position);
		// This fresh holder is only used for newly inflated rows; a reused row swaps in the holder
		// stored in its tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.ble_device_item, null);
			holder.deviceName = (TextView) convertView.findViewById(R.id.ble_device_name);
			holder.mTextViewRssi = (TextView) convertView.findViewById(R.id.item_device_rssi);
			holder.signalView = (ImageView) convertView.findViewById(R.id.device_signal);
			holder.bleDeviceLayout = (RelativeLayout) convertView.findViewById(R.id.ble_device_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		holder.deviceName.setText(item.getName());
		holder.mTextViewRssi.setText("" + item.getSignalIntensity());
		// Works on the magnitude, so an RSSI of -65 gives 65 and falls in the 51–70 band, showing
		// the third icon; bands are above 90, 71–90, 51–70, 41–50 and 40 or less.
		int sig = Math.abs(item.getSignalIntensity());
		if(sig > 90){
			holder.signalView.setImageResource(R.drawable.device_signal_1);
		}else if(sig < 91 &&sig > 70){
			holder.signalView.setImageResource(R.drawable.device_signal_2);
		}else if(sig < 71 && sig > 50){
			holder.signalView.setImageResource(R.drawable.device_signal_3);
		}else if(sig < 51 && sig > 40){
			holder.signalView.setImageResource(R.drawable.device_signal_4);
		}else if(sig < 41){
			holder.signalView.setImageResource(R.drawable.device_signal_5);
		}
		// Only the final row drops the bottom inset border, so the list has no trailing divider.
		if(position == mAppList.size() - 1 ){
			holder.bleDeviceLayout.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
		}else {
			holder.bleDeviceLayout.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView deviceName;
		TextView mTextViewRssi;
		ImageView signalView;
		RelativeLayout bleDeviceLayout;
	}

	/**
	 * pos must be in range, since List.remove(int) throws otherwise.
	 */
	public void remove(int pos) {
		if(mAppList == null) return;

		mAppList.remove(pos);
	}
	
	/**
	 * Linear scan comparing addresses; on a match it overwrites that entry's signal with rssi and
	 * returns its index, otherwise -1. The passed item's own signal value is ignored.
	 */
	public int getPostionOfItem(BLKDeviceSimpleData item, int rssi) {
		if(mAppList != null) {
			for(int i=0;i<mAppList.size();i++) {
				BLKDeviceSimpleData it = mAppList.get(i);
				if(it.getAddress().equals(item.getAddress())) {
					it.setSignalIntensity(rssi);
					return i;
				}
			}
		}
		return -1;
	}

}
