/*
 * Holds one route book's metadata plus its track, a text of ";"-terminated items whose first two
 * comma fields are latitude and longitude in the datum named by codingType, so tracks and
 * codingType must be kept in step. The setTracksWith* methods build that text from point lists.
 * getGeoPointsFromTracks and getRouteBookTrack parse it back into GCJ-02 points, converting WGS-84
 * or BD-09 through GaoDeMapUtils and thinning tracks of more than 2000 items. jsonToRouteBook
 * fills an instance from JSON, toRbxString and toRbxsString write two XML forms, and the Parcel
 * constructor and writeToParcel must use the same field order.
 */
package com.mibelix.ibike.module.routebook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.util.GPSUtil;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.XmlEscapeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Route book value object passed between Android components as a Parcelable; its setters store
 * values as given, without checks.
 */
public class RouteBook implements Parcelable {

	private String name = null;
	/**
	 * Track text: items separated by ";", each "lat,lng[,height[,cumulative metres]]" depending on
	 * which builder wrote it; the parsers below skip items with too few fields.
	 */
	private String tracks;
	private long distance;
	private int timeFrame;

	/**
	 * Selects the conversion branch in the parsers and in toRbxsString; in the parsers a value
	 * other than the three constants is treated as coordinates that need no conversion.
	 */
	private String codingType;// Coordinate coding, GCJ-02 WGS-84 BD-09

	/**
	 * Schema version written to the rbx XML; it stays 3 unless set or unparcelled, since
	 * jsonToRouteBook does not read it.
	 */
	private int version = 3;

	private String refRecordId;

	private String routebookId;

	private String duration;

	private String rampHeight;

	private String createTime;

	private String accountId;

	private String nickname;

	private String alias;

	private String bookUrl;

	private int downloadTimes;

	private String lastDownloadTime;

	private String portrait;

	private String trackMap;

	/**
	 * Null and empty mean different things: a null list omits the place element from toRbxString
	 * and is parcelled as a null array, while an empty list writes an empty place element.
	 */
	private List<RouteBookNode> routebookNodeList;

	/**
	 * Only toRbxString writes these, and only when the list is non-empty; writeToParcel does not
	 * carry them, so an unparcelled copy has a null list.
	 */
	private List<TurnPoint> turnPointList;

	/**
	 * Defaults to 1 here, but jsonToRouteBook sets 0 when its JSON has no smallVersion key.
	 */
	private int smallVersion = 1;

	/**
	 * Origin tag written to both the Parcel and the rbx XML; jsonToRouteBook does not read it, so
	 * JSON-built books keep "RECORD".
	 */
	private String source = "RECORD";

	public static final String ROUTEBOOK_CODE_BAIDU = "BD-09";
	public static final String ROUTEBOOK_CODE_GCJ = "GCJ-02";
	public static final String ROUTEBOOK_CODE_WGS = "WGS-84";

	public RouteBook() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field in
	 * one method without the other shifts every later value. Turn points are not read, so
	 * turnPointList stays null.
	 */
	public RouteBook(Parcel source) {
		name = source.readString();
		tracks = source.readString();
		distance = source.readLong();
		timeFrame = source.readInt();
		codingType = source.readString();
		version = source.readInt();
		refRecordId = source.readString();
		routebookId = source.readString();
		duration = source.readString();
		rampHeight = source.readString();
		createTime = source.readString();
		accountId = source.readString();
		nickname = source.readString();
		alias = source.readString();
		bookUrl = source.readString();
		downloadTimes = source.readInt();
		lastDownloadTime = source.readString();
		portrait = source.readString();
		trackMap = source.readString();
		smallVersion = source.readInt();
		this.source = source.readString();
		Object[] routebookNodeGenericList = source
				.readParcelableArray(RouteBook.class.getClassLoader());
		// writeToParcel writes a null array for a null list, so a null result here keeps
		// routebookNodeList null rather than empty, preserving the distinction toRbxString relies
		// on.
		if (null != routebookNodeGenericList) {
			routebookNodeList = new ArrayList<RouteBookNode>();
			for (int i = 0; i < routebookNodeGenericList.length; i++) {
				RouteBookNode routebook = (RouteBookNode) routebookNodeGenericList[i];
				routebookNodeList.add(routebook);
			}
		}
	}

	public String getTrackMap() {
		return trackMap;
	}

	public void setTrackMap(String trackMap) {
		this.trackMap = trackMap;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getRefRecordId() {
		return refRecordId;
	}

	public void setRefRecordId(String refRecordId) {
		this.refRecordId = refRecordId;
	}

	public String getRoutebookId() {
		return routebookId;
	}

	public void setRoutebookId(String routebookId) {
		this.routebookId = routebookId;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getRampHeight() {
		return rampHeight;
	}

	public void setRampHeight(String rampHeight) {
		this.rampHeight = rampHeight;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getBookUrl() {
		return bookUrl;
	}

	public void setBookUrl(String bookUrl) {
		this.bookUrl = bookUrl;
	}

	public int getDownloadTimes() {
		return downloadTimes;
	}

	public void setDownloadTimes(int downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public String getLastDownloadTime() {
		return lastDownloadTime;
	}

	public void setLastDownloadTime(String lastDownloadTime) {
		this.lastDownloadTime = lastDownloadTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCodingType() {
		return codingType;
	}

	public void setCodingType(String codingType) {
		this.codingType = codingType;
	}

	public String getTracks() {
		return tracks;
	}

	public void setTracks(String tracks) {
		this.tracks = tracks;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}
	
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getTimeFrame() {
		return timeFrame;
	}

	public void setTimeFrame(int timeFrame) {
		this.timeFrame = timeFrame;
	}

	public List<RouteBookNode> getRoutebookNodeList() {
		return routebookNodeList;
	}

	public void setRoutebookNodeList(List<RouteBookNode> routebookNodeList) {
		this.routebookNodeList = routebookNodeList;
	}

	public int getSmallVersion() {
		return smallVersion;
	}

	public void setSmallVersion(int smallVersion) {
		this.smallVersion = smallVersion;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	public void setTurnPointList(List<TurnPoint> turnPointList) {
		this.turnPointList = turnPointList;
	}

	public List<TurnPoint> getTurnPointList() {
		return turnPointList;
	}

	/**
	 * Builds tracks as "lat,lng,0;" per point with six decimals and a fixed zero height; for
	 * example (39.9, 116.4) becomes "39.900000,116.400000,0;". It labels the result BD-09 whatever
	 * datum the points were in, so the readers apply the BD-09 conversion. Because every height is
	 * 0, getRouteBookTrack on this track returns an empty list.
	 */
	public void setTracksWithGeoPoints(List<LatLng> geoTrackPoints) {
		DecimalFormat dfLatLng = new DecimalFormat("0.000000");
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < geoTrackPoints.size(); i++) {
			LatLng geo = geoTrackPoints.get(i);
			double lat = geo.latitude;
			double lng = geo.longitude;
			sb.append(dfLatLng.format(lat));
			sb.append(",");
			sb.append(dfLatLng.format(lng));
			sb.append(",0;");
		}
		codingType = ROUTEBOOK_CODE_BAIDU;
		tracks = sb.toString();
	}

	/**
	 * Writes "lat,lng,height,metres;" per point, where metres is the cumulative straight-line
	 * distance scaled so the last point equals the given distance. Example: three points with legs
	 * of 100 m and 300 m give max 400; with distance 800 the ratio is 2 and the fourth fields are
	 * 0, 200 and 800. codingType is left unchanged, so the caller must set it to match the points.
	 */
	public void setTracksWithTrackPoint(List<TrackPoint> trackPoints,
			long distance) {
		// An absent or empty list clears the track and resets distance to 0 rather than keeping
		// the old values.
		if (trackPoints == null || trackPoints.isEmpty()) {
			tracks = "";
			this.distance = 0;
		} else {
			// length.get(i) is the running total up to point i, so the list has one entry per
			// point, starting with 0 for the first.
			List<Double> length = new ArrayList<Double>();
			double max = 0.0;
			length.add(0.0);
			for (int i = 1; i < trackPoints.size(); i++) {
				max += AMapUtils.calculateLineDistance(trackPoints.get(i - 1).getLatLng(), trackPoints.get(i).getLatLng());
				length.add(max);
			}
			// If all points coincide max is 0, and ratio 1 keeps every scaled value at 0 without
			// dividing by zero.
			double ratio = max > 0 ? distance / max : 1;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < trackPoints.size(); i++) {
				TrackPoint p = trackPoints.get(i);
				// Coordinates are appended with full double precision, height is truncated to an
				// int, and the metres field is rounded to a whole number by "%.0f".
				sb.append(p.getLatLng().latitude).append(",")
						.append(p.getLatLng().longitude).append(",").append((int) p.getHeight()).append(",")
						.append(String.format("%.0f", length.get(i) * ratio)).append(";");
			}
			tracks = sb.toString();
			this.distance = distance;
		}
	}
	
	/**
	 * Like setTracksWithGeoPoints but keeps each point's height, truncated to an int, giving
	 * "lat,lng,height;" with six-decimal coordinates; it also labels the track BD-09.
	 */
	public void setTracksWithGeoPoints2(List<TrackPoint> trackPoints) {
		DecimalFormat dfLatLng = new DecimalFormat("0.000000");
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < trackPoints.size(); i++) {
			TrackPoint trackPoint = trackPoints.get(i);
			LatLng geo = trackPoint.getLatLng();
			double lat = geo.latitude;
			double lng = geo.longitude;
			sb.append(dfLatLng.format(lat) + "," + dfLatLng.format(lng) + ","
					+ (int)trackPoint.getHeight() +";");
		}
		codingType = ROUTEBOOK_CODE_BAIDU;
		tracks = sb.toString();
	}

	/**
	 * Parses this instance's tracks into GCJ-02 points. Items with fewer than two fields or an
	 * empty latitude or longitude are skipped; a non-numeric field makes Double.parseDouble throw
	 * NumberFormatException out of the method.
	 */
	public List<LatLng> getGeoPointsFromTracks() {
		List<LatLng> geoTrackPoints = new ArrayList<LatLng>();
		String[] items = tracks.split(";");
		int total = items.length;
		int jump = 1;
		// Thinning: for more than 2000 items jump is the integer quotient, and only indices
		// divisible by it are kept. Example: 5000 items give jump 2 and 2500 kept points; 3999
		// items give jump 1, so all are kept.
		if (total > 2000) {
			jump = total / 2000;
		}
		for (int i = 0; i < items.length; i++) {
			String s = items[i];
			if (i % jump != 0)
				continue;
			String[] glatlng = s.split(",");
			if (glatlng.length < 2 || StringUtil.isEmpty(glatlng[0])
					|| StringUtil.isEmpty(glatlng[1]))
				continue;
			double lat = Double.parseDouble(glatlng[0]);
			double lng = Double.parseDouble(glatlng[1]);
			LatLng geo = null;
			// GCJ-02 is used as is, WGS-84 and BD-09 are converted to GCJ-02, and any other coding
			// is passed through unconverted.
			if (codingType.equals(ROUTEBOOK_CODE_GCJ)) {
				geo = new LatLng(lat, lng);
			} else if (codingType.equals(ROUTEBOOK_CODE_WGS)) {
				geo = GaoDeMapUtils.convertWGS2GCJ(IBikeApp.getContext(),
						new LatLng(lat, lng));
			} else if (codingType.equals(ROUTEBOOK_CODE_BAIDU)) {
				geo = GaoDeMapUtils.convertBD2GCJ(IBikeApp.getContext(),
						new LatLng(lat, lng));
			} else {
				geo = new LatLng(lat, lng);
			}
			geoTrackPoints.add(geo);
		}

		return geoTrackPoints;
	}

	/**
	 * Static form of the parser for a track text and coding supplied by the caller, with the same
	 * thinning and conversion; it additionally drops any point whose latitude or longitude is not
	 * positive.
	 */
	public static List<LatLng> getGeoPointsFromTracks(String tracks,
			String codingType) {
		List<LatLng> geoTrackPoints = new ArrayList<LatLng>();
		String[] items = tracks.split(";");
		int total = items.length;
		int jump = 1;
		if (total > 2000) {
			jump = total / 2000;
		}
		for (int i = 0; i < items.length; i++) {
			String s = items[i];
			if (i % jump != 0)
				continue;
			String[] glatlng = s.split(",");
			if (glatlng == null || glatlng.length < 2)
				continue;
			if (StringUtil.isEmpty(glatlng[0])
					|| StringUtil.isEmpty(glatlng[1]))
				continue;
			
			double lat = Double.parseDouble(glatlng[0]);
			double lng = Double.parseDouble(glatlng[1]);
			// This test rejects points written as 0,0 and also excludes any negative latitude or
			// longitude.
			if (!(lat > 0 && lng > 0))
				continue;
			LatLng geo = null;
			if (codingType.equals(ROUTEBOOK_CODE_GCJ)) {
				geo = new LatLng(lat, lng);
			} else if (codingType.equals(ROUTEBOOK_CODE_WGS)) {
				geo = GaoDeMapUtils.convertWGS2GCJ(IBikeApp.getContext(),
						new LatLng(lat, lng));
			} else if (codingType.equals(ROUTEBOOK_CODE_BAIDU)) {
				geo = GaoDeMapUtils.convertBD2GCJ(IBikeApp.getContext(),
						new LatLng(lat, lng));
			} else {
				geo = new LatLng(lat, lng);
			}

			geoTrackPoints.add(geo);
		}

		return geoTrackPoints;
	}

	/**
	 * Parses the given track text, using this instance's codingType, into points carrying altitude
	 * and cumulative distance. Items need at least three fields with a non-empty third; distances
	 * are summed between consecutive kept points, after thinning.
	 */
	public List<RouteBookTrack> getRouteBookTrack(String tracks) {
		List<RouteBookTrack> geoTrackPoints = new ArrayList<RouteBookTrack>();
		String[] items = tracks.split(";");
		int total = items.length;
		int jump = 1;
		if (total > 2000) {
			jump = total / 2000;
		}
		
		// Running sum of all kept altitudes, used only for the check after the loop.
		double height = 0;

		RouteBookTrack last = null;
		for (int i = 0; i < items.length; i++) {
			String s = items[i];
			if (i % jump != 0)
				continue;
			String[] glatlng = s.split(",");
			if (glatlng == null || glatlng.length < 3)
				continue;
			if (StringUtil.isEmpty(glatlng[0])
					|| StringUtil.isEmpty(glatlng[1]))
				continue;
			double lat = Double.parseDouble(glatlng[0]);
			double lng = Double.parseDouble(glatlng[1]);
			double mAltitude = 0;
			LatLng geo = null;
			if(StringUtil.isEmpty(glatlng[2]))
				continue;
			mAltitude = Double.parseDouble(glatlng[2]);
			height+=mAltitude;
			RouteBookTrack mRouteBookTrack = new RouteBookTrack();
			if (codingType.equals(ROUTEBOOK_CODE_GCJ)) {
				geo = new LatLng(lat, lng);
			} else if (codingType.equals(ROUTEBOOK_CODE_WGS)) {
				geo = GaoDeMapUtils.convertWGS2GCJ(IBikeApp.getContext(),
						new LatLng(lat, lng));
			} else if (codingType.equals(ROUTEBOOK_CODE_BAIDU)) {
				geo = GaoDeMapUtils.convertBD2GCJ(IBikeApp.getContext(),
						new LatLng(lat, lng));
			} else {
				geo = new LatLng(lat, lng);
			}
			mRouteBookTrack.setLatLng(geo);
			mRouteBookTrack.setmAltitude(mAltitude);
			// The first kept point starts at 0; each later one adds the straight-line distance
			// from the previous kept point. Example: kept points 120 m and then 80 m apart get
			// distances 0, 120 and 200.
			if(geoTrackPoints.size()>0&&last!=null){
				double mDistance = last.getDistance()
						+ AMapUtils.calculateLineDistance(
								last.getLatLng(), geo);
				mRouteBookTrack.setDistance(mDistance);
			}else{
				mRouteBookTrack.setDistance(0);
			}
			geoTrackPoints.add(mRouteBookTrack);
			last = mRouteBookTrack;
		}
		// A sum below 1 is taken as a track without height data and the whole list is cleared, so
		// a track with all zero heights, such as one from setTracksWithGeoPoints, yields an empty
		// list; negative altitudes can also bring the sum below 1.
		if(height<1){
			geoTrackPoints.clear();
		}
		return geoTrackPoints;
	}

	/**
	 * Serializes the book as routebook XML: string fields go through XmlEscapeUtils, numbers are
	 * appended directly, and the track is written in its stored datum with codingType alongside.
	 */
	public String toRbxString() {
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<routebook><name>");
		sb.append(XmlEscapeUtils.escape(name));
		sb.append("</name>");
		sb.append("<version>");
		sb.append(version);
		sb.append("</version>");
		sb.append("<smallVersion>");
		sb.append(smallVersion);
		sb.append("</smallVersion>");
		sb.append("<codingType>");
		sb.append(XmlEscapeUtils.escape(codingType));
		sb.append("</codingType>");
		sb.append("<track>");
		sb.append(XmlEscapeUtils.escape(tracks));
		sb.append("</track>");
		sb.append("<distance>");
		sb.append(distance);
		sb.append("</distance>");
		sb.append("<alias>");
		sb.append(XmlEscapeUtils.escape(alias));
		sb.append("</alias>");
		sb.append("<routebookId>");
		sb.append(XmlEscapeUtils.escape(routebookId));
		sb.append("</routebookId>");
		sb.append("<duration>");
		sb.append(XmlEscapeUtils.escape(duration));
		sb.append("</duration>");
		sb.append("<rampHeight>");
		sb.append(XmlEscapeUtils.escape(rampHeight));
		sb.append("</rampHeight>");
		sb.append("<refRecordId>");
		sb.append(XmlEscapeUtils.escape(refRecordId));
		sb.append("</refRecordId>");
		sb.append("<creater><accountId>");
		sb.append(XmlEscapeUtils.escape(accountId));
		sb.append("</accountId>");
		sb.append("<nickname>");
		sb.append(XmlEscapeUtils.escape(nickname));
		sb.append("</nickname></creater>");
		sb.append("<createTime>");
		sb.append(XmlEscapeUtils.escape(createTime));
		sb.append("</createTime>");

		// timeFrame is written in both branches; only the place element depends on the node list,
		// with each node rendered by RouteBookNode.toRbxString inside an item element.
		if (routebookNodeList != null) {
			sb.append("<timeFrame>");
			sb.append(timeFrame);
			sb.append("</timeFrame>");
			sb.append("<place>");
			for (int i = 0; i < routebookNodeList.size(); i++) {
				sb.append("<item>");
				sb.append(RouteBookNode.toRbxString(routebookNodeList.get(i)));
				sb.append("</item>");
			}
			sb.append("</place>");
		} else {
			sb.append("<timeFrame>");
			sb.append(timeFrame);
			sb.append("</timeFrame>");
		}
		// turn points
		if(turnPointList!=null&&!turnPointList.isEmpty()){
			// The turnPoints element appears only for a non-empty list; entries that are null or
			// lack a LatLng are skipped, and coordinates, type and distance are written unescaped.
			sb.append("<turnPoints>");
			for(TurnPoint t : turnPointList){
				if(t==null||t.getLatLng()==null) continue;
				sb.append("<turnPoint><lat>");
				sb.append(t.getLatLng().latitude).append("</lat><lng>");
				sb.append(t.getLatLng().longitude).append("</lng><type>");
				sb.append(t.getType()).append("</type><distance>");
				// This local shadows the distance field, which was already written above; it holds
				// the turn point's own distance.
				String distance = String.valueOf(t.getDistance());
				sb.append(distance).append("</distance></turnPoint>");
			}
			sb.append("</turnPoints>");
		}
		
		sb.append("<source>");
		sb.append(XmlEscapeUtils.escape(source));
		sb.append("</source>");
		
		sb.append("</routebook>");

		return sb.toString();
	}

	/**
	 * Produces the Route XML with coordinates in WGS-84 where a conversion is known. Duration and
	 * descriptions go through XmlEscapeUtils; other values are appended directly.
	 */
	public String toRbxsString() {
		// Ascent, Descent, NavsCount and Reduce are always 0 and Navs is always empty; only the
		// Id, distance, duration, track and points vary.
		StringBuffer sb = new StringBuffer(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><Route><Id>");
		sb.append(routebookId).append("</Id>");
		sb.append("<Distance>").append(distance).append("</Distance>");
		sb.append("<Duration>").append(XmlEscapeUtils.escape(duration)).append("</Duration>");
		sb.append("<Ascent>").append("0").append("</Ascent>");
		sb.append("<Descent>").append("0").append("</Descent>");

		// tmpTracks holds the text for the Tracks element and tracksCount the number of points in
		// it; both stay empty and 0 when tracks is empty.
		String tmpTracks = "";
		int tracksCount = 0;
		if (StringUtil.isEmpty(tracks)) {
			tracksCount = 0;
		} else if (codingType.equals(ROUTEBOOK_CODE_GCJ)) {
			String[] items = tracks.split(";");
			// split drops trailing empty strings, so a track made only of ";" characters yields
			// zero items and this else branch leaves the count at 0.
			if(items.length>0){
				StringBuilder sb2 = new StringBuilder();
				for (int i = 0; i < items.length; i++) {
					String[] glatlng = items[i].split(",");
					if (glatlng.length > 2) {
						String lat = glatlng[0];
						String lng = glatlng[1];
						double[] lat_lng = GPSUtil.gcj02_To_Gps84(
								Double.parseDouble(lat),
								Double.parseDouble(lng));
						sb2.append(lat_lng[0]);
						sb2.append(",");
						sb2.append(lat_lng[1]);
						sb2.append(",").append(glatlng[2]);
						// A separator is added only when a non-empty item follows, so the last
						// item gets no trailing ";".
						if(i<items.length-1&&!StringUtil.isEmpty(items[i+1]))
							sb2.append(";");
						tracksCount++;
					}
				}
				tmpTracks = sb2.toString();
			}else{
				tracksCount = 0;
			}
		}else if (codingType.equals(ROUTEBOOK_CODE_BAIDU)) {
			String[] items = tracks.split(";");
			if(items.length>0){
				StringBuilder sb2 = new StringBuilder();
				for (int i = 0; i < items.length; i++) {
					String[] glatlng = items[i].split(",");
					if (glatlng.length > 2) {
						String lat = glatlng[0];
						String lng = glatlng[1];
						double[] lat_lng =GPSUtil.bd09_To_gps84(
								Double.parseDouble(lat),
								Double.parseDouble(lng));
						sb2.append(lat_lng[0]);
						sb2.append(",");
						sb2.append(lat_lng[1]);
						sb2.append(",").append(glatlng[2]);
						if(i<items.length-1&&!StringUtil.isEmpty(items[i+1]))
							sb2.append(";");
						tracksCount++;
					}
				}
				tmpTracks = sb2.toString();
			}else{
				tracksCount = 0;
			}
		} else {
			String[] items = tracks.split(";");
			if (items.length > 0) {
				tracksCount = items.length;
				if(StringUtil.isEmpty(items[items.length-1])) {
					tracksCount-=1;
					tmpTracks = tracks.substring(0, tracks.length() - 1);
				}else{
					tmpTracks = tracks;
				}
			} else {
				tracksCount = 0;
			}
		}
		sb.append("<TracksCount>").append(tracksCount).append("</TracksCount>");
		sb.append("<NavsCount>").append("0").append("</NavsCount>");

		// PointsCount is the full node count; nodes without a usable "lat,lng" still produce a
		// Point with empty Lat and Lng, so the count matches the Point elements written.
		int routebookNodeCount = 0;
		if (null != routebookNodeList) {
			routebookNodeCount = routebookNodeList.size();
		}

		sb.append("<PointsCount>").append(routebookNodeCount).append("</PointsCount>");
		sb.append("<Reduce>").append("0").append("</Reduce>");

		sb.append("<Tracks>").append(tmpTracks).append("</Tracks>");
		sb.append("<Navs></Navs><Points>");
		if (routebookNodeCount > 0) {
			for (RouteBookNode routebook : routebookNodeList) {
				String latlng = routebook.getLatlng();
				if (!StringUtil.isEmpty(latlng)) {
					// Node coordinates are copied as stored, without datum conversion, taking the
					// first two comma fields.
					String[] glatlng = latlng.split(",");
					if (glatlng.length > 1) {
						sb.append("<Point>");
						sb.append("<Lat>").append(glatlng[0]).append("</Lat>");
						sb.append("<Lng>").append(glatlng[1]).append("</Lng>");
						sb.append("<Descr>").append(XmlEscapeUtils.escape(routebook.getDescription()))
								.append("</Descr>");
						sb.append("</Point>");
					} else {
						sb.append("<Point>");
						sb.append("<Lat>").append("</Lat>");
						sb.append("<Lng>").append("</Lng>");
						sb.append("<Descr>").append(XmlEscapeUtils.escape(routebook.getDescription()))
								.append("</Descr>");
						sb.append("</Point>");
					}
				} else {
					sb.append("<Point>");
					sb.append("<Lat>").append("</Lat>");
					sb.append("<Lng>").append("</Lng>");
					sb.append("<Descr>").append(XmlEscapeUtils.escape(routebook.getDescription()))
							.append("</Descr>");
					sb.append("</Point>");
				}
			}
		}
		sb.append("</Points></Route>");

		return sb.toString();
	}

	/**
	 * Cuts tracks to its first 15 characters once it is 20 or more characters long, keeping the
	 * text short; shorter or null tracks print in full. source, smallVersion and the node and turn
	 * point lists are not included.
	 */
	@Override
	public String toString() {
		if (tracks != null && tracks.length() >= 20) {
			return "RouteBook [name=" + name 
					+ ", tracks=" + tracks.substring(0, 15) 
					+ ", distance=" + distance
					+ ", timeFrame=" + timeFrame 
					+ ", codingType=" + codingType
					+ ", version=" + version 
					+ ", refRecordId=" + refRecordId 
					+ ", routebookId=" + routebookId
					+ ", duration=" + duration 
					+ ", rampHeight=" + rampHeight 
					+ ", createTime=" + createTime
					+ ", accountId=" + accountId 
					+ ", nickname=" + nickname
					+ ", alias=" + alias 
					+ ", bookUrl=" + bookUrl 
					+ ", downloadTimes=" + downloadTimes
					+ ", lastDownloadTime=" + lastDownloadTime 
					+ ", portrait=" + portrait
					+ ", trackMap=" + trackMap + "]";
		} else {
			return "RouteBook [name=" + name 
					+ ", tracks=" + tracks 
					+ ", distance=" + distance
					+ ", timeFrame=" + timeFrame 
					+ ", codingType=" + codingType
					+ ", version=" + version 
					+ ", refRecordId=" + refRecordId 
					+ ", routebookId=" + routebookId
					+ ", duration=" + duration 
					+ ", rampHeight=" + rampHeight 
					+ ", createTime=" + createTime
					+ ", accountId=" + accountId 
					+ ", nickname=" + nickname 
					+ ", alias=" + alias 
					+ ", bookUrl=" + bookUrl
					+ ", downloadTimes=" + downloadTimes 
					+ ", lastDownloadTime=" + lastDownloadTime
					+ ", portrait=" + portrait 
					+ ", trackMap=" + trackMap + "]";
		}

	}

	/**
	 * Builds a book from a JSON object, filling absent keys with defaults: codingType GCJ-02,
	 * refRecordId "0", distance, downloadTimes and smallVersion 0, and empty strings elsewhere.
	 * version, timeFrame, source and both lists are not read and keep their field defaults.
	 */
	public static RouteBook jsonToRouteBook(JSONObject jsonRouteBook)
			throws JSONException {
		RouteBook route = new RouteBook();
		if (jsonRouteBook.has("codingType"))
			route.setCodingType(jsonRouteBook.getString("codingType"));
		else
			route.setCodingType(ROUTEBOOK_CODE_GCJ);

		if (jsonRouteBook.has("createTime"))
		    route.setCreateTime(jsonRouteBook.getString("createTime"));
		else
			route.setCreateTime("");

		// When creater is present it must hold accountId, nickname and portrait, since getString
		// throws JSONException for a missing key.
		if (jsonRouteBook.has("creater")) {
			JSONObject jObject = jsonRouteBook.getJSONObject("creater");
			route.setAccountId(jObject.getString("accountId"));
			route.setNickname(jObject.getString("nickname"));
			route.setPortrait(jObject.getString("portrait"));
		}
		if (jsonRouteBook.has("routebookId"))
			route.setRoutebookId(jsonRouteBook.getString("routebookId"));
		else
			route.setRoutebookId("");
		if (jsonRouteBook.has("refRecordId"))
			route.setRefRecordId(jsonRouteBook.getString("refRecordId"));
		else
			route.setRefRecordId("0");
		if (jsonRouteBook.has("duration"))
			route.setDuration(jsonRouteBook.getString("duration"));
		else
			route.setDuration("");
		if (jsonRouteBook.has("distance"))
			route.setDistance(jsonRouteBook.getLong("distance"));
		else
			route.setDistance(0);
		if (jsonRouteBook.has("trackMap"))
			route.setTrackMap(jsonRouteBook.getString("trackMap"));
		else
			route.setTrackMap("");
		if (jsonRouteBook.has("lastDownloadTime"))
			route.setLastDownloadTime(jsonRouteBook
					.getString("lastDownloadTime"));
		else
			route.setLastDownloadTime("");
		if (jsonRouteBook.has("bookUrl"))
			route.setBookUrl(jsonRouteBook.getString("bookUrl"));
		else
			route.setBookUrl("");
		// The name is read from the routebookName key.
		if (jsonRouteBook.has("routebookName"))
			route.setName(jsonRouteBook.getString("routebookName"));
		else
			route.setName("");
		if (jsonRouteBook.has("downloadTimes"))
			route.setDownloadTimes(jsonRouteBook.getInt("downloadTimes"));
		else
			route.setDownloadTimes(0);
		if (jsonRouteBook.has("rampHeight"))
			route.setRampHeight(jsonRouteBook.getString("rampHeight"));
		else
			route.setRampHeight("");
		// Both tracks and track are accepted; when both keys exist track overrides tracks, and
		// when neither exists the track is the empty string.
		if (jsonRouteBook.has("tracks"))
			route.setTracks(jsonRouteBook.getString("tracks"));
		else {
			route.setTracks("");
		}
		if (jsonRouteBook.has("track"))
			route.setTracks(jsonRouteBook.getString("track"));
		else if (!jsonRouteBook.has("tracks")) {
			route.setTracks("");
		}
		if (jsonRouteBook.has("alias")) {
			route.setAlias(jsonRouteBook.getString("alias"));
		} else {
			route.setAlias("");
		}
		if(jsonRouteBook.has("smallVersion")){
			route.setSmallVersion(jsonRouteBook.getInt("smallVersion"));
		}else{
			route.setSmallVersion(0);
		}

		return route;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order must match the Parcel constructor field for field; turnPointList is not written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(tracks);
		dest.writeLong(distance);
		dest.writeInt(timeFrame);
		dest.writeString(codingType);
		dest.writeInt(version);
		dest.writeString(refRecordId);
		dest.writeString(routebookId);
		dest.writeString(duration);
		dest.writeString(rampHeight);
		dest.writeString(createTime);
		dest.writeString(accountId);
		dest.writeString(nickname);
		dest.writeString(alias);
		dest.writeString(bookUrl);
		dest.writeInt(downloadTimes);
		dest.writeString(lastDownloadTime);
		dest.writeString(portrait);
		dest.writeString(trackMap);
		dest.writeInt(smallVersion);
		dest.writeString(source);
		// A null node list is written as a null array so the reader restores null; otherwise the
		// nodes are copied into an array in list order.
		Parcelable[] array = null;
		if (null != routebookNodeList) {
			array = new Parcelable[routebookNodeList.size()];
			for (int i = 0; i < array.length; i++) {
				array[i] = routebookNodeList.get(i);
			}
		}
		dest.writeParcelableArray(array, flags);
	}

	/**
	 * Parcelable factory; createFromParcel delegates to the Parcel constructor, and newArray only
	 * allocates an array of nulls.
	 */
	public static final Parcelable.Creator<RouteBook> CREATOR = new Parcelable.Creator<RouteBook>() {
		@Override
		public RouteBook createFromParcel(Parcel source) {
			return new RouteBook(source);
		}

		@Override
		public RouteBook[] newArray(int size) {
			return new RouteBook[size];
		}
	};

}
