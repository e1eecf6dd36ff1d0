package com.mibelix.ibike.module.device.helper;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.bean.DeviceConnect;

import java.util.ArrayList;

/**
 * What DeviceBleHelper reports: each connection, the end of a (re)connect round with the devices
 * that are connected, notifications switched on, and the sensors' values.
 */
public interface DeviceBleListener {

    void onConnectSuccess(DeviceConnect deviceConnect, BleDevice bleDevice, BluetoothGatt gatt, int status);

    void onConnectFail(DeviceConnect deviceConnect, BleDevice bleDevice, BleException exception);

    void onConnectFinish(boolean ret, ArrayList<DeviceConnect> successList);

    void onReConnectFinish(boolean ret, boolean timeout, ArrayList<DeviceConnect> successList);

    void onBleDisConnect(DeviceConnect deviceConnect, BleDevice bleDevice, BluetoothGatt gatt, int status);

    void onNotifyFinish(boolean ret);

    void heartRateUpdate(String unique, int heartRate);

    void cadenceUpdate(String name, BLKBlueToothCadenceInfo cadence);

    void speedUpdate(String name, BLKBlueToothCadenceInfo speed);

    void powerRateUpdate(int power);
}
