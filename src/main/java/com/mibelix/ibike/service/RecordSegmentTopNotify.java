/*
 * Fetches a recorded ride's segment results from the server, picks the ones worth announcing and
 * posts them as local notifications after a short debounce. The HTTP success callback parses each
 * returned segment into a RecordSegmentTopNotifyInfo. addNotifyListFromList ranks each one into a
 * notify type, and addNotifyList keeps at most one pending entry per segment in the shared
 * notifyInfoList. Each sendNotifyDelay call bumps a request counter and starts a three-second
 * timer. Only the timer that brings the counter back to zero calls sendNotify, which posts one
 * notification per pending entry and then empties the list.
 */
package com.mibelix.ibike.service;

import android.content.Context;

import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LocalNotificationHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.StringUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordSegmentTopNotify {
    /**
     * Single shared instance. Its Context comes from whichever getInstance call created it; the
     * contexts passed by later callers are ignored.
     */
    private static RecordSegmentTopNotify mInstance;
    Context context;

    private static final String TAG = "RecordSegmentTopNotify";
    /**
     * Pending notifications with at most one per segmentId. addNotifyList creates it lazily and
     * sendNotify empties it, so it is null until the first eligible segment arrives.
     */
    List<RecordSegmentTopNotifyInfo> notifyInfoList;

    /**
     * Number of delayed send timers still running; onTimeSendNotify sends only when this drops to
     * zero.
     */
    private int sendNotifyRequest = 0;
    /**
     * Adds val (+1 or -1) under the instance lock and returns the new total, so an increment and
     * the zero check in onTimeSendNotify see one consistent count.
     */
    private synchronized int addOrMinusRequest(int val){
        sendNotifyRequest += val;
        return sendNotifyRequest;
    }

    private RecordSegmentTopNotify(Context context ){
        this.context = context ;
    }

    /**
     * Creates the instance on the first call only. That call's Context is kept for the token
     * lookup, and every later call gets the same object whatever context it passes.
     */
    public static synchronized RecordSegmentTopNotify getInstance( final Context context ){
        if( mInstance == null ){
            synchronized (RecordSegmentTopNotify.class){
                if( mInstance == null ){
                    mInstance = new RecordSegmentTopNotify( context );
                }
            }
        }
        return  mInstance;
    }

    /**
     * Requests the segment results of one record and, on a successful reply, feeds them into the
     * pending list and schedules a send. Failures are only handed to the base callback, so nothing
     * is queued.
     */
    public void getRecordSegmentInfoForNotify(long recordID ){
        HttpAsyncClient httpClient = new HttpAsyncClient();
        String webAddr = BikeWebSiteHelper.getInstance().getBikeClientWebSite()+"segment_getRecordSegmentInfo";

        UserServiceImpl userService = new UserServiceImpl(context);
        // The current user is dereferenced directly, so a signed-in user is required here.
        String ton = userService.getCurrentUser( ).getToken();
        HttpParams params = new HttpParams();
        params.put("recordId", ""+recordID);
        params.put("ton", ton );

        httpClient.get( webAddr, params
                ,new HttpCallback() {
                    @Override
                    public void onProgress(int completed, int total) {
                        super.onProgress(completed, total);
                    }
                    @Override
                    public void onFailure(int status, byte[] response, Throwable error) {
                        super.onFailure(status, response, error);
                    }

                    @Override
                    public void onSuccess(int status, byte[] response) {
                        super.onSuccess(status, response);

                        // The body is decoded as UTF-8, and an empty body ends the callback with
                        // nothing queued.
                        String json = new String(response, StandardCharsets.UTF_8);
                        LogUtil.d(TAG, "getRecordSegmentInfo " + json );

                        if (StringUtil.isEmpty(json)) {
                            return;
                        }

                        try {

                            JSONObject resultObj = new JSONObject(json);
                            String resultStatus = resultObj.getString( "status");
                            String funcName = resultObj.getString( "func");
                            // Both status "ok" and func "getRecordSegmentInfo" are required, and
                            // any other reply is ignored. A missing status or func key throws
                            // JSONException, which is caught below.
                            if( "ok".equals(resultStatus)){
                                if( "getRecordSegmentInfo".equals( funcName )) {
                                    // parsing json string
                                    JSONArray dataJson = resultObj.getJSONArray("recordSegments");
                                    // This local list holds only the parsed batch. It shadows the
                                    // shared notifyInfoList field, which is filled through
                                    // addNotifyListFromList.
                                    List<RecordSegmentTopNotifyInfo> notifyInfoList = new ArrayList<>();
                                    for( int i = 0 ; i < dataJson.length(); i++ ) {
                                        JSONObject obj = dataJson.getJSONObject( i );
                                        RecordSegmentTopNotifyInfo notify = new RecordSegmentTopNotifyInfo( obj );
                                        notifyInfoList.add( notify );
                                    }
                                    addNotifyListFromList( notifyInfoList );
                                }
                            }
                        } catch ( Exception e ) {
                            // An error thrown outside the per-element constructor is logged and
                            // drops the whole batch, because addNotifyListFromList runs only after
                            // the loop finishes.
                            LogUtil.e( TAG, "ERROR!" + e.getMessage() );
                        }
                    }
                } );
    }

    /**
     * Assigns each entry a type by priority: monthly top ten first, then history top ten, then
     * yearly top ten, then personal best. Only types above zero are queued. Example: monthRank 3
     * with historyRank 1 gives 4, and monthRank 0, historyRank 12, yearRank 7 gives 2.
     */
    private void addNotifyListFromList( List<RecordSegmentTopNotifyInfo> notifyInfoList ){
        for( int i = 0 ; i < notifyInfoList.size() ; i ++ ) {
            RecordSegmentTopNotifyInfo notify = notifyInfoList.get(i);
            if( notify.monthRank > 0 && notify.monthRank <= 10 ){
                notify.setNotifyType( 4 );
            }else if( notify.historyRank > 0 && notify.historyRank <= 10 ){
                notify.setNotifyType( 3 );
            } else if( notify.yearRank > 0 && notify.yearRank <= 10 ){
                notify.setNotifyType( 2 );
            } else if( notify.selfRank > 0 && notify.selfRank == 1 ){
                notify.setNotifyType( 1 );
            } else {
                // others invalid
                notify.setNotifyType( 0 );
            }

            if( notify.getNotifyType() > 0 ){
                addNotifyList( notify );
            }
        }

        // Checks the shared list rather than this batch, so a batch with no eligible entries still
        // schedules a send when earlier entries are pending.
        if( isNeedSendNotify() ){
            sendNotifyDelay();
        }
    }

    /**
     * Deduplicates by segmentId under the instance lock. A new segment is appended, and an
     * existing one is replaced only by a strictly shorter duration. Example: with 300 s pending,
     * 280 s replaces it, while 300 s or 320 s is dropped.
     */
    private synchronized void addNotifyList( RecordSegmentTopNotifyInfo notify ){

        if( notifyInfoList == null ){
            notifyInfoList = new ArrayList<>();
        }

        int existIdx = -1;
        boolean betterData = false;
        for( int i = 0 ; i < notifyInfoList.size() ; i ++ ) {
            RecordSegmentTopNotifyInfo info = notifyInfoList.get(i);
            if( info.segmentId == notify.segmentId ){
                existIdx = i;
                // Equal durations keep the first entry, including its notify type.
                if( notify.duration < info.duration ){
                    betterData = true;
                }
                break;
            }
        }

        if( existIdx >= 0 && betterData ){
            notifyInfoList.set( existIdx, notify );
        } else if( existIdx == -1 ){
            notifyInfoList.add( notify );
        }
    }

    /**
     * Builds the text from the date part of startTime, the segment name and the duration formatted
     * by PublicUtils.secondToString2. Types 4 and 2 add a personal-best clause only when selfRank
     * is 1, type 3 always includes it, and type 0 yields an empty string.
     */
    private String getNotifyMessage( RecordSegmentTopNotifyInfo notifyInfo ){
        // date part of the start time
        String dateTimes[] = notifyInfo.startTime.split(" ");
        // startTime must be non-null. When it contains no space, the whole string is used as the
        // date.
        String dateStr = dateTimes[0];

        if( notifyInfo.getNotifyType() == 4 ){
            return dateStr + " 你在赛段#" + notifyInfo.SegmentName + "#,用时"  + PublicUtils.secondToString2( notifyInfo.duration ) +  ",进入了赛段月度前十！" + (notifyInfo.selfRank == 1 ? "并打破了个人最好成绩！":"");
        } else if( notifyInfo.getNotifyType() == 3){
            return dateStr + " 你在赛段#" + notifyInfo.SegmentName + "#,用时"  + PublicUtils.secondToString2( notifyInfo.duration ) +  ",进入了赛段历史前十！并打破了个人最好成绩！";
        } else if( notifyInfo.getNotifyType() == 2){
            return dateStr + " 你在赛段#" + notifyInfo.SegmentName + "#,用时"  + PublicUtils.secondToString2( notifyInfo.duration ) +  ",进入了赛段年度前十！" + (notifyInfo.selfRank == 1 ? "并打破了个人最好成绩！":"");
        } else if( notifyInfo.getNotifyType() == 1){
            return dateStr + " 你在赛段#" + notifyInfo.SegmentName + "#,用时"  + PublicUtils.secondToString2( notifyInfo.duration ) +  ",打破了个人的最好成绩！";
        }

        return "";
    }

    public boolean isNeedSendNotify(  ){
        boolean ret = false;
        if( this.notifyInfoList != null && this.notifyInfoList.size() > 0 ){
            ret = true;
        }

        return ret;
    }

    /**
     * Holds the instance lock while posting, so addNotifyList cannot change the list
     * mid-iteration. Each link carries action "segment" and the segment id, and clearing
     * afterwards means each entry is announced once.
     */
    private synchronized void sendNotify( ) {
        if( isNeedSendNotify() == false ){
            return ;
        }

        for( RecordSegmentTopNotifyInfo notifyInfo : notifyInfoList ){
            LinkParam param = new LinkParam();
            param.setAction("segment");
            param.setId(""+notifyInfo.segmentId+"");
            LocalNotificationHelper.getInstance().sentNotification("赛段成绩快讯", getNotifyMessage( notifyInfo ),
                    param);
        }

        notifyInfoList.clear();
    }

    /**
     * Exercises the debounce: five rounds two seconds apart, each calling sendNotifyDelay three
     * times. The count goes 3, 6, then swings between 3 and 6 as timers end, and reaches 0 only
     * when the last round's timers finish near eleven seconds, so sendNotify runs once.
     */
    public void testSendNotifyDelay( ){
        Thread t1 = new Thread(){
            @Override
            public void run() {
                super.run();

                for( int i = 0 ; i < 5 ; i ++ ){
                    LogUtil.e(TAG, "sendNotifyDelay " +  i );
                    sendNotifyDelay();
                    sendNotifyDelay();
                    sendNotifyDelay();
                    try {
                        sleep( 2*1000 );
                    } catch ( InterruptedException e ) {
                        e.printStackTrace();
                    }
                }
            }
        };

        t1.start();
    }

    /**
     * Each call starts its own thread, so a burst of calls yields a single send about three
     * seconds after the last one. An interrupted sleep is logged, and that timer then fires early.
     */
    public void sendNotifyDelay( ){
        addOrMinusRequest( 1 );
        Thread t1 = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    sleep( 3*1000 );
                } catch ( InterruptedException e ) {
                    e.printStackTrace();
                }
                onTimeSendNotify();
            }
        };
        t1.start();
    }


    /**
     * Each call must match an earlier sendNotifyDelay. An unmatched call pushes the counter below
     * zero, after which later timers no longer bring it to zero.
     */
    public void onTimeSendNotify( ){
        int reqCount = addOrMinusRequest( -1 );
        LogUtil.e(TAG, "onTimeSendNotify " +  reqCount );
        if( reqCount == 0 ){
            LogUtil.e(TAG, "onTimeSendNotify sending..." );
            sendNotify( );
        }
    }


    /**
     * Parsed form of one segment result. As a non-static inner class it needs an enclosing
     * RecordSegmentTopNotify instance.
     */
    private class RecordSegmentTopNotifyInfo {
        private long segmentId ;
        private long recordId;
        private long startNo;
        private int  mark ;
        private String SegmentName;
        private long duration;
        private String startTime;

        private int    selfRank;
        private int    yearRank;
        private int    monthRank;
        private int    historyRank;

        /**
         * 0 means not eligible. Values 1 to 4 are set by addNotifyListFromList and select the
         * message in getNotifyMessage.
         */
        private int    notifyType;

        public RecordSegmentTopNotifyInfo(){
            notifyType = 0;
        }

        public long getSegmentId() {
            return segmentId;
        }

        public void setSegmentId(long segmentId) {
            this.segmentId = segmentId;
        }

        public long getRecordId() {
            return recordId;
        }

        public void setRecordId(long recordId) {
            this.recordId = recordId;
        }

        public long getStartNo() {
            return startNo;
        }

        public void setStartNo(long startNo) {
            this.startNo = startNo;
        }

        public int getMark() {
            return mark;
        }

        public void setMark(int mark) {
            this.mark = mark;
        }

        public String getSegmentName() {
            return SegmentName;
        }

        public void setSegmentName(String segmentName) {
            SegmentName = segmentName;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getSelfRank() {
            return selfRank;
        }

        public void setSelfRank(int selfRank) {
            this.selfRank = selfRank;
        }

        public int getYearRank() {
            return yearRank;
        }

        public void setYearRank(int yearRank) {
            this.yearRank = yearRank;
        }

        public int getMonthRank() {
            return monthRank;
        }

        public void setMonthRank(int monthRank) {
            this.monthRank = monthRank;
        }

        public int getHistoryRank() {
            return historyRank;
        }

        public void setHistoryRank(int historyRank) {
            this.historyRank = historyRank;
        }

        public int getNotifyType() {
            return notifyType;
        }

        public void setNotifyType(int notifyType) {
            this.notifyType = notifyType;
        }

        /**
         * Copies only the keys present in data, so absent ones keep 0 or null; the name key is
         * spelled "SegmentName". A wrongly typed value throws JSONException, which is logged, and
         * the fields read after it stay unset.
         */
        public RecordSegmentTopNotifyInfo( JSONObject data){
            try{
                if( data.has("segmentId" ))  segmentId = data.getLong("segmentId");
                if( data.has("recordId" ))   recordId = data.getLong("recordId");
                if( data.has("startNo" ))    startNo = data.getLong("startNo");
                if( data.has("mark" ))       mark = data.getInt("mark");
                if( data.has("duration" ))   duration = data.getLong("duration");

                if( data.has("SegmentName" )) SegmentName = data.getString("SegmentName");
                if( data.has("startTime" ))   startTime  = data.getString("startTime");

                if( data.has("selfRank" ))  selfRank  = data.getInt("selfRank");
                if( data.has("yearRank" ))  yearRank  = data.getInt("yearRank");
                if( data.has("monthRank" )) monthRank = data.getInt("monthRank");
                if( data.has("historyRank" ))  historyRank  = data.getInt("historyRank");
            } catch (JSONException ex) {
                LogUtil.e(TAG, "parsing json error " +  data.toString() );
            }
        }
    }
}
