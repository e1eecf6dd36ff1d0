package com.melnevel.ble;

/**
 * Options of SuperIgsBiz; for now whether it logs what it sends and receives.
 */
public class SuperIgsBizSettings {

    private boolean logEnable = false;

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }
}
