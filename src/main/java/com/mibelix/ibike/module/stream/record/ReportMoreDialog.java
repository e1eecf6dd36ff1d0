/*
 * Shows as a bottom sheet window. Each of the four cause rows sets its own result code and closes,
 * while cancel closes with no result.
 */
package com.mibelix.ibike.module.stream.record;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

/**
 * Bottom sheet of RecordDetailActivity's report: the cause picked comes back as the result code
 * (1 abnormal speed, 2 overlapping time, 3 abnormal score, 4 another cause); cancel returns none.
 */
public class ReportMoreDialog extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.report_more_dialog;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The window's padding is cleared and it is pinned to the bottom at full width, so the
		// sheet spans the screen edge to edge.
		View view = getWindow().getDecorView();
		view.setPadding(0, 0, 0, 0);
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(view, lp);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		int[] causes = {R.id.report_speed, R.id.report_time, R.id.report_score, R.id.report_other};
		for (int i = 0; i < causes.length; i++) {
			// Codes start at 1: index 0, the speed row, gives 1, and report_other gives 4.
			final int resultCode = i + 1;
			findViewById(causes[i]).setOnClickListener(v -> {
				// Only a code is set, no Intent data, so the caller reads the cause from the
				// result code alone.
				setResult(resultCode);
				finish();
			});
		}
		// With no setResult, the caller gets RESULT_CANCELED (0), which no cause code uses.
		findViewById(R.id.report_cancel).setOnClickListener(v -> finish());
	}
}
