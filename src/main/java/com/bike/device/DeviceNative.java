/*
 * Decodes a FIT file in two passes, an integrity check and then a broadcast that collects record
 * and session messages. It then folds the timestamped records into one dom4j document and writes
 * it as UTF-8 XML to recordPath. convertFitToRecord runs these steps in order and stops at the
 * first failure. buildRecord works out the track string, per-kilometer paces and totals in a
 * single loop, with addPoint, text and md5 formatting pieces of it. The first session message,
 * when there is one, overrides the distance, duration and ascent taken from the records and
 * supplies calories.
 */
package com.bike.device;

import com.garmin.fit.Decode;
import com.garmin.fit.FitRuntimeException;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.RecordMesgListener;
import com.garmin.fit.SessionMesg;
import com.garmin.fit.SessionMesgListener;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns a FIT activity file from a bike computer into the app's ride record,
 * sportRecord_&lt;id&gt;.xml, in the layout the app's own recorder writes and its record reader
 * parses: a closed record (close and fingerPrint set) with the track inline, one
 * "lat,lng,height,speed,heartRate,cadence,power,distance,time;" point per FIT record. Units are
 * the recorder's: times in ms (start/end) or s (duration, track time), distances in m, speeds in
 * m/h, paces in s/km (9999 when there is none). The conversion runs on the caller's thread and
 * reports through the callback: progress with status 2, then success; or a failure with status 6
 * (the FIT file is missing or corrupt, or the record cannot be written), 7 (it holds no records)
 * or 8 (the ride is shorter than MIN_DISTANCE).
 */
public class DeviceNative {

    /**
     * Each normal return of convertFitToRecord follows exactly one onFailed or onSuccess call.
     * onProgress always carries STATUS_CONVERTING, with a percent of 0, 50 or 100.
     */
    public interface ConvertCallback {
        void onProgress(int status, double percent);

        void onSuccess();

        void onFailed(int status, String errMsg);
    }

    public static final int STATUS_CONVERTING = 2;
    public static final int FAILED_FILE = 6;
    public static final int FAILED_NO_RECORD = 7;
    public static final int FAILED_TOO_SHORT = 8;
    /** Rides shorter than this many meters make no record. */
    public static final double MIN_DISTANCE = 100;

    /**
     * FIT stores positions as semicircles, where 2^31 of them span 180 degrees, so a latitude of
     * 2^30 semicircles converts to 90.0 degrees.
     */
    private static final double SEMICIRCLE_TO_DEGREE = 180.0 / 2147483648.0;

    /**
     * weight (kg), gender and the segment ids are what the record is matched against on the
     * server; the record itself carries the FIT file's own calories. accountId signs the record's
     * fingerprint and deviceType becomes its source.
     */
    public static void convertFitToRecord(double weight, String gender, long accountId, String fitPath, String recordPath,
                                          String recordId, String deviceType, long[][] segmentIds, ConvertCallback callback) {
        // Sent before the file is touched, so a caller sees progress 0 even when the very next
        // step fails.
        callback.onProgress(STATUS_CONVERTING, 0);
        final List<RecordMesg> records = new ArrayList<>();
        final List<SessionMesg> sessions = new ArrayList<>();
        try {
            Decode decode = new Decode();
            // The integrity check reads its own stream, so the decoding pass below opens the file
            // again and uses a fresh Decode.
            try (InputStream check = new FileInputStream(fitPath)) {
                if (!decode.checkFileIntegrity(check)) {
                    callback.onFailed(FAILED_FILE, "fit file is corrupt");
                    return;
                }
            }
            MesgBroadcaster broadcaster = new MesgBroadcaster(new Decode());
            // The casts pick which addListener overload each method reference binds to; both lists
            // fill in the order the messages appear in the file.
            broadcaster.addListener((RecordMesgListener) records::add);
            broadcaster.addListener((SessionMesgListener) sessions::add);
            try (InputStream in = new FileInputStream(fitPath)) {
                broadcaster.run(in);
            }
        } catch (IOException | FitRuntimeException e) {
            callback.onFailed(FAILED_FILE, "fit file cannot be read: " + e.getMessage());
            return;
        }
        // Records without a timestamp are dropped because every later time value is measured from
        // the first record's timestamp.
        List<RecordMesg> timed = new ArrayList<>();
        for (RecordMesg record : records) {
            if (record.getTimestamp() != null) {
                timed.add(record);
            }
        }
        if (timed.isEmpty()) {
            callback.onFailed(FAILED_NO_RECORD, "fit file holds no records");
            return;
        }
        callback.onProgress(STATUS_CONVERTING, 50);
        // Only the first session's totals are used; with no session every total comes from the
        // records. A null document means the ride fell below MIN_DISTANCE.
        Document doc = buildRecord(timed, sessions.isEmpty() ? null : sessions.get(0), accountId, deviceType);
        if (doc == null) {
            callback.onFailed(FAILED_TOO_SHORT, "distance is too short");
            return;
        }
        File recordFile = new File(recordPath);
        // The result of mkdirs is not checked: if the folder cannot be made, opening the stream
        // below throws and the failure is reported as FAILED_FILE.
        if (recordFile.getParentFile() != null) {
            recordFile.getParentFile().mkdirs();
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(recordFile), StandardCharsets.UTF_8)) {
            XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
            writer.write(doc);
            writer.flush();
        } catch (IOException e) {
            callback.onFailed(FAILED_FILE, "record cannot be written: " + e.getMessage());
            return;
        }
        callback.onProgress(STATUS_CONVERTING, 100);
        callback.onSuccess();
    }

    /** Null when the ride is too short. */
    private static Document buildRecord(List<RecordMesg> records, SessionMesg session, long accountId, String deviceType) {
        // Locale.US keeps the decimal point a dot whatever the device locale, since a comma would
        // split a coordinate inside the comma-separated track; 39.9042 formats as 39.90420.
        DecimalFormat latLng = new DecimalFormat("0.00000", DecimalFormatSymbols.getInstance(Locale.US));
        long startMillis = records.get(0).getTimestamp().getDate().getTime();
        long endMillis = records.get(records.size() - 1).getTimestamp().getDate().getTime();

        StringBuilder track = new StringBuilder();
        StringBuilder pace = new StringBuilder();
        String[] start = null;
        String[] end = null;
        // distance holds the largest cumulative FIT distance seen so far, so it never goes back.
        // lastAltitude starts as NaN to mark that no altitude has been read yet.
        double distance = 0, maxSpeed = 0, lastAltitude = Double.NaN, lastDistance = 0;
        double climb = 0, climbDistance = 0, climbTime = 0;
        long lastSeconds = 0, kmStartSeconds = 0, temperatureSum = 0;
        int nextKm = 1, maxTemperature = Integer.MIN_VALUE, minTemperature = Integer.MAX_VALUE, temperatureCount = 0;
        for (RecordMesg record : records) {
            // Whole seconds since the first record; the division truncates, so 1999 ms counts as 1
            // s.
            long seconds = (record.getTimestamp().getDate().getTime() - startMillis) / 1000;
            Float recordDistance = record.getDistance();
            if (recordDistance != null) {
                distance = Math.max(distance, recordDistance);
            }
            Float speed = record.getEnhancedSpeed() != null ? record.getEnhancedSpeed() : record.getSpeed();
            if (speed != null) {
                maxSpeed = Math.max(maxSpeed, speed);
            }
            Float altitude = record.getEnhancedAltitude() != null ? record.getEnhancedAltitude() : record.getAltitude();
            if (altitude != null) {
                // Ascent is counted only when an altitude rises over the previous altitude
                // reading, while the climb distance and time added are those since the previous
                // record. Example: altitude 100 then 103, with distance going from 500 to 520 and
                // time from 60 to 64, adds 3 m of climb, 20 m and 4 s.
                if (!Double.isNaN(lastAltitude) && altitude > lastAltitude) {
                    climb += altitude - lastAltitude;
                    climbDistance += distance - lastDistance;
                    climbTime += seconds - lastSeconds;
                }
                lastAltitude = altitude;
            }
            lastDistance = distance;
            lastSeconds = seconds;
            if (record.getTemperature() != null) {
                maxTemperature = Math.max(maxTemperature, record.getTemperature());
                minTemperature = Math.min(minTemperature, record.getTemperature());
                temperatureSum += record.getTemperature();
                temperatureCount++;
            }
            // Appends one pace entry, the seconds taken for that kilometer, for each whole
            // kilometer passed. A jump across two marks in one record adds the full time and then
            // 0: going from 950 m to 2100 m at 300 s, with the last mark at 0 s, appends 300 and 0
            // and moves nextKm to 3.
            while (distance >= nextKm * 1000.0) {
                pace.append(pace.length() == 0 ? "" : ",").append(seconds - kmStartSeconds);
                kmStartSeconds = seconds;
                nextKm++;
            }
            // Height is cut to whole meters, so 123.9 gives 123, and is left empty when the record
            // has no altitude.
            String lat = "", lng = "", height = altitude == null ? "" : String.valueOf(altitude.intValue());
            if (record.getPositionLat() != null && record.getPositionLong() != null) {
                lat = latLng.format(record.getPositionLat() * SEMICIRCLE_TO_DEGREE);
                lng = latLng.format(record.getPositionLong() * SEMICIRCLE_TO_DEGREE);
                // end follows the latest fix and start keeps the first, so a ride with a single
                // fix shares one array for both. A record without a fix leaves lat and lng empty
                // in its track point.
                end = new String[]{lat, lng, height};
                if (start == null) {
                    start = end;
                }
            }
            // Speed goes from m/s to m/h, so 5.5 m/s gives 19800. Missing values stay as empty
            // slots, so every point keeps its nine fields in place.
            track.append(lat).append(',').append(lng).append(',').append(height).append(',')
                    .append(speed == null ? 0 : Math.round(speed * 3600)).append(',')
                    .append(text(record.getHeartRate())).append(',').append(text(record.getCadence())).append(',')
                    .append(text(record.getPower())).append(',').append(Math.round(distance)).append(',')
                    .append(seconds).append(';');
        }
        // The session distance replaces the record distance for the totals and for the
        // MIN_DISTANCE check, but the track points keep their record distances.
        if (session != null && session.getTotalDistance() != null) {
            distance = session.getTotalDistance();
        }
        if (distance < MIN_DISTANCE) {
            return null;
        }
        long duration = session != null && session.getTotalTimerTime() != null
                ? Math.round(session.getTotalTimerTime()) : (endMillis - startMillis) / 1000;
        if (session != null && session.getTotalAscent() != null) {
            climb = session.getTotalAscent();
        }
        int calories = session != null && session.getTotalCalories() != null ? session.getTotalCalories() : 0;
        long totalDistance = Math.round(distance);
        // distance is at least MIN_DISTANCE here, so no division by zero. Example: 20000 m in 3600
        // s gives avgSpeed 20000 m/h and avgPace 180 s/km, and a 10 m/s top speed gives maxPace
        // 100 s/km; paces above 9999 are capped.
        int avgSpeed = duration > 0 ? (int) Math.round(distance / duration * 3600.0) : 0;
        int avgPace = duration > 0 ? (int) Math.min(9999, 1000.0 * duration / distance) : 9999;
        int maxPace = maxSpeed > 0 ? (int) Math.min(9999, 1000.0 / maxSpeed) : 9999;
        long score = 0;

        Document doc = DocumentHelper.createDocument();
        doc.setXMLEncoding("UTF-8");
        Element root = doc.addElement("record");
        root.addElement("version").setText("5");
        root.addElement("track").setText(track.toString());
        root.addElement("trackTimeFrame").setText("1");
        root.addElement("pace").setText(pace.toString());
        root.addElement("segments");
        addPoint(root.addElement("start"), start, startMillis);
        addPoint(root.addElement("end"), end, endMillis);
        root.addElement("duration").setText(String.valueOf(duration));
        root.addElement("distance").setText(String.valueOf(totalDistance));
        root.addElement("maxPace").setText(String.valueOf(maxPace));
        root.addElement("avgPace").setText(String.valueOf(avgPace));
        root.addElement("maxSpeed").setText(String.valueOf(Math.round(maxSpeed * 3600)));
        root.addElement("avgSpeed").setText(String.valueOf(avgSpeed));
        root.addElement("sumHeight").setText(String.valueOf(Math.round(climb)));
        // Capped at totalDistance because climbDistance comes from record distances, which can
        // exceed a smaller session distance.
        root.addElement("sumHeightDistance").setText(String.valueOf(Math.min(totalDistance, Math.round(climbDistance))));
        root.addElement("sumHeightTime").setText(String.valueOf(Math.round(climbTime)));
        root.addElement("calories").setText(String.valueOf(calories));
        root.addElement("score").setText(String.valueOf(score));
        // If MIN_VALUE is still in place, no record had a temperature and all three fields stay
        // empty. Otherwise temperatureCount is at least 1, so the average's division is safe.
        boolean hasTemperature = maxTemperature != Integer.MIN_VALUE;
        root.addElement("maxTemperature").setText(hasTemperature ? String.valueOf(maxTemperature) : "");
        root.addElement("minTemperature").setText(hasTemperature ? String.valueOf(minTemperature) : "");
        root.addElement("avgTemperature").setText(hasTemperature ? String.valueOf(Math.round((double) temperatureSum / temperatureCount)) : "");
        root.addElement("source").setText(deviceType == null ? "" : deviceType);
        // close is the sum of the start time, the distance and score: startMillis 1000000 with
        // 20000 m gives 1020000.
        root.addElement("close").setText(String.valueOf(startMillis + totalDistance + score));
        // The fingerprint is the MD5 of accountId, startMillis, distance and score joined by
        // commas, for example of 42,1000000,20000,0.
        root.addElement("fingerPrint").setText(md5(accountId + "," + startMillis + "," + totalDistance + "," + score));
        return doc;
    }

    /** A ride without positions starts and ends at 39, 116, as the app's recorder writes it. */
    private static void addPoint(Element point, String[] position, long millis) {
        point.addElement("lat").setText(position == null ? "39" : position[0]);
        point.addElement("lng").setText(position == null ? "116" : position[1]);
        point.addElement("height").setText(position == null || position[2].isEmpty() ? "0" : position[2]);
        point.addElement("time").setText(String.valueOf(millis));
    }

    /**
     * Null becomes an empty string, so the track slot stays present but blank.
     */
    private static String text(Number value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x puts back the leading zeros that BigInteger drops, so the hex string always
            // has 32 characters; when MD5 is unavailable an empty string is returned.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
