/*
 * Turns broadcasts about the ride record into calls on a RideBikeReceiverInterface. onReceive
 * reads the "statusType" and "status" extras. It routes record-state changes (type 2), live record
 * updates (type 3), the current ride status (type 4) and a preference request (type 5) to private
 * handlers or directly to the callback. Type 2 also decides whether a finished ride is saved and
 * uploaded or rejected as too short.
 */
package com.mibelix.ibike.module.ride.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.util.LogUtil;

public class RideBikeReceiver extends BroadcastReceiver {

    private static final String TAG = "RideBikeReceiver";

    private final RideBikeReceiverInterface receiverInterface;

    public RideBikeReceiver(RideBikeReceiverInterface receiverInterface) {
        this.receiverInterface = receiverInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a missing callback drops the broadcast without error.
        if (intent == null || receiverInterface == null) {
            return;
        }
        // Missing extras default to -1. That matches no branch below, so such an intent is
        // ignored.
        int statusType = intent.getIntExtra("statusType", -1);
        int status = intent.getIntExtra("status", -1);
        Bundle bundle = intent.getExtras();
        if (statusType == 2) {// 广播:骑行记录状态
            onReceiverRecordStatus(status, bundle);
        } else if (statusType == 3) {// 广播: 实时记录信息
            onReceiverRecordInfo(intent);
        } else if (statusType == 5) { // 广播 : 服务设置多进程存储的偏好信息
            onReceiverServicePreference(status);
        } else if (statusType == 4) {//广播通知当前骑行的状态
            receiverInterface.setActivityStatus(status);
        }
    }

    /**
     * 收到骑行记录状态的广播
     *
     * @param status 发送过来的骑行记录状态
     * @param bundle 发送过来的骑行记录状态需要携带的信息
     */
    private void onReceiverRecordStatus(int status, Bundle bundle) {
        switch (status) {
            case 10:
                // Status 10 passes the record id and file name from the extras, and either may be
                // null if the sender omitted it.
                String recordFileName = bundle.getString("recordFileName");
                String localRecordId = bundle.getString("localRecordId");
                receiverInterface.serviceStatusStart(localRecordId, recordFileName);
                break;
            case 14:
                receiverInterface.goToMainActivity();
                break;
            case 13:
                // The service is stopped before the save decision, so it stops whether or not the
                // ride is kept.
                receiverInterface.stopService();
                String recordFileNameEnd = bundle.getString("recordFileName");
                boolean isStarted = bundle.getBoolean("isStarted", false);
                double distance = bundle.getDouble("distance", 0);
                LogUtil.e(TAG, "正在结束骑行...");
                // The ride is rejected if it never started or covered 100 or less. For example, a
                // distance of 100.0 is rejected and 100.5 is saved. A missing "isStarted" extra
                // counts as not started.
                if (!isStarted || distance <= 100) {
                    //未开始或距离不超过100米时不保存
                    receiverInterface.rideDistanceTooShort(recordFileNameEnd);
                    return;
                }

                receiverInterface.saveAndUploadRecord(recordFileNameEnd);
                break;
        }
    }

    /**
     * 对当前骑行界面实时数据更新
     *
     * @param intent 发送过来的信息
     */
    private void onReceiverRecordInfo(Intent intent) {
        receiverInterface.updateRecordInfoView(intent);
    }

    /**
     * 对偏好的使用操作
     *
     * @param status 偏好代表的状态
     */
    private void onReceiverServicePreference(int status) {
        // Only status 2 is handled here; other preference statuses are ignored.
        if (status == 2) { //清除偏好中存储的骑行状态
            receiverInterface.clearStatusToPreference();
        }
    }
}
