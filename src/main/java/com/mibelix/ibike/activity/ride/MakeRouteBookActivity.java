/*
 * Menu screen whose button handlers open either the simple or the senior route-book editor, while
 * recommend does nothing; page time is recorded with MiStatInterface between onResume and onPause.
 */
package com.mibelix.ibike.activity.ride;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.BaseActivity;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * 制定路线
 */
public class MakeRouteBookActivity extends BaseActivity {
	// -----------------控件相关-------------------------
	private String TAG = "MakeRouteBookActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_make_route_book);

	}
	
	public void simple(View v){
		Intent intent = new Intent(this, SimpleMakeRouteBookActivity.class);
		startActivity(intent);
	}

	public void senior(View v){
		Intent intent = new Intent(this, SeniorMakeRouteBookActivity.class);
		startActivity(intent);
	}

	public void recommend(View v){

	}
	/**
	 * Closes this menu and returns to the previous screen.
	 */
	public void btnBack_Click(View v) {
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
