/*
 * Forwards selected app notifications to one registered listener as package name, post time in
 * seconds, title and text, and controls its own binding according to whether that listener's owner
 * is attached. Static fields carry state between the static attach, detach and rebind helpers and
 * the running instance's system callbacks. attachBikeService marks the owner alive, and a
 * connection while no owner is alive makes the service unbind itself. Each connection reports its
 * disconnect at most once, whether the disconnect callback or onDestroy comes first. Unbinding
 * takes a component-based static call from UPSIDE_DOWN_CAKE on, and otherwise goes through the
 * live instance.
 */
package com.mibelix.ibike.module.device.service;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;

public class AppNotificationListenerService extends NotificationListenerService {
    private static final String TAG = "AppNotifListenerSvc";

    public static final String WX = "com.tencent.mm";
    public static final String QQ = "com.tencent.mobileqq";
    public static final String QQ_LITE = "com.tencent.qqlite";

    public static final String MMS = "com.android.mms";
    public static final String HONOR_MMS = "com.hihonor.mms";
    public static final String MESSAGES = "com.google.android.apps.messaging";
    public static final String ANDROID_MESSAGES = "com.android.messaging";
    public static final String SAMSUNG_MESSAGES = "com.samsung.android.messaging";

    /**
     * Only one listener is held; each attach replaces it. It is volatile so writes from the static
     * helpers are visible to the system callbacks.
     */
    private static volatile NotificationEventListener eventListener;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance.
     * detachBikeService uses it to unbind below UPSIDE_DOWN_CAKE.
     */
    private static volatile AppNotificationListenerService serviceInstance;
    private static volatile boolean bikeServiceAlive;
    /**
     * True only from a connection made while the owner is alive until the next disconnect or
     * destroy. It lets attachBikeService report a connection that happened before the attach.
     */
    private static volatile boolean listenerConnected;
    /**
     * Starts true so a disconnect or destroy before any connection reports nothing.
     * onListenerConnected resets it, and the first report sets it again.
     */
    private boolean disconnectedNotified = true;

    public interface NotificationEventListener {
        void onNotificationListenerConnected();

        void onNotificationEvent(String packageName, long notificationAt, String title, String text);

        void onNotificationListenerDisconnected();
    }

    /**
     * Does not request binding itself. If the listener is already connected, the new listener gets
     * the connected callback at once, because the system will not call onListenerConnected again.
     */
    public static void attachBikeService(NotificationEventListener listener) {
        bikeServiceAlive = true;
        eventListener = listener;
        if (listenerConnected) {
            listener.onNotificationListenerConnected();
        }
    }

    public static void detachBikeService(Context context, NotificationEventListener listener) {
        // A caller whose listener is no longer the current one returns here, so a stale owner
        // cannot clear a newer registration.
        if (eventListener != listener) {
            return;
        }
        bikeServiceAlive = false;
        eventListener = null;
        ComponentName component = new ComponentName(context.getApplicationContext(),
                AppNotificationListenerService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            LogUtil.e(TAG, "Bike service stopped, request component unbind");
            NotificationListenerService.requestUnbind(component);
            return;
        }
        // Copied to a local so the null check and the call use the same reference even if
        // onDestroy clears the field in between.
        AppNotificationListenerService instance = serviceInstance;
        if (instance != null) {
            LogUtil.e(TAG, "Bike service stopped, request notification listener unbind");
            instance.requestUnbind();
        }
    }

    /**
     * Does nothing below UPSIDE_DOWN_CAKE or when no owner is attached. Otherwise it asks the
     * system to unbind the component and leaves rebinding to requestRebindIfBikeServiceAlive.
     */
    public static void prepareComponentRebindIfSupported(Context context) {
        if (!bikeServiceAlive || Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return;
        }
        LogUtil.e(TAG, "Prepare notification listener component unbind before rebind");
        NotificationListenerService.requestUnbind(new ComponentName(context.getApplicationContext(),
                AppNotificationListenerService.class));
    }

    public static void requestRebindIfBikeServiceAlive(Context context) {
        // Skipping the rebind when no owner is alive avoids a bind that onListenerConnected would
        // immediately undo.
        if (!bikeServiceAlive) {
            return;
        }
        LogUtil.e(TAG, "Bike service alive, request notification listener rebind");
        NotificationListenerService.requestRebind(new ComponentName(context.getApplicationContext(),
                AppNotificationListenerService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceInstance = this;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        LogUtil.e(TAG, "onListenerConnected");
        disconnectedNotified = false;
        // Without an owner, the service reports nothing and unbinds itself, so it does not stay
        // bound doing no work.
        if (!bikeServiceAlive) {
            listenerConnected = false;
            LogUtil.e(TAG, "Bike service is not alive, request notification listener unbind");
            requestUnbind();
            return;
        }
        listenerConnected = true;
        NotificationEventListener listener = eventListener;
        if (listener != null) {
            listener.onNotificationListenerConnected();
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        LogUtil.e(TAG, "onListenerDisconnected");
        listenerConnected = false;
        notifyListenerDisconnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        LogUtil.e(TAG, "onNotificationPosted");
        String packageName = sbn.getPackageName();
        boolean enabled = false;

        // Each app group is gated by its own stored flag. Packages outside these groups leave
        // enabled false and are dropped.
        if (WX.equals(packageName)) {
            enabled = ShareUtils.getBB50NotificationWxFlag(getApplicationContext());
        } else if (QQ.equals(packageName) || QQ_LITE.equals(packageName)) {
            enabled = ShareUtils.getBB50NotificationQqFlag(getApplicationContext());
        } else if (isSmsPackage(packageName)) {
            enabled = ShareUtils.getBB50NotificationSmsFlag(getApplicationContext());
        }
        if (!enabled) {
            return;
        }

        Bundle extras = sbn.getNotification().extras;
        // Extras values may be non-String types such as CharSequence, so they are read as Object
        // and turned into text with toString.
        Object titleObj = extras.get(Notification.EXTRA_TITLE);
        Object textObj = extras.get(Notification.EXTRA_TEXT);
        if (titleObj == null && textObj == null) {
            return;
        }
        String title = titleObj != null ? titleObj.toString() : "";
        String text = textObj != null ? textObj.toString() : "";
        // A notification is dropped only when both fields are missing or empty. A title with empty
        // text still passes, with text sent as "".
        if (title.isEmpty() && text.isEmpty()) {
            return;
        }
        // The post time in milliseconds becomes whole seconds, for example 5250 ms gives 5. A
        // result of 0 or less, such as a post time under 1000 ms, falls back to the current time.
        long notificationAt = sbn.getPostTime() / 1000;
        if (notificationAt <= 0) {
            notificationAt = System.currentTimeMillis() / 1000;
        }
        LogUtil.e(TAG, "Package: " + packageName + " Title: " + title);

        NotificationEventListener listener = eventListener;
        if (listener != null) {
            listener.onNotificationEvent(packageName, notificationAt, title, text);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onDestroy() {
        // Covers a destroy without a prior onListenerDisconnected. If that callback already ran,
        // the disconnectedNotified guard suppresses a second report.
        listenerConnected = false;
        notifyListenerDisconnected();
        if (serviceInstance == this) {
            serviceInstance = null;
        }
        super.onDestroy();
    }

    private void notifyListenerDisconnected() {
        if (disconnectedNotified) {
            return;
        }
        disconnectedNotified = true;
        NotificationEventListener listener = eventListener;
        if (listener != null) {
            listener.onNotificationListenerDisconnected();
        }
    }

    /**
     * Exact, case-sensitive match against the five messaging package constants.
     */
    private boolean isSmsPackage(String packageName) {
        return MMS.equals(packageName)
                || HONOR_MMS.equals(packageName)
                || MESSAGES.equals(packageName)
                || ANDROID_MESSAGES.equals(packageName)
                || SAMSUNG_MESSAGES.equals(packageName);
    }
}
