/*
 * Checks that the events tab opens on page 0 and that this page lists competition events only. Two
 * events are published over the back-end with type "1" and type "0". MainActivity is then switched
 * to the events tab, and the page-0 fragment's view is polled until the type-1 title appears.
 * Exactly one view must hold that title and none the type-0 title.
 */
package com.mibelix.ibike.module.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventGamesPageTest {

    @Test
    public void theEventTabOpensOnTheGamesPageWhichListsGamesOnly() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // The signed-in user's token is the "ton" the publish calls need.
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            // Each pair is a title and its type, published in this order.
            for (String[] event : new String[][]{{"环湖公开赛", "1"}, {"周末约骑", "0"}}) {
                MessageCentreTest.post("activity_publishActivity", "ton", ton, "title", event[0], "type", event[1]);
            }

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.main_menu_activity);
            ViewPager pages = main.findViewById(R.id.vp_event);
            View games = null;
            ArrayList<View> found = new ArrayList<>();
            for (int i = 0; i < 200 && found.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                // The page's view is null until its fragment has been created, so it is searched
                // only once it exists.
                games = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView();
                // findViewsWithText with FIND_VIEWS_WITH_TEXT matches text that contains the
                // string, ignoring case, and adds each match to found.
                if (games != null) games.findViewsWithText(found, "环湖公开赛", View.FIND_VIEWS_WITH_TEXT);
                Thread.sleep(25);
            }
            // The tab must land on page 0 without being moved there.
            assertEquals(0, pages.getCurrentItem());
            assertEquals(1, found.size());
            ArrayList<View> other = new ArrayList<>();
            games.findViewsWithText(other, "周末约骑", View.FIND_VIEWS_WITH_TEXT);
            // The type-0 event must be absent from this page.
            assertTrue(other.isEmpty());
        } finally {
            server.stop();
        }
    }
}
