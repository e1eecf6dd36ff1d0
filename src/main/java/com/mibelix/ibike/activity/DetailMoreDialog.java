/*
 * Bottom-docked menu for a ride record that performs nothing itself: each button sets one of the
 * ACTION_* result codes and finishes, leaving the work to the caller. onCreate compares the
 * current account id with the "friendId" extra to set isMyStream. For the user's own record, the
 * report button becomes a red delete button and a show/hide-track toggle appears, labelled from
 * the "isShowTrack" extra. For anyone else's record the track, watermark and share buttons are
 * hidden.
 */
package com.mibelix.ibike.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class DetailMoreDialog extends BaseActivity {

	private static final String TAG = DetailMoreDialog.class.getSimpleName();

	/**
	 * Result codes the caller matches in onActivityResult; all are positive, so none collides with
	 * RESULT_CANCELED (0) or RESULT_OK (-1).
	 */
	public static final int ACTION_SHARE=1;
	
	public static final int ACTION_DELETE=2;
	
	public static final int ACTION_REPORT=3;
	
	public static final int ACTION_SETSHOWTRACK=4;
	
	public static final int ACTION_SHARE_WATERMARK = 5;
	
	ProgressDialog progressDlg = null;

	/**
	 * Set once in onCreate; decides whether ReportClick returns ACTION_DELETE or ACTION_REPORT.
	 */
	boolean isMyStream = false;	// 是否是你的骑行

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_more);
		
		UserService userService = new UserServiceImpl(DetailMoreDialog.this);
		User user = userService.getCurrentUser();
		long accountid = user.getAccountid();
		long friendId = this.getIntent().getExtras().getLong("friendId");


		final Button btnSetShowTrack = (Button)findViewById(R.id.set_show_track);

		final Button btnShareRecord = (Button)findViewById(R.id.streamShare);
		final Button btnWaterMark = (Button)findViewById(R.id.waterMarkShare);
		
		// An id match means the record belongs to the signed-in user; getExtras() must be non-null
		// here.
		isMyStream = accountid==friendId;
		
		
		if(isMyStream){
			//如果是你的骑行
			Button btn0 = (Button) findViewById(R.id.report);
			btn0.setText("删除记录");
			btn0.setTextColor(getResources().getColor(R.color.red));
			btnSetShowTrack.setVisibility(View.VISIBLE);
			
			// The toggle names the opposite of the current state, e.g. isShowTrack true gives the
			// hide label.
			boolean currentIsShowTrack = this.getIntent().getExtras().getBoolean("isShowTrack");
			if(currentIsShowTrack){
				btnSetShowTrack.setText("隐藏轨迹");
			}else{
				btnSetShowTrack.setText("显示轨迹");
			}
		}else{
			btnSetShowTrack.setVisibility(View.GONE);
			btnWaterMark.setVisibility(View.GONE);
			btnShareRecord.setVisibility(View.GONE);
		}
	}
	
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		View v = getWindow().getDecorView();
		v.setPadding(0,0,0,0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams)v.getLayoutParams();
		lp.gravity=Gravity.BOTTOM;
		lp.x=0;
		lp.width=WindowManager.LayoutParams.MATCH_PARENT;
		lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(v, lp);
	}
	
	/**
	 * One button serves both roles, so the returned code depends only on isMyStream.
	 */
	public void ReportClick(View v){
		if(isMyStream){
			setResult(ACTION_DELETE);
			finish();
			overridePendingTransition(R.anim.push_bottom_out,0);
		}else{
			this.setResult(ACTION_REPORT);
			finish();
			overridePendingTransition(R.anim.push_bottom_out,0);
		}
	}
	
	/**
	 * Returns only the request; the caller flips the track visibility itself.
	 */
	public void SetShowTrackClick(View v){
		setResult(ACTION_SETSHOWTRACK);
		finish();
		overridePendingTransition(R.anim.push_bottom_out,0);
	}
	
	public void waterMarkShareClick(View v) {
		setResult(ACTION_SHARE_WATERMARK);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	public void ShareClick(View v){
		setResult(ACTION_SHARE);
		finish();
		overridePendingTransition(R.anim.push_bottom_out,0);
	}
	
	public void ExitClick(View v){
		setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.push_bottom_out,0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // Back closes with the slide-out animation and still forwards the event to super.
		  if(keyCode==KeyEvent.KEYCODE_BACK)
		  {
			  finish();
			  overridePendingTransition(R.anim.push_bottom_out,0);
		  }
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing is started here and ended in onPause, keyed by the class's simple name.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
	
}
