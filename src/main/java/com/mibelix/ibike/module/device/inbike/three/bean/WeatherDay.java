package com.mibelix.ibike.module.device.inbike.three.bean;

import java.util.List;

public class WeatherDay {
	private List<Daily> daily;

	public List<Daily> getDaily() {
		return daily;
	}

	public void setDaily(List<Daily> daily) {
		this.daily = daily;
	}
}
