/*
 * Stand-in for a device: a simulated BLE bike computer (the peer that com.melnevel.blelib talks to),
 * for tests. It offers the GATT services the library looks for (Generic Access, the UART data
 * channel and the UART control channel, or both channels in one transparent-UART service) and answers the library's framing: protobuf bytes on the
 * data RX characteristic (or, from generation-3 devices, the third UART channel's RX, answered on
 * its TX; such devices also offer a fourth UART channel, which it leaves unanswered) followed by a 20-byte frame on the control RX characteristic. What it
 * answers comes from its input: for a request of a main service it sends the bytes given for that
 * service (data TX, then a 20-byte frame on control TX); without input it confirms with status 0.
 */
package peer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BlePeer {
    private static final UUID GENERIC_ACCESS = uuid16(0x1800);
    private static final UUID DEVICE_NAME = uuid16(0x2a00);
    private static final UUID CCCD = uuid16(0x2902);
    private static final UUID DATA_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CONTROL_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca8e");
    private static final UUID THIRD_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca7e");
    private final UUID dataRx;
    private final UUID thirdRx = uuid(THIRD_SERVICE, 2);
    private final UUID controlRx;

    /** A reply: the operation it carries and its protobuf bytes. */
    private static final class Reply {
        final int operation;
        final byte[] data;

        Reply(int operation, byte[] data) {
            this.operation = operation;
            this.data = data;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Map<Integer, Reply> replies = new HashMap<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final List<byte[]> requests = new ArrayList<>();
    private final BluetoothGattCharacteristic dataTx;
    private final BluetoothGattCharacteristic controlTx;
    private BluetoothGattCharacteristic thirdTx;
    private BluetoothGattCharacteristic fourthTx;
    /** The TX that answers the data channel the pending request came on. */
    private BluetoothGattCharacteristic replyTx;

    public BlePeer(String name) {
        this(name, null);
    }

    /**
     * With a transparent-UART service the peer offers its four channels in that one service
     * (data RX/TX, control RX/TX) instead of the two UART services.
     */
    public static BlePeer transparentUart(String name) {
        return new BlePeer(name, UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455"));
    }

    private BlePeer(String name, UUID transparentUart) {
        BluetoothGattService access = new BluetoothGattService(GENERIC_ACCESS, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic deviceName = new BluetoothGattCharacteristic(DEVICE_NAME,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ);
        deviceName.setValue(name);
        access.addCharacteristic(deviceName);
        services.add(access);
        if (transparentUart == null) {
            dataRx = uuid(DATA_SERVICE, 2);
            controlRx = uuid(CONTROL_SERVICE, 2);
            dataTx = uart(service(DATA_SERVICE), dataRx, uuid(DATA_SERVICE, 3));
            controlTx = uart(service(CONTROL_SERVICE), controlRx, uuid(CONTROL_SERVICE, 3));
            thirdTx = uart(service(THIRD_SERVICE), thirdRx, uuid(THIRD_SERVICE, 3));
            UUID fourth = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca6e");
            fourthTx = uart(service(fourth), uuid(fourth, 2), uuid(fourth, 3));
        } else {
            BluetoothGattService service = service(transparentUart);
            dataRx = UUID.fromString("49535343-1e4d-4bd9-ba61-23c647249616");
            controlRx = UUID.fromString("49535343-aca3-481c-91ec-d85e28a60318");
            dataTx = uart(service, dataRx, UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3"));
            controlTx = uart(service, controlRx, UUID.fromString("49535343-6daa-4d02-abf6-19569aca69fe"));
        }
        replyTx = dataTx;
    }

    private BluetoothGattService service(UUID serviceId) {
        BluetoothGattService service = new BluetoothGattService(serviceId, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        return service;
    }

    /** The UART characteristic n of a 6e4000xx service (2 RX, 3 TX). */
    private static UUID uuid(UUID service, int n) {
        return UUID.fromString(service.toString().replaceFirst("^6e400001", "6e40000" + n));
    }

    private BluetoothGattCharacteristic uart(BluetoothGattService service, UUID rxId, UUID txId) {
        service.addCharacteristic(new BluetoothGattCharacteristic(rxId,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(txId,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(tx);
        return tx;
    }

    public List<BluetoothGattService> getServices() {
        return services;
    }

    /** The characteristics the peer notifies on. */
    public List<BluetoothGattCharacteristic> getNotifyingCharacteristics() {
        return thirdTx == null ? Arrays.asList(dataTx, controlTx) : Arrays.asList(dataTx, controlTx, thirdTx, fourthTx);
    }

    /**
     * Input: a request of this main service is answered with these bytes and this operation; null
     * bytes leave it unanswered.
     */
    public void answer(int mainService, int operation, byte[] data) {
        replies.put(mainService, new Reply(operation, data));
    }

    /** Input: as above, for requests of this main service with this operation only. */
    public void answer(int mainService, int requestOperation, int operation, byte[] data) {
        replies.put(0x10000 | (mainService << 8) | requestOperation, new Reply(operation, data));
    }

    /** Every request frame received on the control channel, in order, with its data bytes. */
    public List<byte[]> getRequests() {
        return requests;
    }

    /** Wraps the app's GATT callback so that the peer sees every write and can notify back. */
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
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicRead(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                byte[] value = characteristic.getValue();
                if (dataRx.equals(characteristic.getUuid()) || thirdRx.equals(characteristic.getUuid())) {
                    received.write(value, 0, value.length);
                    replyTx = dataRx.equals(characteristic.getUuid()) ? dataTx : thirdTx;
                } else if (controlRx.equals(characteristic.getUuid())) {
                    onFrame(gatt, app, value);
                }
                app.onCharacteristicWrite(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                app.onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorRead(gatt, descriptor, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                app.onReadRemoteRssi(gatt, rssi, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                app.onMtuChanged(gatt, mtu, status);
            }
        };
    }

    /** A 20-byte request frame: [1] main service, [4] operation, [7..8] data size, [9] CRC of the data. */
    private void onFrame(final BluetoothGatt gatt, final BluetoothGattCallback app, byte[] frame) {
        final byte[] data = received.toByteArray();
        received.reset();
        if (frame[0] != 1) {
            return; // the app's own confirmation of a reply
        }
        byte[] request = Arrays.copyOf(frame, frame.length + data.length);
        System.arraycopy(data, 0, request, frame.length, data.length);
        requests.add(request);
        int size = ((frame[7] & 0xFF) << 8) | (frame[8] & 0xFF);
        final int mainService = frame[1];
        final boolean intact = size == data.length && crc8(data, data.length) == frame[9];
        Reply byOperation = replies.get(0x10000 | (mainService << 8) | (frame[4] & 0xFF));
        final Reply reply = byOperation != null ? byOperation : replies.get(mainService);
        final BluetoothGattCharacteristic tx = replyTx;
        replyTx = dataTx;
        final byte[] confirm = header(2, mainService, frame[4]);
        confirm[2] = frame[2];
        confirm[5] = frame[5];
        confirm[7] = (byte) (intact ? 0 : 1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (reply != null && reply.data == null) {
                    return; // input says: stay silent
                }
                if (!intact || reply == null) {
                    send(gatt, app, controlTx, seal(confirm));
                    return;
                }
                for (int i = 0; i < reply.data.length; i += 20) {
                    send(gatt, app, tx, Arrays.copyOfRange(reply.data, i, Math.min(i + 20, reply.data.length)));
                }
                byte[] end = header(1, mainService, reply.operation);
                end[2] = confirm[2];
                end[5] = confirm[5];
                end[7] = (byte) (reply.data.length >> 8);
                end[8] = (byte) reply.data.length;
                end[9] = crc8(reply.data, reply.data.length);
                end[10] = 3; // the last (here the only) part
                send(gatt, app, controlTx, seal(end));
            }
        });
    }

    private static byte[] header(int type, int mainService, int operation) {
        byte[] frame = new byte[20];
        Arrays.fill(frame, (byte) -1);
        frame[0] = (byte) type;
        frame[1] = (byte) mainService;
        frame[4] = (byte) operation;
        return frame;
    }

    private static byte[] seal(byte[] frame) {
        frame[19] = crc8(frame, 19);
        return frame;
    }

    private static void send(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic tx, byte[] value) {
        tx.setValue(value);
        app.onCharacteristicChanged(gatt, tx);
    }

    /** The device's CRC-8: polynomial 0x07, initial value 0. */
    private static byte crc8(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id));
    }
}
