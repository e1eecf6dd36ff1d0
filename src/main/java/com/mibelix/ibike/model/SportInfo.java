/*
 * Holds one user's totals for a sport: level, scores, ride count, top speed, distance, time,
 * calories and climbing. parseFromJSON starts from the SportInfo(int) defaults and overwrites only
 * the keys present in the JSONObject, so an absent key leaves rank at -1 and every other number at
 * 0. The parser always sets sportId to 1.
 */
package com.mibelix.ibike.model;

import org.json.JSONObject;

public class SportInfo {
	private int sportId;// 运动类型id
	private int rank;// 骑行类型级别信息，-1表示没有骑行骑行水平
	private int score;// 自行车里程走点 路线竞赛的点
	private int historyScore;// 历史运动积分
	private int sportTimes;// 骑行次数
	private int maxSpeed; // 最高车速
	private long distance;// 当前记录的骑行距离
	private long duration;// 骑行的时间
	private long calories; // 卡路里消耗
	private long sumHeight; // 总上升高度
	private long heightDistance; // 爬坡运动距离
    /**
     * Unlike SportInfo(int), this leaves rank at 0 rather than -1, so the "no level" value comes
     * only from the other constructor or from parseFromJSON.
     */
    public SportInfo() {

    }

	public SportInfo(int sportId) {
		this.sportId = sportId;
		this.rank = -1;
		this.score = 0;
		this.historyScore = 0;
		this.sportTimes = 0;
		this.maxSpeed = 0;
		this.distance = 0;
		this.duration = 0;
		this.calories = 0;
		this.sumHeight = 0;
		this.heightDistance = 0;
	}

	public int getSportId() {
		return sportId;
	}

	public void setSportId(int sportId) {
		this.sportId = sportId;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getHistoryScore() {
		return historyScore;
	}

	public void setHistoryScore(int historyScore) {
		this.historyScore = historyScore;
	}

	public int getSportTimes() {
		return sportTimes;
	}

	public void setSportTimes(int sportTimes) {
		this.sportTimes = sportTimes;
	}

	public int getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(int maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getCalories() {
		return calories;
	}

	public void setCalories(long calories) {
		this.calories = calories;
	}

	public long getSumHeight() {
		return sumHeight;
	}

	public void setSumHeight(long sumHeight) {
		this.sumHeight = sumHeight;
	}

	public long getHeightDistance() {
		return heightDistance;
	}

	public void setHeightDistance(long heightDistance) {
		this.heightDistance = heightDistance;
	}

	@Override
	public String toString() {
		// Writes all eleven fields as name=value pairs, for logging.
		return "SportInfo{" +
				"sportId=" + sportId +
				", rank=" + rank +
				", score=" + score +
				", historyScore=" + historyScore +
				", sportTimes=" + sportTimes +
				", maxSpeed=" + maxSpeed +
				", distance=" + distance +
				", duration=" + duration +
				", calories=" + calories +
				", sumHeight=" + sumHeight +
				", heightDistance=" + heightDistance +
				'}';
	}
    
	/**
	 * 根据JSON 构造SportInfo
	 */
	public static SportInfo parseFromJSON(JSONObject userObj) throws Exception {
		// sportId is fixed at 1 whatever the JSON holds. This constructor's defaults stay in place
		// for every missing key.
		SportInfo sportInfo = new SportInfo(1);
		// The has check skips missing keys. A key that is present but holds the wrong type throws
		// JSONException, which leaves the method through throws Exception.
		if (userObj.has("rank")){
			sportInfo.setRank(userObj.getInt("rank"));
		}

		if (userObj.has("score")){
			sportInfo.setScore(userObj.getInt("score"));
		}

		if (userObj.has("historyScore")){
			// Read as text and then parsed, so a value such as "12.5" or "abc" throws
			// NumberFormatException out of the method.
			sportInfo.setHistoryScore(Integer.parseInt(userObj.getString("historyScore")));
		}

		if (userObj.has("sportTimes")){
			sportInfo.setSportTimes(userObj.getInt("sportTimes"));
		}

		if (userObj.has("maxSpeed")){
			sportInfo.setMaxSpeed(userObj.getInt("maxSpeed"));
		}

		if (userObj.has("distance")){
			// Read with getInt and then widened to the long field.
			sportInfo.setDistance(userObj.getInt("distance"));
		}

		if (userObj.has("duration")){
			sportInfo.setDuration(userObj.getLong("duration"));
		}

		if (userObj.has("sumHeight")){
			sportInfo.setSumHeight(userObj.getLong("sumHeight"));
		}

		if (userObj.has("heightDistance")){
			sportInfo.setHeightDistance(userObj.getLong("heightDistance"));
		}

		if (userObj.has("calories")){
			sportInfo.setCalories(userObj.getInt("calories"));
		}
		return sportInfo;
	}
}
