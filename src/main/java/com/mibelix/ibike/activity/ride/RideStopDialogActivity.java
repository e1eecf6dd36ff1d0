/*
 * Confirmation screen that reports the user's choice to the caller through its activity result and
 * then closes.
 */
package com.mibelix.ibike.activity.ride;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.AbstractActivty;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class RideStopDialogActivity extends AbstractActivty {

	private String TAG = "RideStopDialogActivity";
	
	private int RIDESTOP_REQUEST_CODE = 101;
	
	private static final int RIDE_RESULT_STOP = 1;
	private static final int RIDE_RESULT_PAUSE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_stop_dialog);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 确定停止
	public void onStopClick(View view) {
		// The public View-taking form is the one an XML onClick handler needs; stop reports 1.
		setResult(RIDE_RESULT_STOP);
		finish();
	}

	// 确定暂停
	public void onPauseClick(View view) {
		// 0 equals RESULT_CANCELED, the same code back produces.
		setResult(0);
		finish();
	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {//按下键盘
	      // Back consumes the key; for other keys super runs, but its return value is dropped and
	      // false is returned.
	      boolean byDefault = false;
	      if (keyCode == KeyEvent.KEYCODE_BACK) { //返回键
	         setResult(RESULT_CANCELED);
	         finish();
	         byDefault = true;
	      }  else {
	         super.onKeyDown(keyCode, event);
	      }   
	      return byDefault;
	   }

	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
