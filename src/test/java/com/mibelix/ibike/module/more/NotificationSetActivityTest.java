/*
 * Checks that switching system notices off on the notification screen also stores sound and
 * vibration as off and flags the change, all in the notification_config preferences.
 */
package com.mibelix.ibike.module.more;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationSetActivityTest {

    @Test
    public void turningSystemNoticesOffStoresItsSoundAndVibrationOffToo() {
        NotificationSetActivity activity = Robolectric.setupActivity(NotificationSetActivity.class);
        activity.findViewById(R.id.info_message_togglebtn).performClick();

        SharedPreferences config = activity.getSharedPreferences("notification_config", Context.MODE_PRIVATE);
        // Each default is the opposite of the expected value, so a key that was never written
        // fails its assertion.
        assertFalse(config.getBoolean("info_message", true));
        assertFalse(config.getBoolean("info_message_sound", true));
        assertFalse(config.getBoolean("info_message_vibrate", true));
        assertTrue(config.getBoolean("infoIsChange", false));
    }
}
