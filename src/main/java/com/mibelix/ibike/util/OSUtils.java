package com.mibelix.ibike.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which phone maker's system the app runs on (push channels and battery settings differ).
 */
public class OSUtils {

    private OSUtils() {
    }

    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A Huawei EMUI system (it sets ro.build.version.emui). */
    public static boolean isEMUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    /** An Honor phone, whose push goes through Honor's own channel rather than Huawei's. */
    public static boolean isSuportHonorPush() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
