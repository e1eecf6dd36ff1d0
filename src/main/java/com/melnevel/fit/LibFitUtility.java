package com.melnevel.fit;

/**
 * Packet helpers for the FIT-over-UART link.
 */
public class LibFitUtility {

    /**
     * Largest packet handed on at once: what one BLE UART notification or write carries.
     */
    public static final int PACKAGE_SIZE = 20;

    /**
     * Hands data to sender in order, PACKAGE_SIZE bytes at a time (the last packet may be
     * shorter), so a decoder sees the stream exactly as the device sends it.
     */
    public static void splitPackageSend(byte[] data, ISendPackage sender) {
        for (int start = 0; start < data.length; start += PACKAGE_SIZE) {
            int length = Math.min(PACKAGE_SIZE, data.length - start);
            byte[] packet = new byte[length];
            System.arraycopy(data, start, packet, 0, length);
            sender.send(packet);
        }
    }
}
