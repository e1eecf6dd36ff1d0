/*
 * Writes FIT files for a device. A Segment's track becomes a segment file with lead times and a
 * bounding box, and a RouteBook becomes a course file with climb laps, track records and course
 * points at route nodes. Both paths first thin the ';'-separated track by distance and heading
 * from the last kept point. They then rescale each leg so the cumulative distance ends at the
 * object's declared distance. Messages go through one FileEncoder in a fixed order, file id first
 * and point messages last, and the encoder must be closed to finish the file.
 */
package com.mibelix.ibike.module.segment.fitencode;

import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.routebook.bean.ClimbBean;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.util.GeoLocation;
import com.mibelix.ibike.util.GeoTools;
import com.mibelix.ibike.util.LogUtil;
import com.garmin.fit.Bool;
import com.garmin.fit.CourseMesg;
import com.garmin.fit.CoursePoint;
import com.garmin.fit.CoursePointMesg;
import com.garmin.fit.DateTime;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.Fit;
import com.garmin.fit.FitRuntimeException;
import com.garmin.fit.LapMesg;
import com.garmin.fit.LapTrigger;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SegmentIdMesg;
import com.garmin.fit.SegmentLapMesg;
import com.garmin.fit.SegmentPointMesg;
import com.garmin.fit.Sport;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fit文件 编码 封装 方法集合
 */
public class FitEncodeHelper {

    private final static String TAG = "FitEncodeHelper";

	public final static int FIT_MANUFACTURER = 146;
	/**
	 * In the thinning loops, a point closer than this to the last kept point is dropped unless its
	 * heading turns or it is the last raw point.
	 */
	private static final int TrackPointGap = 40;    // 轨迹点 距离间隔
	/**
	 * A heading that differs by at least this many degrees from the last kept leg keeps a point
	 * even when it is close.
	 */
	private static final int TrackReserveDegree = 45;	//轨迹点剔除 方向角 阈值

	/**
	 * Uses product and serial number 1 and returns the written path, or an empty string when
	 * encoding reports failure.
	 */
	public static String TestEncodeSegment2Fit(Segment segment) {
		String output = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE) + "segment_" + segment.getRefRouteBookId() + ".fit";
		int product = 1;
		long serialNumber = 1;
		boolean success = EncodeSegment2Fit(segment, output, product, serialNumber);
		if (success) {
			return output;
		} else {
			return "";
		}
	}


	/**
	 * 路纂编码
	 */
	public static String TestEncodeRoute2Fit(RouteBook routeBook) {
		// The file name embeds the route book id, so the same id always maps to the same path.
		String output = Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE) + "routeBook_" + routeBook.getRoutebookId() + ".fit";
		int product = 1;
		long serialNumber = 1;
		boolean success = EncodeRouteBook2Fit(routeBook, output, product, serialNumber);
		if (success) {
			return output;
		} else {
			return "";
		}
	}

	/*
	 * Encode A file containing mixed mesg types
	 */
	public static boolean EncodeSegment2Fit(Segment segment, String path,
			int product, long serialNumber) {

		FileEncoder encode;
		try {
			// If the file cannot be opened, the method returns false before anything is written,
			// and no encoder exists to close.
			encode = new FileEncoder(new File(path),
					Fit.ProtocolVersion.V2_0);// 2.0
		} catch (final FitRuntimeException e) {
            LogUtil.e(TAG, "Error opening file " + path);
			return false;
		}

		try {
		// 1 、setting file  FileIdMesg
		final FileIdMesg fileIdMesg = new FileIdMesg();
		fileIdMesg.setManufacturer(FIT_MANUFACTURER);
		fileIdMesg.setType(com.garmin.fit.File.SEGMENT);
		fileIdMesg.setProduct(product);
		fileIdMesg.setSerialNumber(serialNumber);
		// Each message type gets its own local number (0, 1, 3 and 4 in this method). The encoder
		// can then keep one definition per type while messages are interleaved.
		fileIdMesg.setLocalNum(0);
		encode.write(fileIdMesg);

		// 2 、SegmentIdMesg
		final SegmentIdMesg segmentIdMesg = new SegmentIdMesg();
		segmentIdMesg.setName(segment.getSegmentName()); // 路纂名 name
		segmentIdMesg.setUuid(segment.getSegmentUuid());
		segmentIdMesg.setSport(Sport.CYCLING);
		segmentIdMesg.setEnabled(Bool.TRUE);

		// A segment without a host writes 0 as the user profile key.
		if (segment.getHost() != null) {
			segmentIdMesg.setUserProfilePrimaryKey(segment.getHost()
					.getAccountid()); // user_id
		}else{
			segmentIdMesg.setUserProfilePrimaryKey(0L); // user_id
		}

		segmentIdMesg.setDefaultRaceLeader((short) 0);
		segmentIdMesg.setLocalNum(1);
		encode.write(segmentIdMesg);

		// 4、set leader
		double speed = 5.5556 / (1.0 + segment.getSegmentAvgDegree() / 1000.0);
		double leadTime = segment.getSegmentDistance() / speed;

		// speed shrinks as the average grade grows. With getSegmentAvgDegree() 50 it is 5.5556 /
		// 1.05 ≈ 5.291, and for a distance of 1000, leadTime ≈ 189.0. leadSpeed then divides that
		// back to ≈ 5.291, equal to speed unless the distance is 0.
		double leadSpeed = segment.getSegmentDistance() * 1.0
				/ (leadTime * 1.0);

		// 5、create point
		// 开辟 路纂段点List
		List<SegmentPoint> segmentPoints = new ArrayList<SegmentPoint>();

		// Cumulative rescaled distance and lead time. The first point gets 0 for both.
		double totalDistance = 0;
		double totalLeadTime = 0;

        //先筛除密度过大的点
		String[] trackPoints = segment.getTrack().split(";");
		List<String> tempPoints = new ArrayList<String>();
		GeoLocation lastLocation = null;
		// 361 lies outside the headings compared here and marks that no leg has been kept yet,
		// which turns on the 10-unit minimum gap below.
		double lastDegree = 361;
		double _totalDistance = 0;
		for (int i = 0; i < trackPoints.length; i++) {
			String[] temp = trackPoints[i].split(",");
			GeoLocation location = GeoLocation.parsingTrackToLocationCodingWGS(
					temp, segment.getCodingType());
			if (location == null) {
				continue;
			}

			if (lastLocation == null) {
				lastLocation = location;
				tempPoints.add(trackPoints[i]);
			} else {
				// Distance and heading are measured from the last kept point, not the previous raw
				// point. A run of dropped points therefore keeps adding up until one is far enough
				// away.
				double distance = location.distanceTo(lastLocation);
				boolean isReserve = true;

				double degree = GeoTools.GetDegree(lastLocation.getLatitude(),
						lastLocation.getLongitude(), location.getLatitude(),
						location.getLongitude());

				// isReserve is true when the heading differs by at least TrackReserveDegree from
				// the last kept leg. With lastDegree 90, a new heading of 100 gives diff 10 and
				// false, while 140 gives 50 and true.
				double diff = Math.abs(degree - lastDegree);
				if(diff >= TrackReserveDegree || diff >= (360 - TrackReserveDegree)){
					isReserve = true;
				}else {
					isReserve = false;
				}

				// Until a second point is kept, a point must be at least 10 away. After that, only
				// the inner rule applies. Once heading is set, a point 25 away that turns 10
				// degrees is dropped, but one 25 away turning 60 degrees, one 45 away, or the last
				// raw point is kept.
				if (lastDegree < 361 || distance >= 10) {

					if (distance < TrackPointGap && i < trackPoints.length-1 && !isReserve) {
						// 去除密集点
					} else {
						lastDegree = degree;
						tempPoints.add(trackPoints[i]);
						lastLocation = location;
						_totalDistance = _totalDistance + distance;
					}
				}else {
					// 去除密集点
				}

			}
		}


		/*
		 * 最终的 路纂段 点集合 创建
		 */
		double ratio = segment.getSegmentDistance() / _totalDistance;

		// Apart from the sign checks, minlat and minlon end up with the largest latitude and
		// longitude seen, and maxlat and maxlon with the smallest. That is why they fill the
		// north-east and south-west corners of the lap message.
		Integer minlat = null, minlon = null, maxlat = null, maxlon = null;

		GeoLocation gl = null;
		// The second pass re-parses the kept points and scales each leg by ratio = declared
		// distance / _totalDistance, so cumulative distances end at getSegmentDistance(). A
		// thinned path of 950 with a declared 1000 gives ratio ≈ 1.0526, so a 95 leg counts as
		// 100. With one kept point no leg is scaled.
		for (int i = 0; i < tempPoints.size(); i++) {
			String[] temp = tempPoints.get(i).split(",");
			GeoLocation location = GeoLocation.parsingTrackToLocationCodingWGS(
					temp, segment.getCodingType());
			// 校验点
			if (location == null) {
				continue;
			}
			if (gl == null) {
				gl = location;
				SegmentPoint temppoint = new SegmentPoint(location, totalDistance, totalLeadTime);
				segmentPoints.add(temppoint);
				// 正北西东
				minlat = temppoint.lat;
				minlon = temppoint.lng;
				maxlat = temppoint.lat;
				maxlon = temppoint.lng;
			} else {
				// 总距离
				totalDistance = totalDistance + location.distanceTo(gl)
						* ratio;
				// 总筹划时间
				totalLeadTime = totalDistance / leadSpeed;

				// Lead time is cumulative distance over leadSpeed: at 500 of 1000 with leadSpeed
				// 5.291, the point gets about 94.5.
				SegmentPoint temppoint = new SegmentPoint(location, totalDistance, totalLeadTime);
				segmentPoints.add(temppoint);

				// 正北西东
				if (temppoint.lat > minlat || (temppoint.lat < 0 && minlat > 0)) {
					minlat = temppoint.lat;
				}
				if (temppoint.lat < maxlat || (temppoint.lat > 0 && maxlat < 0)) {
					maxlat = temppoint.lat;
				}
				if (temppoint.lng > minlon)
					minlon = temppoint.lng;
				if (temppoint.lng < maxlon)
					maxlon = temppoint.lng;
				// gl moves to each parsed point, so each leg is measured from its predecessor, the
				// same way _totalDistance was summed.
				gl = location;
			}
		}

		// 6、 point info
		Integer startPoint_lat = segmentPoints.get(0).lat;
		Integer startPoint_log = segmentPoints.get(0).lng;

		// Start and end need at least one parsed point. With none, segmentPoints.get throws
		// IndexOutOfBoundsException, and the catch below deletes the file and returns false.
		Integer endPoint_lat = segmentPoints.get(segmentPoints.size() - 1).lat;
		Integer endPoint_log = segmentPoints.get(segmentPoints.size() - 1).lng;


		// 7、 SegmentLapMesg 路名段信息
		final SegmentLapMesg segmentLapMesg = new SegmentLapMesg();
		segmentLapMesg.setMessageIndex(1);
		segmentLapMesg.setSport(Sport.CYCLING);
		segmentLapMesg.setUuid(segment.getSegmentUuid()); // 路纂

		// Ascent is the segment's summed height truncated to int, and descent is always written as
		// 0.
		segmentLapMesg.setTotalAscent((int) segment.getSegmentSumHeight());
		segmentLapMesg.setTotalDescent(0);

		segmentLapMesg.setTotalDistance((float) segment.getSegmentDistance()); // distance
		segmentLapMesg.setStartPositionLat(startPoint_lat); // lat
		segmentLapMesg.setStartPositionLong(startPoint_log); // log
		segmentLapMesg.setEndPositionLat(endPoint_lat);
		segmentLapMesg.setEndPositionLong(endPoint_log);
		segmentLapMesg.setNecLat(minlat);
		segmentLapMesg.setNecLong(minlon);
		segmentLapMesg.setSwcLat(maxlat);
		segmentLapMesg.setSwcLong(maxlon);
		segmentLapMesg.setLocalNum(3);
		encode.write(segmentLapMesg);

		// write point info
		for (int i = 0; i < segmentPoints.size(); i++) {

			// Points are written in list order, with their index as message index. Each one
			// carries cumulative distance and its lead time in leader slot 0, matching the default
			// race leader 0 set above.
			SegmentPoint segmentPoint = segmentPoints.get(i);

			final SegmentPointMesg segmentPointMesg = new SegmentPointMesg();
			segmentPointMesg.setMessageIndex(i);
			segmentPointMesg.setPositionLat(segmentPoint.lat);
			segmentPointMesg.setPositionLong(segmentPoint.lng);
			segmentPointMesg.setAltitude((float) segmentPoint.alt);
			segmentPointMesg.setDistance((float) segmentPoint.distance);
			segmentPointMesg.setLeaderTime(0, (float) segmentPoint.leadTime);
			segmentPointMesg.setLocalNum(4);
			encode.write(segmentPointMesg);
		}
		} catch (final RuntimeException e) {
			// Close errors are ignored here because the file is deleted right after, and the
			// caller only sees false.
			LogUtil.e(TAG, "Error encoding segment " + path);
			try {
				encode.close();
			} catch (final FitRuntimeException ignored) {
			}
			new File(path).delete();
			return false;
		}

		try {
			// A failed final close returns false but leaves the file on disk.
			encode.close();
		} catch (final FitRuntimeException e) {
            LogUtil.e(TAG, "Error close encode ");
			return false;
		}
		return true;
	}
	
	/**
	 * 路书编码为 Fit 文件
	 * @param routeBook 路纂信息
	 * @param path fit文件存储路径
	 * @param product 产品ID
	 * @param serialNumber 序列编号
	 * @return 是否成功
	 */
	public static boolean EncodeRouteBook2Fit(RouteBook routeBook, String path, int product, long serialNumber) {

		// Start time for the elapsed-time log at the end.
		long start = System.currentTimeMillis();

		FileEncoder encode;
		try {
			encode = new FileEncoder(new File(path), Fit.ProtocolVersion.V2_0);
		} catch (final FitRuntimeException e) {
            LogUtil.e(TAG, "Error opening file " + path);
			return false;
		}
		
		// None of the writes below sit inside a try. A runtime exception from a write or from
		// parsing a node's coordinates leaves the method instead of returning false, and the file
		// is not deleted.
		final FileIdMesg fileIdMesg = new FileIdMesg();
	    fileIdMesg.setManufacturer(FIT_MANUFACTURER);
	    fileIdMesg.setType(com.garmin.fit.File.COURSE);
	    fileIdMesg.setProduct(product);
	    fileIdMesg.setSerialNumber(serialNumber);
	    fileIdMesg.setLocalNum(0);
	    encode.write(fileIdMesg);
	    
	    final CourseMesg courseMesg = new CourseMesg();
	    courseMesg.setName(routeBook.getRoutebookId());
	    courseMesg.setLocalNum(1);
	    courseMesg.setSport(Sport.CYCLING);
	    courseMesg.setCapabilities(0x0200L);  // Course Capabilities
	    encode.write(courseMesg);
		
		List<Location> locations = new ArrayList<Location>();
		List<String> tempPoints = new ArrayList<>();

		String[] trackPoints = routeBook.getTracks().split(";");
        LogUtil.e(TAG, "tracks:"+trackPoints.length);
		Location lastLocation = null;
		double lastDegree = 361;
		double _totalDistance = 0;
		for (int i = 0; i < trackPoints.length; i++) {
			String[] temp = trackPoints[i].split(",");
			Location location = Location.parsingTrackToLocationCodingWGS(temp, routeBook.getCodingType());
			if (location == null) {
				continue;
			}

			if (lastLocation == null) {
				lastLocation = location;
				tempPoints.add(trackPoints[i]);
			} else {
				double distance = location.distanceTo(lastLocation);
				double degree = GeoTools.GetDegree(lastLocation.getLatitude(),
						lastLocation.getLongitude(), location.getLatitude(),
						location.getLongitude());

				boolean isReserve = true;
				double diff = Math.abs(degree - lastDegree);
				if(diff >= TrackReserveDegree || diff >= (360 - TrackReserveDegree)){
					isReserve = true;
				}else {
					isReserve = false;
				}

				// Unlike the segment pass, any point under 10 from the last kept point is dropped,
				// including the final raw point, so the course can stop short of the raw track's
				// end. A final point 8 away is dropped; one 15 away is kept.
				if ((lastDegree < 361 || distance >= 10) && distance >= 5) {

					if ((distance < TrackPointGap && i < trackPoints.length-1 && !isReserve) || distance < 10) {
						// 去除密集点
					} else {
						lastDegree = degree;
						tempPoints.add(trackPoints[i]);
						lastLocation = location;
						_totalDistance = _totalDistance + distance;
					}
				}else {
					// 去除密集点
				}

			}
		}
		
		
		/*
		 * 最终的 路纂段 点集合 创建
		 */		
		double ratio = routeBook.getDistance()/ _totalDistance;
		double totalDistance = 0d;
		
		Location gl = null;
		for (int i = 0; i < tempPoints.size(); i++) {
			String[] temp = tempPoints.get(i).split(",");
			Location location = Location.parsingTrackToLocationCodingWGS(temp, routeBook.getCodingType());
			// 校验点
			if (location == null) {
				continue;
			}
			if (gl == null) {
                // Each kept point is copied with its tempPoints index as id and the cumulative
                // rescaled distance truncated to long. totalDistance stays a double, so truncation
                // does not build up: 123.7 is stored as 123, but the next leg adds to 123.7.
                Location temppoint = new Location(location);
                temppoint.setId(i);
                temppoint.setDistance((long)totalDistance);// 路纂段 总距离
                locations.add(temppoint);
			} else {
				totalDistance = totalDistance + location.distanceTo(gl)*ratio;// 路纂段 总距离
                Location temppoint = new Location(location);
                temppoint.setDistance((long)totalDistance);
                temppoint.setId(i);
                locations.add(temppoint);
			}
			gl = location;
		}
		
        /*
            Calculating all the Climb information
        * */
		List<RouteBookNode> routeBookNodeList = CalculationPoint.findNode(new ArrayList<>(locations));
		// findNode gets a new list holding the same Location objects. The climb list is read from
		// CalculationPoint right after findNode returns.
		List<ClimbBean> climbBeen = CalculationPoint.getClimbBeanList();
		// One lap per climb, indexed from 0, with start and end converted to semicircles. Climb
		// type 0 maps to MANUAL and every other type to TIME. The start time carries the climb's
		// getDistance() value.
		for(int i = 0;i < climbBeen.size();i++){
			ClimbBean climb = climbBeen.get(i);
            LapMesg lapMesg = new LapMesg();
            lapMesg.setMessageIndex(i);
            lapMesg.setTotalDistance((float) climb.getClimbDistance());
            lapMesg.setTotalAscent(climb.getAscent());  //level difference
            lapMesg.setStartPositionLat(FitEncodeHelper.convertDoubleToSemi(climb.getStartLat()));
            lapMesg.setStartPositionLong(FitEncodeHelper.convertDoubleToSemi(climb.getStartLng()));
            lapMesg.setEndPositionLat(FitEncodeHelper.convertDoubleToSemi(climb.getEndLat()));
            lapMesg.setEndPositionLong(FitEncodeHelper.convertDoubleToSemi(climb.getEndLng()));
            if(climb.getClimbType() == 0){
                lapMesg.setLapTrigger(LapTrigger.MANUAL);
            }else {
                lapMesg.setLapTrigger(LapTrigger.TIME);
            }
            lapMesg.setStartTime(new DateTime(climb.getDistance()));
            lapMesg.setLocalNum(2);
            encode.write(lapMesg);
        }

        /*
        * For each RouteBookNode, iterate through the route to find the track point at the node location
        * */
		int recordMark = 0;
		int shouldRecordCount = 0;
		// Nodes are matched in list order by exact equality of their 'lat,lng' text, parsed to
		// double, against each location's coordinates. Each search starts after the previous
		// match: with matches at 4 and 9, the next search starts at 10. Nodes must therefore come
		// in route order, index 0 is never searched, and a node with no exact match gets no course
		// point.
		for(RouteBookNode node : routeBookNodeList){
            String[] location = node.getLatlng().split(",");
            double currentLat = Double.parseDouble(location[0]);
            double currentLng = Double.parseDouble(location[1]);
            for(int i = recordMark+1;i < locations.size();i++){
                Location currentLoaction = locations.get(i);
                if(currentLoaction.getLatitude() == currentLat && currentLoaction.getLongitude() == currentLng){
                    // This count only feeds the log line after the loop.
                    shouldRecordCount++;
                    currentLoaction.setBookNode(node);
                    LogUtil.e(TAG,"当前位置:"+i+",当前node类型:"+node.getType());
                    recordMark = i;
                    break;
                }
            }
        }
		LogUtil.e(TAG,"routeBookNodeList:"+routeBookNodeList.size()+",设置进去的总数："+shouldRecordCount);
		// write trackPoint and path
		for (int i = 0; i < locations.size(); i++) {
			// Each location becomes one record with semicircle position, rescaled cumulative
			// distance and altitude. A matched node adds a course point right after its record,
			// carrying the same distance.
			RecordMesg recordMesg = new RecordMesg();
			Location location = locations.get(i);
			recordMesg.setPositionLat(FitEncodeHelper.convertDoubleToSemi(location.getLatitude()));
			recordMesg.setPositionLong(FitEncodeHelper.convertDoubleToSemi(location.getLongitude()));
			recordMesg.setDistance((float) location.getDistance());
			recordMesg.setAltitude((float) location.getAltitude());
			recordMesg.setLocalNum(3);
			encode.write(recordMesg);


			// CoursePointMesg
            if(location.getBookNode() != null){
                RouteBookNode node = location.getBookNode();
                LogUtil.e(TAG,"coursePointMesg的位置:"+node.getDistance());
                CoursePointMesg coursePointMesg = new CoursePointMesg();
                // Types 4 and 5 use the LEFT and RIGHT values, and the others write a raw value
                // into field 5. A type outside 0 to 9 leaves the course point's type unset.
                switch (node.getType()){
                    case 0:
                        coursePointMesg.setFieldValue(5, 0, 26, 65535);
                        break;
                    case 1:
                        coursePointMesg.setFieldValue(5, 0, 27, 65535);
                        break;
                    case 2:
                        coursePointMesg.setFieldValue(5, 0, 28, 65535);
                        break;
                    case 3:
                        coursePointMesg.setFieldValue(5, 0, 29, 65535);
                        break;
                    case 4:
                        coursePointMesg.setType(CoursePoint.LEFT);
                        break;
                    case 5:
                        coursePointMesg.setType(CoursePoint.RIGHT);
                        break;
                    case 6:
                        coursePointMesg.setFieldValue(5, 0, 33, 65535);
                        break;
                    case 7:
                        coursePointMesg.setFieldValue(5, 0, 30, 65535);
                        break;
                    case 8:
                        coursePointMesg.setFieldValue(5, 0, 31, 65535);
                        break;
                    case 9:
                        coursePointMesg.setFieldValue(5, 0, 32, 65535);
                        break;
                }

                String[] nodeLocation = node.getLatlng().split(",");
                // The node's own text gives the position, which equals the matched record's
                // position because matching was exact.
                coursePointMesg.setPositionLat(FitEncodeHelper.convertDoubleToSemi(Double.parseDouble(nodeLocation[0])));
                coursePointMesg.setPositionLong(FitEncodeHelper.convertDoubleToSemi(Double.parseDouble(nodeLocation[1])));
                coursePointMesg.setDistance((float) location.getDistance());
                coursePointMesg.setLocalNum(4);
                encode.write(coursePointMesg);
            }
		}

			try {
				// A failed close returns false, and the partly written file stays on disk.
				encode.close();
			} catch (final FitRuntimeException e) {
                LogUtil.e(TAG, "Error close encode ");
				return false;
			}

        LogUtil.e(TAG,"耗时:"+(System.currentTimeMillis() - start));

		return true;
	}
	
	/**
	 * lat/lng double -> semicircles
	 * [180/(2的31次方)]*[semicircles值]=degree值
	 */
	public static int convertDoubleToSemi(double camp) {
		// Degrees are scaled by 2^31/180 and rounded: 22.5 gives 268435456 and -90 gives
		// -1073741824. Exactly 180 rounds to 2^31, which the int cast wraps to -2147483648.
		int semi = (int) Math.round(camp * 2147483648l / 180);
		return semi;
	}
	
	/**
	 * 时间转换 (毫秒 -> 秒) Since Dec 31, 1989 UTC
	 */
	public static DateTime covertTime2Semi(long millis) {
		// Subtracts the fixed epoch offset in milliseconds, and integer division drops the
		// remainder: 631065601500 gives 1.
		DateTime dt = new DateTime((millis - 631065600000l) / 1000);
		return dt;
	}

	/**
	 * 获取 字符串 编码
	 */
	private static byte[] getEncodeStr(String str) {
		try {
			// Returns null after printing the stack trace if the runtime lacks GB2312.
			return str.getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

}
