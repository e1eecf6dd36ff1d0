/*
 * Callbacks through which DeviceThreePresenterReceiver delivers device data: stored activities,
 * fit file progress and completion, serial number, firmware versions, delete results and riding
 * snapshots.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeHistoryActivity;

import java.util.ArrayList;

public interface DeviceThreeReceiverInterface {

    void onReadActivityReceived(ArrayList<DeviceThreeHistoryActivity> activities);

    void onReadActivityFitFileProgress(long fileID, int size);

    void onReadActivityFitFileComplete(long fileID, String filePath);

    void onReadSerialNumber(String sn);

    void onReadDeviceVersion(int mcuVersion, int bleVersion);

    void onDeleteRecordResult(boolean isSuccess);

    /**
     * When isLiving is false, every metric is 0 and the time is the moment the broadcast was
     * handled, not a device value.
     */
    void readLiveTrack(long liveTime, int distance, double speed, int height, int heartRate, int cadence, int power, boolean isLiving);

    /**
     * Same values and zero rules as readLiveTrack, but called for action code 16.
     */
    void readStartTime(long startTime, int distance, double speed, int height, int heartRate, int cadence, int power, boolean isLiving);
}
