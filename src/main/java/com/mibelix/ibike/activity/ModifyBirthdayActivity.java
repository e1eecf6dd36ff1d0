/*
 * Lets the user pick a birthday and hands it back as a yyyyMMdd string. onCreate titles the screen
 * from the name extra and seeds the DatePicker from the value extra, falling back to a fixed date
 * when that extra is empty. Save reads the picker, pads month and day with format, and returns the
 * string under value with result code 3.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ModifyBirthdayActivity extends BaseActivity {

	private static final String TAG = ModifyBirthdayActivity.class.getSimpleName();
	TextView titleView = null;

	DatePicker datePicker = null;
	Calendar calendar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.modify_birthday_info);

		titleView = (TextView) this.findViewById(R.id.title);
		Bundle bundle = this.getIntent().getExtras();
		String name = bundle.getString("name");
		String editInfoTitle = this.getResources().getString(R.string.edit_info);
		titleView.setText(String.format(editInfoTitle, name));
		datePicker = (DatePicker) this
				.findViewById(R.id.datePicker_birthday);

		// A null or empty value uses the fixed date. A value that fails to parse skips init, so
		// the picker keeps its own starting date.
		String value = bundle.getString("value");
		if (null != value && !"".equals(value)) {

			calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			try {
				Date birthday = sdf.parse(value);
				calendar.setTime(birthday);
				// Calendar and the picker both count months from 0, and Save writes getMonth() + 1,
				// so "19950708" gives month 6 and saves "07" again.
				datePicker
						.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
								calendar.get(Calendar.DAY_OF_MONTH), null);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else {
			datePicker.init(1995, 07, 8, null);
		}

	}

	public void Back(View v) {
		this.finish();
	}

	public void Save(View v) {

		// Year 1995, picker month 6 (July), day 8 gives "19950708".
		String dateTime = datePicker.getYear() + format(datePicker.getMonth() + 1)
				+ format(datePicker.getDayOfMonth());

		Intent intent = new Intent();
		intent.putExtra("value", dateTime);
		this.setResult(3, intent);
		this.finish();

	}

	/**
	 * Pads to two digits: 7 gives "07", 12 gives "12".
	 */
	public String format(int d) {
		return d < 10 ? "0" + d : d + "";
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
