package com.mibelix.ibike.util;

/**
 * The older name of the app's log (used by the older screens): hands on to LogUtil.
 */
public class Ylog {

    private Ylog() {
    }

    public static void v(String msg) {
        LogUtil.v(msg);
    }

    public static void v(String tag, String msg) {
        LogUtil.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        LogUtil.e(tag, msg, tr);
    }
}
