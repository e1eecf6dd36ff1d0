package com.belnolix.oneblekit.Common.Manager;

import android.bluetooth.BluetoothDevice;

import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;

/**
 * What OBKBleManager reports to the API classes: link events, the protocol's parsed results
 * (index = the protocol's result id) and device information (index = BleInformationId ordinal).
 */
public interface OBKBleManagerCallBack {

    void bleConnectError(String errorInfo, OBKBleManager bleManager);

    void bleConnectStatus(OBKBleDeviceStatus status, OBKBleManager bleManager);

    void bleConnectDevice(BluetoothDevice device, OBKBleManager bleManager);

    void bleConnectLog(String log, OBKBleManager bleManager);

    void bleResultData(Object resultData, int index, OBKBleManager bleManager);

    void bleBaseResultData(Object resultData, int index, OBKBleManager bleManager);
}
