/*
 * Lets the user edit one text field of their profile: the caller passes the field's display name
 * and current value as extras, and the screen returns the trimmed text plus a numeric type code
 * derived from that name. Save maps the name to the code and sets RESULT_OK with "type" and
 * "value" extras, while Back sets RESULT_CANCELED; both hide the soft keyboard before finishing.
 * The keyboard is opened by a one-shot Timer task scheduled in onCreate.
 */
package com.mibelix.ibike.module.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改个人信息界面
 */
public class ModifyTextActivity extends BaseActivity {

	/**
	 * Used as the page name for MiStatInterface page timing.
	 */
	private static final String TAG = ModifyTextActivity.class.getSimpleName();
	EditText editText = null;
	TextView titleView = null;
	private TextView title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_text_info);
		editText = (EditText) findViewById(R.id.editbox);
		title_bar = (TextView) findViewById(R.id.modify_text_titlebar);
		// 延时弹出软键盘
		final Timer timer = new Timer();
		// The task runs on the Timer's own thread 300 ms after scheduling.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(ModifyTextActivity.this.editText, InputMethodManager.SHOW_FORCED);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				// Cancelling after the single run ends the Timer's background thread.
				timer.cancel();
			}
		}, 300);
		titleView = (TextView) findViewById(R.id.title);
		// The caller must pass "name" and "value" extras, and value must be non-null because its
		// length places the cursor at the end, e.g. "abc" puts it at index 3.
		Bundle bundle = getIntent().getExtras();
		String name = bundle.getString("name");
		String value = bundle.getString("value");
		editText.setText(value);
		editText.setSelection(value.length());
		String editInfoTitle = getResources().getString(R.string.edit_info);
		// The edit_info resource is used as a format string with the field name filled in.
		titleView.setText(String.format(editInfoTitle, name));
		title_bar.setText(name);
	}

	/**
	 * 返回按钮事件处理
	 */
	public void Back(View v) {
		InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		// No data intent is returned.
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 保存按钮事件处理
	 */
	public void Save(View v) {
		InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		Bundle bundle = getIntent().getExtras();
		String s = bundle.getString("name");
		// A name not listed below leaves type 0; the codes run 1 to 3 and 5 to 10, so no name maps
		// to 4. For example "职业" gives 5.
		int type = 0;
		if ("签名".equals(s)) {
			type = 1;
		} else if ("昵称".equals(s)) {
			type = 2;
		} else if ("车型".equals(s)) {
			type = 3;
		} else if ("职业".equals(s)) {
			type = 5;
		} else if ("兴趣爱好".equals(s)) {
			type = 6;
		} else if ("常出没的地方".equals(s)) {
			type = 7;
		} else if ("个人说明".equals(s)) {
			type = 8;
		} else if ("学校".equals(s)) {
			type = 9;
		} else if ("公司".equals(s)) {
			type = 10;
		}
		// Leading and trailing spaces are trimmed, so "  abc " comes back as "abc".
		String text = editText.getText().toString().trim();
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("value", text);
		setResult(RESULT_OK, intent);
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
