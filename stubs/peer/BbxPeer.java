/*
 * Stand-in for a device: a simulated BB18/BB35-style bike computer on the Nordic UART service, the
 * peer that the app's BBXCommand framing talks to, for tests. Frames both ways are
 * [0x3C][length of the rest][command][parameter][data]. It answers from its input: the serial
 * number, the firmware version, the display pages, the wheel size and on/off settings (which the app may set) and the activity files it
 * holds (the record count, the record list, in BB50's form too, and each file's bytes in the chunks asked for), and
 * BB50's display pages by ride mode, the ride mode, FTP and altitude, the rider's profile and images, and route books, segments and navigation books sent to it
 * (info, then numbered packets), and phone notifications (begin, data, commit); other
 * requests it leaves unanswered, and every frame it received is kept.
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

public class BbxPeer {
    private static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int HEAD = 0x3C, GET = 0x08, RET = 0x0A, GET_DATA = 0x0E, RET_DATA = 0x0F;
    private static final int SET = 0x04, ACK = 0x05, VERSION = 0x05, SN = 0x07, PAGES = 0x0B, WHEEL_SIZE = 0x10;
    /** Files sent as an info frame (id and size, most significant first, then a name) and numbered packets (the info's parameter + 1). */
    private static final int ROUTE_BOOK = 0x25, SEGMENT = 0x20, NAVI_BOOK = 0x27, DEL = 0x0B;
    private static final int RECORD_NUMBER = 0x30, RECORD_LIST = 0x31, RECORD = 0x32;

    /** Input: the serial number and firmware version ("major.minor.patch") it reports. */
    public long serial;
    public String firmware = "1.0.0";
    /** Input and state: the wheel circumference (mm) it reports and the app sets. */
    public int wheelSize;
    /** Input and state: the display pages as the device keeps them (BB18: 5 pages of 17 bytes; BB35: 6 of 25), which the app may set. */
    public byte[] pages;
    /** Input and state: on/off settings (1/0) by parameter, e.g. 0x09 auto pause, 0x11 auto sleep, 0x12 auto record. */
    public final Map<Integer, Integer> switches = new HashMap<>();
    /** Input and state (BB50): the 6 display pages of 25 bytes for each ride mode, which the app may set. */
    public final Map<Integer, byte[]> bb50Pages = new HashMap<>();
    /** Input and state (BB50): the FTP (W) and altitude (m) it reports and the app sets. */
    public int ftp, altitude;
    /** State (BB50): the rider's profile as set (name; level, weight in 0.1 kg, points, ranking) and the images
     * received whole (size and CRC-32 checked), their bytes by asset (1 avatar, 2 distance medal, 3 climb medal). */
    public String riderName;
    public int[] riderValues;
    public final Map<Integer, byte[]> userImages = new HashMap<>();
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private long imageAsset, imageSize, imageCrc;
    /** State (BB50): the last phone notification received whole (its length and CRC-16 checked): its source (1 call, 2 SMS, 3 WeChat, 4 QQ), sender and text. */
    public int notificationSource;
    public String notificationSender, notificationText;
    private final ByteArrayOutputStream notification = new ByteArrayOutputStream();
    private int notificationSenderLength;
    /** State: the route books, segments and navigation books sent to it, by their id, and their bytes as received; the app may list and delete them. */
    public final Map<Long, ByteArrayOutputStream> routeBooks = new HashMap<>(), segments = new HashMap<>(), naviBooks = new HashMap<>();
    private final Map<Integer, Map<Long, ByteArrayOutputStream>> fileStores = Map.of(ROUTE_BOOK, routeBooks, SEGMENT, segments, NAVI_BOOK, naviBooks);
    private long fileId;
    /** Every request frame received, in order. */
    public final List<byte[]> requests = Collections.synchronizedList(new ArrayList<byte[]>());

    private final List<byte[]> files = new ArrayList<>();
    private final List<Long> startTimes = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic tx;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public BbxPeer(long serial) {
        this.serial = serial;
        service.addCharacteristic(new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        tx = new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(tx);
    }

    /** Input: an activity file the device holds, with its start in FIT time (seconds since 1989-12-31). */
    public void addRecord(long fitStartTime, byte[] fit) {
        startTimes.add(fitStartTime);
        files.add(fit);
    }

    public BluetoothGattService getService() {
        return service;
    }

    public BluetoothGattCharacteristic getTx() {
        return tx;
    }

    /** Wraps the app's GATT callback so that the peer sees every write to RX and notifies on TX. */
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
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(gatt, characteristic, status);
                if (RX.equals(characteristic.getUuid())) {
                    byte[] value = characteristic.getValue();
                    received.write(value, 0, value.length);
                    byte[] all = received.toByteArray();
                    if (all.length >= 2 && all.length >= (all[1] & 0xFF) + 2) {
                        received.reset();
                        requests.add(all);
                        final byte[] reply = answer(all);
                        if (reply != null) {
                            handler.post(() -> {
                                tx.setValue(reply);
                                app.onCharacteristicChanged(gatt, tx);
                            });
                        }
                    }
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                app.onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                app.onMtuChanged(gatt, mtu, status);
            }
        };
    }

    private byte[] answer(byte[] f) {
        int command = f[2] & 0xFF, parameter = f[3] & 0xFF;
        Map<Long, ByteArrayOutputStream> store = fileStores.get(parameter);
        if (store != null && command == GET) {
            ByteArrayOutputStream ids = new ByteArrayOutputStream();
            for (long id : store.keySet()) ids.write(bigEndian(id, 4), 0, 4);
            return frame(RET, parameter, ids.toByteArray());
        } else if (store != null && (command == SET || command == DEL)) {
            fileId = read(f, 4, 4);
            if (command == DEL) return frame(DEL, parameter, new byte[]{(byte) (store.remove(fileId) != null ? 0 : 1)});
            store.put(fileId, new ByteArrayOutputStream());
            return frame(ACK, parameter, new byte[]{0});
        } else if (command == SET && fileStores.containsKey(parameter - 1)) {
            // the packet's index (3 bytes), its length (1 byte), its bytes
            fileStores.get(parameter - 1).get(fileId).write(f, 8, f[7] & 0xFF);
            return frame(ACK, parameter, new byte[]{0});
        }
        if (command == SET && parameter == 0x70) { // The name (length, UTF-8), level, weight (2 bytes), points, ranking (4 bytes each)
            int at = 5 + (f[4] & 0xFF);
            riderName = new String(f, 5, f[4] & 0xFF, StandardCharsets.UTF_8);
            riderValues = new int[]{f[at] & 0xFF, (int) read(f, at + 1, 2), (int) read(f, at + 3, 4), (int) read(f, at + 7, 4)};
            return frame(ACK, parameter, new byte[]{0});
        } else if (command == SET && parameter == 0x71) { // An image begins: asset, size, CRC-32
            imageAsset = f[4] & 0xFF;
            imageSize = read(f, 5, 4);
            imageCrc = read(f, 9, 4);
            image.reset();
            return frame(ACK, parameter, new byte[]{0});
        } else if (command == SET && parameter == 0x72) { // Its next chunk (offset, length, bytes), acknowledged with the next offset
            boolean next = read(f, 4, 4) == image.size();
            if (next) image.write(f, 9, f[8] & 0xFF);
            byte[] ack = new byte[5];
            ack[0] = (byte) (next ? 0 : 1);
            System.arraycopy(bigEndian(image.size(), 4), 0, ack, 1, 4);
            return frame(ACK, parameter, ack);
        } else if (command == SET && parameter == 0x73) { // Its end: kept if whole
            CRC32 crc = new CRC32();
            crc.update(image.toByteArray());
            boolean whole = image.size() == imageSize && crc.getValue() == imageCrc;
            if (whole) userImages.put((int) imageAsset, image.toByteArray());
            return frame(ACK, parameter, new byte[]{(byte) (whole ? 0 : 1)});
        }
        if (command == SET && parameter == 0x65) { // A phone notification: BEGIN, DATA, COMMIT, each acknowledged with its operation and transfer id
            byte[] ack = {f[4], f[5], f[6], 0};
            if (f[4] == 1) { // BEGIN: time, source, sender length, text length, CRC-16
                notificationSource = f[11] & 0xFF;
                notificationSenderLength = f[12] & 0xFF;
                notification.reset();
            } else if (f[4] == 2) { // DATA: offset, length, bytes; acknowledged with the next offset
                if (read(f, 7, 2) == notification.size()) notification.write(f, 10, f[9] & 0xFF);
                ack = new byte[]{f[4], f[5], f[6], 0, 0, 0};
                System.arraycopy(bigEndian(notification.size(), 2), 0, ack, 4, 2);
            } else { // COMMIT: total length, CRC-16; kept if whole
                byte[] data = notification.toByteArray();
                boolean whole = data.length == read(f, 7, 2) && crc16(data) == read(f, 9, 2);
                if (whole) {
                    notificationSender = new String(data, 0, notificationSenderLength, StandardCharsets.UTF_8);
                    notificationText = new String(data, notificationSenderLength, data.length - notificationSenderLength, StandardCharsets.UTF_8);
                }
                ack[3] = (byte) (whole ? 0 : 1);
            }
            return frame(ACK, parameter, ack);
        }
        if (command == GET && parameter == SN) {
            return frame(RET, SN, bigEndian(serial, 4));
        } else if (command == GET && parameter == VERSION) {
            String[] v = firmware.split("\\.");
            return frame(RET, VERSION, new byte[]{(byte) Integer.parseInt(v[0]), (byte) Integer.parseInt(v[1]), (byte) Integer.parseInt(v[2])});
        } else if (command == GET && parameter == WHEEL_SIZE) {
            return frame(RET, WHEEL_SIZE, bigEndian(wheelSize, 2));
        } else if (command == SET && parameter == WHEEL_SIZE) {
            wheelSize = (int) read(f, 4, 2);
            return frame(ACK, WHEEL_SIZE, new byte[]{0}); // status 0: set
        } else if (parameter == PAGES && f.length > 4 && bb50Pages.containsKey(f[4] & 0xFF)) {
            // BB50: the ride mode, then its pages
            if (command == SET) {
                bb50Pages.put(f[4] & 0xFF, Arrays.copyOfRange(f, 5, f.length));
                return frame(ACK, PAGES, new byte[]{0});
            }
            byte[] modePages = bb50Pages.get(f[4] & 0xFF), data = new byte[modePages.length + 1];
            data[0] = f[4];
            System.arraycopy(modePages, 0, data, 1, modePages.length);
            return frame(RET, PAGES, data);
        } else if (command == GET && parameter == PAGES && pages != null) {
            return frame(RET, PAGES, pages);
        } else if (command == SET && parameter == PAGES && pages != null) {
            pages = Arrays.copyOfRange(f, 4, f.length);
            return frame(ACK, PAGES, new byte[]{0});
        } else if ((command == GET || command == SET) && (parameter == 0x44 || parameter == 0x45)) { // FTP, altitude
            // 2 bytes, most significant first; an FTP set is acknowledged with the FTP now held
            if (command == SET) {
                int value = (short) read(f, 4, 2);
                if (parameter == 0x44) ftp = value; else altitude = value;
                return frame(ACK, parameter, parameter == 0x44 ? bigEndian(ftp, 2) : new byte[]{0});
            }
            return frame(RET, parameter, bigEndian(parameter == 0x44 ? ftp : altitude, 2));
        } else if (command == GET && switches.containsKey(parameter)) {
            return frame(RET, parameter, new byte[]{(byte) (int) switches.get(parameter)});
        } else if (command == SET && switches.containsKey(parameter)) {
            switches.put(parameter, f[4] & 0xFF); // Unsigned, e.g. a heart-rate alarm (0x13)
            return frame(ACK, parameter, new byte[]{parameter == 0x4B ? f[4] : 0}); // a ride mode set is acknowledged with the mode now held
        } else if (command == GET_DATA && parameter == RECORD_NUMBER) {
            return frame(RET_DATA, RECORD_NUMBER, bigEndian(files.size(), 2));
        } else if (command == GET_DATA && parameter == RECORD_LIST && f[1] == 5) {
            // BB50: first index in 2 bytes; each item its 2-byte index, Unix start and size
            int first = (f[4] & 0xFF) << 8 | (f[5] & 0xFF), count = Math.min(f[6] & 0xFF, files.size() - first + 1);
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list.write(count);
            for (int index = first; index < first + count; index++) {
                list.write(bigEndian(index, 2), 0, 2);
                list.write(bigEndian(startTimes.get(index - 1) + 631065600L, 4), 0, 4);
                list.write(bigEndian(files.get(index - 1).length, 4), 0, 4);
            }
            return frame(RET_DATA, RECORD_LIST, list.toByteArray());
        } else if (command == GET_DATA && parameter == RECORD_LIST) {
            int first = f[4] & 0xFF, count = Math.min(f[5] & 0xFF, files.size() - first + 1);
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list.write(count);
            for (int index = first; index < first + count; index++) {
                list.write(index);
                list.write(bigEndian(startTimes.get(index - 1), 4), 0, 4);
                // the device gives the size without the file's closing 2-byte CRC
                list.write(bigEndian(files.get(index - 1).length - 2, 4), 0, 4);
            }
            return frame(RET_DATA, RECORD_LIST, list.toByteArray());
        } else if (command == GET_DATA && parameter == RECORD) {
            int index = (int) read(f, 4, 2), offset = (int) read(f, 6, 3);
            byte[] file = files.get(index - 1);
            int size = Math.min(f[9] & 0xFF, file.length - offset);
            byte[] chunk = Arrays.copyOfRange(f, 4, 10 + size);
            chunk[5] = (byte) size;
            System.arraycopy(file, offset, chunk, 6, size);
            return frame(RET_DATA, RECORD, chunk);
        }
        return null;
    }

    private static byte[] frame(int command, int parameter, byte[] data) {
        byte[] frame = new byte[data.length + 4];
        frame[0] = (byte) HEAD;
        frame[1] = (byte) (data.length + 2);
        frame[2] = (byte) command;
        frame[3] = (byte) parameter;
        System.arraycopy(data, 0, frame, 4, data.length);
        return frame;
    }

    /** CRC-16/CCITT-FALSE (polynomial 0x1021, initial 0xFFFF). */
    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = ((crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1) & 0xFFFF;
        }
        return crc;
    }

    /** A number of that many bytes, most significant first. */
    private static long read(byte[] f, int at, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) value = value << 8 | (f[at + i] & 0xFF);
        return value;
    }

    private static byte[] bigEndian(long value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[length - 1 - i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
