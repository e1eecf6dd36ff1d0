package com.mibelix.ibike.module.mall.bean;

public class CityInfo {
	private String city_name;
	private String id;

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
