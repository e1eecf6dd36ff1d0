package com.melnevel.fit;

import com.garmin.fit.CRC;
import com.garmin.fit.Fit;

/**
 * Incremental check of a FIT file arriving in pieces over the UART link. decOneBuf takes each
 * received packet and answers with the FIT SDK's convert codes: CONTINUE (0) while more bytes are
 * due, END_OF_FILE (3) once the header's data size and the two CRC bytes are in and the CRC
 * matches, ERROR (2) for a header that is not a FIT header or a CRC that does not match, and
 * PROTOCOL_VERSION_NOT_SUPPORTED (4) for a major protocol version newer than the SDK's. After an
 * error it keeps answering ERROR until rstDecoder. Bytes after a finished file begin the next one
 * (FIT files may be chained).
 */
public class LibFit {

    public static final int FIT_CONVERT_CONTINUE = 0;
    public static final int FIT_CONVERT_MESSAGE_AVAILABLE = 1;
    public static final int FIT_CONVERT_ERROR = 2;
    public static final int FIT_CONVERT_END_OF_FILE = 3;
    public static final int FIT_CONVERT_PROTOCOL_VERSION_NOT_SUPPORTED = 4;
    public static final int FIT_CONVERT_DATA_TYPE_NOT_SUPPORTED = 5;

    private static final int HEADER_MAX = 14;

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
    }

    /**
     * Feeds the first length bytes of buff.
     */
    public int decOneBuf(byte[] buff, int length) {
        if (state == FIT_CONVERT_ERROR || state == FIT_CONVERT_PROTOCOL_VERSION_NOT_SUPPORTED) {
            return state;
        }
        int result = FIT_CONVERT_CONTINUE;
        for (int i = 0; i < length; i++) {
            int step = decodeByte(buff[i]);
            if (step == FIT_CONVERT_ERROR || step == FIT_CONVERT_PROTOCOL_VERSION_NOT_SUPPORTED) {
                state = step;
                return step;
            }
            if (step == FIT_CONVERT_END_OF_FILE) {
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
        return FIT_CONVERT_CONTINUE;
    }
}
