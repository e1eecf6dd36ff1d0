/*
 * Holds one service point as seven private fields with getters and setters, the bean form fastjson
 * fills by property name; it is Serializable, so a list of them can travel in a Bundle or Intent.
 */
package com.mibelix.ibike.module.route.bean;

import java.io.Serializable;

/** A service point shown on a track map; filled by fastjson from the server's list. */
public class ServicePoints implements Serializable {
	/**
	 * Kept at 1 so a serialized point stays readable while its fields don't change.
	 */
	private static final long serialVersionUID = 1L;

	private String serviceId;
	private String title;
	private String address;
	private String phone;
	/**
	 * Kept as the server's string; nothing in this class parses it into coordinates.
	 */
	private String point;
	private String serviceScope;
	private int recommend;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getServiceScope() {
		return serviceScope;
	}

	public void setServiceScope(String serviceScope) {
		this.serviceScope = serviceScope;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
}
