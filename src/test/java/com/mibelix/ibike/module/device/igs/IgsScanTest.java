/*
 * Runs the iGS scan screen against shadowed Bluetooth. UartService is bound through the shadow
 * application, two devices are fed into the screen's LE scan callback, and only the one named
 * iGS618 is listed. Clicking it makes the app open a GATT, which the test loads with a BlePeer's
 * services, wraps with the peer and reports as connected. The screen must then start the bind
 * screen for that MAC.
 */
package com.mibelix.ibike.module.device.igs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.service.UartService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import peer.BlePeer;

/** IGS scan: only iGS units are listed, and picking one connects over UART and opens its bind screen. */
@RunWith(RobolectricTestRunner.class)
public class IgsScanTest {

    @Test
    public void pickingAScannedIgsConnectsAndOpensItsBindScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        UartService uart = Robolectric.buildService(UartService.class).create().get();
        // The screen's bindService returns this instance's binder, so the screen drives the
        // service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UartService.class),
                uart.onBind(new Intent(app, UartService.class)));

        IgsScanActivity scan = Robolectric.buildActivity(IgsScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen has registered its scan callback by this point, and the test calls it
        // directly as the adapter would.
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        // A device named Phone, which the list must not show.
        callback.onLeScan(device(adapter, "AA:BB:CC:DD:EE:01", "Phone"), -50, new byte[0]);
        String mac = "AA:BB:CC:DD:EE:16";
        callback.onLeScan(device(adapter, mac, "iGS618"), -60, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = scan.findViewById(R.id.lv_igs_devices);
        assertEquals(1, list.getAdapter().getCount()); // only the iGS unit, listed once
        assertEquals("iGS618", ((DeviceScanned) list.getAdapter().getItem(0)).getDeviceName());

        // The click connects to the picked device, which is what creates the GATT fetched below.
        shadowOf(list).performItemClick(0);
        BlePeer peer = new BlePeer("iGS618");
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(mac)).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic tx : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(tx);
        }
        // The peer's wrapper is installed before the connection is reported.
        shadowGatt.setGattCallback(peer.wrap(shadowGatt.getGattCallback()));
        shadowGatt.notifyConnection(mac);
        // Advances the main looper a full second, so delayed steps after the connection run before
        // the started activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent bind = shadowOf(scan).getNextStartedActivity();
        assertEquals(IgsBindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(mac, ((DeviceScanned) bind.getSerializableExtra("deviceScanned")).getMac());
    }

    /**
     * Sets the shadow name because the two scanned devices differ in the list only by their names.
     */
    private static BluetoothDevice device(BluetoothAdapter adapter, String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }
}
