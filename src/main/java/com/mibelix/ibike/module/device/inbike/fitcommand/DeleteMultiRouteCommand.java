/*
 * Encodes the activities to delete into a FIT command file, reads the file back into memory and
 * sends it in 20-byte chunks. `getCommandBytes` writes a file id message, an event message and one
 * activity message per local timestamp, replacing any earlier file of the same name. `getDateTime`
 * supplies each activity's `DateTime`. Any exception is logged and yields null, and then `send`
 * sends nothing.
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeleteMultiRouteCommand extends FitCommandBase {
    private static final String TAG = "DeleteMultiRouteCommand";
    private ISendPackage mSender;
    private Context mContext;
    /**
     * Held by reference and read on every build. A null list throws inside the try, so
     * `getCommandBytes` returns null.
     */
    private List<Long> mLocalTimestampList;

    public DeleteMultiRouteCommand(ISendPackage sender, Context context, List<Long> localTimestampList) {
        mSender = sender;
        mContext = context;
        mLocalTimestampList = localTimestampList;
    }


    /**
     * Adds a fixed millisecond offset to timestamp×1000, formats the result in a GMT+8 zone and
     * parses it back with the same formatter, so the instant is kept. If parsing fails, the
     * current time is used.
     */
    private DateTime getDateTime(long localTimestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+800"));
        String dateString = sdf.format(new Date(631065600000L + localTimestamp * 1000));
        Date date = new Date();
        try {
            date = sdf.parse(dateString);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        DateTime dateTime = new DateTime(date);

        return dateTime;
    }

    @Override
    public void send() {
        byte[] sendByte = getCommandBytes();
        LogUtil.e("命令文件", GibikeUtils.bytesToHexString(sendByte));
        if (sendByte != null) {
            splitPackageSend(getCommandBytes(), mSender, 20);
        }
    }

    @Override
    protected byte[] getCommandBytes() {


        try {
            File file = new File(GibikeUtils.getDeviceFitCommandPath() + "/cmd_delete_route.fit");
            if (file.exists())
                file.delete();
            FileEncoder encoder = new FileEncoder(file);
            FileIdMesg fileIdMesg = new FileIdMesg();

            fileIdMesg.setType(com.garmin.fit.File.getByValue((short) 20));
            fileIdMesg.setTimeCreated(new DateTime(0L));


            EventMesg eventMesg = new EventMesg();
            eventMesg.setTimestamp(new DateTime(0L));
            eventMesg.setEvent(Event.getByValue((short) 32));
            eventMesg.setEventType(EventType.getByValue((short) 4));

            encoder.write(fileIdMesg);
            encoder.write(eventMesg);

            // Sleeps 20 ms after each entry, so building n entries blocks the calling thread for
            // at least 20n ms.
            for (int i = 0; i < mLocalTimestampList.size(); i++) {
                ActivityMesg activityMesg = new ActivityMesg();
                activityMesg.setTimestamp(getDateTime(mLocalTimestampList.get(i)));
                activityMesg.setLocalTimestamp(mLocalTimestampList.get(i));
                LogUtil.i(TAG, "删除" + mLocalTimestampList.get(i));
                encoder.write(activityMesg);
                Thread.sleep(20);
            }

            // The encoder is closed before reading so the file on disk is complete. The whole file
            // is read with a single `read` call sized from its length.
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
}
