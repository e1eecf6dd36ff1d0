/*
 * Receives the caller's display name and number when the phone rings.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

public interface DeviceThreePhoneReceiverInterface {

    void sendPhoneToDevice(String contactName , String incomingNumber);
}
