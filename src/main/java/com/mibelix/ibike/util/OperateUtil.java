package com.mibelix.ibike.util;

import android.os.SystemClock;

/**
 * Guards buttons against double taps.
 */
public class OperateUtil {

    /** Taps closer together than this count as one. */
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    private OperateUtil() {
    }

    /** True when this tap follows the last accepted one within 500 ms (and is to be ignored). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
