/*
 * Receives the push SDK's message callback and passes the raw "body" extra on to
 * UmengMessageDispatchService, which parses and handles it.
 */
package com.mibelix.ibike.module.push.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mibelix.ibike.util.LogUtil;
import com.umeng.message.UmengMessageService;

public class UmengNotificationService extends UmengMessageService {

    private final static String TAG = "UmengNotificationSvc";

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            // A missing or empty body means there is nothing to forward.
            String message = intent.getStringExtra("body");
            if (TextUtils.isEmpty(message)) {
                return;
            }

            Intent localIntent = new Intent(context, UmengMessageDispatchService.class);
            localIntent.putExtra(UmengMessageDispatchService.EXTRA_MSG, message);
            // The parsing and handling happen in the separate started service; any exception here
            // is logged rather than passed back to the SDK.
            context.startService(localIntent);
        } catch (Exception e) {
            LogUtil.e(TAG, "forward message failed:" + e.getMessage());
        }
    }
}
