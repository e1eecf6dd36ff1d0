/*
 * Holds one route's summary as eight private fields, each with a getter and setter, the bean form
 * a property-based reader such as fastjson fills; being Serializable, it can be put in a Bundle or
 * Intent.
 */
package com.mibelix.ibike.module.route.bean;

import java.io.Serializable;

/** One route of a route list; filled by fastjson from the server's "routes". */
public class RouteList implements Serializable {
	/**
	 * Fixed so a serialized route stays readable while the set of fields is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private long routeId;
	private String routeName;
	private String cityName;
	private String logo;
	private int distance;
	/**
	 * Holds the reply's number as is; no scale or label is applied here.
	 */
	private int diffi;
	private int subCount;
	private int commentCount;

	public long getRouteId() {
		return routeId;
	}

	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDiffi() {
		return diffi;
	}

	public void setDiffi(int diffi) {
		this.diffi = diffi;
	}

	public int getSubCount() {
		return subCount;
	}

	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
