/*
 * Timeout callbacks for three device commands, called by DeviceThreeCommandTimeOutReceiver.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

public interface DeviceThreeCommandTimeOutReceiverInterface {

    void timeOutReadActivityFitFile();

    void timeOutReadBondingInformation();

    void onSendRoadPlanFileTimeOut();
}
