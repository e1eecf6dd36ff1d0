/*
 * Binds Wi-Fi entries to list rows, showing the SSID, one of four signal icons picked from the
 * signal strength, and a status note for the entry whose status is 1.
 */
package com.mibelix.ibike.module.device.inbike.three.adapter;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeWiFiData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceThreeWiFiListAdapter extends BaseQuickAdapter<DeviceThreeWiFiData, BaseViewHolder> {
    public DeviceThreeWiFiListAdapter(int layoutResId,
                                      List<DeviceThreeWiFiData> data) {
        super(layoutResId,data);
    }
    @Override
    protected void convert(BaseViewHolder helper, DeviceThreeWiFiData item) {
        helper.setText(R.id.tv_wifi_name, item.getSsid());
        // Thresholds run from strongest down: 95 shows wifi1, 85 shows wifi2, 75 shows wifi3, and
        // 70 or below, including negative values, shows wifi4.
        if (item.getSignalStrength()>90){
            helper.setImageResource(R.id.device_signal, R.drawable.ic_device_wifi1);
        }else if (item.getSignalStrength()<=90&&item.getSignalStrength()>80){
            helper.setImageResource(R.id.device_signal, R.drawable.ic_device_wifi2);
        }else if (item.getSignalStrength()<=80&&item.getSignalStrength()>70){
            helper.setImageResource(R.id.device_signal, R.drawable.ic_device_wifi3);
        }else {
            helper.setImageResource(R.id.device_signal, R.drawable.ic_device_wifi4);
        }
        // Only status 1 gets the note; clearing the text otherwise stops a recycled row from
        // keeping it.
        if (1==item.getStatus()){
            helper.setText(R.id.tv_wifi_status,"当前已设置的Wi-Fi");
        }else {
            helper.setText(R.id.tv_wifi_status,"");
        }
    }
}
