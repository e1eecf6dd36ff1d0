package com.mibelix.ibike.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Settings that the app's processes share (the ride service and the screens): name/value rows of
 * the CONFIG table, read and written through BikeContentProvider. Values are kept as text; a
 * missing name, or one whose text doesn't parse, gives the default.
 */
public class MultiProcessPreferenceHelper {

    private static final Uri CONFIG_URI = Uri.parse("content://" + BikeContentProvider.AUTHORITY + "/config");

    private static Context context;

    private MultiProcessPreferenceHelper() {
    }

    /** Run once when the app starts (IBikeApp.onCreate). */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Stores String.valueOf(value) under the name (null is stored as ""). */
    public static void save(String name, Object value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value == null ? "" : String.valueOf(value));
        context.getContentResolver().insert(CONFIG_URI, values);
    }

    public static String getString(String name, String defValue) {
        try (Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(CONFIG_URI, name), null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("value"));
            }
        }
        return defValue;
    }

    public static boolean getBoolean(String name, boolean defValue) {
        String value = getString(name, null);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        } else if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defValue;
    }

    public static int getInt(String name, int defValue) {
        try {
            return Integer.parseInt(getString(name, null));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long getLong(String name, long defValue) {
        try {
            return Long.parseLong(getString(name, null));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
