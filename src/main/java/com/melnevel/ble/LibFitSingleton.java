package com.melnevel.ble;

import com.melnevel.fit.LibFit;

/**
 * The one FIT decoder SuperIgsBiz feeds the device's replies to.
 */
public enum LibFitSingleton {
    INSTANCE;

    private final LibFit instance = new LibFit();

    public LibFit getInstance() {
        return instance;
    }
}
