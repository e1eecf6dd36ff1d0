/*
 * Runs as a started Android service that uploads locally stored ride records to the server, one
 * request at a time. Two triggers feed uploadRecord: a Timer whose task hands off to handler,
 * which picks the first record the local store reports as not uploaded, and a receiver registered
 * with LocalBroadcastManager, which uploads the record named in a command. Each upload posts the
 * record file with the current user's token and any matched segment ids, stores the server record
 * id on success, and reports the outcome in a broadcast limited to this app. The isUploading and
 * taskSource fields are shared by both triggers and the HTTP callback, and onDestroy cancels the
 * timer and unregisters the receiver that onStart set up.
 */
package com.mibelix.ibike.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UploadService
 * @Description: the service for upload the cycling record to the server
 */
public class UploadService extends Service {
    private String TAG = "UploadService";
    /**
     * Non-null once onStart has run; onStart checks it so that repeated start requests do not
     * register a second receiver or schedule the timer again.
     */
    private UploadServiceReceiver mReceiver = null;

    /**
     * Set true just before a request is posted and false in every callback branch. Only the timer
     * path checks it; a broadcast command uploads even while another upload is in flight.
     */
    boolean isUploading = false;


    public static int TASK_SOURCE_COMMAND = 1;
    public static int TASK_SOURCE_TIMER = 0;
    /**
     * Overwritten by whichever trigger ran last and read only when the result broadcast is built,
     * so the outcome carries the source of the latest trigger.
     */
    private int taskSource = TASK_SOURCE_TIMER;

    /**
     * A Timer runs its tasks on its own background thread, so the task below does no work itself
     * and only posts a message to handler.
     */
    Timer timer = new Timer();
    final TimerTask checkUploadListTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the service, so
     * handleMessage and its database read run there, not on the timer thread.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Reads the pending list again on each tick and uploads only its first entry. With
                // three pending records and no failures, the last one starts on the third tick,
                // about six minutes after the first.
                List<Record> list = new UserManager(getApplicationContext()).getUnUploadRecords();
                if (list.size() > 0 && !isUploading) {
                    LogUtil.i(TAG, "upload begin");
                    taskSource = TASK_SOURCE_TIMER;
                    uploadRecord(list.get(0).getLocalRecordId(), list.get(0).getRecordFileName());
                }
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so the service cannot be bound and works only through start requests and
        // broadcasts.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A TimerTask can be scheduled only once and throws IllegalStateException on a second
        // schedule, so this early return also protects the schedule call below.
        if (this.mReceiver != null)
            return;
        IntentFilter filter = new IntentFilter("com.mibelix.ibike.service.upload");
        this.mReceiver = new UploadServiceReceiver();
        // Registered with LocalBroadcastManager on every API level, so only broadcasts sent through
        // it from inside this app reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        LogUtil.i(TAG, "upload service started!");

        // With a period, Timer.schedule uses fixed-delay timing, so each later run is timed from
        // when the previous run actually happened.
        timer.schedule(checkUploadListTask, 2000, 180000); // at start, check after 2s, then every 180s
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (checkUploadListTask != null)
            checkUploadListTask.cancel();
        // Set to null after cancelling because a cancelled Timer cannot take new tasks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mReceiver);
        this.mReceiver = null;
        LogUtil.i(TAG, "upload service destroyed!");
    }

    /**
     * Bundle.getInt returns 0 when the key is absent, so an intent with extras but no "command"
     * entry is treated as an upload command; any nonzero value is ignored.
     */
    public class UploadServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            int command = bundle.getInt("command");
            if (command != 0)
                return;
            String localRecordId = bundle.getString("localRecordId");
            String recordFileName = bundle.getString("recordFileName");
            LogUtil.i(TAG, "receive upload command");
            // Set before uploadRecord so that the offline failure broadcast, which is sent at
            // once, already carries the command source.
            taskSource = TASK_SOURCE_COMMAND;
            uploadRecord(localRecordId, recordFileName);
        }
    }

    /**
     * 发送HTTP请求上传骑行记录
     */
    public void uploadRecord(final String localRecordId, String recordFileName) {
        // When offline, failure is reported at once and isUploading is left untouched, so the next
        // timer tick can try again.
        if (!NetUtil.isConnectInternet(getApplicationContext())) {
            sendUploadedMessageFailed(localRecordId);
        } else {
            isUploading = true;
            File recordFile = new File(recordFileName);
            User u = new UserServiceImpl(getApplicationContext()).getCurrentUser();

            HttpAsyncClient httpClient = new HttpAsyncClient();
            httpClient.setTimeout(25000);
            HttpParams params = new HttpParams();
            // The record file is sent as a form part; its path goes to SportRecord below as well.
            params.put("RecordFile", recordFile);

            //求所在的segmentid
            Record record = SportRecord.readRecordFromFile(recordFileName, true);
            String trackStr = "";
            if (record != null) {
                if (!StringUtil.isEmpty(record.getTrack())) {
                    String segment = SegmentMatchService.getInstance(getApplicationContext()).checkSegmentMatch(record.getTrack());
                    LogUtil.e(TAG,"matchedSegmentIds:"+segment);
                    if (!StringUtil.isEmpty(segment)) {
                        trackStr = "&matchSegmentIds=" + segment;
                    }
                }
            }

            // Produces the base site followed by bk_uploadRecord?ton=<token>&localRecordId=<id>,
            // plus &matchSegmentIds=<ids> only when a segment matched.
            String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_uploadRecord?ton=" + u.getToken() + "&localRecordId="
                    + localRecordId + trackStr;

            httpClient.post(url, params, new JsonHttpCallback() {
                @Override
                public void onSuccess(JSONObject jsonObj) {
                    try {
                        String status = jsonObj.getString("status");
                        String func = jsonObj.getString("func");
                        // A non-ok status is a failure. An ok status with a func other than
                        // uploadRecord sends no broadcast, though isUploading is still reset
                        // below.
                        if ("ok".equals(status)) {
                            if ("uploadRecord".equals(func)) {
                                Long recordId = jsonObj.getLong("recordId");
                                int routeId = jsonObj.getInt("routeId");
                                String routeName = jsonObj.getString("routeName");
                                Integer routeRank = jsonObj.getInt("routeRank");
                                Integer routeRecordNum = jsonObj.getInt("recordNumInRoute");
                                String trackMap = jsonObj.getString("map");
                                // Gives the share of route records this ride ranks level with or
                                // ahead of, as a whole percentage. Rank 1 of 10 gives (1 - 0/10) *
                                // 100 = 100; rank 5 of 20 gives (1 - 4/20) * 100 = 80; rank 10 of
                                // 10 gives 10. The 1.0 forces floating-point division.
                                long routeRankRatio = Math.round((1 - (routeRank - 1.0) / routeRecordNum) * 100);

                                UserManager um = new UserManager(getApplicationContext());
                                // Records the server id against the local record before the
                                // success broadcast goes out.
                                um.setRecordRecordId(localRecordId, recordId);

                                sendUploadedMessage(localRecordId, recordId, routeId, routeName, routeRank, routeRankRatio, trackMap);
                                LogUtil.i(TAG, "upload ok!");
                            }
                        } else {
                            LogUtil.e(TAG, "uploading record server error!");
                            sendUploadedMessageFailed(localRecordId);
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "uploading record parsing json error!");
                        sendUploadedMessageFailed(localRecordId);
                    }
                    // Reached after both the success and the caught-JSON-error paths, so either
                    // outcome frees the timer path for the next record.
                    isUploading = false;
                }

                @Override
                public void onSuccess(JSONArray response) {
                    // A top-level JSON array is not an accepted reply, so it is sent down the same
                    // failure path as a network error.
                    onFailure(new JSONException("响应应为 JSON 对象"), (JSONObject) null);
                }

                @Override
                public void onFailure(Throwable e, JSONObject errorResponse) {
                    isUploading = false;
                    sendUploadedMessageFailed(localRecordId);
                }

                @Override
                public void onFailure(Throwable e, JSONArray errorResponse) {
                    // Routes array-shaped error replies into the object overload so that every
                    // failure resets isUploading and broadcasts once.
                    onFailure(e, (JSONObject) null);
                }
            });
        }
    }


    /**
     * 发送上传骑行记录失败信息
     *
     * @param localRecordId
     */
    public void sendUploadedMessageFailed(String localRecordId) {
        // A failure uses the same broadcast as a success, with recordId, routeId, rank and ratio
        // all zero and both strings empty; only localRecordId and taskSource carry data.
        sendUploadedMessage(localRecordId, (long) 0, 0, "", 0, (long) 0, "");
    }

    /**
     * 通告uploading handler上传骑行记录的信息
     *
     * @param localRecordId
     * @param recordId
     * @param routeId
     * @param routeName
     * @param routeRank
     * @param routeRankRatio
     * @param trackMap
     */
    public void sendUploadedMessage(String localRecordId, long recordId, int routeId, String routeName, int routeRank, long routeRankRatio, String trackMap) {
        // Sent with Context.sendBroadcast, not LocalBroadcastManager, so a receiver registered
        // only with LocalBroadcastManager does not get it.
        Intent msgIntent = new Intent();
        msgIntent.setAction("com.mibelix.ibike.activity.upload");

        msgIntent.putExtra("localRecordId", localRecordId);
        msgIntent.putExtra("recordId", recordId);
        msgIntent.putExtra("routeId", routeId);
        msgIntent.putExtra("routeName", routeName);
        msgIntent.putExtra("routeRank", routeRank);
        msgIntent.putExtra("routeRankRatio", routeRankRatio);
        msgIntent.putExtra("trackMap", trackMap);
        msgIntent.putExtra("taskSource", taskSource);
        // Setting the package limits delivery to receivers inside this app.
        msgIntent.setPackage(getPackageName());
        sendBroadcast(msgIntent);
    }

}
