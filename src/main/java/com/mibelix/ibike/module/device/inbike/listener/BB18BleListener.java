/*
 * Callbacks for page reads and writes on one device family, repeating the base listener's two
 * empty page defaults.
 */
package com.mibelix.ibike.module.device.inbike.listener;

import com.mibelix.ibike.module.device.deviceConnector.DeviceUIPage;

import java.util.List;

public interface BB18BleListener extends BaseBleServiceListener {
    default void onReadPage(List<DeviceUIPage> listPage) {
    }

    default void onWritePage(boolean isSuccess) {
    }
}
