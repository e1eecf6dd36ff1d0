/*
 * Checks that a power reading sent by a simulated meter ends up on DevicePowerOperateActivity's
 * screen. The test connects through BleManager, completes that connection on Robolectric's shadow
 * GATT, and keeps the BleDevice handed to onConnectSuccess. That device goes to the activity in
 * the "bleDevice" extra, the way the meter list starts it. After each value the peer sends, the
 * main looper is idled so that work posted to it runs before the text view is read.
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
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import peer.SensorPeer;

/** Power meter: once connected (as DevicePowerActivity does), its screen shows the live power the peer sends. */
@RunWith(RobolectricTestRunner.class)
public class DevicePowerTest {

    @Test
    public void powerScreenShowsTheLivePowerFromTheMeter() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the runtime Bluetooth permissions and switches the shadow adapter on before
        // BleManager is initialised or asked to connect.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleManager.getInstance().init(app);
        SensorPeer peer = new SensorPeer(SensorPeer.Kind.POWER);
        String mac = "AA:BB:CC:DD:EE:18";
        // A one-slot array lets the anonymous callback store the device, because a captured local
        // must stay effectively final; it stays null if the connection never succeeds.
        BleDevice[] connected = new BleDevice[1];
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            public void onStartConnect() { }
            public void onConnectFail(BleDevice d, BleException e) { }
            public void onConnectSuccess(BleDevice d, BluetoothGatt g, int status) {
                connected[0] = d;
            }
            public void onDisConnected(boolean active, BleDevice d, BluetoothGatt g, int status) { }
        });
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // The connect call opened a GATT on the shadow device, and index 0 is the first one opened
        // for this address in this test.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // Services and notification permission are registered before notifyConnection, so they are
        // already in place when the connection is reported and its services are discovered.
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
        }
        for (BluetoothGattCharacteristic c : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(c);
        }
        // The peer gets the GATT and the app's GATT callback before the connection is reported.
        peer.attach(gatt, shadowGatt.getGattCallback());
        shadowGatt.notifyConnection(mac);
        // Runs the connection callbacks queued on the main looper; without this, connected[0] may
        // still be null when the intent is built.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = new Intent(app, DevicePowerOperateActivity.class).putExtra("bleDevice", connected[0]);
        DevicePowerOperateActivity activity = Robolectric.buildActivity(DevicePowerOperateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView power = activity.findViewById(R.id.tv_power_value);
        // sendPower reports success as a boolean, and idling afterwards lets the posted update
        // reach the text view before it is compared.
        assertTrue(peer.sendPower(215));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("215", power.getText().toString());
        // Zero watts is expected to show the placeholder "--" rather than "0".
        assertTrue(peer.sendPower(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no power shows the empty value", "--", power.getText().toString());
    }
}
