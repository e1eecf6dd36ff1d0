// Stand-in for com.baidu.android.common.logging.Log (Baidu's common logging, from its old
// push/location jars; not served; see README "stubs/"): writes to the platform log.
package com.baidu.android.common.logging;

public class Log {
    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
