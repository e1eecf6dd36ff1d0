package com.mibelix.ibike.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context and the main thread for code that has neither at hand. The context is
 * the Application that com.blankj.utilcode's Utils holds (IBikeApp gives it Utils.init(this); before
 * that, Utils finds the running Application itself).
 */
public class AppUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AppUtils() {
    }

    public static Context getContext() {
        return com.blankj.utilcode.util.Utils.getApp();
    }

    public static boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runOnUIThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }
}
