/*
 * Firmware-update callbacks fired by DeviceThreeUpdateReceiver for actions 9, 12, 13 and 19 in
 * that order.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

public interface DeviceThreeUpdateReceiverInterface {
    void onFirmwareUpdateStatus(byte errCode);
    void onFirmwareUpdateProgress(int progress);
    void onBleUpdate(String name, String mac);
    void onEnterDfuFail();
}
