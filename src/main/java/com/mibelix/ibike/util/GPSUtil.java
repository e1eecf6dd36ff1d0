/*
 * Chains EvilTransform for WGS-84 and GCJ-02, and a small polar-coordinate perturbation plus fixed
 * shift for GCJ-02 and BD-09; bd09_To_gps84 runs both reverse steps in turn.
 */
package com.mibelix.ibike.util;

/**
 * Conversions between WGS-84 (GPS), GCJ-02 and BD-09 (Baidu). Each takes and returns
 * {latitude, longitude}.
 */
public class GPSUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private GPSUtil() {
    }

    public static double[] gps84_To_Gcj02(double lat, double lon) {
        return EvilTransform.transform(lat, lon);
    }

    /** The inverse of gps84_To_Gcj02 to within a few metres (one step back by the offset). */
    public static double[] gcj02_To_Gps84(double lat, double lon) {
        if (EvilTransform.outOfChina(lat, lon)) {
            return new double[]{lat, lon};
        }
        // The offset is computed at the GCJ-02 point rather than the unknown WGS-84 one, so the
        // result is off by how much the offset changes over that short distance; the range test
        // also uses the GCJ-02 point.
        double[] d = EvilTransform.delta(lat, lon);
        return new double[]{lat - d[0], lon - d[1]};
    }

    public static double[] gcj02_To_Bd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public static double[] bd09_To_Gcj02(double lat, double lon) {
        // The shift is undone before the radius and angle perturbations, the reverse of
        // gcj02_To_Bd09's order.
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    public static double[] bd09_To_gps84(double lat, double lon) {
        double[] gcj = bd09_To_Gcj02(lat, lon);
        return gcj02_To_Gps84(gcj[0], gcj[1]);
    }
}
