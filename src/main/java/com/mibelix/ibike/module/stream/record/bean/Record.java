/*
 * Holds one ride record: local and server ids, file and track references, start and end position,
 * height and time, and totals. It also holds max/min/avg statistics for speed, pace, slope,
 * height, heart rate, cadence, power and temperature, plus upload status, segments and honors.
 * parseFramJSON fills a subset of these from a server JSON object, and the fields it does not read
 * keep their Java defaults. Its time keys accept either a {"time": millis} object or a "yyyy-MM-dd
 * HH:mm:ss" string. toString prints most scalar fields.
 */
package com.mibelix.ibike.module.stream.record.bean;

import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.segment.bean.UserRecordSegment;
import com.mibelix.ibike.module.segment.bean.creator.UserRecordSegmentCreator;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Record implements Serializable {
    /**
     * Fixed so that serialized records still read back after compatible field changes. Changing it
     * makes earlier serialized records unreadable.
     */
    private static final long           serialVersionUID    = 839202465316746457L;
    /**
     * The two ids are separate fields. localRecordId is a String. recordId is a boxed Long that
     * stays null until set, for example when the JSON has no "recordId".
     */
    private String                      localRecordId;                                            //本地记录ID
    private Long                        recordId;                                                 //online id
    private String                      recordFileName;                                           //文件名
    private String                      photos;
    /**
     * track and extendTrack come from the JSON keys "track" and "track-extend" (with a hyphen).
     */
    private String                      track;                                                    //轨迹文件
    private String                      extendTrack;                                              //补帧后的轨迹文件
    /**
     * The pace string comes from "pace". The int fields maxPace and avgPace are separate, and
     * parseFramJSON never sets them.
     */
    private String                      pace;                                                     //配速
    /**
     * Coordinates are floats, and parseFramJSON narrows JSON doubles into them. A value near 116
     * degrees is therefore held only to about 1e-5 degrees.
     */
    private float                       startLat;                                                 //开始点纬度
    private float                       startLng;                                                 //开始点经度
    private int                       startHeight;                                              //开始点高程
    /**
     * Epoch milliseconds, as parseFramJSON derives them from either time form.
     */
    private long                      startTime;                                                //开始时间
    private float                       endLat;                                                   //结束点纬度
    private float                       endLng;                                                   //结束点经度
    private int                       endHeight;                                                //结束点高程
    private long                      endTime;                                                  //结束时间
    /**
     * duration and distance are held as long. parseFramJSON reads them with getInt, so parsed
     * values stay within int range; the same holds for sumHeightDistance and sumHeightTime.
     */
    private long                      duration;                                                 //时长
    private long                        distance;                                                 //距离
    private int                       maxPace;                                                  //最大配速
    private int                       avgPace;                                                  //平均配速
    private int                       maxSpeed;                                                 //最大速度
    private int                       avgSpeed;                                                 //平均速度
    private int                       sumHeight;                                                //累计爬升
    private long                      sumHeightDistance;                                        //累计爬升距离
    /**
     * The three slope values are never read from JSON and are left out of toString.
     */
    private double                      maxSlope;                                                 //最大坡度
    private double                      minSlope;                                                 //最小坡度
    private double                      avgSlope;                                                 //平均坡度
    private long                      sumHeightTime;                                            //累计爬升时间
    private int                       calories;                                                 //卡路里
    private int                       score;                                                    //评分
    private int                       trackTimeFrame;                                           //间隔时间
    /**
     * parseFramJSON does not read max/min height, start/end height, or the heart-rate, cadence and
     * power statistics. They change only through their setters.
     */
    private int                       maxHeight;                                                //最大海拔
    private int                       minHeight;                                                //最小海拔
    private int                       maxHeartRate;                                             //最大心率
    private int                       minHeartRate;                                             //最小心率
    private int                       avgHeartRate;                                             //平均心率
    private int                       maxCadence;                                               //最大踏频
    private int                       minCadence;                                               //最小踏频
    private int                       avgCadence;                                               //平均踏频
    private int                       maxPower;                                                 //最大功率
    private int                       minPower;                                                 //最小功率
    private int                       avgPower;                                                 //平均功率
    private int                         avgTemperature;
    private int                         maxTemperature;
    private int                         minTemperature;
    private int                       ftp;
    /**
     * parseFramJSON never touches status, percent or uploadStatus; they change only through their
     * setters.
     */
    private int                       status;                                                   //状态
    private double                        percent;                                                    //百分比
    private int                       uploadStatus;                                             //上传状态
    /**
     * After parseFramJSON this list is either null or non-empty.
     */
    private List<UserRecordSegment>     userRecordSegments;                                       //用户记录的路段
    private String                      deviceType;                                               //设备类型
    private String                      fittime;
    private String sn;
    /**
     * Never set by parseFramJSON and left out of toString.
     */
    private List<Honor>                 honors;
    /**
     * Has no access modifier, so classes in this package can reach it directly, not only through
     * its getter and setter.
     */
    long                                checkTag;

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

    /**
     * The parameter is named status, but it sets uploadStatus; status has its own setter.
     */
    public void setUploadStatus(int status) {
        this.uploadStatus = status;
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

    public String getExtendTrack() {
        return extendTrack;
    }

    public void setExtendTrack(String extendTrack) {
        this.extendTrack = extendTrack;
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

    public double getMaxSlope() {
        return maxSlope;
    }

    public void setMaxSlope(double maxSlope) {
        this.maxSlope = maxSlope;
    }

    public double getMinSlope() {
        return minSlope;
    }

    public void setMinSlope(double minSlope) {
        this.minSlope = minSlope;
    }

    public double getAvgSlope() {
        return avgSlope;
    }

    public void setAvgSlope(double avgSlope) {
        this.avgSlope = avgSlope;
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


    public int getFtp() {
        return ftp;
    }

    public void setFtp(int ftp) {
        this.ftp = ftp;
    }

    public List<UserRecordSegment> getUserRecordSegments() {
        return userRecordSegments;
    }

    public void setUserRecordSegments(List<UserRecordSegment> userRecordSegments) {
        this.userRecordSegments = userRecordSegments;
    }

    public List<Honor> getHonors() {
        return honors;
    }

    public void setHonors(List<Honor> honors) {
        this.honors = honors;
    }

    /**
     * 解析后台返回的JSONObject,返回 Record
     */
    public static Record parseFramJSON(JSONObject json) throws Exception {
        // Builds a Record from a server object, key by key. A missing key leaves its field at the
        // Java default, except for the temperature and ftp fallbacks below. A JSONException or
        // ParseException from a present but unreadable value leaves the method, and the partly
        // filled record is discarded.
        Record record = new Record();
        if (json.has("recordId"))
            record.setRecordId(json.getLong("recordId"));
        // Boxed into the Long recordId above; distance and later longs widen from int.
        if (json.has("distance"))
            record.setDistance(json.getInt("distance"));
        if (json.has("duration"))
            record.setDuration(json.getInt("duration"));
        if (json.has("score"))
            record.setScore(json.getInt("score"));
        if (json.has("avgSpeed"))
            record.setAvgSpeed(json.getInt("avgSpeed"));
        if (json.has("maxSpeed"))
            record.setMaxSpeed(json.getInt("maxSpeed"));
        if (json.has("sumHeight"))
            record.setSumHeight(json.getInt("sumHeight"));
        if (json.has("sumHeightDistance"))
            record.setSumHeightDistance(json.getInt("sumHeightDistance"));
        if (json.has("sumHeightTime"))
            record.setSumHeightTime(json.getInt("sumHeightTime"));
        //gps数据
        if (json.has("track"))
            record.setTrack(json.getString("track"));
        // The key has a hyphen, unlike the camel-case field name.
        if (json.has("track-extend"))
            record.setExtendTrack(json.getString("track-extend"));
        if (json.has("pace"))
            record.setPace(json.getString("pace"));
        // One formatter serves both time fields. It reads strings in the device's default time
        // zone, so the same text can give different epoch millis on devices in different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 时间可能是 {"time": 毫秒} 对象，也可能是格式化的字符串
        if (json.has("startTime")) {
            // getJSONObject throws JSONException when the value is not an object, such as a plain
            // string, and the catch then parses it as text. If the object lacks "time", that
            // JSONException is caught too, and the text fallback runs. Example: {"time": 1500}
            // gives 1500, while a "yyyy-MM-dd HH:mm:ss" string is parsed to epoch millis. Text in
            // any other form throws ParseException, which is not caught here.
            try {
                Object startTime = json.getJSONObject("startTime");
                record.setStartTime(((JSONObject) startTime).getLong("time"));
            } catch (JSONException e) {
                record.setStartTime(sdf.parse(json.getString("startTime")).getTime());
            }
        }
        // Handled the same way as startTime, in both forms.
        if (json.has("endTime")) {
            try {
                Object endTime = json.getJSONObject("endTime");
                record.setEndTime(((JSONObject) endTime).getLong("time"));
            } catch (JSONException e) {
                record.setEndTime(sdf.parse(json.getString("endTime")).getTime());
            }
        }
        // Each JSON double is cast down to float here.
        if (json.has("startLat"))
            record.setStartLat((float) json.getDouble("startLat"));
        if (json.has("startLng"))
            record.setStartLng((float) json.getDouble("startLng"));
        if (json.has("endLat"))
            record.setEndLat((float) json.getDouble("endLat"));
        if (json.has("endLng"))
            record.setEndLng((float) json.getDouble("endLng"));
        if (json.has("calories"))
            record.setCalories(json.getInt("calories"));
        if (json.has("trackTimeFrame"))
            record.setTrackTimeFrame(json.getInt("trackTimeFrame"));

        // A missing temperature becomes -100 and a missing ftp becomes -1, so a missing value
        // differs from a measured 0.
        if (json.has("minTemperature")) {
            record.setMinTemperature(json.getInt("minTemperature"));
        } else {
            record.setMinTemperature(-100);
        }
        // ftp is read from "ftp" as an int.
        if (json.has("ftp")) {
            record.setFtp(json.getInt("ftp"));
        } else {
            record.setFtp(-1);
        }
        if (json.has("avgTemperature")) {
            record.setAvgTemperature(json.getInt("avgTemperature"));
        } else {
            record.setAvgTemperature(-100);
        }
        if (json.has("maxTemperature")) {
            record.setMaxTemperature(json.getInt("maxTemperature"));
        } else {
            record.setMaxTemperature(-100);
        }
        // 解析路段
        if (json.has("recordSegments")) {
            // A present "recordSegments" key must hold an array, or getJSONArray throws. Each
            // element must be an object; it is converted in order by
            // UserRecordSegmentCreator.jsonToObject and added as returned.
            JSONArray orgJarry = json.getJSONArray("recordSegments");
            if (orgJarry.length() > 0) {
                List<UserRecordSegment> recordSegments = new ArrayList<>();
                for (int i = 0; i < orgJarry.length(); i++) {
                    UserRecordSegment recordSegment = UserRecordSegmentCreator.jsonToObject(orgJarry
                            .getJSONObject(i));
                    recordSegments.add(recordSegment);
                }
                record.setUserRecordSegments(recordSegments);
            } else {
                // An empty array stores null rather than an empty list, the same as a missing key,
                // so callers must null-check getUserRecordSegments.
                record.setUserRecordSegments(null);
            }
        }
        // The record's ids, times and totals are now as complete as the JSON allowed.
        return record;
    }

    @Override
    public String toString() {
        // recordId prints as "null" when unset, and string fields are wrapped in single quotes.
        // Left out are track, extendTrack, the slopes, the temperatures, ftp, the segments and the
        // honors.
        return "Record{" + "localRecordId='" + localRecordId + '\'' + ", recordId=" + recordId + ", recordFileName='" + recordFileName + '\'' + ", photos='" + photos + '\'' + ", pace='" + pace + '\'' + ", startLat=" + startLat + ", startLng=" + startLng + ", startHeight=" + startHeight + ", startTime=" + startTime + ", endLat=" + endLat + ", endLng=" + endLng + ", endHeight=" + endHeight + ", endTime=" + endTime + ", duration=" + duration + ", distance=" + distance + ", maxPace=" + maxPace + ", avgPace=" + avgPace + ", maxSpeed=" + maxSpeed + ", avgSpeed=" + avgSpeed + ", sumHeight=" + sumHeight + ", sumHeightDistance=" + sumHeightDistance + ", sumHeightTime=" + sumHeightTime + ", calories=" + calories + ", score=" + score + ", trackTimeFrame=" + trackTimeFrame + ", maxHeight=" + maxHeight + ", minHeight=" + minHeight + ", maxHeartRate=" + maxHeartRate + ", minHeartRate=" + minHeartRate + ", avgHeartRate=" + avgHeartRate + ", maxCadence=" + maxCadence + ", minCadence=" + minCadence + ", avgCadence=" + avgCadence + ", maxPower=" + maxPower + ", minPower=" + minPower + ", avgPower=" + avgPower + ", status=" + status + ", percent=" + percent + ", uploadStatus=" + uploadStatus + ", deviceType='" + deviceType + '\'' + ", fittime='" + fittime + '\'' + ", sn='" + sn + '\'' + ", checkTag=" + checkTag + '}';
    }
}
