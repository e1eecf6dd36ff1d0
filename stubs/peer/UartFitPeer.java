/*
 * Stand-in for a device: a simulated BB10-style bike computer behind the Nordic UART services
 * (data channel ...ca9e, control channel ...ca8e), for tests. Commands reach it as FIT files
 * written in pieces to an RX characteristic. On the data channel it reads the command's event
 * type and answers on the data TX, 20 bytes at a time: type 1 (record list) with a FIT file of
 * its serial number and software version (1.0) in a device info message (when it has a serial,
 * as an iGS unit reports them) and
 * one activity message per record it holds (its local start and its size in kilobytes as total
 * timer time), type 2 (one record) with the FIT file of the record whose local start the command's
 * activity message names. 20-byte frames on the control channel ([0xaa][length][code]...) it
 * answers on the control TX: its factory info (SN, SID) for "get SID" and "set SID", a
 * confirmation for the others. What it holds comes from its test's input.
 */
package peer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.garmin.fit.ActivityMesg;
import com.garmin.fit.ActivityMesgListener;
import com.garmin.fit.BufferEncoder;
import com.garmin.fit.DateTime;
import com.garmin.fit.Decode;
import com.garmin.fit.DeviceInfoMesg;
import com.garmin.fit.EventMesgListener;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.MesgBroadcaster;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UartFitPeer {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Every command's event type (data channel) in order; control frames count as 0. */
    public final List<Short> commands = new ArrayList<>();
    /** Input: its serial number and production date (yyyyMMdd); state: the SID it is bound to. */
    public long serial;
    public long productionDate = 20200101;
    private byte[] sid = {-1, -1, -1, -1, -1, -1, -1, -1};
    /** Input: the records it holds, by local start (FIT seconds). */
    private final Map<Long, byte[]> records = new LinkedHashMap<>();
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothGattCharacteristic dataTx;
    private final BluetoothGattCharacteristic controlTx;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public UartFitPeer() {
        dataTx = uart("ca9e");
        controlTx = uart("ca8e");
    }

    private BluetoothGattCharacteristic uart(String suffix) {
        BluetoothGattService service = new BluetoothGattService(uuid(1, suffix), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid(2, suffix),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(uuid(3, suffix),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(tx);
        services.add(service);
        return tx;
    }

    private static UUID uuid(int n, String suffix) {
        return UUID.fromString("6e40000" + n + "-b5a3-f393-e0a9-e50e24dc" + suffix);
    }

    /** Input: a record the device holds, by its local start in FIT seconds. */
    public void addRecord(long localStart, byte[] fit) {
        records.put(localStart, fit);
    }

    public List<BluetoothGattService> getServices() {
        return services;
    }

    public List<BluetoothGattCharacteristic> getNotifyingCharacteristics() {
        return Arrays.asList(dataTx, controlTx);
    }

    /** Wraps the app's GATT callback so that the peer sees every write and notifies back. */
    public BluetoothGattCallback wrap(final BluetoothGattCallback app) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                app.onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(gatt, characteristic, status);
                byte[] value = characteristic.getValue();
                if (!characteristic.getUuid().equals(uuid(2, "ca9e"))) {
                    commands.add((short) 0);
                    byte[] reply = control(value);
                    handler.post(() -> send(gatt, app, controlTx, reply));
                    return;
                }
                byte[] command = complete(data, value);
                byte[] answer = command == null ? null : answer(command);
                if (answer != null) {
                    handler.post(() -> send(gatt, app, dataTx, answer));
                }
            }
        };
    }

    /**
     * A control frame [0xaa][length][code][data]: "get SID" (0x81) is answered with the factory
     * info [0xaa][17][0x81][SN, 4 bytes LE][production date, 4 bytes LE][SID, 8 bytes LE, 0xff
     * where unset]; "set SID" (0x80) carries the same layout and, when its SN is this device's,
     * sets the SID and is answered with the factory info, else with [0xaa][0xe5][0x81] (wrong SN);
     * any other is confirmed [0xaa][0xf1][code][0] (status 0).
     */
    private byte[] control(byte[] frame) {
        int code = frame[2] & 0xff;
        if (code == 0x80 && littleEndian(frame, 3, 4) != serial) {
            return new byte[]{(byte) 0xaa, (byte) 0xe5, (byte) 0x81, 0};
        } else if (code == 0x80) {
            sid = Arrays.copyOfRange(frame, 11, 19);
        } else if (code != 0x81) {
            return new byte[]{(byte) 0xaa, (byte) 0xf1, frame[2], 0};
        }
        byte[] info = new byte[20];
        info[0] = (byte) 0xaa;
        info[1] = 17;
        info[2] = (byte) 0x81;
        for (int i = 0; i < 4; i++) {
            info[3 + i] = (byte) (serial >> (8 * i));
            info[7 + i] = (byte) (productionDate >> (8 * i));
        }
        System.arraycopy(sid, 0, info, 11, 8);
        return info;
    }

    private static long littleEndian(byte[] bytes, int from, int length) {
        long value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = value << 8 | (bytes[from + i] & 0xff);
        }
        return value;
    }

    /** Adds a written piece; a whole FIT file (header, data, CRC) once it is all there. */
    private static byte[] complete(ByteArrayOutputStream buffer, byte[] piece) {
        buffer.write(piece, 0, piece.length);
        byte[] bytes = buffer.toByteArray();
        if (bytes.length < 12 || bytes.length < (bytes[0] & 0xff) + ((bytes[4] & 0xff) | (bytes[5] & 0xff) << 8) + 2) {
            return null;
        }
        buffer.reset();
        return bytes;
    }

    private byte[] answer(byte[] command) {
        final short[] type = {0};
        final long[] start = {-1};
        MesgBroadcaster broadcaster = new MesgBroadcaster(new Decode());
        broadcaster.addListener((EventMesgListener) mesg -> type[0] = mesg.getEventType().getValue());
        broadcaster.addListener((ActivityMesgListener) mesg -> start[0] = mesg.getLocalTimestamp());
        broadcaster.run(new ByteArrayInputStream(command));
        commands.add(type[0]);
        if (type[0] == 2) {
            return records.get(start[0]);
        } else if (type[0] != 1) {
            return null;
        }
        BufferEncoder list = new BufferEncoder();
        FileIdMesg fileId = new FileIdMesg();
        fileId.setType(com.garmin.fit.File.ACTIVITY_SUMMARY);
        list.write(fileId);
        if (serial != 0) { // the unit's serial, as it reports it in its list
            DeviceInfoMesg info = new DeviceInfoMesg();
            info.setSerialNumber(serial);
            info.setSoftwareVersion(1.0f);
            list.write(info);
        }
        for (Map.Entry<Long, byte[]> record : records.entrySet()) {
            ActivityMesg activity = new ActivityMesg();
            activity.setTimestamp(new DateTime(record.getKey()));
            activity.setLocalTimestamp(record.getKey());
            activity.setTotalTimerTime(record.getValue().length / 1000f);
            list.write(activity);
        }
        return list.close();
    }

    private static void send(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic tx, byte[] bytes) {
        for (int from = 0; from < bytes.length; from += 20) {
            tx.setValue(Arrays.copyOfRange(bytes, from, Math.min(bytes.length, from + 20)));
            app.onCharacteristicChanged(gatt, tx);
        }
    }
}
