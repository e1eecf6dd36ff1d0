/*
 * Turns device data broadcasts into calls on a DeviceThreeReceiverInterface listener. The integer
 * extra "action" chooses which keys are read and which callback runs. 5 sends the stored activity
 * list. 7 and 8 report fit file transfer progress and completion. 10 sends the serial number, 11
 * the firmware versions and 18 a delete result. 16 and 17 go to helpers that build a riding
 * snapshot. A missing listener or an unknown code does nothing.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.util.LogUtil;

import java.util.ArrayList;

public class DeviceThreePresenterReceiver extends BroadcastReceiver{

    private static final String TAG = "DeviceThreePresenterReceiver";

    private DeviceThreeReceiverInterface deviceThreeReceiverInterface;

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.e(TAG, "onReceive");
        if (intent == null || intent.getExtras() == null) return;

        Bundle extras = intent.getExtras();
        // A missing "action" reads as 0, which matches no case.
        int action = extras.getInt("action");
        LogUtil.e(TAG, "action----" + action);

        switch (action){
            case 5://读取历史活动记录
                if (deviceThreeReceiverInterface != null){
                    // The list is null when "activities" is absent, and it is passed on unchanged.
                    ArrayList<DeviceThreeHistoryActivity> list = extras.getParcelableArrayList("activities");
                    deviceThreeReceiverInterface.onReadActivityReceived(list);
                }
                break;
            case 7:
                if (deviceThreeReceiverInterface != null){
                    int size = extras.getInt("size");
                    long fileID = extras.getLong("fileId");
                    // Note the argument order: the file id comes first, then the size.
                    deviceThreeReceiverInterface.onReadActivityFitFileProgress(fileID, size);
                }
                break;
            case 8:
                if (deviceThreeReceiverInterface != null){
                    long fileID = extras.getLong("fileId");
                    String fitFilePath = extras.getString("recordFitName");
                    deviceThreeReceiverInterface.onReadActivityFitFileComplete(fileID, fitFilePath);
                }
                break;
            case 10:
                if (deviceThreeReceiverInterface != null){
                    String sn = extras.getString("sn");
                    deviceThreeReceiverInterface.onReadSerialNumber(sn);
                }
                break;
            case 11:
                if (deviceThreeReceiverInterface != null){
                    int mcuVersion = extras.getInt("mcuVersion");
                    int bleVersion = extras.getInt("bleVersion");
                    deviceThreeReceiverInterface.onReadDeviceVersion(mcuVersion, bleVersion);
                }
                break;
            case 18:
                if (deviceThreeReceiverInterface != null){
                    boolean isSuccess = extras.getBoolean("isSuccess");
                    deviceThreeReceiverInterface.onDeleteRecordResult(isSuccess);
                }
                break;
            case 17://直播轨迹
                // Codes 17 and 16 run the same snapshot logic and differ only in the callback they
                // reach.
                onReadLiveTrack(extras);
                break;
            case 16:
                onReadStartTime(extras);
                break;
        }
    }

    /**
     * A startTime of 0 means there is no ride in progress. In that case the metrics stay 0,
     * isLiving is false and the time becomes now, e.g. readStartTime(now, 0, 0.0, 0, 0, 0, 0,
     * false). A nonzero start reads each metric, with 0 for any missing key, and sets isLiving to
     * true.
     */
    private void onReadStartTime(Bundle extras) {
        // Returns before reading anything, so extras are never parsed without a listener.
        if (deviceThreeReceiverInterface == null) return;
        long startTime = extras.getLong("startTime");
        boolean isLiving = false;
        int distance = 0;
        double speed = 0;
        int height = 0;
        int heartRate = 0;
        int cadence = 0;
        int power = 0;
        if (startTime != 0){
            distance = extras.getInt("distance", 0);
            speed = extras.getDouble("speed", 0);
            height = extras.getInt("height", 0);
            heartRate = extras.getInt("heartRate", 0);
            cadence = extras.getInt("cadence", 0);
            power = extras.getInt("power", 0);
            isLiving = true;
        }
        // This must come after the test above; replacing 0 with the current time first would make
        // isLiving always true.
        if (startTime == 0){
            startTime = System.currentTimeMillis();
        }
        deviceThreeReceiverInterface.readStartTime(startTime, distance, speed, height, heartRate, cadence, power, isLiving);
    }

    /**
     * Same rules as onReadStartTime, but the result goes to readLiveTrack.
     */
    private void onReadLiveTrack(Bundle extras) {
        if (deviceThreeReceiverInterface == null) return;
        // The live timestamp is read from the "startTime" key, not a separate key.
        long liveTimeStamp = extras.getLong("startTime");
        boolean isLiving = false;
        int distance = 0;
        double speed = 0;
        int height = 0;
        int heartRate = 0;
        int cadence = 0;
        int power = 0;
        if (liveTimeStamp != 0){
            distance = extras.getInt("distance", 0);
            speed = extras.getDouble("speed", 0);
            height = extras.getInt("height", 0);
            heartRate = extras.getInt("heartRate", 0);
            cadence = extras.getInt("cadence", 0);
            power = extras.getInt("power", 0);
            isLiving = true;
        }
        // Done after the isLiving decision so that a zero timestamp still reports not living.
        if (liveTimeStamp == 0){
            liveTimeStamp = System.currentTimeMillis();
        }
        deviceThreeReceiverInterface.readLiveTrack(liveTimeStamp, distance, speed, height, heartRate, cadence, power, isLiving);
    }

    public void setDeviceThreeReceiverInterface(DeviceThreeReceiverInterface deviceThreeReceiverInterface) {
        this.deviceThreeReceiverInterface = deviceThreeReceiverInterface;
    }
}
