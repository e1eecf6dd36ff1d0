/*
 * Drives RidingSetting, UserSetActivity and ExitFromSettings under Robolectric. It checks that
 * choices survive into a fresh activity, that the ride-service binding and the GPS hand-off follow
 * system state, and that log-off signs the user out and opens LoadingPageActivity. Reopen tests
 * take the first controller through pause, stop and destroy before building a second one, so the
 * second reads what the first stored. HomeFragment.isAnimationStart is a static flag that stands
 * for a ride in progress here. Tests that set it reset it in finally.
 */
package com.mibelix.ibike.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.LoadingPageActivity;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.main.fragments.HomeFragment;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** The settings screens: riding settings kept across reopening, and logging off back to the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void spokenPromptsSwitchedOnWithTheirModeAndIntervalStayWhenTheRidingSettingsReopen() {
        ActivityController<RidingSetting> first = Robolectric.buildActivity(RidingSetting.class).setup();
        // The interval row stays hidden until spoken prompts are switched on.
        assertEquals(View.GONE, first.get().findViewById(R.id.play_setting_linear).getVisibility());
        first.get().findViewById(R.id.togglebutton_tts).performClick();
        first.get().findViewById(R.id.ridingsetting_tts_mode_rela).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 距离
        first.get().findViewById(R.id.play_setting_linear).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 2 公里
        // Tearing the first screen down fully makes the second one start from stored settings
        // rather than from this instance.
        first.pause().stop().destroy();

        RidingSetting again = Robolectric.buildActivity(RidingSetting.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.play_setting_linear).getVisibility());
        assertEquals("距离", ((TextView) again.findViewById(R.id.ridingsetting_tts_mode)).getText().toString());
        // In distance mode, the interval row's label and value are expected to describe a
        // distance.
        assertEquals("播报间隔距离", ((TextView) again.findViewById(R.id.riding_text)).getText().toString());
        assertEquals("2公里", ((TextView) again.findViewById(R.id.riding_value)).getText().toString());
    }

    @Test
    public void keepScreenOnSwitchedOnStaysOnWhenTheRidingSettingsReopen() {
        ActivityController<RidingSetting> first = Robolectric.buildActivity(RidingSetting.class).setup();
        first.get().findViewById(R.id.togglebutton).performClick();
        // Switching keep-screen-on acquires a wake lock, which is read back through
        // ShadowPowerManager.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        first.pause().stop().destroy();

        // shown on again, so a tap now switches it off
        Robolectric.buildActivity(RidingSetting.class).setup().get().findViewById(R.id.togglebutton).performClick();
        // The released lock shows that the reopened screen treated the switch as on.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void settingsOpenedDuringARideLetTheRideServiceGoWhenClosedAfterTheRideEnds() {
        Application app = RuntimeEnvironment.getApplication();
        // Existing bindings are counted first, since earlier work in the same application may
        // already hold some.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        // With the flag set, creating the settings screen is expected to bind one extra service
        // connection.
        HomeFragment.isAnimationStart = true;
        try {
            ActivityController<RidingSetting> settings = Robolectric.buildActivity(RidingSetting.class).setup();
            assertEquals(bound + 1, shadowOf(app).getBoundServiceConnections().size());
            HomeFragment.isAnimationStart = false; // the ride ends while the settings are open
            settings.pause().stop().destroy();
            // The connection is expected to be released on destroy, even though the flag changed
            // to false while the screen was open.
            assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
        } finally {
            // The flag is reset here because the static value outlives this test.
            HomeFragment.isAnimationStart = false;
        }
    }

    @Test
    public void gpsSwitchedOnInTheSystemSettingsOpensTheGpsScreenOnReturn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UserSetActivity settings = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        LocationManager manager = (LocationManager) settings.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the GPS row sends the user to the system location settings instead of the
        // GPS screen.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        settings.findViewById(R.id.rl_gps_set).performClick();
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, system.getAction());

        // GPS is switched on while the user is away, and only then is the return delivered.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(settings).receiveResult(system, Activity.RESULT_CANCELED, null); // what the system settings return
        // On return, the now-enabled provider leads to GpsSettingActivity even though the result
        // code is RESULT_CANCELED.
        assertEquals(GpsSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOffFromTheSettingsReturnsToTheLauncherSignedOut() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            StartToMainScreenTest.register(server, app, "13600000009", "pw1");
            StartToMainScreenTest.signIn(app, "13600000009", "pw1");

            // A positive account id marks a signed-in user; after log-off it is expected to be
            // zero or less.
            assertTrue(new UserServiceImpl(app).getCurrentUser().getAccountid() > 0);
            UserSetActivity settings = Robolectric.buildActivity(UserSetActivity.class).setup().get();
            TeamJobsTest.click(settings, "退出登录");
            Intent exit = shadowOf(settings).getNextStartedActivity();
            assertEquals(ExitFromSettings.class.getName(), exit.getComponent().getClassName());

            ExitFromSettings sheet = Robolectric.buildActivity(ExitFromSettings.class, exit).setup().get();
            // While the flag shows a ride in progress, tapping log-off starts nothing.
            HomeFragment.isAnimationStart = true;
            sheet.findViewById(R.id.btn_exit_logoff).performClick();
            assertNull(shadowOf(sheet).getNextStartedActivity());
            HomeFragment.isAnimationStart = false;

            // With the ride flag cleared, the launcher screen is started asynchronously, so the
            // loop idles and polls for up to 200 rounds for the next started activity.
            sheet.findViewById(R.id.btn_exit_logoff).performClick();
            Intent next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(sheet).getNextStartedActivity();
                Thread.sleep(25);
            }
            assertEquals(LoadingPageActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(new UserServiceImpl(app).getCurrentUser().getAccountid() <= 0);
        } finally {
            HomeFragment.isAnimationStart = false;
            server.stop();
        }
    }
}
