package com.belnolix.oneblekit.Common.Ble.OBKBleScanner;

import com.belnolix.oneblekit.Common.Devices.OBKBleDevice;

import java.util.List;

/**
 * What OBKBleScanner reports: whether scanning can run, and the devices found so far.
 */
public interface OBKBleScannerCallBack {

    void bleScanAvailable(boolean isAvailable, OBKBleScanner scanner);

    void bleScanResult(List<OBKBleDevice> deviceList, OBKBleScanner scanner);
}
