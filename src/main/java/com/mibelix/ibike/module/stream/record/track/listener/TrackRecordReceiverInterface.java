/*
 * Callback that TrackRecordReceiver invokes with the unchanged intent of each status-3 broadcast.
 */
package com.mibelix.ibike.module.stream.record.track.listener;

import android.content.Intent;

public interface TrackRecordReceiverInterface
{
    void onReceiverRecordInfo(Intent intent);
}
