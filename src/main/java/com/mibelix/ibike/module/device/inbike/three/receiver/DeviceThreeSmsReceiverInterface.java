/*
 * The single callback SmsReceiver uses to hand over a contact name, sender number, joined message
 * body and timestamp.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

public interface DeviceThreeSmsReceiverInterface {
    void sendMsgToDevice(
            String name,
            String number,
            String msgContent,long time);
}
