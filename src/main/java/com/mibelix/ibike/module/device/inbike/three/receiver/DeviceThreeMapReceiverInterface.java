package com.mibelix.ibike.module.device.inbike.three.receiver;

import com.mibelix.ibike.module.device.inbike.three.bean.DeviceMapData;

import java.util.ArrayList;

/**
 * Map list, download status and progress from the device.
 */
public interface DeviceThreeMapReceiverInterface {

    void onMapList(ArrayList<DeviceMapData> mapList);

    void onMapDownloadStatus(byte status);

    void onMapReceivedProgress(ArrayList<DeviceMapData> mapList);
}
