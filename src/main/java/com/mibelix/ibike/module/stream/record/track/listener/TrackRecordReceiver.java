/*
 * Receives broadcasts and reads the int extra "statusType", which is -1 when absent. It hands the
 * whole intent to the registered TrackRecordReceiverInterface only when that value equals 3; any
 * other status, or any broadcast arriving before setReceiverInterface, is dropped.
 */
package com.mibelix.ibike.module.stream.record.track.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TrackRecordReceiver extends BroadcastReceiver {
    private TrackRecordReceiverInterface receiverInterface;

    @Override
    public void onReceive(Context context, Intent intent) {
        int iStatusType = intent.getIntExtra("statusType", -1);

        if (null != receiverInterface) {
            switch (iStatusType) {
                case 3:
                    receiverInterface.onReceiverRecordInfo(intent);
                    break;
            }
        }
    }

    public void setReceiverInterface(
            TrackRecordReceiverInterface receiverInterface) {
        this.receiverInterface = receiverInterface;
    }
}
