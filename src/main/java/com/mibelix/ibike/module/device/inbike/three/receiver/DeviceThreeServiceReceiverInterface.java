/*
 * Location commands forwarded by DeviceThreeServiceReceiver; the first carries the team key and
 * reporting interval.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

public interface DeviceThreeServiceReceiverInterface {
    void setTeamLocationInfo(String teamId,int interval);

    void stopPersonLocation();

    void stopTeamLocation();
}
