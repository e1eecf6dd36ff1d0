/*
 * Callbacks a connector uses to report connect and disconnect, errors with a code, and the
 * firmware version and serial number it reads.
 */
package com.mibelix.ibike.module.device.deviceConnector;

public interface ConnectorConnectListener {
    void onDeviceConnected();

    void onDeviceDisconnected();

    void onError(String message, int errorCode);

    void onFirmwareVersion(String firmwareVersionString);

    void onReadSerialNumber(String serialNumber);

}
