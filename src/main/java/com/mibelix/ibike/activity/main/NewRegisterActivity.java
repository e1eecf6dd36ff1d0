/*
 * Shows the login choices and, when push messaging has been initialised, registers the current
 * user's client id as the push alias. Each login button opens LoginActivity with a numeric
 * "connectId" for its provider.
 */
package com.mibelix.ibike.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.certification.LoginActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class NewRegisterActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_login_view);
		
		if(IBikeApp.isMiPushInitOK) {
			UserService userService = new UserServiceImpl(this);
			User user = userService.getCurrentUser();
			try {
				// Any exception is caught and recorded in IBikeApp.isMiPushAliasSet, so a failed
				// alias registration never stops the screen from opening.
				MiPushClient.setAlias(getApplicationContext(), "" + user.getClientid(), null);
				IBikeApp.isMiPushAliasSet = true;
			} catch (Exception e) {
				Log.e("", "setAlias error" + e.getMessage());
				IBikeApp.isMiPushAliasSet = false;
			}
		}
	}

	public void login(int type) {
		Intent intent = new Intent(this, LoginActivity.class);
		// Passed as an int extra; the two buttons below send 102 and 101.
		intent.putExtra("connectId", type);
		startActivity(intent);
	}

	// QQ 登录
	public void btnQQLogin_click(View v) {
		login(102);
	}

	// Sina 登录
	public void btnSinaLogin_click(View v) {
		login(101);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, "");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
