package com.mibelix.ibike.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.LoadingPageActivity;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.main.fragments.HomeFragment;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings screens: a riding setting kept across reopening, and logging off back to the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void spokenPromptsSwitchedOnStayOnWhenTheRidingSettingsReopen() {
        ActivityController<RidingSetting> first = Robolectric.buildActivity(RidingSetting.class).setup();
        assertEquals(View.GONE, first.get().findViewById(R.id.play_setting_linear).getVisibility());
        first.get().findViewById(R.id.togglebutton_tts).performClick();
        first.pause().stop().destroy();

        RidingSetting again = Robolectric.buildActivity(RidingSetting.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.play_setting_linear).getVisibility());
    }

    @Test
    public void logOffFromTheSettingsReturnsToTheLauncherSignedOut() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            StartToMainScreenTest.register(server, app, "13600000009", "pw1");
            StartToMainScreenTest.signIn(app, "13600000009", "pw1");

            assertTrue(new UserServiceImpl(app).getCurrentUser().getAccountid() > 0);
            UserSetActivity settings = Robolectric.buildActivity(UserSetActivity.class).setup().get();
            settings.findViewById(R.id.quit_button).performClick();
            Intent exit = shadowOf(settings).getNextStartedActivity();
            assertEquals(ExitFromSettings.class.getName(), exit.getComponent().getClassName());

            ExitFromSettings sheet = Robolectric.buildActivity(ExitFromSettings.class, exit).setup().get();
            HomeFragment.isAnimationStart = true;
            sheet.findViewById(R.id.btn_exit_logoff).performClick();
            assertNull(shadowOf(sheet).getNextStartedActivity());
            HomeFragment.isAnimationStart = false;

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
