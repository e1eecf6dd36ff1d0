/*
 * Holds a gender choice and returns it to the caller. onCreate titles the screen and seeds type
 * from the value extra, where "0" means male and "1" means female. Male_Press and Female_Press
 * change the choice, and Save returns it as a string under value with result code 4.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class ModifyGenderActivity extends BaseActivity {

	private static final String TAG = ModifyGenderActivity.class.getSimpleName();

	TextView titleView = null;

	ImageButton femaleBtn = null;
	ImageButton maleBtn = null;

	/**
	 * Starts at MALE_TYPE (0). So if the value extra is neither "0" nor "1" and nothing is
	 * pressed, Save returns "0".
	 */
	int type = 0;
	int FEMALE_TYPE = 1;
	int MALE_TYPE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.modify_gender_info);

		titleView = (TextView) this.findViewById(R.id.title);
		Bundle bundle = this.getIntent().getExtras();
		String name = bundle.getString("name");
		String value = bundle.getString("value");
		String editInfoTitle = this.getResources().getString(R.string.edit_info);
		titleView.setText(String.format(editInfoTitle, name));

		if ("0".equals(value)) {
			MaleClick();
		} else if ("1".equals(value)) {
			FemaleClick();
		}

	}

	private void FemaleClick() {
		type = FEMALE_TYPE;
	}

	private void MaleClick() {
		type = MALE_TYPE;
	}

	public void Back(View v) {
		this.finish();
	}

	public void Save(View v) {

		Intent intent = new Intent();
		intent.putExtra("value", type + "");
		this.setResult(4, intent);
		this.finish();
	}

	/**
	 * Public with a View parameter, which is the signature android:onClick handlers need. A press
	 * only updates type; nothing is returned until Save.
	 */
	public void Male_Press(View v) {
		this.MaleClick();
	}

	public void Female_Press(View v) {
		this.FemaleClick();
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
