/*
 * Backs the Bluetooth device list with an in-memory list of BLKDeviceSimpleData, drawing each row
 * with the device name, the raw RSSI number and one of five signal icons. The owning activity adds
 * devices with addItem and finds a known device through getPostionOfItem, which also updates its
 * signal strength; after either call the activity has to call notifyDataSetChanged for the list to
 * redraw.
 */
package com.mibelix.ibike.activity.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;

import java.util.ArrayList;
import java.util.List;

public class BLKDeviceAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Starts as an empty list and is only changed through addItem, clear and remove, so the null
     * checks in the other methods never fire while the field is left as initialised.
     */
    private List<BLKDeviceSimpleData> mAppList = new ArrayList<BLKDeviceSimpleData>();
    private LayoutInflater mInflater;

    public BLKDeviceAdapter(Context c) {
        context = c;
        mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void addItem(BLKDeviceSimpleData data){
    	mAppList.add(data);
    }
    
    public void clear(){
    	if(mAppList!=null) mAppList.clear();
    }

    @Override
    public int getCount() {
        return mAppList==null ? 0 : mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppList==null ? null : mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when remove is called.
        return position;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获得当前项的数据
		BLKDeviceSimpleData data = mAppList.get(position);
		ViewHolder holder = new ViewHolder();
		// A row is inflated only when no recycled view is given; a reused row gets its holder back
		// from the tag.
		if (convertView == null)
		{
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.ble_device_item, null);
			holder.deviceName = (TextView) convertView.findViewById(R.id.ble_device_name);
			holder.mTextViewRssi = (TextView) convertView.findViewById(R.id.item_device_rssi);
			holder.signalView = (ImageView) convertView.findViewById(R.id.device_signal);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.deviceName.setText(data.getName());
		holder.mTextViewRssi.setText(data.getSignalIntensity()+"");
		// Bands use the absolute RSSI: above 90 gives icon 1, 71 to 90 gives icon 2, 51 to 70
		// gives icon 3, 41 to 50 gives icon 4, and 40 or less gives icon 5; for example, -65 gives
		// 65 and icon 3.
		int rssiStr = Math.abs(data.getSignalIntensity());
		if(rssiStr > 90)
		{
			holder.signalView.setImageResource(R.drawable.device_signal_1);
		}else if(rssiStr < 91 && rssiStr > 70)
		{
			holder.signalView.setImageResource(R.drawable.device_signal_2);
		}else if(rssiStr < 71 && rssiStr > 50 )
		{
			holder.signalView.setImageResource(R.drawable.device_signal_3);
		}else if(rssiStr < 51 && rssiStr > 40)
		{
			holder.signalView.setImageResource(R.drawable.device_signal_4);
		}else if(rssiStr < 41)
		{
			holder.signalView.setImageResource(R.drawable.device_signal_5);
		}
		
		
		return convertView;
	}
    /**
     * Throws on an out-of-range position, as List.remove does; the caller must redraw afterwards.
     */
    public void remove(int position) {
        if(mAppList!=null)
        {
       	 mAppList.remove(position);
        }
   }
    
    /**
     * Matches devices by address only and returns the first match, updating that entry's rssi in
     * place as a side effect; it returns -1 when there is no match, without adding anything.
     */
    public int getPostionOfItem(BLKDeviceSimpleData data, int rssi){
    	int ret = -1;
    	if(mAppList!=null)
    	{
            for(int i=0;i<mAppList.size();i++)
            {
            	BLKDeviceSimpleData list = (BLKDeviceSimpleData) mAppList.get(i);
               if(list.getAddress().equals(data.getAddress()))
               {
            	   list.setSignalIntensity(rssi);
                   return i;
               }
            }
    	}
    	return ret;
    }
    private class ViewHolder {
        TextView deviceName;
        public TextView mTextViewRssi;
        public ImageView signalView;
    }

}
