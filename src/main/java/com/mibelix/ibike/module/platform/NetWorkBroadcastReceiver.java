/*
 * Receives broadcasts without acting on them, and declares NetEvent, a callback that takes an int
 * for network changes.
 */
package com.mibelix.ibike.module.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetWorkBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }


    public interface NetEvent {
        public void onNetChange(int netMobile);
    }
}
