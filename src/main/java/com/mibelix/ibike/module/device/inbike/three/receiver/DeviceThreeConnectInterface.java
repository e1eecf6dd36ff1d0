/*
 * Connection and bonding state callbacks that DeviceThreeConnectReceiver chooses from integer
 * action codes.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

public interface DeviceThreeConnectInterface {

    void checkConnectStatus();

    void onDeviceDisConnect();

    void onDeviceConnecting();

    void onDeviceConnected();

    void onDeviceConnectError();

    void onBonded();

    void onUnBonded();

    void onDeviceConnectStatus133();
}
