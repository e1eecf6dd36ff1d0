/*
 * Receives a push message as JSON text in an intent extra, turns it into a UMessage and passes it
 * to the push helper singleton's notification handler. UmengNotificationService starts it with the
 * message body under EXTRA_MSG. It stops after each request whether or not dispatch succeeded.
 */
package com.mibelix.ibike.module.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.mibelix.ibike.module.push.helper.UmengPushHelper;
import com.mibelix.ibike.util.LogUtil;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengMessageDispatchService extends Service {

    /**
     * Extra key for the raw JSON text; senders must use this exact key.
     */
    public final static String EXTRA_MSG = "UmengMsg";

    private final static String TAG = "UmengMsgDispatch";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an empty message skips dispatch but still reaches stopSelf below.
        if (intent != null) {
            String message = intent.getStringExtra(EXTRA_MSG);
            if (!TextUtils.isEmpty(message)) {
                // Malformed JSON and any exception from the handler are caught and logged, so one
                // bad message does not end the service with a crash.
                try {
                    UMessage uMessage = new UMessage(new JSONObject(message));
                    UmengPushHelper.getInstance().handleNotificationMessage(uMessage);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Failed to dispatch umeng message:" + e.getMessage());
                }
            }
        }

        // stopSelf(startId) stops the service only if no newer start request has arrived, so a
        // message queued meanwhile is still handled.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
