/*
 * Builds a small FIT file on disk holding a file-id message and one event message, reads it back
 * as raw bytes and sends them to the device in 20-byte chunks. send drives the flow;
 * getCommandBytes returns null on any exception, and then nothing is sent.
 */
package com.mibelix.ibike.activity.device.inbike.fitcommand;

import android.content.Context;

import com.mibelix.ibike.activity.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.Ylog;
import com.garmin.fit.DateTime;
import com.garmin.fit.Event;
import com.garmin.fit.EventMesg;
import com.garmin.fit.EventType;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.melnevel.fit.ISendPackage;

import java.io.File;
import java.io.FileInputStream;

public class GetLinesListCommand extends FitCommandBase{
    private final String TAG = "GetLinesList";
    private ISendPackage mSender;
    private Context mContext;
    public GetLinesListCommand(ISendPackage sender, Context context){
        mSender = sender;
        mContext = context;
    }

    @Override
    public void send() {
        byte[] bytes = getCommandBytes();
        Ylog.e("命令文件", GibikeUtils.bytesToHexString(bytes));
        if (bytes!=null){
            // Each package carries at most 20 bytes of the encoded file.
            splitPackageSend(getCommandBytes(), mSender, 20);
        }
    }

    @Override
    protected byte[] getCommandBytes() {
        byte[] bs = null;
        try{
            // The folder has to exist before FileEncoder opens a file inside it.
            GibikeUtils.ensureFolder(GibikeUtils.APP_PATH);
            File file = new File(GibikeUtils.APP_PATH + "/cmd_get_fit_list.fit");
            // Removes any earlier command file so the encoder starts from an empty file.
            if (file.exists()) file.delete();
            FileEncoder encoder = new FileEncoder(file);
            FileIdMesg fileid = new FileIdMesg();
            fileid.setType(com.garmin.fit.File.getByValue((short) 20));
            fileid.setTimeCreated(new DateTime(0));  //文件创建时间，这里的日期基准为1989年12月31日
            EventMesg event = new EventMesg();
            // The event carries the same zero timestamp as the file id.
            event.setTimestamp(new DateTime(0));
            event.setEvent(Event.getByValue((short) 32));
            event.setEventType(EventType.getByValue((short) 1));
            encoder.write(fileid);
            encoder.write(event);
            // close() completes the FIT file, so it has to come before the file is read back
            // below.
            encoder.close();
            FileInputStream fsin = new FileInputStream(file);
            // The whole file is read into one array sized from its length on disk.
            bs = new byte[(int) file.length()];
            fsin.read(bs, 0, bs.length);
            fsin.close();
        }catch (Exception e){
            Ylog.e(TAG, e.getMessage());
            bs = null;
        }
        return bs;
    }
}
