/*
 * Broadcast receiver whose onReceive reads the action of each delivered intent; it keeps no state
 * and does no other work.
 */
package com.mibelix.ibike.module.stream.record.track.trackvideo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TrackVideoBroadcastReceiver extends BroadcastReceiver {

    public TrackVideoBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
    }

}
