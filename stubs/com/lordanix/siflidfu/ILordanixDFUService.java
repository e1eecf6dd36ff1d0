// Stand-in for com.lordanix.siflidfu.ILordanixDFUService, the firmware-upgrade (DFU) interface of
// the BB50 chip vendor's DFU library (not served; see README "stubs/"). LordanixDFUService
// implements it and reports that no upgrade is available.
package com.lordanix.siflidfu;

import android.content.Context;

public interface ILordanixDFUService {

    /** Upgrades the device at {@code mac} with the firmware file at {@code filePath}. */
    void startActionDFUNorOffline(Context context, String mac, String resourcePath, String filePath);
}
