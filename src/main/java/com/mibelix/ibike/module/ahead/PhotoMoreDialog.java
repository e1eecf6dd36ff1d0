package com.mibelix.ibike.module.ahead;

import android.os.Bundle;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

/**
 * More actions on a photo shown full screen: saving (when "canSave") and deleting (when "isSelf").
 * The choice goes back to PhotoViewActivity as result code 1 (save) or 2 (delete).
 */
public class PhotoMoreDialog extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.photo_more_dialog;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		findViewById(R.id.photo_more_save).setVisibility(getIntent().getBooleanExtra("canSave", false) ? View.VISIBLE : View.GONE);
		findViewById(R.id.photo_more_delete).setVisibility(getIntent().getBooleanExtra("isSelf", false) ? View.VISIBLE : View.GONE);
	}

	public void onClickSave(View v) {
		setResult(1);
		finish();
	}

	public void onClickDelete(View v) {
		setResult(2);
		finish();
	}

	public void onClickCancel(View v) {
		finish();
	}
}
