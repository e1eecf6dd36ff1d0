/*
 * Callbacks that DeviceThreeRouteBookReceiver invokes, one for each action value from 1 to 4,
 * carrying the extras it unpacks.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

import java.util.ArrayList;

public interface DeviceThreeRouteBookReceiverInterface {

    void onReadRoutePlanList(ArrayList<String> routePlanList);
    void onSendRoutePlanProgress(int progress);
    void onSendRoutePlanComplete();
    void  onDeleteRoutePlanFile(byte errorCode);
}
