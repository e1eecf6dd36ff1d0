/*
 * Shifts a WGS-84 point by an offset built from fixed polynomial and sine terms around longitude
 * 105 and latitude 35, after a rectangular range test decides whether to shift at all. outOfChina
 * and delta are package-visible so GPSUtil can reuse them for the reverse step.
 */
package com.mibelix.ibike.util;

/**
 * WGS-84 (GPS) to GCJ-02 (the Chinese maps' offset system). Points outside China are returned
 * unchanged.
 */
public class EvilTransform {

    static final double A = 6378245.0;
    static final double EE = 0.00669342162296594323;

    private EvilTransform() {
    }

    /** {latitude, longitude} in GCJ-02. */
    public static double[] transform(double wgLat, double wgLon) {
        if (outOfChina(wgLat, wgLon)) {
            return new double[]{wgLat, wgLon};
        }
        double[] d = delta(wgLat, wgLon);
        return new double[]{wgLat + d[0], wgLon + d[1]};
    }

    static boolean outOfChina(double lat, double lon) {
        // A latitude-longitude rectangle, not a border: points inside it but outside the country
        // are still shifted, and transform(0, 0) returns {0, 0} since longitude 0 is below 72.004.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** The GCJ-02 offset {dLat, dLon} at a WGS-84 point. */
    static double[] delta(double lat, double lon) {
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The term offsets are taken as arc lengths and turned into degrees: dLat through the
        // ellipsoid's north-south radius at this latitude, dLon through the east-west radius times
        // cos(latitude), so the same term gives a larger dLon toward the poles.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLon};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
