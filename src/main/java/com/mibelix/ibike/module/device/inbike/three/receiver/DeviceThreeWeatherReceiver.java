/*
 * Relays a weather request. When a broadcast carries action 1, the listener's getWeatherInfo is
 * called with no data. Any other action, or an intent without extras, is only logged. The listener
 * set through setWeatherReceiverInterface is the only state, and while it is null, action 1
 * broadcasts are dropped.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.util.LogUtil;

public class DeviceThreeWeatherReceiver extends BroadcastReceiver {
    private final static String TAG="DeviceThreeWiFiReceiver";
    private DeviceThreeWeatherReceiverInterface weatherReceiverInterface;
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e(TAG,"onReceive");
        if(intent==null ||intent.getExtras()==null){
            return;
        }
        final Bundle bundle = intent.getExtras();
        // A missing "action" reads as 0 and falls through the switch.
        final int action = bundle.getInt("action");
        LogUtil.e(TAG,"action----"+action);
        switch (action){
            case 1:
                if(weatherReceiverInterface!=null){
                    weatherReceiverInterface.getWeatherInfo();
                }
                break;
        }
    }

    public void setWeatherReceiverInterface(DeviceThreeWeatherReceiverInterface weatherReceiverInterface) {
        this.weatherReceiverInterface = weatherReceiverInterface;
    }
}
