/*
 * Shows the ride_stop_dialog layout and ends with a result code: 1 for stop, and RESULT_CANCELED
 * for pause or back.
 */
package com.mibelix.ibike.module.ride;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

public class RideStopDialogActivity  extends BaseActivity {
	
	private String TAG = "RideStopDialogActivity";
	private int RIDESTOP_REQUEST_CODE = 101;
	/**
	 * Equals Activity.RESULT_FIRST_USER, the first result code free for app use.
	 */
	private static final int RIDE_RESULT_STOP = 1;	
	private static final int RIDE_RESULT_PAUSE = 2;	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView(Bundle savedInstanceState){
	}
	
	/**
	 * Takes a View so it fits the click-handler signature; the caller receives result 1 as a stop
	 * request.
	 */
	public void onStopClick(View v){
		setResult(RIDE_RESULT_STOP);
		finish();
	}
	public void onPauseClick(View v){
		setResult(RESULT_CANCELED);
		finish();
	}
	/**
	 * Back counts as pause and returns RESULT_CANCELED. Other keys go to the default handling, but
	 * false is returned either way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		super.onKeyDown(keyCode, event);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.ride_stop_dialog;
	}
}
