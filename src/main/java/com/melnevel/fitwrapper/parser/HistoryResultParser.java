package com.melnevel.fitwrapper.parser;

import com.garmin.fit.ActivityMesg;
import com.garmin.fit.ActivityMesgListener;
import com.garmin.fit.Decode;
import com.garmin.fit.FitRuntimeException;
import com.garmin.fit.MesgBroadcaster;
import com.melnevel.fitwrapper.HistoryActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the history list reply: each Activity message is one activity (local timestamp as its id,
 * total timer time as its size). A reply that is not a valid FIT file gives the activities read
 * before the fault.
 */
public class HistoryResultParser {

    public List<HistoryActivity> parse(byte[] data) {
        final List<HistoryActivity> activities = new ArrayList<>();
        MesgBroadcaster broadcaster = new MesgBroadcaster(new Decode());
        broadcaster.addListener(new ActivityMesgListener() {
            @Override
            public void onMesg(ActivityMesg mesg) {
                Long localTime = mesg.getLocalTimestamp();
                Float size = mesg.getTotalTimerTime();
                activities.add(new HistoryActivity(localTime == null ? 0 : localTime,
                        mesg.getTimestamp() == null ? null : mesg.getTimestamp().getDate(),
                        size == null ? 0 : size));
            }
        });
        try {
            broadcaster.run(new ByteArrayInputStream(data));
        } catch (FitRuntimeException e) {
            return activities;
        }
        return activities;
    }
}
