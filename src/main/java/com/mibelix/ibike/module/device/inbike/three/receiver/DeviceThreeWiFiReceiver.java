/*
 * Forwards device Wi-Fi broadcasts to one listener, chosen by the integer extra "action". Action 1
 * delivers the network list as parcelable DeviceThreeWiFiData entries, and action 2 delivers the
 * single result byte of a connection attempt. Extras are read before the listener is checked, and
 * any other action is only logged.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeWiFiData;
import com.mibelix.ibike.util.LogUtil;

import java.util.ArrayList;

public class DeviceThreeWiFiReceiver extends BroadcastReceiver {
    private final static String TAG="DeviceThreeWiFiReceiver";
    private DeviceThreeWiFiReceiverInterface deviceThreeWiFiReceiver;
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e(TAG,"onReceive");
        if(intent==null ||intent.getExtras()==null){
            return;
        }
        final Bundle bundle = intent.getExtras();
        final int action = bundle.getInt("action");
        LogUtil.e(TAG,"action----"+action);
        switch (action){
            case 1:
                //获取WIFI列表
                ArrayList<DeviceThreeWiFiData> WiFiData = bundle.getParcelableArrayList("WiFiData");
                // With no "WiFiData" extra, getParcelableArrayList returns null, and that null is
                // forwarded as it is.
                if(deviceThreeWiFiReceiver!=null){
                    deviceThreeWiFiReceiver.onReadWiFiList(WiFiData);
                }
                break;
            case 2:
                //连接WIFI结果
                byte result = bundle.getByte("result");
                // A missing "result" reads as byte 0, the same as a sent 0.
                if(deviceThreeWiFiReceiver!=null){
                    deviceThreeWiFiReceiver.onSendConnectWiFi(result);
                }
                break;
        }
    }

    public void setDeviceThreeWiFiReceiver(DeviceThreeWiFiReceiverInterface deviceThreeWiFiReceiver) {
        this.deviceThreeWiFiReceiver = deviceThreeWiFiReceiver;
    }
}
