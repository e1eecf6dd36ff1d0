/*
 * Defines the shared Bluetooth LE callbacks that deliver connection, device info, settings, page
 * layout, ride mode, EPO, record file, segment and error events to listeners. Every method has an
 * empty default body, so implementers override only the events they handle; this includes the
 * device-specific listener interfaces that extend this one. Read callbacks pass decoded values or
 * lists. Most write callbacks pass a success flag, but onWriteDeviceSettings also gives an error
 * code, and onWriteRideMode and onWriteBB50NotificationDnd pass an int. Record downloads report
 * per-file progress and finish with a file path. onDeleteRecord exists both with a record index
 * and with no arguments.
 */
package com.mibelix.ibike.module.device.inbike.listener;

import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.deviceConnector.DeviceSettings;
import com.mibelix.ibike.module.device.deviceConnector.DeviceUIPage;
import com.mibelix.ibike.module.device.inbike.bb50.pageSet.bean.BB50Page;

import java.util.List;

/**
 * BluetoothLE连接相关统一回调监听
 * 不同版本的设备默认的实现方式会发生变化
 */
public interface BaseBleServiceListener {

    /**
     * 连接成功
     */
    default void onDeviceConnected() {
    }

    /**
     * 设备断连
     */
    default void onDeviceDisconnected() {
    }

    /**
     * 收到设备的序列号
     */
    default void onReadSerialNumber(String serial) {
    }

    /**
     * 收到设备的版本号
     */
    default void onFirmwareVersion(String version) {
    }

    /**
     * 返回设备配置信息
     *
     * @param settings 设备配置信息
     */
    default void onReadDeviceSettings(DeviceSettings settings) {
    }

    /**
     * 写入设备配置信息结果
     *
     * @param isSuccess 是否写入成功
     * @param errCode   错误码
     */
    default void onWriteDeviceSettings(boolean isSuccess, int errCode) {
    }

    /**
     * 返回设备的轮径信息
     *
     * @param wheelSize 轮径值
     */
    default void onReadWheelSize(int wheelSize) {
    }

    /**
     * Counterpart to onReadWheelSize; it reports only whether the write succeeded and carries no
     * error code, unlike onWriteDeviceSettings.
     */
    default void onWriteWheelSize(boolean isSuccess) {
    }

    /**
     * 在GCC上显示的服务说明
     */
    default void onReadPage(List<DeviceUIPage> deviceUIListPage) {
    }

    /**
     * 写 设备上显示的服务说明
     */
    default void onWritePage(boolean isSuccess) {
    }

    /**
     * BB50 读取某个界面的UI定义
     */
    default void onReadBB50Page(int index, List<BB50Page> listPage) {
    }

    /**
     * BB50 写入某个界面的UI定义
     */
    default void onWriteBB50Page(boolean isSuccess) {
    }

    /**
     * BB50 读取来电提醒或手机APP消息提醒的配置
     */
    default void onReadBB50NotificationConfig(int enableV1, int enableV2, String textTemp) {
    }

    /**
     * BB50 写入勿扰情景模式设置结果
     */
    default void onWriteBB50NotificationDnd(int isSuccess) {
    }

    /**
     * 收到设备的骑行模式
     */
    default void onReadRideMode(int mode) {
    }

    /**
     * 骑行模式写入结果
     */
    default void onWriteRideMode(int mode) {
    }

    /**
     * BB50 设置Epo星历系统的时间参考
     */
    default void onWriteEpoSystemTimestamp(boolean isSuccess) {
    }

    /**
     * BB50 设置Epo星历系统的位置参考
     */
    default void onWriteEpoLocationReference(boolean isSuccess) {
    }

    /**
     * BB50 设置Epo星历系统的卫星数据类型
     *
     * @param systemBitmask 系统类型标志
     * @param threshold     阈值
     */
    default void onReadEpoConstellation(int systemBitmask, int threshold) {

    }

    /**
     * 返回设备中创建的本地录制文件列表
     */
    default void onGetRecordList(List<DeviceRecordListItem> recordList) {
    }

    /**
     * 返回设备中本地录制文件个数
     */
    default void onGetRecordNumber(int rcdNumber) {
    }

    /**
     * 单个文件下载的进度回调
     *
     * @param recordName 单个文件的名称
     * @param progress   当前进度值
     */
    default void onReadRecordSingleProgress(String recordName, long progress) {
    }

    /**
     * 单个文件下载结果
     *
     * @param recordName 单个文件的名称
     * @param result     读取出的单个Record数据,返回的是文件的路径
     */
    default void onReadRecordSingleComplete(String recordName, String result) {
    }

    /**
     * 单条合并录制文件删除成功
     */
    default void onDeleteRecord(int rcdIdx) {
    }

    /**
     * 单条合并录制文件删除成功
     */
    default void onDeleteRecord() {
    }

    /**
     * 删除录制文件列表完成
     */
    default void onDeleteRecordListFinished() {
    }

    /**
     * 恢复出厂设置
     */
    default void onRestoreFactory(boolean isSuccess) {
    }

    /**
     * 格式化数据回调
     */
    default void onFormatData(boolean isSuccess) {
    }

    /**
     * 读心率预警值
     */
    default void onReadHeartWarnValue(int value) {
    }

    /**
     * 写心率预警值
     */
    default void onWriteHeartWarnValue(boolean isSuccess) {
    }

    /**
     * 读取已存储的分段id列表
     */
    default void onReadSegmentList(List<Long> listId) {
    }

    /**
     * 删除分段数据结果
     */
    default void onDeleteSegmentResult(boolean isSuccess, int id) {
    }

    /**
     * 下发分段数据的进度
     */
    default void onSendSegmentProgress(String name, int percent) {
    }

    /**
     * 下发分段数据失败
     */
    default void onSendSegmentFail(String name, String message, int fileSize) {
    }

    /**
     * 下发分段数据成功
     */
    default void onSendSegmentSuccess(String name) {
    }

    /**
     * BluetoothLe通信发生错误后的回调
     *
     * @param message 文本
     * @param errCode 错误码
     */
    default void onError(String message, int errCode) {
    }
}
