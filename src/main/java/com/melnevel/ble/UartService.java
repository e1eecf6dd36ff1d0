/*
 * Keeps one BluetoothGatt at a time in bluetoothGatt, together with the address it was opened for.
 * Clients bind through LocalBinder and call initialize before connect; unbinding closes the link.
 * The GATT callback chains the steps: connected, then service discovery, then TX notifications
 * switched on. Each TX notification is handed to the registered callback and broadcast.
 * writeRXCharacteristic only works once discovery has found the UART service.
 */
package com.melnevel.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.UUID;

/**
 * Bound service holding the GATT link to a UART bike computer (Nordic UART service: commands are
 * written to its RX characteristic, the device's bytes are notified on TX). Link events go out as
 * local broadcasts (the actions UartActivity listens for); received bytes go to the
 * UartServiceCallback as well as out as ACTION_DATA_AVAILABLE.
 */
public class UartService extends Service {

    /**
     * These are sent only through LocalBroadcastManager, so only receivers registered in this app
     * see them.
     */
    public static final String ACTION_GATT_CONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.nordicsemi.nrfUART.EXTRA_DATA";
    public static final String DEVICE_DOES_NOT_SUPPORT_UART = "com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART";

    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it makes the device start sending TX notifications.
     */
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public interface UartServiceCallback {
        void onDataReceive(byte[] bytes);
    }

    public class LocalBinder extends Binder {
        public UartService getService() {
            return UartService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private String bluetoothDeviceAddress;
    /**
     * Read into a local in onCharacteristicChanged, so a setter call clearing it between the null
     * check and the call cannot cause a null dereference.
     */
    private UartServiceCallback uartServiceCallback;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery starts only once connected. Intermediate states such as connecting
            // broadcast nothing.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery broadcasts nothing and leaves TX notifications off.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_GATT_SERVICES_DISCOVERED);
                enableTXNotification();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only TX changes are forwarded. The callback gets the bytes before the broadcast, and
            // both receive the same array.
            if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
                byte[] value = characteristic.getValue();
                UartServiceCallback callback = uartServiceCallback;
                if (callback != null) {
                    callback.onDataReceive(value);
                }
                Intent intent = new Intent(ACTION_DATA_AVAILABLE);
                intent.putExtra(EXTRA_DATA, value);
                LocalBroadcastManager.getInstance(UartService.this).sendBroadcast(intent);
            }
        }
    };

    public void setUartServiceCallback(UartServiceCallback uartServiceCallback) {
        this.uartServiceCallback = uartServiceCallback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding closes the GATT, so the link does not outlive the last client.
        close();
        return super.onUnbind(intent);
    }

    /**
     * False when the device has no Bluetooth adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        return bluetoothAdapter != null;
    }

    /**
     * Starts connecting to the device at address; false when that cannot start.
     */
    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        // Same address with a live GATT: the existing object reconnects instead of a new one being
        // opened.
        if (address.equals(bluetoothDeviceAddress) && bluetoothGatt != null) {
            return bluetoothGatt.connect();
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // The previous GATT is released before opening a new one. close also clears the address,
        // which is set again below.
        close();
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        bluetoothDeviceAddress = address;
        return bluetoothGatt != null;
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            // Keeps the GATT object, so a later connect to the same address can reuse it; close is
            // what releases it.
            bluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        bluetoothDeviceAddress = null;
    }

    /**
     * Writes one chunk to the RX characteristic; false when there is no link or no UART service.
     */
    public boolean writeRXCharacteristic(byte[] value) {
        BluetoothGattCharacteristic rx = getCharacteristic(RX_CHAR_UUID);
        if (rx == null) {
            return false;
        }
        rx.setValue(value);
        // The return value only tells whether the write was started; the device's answer arrives
        // through the callback.
        return bluetoothGatt.writeCharacteristic(rx);
    }

    private void enableTXNotification() {
        BluetoothGattCharacteristic tx = getCharacteristic(TX_CHAR_UUID);
        if (tx == null) {
            broadcast(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        // Enabling locally only routes notifications to gattCallback; the descriptor write below
        // is what asks the device to send them.
        bluetoothGatt.setCharacteristicNotification(tx, true);
        BluetoothGattDescriptor descriptor = tx.getDescriptor(CCCD);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        if (bluetoothGatt == null) {
            return null;
        }
        // Both characteristics live in the UART service. Before discovery, or on a device without
        // that service, this returns null.
        BluetoothGattService service = bluetoothGatt.getService(RX_SERVICE_UUID);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }
}
