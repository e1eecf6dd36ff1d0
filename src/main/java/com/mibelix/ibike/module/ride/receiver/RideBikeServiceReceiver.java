/*
 * Decodes the integer "command" extra of a broadcast into one call on a
 * RideBikeServiceReceiverInterface. The commands cover init, shutdown, status queries, route book
 * setup, GPS and SD card preparation, and the ride lifecycle of start, pause, resume, continue,
 * stop and cancel. Every branch returns after its single call, so each broadcast triggers at most
 * one callback. Unknown codes, and a missing extra, do nothing.
 */
package com.mibelix.ibike.module.ride.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.util.LogUtil;

import java.util.ArrayList;

public class RideBikeServiceReceiver extends BroadcastReceiver {

    private static final String TAG = "RideBikeServiceReceiver";

    private RideBikeServiceReceiverInterface rideBikeServiceReceiverInterface;

    public RideBikeServiceReceiver(RideBikeServiceReceiverInterface rideBikeServiceReceiverInterface) {
        this.rideBikeServiceReceiverInterface = rideBikeServiceReceiverInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Without a callback the broadcast is dropped before the command is even read.
        if (rideBikeServiceReceiverInterface == null) {
            return;
        }
        LogUtil.e("YXZ_SERVICE","RideBikeServiceReceiver-onReceive");
        // A missing extra reads as -1, which matches neither the if-chain nor the switch.
        int command = intent.getIntExtra("command", -1);

        // Commands 2 and 3 both go to onReceiveInit, mapped to the arguments 1 and 2 respectively.
        if (command == 2) {
            rideBikeServiceReceiverInterface.onReceiveInit(1);
            return;
        }

        if (command == 3) {
            rideBikeServiceReceiverInterface.onReceiveInit(2);
            return;
        }

        if (command == 4) {
            rideBikeServiceReceiverInterface.onReceiveShutDown();
            return;
        }

        if (command == 5) {
            rideBikeServiceReceiverInterface.onReceiveGetStatus();
            return;
        }

        if (command == 30) {
            // The name may be null when the extra is absent, and it is passed on unchanged.
            String routeBookName = intent.getStringExtra("routeBookName");
            rideBikeServiceReceiverInterface.onReceiveSetRouteBook(routeBookName);
            return;
        }

        if (command == 100) {
            rideBikeServiceReceiverInterface.onReceiveSwitchToGps();
            return;
        }

        if (command == 200) {
            rideBikeServiceReceiverInterface.onReceiveReadySdCard();
            return;
        }
        // Any code not handled by the if-chain above is looked up here. A code without a case
        // falls out of the switch and is ignored.
        switch (command) {
            case 10:
                rideBikeServiceReceiverInterface.onReceiveStart();
                return;
            case 11:
                rideBikeServiceReceiverInterface.onReceivePause();
                return;
            case 12:
                rideBikeServiceReceiverInterface.onReceiveResume();
                return;
            // Codes 14 and 18 both end in onReceiveStop.
            case 14:
            case 18:
                rideBikeServiceReceiverInterface.onReceiveStop();
                return;
            case 15:
                rideBikeServiceReceiverInterface.onReceiveCancel();
                return;
            case 16:
                rideBikeServiceReceiverInterface.onReceiveGetRecordInfo();
                return;
            case 17:
                rideBikeServiceReceiverInterface.onReceiveContinue();
                return;
            case 570:
                // getParcelableArrayListExtra returns null when "rbnlist" is absent, so the
                // callback can receive a null list.
                ArrayList<RouteBookNode> routeBookNodeRouteBooks = intent.getParcelableArrayListExtra("rbnlist");
                String codingType = intent.getStringExtra("codingType");
                rideBikeServiceReceiverInterface.onReceiveSetRouteBookNode(routeBookNodeRouteBooks, codingType);
                return;
            case 568:
                // Codes 568 and 569 only forward fixed Chinese prompt texts (paused, and
                // continuing) to the speaking callback.
                rideBikeServiceReceiverInterface.onReceiveSpeakRideStatus("骑行暂停，再次骑行时请点击继续");
                return;
            case 569:
                rideBikeServiceReceiverInterface.onReceiveSpeakRideStatus("骑行继续");
                return;
        }
    }
}
