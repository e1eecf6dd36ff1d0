/*
 * Shows a bottom-anchored action sheet for a team and reports the user's choice to the caller as
 * the activity result code. onCreate reads the caller's "teamRole" and "leaderId" extras and the
 * current user, and from them decides whether the manage and exit buttons are made visible.
 * onAttachedToWindow then stretches the window across the bottom of the screen. Each click handler
 * sets one result code and closes with a slide-out animation, and page statistics are recorded
 * between onResume and onPause.
 */
package com.mibelix.ibike.activity.team;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class TeamMoreDialogActivity extends BaseActivity {
	/**
	 * These are result codes passed to setResult. All are positive, so none of them collides with
	 * RESULT_CANCELED (0) or RESULT_OK (-1).
	 */
	public static final int ACTION_SHARE = 1;
	public static final int ACTION_MANAGER = 2;
	public static final int ACTION_EXIT = 3;
	Button shareButton;
	Button managerButton;
	Button exitButton;
	private static final String TAG = TeamMoreDialogActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_dialog_more);

		shareButton = (Button) findViewById(R.id.team_share);
		managerButton = (Button) findViewById(R.id.team_manager);
		exitButton = (Button) findViewById(R.id.team_exit);

		UserService userService = new UserServiceImpl(this);
		// user is only dereferenced in the role-0 branch, so a null current user throws there and
		// nowhere else.
		User user = userService.getCurrentUser();
		// When the extra is absent, the -9999 default matches neither branch, so this method makes
		// neither optional button visible.
		int teamRole = getIntent().getIntExtra("teamRole", -9999);
		long leaderId = getIntent().getLongExtra("leaderId", 0);
		// Role 0 shows manage, and shows exit too unless the current account id equals leaderId.
		// For example, with leaderId 42, user 42 gets only manage and user 7 gets both. Roles 1
		// and -100 get exit only.
		if (teamRole == 0) {
			managerButton.setVisibility(View.VISIBLE);
			if (leaderId != user.getAccountid()) {
				exitButton.setVisibility(View.VISIBLE);
			}
		} else if (teamRole == 1 || teamRole == -100) {
			exitButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The decor view is the window root, so its params are WindowManager params.
		// updateViewLayout applies them to the window that is already added, and clearing the
		// padding lets the content reach the screen edges.
		View decorView = getWindow().getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = (WindowManager.LayoutParams) decorView
				.getLayoutParams();

		wl.gravity = Gravity.BOTTOM;
		wl.x = 0;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		getWindowManager().updateViewLayout(decorView, wl);

	}

	public void exitTeam(View view) {
		// Each handler below ends the same way: it sets the code, calls finish, then calls
		// overridePendingTransition, which must follow finish to affect this exit.
		setResult(ACTION_EXIT);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);

	}

	public void mangerTeam(View view) {
		setResult(ACTION_MANAGER);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);

	}

	public void shareTeam(View view) {
		setResult(ACTION_SHARE);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	// 关闭Activity
	public void ExitClick(View view) {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	/**
	 * 处理back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes without calling setResult, so the caller receives the default canceled
		// result. The event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// recordPageStart here is paired with recordPageEnd in onPause under the same TAG.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
