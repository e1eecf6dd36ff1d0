/*
 * Dialog screen that lets the rider join or leave a team-location channel by entering a six-digit
 * key and choosing a send interval of 1, 3, 5 or 10 minutes. On open, it restores the last key,
 * interval and auto-send flag from the "team_location" preferences. If the record service is
 * running, it binds to it. On OK, the choice is passed to the bound record service and, when the
 * device service is running, broadcast to it. The choice is then saved back to the same
 * preferences. An empty key stops team location and clears the saved interval.
 */
package com.mibelix.ibike.module.ride;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.service.IRecordService;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.StringUtil;

public class RideTeamLocationDialogActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private static final String TAG = "RideTeamLocationDialogA";
	/**
	 * Set asynchronously by the connection callback, so it stays null until the bind completes or
	 * when the service was not running at open.
	 */
	private IRecordService mIRecordService = null;
	private TextView teamKeyView;
	private TextView team_location_title;
	/**
	 * Minutes between sends, written only by onCheckedChanged; -1 means no interval has been
	 * selected.
	 */
	private int interval = -1;
	CheckBox isAutoSendCheckBox;
	private RecordServiceConnection conn = new RecordServiceConnection();
	private boolean mBound = false;
	private String currentLat;
	private String currentLng;
	private RadioGroup radioGroup1;
	private RadioGroup radioGroup2;
	private RadioButton radio_1;
	private RadioButton radio_3;
	private RadioButton radio_5;
	private RadioButton radio_10;
	private static final String[] TeamIntervalTitles = new String[] { "1分钟", "3分钟", "5分钟", "10分钟" };
	private static final Integer[] TeamIntervalValues = new Integer[] { 1, 3, 5, 10 };
	/**
	 * Re-entry guard for onCheckedChanged, because clearing one radio group fires the listener
	 * again.
	 */
	private  Boolean changeedGroup = false;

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

		this.currentLat = this.getIntent().getStringExtra("currentLat");
		this.currentLng = this.getIntent().getStringExtra("currentLng");
		teamKeyView = this.findViewById(R.id.teamlocation_teamkey_value);
		team_location_title = this.findViewById(R.id.ride_teamlocation_title);
		team_location_title.setText("输入黑鸟频道(6位数字)");
		teamKeyView.setMaxEms(6);
		teamKeyView.setMinEms(6);
		radioGroup1 = this.findViewById(R.id.radioGroup_1);
		radioGroup2 = this.findViewById(R.id.radioGroup_2);
		// The listeners are registered before the saved interval is checked below, so those
		// setChecked calls fill in the interval field through onCheckedChanged.
		radioGroup1.setOnCheckedChangeListener(this);
		radioGroup2.setOnCheckedChangeListener(this);
		radio_1 = this.findViewById(R.id.radio_type_1);
		radio_3 = this.findViewById(R.id.radio_type_3);
		radio_5 = this.findViewById(R.id.radio_type_5);
		radio_10 = this.findViewById(R.id.radio_type_10);

		ImageView team_location_info = this.findViewById(R.id.team_location_info);

		isAutoSendCheckBox = this.findViewById(R.id.teamlocation_isauto_checkbox);
		ArrayAdapter<String> adTypes = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				TeamIntervalTitles);
		adTypes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		radioGroup1.setVisibility(View.VISIBLE);
		radioGroup2.setVisibility(View.VISIBLE);
		int saved_interval = getIntervalFromPreference();
		// No saved value (or -1 saved after leaving a channel) defaults to 3 minutes. A saved
		// value outside 1/3/5/10 checks nothing and leaves interval at -1.
		if (saved_interval < 0) {
			radio_3.setChecked(true);
			saved_interval = 3;
		}

		if (saved_interval == 1) {
			radio_1.setChecked(true);
		} else if (saved_interval == 3) {
			radio_3.setChecked(true);
		} else if (saved_interval == 5) {
			radio_5.setChecked(true);
		} else if (saved_interval == 10) {
			radio_10.setChecked(true);
		}

		String saved_teamKey = getTeamKeyFromPreference();
		if (saved_teamKey != null) {
			teamKeyView.setText(saved_teamKey);
		}

		boolean isAutoSend = getIsAutoSendFromPreference();
		isAutoSendCheckBox.setChecked(isAutoSend);

		// The service is bound only if it is already running. The BIND_AUTO_CREATE flag would
		// otherwise start it just for this dialog.
		if (PublicUtils.isServiceRunning(this.getApplicationContext(), "com.mibelix.ibike.service.RecordService")) {
			Intent bindintent = new Intent(this, RecordService.class);
			try {
				boolean bindResult = bindService(bindintent, conn, Context.BIND_AUTO_CREATE);
				mBound = bindResult;
				LogUtil.i(TAG, "bind service is " + bindResult);
			} catch (Exception e) {
				LogUtil.e(TAG, "bind error");
			}
		}

		team_location_info.setOnClickListener(view -> {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "使用指南");
			intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "/help.html#C24");
			this.startActivity(intent);
		});
	}

	/**
	 * Linear search of TeamIntervalValues that returns the position of a minute value, or -1 when
	 * absent. For example, 5 gives 2. The Integer element is unboxed, so == compares values.
	 */
	private int  getIndexFromIntervalValue(final int interval) {
		for (int i = 0; i < TeamIntervalValues.length; i++) {
			if (TeamIntervalValues[i] == interval) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (conn != null) {
			// mBound means bindService succeeded. If the bind was never made, unbindService is
			// skipped.
			if (mBound) {
				unbindService(conn);
				mBound = false;
				mIRecordService = null;
			}
		}
	}

	/**
	 * Keeps mIRecordService in step with the binding. onServiceDisconnected nulls it so onOKClick
	 * skips the remote call.
	 */
	private class RecordServiceConnection implements ServiceConnection {
		@Override
		public synchronized void onServiceConnected(ComponentName name, IBinder service) {
			mIRecordService = IRecordService.Stub.asInterface(service);
			LogUtil.i(TAG, "onServiceConnected");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mIRecordService = null;
		}

	}

	public void onCancelClick(View v) {
		this.finish();
	}

	public void onOKClick(View v) {
		String teamKey = teamKeyView.getText().toString().trim();
		// Only a non-empty key shorter than six characters is rejected here. An empty key is
		// allowed and means turning team location off.
		if (!teamKey.isEmpty() && (teamKey.length() < 6)) {
			Toast.makeText(this, "请输入6位数字的黑鸟频道号!", Toast.LENGTH_SHORT).show();
			return;
		}
		LogUtil.e(TAG, "----------------onOKClick");
		boolean isAutoSend = isAutoSendCheckBox.isChecked();
		// Leaving a channel saves interval -1 and auto-send false. On the next open, this makes
		// the dialog fall back to the 3-minute default.
		if (teamKey.isEmpty()) {
			teamKey = null;
			isAutoSend = false;
			this.interval = -1;
		}
		// If the service is not bound or not yet connected, the start or stop call is skipped
		// without notice, but the preferences are still saved below.
		if (mIRecordService != null) {
			try {
				if (teamKey != null) {
					mIRecordService.startTeamLocation(teamKey, interval, currentLat, currentLng);
				} else {
					mIRecordService.stopTeamLocation();
				}
			} catch (RemoteException e) {
				LogUtil.e(TAG, "record service startTeamLocation error");
			}
		}
		// Action 2 carries the interval and key to start sending. Action 3 carries nothing and
		// stops it.
		if (PublicUtils.isServiceRunning(this.getApplicationContext(),
				"com.mibelix.ibike.module.device.service.DeviceThreeService")) {
			LogUtil.e(TAG, "----------------iDeviceThreeService");
			if (!StringUtil.isEmpty(teamKey)) {
				LogUtil.e(TAG, "----------------startTeamLocation");
				Bundle bundle = new Bundle();
				bundle.putInt("action", 2);
				bundle.putInt("interval", interval);
				bundle.putString("teamKey", teamKey);
				sendConnectAction(bundle);
			} else {// 取消实结
				Bundle bundle = new Bundle();
				bundle.putInt("action", 3);
				sendConnectAction(bundle);
			}
		}

		// A null teamKey passed to putString removes the stored key, so getTeamKeyFromPreference
		// returns null next time.
		saveTeamkeyIntervalToPreference(teamKey, interval, isAutoSend);
		LogUtil.i(TAG, "teamKey：" + teamKey + "发送的时间周期是：" + interval + ",下次是否自动发送：" + (isAutoSend ? "是" : "否"));
		this.setResult(Activity.RESULT_OK);
		this.finish();
	}

	private void sendConnectAction(Bundle bundle) {
		Intent intent = new Intent();
		intent.setAction("com.mibelix.ibike.module.device.service.DeviceThreeReceiver");
		intent.putExtras(bundle);
		// Limiting the broadcast to this app's package keeps other apps from receiving the key.
		intent.setPackage(this.getPackageName());
		IBikeApp.getContext().sendBroadcast(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels without saving or notifying any service, so the previous team-location
		// state stays in effect.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(Activity.RESULT_CANCELED);
			this.finish();
			return true;
		}

		super.onKeyDown(keyCode, event);
		return false;
	}

	/**
	 * These four helpers share the "team_location" file and its keys teamKey, interval and
	 * isAutoSend. Their defaults are null, -1 and false.
	 */
	private String getTeamKeyFromPreference() {
		SharedPreferences settings = this.getApplicationContext().getSharedPreferences("team_location",
				Context.MODE_PRIVATE);
		return settings.getString("teamKey", null);
	}

	private int getIntervalFromPreference() {
		SharedPreferences settings = this.getApplicationContext().getSharedPreferences("team_location",
				Context.MODE_PRIVATE);
		return settings.getInt("interval", -1);
	}

	private boolean getIsAutoSendFromPreference() {
		SharedPreferences settings = this.getApplicationContext().getSharedPreferences("team_location",
				Context.MODE_PRIVATE);
		return settings.getBoolean("isAutoSend", false);
	}

	/**
	 * apply() writes asynchronously. The values are visible at once in memory, so a reopened
	 * dialog reads them back.
	 */
	private void saveTeamkeyIntervalToPreference(String teamkey, int interval, boolean isAutoSend) {
		SharedPreferences settings = this.getApplicationContext().getSharedPreferences("team_location",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("teamKey", teamkey);
		editor.putInt("interval", interval);
		editor.putBoolean("isAutoSend", isAutoSend);
		editor.apply();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 防止清除另一组选中状态时重复触发
		if (changeedGroup == false) {
			changeedGroup = true;
		if (group == radioGroup1) {
			radioGroup2.clearCheck();
			if (checkedId == R.id.radio_type_1) {
				interval = 1;
			} else if (checkedId == R.id.radio_type_3) {
				interval = 3;
			}

		} else if (group == radioGroup2) {
			radioGroup1.clearCheck();
			if (checkedId == R.id.radio_type_5) {
				interval = 5;
			} else if (checkedId == R.id.radio_type_10) {
				interval = 10;
			}
		}
		changeedGroup = false;
		}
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
