/*
 * Sends firmware-update broadcasts to one listener, chosen by the integer extra "action". Action 9
 * reports a status byte, 12 an integer progress, 13 a name and MAC string pair, and 19 calls
 * onEnterDfuFail with no data. Any other value, including a missing action read as 0, is logged
 * and ignored. Each extra is read only after the listener null check, so broadcasts that arrive
 * before a listener is set are dropped without being read.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.util.LogUtil;

public class DeviceThreeUpdateReceiver extends BroadcastReceiver {
    private final static String TAG="DeviceThreeUpdateReceiver";
    private DeviceThreeUpdateReceiverInterface deviceThreeUpdateReceiverInterface;
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e(TAG,"onReceive");
        if(intent == null || intent.getExtras() == null){
            return;
        }
        final Bundle bundle = intent.getExtras();
        final int action = bundle.getInt("action");
        LogUtil.e(TAG,"action----"+action);
        switch (action){
            case 9:
                if(deviceThreeUpdateReceiverInterface!=null){
                    // Bundle.getByte yields 0 for a missing "result", so an absent value looks the
                    // same as a sent 0.
                    byte result = bundle.getByte("result");
                    deviceThreeUpdateReceiverInterface.onFirmwareUpdateStatus(result);
                }
                break;
            case 12:
                if(deviceThreeUpdateReceiverInterface!=null){
                    int progress = bundle.getInt("progress");
                    deviceThreeUpdateReceiverInterface.onFirmwareUpdateProgress(progress);
                }
                break;
            case 13:
                if(deviceThreeUpdateReceiverInterface!=null){
                    // getString returns null for a missing key. Both name and mac reach the
                    // listener unchecked.
                    String name = bundle.getString("name");
                    String mac = bundle.getString("mac");
                    deviceThreeUpdateReceiverInterface.onBleUpdate(name,mac);
                }
                break;
            case 19:
                if(deviceThreeUpdateReceiverInterface!=null){
                    deviceThreeUpdateReceiverInterface.onEnterDfuFail();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The new listener takes effect from the next broadcast. Passing null silences all callbacks.
     */
    public void setDeviceThreeUpdateReceiverInterface(DeviceThreeUpdateReceiverInterface deviceThreeUpdateReceiverInterface) {
        this.deviceThreeUpdateReceiverInterface = deviceThreeUpdateReceiverInterface;
    }
}
