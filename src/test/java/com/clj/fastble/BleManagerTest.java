package com.clj.fastble;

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
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Scan, connect, subscribe, split write and notification through Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleManagerTest {
    private static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CHAR = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final List<String> events = new ArrayList<>();

    @Test
    public void scanConnectNotifyAndSplitWrite() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BleManager ble = BleManager.getInstance();
        ble.init(app);

        List<BleDevice> found = new ArrayList<>();
        ble.scan(new BleScanCallback() {
            @Override public void onScanStarted(boolean success) { events.add("started " + success); }
            @Override public void onScanning(BleDevice d) { events.add("seen " + d.getMac()); }
            @Override public void onScanFinished(List<BleDevice> list) { found.addAll(list); }
        });
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -49, 1));
        shadowOf(Looper.getMainLooper()).idle();
        ble.cancelScan();
        assertEquals(1, found.size());

        BleDevice bleDevice = found.get(0);
        ble.setSplitWriteNum(20);
        ble.connect(bleDevice, new BleGattCallback() {
            @Override public void onStartConnect() { events.add("connecting"); }
            @Override public void onConnectFail(BleDevice d, BleException e) { events.add("fail " + e.getDescription()); }
            @Override public void onConnectSuccess(BleDevice d, BluetoothGatt g, int status) { events.add("connected"); }
            @Override public void onDisConnected(boolean active, BleDevice d, BluetoothGatt g, int status) { events.add("disconnected " + active); }
        });
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(CHAR,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ch);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(ch);
        shadowOf(gatt).notifyConnection(device.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ble.isConnected(bleDevice));

        ble.notify(bleDevice, SERVICE.toString(), CHAR.toString(), new BleNotifyCallback() {
            @Override public void onNotifySuccess() { events.add("notifying"); }
            @Override public void onNotifyFailure(BleException e) { events.add("notify fail " + e.getDescription()); }
            @Override public void onCharacteristicChanged(byte[] data) { events.add("changed " + data.length); }
        });
        byte[] data = new byte[25];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ble.write(bleDevice, SERVICE.toString(), CHAR.toString(), data, new BleWriteCallback() {
            @Override public void onWriteSuccess(int current, int total, byte[] justWrite) {
                events.add("wrote " + current + "/" + total);
                sent.write(justWrite, 0, justWrite.length);
            }
            @Override public void onWriteFailure(BleException e) { events.add("write fail " + e.getDescription()); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch, new byte[]{1, 2, 3});
        shadowOf(Looper.getMainLooper()).idle();
        ble.disconnect(bleDevice);

        assertEquals(List.of("started true", "seen AA:BB:CC:DD:EE:01", "connecting", "connected", "notifying",
                "wrote 1/2", "wrote 2/2", "changed 3", "disconnected true"), events);
        assertArrayEquals(data, sent.toByteArray());
    }
}
