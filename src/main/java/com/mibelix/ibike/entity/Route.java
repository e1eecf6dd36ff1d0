/*
 * Describes a route: its name, photo, description, reference track, point list, difficulty value,
 * city and a record count. parseFramJSON copies each present key through its setter and leaves
 * ints at zero and strings at null when keys are missing. Logo is the exception: it becomes an
 * empty string when its key is missing. The setters store values as given, with no checks.
 */
package com.mibelix.ibike.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Route implements Serializable {
	private int routeId;
	private String routeName;
	private String routePhoto;
	private String routeDesc;
	private String refTrack;
	private String logo;
	private int recordNumber;
	private String points;
	private int diffi;
	private int cityId;
	private String cityName;
	private String subed;

	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public int getRouteId() {
		return routeId;
	}
	public void setRouteId(int routeId) {
		this.routeId = routeId;
	}
	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	public String getRoutePhoto() {
		return routePhoto;
	}
	public void setRoutePhoto(String routePhoto) {
		this.routePhoto = routePhoto;
	}
	public String getRouteDesc() {
		return routeDesc;
	}
	public void setRouteDesc(String routeDesc) {
		this.routeDesc = routeDesc;
	}
	public String getRefTrack() {
		return refTrack;
	}
	public void setRefTrack(String refTrack) {
		this.refTrack = refTrack;
	}
	public int getRecordNumber() {
		return recordNumber;
	}
	public void setRecordNumber(int recordNumber) {
		this.recordNumber = recordNumber;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public int getDiffi() {
		return diffi;
	}
	public void setDiffi(int diffi) {
		this.diffi = diffi;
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
	public String getSubed() {
		return subed;
	}
	public void setSubed(String subed) {
		this.subed = subed;
	}
	/**
	 * Every read uses getInt or getString, so a present key whose value those calls reject throws
	 * out of this method.
	 */
	public static Route parseFramJSON(JSONObject routeObj) throws Exception {
		Route route = new Route();
		if (routeObj.has("routeId")) {
			route.setRouteId(routeObj.getInt("routeId"));
		}
		if (routeObj.has("subed")) {
			route.setSubed(routeObj.getString("subed"));
		}
		
		if (routeObj.has("routeName")) {
			route.setRouteName(routeObj.getString("routeName"));
		}
		if (routeObj.has("routePhoto")) {
			route.setRoutePhoto(routeObj.getString("routePhoto"));
		}
		if (routeObj.has("routeDesc")) {
			route.setRouteDesc(routeObj.getString("routeDesc"));
		}
		if (routeObj.has("refTrack")) {
			route.setRefTrack(routeObj.getString("refTrack"));
		}
		if (routeObj.has("recordNumber")) {
			route.setRecordNumber(routeObj.getInt("recordNumber"));
		}
		if (routeObj.has("points")) {
			route.setPoints(routeObj.getString("points"));
		}
		if (routeObj.has("diffi")) {
			route.setDiffi(routeObj.getInt("diffi"));
		}
		if (routeObj.has("cityId")) {
			route.setCityId(routeObj.getInt("cityId"));
		}
		if (routeObj.has("cityName")) {
			route.setCityName(routeObj.getString("cityName"));
		}
		// Because of this else branch, a parsed Route never has a null logo even when the server
		// omits it. An instance made with new and never parsed still has null.
		if (routeObj.has("logo")) {
			route.setLogo(routeObj.getString("logo"));
		}else {
			route.setLogo("");
		}
		return route;
	}
}
