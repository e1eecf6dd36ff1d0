package com.melnevel.fitwrapper.parser;

import com.garmin.fit.ActivityMesg;
import com.garmin.fit.ActivityMesgListener;
import com.garmin.fit.DateTime;
import com.garmin.fit.Decode;
import com.garmin.fit.FitRuntimeException;
import com.garmin.fit.MesgBroadcaster;
import com.melnevel.fitwrapper.HistoryActivity;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the history list reply: each Activity message is one activity (local timestamp as its id,
 * total timer time as its size, local minus UTC timestamp as its time offset). A reply that is not a valid FIT file gives the activities read
 * before the fault.
 */
public class HistoryResultParser {

    public List<HistoryActivity> parse(byte[] data) {
        final List<HistoryActivity> activities = new ArrayList<>();
        // The local timestamp is the device's wall clock, so it is shown as it is, in UTC terms.
        final SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        displayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        MesgBroadcaster broadcaster = new MesgBroadcaster(new Decode());
        broadcaster.addListener(new ActivityMesgListener() {
            @Override
            public void onMesg(ActivityMesg mesg) {
                HistoryActivity activity = new HistoryActivity();
                long localTime = mesg.getLocalTimestamp() == null ? 0 : mesg.getLocalTimestamp();
                activity.setLocalTime(localTime);
                activity.setDisplayTime(displayFormat.format(new Date((localTime + DateTime.OFFSET / 1000) * 1000)));
                if (mesg.getTimestamp() != null) {
                    activity.setDateTime(mesg.getTimestamp().getDate());
                    activity.setTimeOffset(localTime - mesg.getTimestamp().getTimestamp());
                }
                activity.setSize(mesg.getTotalTimerTime() == null ? 0 : mesg.getTotalTimerTime());
                activities.add(activity);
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
