/*
 * Bottom-anchored, full-width action sheet that builds one button per title in the "actionTitles"
 * extra. A button click returns RESULT_OK with the title's list index, as a string, under
 * "clicked". The transParamInt, transParamLong and transParamString extras are copied back so the
 * caller can tell which item the choice was for. Cancel returns RESULT_CANCELED.
 */
package com.mibelix.ibike.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.Utils;

import java.util.List;

public class ActionDialog extends Activity {

	public static final int ACTION_DIALOG_REQUEST_CODE = 7582;

	LinearLayout actionLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_dialog);
		actionLayout = (LinearLayout) findViewById(R.id.action_layout);
		/* 获取外部传递过来的 ACTION 列表,用于拼接成 action button */
		List<String> actionTitles = getIntent().getStringArrayListExtra("actionTitles");
		if (actionTitles != null) {
			for (int i = 0; i < actionTitles.size(); i++) {
				String actionTitle = actionTitles.get(i);
				// The tag is the title's position in the original list, kept as a string.
				addActionButton(actionTitle, i + "");
			}
		}

	}

	private void addActionButton(String title, String clickedValue) {
		Button btn = new Button(actionLayout.getContext());
		btn.setText(title);
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 50dp height is converted to pixels for the current screen density.
		lp.height = Utils.dp2px(this, 50);
		btn.setLayoutParams(lp);
		btn.setBackgroundResource(R.drawable.selector_line1_bottom_border);
		btn.setTextColor(getResources().getColor(R.color.black));
		btn.setTextSize(18);
		btn.setTag(clickedValue);
		btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnClick(v);
			}
		});
		// Index 0 puts each new button above the earlier ones, so titles show in reverse order;
		// with ["A","B"], B sits on top and its tag is "1".
		actionLayout.addView(btn, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public void onBtnClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("clicked", (String) v.getTag());
		// -1 is returned when the caller supplied no such number.
		intent.putExtra("transParamInt", getIntent().getIntExtra("transParamInt", -1));
		intent.putExtra("transParamLong", getIntent().getLongExtra("transParamLong", -1));
		intent.putExtra("transParamString", getIntent().getStringExtra("transParamString"));
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	public void onCancelBtn(View v) {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		View decorView = getWindow().getDecorView();
		// Clearing the decor padding and setting MATCH_PARENT width with BOTTOM gravity pins the
		// window edge to edge at the bottom.
		decorView.setPadding(0, 0, 0, 0);
		android.view.WindowManager.LayoutParams wlp = (android.view.WindowManager.LayoutParams) decorView.getLayoutParams();
		wlp.gravity = android.view.Gravity.BOTTOM;
		wlp.x = 0;
		wlp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(decorView, wlp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// No result is set here, so the caller gets the default RESULT_CANCELED; the event
			// still goes on to the superclass.
			finish();
			overridePendingTransition(R.anim.push_bottom_out, 0);
		}
		return super.onKeyDown(keyCode, event);
	}

}
