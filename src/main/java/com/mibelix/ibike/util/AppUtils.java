package com.mibelix.ibike.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context and the main thread for code that has neither at hand. The context is
 * the running Application as the framework's ActivityThread knows it; where that can't be asked,
 * the one com.blankj.utilcode's Utils holds (IBikeApp gives it Utils.init(this)).
 */
public class AppUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AppUtils() {
    }

    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Not reachable on this system: fall back to utilcode's Application below.
        }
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
