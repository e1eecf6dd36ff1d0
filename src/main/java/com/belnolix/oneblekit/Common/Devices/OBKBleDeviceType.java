package com.belnolix.oneblekit.Common.Devices;

/**
 * The products the SDK speaks to; each picks its protocol in OBKBleManager.setDeviceType.
 */
public enum OBKBleDeviceType {
    BleBikeComputer,
    BleDeviceSweat
}
