/*
 * Routes a tap on a notification to a screen and then closes itself. If a ride is running it opens
 * the ride screen; otherwise it picks a screen from the current user's state. onResume and onPause
 * report the page to MiStatInterface.
 */
package com.mibelix.ibike.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.activity.main.NewRegDetailActivity;
import com.mibelix.ibike.activity.ride.RideActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.Ylog;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class NotificationReceiveActivity extends Activity {

	private String TAG = NotificationReceiveActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// With a ride in progress the user state is not checked at all.
		if(!IBikeApp.isRideRunning){
			Intent i;
			UserService userService = new UserServiceImpl(this);
			User user = userService.getCurrentUser();
			// An account id above 0 with a city id above 1 leads to messages. An account without
			// such a city goes to registration details, and no account goes to the start screen.
			if (user.getAccountid() > 0 && user.getCityId() > 1) {
				i = new Intent(getApplicationContext(), MessageActivity.class);
				// CLEAR_TOP closes any screens above an existing MessageActivity in the task
				// instead of stacking a new copy on top of them.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else if (user.getAccountid() > 0) {
				i = new Intent(getApplicationContext(),
						NewRegDetailActivity.class);
				startActivity(i);
			} else {
				Ylog.e(TAG, "经过了这个方法");
				i = new Intent(getApplicationContext(), Appstart.class);
				startActivity(i);
			}			
		}else{
			Intent intent = new Intent();			
			intent.setClass(this.getApplicationContext(), RideActivity.class);			
            this.startActivity(intent);
		}
		// Every path finishes in onCreate, so this routing screen does not stay on the back stack.
		finish();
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
