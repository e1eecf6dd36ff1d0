// Stand-in for Umeng common (com.umeng.commonsdk): the served 9.8.9 fails bytecode verification
// on a JVM (VerifyError under Robolectric). Statistics are not available; the process helpers
// work over the platform.
package com.umeng.commonsdk;

public final class UMConfigure {
    private static boolean logEnabled;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
