package com.mibelix.ibike.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Settings shared by the app's processes (the ride service runs in its own): kept in the CONFIG
 * table through BikeContentProvider, so every process reads what another wrote. Values are stored
 * as text.
 */
public class MultiProcessPreferenceHelper {

    private static final Uri CONFIG_URI = Uri.parse("content://" + BikeContentProvider.AUTHORITY + "/config");

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void save(String key, Object value) {
        ContentValues values = new ContentValues();
        values.put("name", key);
        values.put("value", value == null ? null : String.valueOf(value));
        mContext.getContentResolver().insert(CONFIG_URI, values);
    }

    public static String getString(String key, String defaultValue) {
        Cursor c = mContext.getContentResolver().query(Uri.withAppendedPath(CONFIG_URI, key), null, null, null, null);
        if (c == null) {
            return defaultValue;
        }
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("value")) : defaultValue;
        } finally {
            c.close();
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static int getInt(String key, int defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public static long getLong(String key, long defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Long.parseLong(value);
    }
}
