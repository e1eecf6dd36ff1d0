/*
 * Lazily creates one shared instance that holds a UartService reference and a device-connected
 * flag, so code that sets the service and status and code that reads them meet through
 * getInstance.
 */
package com.mibelix.ibike.module.device.inbike.bean;

import com.mibelix.ibike.module.device.inbike.service.UartService;

public class BlueSingleton {
    private static BlueSingleton mBlue;
    private UartService mUArt;
    private boolean mIsDeviceConnected;

    private BlueSingleton(){}

    public void setUartService(UartService uartService){
        this.mUArt=uartService;
    }
    public UartService getUartService(){
        return mUArt;
    }
    public void setDeviceConnectStatus(boolean isConnect){
        this.mIsDeviceConnected=isConnect;
    }
    public boolean getDeviceConnectStatus(){
        return mIsDeviceConnected;
    }
    /**
     * Synchronized on the class so concurrent first calls create only one instance; every later
     * call returns that same object.
     */
    public synchronized static BlueSingleton getInstance(){
        if (mBlue==null) {
            mBlue=new BlueSingleton();
            return mBlue;
        }
        return mBlue;
    }
}
