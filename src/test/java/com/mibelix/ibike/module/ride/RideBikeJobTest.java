/*
 * Runs the record service through a whole ride. The ride screen binds to the service and starts
 * it, simulated GPS fixes are fed one simulated second apart, and a broadcast command ends the
 * ride and writes the record, which is read back from the file named in preferences. A second test
 * checks that a shut-down command sent while no ride is recording returns promptly.
 */
package com.mibelix.ibike.module.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.service.IRecordService;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A ride: the ride screen starts the record service, positions are recorded, stop stores the record. */
@RunWith(RobolectricTestRunner.class)
public class RideBikeJobTest {

    @Test
    public void rideRecordsPositionsAndStoresTheRecordOnStop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RecordService service = Robolectric.buildService(RecordService.class).create().get();
        // One service instance backs both the binder the test queries and the one registered for
        // bindService, so the ride screen and the test see the same service state.
        IRecordService binder = IRecordService.Stub.asInterface(service.onBind(new Intent()));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class), service.onBind(new Intent()));

        Robolectric.buildActivity(RideBikeActivity.class, new Intent(app, RideBikeActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, binder.getServiceStatus()); // the screen started a ride on its own
        // The record file name is read from preferences while the ride runs, before the stop
        // command.
        String file = MultiProcessPreferenceHelper.getString("recordFileName", null);

        for (int i = 0; i < 120; i++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            // Each fix moves 0.00005 degree north, about 5.56 m, so 120 fixes make 119 steps
            // totalling roughly 662 m, inside the asserted 600 to 700 m window.
            l.setLatitude(30.0 + i * 0.00005);
            l.setLongitude(120.0);
            l.setAltitude(10);
            l.setSpeed(5);
            l.setAccuracy(5);
            // GPS time advances 1000 ms per fix, matching the one second the looper is advanced
            // after each fix.
            l.setTime(1_700_000_000_000L + i * 1000L);
            // Taken from Robolectric's clock, which each idleFor advances, so every fix carries a
            // later timestamp than the one before.
            l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Command 14 on the service's action, limited to this package, ends the ride; status 0
        // afterwards shows the service left the riding state that 1 showed.
        Intent stop = new Intent("com.mibelix.ibike.service.record").putExtra("command", 14).setPackage(app.getPackageName());
        app.sendBroadcast(stop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, binder.getServiceStatus());
        Record r = SportRecord.readRecordFromFile(file, true);
        assertTrue(r.getDistance() > 600 && r.getDistance() < 700); // 119 steps of about 5.6 m
        // The first track entry holds latitude, longitude and the altitude 10 that was set on
        // every fix.
        assertTrue(r.getTrack().startsWith("29.99758,120.00466,10")); // kept in GCJ-02
    }

    @Test
    public void shutDownWhileNoRideRecordsLeavesTheMainThreadFree() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(RecordService.class).create().get();
        // Wall-clock time from nanoTime is measured, since the looper's own clock would not show a
        // blocked receiver.
        long started = System.nanoTime();
        Intent shutDown = new Intent("com.mibelix.ibike.service.record").putExtra("command", 4).setPackage(app.getPackageName());
        app.sendBroadcast(shutDown);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(System.nanoTime() - started < Duration.ofSeconds(10).toNanos()); // the 30 s wait does not block the receiver
    }
}
