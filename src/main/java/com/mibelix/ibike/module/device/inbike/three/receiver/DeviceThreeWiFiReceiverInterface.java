/*
 * Wi-Fi callbacks from DeviceThreeWiFiReceiver: action 1 brings the network list, action 2 the
 * connection result byte.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeWiFiData;

import java.util.ArrayList;

public interface DeviceThreeWiFiReceiverInterface {

    void onReadWiFiList(ArrayList<DeviceThreeWiFiData> wiFiData);
    void onSendConnectWiFi(byte result);
}
