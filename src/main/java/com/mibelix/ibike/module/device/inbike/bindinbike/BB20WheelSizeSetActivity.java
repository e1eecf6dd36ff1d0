/*
 * Wheel size screen for a device of type "BB20"; it fills in the base class hooks with calls on
 * the shared IGPSDKConnector. initConnector registers the listener and reads the size when the
 * device is already connected. setWheelSize shows a progress dialog and writes the inherited
 * setDeviceWheelSize value. The listener passes the read value to afterReadWheelSize and the write
 * result to afterWriteWheelSize, ignoring every other callback.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import com.mibelix.ibike.module.device.base.baseActivity.BaseWheelSizeSetActivity;
import com.mibelix.ibike.module.device.iGPSDKConnector.IGPSDKConnector;
import com.mibelix.ibike.module.device.iGPSDKConnector.IGPSDKListener;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.melnevel.blelib.bean.Config;
import com.melnevel.blelib.bean.Sensor;

import java.util.ArrayList;
import java.util.List;

public class BB20WheelSizeSetActivity extends BaseWheelSizeSetActivity {

    private static final String TAG=BB20WheelSizeSetActivity.class.getSimpleName();

    private IGPSDKConnector igpsdkConnector;

    @Override
    public void initConnector(String bleName, String bleAddr, String deviceType) {
        igpsdkConnector=IGPSDKConnector.getInstance(getApplicationContext());
        igpsdkConnector.setListener(listener);
        igpsdkConnector.setDevice("BB20",bleName,bleAddr);

        LogUtil.e(TAG,"isConnected:"+igpsdkConnector.isConnected(bleName,bleAddr));
        // The wheel size is read only for an already connected device; otherwise nothing is
        // requested here.
        if(igpsdkConnector.isConnected(bleName,bleAddr)){
            readWheelSize();
        }
    }

    @Override
    public void readWheelSize() {
        igpsdkConnector.readWheelSize();
    }

    @Override
    public void setWheelSize() {
        // This class does not close the dialog; the write outcome is passed on to
        // afterWriteWheelSize.
        ProgressUtil.showProgressDialog(this,"设置轮径");

        // Sends the inherited setDeviceWheelSize field as the new value.
        igpsdkConnector.writeWheelSize(setDeviceWheelSize);
    }

    /**
     * Only onReadWheelSize and onWriteWheelSize have bodies; both forward their argument unchanged
     * to the base class.
     */
    IGPSDKListener listener=new IGPSDKListener() {
        @Override
        public void onDeviceConnected() {

        }

        @Override
        public void onDeviceDisconnected() {

        }

        @Override
        public void onDeviceReady() {

        }

        @Override
        public void onError133() {

        }

        @Override
        public void onDFUDeviceScanned(String name, String address) {

        }

        @Override
        public void onEnterDFUFail() {

        }

        @Override
        public void onFirmwareUpdateStatus(byte status) {

        }

        @Override
        public void onFirmwareUpdateProgress(int progress) {

        }

        @Override
        public void onReadSerialNumber(String serialNumber) {

        }

        @Override
        public void onFirmwareVersion(int major, int minor) {

        }

        @Override
        public void onReadWheelSize(int wheelSizeMm) {
            // Hands the value from the device straight to the base class.
            afterReadWheelSize(wheelSizeMm);
        }

        @Override
        public void onReadSensorList(List<Sensor.sensor_data_message> list) {

        }

        @Override
        public void onSetSensorResult(boolean isSuccess) {

        }

        @Override
        public void onReadActivitySingleProgress(long activityID, int progress) {

        }

        @Override
        public void onReadActivitySingleComplete(long activityID, String fileName) {

        }

        @Override
        public void onDeleteActivityFitFile(boolean isSuccess) {

        }

        @Override
        public void onGetActivityListInformation(int activityCount, int unreadCount) {

        }

        @Override
        public void onGetActivityList(ArrayList<DeviceThreeHistoryActivity> activitysList) {

        }

        @Override
        public void onReadPage(List<Config.page_msg> list) {

        }

        @Override
        public void onReadAlarmConfig(List<Config.alarm_msg> list) {

        }

        @Override
        public void onWriteAlarmConfig(boolean isSuccess) {

        }

        @Override
        public void onReadAutomaticSetting(List<Config.auto_set_msg> list) {

        }

        @Override
        public void onWriteAutomaticSetting(boolean isSuccess) {

        }

        @Override
        public void onWritePage(boolean isSuccess) {

        }

        @Override
        public void onWriteWheelSize(boolean isSuccess) {
            // Hands the device's success flag straight to the base class.
            afterWriteWheelSize(isSuccess);
        }

        @Override
        public void onError(String msg, int errorCode) {

        }
    };
}
