/*
 * Drives the cadence select screen and then the sensor screen with Robolectric's BLE shadows and a
 * SensorPeer. Permissions and the BLE feature are granted and BleManager is set up before any
 * screen is built. The intent started by the speed choice is replayed into BLKCadenceActivity. A
 * scan result is then fed to that screen's scan callback, the listed sensor is clicked, and the
 * peer is attached to the GATT the click opened. Saving is tried with an empty, an over-long and a
 * valid wheel size, and only the last is stored.
 */
package com.mibelix.ibike.module.device;

import static org.junit.Assert.assertEquals;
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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.clj.fastble.BleManager;
import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import peer.SensorPeer;

/** Cadence sensor select: the speed-only choice opens the sensor screen, and the picked sensor is saved as preferred with its wheel size. */
@RunWith(RobolectricTestRunner.class)
public class CadenceSelectTest {

    @Test
    public void aSpeedSensorIsPickedAndSavedAsPreferredWithTheWheelSize() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Declares BLE support; DeviceHubTest shows the hub finishing when it is missing.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BleManager.getInstance().init(app);

        BLKCadenceSelectActivity select = Robolectric.buildActivity(BLKCadenceSelectActivity.class).setup().get();
        // Clicks the entry by its text through DeviceJobs.click.
        DeviceJobs.click(select, "速度");
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(BLKCadenceActivity.class.getName(), next.getComponent().getClassName());
        // The speed choice sends cadenceType 2, the same suffix as the cadence2 key the sensor is
        // saved under below.
        assertEquals(2, next.getIntExtra("cadenceType", -1));

        BLKCadenceActivity screen = Robolectric.buildActivity(BLKCadenceActivity.class, next).setup().get();
        // The scan callback the screen registered during setup.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        BluetoothDevice sensor = adapter.getRemoteDevice("AA:BB:CC:DD:EE:5C");
        shadowOf(sensor).setName("SPD-01");
        // A result with no scan record; the idle that follows lets the list show it.
        scan.onScanResult(1, new ScanResult(sensor, null, -60, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the row opens the GATT connection used below.
        shadowOf((ListView) screen.findViewById(R.id.ble_cadence_device_list)).performItemClick(0);
        SensorPeer peer = new SensorPeer(SensorPeer.Kind.CADENCE);
        BluetoothGatt gatt = shadowOf(sensor).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic c : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(c);
        }
        // The peer sees the app's callback; notifyConnection reports the link as up, and two
        // seconds of looper time let discovery and notification setup run.
        peer.attach(gatt, shadowGatt.getGattCallback());
        shadowGatt.notifyConnection(sensor.getAddress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        EditText wheel = screen.findViewById(R.id.ble_circumference_edit);
        // An empty wheel size is refused with its own toast.
        wheel.setText("");
        DeviceJobs.click(screen, "设为首选设备");
        assertEquals("a speed sensor needs a wheel size", "轮径不能为空", ShadowToast.getTextOfLatestToast());
        // Eleven digits exceed the int range of 2147483647, so this is refused with a different
        // toast.
        wheel.setText("99999999999");
        DeviceJobs.click(screen, "设为首选设备");
        assertEquals("a wheel size too long for a number is refused", "轮径设置有误", ShadowToast.getTextOfLatestToast());
        wheel.setText("2096");
        DeviceJobs.click(screen, "设为首选设备");
        // Only the valid attempt writes the sensor's mac under cadence2 and the size 2096.
        SharedPreferences prefs = app.getSharedPreferences("bluetooth_devices", Context.MODE_PRIVATE);
        assertEquals("AA:BB:CC:DD:EE:5C", prefs.getString("cadence2", ""));
        assertEquals(2096, prefs.getInt("circumference", 0));
    }
}
