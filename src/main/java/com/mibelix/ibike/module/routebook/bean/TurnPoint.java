package com.mibelix.ibike.module.routebook.bean;

import com.amap.api.maps.model.LatLng;

/** A turn of a made route book: its kind ("6" left, "7" right...), where it is and at what distance (m). */
public class TurnPoint {
	private String type;
	private int distance;
	private LatLng latLng;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}
}
