package com.mibelix.ibike.module.device;

/**
 * A BLE sensor found by a scan (heart-rate belt, cadence/speed sensor), as BLKDeviceAdapter lists
 * it: name, address and last signal strength (RSSI).
 */
public class BLKDeviceSimpleData {
    private String name;
    private String address;
    private int signalIntensity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(int signalIntensity) {
        this.signalIntensity = signalIntensity;
    }
}
