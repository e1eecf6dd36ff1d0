package com.mibelix.ibike.module.device.inbike.three.bean;

import java.util.List;

/** The days of a weather forecast shown on the device weather screen. */
public class WeatherDay {
	private List<Daily> daily;

	public List<Daily> getDaily() {
		return daily;
	}

	public void setDaily(List<Daily> daily) {
		this.daily = daily;
	}
}
