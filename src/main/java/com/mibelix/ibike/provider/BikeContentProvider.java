/*
 * Serves the CONFIG table of name/value rows through a ContentProvider. A "config" URI addresses
 * the whole table and "config/<name>" one row by name, which query and delete honour. Insert and
 * update both ignore the URI and selection and call insertOrUpdate, which upserts by the "name" in
 * the given values. Each operation fetches the database helper itself if onCreate has not set it.
 */
package com.mibelix.ibike.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.mibelix.ibike.db.DateBaseHelper;
import com.mibelix.ibike.util.LogUtil;

import java.util.List;

/**
 * 配置表对应的ContentProvider
 */

public class BikeContentProvider extends ContentProvider {
    private static final String TAG = "BikeContentProvider";
    public static final String AUTHORITY = "com.mibelix.ibike.provider";
    public static final int CONFIG_DIR = 0;//多行
    public static final int CONFIG_ITEM = 1;//单行
    /**
     * URIs matching neither pattern give NO_MATCH, so query returns null for them.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private DateBaseHelper dateBaseHelper;

    static{
        /** 配置表uri */
        URI_MATCHER.addURI(AUTHORITY, "config", CONFIG_DIR);
        // "*" matches exactly one segment, so "config/foo" is an item URI but "config/foo/bar"
        // matches nothing.
        URI_MATCHER.addURI(AUTHORITY, "config/*", CONFIG_ITEM);
    }
    @Override
    public boolean onCreate() {
        LogUtil.e(TAG, "onCreate");
        dateBaseHelper = DateBaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        LogUtil.e(TAG, "query");
        if(null == dateBaseHelper) {
            dateBaseHelper = DateBaseHelper.getInstance(getContext());
        }
        SQLiteDatabase sp = dateBaseHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case CONFIG_DIR://配置表
                LogUtil.e(TAG, "query--CONFIG");
                return sp.query("CONFIG",
                        projection, selection, selectionArgs, null, null, sortOrder);
            case CONFIG_ITEM://配置表
                List<String> pathSegments = uri.getPathSegments(); //key
                // For "config/foo" the segments are ["config", "foo"], giving name "foo";
                // projection, selection and sort order are ignored on this path.
                String name = pathSegments.get(1);//第一个参数时config，第二个是name
                LogUtil.e(TAG, "query--" + name);
                return sp.rawQuery("SELECT * FROM CONFIG WHERE name = ?", new String[]{name});
            default:
                return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if(null == dateBaseHelper) {
            dateBaseHelper = DateBaseHelper.getInstance(getContext());
        }
        SQLiteDatabase sp = dateBaseHelper.getWritableDatabase();
        // Delete does not use URI_MATCHER: fewer than two segments deletes by the caller's
        // selection, where a null selection removes every row; otherwise the second segment is the
        // name and the caller's selection is ignored.
        List<String> pathSegments = uri.getPathSegments(); //key
        if (pathSegments.size() < 2) {
            return sp.delete("CONFIG", selection, selectionArgs);
        }
        String name = pathSegments.get(1);//第一个参数时config，第二个是name
        LogUtil.e(TAG, "delete--" + name);
        return sp.delete("CONFIG", "name = ?", new String[]{name});
    }

    @Override
    public String getType(Uri uri) {
        LogUtil.e(TAG, "getType");
        // Returns the directory type for every URI, item URIs included.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".config";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LogUtil.e(TAG, "insert");
        insertOrUpdate(values);
        // Returns the given URI unchanged rather than one for the new row.
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        LogUtil.e(TAG, "update");
        insertOrUpdate(values);
        // Always reports 0 rows changed, whether a row was updated or inserted.
        return 0;
    }
    /**
     * 表记录存在则更新，否则插入
     * @param values
     */
    private void insertOrUpdate(ContentValues values) {
        if(null == dateBaseHelper) {
            dateBaseHelper = DateBaseHelper.getInstance(getContext());
        }
        SQLiteDatabase db = dateBaseHelper.getWritableDatabase();
        // Only the "name" and "value" entries are used; other keys in values are ignored.
        String name = values.getAsString("name");
        String value = values.getAsString("value");
        Cursor c = db.rawQuery("SELECT * FROM CONFIG WHERE name = ?", new String[]{name});
        boolean exists = false;
        // The loop only records whether at least one row matched; with duplicate names the UPDATE
        // changes all of them.
        while (c.moveToNext()) {
            exists = true;
        }
        if(!c.isClosed() ) {
            c.close();
        }
        if(exists) {//配置已存在
            db.execSQL("UPDATE CONFIG SET value=? where name = ?", new Object[] {value, name});
        } else {
            // Only the insert runs in a transaction; if execSQL throws, endTransaction runs
            // without setTransactionSuccessful, so the insert is rolled back before the exception
            // is rethrown.
            db.beginTransaction();
            try {
                //添加配置
                db.execSQL("INSERT INTO CONFIG(name, value) VALUES(?, ?)",
                        new Object[]{name, value});
                db.setTransactionSuccessful();
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw e;
            } finally {
                db.endTransaction();
                LogUtil.i(TAG, "添加配置完成");
            }
        }
    }
}
