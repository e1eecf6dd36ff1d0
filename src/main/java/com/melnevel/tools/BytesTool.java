package com.melnevel.tools;

/**
 * Byte helpers for the UART link: cutting a command into write-sized chunks, and hex for logs.
 */
public class BytesTool {

    public interface BytesSplitCallback {
        void onSplited(byte[] bytes);
    }

    /**
     * Hands bytes to the callback in order, in chunks of size bytes; only the last may be shorter,
     * e.g. 45 bytes by 20 give 20, 20 and 5. Empty input gives no chunk.
     */
    public static void splitBytes(byte[] bytes, int size, BytesSplitCallback callback) {
        for (int start = 0; start < bytes.length; start += size) {
            int length = Math.min(size, bytes.length - start);
            byte[] chunk = new byte[length];
            System.arraycopy(bytes, start, chunk, 0, length);
            callback.onSplited(chunk);
        }
    }

    /**
     * Two upper-case hex digits a byte, e.g. {0x0a, 0xff} gives "0AFF"; null gives "".
     */
    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
