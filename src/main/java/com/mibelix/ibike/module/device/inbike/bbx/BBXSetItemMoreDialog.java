/*
 * Bottom-anchored picker for one option of a device page item. initView reads the "page" and
 * "item" extras and lists the strings in row item of PageConstant.bb18PageOptionItemStr. A tap
 * returns page, item and the chosen position with RESULT_OK, while the exit button returns
 * RESULT_CANCELED. The back key and any unconsumed touch just finish with the slide-out animation.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.inbike.utils.PageConstant;

public class BBXSetItemMoreDialog extends BaseActivity {

	private static final String TAG = "BBXSetItemMoreDialog";
	int page = 0;
	int item = 1;
	private ListView listView1;

	@Override
	protected int getLayoutId() {
		return R.layout.set_bb20_item_more;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		listView1 = (ListView) findViewById(R.id.set_item_list);
		// The caller must supply the extras; a missing int extra reads as 0, and item must be a
		// valid row of bb18PageOptionItemStr.
		page = getIntent().getExtras().getInt("page");
		item = getIntent().getExtras().getInt("item");
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.set_bb10s_items_text, PageConstant.bb18PageOptionItemStr[item]);
		listView1.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		listView1.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("page", page);
            intent.putExtra("item", item);
            intent.putExtra("position", position);
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removes the decor padding and lays the window out at the bottom, full width and content
		// height, so it appears as a bottom sheet.
		this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams)this.getWindow().getDecorView().getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindowManager().updateViewLayout(this.getWindow().getDecorView(), lp);
	}

	/**
	 * 退出
	 */
	public void ExitClick(View view) {
		setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// No result is set on this path, so the caller receives RESULT_CANCELED; super still
		// handles the key afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes, such as one outside the list, closes the picker;
		// returning true marks the event as handled.
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
		return true;
	}
}
