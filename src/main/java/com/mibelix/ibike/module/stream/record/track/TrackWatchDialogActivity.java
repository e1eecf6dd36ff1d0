/*
 * Shows a dialog-style screen where the user enters a channel key, prefilled with the last saved
 * value, and returns it to the caller as an activity result. OK checks that the trimmed length is
 * 3 to 6, saves the key to the "track_watch" preferences under "teamKey", and finishes with
 * RESULT_OK and a "teamKey" extra. Cancel and the back key finish with RESULT_CANCELED, and the
 * info icon opens a help page in WebViewActivity.
 */
package com.mibelix.ibike.module.stream.record.track;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

public class TrackWatchDialogActivity extends BaseActivity {
	private String TAG = "TrackWatchDialogActivity";
	private TextView teamKeyView;
	private TextView team_location_title;

	@Override
	protected int getLayoutId() {
		return R.layout.ride_teamlocation_dialog;
	}

	@Override
	protected boolean shouldApplyEdgeToEdgePadding() {
		return false;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Hides the frequency row of the layout, since this screen asks only for the key.
		findViewById(R.id.teamlocation_frequency_layout).setVisibility(
				View.GONE);
		ImageView info = (ImageView) findViewById(R.id.team_location_info);
		teamKeyView = (TextView) findViewById(R.id.teamlocation_teamkey_value);
		team_location_title = (TextView) findViewById(R.id.ride_teamlocation_title);
		team_location_title.setText("输入黑鸟频道(6位数字)");
		teamKeyView.setMaxEms(6);// 输入框最大宽度
		// Null when no key has been saved yet, in which case the field keeps the layout's default
		// text.
		String tempTeamkey = getTeamKeyFromPreference();
		if(tempTeamkey != null)
			teamKeyView.setText(tempTeamkey);
		
		info.setOnClickListener(v -> {
			Intent intent = new Intent(TrackWatchDialogActivity.this, WebViewActivity.class);
			intent.putExtra("title", "使用指南");
			// The help URL is the site helper's base address plus a fixed anchor path.
			intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "/help.html#C24");
			startActivity(intent);
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	// 取消
	public void onCancelClick(View view) {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	// 确定
	public void onOKClick(View view) {
		// Only the length is checked after trimming, so "  1234 " passes as four characters.
		String str = teamKeyView.getText().toString().trim();
		if(str.length()<3 || str.length()>6){
			Toast.makeText(this, "请输入3-6位数字的黑鸟频道号!", Toast.LENGTH_SHORT).show();
			return;
		}
		// 将队伍号保存到偏好设置中
		saveTeamkeyToPreference(str);

		Intent intent = new Intent();
		// The caller reads the key from the "teamKey" extra in its result handler.
		intent.putExtra("teamKey", str);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/*
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the result is explicitly set to RESULT_CANCELED before
		// finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) // 返回键
		{
			setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
		} else {
			super.onKeyDown(keyCode, event);
			return false;
		}
	}

	private String getTeamKeyFromPreference() {
		// Uses the same preferences file and key as saveTeamkeyToPreference, so a saved key
		// carries over to the next opening of this dialog.
		SharedPreferences sp = getApplicationContext().getSharedPreferences("track_watch",MODE_PRIVATE);
		return sp.getString("teamKey", null);
	}

	private void saveTeamkeyToPreference(String teamkey) {
		SharedPreferences sp = getApplicationContext().getSharedPreferences("track_watch", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("teamKey",teamkey);
		// commit writes synchronously before onOKClick calls finish, so the next opening reads the
		// new value.
		editor.commit();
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
