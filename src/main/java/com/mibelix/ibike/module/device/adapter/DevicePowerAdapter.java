/*
 * Backs a ListView of scanned BLE devices held in an in-memory list that callers add to, remove
 * from and search. getView shows each device's name and raw RSSI, a five-level signal icon chosen
 * from the RSSI magnitude, and a connected or not-connected label read from BleManager. The
 * adapter never calls notifyDataSetChanged itself, so callers must do so after changing the list.
 * The last row gets a full bottom border and the others an inset one, based on the list size at
 * bind time.
 */
package com.mibelix.ibike.module.device.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

public class DevicePowerAdapter extends BaseAdapter {
    private List<BleDevice> mAppList = new ArrayList<>();
    private Context context = null;
    private LayoutInflater mInflater;

    public DevicePowerAdapter(Context context) {
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(BleDevice itemContent) {
        this.mAppList.add(itemContent);
    }

    public void clear() {
        if (mAppList == null) {
            return;
        }
        mAppList.clear();
    }

    @Override
    public int getCount() {
        if(mAppList == null){
            return 0;
        }else {
            return mAppList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(mAppList == null){
            return null;
        } else {
            return mAppList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BleDevice device = mAppList.get(position);
        ViewHolder holder = new ViewHolder();
        // Inflates item_device_power only when no recycled view is passed in, and stores the
        // holder as the view's tag for later reuse.
        if (convertView == null) {
            mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.item_device_power, null);
            holder.deviceName = (TextView) convertView.findViewById(R.id.ble_device_name);
            holder.mTextViewRssi = (TextView) convertView.findViewById(R.id.item_device_rssi);
            holder.mTextViewStatus = (TextView) convertView.findViewById(R.id.tv_power_status);
            holder.signalView = (ImageView) convertView.findViewById(R.id.device_signal);
            holder.bleDeviceLayout = (RelativeLayout) convertView.findViewById(R.id.ble_device_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.deviceName.setText(device.getName());
        holder.mTextViewRssi.setText(String.valueOf(device.getRssi()));
        // The icon uses the absolute RSSI. For example, -65 gives 65, which falls in 51..70 and
        // shows device_signal_3. Larger magnitudes pick lower-numbered icons: above 90 gives level
        // 1, and 40 or below gives level 5.
        int numRssi = Math.abs(device.getRssi());
        if (numRssi > 90) {
            holder.signalView.setImageResource(R.drawable.device_signal_1);
        } else if (numRssi < 91 && numRssi > 70) {
            holder.signalView.setImageResource(R.drawable.device_signal_2);
        } else if (numRssi < 71 && numRssi > 50) {
            holder.signalView.setImageResource(R.drawable.device_signal_3);
        } else if (numRssi < 51 && numRssi > 40) {
            holder.signalView.setImageResource(R.drawable.device_signal_4);
        } else if (numRssi < 41) {
            holder.signalView.setImageResource(R.drawable.device_signal_5);
        }
        String strStatus;
        // Connection state is queried on every bind, so the label changes only when the row is
        // redrawn.
        if (BleManager.getInstance().isConnected(device)) {
            strStatus = "<font color = #19BD9A>已连接</font>";
        } else {
            strStatus = "<font color = #EC5330>未连接</font>";
        }
        holder.mTextViewStatus.setText(Html.fromHtml(strStatus));
        if (position == mAppList.size() - 1) {
            holder.bleDeviceLayout.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom);
        } else {
            holder.bleDeviceLayout.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }
        return convertView;
    }


    /**
     * The index must be within 0..getCount()-1, or List.remove throws.
     */
    public void remove(int index) {
        if (mAppList == null) {
            return;
        }
        mAppList.remove(index);
    }

    /**
     * Removes entries whose getKey equals the given item's key, comparing keys instead of object
     * references.
     */
    public void remove(BleDevice item) {
        for (int i = 0; i < mAppList.size(); ++i) {
            BleDevice itemData = mAppList.get(i);
            if (item.getKey().equals(itemData.getKey())) {
                mAppList.remove(i);
            }
        }
    }

    /**
     * Searches by MAC address and copies the incoming RSSI onto the first stored entry that
     * matches before returning that entry's index. Returns -1 when no entry has that MAC, and in
     * that case nothing is updated.
     */
    public int getPositionOfItem(BleDevice bleDevice) {
        if (mAppList != null) {
            for (int i = 0; i < mAppList.size(); i++) {
                BleDevice device = mAppList.get(i);
                if (device.getMac().equals(bleDevice.getMac())) {
                    device.setRssi(bleDevice.getRssi());
                    return i;
                }
            }
        }
        return -1;
    }


    private class ViewHolder {
        TextView deviceName;
        TextView mTextViewRssi;
        TextView mTextViewStatus;
        ImageView signalView;
        RelativeLayout bleDeviceLayout;
    }

}
