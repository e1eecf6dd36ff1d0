// Stand-in for Umeng common (com.umeng.commonsdk): the served 9.8.9 fails bytecode verification
// on a JVM (VerifyError under Robolectric). Statistics are not available; the process helpers
// work over the platform.
package com.umeng.commonsdk.utils;

import android.content.Context;

import com.umeng.commonsdk.framework.UMFrUtils;

public final class UMUtils {
    private UMUtils() {
    }

    /** True in the app's main process, whose name is the package name. */
    public static boolean isMainProgress(Context context) {
        return context.getPackageName().equals(UMFrUtils.getCurrentProcessName(context));
    }
}
