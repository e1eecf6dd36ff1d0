/*
 * Callback contract through which the BLE helper reports single-speed mode, cadence, speed, heart
 * rate, power, disconnects and speed-sensor connection; the helper calls it only while it still
 * holds a non-null implementation.
 */
package com.mibelix.ibike.module.ride.helper;

import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.bean.DeviceConnect;

/**
 * BikeRide BLE管理助手类 interface
 */

public interface BikeBleDeviceWorkManagerHelperInterface {
     void setIsSingleSpeedBaseMode(boolean isSingleSpeedBaseMode);

     void updateCadence(long cadence);

     void updateSpeed(BLKBlueToothCadenceInfo info);

     void updateHeartRate(int heartRateValue);

     void onBleDisConnect(DeviceConnect deviceConnect);

     /**
      * 作用：外部调用，如果在配置连接状态时 BLE连接上了速度传感器
      */
     void onSpeedConnect();

    void updatePower(int power);
}
