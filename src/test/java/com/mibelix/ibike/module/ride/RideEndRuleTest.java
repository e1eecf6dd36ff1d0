/*
 * Checks when the ride receiver saves a finished ride. A proxy stands in for the receiver's
 * callback interface and logs each call as the method name plus its first argument. A ride-ended
 * broadcast for a started ride above 100 m leads to stopService and then saveAndUploadRecord. Any
 * other ride-ended broadcast leads to stopService and then rideDistanceTooShort, and a broadcast
 * without statusType calls nothing.
 */
package com.mibelix.ibike.module.ride;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mibelix.ibike.module.ride.receiver.RideBikeReceiver;
import com.mibelix.ibike.module.ride.receiver.RideBikeReceiverInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RideEndRuleTest {
    private final List<String> calls = new ArrayList<>();
    private final RideBikeReceiver receiver = new RideBikeReceiver((RideBikeReceiverInterface) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{RideBikeReceiverInterface.class},
            (proxy, method, args) -> {
                // args is null for methods without parameters, so those calls log the bare method
                // name.
                calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                return null;
            }));

    /** The record service's "ride ended" broadcast (statusType 2, status 13). */
    private void rideEnded(boolean started, double distance) {
        receiver.onReceive(null, new Intent("com.mibelix.ibike.activity.record").putExtra("statusType", 2)
                .putExtra("status", 13).putExtra("recordFileName", "r.xml")
                .putExtra("isStarted", started).putExtra("distance", distance));
    }

    @Test
    public void rideOfAtMost100MetresOrNeverStartedIsNotSaved() {
        // Exactly 100 m counts as too short, while 100.5 m below is saved, so the limit is
        // strictly above 100.
        rideEnded(true, 100.0);
        rideEnded(false, 5000);
        rideEnded(true, 100.5);
        // Status 13 alone, without statusType 2, adds no calls, as the expected list ends with the
        // 100.5 m ride.
        receiver.onReceive(null, new Intent().putExtra("status", 13));
        assertEquals(List.of("stopService", "rideDistanceTooShort r.xml", "stopService", "rideDistanceTooShort r.xml",
                "stopService", "saveAndUploadRecord r.xml"), calls);
    }
}
