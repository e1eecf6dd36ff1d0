/*
 * Holds the details of one route and builds them from a JSON object through the static factory.
 * The factory copies each key only when the object has it, so an absent key leaves the field at
 * its Java default (null for strings, 0 for numbers), with two explicit defaults: the creator
 * becomes null and the center point becomes an empty string. The nested creator object goes to
 * RouteCreator.jsonToCreater, so a route and its creator are built in one pass. The getters and
 * setters only store and return values.
 */
package com.mibelix.ibike.model;

import com.mibelix.ibike.module.route.bean.RouteCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteDetail {
	private String subed;
	private String createTime;
	private String logo;
	private int showTimes;
	private String routePhoto;
	private int diffi;
	private int recordNumber;
	private int status;
	private int cityId;
	private String cityName;
	private long routeId;
	private long hotlevel;
	private String refTrack;
	private String points;
	private String routeName;
	private String routeDesc;
	private int subCount;
	private int commentCount;
	private int distance;
	private RouteCreator creater;
	private String centerPoint;

	public String getCenterPoint() {
		return centerPoint;
	}
	public void setCenterPoint(String centerPoint) {
		this.centerPoint = centerPoint;
	}
	public RouteCreator getCreater() {
		return creater;
	}
	public void setCreater(RouteCreator creater) {
		this.creater = creater;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public int getSubCount() {
		return subCount;
	}
	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public String getSubed() {
		return subed;
	}
	public void setSubed(String subed) {
		this.subed = subed;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public int getShowTimes() {
		return showTimes;
	}
	public void setShowTimes(int showTimes) {
		this.showTimes = showTimes;
	}
	public String getRoutePhoto() {
		return routePhoto;
	}
	public void setRoutePhoto(String routePhoto) {
		this.routePhoto = routePhoto;
	}
	public int getDiffi() {
		return diffi;
	}
	public void setDiffi(int diffi) {
		this.diffi = diffi;
	}
	public int getRecordNumber() {
		return recordNumber;
	}
	public void setRecordNumber(int recordNumber) {
		this.recordNumber = recordNumber;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public long getRouteId() {
		return routeId;
	}
	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}
	public long getHotlevel() {
		return hotlevel;
	}
	public void setHotlevel(long hotlevel) {
		this.hotlevel = hotlevel;
	}
	public String getRefTrack() {
		return refTrack;
	}
	public void setRefTrack(String refTrack) {
		this.refTrack = refTrack;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	public String getRouteDesc() {
		return routeDesc;
	}
	public void setRouteDesc(String routeDesc) {
		this.routeDesc = routeDesc;
	}

	/**
	 * Builds a new RouteDetail from obj, reading each key with the getter that matches the field's
	 * type. If a present key holds a value that cannot be read as that type, org.json throws
	 * JSONException, which ends the whole parse and returns nothing. An empty object yields a
	 * route with null strings, zeros, a null creator and an empty center point.
	 */
	public static RouteDetail JsonToRouteDetail(JSONObject obj) throws JSONException {
		RouteDetail rd = new RouteDetail();
		if(obj.has("subed"))
			rd.setSubed(obj.getString("subed"));
		if(obj.has("createTime"))
			rd.setCreateTime(obj.getString("createTime"));
		if(obj.has("logo"))
			rd.setLogo(obj.getString("logo"));
		if(obj.has("showTimes"))
			rd.setShowTimes(obj.getInt("showTimes"));
		if(obj.has("routePhoto"))
			rd.setRoutePhoto(obj.getString("routePhoto"));
		if(obj.has("diffi"))
			rd.setDiffi(obj.getInt("diffi"));
		if(obj.has("recordNumber"))
			rd.setRecordNumber(obj.getInt("recordNumber"));
		if(obj.has("status"))
			rd.setStatus(obj.getInt("status"));
		if(obj.has("cityId"))
			rd.setCityId(obj.getInt("cityId"));
		if(obj.has("cityName"))
			rd.setCityName(obj.getString("cityName"));
		// routeId and hotlevel are read with getLong to match their long fields, while the other
		// numeric fields use getInt.
		if(obj.has("routeId"))
			rd.setRouteId(obj.getLong("routeId"));
		if(obj.has("hotlevel"))
			rd.setHotlevel(obj.getLong("hotlevel"));
		if(obj.has("refTrack"))
			rd.setRefTrack(obj.getString("refTrack"));
		if(obj.has("points"))
			rd.setPoints(obj.getString("points"));
		if(obj.has("routeName"))
			rd.setRouteName(obj.getString("routeName"));
		if(obj.has("routeDesc"))
			rd.setRouteDesc(obj.getString("routeDesc"));
		if(obj.has("subCount"))
			rd.setSubCount(obj.getInt("subCount"));
		if(obj.has("commentCount"))
			rd.setCommentCount(obj.getInt("commentCount"));
		if(obj.has("distance"))
			rd.setDistance(obj.getInt("distance"));
		// The creator is set to null when the key is absent, so callers must check for null before
		// using it. When the key is present, its value must be a nested object, or getJSONObject
		// throws.
		if(obj.has("creater"))
			rd.setCreater(RouteCreator.jsonToCreater(obj.getJSONObject("creater")));
		else
			rd.setCreater(null);
		// centerPoint falls back to an empty string rather than null, unlike the other string
		// fields, so it can be used without a null check.
		if(obj.has("centerPoint"))
			rd.setCenterPoint(obj.getString("centerPoint"));
		else
			rd.setCenterPoint("");
		return rd;
	}
}
