/*
 * Bottom-anchored activity that shows an optional title and description plus one full-width button
 * for each entry of the "actionTitles" extra, then reports the choice to the caller. A tapped
 * button returns RESULT_OK with its list index as the "clicked" string and echoes back the three
 * transParam extras. The cancel button, the back key and touches not handled by child views just
 * finish. onAttachedToWindow pins the window to the bottom edge at full width, and every close
 * uses the same exit animation.
 */
package com.mibelix.ibike.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;

import java.util.List;

public class BaseActionDialog extends BaseActivity {

	public static final int ACTION_DIALOG_REQUEST_CODE = 7582;
	LinearLayout actionLayout;
	LinearLayout titleLayout;
	TextView titleView;
	TextView descView;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		actionLayout = (LinearLayout)findViewById(R.id.action_layout);
		titleLayout = (LinearLayout)findViewById(R.id.title_layout);
		titleView = (TextView) findViewById(R.id.title_tv);
		descView = (TextView) findViewById(R.id.desc_tv);

		String title = getIntent().getStringExtra("title");
		String desc = getIntent().getStringExtra("desc");
		// The header block is hidden only when both texts are empty; each text view is then shown
		// or hidden on its own.
		if(StringUtil.isEmpty(title) && StringUtil.isEmpty(desc)){
			titleLayout.setVisibility(View.GONE);
		}else{
			titleLayout.setVisibility(View.VISIBLE);
		}

		if(StringUtil.isEmpty(title)){
			titleView.setVisibility(View.GONE);
		}else{
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}

		if(StringUtil.isEmpty(desc)){
			descView.setVisibility(View.GONE);
		}else{
			descView.setVisibility(View.VISIBLE);
			descView.setText(desc);
		}

		// Defaults to -1, which matches no index, so no button is red unless the caller passes
		// one.
		int redActionIndex = getIntent().getIntExtra("redActionIndex", -1);
		List<String> actionTitles = getIntent().getStringArrayListExtra("actionTitles");
		if(actionTitles != null){
			for(int i=0; i< actionTitles.size(); i++){
				String actionTitle = actionTitles.get(i);
				boolean isRedAction = false;
				if(redActionIndex == i){
					isRedAction = true;
				}
				addActionButton(actionTitle, i + "", isRedAction);
			}
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.action_dialog;
	}
	
    private void addActionButton(String actionTitle, String tag, boolean isRedButton) {
        Button button = new Button(actionLayout.getContext());
		button.setText(actionTitle);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Fixed height of 50dp, converted to pixels for this screen's density.
		layoutParams.height = Utils.dp2px(this, 50);
		button.setLayoutParams(layoutParams);
		button.setBackgroundResource(R.drawable.selector_line1_bottom_border);
		if(isRedButton){
			button.setTextColor(getResources().getColor(R.color.red));
		}else{
			button.setTextColor(getResources().getColor(R.color.black));
		}
        button.setTextSize(18);
        button.setTag(tag);
        button.setOnClickListener(this::onBtnClick);
        // Inserting at position 0 puts each new button above the earlier ones, so titles appear
        // reversed. For ["A","B","C"] the buttons read C, B, A from top to bottom, yet tapping A
        // still returns "0".
        actionLayout.addView(button, 0);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onBtnClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("clicked", (String)v.getTag());
		intent.putExtra("transParamInt", getIntent().getIntExtra("transParamInt", -1));	//返回传入的透传参数
		intent.putExtra("transParamLong", getIntent().getLongExtra("transParamLong", -1L));	//返回传入的透传参数
		intent.putExtra("transParamString", getIntent().getStringExtra("transParamString"));	//返回传入的透传参数
		setResult(RESULT_OK, intent);
    	finish();
    	// Called after finish, so it sets the closing transition to push_bottom_out with no enter
    	// animation.
    	overridePendingTransition(0, R.anim.push_bottom_out);
    }

	/**
	 * No result intent is set, so the caller gets RESULT_CANCELED with null data.
	 */
	public void onCancelBtn(View v) {
    	setResult(RESULT_CANCELED);
    	finish();
    	overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        // Decor padding is cleared so the sheet sits flush against the screen edges.
        decorView.setPadding(0, 0, 0, 0);
		// 设置对齐方式 
		WindowManager.LayoutParams wl = (WindowManager.LayoutParams)decorView.getLayoutParams();
		wl.gravity = Gravity.BOTTOM;
        wl.x = 0;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(decorView, wl);
    }
    
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{

		case KeyEvent.KEYCODE_BACK:
			finish();
	    	overridePendingTransition(0, R.anim.push_bottom_out);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
    	overridePendingTransition(0, R.anim.push_bottom_out);
		return true;
	}
}
