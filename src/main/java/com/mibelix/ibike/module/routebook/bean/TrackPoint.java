package com.mibelix.ibike.module.routebook.bean;

public class TrackPoint {
	private String height;
	private String latLng;

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getLatLng() {
		return latLng;
	}

	public void setLatLng(String latLng) {
		this.latLng = latLng;
	}
}
