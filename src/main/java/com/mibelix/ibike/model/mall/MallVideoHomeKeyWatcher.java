/*
 * Turns the system's close-dialogs broadcast into a Home-key callback. startWatch registers one
 * receiver on the given context, and each broadcast whose "reason" extra is "homekey" calls the
 * listener set through setOnHomePressedListener. The mWatching flag keeps registering and
 * unregistering paired, so a repeated startWatch or stopWatch does nothing.
 */
package com.mibelix.ibike.model.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells the video page when the Home key is pressed: the system closes its dialogs with the
 * reason "homekey" then.
 */
public class MallVideoHomeKeyWatcher {
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	public interface OnHomePressedListener {
		void onHomePressed();
	}

	private final Context mContext;
	private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private OnHomePressedListener mListener;
	private boolean mWatching;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			// Broadcasts with any other reason or with no reason are ignored. Nothing happens
			// while no listener is set.
			if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) && mListener != null) {
				mListener.onHomePressed();
			}
		}
	};

	public MallVideoHomeKeyWatcher(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	public void startWatch() {
		if (!mWatching) {
			mContext.registerReceiver(mReceiver, mFilter);
			mWatching = true;
		}
	}

	public void stopWatch() {
		if (mWatching) {
			mContext.unregisterReceiver(mReceiver);
			mWatching = false;
		}
	}
}
