/*
 * Stand-in for a device: a simulated BLE sensor, for tests: heart rate (0x180D), cycling speed and
 * cadence (0x1816) or cycling power (0x1818). It offers the standard measurement characteristic of
 * its kind and notifies the values its input gives, in the standard layouts, once the app has
 * switched that characteristic's notifications on (its 0x2902 descriptor set to "enable
 * notification").
 */
package peer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class SensorPeer {
    public enum Kind {
        HEART_RATE(0x180D, 0x2A37), CADENCE(0x1816, 0x2A5B), POWER(0x1818, 0x2A63);

        final int service;
        final int measurement;

        Kind(int service, int measurement) {
            this.service = service;
            this.measurement = measurement;
        }
    }

    private static final UUID CCCD = uuid16(0x2902);
    private final BluetoothGattCharacteristic measurement;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    public SensorPeer(Kind kind) {
        BluetoothGattService s = new BluetoothGattService(uuid16(kind.service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        measurement = new BluetoothGattCharacteristic(uuid16(kind.measurement),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        measurement.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(measurement);
    }

    public List<BluetoothGattService> getServices() {
        return Collections.singletonList(measurement.getService());
    }

    public List<BluetoothGattCharacteristic> getNotifyingCharacteristics() {
        return Collections.singletonList(measurement);
    }

    /** The link the notifications go over: the app's GATT and its callback. */
    public void attach(BluetoothGatt gatt, BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
    }

    /** Heart rate measurement: flags 0 (8-bit value), then the rate in bpm. */
    public boolean sendHeartRate(int bpm) {
        return send(new byte[]{0, (byte) bpm});
    }

    /** CSC measurement with crank data only: flags 0x02, revolutions and event time (1/1024 s), both uint16 LE. */
    public boolean sendCrank(int revolutions, int eventTime) {
        return send(new byte[]{2, (byte) revolutions, (byte) (revolutions >> 8), (byte) eventTime, (byte) (eventTime >> 8)});
    }

    /** Cycling power measurement: flags 0 (uint16), then the instantaneous power in watts (sint16 LE). */
    public boolean sendPower(int watts) {
        return send(new byte[]{0, 0, (byte) watts, (byte) (watts >> 8)});
    }

    private boolean send(byte[] value) {
        byte[] cccd = measurement.getDescriptor(CCCD).getValue();
        if (app == null || !Arrays.equals(cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return false;
        }
        measurement.setValue(value);
        app.onCharacteristicChanged(gatt, measurement);
        return true;
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id));
    }
}
