/*
 * Holds one track point (position, altitude, accuracy, time and optional speed, heart rate,
 * cadence and power) and converts it to and from comma-separated text. The parse methods take a
 * record already split into fields, reject short input or empty coordinates, and move coordinates
 * between the BD-09, GCJ-02 and WGS-84 systems through GPSUtil. toRecordNode writes the same field
 * order that pasingTrackToLocation reads, so a -1 sensor value is written as an empty field and
 * read back as -1. distance and GetDegree give the spherical distance and a flat bearing between
 * two points.
 */
package com.mibelix.ibike.module.segment.fitencode;

import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.util.GPSUtil;

public class Location {

	private long totaltime;
	private double accuracy;
	private double altitude;
	private double latitude;
	private double longitude;
	private long time;
	private RouteBookNode bookNode;

	private double speed;

	private long id;
	/**
	 * Heart rate, power and cadence use -1 for "no reading" in the four-argument constructor and
	 * the parser; the no-arg constructor leaves them at 0, which toRecordNode writes out as a real
	 * 0.
	 */
	private int heartRate;
	private int power;
	private int cadance;
	private long distance;

	public long getTotaltime() {
		return totaltime;
	}

	public void setTotaltime(long totaltime) {
		this.totaltime = totaltime;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	public int getCadance() {
		return cadance;
	}

	public void setCadance(int cadance) {
		this.cadance = cadance;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public RouteBookNode getBookNode() {
		return bookNode;
	}

	public void setBookNode(RouteBookNode bookNode) {
		this.bookNode = bookNode;
	}

	public Location() {
	}

	/**
	 * Accuracy defaults to 10, id, speed and distance to 0, and the three sensor readings to -1 so
	 * that toRecordNode leaves their fields empty.
	 */
	public Location(double lat, double lon, double alt, long time) {
		this.latitude = lat;
		this.longitude = lon;
		this.altitude = alt;
		this.accuracy = 10;
		this.time = time;
		this.id = 0;
		this.speed=0;
		this.distance=0;
		this.power=-1;
		this.cadance=-1;
		this.heartRate=-1;
	}

	/**
	 * Copies only position, accuracy and time; every other field keeps the plain zero or null
	 * default, not the -1 sensor markers.
	 */
	public Location(Location loc) {
		this.latitude = loc.latitude;
		this.longitude = loc.longitude;
		this.altitude = loc.altitude;
		this.accuracy = loc.accuracy;
		this.time = loc.time;
	}

	/**
	 * Overwrites the same five fields as the copy constructor and leaves the rest of this object
	 * unchanged.
	 */
	public void set(Location loc) {
		this.latitude = loc.latitude;
		this.longitude = loc.longitude;
		this.altitude = loc.altitude;
		this.accuracy = loc.accuracy;
		this.time = loc.time;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	/**
	 * Returns metres, because distance yields kilometres: two points one degree of arc apart give
	 * about 111190.
	 */
	public double distanceTo(Location d2) {
		return distance(this.latitude, this.longitude, d2.latitude, d2.longitude) * 1000;
	}

	/**
	 * Bearing in degrees, clockwise from the positive y axis over 0 to 360, treating the inputs as
	 * flat x/y values; identical points give 0.
	 */
	public static double GetDegree(double x1, double y1, double x2, double y2) {
		double ang = 0.0;
		double dx = x2 - x1;
		double dy = y2 - y1;

		if ((dx == 0) && (dy == 0)) {
			return ang;
		}

		// A zero dy is handled before the dx/dy division: positive dx gives 90, negative dx gives
		// 270.
		if (dy == 0) {
			if (dx > 0) {
				ang = 90.0;
			} else {
				ang = 270.0;
			}
			return ang;
		}

		// atan of |dx/dy| is the angle off the y axis, and the branches below place it in its
		// quadrant: dx=1, dy=-1 gives 180-45=135, and dx=-1, dy=1 gives 315.
		ang = Math.atan(Math.abs(dx / dy));
		ang = Math.toDegrees(ang);

		if ((dx >= 0.0) && (dy >= 0.0)) {
			ang = ang;
		} else if ((dx >= 0.0) && (dy < 0.0)) {
			ang = 180.0 - ang;
		} else if ((dx < 0.0) && (dy < 0.0)) {
			ang = 180.0 + ang;
		} else if ((dx < 0.0) && (dy >= 0.0)) {
			ang = 360.0 - ang;
		} else {
			ang = 0.0;
		}
		return ang;
	}

	public static double distance(double rlat1, double rlon1, double rlat2, double rlon2) {
		if (rlat1 == rlat2&&rlon1 == rlon2) {
	        return 0;
	    }
		double theta = rlon1 - rlon2;
        double dist = Math.sin(deg2rad(rlat1)) * Math.sin(deg2rad(rlat2)) + Math.cos(deg2rad(rlat1)) * Math.cos(deg2rad(rlat2)) * Math.cos(deg2rad(theta));
        // The clamp keeps rounding error from pushing the cosine outside [-1, 1], where acos
        // returns NaN.
        dist = Math.acos(Math.min(1.0, Math.max(-1.0, dist)));
        dist = rad2deg(dist);
        // Scales degrees of arc to kilometres: one degree becomes 60 * 1.1515 * 1.609344, about
        // 111.19.
        dist = dist * 60 * 1.1515 * 1.609344;
        return dist;
	}

	static double deg2rad(double deg) {
		return (deg / 180.0 * Math.PI);
	}

	static double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}

	/**
	 * Fields follow toRecordNode order: lat, lon, alt, speed, heart rate, cadence, power, time,
	 * totaltime. Returns null for fewer than three fields, an empty coordinate, or exactly (0, 0).
	 * A field that doesn't parse throws NumberFormatException, and a null trackcodingtype throws
	 * at equals.
	 */
	public static Location pasingTrackToLocation(String[] s, String trackcodingtype) {
		if (s.length < 3) {
			return null;
		}
		if (s[0].isEmpty() || s[1].isEmpty() || s[2].isEmpty()) {
			return null;
		}

		Location l = new Location();
		l.setLatitude(Double.parseDouble(s[0]));
		l.setLongitude(Double.parseDouble(s[1]));
		l.setAltitude(Double.parseDouble(s[2]));
		l.setAccuracy(10);
		// The extra fields are read only when index 7 exists, and speed must then be numeric. With
		// three to seven fields, the speed and sensor values stay 0.
		if (s.length > 7) {
			long time = 0;
			long totaltime = 0;
			if (!s[7].isEmpty())
				time = Long.parseLong(s[7]);
			if (s.length > 8 && !s[8].isEmpty())
				totaltime = Long.parseLong(s[8]);
			l.setTime(time);
			l.setTotaltime(totaltime);
			l.setSpeed(Double.parseDouble(s[3]));

			// An empty field, which toRecordNode writes for a -1 reading, maps back to -1.
			if (!s[4].isEmpty()) {
				if (s[4] != "") {
					l.setHeartRate(Integer.parseInt(s[4]));
				} else {
					l.setHeartRate(-1);
				}
			} else {
				l.setHeartRate(-1);
			}
			if (!s[5].isEmpty()) {
				if (s[5] != "") {
					l.setCadance(Integer.parseInt(s[5]));
				} else {
					l.setCadance(-1);
				}
			} else {
				l.setCadance(-1);
			}
			if (!s[6].isEmpty()) {
				if (s[6] != "") {
					l.setPower(Integer.parseInt(s[6]));
				} else {
					l.setPower(-1);
				}
			} else {
				l.setPower(-1);
			}
		}
		if (l.getLongitude() == 0 && l.getLatitude() == 0) {
			return null;
		}

		// BD-09 and WGS-84 input is moved to GCJ-02; any other type is kept as parsed.
		if (trackcodingtype.equals("BD-09")) {
			double[] gcj02 = GPSUtil.bd09_To_Gcj02(l.getLatitude(), l.getLongitude());
			l.setLatitude(gcj02[0]);
			l.setLongitude(gcj02[1]);
		} else if (trackcodingtype.equals("WGS-84")) {
			double[] gcj02 = GPSUtil.gps84_To_Gcj02(l.getLatitude(), l.getLongitude());
			l.setLatitude(gcj02[0]);
			l.setLongitude(gcj02[1]);
		}

		return l;
	}
	
	/**
	 * Reads only the coordinates and altitude and converts them to WGS-84; time, speed and sensors
	 * stay 0, and (0, 0) is not rejected.
	 */
	public static Location parsingTrackToLocationCodingWGS(String[] s, String trackcodingtype) {
		if (s.length < 3) {
			return null;
		}
		if (s[0].isEmpty() || s[1].isEmpty() || s[2].isEmpty()) {
			return null;
		}
		
		
		Location l = new Location();
		l.setLatitude(Double.parseDouble(s[0]));
		l.setLongitude(Double.parseDouble(s[1]));
		l.setAltitude(Double.parseDouble(s[2]));
		l.setAccuracy(10);

		// BD-09 passes through GCJ-02 first; any type other than BD-09 or GCJ-02 is left
		// unchanged.
		if (trackcodingtype.equals("BD-09")) {
			// bd09 -> gcj02 -> wgs84
			double[] gcj  = GPSUtil.bd09_To_Gcj02(l.getLatitude(), l.getLongitude());
			double[] wgs02 = GPSUtil.gcj02_To_Gps84(gcj[0], gcj[1]);
			l.setLatitude(wgs02[0]);
			l.setLongitude(wgs02[1]);
			
		} else if (trackcodingtype.equals("GCJ-02")) {
			double[]  gcj02  = GPSUtil.gcj02_To_Gps84(l.getLatitude(), l.getLongitude());
			l.setLatitude(gcj02[0]);
			l.setLongitude(gcj02[1]);
		}
		

		return l;
	}

	/**
	 * Writes "lat,lon,alt;"; the int cast truncates toward zero, so 123.9 becomes 123 and -5.7
	 * becomes -5.
	 */
	public String toRBXNode() {
		StringBuilder content = new StringBuilder();
		content.append(latitude);
		content.append(",");
		content.append(longitude);
		content.append(",");
		content.append((int) altitude);
		content.append(";");
		return content.toString();
	}

	/**
	 * Writes nine fields ending in ';'. Altitude and speed are truncated to int, and a negative
	 * sensor reading leaves its field empty, e.g. heart rate -1 gives "...,12,,80,...".
	 */
	public String toRecordNode() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.latitude);
		sb.append(",");
		sb.append(this.longitude);
		sb.append(",");
		sb.append((int) this.altitude);
		sb.append(",");
		sb.append((int) this.speed);
		sb.append(",");
		if(this.heartRate>-1){
			sb.append(this.heartRate);
		}
		sb.append(",");
		if(this.cadance>-1){
			sb.append(this.cadance);
		}	
		sb.append(",");
		if(this.power>-1){
			sb.append(this.power);
		}
		sb.append(",");
		sb.append(this.time);
		sb.append(",");
		sb.append(this.totaltime);
		sb.append(";");
		return sb.toString();
	}

}
