// Stand-in for Umeng common (com.umeng.commonsdk): the served 9.8.9 fails bytecode verification
// on a JVM (VerifyError under Robolectric). Statistics are not available; the process helpers
// work over the platform.
package com.umeng.commonsdk.framework;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public final class UMFrUtils {
    private UMFrUtils() {
    }

    /** The name of the process this code runs in (e.g. "com.example:channel"); "" if unknown. */
    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }
}
