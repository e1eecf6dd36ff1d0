/*
 * Tests the BlueToothActivity device hub. getNextStartedActivity reads each intent a click starts
 * without running it, and the scan screen is then built from the captured intent. The scan test
 * feeds two named devices to the screen's LE scan callback, checks that only the bike computer is
 * listed, and clicks it through to its bind screen by name. Without the BLE feature the hub
 * finishes during setup.
 */
package com.mibelix.ibike.module.device;

import static org.junit.Assert.assertEquals;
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
import android.widget.ListView;

import com.clj.fastble.BleManager;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.ScanInBikeActivity;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.bindinbike.BB20BindInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device hub of the more tab: its entries, the bike-computer scan and the dispatch by BLE name. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHubTest {

    @Test
    public void theCycleComputerEntryScansAndABB20OpensItsBindScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BleManager.getInstance().init(app);

        BlueToothActivity hub = Robolectric.buildActivity(BlueToothActivity.class).setup().get();
        // This entry opens the same speed-sensor screen with cadenceType 2 as the select screen's
        // speed choice.
        DeviceJobs.click(hub, "速度器");
        Intent cadence = shadowOf(hub).getNextStartedActivity();
        assertEquals(BLKCadenceActivity.class.getName(), cadence.getComponent().getClassName());
        assertEquals(2, cadence.getIntExtra("cadenceType", -1));
        DeviceJobs.click(hub, "码表");
        // Each call takes the next started intent in order, so the two checks must follow their
        // clicks.
        Intent scanIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ScanInBikeActivity.class.getName(), scanIntent.getComponent().getClassName());

        ScanInBikeActivity scan = Robolectric.buildActivity(ScanInBikeActivity.class, scanIntent).setup().get();
        // Lets the scan screen start its LE scan before its callback is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ScanCallback callback = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        // One device named "Phone" and one named "BB20"; only the second should be listed.
        callback.onScanResult(1, new ScanResult(device(adapter, "AA:BB:CC:DD:EE:01", "Phone"), null, -50, 0));
        callback.onScanResult(1, new ScanResult(device(adapter, "AA:BB:CC:DD:EE:20", "BB20"), null, -60, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = scan.findViewById(R.id.scan_in_bike_listview);
        assertEquals(1, list.getAdapter().getCount()); // only the bike computer, listed once
        assertEquals("BB20", ((DeviceScanned) list.getAdapter().getItem(0)).getDeviceName());
        shadowOf(list).performItemClick(0);
        Intent bind = shadowOf(scan).getNextStartedActivity();
        assertEquals(BB20BindInActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen is told which device to bind through the mac extra.
        assertEquals("AA:BB:CC:DD:EE:20", bind.getStringExtra("mac"));
    }

    @Test
    public void withoutBluetoothLowEnergyTheHubCloses() {
        // With the BLE feature turned off, the hub finishes during setup.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        assertTrue(Robolectric.buildActivity(BlueToothActivity.class).setup().get().isFinishing());
    }

    /**
     * The scan screen goes by the device name, so each device gets one through its shadow.
     */
    private static BluetoothDevice device(BluetoothAdapter adapter, String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }
}
