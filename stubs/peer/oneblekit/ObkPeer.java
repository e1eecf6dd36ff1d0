/*
 * Stand-in for a BLE device speaking the OneBleKit frame protocol (com.belnolix.oneblekit): a bike
 * computer, a running device or an SW200 sweat sensor. There is no such device here, so this
 * simulated peer sits between Robolectric's Bluetooth shadows and the SDK's GATT callback: it
 * offers the device's GATT services, reads every frame the SDK writes, and answers in the same
 * framing with what its fields hold (files, serial number, firmware, sweat status). A test links
 * it: the SDK's gatt callback goes to attach(), whose result the shadow calls instead.
 */
package peer.oneblekit;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.Sweat.Class.SW200;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Simulates a OneBleKit device in front of the SDK's GATT callback: the constructor builds device
 * information, battery, common (fd00) and OTA (fe00) services, and attach() must come before
 * connect() or any write, since every reply goes through the stored callback. Bytes written to a
 * notifying characteristic collect per UUID from 0x7e to 0x7f, then are unescaped, CRC-checked and
 * split into command, transfer type, sid and OID. Each frame that is not an ACK is logged in
 * requests and answered as BIKE or SWEAT from the public fields. Replies use the same framing and
 * are notified 20 bytes at a time on GET, POST or PUSH by command type, with file data as pushed
 * packets of up to 128 bytes.
 */
public class ObkPeer extends BluetoothGattCallback {

    public enum Kind { BIKE, SWEAT }

    private static final String BASE = "-0000-1000-8000-00805f9b34fb";
    private static final UUID COMMON = UUID.fromString("0000fd00" + BASE);
    private static final UUID GET = UUID.fromString("0000fd01" + BASE);
    private static final UUID POST = UUID.fromString("0000fd02" + BASE);
    private static final UUID PUSH = UUID.fromString("0000fd03" + BASE);
    private static final UUID OTA = UUID.fromString("0000fe00" + BASE);
    private static final UUID OTA_WRITE = UUID.fromString("0000fe01" + BASE);
    private static final UUID OTA_NOTIFY = UUID.fromString("0000fe02" + BASE);
    private static final UUID CCCD = UUID.fromString("00002902" + BASE);
    private static final int CMD_GET = 0, CMD_POST = 1, CMD_PUSH = 2;
    private static final int TRANS_ACK = 1;

    private final Kind kind;
    /** Files on the device by name, in the order the file list gives them. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** OIDs of the requests received, in order. */
    public final List<Integer> requests = Collections.synchronizedList(new ArrayList<Integer>());
    public int resetCount;
    /** Sweat sensor state as the device-status reply gives it. */
    public SW200.DeviceStateType sweatState = SW200.DeviceStateType.DEVICE_STATE_TYPE_IDLE;
    public int sweatRecords;
    /** Corrupt the CRC of the next frame sent. */
    public boolean breakNextCrc;

    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    private final Map<UUID, ByteArrayOutputStream> received = new HashMap<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private int pushSid;

    public ObkPeer(Kind kind, String serial, String firmware, String software) {
        this.kind = kind;
        BluetoothGattService info = new BluetoothGattService(UUID.fromString("0000180a" + BASE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        addReadable(info, "00002a25", serial);
        addReadable(info, "00002a26", firmware);
        addReadable(info, "00002a28", software);
        BluetoothGattService battery = new BluetoothGattService(UUID.fromString("0000180f" + BASE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        addReadable(battery, "00002a19", "\u0050");
        BluetoothGattService common = new BluetoothGattService(COMMON, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : new UUID[]{GET, POST, PUSH}) {
            addNotifying(common, uuid);
        }
        BluetoothGattService ota = new BluetoothGattService(OTA, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        addNotifying(ota, OTA_WRITE);
        addNotifying(ota, OTA_NOTIFY);
        services.add(info);
        services.add(battery);
        services.add(common);
        services.add(ota);
    }

    public List<BluetoothGattService> getServices() {
        return services;
    }

    /** Stands between the gatt and the SDK's callback; returns what the gatt should call. */
    public BluetoothGattCallback attach(BluetoothGatt gatt, BluetoothGattCallback appCallback) {
        this.gatt = gatt;
        this.app = appCallback;
        return this;
    }

    /** The device accepts the connection. */
    public void connect() {
        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        app.onCharacteristicRead(g, c, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
        app.onDescriptorWrite(g, d, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        app.onMtuChanged(g, mtu, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        byte[] value = c.getValue();
        app.onCharacteristicWrite(g, c, status);
        ByteArrayOutputStream buffer = received.get(c.getUuid());
        if (buffer == null || value == null) {
            return;
        }
        for (byte b : value) {
            if ((b & 0xff) == 0x7e) {
                buffer.reset();
            }
            buffer.write(b);
            if ((b & 0xff) == 0x7f) {
                byte[] frame = buffer.toByteArray();
                buffer.reset();
                if (frame.length > 2 && (frame[0] & 0xff) == 0x7e) {
                    receiveFrame(unescape(frame));
                }
            }
        }
    }

    private void receiveFrame(byte[] raw) {
        if (raw.length < 5 || crc(raw, raw.length - 2) != ((raw[raw.length - 2] & 0xff) << 8 | (raw[raw.length - 1] & 0xff))) {
            return;
        }
        int cmd = (raw[0] & 0xff) >> 6;
        int trans = (raw[0] >> 4) & 0x03;
        int sid = raw[0] & 0x0f;
        if (trans == TRANS_ACK || raw.length < 7) {
            return;
        }
        int oid = (raw[3] & 0xff) << 8 | (raw[4] & 0xff);
        byte[] payload = new byte[raw.length - 7];
        System.arraycopy(raw, 5, payload, 0, payload.length);
        requests.add(oid);
        try {
            if (kind == Kind.BIKE) {
                answerBike(cmd, sid, oid, payload);
            } else {
                answerSweat(cmd, sid, oid, payload);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void answerBike(int cmd, int sid, int oid, byte[] payload) throws Exception {
        if (oid == 0x01) {
            send(CMD_GET, 0, sid, oid, FitcareBle.DeviceInfo.newBuilder()
                    .setFileTransSize(FitcareBle.FileTransSize.FILE_TRANS_SIZE_256).setBleMtu(185).build().toByteArray());
        } else if (oid == 0x32) {
            send(CMD_GET, 0, sid, oid, FitcareBle.FileTransStatusGetRsp.newBuilder()
                    .setFileTransStatus(FitcareBle.FileTransStatus.FILE_TRANS_STATUS_IDLE).build().toByteArray());
        } else if (oid == 0x29) {
            String name = FitcareBle.FileGetReq.parseFrom(payload).getFileName();
            byte[] data = name.equals("filelist.txt") ? fileList() : files.get(name);
            int size = data == null ? 0 : data.length;
            send(CMD_GET, 0, sid, oid, FitcareBle.FileInfo.newBuilder().setFileName(name).setFileSize(size).build().toByteArray());
            if (data != null) {
                sendFile(data);
            }
        } else {
            if (oid == 0x2a) {
                files.remove(FitcareBle.FileDeleteReq.parseFrom(payload).getFileName());
            } else if (oid == 0x03) {
                resetCount++;
            }
            send(cmd, TRANS_ACK, sid, -1, new byte[0]);
            if (oid == 10001) {
                send(CMD_PUSH, 0, nextPushSid(), 10000, FitcareBle.RunningInfo.getDefaultInstance().toByteArray());
            }
        }
    }

    private void answerSweat(int cmd, int sid, int oid, byte[] payload) {
        if (oid == 0x01) {
            send(CMD_GET, 0, sid, oid, FitcareBle.DeviceInfo.newBuilder().setBleMtu(23).build().toByteArray());
        } else if (oid == 10011) {
            send(CMD_GET, 0, sid, 0x271B, SW200.PairCodeMatchRsp.getDefaultInstance().toByteArray());
        } else if (oid == 10013) {
            send(CMD_GET, 0, sid, 0x271D, SW200.DeviceStatusGetRsp.newBuilder()
                    .setDeviceState(sweatState).setRecordNum(sweatRecords).build().toByteArray());
        } else {
            send(cmd, TRANS_ACK, sid, -1, new byte[0]);
            send(CMD_PUSH, 0, nextPushSid(), 0x2724, SW200.AppCmdOpResult.newBuilder()
                    .setObjId(oid).setIsOpSuccess(true).build().toByteArray());
        }
    }

    /** One "name,size" line a file, as the device's filelist.txt. */
    private byte[] fileList() {
        StringBuilder list = new StringBuilder();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            list.append(file.getKey()).append(',').append(file.getValue().length).append("\r\n");
        }
        return list.toString().getBytes();
    }

    /** File data packets: index, position (0 first, 1 middle, 2 last, 3 single), 128 bytes at most. */
    private void sendFile(byte[] data) {
        int count = Math.max(1, (data.length + 127) / 128);
        for (int i = 0; i < count; i++) {
            int length = Math.min(128, data.length - i * 128);
            byte[] packet = new byte[length + 2];
            packet[0] = (byte) i;
            packet[1] = (byte) (count == 1 ? 3 : i == 0 ? 0 : i == count - 1 ? 2 : 1);
            System.arraycopy(data, i * 128, packet, 2, length);
            send(CMD_PUSH, 0, nextPushSid(), 0x2c, packet);
        }
    }

    private int nextPushSid() {
        pushSid = (pushSid + 1) % 16;
        return pushSid;
    }

    /** Frames one reply and notifies it on its command type's characteristic in 20-byte pieces. */
    private void send(int cmd, int trans, int sid, int oid, byte[] payload) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int length = 3 + (oid < 0 ? 0 : 2) + payload.length + 2;
        body.write(cmd << 6 | trans << 4 | sid);
        body.write(length >> 8);
        body.write(length);
        if (oid >= 0) {
            body.write(oid >> 8);
            body.write(oid);
        }
        body.write(payload, 0, payload.length);
        int crc = crc(body.toByteArray(), body.size());
        if (breakNextCrc) {
            crc ^= 0xffff;
            breakNextCrc = false;
        }
        body.write(crc >> 8);
        body.write(crc);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x7e);
        for (byte b : body.toByteArray()) {
            int v = b & 0xff;
            if (v >= 0x7d && v <= 0x7f) {
                frame.write(0x7d);
                frame.write(v - 0x7c);
            } else {
                frame.write(v);
            }
        }
        frame.write(0x7f);
        BluetoothGattCharacteristic characteristic = characteristics.get(cmd == CMD_GET ? GET : cmd == CMD_POST ? POST : PUSH);
        byte[] bytes = frame.toByteArray();
        for (int start = 0; start < bytes.length; start += 20) {
            byte[] piece = new byte[Math.min(20, bytes.length - start)];
            System.arraycopy(bytes, start, piece, 0, piece.length);
            characteristic.setValue(piece);
            app.onCharacteristicChanged(gatt, characteristic);
        }
    }

    private static byte[] unescape(byte[] frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < frame.length - 1; i++) {
            int v = frame[i] & 0xff;
            if (v == 0x7d && i + 1 < frame.length - 1) {
                out.write(0x7c + frame[++i]);
            } else {
                out.write(v);
            }
        }
        return out.toByteArray();
    }

    /** CRC-16/CCITT-FALSE (polynomial 0x1021, start 0xFFFF) over the first length bytes. */
    private static int crc(byte[] data, int length) {
        int crc = 0xffff;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xffff;
        }
        return crc;
    }

    private void addReadable(BluetoothGattService service, String shortUuid, String value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(shortUuid + BASE),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value.getBytes());
        service.addCharacteristic(characteristic);
    }

    private void addNotifying(BluetoothGattService service, UUID uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        characteristics.put(uuid, characteristic);
        received.put(uuid, new ByteArrayOutputStream());
    }
}
