/*
 * Collects a short text message in an activity and returns it to the caller as the "input" extra
 * with RESULT_OK, or returns RESULT_CANCELED on Cancel or Back; page visits are reported to MiStat
 * between resume and pause.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class SendMessageDialog extends AbstractActivty {
	private String TAG = "SendMessageDialog";

	private EditText messageEdit;

	static final int REQUEST_SEND_MESSAGE_CODE = 13451; // sendMsg请求码

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_message_dialog);
		messageEdit = (EditText) findViewById(R.id.send_message_input);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onCancelClick(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onOKClick(View view) {
		// The text is trimmed before checking, so whitespace-only input counts as empty and outer
		// spaces do not count toward the length limit.
		String msg = messageEdit.getText().toString().trim();
		if (msg.isEmpty()) {
			Toast.makeText(this, "还没有输入内容!", Toast.LENGTH_SHORT).show();
		} else {
			// Exactly 120 characters passes; 121 shows the warning and keeps the activity open for
			// editing.
			if (msg.length() > 120) {
				Toast.makeText(this, "内容太长了，不要超过120个字!",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent itt = new Intent();
				itt.putExtra("input", msg);
				setResult(RESULT_OK, itt);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the caller gets an explicit RESULT_CANCELED, as with Cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Closes the page visit opened in onResume.
		MiStatInterface.recordPageEnd();
	}
}
