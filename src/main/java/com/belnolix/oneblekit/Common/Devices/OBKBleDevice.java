/*
 * Carries one device found by scanning, as listed in OBKBleScannerCallBack.bleScanResult; the
 * three values are set in the constructor and only read afterwards.
 */
package com.belnolix.oneblekit.Common.Devices;

import android.bluetooth.BluetoothDevice;

/**
 * One scan result: the device, its signal strength and its advertising record.
 */
public class OBKBleDevice {

    private BluetoothDevice bleDevice;
    private int rssi;
    private byte[] scanRecord;

    public OBKBleDevice(BluetoothDevice bleDevice, int rssi, byte[] scanRecord) {
        this.bleDevice = bleDevice;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getBleDevice() {
        return bleDevice;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Hands out the very array given to the constructor, not a copy.
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }
}
