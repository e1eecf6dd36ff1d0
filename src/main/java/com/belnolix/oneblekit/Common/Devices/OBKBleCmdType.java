package com.belnolix.oneblekit.Common.Devices;

/**
 * Kind of a BLE command. The first three are the protocol's command types (bits 7-6 of a frame's first byte, read as the ordinal by OBKBleTools); the rest are the controller's GATT operations.
 */
public enum OBKBleCmdType {
    BleCmdTypeGet,
    BleCmdTypePost,
    BleCmdTypePush,
    BleCmdTypeWrite,
    BleCmdTypeRead,
    BleCmdTypeNotify,
    BleCmdTypeMTU
}
