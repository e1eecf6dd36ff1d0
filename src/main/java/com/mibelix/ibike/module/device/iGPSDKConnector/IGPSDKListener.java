/*
 * Callbacks through which a connected device reports its events: connection and ready state,
 * activity list progress and results, firmware version, DFU entry and update progress, serial
 * number, and reads of wheel size, automatic settings, pages, sensors and alarm config. Write and
 * set callbacks carry only a success flag, while read callbacks deliver the parsed values or
 * lists. Single-activity downloads report progress by activity id and then a file path. FIT file
 * deletion, DFU device scans and errors each have their own callback.
 */
package com.mibelix.ibike.module.device.iGPSDKConnector;

import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.melnevel.blelib.bean.Config;
import com.melnevel.blelib.bean.Sensor;

import java.util.ArrayList;
import java.util.List;

public interface IGPSDKListener {
    void onDeviceConnected();

    void onDeviceDisconnected();

    void onDeviceReady();

    void onGetActivityListInformation(int whileNum, int totalNum);

    void onGetActivityList(ArrayList<DeviceThreeHistoryActivity> list);

    void onEnterDFUFail();

    void onFirmwareVersion(int version, int minVersion);

    void onFirmwareUpdateStatus(byte status);

    void onFirmwareUpdateProgress(int downPrecent);

    void onReadSerialNumber(String serialNumber);

    void onReadWheelSize(int whellSize);

    void onReadAutomaticSetting(List<Config.auto_set_msg> list);

    void onReadPage(List<Config.page_msg> page_msgs);

    void onReadSensorList(List<Sensor.sensor_data_message> data_messages);

    void onReadAlarmConfig(List<Config.alarm_msg> alarm_msgs);

    void onWriteWheelSize(boolean success);

    void onWriteAutomaticSetting(boolean success);

    void onWritePage(boolean success);

    void onWriteAlarmConfig(boolean success);

    void onSetSensorResult(boolean success);

    void onError(String message, int code);

    void onReadActivitySingleProgress(long activityId, int progress);

    void onReadActivitySingleComplete(long activityId, String filePath);

    void onDeleteActivityFitFile(boolean success);

    void onError133();

    void onDFUDeviceScanned(String name, String address);
}
