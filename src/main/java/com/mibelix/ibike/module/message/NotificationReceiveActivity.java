/*
 * Decides where the app goes on launch, then finishes without showing a view of its own. While a
 * ride is running it opens RideBikeActivity. Otherwise it checks the stored current user: an
 * account with a city id above 1 goes to MessageActivity, an account without one goes to
 * RegisterDetailCompleteActivity, and no account goes to LoadingPageActivity.
 */
package com.mibelix.ibike.module.message;

import android.content.Intent;
import android.os.Bundle;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.certification.RegisterDetailCompleteActivity;
import com.mibelix.ibike.module.main.LoadingPageActivity;
import com.mibelix.ibike.module.ride.RideBikeActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 消息接受界面
 * */
public class NotificationReceiveActivity extends SupportActivity {
	private String TAG="NotificationReceiveActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		if(!IBikeApp.isRideRunning){
			User user = new UserServiceImpl(this).getCurrentUser();
			// Both parts must hold. For example, accountid 5 with cityId 1 counts as an account
			// without completed details.
			if (user.getAccountid()>0 && user.getCityId()>1) {
				Intent intent=new Intent(this.getApplicationContext(), MessageActivity.class);
				// CLEAR_TOP removes activities above an existing MessageActivity instead of
				// stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(intent);
        	} else {
        		//如果是已经登录未填写个人详细信息，那么跳转到 RegisterDetailCompleteActivity
        		if (user.getAccountid()>0) {
					Intent intent = new Intent(this.getApplicationContext(), RegisterDetailCompleteActivity.class);
        			startActivity(intent);
            	} else {				
					LogUtil.e(TAG,"经过了这个方法");
					Intent intent = new Intent(this.getApplicationContext(), LoadingPageActivity.class);
        			startActivity(intent);
            	}
        	}
		} else {
			Intent intent = new Intent();
			intent.setClass(this.getApplicationContext(), RideBikeActivity.class);
			startActivity(intent);
		}
    	// Runs after every branch, so this screen never stays in the back stack.
    	finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}	

	@Override
	protected void onPause() {
		super.onPause();
	}
}
