/*
 * Decodes a FIT activity file and replays its track points into a RecordComputer, reporting
 * progress as a stream of DeviceThreeParseStatus values. A MesgBroadcaster feeds session messages
 * into the instance total fields and record messages into recordMsgList after range cleanup. For
 * device types starting with BB18 or BB35, it also feeds lap messages that carry a developer-field
 * segment code into a local segment list. Once decoding ends, too little data yields a single
 * failure status. Otherwise the first kept record starts the recording, later ones are computed
 * one by one, and the last one writes the segments and stops the recording. The totals and the
 * record list are instance fields that each subscription resets (the list only when the observable
 * is built), so conversions on one instance share that state.
 */
package com.mibelix.ibike.util;

import android.location.Location;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.device.inbike.bean.RecordMsg;
import com.mibelix.ibike.module.device.inbike.bean.SegmentMsg;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeParseStatus;
import com.mibelix.ibike.module.ride.RecordComputer;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.SegmentMatch;
import com.mibelix.ibike.service.SegmentMatchService;
import com.garmin.fit.Decode;
import com.garmin.fit.DeveloperField;
import com.garmin.fit.FitRuntimeException;
import com.garmin.fit.LapMesgListener;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesgListener;
import com.garmin.fit.SessionMesgListener;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ConvertFitFileToRecordFile {
    private static final String TAG = ConvertFitFileToRecordFile.class.getSimpleName();
    /**
     * Points kept by the record listener, in decode order; the replay loop reads them by index
     * after decoding ends.
     */
    List<RecordMsg> recordMsgList = new ArrayList<>();
    /**
     * True when the session reports an average power above zero; passed with every computed point
     * to computeRecordForIgps.
     */
    boolean hasPower = false;


    /**
     * Session totals in seconds: moving time (or timer time when moving time is absent) and
     * elapsed time, which is raised to at least the timer time.
     */
    float mTotalTimerTime = 0, mTotalElapsedTime = 0;
    /**
     * -1 means no session reported a positive total ascent; the value is passed as-is to
     * stopRecordBB10.
     */
    int mAscent = -1;
    /**
     * Session distance, left at 0 when the session has none; below 100 the file is rejected after
     * decoding.
     */
    float mTotalDistance = 0;
    /**
     * End of the accepted window for BB18/BB35 records, in the same second scale as raw FIT record
     * timestamps (see covertTime2Semi).
     */
    long maxTotalTimeStamp = 0;
    /**
     * Set on the last record so that record passes the window filter and the recording can be
     * closed.
     */
    private boolean stopRecord = false;

    /**
     * Static and shared by all instances; DateFormat.parse(String) reads the leading digits and
     * ignores trailing text such as an extension.
     */
    private static final SimpleDateFormat SIMPLEDATEFORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    /**
     * Builds a cold observable: nothing is decoded until subscription, and all the work, sleeps
     * included, runs on the subscribing thread. A ParseException from a fitFileName without a
     * leading yyyyMMddHHmmss stamp escapes the lambda, and RxJava delivers it through onError.
     */
    public  Observable<DeviceThreeParseStatus> convertFitFileToRecordFileObservable(final User user,
                            final String fitFilePath, final long accountID, final String recordFileName, final String fitFileName,
                                                                                           final String deviceType) {

        // Runs once, when the observable is built; the lambda below does not clear the list again.
        recordMsgList.clear();
        return Observable.create(emitter -> {
               try {
            // Only these device types get lap segments, the start-time check against the file name
            // and the elapsed-time window below.
            boolean isBB18 = deviceType.startsWith("BB18") || deviceType.startsWith("BB35");
            File file = new File(fitFilePath);
            Decode decode = new Decode();
            MesgBroadcaster mesgBroadcaster = new MesgBroadcaster(decode);
            RecordComputer computer = new RecordComputer(1, user.getWeight(), user.getGender(), user.getAccountid());
            Date date = SIMPLEDATEFORMAT.parse(fitFileName);
            FileInputStream in = new FileInputStream(file);
            // Reset per subscription so totals from an earlier file on this instance do not carry
            // into this one.
            mAscent = -1;
            hasPower = false;
            mTotalTimerTime = 0;
            mTotalElapsedTime = 0;
            mTotalDistance = 0;
            maxTotalTimeStamp = 0;
            // If a file holds several sessions, each later message overwrites the totals, except
            // fields that are null or, for ascent, not positive.
            mesgBroadcaster.addListener((SessionMesgListener) sessionMesg -> {
                Float totalDistance = sessionMesg.getTotalDistance();
                Float totalMovingTime = sessionMesg.getTotalMovingTime();
                Float totalTimerTime = sessionMesg.getTotalTimerTime();
                Float totalElapsedTime = sessionMesg.getTotalElapsedTime();
                LogUtil.i(TAG, "totalDistance=" + totalDistance + ",totalMovingTime=" + totalMovingTime + ",totalTimerTime=" + totalTimerTime + ",totalElapsedTime=" + totalElapsedTime);
                if (totalMovingTime != null) {
                    mTotalTimerTime = totalMovingTime;
                } else {
                    mTotalTimerTime = totalTimerTime;
                }
                if (totalElapsedTime != null) {
                    mTotalElapsedTime = totalElapsedTime;
                }
                // 最少应该是运动时间
                if (mTotalTimerTime > mTotalElapsedTime) {
                    // Example: a timer time of 3600 s with no elapsed field leaves elapsed at 0,
                    // so it becomes 3600.
                    mTotalElapsedTime = mTotalTimerTime;
                }

                hasPower = sessionMesg.getAvgPower() != null && sessionMesg.getAvgPower() > 0;
                if (sessionMesg.getTotalAscent() != null && sessionMesg.getTotalAscent() > 0) {
                    mAscent = sessionMesg.getTotalAscent();
                }
                if (totalDistance != null) {
                    mTotalDistance = totalDistance;
                }
            });
            // Builds one RecordMsg per FIT record, replacing missing or out-of-range fields with
            // 0; distance and timestamp stay unset when absent.
            mesgBroadcaster.addListener((RecordMesgListener) recordMesg -> {
                RecordMsg recordMsg = new RecordMsg();
                if (recordMesg.getTimestamp() != null) {
                    recordMsg.setTimeStamp(recordMesg.getTimestamp());
                }
                if (recordMesg.getPositionLat() != null) {
                    // FIT stores positions in semicircles; 180/2^31 converts to degrees only for
                    // the range check, and the raw semicircle value is what gets stored. Example:
                    // 1,073,741,824 is exactly 90 degrees and is kept, while anything beyond ±90
                    // is stored as 0.
                    double lat = recordMesg.getPositionLat() * 180.0 / 2.147483648E9;
                    if (Math.abs(lat) > 90) {
                        recordMsg.setPositionLat(0);
                    } else {
                        recordMsg.setPositionLat(recordMesg.getPositionLat());
                    }

                } else {
                    recordMsg.setPositionLat(0);
                }
                if (recordMesg.getPositionLong() != null) {
                    // Same check for longitude, with a ±180 degree limit.
                    double lon = recordMesg.getPositionLong() * 180.0 / 2.147483648E9;
                    if (Math.abs(lon) > 180) {
                        recordMsg.setPositionLong(0);
                    } else {
                        recordMsg.setPositionLong(recordMesg.getPositionLong());
                    }

                } else {
                    recordMsg.setPositionLong(0);
                }
                if (recordMesg.getAltitude() != null) {
                    // Altitudes above 7000 are stored as 0, the same as a missing altitude.
                    if (recordMesg.getAltitude() > 7000) {
                        recordMsg.setAltitude(0.0f);
                    } else {
                        recordMsg.setAltitude(recordMesg.getAltitude());
                    }

                } else {
                    recordMsg.setAltitude(0.0f);
                }
                if (recordMesg.getHeartRate() != null) {
                    recordMsg.setHeartRate(recordMesg.getHeartRate());
                } else {
                    recordMsg.setHeartRate((short) 0);
                }
                if (recordMesg.getCadence() != null) {
                    recordMsg.setCadence(recordMesg.getCadence());
                } else {
                    recordMsg.setCadence((short) 0);
                }
                if (recordMesg.getDistance() != null) {
                    recordMsg.setDistance(recordMesg.getDistance());
                }
                if (recordMesg.getSpeed() != null) {
                    recordMsg.setSpeed(recordMesg.getSpeed());
                } else {
                    recordMsg.setSpeed(0.0f);
                }
                if (recordMesg.getTemperature() != null) {
                    recordMsg.setTemperature(recordMesg.getTemperature());
                } else {
                    recordMsg.setTemperature((byte) 0);
                }
                if (recordMesg.getPower() != null) {
                    recordMsg.setPower(recordMesg.getPower());
                } else {
                    recordMsg.setPower(0);
                }
                // Drops a point only when both coordinates ended up 0 (missing or out of range)
                // and it has no distance, so points with distance but no position are kept.
                if (recordMsg.getPositionLat() == 0 && recordMsg.getPositionLong() == 0 && recordMesg.getDistance() == null) {
                } else {
                    recordMsgList.add(recordMsg);
                }
            });
            // Filled by the lap listener; the replay loop later gives each entry its start and end
            // record indexes.
            List<SegmentMsg> segmentMsgList = new ArrayList<>();
            if (isBB18) {
                mesgBroadcaster.addListener((LapMesgListener) lapMesg -> {
                    SegmentMsg segmentMsg = new SegmentMsg();
                    if (lapMesg.getMessageIndex() != null) {
                        LogUtil.e(TAG, "MessageIndex-当前是第" + lapMesg.getMessageIndex() + "条赛段");
                    }
                    // Laps without developer fields are ignored entirely.
                    if (lapMesg.getDeveloperFields() != null && lapMesg.getDeveloperFields().iterator().hasNext()) {
                        for (Iterator<DeveloperField> fieldIterator = lapMesg.getDeveloperFields().iterator(); fieldIterator.hasNext(); ) {
                            DeveloperField devField = fieldIterator.next();
                            // Returning from the lambda discards this whole lap; with several
                            // developer fields, the last one's value becomes the segment code.
                            if (devField.getLongValue() == null) {
                                return;
                            } else {
                                LogUtil.e(TAG, "uuid-赛段uuid-getLongValue:" + devField.getLongValue());
                                segmentMsg.setSegmentCode(devField.getLongValue());
                            }
                        }
                        // Unknown segment codes get segment id 0 rather than dropping the segment.
                        SegmentMatch segmentMatch = SegmentMatchService.getInstance(IBikeApp.getContext()).getSegmentMatchFromSegmentCode(segmentMsg.getSegmentCode());
                        if (segmentMatch != null) {
                            segmentMsg.setSegmentId(segmentMatch.getSegmentId());
                        } else {
                            segmentMsg.setSegmentId(0L);
                        }
                        if (lapMesg.getTotalDistance() != null) {
                            LogUtil.e(TAG, "TotalDistance-赛段距离:" + lapMesg.getTotalDistance());
                            segmentMsg.setDistance(lapMesg.getTotalDistance());
                        }
                        if (lapMesg.getTotalTimerTime() != null) {
                            segmentMsg.setTotalTimerTime(lapMesg.getTotalTimerTime());
                        }
                        if (lapMesg.getStartTime() != null) {
                            LogUtil.e(TAG, "StartTime-赛段开始时间" + covertTime1(lapMesg.getStartTime().getTimestamp()));
                            // Lap times are converted to epoch milliseconds so the replay loop can
                            // compare them with record times.
                            segmentMsg.setStartTime(covertTime1(lapMesg.getStartTime().getTimestamp()));
                        }
                        if (lapMesg.getTimestamp() != null) {
                            LogUtil.e(TAG, "Timestamp-赛段结束时间" + covertTime1(lapMesg.getTimestamp().getTimestamp()));
                            segmentMsg.setEndTime(covertTime1(lapMesg.getTimestamp().getTimestamp()));
                        }
                        if (segmentMsg.getTotalTimerTime() > 0) {
                            segmentMsgList.add(segmentMsg);
                        }
                    }
                });
            }
            boolean parseFail = false;
            // A FitRuntimeException ends decoding but not the method: the records and totals
            // collected so far are still judged below, and parseFail only chooses the status if
            // they fall short.
            try {
                mesgBroadcaster.run(in);
            } catch (FitRuntimeException e) {
                parseFail = true;
                e.printStackTrace();
            } finally {
                in.close();
            }
            // 至少要有一条数据点，且总距离不少于100米
            if (recordMsgList.size() < 1 || mTotalDistance < 100.0f) {
                // Rejected file: one status value, 7 if decoding threw and 8 if it finished, and
                // no onComplete.
                DeviceThreeParseStatus deviceThreeParseStatus = new DeviceThreeParseStatus();
                deviceThreeParseStatus.setPercent(0);
                if (parseFail) {
                    deviceThreeParseStatus.setStatus(7);
                } else {
                    deviceThreeParseStatus.setStatus(8);
                }
                emitter.onNext(deviceThreeParseStatus);
            } else {
                int recordLength = recordMsgList.size();
                // Stays 0 until the first record sets it to the recording start in epoch
                // milliseconds; that 0 is what marks the first iteration.
                long timestamp = 0;
                DeviceThreeParseStatus deviceThreeParseStatus = new DeviceThreeParseStatus();
                deviceThreeParseStatus.setPercent(0);
                deviceThreeParseStatus.setStatus(3);
                emitter.onNext(deviceThreeParseStatus);
                for (int i = 0; i < recordLength; i++) {
                    // Percent counts this point before it is processed, including points later
                    // skipped; e.g. 4 records give 25, 50, 75 and 100.
                    Double percent = (i + 1) * 1.0 / recordLength * 100;
                    DeviceThreeParseStatus deviceThreeParseStatus1 = new DeviceThreeParseStatus();
                    deviceThreeParseStatus1.setPercent(percent);
                    deviceThreeParseStatus1.setStatus(3);
                    emitter.onNext(deviceThreeParseStatus1);
                    RecordMsg recordMsg = recordMsgList.get(i);
                    Location iGPSLocation = new Location("gps");
                    // Record timestamps are raw FIT seconds; covertTime1 turns them into epoch
                    // milliseconds for Location and for segment matching.
                    iGPSLocation.setTime(covertTime1(recordMsg.getTimeStamp().getTimestamp()));
                    // Stored semicircles become degrees here; dropped coordinates stay 0.
                    iGPSLocation.setLatitude(recordMsg.getPositionLat() * 180.0 / 2.147483648E9);
                    iGPSLocation.setLongitude(recordMsg.getPositionLong() * 180.0 / 2.147483648E9);
                    iGPSLocation.setAltitude(recordMsg.getAltitude());
                    // Each segment's start and end index is set once, at the first record whose
                    // time reaches that boundary. Example: records at 0, 1 and 2 s and a segment
                    // from 1 s to 2 s give startNo 1 and endNo 2; a boundary after the last record
                    // leaves that index null.
                    if (isBB18 && !segmentMsgList.isEmpty()) {
                        for (SegmentMsg segmentMsg : segmentMsgList) {
                            if (covertTime1(recordMsg.getTimeStamp().getTimestamp()) >= segmentMsg.getStartTime() && segmentMsg.getStartNo() == null) {
                                segmentMsg.setStartNo(i);
                            }
                            if (covertTime1(recordMsg.getTimeStamp().getTimestamp()) >= segmentMsg.getEndTime() && segmentMsg.getEndNo() == null) {
                                segmentMsg.setEndNo(i);
                            }
                        }
                    }
                    if (timestamp == 0) {
                        // The first kept record only starts the recording; it is not passed to
                        // computeRecordForIgps.
                        timestamp = covertTime1(recordMsg.getTimeStamp().getTimestamp());
                        if (isBB18) {
                            // If the first point is more than one hour (3,600,000 ms) away from
                            // the file-name time, the file-name time becomes the start.
                            if (Math.abs(timestamp - date.getTime()) > 3600000L) {
                                timestamp = date.getTime();
                            }
                        }
                        // Example: a start at 1000 FIT seconds with 3600 s elapsed gives 4600,
                        // which is compared below against raw record timestamps.
                        maxTotalTimeStamp = covertTime2Semi(timestamp) + (long) mTotalElapsedTime;
                        stopRecord = false;
                        computer.startRecord(fitFileName, recordFileName, timestamp);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The window filter applies only to BB18/BB35 files that reported an
                        // elapsed time.
                        if (isBB18 && mTotalElapsedTime > 0) {
                            if (i == recordLength - 1) {
                                stopRecord = true;
                            }
                            // Records after start plus elapsed time, or before the (possibly
                            // replaced) start, are skipped; the last record is exempt through
                            // stopRecord.
                            if (recordMsg.getTimeStamp().getTimestamp() > maxTotalTimeStamp || recordMsg.getTimeStamp().getTimestamp() < covertTime2Semi(timestamp)) {
                                if (!stopRecord) {
                                    continue;
                                }
                            }
                        }
                        // Passes both the recording start (timestamp) and this point's own time in
                        // epoch milliseconds.
                        computer.computeRecordForIgps(iGPSLocation, timestamp,
                                recordMsg.getHeartRate() == null ? 0 : recordMsg.getHeartRate(),
                                recordMsg.getCadence() == null ? 0 : recordMsg.getCadence(), recordMsg.getTemperature(), recordMsg.getSpeed(),
                                recordMsg.getDistance(), recordMsg.getPower(), hasPower, covertTime1(recordMsg.getTimeStamp().getTimestamp()));
                        // Finalisation sits in the else branch, so it runs only when the last
                        // record is not also the first one.
                        if (i == recordLength - 1) {
                            if (!segmentMsgList.isEmpty() && isBB18) {
                                // Segments are written before stopRecordBB10 closes the recording,
                                // with the indexes the loop filled in.
                                computer.writeSegment(segmentMsgList);
                            }
                            // Uses the session totals rather than values accumulated by the
                            // computer; mAscent may be -1.
                            computer.stopRecordBB10(covertTime1(recordMsg.getTimeStamp().getTimestamp()), mTotalTimerTime,
                                    mAscent, mTotalDistance, deviceType);
                        }
                    }

                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Even after a full replay, a zero sport duration or distance from the computer
                // counts as failure: status 7 and no onComplete.
                if (computer.getTotalSportDuration() == 0 || computer.getTotalDistance() == 0) {
                    DeviceThreeParseStatus deviceThreeParseStatus1 = new DeviceThreeParseStatus();
                    deviceThreeParseStatus1.setPercent(0);
                    deviceThreeParseStatus1.setStatus(7);
                    emitter.onNext(deviceThreeParseStatus1);
                }else {
                    emitter.onComplete();
                }

            }
        } catch (IOException e) {
            // An IOException (a FIT file that is missing or cannot be read) reaches the subscriber
            // as an error.
            e.printStackTrace();
            emitter.onError(e);
        }
          });
    }

    /**
     * Inverse of covertTime1: epoch milliseconds to raw FIT seconds. Integer division drops
     * leftover milliseconds, so covertTime1(5) + 999 maps back to 5.
     */
    private long covertTime2Semi(long timestamp) {
        return (timestamp - 631065600000L) / 1000;
    }

    /**
     * Raw FIT seconds to epoch milliseconds: seconds × 1000 plus a fixed offset, so 0 maps to
     * 631065600000.
     */
    private long covertTime1(long timestamp) {
        return timestamp * 1000 + 631065600000L;
    }
}
