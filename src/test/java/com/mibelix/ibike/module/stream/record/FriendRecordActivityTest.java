/*
 * Builds two riders on the server, signs in as one, follows the other and lets the followed rider
 * upload a record. The riding circle must list it, and opening its row must start the detail for
 * result with code 1008. After a second upload, answering that detail with RESULT_OK must reload
 * the circle so both records show. await waits for the row count and then lays the list out so
 * rows exist as child views.
 */
package com.mibelix.ibike.module.stream.record;

import static com.mibelix.ibike.module.message.MessageCentreTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The riding circle: the records of the riders one follows. */
@RunWith(RobolectricTestRunner.class)
public class FriendRecordActivityTest {

    @Test
    public void aRecordOpenedFromTheListReturnsToTheNewestRecords() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            // rider returns the token at index 0 and the id at index 1, as the calls below use
            // them.
            String[] friend = MessageCentreTest.rider(server, "13700000041", "小林");
            String[] me = MessageCentreTest.rider(server, "13700000042", "阿杰");
            MessageCentreTest.signIn(me);
            post("user_addFriend", "ton", me[0], "friendId", friend[1]);
            post("bk_uploadRecord", "ton", friend[0], "distance", "6000", "duration", "1200");
            FriendRecordActivity circle = Robolectric.buildActivity(FriendRecordActivity.class).setup().get();
            ListView list = circle.findViewById(R.id.team_ride_list);
            await(list, 1);
            View row = null;
            // The list's children can include header rows without the item view, so each child is
            // searched until one has it.
            for (int i = 0; row == null && i < list.getChildCount(); i++) {
                row = list.getChildAt(i).findViewById(R.id.ride_record_person_item);
            }
            row.performClick(); // opens the record's detail
            ShadowActivity.IntentForResult detail = shadowOf(circle).getNextStartedActivityForResult();
            assertEquals(1008, detail.requestCode);

            // Uploaded before the detail returns, so the reload after the result can pick it up.
            post("bk_uploadRecord", "ton", friend[0], "distance", "8000", "duration", "1500");
            shadowOf(circle).receiveResult(detail.intent, Activity.RESULT_OK, null);
            await(list, 2); // the newest page, with the friend's new record
        } finally {
            server.stop();
        }
    }

    private static void await(ListView list, int count) throws InterruptedException {
        // The list wraps its adapter for header and footer, so only the wrapped adapter counts
        // records.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        MallCouponTest.waitFor(() -> rows.getWrappedAdapter().getCount() == count);
        // Without measure and layout the ListView has no child rows under Robolectric, and the row
        // search would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920); // draws the rows
    }
}
