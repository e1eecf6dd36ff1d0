/*
 * Holds one route book: its descriptive fields plus a track string made of "lat,lng,altitude;"
 * entries, tagged with a coordinate system in codingType. The setTracksWithGeoPoints methods write
 * tracks from map points and always tag them BD-09. getGeoPointsFromTracks and getRouteBookTrack
 * read tracks back: they thin long tracks and convert GCJ-02 or WGS-84 entries through MapUtils.
 * Instances are built by jsonToRouteBook or from a Parcel. They leave as XML through toRbxString
 * or as a Parcel through writeToParcel, whose write order must stay in step with the Parcel
 * constructor.
 */
package com.mibelix.ibike.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mibelix.ibike.util.MapUtils;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteBook implements Parcelable{
	
	/**
	 * The track readers compare codingType against these values exactly with equals, so any other
	 * text, including the same tag in a different case, is used unconverted like BD-09.
	 */
	public static final String ROUTEBOOK_CODE_BAIDU = "BD-09";
	public static final String ROUTEBOOK_CODE_GCJ = "GCJ-02";
	public static final String ROUTEBOOK_CODE_WGS = "WGS-84";

	private String name = null;
	/**
	 * Each entry is "lat,lng,altitude" ended by ";". The readers parse the first two parts as
	 * doubles, and getRouteBookTrack also needs the third.
	 */
	private String tracks;//如果坐标系是GCJ-02,则取经纬度时需要转化为BD-09
	private long distance;
	private int timeFrame;
	private String codingType;//坐标系统  百度GPS："BD-09"
	/**
	 * A new instance starts at version 3 and smallVersion 1. jsonToRouteBook never reads version,
	 * so it keeps 3, but it sets smallVersion to 0 when that key is absent.
	 */
	private int version = 3;
	private int smallVersion = 1;
	private String refRecordId;
	private String routebookId;
	private String duration;
	private String rampHeight;
	private String createTime;
	private String accountId;
	private String nickname;
	private String  alias;
	private String bookUrl;
	private int downloadTimes;
	private String lastDownloadTime;
	/**
	 * Stays null unless set or read from a Parcel that carried an array; toRbxString and
	 * writeToParcel both accept null here.
	 */
	private List<RoutebookNode>  routebookNodeList;
	private String portrait;
	private String trackMap;

	/**
	 * Parcelable needs this so the framework can rebuild instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<RouteBook> CREATOR = new Parcelable.Creator<RouteBook>()
	{

		@Override
		public RouteBook createFromParcel(Parcel in)
		{
			return new RouteBook(in);
		}

		@Override
		public RouteBook[] newArray(int size)
		{
			return new RouteBook[size];
		}

	};

	public RouteBook() {
		super();
	}
	
	/**
	 * Each read must line up with the matching write; reading one field out of order would shift
	 * every later value into the wrong field.
	 */
	public RouteBook(Parcel in){
		this.name = in.readString();
		this.tracks = in.readString();
		this.distance = in.readLong();
		this.timeFrame = in.readInt();
		this.codingType = in.readString();
		this.version = in.readInt();
		this.refRecordId = in.readString();
		this.routebookId = in.readString();
		this.duration = in.readString();
		this.rampHeight = in.readString();
		this.createTime = in.readString();
		this.accountId = in.readString();
		this.nickname = in.readString();
		this.alias = in.readString();
		this.bookUrl = in.readString();
		this.downloadTimes = in.readInt();
		this.lastDownloadTime = in.readString();
		this.portrait = in.readString();
		this.trackMap = in.readString();
		this.smallVersion = in.readInt();
		// A null array, which is written when the list was null, leaves routebookNodeList null
		// rather than empty. Each element is cast to RoutebookNode, so any other Parcelable throws
		// ClassCastException.
		Parcelable[] node = in.readParcelableArray(RouteBook.class.getClassLoader());
		if(node != null){
			routebookNodeList = new ArrayList<RoutebookNode>();
			for(int i = 0; i < node.length; i++){
				routebookNodeList.add((RoutebookNode)node[i]);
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
	/**
	 * Returns the stored list itself, so a caller that changes it changes this route book.
	 */
	public List<RoutebookNode> getRoutebookNodeList() {
		return routebookNodeList;
	}

	public void setRoutebookNodeList(List<RoutebookNode> routebookNodeList) {
		this.routebookNodeList = routebookNodeList;
	}

	public int getSmallVersion() {
		return smallVersion;
	}
	public void setSmallVersion(int smallVersion) {
		this.smallVersion = smallVersion;
	}
	/**
	 * Writes 0 as the altitude of every point, so a track built here always gives an empty list
	 * from getRouteBookTrack, because its altitude sum stays below 1. Example: two points give
	 * "30.1,120.2,0;30.2,120.3,0;".
	 */
	public void setTracksWithGeoPoints(List<LatLng> points){
		StringBuffer rbx = new StringBuffer();
		for(int i=0;i<points.size();i++){
			LatLng point = points.get(i);
			rbx.append(point.latitude+","+point.longitude+",0;");
		}
		// Tagging the track BD-09 makes both readers return these points without conversion.
		this.codingType = ROUTEBOOK_CODE_BAIDU;
		this.tracks = rbx.toString();
	}

	/**
	 * Uses the same format as setTracksWithGeoPoints, but each TrackPoint's height is the third
	 * part, so getRouteBookTrack keeps the points when the heights add up to 1 or more.
	 */
	public void setTracksWithGeoPoints2(List<TrackPoint> points){
		StringBuffer stringBuffer=new StringBuffer();
		for(int i=0;i<points.size();i++){
			TrackPoint trackPoint=points.get(i);
			LatLng point = trackPoint.getLatLng();
			String track=point.latitude+","+point.longitude+","+trackPoint.getHeight()+";";
			stringBuffer.append(track);
		}
		this.codingType = ROUTEBOOK_CODE_BAIDU;
		this.tracks = stringBuffer.toString();
	}
	
	/**
	 * Thins long tracks to roughly 2000 to 4000 points. For example, 5000 entries gives a step of
	 * 2 and keeps indices 0, 2, 4, and so on, which is 2500 points. 3999 entries gives a step of 1
	 * and keeps them all. GCJ-02 and WGS-84 are converted. Any other codingType is used as stored.
	 * Entries with fewer than two parts or an empty lat or lng are skipped, so an empty tracks
	 * string yields no points.
	 */
	public List<LatLng> getGeoPointsFromTracks(){
		List<LatLng> points = new ArrayList<LatLng>();
		// split drops trailing empty strings, so the ";" after the last entry adds no extra
		// element. A null tracks throws NullPointerException here.
		String[] trackArray = tracks.split(";");
		int totalNumber = trackArray.length;
		// number is the step between kept indices. It is 1 up to 2000 entries and at least 1 above
		// that, so i%number never divides by zero.
		int number = 1;
		if(totalNumber>2000){
			number = totalNumber/2000;
		}
		for(int i=0;i<totalNumber;i++){
			String track = trackArray[i];
			if(i%number==0){
				String p[] = track.split(",");
				if (p.length < 2 || StringUtil.isEmpty(p[0]) || StringUtil.isEmpty(p[1])) {
					continue;
				}
				// A part that is not a number throws NumberFormatException out of the whole
				// method; one bad entry is not skipped.
				double lat = Double.parseDouble(p[0]);
				double lng = Double.parseDouble(p[1]);
				LatLng gp = null;
				// codingType must be non-null here, because equals is called on it for every kept
				// entry.
				if(codingType.equals(ROUTEBOOK_CODE_GCJ)){//if coord is google map's
					gp = MapUtils.covertCoord(new LatLng(lat,lng));
				} else if (codingType.equals(ROUTEBOOK_CODE_WGS)){
					gp = MapUtils.covertCoord(new LatLng(lat,lng), "GPS");
				}
				else{
					gp = new LatLng(lat,lng);
				}
				points.add(gp);
			}
		}
		return points;
	}

	/**
	 * Thins, skips and converts like the no-argument overload, but it parses the given string
	 * instead of the field. It still picks the conversion from this instance's codingType.
	 */
	public List<LatLng> getGeoPointsFromTracks(String tracks){
		List<LatLng> points = new ArrayList<LatLng>();
		String[] trackArray = tracks.split(";");
		int totalNumber = trackArray.length;
		int number = 1;
		if(totalNumber>2000){
			number = totalNumber/2000;
		}
		for(int i=0;i<totalNumber;i++){
			String track = trackArray[i];
			if(i%number==0){
				String p[] = track.split(",");
				if (p.length < 2) {
					continue;
				}
				if (StringUtil.isEmpty(p[0]) || StringUtil.isEmpty(p[1])) {
					continue;
				}

				double lat = Double.parseDouble(p[0]);
				double lng = Double.parseDouble(p[1]);

				LatLng gp = null;
				if(codingType.equals(ROUTEBOOK_CODE_GCJ)){//if coord is google map's
					gp = MapUtils.covertCoord(new LatLng(lat,lng));
				} else if (codingType.equals(ROUTEBOOK_CODE_WGS)){
					gp = MapUtils.covertCoord(new LatLng(lat,lng), "GPS");
				}
				else{
					gp = new LatLng(lat,lng);
				}
				points.add(gp);
			}
		}
		return points;
	}

	/**
	 * Builds RouteBookTrack points in which each distance is the running sum of DistanceUtil gaps
	 * between consecutive kept points, measured after conversion. Example: kept points A, B and C
	 * with gaps of 100 and 50 get distances 0, 100 and 150.
	 */
	public List<RouteBookTrack> getRouteBookTrack(String tracks){
		List<RouteBookTrack> points = new ArrayList<>();
		String[] trackArray = tracks.split(";");
		int totalNumber = trackArray.length;
		int number = 1;
		// Thinning runs before distances are added up, so each gap spans the skipped entries as
		// one straight line. The total can therefore come out shorter than a sum over every entry.
		if(totalNumber>2000){
			number = totalNumber/2000;
		}
		double  allAltitude = 0;
		RouteBookTrack lastRouteBookTrack = null;
		for(int i=0;i<totalNumber;i++){
			String track = trackArray[i];
			if(i%number==0){
				String p[] = track.split(",");
				// Three parts are needed, so a "lat,lng" entry is skipped here even though
				// getGeoPointsFromTracks would accept it.
				if (p.length < 3) {
					continue;
				}
				if (StringUtil.isEmpty(p[0]) || StringUtil.isEmpty(p[1])) {
					continue;
				}
				double lat = Double.parseDouble(p[0]);
				double lng = Double.parseDouble(p[1]);
				double mAltitude = 0;
				if (!StringUtil.isEmpty(p[2])) {
					mAltitude = Double.parseDouble(p[2]);
				} else {
					// An entry with an empty altitude is dropped entirely rather than given 0, and
					// it does not count as a predecessor for the next gap.
					continue;
				}
				allAltitude += mAltitude;
				RouteBookTrack rt = new RouteBookTrack();
				LatLng gp = null;
				if(codingType.equals(ROUTEBOOK_CODE_GCJ)){//if coord is google map's
					gp = MapUtils.covertCoord(new LatLng(lat,lng));
				} else if (codingType.equals(ROUTEBOOK_CODE_WGS)){
					gp = MapUtils.covertCoord(new LatLng(lat,lng), "GPS");
				}
				else{
					gp = new LatLng(lat,lng);
				}
				rt.setLatLng(gp);
				rt.setmAltitude(mAltitude);
				// The first kept point has no predecessor and starts at 0. The two checks are true
				// together, because lastRouteBookTrack is set exactly when a point is added.
				if (points.size()>0&&lastRouteBookTrack!=null){
					double currentDistance=DistanceUtil.getDistance(lastRouteBookTrack.getLatLng(), gp);
					double lastDistance = lastRouteBookTrack.getDistance();
					double allDistance=currentDistance+lastDistance;
					rt.setDistance(allDistance);
				}else {
					rt.setDistance(0);
				}
				points.add(rt);
				lastRouteBookTrack=rt;
			}
		}
		// If the altitudes of the kept points add up to less than 1, the whole list is discarded.
		// An all-zero track, such as one from setTracksWithGeoPoints, returns empty, and negative
		// altitudes can also pull the sum below 1.
		if (allAltitude < 1) {
			points.clear();
		}
		return points;
	}

	/**
	 * Values are concatenated as they are, with name, alias and nickname XML-escaped, so a null
	 * field appears as the text "null" inside its
	 * element. timeFrame and place are written in both branches, and place is empty when there is
	 * no node list.
	 */
	public String toRbxString(){
		//xml创建
		StringBuffer rbx = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// Only name, alias and nickname go through escapeXml; the other string fields, tracks
		// included, are appended as they are.
		rbx.append("<routebook><name>"+escapeXml(this.name)+"</name>");
		rbx.append("<version>"+this.version+"</version>");
		rbx.append("<smallVersion>"+this.smallVersion+"</smallVersion>");
		rbx.append("<codingType>"+this.codingType+"</codingType>");
		rbx.append("<track>"+this.tracks+"</track>");
		rbx.append("<distance>"+this.distance+"</distance>");
		rbx.append("<alias>"+escapeXml(this.alias)+"</alias>");
		rbx.append("<routebookId>"+this.routebookId+"</routebookId>");
		rbx.append("<duration>"+this.duration+"</duration>");
		rbx.append("<rampHeight>"+this.rampHeight+"</rampHeight>");
		rbx.append("<refRecordId>"+this.refRecordId+"</refRecordId>");
		rbx.append("<creater><accountId>"+this.accountId+"</accountId>");
		rbx.append("<nickname>"+escapeXml(this.nickname)+"</nickname></creater>");
		rbx.append("<createTime>"+this.createTime+"</createTime>");
		// Both branches write timeFrame and close the document; only what goes inside place
		// differs.
		if (routebookNodeList != null) {
		
		rbx.append("<timeFrame>"+this.timeFrame+"</timeFrame>");
		rbx.append("<place>");
		for (int i = 0; i < routebookNodeList.size(); i++) {
			 // RoutebookNode.toRbxString serializes each node, and each one is wrapped in its own
			 // item element in list order.
			 rbx.append("<item>"+ RoutebookNode.toRbxString(routebookNodeList.get(i))+"</item>");
		}
		rbx.append("</place></routebook>");
		}else {
			rbx.append("<timeFrame>"+this.timeFrame+"</timeFrame>");
			rbx.append("<place></place></routebook>");
		}
		return rbx.toString();
	}

	/**
	 * String.valueOf turns null into "null". "&" is replaced first so that the ampersands added by
	 * "&lt;" and "&gt;" are not escaped again. Example: "a<b&c" becomes "a&lt;b&amp;c".
	 */
	private static String escapeXml(String value){
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String toString() {
		// Tracks of 20 or more characters are cut to their first 15; shorter or null tracks print
		// whole. Both forms leave out smallVersion and the node list.
		if (tracks != null && tracks.length() >= 20) {
			return "RouteBook [name=" + name + ", tracks=" + tracks.substring(0, 15)
					+ ", distance=" + distance + ", timeFrame=" + timeFrame + ", codingType=" + codingType + ", version=" + version
					+ ", refRecordId=" + refRecordId + ", routebookId=" + routebookId + ", duration=" + duration + ", rampHeight="
					+ rampHeight + ", createTime=" + createTime + ", accountId=" + accountId + ", nickname=" + nickname + ", alias="
					+ alias + ", bookUrl=" + bookUrl + ", downloadTimes=" + downloadTimes + ", lastDownloadTime=" + lastDownloadTime
					+ ", portrait=" + portrait + ", trackMap=" + trackMap + "]";
		} else {
			return "RouteBook [name=" + name + ", tracks=" + tracks
					+ ", distance=" + distance + ", timeFrame=" + timeFrame + ", codingType=" + codingType + ", version=" + version
					+ ", refRecordId=" + refRecordId + ", routebookId=" + routebookId + ", duration=" + duration + ", rampHeight="
					+ rampHeight + ", createTime=" + createTime + ", accountId=" + accountId + ", nickname=" + nickname + ", alias="
					+ alias + ", bookUrl=" + bookUrl + ", downloadTimes=" + downloadTimes + ", lastDownloadTime=" + lastDownloadTime
					+ ", portrait=" + portrait + ", trackMap=" + trackMap + "]";
		}
	}
	
	/**
	 * Every key read here has a default when absent: codingType falls back to GCJ-02, refRecordId
	 * to "0", the numeric fields to 0 and the other strings to "". version, timeFrame and the node
	 * list are never read, so they stay 3, 0 and null.
	 */
	public static RouteBook jsonToRouteBook(JSONObject obj) throws JSONException{
		RouteBook rb = new RouteBook();
		if(obj.has("codingType")){
			rb.setCodingType(obj.getString("codingType"));
		}else{
			rb.setCodingType(RouteBook.ROUTEBOOK_CODE_GCJ);
		}
		if(obj.has("createTime")){
			rb.setCreateTime(obj.getString("createTime"));
		}else{
			rb.setCreateTime("");
		}
		if(obj.has("creater")){
			// When "creater" is present it must hold accountId, nickname and portrait, because
			// getString throws JSONException for a missing key. Without "creater", those three
			// fields stay null.
			JSONObject obj1 = obj.getJSONObject("creater");
			rb.setAccountId(obj1.getString("accountId"));
			rb.setNickname(obj1.getString("nickname"));
			rb.setPortrait(obj1.getString("portrait"));
		}
		if(obj.has("routebookId")){
			rb.setRoutebookId(obj.getString("routebookId"));
		}else{
			rb.setRoutebookId("");
		}
		if(obj.has("refRecordId")){
			rb.setRefRecordId(obj.getString("refRecordId"));
		}else{
			rb.setRefRecordId("0");
		}
		if(obj.has("duration")){
			rb.setDuration(obj.getString("duration"));
		}else{
			rb.setDuration("");
		}
		if(obj.has("distance")){
			// getLong throws JSONException when the value cannot be read as a number, which aborts
			// the whole conversion.
			rb.setDistance(obj.getLong("distance"));
		}else{
			rb.setDistance(0);
		}
		if(obj.has("trackMap")){
			rb.setTrackMap(obj.getString("trackMap"));
		}else{
			rb.setTrackMap("");
		}
		if(obj.has("lastDownloadTime")){
			rb.setLastDownloadTime(obj.getString("lastDownloadTime"));
		}else{
			rb.setLastDownloadTime("");
		}
		if(obj.has("bookUrl")){
			rb.setBookUrl(obj.getString("bookUrl"));
		}else{
			rb.setBookUrl("");
		}
		// The name comes from the "routebookName" key, not from "name".
		if(obj.has("routebookName")){
			rb.setName(obj.getString("routebookName"));
		}else{
			rb.setName("");
		}
		if(obj.has("downloadTimes")){
			rb.setDownloadTimes(obj.getInt("downloadTimes"));
		}else{
			rb.setDownloadTimes(0);
		}
		if(obj.has("rampHeight")){
			rb.setRampHeight(obj.getString("rampHeight"));
		}else{
			rb.setRampHeight("");
		}
		if(obj.has("tracks")){
			rb.setTracks(obj.getString("tracks"));
		}else{
			rb.setTracks("");
		}
		if(obj.has("alias")){
			rb.setAlias(obj.getString("alias"));
		}else{
			rb.setAlias("");
		}
		if(obj.has("smallVersion")){
			rb.setSmallVersion(obj.getInt("smallVersion"));
		}else{
			rb.setSmallVersion(0);
		}
		return rb;
	}


	@Override
	public int describeContents()
	{
		// Returns 0 because the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor's read order field by field, ending with
	 * smallVersion and the node array.
	 */
	@Override
	public void writeToParcel(Parcel arg0, int arg1)
	{
		arg0.writeString(name);
		arg0.writeString(tracks);
		arg0.writeLong(distance);
		arg0.writeInt(timeFrame);
		arg0.writeString(codingType);
		arg0.writeInt(version);
		arg0.writeString(refRecordId);
		arg0.writeString(routebookId);
		arg0.writeString(duration);
		arg0.writeString(rampHeight);
		arg0.writeString(createTime);
		arg0.writeString(accountId);
		arg0.writeString(nickname);
		arg0.writeString(alias);
		arg0.writeString(bookUrl);
		arg0.writeInt(downloadTimes);
		arg0.writeString(lastDownloadTime);
		arg0.writeString(portrait);
		arg0.writeString(trackMap);
		arg0.writeInt(smallVersion);
		// A null list is written as a null array, so the reader can tell null from empty; the
		// caller's flags are passed on for each node.
		arg0.writeParcelableArray(routebookNodeList == null ? null : routebookNodeList.toArray(new RoutebookNode[0]), arg1);
		if(routebookNodeList != null){
			Parcelable[] par1 = new Parcelable[routebookNodeList.size()];
			for(int i = 0; i < par1.length; i++){
				par1[i] = routebookNodeList.get(i);
			}
			
		}
		
	}
	
}
