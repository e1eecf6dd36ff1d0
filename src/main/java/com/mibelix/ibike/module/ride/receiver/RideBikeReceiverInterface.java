package com.mibelix.ibike.module.ride.receiver;

import android.content.Intent;

/**
 * Callbacks invoked by RideBikeReceiver for the ride screen. When the receiver holds no
 * implementation, every broadcast is skipped before any of these is called.
 */
public interface RideBikeReceiverInterface {

    /**
     * 跳转到主界面
     */
    void goToMainActivity();

    /**
     * 开始服务
     *
     * @param localRecordId 骑行本地记录ID
     * @param recordFileName 骑行记录文件的文件名
     */
    void serviceStatusStart(String localRecordId, String recordFileName);

    /**
     * 停止服务
     */
    void stopService();

    /**
     * 保存并上传骑行记录
     *
     * @param recordFileName 骑行记录文件的文件名
     */
    void saveAndUploadRecord(String recordFileName);

    /**
     * 清楚本地SharedPreference 存储的骑行信息
     */
    void clearStatusToPreference();

    /**
     * 更新界面信息
     * @param intent 数据信息
     */
    void updateRecordInfoView(Intent intent);

    /**
     * 设置骑行状态
     * @param status 骑行状态
     */
    void setActivityStatus(int status);

    /**
     * 骑行距离太短
     * @param recordFileNameEnd 骑行记录文件的文件名
     */
    void rideDistanceTooShort(String recordFileNameEnd);
}
