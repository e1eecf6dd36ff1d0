package com.belnolix.oneblekit.Common.Devices;

/**
 * Transfer type of a frame (bits 5-4 of its first byte, read as the ordinal): a request or the acknowledgement of one.
 */
public enum OBKBleTransType {
    BleTransTypeRequest,
    BleTransTypeAck
}
