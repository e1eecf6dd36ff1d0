// Stand-in for the Xiaomi MiStat statistics SDK (vendor jar, not served): records nothing and
// has no device id.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;

public final class MiStatInterface {
    private MiStatInterface() {
    }

    public static void recordPageStart(Context context, String pageName) {
    }

    public static void recordPageEnd() {
    }

    public static void recordCountEvent(String category, String key) {
    }

    public static void recordStringPropertyEvent(String category, String key, String value) {
    }

    /** Statistics are not available: no device id. */
    public static String getDeviceID(Context context) {
        return null;
    }
}
