/*
 * Holds the device information items as plain fields with no checks. Each getter returns what its
 * setter was last given, so an item never set reads as null, or as 0 for battery.
 */
package com.belnolix.oneblekit.Common.API;

/**
 * Device information gathered by getDeviceBaseInfo: the standard characteristics plus the MAC, versions and customer name the OTA commands return.
 */
public class OBKBleBaseInfo {

    /**
     * Because battery is a plain int, 0 cannot be told apart from a level that was never read.
     */
    private int battery;
    /**
     * The three version strings are kept exactly as given, with no parsing into numbers.
     */
    private String firmVersion;
    private String hardVersion;
    private String softVersion;
    /**
     * The array is stored by reference: later changes to the array passed to setSystemId show
     * through getSystemId.
     */
    private byte[] systemId;
    private String modelString;
    private String serialNumber;
    private String manufacturerName;
    /**
     * deviceMac and dfuMac are kept as two separate fields; neither is checked or formatted here.
     */
    private String deviceMac;
    private String dfuMac;
    private String customerName;

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getFirmVersion() {
        return firmVersion;
    }

    public void setFirmVersion(String firmVersion) {
        this.firmVersion = firmVersion;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public byte[] getSystemId() {
        return systemId;
    }

    public void setSystemId(byte[] systemId) {
        this.systemId = systemId;
    }

    public String getModelString() {
        return modelString;
    }

    public void setModelString(String modelString) {
        this.modelString = modelString;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDfuMac() {
        return dfuMac;
    }

    public void setDfuMac(String dfuMac) {
        this.dfuMac = dfuMac;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
