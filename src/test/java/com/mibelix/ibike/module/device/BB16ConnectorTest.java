/*
 * Tests BB16Connector end to end against an ObkPeer on Robolectric's Bluetooth shadows. The
 * connector starts a scan, and the test hands a named device to each registered LE scan callback.
 * It then seeds the opened GATT with the peer's services and notifications and lets the peer wrap
 * the app's GATT callback. record() proxies store each listener call in got, and await() waits on
 * them by method name in this order: connected, serial number, record list, then one record saved
 * to a file.
 */
package com.mibelix.ibike.module.device;

import static org.junit.Assert.assertArrayEquals;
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
import android.os.Looper;

import com.mibelix.ibike.module.device.bean.DeviceRecordListItem;
import com.mibelix.ibike.module.device.deviceConnector.ConnectorConnectListener;
import com.mibelix.ibike.module.device.deviceConnector.ConnectorRecordListener;
import com.mibelix.ibike.module.device.deviceConnector.bb16Connector.BB16Connector;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import peer.oneblekit.ObkPeer;

/** BB16 over com.belnolix.oneblekit through BB16Connector: connect, serial number, record list, one record synced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BB16ConnectorTest {
    /**
     * A bike peer with serial 1600042, the value the serial read and the save path are checked
     * against.
     */
    private final ObkPeer peer = new ObkPeer(ObkPeer.Kind.BIKE, "1600042", "V1.2.3", "V2.0.1");
    /** The listeners' calls: method name to arguments. */
    private final Map<String, Object[]> got = new ConcurrentHashMap<>();

    @Test
    public void recordListIsReadAndOneRecordIsSavedUnderTheDeviceSerial() throws Exception {
        // Arbitrary bytes that are compared byte for byte with the file the connector saves.
        byte[] fit = {14, 16, 1, 2, 3, 0x7d, 0x7e, 0x7f, 9};
        // The file name without ".fit" becomes the recordFileId asserted below.
        peer.files.put("20240501080000.fit", fit);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        String mac = "AA:BB:CC:DD:EE:16";
        // Both listeners are set before connect(), so every callback reaches the proxies.
        BB16Connector connector = BB16Connector.getInstance(app);
        connector.setConnectListener(record(ConnectorConnectListener.class));
        connector.setRecordListener(record(ConnectorRecordListener.class));
        connector.setDevice("BB16", "BB16-0042", mac);
        connector.connect("BB16-0042", mac);

        // Waits until the connector has started an LE scan.
        awaitTrue(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("BB16-0042");
        // A copy of the callbacks, so a callback that stops the scan while being called does not
        // disturb the loop.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -40, new byte[0]);
        }
        // The connection the connector opened after the scan hit.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (BluetoothGattService service : peer.getServices()) {
            shadowGatt.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                shadowGatt.allowCharacteristicNotification(c);
            }
        }
        // attach returns a callback wrapping the app's, so the peer sees and answers the app's
        // GATT traffic.
        shadowGatt.setGattCallback(peer.attach(gatt, shadowGatt.getGattCallback()));
        peer.connect();
        await("onDeviceConnected");
        connector.readDeviceSn();
        assertEquals("1600042", await("onReadSerialNumber")[0]);

        connector.getRecordList();
        @SuppressWarnings("unchecked")
        List<DeviceRecordListItem> list = (List<DeviceRecordListItem>) await("onGetRecordList")[0];
        assertEquals(1, list.size());
        assertEquals("20240501080000", list.get(0).recordFileId);

        connector.getOneRecord(list.get(0));
        Object[] done = await("onReadRecordSingleComplete");
        assertEquals("20240501080000", done[0]);
        File saved = new File((String) done[1]);
        // The record is stored under a directory whose path holds the device serial.
        assertTrue(saved.getPath(), saved.getParentFile().getPath().contains("1600042"));
        assertArrayEquals(fit, Files.readAllBytes(saved.toPath()));
    }

    /**
     * A dynamic proxy for the listener interface: each call stores its arguments under the method
     * name, with null becoming an empty array, and a later call of the same name overwrites the
     * earlier one.
     */
    private <T> T record(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> got.put(method.getName(), args == null ? new Object[0] : args)));
    }

    /**
     * Returns the arguments of the latest call of that name.
     */
    private Object[] await(String name) throws Exception {
        awaitTrue(() -> got.containsKey(name));
        return got.get(name);
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds. */
    private static void awaitTrue(Callable<Boolean> condition) throws Exception {
        // Each pass sleeps 20 ms of real time and advances the looper clock by 50 ms; after 500
        // passes the final check fails the test.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("condition not reached", condition.call());
    }
}
