/*
 * Turns connection broadcasts into calls on a DeviceThreeConnectInterface listener. The integer
 * extra "action" picks the callback: 1 checkConnectStatus, 2 connecting, 3 connected, 4
 * disconnected, 6 error, 14 bonded, 15 unbonded, 20 onDeviceConnectStatus133. Any other code does
 * nothing.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.util.LogUtil;

public class DeviceThreeConnectReceiver extends BroadcastReceiver{

    private static final String TAG = "DeviceThreeConnectReceiver";
    private DeviceThreeConnectInterface deviceThreeConnectInterface;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) return;

        // getInt returns 0 when the key is absent, and 0 has no case, so such broadcasts are
        // ignored.
        int action = intent.getExtras().getInt("action");
        LogUtil.e(TAG, "action----" + action);

        // Each case checks the listener itself, so a broadcast received before the listener is set
        // is dropped silently.
        switch (action){
            case 4:
                if (deviceThreeConnectInterface != null) deviceThreeConnectInterface.onDeviceDisConnect();
                break;
            case 2:
                if (deviceThreeConnectInterface != null) deviceThreeConnectInterface.onDeviceConnecting();
                break;
            case 3:
                if (deviceThreeConnectInterface != null) deviceThreeConnectInterface.onDeviceConnected();
                break;
            case 6:
                if (deviceThreeConnectInterface != null) deviceThreeConnectInterface.onDeviceConnectError();
                break;
            case 14:
                if (deviceThreeConnectInterface != null){
                    deviceThreeConnectInterface.onBonded();
                }
                break;
            case 15:
                //解绑
                if (deviceThreeConnectInterface != null) deviceThreeConnectInterface.onUnBonded();
                break;
            case 20:
                if (deviceThreeConnectInterface != null) deviceThreeConnectInterface.onDeviceConnectStatus133();
                break;
            case 1:
                if (deviceThreeConnectInterface != null) deviceThreeConnectInterface.checkConnectStatus();
                break;
        }
    }

    /**
     * May be replaced or cleared at any time; later broadcasts go to the current value.
     */
    public void setDeviceThreeConnectInterface(DeviceThreeConnectInterface deviceThreeConnectInterface){
        this.deviceThreeConnectInterface = deviceThreeConnectInterface;
    }
}
