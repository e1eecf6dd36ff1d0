/*
 * Binds scanned devices to rows of item_device_list, showing name, raw RSSI, a connected label and
 * a signal icon chosen from the RSSI. getView reuses inflated rows through a ViewHolder kept in
 * the view tag. Because of that reuse, every bound field is written on each call, which clears
 * values left by the previous item. The data list, inflater and context are inherited from
 * MyBaseAdapter.
 */
package com.mibelix.ibike.module.device.inbike.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;

public class DeviceAdapter extends MyBaseAdapter<DeviceScanned> {

    public DeviceAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public DeviceScanned getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Inflation and the findViewById lookups happen only when no recycled row is passed in;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_device_list, null);
            mHolder.mTextViewDeviceName = (TextView) convertView.findViewById(R.id.item_device_name);
            mHolder.mTextViewRssi = (TextView) convertView.findViewById(R.id.item_device_rssi);
            mHolder.layout = (LinearLayout) convertView.findViewById(R.id.item_device_layout);
            mHolder.signalView = (ImageView) convertView.findViewById(R.id.device_signal);
            mHolder.tvDeviceStatus = convertView.findViewById(R.id.tv_device_status);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.mTextViewDeviceName.setText(mData.get(position).getDeviceName());
        mHolder.mTextViewRssi.setText(String.valueOf(mData.get(position).getRssi()));
        // Status 1 shows the connected label; any other status writes an empty string so a
        // recycled row does not keep the label from another device.
        if (mData.get(position).getStatus() == 1) {
            mHolder.tvDeviceStatus.setText("已连接");
        } else {
            mHolder.tvDeviceStatus.setText("");
        }
        // The magnitude of the RSSI picks the icon, and a larger magnitude gives a lower-numbered
        // drawable: -95 gives 95 and device_signal_1, -60 gives device_signal_3, -45 gives
        // device_signal_4, and -30 gives device_signal_5. Boundaries fall to the next branch down,
        // so exactly 90 selects device_signal_2.
        int rssi = Math.abs(mData.get(position).getRssi());
        if (rssi > 90) {
            mHolder.signalView.setImageResource(R.drawable.device_signal_1);
        } else if (rssi > 70) {
            mHolder.signalView.setImageResource(R.drawable.device_signal_2);
        } else if (rssi > 50) {
            mHolder.signalView.setImageResource(R.drawable.device_signal_3);
        } else if (rssi > 40) {
            mHolder.signalView.setImageResource(R.drawable.device_signal_4);
        } else {
            mHolder.signalView.setImageResource(R.drawable.device_signal_5);
        }
        // Only the last row gets the border-free background; all others get a bottom border inset
        // from the left, which draws separators between rows but not after the final one.
        if ((getCount() - 1) == position) {
            mHolder.layout.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
        } else {
            mHolder.layout.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }
        return convertView;
    }

    private static final class ViewHolder {
        private TextView mTextViewDeviceName;
        private TextView mTextViewRssi;
        private LinearLayout layout;
        private ImageView signalView;
        private TextView tvDeviceStatus;
    }
}
