/*
 * Holds one process-wide UartService reference and a device-connected flag, so screens can share
 * the Bluetooth link state. getInstance creates the instance lazily under the class lock; the
 * getters and setters are plain field access.
 */
package com.mibelix.ibike.activity.device.inbike.bean;

import com.mibelix.ibike.activity.device.inbike.service.UartService;

public class BlueSingleton {
    private UartService mUArt;
    private boolean mIsDeviceConnected;
    private static BlueSingleton mBlue = null;

    private BlueSingleton() {
    }

    public void setUartService(UartService uart) {
        this.mUArt = uart;
    }

    public UartService getUartService() {
        return mUArt;
    }

    public void setDeviceConnectStatus(boolean status) {
        mIsDeviceConnected = status;
    }

    public boolean getDeviceConnectStatus() {
        return mIsDeviceConnected;
    }

    public synchronized static BlueSingleton getInstance() {
        if (mBlue == null) {
            mBlue = new BlueSingleton();
        }
        return mBlue;
    }

}
