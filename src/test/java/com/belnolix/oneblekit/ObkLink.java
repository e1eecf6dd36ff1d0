/*
 * Links an SDK API to a simulated peer and records the callbacks it makes. callback() builds a
 * dynamic proxy that appends each call to calls. await and find search that list, and waitFor
 * advances Robolectric's main looper between checks so that queued Bluetooth work and callbacks
 * get to run. connect needs the API and its proxy to exist already. It enables the shadow adapter,
 * starts the API's connect-by-MAC and answers the scan. It then publishes the peer's services on
 * the newest shadow GATT and routes that GATT's callback through the peer.
 */
package com.belnolix.oneblekit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.belnolix.oneblekit.Common.API.OBKApiBase;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import peer.oneblekit.ObkPeer;

/**
 * Test glue: links an SDK API to a simulated peer through Robolectric's Bluetooth shadows, and
 * records what reaches an API callback interface.
 */
final class ObkLink {

    /** Every callback call, as "name" followed by its arguments. */
    final List<Object[]> calls = new ArrayList<>();

    <T> T callback(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods are answered here and never recorded: equals compares by identity,
            // hashCode is 0 and toString is a fixed name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "callback";
            }
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            // The same lock is taken by find, so a search never walks the list while a call is
            // being added.
            synchronized (calls) {
                calls.add(call);
            }
            return null;
        }));
    }

    /** The first argument of the first call to name, waiting for it. */
    Object await(String name) {
        waitFor(() -> find(name) != null);
        // Returns the earliest matching call's first argument, so a later call with the same name
        // is never seen here.
        return find(name)[1];
    }

    Object[] find(String name) {
        synchronized (calls) {
            for (Object[] call : calls) {
                if (call[0].equals(name)) {
                    return call;
                }
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) {
        // Runs up to 2000 rounds, each giving the looper 20 ms and sleeping 5 ms for background
        // threads. That is about ten seconds of real time before the wait fails.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                fail("interrupted");
            }
        }
        fail("timed out");
    }

    /** The API connects by MAC: the peer answers the scan, offers its services and accepts. */
    static void connect(OBKApiBase api, ObkPeer peer, String mac, String name) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        api.registerBleListenerReceiver();
        api.connectBluetooth(mac);
        waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // Iterates over a copy, because a scan callback may stop the scan and change the shadow's
        // list during the loop.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -40, new byte[0]);
        }
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // A reconnect adds another GATT for the same device, and the newest one belongs to this
        // connect.
        ShadowBluetoothGatt gatt = shadowOf(gatts.get(gatts.size() - 1));
        for (BluetoothGattService service : peer.getServices()) {
            gatt.addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                gatt.allowCharacteristicNotification(characteristic);
            }
        }
        // The peer wraps the API's GATT callback so that it sees and answers the traffic.
        // peer.connect comes last, after the services, notifications and wrapped callback are in
        // place.
        gatt.setGattCallback(peer.attach(gatts.get(gatts.size() - 1), gatt.getGattCallback()));
        peer.connect();
    }
}
