/*
 * Holds one recorded activity: start and end position, height and time, and totals such as
 * distance, duration, climb, calories and score. It also keeps heart rate and cadence ranges, the
 * track and pace as raw strings, and device and upload fields that only setters fill.
 * parseFramJSON fills a subset of these from a server JSON object and leaves the rest at zero or
 * null. getPoint turns a semicolon-separated track string into "first-second" pairs, and toString
 * prints most fields with the track cut short. Unlike Point and Route, this class is not
 * Serializable.
 */
package com.mibelix.ibike.entity;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class Record {
	/**
	 * Boxed so it can be null until set; parseFramJSON sets it only when the "recordId" key
	 * exists.
	 */
	Long recordId;
	String localRecordId;
	String recordFileName;
	String photos;
	String track;
	String pace;

	float startLat;
	float startLng;
	int startHeight;
	/**
	 * Milliseconds since the epoch when filled by parseFramJSON, as Date.getTime returns them.
	 */
	long startTime;

	float endLat;
	float endLng;
	int endHeight;
	long endTime;

	long duration;
	/**
	 * parseFramJSON reads this and duration with getInt, so the parsed value is an int widened to
	 * long.
	 */
	long distance;
	int maxPace;
	int avgPace;
	int maxSpeed;
	int avgSpeed;
	int sumHeight;
	long sumHeightDistance;
	long sumHeightTime;

	int calories;
	int score;
	int trackTimeFrame;
	int maxHeight;
	int minHeight;

	long checkTag;
	int maxHeartRate;
	int minHeartRate;
	int avgHeartRate;
	int maxCadence;
	int minCadence;
	int avgCadence;
	private String deviceType;
	private String fittime;
	private String sn;

	private int uploadStatus;

	private double percent;

	private int status;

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

	/**
	 * Reads each key only if it is present. Heights, heart rate, cadence, photos, file name and
	 * the local id are never read here and keep their defaults. A value that getInt, getLong,
	 * getDouble or getString can't read throws out of this method.
	 */
	public static Record parseFramJSON(JSONObject recordObj) throws Exception {
		Record record = new Record();
		if (recordObj.has("recordId")) {
			record.setRecordId(recordObj.getLong("recordId"));
		}
		if (recordObj.has("distance")) {
			record.setDistance(recordObj.getInt("distance"));
		}
		if (recordObj.has("duration")) {
			record.setDuration(recordObj.getInt("duration"));
		}
		if (recordObj.has("score")) {
			record.setScore(recordObj.getInt("score"));
		}
		if (recordObj.has("avgSpeed")) {
			record.setAvgSpeed(recordObj.getInt("avgSpeed"));
		}
		if (recordObj.has("maxSpeed")) {
			record.setMaxSpeed(recordObj.getInt("maxSpeed"));
		}
		if (recordObj.has("sumHeight")) {
			record.setSumHeight(recordObj.getInt("sumHeight"));
		}
		if (recordObj.has("sumHeightDistance")) {
			record.setSumHeightDistance(recordObj.getInt("sumHeightDistance"));
		}
		if (recordObj.has("sumHeightTime")) {
			record.setSumHeightTime(recordObj.getInt("sumHeightTime"));
		}

		if (recordObj.has("track")) {
			record.setTrack(recordObj.getString("track"));
		}
		if (recordObj.has("pace")) {
			record.setPace(recordObj.getString("pace"));
		}

		// A new formatter is made on each call, since a SimpleDateFormat keeps mutable state while
		// parsing. It reads the text in the device's default time zone. Text that doesn't match
		// the pattern makes parse throw ParseException, which leaves this method.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (recordObj.has("startTime")) {
			record.setStartTime(sdf.parse(recordObj.getString("startTime"))
					.getTime());
		}
		if (recordObj.has("endTime")) {
			record.setEndTime(sdf.parse(recordObj.getString("endTime"))
					.getTime());
		}
		// Read as double and narrowed to float, which keeps about seven significant digits, so a
		// longitude above 100 keeps only about five decimal places.
		if (recordObj.has("startLat")) {
			record.setStartLat((float) recordObj.getDouble("startLat"));
		}
		if (recordObj.has("startLng")) {
			record.setStartLng((float) recordObj.getDouble("startLng"));
		}
		if (recordObj.has("endLat")) {
			record.setEndLat((float) recordObj.getDouble("endLat"));
		}
		if (recordObj.has("endLng")) {
			record.setEndLng((float) recordObj.getDouble("endLng"));
		}
		if (recordObj.has("calories")) {
			record.setCalories(recordObj.getInt("calories"));
		}
		if (recordObj.has("trackTimeFrame")) {
			record.setTrackTimeFrame(recordObj.getInt("trackTimeFrame"));
		}
		
		return record;
	}

	/**
	 * The track is cut to its first 20 characters. Math.min covers shorter strings, and a null
	 * track prints as null. deviceType, fittime, sn, uploadStatus, percent and status are left
	 * out.
	 */
	@Override
	public String toString() {
		return "Record [localRecordId=" + localRecordId + ", recordId=" + recordId + ", recordFileName=" + recordFileName
				+ ", photos=" + photos + ", track=" + (track == null ? null : track.substring(0, Math.min(20, track.length()))) + ", pace=" + pace
				+ ", startLat=" + startLat + ", startLng=" + startLng
				+ ", startHeight=" + startHeight + ", startTime=" + startTime
				+ ", endLat=" + endLat + ", endLng=" + endLng + ", endHeight="
				+ endHeight + ", endTime=" + endTime + ", duration=" + duration
				+ ", distance=" + distance + ", maxPace=" + maxPace
				+ ", avgPace=" + avgPace + ", maxSpeed=" + maxSpeed
				+ ", avgSpeed=" + avgSpeed + ", sumHeight=" + sumHeight
				+ ", sumHeightDistance=" + sumHeightDistance
				+ ", sumHeightTime=" + sumHeightTime + ", calories=" + calories
				+ ", score=" + score + ", trackTimeFrame=" + trackTimeFrame
				+ ", maxHeight=" + maxHeight + ", minHeight=" + minHeight
				+ ", maxHeartRate=" + maxHeartRate + ", minHeartRate="
				+ minHeartRate + ", avgHeartRate=" + avgHeartRate
				+ ", maxCadence=" + maxCadence + ", minCadence=" + minCadence
				+ ", avgCadence=" + avgCadence + ", checkTag=" + checkTag
				+ "]";

	}

	/**
	 * Works only on its argument, not on this record's track field. Returns null for a null or
	 * empty string. Otherwise it splits the text into segments on ';', splits each segment on ',',
	 * and keeps a segment only if it has at least three fields, as its first two fields joined by
	 * '-'.
	 */
	public String[] getPoint(String trackStr) {

		String[] points = null;
		if (TextUtils.isEmpty(trackStr)) {
			return points;
		}

		points = trackStr.split(";");
		ArrayList<String> singlePointAry = new ArrayList<String>();
		String[] aPoint;
		// For example, "1.5,2.5,30;3.5,4.5" gives "1.5,2.5,30", which has three fields and becomes
		// "1.5-2.5", and "3.5,4.5", which has two fields and is dropped, so the result is
		// ["1.5-2.5"]. An empty segment splits into one field and is dropped too.
		for (int i = 0; i < points.length; i++) {
			aPoint = points[i].split(",");
			if (aPoint.length > 2) {
				singlePointAry.add(aPoint[0] + "-" + aPoint[1]);
			}
		}

		// Sized to the kept pairs, so a non-empty string where no segment qualifies yields an
		// empty array, not null.
		points = new String[singlePointAry.size()];
		points = singlePointAry.toArray(points);

		return points;
	}

}
