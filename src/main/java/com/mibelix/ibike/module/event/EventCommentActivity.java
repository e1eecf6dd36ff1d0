/*
 * Shows a small action sheet for a comment, pinned to the bottom of the screen at full width, and
 * tells the caller which action was chosen through the result code. The "delelte" extra decides
 * whether the first button deletes or is hidden, and the "nickname" extra fills in the reply
 * label. Tapping outside the buttons, cancelling or opening the author's profile each close the
 * sheet with the slide-down animation.
 */
package com.mibelix.ibike.module.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;

public class EventCommentActivity extends BaseActivity {
	final String TAG = "EventCommentActivity";

	final int DELETE = 0;
	final int REPORT = 1;
	/**
	 * Starts as REPORT; initView switches it to DELETE when the caller allows deletion.
	 */
	int btnType = REPORT;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs once the window is attached: clearing the decor padding and setting bottom gravity,
		// full width and content height makes the activity sit as a bottom sheet.
		View decorView = getWindow().getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView
				.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0;
		
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;			
		getWindowManager().updateViewLayout(decorView, lp);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		Button btn0 = (Button) findViewById(R.id.Btn0);
		Button btn1 = (Button) findViewById(R.id.Btn1);
		
		// Extras must be present here; getBoolean treats a missing "delelte" key as false, which
		// gives report mode with the first button hidden.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle.getBoolean("delelte") == true) {
			btn0.setText(getResources().getString(R.string.topic_delete));
			btnType = DELETE;
		} else {
			btn0.setText(getResources().getString(R.string.comment_report));
			btn0.setVisibility(View.GONE);
			btnType = REPORT;
		}

		String str = this.getResources().getString(R.string.comment_reply);
		btn1.setText(String.format(str, bundle.getString("nickname")));
	}

	/**
	 * Does nothing in report mode. Delete returns result code 4 and reply returns 3. Cancel and
	 * the profile action return RESULT_CANCELED.
	 */
	public void ReportOrDelete(View view) {
		if(btnType != DELETE) {
			return;
		}
		this.setResult(4, this.getIntent());
		this.finish();
		overridePendingTransition(0, R.anim.push_bottom_out);		
	}

	public void Reply(View view) {
		this.setResult(3, this.getIntent());
		this.finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	/**
	 * Passes every extra on to the profile screen and closes the sheet with RESULT_CANCELED.
	 */
	public void MainPage(View view) {
		Bundle data = this.getIntent().getExtras();

		Intent intent = new Intent();
		intent.putExtras(data);
		intent.setClass(this, PersonInfoTwoActivity.class);
		startActivity(intent);

		this.setResult(RESULT_CANCELED);
		this.finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	public void Cancel(View view) {
		this.setResult(RESULT_CANCELED);
		this.finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the sheet with the slide-down animation and is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
		}
		return super.onKeyDown(keyCode, event);		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.comment_action_dialog;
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
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
		return true;
	}
	
}
