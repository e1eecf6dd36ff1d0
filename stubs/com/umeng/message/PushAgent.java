// Stand-in for Umeng push (com.umeng.message): the served push 6.0.1 lacks the UPushSettingCallback
// API the app calls, and the served common 9.8.9 fails bytecode verification on a JVM. Push is
// not available here: settings and tags report failure, and no message arrives on its own.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushSettingCallback;
import com.umeng.message.tag.TagManager;

public class PushAgent {
    private static PushAgent instance;
    private final TagManager tagManager = new TagManager();
    private int notificationPlaySound;
    private int notificationPlayVibrate;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable(UPushSettingCallback callback) {
        callback.onFailure("-1", "push is not available");
    }

    public void disable(UPushSettingCallback callback) {
        callback.onFailure("-1", "push is not available");
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        callback.onMessage(false, "push is not available");
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        notificationPlayVibrate = mode;
    }
}
