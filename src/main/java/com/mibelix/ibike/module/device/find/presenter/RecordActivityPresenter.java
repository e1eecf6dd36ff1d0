/*
 * Converts one device activity record from its downloaded FIT file into an XML ride file and
 * reports the outcome to the view. parseFit builds both file paths from the record's time and the
 * device serial number. It decodes the FIT file through Garmin SDK listeners, which fill a shared
 * sample list and session totals held in fields, then replays the samples through a
 * RecordComputer. The work runs on an RxJava IO thread, and the result reaches the view on the
 * Android main thread through IBBRecordFindActivity callbacks.
 */
package com.mibelix.ibike.module.device.find.presenter;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.find.bean.RecordDeviceLine;
import com.mibelix.ibike.module.device.find.view.IBBRecordFindActivity;
import com.mibelix.ibike.module.device.inbike.bean.RecordMsg;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.ride.RecordComputer;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.LogUtil;
import com.garmin.fit.Decode;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesgListener;
import com.garmin.fit.SessionMesgListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordActivityPresenter {
    private static final String TAG = RecordActivityPresenter.class.getSimpleName();
    private IBBRecordFindActivity iRecordActivity;
    /**
     * Samples collected by the record listener; cleared at the start of each parseFit call and
     * read only after decoding finishes.
     */
    private List<RecordMsg> recordMsgList = new ArrayList<>();
    private SimpleDateFormat simpleDateFormat;
    /**
     * Session values passed to RecordComputer; hasPower, mTotalTimerTime and mAscent are reset
     * before each decode, while mTotalDistance is only written by the session listener.
     */
    private boolean hasPower = false;
    private float mTotalTimerTime = 0f;
    /**
     * -1 means no ascent; it stays -1 unless a session reports a total ascent above zero.
     */
    private int mAscent = -1;
    private float mTotalDistance = 0f;
    private User user;

    public RecordActivityPresenter(IBBRecordFindActivity iActivity) {
        iRecordActivity = iActivity;
        simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // The current user is read once here, and its account id goes to each RecordComputer that
        // parseFit creates.
        user = new UserManager(IBikeApp.getContext()).getCurrentUser();
    }

    public String getTime(long localTime) {
        // Seconds are scaled to milliseconds and a fixed offset is added; the string is formatted
        // in the default time zone, so the same localTime can give different file names under
        // different zone settings.
        Date date = new Date(localTime * 1000 + 631036800000L);
        return simpleDateFormat.format(date);
    }

    public void parseFit(final RecordDeviceLine deviceLine) {
        // Cleared on the calling thread before the IO work starts, because the record listener
        // only appends.
        recordMsgList.clear();
        Observable<String> observable = Observable.create(emitter -> {
            try {
                String srcTime = getTime(deviceLine.getLocalTime());
                String devSn = DeviceUtil.getDeviceInfo(iRecordActivity.getActivity()).getSn();
                // The .xml output and the .fit input share one base name built from the time
                // string, under directories derived from the serial number.
                String outFilePath = GibikeUtils.getRecordDevicePathXml(devSn) + "sportRecord_" + srcTime + ".xml";
                String srcFileRootPath = GibikeUtils.getRecordDevicePathFit(devSn) + "sportRecord_" + srcTime + ".fit";
                File f = new File(srcFileRootPath);
                Decode decode = new Decode();
                MesgBroadcaster mesgBroadcaster = new MesgBroadcaster(decode);
                // A missing .fit file makes this throw FileNotFoundException, an IOException,
                // which ends in onError below.
                FileInputStream in = new FileInputStream(f);
                RecordComputer mRideRecorder = new RecordComputer(1, 60f, "0", user.getAccountid());
                mTotalTimerTime = 0;
                mAscent = -1;
                hasPower = false;
                mesgBroadcaster.addListener((SessionMesgListener) sessionMesg -> {
                    Float totalDistance = sessionMesg.getTotalDistance();
                    Float totalMovingTime = sessionMesg.getTotalMovingTime();
                    Float totalTimerTime = sessionMesg.getTotalTimerTime();
                    Float totalElapsedTime = sessionMesg.getTotalElapsedTime();
                    LogUtil.i(TAG, "totalDistance=" + totalDistance + ",totalMovingTime=" + totalMovingTime
                            + ",totalTimerTime=" + totalTimerTime + ",totalElapsedTime=" + totalElapsedTime);
                    sessionMesg.getAvgSpeed();
                    new Bundle();
                    // Moving time is preferred, timer time is the fallback, and 0 is used when
                    // neither is present.
                    if (totalMovingTime != null) {
                        mTotalTimerTime = totalMovingTime;
                    } else {
                        mTotalTimerTime = totalTimerTime != null ? totalTimerTime : 0f;
                    }
                    // Power counts as present only when the session's average power is above zero.
                    hasPower = sessionMesg.getAvgPower() != null && sessionMesg.getAvgPower() > 0;
                    if (sessionMesg.getTotalAscent() != null && sessionMesg.getTotalAscent() > 0) {
                        mAscent = sessionMesg.getTotalAscent();
                    }
                    mTotalDistance = totalDistance != null ? totalDistance : 0f;
                });
                mesgBroadcaster.addListener((RecordMesgListener) recordMesg -> {
                    RecordMsg msg = new RecordMsg();
                    if (recordMesg.getTimestamp() != null){
                        msg.setTimeStamp(recordMesg.getTimestamp());
                    }
                    // Absent fields become zero so the replay loop can read them; timestamp and
                    // distance are the exceptions and stay unset when absent.
                    if (recordMesg.getPositionLat() != null){
                        msg.setPositionLat(recordMesg.getPositionLat());
                    }else {
                        msg.setPositionLat(0);
                    }
                    if (recordMesg.getPositionLong() != null){
                        msg.setPositionLong(recordMesg.getPositionLong());
                    }else {
                        msg.setPositionLong(0);
                    }
                    if (recordMesg.getAltitude() != null){
                        msg.setAltitude(recordMesg.getAltitude());
                    }else {
                        msg.setAltitude(0F);
                    }
                    if (recordMesg.getHeartRate() != null){
                        msg.setHeartRate(recordMesg.getHeartRate());
                    }else {
                        msg.setHeartRate((short) 0);
                    }
                    if (recordMesg.getCadence() != null){
                        msg.setCadence(recordMesg.getCadence());
                    }else {
                        msg.setCadence((short) 0);
                    }
                    if (recordMesg.getDistance() != null){
                        msg.setDistance(recordMesg.getDistance());
                    }
                    if (recordMesg.getSpeed() != null){
                        msg.setSpeed(recordMesg.getSpeed());
                    }else {
                        msg.setSpeed(0F);
                    }
                    if (recordMesg.getTemperature() != null){
                        msg.setTemperature(recordMesg.getTemperature());
                    }else {
                        msg.setTemperature((byte) 0);
                    }
                    if (recordMesg.getPower() != null){
                        msg.setPower(recordMesg.getPower());
                    }else {
                        msg.setPower(0);
                    }
                    LogUtil.i(TAG, msg.toString());
                    recordMsgList.add(msg);
                });
                // The finally block closes the stream even when decoding throws.
                try {
                    mesgBroadcaster.run(in);
                } finally {
                    in.close();
                }
                // Set once from the first sample and never updated, so every computeRecordForIgps
                // call receives the first sample's time.
                long lastTimeStamp = 0L;
                for (int i = 0; i < recordMsgList.size(); i++) {
                    int sampleList = recordMsgList.size();
                    RecordMsg msg = recordMsgList.get(i);
                    Location location = new Location(LocationManager.GPS_PROVIDER);
                    location.setTime(covertTime1(msg.getTimeStamp().getTimestamp()));
                    // FIT positions are in semicircles
                    location.setLatitude((msg.getPositionLat() *180.0d) /  2147483648.0d);
                    location.setLongitude((msg.getPositionLong() *180.0d) /  2147483648.0d);
                    location.setAltitude(msg.getAltitude());
                    // The first sample only opens the recording with its own time; each later
                    // sample goes to computeRecordForIgps.
                    if (lastTimeStamp == 0L){
                        lastTimeStamp = covertTime1(msg.getTimeStamp().getTimestamp());
                        mRideRecorder.startRecord(srcTime,outFilePath,covertTime1(msg.getTimeStamp().getTimestamp()));
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else {
                        mRideRecorder.computeRecordForIgps(location, lastTimeStamp, msg.getHeartRate() == null ? 0 : msg.getHeartRate(),
                                msg.getCadence() == null ? 0 : msg.getCadence(), msg.getTemperature(), msg.getSpeed(), msg.getDistance(),
                                msg.getPower(), hasPower,covertTime1(msg.getTimeStamp().getTimestamp()));
                        // The last sample closes the recording with the session totals; with a
                        // single sample, only startRecord runs.
                        if (i == recordMsgList.size() - 1){
                            mRideRecorder.stopRecordBB10(covertTime1(msg.getTimeStamp().getTimestamp()),  mTotalTimerTime,  mAscent, mTotalDistance,"BB10");
                        }
                    }
                    try {
                        // A 2 ms pause per sample adds at least 2 seconds for a file of 1000
                        // samples.
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                // The output path is emitted only after the whole sample list has been replayed.
                emitter.onNext(outFilePath);
                emitter.onComplete();
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        });
        Observer<String> stringObserver = new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String str) {
                LogUtil.i(TAG, "onNext");
                // The map keys on deviceLine by identity, so a lookup needs the same instance that
                // was passed to parseFit.
                iRecordActivity.getXmlRecordMap().put(deviceLine, str);
                iRecordActivity.showSingleParseFinish();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                iRecordActivity.showSingleParseError();
            }

            @Override
            public void onComplete() {
                LogUtil.i(TAG, "生成文件完成");
                iRecordActivity.showSuccessTip();
            }


        };
        // Decoding and file writing run on the IO scheduler, and all observer callbacks run on the
        // main thread, where the view can be updated. The Disposable is not kept, so this work
        // cannot be cancelled from here.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(stringObserver);
    }

    // FIT timestamps are seconds since 1989-12-31 00:00 UTC
    private long covertTime1(long time) {
        // Seconds become milliseconds plus a fixed offset; for example, a FIT value of 60 lands
        // 60000 ms after the offset. The result sets Location times and every RecordComputer time
        // argument.
        return time * 1000 + 631065600000L;
    }

}
