/*
 * Runs BLKHeartRateActivity from scan to live reading on shadow Bluetooth. Building the activity
 * starts a scan; the test takes that callback from the shadow scanner and feeds it the same belt
 * twice. Clicking the single row opens a GATT to the belt, which the test fills with the
 * heart-rate peer's services before reporting the connection. It then checks the connected status
 * text and that a rate of 132 sent by the peer shows on screen.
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
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.mibelix.ibike.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import peer.SensorPeer;

/** Heart-rate belt screen: the scan lists a belt, picking it connects, and the live rate shows. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateScreenTest {

    @Test
    public void pickingABeltFromTheScanShowsItsLiveHeartRate() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The LE feature flag, permissions and enabled adapter are all set before the activity is
        // built, because its setup starts the scan.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BleManager.getInstance().init(app);

        BLKHeartRateActivity activity = Robolectric.buildActivity(BLKHeartRateActivity.class).setup().get();
        // The scan the activity started during setup is the first callback registered with the
        // shadow scanner.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        BluetoothDevice belt = adapter.getRemoteDevice("AA:BB:CC:DD:EE:0D");
        shadowOf(belt).setName("HRM-Belt");
        scan.onScanResult(1, new ScanResult(belt, null, -60, 0));
        // Same address with a new signal strength, so the list must merge the two results into one
        // row.
        scan.onScanResult(1, new ScanResult(belt, null, -55, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.ble_heart_device_list);
        assertEquals("a belt seen twice is listed once", 1, list.getAdapter().getCount());

        // Picking the row is what starts the connection, so the GATT at index 0 exists only after
        // this click.
        shadowOf(list).performItemClick(0);
        SensorPeer peer = new SensorPeer(SensorPeer.Kind.HEART_RATE);
        BluetoothGatt gatt = shadowOf(belt).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic c : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(c);
        }
        peer.attach(gatt, shadowGatt.getGattCallback());
        shadowGatt.notifyConnection(belt.getAddress());
        // idleFor also moves the clock forward two seconds, so delayed main-looper tasks run as
        // well as those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // 心率带已连接 is the status text expected once the belt counts as connected.
        assertEquals("心率带已连接", ((TextView) activity.findViewById(R.id.ble_heart_rate_info)).getText().toString());
        assertTrue(peer.sendHeartRate(132));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("132", ((TextView) activity.findViewById(R.id.ble_heart_rate_data)).getText().toString());
    }
}
