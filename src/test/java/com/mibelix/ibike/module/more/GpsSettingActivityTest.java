/*
 * Drives the GPS screen under Robolectric and checks what its text views show. Each test builds
 * the activity and feeds it a location fix or a GNSS status, either through the shadow
 * LocationManager or by direct call. After a simulated update, the main looper is idled so the
 * posted callbacks reach the views. Only then is the text read through the text helper.
 */
package com.mibelix.ibike.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GpsSettingActivityTest {

    @Test
    public void aGpsFixShowsItsPositionSpeedAndHeading() {
        // Fine location is granted before setupActivity, so the screen already holds it when it is
        // created and starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GpsSettingActivity activity = Robolectric.setupActivity(GpsSettingActivity.class);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        // Speed is in metres per second: 5 m/s × 3.6 = 18 km/h, the value expected in gpsSpeed.
        fix.setSpeed(5);
        // A bearing of 90 degrees points east, so the heading view is expected to show 东.
        fix.setBearing(90);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        // Idling runs the location callback that was posted to the main looper, before the views
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Coordinates are expected with five decimals and a degree sign. Altitude was never set on
        // the fix, so its view shows the placeholder.
        assertEquals("30.50000°", text(activity, R.id.gpsLat));
        assertEquals("114.25000°", text(activity, R.id.gpsLon));
        assertEquals("18", text(activity, R.id.gpsSpeed));
        assertEquals("东", text(activity, R.id.gpsOrientation));
        assertEquals("--", text(activity, R.id.gpsAlt));
    }

    @Test
    public void aFixWithoutCoordinatesIsMarkedStaleAndShowsNothing() {
        // No permission is granted here, because the fix is handed straight to onLocationChanged
        // without going through the LocationManager.
        GpsSettingActivity activity = Robolectric.setupActivity(GpsSettingActivity.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.NaN);
        fix.setLongitude(Double.NaN);

        activity.onLocationChanged(fix);

        // The screen is expected to write an isStale flag into the fix's own extras and to leave
        // the latitude text empty.
        assertTrue(fix.getExtras().getBoolean("isStale"));
        assertEquals("", text(activity, R.id.gpsLat));
    }

    @Test
    public void theSatelliteCountShowsEverySatelliteUsedAndSeen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GpsSettingActivity activity = Robolectric.setupActivity(GpsSettingActivity.class);
        GnssStatus.Builder status = new GnssStatus.Builder();
        for (int svid = 1; svid <= 3; svid++) {
            // Each call adds one GPS satellite. The usedInFix argument is false only for svid 2,
            // so 2 of the 3 seen are used, giving 2/3.
            status.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, 90f, 45f, true, true, svid != 2, false, 0f, false, 0f);
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateGnssStatus(status.build());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("2/3", text(activity, R.id.gpsSats));
    }

    private static String text(GpsSettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
