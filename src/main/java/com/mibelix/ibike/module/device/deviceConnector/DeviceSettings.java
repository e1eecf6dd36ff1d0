/*
 * Holds three on/off device options. The static ints 0, 1 and 2 give each option a number and are
 * not tied to the boolean fields by any code here.
 */
package com.mibelix.ibike.module.device.deviceConnector;

public class DeviceSettings {
    public static int DeviceSettingAutoPause = 0; //自动暂停
    public static int DeviceSettingAutoRecord = 1; //自动记录
    public static int DeviceSettingAutoSleep = 2; //自动睡眠
    /**
     * These fields are package-private and default to false, so code in this package can read or
     * set them without the accessors.
     */
    boolean isAutoPause;
    boolean isAutoRecord;
    boolean isAutoSleep;

    public boolean isAutoPause() {
        return isAutoPause;
    }

    public void setAutoPause(boolean isAutoPause) {
        this.isAutoPause = isAutoPause;
    }

    public boolean isAutoRecord() {
        return isAutoRecord;
    }

    public void setAutoRecord(boolean isAutoRecord) {
        this.isAutoRecord = isAutoRecord;
    }

    public boolean isAutoSleep() {
        return isAutoSleep;
    }

    public void setAutoSleep(boolean isAutoSleep) {
        this.isAutoSleep = isAutoSleep;
    }
}
