/*
 * Stores and reads the app's local SQLite data: the current user row (id 1) and its external
 * account links, name/value settings, bike sport totals, ride records, course results, teams and
 * paired devices. Each method maps cursor rows into bean objects or binds bean fields into SQL
 * arguments. Every public method calls openDB first so the shared db handle exists, and calls
 * closeDB at the end; the connection itself stays open between calls. The upsert methods read by
 * key first, through queryUserExt, getRecord, getTrainCourseUpload, getMyteam or getDevice, and
 * then choose an UPDATE or an INSERT. Rides and course results that have no server id yet carry id
 * 0 and are listed by the "un-upload" queries until a setter writes the real id.
 */
package com.mibelix.ibike.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.bean.TrainCourseUpload;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-access class over one writable SQLiteDatabase. Callers create it with a Context and call
 * its methods directly; there is no separate open step.
 */
public class UserManager {

    private static final String TAG = "UserManager";

    /**
     * Shared handle used by every query and write. It is set in the constructor and only replaced
     * by openDB when it is null.
     */
    private SQLiteDatabase db;
    /**
     * Source of the database handle, kept so openDB can fetch a new one.
     */
    private DateBaseHelper helper;
    /**
     * Kept only so openDB can rebuild the helper if it has become null.
     */
    private Context context;

    /**
     * Opens the database eagerly, so the first method call normally finds db already set.
     */
    public UserManager(Context context) {
        this.context = context;
        helper = DateBaseHelper.getInstance(context);
        db = helper.getWritableDatabase();
    }

    /**
     * Lazy guard run at the start of every operation. Because the constructor sets both fields and
     * closeDB clears neither, these branches only do work if a field is null, for example if
     * getWritableDatabase returned nothing.
     */
    private void openDB() {
        if (helper == null) {
            helper = DateBaseHelper.getInstance(context);
        }
        if (db == null) {
            db = helper.getWritableDatabase();
        }
    }

    /**
     * The database is kept open; this intentionally does nothing.
     */
    public void closeDB() {
    }

    /**
     * add extern use info
     */
    public void addOrUpdateExtUser(ExtInfo ext) {
        // Loads every UserExt row and looks for one with the same connectId. The first match is
        // updated, and the method returns without inserting. With an empty table, or no match, the
        // code falls through to the INSERT. Example: rows with connectid 1 and 2 exist; an ext
        // with connectId 2 takes the update path, and one with connectId 3 is inserted.
        List<ExtInfo> exts = queryUserExt();
        ExtInfo exist = null;
        for (int i = 0; i < exts.size(); i++) {
            exist = exts.get(i);
            if (ext.getConnectId() == exist.getConnectId()) {
                //更新操作
                try {
                    openDB();
                    // The transaction commits only if execSQL returns normally. If it throws,
                    // endTransaction in the finally block runs without setTransactionSuccessful
                    // and rolls the change back.
                    db.beginTransaction();
                    db.execSQL("UPDATE UserExt SET clientid = ?, extUserId = ?, accessToken = ?, ExpireTime = ? WHERE connectid = ?",
                            new Object[]{ext.getClientid(), ext.getExtUserId(), ext.getAccessToken(), ext.getExpireTime(),
                                    ext.getConnectId()});
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    LogUtil.i(TAG, "更新用户完成");
                    closeDB();
                }
                // Stops the insert below from adding a duplicate after a successful update.
                return;
            }
        }
        // Reached only when no existing row shares the connectId. Its clientid, token and expiry
        // come from the passed object.
        try {
            openDB();
            db.beginTransaction();
            db.execSQL("INSERT INTO UserExt(connectid, clientid, extUserId, accessToken, ExpireTime) VALUES(?, ?, ?, ?, ?)",
                    new Object[]{ext.getConnectId(), ext.getClientid(), ext.getExtUserId(), ext.getAccessToken(),
                            ext.getExpireTime()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            closeDB();
            LogUtil.i(TAG, "添加用户完成");
        }
    }

    /**
     * Always writes the single current-user row with id 1, the row that getCurrentUser reads.
     */
    public void setClientId(long clientId) {
        openDB();
        db.execSQL("UPDATE User SET  clientId= ? where id = 1",
                new Object[]{clientId});
        closeDB();
    }

    /**
     * Unlike setClientId, this is keyed by clientid, so it changes every User row carrying that
     * clientid. If no row carries it, nothing changes. Only the three token columns are written.
     */
    public void updateToken(User user) {
        openDB();
        db.execSQL("UPDATE User SET  token=?, refreshtoken=?, expiretime=? where clientid = ?",
                new Object[]{user.getToken(), user.getRefreshToken(), user.getExpireTime(), user.getClientid()});
        closeDB();
    }

    /**
     * Writes the profile columns for the rows matching clientid. Token, refresh token and expiry
     * are left alone; updateToken handles those.
     */
    public void update(User user) {
        openDB();
        db.execSQL(
                "UPDATE User SET accountid=?, nickname=?, username=?, password=?, gender=?, portrait=?,  logintime=?," +
                        "scope=?, online=?, cityId=?, cityName= ? ,headPicture= ? ,age= ?, weight=?, signature=?, credit=? where clientid = ?",
                new Object[]{user.getAccountid(), user.getNickname(), user.getUsername(), user.getPassword(),
                        user.getGender(), user.getPortrait(), user.getLoginTime(), user.getScope(), user.getOnline(),
                        user.getCityId(), user.getCityName(), user.getHeadPicture(), user.getAge(), user.getWeight(),
                        user.getSignature(), user.getCredit(), user.getClientid()});
        closeDB();
    }

    /**
     * Logs the user out locally inside one transaction: it resets row 1 to fixed defaults
     * (accountid 0, gender "1", cityId 1, age 25, weight 60, empty strings elsewhere), clears all
     * links and rides, and zeroes the bike totals. If any statement throws, none of them take
     * effect. clientid, token columns, signature and credit on row 1 are not touched, and
     * CourseResult, MyTeam, DeviceInfo and CONFIG are kept.
     */
    public void clearUser() {
        try {
            openDB();
            db.beginTransaction();
            db.execSQL("update User set accountid = ?, nickname = ?, username =?, password =?, gender = ?, portrait =?, " +
                            "cityId =?,cityName=? ,headPicture=? ,age =?, weight = ? where id= ? "
                    , new Object[]{0, "", "", "", "1", "", 1, "", "", 25, 60, 1
                    });
            // Removes every external link, not only those of the current clientid.
            db.execSQL("delete from UserExt");
            // Drops every ride, including rides not yet uploaded (record_id 0).
            db.execSQL("delete from Record");
            // Rank goes to -1 while every other counter goes to 0. history_score is not in this
            // statement and keeps its value.
            db.execSQL("update SportInfo set rank =?, score=?,sporttimes=?,maxspeed=?,distance=?,duration=?,calories=?, heightdistance=? where sportid=1"
                    , new Object[]{-1, 0, 0, 0, 0, 0, 0, 0}
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            LogUtil.i(TAG, "清除用户完成");
            closeDB();
        }
    }

    /**
     * Returns every external link row as an ExtInfo. An empty table gives an empty list, not null;
     * addOrUpdateExtUser relies on this to decide between update and insert.
     */
    private List<ExtInfo> queryUserExt() {
        openDB();
        List<ExtInfo> exts = new ArrayList<ExtInfo>();
        Cursor c = db.rawQuery("SELECT * FROM UserExt", null);
        while (c.moveToNext()) {
            ExtInfo ext = new ExtInfo();
            int connid = c.getInt(c.getColumnIndex("connectid"));
            int clientid = c.getInt(c.getColumnIndex("clientid"));
            ext.setConnectId(connid);
            ext.setClientid(clientid);
            ext.setExtUserId(c.getString(c.getColumnIndex("extUserId")));
            ext.setAccessToken(c.getString(c.getColumnIndex("accessToken")));
            ext.setExpireTime(c.getLong(c.getColumnIndex("ExpireTime")));
            exts.add(ext);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        LogUtil.i(TAG, "查询用户");
        closeDB();
        return exts;
    }

    /**
     * Always returns a User object. If row 1 is missing, it is a freshly constructed User with
     * nothing copied in. If several rows match, the fields of the last row win.
     */
    public User getCurrentUser() {
        openDB();
        User user = new User();
        Cursor c = db.rawQuery("SELECT * FROM User where id=1", null);
        while (c.moveToNext()) {
            int aid = c.getInt(c.getColumnIndex("accountid"));
            int clientid = c.getInt(c.getColumnIndex("clientid"));
            user.setAccountid(aid);
            user.setClientid(clientid);
            user.setNickname(c.getString(c.getColumnIndex("nickname")));
            user.setUsername(c.getString(c.getColumnIndex("username")));
            user.setPassword(c.getString(c.getColumnIndex("password")));
            user.setGender(c.getString(c.getColumnIndex("gender")));
            user.setPortrait(c.getString(c.getColumnIndex("portrait")));
            user.setToken(c.getString(c.getColumnIndex("token")));
            user.setRefreshToken(c.getString(c.getColumnIndex("refreshToken")));
            user.setExpireTime(c.getString(c.getColumnIndex("expireTime")));
            user.setLoginTime(c.getString(c.getColumnIndex("loginTime")));
            user.setScope(c.getInt(c.getColumnIndex("scope")));
            user.setOnline(c.getString(c.getColumnIndex("online")));
            user.setAge(c.getInt(c.getColumnIndex("age")));
            user.setHeadPicture(c.getString(c.getColumnIndex("headPicture")));
            user.setWeight(c.getInt(c.getColumnIndex("weight")));
            user.setCityId(c.getInt(c.getColumnIndex("cityId")));
            user.setCityName(c.getString(c.getColumnIndex("cityName")));
            user.setSignature(c.getString(c.getColumnIndex("signature")));
            user.setCredit(c.getInt(c.getColumnIndex("credit")));

            // 查询外部接口
            Cursor cursor = db.rawQuery("SELECT * FROM UserExt where clientid = ? ", new String[]{clientid + ""});
            while (cursor.moveToNext()) {
                ExtInfo ext = new ExtInfo();
                int connid = cursor.getInt(cursor.getColumnIndex("connectid"));
                clientid = cursor.getInt(cursor.getColumnIndex("clientid"));
                ext.setConnectId(connid);
                ext.setClientid(clientid);
                ext.setExtUserId(cursor.getString(cursor.getColumnIndex("extUserId")));
                ext.setAccessToken(cursor.getString(cursor.getColumnIndex("accessToken")));
                ext.setExpireTime(cursor.getLong(cursor.getColumnIndex("ExpireTime")));
                user.getExts().add(ext);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        closeDB();
        return user;
    }

    /**
     * 添加设置
     */
    public void addConfig(String name, String value) {
        // Three outcomes, decided from the lookup by name. If any stored value differs, every row
        // with that name is updated. If there is no row, one is inserted. If all stored values
        // already equal the new one, nothing is written. Example: with ("unit","km") stored,
        // addConfig("unit","mi") updates, addConfig("unit","km") does nothing, and
        // addConfig("lang","en") inserts.
        openDB();
        Cursor c = db.rawQuery("SELECT * FROM CONFIG WHERE name = ?", new String[]{name});
        boolean changed = false;
        boolean found = false;
        while (c.moveToNext()) {
            found = true;
            // Compares the stored text with equals, so a matching value leaves changed false and
            // skips the write.
            if (!c.getString(c.getColumnIndex("value")).equals(value)) {
                changed = true;
            }
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        // The update branch is checked first, so an existing name is never inserted twice.
        if (changed) {
            db.execSQL("UPDATE CONFIG SET value=? where name = ?",
                    new Object[]{value, name});
        } else if (!found) {
            db.beginTransaction();
            try {
                db.execSQL("INSERT INTO CONFIG(name, value) VALUES(?, ?)",
                        new Object[]{name, value});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                LogUtil.i(TAG, "添加配置完成");
            }
        }
        closeDB();
    }

    /**
     * 得到设置
     */
    private String getConfig(String name) {
        // Returns null when the name is absent. With several rows, the value of the last row read
        // wins.
        openDB();
        Cursor c = db.rawQuery("SELECT * FROM CONFIG WHERE name = ?", new String[]{name});
        String vlaueNew = null;
        while (c.moveToNext()) {
            vlaueNew = c.getString(c.getColumnIndex("value"));
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        closeDB();
        return vlaueNew;
    }

    /**
     * 得到骑行运动信息
     */
    public SportInfo getBikeSportInfo() {
        // Sport id 1 is the row that clearUser resets and that holds the bike totals.
        return getSportInfo(1);
    }

    /**
     * 得到运动信息
     */
    private SportInfo getSportInfo(int sportId) {
        // The SportInfo is built with sportId before the query, so a missing row still yields an
        // object whose only supplied field is that id.
        openDB();
        Cursor c = db.rawQuery("SELECT * FROM SportInfo WHERE sportid= ?", new String[]{String.valueOf(sportId)});
        SportInfo sportInfo = new SportInfo(sportId);
        while (c.moveToNext()) {
            sportInfo.setRank(c.getInt(c.getColumnIndex("rank")));
            sportInfo.setScore(c.getInt(c.getColumnIndex("score")));
            sportInfo.setSportTimes(c.getInt(c.getColumnIndex("sporttimes")));
            sportInfo.setMaxSpeed(c.getInt(c.getColumnIndex("maxspeed")));
            sportInfo.setDistance(c.getLong(c.getColumnIndex("distance")));
            sportInfo.setDuration(c.getLong(c.getColumnIndex("duration")));
            sportInfo.setCalories(c.getLong(c.getColumnIndex("calories")));
            sportInfo.setHeightDistance(c.getLong(c.getColumnIndex("heightdistance")));
            sportInfo.setHistoryScore(c.getInt(c.getColumnIndex("history_score")));
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        closeDB();
        return sportInfo;
    }

    /**
     * 更新运动信息
     */
    public void updateSportInfo(SportInfo sportInfo) {
        // Overwrites all counters, history_score included, for the row with the object's own sport
        // id. There is no insert, so a missing row stays missing.
        openDB();
        db.execSQL(
                "UPDATE SportInfo SET rank=?, score= ?, sporttimes= ?, maxspeed= ?, distance= ?, duration= ?, calories =?, heightdistance =? ,history_score =? where sportid = ?",
                new Object[]{sportInfo.getRank(), sportInfo.getScore(), sportInfo.getSportTimes(), sportInfo.getMaxSpeed(),
                        sportInfo.getDistance(), sportInfo.getDuration(), sportInfo.getCalories(), sportInfo.getHeightDistance(),
                        sportInfo.getHistoryScore(), sportInfo.getSportId()});
        closeDB();
    }

    /**
     * 查询骑行数据
     */
    public synchronized Record getRecord(String localRecordId) {
        // Never returns null. When no row matches, the local id is never set, and
        // addOrUpdateRecord uses exactly that to detect a new record. Only the id, file, photos,
        // device and fittime columns are read back, not the distance or score figures.
        openDB();
        Cursor c = db.rawQuery("SELECT * FROM Record WHERE local_record_id= ?", new String[]{localRecordId});
        Record record = new Record();
        while (c.moveToNext()) {
            // The local id comes from the argument, not the cursor. It is set only inside the
            // loop, so it marks that a row was found.
            record.setLocalRecordId(localRecordId);
            record.setRecordId(c.getLong(c.getColumnIndex("record_id")));
            record.setRecordFileName(c.getString(c.getColumnIndex("record_filename")));
            record.setPhotos(c.getString(c.getColumnIndex("photos")));
            record.setDeviceType(c.getString(c.getColumnIndex("device_type")));
            record.setSn(c.getString(c.getColumnIndex("sn")));
            record.setFittime(c.getString(c.getColumnIndex("fittime")));

        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        closeDB();
        return record;
    }

    /**
     * 未上传数据
     */
    public synchronized List<Record> getUnUploadRecords() {
        // A record_id of 0 marks a ride stored locally but not yet given a server id. Only the
        // fields needed for upload are filled in.
        openDB();
        Cursor c = db.rawQuery("SELECT * FROM Record WHERE record_id =?", new String[]{0 + ""});
        List<Record> records = new ArrayList<Record>();
        while (c.moveToNext()) {
            Record record = new Record();
            record.setLocalRecordId(c.getString(c.getColumnIndex("local_record_id")));
            // Set directly to 0, because the WHERE clause guarantees that value.
            record.setRecordId(0L);
            record.setRecordFileName(c.getString(c.getColumnIndex("record_filename")));
            record.setPhotos(c.getString(c.getColumnIndex("photos")));
            records.add(record);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        closeDB();
        return records;
    }

    /**
     * Uses LIMIT offset 0, count lastNum, so lastNum 5 returns at most the first five rows the
     * query yields; there is no ORDER BY. A lastNum of 0 gives an empty list.
     */
    public List<Record> getLastloadRecords(String localRecordId, int lastNum) {
        openDB();
        Cursor c = db.rawQuery("SELECT * FROM Record  limit 0,?", new String[]{lastNum + ""});
        List<Record> records = new ArrayList<Record>();
        while (c.moveToNext()) {
            Record record = new Record();
            record.setLocalRecordId(c.getString(c.getColumnIndex("local_record_id")));
            record.setRecordId(c.getLong(c.getColumnIndex("record_id")));
            record.setRecordFileName(c.getString(c.getColumnIndex("record_filename")));
            record.setDistance(c.getLong(c.getColumnIndex("distance")));
            record.setDuration(c.getLong(c.getColumnIndex("duration")));
            record.setCalories(c.getInt(c.getColumnIndex("calories")));
            records.add(record);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        closeDB();
        return records;
    }

    /**
     * The lookup must run before the write because its result picks the branch: a record with no
     * local id means no row exists yet. SQL errors on either branch are logged and swallowed, so
     * callers get no signal that the write failed.
     */
    public void addOrUpdateRecord(Record record) {
        Record bikeRecord = getRecord(record.getLocalRecordId());
        openDB();
        if (bikeRecord == null || bikeRecord.getLocalRecordId() == null) {
            try {
                // Distance, duration and total climb are cast to int before binding, so a long
                // above 2147483647 wraps around. fittime is stored as text by string
                // concatenation.
                db.execSQL("INSERT INTO Record(local_record_id,record_id, record_filename,photos,score,maxspeed,distance,duration,calories,heightdistance,device_type,sn,fittime) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?)",
                        new Object[]{record.getLocalRecordId(), record.getRecordId(), record.getRecordFileName(), record.getPhotos(),
                                record.getScore(), record.getMaxSpeed(), (int) record.getDistance(), (int) record.getDuration(),
                                record.getCalories(), (int) record.getSumHeightDistance(), record.getDeviceType(), record.getSn(),
                                "" + record.getFittime()});
            } catch (Exception e) {
                LogUtil.d(TAG, "insert record error:" + e.getMessage());
            } finally {
                closeDB();
            }
            return;
        } else {
            try {
                // Rewrites every stored column except the key, so fields left unset on the passed
                // Record overwrite earlier values.
                db.execSQL("UPDATE Record SET record_id=?,record_filename=?,photos=?,score=?,maxspeed=?,distance=?,duration=?,calories=?,heightdistance=?" +
                                ",device_type =?,sn=?,fittime=? where local_record_id = ?",
                        new Object[]{record.getRecordId(), record.getRecordFileName(), record.getPhotos(), record.getScore(), record.getMaxSpeed()
                                , (int) record.getDistance(), (int) record.getDuration(), record.getCalories(), record.getSumHeightDistance(),
                                record.getDeviceType(), record.getSn(), "" + record.getFittime(), record.getLocalRecordId()});
            } catch (Exception e) {
                LogUtil.e(TAG, "update record error");
            } finally {
                closeDB();
            }
            return;
        }
    }

    /**
     * Called once the server assigns an id. Any non-zero value removes the ride from
     * getUnUploadRecords.
     */
    public void setRecordRecordId(String localRecordId, Long recordId) {
        openDB();
        db.execSQL("UPDATE Record SET record_id=? where local_record_id = ?",
                new Object[]{recordId, localRecordId});
        closeDB();
    }

    /**
     * Deletes every Record row with that local id. A non-matching id changes nothing.
     */
    public void deleteRecord(String localRecordId) {
        openDB();
        db.execSQL("delete from Record where local_record_id=?", new Object[]{localRecordId});
        closeDB();
    }


    /**
     * 查询课程数据
     */
    public synchronized TrainCourseUpload getTrainCourseUpload(String localResultId) {
        // Mirrors getRecord. It always returns an object, and its local result id stays unset when
        // no row matches, which addOrUpdateTrainCourseUpload checks.
        openDB();
        Cursor c = db.rawQuery("SELECT * FROM CourseResult WHERE local_result_id= ?", new String[]{localResultId});
        TrainCourseUpload trainResult = new TrainCourseUpload();
        while (c.moveToNext()) {
            trainResult.setLocalResultId(c.getString(c.getColumnIndex("local_result_id")));
            trainResult.setTrainMin(c.getString(c.getColumnIndex("train_min")));
            trainResult.setTrainMax(c.getString(c.getColumnIndex("train_max")));
            trainResult.setTrainAvg(c.getString(c.getColumnIndex("train_avg")));
            trainResult.setScore(c.getInt(c.getColumnIndex("score")));
            trainResult.setResultPic(c.getString(c.getColumnIndex("result_pic")));
            trainResult.setFromDevice(c.getString(c.getColumnIndex("from_device")));
            trainResult.setEndTime(c.getString(c.getColumnIndex("end_time")));
            trainResult.setDuration(c.getInt(c.getColumnIndex("duration")));
            trainResult.setCourseId(c.getInt(c.getColumnIndex("course_id")));
            trainResult.setCourseFileName(c.getString(c.getColumnIndex("course_file_name")));
            trainResult.setCourseCompletion(c.getInt(c.getColumnIndex("course_completion")));
            trainResult.setCourseResultId(c.getLong(c.getColumnIndex("course_result_id")));
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        closeDB();
        return trainResult;
    }

    /**
     * 未上传数据
     */
    public synchronized List<TrainCourseUpload> getUnTrainCourseUploads() {
        // A course_result_id of 0 marks a course result not yet assigned an id by the server.
        // Every column is copied for the upload.
        openDB();
        Cursor c = db.rawQuery("SELECT * FROM CourseResult WHERE course_result_id =?", new String[]{0 + ""});
        List<TrainCourseUpload> trainCourseUploads = new ArrayList<TrainCourseUpload>();
        while (c.moveToNext()) {
            TrainCourseUpload trainCourseUpload = new TrainCourseUpload();
            trainCourseUpload.setLocalResultId(c.getString(c.getColumnIndex("local_result_id")));
            trainCourseUpload.setTrainMin(c.getString(c.getColumnIndex("train_min")));
            trainCourseUpload.setTrainMax(c.getString(c.getColumnIndex("train_max")));
            trainCourseUpload.setTrainAvg(c.getString(c.getColumnIndex("train_avg")));
            trainCourseUpload.setScore(c.getInt(c.getColumnIndex("score")));
            trainCourseUpload.setResultPic(c.getString(c.getColumnIndex("result_pic")));
            trainCourseUpload.setFromDevice(c.getString(c.getColumnIndex("from_device")));
            trainCourseUpload.setEndTime(c.getString(c.getColumnIndex("end_time")));
            trainCourseUpload.setDuration(c.getInt(c.getColumnIndex("duration")));
            trainCourseUpload.setCourseId(c.getInt(c.getColumnIndex("course_id")));
            trainCourseUpload.setCourseFileName(c.getString(c.getColumnIndex("course_file_name")));
            trainCourseUpload.setCourseCompletion(c.getInt(c.getColumnIndex("course_completion")));
            trainCourseUpload.setCourseResultId(c.getLong(c.getColumnIndex("course_result_id")));
            trainCourseUploads.add(trainCourseUpload);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        closeDB();
        return trainCourseUploads;
    }

    /**
     * Reads first, then inserts when the loaded object's local id is empty according to
     * StringUtil.isEmpty, and updates otherwise. Errors are only logged.
     */
    public void addOrUpdateTrainCourseUpload(TrainCourseUpload trainCourseUpload) {
        TrainCourseUpload model = getTrainCourseUpload(trainCourseUpload.getLocalResultId());
        openDB();
        if (model == null || StringUtil.isEmpty(model.getLocalResultId())) {
            try {
                db.execSQL("INSERT INTO CourseResult(local_result_id,result_pic, train_avg,course_id,score,end_time,course_completion,duration" +
                                ",train_max,train_min,from_device,course_file_name,course_result_id) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?)",
                        new Object[]{trainCourseUpload.getLocalResultId(), trainCourseUpload.getResultPic(), trainCourseUpload.getTrainAvg(),
                                trainCourseUpload.getCourseId(), trainCourseUpload.getScore(), trainCourseUpload.getEndTime(),
                                trainCourseUpload.getCourseCompletion(), trainCourseUpload.getDuration(), trainCourseUpload.getTrainMax(),
                                trainCourseUpload.getTrainMin(), trainCourseUpload.getFromDevice(), trainCourseUpload.getCourseFileName(),
                                trainCourseUpload.getCourseResultId()});
            } catch (Exception e) {
                LogUtil.d(TAG, "insert record error:" + e.getMessage());
            } finally {
                closeDB();
            }
            return;
        } else {
            try {
                // Every column except local_result_id is rewritten, course_result_id included, so
                // passing 0 puts an uploaded result back into the pending list.
                db.execSQL("UPDATE CourseResult SET result_pic=?,train_avg=?,course_id=?,score=?,end_time=?,course_completion=?,duration=?,train_max=?,train_min" +
                                " =?,from_device=?,course_file_name=? ,course_result_id=?where local_result_id = ?",
                        new Object[]{trainCourseUpload.getResultPic(), trainCourseUpload.getTrainAvg(), trainCourseUpload.getCourseId(),
                                trainCourseUpload.getScore(), trainCourseUpload.getEndTime(), trainCourseUpload.getCourseCompletion(),
                                trainCourseUpload.getDuration(), trainCourseUpload.getTrainMax(), trainCourseUpload.getTrainMin(),
                                trainCourseUpload.getFromDevice(), trainCourseUpload.getCourseFileName(), trainCourseUpload.getCourseResultId(),
                                trainCourseUpload.getLocalResultId()});
            } catch (Exception e) {
                LogUtil.d(TAG, "update record error");
            } finally {
                closeDB();
            }
            return;
        }
    }

    /**
     * Storing a non-zero id here removes the result from getUnTrainCourseUploads.
     */
    public void setTrainCourseUploadResultId(String localResultId, Long courseResultId) {
        openDB();
        db.execSQL("UPDATE CourseResult SET course_result_id=? where local_result_id = ?",
                new Object[]{courseResultId, localResultId});
        closeDB();
    }

    public void deleteCourseUpload(String localResultId) {
        openDB();
        db.execSQL("delete from CourseResult where local_result_id=?", new Object[]{localResultId});
        closeDB();
    }

    /**
     * Like setClientId, this targets the current-user row with id 1, not a clientid.
     */
    public void updateUserCredit(Integer credit) {
        openDB();
        db.execSQL(
                "UPDATE User SET credit=? where id = 1",
                new Object[]{credit});
        closeDB();
    }

    /**
     * team
     */
    public List<Team> getMyteams() {
        // Returns every stored team. An empty table gives an empty list.
        openDB();
        Cursor c = db.rawQuery("SELECT * FROM MyTeam", null);
        List<Team> records = new ArrayList<Team>();
        while (c.moveToNext()) {
            Team team = new Team();
            team.setTeamId(c.getInt(c.getColumnIndex("team_id")));
            team.setTeamCode(c.getString(c.getColumnIndex("team_code")));
            team.setTeamName(c.getString(c.getColumnIndex("team_name")));
            team.setTeamMemberRole(c.getInt(c.getColumnIndex("team_role")));
            records.add(team);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        closeDB();
        return records;
    }

    /**
     * Unlike getRecord, this returns null when no team has the id. addOrUpdateMyteam depends on
     * that null to choose the insert.
     */
    public Team getMyteam(Integer teamId) {
        openDB();
        Cursor c = db.rawQuery("SELECT * FROM MyTeam WHERE team_id= ?", new String[]{teamId + ""});
        Team team = null;
        while (c.moveToNext()) {
            team = new Team();
            team.setTeamId(c.getInt(c.getColumnIndex("team_id")));
            team.setTeamCode(c.getString(c.getColumnIndex("team_code")));
            team.setTeamName(c.getString(c.getColumnIndex("team_name")));
            team.setTeamMemberRole(c.getInt(c.getColumnIndex("team_role")));
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        closeDB();
        return team;
    }

    /**
     * Picks update or insert from the prior lookup. Failures on either branch are logged and not
     * rethrown.
     */
    public void addOrUpdateMyteam(Team team) {
        Team valueNew = getMyteam(team.getTeamId());
        openDB();
        if (valueNew != null) {
            try {
                db.execSQL(
                        "UPDATE MyTeam SET team_code=?,team_name=?,team_role=? where team_id = ?",
                        new Object[]{team.getTeamCode(), team.getTeamName(), team.getTeamMemberRole(), team.getTeamId()});
            } catch (Exception e) {
                LogUtil.d(TAG, "update team error");
            } finally {
                closeDB();
            }
            return;
        } else {
            try {
                db.execSQL("INSERT INTO MyTeam(team_id,team_code, team_name,team_role) VALUES(?, ?,?, ?)",
                        new Object[]{team.getTeamId(), team.getTeamCode(), team.getTeamName(), team.getTeamMemberRole()});
            } catch (Exception e) {
                LogUtil.d(TAG, "insert team error:" + e.getMessage());
            } finally {
                closeDB();
            }
            return;
        }
    }

    /**
     * Uses the delete helper with a bound argument. Errors are logged, and nothing is reported to
     * the caller.
     */
    public void deleteTeam(int teamId) {
        openDB();
        try {
            db.delete("MyTeam", "team_id = ?", new String[]{String.valueOf(teamId)});
        } catch (Exception e) {
            LogUtil.d(TAG, "delete team error");
        } finally {
            closeDB();
        }
    }

    /**
     * device
     */
    public DeviceInfo getDevice(String sn) {
        // Returns null when no device has this serial. sn + "" turns a null argument into the text
        // "null", which is then used as the search key.
        openDB();
        Cursor c = db.rawQuery("SELECT * FROM DeviceInfo WHERE device_sn= ?", new String[]{sn + ""});
        DeviceInfo deviceInfo = null;
        while (c.moveToNext()) {
            deviceInfo = new DeviceInfo();
            deviceInfo.setSid(c.getLong(c.getColumnIndex("device_sid")));
            deviceInfo.setDevicePreferred(c.getInt(c.getColumnIndex("device_preferred")));
            deviceInfo.setSn(c.getString(c.getColumnIndex("device_sn")));
            deviceInfo.setName(c.getString(c.getColumnIndex("device_name")));
            deviceInfo.setMac(c.getString(c.getColumnIndex("device_mac")));
            deviceInfo.setDeviceType(c.getString(c.getColumnIndex("device_type")));
            deviceInfo.setFitTime(c.getLong(c.getColumnIndex("device_fittime")));
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        closeDB();
        return deviceInfo;
    }

    /**
     * Reads all device rows, in the same column mapping as getDevice.
     */
    public List<DeviceInfo> getDeviceList() {
        openDB();
        Cursor c = db.rawQuery("SELECT * FROM DeviceInfo", null);
        List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
        while (c.moveToNext()) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setSid(c.getLong(c.getColumnIndex("device_sid")));
            deviceInfo.setDevicePreferred(c.getInt(c.getColumnIndex("device_preferred")));
            deviceInfo.setSn(c.getString(c.getColumnIndex("device_sn")));
            deviceInfo.setName(c.getString(c.getColumnIndex("device_name")));
            deviceInfo.setMac(c.getString(c.getColumnIndex("device_mac")));
            deviceInfo.setDeviceType(c.getString(c.getColumnIndex("device_type")));
            deviceInfo.setFitTime(c.getLong(c.getColumnIndex("device_fittime")));
            deviceInfos.add(deviceInfo);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        closeDB();
        return deviceInfos;
    }

    /**
     * Replaces rather than merges: an existing row with the same serial is deleted, then the new
     * values are inserted. deleteDevice calls openDB and closeDB itself; because closeDB leaves
     * the handle open, db is still usable for the insert.
     */
    public void addDevice(DeviceInfo deviceInfo) {
        DeviceInfo oldDevice = getDevice(deviceInfo.getSn());
        openDB();
        if (oldDevice != null) {
            deleteDevice(deviceInfo.getSn());
        }
        try {
            db.execSQL("INSERT INTO DeviceInfo(device_sn,device_sid,device_preferred,device_name,device_mac,device_type,device_fittime) " +
                            "VALUES(?,?,?,?,?,?,?)",
                    new Object[]{deviceInfo.getSn(), deviceInfo.getSid(), deviceInfo.getDevicePreferred(),
                            deviceInfo.getName(), deviceInfo.getMac(), deviceInfo.getDeviceType(), deviceInfo.getFitTime()});
        } catch (Exception e) {
            LogUtil.d(TAG, "insert deviceInfo error:" + e.getMessage());
        } finally {
            closeDB();
        }
    }

    /**
     * String.valueOf turns a null serial into "null". Every row with the given serial is removed.
     */
    public void deleteDevice(String sn) {
        openDB();
        try {
            db.delete("DeviceInfo", "device_sn = ?", new String[]{String.valueOf(sn)});
        } catch (Exception e) {
            LogUtil.d(TAG, "delete device error");
        } finally {
            closeDB();
        }
    }

    /**
     * Picks whichever row LIMIT 1 returns and deletes by its serial, which removes every row
     * sharing that serial. On an empty table moveToFirst is false and nothing is deleted.
     */
    public void deleteFirstDevice() {
        openDB();
        try {
            Cursor c = db.rawQuery("SELECT * FROM DeviceInfo LIMIT 1", null);
            if (c.moveToFirst()) {
                String sn = c.getString(c.getColumnIndex("device_sn"));
                deleteDevice(sn);
            }
            c.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "delete device error");
        } finally {
            closeDB();
        }
    }

    /**
     * Only device_fittime changes. An unknown serial updates no row.
     */
    public void setFitTime(String sn, long fitTime) {
        openDB();
        db.execSQL("UPDATE DeviceInfo SET device_fittime= ? where device_sn = ?",
                new Object[]{fitTime, sn});
        closeDB();
    }

    /**
     * Makes one device the preferred one. Both updates share a transaction, so they commit
     * together or not at all.
     */
    public void setPreFerenceDevice(String deviceSn) {
        openDB();
        LogUtil.d(TAG, "当前设置首选项：" + deviceSn);
        db.beginTransaction();
        try {
            // 清空其他设备的 preferred 值
            LogUtil.d(TAG, "Executing SQL1: UPDATE DeviceInfo SET device_preferred = 0 WHERE device_preferred = 1");
            // Clearing runs before setting. In the other order, the device just marked would be
            // cleared again whenever it was already preferred.
            db.execSQL("UPDATE DeviceInfo SET device_preferred = 0 WHERE device_preferred = 1");
            LogUtil.d(TAG, "SQL1 executed");

            // 设置指定设备的 preferred 值为 1
            LogUtil.d(TAG, "Executing SQL2: UPDATE DeviceInfo SET device_preferred = 1 WHERE device_sn = ?");
            // If no row has this serial, the commit leaves no preferred device at all.
            db.execSQL("UPDATE DeviceInfo SET device_preferred = 1 WHERE device_sn = ?",
                    new Object[]{deviceSn});
            LogUtil.d(TAG, "SQL2 executed");

            // 提交事务
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is caught before setTransactionSuccessful, so endTransaction rolls
            // back both updates and the previous preferred device stays.
            LogUtil.e(TAG, "SQL执行异常: " + e.getMessage());
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // 查询并打印数据库中的所有设备
            Cursor cursor = db.rawQuery("SELECT * FROM DeviceInfo", null);
            while (cursor.moveToNext()) {
                String deviceSnFromDb = cursor.getString(cursor.getColumnIndex("device_sn"));
                String deviceName = cursor.getString(cursor.getColumnIndex("device_name"));
                int devicePreferred = cursor.getInt(cursor.getColumnIndex("device_preferred"));
                LogUtil.d(TAG, "NAME:" + deviceName + ",SN: " + deviceSnFromDb + ", preferred: " + devicePreferred);
            }
            cursor.close();
            LogUtil.i(TAG, "添加首选项成功");
            closeDB();

        }
    }

}
