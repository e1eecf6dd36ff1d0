package com.belnolix.oneblekit.Common.Protocol;

import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;

/**
 * What a protocol asks of its owner: pass on parsed results, write frames, change the MTU.
 */
public interface OBKProtocolBaseCallBack {

    void analyticalBleData(Object data, int dataCmd, OBKProtocolBase protocolBase);

    void analyticalBaseData(Object data, int dataCmd, OBKProtocolBase protocolBase);

    void synchronizationStatus(OBKBleDeviceStatus deviceStatus, OBKProtocolBase protocolBase);

    void writeCmdData(byte[] cmdData, String uuidStr, boolean isType, int repeatNumber, OBKProtocolBase protocolBase);

    void setMaxMtu(int maxByte, OBKProtocolBase protocolBase);
}
