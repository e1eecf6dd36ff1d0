/*
 * Reports link events, incoming notifications, write outcomes and the largest byte count the link
 * accepts, each with the OBKBleController that raised it.
 */
package com.belnolix.oneblekit.Common.Ble.OBKBleController;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;

/**
 * What OBKBleController reports to its owner (OBKBleManager).
 */
public interface OBKBleControllerCallBack {

    void bleConnectError(String desc, OBKBleController controller);

    void bleConnectStatus(OBKBleDeviceStatus status, OBKBleController controller);

    void bleConnectDevice(BluetoothDevice device, OBKBleController controller);

    /**
     * Passes the characteristic itself, and the receiver reads the value from it, as
     * OBKBikeComputerAnalytical.receiveBleData does.
     */
    void bleReceiveByteData(BluetoothGattCharacteristic characteristic, OBKBleController controller);

    void bleWriteDataResult(boolean isResult, OBKBleController controller);

    void bleResponseMaxByte(int maxByte, OBKBleController controller);

    void bleConnectInfo(String desc, OBKBleController controller);
}
