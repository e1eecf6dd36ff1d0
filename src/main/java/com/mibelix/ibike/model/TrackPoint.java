package com.mibelix.ibike.model;

import com.baidu.mapapi.model.LatLng;

/** One point of a track (older Baidu-map version): position and height (m). */
public class TrackPoint {
	private LatLng latLng;
	private double height;

	public TrackPoint(LatLng latLng, double height) {
		this.latLng = latLng;
		this.height = height;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public double getHeight() {
		return height;
	}
}
