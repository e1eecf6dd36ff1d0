/*
 * Tests the IRecordService binder stub both ways. asInterface on the stub itself returns the same
 * object. asInterface on a separate Binder gives a proxy whose calls are written into parcels and
 * passed through transact to the stub. The stub logs each call's arguments in order into calls, so
 * the test can check that they survive being written into parcels and read back.
 */
package com.mibelix.ibike.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IRecordServiceTest {

    /**
     * Each logged call ends with ';', so the order of calls can be read from one string.
     */
    private final StringBuilder calls = new StringBuilder();

    private final IRecordService.Stub service = new IRecordService.Stub() {
        @Override
        public int getServiceStatus() {
            // A fixed status of 3 lets the test check a return value that came through the proxy.
            return 3;
        }

        @Override
        public void startTeamLocation(String teamKey, int interval, String lat, String lng) {
            calls.append("team ").append(teamKey).append(' ').append(interval).append(' ').append(lat).append(',').append(lng).append(';');
        }

        @Override
        public void stopTeamLocation() {
            calls.append("stop;");
        }

        @Override
        public void setRidingDistance(int modeValue, int distance) {
            calls.append("distance ").append(modeValue).append(' ').append(distance).append(';');
        }

        // This test calls neither this method nor onReceiveSpeakRideStatus, so both are left
        // empty.
        @Override
        public void setRidingTime(int modeValue, int minute) {
        }

        @Override
        public void onReceiveSpeakRideStatus(String text) {
        }
    };

    @Test
    public void callsReachTheServiceInProcessAndThroughAnotherProcess() throws RemoteException {
        // The stub is a local binder, so asInterface returns it directly instead of wrapping it.
        assertSame(service, IRecordService.Stub.asInterface(service));

        // A plain Binder has no local interface, so asInterface wraps it in a proxy. onTransact
        // forwards the raw parcels to the stub's transact, taking the place of a hop between
        // processes.
        IRecordService remote = IRecordService.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        });
        assertEquals(3, remote.getServiceStatus());
        remote.setRidingDistance(1, 5000);
        remote.startTeamLocation("T1", 30, "39.9", "116.4");
        remote.stopTeamLocation();
        // The log follows the call order. getServiceStatus logs nothing, so the log starts with
        // the distance call.
        assertEquals("distance 1 5000;team T1 30 39.9,116.4;stop;", calls.toString());
    }
}
