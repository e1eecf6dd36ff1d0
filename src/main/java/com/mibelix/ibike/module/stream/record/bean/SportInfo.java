/*
 * Accumulates one user's totals and bests for a sport: rank, current and historic score, number of
 * sessions, top and mean speed, and summed distance, time, calories, climb and high-altitude
 * distance. The constructor starts every field at zero except rank. parseFromJSON then overwrites
 * only the fields whose keys are present in the JSON. UserSportStat extends this class to add a
 * year, a month and a best score.
 */
package com.mibelix.ibike.module.stream.record.bean;

import org.json.JSONObject;

public class SportInfo {

    /**
     * Never read from JSON; parseFromJSON always constructs with 1, so the value comes only from
     * the constructor argument or setSportId.
     */
    private int sportId;
    private int rank;
    private int score;
    private int historyScore;
    private int sportTimes;
    private int maxSpeed;
    private int avgSpeed;
    /** 运动里程数 */
    private long distance;
    /** 运动时间 */
    private long duration;
    /** 总共燃烧的卡路里 */
    private long calories;
    /** 累计爬高 */
    private long sumHeight;
    /** 累计高海拔里程数 */
    private long heightDistance;

    /**
     * Starts rank at 999999 instead of 0, so a JSON object without a rank key leaves that value in
     * place; every other counter starts at zero.
     */
    public SportInfo(int sportId) {
        this.sportId = sportId;
        this.rank = 999999;
        this.score = 0;
        this.historyScore = 0;
        this.sportTimes = 0;
        this.maxSpeed = 0;
        this.avgSpeed = 0;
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

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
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

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "SportInfo{" +
                "sportId=" + sportId +
                ", rank=" + rank +
                ", score=" + score +
                ", historyScore=" + historyScore +
                ", sportTimes=" + sportTimes +
                ", maxSpeed=" + maxSpeed +
                ", avgSPeed=" + avgSpeed +
                ", distance=" + distance +
                ", duration=" + duration +
                ", calories=" + calories +
                ", sumHeight=" + sumHeight +
                ", heightDistance=" + heightDistance +
                '}';
    }

    /**
     * Absent keys keep the constructor defaults, including the rank of 999999. A present key whose
     * value has the wrong type throws JSONException out of the method, and nothing is returned.
     */
    public static SportInfo parseFromJSON(JSONObject jsonObject) throws Exception {
        SportInfo sportInfo = new SportInfo(1);
        if(jsonObject.has("rank")) {
            sportInfo.setRank(jsonObject.getInt("rank"));
        }
        if(jsonObject.has("score")) {
            sportInfo.setScore(jsonObject.getInt("score"));
        }
        // Unlike the other fields, historyScore is fetched with getString and converted by
        // Integer.parseInt. Text that is not a plain decimal integer, such as "12.5", therefore
        // throws NumberFormatException.
        if(jsonObject.has("historyScore")) {
            sportInfo.setHistoryScore(Integer.parseInt(jsonObject.getString("historyScore")));
        }
        if(jsonObject.has("sportTimes")) {
            sportInfo.setSportTimes(jsonObject.getInt("sportTimes"));
        }
        if(jsonObject.has("maxSpeed")) {
            sportInfo.setMaxSpeed(jsonObject.getInt("maxSpeed"));
        }
        if(jsonObject.has("avgSpeed")) {
            sportInfo.setAvgSpeed(jsonObject.getInt("avgSpeed"));
        }
        // distance and calories are read with getInt and widened into long fields, while duration,
        // sumHeight and heightDistance are read with getLong.
        if (jsonObject.has("distance")) {
			sportInfo.setDistance(jsonObject.getInt("distance"));
		}
        if (jsonObject.has("duration")) {
			sportInfo.setDuration(jsonObject.getLong("duration"));
		}
        if (jsonObject.has("sumHeight")) {
            sportInfo.setSumHeight(jsonObject.getLong("sumHeight"));
        }
        if (jsonObject.has("heightDistance")) {
            sportInfo.setHeightDistance(jsonObject.getLong("heightDistance"));
        }
        if (jsonObject.has("calories")) {
			sportInfo.setCalories(jsonObject.getInt("calories"));
		}
        return sportInfo;
    }

}
