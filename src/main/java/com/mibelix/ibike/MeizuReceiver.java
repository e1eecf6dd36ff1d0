/*
 * Handles Meizu push broadcasts by passing each intent unchanged to the inherited push receiver.
 */
package com.mibelix.ibike;

import android.content.Context;
import android.content.Intent;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 魅族推送厂商提示类
 */
public class MeizuReceiver extends MeizuPushReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

    }
}
