/*
 * Covers DevicePowerActivity, opened with a title and the 0x1818 service UUID as the device list
 * does. The first test feeds the scan callback one named and one unnamed device and checks that
 * one row remains. It then clicks that row, completes the connection on the shadow GATT, and
 * expects DevicePowerOperateActivity to be started with the BleDevice as a parcelable extra and
 * the empty view hidden. The second test checks that destroying the screen before any pick leaves
 * no scan callback registered.
 */
package com.mibelix.ibike.module.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.clj.fastble.BleManager;
import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import peer.SensorPeer;

/** Power meters from the device list: the scan lists the meters found, picking one connects and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PowerMeterListTest {

    @Test
    public void aFoundMeterIsListedAndPickingItOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BleManager.getInstance().init(app);
        Intent intent = new Intent(app, DevicePowerActivity.class) // as the device list's power entry opens it
                .putExtra("title", "蓝牙功率计").putExtra("uuid", "00001818-0000-1000-8000-00805f9b34fb");
        DevicePowerActivity activity = Robolectric.buildActivity(DevicePowerActivity.class, intent).setup().get();

        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        BluetoothDevice meter = adapter.getRemoteDevice("AA:BB:CC:DD:EE:63");
        shadowOf(meter).setName("BB Power");
        scan.onScanResult(1, new ScanResult(meter, null, -58, 0));
        // A device with no name set; the row count below shows such results are left out.
        scan.onScanResult(1, new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:64"), null, -70, 0)); // unnamed
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lv_device_power);
        assertEquals("only the named meter is listed", 1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        ShadowBluetoothGatt gatt = shadowOf(shadowOf(meter).getBluetoothGatts().get(0));
        // Only the first of the peer's services is offered, and that is enough for the connection
        // to lead to the next screen.
        gatt.addDiscoverableService(new SensorPeer(SensorPeer.Kind.POWER).getServices().get(0));
        gatt.notifyConnection(meter.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent the activity started and removes it from the
        // queue, so it is read only once.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePowerOperateActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(opened.getExtras().getParcelable("bleDevice"));
        // ll_power_empty must be GONE at the end, since a meter was listed and picked.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_power_empty).getVisibility());
    }

    @Test
    public void leavingTheListDuringTheScanStopsTheScan() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BleManager.getInstance().init(app);
        Intent intent = new Intent(app, DevicePowerActivity.class)
                .putExtra("title", "蓝牙功率计").putExtra("uuid", "00001818-0000-1000-8000-00805f9b34fb");
        ActivityController<DevicePowerActivity> controller = Robolectric.buildActivity(DevicePowerActivity.class, intent).setup();
        // Exactly one scan callback is registered after setup, which gives the later emptiness
        // check its meaning.
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());

        // Drives the lifecycle through pause, stop and destroy, so whichever of those steps stops
        // the scan gets to run.
        controller.pause().stop().destroy(); // the user goes back before picking any meter
        assertTrue("no scan keeps running for the closed list",
                shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}
