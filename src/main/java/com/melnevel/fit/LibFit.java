package com.melnevel.fit;

import com.garmin.fit.CRC;
import com.garmin.fit.Fit;

import java.util.Arrays;

/**
 * Incremental decoder of a FIT file arriving in pieces over the UART link. decOneBuf takes each
 * received packet, follows the file's record structure (definition and data messages) and answers
 * with the FIT SDK's convert codes: CONTINUE (0) while more bytes are due, MESSAGE_AVAILABLE (1)
 * when the packet completed a data message, END_OF_FILE (3) once the header's data size and the
 * two CRC bytes are in and the CRC matches, ERROR (2) for a header that is not a FIT header, a data
 * message of an undefined local type or a CRC that does not match,
 * PROTOCOL_VERSION_NOT_SUPPORTED (4) for a major protocol version newer than the SDK's, and
 * DATA_TYPE_NOT_SUPPORTED (5) for a field of an unknown base type. After an error it keeps
 * answering it until rstDecoder. Bytes after a finished file begin the next one (FIT files may be
 * chained).
 */
public class LibFit {

    public static final int FIT_CONVERT_CONTINUE = 0;
    public static final int FIT_CONVERT_MESSAGE_AVAILABLE = 1;
    public static final int FIT_CONVERT_ERROR = 2;
    public static final int FIT_CONVERT_END_OF_FILE = 3;
    public static final int FIT_CONVERT_PROTOCOL_VERSION_NOT_SUPPORTED = 4;
    public static final int FIT_CONVERT_DATA_TYPE_NOT_SUPPORTED = 5;

    private static final int HEADER_MAX = 14;
    /** Largest base type number (uint64z) of the FIT profile. */
    private static final int BASE_TYPE_MAX = 0x10;

    /** Data message size of each local message type (-1: not defined yet). */
    private final int[] localSizes = new int[16];
    /** The record being read: its header, the bytes of it still due, and a definition's bytes. */
    private int recordHeader = -1;
    private int recordRemaining;
    private final byte[] definition = new byte[5 + 255 * 3 + 1 + 255 * 3];
    private int definitionRead;

    private final byte[] header = new byte[HEADER_MAX];
    private int headerRead;
    private int headerSize;
    /** Bytes of data records plus the 2 CRC bytes still to come once the header is in. */
    private long remaining;
    private int crc;
    private int state;

    public LibFit() {
        rstDecoder();
    }

    /**
     * Prepares the decoder for use; the same as rstDecoder here.
     */
    public void initDecoder() {
        rstDecoder();
    }

    /**
     * Forgets any partly received file, ready for a new one.
     */
    public void rstDecoder() {
        headerRead = 0;
        headerSize = 0;
        remaining = -1;
        crc = 0;
        state = FIT_CONVERT_CONTINUE;
        recordHeader = -1;
        Arrays.fill(localSizes, -1);
    }

    /**
     * Feeds the first length bytes of buff.
     */
    public int decOneBuf(byte[] buff, int length) {
        if (state == FIT_CONVERT_ERROR || state == FIT_CONVERT_PROTOCOL_VERSION_NOT_SUPPORTED
                || state == FIT_CONVERT_DATA_TYPE_NOT_SUPPORTED) {
            return state;
        }
        int result = FIT_CONVERT_CONTINUE;
        for (int i = 0; i < length; i++) {
            int step = decodeByte(buff[i]);
            if (step == FIT_CONVERT_ERROR || step == FIT_CONVERT_PROTOCOL_VERSION_NOT_SUPPORTED
                    || step == FIT_CONVERT_DATA_TYPE_NOT_SUPPORTED) {
                state = step;
                return step;
            }
            if (step == FIT_CONVERT_END_OF_FILE || (step == FIT_CONVERT_MESSAGE_AVAILABLE && result != FIT_CONVERT_END_OF_FILE)) {
                result = step;
            }
        }
        return result;
    }

    private int decodeByte(byte b) {
        if (state == FIT_CONVERT_END_OF_FILE) {
            rstDecoder();
        }
        crc = CRC.get16(crc, b);
        if (remaining < 0) {
            header[headerRead++] = b;
            if (headerRead == 1) {
                headerSize = b & 0xff;
                if (headerSize != 12 && headerSize != HEADER_MAX) {
                    return FIT_CONVERT_ERROR;
                }
            } else if (headerRead == 2) {
                int major = (b & Fit.PROTOCOL_VERSION_MAJOR_MASK) >> Fit.PROTOCOL_VERSION_MAJOR_SHIFT;
                if (major > Fit.PROTOCOL_VERSION_MAJOR) {
                    return FIT_CONVERT_PROTOCOL_VERSION_NOT_SUPPORTED;
                }
            } else if (headerRead == 12) {
                if (header[8] != '.' || header[9] != 'F' || header[10] != 'I' || header[11] != 'T') {
                    return FIT_CONVERT_ERROR;
                }
            }
            if (headerRead == headerSize) {
                // A 14-byte header carries its own CRC (0 when not computed), after which the
                // running CRC covers the whole file.
                if (headerSize == HEADER_MAX && ((header[12] & 0xff) | (header[13] & 0xff) << 8) != 0 && crc != 0) {
                    return FIT_CONVERT_ERROR;
                }
                long dataSize = (header[4] & 0xffL) | (header[5] & 0xffL) << 8 | (header[6] & 0xffL) << 16 | (header[7] & 0xffL) << 24;
                remaining = dataSize + 2;
            }
            return FIT_CONVERT_CONTINUE;
        }
        remaining--;
        if (remaining == 0) {
            if (crc != 0) {
                return FIT_CONVERT_ERROR;
            }
            state = FIT_CONVERT_END_OF_FILE;
            return FIT_CONVERT_END_OF_FILE;
        }
        if (remaining == 1) {
            // The first CRC byte; a record cut off by it is a broken file.
            return recordHeader < 0 ? FIT_CONVERT_CONTINUE : FIT_CONVERT_ERROR;
        }
        return decodeRecordByte(b & 0xff);
    }

    /**
     * One byte of the data records. A record is a header byte, then either a definition (5 fixed
     * bytes, 3 a field, and with the developer flag a count and 3 a developer field) or data of
     * the size its local type was defined with.
     */
    private int decodeRecordByte(int b) {
        if (recordHeader < 0) {
            recordHeader = b;
            definitionRead = 0;
            if ((b & 0x80) == 0 && (b & 0x40) != 0) {
                recordRemaining = 5;
                return FIT_CONVERT_CONTINUE;
            }
            int local = (b & 0x80) != 0 ? (b >> 5) & 0x03 : b & 0x0f;
            if (localSizes[local] < 0) {
                return FIT_CONVERT_ERROR;
            }
            recordRemaining = localSizes[local];
            return recordRemaining == 0 ? endRecord() : FIT_CONVERT_CONTINUE;
        }
        if ((recordHeader & 0xc0) == 0x40) {
            definition[definitionRead++] = (byte) b;
            recordRemaining--;
            int fields = definition[4] & 0xff;
            if (definitionRead == 5) {
                recordRemaining = fields * 3 + ((recordHeader & 0x20) != 0 ? 1 : 0);
            } else if ((recordHeader & 0x20) != 0 && definitionRead == 5 + fields * 3 + 1) {
                recordRemaining = (definition[definitionRead - 1] & 0xff) * 3;
            } else if (definitionRead > 5 && definitionRead <= 5 + fields * 3 && (definitionRead - 5) % 3 == 0
                    && (b & 0x1f) > BASE_TYPE_MAX) {
                return FIT_CONVERT_DATA_TYPE_NOT_SUPPORTED;
            }
            if (recordRemaining > 0) {
                return FIT_CONVERT_CONTINUE;
            }
            int size = 0;
            for (int i = 0; i < fields; i++) {
                size += definition[5 + i * 3 + 1] & 0xff;
            }
            if ((recordHeader & 0x20) != 0) {
                int devStart = 5 + fields * 3 + 1;
                for (int i = 0; i < (definition[devStart - 1] & 0xff); i++) {
                    size += definition[devStart + i * 3 + 1] & 0xff;
                }
            }
            localSizes[recordHeader & 0x0f] = size;
            recordHeader = -1;
            return FIT_CONVERT_CONTINUE;
        }
        recordRemaining--;
        return recordRemaining == 0 ? endRecord() : FIT_CONVERT_CONTINUE;
    }

    private int endRecord() {
        recordHeader = -1;
        return FIT_CONVERT_MESSAGE_AVAILABLE;
    }
}
