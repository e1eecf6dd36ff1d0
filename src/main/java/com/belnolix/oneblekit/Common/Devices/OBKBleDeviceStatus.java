package com.belnolix.oneblekit.Common.Devices;

/**
 * Adapter and link states reported to the API callbacks.
 */
public enum OBKBleDeviceStatus {
    BleTurnOff,
    BleTurnOn,
    BleTurningOn,
    BleTurningOff,
    BleConnecting,
    BleConnected,
    BleDisconnected,
    BleReconnect,
    Blesynchronizing,
    BleSyncOver
}
