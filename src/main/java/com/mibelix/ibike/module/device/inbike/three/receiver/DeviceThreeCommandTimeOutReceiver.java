/*
 * Receives command-timeout broadcasts and reads their string extra "action". When it equals the
 * name of one of three WriteCommand constants, the matching timeout callback is called; empty or
 * unmatched actions are ignored.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.melnevel.blelib.WriteCommand;

public class DeviceThreeCommandTimeOutReceiver extends BroadcastReceiver{

    private static final String TAG = "DeviceThreeCommandTimeOutReceiver";
    private DeviceThreeCommandTimeOutReceiverInterface commandTimeOutReceiverInterface;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e(TAG, "onReceive");
        // A broadcast without an extras bundle cannot carry an action and is dropped.
        if (intent == null || intent.getExtras() == null) return;
        String action = intent.getExtras().getString("action");
        LogUtil.e(TAG, "action----" + action);
        if (StringUtil.isEmpty(action)) return;

        // Matching uses the enum's name(), so the sender must put that exact constant name into
        // the extra.
        if(action.equals(WriteCommand.ReadActivityFitFile.name())){
            // The listener is not null-checked here, so it must be set before a matching broadcast
            // arrives.
            commandTimeOutReceiverInterface.timeOutReadActivityFitFile();
        }else if(action.equals(WriteCommand.ReadBondingInformation.name())){
            commandTimeOutReceiverInterface.timeOutReadBondingInformation();
        }else if(action.equals(WriteCommand.SendRoadPlanFile.name())){
            commandTimeOutReceiverInterface.onSendRoadPlanFileTimeOut();
        }

    }


    public void setCommandTimeOutReceiverInterface(DeviceThreeCommandTimeOutReceiverInterface commandTimeOutReceiverInterface){
        this.commandTimeOutReceiverInterface = commandTimeOutReceiverInterface;
    }
}
