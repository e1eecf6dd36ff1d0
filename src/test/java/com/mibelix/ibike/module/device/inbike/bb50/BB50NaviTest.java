/*
 * Drives the BB50 navigation screen from a connected bind screen, with a simulated location fix, a
 * moved map and a local back-end. The first test plans a route from the fix to the map's centre,
 * starts navigation and decodes the course the peer received with the FIT SDK. It then counts the
 * course's record points and checks the last distance. The second test clears the start before any
 * fix and checks that the later fix still fills it in. Both tests rely on
 * BB50BindSyncTest.connected having finished the SN and firmware reads, and each uses its own
 * device address and SN.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static com.mibelix.ibike.module.device.DeviceJobs.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.garmin.fit.Decode;
import com.garmin.fit.Mesg;
import com.garmin.fit.MesgNum;
import com.garmin.fit.RecordMesg;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.bb50.navi.BB50NaviActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import peer.BbxPeer;

/** BB50 navigation: a riding route from the rider's location to a point picked on the map, sent to the device as a course to follow. */
@RunWith(RobolectricTestRunner.class)
public class BB50NaviTest {

    @Test
    public void aRouteFromMyLocationToAMapPointIsUploadedAndItsCourseSentToTheDevice() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            // Granted before the navigation screen is built so that it receives the simulated fix.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            BbxPeer peer = new BbxPeer(50000045L);
            // Returns only after the SN and firmware reads are done, so the navigation traffic
            // starts after them.
            Activity bind = BB50BindSyncTest.connected(app, peer, "AA:BB:CC:DD:EE:53");

            click(bind, "导航");
            BB50NaviActivity navi = Robolectric.buildActivity(BB50NaviActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // The fix at latitude 22.5, longitude 114.0 with 10 m accuracy becomes the route's
            // start.
            fix.setLatitude(22.5);
            fix.setLongitude(114.0);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            // The start field switches to the "my location" label only once the fix has arrived.
            await(() -> "我的位置".equals(((TextView) navi.findViewById(R.id.et_navi_start)).getText().toString()));
            // Pressed with no end set, the screen answers with a toast asking for an end point and
            // plans nothing.
            navi.findViewById(R.id.btn_navi_complete).performClick(); // no end yet
            assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());

            // the rider pans the map and sets its centre as the end, then plans
            ((MapView) navi.findViewById(R.id.mv_bb50_navi)).getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(22.5018, 114.001)));
            // Sets the map's current centre, 22.5018, 114.001, as the end.
            navi.findViewById(R.id.img_navi_set_end).performClick();
            navi.findViewById(R.id.btn_navi_complete).performClick();
            // planned by the AMap search stand-in: straight from my location (in GCJ-02) to the end
            await(() -> "0.66km".equals(((TextView) navi.findViewById(R.id.tv_navi_distance)).getText().toString()));

            navi.findViewById(R.id.btn_navi_start).performClick();
            // The toast says the navigation course was sent and the device is about to enter
            // navigation.
            await(() -> "导航路书下发成功，设备即将进入导航".equals(ShadowToast.getTextOfLatestToast()));
            // The peer stored exactly one course.
            assertEquals(1, peer.naviBooks.size());
            List<Mesg> course = new ArrayList<>();
            // The course bytes are decoded with the FIT SDK, and every message is collected.
            new Decode().read(new ByteArrayInputStream(peer.naviBooks.values().iterator().next().toByteArray()), course::add);
            List<Float> distances = new ArrayList<>();
            for (Mesg m : course) {
                // Only RECORD messages are points, and their distance field is the distance along
                // the course.
                if (m.getNum() == MesgNum.RECORD) distances.add(new RecordMesg(m).getDistance());
            }
            // 68 points make 67 steps; 662 m / 67 is about 9.9 m per step, and the last point's
            // distance is the whole route, matching 0.66 km.
            assertEquals(68, distances.size()); // a point about every 10 m
            assertEquals(662f, distances.get(67), 0f);
        } finally {
            server.stop();
        }
    }

    @Test
    public void clearedBeforeTheFirstFixTheStartIsMyLocationOnceItComes() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            Activity bind = BB50BindSyncTest.connected(app, new BbxPeer(50000046L), "AA:BB:CC:DD:EE:54");

            click(bind, "导航");
            BB50NaviActivity navi = Robolectric.buildActivity(BB50NaviActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            // Clearing before a fix must not stop the first fix from filling the start.
            navi.findViewById(R.id.img_navi_clear).performClick(); // before any fix
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.5);
            fix.setLongitude(114.0);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            await(() -> "我的位置".equals(((TextView) navi.findViewById(R.id.et_navi_start)).getText().toString()));
            navi.findViewById(R.id.btn_navi_complete).performClick();
            // The refusal now names only the missing end, which shows the start was accepted.
            assertEquals("请选择终点", ShadowToast.getTextOfLatestToast()); // the start is set
        } finally {
            server.stop();
        }
    }
}
