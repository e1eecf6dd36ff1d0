/*
 * Signs in against a local BackendServer and adds one route through the route_addRoute call. It
 * then opens RecommendRouteActivity and checks that its first fragment lists that route, and that
 * a row click starts RouteDetailActivity with the route's id.
 */
package com.mibelix.ibike.module.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.route.bean.RouteList;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.module.stream.record.ui.RecordListsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recommended routes: the classic tab lists the routes from the back-end, a tap opens the route's detail. */
@RunWith(RobolectricTestRunner.class)
public class RecommendRouteActivityTest {

    @Test
    public void theClassicTabListsRoutesAndOpensOnesDetail() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            // The signed-in user's token goes in the ton field when the route is added.
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            RecordListsTest.post(server, "route_addRoute", "ton", ton, "routeName", "Lake loop", "distance", "42000");

            RecommendRouteActivity activity = Robolectric.buildActivity(RecommendRouteActivity.class,
                    new Intent(app, RecommendRouteActivity.class)).setup().get();
            // The first fragment is taken as the classic tab.
            ListView list = activity.getSupportFragmentManager().getFragments().get(0).getView()
                    .findViewById(R.id.classical_line_xlistview);
            // The list has a header, so the route rows live in the wrapped adapter.
            ListAdapter routes = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // Loading is asynchronous: up to 200 rounds of idling plus a 25 ms sleep, about 5 s,
            // until a row appears.
            for (int i = 0; i < 200 && routes.getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(1, routes.getCount());
            assertEquals("Lake loop", ((RouteList) routes.getItem(0)).getRouteName());

            shadowOf(list).performItemClick(1); // the list's header row comes first
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(RouteDetailActivity.class.getName(), next.getComponent().getClassName());
            // The RouteId extra carries the adapter's id for row 0.
            assertEquals(routes.getItemId(0), next.getLongExtra("RouteId", 0));
        } finally {
            server.stop();
        }
    }
}
