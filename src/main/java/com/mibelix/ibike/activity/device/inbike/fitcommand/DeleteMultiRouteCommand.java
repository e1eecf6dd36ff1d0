/*
 * Asks the device to delete several routes by sending it a small FIT file. getCommandBytes writes
 * a file-id message, an event message and one ActivityMesg per local timestamp to
 * cmd_delete_route.fit under GibikeUtils.APP_PATH, then reads the file back as bytes. send passes
 * those bytes to splitPackageSend with size 20. Any exception while building returns null, and
 * send then skips sending.
 */
package com.mibelix.ibike.activity.device.inbike.fitcommand;

import android.content.Context;

import com.mibelix.ibike.activity.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.Ylog;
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

    private static final String TAG = DeleteMultiRouteCommand.class.getSimpleName();



    private ISendPackage mSender;
    private Context mContext;
    private List<Long> mLocalTimestampList;

    public DeleteMultiRouteCommand(ISendPackage sender,Context context,List<Long> localTimestamp) {
        mSender = sender;
        mContext=context;
        mLocalTimestampList=localTimestamp;
    }

    /**
     * Turns a FIT timestamp in seconds into a FIT DateTime. Seconds are scaled to milliseconds and
     * shifted to the Unix epoch, then formatted and parsed back with the same formatter and zone,
     * which keeps the same instant to the second. Example: 0 maps to 631065600000 ms. If parsing
     * fails, the current time is used.
     */
    private DateTime getDateTime(long localTimestamp) {
        SimpleDateFormat mDateFmter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
        mDateFmter.setTimeZone(TimeZone.getTimeZone("GMT+800"));
        // 631065600000L: FIT 纪元(1989-12-31 UTC)与 Unix 纪元的毫秒差
        String tm = mDateFmter.format(new java.util.Date((1000 * localTimestamp + 631065600000L)));

        Date dt = new java.util.Date();
        try {
            dt = mDateFmter.parse(tm);
        } catch (Exception ex) {
            Ylog.e(TAG, ex.getMessage());
        }
        DateTime datatime = new DateTime(dt);
        return datatime;
    }

    @Override
    public void send() {
        byte[] bytes = getCommandBytes();
        Ylog.e("命令文件", GibikeUtils.bytesToHexString(bytes));
        if (bytes != null) {
            splitPackageSend(getCommandBytes(), mSender, 20);
        }
    }

    @Override
    protected byte[] getCommandBytes() {
        byte[] bytes = null;
        try {
            // Any earlier file is deleted so the encoder starts from an empty file.
            File f = new File(GibikeUtils.APP_PATH + "/cmd_delete_route.fit");
            if (f.exists()) {
                f.delete();
            }
            FileEncoder encoder = new FileEncoder(f);
            //写入FILE ID
            FileIdMesg fileid = new FileIdMesg();
            // The file type, event and event type are set from raw FIT enum values, and both
            // timestamps are the FIT zero time.
            fileid.setType(
                    com.garmin.fit.File.getByValue((short) 20));
            fileid.setTimeCreated(new DateTime(0L));
            //写入EVENT
            EventMesg event = new EventMesg();
            event.setTimestamp(new DateTime(0L));
            event.setEvent(Event.getByValue((short) 32));
            event.setEventType(EventType.getByValue((short) 4));

            //写入
            encoder.write(fileid);
            encoder.write(event);
            for (int i = 0; i < mLocalTimestampList.size(); i++) {
                ActivityMesg activityMesg = new ActivityMesg();

                //时间戳
                activityMesg.setTimestamp(getDateTime(mLocalTimestampList.get(i)));
                // Each entry carries the timestamp twice: converted, as the message timestamp, and
                // raw, as the local timestamp.
                activityMesg.setLocalTimestamp(mLocalTimestampList.get(i));
                Ylog.i(TAG, "删除" + String.valueOf(mLocalTimestampList.get(i)));
                encoder.write(activityMesg);
                // Pauses 20 ms per entry on the calling thread, so 10 timestamps add at least 200
                // ms.
                Thread.sleep(20L);
            }

            // The encoder is closed before reading so the file is complete on disk.
            encoder.close();
            FileInputStream fsin = new FileInputStream(f);
            bytes = new byte[(int) f.length()];
            fsin.read(bytes, 0, bytes.length);
            fsin.close();
        } catch (Exception ex) {
            Ylog.e(TAG, ex.getMessage());
            bytes = null;
        }
        return bytes;
    }
}
