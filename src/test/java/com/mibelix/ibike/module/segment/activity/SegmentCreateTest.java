package com.mibelix.ibike.module.segment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWifiTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Creating a segment from a saved route book: refused without 500 beans; with them, cut and created. */
@RunWith(RobolectricTestRunner.class)
public class SegmentCreateTest {

    @Test
    public void aCutTrackBecomesASegmentOnceTheRiderHasTheBeans() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            String[] rider = MessageCentreTest.rider(server, "13700000017", "rider");
            MessageCentreTest.signIn(rider);
            StringBuilder track = new StringBuilder();
            for (int i = 0; i <= 100; i++) track.append(30 + i * 0.0009).append(",120.0,").append(10 + i).append(';');
            JSONObject saved = MessageCentreTest.post("route_addMyRoutebookByRoutebook", "ton", rider[0],
                    "routebookName", "Climb", "alias", "climb", "codingType", RouteBook.ROUTEBOOK_CODE_GCJ,
                    "track", track.toString(), "distance", "10000", "rampHeight", "100");
            RouteBookHelper.saveRbxRouteBook(RouteBook.jsonToRouteBook(saved.getJSONObject("routebook")), app);

            SegmentCreateActivity refused = open(app);
            refused.btnSave(null);
            click(ShadowDialog.getLatestDialog(), "确定");
            waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("您的黑豆不足"));

            server.grantBeans(Long.parseLong(rider[1]), 600);
            SegmentCreateActivity activity = open(app);
            activity.btnCut(null);
            Intent cut = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(TrackCutActivity.class.getName(), cut.getComponent().getClassName());
            TrackCutActivity cutter = Robolectric.buildActivity(TrackCutActivity.class, cut).setup().get();
            Thread.sleep(600); // the cut screen draws from a worker thread after 250 ms
            shadowOf(Looper.getMainLooper()).idle();
            cutter.findViewById(R.id.track_cut_left).performClick(); // start one percent later
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
            cutter.findViewById(R.id.track_cut_save).performClick();
            shadowOf(activity).receiveResult(cut, Activity.RESULT_OK, shadowOf(cutter).getResultIntent());
            activity.btnSave(null);
            click(ShadowDialog.getLatestDialog(), "确定");
            waitUntil(() -> DeviceThreeWifiTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "知道了") != null);
            click(ShadowDialog.getLatestDialog(), "知道了");
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

            JSONObject segment = MessageCentreTest.post("segment_getSegmentsSearch", "searchString", "Climb")
                    .getJSONArray("segments").getJSONObject(0);
            assertEquals(100, segment.getString("track").split(";").length); // points 1..100 of the book
            assertEquals(9900, segment.getLong("segmentDistance"), 10);
        } finally {
            server.stop();
        }
    }

    /** Opens the screen as the app does and picks the saved book in the route book list it asks for. */
    private static SegmentCreateActivity open(Application app) throws Exception {
        SegmentCreateActivity activity = Robolectric.buildActivity(SegmentCreateActivity.class,
                new Intent(app, SegmentCreateActivity.class)).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        RouteBookActivity books = Robolectric.buildActivity(RouteBookActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) books.findViewById(R.id.route_book_list)).performItemClick(0);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(books).getResultIntent());
        waitUntil(() -> activity.findViewById(R.id.segmentCurtainView).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(Dialog dialog, String text) {
        DeviceThreeWifiTest.find(dialog.getWindow().getDecorView(), TextView.class, text).performClick();
    }
}
