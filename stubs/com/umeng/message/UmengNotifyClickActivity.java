// Stand-in for Umeng push (com.umeng.message): the served push 6.0.1 lacks the UPushSettingCallback
// API the app calls, and the served common 9.8.9 fails bytecode verification on a JVM. Push is
// not available here: settings and tags report failure, and no message arrives on its own.
package com.umeng.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/** The screen a clicked notification opens: the message JSON in the "body" extra goes to onMessage. */
public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String body = getIntent() == null ? null : getIntent().getStringExtra("body");
        if (TextUtils.isEmpty(body)) {
            return;
        }
        // Delivered once the subclass has finished onCreate.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                onMessage(new UMessage(new JSONObject(body)));
            } catch (JSONException e) {
                onMessage(null);
            }
        });
    }

    public void onMessage(UMessage msg) {
    }
}
