/*
 * Shows six on/off switches for private and group message notifications and mirrors each one in
 * the "notification_config" shared preferences. Each switch's listener stores its new state under
 * a fixed key as soon as it changes. The private and group master switches also lock or unlock
 * their sound and vibrate switches, and turning a master off forces both of its sub-switches off
 * and stores false for them. onCreate attaches all listeners first and then restores every switch
 * from the stored values, where a key never written reads as on.
 */
package com.mibelix.ibike.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.vac.togglebutton.ToggleButton;
import com.vac.togglebutton.ToggleButton.OnToggleChanged;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class NotificationSetActivity extends BaseActivity {
	/**
	 * Page name reported to the statistics SDK when the screen resumes.
	 */
	private static final String TAG = NotificationSetActivity.class.getSimpleName();

	/**
	 * Last value each switch's listener received; only the two master flags are read again, inside
	 * their own listeners.
	 */
	boolean isPrivateMessageOn;
	boolean isPrivateMessageSoundOn;
	boolean isPrivateMessageVibrateOn;
	boolean isGroupMessageOn;
	boolean isGroupMessageSoundOn;
	boolean isGroupMessageVibrateOn;
	
	/**
	 * Bound in onCreate right after setContentView; the listeners and the restore pass all go
	 * through these fields.
	 */
	private ToggleButton privateMessageBtn = null;
	private ToggleButton privateMessageSoundBtn = null;
	private ToggleButton privateMessageVibrateBtn = null;
	private ToggleButton groupMessageBtn = null;
	private ToggleButton groupMessageSoundBtn = null;
	private ToggleButton groupMessageVibrateBtn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification_set);
		
		privateMessageBtn = (ToggleButton) findViewById(R.id.private_message_togglebtn);
        privateMessageSoundBtn = (ToggleButton) findViewById(R.id.private_message_sound_togglebtn);
        privateMessageVibrateBtn = (ToggleButton) findViewById(R.id.private_message_vibrate_togglebtn);
        
        groupMessageBtn = (ToggleButton) findViewById(R.id.group_message_togglebtn);
        groupMessageSoundBtn = (ToggleButton) findViewById(R.id.group_message_sound_togglebtn);
		groupMessageVibrateBtn = (ToggleButton) findViewById(R.id.group_message_vibrate_togglebtn);
        
		// Private master switch. Turning it off makes sound and vibrate unclickable, turns them
		// off and stores false for both, so a disabled master never leaves a sub-setting stored as
		// on. Turning it on only unlocks them and leaves their stored values unchanged.
		privateMessageBtn.setOnToggleChanged(new OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isPrivateMessageOn = on;
                
                if(isPrivateMessageOn) {
                	privateMessageSoundBtn.setClickable(true);
                	privateMessageVibrateBtn.setClickable(true);
                }
                else {
                	privateMessageSoundBtn.setClickable(false);
                	privateMessageVibrateBtn.setClickable(false);
                	privateMessageSoundBtn.setToggleOff();
                	privateMessageVibrateBtn.setToggleOff();
                	setConfigToPreference("private_message_sound",false);
                	setConfigToPreference("private_message_vibrate",false);
                }
                
                // The master key is written last, after any forced sub-key writes above.
                setConfigToPreference("private_message",isPrivateMessageOn);
            }
        });
		
		// Sub-switches only store their own state; whether they can be clicked is decided by the
		// master listener and the restore pass.
		privateMessageSoundBtn.setOnToggleChanged(new OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isPrivateMessageSoundOn = on;
                setConfigToPreference("private_message_sound",isPrivateMessageSoundOn);
            }
        });
		
		privateMessageVibrateBtn.setOnToggleChanged(new OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isPrivateMessageVibrateOn = on;
                setConfigToPreference("private_message_vibrate",isPrivateMessageVibrateOn);
            }
        });
		
		// Same rules as the private master, applied to the group_* keys.
		groupMessageBtn.setOnToggleChanged(new OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				isGroupMessageOn = on;
				
				if (isGroupMessageOn) {
					groupMessageSoundBtn.setClickable(true);
                	groupMessageVibrateBtn.setClickable(true);
				}
				else {
					groupMessageSoundBtn.setClickable(false);
                	groupMessageVibrateBtn.setClickable(false);
                	groupMessageSoundBtn.setToggleOff();
                	groupMessageVibrateBtn.setToggleOff();
                	setConfigToPreference("group_message_sound",false);
                	setConfigToPreference("group_message_vibrate",false);
				}
				
				setConfigToPreference("group_message",isGroupMessageOn);
			}
		});
		
		groupMessageSoundBtn.setOnToggleChanged(new OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				isGroupMessageSoundOn = on;
				setConfigToPreference("group_message_sound",isGroupMessageSoundOn);
			}
		});
		
		groupMessageVibrateBtn.setOnToggleChanged(new OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				isGroupMessageVibrateOn = on;
				setConfigToPreference("group_message_vibrate",isGroupMessageVibrateOn);
			}
		});
		
		// Restore pass, run after every listener is attached. Missing keys default to true, so on
		// first launch all six switches show on and both pairs of sub-switches are clickable.
		if (getConfigFromPreference("private_message"))
        {
			privateMessageBtn.toggle(false);
			privateMessageBtn.setToggleOn();
			
			privateMessageSoundBtn.setClickable(true);
        	privateMessageVibrateBtn.setClickable(true);
        }
        else
        {
        	privateMessageBtn.setToggleOff();
        	privateMessageSoundBtn.setClickable(false);
        	privateMessageVibrateBtn.setClickable(false);
        }
		
		// Sub-switches are restored from their own keys, separately from the master. A master
		// turned off earlier also stored false for them, so they come back off and locked.
		if (getConfigFromPreference("private_message_sound"))
        {
			privateMessageSoundBtn.toggle(false);
			privateMessageSoundBtn.setToggleOn();
        }
        else {
        	privateMessageSoundBtn.setToggleOff();
        }
		
		if (getConfigFromPreference("private_message_vibrate"))
        {
			privateMessageVibrateBtn.toggle(false);
			privateMessageVibrateBtn.setToggleOn();
        }
        else {
        	privateMessageVibrateBtn.setToggleOff();
        }
		
		if (getConfigFromPreference("group_message"))
        {
			groupMessageBtn.toggle(false);
			groupMessageBtn.setToggleOn();
			
			groupMessageSoundBtn.setClickable(true);
        	groupMessageVibrateBtn.setClickable(true);
        }
        else
        {
        	groupMessageBtn.setToggleOff();
        	groupMessageSoundBtn.setClickable(false);
        	groupMessageVibrateBtn.setClickable(false);
        }
		
		if (getConfigFromPreference("group_message_sound"))
        {
			groupMessageSoundBtn.toggle(false);
			groupMessageSoundBtn.setToggleOn();
        }
        else {
        	groupMessageSoundBtn.setToggleOff();
        }
        
        if (getConfigFromPreference("group_message_vibrate"))
        {
        	groupMessageVibrateBtn.toggle(false);
        	groupMessageVibrateBtn.setToggleOn();
        }
        else {
        	groupMessageVibrateBtn.setToggleOff();
        }
	}
	
	/**
	 * Closes the screen; no save step is needed because every change was already written when it
	 * happened.
	 */
	public void btnBack_Click(View view)
    {
        finish();
	}
	
	/**
	 * Writes one key to the app-wide "notification_config" file. commit() writes synchronously on
	 * the calling thread, so the value is stored before the listener returns. The application
	 * context is used so the file is not tied to this activity.
	 */
	private void setConfigToPreference(String key,boolean isOn) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("notification_config", 
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(key, isOn);

        editor.commit();
    }
	
	/**
	 * Reads the same file setConfigToPreference writes and returns true for any key not yet
	 * stored, so notifications are on by default.
	 */
	private boolean getConfigFromPreference(String key) {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("notification_config",
                Context.MODE_PRIVATE);

        return preferences.getBoolean(key, true);
    }
	
    /**
     * Page timing starts here and is closed by recordPageEnd in onPause.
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
