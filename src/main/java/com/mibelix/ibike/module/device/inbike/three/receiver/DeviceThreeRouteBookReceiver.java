/*
 * Turns broadcasts into calls on one listener. The integer extra "action" picks the callback, and
 * the other extras carry its argument. The listener must be set through
 * setRouteBookReceiverInterface; until then, and whenever the intent has no extras, each broadcast
 * is only logged and dropped.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.util.LogUtil;

import java.util.ArrayList;

public class DeviceThreeRouteBookReceiver extends BroadcastReceiver {
    private final static String TAG="DeviceThreeWiFiReceiver";
    private DeviceThreeRouteBookReceiverInterface routeBookReceiverInterface;
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e(TAG,"onReceive");
        if(intent==null || intent.getExtras()==null){
            return;
        }
        final Bundle bundle = intent.getExtras();
        // Bundle.getInt gives 0 for a missing "action". No case matches 0, so that broadcast is
        // ignored.
        final int action = bundle.getInt("action");
        LogUtil.e(TAG,"action----"+action);
        switch (action){
            case 1:
                // getStringArrayList returns null when "RouteBook" is absent, and that null is
                // forwarded unchanged.
                ArrayList<String> List = bundle.getStringArrayList("RouteBook");
                if(routeBookReceiverInterface!=null){
                    routeBookReceiverInterface.onReadRoutePlanList(List);
                }
                break;
            case 2:
                // A missing "progress" reads as 0, which looks the same as real zero progress.
                int progress = bundle.getInt("progress");
                if(routeBookReceiverInterface!=null){
                    routeBookReceiverInterface.onSendRoutePlanProgress(progress);
                }
                break;
            case 3:
                if(routeBookReceiverInterface!=null){
                    routeBookReceiverInterface.onSendRoutePlanComplete();
                }
                break;
            case 4:
                if(routeBookReceiverInterface!=null){
                    // The error byte is read only once a listener exists. A missing key reads as
                    // 0.
                    byte errorCode = bundle.getByte("errorCode");
                    routeBookReceiverInterface.onDeleteRoutePlanFile(errorCode);
                }
                break;

        }
    }

    public void setRouteBookReceiverInterface(DeviceThreeRouteBookReceiverInterface routeBookReceiverInterface) {
        this.routeBookReceiverInterface = routeBookReceiverInterface;
    }
}
