/*
 * Stand-in for a device: a simulated BLE smart trainer, for tests. It offers the Fitness Machine
 * Service (0x1826) with its indoor bike data (0x2AD2, notify) and control point (0x2AD9, write and
 * indicate). It keeps every control point write and answers it with the standard response
 * indication (0x80, the op code, 0x01 success); it notifies the cadence and power its test gives
 * once the app has switched indoor bike data notifications on.
 */
package peer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class FtmsPeer {
    private static final UUID CCCD = uuid16(0x2902);
    private static final byte[] CCCD_INDICATE = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
    private final BluetoothGattService service = new BluetoothGattService(uuid16(0x1826), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic bikeData = characteristic(0x2AD2, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private final BluetoothGattCharacteristic controlPoint = characteristic(0x2AD9,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE);
    private final List<byte[]> controlWrites = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    private BluetoothGattCharacteristic characteristic(int id, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid16(id), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return c;
    }

    public BluetoothGattService getService() {
        return service;
    }

    public List<BluetoothGattCharacteristic> getNotifyingCharacteristics() {
        return Arrays.asList(bikeData, controlPoint);
    }

    /** Every value the app wrote to the control point, in order. */
    public List<byte[]> getControlWrites() {
        return controlWrites;
    }

    /** Wraps the app's GATT callback so that the peer sees the control point writes. */
    public BluetoothGattCallback wrap(BluetoothGatt gatt, BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                if (controlPoint.getUuid().equals(c.getUuid())) {
                    controlWrites.add(c.getValue().clone());
                    send(controlPoint, CCCD_INDICATE, new byte[]{(byte) 0x80, c.getValue()[0], 1});
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(g, c);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }
        };
    }

    /**
     * Indoor bike data: flags 0x0044 (instantaneous speed, cadence and power present), speed in
     * 0.01 km/h, cadence in 0.5 rpm, power in watts, all 16-bit little endian.
     */
    public boolean sendIndoorBikeData(int speedCentiKmh, int halfRpm, int watts) {
        return send(bikeData, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, new byte[]{0x44, 0,
                (byte) speedCentiKmh, (byte) (speedCentiKmh >> 8), (byte) halfRpm, (byte) (halfRpm >> 8),
                (byte) watts, (byte) (watts >> 8)});
    }

    private boolean send(BluetoothGattCharacteristic c, byte[] enabled, byte[] value) {
        if (app == null || !Arrays.equals(c.getDescriptor(CCCD).getValue(), enabled)) {
            return false;
        }
        c.setValue(value);
        app.onCharacteristicChanged(gatt, c);
        return true;
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id));
    }
}
