/*
 * Robolectric tests of MainActivity's jobs after sign-in, each against a BackendServer on which
 * @Before registers one account. openMain() signs in through StartToMainScreenTest, optionally
 * adds a LinkParam extra, builds the main screen from the intent the sign-in returns, and idles
 * the looper. nextStarted() then reads which screen was started, skipping MainActivity's own
 * starts.
 */
package com.mibelix.ibike.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.MessageActivity;
import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.module.ride.RideBikeActivity;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's jobs after sign-in: home-feed link, message icon, ride button. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private BackendServer server;
    private Application app;

    @Before
    public void signIn() throws Exception {
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        // Registers the phone and password that openMain signs in with again.
        StartToMainScreenTest.register(server, app, "13600000001", "pw1");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aRouteLinkInTheLaunchExtrasOpensTheRouteDetailWithItsId() throws Exception {
        LinkParam link = new LinkParam();
        link.setAction("route");
        link.setId("88");
        MainActivity main = openMain(link);
        Intent started = nextStarted(main);
        assertEquals(RouteDetailActivity.class.getName(), started.getComponent().getClassName());
        // The id "88" arrives as the long extra "RouteId".
        assertEquals(88L, started.getLongExtra("RouteId", 0));
    }

    @Test
    public void aSegmentLinkWithoutIdOpensNothing() throws Exception {
        LinkParam link = new LinkParam();
        link.setAction("segment");
        // A segment link with an empty id starts no screen.
        link.setId("");
        assertNull(nextStarted(openMain(link)));
    }

    @Test
    public void theMessageIconOpensTheMessageScreen() throws Exception {
        MainActivity main = openMain(null);
        main.findViewById(R.id.img_btn_home_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MessageActivity.class.getName(),
                nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void theRideButtonStartsTheRideWithGpsOnAndAsksForGpsWhenOff() throws Exception {
        // The keep-live alert is stored as already shown, so in this test only the GPS state
        // decides what the ride button does.
        app.getSharedPreferences("ride_alert", Context.MODE_PRIVATE).edit()
                .putBoolean("ride_keep_live_alerted", true).commit();
        MainActivity main = openMain(null);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The dialog is captured before the click so that assertNotSame can prove the click opened
        // a new one.
        Dialog consent = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.btn_ride).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(main));
        assertNotSame(consent, ShadowDialog.getLatestDialog());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main.findViewById(R.id.btn_ride).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = nextStarted(main);
        assertEquals(RideBikeActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the expected status 0.
        assertEquals(0, started.getIntExtra("service_status", -1));
    }

    @Test
    public void theStartUpVersionCheckOffersTheReleaseTheBackEndPublished() throws Exception {
        server.publishRelease("99.0", server.baseUrl() + "app.apk", "新功能");
        openMain(null);
        AlertDialog offer = null;
        // Polls about five seconds, keeping a dialog only if its message is the published release
        // note, since other alerts can appear at start.
        for (int i = 0; i < 200 && offer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            offer = ShadowAlertDialog.getLatestAlertDialog();
            offer = offer != null && "新功能".equals(shadowOf(offer).getMessage().toString()) ? offer : null;
            Thread.sleep(25);
        }
        assertEquals("发现新版本 99.0", shadowOf(offer).getTitle().toString());
    }

    /** The next screen started, passing over the main screen the sign-in starts. */
    private static Intent nextStarted(MainActivity main) {
        // Skips any start that targets MainActivity, since the screen the sign-in opens is not the
        // one under test.
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        return next;
    }

    /** Signs in through the launcher as the app does and opens the main screen it starts. */
    private MainActivity openMain(LinkParam link) throws Exception {
        // signIn returns the intent the launcher would start next. Any link is added to it before
        // the main screen is built from it.
        Intent next = StartToMainScreenTest.signIn(app, "13600000001", "pw1");
        if (link != null) {
            next.putExtra("linkParam", link);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
