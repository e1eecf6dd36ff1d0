// Stand-in for AMap's com.amap.api.maps.CoordinateConverter (3D map SDK; see README "stubs/"):
// converts GPS (WGS-84) and Baidu (BD-09) positions into AMap's GCJ-02 with the published
// GCJ-02 offset formula; positions outside China are left as they are.
package com.amap.api.maps;

import android.content.Context;
import com.amap.api.maps.model.LatLng;

/**
 * Only BAIDU and GPS sources exist here, where AMap's CoordType lists more; the context is
 * ignored, a null coord gives null, and only the GPS path checks the China box, leaving positions
 * outside it unchanged.
 */
public final class CoordinateConverter {
    public enum CoordType { BAIDU, GPS }

    private CoordType from = CoordType.GPS;
    private LatLng coord;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        coord = latLng;
        return this;
    }

    public LatLng convert() {
        if (coord == null) {
            return null;
        }
        if (from == CoordType.BAIDU) {
            double x = coord.longitude - 0.0065, y = coord.latitude - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
            double t = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
            return new LatLng(z * Math.sin(t), z * Math.cos(t));
        }
        double lat = coord.latitude, lng = coord.longitude;
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return coord;
        }
        double a = 6378245.0, ee = 0.00669342162296594323;
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3
                + (20 * Math.sin(y * Math.PI) + 40 * Math.sin(y / 3 * Math.PI)) * 2 / 3
                + (160 * Math.sin(y / 12 * Math.PI) + 320 * Math.sin(y * Math.PI / 30)) * 2 / 3;
        double dLng = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3
                + (20 * Math.sin(x * Math.PI) + 40 * Math.sin(x / 3 * Math.PI)) * 2 / 3
                + (150 * Math.sin(x / 12 * Math.PI) + 300 * Math.sin(x / 30 * Math.PI)) * 2 / 3;
        double rad = Math.toRadians(lat);
        double magic = 1 - ee * Math.sin(rad) * Math.sin(rad);
        dLat = dLat * 180 / ((a * (1 - ee)) / (magic * Math.sqrt(magic)) * Math.PI);
        dLng = dLng * 180 / (a / Math.sqrt(magic) * Math.cos(rad) * Math.PI);
        return new LatLng(lat + dLat, lng + dLng);
    }
}
