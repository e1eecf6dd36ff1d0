/*
 * Covers route search, collecting, the nearby tab and sharing through the real activities. Routes
 * are seeded over route_addRoute with the signed-in rider's token, on a local back-end. The found
 * row's detail intent is reused to build the detail screen that collects the route, and the
 * recommend screen's third tab must then list it. The nearby test grants fine location and
 * simulates a GPS fix on its first route's start. The share test stops the server before the
 * detail is built. All waits go through the await helper at the end.
 */
package com.mibelix.ibike.module.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.route.bean.RouteList;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.module.stream.record.ui.RecordListsTest;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Routes found by name (none found shows the tip), a route collected on its detail page listed in the collected tab, routes near the rider. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndCollectRouteTest {

    @Test
    public void searchFindsRoutesByNameAndACollectedRouteIsListedInTheCollectedTab() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            // Two routes with different names are seeded, so the search for one must leave the
            // other out.
            RecordListsTest.post(server, "route_addRoute", "ton", ton, "routeName", "Lake loop", "distance", "42000");
            RecordListsTest.post(server, "route_addRoute", "ton", ton, "routeName", "Hill climb", "distance", "9000");

            SearchRouteActivity search = Robolectric.buildActivity(SearchRouteActivity.class,
                    new Intent(app, SearchRouteActivity.class)).setup().get();
            ListView found = search.findViewById(R.id.search_route_xlistview);
            ListAdapter routes = ((HeaderViewListAdapter) found.getAdapter()).getWrappedAdapter();
            ((EditText) search.findViewById(R.id.search_route_input)).setText("Lake");
            // Setting the text alone starts the search; no button is pressed, so the request must
            // follow from the text change.
            await(() -> routes.getCount() > 0);
            assertEquals(1, routes.getCount());
            assertEquals("Lake loop", ((RouteList) routes.getItem(0)).getRouteName());
            // Position 1 is the first result because the pull-to-refresh list keeps its header at
            // position 0.
            shadowOf(found).performItemClick(1); // the list's header row comes first
            // The intent is kept and later built into the detail screen, so the route collected
            // below is the one this search row opened.
            Intent detail = shadowOf(search).getNextStartedActivity();
            assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());

            ((EditText) search.findViewById(R.id.search_route_input)).setText("Sea");
            // Sea matches neither seeded name, so the result is empty and the no-route tip must
            // become visible.
            TextView tip = search.findViewById(R.id.search_route_activity_noroute_tip_textview);
            await(() -> tip.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, tip.getVisibility());

            RouteDetailActivity route = Robolectric.buildActivity(RouteDetailActivity.class, detail).setup().get();
            TextView name = route.findViewById(R.id.route_detail_name);
            // The detail loads over the network after setup, so the name is polled before the
            // collect button is used.
            await(() -> "Lake loop".contentEquals(name.getText()));
            route.findViewById(R.id.route_detail_collection_imageview).performClick();
            // The count is read right after the click, with no polling.
            assertEquals("1", ((TextView) route.findViewById(R.id.route_detail_collection_num)).getText().toString());

            RecommendRouteActivity tabs = Robolectric.buildActivity(RecommendRouteActivity.class,
                    new Intent(app, RecommendRouteActivity.class)).setup().get();
            // The third radio button switches to the collected tab. Idling the main looper lets
            // the fragment change commit, so its view exists.
            tabs.findViewById(R.id.recommend_route_rb3).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Fragment index 2 is the collected tab, just as index 1 belongs to the second button
            // in the nearby test.
            ListView collected = tabs.getSupportFragmentManager().getFragments().get(2).getView()
                    .findViewById(R.id.classical_line_xlistview);
            ListAdapter mine = ((HeaderViewListAdapter) collected.getAdapter()).getWrappedAdapter();
            await(() -> mine.getCount() > 0);
            assertEquals(1, mine.getCount());
            assertEquals("Lake loop", ((RouteList) mine.getItem(0)).getRouteName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theNearbyTabListsTheRoutesStartingNearTheRidersFix() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            // refTrack is a list of semicolon-terminated points, latitude first. This route starts
            // exactly at the fix below, while the second lies on another continent, so only one
            // counts as nearby.
            RecordListsTest.post(server, "route_addRoute", "ton", ton, "routeName", "West lake", "refTrack", "30.25,120.15,10;30.26,120.15,10;");
            RecordListsTest.post(server, "route_addRoute", "ton", ton, "routeName", "Hudson", "refTrack", "40.7,-74.0,10;");
            // The permission is granted before the screen is built, so the nearby tab can receive
            // the simulated fix.
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);

            RecommendRouteActivity tabs = Robolectric.buildActivity(RecommendRouteActivity.class,
                    new Intent(app, RecommendRouteActivity.class)).setup().get();
            tabs.findViewById(R.id.recommend_route_rb2).performClick();
            android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.25);
            fix.setLongitude(120.15);
            fix.setTime(System.currentTimeMillis());
            // The fix is stamped with the current time and posted only after the nearby tab is
            // selected.
            shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
            // Fragment index 1 holds the nearby tab, reached through its list view's id.
            ListView nearby = tabs.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.nearby_line_xlistview);
            ListAdapter routes = ((HeaderViewListAdapter) nearby.getAdapter()).getWrappedAdapter();
            await(() -> routes.getCount() > 0);
            assertEquals(1, routes.getCount());
            assertEquals("West lake", ((RouteList) routes.getItem(0)).getRouteName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void sharingARouteWhoseDetailHasNotLoadedAsksToWait() throws Exception {
        BackendServer server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        SendMessageActivityTest.signIn(server);
        server.stop(); // the route's detail never arrives
        Application app = RuntimeEnvironment.getApplication();

        RouteDetailActivity route = Robolectric.buildActivity(RouteDetailActivity.class,
                new Intent(app, RouteDetailActivity.class).putExtra("RouteId", 7L)).setup().get();
        ArrayList<View> share = new ArrayList<>();
        // The share control is found by its visible text rather than by an id, and the first match
        // is clicked.
        route.getWindow().getDecorView().findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        assertEquals("正在获取中...", ShadowToast.getTextOfLatestToast());
        // No share screen may start while the route's detail is missing.
        assertNull(shadowOf(route).getNextStartedActivity());
    }

    /**
     * Tries the condition up to 200 times, draining the main looper and sleeping 25 ms between
     * tries. It returns quietly on timeout and leaves the caller's assertion to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
