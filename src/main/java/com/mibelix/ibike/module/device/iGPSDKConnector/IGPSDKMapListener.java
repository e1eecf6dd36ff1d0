/*
 * Callbacks that deliver a device's map list and map progress as DeviceMapData lists, plus byte
 * status codes for map updates and downloads.
 */
package com.mibelix.ibike.module.device.iGPSDKConnector;

import com.mibelix.ibike.module.device.inbike.three.bean.DeviceMapData;

import java.util.ArrayList;

public interface IGPSDKMapListener {
    void onMapListReceived(ArrayList<DeviceMapData> list);

    void onMapProgressReceived(ArrayList<DeviceMapData> list);

    void onMapUpdateStatus(byte status);

    void onMapDownloadStatus(byte status);
}
