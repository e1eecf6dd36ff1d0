/*
 * Checks DevelopmentActivity's level list for a signed-in account on the local server. A level
 * recorded today must show today's date as yyyy-MM-dd on its row, while a tier not reached shows
 * the not-reached text. Both tests wait for the adapter to hold six rows, which arrive after a
 * server reply, and then read row 4, second from the bottom.
 */
package com.mibelix.ibike.module.honor.development;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.HomeTabsTest;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.user.PersonInfoSetActivityTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ShareUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My development, as the level screen opens it: the levels reached carry the day they were reached. */
@RunWith(RobolectricTestRunner.class)
public class DevelopmentActivityTest {

    @Test
    public void aReachedLevelShowsItsDate() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            PersonInfoSetActivityTest.signedInWithAccount(server);
            MallShoppingTest.publish(server, "addLevelHistory", "level", "3"); // gold sparrow, today
            // The current-level label is asserted straight after setup without waiting, so it must
            // come from this stored level rather than from the server reply.
            ShareUtils.saveLevel(RuntimeEnvironment.getApplication(), 3);
            DevelopmentActivity activity = Robolectric.setupActivity(DevelopmentActivity.class);
            assertEquals("金雀", ((TextView) activity.findViewById(R.id.current_level_val)).getText().toString());
            ListView list = activity.findViewById(R.id.level_development_list);
            MallCouponTest.waitFor(() -> list.getAdapter().getCount() == 6);
            // getView with a null convertView inflates a new row on each call, so every row read
            // here is built on its own.
            View sparrow = list.getAdapter().getView(4, null, list); // highest tier first, the beginner last
            assertEquals("金雀", ((TextView) sparrow.findViewById(R.id.gold_level)).getText().toString());
            // Compared with today's date in the default time zone, so the entry must fall on the
            // same local day as the test run.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                    ((TextView) sparrow.findViewById(R.id.gold_level_date_time)).getText().toString());
            // Row 3 is the tier above the one reached and shows no date.
            View swallow = list.getAdapter().getView(3, null, list);
            assertEquals("未达等级", ((TextView) swallow.findViewById(R.id.copper_level_date_time)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theLevelTheHomeScreenAskedForIsListedWithTheDayItWasReached() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            PersonInfoSetActivityTest.signedInWithAccount(server);
            // Here the level is reached through the home screen's request rather than by posting a
            // history entry directly.
            HomeTabsTest.reachLevelOne(server);
            ListView list = Robolectric.setupActivity(DevelopmentActivity.class).findViewById(R.id.level_development_list);
            MallCouponTest.waitFor(() -> list.getAdapter().getCount() == 6);
            View sparrow = list.getAdapter().getView(4, null, list);
            // Level one also falls in row 4 and is read from that row's copper views.
            assertEquals("铜雀", ((TextView) sparrow.findViewById(R.id.copper_level)).getText().toString());
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                    ((TextView) sparrow.findViewById(R.id.copper_level_date_time)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
