/*
 * Signs in, against a local back-end server, a rider registered without a city. Sign-in from the
 * launcher must lead to the profile completion screen. Entering age and city there must lead to
 * the main screen and store both on the current user. Registration, launcher sign-in and screen
 * clicks come from helpers in the other test classes, and the server is stopped in finally.
 */
package com.mibelix.ibike.module.certification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A rider without a city signs in and completes the profile first (a class of its own: it starts from a new device). */
@RunWith(RobolectricTestRunner.class)
public class ProfileCompletionTest {

    private static final String PHONE = "13700000000"; // the rider SendMessageActivityTest.signIn registers

    @Test
    public void aRiderWithoutACityCompletesTheProfileBeforeTheMainScreen() throws Exception {
        // Port 0 lets the server take a free port; its baseUrl then becomes the app's web-site
        // setting.
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server); // registered without a city
            Intent next = StartToMainScreenTest.signInFromLauncher(app, PHONE, "pw");
            // With no city on file, sign-in goes to profile completion instead of the main screen.
            assertEquals(RegisterDetailCompleteActivity.class.getName(), next.getComponent().getClassName());
            RegisterDetailCompleteActivity complete = Robolectric.buildActivity(
                    RegisterDetailCompleteActivity.class, next).setup().get();
            complete.findViewById(R.id.register_age_row).performClick();
            // Types 41 into the age dialog that the row click opened.
            SignUpTest.enter("41");
            // Province index 5, city index 0 in the expandable city list; the chosen city is
            // expected to be stored with id 16.
            SignUpTest.pickCity(complete, 5, 0); // 浙江, 杭州
            TeamJobsTest.click(complete, "完成");
            assertEquals(MainActivity.class.getName(),
                    StartToMainScreenTest.nextStarted(complete).getComponent().getClassName());
            User me = new UserManager(app).getCurrentUser();
            assertEquals(16, me.getCityId());
            assertEquals(41, me.getAge());
        } finally {
            server.stop();
        }
    }
}
