/*
 * UserSportStat adds year, month and maxScore to the inherited SportInfo figures. parseFromJSON
 * fills both sets from whichever JSON keys are present. Absent keys keep their defaults, and any
 * failure propagates to the caller instead of yielding a partial object.
 */
package com.mibelix.ibike.entity;

import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import org.json.JSONObject;

public class UserSportStat extends SportInfo {
	
	public UserSportStat() {
		super(1);
	}
	private int year;
	private int month;
	private int maxScore;
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getMaxScore() {
		return maxScore;
	}
	public void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}
	public static UserSportStat parseFromJSON(JSONObject jsonObj) throws Exception {
		UserSportStat sportStat = new UserSportStat();
		if(jsonObj.has("year")) {
			sportStat.setYear(jsonObj.getInt("year"));
		}
		if(jsonObj.has("month")) {
			String monthStr = jsonObj.getString("month");
			// A six-character value in yyyyMM form is cut to its last two characters before
			// parsing. Any other length is parsed whole, so "7" gives 7, and a non-numeric value
			// throws NumberFormatException.
			if(monthStr.length() == 6) {
				monthStr = monthStr.substring(4);
			}
			int month = Integer.parseInt(monthStr);
			sportStat.setMonth(month);
		}
		if(jsonObj.has("maxScore")) {
			sportStat.setMaxScore(jsonObj.getInt("maxScore"));
		}
		if(jsonObj.has("rank")) {
			sportStat.setRank(jsonObj.getInt("rank"));
		}
		if(jsonObj.has("score")) {
			sportStat.setScore(jsonObj.getInt("score"));
		}
		if(jsonObj.has("historyScore")) {
			sportStat.setHistoryScore(jsonObj.getInt("historyScore"));
		}
		if(jsonObj.has("sportTimes")) {
			sportStat.setSportTimes(jsonObj.getInt("sportTimes"));
		}
		if(jsonObj.has("maxSpeed")) {
			// getInt truncates a fractional JSON number, so a maxSpeed of 12.7 is stored as 12.
			sportStat.setMaxSpeed(jsonObj.getInt("maxSpeed"));
		}
		if(jsonObj.has("distance")) {
			sportStat.setDistance(jsonObj.getInt("distance"));
		}
		if(jsonObj.has("duration")) {
			sportStat.setDuration(jsonObj.getLong("duration"));
		}
		if(jsonObj.has("heightDistance")) {
			sportStat.setHeightDistance(jsonObj.getLong("heightDistance"));
		}
		if(jsonObj.has("calories")) {
			sportStat.setCalories(jsonObj.getInt("calories"));
		}
		return sportStat;
	}
		
	
	
}
