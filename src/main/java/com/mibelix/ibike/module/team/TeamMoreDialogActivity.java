/*
 * Shows a bottom-anchored menu of team actions and hands the chosen action back to the activity
 * that started it as the result code. initView picks which buttons to show from the "teamRole" and
 * "leaderId" extras. onAttachedToWindow stretches the window across the bottom of the screen. Each
 * button handler sets its ACTION_ result and finishes with a slide-out animation; the back key,
 * ExitClick and touches outside the buttons close the menu without an action.
 */
package com.mibelix.ibike.module.team;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.impl.UserServiceImpl;

public class TeamMoreDialogActivity extends BaseActivity {
	

	private static final String TAG = "TeamMoreDialogActivity";
	
	/**
	 * Result codes passed to setResult, so the caller can tell which button was pressed by the
	 * result code alone.
	 */
	public static final int ACTION_SHARE = 1;
	public static final int ACTION_MANAGER = 2;
	public static final int ACTION_EXIT = 3;
	public static final int ACTION_PUBLISHACTIVITY = 4;
	
	
	Button shareButton;
	Button managerButton;
	Button exitButton;
	Button publishActivity;


	@Override
	protected void initView(Bundle bundle) {
		
		shareButton = (Button) findViewById(R.id.team_share);
		managerButton = (Button) findViewById(R.id.team_manager);
		publishActivity = (Button)findViewById(R.id.team_activity);
		exitButton = (Button) findViewById(R.id.team_exit);

		User currentUser = new UserServiceImpl(this).getCurrentUser();
		// When the extra is missing, -9999 matches no branch, so the code makes no button visible
		// and every button keeps the visibility set by the layout.
		int teamRole = getIntent().getIntExtra("teamRole", -9999);
		long leaderId = getIntent().getLongExtra("leaderId", 0L);
		// Role 0 shows the manage and publish buttons; roles 1 and -100 show only exit.
		if (teamRole == 0) {// 队长
			
			managerButton.setVisibility(View.VISIBLE);
			publishActivity.setVisibility(View.VISIBLE);
			
			// With role 0, exit is shown only when the current account is not the leader. For
			// example, leaderId 42 and account 7 shows exit, while leaderId 42 and account 42 does
			// not.
			if(leaderId != currentUser.getAccountid()){
				exitButton.setVisibility(View.VISIBLE);
			}
		} else if (teamRole == 1 || teamRole == -100) {
			exitButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		View view = window.getDecorView();
		view.setPadding(0, 0, 0, 0);
		// The decor view's padding is cleared and its layout params are set to bottom gravity,
		// full width and wrapped height, so the dialog-styled window sits flush along the bottom
		// edge.
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view
				.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(view, lp);
	}

	/**
	 * 退出车队
	 */
	public void exitTeam(View view) {
		setResult(ACTION_EXIT);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	/**
	 * 管理车队
	 */
	public void mangerTeam(View view) {
		setResult(ACTION_MANAGER);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	/**
	 * 分享车队
	 */
	public void shareTeam(View view) {
		setResult(ACTION_SHARE);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
	
	/**
	 * 发表活动
	 */
	public void publishActivity(View view) {
		setResult(ACTION_PUBLISHACTIVITY);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	public void ExitClick(View view) {
		// The caller sees no action.
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// No result is set here, so the caller gets the default RESULT_CANCELED, as with
			// ExitClick.
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
		}
		// The key is still passed to the superclass after finishing.
		return super.onKeyDown(keyCode, event);
	}
	
	protected int getLayoutId() {
		return R.layout.team_dialog_more;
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
		// Runs only for touches that no child view consumed, so tapping outside the buttons closes
		// the menu with no action.
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
		return true;
	}


}
