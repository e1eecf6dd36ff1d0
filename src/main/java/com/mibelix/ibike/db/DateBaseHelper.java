/*
 * Owns the app's single SQLite database at schema version 6 through one shared helper instance. A
 * fresh install runs onCreate, which builds every table and seeds the default rows. Older files go
 * through onUpgrade, which applies each missing version step in order. The two private table
 * builders are shared by both paths, so a new table added in a later version appears the same way
 * on new and upgraded installs.
 */
package com.mibelix.ibike.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DateBaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "izhadui.db";
    /**
     * Raising this number is what makes the platform call onUpgrade on existing databases;
     * onCreate must also build the newest schema, because new installs skip onUpgrade.
     */
    private static final int DATABASE_VERSION_SIX = 6;

    /**
     * Lazily created on the first getInstance call and never cleared, so every caller shares one
     * helper and one underlying connection.
     */
    private static DateBaseHelper mInstance;

    /**
     * Synchronized on the class, so two threads calling at once cannot build two helpers; the
     * Context given by the first caller is the one kept.
     */
    public static synchronized DateBaseHelper getInstance(final Context ctx) {
        if (mInstance == null) {
            mInstance = new DateBaseHelper(ctx);
        }

        return mInstance;
    }

    private DateBaseHelper(final Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION_SIX);
    }

    /**
     * Opening the writable database here can run onCreate or onUpgrade first, so on a stale file
     * the result is already the upgraded version, 6.
     */
    public int getVersion() {
        return this.getWritableDatabase().getVersion();
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS User (id INTEGER PRIMARY KEY, accountid INTEGER, clientid INTEGER, nickname VARCHAR, username VARCHAR, signature VARCHAR, password VARCHAR, gender VARCHAR, portrait VARCHAR, token VARCHAR, refreshToken VARCHAR, expireTime VARCHAR, loginTime VARCHAR, scope INTEGER, online VARCHAR, cityId INTEGER, cityName VARCHAR, headPicture VARCHAR, age INTEGER, weight INTEGER, credit INTEGER" + " )");
        db.execSQL("CREATE TABLE IF NOT EXISTS UserExt (connectid INTEGER PRIMARY KEY, clientid INTEGER, extUserId VARCHAR, accessToken VARCHAR, ExpireTime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS SportInfo (sportid INTEGER PRIMARY KEY, rank INTEGER, score INTEGER, history_score INTEGER, sporttimes INTEGER, maxspeed INTEGER, distance BIGINT, duration BIGINT, calories BIGINT, heightdistance BIGINT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Record (local_record_id VARCHAR PRIMARY KEY, record_id BIGINT, record_filename VARCHAR, photos VARCHAR, score INTEGER, maxspeed INTEGER, distance INTEGER, duration INTEGER, calories INTEGER, heightdistance INTEGER, device_type VARCHAR, sn VARCHAR, fittime VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MyTeam (team_id INTEGER PRIMARY KEY, team_code VARCHAR, team_name VARCHAR, team_role INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS CONFIG (name VARCHAR, value VARCHAR)");

        // These helpers use IF NOT EXISTS because onUpgrade calls them too, and the same statement
        // must work whether or not the table is there.
        createCourseResultTable(db);
        createDeviceTable(db);

        // The seed inserts run in one transaction, so either all four default rows exist or none
        // do; for example, a failed SportInfo insert also rolls back the User and CONFIG rows.
        db.beginTransaction();
        try {
            db.execSQL("INSERT INTO User(id, accountid, clientid) VALUES(1, 0, -1)");
            db.execSQL("INSERT INTO CONFIG(name, value) VALUES('notification', 'true')");
            db.execSQL("INSERT INTO CONFIG(name, value) VALUES('push', 'true')");
            db.execSQL("INSERT INTO SportInfo VALUES(1, -1, 0, 0, 0, 0, 0, 0, 0, 0)");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Log.d("DB", "Upgrade DB from " + oldVersion + " to " + newVersion);

        // The checks are separate ifs, not else-ifs, so an old file runs every later step in
        // order; for example, a version 3 file runs the blocks for versions 4, 5 and 6.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE User ADD COLUMN signature VARCHAR");
            db.execSQL("ALTER TABLE User ADD COLUMN credit INTEGER");
            db.execSQL("ALTER TABLE SportInfo ADD COLUMN history_score INTEGER");
        }

        if (oldVersion < 3) {
            db.execSQL("CREATE TABLE IF NOT EXISTS MyTeam (team_id INTEGER PRIMARY KEY, team_code VARCHAR, team_name VARCHAR, team_role INTEGER)");
        }

        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE Record ADD COLUMN device_type VARCHAR");
            db.execSQL("ALTER TABLE Record ADD COLUMN sn VARCHAR");
            db.execSQL("ALTER TABLE Record ADD COLUMN fittime VARCHAR");
        }

        if (oldVersion < 5) {
            createCourseResultTable(db);
        }

        if (oldVersion < 6) {
            createDeviceTable(db);
        }
    }

    /**
     * Called from onCreate and from the version 5 upgrade step, so both paths get the same
     * CourseResult layout.
     */
    private void createCourseResultTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS CourseResult (local_result_id VARCHAR PRIMARY KEY, result_pic VARCHAR, train_avg VARCHAR, course_id INTEGER, score INTEGER, end_time VARCHAR, course_completion INTEGER, duration INTEGER, train_max VARCHAR, train_min VARCHAR, from_device VARCHAR, course_file_name VARCHAR, course_result_id BIGINT)");
    }

    /**
     * Called from onCreate and from the version 6 upgrade step, keeping the DeviceInfo layout the
     * same on new and upgraded databases.
     */
    private void createDeviceTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS DeviceInfo (device_sn VARCHAR PRIMARY KEY, device_sid BIGINT, device_preferred INTEGER, device_name VARCHAR, device_mac VARCHAR, device_type VARCHAR,device_fittime BIGINT)");
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
