package com.mibelix.ibike.module.device.helper;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The service UUIDs of a BLE advertisement, parsed from its raw bytes (the AD structures: length,
 * type, data), for phones whose scan filters by service UUID don't work.
 */
public class ScanRecord {
    private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";

    private final List<ParcelUuid> serviceUuids;

    private ScanRecord(List<ParcelUuid> serviceUuids) {
        this.serviceUuids = serviceUuids;
    }

    /** The advertised service UUIDs, or null when the advertisement names none. */
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    /** Null when the bytes are not a well-formed advertisement. */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        List<ParcelUuid> uuids = new ArrayList<>();
        int pos = 0;
        try {
            while (pos < scanRecord.length) {
                int length = scanRecord[pos++] & 0xff;
                if (length == 0) {
                    break;
                }
                int type = scanRecord[pos] & 0xff;
                int dataStart = pos + 1;
                int dataLength = length - 1;
                switch (type) {
                    case 0x02:
                    case 0x03:
                        parseUuids(scanRecord, dataStart, dataLength, 2, uuids);
                        break;
                    case 0x04:
                    case 0x05:
                        parseUuids(scanRecord, dataStart, dataLength, 4, uuids);
                        break;
                    case 0x06:
                    case 0x07:
                        parseUuids(scanRecord, dataStart, dataLength, 16, uuids);
                        break;
                    default:
                        break;
                }
                pos += length;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        return new ScanRecord(uuids.isEmpty() ? null : uuids);
    }

    /** UUIDs are little-endian; 16- and 32-bit ones sit in the Bluetooth base UUID. */
    private static void parseUuids(byte[] bytes, int start, int length, int size, List<ParcelUuid> out) {
        for (int at = start; at + size <= start + length; at += size) {
            if (size == 16) {
                long lsb = 0;
                long msb = 0;
                for (int i = 7; i >= 0; i--) {
                    lsb = (lsb << 8) | (bytes[at + i] & 0xff);
                    msb = (msb << 8) | (bytes[at + 8 + i] & 0xff);
                }
                out.add(new ParcelUuid(new UUID(msb, lsb)));
            } else {
                long value = 0;
                for (int i = size - 1; i >= 0; i--) {
                    value = (value << 8) | (bytes[at + i] & 0xff);
                }
                out.add(ParcelUuid.fromString(String.format("%08x", value) + BASE_UUID_TAIL));
            }
        }
    }
}
