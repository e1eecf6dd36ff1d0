/*
 * Shows a full-width menu anchored to the bottom of the screen. Each of its three buttons returns
 * a distinct result code to the caller and closes it with a slide-out animation. ExitClick, the
 * back key and any touch no view takes also close it. The last two set no result, so the caller
 * gets the default RESULT_CANCELED.
 */
package com.mibelix.ibike.module.routebook;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

public class RouteBookMoreDialog extends BaseActivity {
	private static final String TAG = "RouteBookMoreDialog";
	/**
	 * These codes differ from RESULT_OK (-1) and RESULT_CANCELED (0). That is why ExitClick can
	 * use RESULT_CANCELED to mean no action.
	 */
	public static final int ACTION_MAKE = 1;
	public static final int ACTION_SEARCH = 2;
	public static final int ACTION_IMPORT = 3;
	ProgressDialog progressDlg = null;

	@Override
	protected int getLayoutId() {
		return R.layout.route_book_more;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

	}

	/**
	 * Runs once the window exists. It removes the decor padding and pins the window to the bottom
	 * edge at full width and content height, and updateViewLayout applies the changed parameters.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		View decorView = window.getDecorView();
		int x = 0;
		int y = 0;
		decorView.setPadding(x, y, x, y);
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) decorView.getLayoutParams();
		p.gravity = Gravity.BOTTOM;
		p.x = x;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.getWindowManager().updateViewLayout(decorView, p);
	}

	public void importRouteBook(View view) {
		setResult(ACTION_IMPORT);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	public void routeBookMake(View view) {
		setResult(ACTION_MAKE);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	public void searchRouteBook(View view) {
		setResult(ACTION_SEARCH);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	public void ExitClick(View view) {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	/**
	 * Back finishes with no result set and still passes the key on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Called only for touches that no view in the window consumed, so tapping outside the buttons
	 * closes the menu.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
		return true;
	}
}
