/*
 * Drives the BB50 segment screens end to end against a local backend and a simulated device peer.
 * Two segments are stored on the server and favourited, the device is connected, and the list
 * screen's empty state is confirmed once the screen has asked the peer for its segments. The
 * search screen lists the favourites, reports a miss by toast and then narrows to one match, whose
 * action sheet sends it; the FIT SDK decodes the bytes the peer received. Restarting the list
 * screen reads the device again, and the delete action empties both the list and the peer. Every
 * wait goes through await, and the backend is stopped in finally even when a wait or an assertion
 * fails.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static com.mibelix.ibike.module.device.DeviceJobs.click;
import static com.mibelix.ibike.module.stream.record.ui.RecordListsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garmin.fit.Decode;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.SegmentIdMesg;
import com.garmin.fit.SegmentPointMesg;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.bb50.segment.BB50FitSegmentDialog;
import com.mibelix.ibike.module.device.inbike.bb50.segment.BB50SearchSegmentListActivity;
import com.mibelix.ibike.module.device.inbike.bb50.segment.BB50SegmentListActivity;
import com.mibelix.ibike.module.device.inbike.bbx.BBXFitSegmentDialog;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.service.impl.UserServiceImpl;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import peer.BbxPeer;

/** BB50 segments: one found by name (a search without a match says so) is sent to the device as a FIT segment file, then listed from the device's ids and deleted from it. */
@RunWith(RobolectricTestRunner.class)
public class BB50SegmentTest {
    /**
     * The address the app connects to; BB50BindSyncTest.connected links the peer under it.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:53";

    @Test
    public void aSegmentFoundByNameIsSentToTheDeviceListedFromItAndDeleted() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            // The signed-in user's token authenticates the segment posts below.
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            // The hill segment carries four track points separated by semicolons and
            // refRoutebookId 77. That 77 is the number the send toast reports and the key under
            // which the peer stores the received file, and the four points become the four
            // SegmentPointMesg records decoded later.
            String hill = post(server, "segment_addSegment", "ton", ton, "segmentName", "Hill climb", "refRoutebookId", "77", "codingType", "WGS-84",
                    "segmentDistance", "300", "track", "30.0000,120.0,10;30.0009,120.0,20;30.0018,120.0,30;30.0027,120.0,40").getString("segmentId");
            // The lake segment has no track; it only makes the favourites list hold two rows
            // before the search narrows it to one.
            String lake = post(server, "segment_addSegment", "ton", ton, "segmentName", "Lake sprint", "refRoutebookId", "78").getString("segmentId");
            post(server, "segment_addSubSegment", "ton", ton, "segmentId", hill + "," + lake); // kept among the rider's favourites
            // The simulated BB50 logs each request it receives in requests and keeps the segments
            // it is sent in segments, keyed by number.
            BbxPeer peer = new BbxPeer(50000045L);
            Activity bind = BB50BindSyncTest.connected(app, peer, MAC);

            click(bind, "赛段");
            ActivityController<BB50SegmentListActivity> listing = Robolectric.buildActivity(BB50SegmentListActivity.class, shadowOf(bind).getNextStartedActivity()).setup();
            Activity list = listing.get();
            View none = list.findViewById(R.id.segment_none_text);
            // The empty text alone could show before the device is asked, so the wait also needs a
            // logged request with 0x08 and 0x20 in its third and fourth bytes.
            await(() -> peer.requests.stream().anyMatch(r -> r[2] == 0x08 && r[3] == 0x20) && none.getVisibility() == View.VISIBLE);

            click(list, "添加赛段");
            // The search screen is built from the intent the list screen started, as the system
            // would launch it.
            Activity search = Robolectric.buildActivity(BB50SearchSegmentListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            // Later waits poll this same adapter object, so the search results must land in it
            // rather than in a replacement.
            ListAdapter found = rows(search);
            await(() -> found.getCount() == 2); // the rider's favourites first
            EditText input = search.findViewById(R.id.segment_edit_msg);
            input.setText("Nowhere");
            // Enter starts the search; "Nowhere" matches neither segment name, so a toast reports
            // that no matching segment was found.
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            await(() -> "没有找到符合要求的赛段".equals(ShadowToast.getTextOfLatestToast()));
            input.setText("Hill");
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // "Hill" matches only "Hill climb", leaving one row.
            await(() -> found.getCount() == 1 && "Hill climb".equals(((Segment) found.getItem(0)).getSegmentName()));
            // The row click starts the action sheet for a result; choose hands the send button's
            // result back to the search screen.
            found.getView(0, null, null).performClick();
            choose(search, BBXFitSegmentDialog.class, R.id.fitSegment); // send
            // The toast's number, 77, is the refRoutebookId posted for the hill segment.
            await(() -> "下发赛段成功,赛段编号为:77".equals(ShadowToast.getTextOfLatestToast()));
            // the device's read of the segment file it received
            List<SegmentIdMesg> ids = new ArrayList<>();
            List<SegmentPointMesg> points = new ArrayList<>();
            // The FIT SDK decoder reads the peer's stored bytes as a device would, and the two
            // listeners collect the segment id and point messages.
            MesgBroadcaster fit = new MesgBroadcaster(new Decode());
            fit.addListener((com.garmin.fit.SegmentIdMesgListener) ids::add);
            fit.addListener((com.garmin.fit.SegmentPointMesgListener) points::add);
            fit.run(new ByteArrayInputStream(peer.segments.get(77L).toByteArray()));
            // The id message carries the name posted to the server, and the four track points
            // arrive as four point messages.
            assertEquals("Hill climb", ids.get(0).getName());
            assertEquals(4, points.size());

            listing.stop().restart(); // back on the list: it is read from the device again
            ListAdapter onDevice = rows(list);
            // One row with the empty text hidden means the list now shows what the peer holds.
            await(() -> onDevice.getCount() == 1 && none.getVisibility() == View.GONE);
            assertEquals("Hill climb", ((Segment) onDevice.getItem(0)).getSegmentName());
            onDevice.getView(0, null, null).performClick();
            // The list screen uses the BB50 action sheet rather than the BBX one the search used;
            // its delete button removes the segment from the device.
            choose(list, BB50FitSegmentDialog.class, R.id.fitSegmentDelete);
            await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && none.getVisibility() == View.VISIBLE);
            // An empty segment map shows that the delete reached the peer and did not just clear
            // the screen.
            assertTrue(peer.segments.isEmpty());
        } finally {
            server.stop();
        }
    }

    /**
     * The segment list view wraps its adapter to add header views, so rows are read from the
     * wrapped adapter, whose positions don't count the headers.
     */
    private static ListAdapter rows(Activity activity) {
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.segment_xlistview)).getAdapter()).getWrappedAdapter();
    }

    /** Opens the segment's action sheet the screen started, clicks one action and hands its result back. */
    private static void choose(Activity screen, Class<? extends Activity> sheet, int action) {
        // Only an activity started for a result is taken here, so the row click must have used
        // startActivityForResult.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity dialog = Robolectric.buildActivity(sheet, open).setup().get();
        dialog.findViewById(action).performClick();
        // Separately built activities don't pass results to each other, so the sheet's result code
        // and data are delivered to the screen's onActivityResult by hand.
        shadowOf(screen).receiveResult(open, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }
}
