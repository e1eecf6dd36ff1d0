/*
 * Builds and refreshes the single ongoing ride notification (ID 1000) that keeps a ride-recording
 * Service in the foreground, showing distance, total time and speed in a custom layout. Callers
 * start it with sentNotification, which calls startForeground, and then push new figures with
 * updateNotification, which reposts under the same ID through NotificationManager. Each method
 * branches on API level: from Android O it goes through a NotificationChannel and a
 * NotificationCompat.Builder, and before that through a plain Notification.Builder. Both builders
 * share one lazily created RemoteViews that is rewritten in place on each call, so each builder
 * shows the latest values without being given a new layout.
 */
package com.mibelix.ibike.module.ride.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.ride.RideBikeActivity;
import com.mibelix.ibike.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BikeNotificationHelper {
    private static final String TAG = "BikeNotificationHelper";

    /**
     * Single shared instance, created on the first getInstance call; the builders and the
     * RemoteViews below live as long as it does.
     */
    private static BikeNotificationHelper instance;
    private NotificationManager notificationManager;
    private Notification.Builder builder;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Custom layout shared by both builders; it is attached once and then its text is rewritten in
     * place, so the builders must keep referring to this same object.
     */
    private RemoteViews remoteViews;

    private static final String RIDE_SERVICE_CHANNEL_ID = "RecordService";
    private static final String RIDE_SERVICE_CHANNEL_NAME = "骑行记录通知";

    /**
     * Double-checked lazy creation under the class lock; the first call also fetches the
     * NotificationManager through the constructor.
     */
    public static BikeNotificationHelper getInstance() {
        if (instance == null) {
            synchronized (BikeNotificationHelper.class) {
                if (instance == null) {
                    instance = new BikeNotificationHelper();
                }
            }
        }
        return instance;
    }

    private BikeNotificationHelper() {
        initNotificationManager();
    }

    /**
     * Starts the foreground notification; time is shown only on the pre-O path, as content text,
     * while the O and later notification shows just the three layout values.
     */
    public void sentNotification(String time, String distance, String totalTime, String speed, Service service) {
        LogUtil.e(TAG, "sentNotification");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground(time, service, distance, totalTime, speed);
        } else {

            sentNotificationBeforeAndroidO(time, service, distance, totalTime, speed);
        }
    }

    /**
     * Pre-O path: the builder and its content intent to RideBikeActivity are made only on the
     * first call, and later calls reuse them and refresh text and timestamp. Passing a null
     * service rebuilds the notification without calling startForeground, which
     * updateNotificationBeforeAndroidO relies on.
     */
    public void sentNotificationBeforeAndroidO(String time, Service service, String distance, String totalTime, String speed) {
        if (builder == null) {
            builder = new Notification.Builder(IBikeApp.getContext());
            Intent intent1 = new Intent(IBikeApp.getContext(), RideBikeActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = PendingIntent.getActivity(IBikeApp.getContext(), 0,
                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);
        }
        // The first call attaches the layout to every content slot; afterwards getRemoteView
        // returns the same object with new text, so no reattachment is needed.
        if (remoteViews == null) {
            remoteViews = getRemoteView(distance, totalTime, speed);
            builder.setContent(remoteViews);
            builder.setCustomContentView(remoteViews);
            builder.setCustomBigContentView(remoteViews);
            builder.setCustomHeadsUpContentView(remoteViews);
        } else {
            remoteViews = getRemoteView(distance, totalTime, speed);
        }
        builder.setContentTitle("黑鸟单车");
        builder.setContentText(time);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.launcher);

        Notification notification = builder.getNotification();

        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        if (service != null) {
            // ID 1000 is shared with the update methods, so their notify calls replace this
            // notification instead of adding a second one.
            service.startForeground(1000, notification);
        }
    }

    /**
     * Ensures the channel exists before building, because on Android O and later a notification
     * posted to a missing channel is not shown.
     */
    private void startMyOwnForeground(String time, Service service, String distance, String totalTime, String speed) {

        if (notificationManager != null) {
            if (notificationManager.getNotificationChannel(RIDE_SERVICE_CHANNEL_ID)
                    == null) {
                NotificationChannel notificationChannel = getNotificationChannel();
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        LogUtil.e(TAG, "startMyOwnForeground-----");
        Notification notification =
                getNotification(time, distance, totalTime, speed);
        if (service != null) {
            // From Android 14 the location foreground-service type is passed explicitly; older
            // versions use the two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                service.startForeground(1000, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                service.startForeground(1000, notification);
            }
        }
    }

    /**
     * Channel with default importance, red light, no sound, hidden on the lock screen and no
     * launcher badge. Callers create it only when absent, and Android keeps an existing channel's
     * behaviour settings, so edits here do not reach devices that already have the channel.
     */
    private NotificationChannel getNotificationChannel() {

        NotificationChannel channel = new NotificationChannel(RIDE_SERVICE_CHANNEL_ID, RIDE_SERVICE_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLightColor(Color.RED);
        channel.enableLights(true);
        channel.setSound(null, null);
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.setShowBadge(false);
        return channel;
    }

    /**
     * Builds the O and later notification; the time argument is not used. The builder and its
     * content intent are created once and reused, so later calls only refresh the layout text and
     * timestamp.
     */
    private Notification getNotification(String time, String distance, String totalTime, String speed) {
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(IBikeApp.getContext(), RIDE_SERVICE_CHANNEL_ID);
            Intent intent1 = new Intent(IBikeApp.getContext(), RideBikeActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // added there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pi = PendingIntent.getActivity(IBikeApp.getContext(), 0,
                    intent1, flags);
            notificationBuilder.setContentIntent(pi);
        }
        notificationBuilder = notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
        if (remoteViews == null) {
            remoteViews = getRemoteView(distance, totalTime, speed);
            notificationBuilder.setContent(remoteViews);
            notificationBuilder.setCustomContentView(remoteViews);
            notificationBuilder.setCustomBigContentView(remoteViews);
            notificationBuilder.setCustomHeadsUpContentView(remoteViews);
        } else {
            remoteViews = getRemoteView(distance, totalTime, speed);
        }

        Notification notification = notificationBuilder
                .setOngoing(true)//此处设置常驻标志，无法被用户手动取消。
                .setSmallIcon(R.drawable.launcher)//必填
                .setContentTitle("黑鸟单车")
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();

        // Flags added after build mark it ongoing, not removable by clear-all, and as a
        // foreground-service notification.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

        return notification;
    }

    /**
     * Creates the RemoteViews on first use; on later calls it first clears the queued actions and
     * then sets the three text views on the same object.
     */
    private RemoteViews getRemoteView(String distance, String totalTime, String speed) {
        if (remoteViews == null) {
            remoteViews = new RemoteViews(IBikeApp.getContext().getPackageName(), R.layout.notification_layout);
        } else {
            removeRemoteViewData(remoteViews);
        }
        remoteViews.setTextViewText(R.id.tv_distance, distance);
        remoteViews.setTextViewText(R.id.tv_time, totalTime);
        remoteViews.setTextViewText(R.id.tv_speed, speed);
        return remoteViews;
    }

    /**
     * Reads the private mActions list of RemoteViews by reflection, logs its size, then sets it to
     * null. Each setTextViewText call appends an action, so without clearing, every update would
     * add three more. Any reflection failure is rethrown as a RuntimeException and stops the
     * caller.
     */
    public void removeRemoteViewData(RemoteViews mContentView) {
        try {
            Field field = RemoteViews.class.getDeclaredField("mActions");
            field.setAccessible(true);
            ArrayList<?> actions = (ArrayList<?>) field.get(mContentView);
            LogUtil.e(TAG, "ACTIONS-SIZE:" + actions.size());
            field.set(mContentView, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Refreshes the shown notification with new ride figures, using the same API-level split as
     * sentNotification.
     */
    public void updateNotification(String time, String distance, String totalTime, String speed, Service service) {
        LogUtil.e(TAG, "updateNotification  ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            updateMyOwnForeground(time, distance, totalTime, speed, service);
        } else {
            updateNotificationBeforeAndroidO(time, distance, totalTime, speed, service);
        }
    }

    private void updateNotificationBeforeAndroidO(String time, String distance, String totalTime, String speed, Service service) {

        if (notificationManager != null) {
            // A null service here means only the builder and layout are refreshed, with no second
            // startForeground call.
            sentNotificationBeforeAndroidO(time, null, distance, totalTime, speed);
            Notification notification = builder.getNotification();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notificationManager.notify(1000, notification);
        } else {
            // If the manager was never obtained, it is fetched again and the full start path runs,
            // and that path does call startForeground.
            initNotificationManager();
            sentNotification(time, distance, totalTime, speed, service);
        }
    }

    /**
     * Recreates the channel if it was deleted in the meantime, then reposts under ID 1000 so the
     * shown notification is replaced.
     */
    private void updateMyOwnForeground(String time, String distance, String totalTime, String speed, Service service) {
        if (notificationManager != null) {
            if (notificationManager.getNotificationChannel(RIDE_SERVICE_CHANNEL_ID)
                    == null) {
                NotificationChannel notificationChannel = getNotificationChannel();
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = getNotification(time, distance, totalTime, speed);
            notificationManager.notify(1000, notification);
        } else {
            initNotificationManager();
            sentNotification(time, distance, totalTime, speed, service);
        }
    }

    private void initNotificationManager() {
        notificationManager = (NotificationManager) IBikeApp.getContext().
                getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
