/*
 * Runs as a bottom-anchored action sheet for one route comment, driven by extras from the calling
 * screen such as friendId, nickname and commentId. A delete button appears only when the friendId
 * extra equals the current user's account id. A reply button returns result 3 with the original
 * intent, a profile button opens the person's info screen, and a cancel button closes the sheet.
 * Deleting asks for confirmation, shows a progress dialog and sends the request through
 * RecommendRouteService, whose reply arrives on the handler field. That handler closes the dialog
 * and finishes the sheet, with result 5 after a successful delete.
 */
package com.mibelix.ibike.activity.route;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RouteCommentAction extends BaseActivity{
	
	private static final String TAG = RouteCommentAction.class.getSimpleName();
	
	/**
	 * Codes for btnType, which selects what ReportOrDelete does.
	 */
	final int DELETE = 0;
	final int REPORT = 1;
	
	ProgressDialog progressDlg = null;
	int btnType = DELETE;
	
	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		
		loadView();
	}
	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		View view = getWindow().getDecorView();
		view.setPadding(0, 0, 0, 0);
	    
	    // Repositions the window once it is attached: the decor padding is removed, the window is
	    // pinned to the bottom, it spans the full width and is only as tall as its content. The
	    // layout therefore shows as a sheet along the lower edge of the screen.
	    LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
	    lp.gravity = Gravity.BOTTOM;
	    lp.x = 0;
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT; 
		
		getWindowManager().updateViewLayout(view, lp);
	}
	private void loadView(){
		setContentView(R.layout.comment_action_dialog);
		
		Button btn0 = (Button)findViewById(R.id.Btn0);
		Button btn1 = (Button)findViewById(R.id.Btn1);
		
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		long accountid = user.getAccountid();
		long friendId = getIntent().getExtras().getLong("friendId");
		// Delete is offered only when friendId matches the signed-in account. Otherwise the button
		// is removed from the layout and btnType keeps its DELETE default.
		if(accountid ==  friendId){
			btn0.setText(getResources().getString(R.string.topic_delete));
			btnType = DELETE;
		}else{
			btn0.setVisibility(View.GONE);
		}
		String nickname = getIntent().getExtras().getString("nickname");
		String resouce = getResources().getString(R.string.comment_reply);
		// The reply label is the comment_reply format string filled in with the nickname extra.
		btn1.setText(String.format(resouce, nickname));
		
		// The dialog is built here so that it exists before any click that shows it.
		progressDlg = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDlg.setMessage("发送中...");
	}
	public void ReportOrDelete(View v){
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		
		long commentId = getIntent().getExtras().getLong("commentId");
		
		// In the DELETE branch, the request goes out only after the positive button is pressed.
		// Choosing the negative button only dismisses the confirmation and leaves the sheet open.
		switch(btnType){
		case DELETE:
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
 		    .setTitle("提示")
			.setMessage("确定要删除回复吗?")
			.setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				 public void onClick(DialogInterface dialog, int which) {
					
					 progressDlg.setMessage("正在删除中...");
					 progressDlg.show();
					 RecommendRouteService rService = new RecommendRouteService(RouteCommentAction.this, handler);
					 List<RequestParameter> parameterList1 = new  ArrayList<RequestParameter>();
					 
					// The token and comment id are read when the sheet's button is clicked, not
					// when the deletion is confirmed.
					parameterList1.add(new RequestParameter("ton", ton));
					parameterList1.add(new RequestParameter("commentId", "" + commentId));
					rService.deleteRouteComment(parameterList1);
				 }
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener(){
				 public void onClick(DialogInterface dialog, int which) {
					 dialog.dismiss();
				 }
			})
			.show();
			break;
			
		case REPORT:
			break;
		}
	}
	public void Reply(View v){
		// Returns code 3 with this activity's own intent, so the caller gets back the extras it
		// sent, including commentId and nickname.
		setResult(3, getIntent());
		finish();
		this.overridePendingTransition(R.anim.push_bottom_out, 0);
	}
	public void MainPage(View v){
		Bundle bundle = getIntent().getExtras();
		Intent intent = new Intent();
		// Passes every received extra on to the profile screen, then closes the sheet with
		// RESULT_CANCELED.
		intent.putExtras(bundle);
		intent.setClass(this, PersionInfoActivity.class);
		startActivity(intent);
		setResult(RESULT_CANCELED);
		finish();
		this.overridePendingTransition(R.anim.push_bottom_out, 0);
	}
	public void Cancel(View v){
		setResult(RESULT_CANCELED);
		finish();
		this.overridePendingTransition(R.anim.push_bottom_out, 0);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Finishes with the slide-down animation and then still passes the key on to the
			// default handling.
			finish();
			this.overridePendingTransition(R.anim.push_bottom_out, 0);
		}
		return super.onKeyDown(keyCode, event);
	}
	@SuppressLint("HandlerLeak")  
    Handler handler = new Handler() {  
        public void handleMessage(Message msg) {  
            	
        	String ret = (String)msg.obj;
        	
        	try{
        		// A null or malformed body throws here and falls into the catch, which logs it.
        		// The finally block then closes the sheet anyway.
        		JSONObject json = new JSONObject(ret);

        		String status = json.getString("status");
        		String func = json.getString("func");
        		
        		if("ok".equals(status)){
        			if("sendReport".equals(func)){
        				progressDlg.setMessage("完成");
        				// Pauses 500 ms on the handler's thread before the dialog is dismissed.
        				Thread.sleep(500);
        				if(progressDlg != null){
        						progressDlg.dismiss();
        					}
        			} else if("deleteRouteComment".equals(func)){
        				progressDlg.setMessage("删除成功");
            			Thread.sleep(500);
            			// Code 5 is the result the caller receives after a successful delete.
            			setResult(5);
            			if(progressDlg != null){
    						progressDlg.dismiss();
    					}
            			finish();
        				overridePendingTransition(R.anim.push_bottom_out, 0);
        			}
        		}
        		
			}catch(Exception e){
				Log.e(TAG, "回调失败:"+ ret);
			}finally{
				// Runs after every response, so the progress dialog always closes and the activity
				// always finishes. A deletion has already finished with result 5, which is kept.
				if(progressDlg != null){
					progressDlg.dismiss();
				}
				if(!isFinishing()){
					setResult(RESULT_CANCELED);
				}
				finish();
		        overridePendingTransition(R.anim.push_bottom_out, 0);
			}
            super.handleMessage(msg);  
        }

    };  
    @Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause for MiStat page timing.
		MiStatInterface.recordPageStart(this,
				TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
