/*
 * Runs the segment path end to end against a BackendServer. A new rider makes a route book through
 * RouteBookMakeTest.make, cuts a segment from it, and rides over it on the ride screen with
 * simulated GPS fixes; the test then checks the segment page, my ranks and an edit. Screens are
 * built from the intents the app started, found with RouteBookMakeTest.started, and their results
 * are handed back by hand. open, cut and save wrap the creation screen's steps, and click taps a
 * dialog's text. Beans are granted on the server between the refused save and the accepted one.
 */
package com.mibelix.ibike.module.segment.activity;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActionDialog;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWifiTest;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.ride.RideBikeActivity;
import com.mibelix.ibike.module.ride.RideRecordActivity;
import com.mibelix.ibike.module.ride.RideScreenJobsTest;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.RouteBookMakeTest;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.bean.SegmentTop;
import com.mibelix.ibike.module.stream.record.rank.RecordRankActivity;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A segment cut from a route book the rider made (refused without 500 beans), then ridden over on
 * the ride screen: the uploaded ride is matched to it and ranked on its page and in my ranks; its host then renames it
 * and moves its end.
 */
@RunWith(RobolectricTestRunner.class)
public class SegmentCreateTest {

    @Test
    public void aSegmentCutFromAMadeBookShowsItsBookHeightAndTheRidersRankedRide() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            StartToMainScreenTest.register(server, app, "13700000017", "pw");
            StartToMainScreenTest.signIn(app, "13700000017", "pw");
            // The two points are 0.02 degree of latitude apart, about 111200 × 0.02 = 2224 m.
            RouteBookMakeTest.make(app, "Climb", new LatLng(48.85, 2.35), new LatLng(48.87, 2.35)); // 2.2 km north, segments being 2 km at least

            // First attempt with the new account: saving and confirming must end in a toast about
            // beans.
            SegmentCreateActivity refused = open(app);
            refused.btnSave(null);
            click(ShadowDialog.getLatestDialog(), "确定");
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("您的黑豆不足"));

            // 600 beans are granted on the server to the current user's account id, enough for the
            // second attempt.
            server.grantBeans(new UserServiceImpl(app).getCurrentUser().getAccountid(), 600);
            SegmentCreateActivity activity = open(app);
            // The segment's start moves in by one percent of the book's track.
            cut(activity, R.id.track_cut_left); // start one percent later
            save(activity);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

            // the rider rides north over it at 5.6 m/s and finishes; the upload carries the segments matched
            RideScreenJobsTest.bindRecordService(app);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION); // no permission screen left open
            RideBikeActivity ride = Robolectric.buildActivity(RideBikeActivity.class, new Intent(app, RideBikeActivity.class)).setup().get();
            // Lets the ride screen's posted start-up work run before the first fix arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // 451 fixes, one per second of looper time, each 0.00005 degree (about 5.6 m) further
            // north, running from 48.8495 to 48.872. The ride starts about 56 m south of the
            // book's start and ends about 220 m past its end, so the whole segment is covered.
            for (int i = 0; i <= 450; i++) {
                Location l = new Location(LocationManager.GPS_PROVIDER);
                l.setLatitude(48.8495 + i * 0.00005);
                l.setLongitude(2.35);
                l.setAltitude(10);
                l.setSpeed(5.6f);
                l.setAccuracy(5);
                // Fix times step by 1000 ms, in line with the one-second idle between fixes, which
                // gives the 5.6 m/s speed.
                l.setTime(1_700_000_000_000L + i * 1000L);
                l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            View pause = ride.findViewById(R.id.ride_break);
            // The pause view gets a 100 × 100 layout so that the touch at (50, 50) lands inside
            // it.
            pause.layout(0, 0, 100, 100);
            long t = SystemClock.uptimeMillis();
            pause.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
            pause.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
            // Finish is chosen from the popup window that the pause opened.
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.more_window_finish).performClick();
            Intent[] shown = new Intent[1];
            // Polls the started intents, dropping the others, until RideRecordActivity is started.
            await(() -> {
                Intent next = shadowOf(ride).getNextStartedActivity();
                if (next != null && next.getComponent() != null && RideRecordActivity.class.getName().equals(next.getComponent().getClassName())) shown[0] = next;
                return shown[0] != null; // the ride's result screen, once uploaded
            });

            // The new segment is found by name through the server's search, and its first match is
            // read.
            JSONObject segment = MessageCentreTest.post("segment_getSegmentsSearch", "searchString", "Climb")
                    .getJSONArray("segments").getJSONObject(0);
            assertEquals(222, segment.getString("track").split(";").length); // points 2..223 of the book's 224
            SegmentInfoActivity info = Robolectric.buildActivity(SegmentInfoActivity.class,
                    new Intent(app, SegmentInfoActivity.class).putExtra("segmentId", segment.getLong("segmentId"))).setup().get();
            // The ranks list sits in the first fragment's view, and its adapter wraps the real one
            // with headers.
            ListView rows = info.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
            ListAdapter ranks = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
            // Waits until the ride's ranked result arrives from the server.
            await(() -> ranks.getCount() == 1);
            SegmentTop mine = (SegmentTop) ranks.getItem(0);
            // Worked number: 2200 m at 5.6 m/s is about 393 s, inside the 360 to 420 s bounds.
            assertTrue("" + mine.getDuration(), mine.getDuration() > 360 && mine.getDuration() < 420); // about 2.2 km at 5.6 m/s
            // The page shows the segment's ref route book id after "# ".
            assertEquals("# " + segment.getLong("refRoutebookId"), ((TextView) info.findViewById(R.id.segment_route_book_code)).getText().toString());
            assertEquals("0", ((TextView) info.findViewById(R.id.segment_detail_sum_height)).getText().toString()); // the route is flat
            assertTrue(((TextView) info.findViewById(R.id.segment_user_best_info)).getText().toString().contains("排名：1"));

            // my ranks, as the home feed opens them: the segment with my place on it
            RecordRankActivity ranked = Robolectric.buildActivity(RecordRankActivity.class, new Intent(app, RecordRankActivity.class)).setup().get();
            RecyclerView segments = ranked.findViewById(R.id.rv_record_rank);
            await(() -> segments.getAdapter() != null && segments.getAdapter().getItemCount() > 0);
            // This rider holds rank 1 on the only segment in my ranks.
            assertEquals(1, ((BaseQuickAdapter<Segment, ?>) segments.getAdapter()).getData().get(0).getRank());

            // the host edits it from its page's menu: a new name, then its end one percent earlier
            TextView distance = info.findViewById(R.id.segment_detail_distance);
            // The distance is read before the edit, to compare with the one shown after the end
            // moves in.
            double before = Double.parseDouble(distance.getText().toString());
            TeamJobsTest.click(info, "更多");
            // More opens a BaseActionDialog for a result. Its result code and intent are passed to
            // the page, which then starts the creation screen to edit the segment.
            Intent sheet = RouteBookMakeTest.started(info, BaseActionDialog.class);
            BaseActionDialog menu = Robolectric.buildActivity(BaseActionDialog.class, sheet).setup().get();
            TeamJobsTest.click(menu, "修改赛段");
            shadowOf(info).receiveResult(sheet, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
            Intent edit = RouteBookMakeTest.started(info, SegmentCreateActivity.class);
            SegmentCreateActivity editor = Robolectric.buildActivity(SegmentCreateActivity.class, edit).setup().get();
            // The editor loads the segment first; it is ready once the curtain view shows.
            await(() -> editor.findViewById(R.id.segmentCurtainView).getVisibility() == View.VISIBLE);
            // The rename dialog is filled in and confirmed before the end is moved.
            editor.segmentCreateRename(null);
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.segment_set_name)).setText("Climb 2");
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.segment_info_ok).performClick();
            cut(editor, R.id.track_cut_right);
            save(editor); // 赛段已经修改好了
            // The editor's result code goes back to the page with no intent, and the page reloads;
            // the new title is what the test waits for.
            shadowOf(info).receiveResult(edit, shadowOf(editor).getResultCode(), null);
            await(() -> "Climb 2".contentEquals(((TextView) info.findViewById(R.id.segment_detail_title)).getText()));
            // Moving the end in by one percent must shorten the distance shown.
            assertTrue(distance.getText().toString(), Double.parseDouble(distance.getText().toString()) < before);
        } finally {
            server.stop();
        }
    }

    /** Opens the screen as the app does and picks the made book in the route book list it asks for. */
    private static SegmentCreateActivity open(Application app) throws Exception {
        // Opening the screen shows an alert; its positive button leads to the route book list
        // being started for a result.
        SegmentCreateActivity activity = Robolectric.buildActivity(SegmentCreateActivity.class,
                new Intent(app, SegmentCreateActivity.class)).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = RouteBookMakeTest.started(activity, RouteBookActivity.class);
        RouteBookActivity books = Robolectric.buildActivity(RouteBookActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is picked, the only book this rider made.
        shadowOf((ListView) books.findViewById(R.id.route_book_list)).performItemClick(0);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(books).getResultIntent());
        // The curtain view shows once the chosen book has loaded.
        await(() -> activity.findViewById(R.id.segmentCurtainView).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Moves the book's start (track_cut_left) or end (track_cut_right) one percent in on the cut screen the activity opens. */
    private static void cut(SegmentCreateActivity activity, int end) throws Exception {
        // btnCut starts the cut screen for a result.
        activity.btnCut(null);
        Intent cut = RouteBookMakeTest.started(activity, TrackCutActivity.class);
        TrackCutActivity cutter = Robolectric.buildActivity(TrackCutActivity.class, cut).setup().get();
        Thread.sleep(600); // the cut screen draws from a worker thread after 250 ms
        shadowOf(Looper.getMainLooper()).idle();
        cutter.findViewById(end).performClick();
        // The step takes effect only after a delay, so the test sleeps before idling.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
        cutter.findViewById(R.id.track_cut_save).performClick();
        // RESULT_OK and the cut screen's range go back to the creation screen.
        shadowOf(activity).receiveResult(cut, Activity.RESULT_OK, shadowOf(cutter).getResultIntent());
    }

    /** 完成, confirmed, and the success box closed. */
    private static void save(SegmentCreateActivity activity) throws Exception {
        // Saving asks for a confirmation. Once the server answers, a box with 知道了 appears, and the
        // test closes it.
        activity.btnSave(null);
        click(ShadowDialog.getLatestDialog(), "确定");
        await(() -> DeviceThreeWifiTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "知道了") != null);
        click(ShadowDialog.getLatestDialog(), "知道了");
    }

    /**
     * Finds the TextView with this text under the dialog's decor view and taps it.
     */
    private static void click(Dialog dialog, String text) {
        DeviceThreeWifiTest.find(dialog.getWindow().getDecorView(), TextView.class, text).performClick();
    }
}
