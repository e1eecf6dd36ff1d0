/*
 * Drives the events tab of MainActivity against a local BackendServer. Each test signs in,
 * publishes events through the server, selects the events bottom tab and the third ViewPager page,
 * then idles the main looper until the published titles appear. The first test clicks a listed row
 * and checks the Intent for EventWebViewActivity. The second fills more than one page, points the
 * site at an address that fails so the next-page load breaks, restores it, and taps the retry row
 * until the extra event arrives. Both stop the server in finally, so it is freed even when an
 * assertion fails.
 */
package com.mibelix.ibike.module.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.event.adapter.EventItemAdapter;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventListFragmentTest {

    @Test
    public void aPublishedEventIsListedInTheEventTabAndOpensItsDetailPage() throws Exception {
        // Port 0 lets the server pick a free port, and baseUrl() carries it, so the site URL below
        // is set from baseUrl() before any request is made.
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // BikeWebSiteHelper is a singleton, so this site URL stays in effect for the service
            // calls and screens that follow in the test.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // The token stored by signIn is sent as the ton parameter, so the server attributes
            // the new event to this rider.
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            // The reply goes to a main-looper Handler that nobody waits on here; the polling loop
            // below is what waits for the event to be listed.
            new StreamServiceImpl(app).executePost(server.baseUrl() + "activity_publishActivity", new ArrayList<>(
                    Arrays.asList(new RequestParameter("ton", ton), new RequestParameter("title", "环湖骑行"))),
                    new Handler(Looper.getMainLooper()));

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.main_menu_activity);
            // Runs the work posted by the tab change before the event ViewPager is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            ((ViewPager) main.findViewById(R.id.vp_event)).setCurrentItem(2); // the rider's own events
            ArrayList<View> found = new ArrayList<>();
            // Polls up to 200 times with 25 ms sleeps, about five seconds, idling the looper each
            // time so replies posted to the main thread are delivered. It stops as soon as a view
            // with the title is found; if none is found, found.get(0) below throws.
            for (int i = 0; i < 200 && found.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                main.getWindow().getDecorView().findViewsWithText(found, "环湖骑行", View.FIND_VIEWS_WITH_TEXT);
                Thread.sleep(25);
            }
            // The match is the title's text view, so the walk climbs parents until it reaches the
            // row with id ll_event_item, which is the view that gets clicked.
            View row = (View) found.get(0).getParent();
            while (row.getId() != R.id.ll_event_item) row = (View) row.getParent();
            row.performClick();
            // Robolectric records started activities instead of launching them, so this returns
            // the Intent the row click sent.
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(EventWebViewActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("环湖骑行", detail.getStringExtra("eventName"));
            // The default of 0 makes a missing extra fail the positive-id check below.
            int eventId = detail.getIntExtra("eventId", 0);
            assertTrue(eventId > 0);
            // The URL must end with the same id, for example app/activities/7 when eventId is 7.
            assertTrue(detail.getStringExtra("url").endsWith("app/activities/" + eventId));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aLoadMoreThatFailsIsRetriedForTheSamePage() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // With 20 per page, 21 events give one full page plus one left over, so the first load
            // shows 20 and a load-more is needed for the last one.
            for (int i = 1; i <= 21; i++) { // a page holds 20
                MallShoppingTest.publish(server, "activity_publishActivity", "title", "周末骑行" + i);
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.main_menu_activity);
            shadowOf(Looper.getMainLooper()).idle();
            ((ViewPager) main.findViewById(R.id.vp_event)).setCurrentItem(2); // the rider's own events
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText adds to found on each pass and found is never cleared; only
            // whether it is non-empty matters here.
            MallCouponTest.waitFor(() -> {
                main.getWindow().getDecorView().findViewsWithText(found, "周末骑行", View.FIND_VIEWS_WITH_TEXT);
                return !found.isEmpty();
            });
            // Climbs from the matched title to the enclosing RecyclerView, whose adapter holds the
            // loaded rows.
            View list = found.get(0);
            while (!(list instanceof RecyclerView)) list = (View) list.getParent();
            RecyclerView events = (RecyclerView) list;
            EventItemAdapter adapter = (EventItemAdapter) events.getAdapter();
            // Only the first page is loaded before the scroll.
            assertEquals(20, adapter.getData().size());

            // Nothing listens on port 1 of the local host, so the next-page request made after the
            // scroll cannot connect.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite("http://127.0.0.1:1/"); // the network drops
            events.scrollToPosition(adapter.getItemCount() - 1); // the rider scrolls to the end: the next page fails
            // About one second of sleeping and idling lets the failed request's error reach the
            // main thread and the list show its failure row.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl()); // and comes back
            MallCouponTest.waitFor(() -> {
                // A fresh list on each pass, so only the retry rows currently shown are clicked.
                // Each click asks for the same page again, and the wait ends once the 21st event
                // is appended.
                ArrayList<View> retry = new ArrayList<>();
                main.getWindow().getDecorView().findViewsWithText(retry, "↻", View.FIND_VIEWS_WITH_TEXT);
                for (View v : retry) v.performClick(); // the rider taps the failed row to try again
                return adapter.getData().size() == 21;
            });
        } finally {
            server.stop();
        }
    }
}
