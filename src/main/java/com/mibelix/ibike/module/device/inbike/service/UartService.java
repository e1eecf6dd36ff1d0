package com.mibelix.ibike.module.device.inbike.service;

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

import com.mibelix.ibike.util.LogUtil;

import java.util.UUID;

/**
 * The app's bound service holding the GATT link to a UART bike computer (BB10/BB10S/GPS, IGS).
 * Commands go to the RX characteristic of the data UART service (writeRXCharacteristic) or of
 * the control UART service (writeCtrlRXCharacteristic); bytes the device notifies on either TX
 * characteristic, and a battery level read, go out as ACTION_DATA_AVAILABLE. Link events go out
 * as the local broadcasts BluetoothBaseActivity listens for; "com.nordicsemi.nrfUART.NOTIFICATION"
 * once the notifications are on.
 */
public class UartService extends Service {
    private static final String TAG = UartService.class.getSimpleName();

    public static final String ACTION_GATT_CONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.nordicsemi.nrfUART.EXTRA_DATA";
    public static final String DEVICE_DOES_NOT_SUPPORT_UART = "com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART";
    public static final String ACTION_NOTIFICATION = "com.nordicsemi.nrfUART.NOTIFICATION";

    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CTRL_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca8e");
    public static final UUID CTRL_RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca8e");
    public static final UUID CTRL_TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca8e");
    public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public class LocalBinder extends Binder {
        public UartService getService() {
            return UartService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private String bluetoothDeviceAddress;
    /** Whether the control UART service's TX notifications are turned on too (off for IGS devices). */
    private boolean notifyUserService = true;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_GATT_SERVICES_DISCOVERED);
                if (!enableNotification(RX_SERVICE_UUID, TX_CHAR_UUID)) {
                    broadcast(DEVICE_DOES_NOT_SUPPORT_UART);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // One GATT operation at a time: the control service's notification is turned on only
            // after the data service's one was written.
            UUID written = descriptor.getCharacteristic().getUuid();
            if (TX_CHAR_UUID.equals(written) && notifyUserService
                    && enableNotification(CTRL_SERVICE_UUID, CTRL_TX_CHAR_UUID)) {
                return;
            }
            broadcast(ACTION_NOTIFICATION);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && BATTERY_LEVEL_UUID.equals(characteristic.getUuid())) {
                broadcastData(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            UUID uuid = characteristic.getUuid();
            if (TX_CHAR_UUID.equals(uuid) || CTRL_TX_CHAR_UUID.equals(uuid)) {
                broadcastData(characteristic.getValue());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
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

    public void setNotifyUserService(boolean notifyUserService) {
        this.notifyUserService = notifyUserService;
    }

    /**
     * Starts connecting to the device at address; false when that cannot start.
     */
    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        if (address.equals(bluetoothDeviceAddress) && bluetoothGatt != null) {
            return bluetoothGatt.connect();
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        close();
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        bluetoothDeviceAddress = address;
        return bluetoothGatt != null;
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /** Drops the link and its GATT client, so that the next connect starts afresh. */
    public void disconnectDevice() {
        disconnect();
        close();
    }

    public void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        bluetoothDeviceAddress = null;
    }

    /** Reads the battery level; the one-byte percentage comes back as ACTION_DATA_AVAILABLE. */
    public boolean readBattery() {
        BluetoothGattCharacteristic level = getCharacteristic(BATTERY_SERVICE_UUID, BATTERY_LEVEL_UUID);
        return level != null && bluetoothGatt.readCharacteristic(level);
    }

    /**
     * Writes one chunk to the data UART's RX characteristic; false when there is no link or no UART service.
     */
    public boolean writeRXCharacteristic(byte[] value) {
        return write(RX_SERVICE_UUID, RX_CHAR_UUID, value);
    }

    /**
     * Writes one chunk to the control UART's RX characteristic; false when there is no link or no such service.
     */
    public boolean writeCtrlRXCharacteristic(byte[] value) {
        return write(CTRL_SERVICE_UUID, CTRL_RX_CHAR_UUID, value);
    }

    private boolean write(UUID service, UUID characteristic, byte[] value) {
        BluetoothGattCharacteristic rx = getCharacteristic(service, characteristic);
        if (rx == null) {
            LogUtil.e(TAG, "no characteristic " + characteristic);
            return false;
        }
        rx.setValue(value);
        return bluetoothGatt.writeCharacteristic(rx);
    }

    private boolean enableNotification(UUID service, UUID characteristic) {
        BluetoothGattCharacteristic tx = getCharacteristic(service, characteristic);
        if (tx == null) {
            return false;
        }
        bluetoothGatt.setCharacteristicNotification(tx, true);
        BluetoothGattDescriptor descriptor = tx.getDescriptor(CCCD);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return bluetoothGatt.writeDescriptor(descriptor);
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID serviceUuid, UUID uuid) {
        if (bluetoothGatt == null) {
            return null;
        }
        BluetoothGattService service = bluetoothGatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    private void broadcastData(byte[] value) {
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_DATA, value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }
}
