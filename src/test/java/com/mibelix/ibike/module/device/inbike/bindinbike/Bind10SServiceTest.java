/*
 * Drives Bind10SService through Robolectric's Bluetooth shadows. In each test a BB10SInterface
 * listener records callbacks in a list, blueConnect is called with a scanned MAC, and the shadow
 * GATT is then fed services, allowed notifications and a connection event, with the main looper
 * idled so the queued callbacks run before any check. The first test checks that "connected" comes
 * before "notifying", that a control write reaches the GATT unchanged, that an inbound
 * notification reaches receive, and that writes fail once disconnected. The second shows a device
 * offering only an unrelated service reported as connected and then failed. The third runs the
 * bind screen against a peer that sends a battery frame during the SID write.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import backend.BackendServer;
import peer.BlePeer;
import peer.UartFitPeer;

/** The BB10S link the binding screens and the home presenter bind: connect, write, receive. */
@RunWith(RobolectricTestRunner.class)
public class Bind10SServiceTest {

    @Test
    public void aBoundServiceConnectsSwitchesNotificationsOnAndCarriesFramesBothWays() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The service is reached the way a bound client reaches it: onBind returns the
        // BB10Smsgbind binder, whose getService gives the running instance.
        Bind10SService service = ((Bind10SService.BB10Smsgbind) Robolectric.buildService(Bind10SService.class)
                .create().get().onBind(new Intent(app, Bind10SService.class))).getService();
        // Callbacks are stored as strings so that one toString comparison checks both which events
        // arrived and in what order.
        List<String> events = new ArrayList<>();
        List<byte[]> received = new ArrayList<>();
        service.setOnBB10sInfor(new Bind10SService.BB10SInterface() {
            public void receive(byte[] bytes) { received.add(bytes); }
            public void connecSuccess() { events.add("connected"); }
            public void connecFailure() { events.add("lost"); }
            public void notificationCompleted() { events.add("notifying"); }
        });
        // Before blueConnect there is no GATT, so a control write must be refused with false.
        assertFalse(service.writeCtrlRXCharacteristic(new byte[]{1})); // no link yet

        DeviceScanned scanned = new DeviceScanned();
        scanned.setMac("AA:BB:CC:DD:EE:01");
        // The true result only shows the connect request went out; its GATT is fetched from the
        // shadow device at index 0, the only one opened for this MAC here.
        assertTrue(service.blueConnect(scanned));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(scanned.getMac());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BlePeer peer = new BlePeer("BB10S"); // offers the UART data and control channels
        // Services have to be discoverable before notifyConnection, or discovery would find
        // nothing to subscribe to.
        for (BluetoothGattService s : peer.getServices()) {
            shadowGatt.addDiscoverableService(s);
        }
        // Notification is allowed per characteristic, so subscribing to the peer's notifying
        // channels can succeed.
        for (BluetoothGattCharacteristic tx : peer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(tx);
        }
        shadowGatt.notifyConnection(device.getAddress());
        // notifyConnection only queues the callbacks; idling the main looper runs them so the
        // checks below see their effects.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isConnect());
        assertEquals(scanned.getMac(), service.getBlueDeviceMac());
        // "connected" must come before "notifying", because notifications are switched on only
        // after the link is up.
        assertEquals("[connected, notifying]", events.toString());

        byte[] getSid = {(byte) 0xAA, (byte) 0xE8, (byte) 0x81};
        assertTrue(service.writeCtrlRXCharacteristic(getSid));
        // The latest written bytes match the request exactly, so the service adds no framing to
        // control writes.
        assertArrayEquals(getSid, shadowGatt.getLatestWrittenBytes());
        // Index 1 picks the second notifying characteristic; a frame on it is pushed by calling
        // the callback directly, with no looper idle before received is read.
        BluetoothGattCharacteristic tx = peer.getNotifyingCharacteristics().get(1);
        tx.setValue(new byte[]{(byte) 0xAA, (byte) 0xE5, 0x01});
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, tx);
        assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0xE5, 0x01}, received.get(0));

        // After disBlueConnect both isConnect and a write on the data path report false.
        assertTrue(service.disBlueConnect());
        assertFalse(service.isConnect());
        assertFalse(service.writeRXCharacteristic(getSid));
    }

    @Test
    public void aDeviceWithoutTheUartServiceIsReportedAsAFailedConnection() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Unlike the first test, the service is used straight from create without going through
        // onBind.
        Bind10SService service = Robolectric.buildService(Bind10SService.class).create().get();
        List<String> events = new ArrayList<>();
        service.setOnBB10sInfor(new Bind10SService.BB10SInterface() {
            public void receive(byte[] bytes) { events.add("data"); }
            public void connecSuccess() { events.add("connected"); }
            public void connecFailure() { events.add("failed"); }
            public void notificationCompleted() { events.add("notifying"); }
        });
        DeviceScanned scanned = new DeviceScanned();
        scanned.setMac("AA:BB:CC:DD:EE:02");
        assertTrue(service.blueConnect(scanned));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(scanned.getMac());
        ShadowBluetoothGatt shadowGatt = shadowOf(shadowOf(device).getBluetoothGatts().get(0));
        // The only service offered uses the standard 16-bit Heart Rate UUID, so none of the UART
        // services the service looks for can be found.
        shadowGatt.addDiscoverableService(new BluetoothGattService(
                java.util.UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowGatt.notifyConnection(device.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        // The link itself comes up first, then the missing service turns into connecFailure; no
        // notifying or data events follow.
        assertEquals("[connected, failed]", events.toString());
        assertFalse(service.writeRXCharacteristic(new byte[]{1}));
    }

    @Test
    public void theBindScreenReadsTheSnWhenTheBatteryArrivesBeforeTheSidReply() throws Exception {
        // Port 0 lets the system pick a free port; the server is stopped in finally even if the
        // wait below fails.
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            Bind10SService service = Robolectric.buildService(Bind10SService.class).create().get();
            // Registers this service's binder so that the activity's bindService receives this
            // very instance.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Bind10SService.class),
                    service.onBind(new Intent(app, Bind10SService.class)));
            UartFitPeer peer = new UartFitPeer();
            peer.serial = 10000044L;
            Bind10SActivity bind = Robolectric.buildActivity(Bind10SActivity.class, new Intent()
                    .putExtra("name", "BB10S").putExtra("mac", "AA:BB:CC:DD:EE:03")).setup().get();
            BluetoothGattCharacteristic dataTx = peer.getNotifyingCharacteristics().get(0);
            // The factory gets the app-side callback (app2) and returns the device-side one; every
            // method forwards to the peer, but each write is followed at once by an extra data
            // frame.
            DeviceJobs.link("AA:BB:CC:DD:EE:03", peer.getServices(), peer.getNotifyingCharacteristics(), app2 -> {
                BluetoothGattCallback device = peer.wrap(app2);
                return new BluetoothGattCallback() { // the unit reports its battery (80 %) as the SID request goes out
                    public void onConnectionStateChange(BluetoothGatt g, int status, int state) { device.onConnectionStateChange(g, status, state); }
                    public void onServicesDiscovered(BluetoothGatt g, int status) { device.onServicesDiscovered(g, status); }
                    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { device.onDescriptorWrite(g, d, status); }
                    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) { device.onCharacteristicChanged(g, c); }
                    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                        device.onCharacteristicWrite(g, c, status);
                        // 0x50 is 80 in decimal, the battery level, sent on the data
                        // characteristic rather than as a SID reply.
                        dataTx.setValue(new byte[]{0x50});
                        app2.onCharacteristicChanged(g, dataTx);
                    }
                };
            });
            TextView state = bind.findViewById(R.id.tv_device_connect);
            // The test passes only once the state label shows this text, so the early battery
            // frame must not stall the bind flow before the SN is read.
            DeviceJobs.await(() -> "已连接".contentEquals(state.getText()));
        } finally {
            server.stop();
        }
    }
}
