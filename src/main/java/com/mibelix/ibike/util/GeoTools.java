/*
 * Groups static geometry routines over latitude/longitude in degrees: haversine distance in
 * metres, track length, heading angles, the turning angle at a vertex, and a geohash-based
 * comparison of two tracks. Tracks arrive as strings of ';'-separated records whose
 * comma-separated fields begin with latitude, then longitude. checkMatchBetweenTracks drives the
 * main pipeline: getLineHash rasterises every segment of both tracks into level-7 geohash cells,
 * and only the cells shared by both are kept. getMatchRatioOfTrack then walks each track in
 * 200-metre steps to measure how much lies in those cells and which way it heads, using GetDegree
 * for the heading.
 */
package com.mibelix.ibike.util;

import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.IBikeApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 常用的经纬度算法
 * 
 */
public class GeoTools
{

	/**
	 * Earth radius in kilometres; GetDistanceDouble multiplies the central angle by it and then by
	 * 1000 to get metres.
	 */
	private static final double EARTH_RADIUS = 6378.137;

	/**
	 * 转化为弧度(rad)
	 */
	private static double rad(double d)
	{
		return d * Math.PI / 180.0;
	}

	/**
	 * 
	 * @param lat1
	 *            第一个点的纬度
	 * @param lon1
	 *            第一个点的经度
	 * @param lat2
	 *            第二个点的纬度
	 * @param lon2
	 *            第二个点的经度
	 * @return 返回的距离，单位米
	 * */
	public static double GetDistanceDouble(double lat1, double lon1,
			double lat2, double lon2)
	{
		// Haversine formula. Example: (0,0) to (0,1) gives a central angle of 1° = 0.0174533 rad,
		// times 6378.137 km ≈ 111.32 km, returned as about 111319.5 m.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lon1) - rad(lon2);
		double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		distance = distance * EARTH_RADIUS;
		distance = distance * 1000;
		return distance;
	}

	public static int GetDistance(double lat1, double lon1, double lat2,
			double lon2)
	{
		// The cast truncates toward zero, so 111319.5 m becomes 111319 and any distance under 1 m
		// becomes 0.
		return (int) GetDistanceDouble(lat1, lon1, lat2, lon2);
	}

	/**
	 * 给出线段轨迹的距离，单位：米
	 * 
	 * @param lsLatLngs 地址点集合
	 */
	public static int computerDistance(List<LatLng> lsLatLngs)
	{
		// Sums consecutive segment lengths as doubles and truncates once at the end, so
		// per-segment fractions aren't lost; an empty or single-point list returns 0.
		double distance = 0;

		for (int i = 1; i < lsLatLngs.size(); i++)
		{
			distance += GetDistanceDouble(lsLatLngs.get(i - 1).latitude,
					lsLatLngs.get(i - 1).longitude, lsLatLngs.get(i).latitude,
					lsLatLngs.get(i).longitude);
		}
		return (int) distance;
	}

	/**
	 * @param tracks
	 *            ，完整的轨迹，字符串
	 * @param coordinateScope
	 *            ， 给出地址的坐标系参照
	 * @return 高德坐标系(GCJ-02)的点集合
	 */
	public static List<LatLng> getGeoPointsFromTracks(String tracks,
			String coordinateScope)
	{
		List<LatLng> geoPoints = new ArrayList<LatLng>();

		String[] lnglatStrings = tracks.split(";");
		// 超过2000个点时按步长抽稀
		int step = 1;
		// The integer quotient only roughly caps the output: 5000 records give step 2 and keep
		// indices 0, 2, 4… (2500 points), while 3999 records give step 1 and keep all of them.
		if (lnglatStrings.length > 2000)
		{
			step = lnglatStrings.length / 2000;
		}
		for (int i = 0; i < lnglatStrings.length; i++)
		{
			String lnglatString = lnglatStrings[i];
			if (i % step != 0)
				continue;
			String[] lnglatnStrings = lnglatString.split(",");
			if (lnglatnStrings.length < 2)
			{
				continue;
			}
			if (StringUtil.isEmpty(lnglatnStrings[0])
					|| StringUtil.isEmpty(lnglatnStrings[1]))
			{
				continue;
			}
			// A non-numeric field throws NumberFormatException here instead of being skipped like
			// short or empty records.
			double lat = Double.parseDouble(lnglatnStrings[0]);
			double lng = Double.parseDouble(lnglatnStrings[1]);
			// Zero or negative values are dropped, so points with southern latitudes or western
			// longitudes never reach the result.
			if (lat <= 0 || lng <= 0)
			{
				continue;
			}
			LatLng position = null;
			if (coordinateScope.equals("GCJ-02"))
			{
				position = new LatLng(lat, lng);
			}
			else if (coordinateScope.equals("WGS-84"))
			{
				position = GaoDeMapUtils.convertWGS2GCJ(
						IBikeApp.getContext(), new LatLng(lat, lng));

			}
			else if (coordinateScope.equals("BD-09"))
			{
				position = GaoDeMapUtils.convertBD2GCJ(IBikeApp.getContext(),
						new LatLng(lat, lng));
			}
			else
			{
				// An unrecognised label passes the point through unchanged, the same as GCJ-02.
				position = new LatLng(lat, lng);
			}
			geoPoints.add(position);
		}
		return geoPoints;
	}

	/**
	 * Returns a new object with only altitude copied from the input, so accuracy and time stay 0.
	 * BD-09 goes through GPSUtil.bd09_To_Gcj02, WGS-84 goes through EvilTransform.transform with
	 * the result narrowed to float, and any other label keeps the input coordinates.
	 */
	public static GeoLocation convertToGCJ(String coordinateScope,
			GeoLocation nodeCurrentLatlng)
	{
		GeoLocation self = new GeoLocation();
		self.setAltitude(nodeCurrentLatlng.getAltitude());

		if (coordinateScope.equals("BD-09"))
		{
			double[] lnglat = GPSUtil.bd09_To_Gcj02(
					nodeCurrentLatlng.getLatitude(),
					nodeCurrentLatlng.getLongitude());
			self.setLatitude(lnglat[0]);
			self.setLongitude(lnglat[1]);
		}
		else if (coordinateScope.equals("WGS-84"))
		{
			double[] latlng = EvilTransform.transform(
					nodeCurrentLatlng.getLatitude(),
					nodeCurrentLatlng.getLongitude());
			self.setLatitude((float) latlng[0]);
			self.setLongitude((float) latlng[1]);

		}
		else if (coordinateScope.equals("GCJ-02"))
		{
			self.setLatitude(nodeCurrentLatlng.getLatitude());
			self.setLongitude(nodeCurrentLatlng.getLongitude());
		}
		else
		{
			self.setLatitude(nodeCurrentLatlng.getLatitude());
			self.setLongitude(nodeCurrentLatlng.getLongitude());
		}
		return self;
	}

	public static Set<String> getLineHash(double startLat, double startLng,
			double endLat, double endLng)
	{
		// The sample count is the larger axis span divided by 0.00068 degrees, truncated, plus
		// one. Example: spans of 0.002° in latitude and 0.001° in longitude give 2+1=3 and 1+1=2,
		// so 3 samples at the start, one third and two thirds along. The end point itself is not
		// sampled, and identical endpoints give one sample.
		int length = (int) Math.abs((endLat - startLat) / 0.00068) + 1;
		int widthu = (int) Math.abs((endLng - startLng) / 0.00068) + 1;

		length = length > widthu ? length : widthu;

		double dy = endLat - startLat;
		double dx = endLng - startLng;

		double ddx = dx / length;
		double ddy = dy / length;

		Set<String> geohashSet = new HashSet<String>();

		for (int i = 0; i < length; i++)
		{
			// Cells built here are compared as strings with cells encoded at the level passed to
			// getMatchRatioOfTrack, which checkMatchBetweenTracks also sets to 7.
			String geohash = Geohash.encodeWithNumber(startLat + i * ddy,
					startLng + i * ddx, 7);
			geohashSet.add(geohash);
		}
		return geohashSet;
	}

	/**
	 * 逆时针表示的角度，以经度增大方向为0度
	 */
	public static double GetDegree(double startLat, double startLng,
			double endLat, double endLng)
	{
		// The result lies in [0, 360), measured counter-clockwise from increasing longitude,
		// treating degree differences as flat x/y. Example: latitude +1 and longitude −1 give
		// atan(1) = 45°, which falls in the second branch below and becomes 135°.
		double degree = 0D;
		double driection = endLat - startLat;
		double dx = endLng - startLng;
		// Identical points return 0, and purely north or south moves return 90 or 270, before dx
		// is used as a divisor.
		if (driection == 0 && dx == 0)
		{
			return degree;
		}
		if (dx == 0)
		{
			if (driection > 0)
			{
				return 90D;
			}
			else
			{
				return 270D;
			}
		}
		degree = Math.abs(driection / dx);
		degree = Math.atan(degree);
		degree = Math.toDegrees(degree);
		if (driection >= 0 && dx >= 0)
		{
			degree = degree;
		}
		else if (driection >= 0 && dx < 0)
		{
			degree = 180 - degree;
		}
		else if (driection < 0 && dx < 0)
		{
			degree = 180 + degree;
		}
		else if (driection < 0 && dx >= 0)
		{
			degree = 360 - degree;
		}
		return degree;
	}

	/**
	 * 
	 * 返回一个边线匹配的百分比以及方向角度
	 * 
	 * @param tracks
	 *            轨迹点集合
	 * @param map
	 *            进行匹配的geohash集合
	 * @param coordinateScope
	 *            轨迹所属的坐标系
	 * @param level
	 *            geohash的精度
	 */
	public static double[] getMatchRatioOfTrack(String[] tracks,
			Set<String> map, String coordinateScope, int level)
	{
		// Every record must hold three non-empty numeric fields, because a null from
		// pasingTrackToLocation is dereferenced without a check. Returns {ratio, heading}: ratio
		// is 1 minus missed distance over total length, or 0 for a zero-length track. Heading is
		// GetDegree from the first matched sample to the second, or 0 otherwise.
		double totalLength = 0;
		double missDistance = 0;
		GeoLocation lastLatlng = null;
		GeoLocation last = null;
		GeoLocation first = null;
		GeoLocation second = null;
		double ratio = 0d;
		// 获取匹配的第一个点和其后的匹配点
		int count = 0;
		for (int i = 0; i < tracks.length; i++)
		{
			String[] latlngn = tracks[i].split(",");
			GeoLocation latlng = GeoLocation.pasingTrackToLocation(latlngn,
					coordinateScope);
			if (last == null)
			{
				// On the first record last is the point itself, so that segment has length 0 and
				// produces no samples.
				last = latlng;
			}
			double tempDistance = GeoTools.GetDistanceDouble(
					last.getLatitude(), last.getLongitude(),
					latlng.getLatitude(), latlng.getLongitude());
			totalLength += tempDistance;
			// Each segment is cut into ceil(d/200) samples starting at the previous point, e.g. a
			// 450 m segment gives 3 samples at 0, 150 and 300 m. A segment's end is sampled only
			// as the next segment's start, so the final record is never tested.
			int howMany = (int) Math.ceil(tempDistance / 200d);
			// 将轨迹按200米切割，分别进行匹配
			for (int j = 0; j < howMany; j++)
			{
				double dx = (latlng.getLatitude() - last.getLatitude())
						/ (double) howMany;
				double dy = (latlng.getLongitude() - last.getLongitude())
						/ (double) howMany;
				GeoLocation minlatlng = new GeoLocation(last.getLatitude() + dx
						* j, last.getLongitude() + dy * j);

				String mapString = Geohash.encodeWithNumber(
						minlatlng.getLatitude(), minlatlng.getLongitude(),
						level);

				if (!map.contains(mapString))
				{
					// Missed distance is measured between consecutive missed samples, and
					// lastLatlng survives across records, so a miss run spanning several segments
					// counts in full. The step from a hit to the first miss adds nothing, because
					// a hit resets lastLatlng to null.
					if (lastLatlng != null)
					{
						tempDistance = GetDistanceDouble(
								lastLatlng.getLatitude(),
								lastLatlng.getLongitude(),
								minlatlng.getLatitude(),
								minlatlng.getLongitude());
						missDistance += tempDistance;
					}
					lastLatlng = minlatlng;
					continue;
				}
				count++;

				if (first == null)
				{
					first = minlatlng;
				}

				// count is 1 on the first hit and 2 on the second, so second ends as the second
				// matched sample; with a single hit it equals first and the heading stays 0.
				if (first != null && count < 3)
				{
					second = minlatlng;
				}

				lastLatlng = null;
			}
			last = latlng;
		}
		double direction = 0;
		if (first != null && second != null)
		{
			direction = GetDegree(first.getLatitude(),
					first.getLongitude(), second.getLatitude(),
					second.getLongitude());
		}
		if (totalLength > 0)
		{
			ratio = 1d - missDistance / totalLength;
		}
		double[] result = new double[2];
		result[0] = ratio;
		result[1] = direction;
		return result;
	}

	/**
	 * 
	 * @param k1
	 *            一号轨迹
	 * @param k2
	 *            二号轨迹
	 * @param max
	 *            true返回两条轨迹中匹配度较大的那个值，false返回二号轨迹的匹配度
	 * @return 匹配度以及方向是否一致(1表示一致，-1表示不一致)
	 */
	public static double[] checkMatchBetweenTracks(String k1,
			String sourceCoordinateSystem, String k2,
			String destCoordinateSystem, boolean max)
	{
		// Consecutive record pairs of each track are rasterised into cells. retainAll then narrows
		// v1 in place to the cells both tracks touch, and both tracks are scored against that
		// shared set. A track with fewer than two records contributes no cells, so the
		// intersection is empty.
		String[] ks1 = k1.split(";");
		String[] ks2 = k2.split(";");

		Set<String> v1 = new HashSet<String>();
		Set<String> v2 = new HashSet<String>();

		// 获得轨迹一、二最大的hash矩阵集合，缩小范围，利于map的减少，
		// 分别采用各轨迹的边线作为矩阵的集合
		for (int i = 0; i < ks1.length - 1; i++)
		{
			GeoLocation start = GeoLocation.pasingTrackToLocation(
					ks1[i].split(","), sourceCoordinateSystem);
			GeoLocation end = GeoLocation.pasingTrackToLocation(
					ks1[i + 1].split(","), sourceCoordinateSystem);
			v1.addAll(getLineHash(start.getLatitude(), start.getLongitude(),
					end.getLatitude(), end.getLongitude()));
		}
		for (int i = 0; i < ks2.length - 1; i++)
		{
			GeoLocation start = GeoLocation.pasingTrackToLocation(
					ks2[i].split(","), destCoordinateSystem);
			GeoLocation end = GeoLocation.pasingTrackToLocation(
					ks2[i + 1].split(","), destCoordinateSystem);
			v2.addAll(getLineHash(start.getLatitude(), start.getLongitude(),
					end.getLatitude(), end.getLongitude()));
		}
		// 获得hash矩阵的交集，分别与两个轨迹的进行匹配
		v1.retainAll(v2);

		int level = 7;

		// 获得轨迹1与匹配的百分比
		double[] ratio1 = getMatchRatioOfTrack(ks1, v1,
				sourceCoordinateSystem, level);
		// 获得轨迹2与匹配的百分比
		double[] ratio2 = getMatchRatioOfTrack(ks2, v1, destCoordinateSystem,
				level);
		double ration = 0d;
		if (max)
		{
			ration = Math.max(ratio1[0], ratio2[0]);
		}
		else
		{
			ration = ratio2[0];
		}
		// A heading difference from 45° through 315° inclusive gives −1; differences below 45° or
		// above 315° give 1 because headings wrap at 360. Example: 10° and 350° differ by 340 and
		// give 1, while 10° and 100° differ by 90 and give −1.
		double degree = Math.abs(ratio1[1] - ratio2[1]);

		double sign = 1;
		if ((degree >= 45) && (degree <= 315))
		{
			sign = -1;
		}
		else
		{
			sign = 1;
		}

		double[] result = new double[2];
		result[0] = ration;
		result[1] = sign;
		return result;
	}

	/**
	 * 
	 * 取轨迹起点到约300米之后的点的方向角
	 * 
	 * @param tracks
	 */
	public double getTrackDirection(String[] tracks, String sourceCoordinateScope)
	{
		// 第一个点
		if (tracks.length < 2)
		{
			return 0;
		}
		// This is an instance method, unlike the rest of the class. It accumulates distance until
		// the first point more than 300 m along the track, or uses the last record if the track is
		// shorter. The heading is then taken straight from the first record to that point, so
		// bends in between don't affect it.
		GeoLocation first = GeoLocation.pasingTrackToLocation(
				tracks[0].split(","), sourceCoordinateScope);
		GeoLocation last = first;
		double totalLength = 0d;
		for (int i = 1; i < tracks.length; i++)
		{
			String[] latlngn = tracks[i].split(",");
			GeoLocation latlng = GeoLocation.pasingTrackToLocation(latlngn,
					sourceCoordinateScope);
			double tempDistance = GeoTools.GetDistanceDouble(
					last.getLatitude(), last.getLongitude(),
					latlng.getLatitude(), latlng.getLongitude());
			totalLength += tempDistance;
			last = latlng;
			if (totalLength > 300)
			{
				break;
			}
		}

		double degree = GetDegree(first.getLatitude(), first.getLongitude(),
				last.getLatitude(), last.getLongitude());

		return degree;
	}

	/**
	 * Angle at ll1 between the directions towards ll0 and towards ll2, in whole degrees: 180 for a
	 * straight pass through ll1, 0 for a full reversal, and 90 for a right-angle turn either way.
	 */
	public static int getAngle(com.mibelix.ibike.util.GeoLocation ll0,
			com.mibelix.ibike.util.GeoLocation ll1,
			com.mibelix.ibike.util.GeoLocation ll2)
	{
		return getAngle(ll0, ll1, ll1, ll2);
	}

	/**
	 * 向量角度
	 */
	private static int getAngle(com.mibelix.ibike.util.GeoLocation ll0,
			com.mibelix.ibike.util.GeoLocation ll1,
			com.mibelix.ibike.util.GeoLocation ll2,
			com.mibelix.ibike.util.GeoLocation ll3)
	{
		// The dot product and lengths use raw degree differences, with no projection or latitude
		// scaling.
		double a = (ll0.getLatitude() - ll1.getLatitude())
				* (ll3.getLatitude() - ll2.getLatitude())
				+ (ll0.getLongitude() - ll1.getLongitude())
				* (ll3.getLongitude() - ll2.getLongitude());
		double l1 = Math.hypot(ll0.getLatitude() - ll1.getLatitude(),
				ll0.getLongitude() - ll1.getLongitude());
		double l2 = Math.hypot(ll3.getLatitude() - ll2.getLatitude(),
				ll3.getLongitude() - ll2.getLongitude());
		// Clamping keeps rounding from pushing acos out of range. If either vector has zero length
		// the quotient is NaN, the clamp keeps NaN, and Math.round of a float NaN returns 0.
		double ac = Math.acos(Math.max(-1d, Math.min(1d, a / (l1 * l2))));
		// 0.0174533 is radians per degree, so this converts the angle to degrees.
		double angle = (ac / 0.0174533);
		return Math.round((float) angle);
	}

}
