package com.mibelix.ibike.module.segment.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.segment.adapter.SegmentListAdapter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.module.stream.record.ui.RecordListsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The segments screen: the subscribed tab lists the rider's favourite segments from the back-end, a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class SegmentListActivityTest {

    @Test
    public void theSubscribedTabListsTheSegmentsAndOpensOne() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            String hill = RecordListsTest.post(server, "segment_addSegment", "ton", ton, "segmentName", "Hill climb").getString("segmentId");
            RecordListsTest.post(server, "segment_addSegment", "ton", ton, "segmentName", "Lake sprint"); // not kept
            RecordListsTest.post(server, "segment_addSubSegment", "ton", ton, "segmentId", hill);

            SegmentListActivity activity = Robolectric.buildActivity(SegmentListActivity.class,
                    new Intent(app, SegmentListActivity.class)).setup().get();
            activity.findViewById(R.id.segment_list_rb2).performClick();
            ListView list = activity.getSupportFragmentManager().getFragments().get(1).getView()
                    .findViewById(R.id.segment_xlistview);
            SegmentListAdapter segments = (SegmentListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < 200 && segments.getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(1, segments.getCount());
            View row = segments.getView(0, null, list);
            assertEquals("Hill climb", ((TextView) row.findViewById(R.id.segment_list_title)).getText().toString());

            row.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SegmentInfoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(segments.getItemId(0), next.getLongExtra("segmentId", 0));
        } finally {
            server.stop();
        }
    }
}
