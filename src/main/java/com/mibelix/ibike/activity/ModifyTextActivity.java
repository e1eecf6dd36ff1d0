/*
 * Edits one text field of the profile and returns the trimmed text with a numeric type code.
 * onCreate fills the box with the value extra, puts the cursor at its end, titles the screen from
 * name, and opens the keyboard after a short delay. Back and Save both hide the keyboard first.
 * Save maps the name label to a code and returns both under type and value with RESULT_OK.
 */
package com.mibelix.ibike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyTextActivity extends BaseActivity {

	private static final String TAG = ModifyTextActivity.class.getSimpleName();

	EditText editText = null;
	TextView titleView = null;

	private TextView title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.modify_text_info);
		editText = (EditText) this.findViewById(R.id.editbox);

		title_bar = (TextView) this.findViewById(R.id.modify_text_titlebar);
		//设置输入框默认成为焦点
		 final Timer timer = new Timer();    
		    // The keyboard request waits 300 ms on a one-shot Timer, which cancels itself after
		    // its single run.
		    timer.schedule(new TimerTask() {
		            @Override    
		            public void run() {
		            	InputMethodManager inputManager =   (InputMethodManager) ModifyTextActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);  
		                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);  
		                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);  
		                timer.cancel();
		            }    
		        }, 300);
		
		
		titleView = (TextView) this.findViewById(R.id.title);
		Bundle bundle = this.getIntent().getExtras();
		String name = bundle.getString("name");
		String value = bundle.getString("value");
		editText.setText(value);
		// Using the text length as the selection places the cursor after the last character.
		editText.setSelection(value.length());
		String editInfoTitle = this.getResources().getString(R.string.edit_info);
		titleView.setText(String.format(editInfoTitle, name));
		title_bar.setText(name);

	}

	public void Back(View v) {
		// 强制隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	public void Save(View v) {
		// 强制隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
		// The label passed in as name picks the code. Codes run from 1 to 10 with 4 unused, and an
		// unrecognized label sends 0.
		String name = this.getIntent().getExtras().getString("name");

		int type = 0;
		if ("签名".equals(name)) {
			type = 1;
		} else if ("昵称".equals(name)) {
			type = 2;
		} else if ("车型".equals(name)) {
			type = 3;
		} else if ("职业".equals(name)) {
			type = 5;
		} else if ("兴趣爱好".equals(name)) {
			type = 6;
		} else if ("常出没的地方".equals(name)) {
			type = 7;
		} else if ("个人说明".equals(name)) {
			type = 8;
		}else if("学校".equals(name)){
			type = 9;
		}else if("公司".equals(name)){
			type = 10;
		}
			

		// Leading and trailing spaces are dropped, so an entry of only spaces returns an empty
		// string.
		String text = editText.getText().toString().trim();

		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("value", text);
		this.setResult(RESULT_OK, intent);
		this.finish();

	}
	/**
	 * Records page time for the statistics SDK under TAG between onResume and onPause.
	 */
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
