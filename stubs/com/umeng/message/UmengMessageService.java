// Stand-in for Umeng push (com.umeng.message): the served push 6.0.1 lacks the UPushSettingCallback
// API the app calls, and the served common 9.8.9 fails bytecode verification on a JVM. Push is
// not available here: settings and tags report failure, and no message arrives on its own.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/** Hands each intent it is started with (the message JSON in the "body" extra) to onMessage. */
public abstract class UmengMessageService extends IntentService {
    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    public abstract void onMessage(Context context, Intent intent);
}
