package com.mibelix.ibike.util;

/**
 * Geohash (base 32) of a point, the key the segment code looks segments up by.
 */
public class Geohash {

    private static final char[] BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();
    /** Length of encode(): the one the track geohashes of GeoTools use. */
    private static final int DEFAULT_LENGTH = 7;

    private Geohash() {
    }

    public static String encode(double latitude, double longitude) {
        return encodeWithNumber(latitude, longitude, DEFAULT_LENGTH);
    }

    /** The geohash of the given number of characters. */
    public static String encodeWithNumber(double latitude, double longitude, int length) {
        double[] lat = {-90.0, 90.0};
        double[] lon = {-180.0, 180.0};
        StringBuilder sb = new StringBuilder(length);
        boolean evenBit = true;
        int bit = 0;
        int ch = 0;
        while (sb.length() < length) {
            double[] range = evenBit ? lon : lat;
            double value = evenBit ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            evenBit = !evenBit;
            if (++bit == 5) {
                sb.append(BASE32[ch]);
                bit = 0;
                ch = 0;
            }
        }
        return sb.toString();
    }
}
