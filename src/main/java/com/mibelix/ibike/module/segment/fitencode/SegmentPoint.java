/*
 * Stores one segment point in integer form: the coordinates are scaled by convertDoubleToSemi, and
 * altitude, distance and leadTime are rounded to the nearest whole number.
 */
package com.mibelix.ibike.module.segment.fitencode;

import com.mibelix.ibike.util.GeoLocation;

public class SegmentPoint {
  int lat;
  int lng;
  int alt;
  int distance;
  int leadTime;

  public SegmentPoint(int lat, int lng, int alt, int distance, int leadTime) {
    this.lat = lat;
    this.lng = lng;
    this.alt = alt;
    this.distance = distance;
    this.leadTime = leadTime;
  }

  public SegmentPoint(GeoLocation gl, double distance, double leadTime) {
    this.lat = convertDoubleToSemi(gl.getLatitude());
    this.lng = convertDoubleToSemi(gl.getLongitude());
    this.alt = (int) Math.round(gl.getAltitude());
    this.distance = (int) Math.round(distance);
    this.leadTime = (int) Math.round(leadTime);
  }

  /**
   * Maps 180 degrees to 2^31, so 90 gives 1073741824; exactly 180 overflows the int cast to
   * -2147483648, the same value as -180.
   */
  public static int convertDoubleToSemi(double angle) {
    return (int) Math.round((2147483648.0d * angle) / 180.0d);
  }
}
