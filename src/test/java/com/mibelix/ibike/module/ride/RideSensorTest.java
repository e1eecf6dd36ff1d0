/*
 * Checks two things: that a heart rate sensor saved in settings is connected when
 * BikeBleDeviceWorkManagerHelper checks BLE support, and that a rate sent by the simulated sensor
 * reaches the helper's callback interface. SensorPeer plays the sensor over the Robolectric GATT
 * shadow. A dynamic proxy of the callback interface records each call in order, so the final
 * assert fixes both which callbacks run and the order they run in.
 */
package com.mibelix.ibike.module.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.mibelix.ibike.module.ride.helper.BikeBleDeviceWorkManagerHelper;
import com.mibelix.ibike.module.ride.helper.BikeBleDeviceWorkManagerHelperInterface;
import com.mibelix.ibike.util.ShareUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import peer.SensorPeer;

@RunWith(RobolectricTestRunner.class)
public class RideSensorTest {

    @Test
    public void pairedHeartRateSensorConnectsAtRideStartAndReportsItsRate() {
        String mac = "AA:BB:CC:DD:EE:15";
        Application app = RuntimeEnvironment.getApplication();
        // The permissions, the LE feature and an enabled adapter together make up a phone with
        // usable BLE.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShareUtils.saveDeviceHeartRateMac(app, mac);
        List<String> calls = new ArrayList<>();
        BikeBleDeviceWorkManagerHelper helper = new BikeBleDeviceWorkManagerHelper((BikeBleDeviceWorkManagerHelperInterface)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{BikeBleDeviceWorkManagerHelperInterface.class},
                        (proxy, method, args) -> {
                            // Each call is logged as its method name, followed by its first
                            // argument if it has any.
                            calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                            return null;
                        }));

        helper.checkBleSupportAndStatus();
        SensorPeer peer = new SensorPeer(SensorPeer.Kind.HEART_RATE);
        // The first GATT connection opened to the saved address, which checkBleSupportAndStatus is
        // expected to have made.
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // The services and notifying characteristics must be known to the shadow before the peer
        // attaches and the connection is reported.
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic c : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(c);
        }
        peer.attach(gatt, shadowGatt.getGattCallback());
        // Reports the device as connected to the gatt callback.
        shadowGatt.notifyConnection(mac);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(peer.sendHeartRate(128));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly these two calls, in this order; any other callback fails the test.
        assertEquals(List.of("setIsSingleSpeedBaseMode false", "updateHeartRate 128"), calls);
    }
}
