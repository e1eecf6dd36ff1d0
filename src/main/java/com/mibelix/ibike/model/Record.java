/*
 * Describes one ride with its track, start and end points, times, height gain, speed and sensor
 * statistics, plus any segment results. parseFramJSON builds an instance from a server JSON object
 * and fills only the keys it finds. getPoint separately turns a semicolon-separated track string
 * into "lat-lng" strings. Most fields have no access modifier, so classes in the same package can
 * read and write them directly as well as through the accessors.
 */
package com.mibelix.ibike.model;

import android.text.TextUtils;

import com.mibelix.ibike.module.segment.bean.UserRecordSegment;
import com.mibelix.ibike.module.segment.bean.creator.UserRecordSegmentCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Record {
	String localRecordId;//记录在本地的ID
	/**
	 * A Long and not a long, so it stays null until it is set, for example when the server JSON
	 * has no "recordId".
	 */
	Long recordId;//记录在服务器上的ID
	String recordFileName;
	String photos; //id;xxx.jpg;yy,yyy.jpg;
	/**
	 * getPoint reads strings in this layout, but it takes the string as an argument rather than
	 * reading this field.
	 */
	String track; // lat1,lng1,deep1,timestamp1;lat2,lng2,deep2,timestamp2;......
	String pace;
	float startLat;
	float startLng;
	int startHeight;//单位：米
	/**
	 * Filled by parseFramJSON from Date.getTime(), which gives epoch milliseconds.
	 */
	long startTime;//单位：毫秒
	float endLat;
	float endLng;
	int endHeight;//单位：米
	long endTime;//单位：毫秒
	long duration;//单位：秒(毫秒)
	long distance;//单位：米
	int maxPace;//单位：秒/公里 
	int avgPace;//单位：秒/公里
	int maxSpeed;//单位：公里/小时
	int avgSpeed;//单位：公里/小时
	int sumHeight;//累计爬升高度，单位：米
	long sumHeightDistance;//累计爬升里程，单位：米
	long sumHeightTime;//累计爬升时间，单位：秒(毫秒)
	int calories;//卡路里
	int score;//积分
	int trackTimeFrame;
	int maxHeight; // 最大海拔
	int minHeight; // 最小海拔
	int maxTemperature;//最大温度
	int minTemperature;
	int avgTemperature;//平均温度
	int maxHeartRate;//心跳
	int minHeartRate;
	int avgHeartRate;
	int maxCadence;//踏频
	int minCadence;
	int avgCadence;
	int maxPower;//功率
	int minPower;
	int avgPower;
	private int status;
	private double percent;
    private int uploadStatus;
    private String deviceType;
	private String fittime;
	private String sn;
	long checkTag;

	/**
	 * parseFramJSON leaves this null both when the key is absent and when the array is empty, so
	 * callers see null and never an empty list from that path.
	 */
	private List<UserRecordSegment> userRecordSegments;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

	public String getFittime() {
		return fittime;
	}

	public void setFittime(String fittime) {
		this.fittime = fittime;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getLocalRecordId() {
		return localRecordId;
	}

	public void setLocalRecordId(String localRecordId) {
		this.localRecordId = localRecordId;
	}

	public Long getRecordId() {
		return recordId;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	public String getRecordFileName() {
		return recordFileName;
	}

	public void setRecordFileName(String recordFileName) {
		this.recordFileName = recordFileName;
	}

	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public String getTrack() {
		return track;
	}

	public void setTrack(String track) {
		this.track = track;
	}

	public String getPace() {
		return pace;
	}

	public void setPace(String pace) {
		this.pace = pace;
	}

	public float getStartLat() {
		return startLat;
	}

	public void setStartLat(float startLat) {
		this.startLat = startLat;
	}

	public float getStartLng() {
		return startLng;
	}

	public void setStartLng(float startLng) {
		this.startLng = startLng;
	}

	public int getStartHeight() {
		return startHeight;
	}

	public void setStartHeight(int startHeight) {
		this.startHeight = startHeight;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public float getEndLat() {
		return endLat;
	}

	public void setEndLat(float endLat) {
		this.endLat = endLat;
	}

	public float getEndLng() {
		return endLng;
	}

	public void setEndLng(float endLng) {
		this.endLng = endLng;
	}

	public int getEndHeight() {
		return endHeight;
	}

	public void setEndHeight(int endHeight) {
		this.endHeight = endHeight;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public int getMaxPace() {
		return maxPace;
	}

	public void setMaxPace(int maxPace) {
		this.maxPace = maxPace;
	}

	public int getAvgPace() {
		return avgPace;
	}

	public void setAvgPace(int avgPace) {
		this.avgPace = avgPace;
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

	public int getSumHeight() {
		return sumHeight;
	}

	public void setSumHeight(int sumHeight) {
		this.sumHeight = sumHeight;
	}

	public long getSumHeightDistance() {
		return sumHeightDistance;
	}

	public void setSumHeightDistance(long sumHeightDistance) {
		this.sumHeightDistance = sumHeightDistance;
	}

	public long getSumHeightTime() {
		return sumHeightTime;
	}

	public void setSumHeightTime(long sumHeightTime) {
		this.sumHeightTime = sumHeightTime;
	}

	public int getCalories() {
		return calories;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getTrackTimeFrame() {
		return trackTimeFrame;
	}

	public void setTrackTimeFrame(int trackTimeFrame) {
		this.trackTimeFrame = trackTimeFrame;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public long getCheckTag() {
		return checkTag;
	}

	public void setCheckTag(long checkTag) {
		this.checkTag = checkTag;
	}

	public int getMaxHeartRate() {
		return maxHeartRate;
	}

	public void setMaxHeartRate(int maxHeartRate) {
		this.maxHeartRate = maxHeartRate;
	}

	public int getMinHeartRate() {
		return minHeartRate;
	}

	public void setMinHeartRate(int minHeartRate) {
		this.minHeartRate = minHeartRate;
	}

	public int getAvgHeartRate() {
		return avgHeartRate;
	}

	public void setAvgHeartRate(int avgHeartRate) {
		this.avgHeartRate = avgHeartRate;
	}

	public int getMaxCadence() {
		return maxCadence;
	}

	public void setMaxCadence(int maxCadence) {
		this.maxCadence = maxCadence;
	}

	public int getMinCadence() {
		return minCadence;
	}

	public void setMinCadence(int minCadence) {
		this.minCadence = minCadence;
	}

	public int getAvgCadence() {
		return avgCadence;
	}

	public void setAvgCadence(int avgCadence) {
		this.avgCadence = avgCadence;
	}

	public int getMaxPower() {
		return maxPower;
	}

	public void setMaxPower(int maxPower) {
		this.maxPower = maxPower;
	}

	public int getMinPower() {
		return minPower;
	}

	public void setMinPower(int minPower) {
		this.minPower = minPower;
	}

	public int getAvgPower() {
		return avgPower;
	}

	public void setAvgPower(int avgPower) {
		this.avgPower = avgPower;
	}

	public int getAvgTemperature() {
		return avgTemperature;
	}

	public void setAvgTemperature(int avgTemperature) {
		this.avgTemperature = avgTemperature;
	}

	public int getMaxTemperature() {
		return maxTemperature;
	}

	public void setMaxTemperature(int maxTemperature) {
		this.maxTemperature = maxTemperature;
	}

	public int getMinTemperature() {
		return minTemperature;
	}

	public void setMinTemperature(int minTemperature) {
		this.minTemperature = minTemperature;
	}

	public List<UserRecordSegment> getUserRecordSegments() {
		return userRecordSegments;
	}

	public void setUserRecordSegments(List<UserRecordSegment> userRecordSegments) {
		this.userRecordSegments = userRecordSegments;
	}

	/**
	 * 从服务端API数据中解析Record记录数据
	 */
	public static Record parseFramJSON(JSONObject recordObj) throws Exception {
		// A missing key leaves the Java default: recordId and the strings stay null and numbers
		// stay 0. The three temperatures are the exception. Fields such as startHeight, the pace
		// values, heart rate, cadence and power are never read here, so a parsed record always has
		// 0 for them.
		Record record = new Record();
		//recordId
		if (recordObj.has("recordId")) {
			record.setRecordId(recordObj.getLong("recordId"));
		}
		//distance
		if (recordObj.has("distance")) {
			// Read as an int and widened to the long field.
			record.setDistance(recordObj.getInt("distance"));
		}
		//duration
		if (recordObj.has("duration")) {
			record.setDuration(recordObj.getInt("duration"));
		}
		//score
		if (recordObj.has("score")) {
			record.setScore(recordObj.getInt("score"));
		}
		//avgSpeed
		if (recordObj.has("avgSpeed")) {
			record.setAvgSpeed(recordObj.getInt("avgSpeed"));
		}
		//maxSpeed
		if (recordObj.has("maxSpeed")) {
			record.setMaxSpeed(recordObj.getInt("maxSpeed"));
		}
		//sumHeight
		if (recordObj.has("sumHeight")) {
			record.setSumHeight(recordObj.getInt("sumHeight"));
		}
		//sumHeightDistance
		if (recordObj.has("sumHeightDistance")) {
			// Also read as an int and then stored in a long field.
			record.setSumHeightDistance(recordObj.getInt("sumHeightDistance"));
		}
		//sumHeightTime
		if (recordObj.has("sumHeightTime")) {
			record.setSumHeightTime(recordObj.getInt("sumHeightTime"));
		}
		if (recordObj.has("track")) {
			record.setTrack(recordObj.getString("track"));
		}
		if (recordObj.has("pace")) {
			record.setPace(recordObj.getString("pace"));
		}
		// Created fresh on each call. It parses in the device's default time zone, so the
		// resulting epoch value depends on that zone. A string that does not fit the pattern
		// throws ParseException, which leaves the method because it declares Exception.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//	startTime
		if (recordObj.has("startTime")) {
			// getTime() yields milliseconds since the epoch, which is the unit the startTime field
			// uses.
			record.setStartTime(sdf.parse(recordObj.getString("startTime")).getTime());
		}
		//	endTime
		if (recordObj.has("endTime")) {
			record.setEndTime(sdf.parse(recordObj.getString("endTime")).getTime());
		}
		//	startLat
		if (recordObj.has("startLat")) {
			// Narrowed from double to float. For values between 64 and 128 degrees, float steps
			// are 2^-17, about 0.0000076 degrees, so the stored coordinate rounds to the nearest
			// such step. The start and end coordinates are treated the same way.
			record.setStartLat((float)recordObj.getDouble("startLat"));
		}
		//	startLng
		if (recordObj.has("startLng")) {
			record.setStartLng((float)recordObj.getDouble("startLng"));
		}
		//	endLat
		if (recordObj.has("endLat")) {
			record.setEndLat((float)recordObj.getDouble("endLat"));
		}
		//	endLng
		if (recordObj.has("endLng")) {
			record.setEndLng((float)recordObj.getDouble("endLng"));
		}
		//calories
		if (recordObj.has("calories")) {
			record.setCalories(recordObj.getInt("calories"));
		}
		//trackTimeFrame
		if (recordObj.has("trackTimeFrame")) {
			record.setTrackTimeFrame(recordObj.getInt("trackTimeFrame"));
		}

		// When the key is missing, the value is set to -100 instead of being left at 0. Callers
		// can then tell a missing reading from a real reading of 0. avgTemperature and
		// maxTemperature follow the same rule.
		if (recordObj.has("minTemperature")) {
			record.setMinTemperature(recordObj.getInt("minTemperature"));
		} else {
			record.setMinTemperature(-100);
		}

		if (recordObj.has("avgTemperature")) {
			record.setAvgTemperature(recordObj.getInt("avgTemperature"));
		} else {
			record.setAvgTemperature(-100);
		}

		if (recordObj.has("maxTemperature")) {
			record.setMaxTemperature(recordObj.getInt("maxTemperature"));
		} else {
			record.setMaxTemperature(-100);
		}

		// Three outcomes: a missing key leaves the list unset, an empty array sets it explicitly
		// to null, and a non-empty array yields one element per entry in array order.
		if (recordObj.has("recordSegments")) {
			JSONArray jsonArr = recordObj.getJSONArray("recordSegments");
			if(jsonArr.length()>0) {
				List<UserRecordSegment> userRecordSegments = new ArrayList<>();
				for (int index = 0; index < jsonArr.length(); index++) {
					JSONObject json = jsonArr.getJSONObject(index);
					// Turning each JSON entry into an object is left to UserRecordSegmentCreator.
					// Any exception it throws ends the whole parse.
					UserRecordSegment us = UserRecordSegmentCreator.jsonToObject(json);
					userRecordSegments.add(us);
				}
				record.setUserRecordSegments(userRecordSegments);
			} else {
				record.setUserRecordSegments(null);
			}
		}
		return record;
	}

	@Override
	public String toString() {
		// Includes the full track and photos strings, so the output grows with the length of the
		// track.
		return "Record{" +
				"localRecordId='" + localRecordId + '\'' +
				", recordId=" + recordId +
				", recordFileName='" + recordFileName + '\'' +
				", photos='" + photos + '\'' +
				", track='" + track + '\'' +
				", pace='" + pace + '\'' +
				", startLat=" + startLat +
				", startLng=" + startLng +
				", startHeight=" + startHeight +
				", startTime=" + startTime +
				", endLat=" + endLat +
				", endLng=" + endLng +
				", endHeight=" + endHeight +
				", endTime=" + endTime +
				", duration=" + duration +
				", distance=" + distance +
				", maxPace=" + maxPace +
				", avgPace=" + avgPace +
				", maxSpeed=" + maxSpeed +
				", avgSpeed=" + avgSpeed +
				", sumHeight=" + sumHeight +
				", sumHeightDistance=" + sumHeightDistance +
				", sumHeightTime=" + sumHeightTime +
				", calories=" + calories +
				", score=" + score +
				", trackTimeFrame=" + trackTimeFrame +
				", maxHeight=" + maxHeight +
				", minHeight=" + minHeight +
				", maxHeartRate=" + maxHeartRate +
				", minHeartRate=" + minHeartRate +
				", avgHeartRate=" + avgHeartRate +
				", maxCadence=" + maxCadence +
				", minCadence=" + minCadence +
				", avgCadence=" + avgCadence +
				", maxPower=" + maxPower +
				", minPower=" + minPower +
				", avgPower=" + avgPower +
				", status=" + status +
				", percent=" + percent +
				", uploadStatus=" + uploadStatus +
				", deviceType='" + deviceType + '\'' +
				", fittime='" + fittime + '\'' +
				", sn='" + sn + '\'' +
				", checkTag=" + checkTag +
				'}';
	}

	// 将track字符串中每个点的前两项以"-"连接，解析成String数组返回
	public String[] getPoint(String trackStr) {
		// Returns null, not an empty array, when the input is null or "" (TextUtils.isEmpty covers
		// both).
		String[] tracks = null;
		if(TextUtils.isEmpty(trackStr)) {
			return tracks;
		}
		// String.split drops trailing empty pieces, so a track that ends with ";" produces no
		// empty last point.
		String[] pointsStr = trackStr.split(";");

		ArrayList<String> trackList = new ArrayList<String>();
		for(int i=0; i<pointsStr.length; i++) {
			String[] eachPointStr = pointsStr[i].split(",");
			// Keeps only points with at least three comma fields. For example,
			// "30.1,120.2,15,1000;30.3,120.4" gives ["30.1-120.2"], because the second point has
			// two fields and is skipped.
			if(eachPointStr.length > 2) {
				trackList.add(eachPointStr[0] + "-" +  eachPointStr[1]);
			}
		}

		// The array has exactly as many entries as the points that were kept. It can be empty when
		// no point passes the field-count check.
		tracks = trackList.toArray(new String[trackList.size()]);
		return tracks;
	}
}
