/*
 * Holds one position fix (latitude, longitude, altitude, accuracy and a time value) as a mutable
 * bean, alongside two groups of static helpers. The distance helpers compute great-circle distance
 * with the spherical law of cosines: distance returns kilometres and distanceTo returns metres.
 * The parsing helpers build a GeoLocation from a split "lat,lng,alt" track record or from a
 * route-book node. They then pass the coordinates through GPSUtil or EvilTransform according to a
 * coordinate-system label. The two pasing methods act on BD-09 and WGS-84 labels, while the two
 * CodingWGS methods act on BD-09 and GCJ-02 labels and finish with GPSUtil.gcj02_To_Gps84.
 */
package com.mibelix.ibike.util;

import com.mibelix.ibike.module.routebook.bean.RouteBookNode;

public class GeoLocation
{
	private double latitude;
	private double longitude;
	private double altitude;
	/**
	 * The coordinate constructors that don't take it set it to 10, as do the parsers below; only
	 * the no-argument constructor leaves it 0.
	 */
	private double accuracy;
	private long time;

	/**
	 * Leaves every field at 0, including accuracy; the parsers below start from this and fill the
	 * fields through setters.
	 */
	public GeoLocation()
	{

	}

	public GeoLocation(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = 0;
		this.accuracy = 10f;
		this.time = 0;
	}

	public GeoLocation(double latitude, double longitude, double altitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.accuracy = 10f;
		this.time = 0;
	}

	public GeoLocation(double latitude, double longitude, double altitude, long time)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.accuracy = 10f;
		this.time = time;
	}

	public GeoLocation(double latitude, double longitude, double altitude,
			double accuracy, long time)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.accuracy = accuracy;
		this.time = time;
	}

	public GeoLocation(GeoLocation location)
	{
		this.latitude = location.latitude;
		this.longitude = location.longitude;
		this.altitude = location.altitude;
		this.accuracy = location.accuracy;
		this.time = location.time;
	}

	/**
	 * Copies all five fields from the argument, so this object ends up equal to it field by field;
	 * a null argument throws NullPointerException.
	 */
	public void set(GeoLocation location)
	{
		this.latitude = location.latitude;
		this.longitude = location.longitude;
		this.altitude = location.altitude;
		this.accuracy = location.accuracy;
		this.time = location.time;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public double getAltitude()
	{
		return altitude;
	}

	public void setAltitude(double altitude)
	{
		this.altitude = altitude;
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public double getAccuracy()
	{
		return accuracy;
	}

	public void setAccuracy(double accuracy)
	{
		this.accuracy = accuracy;
	}

	/**
	 * Converts the kilometre result of distance to metres, e.g. (0,0) to (0,1) gives about 111189
	 * m.
	 */
	public double distanceTo(GeoLocation location)
	{
		double distance = distance(this.latitude, this.longitude,
				location.latitude, location.longitude);
		return distance * 1000;
	}

	public static double distance(double lat1, double lon1, double lat2,
			double lon2)
	{
		// Exactly identical points return 0 directly, skipping the trigonometry.
		if ((lat1 == lat2) && (lon1 == lon2))
			return 0;
		else
		{
			double theta = lon1 - lon2;
			// Spherical law of cosines: this is the cosine of the central angle between the two
			// points, with longitude difference theta.
			double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
					+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
					* Math.cos(deg2rad(theta));
			// Rounding can push the cosine just past ±1 for very close or antipodal points, which
			// would make acos return NaN; clamping prevents that.
			dist = Math.acos(Math.min(1.0, Math.max(-1.0, dist)));
			dist = rad2deg(dist);
			// Degrees × 60 gives nautical miles, × 1.1515 gives statute miles, and × 1.609344
			// below gives kilometres. Example: a 1° central angle gives 60 × 1.1515 = 69.09 miles,
			// about 111.19 km.
			dist = dist * 60 * 1.1515;

			return (dist * 1.609344);
		}
	}

	static double deg2rad(double deg)
	{
		return (deg / 180.0 * Math.PI);
	}

	static double rad2deg(double rad)
	{
		return (rad * 180.0 / Math.PI);
	}

	/**
	 * Expects fields [latitude, longitude, altitude]. Returns null when there are fewer than three
	 * fields or any of them is empty, and throws NumberFormatException on non-numeric text. A
	 * BD-09 label uses GPSUtil.bd09_To_Gcj02 and a WGS-84 label uses EvilTransform.transform; any
	 * other label keeps the parsed values.
	 */
	public static GeoLocation pasingTrackToLocation(String[] geoPoints,
			String sourceCoordinateSystem)
	{
		if (geoPoints.length < 3)
		{
			return null;
		}
		if (geoPoints[0].isEmpty() || geoPoints[1].isEmpty()
				|| geoPoints[2].isEmpty())
		{
			return null;
		}
		GeoLocation location = new GeoLocation();
		location.setLatitude(Double.parseDouble(geoPoints[0]));
		location.setLongitude(Double.parseDouble(geoPoints[1]));
		location.setAltitude(Double.parseDouble(geoPoints[2]));
		location.setAccuracy(10f);

		if (sourceCoordinateSystem.equals("BD-09"))
		{
			// Element 0 of the returned array is stored as latitude and element 1 as longitude.
			double[] lnglat = GPSUtil.bd09_To_Gcj02(location.getLatitude(),
					location.getLongitude());
			location.setLatitude(lnglat[0]);
			location.setLongitude(lnglat[1]);
		}
		else if (sourceCoordinateSystem.equals("WGS-84"))
		{
			double[] lnglat = EvilTransform.transform(location.getLatitude(),
					location.getLongitude());
			location.setLatitude(lnglat[0]);
			location.setLongitude(lnglat[1]);
		}

		return location;
	}

	public static GeoLocation pasingRouteNodeToLocation(RouteBookNode endNode,
			String sourceCoordinateSystem)
	{
		if (endNode == null)
		{
			return null;
		}
		// The node's latlng string must contain a comma with numeric text on both sides, or this
		// throws; altitude comes from getEle rather than the string.
		String[] endLatlng = endNode.getLatlng().split(",");
		GeoLocation location = new GeoLocation();
		location.setLatitude(Double.parseDouble(endLatlng[0]));
		location.setLongitude(Double.parseDouble(endLatlng[1]));
		location.setAltitude(endNode.getEle());
		location.setAccuracy(10f);

		if (sourceCoordinateSystem.equals("BD-09"))
		{
			double[] lnglat = GPSUtil.bd09_To_Gcj02(location.getLatitude(),
					location.getLongitude());
			location.setLatitude(lnglat[0]);
			location.setLongitude(lnglat[1]);
		}
		else if (sourceCoordinateSystem.equals("WGS-84"))
		{
			double[] lnglat = EvilTransform.transform(location.getLatitude(),
					location.getLongitude());
			location.setLatitude(lnglat[0]);
			location.setLongitude(lnglat[1]);
		}

		return location;
	}

	/**
	 * 将轨迹转化为GPS-WGS
	 * 
	 * @param sourceCoordinateSystem 坐标系，目前有BD-09、GCj-02、WGS-84
	 */
	public static GeoLocation parsingTrackToLocationCodingWGS(
			String[] geoPoints, String sourceCoordinateSystem)
	{
		// Same parsing and null rules as pasingTrackToLocation. BD-09 input goes through
		// bd09_To_Gcj02 and then gcj02_To_Gps84, GCJ-02 input goes through gcj02_To_Gps84 only,
		// and WGS-84 or any other label is left unchanged.
		if (geoPoints.length < 3)
		{
			return null;
		}
		if (geoPoints[0].isEmpty() || geoPoints[1].isEmpty()
				|| geoPoints[2].isEmpty())
		{
			return null;
		}
		GeoLocation location = new GeoLocation();
		location.setLatitude(Double.parseDouble(geoPoints[0]));
		location.setLongitude(Double.parseDouble(geoPoints[1]));
		location.setAltitude(Double.parseDouble(geoPoints[2]));
		location.setAccuracy(10f);

		if (sourceCoordinateSystem.equals("BD-09"))
		{
			double[] lnglat = GPSUtil.bd09_To_Gcj02(location.getLatitude(),
					location.getLongitude());
			double[] lnglatGPSWGS = GPSUtil.gcj02_To_Gps84(lnglat[0],
					lnglat[1]);
			location.setLatitude(lnglatGPSWGS[0]);
			location.setLongitude(lnglatGPSWGS[1]);
		}
		else if (sourceCoordinateSystem.equals("GCJ-02"))
		{
			double[] lnglatGPSWGS = GPSUtil.gcj02_To_Gps84(
					location.getLatitude(), location.getLongitude());
			location.setLatitude(lnglatGPSWGS[0]);
			location.setLongitude(lnglatGPSWGS[1]);
		}
		return location;
	}

	/**
	 * Unlike the track variant there is no length check and only the first two fields are tested
	 * for emptiness, so the array must hold at least three elements with a numeric third;
	 * otherwise index 2 throws.
	 */
	public static GeoLocation parsingNodeTrackToLocationCodingWGS(
			String[] latlng, String sourceCoordinateSystem)
	{
		if (latlng[0].isEmpty() || latlng[1].isEmpty())
		{
			return null;
		}
		GeoLocation location = new GeoLocation();
		location.setLatitude(Double.parseDouble(latlng[0]));
		location.setLongitude(Double.parseDouble(latlng[1]));
		location.setAltitude(Double.parseDouble(latlng[2]));
		location.setAccuracy(10f);

		if (sourceCoordinateSystem.equals("BD-09"))
		{
			double[] lnglat = GPSUtil.bd09_To_Gcj02(location.getLatitude(),
					location.getLongitude());
			double[] lnglatGPSWGS = GPSUtil.gcj02_To_Gps84(lnglat[0],
					lnglat[1]);
			location.setLatitude(lnglatGPSWGS[0]);
			location.setLongitude(lnglatGPSWGS[1]);
		}
		else if (sourceCoordinateSystem.equals("GCJ-02"))
		{
			double[] lnglatGPSWGS = GPSUtil.gcj02_To_Gps84(
					location.getLatitude(), location.getLongitude());
			location.setLatitude(lnglatGPSWGS[0]);
			location.setLongitude(lnglatGPSWGS[1]);
		}
		return location;
	}
}
