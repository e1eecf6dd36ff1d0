package com.mibelix.ibike.module.device.inbike.three.bean;


public class WeatherInfo {
	private Hourly hourly;
	private int itemType;
	private WeatherDay weatherDay;

	public Hourly getHourly() {
		return hourly;
	}

	public void setHourly(Hourly hourly) {
		this.hourly = hourly;
	}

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
}
