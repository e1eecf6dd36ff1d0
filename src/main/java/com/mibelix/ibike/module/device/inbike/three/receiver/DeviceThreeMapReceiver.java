/*
 * Turns map broadcasts into calls on a DeviceThreeMapReceiverInterface listener. The integer extra
 * "action" chooses the payload. Code 1 sends the "mapList" parcelable list to onMapList. Code 2
 * sends the "errorCode" byte to onMapDownloadStatus. Code 3 sends "mapList" to
 * onMapReceivedProgress. Any other code is ignored.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.module.device.inbike.three.bean.DeviceMapData;
import com.mibelix.ibike.util.LogUtil;

import java.util.ArrayList;

public class DeviceThreeMapReceiver extends BroadcastReceiver{

    private static final String TAG = "DeviceThreeMapReceiver";
    private DeviceThreeMapReceiverInterface deviceThreeMapReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e(TAG, "onReceive");
        if (intent == null || intent.getExtras() == null) return;

        Bundle extras = intent.getExtras();
        // A missing "action" reads as 0, which matches no case.
        int action = extras.getInt("action");
        LogUtil.e(TAG, "action----" + action);

        switch (action){
            case 1:
                if (deviceThreeMapReceiver != null) {
                    // The list is null when the extra is absent, and it is passed on unchanged.
                    ArrayList<DeviceMapData> mapList = extras.getParcelableArrayList("mapList");
                    deviceThreeMapReceiver.onMapList(mapList);
                }
                break;
            case 2:
                if (deviceThreeMapReceiver != null){
                    // getByte yields 0 when "errorCode" is absent, so a missing code looks like
                    // status 0.
                    byte status = extras.getByte("errorCode");
                    deviceThreeMapReceiver.onMapDownloadStatus(status);
                }
                break;
            case 3:
                if(deviceThreeMapReceiver != null){
                    ArrayList<DeviceMapData> mapList = extras.getParcelableArrayList("mapList");
                    deviceThreeMapReceiver.onMapReceivedProgress(mapList);
                }
                break;
        }
    }

    public void setDeviceThreeMapReceiver(DeviceThreeMapReceiverInterface mapReceiver){
        this.deviceThreeMapReceiver = mapReceiver;
    }
}
