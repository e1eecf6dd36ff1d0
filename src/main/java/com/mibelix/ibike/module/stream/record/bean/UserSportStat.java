/*
 * Extends the sport totals with the year and month they cover and a best score, and parses all of
 * them from a JSON object. Its static parseFromJSON has the same signature as the one in SportInfo
 * and hides it, so a UserSportStat is produced only when the method is called through this class.
 */
package com.mibelix.ibike.module.stream.record.bean;

import org.json.JSONObject;

public class UserSportStat extends SportInfo {

    private int year;
    private int month;
    private int maxScore;

    /**
     * Passes sport id 1 to SportInfo, which also sets rank to 999999 and the totals to zero until
     * parsing overwrites them.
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

    public static UserSportStat parseFromJSON(JSONObject jsonObject) throws Exception {
        UserSportStat userSportStat = new UserSportStat();

        if(jsonObject.has("year")) {
            userSportStat.setYear(jsonObject.getInt("year"));
        }
        if(jsonObject.has("month")) {
            // month is fetched as a string and then parsed. A six-character yyyyMM value keeps
            // only its last two characters, so a value ending in 07 gives month 7. A shorter value
            // such as "7" is parsed as is, and non-numeric text throws NumberFormatException.
            String monthStr = jsonObject.getString("month");
            if(monthStr.length() == 6) {//兼容yyyyMM格式
                monthStr = monthStr.substring(4);
            }
            userSportStat.setMonth(Integer.parseInt(monthStr));
        }
        if(jsonObject.has("maxScore")) {
            userSportStat.setMaxScore(jsonObject.getInt("maxScore"));
        }

        if(jsonObject.has("rank")) {
            userSportStat.setRank(jsonObject.getInt("rank"));
        }
        if(jsonObject.has("score")) {
            userSportStat.setScore(jsonObject.getInt("score"));
        }
        // Here historyScore is read with getInt, not through getString and Integer.parseInt as in
        // SportInfo.parseFromJSON.
        if(jsonObject.has("historyScore")) {
            userSportStat.setHistoryScore(jsonObject.getInt("historyScore"));
        }
        if(jsonObject.has("sportTimes")) {
            userSportStat.setSportTimes(jsonObject.getInt("sportTimes"));
        }
        if(jsonObject.has("maxSpeed")) {
            userSportStat.setMaxSpeed(jsonObject.getInt("maxSpeed"));
        }
        if(jsonObject.has("avgSpeed")) {
            userSportStat.setAvgSpeed(jsonObject.getInt("avgSpeed"));
        }
        if (jsonObject.has("sumHeight")) {
            userSportStat.setSumHeight(jsonObject.getInt("sumHeight"));
        }
        if (jsonObject.has("distance")) {
            userSportStat.setDistance(jsonObject.getInt("distance"));
        }
        if (jsonObject.has("duration")) {
            userSportStat.setDuration(jsonObject.getLong("duration"));
        }
        if (jsonObject.has("heightDistance")) {
            userSportStat.setHeightDistance(jsonObject.getLong("heightDistance"));
        }
        if (jsonObject.has("calories")) {
            userSportStat.setCalories(jsonObject.getInt("calories"));
        }
        return userSportStat;
    }
}
