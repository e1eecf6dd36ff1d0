/*
 * Robolectric tests of the ride screen. They feed GPS fixes through the shadow LocationManager and
 * drive RideBikeActivity, and the screens it opens, by touch, key and popup clicks, then check
 * which activities start and what status the record service reports. Tests that upload or need a
 * user start a local BackendServer, point BikeWebSiteHelper at it, and register and sign in first;
 * the others only bind a record service. bindRecordService must run before a ride screen is built
 * so the screen binds to that service instance, and a test that leaves a ride running calls
 * stopRide so the next test starts without one.
 */
package com.mibelix.ibike.module.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.main.LoadingPageActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.share.ShareActivity;
import com.mibelix.ibike.module.stream.record.track.TrackActivity2;
import com.mibelix.ibike.service.IRecordService;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ride screen: a ride paused, resumed and finished (uploaded, its result screen showing the fed
 * track), the launcher sending a running ride back to it, the back key going home during a ride, a
 * watermark photo taken during a ride, and the track map's destination window opening navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class RideScreenJobsTest {

    private Application app;
    /**
     * Count of fixes fed so far; it is never reset, so each ride() call continues north and
     * forward in time from where the last one stopped, across all tests.
     */
    private static int fix;

    @Test
    public void pausedRideResumesAndTheFinishedRideIsUploadedAndShown() throws Exception {
        // Port 0 lets the server pick a free port, which baseUrl then reports.
        BackendServer server = BackendServer.start(0);
        try {
            app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            StartToMainScreenTest.register(server, app, "13600000011", "pw1");
            StartToMainScreenTest.signIn(app, "13600000011", "pw1");
            IRecordService binder = bindRecordService(app);

            RideBikeActivity ride = Robolectric.buildActivity(RideBikeActivity.class, new Intent(app, RideBikeActivity.class)).setup().get();
            // Half a second of looper time lets the screen bind and start the ride before fixes
            // arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ride(60);

            tap(ride.findViewById(R.id.ride_break));
            // The pause button sits in the popup that the break tap opens.
            operateWindow().findViewById(R.id.more_window_pause).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The test expects status 2 while paused and 1 once the ride runs again.
            assertEquals(2, binder.getServiceStatus());

            // Here a tap on the break button alone, with no popup click, is expected to resume the
            // ride.
            tap(ride.findViewById(R.id.ride_break));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, binder.getServiceStatus());
            ride(60);

            Intent result = finish(ride);
            // A positive recordId shows the finished ride was uploaded and given an id.
            assertTrue(result.getLongExtra("recordId", 0) > 0);

            RideRecordActivity shown = Robolectric.buildActivity(RideRecordActivity.class, result).setup().get();
            // The result screen shows distance as a plain number of kilometres, which is parsed
            // here.
            double km = Double.parseDouble(((TextView) shown.findViewById(R.id.ride_record_distance_value)).getText().toString());
            assertTrue(km > 0.6 && km < 0.7); // two legs of 59 steps of about 5.6 m
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRideWithOnlyHighCadenceReadingsOpensOnTheResultScreen() {
        // Written to the records folder; the result screen is given only this file name as an
        // extra.
        String file = Constants.getBlackBirdDir(Constants.BlackBirdDirType.RECORDS) + "sportRecord_13.xml";
        RecordComputer rc = new RecordComputer(0, 70, "1", 1L);
        rc.startRecord("13", file);
        for (int s = 0; s <= 120; s++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(39.9 + s * 4 / 111195.0);
            l.setLongitude(116.4);
            l.setTime(1_700_000_000_000L + s * 1000L);
            // The third argument, 210, is the only non-zero reading fed besides the fix; the test
            // expects the ride to open on the result screen anyway.
            rc.computeRecord(l, 0, 210, 0, true);
        }
        rc.stopRecord();
        RideRecordActivity shown = Robolectric.buildActivity(RideRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), RideRecordActivity.class)
                .putExtra("recordFileName", file).putExtra("streamId", "")).setup().get();
        // 121 fixes 4 m apart give 120 × 4 = 480 m, shown as 0.48 with two decimals.
        assertEquals("0.48", ((TextView) shown.findViewById(R.id.ride_record_distance_value)).getText().toString());
    }

    @Test
    public void theLauncherSendsARunningRideBackToTheRideScreen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        bindRecordService(app);
        Robolectric.buildActivity(RideBikeActivity.class, new Intent(app, RideBikeActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ride(5);

        // The intent the home-screen launcher would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoadingPageActivity launcher = Robolectric.buildActivity(LoadingPageActivity.class, launch).setup().get();
        Intent back = shadowOf(launcher).getNextStartedActivity();
        assertEquals(RideBikeActivity.class.getName(), back.getComponent().getClassName());
        // The test expects the service_status extra to carry -1 for a ride in progress.
        assertEquals(-1, back.getIntExtra("service_status", 0));
        // The launcher finishes itself rather than staying under the ride screen.
        assertTrue(launcher.isFinishing());
        stopRide(app);
    }

    @Test
    public void theBackKeyDuringARideGoesHomeAndKeepsTheRideScreen() {
        app = RuntimeEnvironment.getApplication();
        bindRecordService(app);
        RideBikeActivity ride = Robolectric.buildActivity(RideBikeActivity.class, new Intent(app, RideBikeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ride(5);

        pressBack(ride);
        // Drains started activities, which may include others first, until MainActivity turns up.
        Intent next = shadowOf(ride).getNextStartedActivity();
        while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(ride).getNextStartedActivity();
        }
        assertTrue(next != null);
        assertFalse(ride.isFinishing());
        stopRide(app);
    }

    @Test
    public void theBackKeyDuringARideKeepsTheOlderRideScreenToo() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            StartToMainScreenTest.register(server, app, "13600000012", "pw1");
            StartToMainScreenTest.signIn(app, "13600000012", "pw1");
            bindRecordService(app);
            Robolectric.buildActivity(RideBikeActivity.class, new Intent(app, RideBikeActivity.class)).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ride(5);

            // A RideActivity opened while the ride started on RideBikeActivity is still running.
            RideActivity ride = Robolectric.buildActivity(RideActivity.class, new Intent(app, RideActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            pressBack(ride);
            assertFalse(ride.isFinishing());
            stopRide(app);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPhotoTakenDuringARideGetsTheRideFiguresAsWatermark() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        bindRecordService(app);
        RideBikeActivity ride = Robolectric.buildActivity(RideBikeActivity.class, new Intent(app, RideBikeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ride(60);
        Thread.sleep(1500); // the ride screen asks the service for its figures once a second
        shadowOf(Looper.getMainLooper()).idle();

        tap(ride.findViewById(R.id.ride_container_take_picture));
        Intent camera = null;
        // Skips any other started activities until the camera capture intent appears.
        while (camera == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = shadowOf(ride).getNextStartedActivity();
        }
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // No camera runs under Robolectric, so the test writes a 40 × 30 JPEG as
        // waterMarkImage.jpg in the share folder before delivering the capture result, as the
        // photo to be marked.
        try (FileOutputStream out = new FileOutputStream(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "waterMarkImage.jpg")) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(ride).receiveResult(camera, Activity.RESULT_OK, null);
        Intent mark = shadowOf(ride).getNextStartedActivity();
        assertEquals(WaterMarkActivity.class.getName(), mark.getComponent().getClassName());

        WaterMarkActivity shown = Robolectric.buildActivity(WaterMarkActivity.class, mark).setup().get();
        double km = Double.parseDouble(((TextView) shown.findViewById(R.id.riding_share_water_mark_record_mileage)).getText().toString());
        assertTrue("" + km, km > 0.25 && km < 0.35); // 59 steps of about 5.6 m, as last reported by the service
        ride(1); // the watermark is composed once the place of the photo is known
        ImageView marked = shown.findViewById(R.id.riding_share_water_mark_image);
        // Up to 200 rounds of idling plus a 25 ms real sleep, about 5 s, for the composed image to
        // be set.
        for (int i = 0; i < 200 && marked.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(marked.getDrawable() != null);
        stopRide(app);
    }

    @Test
    public void leavingTheWatermarkScreenBeforeThePlaceIsKnownKeepsTheAppRunning() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location is allowed and GPS is on, so the screen can wait for a fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent mark = new Intent(app, WaterMarkActivity.class).putExtra("mileage", "0.3").putExtra("rideTime", "00:01:00")
                .putExtra("altitude", "10").putExtra("climb", "0");
        // The screen goes through its whole lifecycle and is destroyed before any fix arrives.
        Robolectric.buildActivity(WaterMarkActivity.class, mark).setup().pause().stop().destroy();
        ride(1); // the place of the photo comes after the screen is gone
    }

    @Test
    public void shareOnTheRideScreenOpensTheSharePanelForIt() {
        app = RuntimeEnvironment.getApplication();
        bindRecordService(app);
        RideBikeActivity ride = Robolectric.buildActivity(RideBikeActivity.class, new Intent(app, RideBikeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ArrayList<View> found = new ArrayList<>();
        // The share button is found by its Chinese label text rather than by an id.
        ride.getWindow().getDecorView().findViewsWithText(found, "分享", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(ride).getNextStartedActivity().getComponent().getClassName());
        // ShareActivity keeps the screen that opened it in a static field.
        assertEquals(ride, ShareActivity.parent);
        stopRide(app);
    }

    @Test
    public void tappingTheTrackMapDuringARideOpensTheDestinationWindowAndItsNavigation() {
        app = RuntimeEnvironment.getApplication();
        bindRecordService(app);
        RideBikeActivity ride = Robolectric.buildActivity(RideBikeActivity.class, new Intent(app, RideBikeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ride(5);
        tap(ride.findViewById(R.id.ride_container_map));
        Intent map = shadowOf(ride).getNextStartedActivity();
        assertEquals(TrackActivity2.class.getName(), map.getComponent().getClassName());

        TrackActivity2 track = Robolectric.buildActivity(TrackActivity2.class, map).setup().get();
        ride(2);
        tap(track.findViewById(R.id.ride_track_map), 95, 5); // away from the rider's marker in the middle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The test expects this button to start GaodeNaviActivity.
        track.findViewById(R.id.navigation_open_baidu).performClick();
        Intent navi = shadowOf(track).getNextStartedActivity();
        assertEquals(GaodeNaviActivity.class.getName(), navi.getComponent().getClassName());
        stopRide(app);
    }

    /** Finishes the ride from its more window; returns the ride result screen's intent (the ride uploaded). */
    public static Intent finish(RideBikeActivity ride) throws InterruptedException {
        tap(ride.findViewById(R.id.ride_break));
        operateWindow().findViewById(R.id.more_window_finish).performClick();
        Intent result = null;
        // Polls up to 200 times, each with 100 ms of looper time and 25 ms of real time for work
        // done off the main thread.
        for (int i = 0; i < 200 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            result = shadowOf(ride).getNextStartedActivity();
            if (result != null && (result.getComponent() == null || !RideRecordActivity.class.getName().equals(result.getComponent().getClassName()))) {
                result = null; // the time mask and other screens shown on the way
            }
            Thread.sleep(25);
        }
        assertEquals(RideRecordActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    /** Location granted and GPS on; the ride screen binds to a record service built here. */
    public static IRecordService bindRecordService(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The service is created but not bound through the framework; registering its binder makes
        // bindService for RecordService's component return it.
        RecordService service = Robolectric.buildService(RecordService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class), service.onBind(new Intent()));
        // The returned interface lets a test read the same service status that the ride screen
        // sees.
        return IRecordService.Stub.asInterface(service.onBind(new Intent()));
    }

    /** Ends the running ride as the stop command does, so no ride is left for the next test. */
    static void stopRide(Application app) {
        // Sent only to the app's own package; the two seconds of looper time let the receiver run
        // and the ride end.
        app.sendBroadcast(new Intent("com.mibelix.ibike.service.record").putExtra("command", 14).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Feeds a GPS fix a second, heading north at 5 m/s. */
    public static void ride(int seconds) {
        for (int i = 0; i < seconds; i++, fix++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            // 0.00005 degrees of latitude is about 5.56 m, so 60 fixes cover 59 steps, about 328
            // m.
            l.setLatitude(30.0 + fix * 0.00005);
            l.setLongitude(120.0);
            l.setAltitude(10);
            l.setSpeed(5);
            l.setAccuracy(5);
            l.setTime(1_700_000_000_000L + fix * 1000L);
            // Stamped with the current Robolectric clock, matching the moment the fix is
            // delivered.
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
            // One second of looper time per fix keeps delivery at one fix a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Presses and releases the back key. */
    private static void pressBack(Activity a) {
        // Both down and up go through the activity, so back handling sees a full key press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View v) {
        tap(v, 50, 50);
    }

    /** A tap at x, y of the view laid out at 100 x 100. */
    private static void tap(View v, int x, int y) {
        // A 100 × 100 layout gives the view a size, so 50, 50 is its centre and 95, 5 is near its
        // top-right corner.
        v.layout(0, 0, 100, 100);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 50 ms after the press, well short of a long press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View operateWindow() {
        // The most recently shown popup, which must still be open.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }
}
