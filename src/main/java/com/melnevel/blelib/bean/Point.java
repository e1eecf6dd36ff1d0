package com.melnevel.blelib.bean;

/**
 * A coordinate in degrees. Double.MAX_VALUE in both fields marks a record without a position.
 */
public class Point {
    private double lat;
    private double lon;

    public Point() {
    }

    public Point(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * A usable fix: inside ±90 / ±180, not 0, and latitude not equal to longitude.
     */
    public boolean isCorrect() {
        return lat != lon && lat > -90 && lat < 90 && lon > -180 && lon < 180 && lat != 0 && lon != 0;
    }

    @Override
    public String toString() {
        return "Point{lat=" + lat + ", lon=" + lon + "}";
    }
}
