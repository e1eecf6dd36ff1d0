/*
 * Keeps one process-wide helper that holds the application context; preInit stores it and
 * handleNotificationMessage reads it, so preInit must run first. initPush asks the Umeng PushAgent
 * to enable push and records the outcome in isUmagePushInitOk from its callback, which may arrive
 * later on another thread. Messages handed in are posted as local notifications on the "push"
 * channel.
 */
package com.mibelix.ibike.module.push.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.LogUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushSettingCallback;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Umeng push: preInit always runs at the application's start; initPush turns push on only once
 * the user has agreed to the user agreement (IBikeApp checks that). isUmagePushInitOk tells the
 * main screen that push is on and the alias can be set.
 */
public class UmengPushHelper {
    private static final String TAG = "UmengPushHelper";
    private static final String NOTIFICATION_CHANNEL = "push";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built helper.
     */
    private static volatile UmengPushHelper mInstance;

    public volatile boolean isUmagePushInitOk = false;

    private Context mContext;

    public static UmengPushHelper getInstance() {
        if (mInstance == null) {
            synchronized (UmengPushHelper.class) {
                if (mInstance == null) {
                    mInstance = new UmengPushHelper();
                }
            }
        }
        return mInstance;
    }

    public static void preInit(Context context) {
        // Stores the application context rather than the caller's, so a finished activity is not
        // held.
        getInstance().mContext = context.getApplicationContext();
    }

    public void initPush(Context context) {
        PushAgent.getInstance(context).enable(new UPushSettingCallback() {
            @Override
            public void onSuccess() {
                LogUtil.e(TAG, "push on");
                // Starts false and only these callbacks change it, so callers that read it before
                // the callback runs see push as off.
                isUmagePushInitOk = true;
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.e(TAG, "push failed:" + s + "," + s1);
                isUmagePushInitOk = false;
            }
        });
    }

    /**
     * Shows a pushed message (its "body": title and text) as a notification; a tap opens the app
     * from its start.
     */
    public void handleNotificationMessage(UMessage message) {
        // A message without a "body" object is read from its raw JSON directly. A missing title or
        // text shows as an empty string.
        JSONObject body = message.getRaw().optJSONObject("body");
        if (body == null) {
            body = message.getRaw();
        }
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26 on. Creating a channel that already exists has no effect, so
        // doing it for every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required when targeting API 31 and up. With request code 0,
        // FLAG_UPDATE_CURRENT makes all these notifications share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The id is the current time cut to an int, so notifications posted in different
        // milliseconds stack instead of replacing each other.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(body.optString("title"))
                .setContentText(body.optString("text"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
