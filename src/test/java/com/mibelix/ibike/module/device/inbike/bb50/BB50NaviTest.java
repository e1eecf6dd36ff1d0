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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.garmin.fit.CoursePoint;
import com.garmin.fit.CoursePointMesg;
import com.garmin.fit.Decode;
import com.garmin.fit.Mesg;
import com.garmin.fit.MesgNum;
import com.garmin.fit.RecordMesg;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.bb50.navi.BB50NaviActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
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
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            BbxPeer peer = new BbxPeer(50000045L);
            Activity bind = BB50BindSyncTest.connected(app, peer, "AA:BB:CC:DD:EE:53");

            click(bind, "ToNavi");
            BB50NaviActivity navi = Robolectric.buildActivity(BB50NaviActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.5);
            fix.setLongitude(114.0);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            await(() -> "我的位置".equals(((TextView) navi.findViewById(R.id.et_navi_start)).getText().toString()));
            navi.findViewById(R.id.btn_navi_complete).performClick(); // no end yet
            assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());

            // the rider pans the map and sets its centre as the end, then plans
            ((MapView) navi.findViewById(R.id.mv_bb50_navi)).getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(22.5018, 114.001)));
            navi.findViewById(R.id.img_navi_set_end).performClick();
            navi.findViewById(R.id.btn_navi_complete).performClick();
            // AMap's route planning can't be had here: the route its servers would answer, 200 m with a left turn, then 100 m
            navi.onRideRouteSearched(route(step("左转", 200, 22.5, 114.0, 22.5009, 114.0, 22.5018, 114.0),
                    step("", 100, 22.5018, 114.0, 22.5018, 114.001)), 1000);
            assertEquals("0.30km", ((TextView) navi.findViewById(R.id.tv_navi_distance)).getText().toString());

            navi.findViewById(R.id.btn_navi_start).performClick();
            await(() -> "导航路书下发成功，设备即将进入导航".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, peer.naviBooks.size());
            List<Mesg> course = new ArrayList<>();
            new Decode().read(new ByteArrayInputStream(peer.naviBooks.values().iterator().next().toByteArray()), course::add);
            List<Float> distances = new ArrayList<>();
            for (Mesg m : course) {
                if (m.getNum() == MesgNum.RECORD) distances.add(new RecordMesg(m).getDistance());
            }
            assertEquals(4, distances.size()); // the steps' points, the shared one once
            assertEquals(300f, distances.get(3), 0f);
            CoursePointMesg turn = new CoursePointMesg(course.stream().filter(m -> m.getNum() == MesgNum.COURSE_POINT).findFirst().get());
            assertEquals(CoursePoint.LEFT, turn.getType());
            assertEquals(200f, turn.getDistance(), 0f);
        } finally {
            server.stop();
        }
    }

    private static RideRouteResult route(RideStep... steps) {
        RidePath path = new RidePath();
        path.setSteps(Arrays.asList(steps));
        path.setDistance(300);
        RideRouteResult result = new RideRouteResult();
        result.setPaths(Arrays.asList(path));
        result.setStartPos(steps[0].getPolyline().get(0));
        result.setTargetPos(new LatLonPoint(22.5018, 114.001));
        return result;
    }

    private static RideStep step(String action, float distance, double... latLngs) {
        RideStep step = new RideStep();
        step.setAction(action);
        step.setDistance(distance);
        List<LatLonPoint> polyline = new ArrayList<>();
        for (int i = 0; i < latLngs.length; i += 2) polyline.add(new LatLonPoint(latLngs[i], latLngs[i + 1]));
        step.setPolyline(polyline);
        return step;
    }
}
