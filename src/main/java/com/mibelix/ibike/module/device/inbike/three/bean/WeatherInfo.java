package com.mibelix.ibike.module.device.inbike.three.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** One row of the device weather list: the days (item type 0) or one hour (item type 1). */
public class WeatherInfo implements MultiItemEntity {
	private int itemType;
	private WeatherDay weatherDay;
	private Hourly hourly;

	@Override
	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public WeatherDay getWeatherDay() {
		return weatherDay;
	}

	public void setWeatherDay(WeatherDay weatherDay) {
		this.weatherDay = weatherDay;
	}

	public Hourly getHourly() {
		return hourly;
	}

	public void setHourly(Hourly hourly) {
		this.hourly = hourly;
	}
}
