/*
 * Action sheet for a comment on an event, sharing the comment_action_dialog layout but sending no
 * requests itself. loadView chooses delete or report mode from the boolean "delelte" extra rather
 * than from an account comparison. Delete returns result code 4 with the original intent, reply
 * returns 3, and the other exits return RESULT_CANCELED. The caller performs the actual work, and
 * every exit slides out with push_bottom_out.
 */
package com.mibelix.ibike.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class EventCommentActivity extends BaseActivity {
	
	final String TAG = "EventCommentActivity";
	
	/**
	 * The two modes btnType can hold; only DELETE produces a result in ReportOrDelete.
	 */
	final int DELETE = 0;
	final int REPORT = 1;
	
	ProgressDialog progressDlg = null;	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		loadView();
	}
	
	/**
	 * Pins the window to the bottom at full width and wrapped height, so the sheet sits along the
	 * bottom edge.
	 */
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
	 * The extra key "delelte" must match what the caller puts in; a missing key reads as false,
	 * which selects report mode with btn0 hidden. getExtras() must be non-null.
	 */
	private void loadView(){
		setContentView(R.layout.comment_action_dialog);
		Button btn0 = (Button)findViewById(R.id.Btn0);
		Button btn1 = (Button)findViewById(R.id.Btn1);
		
		UserService userService = new UserServiceImpl(EventCommentActivity.this.getApplicationContext());
		User user = userService.getCurrentUser();
		long accountid = user.getAccountid();
		long friendId = this.getIntent().getExtras().getLong("friendId");
		//是否是自己的发布
		boolean isDelete = this.getIntent().getExtras().getBoolean("delelte");
		if(isDelete){
			btn0.setText(getResources().getString(R.string.topic_delete));
			btnType = DELETE;
		}else{
			btn0.setText(getResources().getString(R.string.comment_report));
			btn0.setVisibility(View.GONE);
			btnType = REPORT;
		}
		
		String nickname = this.getIntent().getExtras().getString("nickname");
		String resouce = EventCommentActivity.this.getResources().getString(R.string.comment_reply);
		// Fills the comment_reply placeholder with the nickname extra, so the reply button names
		// the comment's author.
		btn1.setText(String.format(resouce, nickname));
	}
	
	/**
	 * Defaults to REPORT until loadView runs in onCreate.
	 */
	int btnType = REPORT;
	
	/**
	 * Only the DELETE case acts: it returns code 4 with the incoming intent, so the caller
	 * receives streamId and commentId and performs the deletion.
	 */
	public void ReportOrDelete(View v){
		UserService userService = new UserServiceImpl(EventCommentActivity.this);
		StreamService streamService = new StreamServiceImpl(EventCommentActivity.this);
		
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		Bundle bundle = this.getIntent().getExtras();
		long streamId = bundle.getLong("streamId");
		long commentId = bundle.getLong("commentId");
		
		switch (btnType) {
		case DELETE:
			//返回码4表示删除
			this.setResult(4, this.getIntent());
			finish();
			overridePendingTransition(R.anim.push_bottom_out,0);
			break;
		case REPORT:
			break;
		}
	}
	
	/**
	 * Result code 3 with the original intent tells the caller which comment to reply to.
	 */
	public void Reply(View v){
		this.setResult(3, this.getIntent());
		finish();
		overridePendingTransition(R.anim.push_bottom_out,0);
	}
	
	/**
	 * Forwards every extra unchanged to PersionInfoActivity, then closes this sheet as cancelled.
	 */
	public void MainPage(View v){
		
		//启动主页
		Bundle bundle = EventCommentActivity.this.getIntent().getExtras();
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(EventCommentActivity.this, PersionInfoActivity.class);
		startActivity(intent);
		
		setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.push_bottom_out,0);
	}
	
	public void Cancel(View v){
		setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.push_bottom_out,0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // Back closes with the slide-out animation and still passes the event on to super.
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
           // Page timing: started on resume, ended in onPause, keyed by TAG.
           MiStatInterface.recordPageStart(this, TAG);
       }

       @Override
       protected void onPause() {
           super.onPause();
           MiStatInterface.recordPageEnd();
       }
	
}
