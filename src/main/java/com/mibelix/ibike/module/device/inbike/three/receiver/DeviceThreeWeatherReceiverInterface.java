/*
 * The callback DeviceThreeWeatherReceiver calls with no arguments when a broadcast has action 1.
 */
package com.mibelix.ibike.module.device.inbike.three.receiver;

public interface DeviceThreeWeatherReceiverInterface {
    void  getWeatherInfo();
}
