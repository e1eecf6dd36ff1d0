/*
 * Tests the segments screen under Robolectric against a back-end server that each test starts and
 * points BikeWebSiteHelper at. Each test seeds segments with RecordListsTest.post, signs a rider
 * in, builds the screen with open and switches pages with tab. It then waits, through names or
 * MallCouponTest.waitFor, for the asynchronous adapter to fill. The tab buttons map to fragment
 * pages in order: rb1 to page 0 (recommended), rb2 to page 1 (subscribed) and rb3 to page 2 (the
 * rider's own).
 */
package com.mibelix.ibike.module.segment.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.segment.adapter.SegmentListAdapter;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.module.stream.record.ui.RecordListsTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The segments screen: the subscribed tab lists the rider's favourite segments from the back-end, a tap opens one; the recommended tab those near the rider's fix, 我的 his own. */
@RunWith(RobolectricTestRunner.class)
public class SegmentListActivityTest {

    @Test
    public void theSubscribedTabListsTheSegmentsAndOpensOne() throws Exception {
        // Stopped in the finally block, so a failed assertion still shuts the server down.
        BackendServer server = BackendServer.start(0);
        try {
            // Must run before sign-in and before the screen opens, so that every request goes to
            // this server.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            // The signed-in rider's token is sent as "ton", so the seeded segments and the
            // subscription belong to the rider the screen shows.
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            String hill = RecordListsTest.post(server, "segment_addSegment", "ton", ton, "segmentName", "Hill climb").getString("segmentId");
            RecordListsTest.post(server, "segment_addSegment", "ton", ton, "segmentName", "Lake sprint"); // not kept
            RecordListsTest.post(server, "segment_addSubSegment", "ton", ton, "segmentId", hill);

            SegmentListActivity activity = open(app);
            ListView list = tab(activity, R.id.segment_list_rb2, 1);
            // The list carries header views, so the adapter is unwrapped to reach
            // SegmentListAdapter, whose positions start at 0 with no header.
            SegmentListAdapter segments = (SegmentListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // Waits for any row, then asserts exactly one.
            MallCouponTest.waitFor(() -> segments.getCount() > 0);
            assertEquals(1, segments.getCount());
            // A null convertView makes the adapter inflate a fresh row to read and click.
            View row = segments.getView(0, null, list);
            assertEquals("Hill climb", ((TextView) row.findViewById(R.id.segment_list_title)).getText().toString());

            row.performClick();
            // getNextStartedActivity hands back the intent the row click started.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SegmentInfoActivity.class.getName(), next.getComponent().getClassName());
            // The extra must carry the adapter's own id for row 0; the default 0 is used only if
            // the extra is missing.
            assertEquals(segments.getItemId(0), next.getLongExtra("segmentId", 0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theSubscribedTabStillListsTheSegmentsOnceTheScreenIsRecreated() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            String hill = RecordListsTest.post(server, "segment_addSegment", "ton", ton, "segmentName", "Hill climb").getString("segmentId");
            RecordListsTest.post(server, "segment_addSubSegment", "ton", ton, "segmentId", hill);

            // setup drives the activity through create, start and resume; after recreate,
            // screen.get() returns the rebuilt instance, whose fragments must reload the list.
            ActivityController<SegmentListActivity> screen = Robolectric.buildActivity(SegmentListActivity.class, new Intent(app, SegmentListActivity.class)).setup();
            screen.recreate(); // e.g. the phone is turned
            assertEquals("[Hill climb]", names(tab(screen.get(), R.id.segment_list_rb2, 1), 1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theRecommendedTabListsTheSegmentsNearTheFixAndMineTheRidersOwn() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            // Granted before any screen opens, so the screen may listen for location fixes.
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
            String[] creator = MessageCentreTest.rider(server, "13700000000", "队长");
            // Hill climb's track begins at 48.851,2.35, just north of the fix used later.
            RecordListsTest.post(server, "segment_addSegment", "ton", creator[0], "segmentName", "Hill climb", "track", "48.851,2.35,10;48.87,2.35,10");
            RecordListsTest.post(server, "segment_addSegment", "ton", creator[0], "segmentName", "Lake sprint", "track", "48.86,2.36,10;48.88,2.36,10");
            // With the creator signed in, page 2 lists both of his segments, the later one first.
            MessageCentreTest.signIn(creator);
            assertEquals("[Lake sprint, Hill climb]", names(tab(open(app), R.id.segment_list_rb3, 2), 2)); // newest first

            // A second rider who owns no segments, so his page 2 should end up empty.
            MessageCentreTest.signIn(MessageCentreTest.rider(server, "13600000021", "小林"));
            SegmentListActivity activity = open(app);
            ListView mine = tab(activity, R.id.segment_list_rb3, 2);
            // names(mine, 0) would pass at once, before any reply, so this first waits for the
            // header's update line to show that the answer came.
            MallCouponTest.waitFor(() -> !TeamJobsTest.find(mine, "上次更新时间").isEmpty()); // its answer came
            assertEquals("[]", names(mine, 0));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(48.85);
            fix.setLongitude(2.35);
            fix.setTime(System.currentTimeMillis());
            // The fix is simulated after the screen opened, so the recommended page has to pick up
            // a live update.
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            assertEquals("[Hill climb, Lake sprint]", names(tab(activity, R.id.segment_list_rb1, 0), 2)); // nearest first
        } finally {
            server.stop();
        }
    }

    @Test
    public void aListThatCannotBeFetchedStillStopsItsSpinner() throws Exception {
        // There is no try/finally here, because the server is stopped on purpose a few lines down.
        BackendServer server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        SendMessageActivityTest.signIn(server);
        // Stopped after sign-in, so signing in succeeds but every list request the screen makes
        // then fails.
        server.stop(); // the list requests fail
        // mHeaderHint is the list header's hint text, read by reflection. Waiting for it to read
        // 下拉刷新 again shows the refresh state ended despite the failure.
        TextView hint = ReflectionHelpers.getField(tab(open(RuntimeEnvironment.getApplication()), R.id.segment_list_rb2, 1), "mHeaderHint");
        MallCouponTest.waitFor(() -> "下拉刷新".equals(hint.getText().toString()));
    }

    /**
     * setup runs through resume, so the tab buttons and their fragments already exist when tab is
     * called.
     */
    private static SegmentListActivity open(Application app) {
        return Robolectric.buildActivity(SegmentListActivity.class, new Intent(app, SegmentListActivity.class)).setup().get();
    }

    /** The list of the page that the tab's button shows, once clicked. */
    private static ListView tab(SegmentListActivity activity, int button, int page) {
        // Clicking the radio button switches the page; the fragment's view must already exist, or
        // getView would be null.
        activity.findViewById(button).performClick();
        // Relies on getFragments listing the pages in the same order as the buttons.
        return activity.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.segment_xlistview);
    }

    /** The names of the list's segments, once it holds count of them. */
    private static String names(ListView list, int count) throws InterruptedException {
        // Unwraps the header adapter so that index 0 is the first segment.
        ListAdapter segments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waits for exactly count rows; with count 0 this passes at once.
        MallCouponTest.waitFor(() -> segments.getCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) names.add(((Segment) segments.getItem(i)).getSegmentName());
        // List.toString gives the "[a, b]" form the tests compare, or "[]" for an empty list.
        return names.toString();
    }
}
