/*
 * Checks the service site detail screen and the map screen it opens, against a local back-end
 * seeded with one site through route_addServiceSite. The site id comes back from that post and is
 * passed into the detail activity with a POINT-style centre, and the test polls until the address
 * appears. The 查看位置 tap must start the map screen with the centre as a comma pair and the
 * single-site type. That intent is then built into the map screen, which also needs the service
 * web-site pointed at the server. The second test stops the server first and checks the error
 * toast and the dismissed dialog.
 */
package com.mibelix.ibike.module.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.stream.record.ui.RecordListsTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A service site's detail, opened as the site list opens it, and its position on the map with the sites around it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSiteDetailTest {

    @Test
    public void showsTheSiteAndOpensItsPositionOnTheMap() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            // The site is created through the back-end and its id is read from the reply, so the
            // detail asks for a site that exists.
            long site = RecordListsTest.post(server, "route_addServiceSite", "ton", new UserServiceImpl(app).getCurrentUser().getToken(),
                    "routeId", "5", "title", "Lake Inn", "address", "1 Shore Rd", "phone", "0571-1", "serviceDesc", "repairs",
                    "displayImage", "", "servicePoint", "POINT(30.1 120.1)").getLong("serviceSiteId");

            ServiceSiteDetail detail = Robolectric.buildActivity(ServiceSiteDetail.class, new Intent(app, ServiceSiteDetail.class)
                    .putExtra("serviceSiteId", site).putExtra("centerPoint", "POINT(30.1 120.1)")).setup().get();
            TextView address = detail.findViewById(R.id.servicesite_address);
            // An empty address means the load has not finished yet. The loop stops at the first
            // text or after 200 passes.
            for (int i = 0; i < 200 && address.getText().length() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("1 Shore Rd", address.getText().toString());
            assertEquals("0571-1", ((TextView) detail.findViewById(R.id.servicesite_phone)).getText().toString());

            TeamJobsTest.click(detail, "查看位置");
            Intent map = shadowOf(detail).getNextStartedActivity();
            assertEquals(PositionInMapActivity.class.getName(), map.getComponent().getClassName());
            // The detail turns the POINT(30.1 120.1) form it was given into the plain 30.1,120.1
            // pair for the map.
            assertEquals("30.1,120.1", map.getStringExtra("centerPoint"));
            assertEquals(PositionInMapActivity.SINGLE_SITE, map.getStringExtra("type"));
            TeamJobsTest.click(detail, "返回"); // the top bar's back word leaves the detail
            assertTrue(detail.isFinishing());

            // the map centres on the site and shows the nearby sites, the first one's card opened
            BikeWebSiteHelper.getInstance().setBikeServiceWebSite(server.baseUrl());
            PositionInMapActivity onMap = Robolectric.buildActivity(PositionInMapActivity.class, map).setup().get();
            // The pop-up card is read by reflection from the popView field, so renaming that field
            // breaks this test.
            View card = ReflectionHelpers.getField(onMap, "popView");
            TextView title = card.findViewById(R.id.pop_info_title);
            for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
                // idleFor advances the looper clock 100 ms per pass, so delayed posts such as
                // opening the first site's card also run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            assertEquals("Lake Inn", title.getText().toString());
            assertEquals("地址：1 Shore Rd", ((TextView) card.findViewById(R.id.pop_info_address)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedLoadTakesTheLoadingDialogAway() throws Exception {
        BackendServer server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        SendMessageActivityTest.signIn(server);
        server.stop(); // the back-end is gone when the detail asks for the site
        Application app = RuntimeEnvironment.getApplication();

        // Id 3 needs no matching site, because no server is there to answer.
        Robolectric.buildActivity(ServiceSiteDetail.class, new Intent(app, ServiceSiteDetail.class)
                .putExtra("serviceSiteId", 3L).putExtra("centerPoint", "POINT(30.1 120.1)")).setup();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("服务器异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the loading dialog, and it must be dismissed once the error toast
        // has been shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
