/*
 * Shows five on/off switches for notification settings, restores each from the
 * "notification_config" preferences file, and saves every change back there. initView reads the
 * stored values and attaches listeners, and each listener calls setConfigToPreference. That method
 * writes the value, sets a matching private, group or info "IsChange" flag in the same file, and
 * for private-message sound or vibration also updates the PushAgent.
 */
package com.mibelix.ibike.module.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.umeng.message.PushAgent;
import com.vac.togglebutton.ToggleButton;

public class NotificationSetActivity extends BaseActivity {

	private static final String TAG = "NotificationSetActivity";
	
	/**
	 * The sound and vibrate flags hold the last value their listener received. They start false
	 * and are updated only by toggle changes, not when the saved state is restored below.
	 */
	boolean isPrivateMessageOn, isGroupMessageOn, isPrivateMessageSoundOn, isPrivateMessageVibrateOn, isGroupMessageSoundOn, isGroupMessageVibrateOn;
	private ToggleButton privateMessageSoundBtn = null;
	private ToggleButton privateMessageVibrateBtn = null;
	private ToggleButton groupMessageSoundBtn = null;
	private ToggleButton groupMessageVibrateBtn = null;
	private ToggleButton infoMessageBtn = null;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		privateMessageSoundBtn = (ToggleButton) findViewById(R.id.private_message_sound_togglebtn);
		privateMessageVibrateBtn = (ToggleButton) findViewById(R.id.private_message_vibrate_togglebtn);
		groupMessageSoundBtn = (ToggleButton) findViewById(R.id.group_message_sound_togglebtn);
		groupMessageVibrateBtn = (ToggleButton) findViewById(R.id.group_message_vibrate_togglebtn);
		infoMessageBtn = (ToggleButton) findViewById(R.id.info_message_togglebtn);
		
		// Each listener stores the new state in its field and saves it under a fixed key. initView
		// reads the same keys back below.
		privateMessageSoundBtn.setOnToggleChanged(isPrivateMessageSoundOn -> {
                this.isPrivateMessageSoundOn = isPrivateMessageSoundOn;
                setConfigToPreference("private_message_sound", isPrivateMessageSoundOn);
        });
		privateMessageVibrateBtn.setOnToggleChanged(isPrivateMessageVibrateOn -> {
                this.isPrivateMessageVibrateOn = isPrivateMessageVibrateOn;
                setConfigToPreference("private_message_vibrate", isPrivateMessageVibrateOn);
        });
		
		groupMessageSoundBtn.setOnToggleChanged(isGroupMessageSoundOn -> {
                this.isGroupMessageSoundOn = isGroupMessageSoundOn;
                setConfigToPreference("group_message_sound", isGroupMessageSoundOn);
        });
		groupMessageVibrateBtn.setOnToggleChanged(isGroupMessageVibrateOn -> {
                this.isGroupMessageVibrateOn = isGroupMessageVibrateOn;
                setConfigToPreference("group_message_vibrate", isGroupMessageVibrateOn);
        });
		
		// A key that has never been saved reads as true, so on first launch every switch is shown
		// as on.
		if (getConfigFromPreference("private_message_sound")) {
			privateMessageSoundBtn.toggle(false);
			privateMessageSoundBtn.setToggleOn();
		}
		else {
			privateMessageSoundBtn.setToggleOff();
		}
		
		if (getConfigFromPreference("private_message_vibrate")) {
			privateMessageVibrateBtn.toggle(false);
			privateMessageVibrateBtn.setToggleOn();
		}
		else {
			privateMessageVibrateBtn.setToggleOff();
		}
		
		if (getConfigFromPreference("group_message_sound")) {
			groupMessageSoundBtn.toggle(false);
			groupMessageSoundBtn.setToggleOn();
		}
		else {
			groupMessageSoundBtn.setToggleOff();
		}
		
		if (getConfigFromPreference("group_message_vibrate")) {
			groupMessageVibrateBtn.toggle(false);
			groupMessageVibrateBtn.setToggleOn();
		}
		else {
			groupMessageVibrateBtn.setToggleOff();
		}
		
		if (getConfigFromPreference("info_message")) {
			infoMessageBtn.toggle(false);
			infoMessageBtn.setToggleOn();
		}
		else {
			infoMessageBtn.setToggleOff();
		}
		// Unlike the other listeners, this one updates no field. It writes the same value to three
		// info keys, and each of those writes sets infoIsChange.
		infoMessageBtn.setOnToggleChanged(isOn -> {
                setConfigToPreference("info_message", isOn);
                setConfigToPreference("info_message_sound", isOn);
                setConfigToPreference("info_message_vibrate", isOn);
        });
	}
	
	/**
	 * Only closes the screen. Each toggle is saved as it changes, so there is nothing to flush
	 * here.
	 */
	public void btnBack_Click(View v) {
		finish();
	}

    @Override
    protected int getLayoutId() {
        return R.layout.notification_set;
    }

    /**
	 * 保存配置信息
	 */
	private void setConfigToPreference(String key, boolean value) {
		// Uses the application context so it writes the same private file that
		// getConfigFromPreference reads.
		SharedPreferences configPreferences = getApplicationContext().getSharedPreferences("notification_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = configPreferences.edit();
		preferencesEditor.putBoolean(key, value);
		
		// The IsChange flags are only ever set to true here and never cleared.
		if ("private_message_sound".equals(key) || "private_message_vibrate".equals(key)) {
			preferencesEditor.putBoolean("privateIsChange", true);
		}
		if ("group_message_sound".equals(key) || "group_message_vibrate".equals(key)) {
			preferencesEditor.putBoolean("groupIsChange", true);
		}
		
		if ("info_message".equals(key) || "info_message_sound".equals(key) || "info_message_vibrate".equals(key)) {
			preferencesEditor.putBoolean("infoIsChange", true);
		}

		// apply() saves asynchronously, and the push update below runs right after it.
		preferencesEditor.apply();
		
		// 1 enables, 2 disables the push notification sound / vibration
		PushAgent mPushAgent = PushAgent.getInstance(IBikeApp.getContext());
		// Only the two private-message keys reach the PushAgent. Group and info changes are only
		// saved. For example, turning private sound off saves false and then calls
		// setNotificationPlaySound(2).
		if("private_message_sound".equals(key)) {
			if (value) {
				mPushAgent.setNotificationPlaySound(1);
			}
			else {
				mPushAgent.setNotificationPlaySound(2);
			}
		}
		else if("private_message_vibrate".equals(key)) {
			if (value) {
				mPushAgent.setNotificationPlayVibrate(1);
			}
			else {
				mPushAgent.setNotificationPlayVibrate(2);
			}
		}
	}

	/**
	 * 获取配置信息
	 */
	private boolean getConfigFromPreference(String key) {
    	SharedPreferences configPreferences = getApplicationContext().getSharedPreferences("notification_config", Context.MODE_PRIVATE);
    	// The true default matches the first-launch behaviour of initView.
    	return configPreferences.getBoolean(key, true);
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
