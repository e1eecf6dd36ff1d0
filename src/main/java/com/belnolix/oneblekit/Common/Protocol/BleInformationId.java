package com.belnolix.oneblekit.Common.Protocol;

/**
 * Device information items; the ordinal is the index passed with analyticalBaseData.
 */
public enum BleInformationId {
    BleInfoBattery,
    BleInfoFirmVersion,
    BleInfoHardVersion,
    BleInfoSoftVersion,
    BleInfoSystemID,
    BleInfoModel,
    BleInfoSerial,
    BleInfoManu,
    BleInfoCmdVersion,
    BleInfoCmdMac,
    BleInfoCmdCustomer
}
