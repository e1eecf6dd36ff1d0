/*
 * Wraps Android SharedPreferences in static getters and setters for app state: paired devices and
 * their sync times, account values, medal notices and pending medal requests, search histories,
 * cached drafts of journals, events and posts, course and FTP numbers, and many one-off flags.
 * Most methods open a named preferences file, read one key with a fixed default, or write it with
 * commit (synchronous, returns success) or apply (in memory at once, written to disk in the
 * background). Several files are shared by unrelated methods, so a clear() meant for one feature
 * also wipes keys that other methods own. Some pairs of methods must agree on a small text format:
 * comma-joined lists, semicolon-joined album URLs, or Base64 parcels keyed by device serial.
 */
package com.mibelix.ibike.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.util.Base64;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.stream.journal.bean.Journal;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.Album;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps no instance state apart from the SP_NAME constant; every member is static and gets its
 * store either from the Context passed in or, for course, FTP and permission-tip values, from
 * IBikeApp.getContext(), so those methods can be called without a Context.
 */
public class ShareUtils {

//    CurrentPage: 保存当前页面索引
    public static void saveCurrentPageIndex( Context context, int index ){
        // Kept alone in the "CurrentPage" file under "currentpage"; apply updates the in-memory
        // value at once, so a getCurrentPageIndex call right after this already sees the new
        // index.
        SharedPreferences currentPageIndex = context.getSharedPreferences("CurrentPage",Context.MODE_PRIVATE);
        currentPageIndex.edit().putInt("currentpage",index).apply();
    }

    public static int getCurrentPageIndex( Context context ){
        SharedPreferences currentPageInstance = context.getSharedPreferences("CurrentPage",Context.MODE_PRIVATE);
        // Falls back to 0 when nothing was ever saved, so a fresh install starts on the first
        // page.
        int currentpage = currentPageInstance.getInt("currentpage",0);
        return currentpage;
    }

    public static void saveIsScreenShow(Context context, boolean isShow){
        // Written with MODE_PRIVATE but read in getIsScreenShow through MODE_MULTI_PROCESS; both
        // open the same "IsScreenShow" file, the mode only changes whether the reader re-checks
        // the file for changes made by another process.
        SharedPreferences screenShowInstance = context.getSharedPreferences("IsScreenShow",Context.MODE_PRIVATE);
        screenShowInstance.edit().putBoolean("screenshow",isShow).apply();
    }
    public static boolean getIsScreenShow(Context context){
        SharedPreferences screenShowInstance = context.getSharedPreferences("IsScreenShow",Context.MODE_MULTI_PROCESS);
        // Defaults to true, so the screen is treated as shown until saveIsScreenShow(false) has
        // been called once.
        boolean isscreenshow = screenShowInstance.getBoolean("screenshow",true);
        return isscreenshow;
    }

    //保存重要的迁移标志位
    public static void setMigrationFlag_1_10_5(Context context ){
        SharedPreferences flagInstance = context.getSharedPreferences("flag_important",Context.MODE_PRIVATE);
        // The setter can only store false, while getMigrationFlag_1_10_5 defaults to true: the
        // flag reads true until this runs once and false from then on. commit makes the write
        // reach disk before returning, so a crash right after does not repeat the step it guards.
        flagInstance.edit().putBoolean("MigrationFlag_1_10_5",false).commit();
    }
    public static boolean getMigrationFlag_1_10_5(Context context ){
        SharedPreferences flagInstance = context.getSharedPreferences("flag_important",Context.MODE_PRIVATE);
        // Reads the flag from the "flag_important" file; true means the setter has never run on
        // this install.
        boolean flag = flagInstance.getBoolean("MigrationFlag_1_10_5",true);
        return flag;
    }


    //保存线路书到手机


    public static void saveSimpleRouteBook(Context context, String routeBook,String routeName){
        SharedPreferences routeBookInstance = context.getSharedPreferences("SimpleRouteBook",Context.MODE_PRIVATE);
        // The route book string is used as the key and the name as the value, so saving the same
        // route book again replaces its name instead of adding a second entry;
        // deleteOneSimpleRouteBook must be given this same route book string, not the name.
        routeBookInstance.edit().putString(routeBook,routeName).commit();
    }

    public static void saveSimpleRBTrackMap(Context context, String routeBook,String routeName){
        // Same key-to-value layout as saveSimpleRouteBook but in the separate "SimpleRBTrackMap"
        // file, so clearSimpleRouteBook never touches these entries.
        SharedPreferences routeBookInstance = context.getSharedPreferences("SimpleRBTrackMap",Context.MODE_PRIVATE);
        routeBookInstance.edit().putString(routeBook,routeName).commit();
    }


    public static boolean deleteSimpleRBTrackMap(Context context, String key){
        SharedPreferences routeBookInstance = context.getSharedPreferences("SimpleRBTrackMap",Context.MODE_PRIVATE);
        // Returns the result of commit; removing a key that does not exist still commits and
        // reports true.
        return  routeBookInstance.edit().remove(key).commit();
    }

    public static String  getSimpleRBTrackMap(Context context, String key){
        SharedPreferences routeBookInstance = context.getSharedPreferences("SimpleRBTrackMap",Context.MODE_PRIVATE);
        // An unknown key yields an empty string rather than null, so callers test with isEmpty.
        return routeBookInstance.getString(key,"");
    }



///清除简化线路书列表
    public static void clearSimpleRouteBook(Context context){
        SharedPreferences routeBookInstance = context.getSharedPreferences("SimpleRouteBook",Context.MODE_PRIVATE);
        // clear() empties the whole "SimpleRouteBook" file, removing every saved entry in one
        // synchronous write; the "isSimpleRouteBook" flag lives in a different file and survives.
        routeBookInstance.edit().clear().commit();

    }

    public static void saveIsSimpleRouteBook(Context context, boolean isSimpleRouteBook){
        // The flag has a file of its own with the same name as its key; getIsSimpleRouteBook
        // returns false until this has stored true.
        SharedPreferences simplerouteBook = context.getSharedPreferences("isSimpleRouteBook",Context.MODE_PRIVATE);
        simplerouteBook.edit().putBoolean("isSimpleRouteBook",isSimpleRouteBook).commit();
    }

    public static boolean getIsSimpleRouteBook(Context context ){
        SharedPreferences simplerouteBook = context.getSharedPreferences("isSimpleRouteBook",Context.MODE_PRIVATE);
        return simplerouteBook.getBoolean("isSimpleRouteBook",false);
    }


    //删除简化线路书列表中的一个
    public static boolean deleteOneSimpleRouteBook(Context context, String routeBook){
        SharedPreferences routeBookInstance = context.getSharedPreferences("SimpleRouteBook",Context.MODE_PRIVATE);
        // Removal is by key, i.e. the route book string passed to saveSimpleRouteBook; passing a
        // route name removes nothing and the commit still returns true.
        return routeBookInstance.edit().remove(routeBook).commit();
    }

    public static ArrayList<String>  getSimpleRouteBook(Context context){
        SharedPreferences routeListInstance = context.getSharedPreferences("SimpleRouteBook",Context.MODE_PRIVATE);
        // getAll returns every entry of the file; only the values (the names) are copied below,
        // the route book keys are dropped, and the order is whatever the returned map yields, not
        // the order of saving.
        Map<String, ?> allRouteList = routeListInstance.getAll();
        ArrayList<String> retRouteList = new ArrayList<>();
        for ( Map.Entry<String,?> routeListMap : allRouteList.entrySet()){
            LogUtil.v((String) routeListMap.getValue());
            // The cast holds because this file is only written through putString in this class; an
            // empty file gives an empty list.
            retRouteList.add((String) routeListMap.getValue());
        }
        return retRouteList;
    }

    //记录首选地址
    public static void saveFirstAddressChoice( Context context, long contactId ){
        SharedPreferences firstChoiceInstance = context.getSharedPreferences("FirstChoice",Context.MODE_PRIVATE);
        // Only one contact id is kept; a new choice overwrites the old one.
        firstChoiceInstance.edit().putLong("contactId",contactId).commit();
    }
    public static long getFirstAddressChoice( Context context ){
        SharedPreferences firstChoiceInstance = context.getSharedPreferences("FirstChoice",Context.MODE_PRIVATE);
        // Returns 0 when no choice was saved or after removeFirstAddressChoice cleared the file.
        long contactId = firstChoiceInstance.getLong("contactId",0);
        return contactId;
    }
    public static void removeFirstAddressChoice( Context context ){
        SharedPreferences firstChoiceInstance = context.getSharedPreferences("FirstChoice",Context.MODE_PRIVATE);
        // clear() empties the "FirstChoice" file, which holds only "contactId", so this is the
        // same as removing that key.
        firstChoiceInstance.edit().clear().commit();
    }


// 俱乐部搜索历史记录：以逗号分隔追加保存，读取时只返回最新的5条（从新到旧）
    public static void saveTeamSearchHistory(Context context, String time){
        // Empty input is dropped so the stored string never gains a blank entry; a null argument
        // would throw here.
        if (time.isEmpty()){
            return;
        }
        SharedPreferences teamSearchHistoryInstance = context.getSharedPreferences("TEAMHISTORY",Context.MODE_PRIVATE);
        String hisTory = teamSearchHistoryInstance.getString("history","");
        // Appends with a trailing comma, so after saving "a" then "b" the stored value is "a,b,";
        // getTeamSearchHistory depends on that trailing comma. Entries are never deduplicated and
        // the string grows with each save, since only reading caps the count, and a value
        // containing a comma is read back as several entries.
        hisTory += time + ",";
        teamSearchHistoryInstance.edit().putString("history",hisTory).commit();
    }


    public static ArrayList<String> getTeamSearchHistory(Context context){
        SharedPreferences teamSearchHistoryInstance = context.getSharedPreferences("TEAMHISTORY",Context.MODE_PRIVATE);
        ArrayList<String> timeList = new ArrayList<>();
        String hisTory = teamSearchHistoryInstance.getString("history","");
        // An empty store returns the empty list before the substring call below, which would fail
        // on a zero-length string.
        if (hisTory.isEmpty()){
            return timeList;
        }
        //去掉最后一个多余的逗号
        hisTory = hisTory.substring(0, hisTory.length() - 1);
        LogUtil.i("TAG","历史记录="+hisTory);
        String[] times = hisTory.split(",");
        int length = times.length;
        int limit;
        // Keeps at most the last five entries: with seven stored values "a,b,c,d,e,f,g", limit is
        // 7 - 5 = 2.
        if (times.length >= 5){
            limit = times.length - 5;
        }else {
            limit = 0;
        }
        // Walks from the newest entry backward to index limit, so the seven-entry example yields
        // g, f, e, d, c; with three entries limit is 0 and all three come back newest first.
        for (int i = times.length - 1; i >= limit ; i--) {
            timeList.add(times[i]);
            LogUtil.i("TAG",times[i]);
        }
        return timeList;
    }

    public static void clearTeamSearchHistory(Context context){
        SharedPreferences teamSearchHistoryInstance = context.getSharedPreferences("TEAMHISTORY",Context.MODE_PRIVATE);
        // The remove is followed by clear(), which empties the whole "TEAMHISTORY" file, so this
        // also deletes the "keywords" value kept by saveHistoryTeamSearch.
        teamSearchHistoryInstance.edit().remove("history").commit();
        teamSearchHistoryInstance.edit().clear().commit();
    }

    // 俱乐部搜索关键字
    public static void saveHistoryTeamSearch(Context context, String key){
        SharedPreferences teamKeysInstance = context.getSharedPreferences("TEAMHISTORY",Context.MODE_PRIVATE);
        // Keeps one keyword string in the same "TEAMHISTORY" file as the search history; a new
        // save replaces the old keyword.
        teamKeysInstance.edit().putString("keywords",key).apply();
    }

    public static String getHistoryTeamSearch(Context context){
        SharedPreferences teamKeysInstance = context.getSharedPreferences("TEAMHISTORY",Context.MODE_PRIVATE);
        // Returns an empty string when no keyword is stored or after either clear method for this
        // file ran.
        return teamKeysInstance.getString("keywords","");
    }

    public static void clearHistoryTeamSearch(Context context){
        SharedPreferences teamKeysInstance = context.getSharedPreferences("TEAMHISTORY",Context.MODE_PRIVATE);
        // As in clearTeamSearchHistory, the clear() after the remove empties the whole file, so
        // the comma-joined search history goes too.
        teamKeysInstance.edit().remove("keywords").commit();
        teamKeysInstance.edit().clear().commit();
    }

    //保存微信的unionId
    public static void saveWXUnionId( Context context, String unionId){
        SharedPreferences UnionIdInstance = context.getSharedPreferences("UNIONID",Context.MODE_PRIVATE);
        // Written through the given context but read through the application context in
        // getWXUnionId; both resolve to the same app-wide "UNIONID" file.
        UnionIdInstance.edit().putString("union",unionId).commit();
    }
    public static String getWXUnionId( Context context ){
        SharedPreferences UnionIdInstance = context.getApplicationContext().getSharedPreferences("UNIONID",Context.MODE_PRIVATE);
        // Returns an empty string when no union id was stored.
        return UnionIdInstance.getString("union","");
    }

    // 保存是否第一次登陆
    public static void saveFirstLogin(Context context, boolean firstLogin){
        SharedPreferences loginInstance = context.getApplicationContext().getSharedPreferences("FIRSTLOGIN",Context.MODE_PRIVATE);
        // Uses the key "firstLogin_0316" in the "FIRSTLOGIN" file; getFirstLogin returns false
        // until true has been stored here.
        loginInstance.edit().putBoolean("firstLogin_0316",firstLogin).commit();
    }
    public static boolean getFirstLogin(Context context){
        SharedPreferences loginInstance = context.getApplicationContext().getSharedPreferences("FIRSTLOGIN",Context.MODE_PRIVATE);
        return loginInstance.getBoolean("firstLogin_0316",false);
    }

    public static void saveFirstPrivacy(Context context, boolean firstPrivacy){
        SharedPreferences privacyInstance = context.getApplicationContext().getSharedPreferences("FIRSTLOGIN",Context.MODE_PRIVATE);
        // Shares the "FIRSTLOGIN" file with the login flag but under its own "privacy" key,
        // written with apply rather than commit.
        privacyInstance.edit().putBoolean("privacy",firstPrivacy).apply();
    }
    public static boolean getFirstPrivacy(Context context){
        SharedPreferences privacyInstance = context.getApplicationContext().getSharedPreferences("FIRSTLOGIN",Context.MODE_PRIVATE);
        // Defaults to true, so the privacy step counts as pending until saveFirstPrivacy(false)
        // runs.
        return privacyInstance.getBoolean("privacy",true);
    }

    /**
     * 保存播报记录
     * @param context
     * @param key
     * @param value
     */
    public static void saveTTSCount(Context context, String key, String value){
        SharedPreferences ttsInstance = context.getSharedPreferences("TTSCount",Context.MODE_PRIVATE);
        // Any key and value go into the "TTSCount" file; each distinct key becomes its own entry.
        ttsInstance.edit().putString(key,value).commit();
    }
    public static void getTTSCount(Context context){
        // Returns nothing: it only logs every key and value of the "TTSCount" file.
        SharedPreferences ttsInstance = context.getSharedPreferences("TTSCount",Context.MODE_PRIVATE);
        Map<String, ?> all = ttsInstance.getAll();
        for (Map.Entry<String, ?> entity : all.entrySet()){
            LogUtil.i("TAG","key="+entity.getKey()+"，value="+ entity.getValue());
        }
    }
    public static void deleteTTSCount(Context context){
        SharedPreferences ttsInstance = context.getSharedPreferences("TTSCount",Context.MODE_PRIVATE);
        // Empties the whole "TTSCount" file in the background.
        ttsInstance.edit().clear().apply();
    }

//    保存用户获得奖章的通知
    public static void saveGrantInfo( Context context, int medalId, String medalIcon){
        SharedPreferences grantInfoInstance = context.getApplicationContext().getSharedPreferences("grantInfo",Context.MODE_PRIVATE);
        // Builds the per-medal key by prefixing the id, e.g. medal 12 gives "12grantInfo";
        // getGrantInfo and both clearGrantInfo overloads build the same key in the same
        // "grantInfo" file.
        String key = medalId+"grantInfo";
        grantInfoInstance.edit().putString(key,medalIcon).apply();
    }

    // 保存所有通知过的奖章（按medalId去重）
    public static void addGrantInfoAll( Context context, List<Honor> record ){
        List<Honor> recordDriver = new ArrayList<>();
        // Starts from the stored list, so the write below replaces the JSON with the old entries
        // plus the new ones.
        List<Honor> storege = getGrantInfoAll(context);

        for (Honor aRecord : record) {

            boolean isStorege = false;
            for (Honor honor : storege) {
                // Two records count as the same medal when their getMedalId values compare equal;
                // the stored copy is kept and the incoming one skipped.
                if (honor.getMedalId() == aRecord.getMedalId()) {
                    isStorege = true;
                    break;
                }
            }
            if (!isStorege) {
                recordDriver.add(aRecord);
            }
        }
        // Nothing is written when every incoming medal was already stored: with ids 1 and 2
        // stored, adding 2 leaves the preference untouched, while adding 2 and 3 appends only 3.
        if ( recordDriver.size() > 0 ){
            storege.addAll(recordDriver);
            String honorString = Honor.toJSONString((storege));
            SharedPreferences grantInfoInstance = context.getApplicationContext().getSharedPreferences("grantInfoAll",Context.MODE_PRIVATE);
            grantInfoInstance.edit().putString("grantInfoAll",honorString).apply();
        }
    }

    public static List<Honor> getGrantInfoAll( Context context ){
        SharedPreferences grantInfoAllInstance = context.getApplicationContext().getSharedPreferences("grantInfoAll",Context.MODE_PRIVATE);
        // An absent key yields an empty string, which returns a new empty list instead of calling
        // Honor.fromJSONString, so callers such as addGrantInfoAll can add to the result directly.
        String honorString =  grantInfoAllInstance.getString("grantInfoAll","");
        if ( honorString.isEmpty() ){
            return new ArrayList<>();
        }
        else{
            return Honor.fromJSONString(honorString);
        }
    }

    public static void clearGrantInfoAll( Context context, String medalId ){
        // Loads the stored list, drops the first Honor whose getMedalIcon() equals the given
        // string, and rewrites the JSON even when nothing matched.
        List<Honor> honors = getGrantInfoAll(context);
        Honor deleteHonor = null;
        for (Honor honor : honors) {
            if (honor.getMedalIcon().equals(medalId)){
                deleteHonor = honor;
                break;
            }
        }
        if (deleteHonor != null){
            honors.remove(deleteHonor);
        }
        String honorString = Honor.toJSONString(honors);
        SharedPreferences grantInfoAllInstance = context.getApplicationContext().getSharedPreferences("grantInfoAll",Context.MODE_PRIVATE);
        grantInfoAllInstance.edit().putString("grantInfoAll",honorString).apply();
    }

    /**保存向服务器发送的请求
     *
     * @param context
     * @param medalId
     * @param accountId 账户id
     * @param token
     * @param time
     */
    public static void saveGrantRequestList(Context context, int medalId, String accountId, String token, String time) {
        SharedPreferences grantInfoInstance = context.getApplicationContext().getSharedPreferences("grantInfo",Context.MODE_PRIVATE);
        String key = "grantInfoRequest";
        String value = grantInfoInstance.getString(key,"");
        // Each request becomes one dash-joined record, e.g. medal 5, account "7", token "t", time
        // "100" gives "5-7-t-100"; records are kept comma-separated under "grantInfoRequest" in
        // the "grantInfo" file.
        String keyValue = medalId+"-"+accountId+"-"+token+"-"+time;
        if (value.isEmpty()){
            value += keyValue;
        }
        else {
            boolean isFind  = false;
            // A request already in the list, matched on the whole record string, is not added a
            // second time.
            String linkString[] = value.split(",");
            for (int i = 0; i < linkString.length; i++) {
               if (linkString[i].equals(keyValue)) {
                   isFind = true;
               }
            }
            if (!isFind){
                // removeGrantRequestList leaves a comma after every kept record, so a separator is
                // added only when the string does not already end in one: "5-7-t-100," plus
                // "6-7-t-200" becomes "5-7-t-100,6-7-t-200".
                value += (value.endsWith(",") ? "" : ",")+keyValue;
            }
        }
        LogUtil.i("TAG","添加成功,"+value);
        grantInfoInstance.edit().putString(key,value).apply();
    }

    /**发送完成后，移除请求队列中的请求
     *
     * @param context
     * @param medalId
     * @param accountId
     * @param token
     * @param time
     */
    public static void removeGrantRequestList(Context context, int medalId, String accountId, String token, String time) {
        SharedPreferences grantInfoInstance = context.getApplicationContext().getSharedPreferences("grantInfo",Context.MODE_PRIVATE);
        String key = "grantInfoRequest";
        String value = grantInfoInstance.getString(key,"");
        // Must build the record exactly as saveGrantRequestList does, or no entry matches and the
        // list is written back unchanged apart from separators.
        String removeValue = medalId+"-"+accountId+"-"+token+"-"+time;
        LogUtil.i("TAG","需要移除的队列是:"+removeValue);
        StringBuilder newValue = new StringBuilder();
        // With nothing stored the method returns before writing anything.
        if (value.isEmpty()){
            return;
        }
        // Rebuilds the list from the records that differ, each followed by a comma: removing
        // "5-7-t-100" from "5-7-t-100,6-7-t-200" stores "6-7-t-200,", and removing the only record
        // stores an empty string.
        String linkString[] = value.split(",");
        for (int i = 0; i < linkString.length; i++) {
            if (!linkString[i].equals(removeValue)){
                newValue.append(linkString[i]);
                newValue.append(",");
            }
        }
        String replaceValue = newValue.toString();
        LogUtil.i("TAG","remove成功,结果是"+replaceValue);
        grantInfoInstance.edit().putString(key,replaceValue).apply();
    }


    /**取出请求队列
     *
     * @param context
     * @return
     */
    public static String getGrantRequestList(Context context) {
        SharedPreferences grantInfoInstance = context.getApplicationContext().getSharedPreferences("grantInfo",Context.MODE_PRIVATE);
        String key = "grantInfoRequest";
        // Returns the raw comma-joined records, possibly with a trailing comma and possibly empty,
        // so callers must split and skip blank pieces themselves.
        return grantInfoInstance.getString(key,"");
    }



    public static String getGrantInfo(Context context, int medalId){
        SharedPreferences grantInfoInstance = context.getApplicationContext().getSharedPreferences("grantInfo",Context.MODE_PRIVATE);
        // Reads the value stored under the medal's key; medals never saved return an empty string.
        String key = medalId+"grantInfo";
        return grantInfoInstance.getString(key,"");
    }
    public static void clearGrantInfo(Context context, int medalId){
        SharedPreferences grantInfoInstance = context.getApplicationContext().getSharedPreferences("grantInfo",Context.MODE_PRIVATE);
        String key = medalId+"grantInfo";
        // Stores an empty string instead of removing the key, which getGrantInfo reports the same
        // way as a key that was never set.
        grantInfoInstance.edit().putString(key,"").apply();
    }

    /**
     * 从本地保存的通知中移除指定项
     * @param context
     * @param medalId
     * @param time
     */
    public static void clearGrantInfo(Context context, int medalId, String time ){

        SharedPreferences grantInfoInstance = context.getApplicationContext().getSharedPreferences("grantInfo",Context.MODE_PRIVATE);
        String key = medalId+"grantInfo";
        // Treats the value under the medal's key as a comma-separated list, e.g. "100,200,300".
        String value = grantInfoInstance.getString(key,"");
        if (value.isEmpty()){
            return;
        }
        String linkString[] = value.split(",");
        StringBuilder remainValue = new StringBuilder();
        for (String aLinkString : linkString) {
            // Blank pieces and every piece equal to the given time are dropped, so repeated
            // occurrences of that time all disappear.
            if (StringUtil.isEmpty(aLinkString) || aLinkString.equals(time)) {
                continue;
            }
            remainValue.append(aLinkString);
            remainValue.append(",");
        }
        String replaceValue = remainValue.toString();
        // Removes the trailing comma added in the loop: dropping "200" from "100,200,300" stores
        // "100,300", and dropping the only entry stores an empty string.
        if (!StringUtil.isEmpty(replaceValue)) {
            replaceValue = replaceValue.substring(0, replaceValue.length() - 1);
            grantInfoInstance.edit().putString(key,replaceValue).apply();
        } else {
            grantInfoInstance.edit().putString(key,"").apply();
        }
    }

//    保存用户当前等级
    public static void saveLevel(Context context, int myLevel){
        SharedPreferences levelInstance = context.getApplicationContext().getSharedPreferences("level", Context.MODE_PRIVATE);
        // A single level in the "level" file; getLevel returns -1 while nothing was saved, which
        // callers can tell apart from a real level.
        levelInstance.edit().putInt("mylevel",myLevel).apply();
    }
    public static int getLevel(Context context){
        SharedPreferences levelInstance = context.getApplicationContext().getSharedPreferences("level", Context.MODE_PRIVATE);
        return levelInstance.getInt("mylevel",-1);
    }

//    用以保存最后一次请求时间
    public static void saveLastTime(Context context, long time, int kind){
        SharedPreferences lastTimeInstance = context.getApplicationContext().getSharedPreferences("lasttimeinfo", Context.MODE_PRIVATE);
        // One timestamp per request kind, keyed by the kind number, e.g. kind 3 uses "3lastTime";
        // getLastTime must get the same kind.
        String key  = kind + "lastTime";
        lastTimeInstance.edit().putLong(key,time).apply();
    }
    public static long getLastTime(Context context, int kind){
        SharedPreferences lastTimeInstance = context.getApplicationContext().getSharedPreferences("lasttimeinfo", Context.MODE_PRIVATE);
        String key  = kind + "lastTime";
        // Returns 0 for a kind never saved, so callers treat it as never requested.
        return lastTimeInstance.getLong(key,0);
    }

    /**记录最近同步时间，晚于当前时间的不保存
     *
     * @param context
     * @param time
     */
    public static void saveLastSyncTime( Context context ,long time ){
        // Rejects any time later than the phone clock, keeping the previous value; the check only
        // means something when the argument is in milliseconds like System.currentTimeMillis.
        if (time > System.currentTimeMillis())
            return;
        // Written through MODE_MULTI_PROCESS but read by getLastSyncTime with MODE_PRIVATE; both
        // name the same "gpsDeviceInfo" file that most device methods below share.
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_MULTI_PROCESS);
        gpsDeviceInfoInstance.edit().putLong("last_time",time).commit();
    }

    /**igs最近同步时间
     *
     * @param context
     * @param time
     */
    public static void saveLastIgsSyncTime( Context context ,long time ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // Unlike saveLastSyncTime, no check against the current time is made, so any value is
        // stored.
        gpsDeviceInfoInstance.edit().putLong("igs_last_time",time).commit();
    }

    /**保存最近连接手机的GPS设备
     *
     * @param context
     * @param deviceName
     */
    public static void saveGpsDeviceName( Context context, String deviceName ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_MULTI_PROCESS);
        // Written with commit so the name is on disk before returning; getGpsDeviceName reads the
        // same key and returns an empty string when nothing was saved.
        gpsDeviceInfoInstance.edit().putString("gpsDeviceName",deviceName).commit();
    }
    public static void saveGpsDeviceType( Context context, String deviceType ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_MULTI_PROCESS);
        // Same pattern as the device name, under "gpsDeviceType"; getGpsDeviceType returns an
        // empty string until this runs.
        gpsDeviceInfoInstance.edit().putString("gpsDeviceType",deviceType).commit();
    }

    /**保存最近连接的GPS设备的mac地址
     *
     * @param context
     * @param mac
     */
    public static void saveGpsDeviceMac( Context context, String mac ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_MULTI_PROCESS);
        // Stored under "gpsDeviceMac"; clearGpsDeviceInfo removes it along with every other key in
        // the file.
        gpsDeviceInfoInstance.edit().putString("gpsDeviceMac",mac).commit();
    }
    public static String getGpsDeviceName( Context context ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        return gpsDeviceInfoInstance.getString("gpsDeviceName","");
    }
    public static String getGpsDeviceType( Context context ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        return gpsDeviceInfoInstance.getString("gpsDeviceType","");
    }
    public static String getGpsDeviceMac( Context context ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        return gpsDeviceInfoInstance.getString("gpsDeviceMac","");
    }

    public static String getLastDeviceSn( Context context ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // Returns an empty string when no serial was saved through saveLastDeviceSn.
        return gpsDeviceInfoInstance.getString("lastDeviceSn","");
    }
    public static void saveLastDeviceSn( Context context, String lastDeviceSn){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // Kept apart from the "sn_string" and legacy "sn" keys used by getSnFromGPSDevice; the two
        // serials are stored independently.
        gpsDeviceInfoInstance.edit().putString("lastDeviceSn",lastDeviceSn).apply();

    }


    //保存最近连接igs的设备
    public static void saveIgsDeviceName( Context context, String deviceName ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // The igs device values use their own keys in the same "gpsDeviceInfo" file, so they never
        // overwrite the GPS device name or MAC.
        gpsDeviceInfoInstance.edit().putString("igsDeviceName",deviceName).apply();
    }
    public static void saveIgsDeviceMac( Context context, String mac ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        gpsDeviceInfoInstance.edit().putString("igsDeviceMac",mac).apply();
    }
    public static void saveIgsDeviceSn( Context context, long sn ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // The igs serial is stored as a long, unlike the GPS serial string; getIgsDeviceSn returns
        // 0 when none was saved.
        gpsDeviceInfoInstance.edit().putLong("igsDeviceSn",sn).apply();
    }
    public static String getIgsDeviceName( Context context ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        return gpsDeviceInfoInstance.getString("igsDeviceName","");
    }
    public static String getIgsDeviceMac( Context context ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        return gpsDeviceInfoInstance.getString("igsDeviceMac","");
    }
    public static long getIgsDeviceSn( Context context ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        return gpsDeviceInfoInstance.getLong("igsDeviceSn",0);
    }



//    单个key的轨迹分享
    public static void saveShareRidingTrack( Context context, String ridingTrackKey ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // Holds a single key; a new save overwrites the previous one.
        gpsDeviceInfoInstance.edit().putString("shareRidingTrack",ridingTrackKey).apply();
    }
    public static String getShareRidingTrack( Context context){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        return gpsDeviceInfoInstance.getString("shareRidingTrack","");
    }




//    如下两个方法用以保存从设备上读取的个人key
    public static void saveSharePersonKey( Context context, String personKey ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // One key only, replaced on each save and removed by clearGpsDeviceInfo.
        gpsDeviceInfoInstance.edit().putString("personKey",personKey).apply();
    }

    public static String getSharePersonKey( Context context ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        return gpsDeviceInfoInstance.getString("personKey","");
    }


    //获取从设备上读来的sid和sn
    public static long getSidFromGPSDevice( Context context ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // Returns -1 until saveGPSDeviceInfo has stored a sid.
        return gpsDeviceInfoInstance.getLong("sid",-1);
    }

    public static String getSnFromGPSDevice( Context context ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_MULTI_PROCESS);

        // The string serial takes priority whenever it is non-empty.
        String snString = gpsDeviceInfoInstance.getString("sn_string","");
        if (!StringUtil.isEmpty(snString)){
            return snString;
        }
        // 兼容旧的long型sn
        long snLong = gpsDeviceInfoInstance.getLong("sn",-1);
        if (snLong > 0){
            return String.valueOf(snLong);
        }

        // Reached only when both keys are unset or blank, so the result is the empty string read
        // above.
        return snString;
    }

    public static void saveGPSDeviceSn( Context context, String sn ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // Writes the string serial and sets the old long "sn" to -1 in one edit, so
        // getSnFromGPSDevice no longer falls back to a stale number even if the new string is
        // empty.
        gpsDeviceInfoInstance.edit().putString("sn_string", sn).putLong("sn", -1).apply();
    }

    public static void saveLastVersionBySn( Context context, String deviceSn,String versionNumber ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // The serial itself is the key in the shared "gpsDeviceInfo" file, so one version is kept
        // per serial and clearGpsDeviceInfo erases all of them.
        gpsDeviceInfoInstance.edit().putString(deviceSn,versionNumber).apply();
    }

    public static String getLastVersionFromSn( Context context, String sn ){
        SharedPreferences lastVersionBySn = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // Returns an empty string for a serial with no saved version.
        return lastVersionBySn.getString(sn,"");

    }

    public static void saveGPSDeviceInfo(Context context, long sid, String sn) {
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_MULTI_PROCESS);
        // Stores sid, string serial and the -1 legacy marker in one commit, so a reader sees
        // either all the old values or all the new ones.
        gpsDeviceInfoInstance.edit().putLong("sid", sid).putString("sn_string", sn).putLong("sn", -1).commit();
    }

    public static long getLastSyncTime( Context context ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // Returns 0 when no sync time was accepted by saveLastSyncTime.
        return gpsDeviceInfoInstance.getLong("last_time",0);
    }
    public static long getLastIgsSyncTime( Context context ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // Returns 0 until saveLastIgsSyncTime has run.
        return gpsDeviceInfoInstance.getLong("igs_last_time",0);
    }

    /**清除GPS设备信息
     */
    public static void clearGpsDeviceInfo( Context context ){
        SharedPreferences gpsDeviceInfoInstance = context.getApplicationContext().getSharedPreferences("gpsDeviceInfo",Context.MODE_PRIVATE);
        // clear() empties the whole "gpsDeviceInfo" file: GPS and igs names, MACs, types and
        // serials, sid, sync times, the person key, the shared riding track and every per-serial
        // version.
        gpsDeviceInfoInstance.edit().clear().apply();
    }

    //保存用户输入的手机号码
    public static void savePhoneNum( Context context, String phone ){
        SharedPreferences phoneNumInstance = context.getApplicationContext().getSharedPreferences("account",Context.MODE_PRIVATE);
        // The "account" file holds phone, email and accountId under separate keys; each save
        // replaces only its own key.
        phoneNumInstance.edit().putString("phone",phone).apply();
    }
    public static String getPhoneNum( Context context){
        SharedPreferences phoneNumInstance = context.getApplicationContext().getSharedPreferences("account",Context.MODE_PRIVATE);
        return phoneNumInstance.getString("phone","");
    }

    public static void saveEmailNum( Context context, String email ){
        SharedPreferences phoneNumInstance = context.getApplicationContext().getSharedPreferences("account",Context.MODE_PRIVATE);
        // Shares the "account" file with the phone number; getEmailNum returns an empty string
        // when none was saved.
        phoneNumInstance.edit().putString("email",email).apply();
    }
    public static String getEmailNum( Context context){
        SharedPreferences emailInstance = context.getApplicationContext().getSharedPreferences("account",Context.MODE_PRIVATE);
        return emailInstance.getString("email","");
    }

    public static void saveAccountId(Context context, long accountId){
        SharedPreferences accountIdInstance = context.getApplicationContext().getSharedPreferences("account",Context.MODE_PRIVATE);
        // Stored as a long; getAccountId returns 0 when none was saved.
        accountIdInstance.edit().putLong("accountId",accountId).apply();
    }

    public static long getAccountId(Context context ){
        SharedPreferences accountIdInstance = context.getApplicationContext().getSharedPreferences("account",Context.MODE_PRIVATE);
        return accountIdInstance.getLong("accountId", 0);
    }


//    是否允许重置用户ID
    public static void saveUserReset(Context context, String isReset){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        // Stored as a string in the "USERRESET" file, which also holds many unrelated keys written
        // further down.
        instance.edit().putString("isUserIdResetEnable",isReset).apply();
    }
    public static String getUserReset(Context context ){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        return instance.getString("isUserIdResetEnable", "");
    }

//    保存用户ID
    public static void saveUserID(Context context, String userId ){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        // Kept next to the reset flag in "USERRESET"; getUserID returns an empty string until set.
        instance.edit().putString("userId",userId).apply();
    }
    public static String getUserID(Context context ){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        return instance.getString("userId", "");
    }

    /**保存图片路径
     * @param context
     * @param imagePath
     */
    public static void saveImagePath(Context context, String imagePath ){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("recodeImage",Context.MODE_PRIVATE);
        // A single path under "imagePath" in the "recodeImage" file; each save replaces it.
        instance.edit().putString("imagePath",imagePath).apply();
    }
    public static String getImagePath(Context context ){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("recodeImage",Context.MODE_PRIVATE);
        return instance.getString("imagePath", "");
    }

    /**保存streamId
     *
     * @param context
     * @param streamId
     */
    public static void saveStreamId(Context context, String streamId){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("streamId",Context.MODE_PRIVATE);
        // Only the latest stream id is kept; getStreamId returns an empty string before any save.
        instance.edit().putString("streamId",streamId).apply();
    }
    public static String getStreamId(Context context ){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("streamId",Context.MODE_PRIVATE);
        return instance.getString("streamId", "");
    }

    //系统消息请求的最新时间
    public static void setSystemLastTime(Context context, long lastTime){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("systemMessageTime",Context.MODE_PRIVATE);
        // getSystemLastTime returns 0 before the first save, so the first request starts from time
        // 0.
        instance.edit().putLong("time",lastTime).apply();
    }
    public static long getSystemLastTime(Context context ){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("systemMessageTime",Context.MODE_PRIVATE);
        return instance.getLong("time",0);
    }

//    区间设置的保存

    public static void setHeartSectionType(Context context, int type){
        SharedPreferences typeInstance = context.getApplicationContext().getSharedPreferences("sectionSet", Context.MODE_PRIVATE);
        // The "sectionSet" file keeps the heart section type, two heart values and a power value
        // under separate keys; each getter returns 0 when its key was never set.
        typeInstance.edit().putInt("type",type).apply();
    }
    public static int getHeartSectionType(Context context ){
        SharedPreferences typeInstance = context.getApplicationContext().getSharedPreferences("sectionSet", Context.MODE_PRIVATE);
        return typeInstance.getInt("type", 0);
    }

    public static void setHeartSectionData1(Context context, int value){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("sectionSet", Context.MODE_PRIVATE);
        // Stored under "data1"; getHeartSectionData1 returns 0 until set.
        valueInstance.edit().putInt("data1",value).apply();
    }
    public static int getHeartSectionData1(Context context ){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("sectionSet", Context.MODE_PRIVATE);
        return valueInstance.getInt("data1", 0);
    }

    public static void setHeartSectionData2(Context context, int value){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("sectionSet", Context.MODE_PRIVATE);
        // Stored under "data2"; getHeartSectionData2 returns 0 until set.
        valueInstance.edit().putInt("data2",value).apply();
    }
    public static int getHeartSectionData2(Context context ){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("sectionSet", Context.MODE_PRIVATE);
        return valueInstance.getInt("data2", 0);
    }

    public static void setPowerSectionData(Context context, int value){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("sectionSet", Context.MODE_PRIVATE);
        // Stored under "power" in the same "sectionSet" file as the heart values.
        valueInstance.edit().putInt("power",value).apply();
    }
    public static int getPowerSectionData(Context context ){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("sectionSet", Context.MODE_PRIVATE);
        return valueInstance.getInt("power", 0);
    }

    //是否显示 标志
    public static boolean getTrackKnowMark(Context context){
        SharedPreferences instance = context.getSharedPreferences("IsKnowTrackMark",Context.MODE_PRIVATE);
        // Defaults to false, so the track mark counts as not yet seen.
        return instance.getBoolean("know",false) ;
    }
    public static void setTrackKnowMark(Context context, boolean isKnow){
        SharedPreferences instance = context.getSharedPreferences("IsKnowTrackMark",Context.MODE_PRIVATE);
        instance.edit().putBoolean("know",isKnow).apply();
    }

    public static boolean getChartKnow(Context context){
        SharedPreferences instance = context.getSharedPreferences("IsKnowChart",Context.MODE_PRIVATE);
        // Unlike the track mark, this defaults to true, so the chart counts as already seen until
        // setChartKnow(false) is called.
        return instance.getBoolean("know",true) ;
    }
    public static void setChartKnow(Context context, boolean isKnow){
        SharedPreferences instance = context.getSharedPreferences("IsKnowChart",Context.MODE_PRIVATE);
        instance.edit().putBoolean("know",isKnow).apply();
    }



    public static void saveBB10SSet(Context context, String setting){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("bikeBB10s", Context.MODE_PRIVATE);
        // The "bikeBB10s" file is shared with the bb10, bb10s and bb10c versions, the wheel size
        // position and the guide flag.
        valueInstance.edit().putString("option",setting).apply();
    }
    public static String getBB10SSet(Context context){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("bikeBB10s", Context.MODE_PRIVATE);
        return valueInstance.getString("option","");
    }

    public static void saveBB10Version(Context context, float setting ){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("bikeBB10s", Context.MODE_PRIVATE);
        // Stored as a float under "bb10"; getBB10Version returns 0 when unset.
        valueInstance.edit().putFloat("bb10",setting).apply();
    }
    public static float getBB10Version( Context context ){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("bikeBB10s", Context.MODE_PRIVATE);
        return valueInstance.getFloat("bb10",0);
    }

    public static void saveBB10SVersion(Context context, float setting ){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("bikeBB10s", Context.MODE_PRIVATE);
        // Stored under "bb10s" in the same file; getBB10SVersion returns 0 when unset.
        valueInstance.edit().putFloat("bb10s",setting).apply();
    }

    public static float getBB10SVersion( Context context ){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("bikeBB10s", Context.MODE_PRIVATE);
        return valueInstance.getFloat("bb10s",0);
    }

    //保存bb20版本号
    public static void saveBB20Version( Context context, String version ){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("bikeBB20", Context.MODE_PRIVATE);
        // Unlike the other versions this one is a string, and it lives in the separate "bikeBB20"
        // file; getBB20Version returns an empty string when unset.
        valueInstance.edit().putString("bb20",version).apply();

    }
    public static String getBB20Version( Context context ){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("bikeBB20", Context.MODE_PRIVATE);
        return valueInstance.getString("bb20","");
    }

    //bb10c的版本号
    public static void saveBB10CVersion( Context context, float version){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("bikeBB10s", Context.MODE_PRIVATE);
        // Although named for a different model, the value goes to the "bikeBB10s" file under
        // "bb10c".
        valueInstance.edit().putFloat("bb10c",version).apply();
    }

    public static float getBB10CVersion( Context context ){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("bikeBB10s", Context.MODE_PRIVATE);
        return valueInstance.getFloat("bb10c",0);
    }


    //轮径
    public static void setWheelSizePosition( Context context, int position ){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("bikeBB10s", Context.MODE_PRIVATE);
        // Stores the chosen list position, not a size; getWheelSizePosition returns -1 when
        // nothing was chosen.
        valueInstance.edit().putInt("position",position).apply();
    }
    public static int getWheelSizePosition( Context context ){
        SharedPreferences valueInstance = context.getApplicationContext().getSharedPreferences("bikeBB10s", Context.MODE_PRIVATE);
        return valueInstance.getInt("position",-1);
    }

    //是否看过指导页
    public static boolean getBB10sGuideKnow(Context context){
        SharedPreferences instance = context.getSharedPreferences("bikeBB10s",Context.MODE_PRIVATE);
        // Reads "hasKnowGuide" from "bikeBB10s"; the result is the same as getGuideKnow(context,
        // "bikeBB10s").
        return instance.getBoolean("hasKnowGuide",false) ;
    }
    public static void setBB20GuideKnow(Context context, boolean isKnow){
        SharedPreferences instance = context.getSharedPreferences("bikeBB20",Context.MODE_PRIVATE);
        // Same key as the other guide flags but in the "bikeBB20" file, so the two models' flags
        // stay separate.
        instance.edit().putBoolean("hasKnowGuide",isKnow).apply();
    }
    public static boolean getBB20GuideKnow(Context context){
        SharedPreferences instance = context.getSharedPreferences("bikeBB20",Context.MODE_PRIVATE);
        return instance.getBoolean("hasKnowGuide",false) ;
    }

    public static void setBB10sGuideKnow(Context context, boolean isKnow){
        SharedPreferences instance = context.getSharedPreferences("bikeBB10s",Context.MODE_PRIVATE);
        instance.edit().putBoolean("hasKnowGuide",isKnow).apply();
    }
    public static void setGuideKnow(Context context ,String name,boolean isKnow){
        // Generic form of the model-specific guide flags: the file name is the argument, so name
        // "bikeBB20" reads and writes exactly what the BB20 methods use.
        SharedPreferences instance = context.getSharedPreferences(name,Context.MODE_PRIVATE);
        instance.edit().putBoolean("hasKnowGuide",isKnow).apply();
    }
    public static boolean getGuideKnow(Context context,String name){
        SharedPreferences instance = context.getSharedPreferences(name,Context.MODE_PRIVATE);
        // Returns false for any file that has no "hasKnowGuide" key yet.
        return instance.getBoolean("hasKnowGuide",false) ;
    }

//    横幅广告栏
    public static void saveBannerId(Context context, int id){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        // One more key in the shared "USERRESET" file; getBannerId returns 0 when unset.
        instance.edit().putInt("bannerId",id).apply();
    }
    public static int getBannerId(Context context ){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        return instance.getInt("bannerId", 0);
    }

//    最新的奖章id
    public static void saveOneMedalId(Context context, String id){
        SharedPreferences oneMedalIdInstance = context.getApplicationContext().getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        // The medal id is kept as a string under "medalId"; getOneMedalId returns an empty string
        // when unset.
        oneMedalIdInstance.edit().putString("medalId",id).apply();
    }
    public static String getOneMedalId(Context context ){
        SharedPreferences oneMedalIdInstance = context.getApplicationContext().getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        return oneMedalIdInstance.getString("medalId", "");
    }

//    横幅广告栏的url
    public static void savePostActionUrl(Context context, String url){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        // Stored under "postActionUrl" in "USERRESET"; returns an empty string when unset.
        instance.edit().putString("postActionUrl",url).apply();
    }
    public static String getPostActionUrl(Context context ){
        SharedPreferences instance = context.getApplicationContext().getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        return instance.getString("postActionUrl", "");
    }

    //保存友盟渠道标志
    public static void saveUmengChannelFlag(Context context, boolean isChannelFlag){
        SharedPreferences channelFlagInstance = context.getApplicationContext().getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        // Stored in "USERRESET"; isUmengChannelFlag returns false until true is saved.
        channelFlagInstance.edit().putBoolean("umengChannelFlag",isChannelFlag).apply();
    }

    public static boolean isUmengChannelFlag(Context context ){
        SharedPreferences channelFlagInstance = context.getApplicationContext().getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        return channelFlagInstance.getBoolean("umengChannelFlag",false) ;
    }

//    保存日志对象
    public static void saveJournal( Context context, Journal journal ){
            SharedPreferences journalInstance = context.getApplicationContext().getSharedPreferences("journal",Context.MODE_PRIVATE);
            // All fields go into one editor and one apply, so they are written together; the
            // "save" flag marks that a journal exists.
            SharedPreferences.Editor editor = journalInstance.edit();
            editor.putString("title",journal.getTitle());
            editor.putString("coverImage",journal.getCoverImage());
            editor.putString("body",journal.getBody());
            editor.putString("refActivityIds",journal.getRefActivityIds());
            editor.putString("refStreamIds",journal.getRefStreamIds());
            editor.putString("refRouteIds",journal.getRefRouteIds());
            editor.putString("refRoutebookIds",journal.getRefRoutebookIds());
            editor.putBoolean("save",true);
            editor.apply();
    }

    public static Journal getJournal( Context context ){
        Journal journal = new Journal();
        // Fields never saved come back as empty strings; the "save" flag is not checked here, so
        // call hasJournal first to tell an empty draft from none.
        SharedPreferences journalInstance = context.getApplicationContext().getSharedPreferences("journal",Context.MODE_PRIVATE);
        journal.setTitle( journalInstance.getString("title","") );

        journal.setCoverImage( journalInstance.getString("coverImage","") );

        journal.setBody( journalInstance.getString("body","") );

        journal.setRefActivityIds(journalInstance.getString("refActivityIds",""));
        journal.setRefRoutebookIds( journalInstance.getString("refRoutebookIds","") );
        journal.setRefRouteIds( journalInstance.getString("refRouteIds","") );
        journal.setRefStreamIds( journalInstance.getString("refStreamIds","") );
        return journal;
    }

    //判断是否已保存
    public static boolean hasJournal( Context context ){
        SharedPreferences journalInstance = context.getApplicationContext().getSharedPreferences("journal",Context.MODE_PRIVATE);
        // True only after saveJournal ran and before clearJournal.
        return journalInstance.getBoolean("save",false);
    }

//    清除保存的数据
    public static void clearJournal( Context context ){
        SharedPreferences journalInstance = context.getApplicationContext().getSharedPreferences("journal",Context.MODE_PRIVATE);
        // clear() also removes the "save" flag, so hasJournal returns false afterwards.
        journalInstance.edit().clear().apply();
    }



    //按俱乐部缓存活动内容
    public static void saveEvent( Context context, Event event ){
        // One file per team, e.g. team 8 uses "event_cache_8"; getEvent and clearEvent must use
        // the same id to reach the same file.
        SharedPreferences eventCacheInstance = context.getApplicationContext().getSharedPreferences("event_cache_" + event.getTeam().getTeamId(),Context.MODE_PRIVATE);
        SharedPreferences.Editor eventSet = eventCacheInstance.edit();
        eventSet.putLong("teamId",event.getTeam().getTeamId());
        eventSet.putString("title",event.getTitle());
        eventSet.putString("content",event.getContent());
        eventSet.putString("style",event.getStyle());
        eventSet.putString("startTime",event.getStartTime());
        eventSet.putString("endTime",event.getEndTime());
        eventSet.putString("closeEntryTime",event.getClosingEntryTime());
        eventSet.putString("assemblyAddress",event.getAssemblyAddress());
        eventSet.putString("contactName1",event.getContactName1());
        eventSet.putString("contactName2",event.getContactName2());
        eventSet.putString("contactPhone1",event.getContactPhone1());
        eventSet.putString("contactPhone2",event.getContactPhone2());
        eventSet.putString("distance",event.getDistance());
        eventSet.putString("diffi",event.getDiffi());
        eventSet.putString("quota",event.getQuota());
        eventSet.putString("cost",event.getCost());
        eventSet.putString("routebook",event.getRoutebookUrl());
        eventSet.putString("routebookName",event.getRoutebookName());
        String albums = "";
        String albumsPre = "";
        // 相册以分号拼接保存
        if ( event.getAlbums() != null && event.getAlbums().size () > 0){
            for (Album album : event.getAlbums()) {
                if (!"".equals( albumsPre )){
                    albumsPre +=";";

                }
                albumsPre += album.getPhotoPreUrl();
                if (!"".equals( albums )){
                    albums += ";";
                }
                albums += album.getPhotoUrl();
            }
        }
        eventSet.putString("albumsPre",albumsPre);
        eventSet.putString("albums",albums);
        eventSet.putString("schedule",event.getSchedule());
        eventSet.putString("requires",event.getRequires());
        eventSet.putString("note",event.getNote());
        eventSet.putString("escapeClause",event.getEscapeClause());
        // The open policy is stored as text and parsed back with Integer.valueOf in getEvent.
        eventSet.putString("openPolicy",event.getOpenPolicy().toString());
        eventSet.putString("coverImage",event.getCoverImage());
        // A missing fee in fen is stored as 0 and also set to 0 on the event object that was
        // passed in.
        if (event.getCostFen() == null){
            event.setCostFen(0);
            eventSet.putInt("costFen",event.getCostFen());
        }
        else{
            eventSet.putInt("costFen",event.getCostFen());
        }
        eventSet.putInt("scoreBy",event.getScoreBy());
        eventSet.putLong("recordRequireDistance",event.getRecordRequireDistance());
        eventSet.apply();
    }

    public static Event getEvent( Context context, int teamId ){
        // Builds a new Event with only the team id set on its Team; every other field comes from
        // the team's cache file or a default.
        SharedPreferences eventCacheInstance = context.getApplicationContext().getSharedPreferences("event_cache_" + teamId,Context.MODE_PRIVATE);
        Event event = new Event();
        Team team = new Team();
        team.setTeamId(teamId);
        event.setTeam(team);
        event.setTitle(eventCacheInstance.getString("title","").trim());
        event.setContent(eventCacheInstance.getString("content","").trim());
        // Style falls back to "1" and quota (below) to "0" when never cached; the other text
        // fields fall back to empty strings and are trimmed.
        event.setStyle(eventCacheInstance.getString("style","1").trim());
        event.setStartTime(eventCacheInstance.getString("startTime","").trim());
        event.setEndTime(eventCacheInstance.getString("endTime","").trim());
        event.setClosingEntryTime(eventCacheInstance.getString("closeEntryTime","").trim());
        event.setAssemblyAddress(eventCacheInstance.getString("assemblyAddress","").trim());
        event.setContactName1(eventCacheInstance.getString("contactName1","").trim());
        event.setContactName2(eventCacheInstance.getString("contactName2","").trim());
        event.setContactPhone1(eventCacheInstance.getString("contactPhone1","").trim());
        event.setContactPhone2(eventCacheInstance.getString("contactPhone2","").trim());
        event.setDistance(eventCacheInstance.getString("distance","").trim());
        event.setDiffi(eventCacheInstance.getString("diffi","").trim());
        event.setQuota(eventCacheInstance.getString("quota","0").trim());
        event.setCost(eventCacheInstance.getString("cost","").trim());
        event.setRoutebookUrl(eventCacheInstance.getString("routebook","").trim());
        event.setRoutebookName(eventCacheInstance.getString("routebookName",""));
        List<Album> albums = new ArrayList<>();
        String albumsPre = eventCacheInstance.getString("albumsPre","").trim();
        String albums_ = eventCacheInstance.getString("albums","").trim();
        // Previews and photos are split on ";" and matched by index, so "p1;p2" with "u1;u2" gives
        // two albums (p1,u1) and (p2,u2); an empty preview string gives no albums.
        if ( !"".equals( albumsPre )){
            String[] albumsPreList = albumsPre.split(";");
            String[] albumsList = albums_.split(";");
            for (int i = 0; i < albumsPreList.length; i++) {
                String preUrl = albumsPreList[i];
                String photoUrl = albumsList[i];
                Album album = new Album();
                album.setPhotoPreUrl(preUrl);
                album.setPhotoUrl(photoUrl);
                albums.add(album);
            }
        }
        event.setAlbums(albums);
        event.setSchedule(eventCacheInstance.getString("schedule","").trim());
        event.setRequires(eventCacheInstance.getString("requires","").trim());
        // When no note or escape clause was cached, the defaults come from string resources, so
        // they follow the device language.
        event.setNote(eventCacheInstance.getString("note",context.getResources().getString(R.string.event_default_note)));
        event.setEscapeClause(eventCacheInstance.getString("escapeClause",context.getResources().getString(R.string.event_default_escape_clause)));
        // Defaults to "1"; stored text that is not an integer makes Integer.valueOf throw
        // NumberFormatException.
        event.setOpenPolicy(Integer.valueOf(eventCacheInstance.getString("openPolicy","1")));
        event.setCostFen(eventCacheInstance.getInt("costFen",0));
        event.setCoverImage(eventCacheInstance.getString("coverImage",""));
        // Returns -1 for scoreBy when never cached, unlike the other numeric fields, which default
        // to 0.
        event.setScoreBy(eventCacheInstance.getInt("scoreBy",-1));
        event.setRecordRequireDistance(eventCacheInstance.getLong("recordRequireDistance",0));
        return event;
    }

    public static void clearEvent( Context context, int teamId ){
        SharedPreferences eventCacheInstance = context.getApplicationContext().getSharedPreferences("event_cache_" + teamId,Context.MODE_PRIVATE);
        // Empties the one team's cache file; other teams' caches stay.
        eventCacheInstance.edit().clear().apply();
    }


//    网页是否首次打开
    public static boolean getWebFirstSet( Context context ){
        SharedPreferences instance = context.getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        // Stored in "USERRESET" under "first"; defaults to false.
        return instance.getBoolean("first",false);
    }
    public static void setWebFirstSet( Context context, boolean isFirst ){
        SharedPreferences instance = context.getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        instance.edit().putBoolean("first",isFirst).apply();
    }

//    保存分享类型
    public static String getShareType( Context context ){
        SharedPreferences instance = context.getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        // Returns an empty string until setShareType has stored a type.
        return instance.getString("shareType","");
    }
    public static void setShareType( Context context , String shareType){
        SharedPreferences instance = context.getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        instance.edit().putString("shareType",shareType).apply();
    }

//    保存商品搜索记录
    public static void saveHistoryCommoditySearch(Context context, String keywords){
        SharedPreferences commoditySearchInstance = context.getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        // Uses the key "keywords" in "USERRESET", a different file from the team search keyword in
        // "TEAMHISTORY", so the two never overwrite each other.
        commoditySearchInstance.edit().putString("keywords",keywords).apply();
    }

    public static String getHistoryCommoditySearch(Context context){
        SharedPreferences commoditySearchInstance = context.getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        return commoditySearchInstance.getString("keywords","");
    }

    // 保存最大心率
    public static void saveUserMaxHeart( Context context ,int maxHeart ){
      // Opened with MODE_MULTI_PROCESS on the shared "USERRESET" file; getUserMaxHeart returns 0
      // when unset.
      SharedPreferences userMaxHeartInstance = context.getSharedPreferences("USERRESET",Context.MODE_MULTI_PROCESS);
      userMaxHeartInstance.edit().putInt("maxHeart",maxHeart).apply();

    }

    public static int getUserMaxHeart( Context context ){
        SharedPreferences userMaxHeartInstance = context.getSharedPreferences("USERRESET",Context.MODE_MULTI_PROCESS);
        return userMaxHeartInstance.getInt("maxHeart",0);
    }


    // 购物车是否首次打开
    public static boolean getMallCarFirstSet( Context context ){
        SharedPreferences instance = context.getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        // Defaults to true, so the cart counts as opened for the first time until set to false.
        return instance.getBoolean("mallCarFirst",true);
    }
    public static void setMallCarFirstSet( Context context, boolean isFirst ){
        SharedPreferences instance = context.getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        instance.edit().putBoolean("mallCarFirst",isFirst).apply();
    }

    public static String getMallPromotionNotice( Context context){
        SharedPreferences instance = context.getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        // Returns an empty string when no notice time was saved; the value is kept as text.
        return instance.getString("promotionNotice","");
    }
    public static void saveMallPromotionNotice(Context context, String time){
        SharedPreferences instance = context.getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        instance.edit().putString("promotionNotice",time).apply();
    }

    public static String getHomePromotionNotice( Context context){
        SharedPreferences instance = context.getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        // Separate from the mall notice key, so the home and mall notices are tracked
        // independently.
        return instance.getString("homePromotionNotice","");
    }
    public static void saveHomePromotionNotice(Context context, String time){
        SharedPreferences instance = context.getSharedPreferences("USERRESET",Context.MODE_PRIVATE);
        instance.edit().putString("homePromotionNotice",time).apply();
    }


//    保存功率设备的mac地址
    public static void saveDevicePowerMac( Context context, String powerMac ){
        // The "bluetooth_devices" file, opened with MODE_MULTI_PROCESS, holds every sensor address
        // and flag below; each save touches only its own key.
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = powerInstance.edit();
        editor.putString("powerMac",powerMac);
        editor.apply();
    }

    public static String getDevicePowerMac( Context context ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        // Returns an empty string when no power device was saved.
        return powerInstance.getString("powerMac","");
    }

    //保存功率设备的类型
    public static void saveDevicePowerType( Context context, String powerType ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = powerInstance.edit();
        editor.putString("powerType",powerType);
        editor.apply();
    }

    public static String getDevicePowerType( Context context ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        // Returns an empty string when no type was saved.
        return powerInstance.getString("powerType","");
    }



    //保存心率设备的macAddress
    public static void saveDeviceHeartRateMac( Context context, String powerMac ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = powerInstance.edit();
        // Stored under the key "heartRate", not "heartRateMac"; the getter reads the same key.
        editor.putString("heartRate",powerMac);
        editor.apply();
    }

    public static String getDeviceHeartRateMac( Context context ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        return powerInstance.getString("heartRate","");
    }

    //保存心率设备名称
    public static void saveDeviceHeartRateName( Context context, String name ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = powerInstance.edit();
        // Kept apart from the address under "heartRateName"; returns an empty string when unset.
        editor.putString("heartRateName",name);
        editor.apply();
    }

    public static String getDeviceHeartRateName( Context context ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        return powerInstance.getString("heartRateName","");
    }


    //保存踏频设备的macAddress
    public static void saveDeviceCadenceMac( Context context, String countMac ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = powerInstance.edit();
        // Stored under "cadence"; the second sensor uses "cadence2", so both can be paired at
        // once.
        editor.putString("cadence",countMac);
        editor.apply();
    }

    public static String getDeviceCadenceMac( Context context ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        return powerInstance.getString("cadence","");
    }

    //保存第二个踏频设备的macAddress
    public static void saveDeviceCadence2Mac( Context context, String countMac ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = powerInstance.edit();
        // A second, independent cadence address under "cadence2".
        editor.putString("cadence2",countMac);
        editor.apply();
    }

    public static String getDeviceCadence2Mac( Context context ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        return powerInstance.getString("cadence2","");
    }

//保存轮径
public static void saveDeviceCircumference( Context context, int circumference ){
    SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = powerInstance.edit();
    // Stored as an int; getDeviceCircumference returns 0 when unset.
    editor.putInt("circumference",circumference);
    editor.apply();
}

    public static int getDeviceCircumference( Context context ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        return powerInstance.getInt("circumference", 0);
    }

    //保存消息提醒标志
    public static void saveDeviceThreeMsgFlag(Context context, boolean isShow){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = powerInstance.edit();
        // getDeviceThreeMsgFlag returns false until true has been saved.
        editor.putBoolean("msgFlag", isShow);
        editor.apply();
    }

    public static boolean getDeviceThreeMsgFlag(Context context) {
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS);
        return powerInstance.getBoolean("msgFlag", false);
    }

    //保存来电提醒标志
    public static void saveDeviceThreePhoneFlag(Context context, boolean isShow ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = powerInstance.edit();
        // Stored under "phoneFlag"; defaults to false when read.
        editor.putBoolean("phoneFlag",isShow);
        editor.apply();
    }

    public static boolean getDeviceThreePhoneFlag( Context context ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        return powerInstance.getBoolean("phoneFlag", false);
    }

    // ===== BB50 手机通知开关 =====

    // 总开关：是否开启 BB50 的智能推送（手机通知转发）
    public static void saveBB50NotificationMasterFlag(Context context, boolean enabled) {
        // The master switch defaults to false while each channel below defaults to true, so a
        // fresh install has every channel on but forwarding off until the master is enabled.
        context.getApplicationContext()
                .getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS)
                .edit()
                .putBoolean("bb50_smart_notification_enabled", enabled)
                .apply();
    }

    public static boolean getBB50NotificationMasterFlag(Context context) {
        // Returns false when the master flag was never saved.
        return context.getApplicationContext()
                .getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS)
                .getBoolean("bb50_smart_notification_enabled", false);
    }

    // 电话来电提醒
    public static void saveBB50NotificationPhoneFlag(Context context, boolean enabled) {
        context.getApplicationContext()
                .getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS)
                .edit()
                .putBoolean("bb50_notification_phone", enabled)
                .apply();
    }

    public static boolean getBB50NotificationPhoneFlag(Context context) {
        // Defaults to true, so calls are forwarded once the master switch is on, unless turned off
        // here.
        return context.getApplicationContext()
                .getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS)
                .getBoolean("bb50_notification_phone", true);
    }

    // 短信通知
    public static void saveBB50NotificationSmsFlag(Context context, boolean enabled) {
        context.getApplicationContext()
                .getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS)
                .edit()
                .putBoolean("bb50_notification_sms", enabled)
                .apply();
    }

    public static boolean getBB50NotificationSmsFlag(Context context) {
        // Defaults to true, like the other channel flags.
        return context.getApplicationContext()
                .getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS)
                .getBoolean("bb50_notification_sms", true);
    }

    // 微信通知
    public static void saveBB50NotificationWxFlag(Context context, boolean enabled) {
        context.getApplicationContext()
                .getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS)
                .edit()
                .putBoolean("bb50_notification_wx", enabled)
                .apply();
    }

    public static boolean getBB50NotificationWxFlag(Context context) {
        // Defaults to true, like the other channel flags.
        return context.getApplicationContext()
                .getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS)
                .getBoolean("bb50_notification_wx", true);
    }

    // QQ通知
    public static void saveBB50NotificationQqFlag(Context context, boolean enabled) {
        context.getApplicationContext()
                .getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS)
                .edit()
                .putBoolean("bb50_notification_qq", enabled)
                .apply();
    }

    public static boolean getBB50NotificationQqFlag(Context context) {
        // Defaults to true, like the other channel flags.
        return context.getApplicationContext()
                .getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS)
                .getBoolean("bb50_notification_qq", true);
    }

    //保存设备的线路书
    public static void saveDeviceRouteBook( Context context, String routeBook ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = powerInstance.edit();
        // Stored under "bb570RouteBook"; getDeviceDeviceRouteBook returns an empty string when
        // unset.
        editor.putString("bb570RouteBook",routeBook);
        editor.apply();
    }

    public static String getDeviceDeviceRouteBook( Context context ){
        SharedPreferences powerInstance = context.getApplicationContext().getSharedPreferences("bluetooth_devices",Context.MODE_MULTI_PROCESS);
        return powerInstance.getString("bb570RouteBook","");
    }


    //课程的状态记录

    //DIY课程的id
    public static void saveCourseLocalCourseId( String localCourseId ){
        // Course values use IBikeApp.getContext() and the "course" file; each single-value saver
        // does its own apply.
        SharedPreferences courseInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = courseInstance.edit();
        editor.putString("localCourseId",localCourseId);
        editor.apply();
    }
//    获取DIY课程的id
    public static String getCourseLocalCourseId(){
        SharedPreferences courseInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        // Returns an empty string when no local course id was saved.
        return courseInstance.getString("localCourseId","");
    }
//    DIY课程的名字
    public static void saveCourseLocalCourseName( String localCourseName ){
        SharedPreferences courseInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = courseInstance.edit();
        editor.putString("localCourseName",localCourseName);
        editor.apply();
    }
//    得到DIY课程的名字，
    public static String getCourseLocalCourseName(){
        SharedPreferences courseInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        // Returns an empty string when no name was saved.
        return courseInstance.getString("localCourseName","");
    }
//    训练课程的id
    public static void saveCourseTrainCourseId( String courseId ){
        SharedPreferences courseInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = courseInstance.edit();
        editor.putString("courseId",courseId);
        editor.apply();
    }
//    获得训练课程id，
    public static String getCourseTrainCourseId(){
        SharedPreferences courseInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        // Returns an empty string when no training course id was saved.
        return courseInstance.getString("courseId","");
    }
//    DIY课程的进度，
    public static void saveCourseLocalStage( String stage ){
        SharedPreferences courseInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = courseInstance.edit();
        editor.putString("stage",stage);
        editor.apply();
    }
//    获得DIY课程的进度
    public static String getCourseLocalStage(){
        SharedPreferences courseInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        // The stage is kept as text; returns an empty string when unset.
        return courseInstance.getString("stage","");
    }
//    课程的开始时间
    public static void saveCourseStartTime(long startTime){
        SharedPreferences courseInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = courseInstance.edit();
        editor.putLong("startTime",startTime);
        editor.apply();
    }
//    得到课程开始时间
    public static Long getCourseStartTime(){
        SharedPreferences courseInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        // The stored long is boxed into a Long; 0 means no start time was saved.
        return courseInstance.getLong("startTime",0);
    }

//    将上述属性一次性保存
    public static void saveCourseInfo(String localCourseId,String localCourseName,String courseId,String stage,long startTime){
        // Writes all five course keys in one apply, so the single-value getters above never see a
        // mix of old and new course values.
        SharedPreferences courseInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = courseInstance.edit();
        editor.putString("localCourseId",localCourseId);
        editor.putString("localCourseName",localCourseName);
        editor.putString("courseId",courseId);
        editor.putString("stage",stage);
        editor.putLong("startTime",startTime);
        editor.apply();
    }




    //基准ftp值
    public static int getBaseFtpNumber(){
        SharedPreferences sportInfoInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        // The base FTP lives in the "course" file and defaults to 150; it is separate from the
        // current FTP that getFtpNumber reads from "sportInfo", which also defaults to 150.
        return sportInfoInstance.getInt("baseFtpNumber",150);

    }
    public static void saveBaseFtpNumber( int ftpNumber ){
        SharedPreferences sportInfoInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sportInfoInstance.edit();
        editor.putInt("baseFtpNumber",ftpNumber);
        editor.apply();
    }

    //FTP值是否变更的标志
    public static void saveBaseFtpNumberFlag( boolean isFtpChange ){
        SharedPreferences sportInfoInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sportInfoInstance.edit();
        editor.putBoolean("isFtpChange",isFtpChange);
        editor.apply();
    }
    public static boolean getBaseFtpNumberFlag(  ){
        SharedPreferences sportInfoInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        // Returns false until saveBaseFtpNumberFlag(true) has run.
        return sportInfoInstance.getBoolean("isFtpChange",false);
    }

    //测试得到的ftp值
    public static void saveTestFtpNumber( int ftpTest ){
        SharedPreferences sportInfoInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sportInfoInstance.edit();
        editor.putInt("testFtpNumber",ftpTest);
        editor.apply();
    }
    public static int getTestFtpNumber(){
        SharedPreferences sportInfoInstance = IBikeApp.getContext().getSharedPreferences("course",Context.MODE_PRIVATE);
        // Returns 0 when no test result was saved.
        return sportInfoInstance.getInt("testFtpNumber",0);
    }

//当前ftp值
    public static int getFtpNumber(){
        SharedPreferences sportInfoInstance = IBikeApp.getContext().getSharedPreferences("sportInfo",Context.MODE_PRIVATE);
        // Reads from "sportInfo", not "course", so saving the base FTP does not change this value.
        return sportInfoInstance.getInt("ftpNumber",150);

    }
    public static void saveFtpNumber( int ftpNumber ){
        SharedPreferences sportInfoInstance = IBikeApp.getContext().getSharedPreferences("sportInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sportInfoInstance.edit();
        editor.putInt("ftpNumber",ftpNumber);
        editor.apply();
        }

//    首页的权限提醒时间
    public static void saveHomePermissionTipTime( long timestamp ){
        // Also uses IBikeApp.getContext(); getHomePermissionTipTime returns 0 when no tip was
        // recorded.
        SharedPreferences permissionTipTimeInstance = IBikeApp.getContext().getSharedPreferences("HomePermissionTipTime",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = permissionTipTimeInstance.edit();
        editor.putLong("lastTipTime",timestamp);
        editor.apply();
    }

    public static Long getHomePermissionTipTime(){
        SharedPreferences permissionTipTimeInstance = IBikeApp.getContext().getSharedPreferences("HomePermissionTipTime",Context.MODE_PRIVATE);
        return permissionTipTimeInstance.getLong("lastTipTime",0);
    }


//    新用户协议弹窗状态
    public static Integer getNewUserAgreementVersion(Context context) {
        // Returns -1 when no agreement version was saved, so any real version compares as newer.
        return context.getApplicationContext()
                .getSharedPreferences("UserAgreement", Context.MODE_PRIVATE)
                .getInt("UserAgreementVersionVersion", -1);
    }
    public static void saveNewUserAgreementVersion(Context context, Integer userAgreementVersion ) {
        // The argument is unboxed for putInt, so a null version throws; commit writes before
        // returning.
        context.getApplicationContext().getSharedPreferences("UserAgreement", Context.MODE_PRIVATE)
        .edit().putInt("UserAgreementVersionVersion",userAgreementVersion).commit();
    }


    /**
     *  保存奖牌更新状态
     * @param context 上下文对象
     * @param isSuccess 是否更新
     */
    public static void updateMedalSuccess(Context context, boolean isSuccess) {
        // The "Medals" file holds this success flag and all the medal sync times below.
        context.getApplicationContext().getSharedPreferences("Medals", Context.MODE_PRIVATE).edit().putBoolean("success", isSuccess).commit();
    }

    /**
     *  项目的奖牌成功更新了吗？
     * @param context 上下文对象
     * @return true，成功，false, 失败
     */
    public static boolean getMedalSuccess(Context context) {
        // Returns false until a success has been recorded.
        return context.getApplicationContext().getSharedPreferences("Medals", Context.MODE_PRIVATE).getBoolean("success", false);
    }
//获取保存的奖牌同步时间
    public static long getMedalLastSyncTime(Context context) {
        // Returns 0 when no medal sync time was saved.
        return context.getApplicationContext().getSharedPreferences("Medals", Context.MODE_PRIVATE).getLong("lastMedalSyncTime", 0L);
    }

    //保存奖牌的同步时间
    public static void saveMedalLastSyncTime(Context context, long lastMedalSyncTime) {
      context.getApplicationContext().getSharedPreferences("Medals", Context.MODE_PRIVATE).edit().putLong("lastMedalSyncTime",lastMedalSyncTime).commit();
    }

    /**
     *  获取其他人奖牌同步时间
     * @param context 上下文对象
     * @return 时间
     */
    public static long getOtherMedalLastSyncTime(Context context) {
      // A separate key from the user's own medal sync time; returns 0 when unset.
      return context.getApplicationContext().getSharedPreferences("Medals", Context.MODE_PRIVATE).getLong("lastOtherMedalSyncTime", 0L);
    }

    //保存其他人奖牌的同步时间
    public static void saveOtherMedalSyncTime(Context context, long lastMedalSyncTime) {
      context.getApplicationContext().getSharedPreferences("Medals", Context.MODE_PRIVATE).edit().putLong("lastOtherMedalSyncTime", lastMedalSyncTime).commit();
    }

    // 获取我的奖牌同步时间
    public static long getMyMedalLastSyncTime(Context context) {
      // Returns 0 when unset; kept apart from the general and other-user sync times.
      return context.getApplicationContext().getSharedPreferences("Medals", Context.MODE_PRIVATE).getLong("lastMyMedalSyncTime", 0L);
    }
    //保存我的奖牌同步时间
    public static void saveMyMedalLastSyncTime(Context context, long lastMedalSyncTime) {
      context.getApplicationContext().getSharedPreferences("Medals", Context.MODE_PRIVATE).edit().putLong("lastMyMedalSyncTime", lastMedalSyncTime).commit();
    }

    /**
     * 获取我的勋章缓存更新时间戳（秒）
     * @param context 上下文对象
     * @param accountId 账户id
     * @return 缓存更新时间戳，0表示无缓存
     */
    public static long getMyMedalUpdateTimeSecond(Context context, long accountId) {
        // One timestamp per account, keyed by appending the id, e.g. account 42 reads
        // "myMedalUpdateTimeSecond_42"; 0 means nothing cached for that account.
        return context.getApplicationContext().getSharedPreferences("Medals", Context.MODE_PRIVATE).getLong("myMedalUpdateTimeSecond_" + accountId, 0L);
    }

    /**
     * 保存我的勋章缓存更新时间戳（秒）
     * @param context 上下文对象
     * @param accountId 账户id
     * @param updateTimeSecond 更新时间戳（秒）
     */
    public static void saveMyMedalUpdateTimeSecond(Context context, long accountId, long updateTimeSecond) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("Medals", Context.MODE_PRIVATE).edit();
        editor.putLong("myMedalUpdateTimeSecond_" + accountId, updateTimeSecond);
        // 保存当前缓存对应的accountId
        if (updateTimeSecond > 0) {
            editor.putLong("myMedalCacheAccountId", accountId);
        }
        editor.commit();
    }

    /**
     * 获取勋章数据缓存对应的accountId
     * @param context 上下文对象
     * @return 缓存对应的accountId，-1表示无有效缓存
     */
    public static long getMyMedalCacheAccountId(Context context) {
        // Returns -1 until a positive update time has been saved for some account.
        return context.getApplicationContext().getSharedPreferences("Medals", Context.MODE_PRIVATE).getLong("myMedalCacheAccountId", -1L);
    }

    /**
     * [赛段夺旗]获取保存的同步时间
     * @param context 上下文对象
     * @return  时间戳
     */
    public static long getSegmentMatchLastSyncTime(Context context) {
        // Returns 0 when no sync point was saved, so the first sync starts from 0.
        return context.getApplicationContext().getSharedPreferences("SegmentMatch", Context.MODE_PRIVATE).getLong("lastSyncTime", 0L);
    }
    /**
     * [赛段夺旗]保存同步点
     * @param context 上下文对象
     * @param lastSyncTime  最新时间戳
     */
    public static void saveSegmentMatchLastSyncTime(Context context, long lastSyncTime) {
        context.getApplicationContext().getSharedPreferences("SegmentMatch", Context.MODE_PRIVATE).edit().putLong("lastSyncTime", lastSyncTime).commit();
    }

    /**
     * [赛段夺旗]获取同步范围（private或public）
     *
     * @param context 上下文对象
     * @return 同步范围字符串，默认为 "private"
     */
    public static String getSegmentMatchSyncScope(Context context) {
        // Kept in its own "SegmentMatchSyncScope" file; any string can be stored, and "private" is
        // returned when none was.
        return context.getApplicationContext().getSharedPreferences("SegmentMatchSyncScope", Context.MODE_PRIVATE).getString("syncScope","private");
    }

    /**
     * [赛段夺旗]保存同步范围（private 或 public）
     *
     * @param context 上下文对象
     * @param syncScope "private" 或 "public"
     */
    public static void saveSegmentMatchSyncScope(Context context, String syncScope) {
        context.getApplicationContext().getSharedPreferences("SegmentMatchSyncScope", Context.MODE_PRIVATE).edit().putString("syncScope", syncScope).commit();
    }

//    推荐所有足迹或者关注的人的足迹
    public static boolean getRecommendSet(Context context){
        // Defaults to true, so all footprints are recommended until set to false.
        return context.getApplicationContext().getSharedPreferences("RecommendSet",Context.MODE_PRIVATE).getBoolean("recommendAll",true);
    }
//    保存推荐的详细设置
    public static void saveRecommendSet(Context context, boolean isAll){
        context.getApplicationContext().getSharedPreferences("RecommendSet",Context.MODE_PRIVATE).edit().putBoolean("recommendAll",isAll).commit();
    }

    // 保存置顶的轨迹id，以逗号分隔
    public static void saveTopStreamId(Context context, String ids) {
        // The ids are logged at error level before being written with commit.
        SharedPreferences topStreamId = context.getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        LogUtil.e("topStreamId", "IDS:" + ids);
        topStreamId.edit().putString("topStreamId", ids).commit();
    }

    // 置顶的轨迹id
    public static String getTopStreamId(Context context) {
        SharedPreferences topStreamId = context.getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Returns an empty string when no ids were saved.
        return topStreamId.getString("topStreamId", "");
    }
     public static void addOrDeleteTopStreamId(Context context, String id, boolean isDelete){
         String history = getTopStreamId(context);
         // With nothing stored, a delete returns without writing and an add stores the id alone.
         if (history.isEmpty()){
             if (isDelete){
                 return;
             }
             List<String> strings = new ArrayList<>();
             strings.add(id);
             saveTopStreamId(context,String.join(",",strings));
             return;
         }
         // Splits the stored ids; adding does not check for an existing copy, so "a,b" plus "b"
         // becomes "a,b,b".
         String [] strings = history.split(",");
         List<String> historyList = new ArrayList<>();
         for (String string : strings) {
             historyList.add(string);
         }
         if (!isDelete){
             historyList.add(id);
         }
         else{
             // A delete removes every entry equal to the id, so "a,b,b" minus "b" becomes "a";
             // removing the last id stores an empty string.
             Iterator<String> iterator = historyList.iterator();
             while (iterator.hasNext()) {
                 if (id.equals(iterator.next())){
                     iterator.remove();
                 }
             }
         }
         saveTopStreamId(context,String.join(",",historyList));
     }

     public static boolean getIsUpdateMMkv(Context context){
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Stored in the "userInfo" file under "updateMMkv"; returns false until true is saved.
        return sp.getBoolean("updateMMkv", false);
     }

    public static void saveIsUpdateMMkv(Context context , boolean isUpdate) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Written with commit, so the flag is on disk before returning.
        sp.edit().putBoolean("updateMMkv", isUpdate).commit();
    }

    // 保存BB设备类型（BB16/BB16S）
    public static void saveBB16DfuDeviceType(Context context, String deviceType) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_PRIVATE);
        // Writes the same "dfuDeviceType" key as saveBBXDfuDeviceType; whichever ran last wins for
        // both getters.
        sp.edit().putString("dfuDeviceType", deviceType).commit();
    }

    // 获取BB设备类型（默认BB16）
    public static String getBB16DfuDeviceType(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_PRIVATE);
        // Differs from getBBXDfuDeviceType only in the default, "BB16" here versus "BB18".
        return sp.getString("dfuDeviceType", "BB16");
    }

    public static void saveBBXDfuDeviceType(Context context, String deviceType) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_PRIVATE);
        sp.edit().putString("dfuDeviceType", deviceType).commit();
    }

    public static String getBBXDfuDeviceType(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_PRIVATE);
        // Returns "BB18" only when neither saver has stored a type.
        return sp.getString("dfuDeviceType", "BB18");
    }

    /**
     * 保存版本更新状态
     * @param context
     * @param updateType
     * @param updated
     */
    public static void saveUpdateType(Context context, int updateType,boolean updated) {
        SharedPreferences update = context.getApplicationContext().getSharedPreferences("app_update", Context.MODE_PRIVATE);
        // One flag per update type, e.g. type 2 uses "updateType2"; getUpdateType returns false
        // for a type never saved.
        update.edit().putBoolean("updateType"+updateType,updated).commit();
    }

    public static boolean getUpdateType(Context context,int updateType) {
        SharedPreferences update = context.getApplicationContext().getSharedPreferences("app_update", Context.MODE_PRIVATE);
        return update.getBoolean("updateType"+updateType,false);
    }

    /**
     *保存某权限申请时，是不是用户选择了不再询问
     * @param context
     * @param permissions
     * @param doNotAskAgain
     */
    public static void saveDoNotAskAgain(Context context, String permissions, boolean doNotAskAgain){
        // Square brackets are removed so an array's text form becomes the key:
        // "[android.permission.CAMERA]" is stored as "android.permission.CAMERA", and several
        // permissions keep their ", " separators.
        String p1 = permissions.replace("[","");
        String p2 = p1.replace("]","");
        SharedPreferences doNotAskPermission = context.getApplicationContext().getSharedPreferences("doNotAskPermission", Context.MODE_PRIVATE);
        LogUtil.e("ShareUtils","saveDoNotAskAgain, permissions:"+p2);
        doNotAskPermission.edit().putBoolean(p2,doNotAskAgain).apply();
    }


    public static boolean getDoNotAskAgain(Context context,String permissions){
        SharedPreferences doNotAskPermission = context.getApplicationContext().getSharedPreferences("doNotAskPermission", Context.MODE_PRIVATE);
        // Strips brackets the same way as saveDoNotAskAgain, so both methods derive the same key
        // from the same input.
        String p1 = permissions.replace("[","");
        String p2 = p1.replace("]","");
        LogUtil.e("ShareUtils","getDoNotAskAgain, permissions:"+p2);
        // Returns false for permissions never recorded.
        boolean b = doNotAskPermission.getBoolean(p2, false);
        return b;
    }

    //保存FTP设置状态
    public static void saveFtpSetStatus( Context context, int status ){
        SharedPreferences setStatusInstance = context.getApplicationContext().getSharedPreferences("sportInfo",Context.MODE_PRIVATE);
        // Stored in "sportInfo" next to the current FTP; getFtpSetStatus returns 0 when unset.
        setStatusInstance.edit().putInt("ftpSet",status).commit();
    }
    public static int getFtpSetStatus( Context context ){
        SharedPreferences setStatusInstance = context.getApplicationContext().getSharedPreferences("sportInfo",Context.MODE_PRIVATE);
        return setStatusInstance.getInt("ftpSet",0);
    }


   /**
    * Used only by the DeviceInfo methods; every key in this file is a device serial and every
    * value a Base64 string.
    */
   private static final String SP_NAME = "device_info"; // SharedPreferences文件名

    /**
     * 存储/覆盖设备信息
     */
    public static void saveDeviceInfo(Context context, DeviceInfo info) {
        // 将Parcelable对象转为Base64字符串
        String infoStr = Base64.encodeToString(
                Utils.toBytes(info), Base64.NO_WRAP);
        // getDeviceInfo reads the bytes from Utils.toBytes back through Parcel.unmarshall and
        // DeviceInfo.CREATOR, so the two must stay in step; saving a device whose serial is
        // already stored replaces the old entry.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit()
                .putString(info.getSn(), infoStr) // 用SN作为键，保证设备唯一性
                .apply();
    }

    /**
     * 删除设备信息
     * @param context 上下文（Activity/Service/Application均可）
     * @param sn      设备唯一标识（键）
     * @return        删除是否成功（true=已删除，false=key不存在或删除失败）
     */
    public static boolean removeDeviceInfo(Context context, String sn) {
        // Returns false without writing when the serial is absent; otherwise returns the result of
        // commit.
        SharedPreferences sp = context.getSharedPreferences(
                SP_NAME, Context.MODE_PRIVATE);

        // 检查key是否存在
        if (!sp.contains(sn)) {
            LogUtil.w("SafeRemove", "Key [" + sn + "] not exists");
            return false;
        }

        // 执行删除操作
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(sn);
        return editor.commit();
    }

    /**
     * 根据SN获取设备信息
     * @return 设备信息对象，无数据时返回null
     */
    public static DeviceInfo getDeviceInfo(Context context, String sn) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing serial returns null, unlike most getters here, which return an empty value.
        String infoStr = sp.getString(sn, null);
        if (infoStr == null) return null;

        // 将Base64字符串转回对象
        byte[] data = Base64.decode(infoStr, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // The read position must be reset to 0 after unmarshall, or createFromParcel would start
        // reading at the end of the data.
        parcel.setDataPosition(0);
        DeviceInfo deviceInfo = DeviceInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return deviceInfo;
    }

    /**
     * 获取所有存储的设备信息（去重基于SN）
     * @param context 上下文
     * @return List<DeviceInfo>
     */
    public static List<DeviceInfo> getDeviceInfoList(Context context) {
        List<DeviceInfo> deviceList = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        // Walks every stored entry; the list order follows the map getAll returns, not the order
        // of saving.
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // 确保值是String类型
            if (value instanceof String) {
                try {
                    String base64 = (String) value;
                    byte[] data = Base64.decode(base64, Base64.DEFAULT);

                    // 反序列化为DeviceInfo对象
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(data, 0, data.length);
                    parcel.setDataPosition(0);
                    deviceList.add(DeviceInfo.CREATOR.createFromParcel(parcel));
                    parcel.recycle(); // 释放资源
                } catch (IllegalArgumentException e) {
                    // 处理Base64解码或反序列化异常
                    LogUtil.e("DeviceInfo","反序列化失败 key=" + key, e);
                }
            }
        }
        return deviceList;
    }

    // 首选设备
    public static void saveDevicePreferred( Context context , String preferred ){
        SharedPreferences devicePreferred = context.getApplicationContext().getSharedPreferences("device",  Context.MODE_PRIVATE);
        // The "device" file holds the preferred device and the bound device under separate keys.
        devicePreferred.edit().putString("devicePreferred",preferred).apply();
    }

    public static String getPreferredDevice( Context context ){
        SharedPreferences devicePreferred = context.getApplicationContext().getSharedPreferences("device",  Context.MODE_PRIVATE);
        // Returns an empty string when no preferred device was saved.
        return devicePreferred.getString("devicePreferred","");
    }

    public static void saveBindDevice( Context context, String bindDevice){
        SharedPreferences bindDeviceInstance = context.getApplicationContext().getSharedPreferences("device",  Context.MODE_PRIVATE);
        // Stored under "bindDevice"; getBindDevice returns an empty string when unset.
        bindDeviceInstance.edit().putString("bindDevice",bindDevice).apply();
    }

    public static String getBindDevice( Context context ){
        SharedPreferences bindDeviceInstance = context.getApplicationContext().getSharedPreferences("device",  Context.MODE_PRIVATE);
        return bindDeviceInstance.getString("bindDevice","");
    }
    // 动态发布的草稿: recordTemp 1 = 一条待发布的动态(内容与图片已保存), 2 = 已发布/无草稿
    public static void saveRecordTemp( Context context, int recordTemp ){
        SharedPreferences recordInstance = context.getApplicationContext().getSharedPreferences("RecordTemp", Context.MODE_PRIVATE);
        // The draft state, text and photos share the "RecordTemp" file, each saved separately with
        // apply.
        recordInstance.edit().putInt("recordTemp", recordTemp).apply();
    }

    public static int getRecordTemp( Context context ){
        SharedPreferences recordInstance = context.getApplicationContext().getSharedPreferences("RecordTemp", Context.MODE_PRIVATE);
        // Returns 0 when no state was ever saved, a value distinct from both draft states.
        return recordInstance.getInt("recordTemp", 0);
    }

    public static void saveRecordContent( Context context, String content ){
        SharedPreferences recordInstance = context.getApplicationContext().getSharedPreferences("RecordTemp", Context.MODE_PRIVATE);
        // Stored under "recordContent"; returns an empty string when unset.
        recordInstance.edit().putString("recordContent", content).apply();
    }

    public static String getRecordContent( Context context ){
        SharedPreferences recordInstance = context.getApplicationContext().getSharedPreferences("RecordTemp", Context.MODE_PRIVATE);
        return recordInstance.getString("recordContent", "");
    }

    // photos: 逗号分隔的图片地址
    public static void savePhotos( Context context, String photos ){
        SharedPreferences recordInstance = context.getApplicationContext().getSharedPreferences("RecordTemp", Context.MODE_PRIVATE);
        // The comma-joined string is stored as given; splitting it is left to the caller.
        recordInstance.edit().putString("photos", photos).apply();
    }

    public static String getPhotos( Context context ){
        SharedPreferences recordInstance = context.getApplicationContext().getSharedPreferences("RecordTemp", Context.MODE_PRIVATE);
        // Returns an empty string when no photos were saved.
        return recordInstance.getString("photos", "");
    }
}
