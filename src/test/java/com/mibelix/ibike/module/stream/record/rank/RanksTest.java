/*
 * Tests rank lists built from uploaded records: a route's rank, a team's rank, the rank page's
 * back button and an event rank's share button. Three records go to the back-end server first, two
 * on route 5 and team 7 from two riders and a third on route 6 from the signed-in rider. Each rank
 * screen loads in the background, so the await helper polls the list's adapter until it holds the
 * expected count. Clicking a route rank row must start the record detail for that row's stream.
 */
package com.mibelix.ibike.module.stream.record.rank;

import static com.mibelix.ibike.module.stream.record.ui.RecordListsTest.post;
import static com.mibelix.ibike.module.stream.record.ui.RecordListsTest.rider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.share.ShareActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivityTest;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.team.TeamRankDetailActivity;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A route's and a team's ranks from the riders' uploaded records, best score first; a route rank row opens that ride. */
@RunWith(RobolectricTestRunner.class)
public class RanksTest {

    @Test
    public void routeAndTeamRanksListTheRecordsBestFirstAndARouteRowOpensItsRide() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            // The signed-in rider's token, so the two uploads with it count as this rider's
            // records.
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            post(server, "bk_uploadRecord", "ton", ton, "score", "30", "routeId", "5", "teamId", "7");
            // A second rider, Ann, uploads the best score on the same route and team; her stream
            // id is kept to check the row click.
            long annStream = post(server, "bk_uploadRecord", "ton", rider(server, "13800000000", "Ann"),
                    "score", "50", "routeId", "5", "teamId", "7").getLong("streamId");
            // This record is on route 6 and has no team, so it must appear in neither rank below;
            // that is why both ranks hold exactly 2 rows.
            post(server, "bk_uploadRecord", "ton", ton, "score", "90", "routeId", "6");

            // the route page opens its rank as type 10 with the route's id and name
            RankDetailActivity route = Robolectric.buildActivity(RankDetailActivity.class, new Intent(app, RankDetailActivity.class)
                    .putExtra("type", 10).putExtra("id", 5).putExtra("name", "Lake")).setup().get();
            ListView rows = route.findViewById(R.id.rank_list);
            // Route 5 holds scores 50 and 30, so Ann's 50 is row 0 and the signed-in rider's 30 is
            // row 1.
            ListAdapter ranks = await(rows, 2);
            assertEquals("Ann", ((RecordSimple) ranks.getItem(0)).getUser().getNickname());
            assertEquals(30, ((RecordSimple) ranks.getItem(1)).getScore());
            shadowOf(rows).performItemClick(1); // the header row comes first
            Intent ride = null;
            // The detail intent is started after background work, so the loop idles and checks for
            // up to 200 rounds; a null intent would fail on the next line.
            for (int i = 0; i < 200 && ride == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                ride = shadowOf(route).getNextStartedActivity();
                Thread.sleep(25);
            }
            assertEquals(RecordDetailActivity.class.getName(), ride.getComponent().getClassName());
            assertEquals(annStream, ride.getLongExtra("streamId", 0));

            Activity team = Robolectric.buildActivity(TeamRankDetailActivity.class, new Intent(app, TeamRankDetailActivity.class)
                    .putExtra("id", 7).putExtra("name", "Riders")).setup().get();
            // Team 7 holds the same two records, so its best score is Ann's 50.
            assertEquals(50, ((RecordSimple) await(team.findViewById(R.id.year_rank_list), 2).getItem(0)).getScore());

            // the rank page's 返回 closes it; an event's rank shows 分享, which opens the share sheet
            Activity page = Robolectric.buildActivity(RankPageActivity.class, new Intent(app, RankPageActivity.class)).setup().get();
            // The label right after the left button icon is the 返回 word that the tap goes to.
            TextView back = RecordDetailActivityTest.word(page.findViewById(R.id.left_btn));
            assertTrue(back.isShown() && back.getText().toString().equals("返回"));
            back.performClick();
            assertTrue(page.isFinishing());
            // Type 200 opens an event's rank, and this is the case where the title shows 分享.
            RankDetailActivity event = Robolectric.buildActivity(RankDetailActivity.class, new Intent(app, RankDetailActivity.class)
                    .putExtra("type", 200).putExtra("id", 3).putExtra("name", "Tour")).setup().get();
            TextView share = RecordDetailActivityTest.word(event.findViewById(R.id.rank_title_btn_share));
            assertTrue(share.isShown() && share.getText().toString().equals("分享"));
            share.performClick();
            assertEquals(ShareActivity.class.getName(), shadowOf(event).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    private static ListAdapter await(ListView list, int count) throws InterruptedException {
        // The list's adapter is wrapped for its header, so counts are read from the wrapped
        // adapter to leave the header row out.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 200 && adapter.getCount() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Asserts the exact count, so extra rows fail the test as well as missing ones.
        assertEquals(count, adapter.getCount());
        return adapter;
    }
}
