package com.amap.api.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The location clients of the stand-in SDKs hand on what LocationManager reports; ride recording rests on them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationStandInsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    private void feed(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void amapClientDeliversGpsFixesInGcj02UntilStopped() throws Exception {
        AMapLocationClient client = new AMapLocationClient(context);
        List<AMapLocation> got = new ArrayList<>();
        client.setLocationListener(got::add);
        client.setLocationOption(new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors));
        client.startLocation();
        feed(30.0, 120.0);
        client.stopLocation();
        feed(30.1, 120.1);

        assertEquals(1, got.size());
        AMapLocation fix = got.get(0);
        assertEquals(AMapLocation.LOCATION_SUCCESS, fix.getErrorCode());
        assertEquals(AMapLocation.LOCATION_TYPE_GPS, fix.getLocationType());
        assertEquals("GCJ02", fix.getCoordType());
        // The GCJ-02 offset near Hangzhou is a few hundred metres.
        assertTrue(Math.abs(fix.getLongitude() - 120.0) > 0.002 && Math.abs(fix.getLongitude() - 120.0) < 0.01);
    }

    @Test
    public void baiduClientLocatesOnceInBd09WhenScanSpanIsShort() {
        LocationClient client = new LocationClient(context);
        List<BDLocation> got = new ArrayList<>();
        client.registerLocationListener(got::add);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        client.setLocOption(option);
        client.start();
        feed(30.0, 120.0);
        feed(30.1, 120.1);

        assertEquals(1, got.size());
        assertTrue(got.get(0).getLatitude() > 30.003 && got.get(0).getLongitude() > 120.01);
        assertFalse(client.isStarted());
    }
}
