package com.melnevel.fitwrapper;

/**
 * Device information and settings of a UART bike computer, as the device-info FIT reply carries
 * them (DeviceInfo and DeviceSettings messages) and as DeviceInfoSettingCommand writes them.
 */
public class DeviceSettings {

    private long serialNumber;
    private float softwareVersion;
    /** Offset of the device's local time from UTC, in seconds. */
    private long utcOffset;

    public long getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public float getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(float softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public long getUtcOffset() {
        return utcOffset;
    }

    public void setUtcOffset(long utcOffset) {
        this.utcOffset = utcOffset;
    }
}
