/*
 * A Handler that runs a Runnable carried in a UI_MESSAGE on the looper given at construction;
 * other message codes are only logged.
 */
package com.mibelix.ibike.oss;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class UIDispatcher extends Handler {


    public static final int UI_MESSAGE = 1;

    public UIDispatcher(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == UI_MESSAGE) {

            Log.d("Recive","UIMessage");
            // msg.obj must be a Runnable, or the cast throws.
            Runnable r = (Runnable) msg.obj;
            r.run();
        } else {
            Log.w("ReciveMessage",String.valueOf(msg.what));
        }
    }
}
