/*
 * Stand-in for a device: a simulated BLE heart-rate (0x180D) and cycling speed-and-cadence
 * (0x1816) sensor, for tests. It offers the standard measurement characteristic of its kind and
 * notifies the values its input gives, in the standard layouts, once the app has switched that
 * characteristic's notifications on (its 0x2902 descriptor set to "enable notification").
 */
package peer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SensorPeer {
    private static final UUID CCCD = uuid16(0x2902);
    private final BluetoothGattCharacteristic heartRate = measurement(0x180D, 0x2A37);
    private final BluetoothGattCharacteristic csc = measurement(0x1816, 0x2A5B);
    private final boolean isHeartRate;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    /** A heart-rate sensor, or else a speed-and-cadence one. */
    public SensorPeer(boolean isHeartRate) {
        this.isHeartRate = isHeartRate;
    }

    private static BluetoothGattCharacteristic measurement(int service, int characteristic) {
        BluetoothGattService s = new BluetoothGattService(uuid16(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid16(characteristic),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(c);
        return c;
    }

    public List<BluetoothGattService> getServices() {
        return Arrays.asList((isHeartRate ? heartRate : csc).getService());
    }

    public List<BluetoothGattCharacteristic> getNotifyingCharacteristics() {
        return Arrays.asList(isHeartRate ? heartRate : csc);
    }

    /** The link the notifications go over: the app's GATT and its callback. */
    public void attach(BluetoothGatt gatt, BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
    }

    /** Heart rate measurement: flags 0 (8-bit value), then the rate in bpm. */
    public boolean sendHeartRate(int bpm) {
        return send(heartRate, new byte[]{0, (byte) bpm});
    }

    /** CSC measurement with crank data only: flags 0x02, revolutions and event time (1/1024 s), both uint16 LE. */
    public boolean sendCrank(int revolutions, int eventTime) {
        return send(csc, new byte[]{2, (byte) revolutions, (byte) (revolutions >> 8), (byte) eventTime, (byte) (eventTime >> 8)});
    }

    private boolean send(BluetoothGattCharacteristic c, byte[] value) {
        byte[] cccd = c.getDescriptor(CCCD).getValue();
        if (app == null || !Arrays.equals(cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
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
