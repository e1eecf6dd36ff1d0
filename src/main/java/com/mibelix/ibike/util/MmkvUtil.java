/*
 * Wraps one MMKV store, opened with the ID "BikeWebSiteInfo", behind static encode and decode
 * helpers. The store is assigned only in the private constructor, so init() or getInstance() must
 * run before any static helper. The decoders return fixed defaults for absent keys: 0, false, an
 * empty string or an empty set.
 */
package com.mibelix.ibike.util;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.Set;

/**
 * MMKV封装管理类
 */

public class MmkvUtil {
    private MmkvUtil() {
        store = MMKV.mmkvWithID("BikeWebSiteInfo", 2);
    }

    public static void init() {
        MmkvUtil.getInstance();
    }

    private static MmkvUtil mInstance;

    /**
     * Creates the single instance lazily, which also opens the static store the helpers use.
     */
    public static MmkvUtil getInstance() {
        if (mInstance == null) {
            synchronized (MmkvUtil.class) {
                if (mInstance == null) {
                    mInstance = new MmkvUtil();
                }
            }
        }
        return mInstance;
    }

    private static MMKV store;

    /**
     * Chooses the MMKV overload from the runtime type; other objects are stored as their
     * toString() and are read back with decodeString, and a null obj reaches that branch and
     * throws NullPointerException.
     */
    public static void encode(String key, Object obj) {
        if (obj instanceof String) {
            store.encode(key, (String) obj);
        } else if (obj instanceof Integer) {
            store.encode(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            store.encode(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            store.encode(key, (Float) obj);
        } else if (obj instanceof Long) {
            store.encode(key, (Long) obj);
        } else if (obj instanceof Double) {
            store.encode(key, (Double) obj);
        } else if (obj instanceof byte[]) {
            store.encode(key, (byte[]) obj);
        } else {
            store.encode(key, obj.toString());
        }
    }

    public static void encodeSet(String key, Set<String> obj) {
        store.encode(key, obj);
    }

    public static void encodeParcelable(String key, Parcelable obj) {
        store.encode(key, obj);
    }


    public static Integer decodeInt(String key) {
        // An absent key returns 0, the same value as a stored zero.
        return store.decodeInt(key, 0);
    }

    public static Double decodeDouble(String key) {
        return store.decodeDouble(key, 0);
    }

    public static Long decodeLong(String key) {
        return store.decodeLong(key, 0L);
    }

    public static Boolean decodeBoolean(String key) {
        return store.decodeBool(key, false);
    }

    public static Float decodeFloat(String key) {
        return store.decodeFloat(key, 0f);
    }

    public static byte[] decodeBytes(String key) {
        return store.decodeBytes(key);
    }

    public static String decodeString(String key) {
        // An absent key yields an empty string rather than null.
        return store.decodeString(key, "");
    }

    public static Set<String> decodeStringSet(String key) {
        // An absent key yields an empty set rather than null.
        return store.decodeStringSet(key, Collections.emptySet());
    }

    public static <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        return store.decodeParcelable(key, tClass);
    }

    public static void removeKey(String key) {
        store.removeValueForKey(key);
    }

    public static void clearAll() {
        store.clearAll();
    }
}
