/*
 * Posts an announcement to a team. The text is trimmed and must be 1 to 120 characters; a confirm
 * dialog that only its buttons can close then calls sendTeamMessage. sendTeamMessage shows a
 * progress dialog and sends the user's token, the teamId from the launching intent and the message
 * through MessageService. The reply arrives in handler, which dismisses the progress dialog and,
 * on an "ok" status, sets RESULT_OK and finishes. Any other outcome shows a toast and keeps the
 * screen open for another try.
 */
package com.mibelix.ibike.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.SystemUtils;
import com.mibelix.ibike.service.MessageService;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageActivity extends BaseActivity {

	static final int REQUEST_SEND_MESSAGE_CODE = 13451;

	private String TAG = "SendMessageActivity";
	/**
	 * Created in sendTeamMessage and dismissed by the handler when the reply arrives.
	 */
	ProgressDialog progressDlg = null;

	private EditText messageEdit;
	private TextView okTextView;

	private int teamId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_message_dialog);

		Intent intent = getIntent();
		// 0 when the launching intent has no "teamId" extra.
		teamId = intent.getIntExtra("teamId", 0);

		okTextView = (TextView) findViewById(R.id.right_btn);
		messageEdit = (EditText) findViewById(R.id.send_message_input);
		okTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOKClick();
			}
		});
	}

	@Override
	protected void onDestroy() {
		setResult(Activity.RESULT_CANCELED);
		super.onDestroy();
	}

	public void onCancelClick(View v) {
		finish();
	}

	public void onOKClick() {
		// Length is counted after trimming, so surrounding whitespace does not count toward the
		// limit; 121 characters are refused.
		final String message = messageEdit.getText().toString().trim();
		if (message.isEmpty()) {
			Toast.makeText(this, "还没有输入内容!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (message.length() > 120) {

			Toast.makeText(this, "内容太长了，不要超过120个字!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Hides the soft keyboard, if it is shown, before the confirm dialog appears.
		isKeyboardShownToHideKeyboard();
		// setCancelable(false) leaves the two buttons as the only way to close the dialog. The
		// positive button sends the message string captured above.
		AlertDialog prompt_window = new android.app.AlertDialog.Builder(this,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
				.setMessage("确定要发布该公告吗?").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendTeamMessage( message);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						return;
					}
				}).show();
	}

	private void isKeyboardShownToHideKeyboard() {
		if (SystemUtils.isKeyboardShown(messageEdit.getRootView())) {
			SystemUtils.hideKeyboard(SendMessageActivity.this,
					messageEdit.getApplicationWindowToken());
		}
	}

	public void sendTeamMessage(String message) {
		// Indeterminate and not cancelable; only the handler dismisses it.
		progressDlg = ProgressDialog.show(this, null, "正在发送...", true, false);

		MessageService messageService = new MessageService(
				getApplicationContext(), handler);
		UserManager userManager = new UserManager(this);
		User user = userManager.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("teamId", teamId + ""));
		parameterList.add(new RequestParameter("message", message));

		// MessageService was built with handler, so its reply is delivered there.
		messageService.sendTeamMessage(parameterList);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDlg != null)
				progressDlg.dismiss();
			// A null obj is reported as a network connection error.
			if (msg.obj == null) {
				Toast.makeText(SendMessageActivity.this,
						R.string.net_connect_error, Toast.LENGTH_SHORT).show();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					// Only status "ok" sets RESULT_OK and finishes. A failed status shows a
					// failure toast; malformed JSON is logged and shows the same toast. Both leave
					// the text in place for a retry.
					if ("ok".equals(status)) {
						Toast.makeText(SendMessageActivity.this, "发布成功",Toast.LENGTH_SHORT).show();
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						Toast.makeText(SendMessageActivity.this, "发布失败",Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					Log.e(TAG, "error:", e);
					Toast.makeText(SendMessageActivity.this, "发布失败",Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/* 响应系统当中的返回按钮 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: RESULT_CANCELED and finish. Other keys go to super, but false is
		// returned either way.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			handled = true;
		} else {
			super.onKeyDown(keyCode, event);
		}
		return handled;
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
