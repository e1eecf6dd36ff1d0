package com.belnolix.oneblekit.Common.Devices;

/**
 * Where a received chunk sits in a framed packet (0x7e ... 0x7f), see OBKBleTools.getPackageStatus.
 */
public enum OBKBlePackageStatus {
    BlePackageNil,
    BlePackageOK,
    BlePackageStart,
    BlePackageCenter,
    BlePackageEnd
}
