/*
 * Tests the record-combine screens against a local BackendServer, with the app's web site pointed
 * at it and a signed-in rider. Each test uploads two one-hour rides through ride(), so they carry
 * the server's real record ids, and passes them to CombinePreviewActivity as the "combineList"
 * parcelable extra. The preview loads its result off the main thread, so the tests alternate
 * idling the main looper with short sleeps until the screen shows the expected value or a bounded
 * number of tries runs out. One test covers the summary, the list and the paid combine, one covers
 * leaving the screen during a long track read, and one covers the thread the map camera moves on.
 */
package com.mibelix.ibike.module.combine.activity;

import static com.mibelix.ibike.module.stream.record.ui.RecordListsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.combine.bean.Combine;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Joining rides: nothing chosen is refused; two chosen rides are previewed as one from the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CombinePreviewActivityTest {

    @Test
    public void twoChosenRidesArePreviewedJoinedAndPreviewingNoneIsRefused() throws Exception {
        // Started in each test and stopped in the finally block, so a failed assertion never
        // leaves the server running.
        BackendServer server = BackendServer.start(0);
        try {
            // Set before signing in and before any screen is built, so all of their requests reach
            // this server.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            // With nothing chosen, the list screen's preview button must only show a toast and
            // must not open the preview.
            CombineRecordListActivity list = Robolectric.buildActivity(CombineRecordListActivity.class).setup().get();
            list.findViewById(R.id.preview_record).performClick();
            assertEquals("请选择你要合并的记录", ShadowToast.getTextOfLatestToast());

            // The signed-in rider's token, sent as "ton" with every post to the server.
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            ArrayList<Combine> chosen = new ArrayList<>();
            // The first ride ends at 30.1,120.0, where the second starts, and the distances 20000
            // m and 10000 m add up to 30000 m, shown as "30.0".
            chosen.add(ride(server, ton, "08", "30.0,120.0,10;30.1,120.0,20;", "20000"));
            chosen.add(ride(server, ton, "14", "30.1,120.0,20;30.2,120.0,10;", "10000"));
            CombinePreviewActivity preview = Robolectric.buildActivity(CombinePreviewActivity.class,
                    new Intent(app, CombinePreviewActivity.class).putParcelableArrayListExtra("combineList", chosen)).setup().get();
            TextView distance = preview.findViewById(R.id.near_persion_detail_item_distance_value);
            // Up to 200 tries 25 ms apart, about five seconds in all, idling the main looper each
            // time so the preview's posted callbacks run; the loop stops as soon as the distance
            // reads 30.0.
            for (int i = 0; i < 200 && !"30.0".contentEquals(distance.getText()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("30.0", distance.getText().toString());
            // Matches 30 km over the two uploaded durations of 3600 s, which is 2 h in all and
            // gives 15 km/h.
            assertEquals("15.0", ((TextView) preview.findViewById(R.id.near_persion_detail_item_avgspeed_value)).getText().toString());
            RecyclerView rides = preview.findViewById(R.id.record_map_child_record_list);
            // One row for each chosen ride.
            assertEquals(2, ((BaseQuickAdapter<?, ?>) rides.getAdapter()).getData().size());

            // The account id is needed both to grant beans and to list that account's streams.
            long me = post(server, "user_getUserInfo", "ton", ton).getJSONObject("user").getLong("accountId");
            // Grants exactly the 10 beans that the confirm dialog quotes, so the combine can be
            // paid for.
            server.grantBeans(me, 10);
            TeamJobsTest.click(preview, "合并");
            MallCouponTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("轨迹连接需要 10 黑豆！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Confirming pays and starts the combine, and the screen finishes with a result
            // intent.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            MallCouponTest.waitFor(preview::isFinishing);
            // Streams are taken to be listed newest first, so entry 0 is the combined record.
            JSONObject listed = post(server, "stream_getStreamsOfAccount", "ton", ton, "accountId", "" + me).getJSONArray("streams").getJSONObject(0);
            // The recordId the preview returns as its result must be the record the server now
            // lists.
            assertEquals(shadowOf(preview).getResultIntent().getLongExtra("recordId", 0), listed.getLong("recordId"));
            assertEquals(30000, listed.getJSONObject("record").getLong("distance")); // the records list's newest: one record of both rides
        } finally {
            // Runs even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void leavingThePreviewWhileALongTrackIsReadDoesNotCrash() throws Exception {
        BackendServer server = BackendServer.start(0);
        // A one-slot array, because the handler lambda may only capture effectively final locals.
        Throwable[] crash = new Throwable[1];
        // Saved and restored in the finally block, so later tests keep the previous handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A throw on a background thread does not fail the test by itself, so it is caught here
        // and checked with assertNull.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            StringBuilder track = new StringBuilder(); // a long day's ride, a point a second
            // 100000 points whose latitude rises by 1e-6 each, e.g. i = 1 gives 30.000001, so the
            // track string is long but the summary still comes from the uploaded distances.
            for (int i = 0; i < 100000; i++) {
                track.append(30 + i / 1e6).append(",120.0,10;");
            }
            ArrayList<Combine> chosen = new ArrayList<>();
            chosen.add(ride(server, ton, "08", track.toString(), "20000"));
            chosen.add(ride(server, ton, "14", track.toString(), "10000"));
            ActivityController<CombinePreviewActivity> controller = Robolectric.buildActivity(CombinePreviewActivity.class,
                    new Intent(app, CombinePreviewActivity.class).putParcelableArrayListExtra("combineList", chosen)).setup();
            CombinePreviewActivity preview = controller.get();
            TextView distance = preview.findViewById(R.id.near_persion_detail_item_distance_value);
            // 400 tries, about ten seconds, allowing for the much larger tracks.
            for (int i = 0; i < 400 && !"30.0".contentEquals(distance.getText()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("30.0", distance.getText().toString());
            controller.pause().stop().destroy(); // left while the track is still read
            // Polls without idling the looper until the activity's pointList is no longer null,
            // for at most about ten seconds, while the screen is already destroyed.
            for (int i = 0; i < 400 && preview.pointList == null; i++) {
                Thread.sleep(25);
            }
            // The extra half second and the final idle let any work the read queued run against
            // the destroyed screen, where a crash would reach the handler.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            server.stop();
        }
    }

    @Test
    public void thePreviewMapIsFittedToTheJoinedTrackOnTheMainThread() throws Exception {
        BackendServer server = BackendServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // Copy-on-write, because the listener adds from whatever thread moves the camera while the
        // test thread reads the list.
        List<Thread> movedOn = new CopyOnWriteArrayList<>();
        // Only the post-create hook does any work; the other callbacks are abstract in the
        // interface and are left empty.
        Application.ActivityLifecycleCallbacks watch = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                // Other activities are ignored.
                if (!(activity instanceof CombinePreviewActivity)) {
                    return;
                }
                // the map as the screen built it, watched before the preview reply is handled
                ((MapView) activity.findViewById(R.id.ride_record_map)).getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition position) {
                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition position) {
                        // Records the thread that each finished camera move ran on.
                        movedOn.add(Thread.currentThread());
                    }
                });
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            ArrayList<Combine> chosen = new ArrayList<>();
            chosen.add(ride(server, ton, "08", "30.0,120.0,10;30.1,120.0,20;", "20000"));
            chosen.add(ride(server, ton, "14", "30.1,120.0,20;30.2,120.0,10;", "10000"));
            // Registered just before the preview is built and unregistered in the finally block,
            // so the hook does not outlive this test.
            app.registerActivityLifecycleCallbacks(watch);
            CombinePreviewActivity preview = Robolectric.buildActivity(CombinePreviewActivity.class,
                    new Intent(app, CombinePreviewActivity.class).putParcelableArrayListExtra("combineList", chosen)).setup().get();
            // Waits for both the track points and at least one finished camera move.
            for (int i = 0; i < 200 && (preview.pointList == null || movedOn.isEmpty()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            // The set must be exactly the main thread: it fails if there was no move at all or if
            // any move ran on another thread.
            assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), new HashSet<>(movedOn));
        } finally {
            app.unregisterActivityLifecycleCallbacks(watch);
            server.stop();
        }
    }

    /** A ride of an hour uploaded on 1 December at the given hour, as the list hands it on. */
    private static Combine ride(BackendServer server, String ton, String hour, String track, String metres) throws Exception {
        // The ride spans one hour of a single day, e.g. "08" gives 08:00:00 to 08:59:59.
        String start = "2026-12-01 " + hour + ":00:00";
        String end = "2026-12-01 " + hour + ":59:59";
        Combine c = new Combine();
        // Uploads with a duration of 3600 s and the given distance and track, and keeps the
        // server's recordId so the preview asks about a real record.
        c.setRecordId(post(server, "bk_uploadRecord", "ton", ton, "startTime", start, "endTime", end,
                "distance", metres, "duration", "3600", "track", track).getLong("recordId"));
        c.setStartTime(start);
        c.setDistance(Long.parseLong(metres));
        // Checked, the way the list screen hands on the rides it has chosen.
        c.setChecked(true);
        return c;
    }
}
