/*
 * Turns broadcasts into location commands on one listener. Action 2 passes the "teamKey" string
 * and the "interval" integer to setTeamLocationInfo, action 3 stops team location and action 4
 * stops person location. The listener is checked before the extras are read, so with no listener
 * nothing runs past the first log line.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.util.LogUtil;

public class DeviceThreeServiceReceiver extends BroadcastReceiver {
    private DeviceThreeServiceReceiverInterface deviceThreeServiceReceiverInterface;
    private final static String TAG="DeviceServiceReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e(TAG,"onReceive");
        if(intent == null || intent .getExtras() == null){
            return;
        }
        if(deviceThreeServiceReceiverInterface!=null){
            final Bundle bundle = intent.getExtras();
            final int action = bundle.getInt("action");
            LogUtil.e(TAG,"action----"+action);
            switch (action){
                case 2:
                    // A missing "interval" reads as 0 and a missing "teamKey" as null. Both go to
                    // the listener unchecked, with the key passed first.
                    int interval=bundle.getInt("interval");
                    String teamKey=bundle.getString("teamKey");
                    deviceThreeServiceReceiverInterface.setTeamLocationInfo(teamKey,interval);
                    break;
                case 3:
                    deviceThreeServiceReceiverInterface.stopTeamLocation();
                    break;
                case 4:
                    deviceThreeServiceReceiverInterface.stopPersonLocation();
                    break;
                // Any other action is ignored, including 1 and a missing action read as 0.
                default:
                    break;
            }

        }


    }

    public void setDeviceThreeReceiverInterface(DeviceThreeServiceReceiverInterface deviceThreeServiceReceiverInterface) {
        this.deviceThreeServiceReceiverInterface = deviceThreeServiceReceiverInterface;
    }
}
