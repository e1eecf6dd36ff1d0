/*
 * Lets the rider enter a six-digit team channel and choose how often their position is shared (1,
 * 3, 5 or 10 minutes), then starts or stops team location sharing in the bound record service.
 * onCreate restores the last channel, period and auto-send flag from the "team_location"
 * preferences and binds RecordService. The binding fills mIRecordService asynchronously. The
 * period radio buttons are split across two groups, which onCheckedChanged keeps mutually
 * exclusive while writing the chosen minutes into interval. onOKClick sends the start or stop
 * request, saves the choices back to preferences and closes the dialog.
 */
package com.mibelix.ibike.activity.ride;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.AbstractActivty;
import com.mibelix.ibike.service.IRecordService;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.util.Ylog;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class RideTeamLocationDialogActivity extends AbstractActivty implements RadioGroup.OnCheckedChangeListener{
	/**队伍位置共享的数据发送周期*/
	private final static String[] TeamIntervalTitles = new String[] {"1分钟","3分钟","5分钟","10分钟"};
	/**
	 * Minute values that match TeamIntervalTitles by position, e.g. index 2 is 5 minutes.
	 */
	private final static Integer[] TeamIntervalValues = new Integer[]{1,3,5,10};
	
	private String TAG = "RideTeamLocationDialogActivity";
	private String currentLat;
	private String currentLng;
	private TextView teamKeyView;
	private RadioGroup radioGroup1;
	private RadioGroup radioGroup2;
	CheckBox isAutoSendCheckBox;
	
	private IRecordService mIRecordService = null;
	/**
	 * Sharing period in minutes, set by onCheckedChanged; -1 means none chosen, and onOKClick also
	 * forces it to -1 when the channel is cleared.
	 */
	private int interval = -1;
	private TextView team_location_title;
	private RecordServiceConnection conn = new RecordServiceConnection();
	/**
	 * Re-entry guard for onCheckedChanged: clearing the other group fires the listener again, and
	 * this flag turns that nested call into a no-op.
	 */
	private Boolean changeedGroup = false;
	private RadioButton radio_1;
	private RadioButton radio_3;
	private RadioButton radio_5;
	private RadioButton radio_10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_teamlocation_dialog);
		
		currentLat = getIntent().getStringExtra("currentLat");
		currentLng = getIntent().getStringExtra("currentLng");
		teamKeyView = (TextView)findViewById(R.id.teamlocation_teamkey_value);
		
		team_location_title =(TextView)findViewById(R.id.ride_teamlocation_title);
		team_location_title.setText("输入黑鸟频道(6位数字)");
		teamKeyView.setMaxEms(6);
		teamKeyView.setMinEms(6);
		
		radioGroup1 = (RadioGroup)findViewById(R.id.radioGroup_1);
		radioGroup2 = (RadioGroup)findViewById(R.id.radioGroup_2);
		// Listeners are attached before the restored radio button is checked below, so that
		// setChecked call runs onCheckedChanged and fills interval.
		radioGroup1.setOnCheckedChangeListener(this);
		radioGroup2.setOnCheckedChangeListener(this);
		
		radio_1 = (RadioButton)findViewById(R.id.radio_type_1);
		radio_3 = (RadioButton)findViewById(R.id.radio_type_3);
		radio_5 = (RadioButton)findViewById(R.id.radio_type_5);
		radio_10 = (RadioButton)findViewById(R.id.radio_type_10);
		isAutoSendCheckBox = (CheckBox)this.findViewById(R.id.teamlocation_isauto_checkbox);
		// 创建一个数组适配器
		ArrayAdapter<String> intervalAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, TeamIntervalTitles);
		// 设置下拉列表的风格
		intervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		radioGroup1.setVisibility(View.VISIBLE);
		radioGroup2.setVisibility(View.VISIBLE);
		
		// The stored value is the minute count itself (1, 3, 5 or 10), not an index into
		// TeamIntervalValues; -1 means nothing has been saved yet.
		int arraIdx = getIntervalFromPreference();;
		// First use defaults to 3 minutes; the branch below then checks radio_3 again, which
		// changes nothing.
		if(arraIdx < 0){
			arraIdx = 3;
			radio_3.setChecked(true);
		}
		if ( arraIdx == 1){
			radio_1.setChecked(true);
		}else if ( arraIdx == 3){
			radio_3.setChecked(true);
		}else if ( arraIdx == 5 ){
			radio_5.setChecked(true);
		}else if (arraIdx == 10 ){
			radio_10.setChecked(true);
		}
		
		String lastTeamKey = getTeamKeyFromPreference();
		// A null key means nothing is stored, including after a cleared channel was saved, because
		// putting a null string removes the key.
		if(lastTeamKey != null){
			teamKeyView.setText(lastTeamKey);
		}
		
		isAutoSendCheckBox.setChecked(getIsAutoSendFromPreference());
		
		Intent intent_s = new Intent(this, RecordService.class);
		try {
			// Binding is asynchronous: mIRecordService stays null until onServiceConnected, so an
			// OK tap before then ends in the connection-error toast.
			boolean ret = bindService(intent_s, conn, BIND_AUTO_CREATE);
			Log.i(TAG, "bind service is " + ret);
		} catch (Exception e) {
			Log.e(TAG, "bind error");
		}

	}
	/**
	 * Linear scan that returns the position of a minute value in TeamIntervalValues, or -1 when
	 * absent; e.g. 10 gives 3. The Integer is unboxed for the comparison.
	 */
	private int getIndexFromIntervalValue(int interval) {
		for (int i=0;i<TeamIntervalValues.length;i++){
			Integer value = TeamIntervalValues[i];
			if(value == interval){
				return i;
			}
		}
		return -1;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// conn is assigned when the activity is constructed, so this unbinds the connection made
		// in onCreate.
		if(conn != null){
			unbindService(conn);
		};
	}
	public void onCancelClick(View v){
		this.finish();
	}
	public void onOKClick(View v){
		//黑鸟频道号
		String teamKey = teamKeyView.getText().toString().trim();

		// Only lengths 1 to 5 are rejected here; an empty channel is allowed and means stop
		// sharing.
		if(!teamKey.isEmpty() && teamKey.length()<6){//只能输入6位数字
			Toast.makeText(this, "请输入6位数字的黑鸟频道号!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		boolean isAutoSend = isAutoSendCheckBox.isChecked();
		// An empty channel turns sharing off: the service is told to stop, and these cleared
		// values are what gets saved.
		if(teamKey.isEmpty()){
			teamKey = null;
			interval = -1 ;
			isAutoSend = false;
		}
		
		if(mIRecordService != null){
			try {
				if(teamKey != null){
					mIRecordService.startTeamLocation(teamKey,interval,currentLat,currentLng);
				}else{
					mIRecordService.stopTeamLocation();
				}
			} catch (RemoteException e) {
				Log.e(TAG, "record service startTeamLocation error");
			}
		}else{
			Toast.makeText(this, "连接服务错误!", Toast.LENGTH_SHORT).show();
		}
		//将teamKey保存在preference中,下次启动时做为默认值
		saveTeamkeyIntervalToPreference(teamKey,interval,isAutoSend);
		
		Ylog.i(TAG, "teamKey："+teamKey+"发送的时间周期是："+interval+",下次是否自动发送："+(isAutoSend?"是":"否"));
		
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		// Back is consumed and closes the dialog as cancelled, without touching the service or the
		// preferences.
		case KeyEvent.KEYCODE_BACK:
			this.setResult(RESULT_CANCELED);
			this.finish();
			return true;
		default:
			// Other keys get the default handling but are reported as not handled.
			super.onKeyDown(keyCode, event);
			return false;
		}
	}
	/**
	 * 从preference中获得上次保存的teamKey
	 */
	private String getTeamKeyFromPreference(){
		// All four preference helpers share the private "team_location" file, with keys teamKey,
		// interval and isAutoSend.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("team_location", MODE_PRIVATE);
		return pref.getString("teamKey", null);
	}	
	/**
	 * 从preference中获得上次保存的interval
	 */
	private int getIntervalFromPreference(){
		SharedPreferences pref = getApplicationContext().getSharedPreferences("team_location", MODE_PRIVATE);
		return pref.getInt("interval", -1);
	}	
	/**
	 * 从preference中获得上次保存的isAutoSend
	 */
	private boolean getIsAutoSendFromPreference(){
		SharedPreferences pref = getApplicationContext().getSharedPreferences("team_location", MODE_PRIVATE);
		return pref.getBoolean("isAutoSend", false);
	}	
	
	/**
	 * 保存teamKey到preference
	 */
	private void saveTeamkeyIntervalToPreference(String teamKey, int interval, boolean isAutoSend) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("team_location", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("teamKey", teamKey);
		editor.putInt("interval", interval);
		editor.putBoolean("isAutoSend", isAutoSend);
		// commit writes synchronously and returns whether it succeeded; the result is not checked.
		editor.commit();
	}

	
	/**
	 * Holds the binder proxy while bound; onServiceDisconnected resets it to null, so onOKClick
	 * falls back to the error toast.
	 */
	private class RecordServiceConnection implements ServiceConnection {

		@Override
		public synchronized void onServiceConnected(ComponentName name,
				IBinder service) {
			mIRecordService = IRecordService.Stub.asInterface(service);
			Log.i(TAG, "onServiceConnected");
			
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mIRecordService = null;
		}
	};
	

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		
		// Example: tapping radio_5 clears radioGroup1, whose callback arrives with id -1 while the
		// flag is true and is ignored; interval becomes 5.
		if(!changeedGroup){
			changeedGroup = true;
			if(radioGroup == radioGroup1){
				radioGroup2.clearCheck();
				if(checkedId == R.id.radio_type_1){
					interval = 1;
				}else if(checkedId == R.id.radio_type_3){
					interval = 3;
				}
			}else if(radioGroup == radioGroup2){
				radioGroup1.clearCheck();
				if(checkedId == R.id.radio_type_5){
					interval = 5;
				}else if(checkedId == R.id.radio_type_10){
					interval = 10;
				}
			}
			changeedGroup = false;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page-view statistics: each start recorded here is paired with recordPageEnd in onPause.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

}
