/*
 * Covers the screens and dialogs laid over a ride. The screen-on panel is driven by record
 * broadcasts carrying the service's figures, and its slider leads back to the ride screen. The
 * watch button opens the team location dialog, whose six-digit key check and location sharing are
 * confirmed against a local backend, also when no fix exists yet. The end of the start countdown
 * leads to the battery optimisation request, and a refused location permission brings up the
 * permission dialog. Several tests bind the record service and end the ride through
 * RideScreenJobsTest helpers.
 */
package com.mibelix.ibike.module.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ShareUtils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The panels over a ride: the screen-on panel, the team location dialog from the watch button and
 * the location permission dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RideDialogsTest {

    @Test
    public void screenOnPanelAsksForTheFiguresShowsThemAndSlidesBackToTheRide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same intent is reused for the second panel below, so both builds get identical
        // flags.
        Intent intent = new Intent(app, RideScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        RideScreenActivity screen = Robolectric.buildActivity(RideScreenActivity.class, intent).setup().get();
        Thread.sleep(1300); // it asks the record service for its figures once a second
        shadowOf(Looper.getMainLooper()).idle();
        boolean asked = false;
        // Any broadcast on the record service's action with command 16 counts as the request;
        // other broadcasts sent during start-up are ignored.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            asked |= "com.mibelix.ibike.service.record".equals(sent.getAction()) && sent.getIntExtra("command", 0) == 16;
        }
        assertTrue(asked);

        // Every figures update here uses statusType 3. Speed is in metres per second and distance
        // in metres, as the checks below show: 5.0 m/s times 3.6 gives 18.0 km/h, 12340 m gives
        // 12.34 km, and 12.34 km over 1800 s, half an hour, gives 24.68 in the pace field.
        app.sendBroadcast(new Intent("com.mibelix.ibike.activity.record").setPackage(app.getPackageName())
                .putExtra("statusType", 3).putExtra("speed", 5.0).putExtra("distance", 12340.0)
                .putExtra("sportDuration", 1800L).putExtra("isPausing", 2).putExtra("isGpsOK", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("18.0", text(screen, R.id.ride_speed_value_screen));
        assertEquals("12.34", text(screen, R.id.ride_distance_value_screen));
        assertEquals("24.68", text(screen, R.id.ride_pace_value_screen));
        // With isPausing 2 the panel shows the manual-pause text and makes its manual-pause view
        // visible.
        assertEquals("手动暂停中...", text(screen, R.id.ride_is_pausing_sreen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ride_screen_manualpause).getVisibility());
        // no GPS fix: the panel says it is searching
        app.sendBroadcast(new Intent("com.mibelix.ibike.activity.record").setPackage(app.getPackageName())
                .putExtra("statusType", 3).putExtra("isGpsOK", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("搜索定位信号...", text(screen, R.id.ride_is_pausing_sreen));

        View slider = screen.findViewById(R.id.slider_screen);
        // A down at x 0 followed 100 ms later by an up at x 2000 is a full-width swipe across the
        // slider, which must open the ride screen and finish the panel.
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 2000, 10, 0));
        assertEquals(RideBikeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // the panel follows the ride screen's chosen page: the simple one shows no heart rate without a belt
        ShareUtils.saveCurrentPageIndex(app, 1);
        // A new panel is built after page index 1 is saved, so it starts on that page.
        screen = Robolectric.buildActivity(RideScreenActivity.class, intent).setup().get();
        app.sendBroadcast(new Intent("com.mibelix.ibike.activity.record").setPackage(app.getPackageName())
                .putExtra("statusType", 3).putExtra("speed", 5.0).putExtra("cadence", 80).putExtra("isGpsOK", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("18.0", text(screen, R.id.ride_2_speed_value));
        // The broadcast carries cadence but no heart rate, so the cadence field shows 80 and the
        // heart-rate field shows its placeholder.
        assertEquals("--", text(screen, R.id.ride_2_heartrate_value));
        assertEquals("80", text(screen, R.id.ride_2_cadence_value));
    }

    @Test
    public void watchButtonOpensTeamLocationWhichRefusesAShortKeyAndSharesWithASixDigitOne() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            // A new phone number is registered and signed in, so the team location share below is
            // tied to a fresh user.
            StartToMainScreenTest.register(server, app, "13600000021", "pw1");
            StartToMainScreenTest.signIn(app, "13600000021", "pw1");
            RideScreenJobsTest.bindRecordService(app);
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // Listing RecordService among the running services makes ActivityManager report the
            // ride service as up.
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = new ComponentName(app, RecordService.class);
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

            RideBikeActivity ride = Robolectric.buildActivity(RideBikeActivity.class, new Intent(app, RideBikeActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Ten fixes 0.00005 degree apart, one simulated second each, put the rider near
            // 30.00045 north before the button is pressed.
            for (int i = 0; i < 10; i++) {
                Location l = new Location(LocationManager.GPS_PROVIDER);
                l.setLatitude(30.0 + i * 0.00005);
                l.setLongitude(120.0);
                l.setSpeed(5);
                l.setAccuracy(5);
                l.setTime(1_700_000_000_000L + i * 1000L);
                l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(lm).simulateLocation(l);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            Thread.sleep(1500); // the ride screen learns its place from the service's figures
            shadowOf(Looper.getMainLooper()).idle();

            ride.btnWatchClick(null);
            Intent dialog = null;
            // The click may start other screens first, so launches are read until the team
            // location dialog is among them.
            while (dialog == null || !RideTeamLocationDialogActivity.class.getName().equals(dialog.getComponent().getClassName())) {
                dialog = shadowOf(ride).getNextStartedActivity();
            }
            RideTeamLocationDialogActivity team = Robolectric.buildActivity(RideTeamLocationDialogActivity.class, dialog).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            TextView key = team.findViewById(R.id.teamlocation_teamkey_value);
            // A four-digit key is short of six, so OK shows the toast and the dialog stays open.
            key.setText("1234");
            team.onOKClick(null);
            assertEquals("请输入6位数字的黑鸟频道号!", ShadowToast.getTextOfLatestToast());
            assertFalse(team.isFinishing());

            key.setText("123456");
            // A six-digit key is accepted and the dialog finishes; the sharing then happens off
            // the main thread, so the backend is polled for it.
            team.onOKClick(null);
            assertTrue(team.isFinishing());
            String shared = "";
            // Polls at most 100 times with 50 ms between, about 5 s, until the backend's answer
            // for key 123456 contains "ok".
            for (int i = 0; i < 100 && !shared.contains("\"ok\""); i++) {
                Thread.sleep(50);
                try (InputStream in = new URL(server.baseUrl() + "tl_getUserLocation2?teamKey=123456").openStream()) {
                    shared = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            assertTrue(shared, shared.contains("\"lat\":\"29.99")); // the place the ride screen handed over, as GCJ-02
            RideScreenJobsTest.stopRide(app);
        } finally {
            server.stop();
        }
    }

    @Test
    public void watchButtonBeforeTheFirstFixLocatesAndThenOpensTeamLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RideScreenJobsTest.bindRecordService(app);
        RideBikeActivity ride = Robolectric.buildActivity(RideBikeActivity.class, new Intent(app, RideBikeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the service's figures carry no place yet
        app.sendBroadcast(new Intent("com.mibelix.ibike.activity.record").setPackage(app.getPackageName())
                .putExtra("statusType", 3).putExtra("isGpsOK", false));
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the launches made at the start of the ride, so only those after the button press
        // are scanned below.
        while (shadowOf(ride).getNextStartedActivity() != null) {
            // the screens the ride start opened
        }

        ride.btnWatchClick(null);
        RideScreenJobsTest.ride(1);
        boolean opened = false;
        // Every launch since the click is scanned, and a launch without a component counts as not
        // the dialog, so implicit intents do not break the check.
        for (Intent next = shadowOf(ride).getNextStartedActivity(); next != null; next = shadowOf(ride).getNextStartedActivity()) {
            opened |= RideTeamLocationDialogActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName());
        }
        assertTrue(opened);
        RideScreenJobsTest.stopRide(app);
    }

    @Test
    public void aStartingRideShowsTheTimeMaskWhoseEndAsksToKeepTheRideAlive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RideScreenJobsTest.bindRecordService(app);
        RideBikeActivity ride = Robolectric.buildActivity(RideBikeActivity.class, new Intent(app, RideBikeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The ride screen may start other screens for a result first, so results are read until
        // the countdown's one turns up.
        ShadowActivity.IntentForResult mask = shadowOf(ride).getNextStartedActivityForResult();
        while (!TimeMaskActivity.class.getName().equals(mask.intent.getComponent().getClassName())) {
            mask = shadowOf(ride).getNextStartedActivityForResult();
        }
        // The countdown is run from the exact intent the ride screen sent, then waited on for up
        // to 3 s in 50 ms steps.
        TimeMaskActivity countdown = Robolectric.buildActivity(TimeMaskActivity.class, mask.intent).setup().get();
        for (int i = 0; i < 60 && !countdown.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Its result code is fed back under the same intent the ride screen used, and the launches
        // that follow are searched for the battery optimisation request.
        shadowOf(ride).receiveResult(mask.intent, shadowOf(countdown).getResultCode(), null);
        Intent next = shadowOf(ride).getNextStartedActivity();
        while (next != null && !Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(next.getAction())) {
            next = shadowOf(ride).getNextStartedActivity();
        }
        assertEquals("package:" + app.getPackageName(), next.getDataString());
        RideScreenJobsTest.stopRide(app);
    }

    @Test
    public void theRideScreenAsksForLocationAndItsRefusalShowsThePermissionDialog() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            StartToMainScreenTest.register(server, app, "13600000022", "pw1");
            StartToMainScreenTest.signIn(app, "13600000022", "pw1");
            RideScreenJobsTest.bindRecordService(app);
            // With fine location denied, the ride screen must ask for permission, and the first
            // permission it asks for is coarse location.
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            RideActivity ride = Robolectric.buildActivity(RideActivity.class, new Intent(app, RideActivity.class)).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(ride).getLastRequestedPermission();
            assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);

            // The denial is delivered with the request code the screen itself used, so it is taken
            // as the answer to that request.
            ride.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            ArrayList<View> found = new ArrayList<>();
            // The latest dialog counts only if its window holds a view showing the
            // permission-denied text.
            shown.getWindow().getDecorView().findViewsWithText(found, "定位权限被禁止", View.FIND_VIEWS_WITH_TEXT);
            assertFalse(found.isEmpty());
        } finally {
            server.stop();
        }
    }

    /**
     * Reads the text of the TextView with the given id in the given activity; a missing view fails
     * with a NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
