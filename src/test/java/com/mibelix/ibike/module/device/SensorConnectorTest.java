/*
 * Drives BLKBlueToothConnector against a simulated BLE sensor under Robolectric and checks what
 * reaches its listener. pair builds a SensorPeer of the matching kind, grants the Bluetooth
 * permissions, enables LE and the adapter, and creates the connector with a listener that appends
 * connection states, heart rates and cadences to the test's lists. Once the connector has opened a
 * GATT, pair loads the peer's services and notifying characteristics into its shadow, attaches the
 * peer to it, reports the connection and drains the main looper. Each test then pushes readings
 * through the peer and compares the recorded lists.
 */
package com.mibelix.ibike.module.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothConnector;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothConnectorListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import peer.SensorPeer;

/** Heart-rate and cadence sensors: pair through BLKBlueToothConnector, live values from the peer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorConnectorTest {
    /**
     * Replaced on each pair call, so a test sends readings only through the sensor it paired last.
     */
    private SensorPeer peer;
    /**
     * Each entry is "deviceType:state" as the connector reported it, in arrival order.
     */
    private final List<String> states = new ArrayList<>();
    private final List<Integer> heartRates = new ArrayList<>();
    private final List<Long> cadences = new ArrayList<>();

    /**
     * connectDevice has to run before the GATT lookup, because the shadow device holds a GATT only
     * after the connector has opened one. Services and notification permits go in before
     * notifyConnection, so the discovery and subscription that follow can find them.
     */
    private BLKBlueToothConnector pair(String address, int type) {
        // Any type other than the heart-rate constant gets a cadence peer.
        peer = new SensorPeer(type == BLKBlueToothConnector.BLUETOOTH_HR_DEVICE ? SensorPeer.Kind.HEART_RATE : SensorPeer.Kind.CADENCE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BLKBlueToothConnector connector = new BLKBlueToothConnector(app, new BLKBlueToothConnectorListener() {
            public void connectorStatChanged(BluetoothDevice d, int deviceType, int state, int timeout) {
                states.add(deviceType + ":" + state);
            }
            public void cadenceUpdate(String d, BLKBlueToothCadenceInfo info) {
                cadences.add(info.getCadence());
            }
            public void singleSpeedUpdate(String d, BLKBlueToothCadenceInfo info) { }
            public void heartRateUpdate(String d, int heartRate) {
                heartRates.add(heartRate);
            }
            public void batteryUpdate(String d, int battery) { }
            public void onCs2ModeReadSuccess(int mode) { }
            public void onReadMaxHeart(int maxHeart) { }
            public void onSetMaxHeartRateSuccess(int maxHeart) { }
        });
        // init must return 0 before a connection is attempted.
        assertEquals(0, connector.init(10, 60));
        assertTrue(connector.connectDevice(address, type, 1));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic c : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(c);
        }
        peer.attach(gatt, shadowGatt.getGattCallback());
        shadowGatt.notifyConnection(address);
        // Runs the callbacks posted to the main thread, so the connected state is already in
        // states when pair returns.
        shadowOf(Looper.getMainLooper()).idle();
        return connector;
    }

    @Test
    public void heartRateSensorPairsAndReportsItsLiveRate() {
        pair("AA:BB:CC:DD:EE:02", BLKBlueToothConnector.BLUETOOTH_HR_DEVICE);

        // The heart-rate device is expected to report type 1 along with its first, connected
        // state.
        assertEquals("1:" + BLKBlueToothConnector.BLUETOOTH_DEVICE_STATE_CONNECTED, states.get(0));
        assertTrue(peer.sendHeartRate(132));
        assertTrue(peer.sendHeartRate(0));
        assertEquals("a zero reading is dropped", List.of(132), heartRates);
    }

    @Test
    public void cadenceSensorReportsRpmFromTwoCrankSamples() {
        pair("AA:BB:CC:DD:EE:03", BLKBlueToothConnector.BLUETOOTH_CS_DEVICE);

        // Cadence is crank revolutions over crank-event time counted in 1/1024 s ticks. Going from
        // 100 at 1024 to 102 at 2048 is 2 revolutions in 1024 ticks, and 2 × 60 × 1024 / 1024 =
        // 120 rpm.
        assertTrue(peer.sendCrank(100, 1024));
        assertTrue("the first sample only primes", cadences.isEmpty());
        assertTrue(peer.sendCrank(102, 2048));
        // One revolution over 65000 − 2048 = 62952 ticks gives 60 × 1024 / 62952 ≈ 0.98 rpm, which
        // is expected as 1.
        assertTrue(peer.sendCrank(103, 65000));
        // the 16-bit crank time wraps: 65000 -> 464 is 1000 ticks
        assertTrue(peer.sendCrank(105, 464));
        // The last value is 2 × 60 × 1024 / 1000 ≈ 122.9, expected as 123, so results are rounded
        // to the nearest rpm rather than cut down.
        assertEquals(List.of(120L, 1L, 123L), cadences);
    }
}
