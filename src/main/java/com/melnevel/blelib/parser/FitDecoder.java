/*
 * Decodes a FIT byte array into a FitDecodeResult holding file identity, a time-zone offset, a
 * session summary, per-record waypoint series, start, end and center points, and a summed track
 * distance. startDecode builds a Decode and a MesgBroadcaster, registers four message listeners
 * and runs the bytes through them, and each listener writes into fields of this instance as its
 * messages arrive. Before reading any value, a listener checks the message's field names from
 * getFields, and it substitutes a MAX_VALUE placeholder when a field is absent. The coordinate
 * extremes, the previous valid point and the running distance carry across record callbacks and
 * are folded into the result once the run ends. getDecodeResult must follow startDecode, because
 * _fitDecodeResult is only created there.
 */
package com.melnevel.blelib.parser;

import android.util.Log;

import com.garmin.fit.ActivityMesg;
import com.garmin.fit.ActivityMesgListener;
import com.garmin.fit.Decode;
import com.garmin.fit.Field;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.FileIdMesgListener;
import com.garmin.fit.Fit;
import com.garmin.fit.Mesg;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.RecordMesgListener;
import com.garmin.fit.SessionMesg;
import com.garmin.fit.SessionMesgListener;
import com.melnevel.blelib.bean.FitDecodeResult;
import com.melnevel.blelib.bean.Point;
import com.melnevel.blelib.bean.RideActivityResult;
import com.melnevel.blelib.bean.WaypointArray;
import com.melnevel.blelib.utils.FitUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.SneakyThrows;

/**
 * An instance keeps its state between calls: the waypoint lists, the extremes and the distance sum
 * are created or reset only at construction, so a second startDecode appends to the same series
 * and keeps the old extremes.
 */
public class FitDecoder {

    private final String TAG = getClass().getName();

    /**
     * The raw bytes to decode; their length is also reported as the file length.
     */
    private byte[] byteArray;
    /**
     * Null until startDecode assigns a fresh result, and every listener and getDecodeResult
     * dereference it.
     */
    private FitDecodeResult _fitDecodeResult;
    /**
     * Created once per instance; every record message appends one entry to each of its lists.
     */
    private WaypointArray _waypointArray;
    private RideActivityResult _rideActivity;
    /**
     * The last point that passed the coordinate filter. It is null until the first such point, so
     * that point adds no distance.
     */
    private Point _lastPoint;
    /**
     * Truncated copy of _trackDistanceSum, refreshed whenever the sum grows and copied into the
     * ride activity after decoding.
     */
    private int _trackDistance;
    private double _trackDistanceSum;

    /**
     * Double.MAX_VALUE marks "no valid point yet" for all four extremes, min and max alike, so the
     * first valid coordinate always replaces it and the center is computed only after one was
     * seen.
     */
    private double maxLat = Double.MAX_VALUE;
    private double minLat = Double.MAX_VALUE;
    private double maxLon = Double.MAX_VALUE;
    private double minLon = Double.MAX_VALUE;

    /**
     * Both constructors overwrite this initial value.
     */
    private boolean mIsUncompleted = false;

    /**
     * The one-argument form always decodes in incomplete-stream mode.
     */
    public FitDecoder(byte[] byteArray) {
        this.byteArray = byteArray;
        this._waypointArray = new WaypointArray();
        this._rideActivity = new RideActivityResult();
        this.mIsUncompleted = true;
    }

    /**
     * Lets the caller choose whether the decoder is told to expect an incomplete stream.
     */
    public FitDecoder(byte[] byteArray, boolean isUncompleted) {
        this.byteArray = byteArray;
        this._waypointArray = new WaypointArray();
        this._rideActivity = new RideActivityResult();
        this.mIsUncompleted = isUncompleted;
    }

    /**
     * Records the creation time, product and serial number from the file id message, with null,
     * Integer.MAX_VALUE and Long.MAX_VALUE standing in when a field is absent.
     */
    private FileIdMesgListener _fileIdMesgListener = new FileIdMesgListener() {
        @Override
        public void onMesg(FileIdMesg mesg) {
            boolean hasCreateTime = false;
            boolean hasProduct = false;
            boolean hasSerial = false;

            // Presence is tested by field name so that the getters below are called only for
            // fields the message actually carries.
            List<String> fields = getFields(mesg);
            for (String field : fields) {
                if (field.equals("time_created")) {
                    hasCreateTime = true;
                } else if (field.equals("product")) {
                    hasProduct = true;
                } else if (field.equals("serial_number")) {
                    hasSerial = true;
                }
            }
            _fitDecodeResult.setCreateTime(hasCreateTime ? mesg.getTimeCreated().getDate() : null);
            _fitDecodeResult.setProduct(hasProduct ? mesg.getProduct() : Integer.MAX_VALUE);
            _fitDecodeResult.setSerial(hasSerial ? mesg.getSerialNumber() : Long.MAX_VALUE);
        }
    };

    /**
     * Derives the time-zone offset as local time minus UTC time from the activity message.
     */
    private ActivityMesgListener _activityMesgListener = new ActivityMesgListener() {
        @Override
        public void onMesg(ActivityMesg mesg) {
            long timeZone = Long.MAX_VALUE;
            boolean hasTimestamp = false;
            boolean hasLocalTimestamp = false;
            List<String> fields = getFields(mesg);
            for (String field : fields) {
                if (field.equals("timestamp")) {
                    hasTimestamp = true;
                } else if (field.equals("local_timestamp")) {
                    hasLocalTimestamp = true;
                }
            }

            // Both timestamps are needed. For example, a local_timestamp of 1000003600 against a
            // timestamp of 1000000000 gives an offset of 3600; if either is missing,
            // Long.MAX_VALUE is stored instead.
            if (hasTimestamp && hasLocalTimestamp) {
                timeZone = mesg.getLocalTimestamp() - mesg.getTimestamp().getTimestamp();
                _fitDecodeResult.setTimeZoneOffset(timeZone);
            } else {
                _fitDecodeResult.setTimeZoneOffset(Long.MAX_VALUE);
            }
        }
    };

    // Missing fields are stored as the MAX_VALUE of their type
    private SessionMesgListener _sessionMesgListener = new SessionMesgListener() {
        @Override
        public void onMesg(SessionMesg mesg) {

            // One presence flag per session field read below, each set by the name match in the
            // loop that follows.
            boolean hasStartTime = false;
            boolean startPositionLat = false;
            boolean startPositionLong = false;
            boolean totalElapsedTime = false;
            boolean totalTimeTime = false;
            boolean totalDistance = false;
            boolean necLat = false;
            boolean necLong = false;
            boolean swcLat = false;
            boolean swcLong = false;
            boolean totalMovingTime = false;
            boolean totalCalories = false;
            boolean avgSpeed = false;
            boolean maxSpeed = false;
            boolean avgPower = false;
            boolean maxPower = false;
            boolean totalAscent = false;
            boolean totalDescent = false;
            boolean avgAltitude = false;
            boolean maxAltitude = false;
            boolean avgGrade = false;
            boolean avgPosGrade = false;
            boolean avgNegGrade = false;
            boolean maxPosGrade = false;
            boolean maxNegGrade = false;
            boolean avgPosVerticalSpeed = false;
            boolean avgNegVerticalSpeed = false;
            boolean maxPosVerticalSpeed = false;
            boolean maxNegVerticalSpeed = false;
            boolean minAltitude = false;
            boolean avgHeartRate = false;
            boolean maxHeartRate = false;
            boolean avgCadence = false;
            boolean maxCadence = false;
            boolean avgTemperature = false;
            boolean maxTemperature = false;
            boolean minHeartRate = false;
            boolean enhanceAvgSpeed = false;
            boolean enhanceMaxSpeed = false;
            boolean enhanceAvgAltitude = false;
            boolean enhanceMaxAltitude = false;
            boolean enhanceMinAltitude = false;

            List<String> fields = getFields(mesg);
            for (String field : fields) {
                if (field.equals("start_time")) {
                    hasStartTime = true;
                } else if (field.equals("start_position_lat")) {
                    startPositionLat = true;
                } else if (field.equals("start_position_long")) {
                    startPositionLong = true;
                } else if (field.equals("total_elapsed_time")) {
                    totalElapsedTime = true;
                } else if (field.equals("total_timer_time")) {
                    totalTimeTime = true;
                } else if (field.equals("total_distance")) {
                    totalDistance = true;
                } else if (field.equals("nec_lat")) {
                    necLat = true;
                } else if (field.equals("nec_long")) {
                    necLong = true;
                } else if (field.equals("swc_lat")) {
                    swcLat = true;
                } else if (field.equals("swc_long")) {
                    swcLong = true;
                } else if (field.equals("total_moving_time")) {
                    totalMovingTime = true;
                } else if (field.equals("total_calories")) {
                    totalCalories = true;
                } else if (field.equals("avg_speed")) {
                    avgSpeed = true;
                } else if (field.equals("max_speed")) {
                    maxSpeed = true;
                } else if (field.equals("avg_power")) {
                    avgPower = true;
                } else if (field.equals("max_power")) {
                    maxPower = true;

                } else if (field.equals("total_ascent")) {
                    totalAscent = true;
                } else if (field.equals("total_descent")) {
                    totalDescent = true;
                } else if (field.equals("avg_altitude")) {
                    avgAltitude = true;
                } else if (field.equals("max_altitude")) {
                    maxAltitude = true;

                } else if (field.equals("avg_grade")) {
                    avgGrade = true;
                } else if (field.equals("avg_pos_grade")) {
                    avgPosGrade = true;
                } else if (field.equals("avg_neg_grade")) {
                    avgNegGrade = true;
                } else if (field.equals("max_pos_grade")) {
                    maxPosGrade = true;
                } else if (field.equals("max_neg_grade")) {
                    maxNegGrade = true;

                } else if (field.equals("avg_pos_vertical_speed")) {
                    avgPosVerticalSpeed = true;
                } else if (field.equals("avg_neg_vertical_speed")) {
                    avgNegVerticalSpeed = true;
                } else if (field.equals("max_pos_vertical_speed")) {
                    maxPosVerticalSpeed = true;
                } else if (field.equals("max_neg_vertical_speed")) {
                    maxNegVerticalSpeed = true;
                } else if (field.equals("min_altitude")) {
                    minAltitude = true;

                } else if (field.equals("avg_heart_rate")) {
                    avgHeartRate = true;
                } else if (field.equals("max_heart_rate")) {
                    maxHeartRate = true;
                } else if (field.equals("avg_cadence")) {
                    avgCadence = true;
                } else if (field.equals("max_cadence")) {
                    maxCadence = true;
                } else if (field.equals("avg_temperature")) {
                    avgTemperature = true;
                } else if (field.equals("max_temperature")) {
                    maxTemperature = true;
                } else if (field.equals("min_heart_rate")) {
                    minHeartRate = true;
                } else if (field.equals("enhanced_avg_speed")) {
                    enhanceAvgSpeed = true;
                } else if (field.equals("enhanced_max_speed")) {
                    enhanceMaxSpeed = true;
                } else if (field.equals("enhanced_avg_altitude")) {
                    enhanceAvgAltitude = true;
                } else if (field.equals("enhanced_max_altitude")) {
                    enhanceMaxAltitude = true;
                } else if (field.equals("enhanced_min_altitude")) {
                    enhanceMinAltitude = true;
                }
            }
            // The start time is stored twice, as a Date on the decode result and as a raw
            // timestamp on the ride activity, and both fall back to placeholders when it is
            // absent.
            _fitDecodeResult.setStartTime(hasStartTime ? mesg.getStartTime().getDate() : null);
            _rideActivity.setStartTime(hasStartTime ? mesg.getStartTime().getTimestamp() : Long.MAX_VALUE);
            _rideActivity.setStartPostionLat(startPositionLat ? mesg.getStartPositionLat() : Integer.MAX_VALUE);
            _rideActivity.setStartPostionLong(startPositionLong ? mesg.getStartPositionLong() : Integer.MAX_VALUE);
            // intValue drops the fraction, so an elapsed time of 3599.8 becomes 3599; the timer
            // time, distance and moving time below are truncated the same way.
            _rideActivity.setTotalElapsedTime(totalElapsedTime ? mesg.getTotalElapsedTime().intValue() : Integer.MAX_VALUE);
            _rideActivity.setTotalTimerTime(totalTimeTime ? mesg.getTotalTimerTime().intValue() : Integer.MAX_VALUE);
            _rideActivity.setTotalDistance(totalDistance ? mesg.getTotalDistance().intValue() : Integer.MAX_VALUE);
            _rideActivity.setNecLat(necLat ? mesg.getNecLat() : Integer.MAX_VALUE);
            _rideActivity.setNecLong(necLong ? mesg.getNecLong() : Integer.MAX_VALUE);
            _rideActivity.setSwcLat(swcLat ? mesg.getSwcLat() : Integer.MAX_VALUE);
            _rideActivity.setSwcLong(swcLong ? mesg.getSwcLong() : Integer.MAX_VALUE);
            // The bounding box is used only when all four corners are present. If any one holds
            // the Integer.MAX_VALUE placeholder, both corners of the result become
            // Double.MAX_VALUE points instead of being half-filled.
            if (_rideActivity.getNecLat() == Integer.MAX_VALUE
                    || _rideActivity.getNecLong() == Integer.MAX_VALUE
                    || _rideActivity.getSwcLat() == Integer.MAX_VALUE
                    || _rideActivity.getSwcLong() == Integer.MAX_VALUE) {
                _fitDecodeResult.setNortheast(new Point(Double.MAX_VALUE, Double.MAX_VALUE));
                _fitDecodeResult.setSouthwest(new Point(Double.MAX_VALUE, Double.MAX_VALUE));
            } else {
                // Corners are converted through FitUtil.getRealCoordinate before being placed in
                // the decode result, while the ride activity keeps the integer values.
                Point pneast = new Point(FitUtil.getRealCoordinate(_rideActivity.getNecLat()), FitUtil.getRealCoordinate(_rideActivity.getNecLong()));
                Point psouthwest = new Point(FitUtil.getRealCoordinate(_rideActivity.getSwcLat()), FitUtil.getRealCoordinate(_rideActivity.getSwcLong()));
                _fitDecodeResult.setNortheast(pneast);
                _fitDecodeResult.setSouthwest(psouthwest);
            }
            _rideActivity.setTotalMovingTime(totalMovingTime ? mesg.getTotalMovingTime().intValue() : Integer.MAX_VALUE);
            _rideActivity.setTotalCalories(totalCalories ? mesg.getTotalCalories() : Integer.MAX_VALUE);
            _rideActivity.setAvgSpeed(avgSpeed ? mesg.getAvgSpeed() : Float.MAX_VALUE);
            _rideActivity.setMaxSpeed(maxSpeed ? mesg.getMaxSpeed() : Float.MAX_VALUE);
            _rideActivity.setAvgPower(avgPower ? mesg.getAvgPower() : Integer.MAX_VALUE);
            _rideActivity.setMaxPower(maxPower ? mesg.getMaxPower() : Integer.MAX_VALUE);

            _rideActivity.setTotalAscent(totalAscent ? mesg.getTotalAscent() : Integer.MAX_VALUE);
            _rideActivity.setTotalDescent(totalDescent ? mesg.getTotalDescent() : Integer.MAX_VALUE);
            _rideActivity.setAvgAltitude(avgAltitude ? mesg.getAvgAltitude() : Float.MAX_VALUE);
            _rideActivity.setMaxAltitude(maxAltitude ? mesg.getMaxAltitude() : Float.MAX_VALUE);

            _rideActivity.setAvgGrade(avgGrade ? mesg.getAvgGrade() : Float.MAX_VALUE);
            _rideActivity.setAvgPosGrade(avgPosGrade ? mesg.getAvgPosGrade() : Float.MAX_VALUE);
            _rideActivity.setAvgNegGrade(avgNegGrade ? mesg.getAvgNegGrade() : Float.MAX_VALUE);
            _rideActivity.setMaxPosGrade(maxPosGrade ? mesg.getMaxPosGrade() : Float.MAX_VALUE);
            _rideActivity.setMaxNegGrade(maxNegGrade ? mesg.getMaxNegGrade() : Float.MAX_VALUE);

            _rideActivity.setAvgPosVerticalSpeed(avgPosVerticalSpeed ? mesg.getAvgPosVerticalSpeed() : Float.MAX_VALUE);
            _rideActivity.setAvgNegVerticalSpeed(avgNegVerticalSpeed ? mesg.getAvgNegVerticalSpeed() : Float.MAX_VALUE);
            _rideActivity.setMaxPosVerticalSpeed(maxPosVerticalSpeed ? mesg.getMaxPosVerticalSpeed() : Float.MAX_VALUE);
            _rideActivity.setMaxNegVerticalSpeed(maxNegVerticalSpeed ? mesg.getMaxNegVerticalSpeed() : Float.MAX_VALUE);
            _rideActivity.setMinAltitude(minAltitude ? mesg.getMinAltitude() : Float.MAX_VALUE);

            // Heart rate and cadence fall back to Short.MAX_VALUE and temperatures to
            // Byte.MAX_VALUE, matching the types the setters take.
            _rideActivity.setAvgHeartRate(avgHeartRate ? mesg.getAvgHeartRate() : Short.MAX_VALUE);
            _rideActivity.setMaxHeartRate(maxHeartRate ? mesg.getMaxHeartRate() : Short.MAX_VALUE);
            _rideActivity.setAvgCadence(avgCadence ? mesg.getAvgCadence() : Short.MAX_VALUE);
            _rideActivity.setMaxCadence(maxCadence ? mesg.getMaxCadence() : Short.MAX_VALUE);
            _rideActivity.setAvgTemperature(avgTemperature ? mesg.getAvgTemperature() : Byte.MAX_VALUE);
            _rideActivity.setMaxTemperature(maxTemperature ? mesg.getMaxTemperature() : Byte.MAX_VALUE);

            _rideActivity.setMinHeartRate(minHeartRate ? mesg.getMinHeartRate() : Short.MAX_VALUE);

            _rideActivity.setEnhancedAvgSpeed(enhanceAvgSpeed ? mesg.getEnhancedAvgSpeed() : Float.MAX_VALUE);
            _rideActivity.setEnhancedMaxSpeed(enhanceMaxSpeed ? mesg.getEnhancedMaxSpeed() : Float.MAX_VALUE);

            _rideActivity.setEnhancedAvgAltitude(enhanceAvgAltitude ? mesg.getEnhancedAvgAltitude() : Float.MAX_VALUE);
            _rideActivity.setEnhancedMaxAltitude(enhanceMaxAltitude ? mesg.getEnhancedMaxAltitude() : Float.MAX_VALUE);
            _rideActivity.setEnhancedMinAltitude(enhanceMinAltitude ? mesg.getEnhancedMinAltitude() : Float.MAX_VALUE);
        }
    };

    /**
     * Turns each record message into one waypoint: it appends every series, tracks the coordinate
     * extremes, and sums the distance between consecutive valid positions.
     */
    private RecordMesgListener _recordMesgListener = new RecordMesgListener() {
        @Override
        public void onMesg(RecordMesg mesg) {

            boolean hasSpeed = false;
            boolean hasVerticalSpeed = false;
            boolean hasTimestamp = false;
            boolean hasTemperature = false;
            boolean hasAltitude = false;
            boolean hasCadence = false;
            boolean hasCalories = false;
            boolean hasPositionLat = false;
            boolean hasPositionLong = false;
            boolean hasDistance = false;
            boolean hasHeartRate = false;
            boolean hasPower = false;

            // Only the twelve names matched below are looked at; any other field in the record is
            // ignored.
            List<String> fields = getFields(mesg);
            for (String field : fields) {
                if (field.equals("speed")) {
                    hasSpeed = true;
                } else if (field.equals("vertical_speed")) {
                    hasVerticalSpeed = true;
                } else if (field.equals("timestamp")) {
                    hasTimestamp = true;
                } else if (field.equals("temperature")) {
                    hasTemperature = true;
                } else if (field.equals("altitude")) {
                    hasAltitude = true;
                } else if (field.equals("cadence")) {
                    hasCadence = true;
                } else if (field.equals("calories")) {
                    hasCalories = true;
                } else if (field.equals("position_lat")) {
                    hasPositionLat = true;
                } else if (field.equals("position_long")) {
                    hasPositionLong = true;
                } else if (field.equals("distance")) {
                    hasDistance = true;
                } else if (field.equals("heart_rate")) {
                    hasHeartRate = true;
                } else if (field.equals("power")) {
                    hasPower = true;
                }
            }
            // Each list gets exactly one entry per record, real or placeholder, so index i in
            // every series, coords included, refers to the same record.
            _waypointArray.getSpeed().add(hasSpeed ? mesg.getSpeed() : Float.MAX_VALUE);
            _waypointArray.getVerticalSpeed().add(hasVerticalSpeed ? mesg.getVerticalSpeed() : Float.MAX_VALUE);
            _waypointArray.getTimes().add(hasTimestamp ? mesg.getTimestamp().getTimestamp() : Long.MAX_VALUE);
            _waypointArray.getTemperature().add(hasTemperature ? mesg.getTemperature() : Byte.MAX_VALUE);
            _waypointArray.getAltitudes().add(hasAltitude ? mesg.getAltitude() : Float.MAX_VALUE);
            _waypointArray.getCadence().add(hasCadence ? mesg.getCadence() : Short.MAX_VALUE);
            _waypointArray.getCalorie().add(hasCalories ? mesg.getCalories() : Integer.MAX_VALUE);

            // A position counts only when latitude and longitude are both present; otherwise a
            // placeholder point keeps the coords list aligned.
            boolean hasPosition = hasPositionLat && hasPositionLong;
            if (hasPosition) {
                Point point = new Point();
                double positionLat = FitUtil.getRealCoordinate(mesg.getPositionLat());
                double positionLon = FitUtil.getRealCoordinate(mesg.getPositionLong());
                point.setLat(positionLat);
                point.setLon(positionLon);
                _waypointArray.getCoords().add(point);

                // The first positioned record becomes both start and end even if its coordinates
                // fail the filter below; valid points replace them later.
                if (_fitDecodeResult.getStartPoint() == null) {
                    _fitDecodeResult.setStartPoint(point);
                }
                if (_fitDecodeResult.getEndPoint() == null) {
                    _fitDecodeResult.setEndPoint(point);
                }
                // Filters out coordinates that are out of range, zero, or equal to each other. For
                // example, (0, 12.5) is rejected for the zero latitude, (91, 10) for its range,
                // and (45, 45) because latitude equals longitude; only points that pass affect the
                // extremes, start, end and distance.
                if (positionLat != positionLon && positionLat > -90 && positionLat < 90 && positionLon > -180 && positionLon < 180 && positionLat != 0 && positionLon != 0) {
                    // A sentinel value means no valid latitude has been seen yet, so it is
                    // replaced outright instead of compared.
                    if (maxLat == Double.MAX_VALUE) {
                        maxLat = positionLat;
                    } else if (positionLat > maxLat) {
                        maxLat = positionLat;
                    }
                    if (minLat == Double.MAX_VALUE) {
                        minLat = positionLat;
                    } else if (positionLat < minLat) {
                        minLat = positionLat;
                    }
                    if (maxLon == Double.MAX_VALUE) {
                        maxLon = positionLon;
                    } else if (positionLon > maxLon) {
                        maxLon = positionLon;
                    }
                    if (minLon == Double.MAX_VALUE) {
                        minLon = positionLon;
                    } else if (positionLon < minLon) {
                        minLon = positionLon;
                    }
                    // A start point taken from an earlier record that failed the filter is
                    // replaced here when its isCorrect returns false.
                    if (!_fitDecodeResult.getStartPoint().isCorrect()) {
                        _fitDecodeResult.setStartPoint(point);
                    }
                    // The end point moves to every valid point, so after the run it is the last
                    // valid position.
                    _fitDecodeResult.setEndPoint(point);
                    if (_lastPoint != null) {
                        double mLat = point.getLat();
                        double mLon = point.getLon();
                        double mLastLat = _lastPoint.getLat();
                        double mLastLon = _lastPoint.getLon();
                        // GpsMath.distance measures the segment from the previous valid point to
                        // this one.
                        double mD = GpsMath.distance(mLat, mLon, mLastLat, mLastLon);
                        // Ignore implausible jumps between consecutive fixes
                        if (mD < 5000) {
                            // The running sum is kept as a double, and only the total is cast to
                            // int, so each segment's fraction still counts towards the total.
                            _trackDistanceSum += mD;
                            _trackDistance = (int) _trackDistanceSum;
                        }
                    }
                    // Updated for every valid point, including one after a rejected jump. Distance
                    // then resumes from the new location, and records without a valid position are
                    // bridged by measuring straight from the last valid point.
                    _lastPoint = point;
                }
            } else {
                // A placeholder point with both coordinates at Double.MAX_VALUE keeps the coords
                // list aligned with the other series.
                Point point = new Point();
                point.setLat(Double.MAX_VALUE);
                point.setLon(Double.MAX_VALUE);
                _waypointArray.getCoords().add(point);
            }
            _waypointArray.getDistances().add(hasDistance ? mesg.getDistance() : Float.MAX_VALUE);
            _waypointArray.getHeartRate().add(hasHeartRate ? mesg.getHeartRate() : Short.MAX_VALUE);
            _waypointArray.getPower().add(hasPower ? mesg.getPower() : Integer.MAX_VALUE);
        }
    };

    /**
     * Collects the names of the fields the message carries; the listeners use this list to decide
     * which getters are safe to call.
     */
    private List<String> getFields(Mesg mesg) {
        Collection<Field> fields = mesg.getFields();
        List<String> list = new ArrayList<>();
        for (Field field : fields) {
            list.add(field.getName());
        }
        return list;
    }


    /**
     * Attaches the ride activity and waypoints collected during decoding. Called before
     * startDecode, this throws a NullPointerException, since _fitDecodeResult is still null.
     */
    public FitDecodeResult getDecodeResult() {
        _fitDecodeResult.setRideActivity(_rideActivity);
        _fitDecodeResult.setWaypoints(_waypointArray);
        return _fitDecodeResult;
    }

    @SneakyThrows
    public void startDecode() throws java.io.IOException {
        // A fresh result is created on each decode, but the waypoint array and ride activity from
        // the constructor are reused.
        _fitDecodeResult = new FitDecodeResult();
        Decode decode = new Decode();
        // In incomplete mode the decoder is told to accept a stream that may end early.
        if (mIsUncompleted) {
            decode.incompleteStream();
        }
        // Asks the SDK decoder to report fields even when they hold its invalid-value marker; such
        // fields then pass the presence checks in the listeners.
        decode.showInvalidValues();
        MesgBroadcaster broadcaster = new MesgBroadcaster(decode);

        // Logs the SDK's major.minor protocol version followed by a fixed suffix.
        String protocolVersion = Fit.PROTOCOL_VERSION_MAJOR + "." + Fit.PROTOCOL_VERSION_MINOR;
        Log.d(TAG, protocolVersion + ".20.43.Release");

        _fitDecodeResult.setFileLength(byteArray.length);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
        // Listeners must be registered before run, because messages are dispatched to them while
        // the stream is read.
        broadcaster.addListener(_fileIdMesgListener);
        broadcaster.addListener(_activityMesgListener);
        broadcaster.addListener(_sessionMesgListener);
        broadcaster.addListener(_recordMesgListener);
        // The listeners fire inside this call, so the extremes, last point and distance sum are
        // final once it returns.
        broadcaster.run(inputStream);
        inputStream.close();
        // The center is set only when at least one valid point was seen. It is the midpoint of the
        // extremes, so latitudes 38 to 40 and longitudes 10 to 12 give (39, 11); otherwise the
        // center stays unset.
        if (minLat != Double.MAX_VALUE && maxLat != Double.MAX_VALUE && minLon != Double.MAX_VALUE && maxLon != Double.MAX_VALUE) {
            _fitDecodeResult.setCenterPoint(new Point((maxLat + minLat) / 2, (minLon + maxLon) / 2));
        }
        // Only the integer part of the summed distance reaches the ride activity.
        _rideActivity.setTrackDistance(_trackDistance);
    }
}
