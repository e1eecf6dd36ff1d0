/*
 * Composes a team notice for the teamId passed in the intent. The text is trimmed, must be
 * non-empty and at most 120 characters, and is posted through MessageService only after a
 * confirmation dialog. An ok reply sets RESULT_OK and closes the screen, which MessageListActivity
 * takes as its cue to reload. Back also closes the screen, with RESULT_CANCELED.
 */
package com.mibelix.ibike.module.message;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.SystemUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageActivity extends BaseActivity{
	private String TAG="SendMessageActivity";
	/**
	 * MessageListActivity uses this code both to start this screen and to recognise its result.
	 */
	public static final int REQUEST_SEND_MESSAGE_CODE=13451;

	/** 编辑的公告 */
	private EditText messageEdit;
	ProgressDialog progressDlg = null;
	/** 车队ID*/
	private int teamId=0;

	@Override
	protected int getLayoutId() {
		return R.layout.send_message_dialog;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Defaults to 0 when the extra is missing.
		teamId = getIntent().getIntExtra("teamId", 0);
		messageEdit = findViewById(R.id.send_message_input);
	}

	@Override
	protected void onDestroy() {
		this.setResult(RESULT_CANCELED);
		super.onDestroy();
	}
	
	public void onCancelClick(View v) {
		finish();
	}

	public void onOKClick(View v) {
		// Trimming means whitespace-only input counts as empty. The limit counts characters, so
		// 120 passes and 121 is rejected.
		final String message = messageEdit.getText().toString().trim();
		if (message.isEmpty()){
			Toast.makeText(SendMessageActivity.this, "还没有输入内容!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (message.length()>120){
			Toast.makeText(SendMessageActivity.this, "内容太长了，不要超过120个字!", Toast.LENGTH_SHORT).show();
			return;
		}

		// The keyboard is hidden before the confirmation dialog appears.
		isKeyboardShownToHideKeyboard();
		new QMUIDialog.MessageDialogBuilder(this)
		.setTitle("提示")
		.setMessage("确定要发布该公告吗?")
		.addAction("取消", (dialog, index) -> dialog.dismiss())
		.addAction(0, "确定", 2, (dialog, index) -> {
			dialog.dismiss();
			// Sends the text that was already validated, and only after confirmation.
			sendTeamMessage(message);
		})
		.show();
	}

	private void isKeyboardShownToHideKeyboard() {
		View rootView = messageEdit.getRootView();
		if(SystemUtils.isKeyboardShown(rootView)){
			SystemUtils.hideKeyboard(this,messageEdit.getApplicationWindowToken());
		}
	}
	
	public void sendTeamMessage(String message){
		// Cannot be cancelled by the user. It stays up until the handler receives a reply.
		progressDlg = ProgressDialog.show(this, null, "正在发送...", true, false);
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (progressDlg != null) {
					progressDlg.dismiss();
				}
				
				// On a failed request the screen stays open, so the user can try again.
				if (msg.obj == null) {
					Toast.makeText(SendMessageActivity.this,R.string.net_connect_error, Toast.LENGTH_SHORT).show();
					return;
				}
	            String jsonStr = (String)msg.obj;
	            try {
					JSONObject obj = new JSONObject(jsonStr);
		            String status = obj.getString("status");
		            // Only an ok status sets RESULT_OK and closes the screen. Any other status
		            // shows a failure toast and keeps the input.
		            if ("ok".equals(status)) {
		            	Toast.makeText(SendMessageActivity.this,"发布成功", Toast.LENGTH_SHORT).show();
		            	SendMessageActivity.this.setResult(RESULT_OK);
		            	finish();
		            }else{
		            	Toast.makeText(SendMessageActivity.this,"发布失败", Toast.LENGTH_SHORT).show();
		            }
            	} catch (JSONException e) {
    				// A malformed reply counts as a failure, and the screen stays open.
    				LogUtil.e(TAG, "error:", e);
    				Toast.makeText(SendMessageActivity.this,"发布失败", Toast.LENGTH_SHORT).show();
    			}
	            
			}
		};
        
	    MessageService msgService = new MessageService(this.getApplicationContext(), handler);
	    // The token comes from the current user read through UserManager.
	    UserManager userManager=new UserManager(this);
    	User user = userManager.getCurrentUser();
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("teamId", ""+teamId));
        params.add(new RequestParameter("message", message));
        msgService.sendTeamMessage(params);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED, closes the screen and consumes the event. Other keys go to
		// super, but this method still returns false.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			super.setResult(RESULT_CANCELED);
			finish();
			return true;
		}else{
			super.onKeyDown(keyCode, event);
			return false;
		}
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
