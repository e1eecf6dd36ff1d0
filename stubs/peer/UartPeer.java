/*
 * Stand-in for a device: a UART bike computer (iGS-style) for the tests of com.melnevel.ble,
 * behind Robolectric's GATT shadow on the Nordic UART service.
 */
package peer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.garmin.fit.Decode;
import com.garmin.fit.EventMesgListener;
import com.garmin.fit.MesgBroadcaster;
import com.melnevel.ble.UartService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * It collects the FIT command file written to RX, reads its event type (1 list, 2 activity, 6
 * settings) and notifies on TX the FIT file it holds for that answer (for settings: the settings
 * as written), 20 bytes at a time.
 */
public class UartPeer extends BluetoothGattCallback {

    public final BluetoothGattService service = new BluetoothGattService(UartService.RX_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    final BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(UartService.RX_CHAR_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    public final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UartService.TX_CHAR_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    /** The answers, FIT files: the history list and the one activity. */
    public byte[] historyList;
    public byte[] activity;
    public final List<Short> commands = new ArrayList<>();
    private final ByteArrayOutputStream command = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    public UartPeer() {
        tx.addDescriptor(new BluetoothGattDescriptor(UartService.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
    }

    public BluetoothGattCallback attach(BluetoothGatt gatt, BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
        return this;
    }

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
        byte[] value = c.getValue();
        command.write(value, 0, value.length);
        byte[] bytes = command.toByteArray();
        if (bytes.length < 12) {
            return;
        }
        int size = (bytes[0] & 0xff) + ((bytes[4] & 0xff) | (bytes[5] & 0xff) << 8) + 2;
        if (bytes.length < size) {
            return;
        }
        command.reset();
        final short[] type = {0};
        MesgBroadcaster broadcaster = new MesgBroadcaster(new Decode());
        broadcaster.addListener((EventMesgListener) mesg -> type[0] = mesg.getEventType().getValue());
        broadcaster.run(new ByteArrayInputStream(bytes));
        commands.add(type[0]);
        byte[] answer = type[0] == 1 ? historyList : type[0] == 2 ? activity : bytes;
        for (int start = 0; start < answer.length; start += 20) {
            byte[] piece = new byte[Math.min(20, answer.length - start)];
            System.arraycopy(answer, start, piece, 0, piece.length);
            tx.setValue(piece);
            app.onCharacteristicChanged(gatt, tx);
        }
    }
}
