/*
 * Callbacks for settings operations. Each read hands back the value or objects it read, and each
 * write reports a success flag, with an error code added only for the device settings write.
 * Restore-factory and format report a flag only.
 */
package com.mibelix.ibike.module.device.deviceConnector;

import java.util.List;

public interface ConnectorSettingListener {
    void onReadDeviceSettings(DeviceSettings settings);

    void onWriteDeviceSettings(boolean success, int errorCode);

    void onReadHeartWarnValue(int heartWarnValue);

    void onWriteHeartWarnValue(boolean success);

    void onReadPage(List<DeviceUIPage> deviceUIPages);

    void onWritePage(boolean success);

    void onReadWheelSize(int wheelSize);

    void onWriteWheelSize(boolean success);

    void onRestoreFactory(boolean success);

    void onFormatData(boolean success);

}
