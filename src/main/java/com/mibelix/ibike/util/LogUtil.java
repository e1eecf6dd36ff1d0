/*
 * Wraps android.util.Log. The one-argument overloads log under the tag "IBike", and every message
 * passes through String.valueOf, so a null message is logged as the text "null". v, d and i are
 * gated on Constants.isDebug, which is read at each call, while w and e always write.
 */
package com.mibelix.ibike.util;

import android.util.Log;

import com.mibelix.ibike.constant.app.Constants;

/**
 * The app's log: writes through android.util.Log. Verbose, debug and info lines are written only
 * in debug builds (Constants.isDebug); warnings and errors always.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "IBike";

    private LogUtil() {
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        // When debug is off, the message is dropped without any call to Log.
        if (Constants.isDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (Constants.isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (Constants.isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        // Warnings have no debug gate, so they also appear in release builds.
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
