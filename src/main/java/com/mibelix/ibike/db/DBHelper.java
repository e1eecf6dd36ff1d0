/*
 * SQLite schema manager for the app's local database. On a fresh install, onCreate creates six
 * tables and seeds a placeholder User row, two CONFIG flags and an empty SportInfo row in one
 * transaction. onUpgrade brings versions 1, 2 or 3 straight to version 4 by adding the columns and
 * table each of them lacks. close() is overridden to do nothing.
 */
package com.mibelix.ibike.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库处理类
 *
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Changing this name makes the helper open a different, empty database file.
     */
    private static final String DATABASE_NAME = "izhadui.db"; //数据库名称
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs; onUpgrade only acts
     * when the target is 4.
     */
    private static final int DATABASE_VERSION = 4;  //数据库版本

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The whitespace-only fragments add nothing to the SQL, so each column string must keep
        // its trailing comma and the last one must not have one.
        String user_sql = "CREATE TABLE IF NOT EXISTS User( " + "id INTEGER PRIMARY KEY, "
                + " accountid INTEGER, " + "clientid INTEGER, "

                + " nickname VARCHAR, "

                + " username VARCHAR, "

                + " signature VARCHAR, "

                + " password VARCHAR, "

                + " gender VARCHAR, "

                + "   "

                + " portrait VARCHAR, "

                + " token VARCHAR, "

                + "    "
                + " refreshToken VARCHAR, "

                + " expireTime VARCHAR, "

                + " loginTime VARCHAR, "

                + " scope INTEGER, "

                + " online VARCHAR, "

                + " cityId INTEGER, "

                + " cityName VARCHAR, " + " headPicture VARCHAR, "

                + " age INTEGER, "

                + " weight INTEGER, "

                + " credit INTEGER " + ")";


        // 创建 user表
        db.execSQL(user_sql);


        // 创建 第三方登陆信息 表
        String ext_sql = "CREATE TABLE IF NOT EXISTS UserExt( " + "connectid INTEGER PRIMARY KEY, "
                + "clientid INTEGER, " + "extUserId VARCHAR, " + "accessToken VARCHAR, " + "ExpireTime INTEGER" + ")";
        db.execSQL(ext_sql);

        //创建 运动数据表
        String sport_sql = "CREATE TABLE IF NOT EXISTS SportInfo( " + "sportid INTEGER PRIMARY KEY, " + "rank INTEGER, "
                + "score INTEGER, " + "history_score INTEGER, " + "sporttimes INTEGER, " + "maxspeed INTEGER, "
                + "distance BIGINT, " + "duration BIGINT, " + "calories BIGINT, " + "heightdistance BIGINT)";
        db.execSQL(sport_sql);



        //创建骑记数据表
        String record_sql = "CREATE TABLE IF NOT EXISTS Record( " + "local_record_id VARCHAR PRIMARY KEY, " + "record_id BIGINT, "
                + "record_filename varchar, " + "photos varchar, " + "score INTEGER, " + "maxspeed INTEGER, "
                + "distance INTEGER, " + "duration INTEGER, " + "calories INTEGER, " + "heightdistance INTEGER, " + "device_type varchar, "
                + "sn varchar, " + "fittime varchar)";
        db.execSQL(record_sql);


        //创建所在车队数据表
        String team_sql = "CREATE TABLE IF NOT EXISTS MyTeam( " + "team_id INTEGER PRIMARY KEY, " + "team_code varchar, "
                + "team_name varchar, " + "team_role INTEGER)";
        db.execSQL(team_sql);


        //创建配置表
        String cfg_sql = "CREATE TABLE IF NOT EXISTS CONFIG( " + "name VARCHAR, " + "value VARCHAR)";
        // CONFIG has no key or unique constraint, so inserting the same name twice creates two
        // rows.
        db.execSQL(cfg_sql);


        // 初始化数据表

        // 初始化User表
        db.beginTransaction();
        try {
            // Row id 1 with clientid -1 stands for "no logged-in user"; BaseActivity tests
            // clientid > 0.
            db.execSQL("INSERT INTO User(id, accountid, clientid) VALUES(?, ?, ?)", new Object[] {1, 0, -1});

            // 初始化配置
            db.execSQL("INSERT INTO CONFIG(name, value) VALUES(?, ?)", new Object[] {"notification", "true"});
            db.execSQL("INSERT INTO CONFIG(name, value) VALUES(?, ?)", new Object[] {"push", "true"});

            // 初始化sportInfo
            db.execSQL("INSERT INTO SportInfo VALUES(1, -1,0,0,0,0,0,0,0,0)");
            // Marked before endTransaction so that the seed rows commit. An exception skips it,
            // and the transaction is rolled back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            // Each branch goes directly from its own old version to 4 rather than chaining steps.
            // Only one branch runs: a version-2 database, for example, gets just MyTeam and the
            // three Record columns.
            if (newVersion == 4) {// 更新数据库版本
                if (oldVersion == 1) {
                    // 从1升级，需要在user表里添加signature和credit字段，需要在sportInfo表里添加history_score字段，添加车队信息表，添加骑记信息表的三个字段
                    String addUserSQL = "alter table [User] add [signature] varchar";
                    db.execSQL(addUserSQL);
                    String addUserSQL2 = "alter table [User] add  [credit] integer";
                    db.execSQL(addUserSQL2);
                    // ALTER TABLE ADD leaves the new column NULL in existing rows; no default is
                    // backfilled.
                    String addSportInfoSQL = "alter table [SportInfo] add [history_score] INTEGER";
                    db.execSQL(addSportInfoSQL);

                    //创建所在车队数据表
                    String team_sql = "CREATE TABLE IF NOT EXISTS MyTeam( " + "team_id INTEGER PRIMARY KEY, " + "team_code varchar, "
                            + "team_name varchar, " + "team_role INTEGER)";
                    // IF NOT EXISTS keeps this step from failing if the table is already present.
                    db.execSQL(team_sql);

                    //骑记信息增加三个字段
                    String updateRecordSQL = "alter table [Record] add  [device_type] varchar";
                    db.execSQL(updateRecordSQL);
                    String updateRecordSQL2 = "alter table [Record] add  [sn] varchar";
                    db.execSQL(updateRecordSQL2);
                    String updateRecordSQL3 = "alter table [Record] add  [fittime] varchar";
                    db.execSQL(updateRecordSQL3);
                }
                if (oldVersion == 2) {
                    // 从2升级，需要添加车队信息表，添加骑记信息表的三个字段
                    //创建所在车队数据表
                    String team_sql = "CREATE TABLE IF NOT EXISTS MyTeam( " + "team_id INTEGER PRIMARY KEY, " + "team_code varchar, "
                            + "team_name varchar, " + "team_role INTEGER)";
                    db.execSQL(team_sql);

                    //骑记信息增加三个字段
                    String updateRecordSQL = "alter table [Record] add  [device_type] varchar";
                    db.execSQL(updateRecordSQL);
                    String updateRecordSQL2 = "alter table [Record] add  [sn] varchar";
                    db.execSQL(updateRecordSQL2);
                    String updateRecordSQL3 = "alter table [Record] add  [fittime] varchar";
                    db.execSQL(updateRecordSQL3);
                }

                // Version 3 already has MyTeam, so only the Record columns are added here.
                if (oldVersion == 3) {
                    // 骑记信息增加三个字段
                    String updateRecordSQL = "alter table [Record] add  [device_type] varchar";
                    db.execSQL(updateRecordSQL);
                    String updateRecordSQL2 = "alter table [Record] add  [sn] varchar";
                    db.execSQL(updateRecordSQL2);
                    String updateRecordSQL3 = "alter table [Record] add  [fittime] varchar";
                    db.execSQL(updateRecordSQL3);
                }

            }
        }

    }

    @Override
    public synchronized void close() {

    }

}
