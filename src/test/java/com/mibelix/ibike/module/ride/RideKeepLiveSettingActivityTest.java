/*
 * Drives the keep-alive settings screen. The first row shows whether the app is exempt from
 * battery optimisation and opens the system request for that exemption; the second opens the app's
 * details settings. Once the exemption is granted through the shadow PowerManager, a pause and
 * resume update the row, so its state is read again on resume.
 */
package com.mibelix.ibike.module.ride;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The keep-alive settings the ride tips open: each row opens its system screen and shows its state. */
@RunWith(RobolectricTestRunner.class)
public class RideKeepLiveSettingActivityTest {

    @Test
    public void theBatteryRowAsksToBeWhitelistedAndShowsItOnceDone() {
        ActivityController<RideKeepLiveSettingActivity> controller =
                Robolectric.buildActivity(RideKeepLiveSettingActivity.class).setup();
        RideKeepLiveSettingActivity activity = controller.get();
        // The battery row starts as not set because the shadow PowerManager reports no exemption
        // until told otherwise.
        TextView state = activity.findViewById(R.id.tv_keep_live_option1);
        assertEquals("未设置", state.getText().toString());

        activity.findViewById(R.id.btn_keep_live_option1).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        // The request names this app as a package URI, the form the ignore-battery-optimisations
        // action takes its app in.
        assertEquals("package:" + activity.getPackageName(), asked.getDataString());

        shadowOf(Looper.getMainLooper()).idle(); // butterknife lets the next click through
        activity.findViewById(R.id.btn_keep_live_option2).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        // The row is checked only after a pause and resume, since its state is refreshed when the
        // screen comes back to the front.
        controller.pause().resume();
        assertEquals("已设置", state.getText().toString());
    }
}
