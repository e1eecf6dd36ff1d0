/*
 * Drives the push landing screen with real payloads and checks which screen it sends the user to,
 * first while signed out and then after registering and signing in against a local backend. The
 * helper tap builds UmengPushActivity around one payload, takes the first launch it makes and
 * requires the screen to finish itself, so each assertion reads exactly one launch.
 * NotificationReceiveActivity is checked in both states too: it goes to the launcher before
 * sign-in and to the message list after it.
 */
package com.mibelix.ibike.module.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import com.mibelix.ibike.module.main.LoadingPageActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.message.MessageActivity;
import com.mibelix.ibike.module.message.NotificationReceiveActivity;
import com.mibelix.ibike.module.push.activity.UmengPushActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped notification opens the screen its payload names, or the launcher while no one is signed in. */
@RunWith(RobolectricTestRunner.class)
public class PushLandingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void payloadOpensItsScreenOnceSignedInAndTheLauncherBefore() throws Exception {
        // The payload nests JSON inside a string: custom holds an escaped object whose action is
        // team and whose linkParam carries the team id as the string "9" together with a team
        // name.
        String team = "{\"body\":{\"custom\":\"{\\\"action\\\":\\\"team\\\",\\\"linkParam\\\":{\\\"teamId\\\":\\\"9\\\",\\\"teamName\\\":\\\"风行\\\"}}\"}}";
        assertEquals(LoadingPageActivity.class.getName(), tap(team).getComponent().getClassName());
        // Opened directly, the notification screen also goes to the launcher while no one is
        // signed in.
        Robolectric.buildActivity(NotificationReceiveActivity.class).setup();
        assertEquals(LoadingPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            StartToMainScreenTest.register(server, app, "13600000051", "pw1");
            // The same number and password register and then sign in; building MainActivity with
            // the sign-in result and idling lets its start-up launches run, and
            // clearNextStartedActivities then discards them so the taps below read only their own
            // launch.
            Robolectric.buildActivity(MainActivity.class, StartToMainScreenTest.signIn(app, "13600000051", "pw1")).setup();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(app).clearNextStartedActivities();

            Intent opened = tap(team);
            assertEquals(TeamInfoActivity.class.getName(), opened.getComponent().getClassName());
            // The id arrives as the int 9 although the payload carried it as a string, so the
            // landing code converts it; a missing extra would read as the default 0.
            assertEquals(9, opened.getIntExtra("teamId", 0));
            assertEquals("风行", opened.getStringExtra("teamName"));
            // a payload without an action falls back to the main screen
            assertEquals(MainActivity.class.getName(), tap("{\"body\":{\"custom\":\"{}\"}}").getComponent().getClassName());
            // so does a team link without its id
            assertEquals(MainActivity.class.getName(), tap("{\"body\":{\"custom\":\"{\\\"action\\\":\\\"team\\\",\\\"linkParam\\\":{\\\"teamName\\\":\\\"风行\\\"}}\"}}").getComponent().getClassName());

            Robolectric.buildActivity(NotificationReceiveActivity.class).setup();
            assertEquals(MessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The backend is stopped in finally, so a failing assertion does not leave it running
            // for later tests.
            server.stop();
        }
    }

    /**
     * Builds the push screen with the payload under the body extra, runs the main looper once to
     * collect the launch it makes, then advances the looper a further second and checks that the
     * screen is finishing; returns that launch, or null if there was none.
     */
    private Intent tap(String body) {
        UmengPushActivity push = Robolectric.buildActivity(UmengPushActivity.class,
                new Intent(app, UmengPushActivity.class).putExtra("body", body)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The extra second lets work that the screen posted with a delay run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(true, push.isFinishing());
        return opened;
    }
}
