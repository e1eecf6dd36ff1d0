/*
 * Carries one period's ride statistics on top of SportInfo and adds year, month and best score.
 * parseFromJSON copies only the keys that are present. It lets any JSON or number-format error
 * reach the caller, so the caller gets either a complete result or an exception.
 */
package com.mibelix.ibike.model;

import org.json.JSONObject;

public class UserSportStat extends SportInfo {

	private int year;
	private int month;
	private int maxScore;
	
	/**
	 * Passes 1 to SportInfo's constructor for every instance.
	 */
	public UserSportStat() {
		super(1);
	}
	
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
		if (jsonObj.has("year")) {
			sportStat.setYear(jsonObj.getInt("year"));
		}
		if (jsonObj.has("month")) {
			String monthStr = jsonObj.getString("month");
			// A six-character month is taken as year plus month and cut to its last two digits,
			// e.g. "201705" becomes "05" and then 5. Any other length is parsed whole, so "7"
			// gives 7.
			if (monthStr.length() == 6) {
				monthStr = monthStr.substring(4);
			}
			int month = Integer.parseInt(monthStr);
			sportStat.setMonth(month);
		}
        if (jsonObj.has("maxScore")) {
            sportStat.setMaxScore(jsonObj.getInt("maxScore"));
        }
		if (jsonObj.has("rank")) {
			sportStat.setRank(jsonObj.getInt("rank"));
		}
		if (jsonObj.has("score")) {
			sportStat.setScore(jsonObj.getInt("score"));
		}
		if (jsonObj.has("historyScore")) {
			sportStat.setHistoryScore(jsonObj.getInt("historyScore"));
		}
		
		
		if (jsonObj.has("sportTimes")) {
			sportStat.setSportTimes(jsonObj.getInt("sportTimes"));
		}
		if (jsonObj.has("maxSpeed")) {
			sportStat.setMaxSpeed(jsonObj.getInt("maxSpeed"));
		}
		if (jsonObj.has("distance")) {
			sportStat.setDistance(jsonObj.getInt("distance"));
		}
		if (jsonObj.has("duration")) {
			sportStat.setDuration(jsonObj.getLong("duration"));
		}
		if (jsonObj.has("heightDistance")) {
			sportStat.setHeightDistance(jsonObj.getLong("heightDistance"));
		}
		if (jsonObj.has("calories")) {
			sportStat.setCalories(jsonObj.getInt("calories"));
		}
		return sportStat;

	}
}
