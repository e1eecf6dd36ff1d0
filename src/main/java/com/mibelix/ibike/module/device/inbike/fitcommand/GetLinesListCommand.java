/*
 * Builds a FIT command file holding only a file id message and one event message, reads it back
 * into memory and sends it in 20-byte chunks. `getCommandBytes` creates the command folder if
 * needed and replaces any earlier file of the same name. On any exception it logs and returns
 * null, and then `send` sends nothing.
 */
package com.mibelix.ibike.module.device.inbike.fitcommand;

import android.content.Context;

import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.LogUtil;
import com.garmin.fit.DateTime;
import com.garmin.fit.Event;
import com.garmin.fit.EventMesg;
import com.garmin.fit.EventType;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.melnevel.fit.ISendPackage;

import java.io.File;
import java.io.FileInputStream;

public class GetLinesListCommand extends FitCommandBase {


    private ISendPackage mSender;
    private Context mContext;
    private final String TAG = "GetLinesList";

    public GetLinesListCommand(ISendPackage sender, Context context) {
        mSender = sender;
        mContext = context;
    }

    @Override
    public void send() {
        byte[] sendByte = getCommandBytes();
        LogUtil.e("获取线路列表",GibikeUtils.bytesToHexString(sendByte));
        if (sendByte != null) {
            // The bytes are built a second time here, so the command file is rewritten before the
            // chunks are cut.
            splitPackageSend(getCommandBytes(), mSender, 20);
        }
    }

    @Override
    protected byte[] getCommandBytes() {

        try {
            GibikeUtils.ensureFolder(GibikeUtils.getDeviceFitCommandPath());
            File file = new File(GibikeUtils.getDeviceFitCommandPath() + "/cmd_get_fit_list.fit");
            if (file.exists())
                file.delete();
            FileEncoder encoder = new FileEncoder(file);
            FileIdMesg fileIdMesg = new FileIdMesg();
            fileIdMesg.setType(com.garmin.fit.File.getByValue((short) 20));
            // Creation time and event timestamp are both 0, so every build produces identical
            // bytes.
            fileIdMesg.setTimeCreated(new DateTime(0L));

            EventMesg eventMesg = new EventMesg();
            // 活动记录文件列表
            eventMesg.setTimestamp(new DateTime(0L));
            eventMesg.setEvent(Event.getByValue((short) 32));
            eventMesg.setEventType(EventType.getByValue((short) 1));

            encoder.write(fileIdMesg);
            encoder.write(eventMesg);
            // Closing the encoder first ensures the file is fully written before its length is
            // read and its bytes loaded in one `read`.
            encoder.close();
            FileInputStream fis = new FileInputStream(file);
            int size = (int) file.length();
            byte[] buffer = new byte[size];
            fis.read(buffer, 0, size);
            fis.close();
            return buffer;
        } catch (Exception e) {
            LogUtil.e(TAG,e.getMessage());
        }
        return null;
    }

}
