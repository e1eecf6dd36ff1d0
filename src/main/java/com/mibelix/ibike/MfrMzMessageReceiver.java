/*
 * Broadcast receiver whose onReceive passes every intent unchanged to the inherited
 * MeizuPushMsgReceiver handling.
 */
package com.mibelix.ibike;

import android.content.Context;
import android.content.Intent;

import org.android.agoo.mezu.MeizuPushMsgReceiver;

public class MfrMzMessageReceiver extends MeizuPushMsgReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
}
