/*
 * Checks the service site list for one route against a local back-end. Two sites are seeded on
 * routes 5 and 6, the list is opened for route 5, and the test polls until its adapter fills. A
 * tap must then open the detail with that site's centre point. The adapter is reached through the
 * header wrapper that the pull-to-refresh list adds. The second test stops the server before the
 * list loads, and checks both the error toast and that the header hint falls back to its idle
 * text.
 */
package com.mibelix.ibike.module.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.route.adapter.ServiceSiteListAdapter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.module.stream.record.ui.RecordListsTest;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A route's service sites listed from the back-end stand-in, a tap opening one's detail. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSiteListTest {

    @Test
    public void listsTheSitesOfTheRouteAndOpensOne() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            // Only the route 5 site has a servicePoint, given as a comma pair. The site on route 6
            // must be left out because the list asks only for route 5.
            RecordListsTest.post(server, "route_addServiceSite", "ton", ton, "routeId", "5", "title", "Lake Inn", "servicePoint", "30.1,120.1");
            RecordListsTest.post(server, "route_addServiceSite", "ton", ton, "routeId", "6", "title", "Elsewhere");

            ServiceSiteList activity = Robolectric.buildActivity(ServiceSiteList.class,
                    new Intent(app, ServiceSiteList.class).putExtra("RouteId", 5L)).setup().get();
            ListView list = activity.findViewById(R.id.servicesite_list_xlistview);
            // The wrapped adapter is cast to its own type, so sites can be read through
            // getServiceSite.
            ServiceSiteListAdapter sites = (ServiceSiteListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < 200 && sites.getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(1, sites.getCount());
            // A count of exactly 1 shows that the route 6 site was not listed.
            assertEquals("Lake Inn", sites.getServiceSite(0).getTitle());

            shadowOf(list).performItemClick(1); // the list's header row comes first
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ServiceSiteDetail.class.getName(), next.getComponent().getClassName());
            // The comma-pair servicePoint reaches the detail unchanged, as centerPoint.
            assertEquals("30.1,120.1", next.getStringExtra("centerPoint"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedLoadStopsTheLoadingHeader() throws Exception {
        BackendServer server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        SendMessageActivityTest.signIn(server);
        server.stop(); // the back-end is gone when the list asks for its sites
        Application app = RuntimeEnvironment.getApplication();

        ServiceSiteList activity = Robolectric.buildActivity(ServiceSiteList.class,
                new Intent(app, ServiceSiteList.class).putExtra("RouteId", 5L)).setup().get();
        ListView list = activity.findViewById(R.id.servicesite_list_xlistview);
        // The header hint is a private field of the list view read by reflection, so its name must
        // match the list class.
        TextView hint = ReflectionHelpers.getField(list, "mHeaderHint");
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("服务器异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The hint is back to its pull-down text, so the failed load ended the refresh instead of
        // leaving the header in its loading state.
        assertEquals("下拉刷新", hint.getText().toString());
    }
}
