/*
 * Checks that the trainer course service connects a saved heart-rate strap to a simulated peer and
 * reports through its interface. The service is told it needs heart rate and is given the saved
 * strap address. Order matters: connectDevice makes the shadow adapter create a GATT for the
 * address, and only then can the peer's services and notifying characteristics be added, the peer
 * attached to the service's callback, and the connection reported. Callbacks are logged as
 * strings, so one assertion checks both their content and their order.
 */
package com.mibelix.ibike.module.device.train;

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

import com.clj.fastble.BleManager;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.train.helper.TrainCourseServiceInterface;
import com.mibelix.ibike.module.device.train.service.TrainCourseService;
import com.mibelix.ibike.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import peer.SensorPeer;

/** The trainer course's own sensor connection: the saved heart-rate strap connects and reports. */
@RunWith(RobolectricTestRunner.class)
public class TrainCourseServiceTest {
    /**
     * Log of interface calls, in the order the service made them.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void theSavedHeartRateStrapConnectsAndReportsTheRiderRate() {
        String mac = "AA:BB:CC:DD:EE:12";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleManager.getInstance().init(app);
        // The strap address is saved before the service is built, and it is the address whose GATT
        // the test takes later.
        ShareUtils.saveDeviceHeartRateMac(app, mac);
        TrainCourseService service = Robolectric.buildService(TrainCourseService.class).create().get();
        // Heart rate is the only device asked for, so connecting the strap completes the set of
        // needed devices.
        service.setNeedHeart(true);
        service.setTrainCourseServiceInterface(new TrainCourseServiceInterface() {
            public void onConnectFail(int errorCode) {
                events.add("fail " + errorCode);
            }
            public void onConnectSuccess(int deviceType, boolean isRetry) {
                events.add("connected " + deviceType);
            }
            public void onStartConnect(int deviceType, boolean isRetry) { }
            public void onHeartRateUpdate(int heartRate) {
                events.add("heart " + heartRate);
            }
            public void onPowerRateUpdate(int power) { }
            public void onCadenceRateUpdate(BLKBlueToothCadenceInfo cadenceInfo) { }
            public void onDisConnected(boolean isHandCanle, int status) { }
            public void onConnectFailTimes(int currConnectTime) { }
            public void notifyNeeDeviceHasConnect() {
                events.add("all connected");
            }
        });

        // Must run before getBluetoothGatts below; until it does, the list is empty and get(0)
        // would throw.
        service.connectDevice();
        SensorPeer peer = new SensorPeer(SensorPeer.Kind.HEART_RATE);
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (BluetoothGattService s : peer.getServices()) {
            shadowGatt.addDiscoverableService(s);
        }
        for (BluetoothGattCharacteristic c : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(c);
        }
        // Attached to the service's own callback so the peer's notifications reach it.
        peer.attach(gatt, shadowGatt.getGattCallback());
        shadowGatt.notifyConnection(mac);
        // Half a second of looper time for discovery and notification setup before a reading is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // True means the peer delivered the 128 bpm notification.
        assertTrue(peer.sendHeartRate(128));
        shadowOf(Looper.getMainLooper()).idle();

        // The connect comes first, then "all connected", and the first reading follows both.
        assertEquals("[connected 1, all connected, heart 128]", events.toString());
    }
}
