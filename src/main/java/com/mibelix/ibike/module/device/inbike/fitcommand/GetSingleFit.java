/*
 * Requests one activity by sending a FIT command file with a file id, an event and an activity
 * message that carries the given local timestamp. The constructor converts that timestamp into the
 * activity's `DateTime` with the same offset and GMT+8 round trip used by
 * `DeleteMultiRouteCommand`. `getCommandBytes` writes the file, reads it back, and on failure logs
 * and returns null. `send` passes the bytes to `splitPackageSend` in 20-byte chunks.
 */
package com.mibelix.ibike.module.device.inbike.fitcommand;

import android.content.Context;

import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.LogUtil;
import com.garmin.fit.ActivityMesg;
import com.garmin.fit.DateTime;
import com.garmin.fit.Event;
import com.garmin.fit.EventMesg;
import com.garmin.fit.EventType;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.melnevel.fit.ISendPackage;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GetSingleFit extends FitCommandBase {

    private ISendPackage mSender;
    private Context mContext;
    private final String TAG = "GetLinesList";
    private DateTime mDateTime;
    private long mLocalTimeStamp;

    public GetSingleFit(ISendPackage sender, Context context, long localTimeStamp, DateTime dateTime) {
        mSender = sender;
        mContext = context;
        mLocalTimeStamp = localTimeStamp;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+800"));
        // The seconds value times 1000 plus a fixed millisecond offset is formatted in GMT+8 and
        // parsed back with the same formatter, keeping the instant. If parsing fails, the current
        // time is used.
        String dateString = sdf.format(new Date(631065600000L + localTimeStamp * 1000));
        Date date = new Date();
        try {
            date = sdf.parse(dateString);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        mDateTime = new DateTime(date);
    }

    @Override
    protected byte[] getCommandBytes() {

        try {
            File file = new File(GibikeUtils.getDeviceFitCommandPath() + "/cmd_get_single_fit.fit");
            if (file.exists())
                file.delete();
            FileEncoder encoder = new FileEncoder(file);
            FileIdMesg fileIdMesg = new FileIdMesg();
            // Uses the named file type constant. Unlike the other commands, no creation time is
            // set on the file id message.
            fileIdMesg.setType(com.garmin.fit.File.ACTIVITY_SUMMARY);

            EventMesg eventMesg = new EventMesg();
            // 单条活动记录摘要
            eventMesg.setTimestamp(new DateTime(111L));
            eventMesg.setEvent(Event.getByValue((short) 32));
            eventMesg.setEventType(EventType.getByValue((short) 2));

            encoder.write(fileIdMesg);
            encoder.write(eventMesg);
            ActivityMesg activityMesg = new ActivityMesg();
            // The activity carries the timestamp both as the converted `DateTime` and as the raw
            // local value.
            activityMesg.setTimestamp(mDateTime);
            activityMesg.setLocalTimestamp(mLocalTimeStamp);
            encoder.write(activityMesg);

            encoder.close();
            FileInputStream fis = new FileInputStream(file);
            int size = (int) file.length();
            byte[] buffer = new byte[size];
            fis.read(buffer, 0, size);
            fis.close();
            return buffer;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public void send() {
        // `getCommandBytes` runs twice: once for the null check and once for sending. Each call
        // rewrites the command file, so the bytes sent come from the second build.
        if (getCommandBytes() != null) {
            splitPackageSend(getCommandBytes(), mSender, 20);
        }
    }


}
