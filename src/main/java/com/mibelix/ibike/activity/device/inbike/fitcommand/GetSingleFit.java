/*
 * Builds a FIT request for one activity and sends it to the device in 20-byte chunks. The
 * constructor turns the given local timestamp into a DateTime by formatting and re-parsing it in a
 * GMT+8 zone. getCommandBytes then writes a file-id, an event and an activity message that carries
 * both that DateTime and the raw local timestamp. It reads the file back and returns its bytes, or
 * null on failure.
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
import java.util.Locale;
import java.util.TimeZone;

public class GetSingleFit extends FitCommandBase{
	private final String TAG = "GetLinesList";
	private ISendPackage mSender;
	private Context mContext;
	private long mLocalTimeStamp;
	private DateTime mDateTime;
	public GetSingleFit(ISendPackage sender, Context context, long localTimeStamp, DateTime dateTime){
		mSender = sender;
		mContext = context;
		mLocalTimeStamp = localTimeStamp;
		SimpleDateFormat mDateFmter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
		mDateFmter.setTimeZone(TimeZone.getTimeZone("GMT+800"));
		// The local timestamp is shifted by a fixed offset in seconds and multiplied by 1000 to
		// get milliseconds. Format and parse use the same zone, so the round trip yields that same
		// instant to the second.
		String tm = mDateFmter.format(new Date((631065600+localTimeStamp)*1000));
		// If parsing fails, dt keeps the current time, and that is what the activity message
		// carries.
		Date dt = new Date();
		try {
			dt = mDateFmter.parse(tm);
		} catch (Exception ex) {
			Ylog.e(TAG, ex.getMessage());
		}
		mDateTime = new DateTime(dt);
	}

	@Override
	protected byte[] getCommandBytes() {
		byte[] bs = null;
		try{
			// Unlike the file-list command, this does not create APP_PATH; if the folder is absent
			// the encoder throws and null is returned.
			File file = new File(GibikeUtils.APP_PATH + "/cmd_get_single_fit.fit");
			if (file.exists()) file.delete();
			FileEncoder encoder = new FileEncoder(file);
			FileIdMesg fileid = new FileIdMesg();
			fileid.setType(com.garmin.fit.File.ACTIVITY_SUMMARY);
			EventMesg event = new EventMesg();
			event.setTimestamp(new DateTime(111));
			event.setEvent(Event.getByValue((short) 32));
			event.setEventType(EventType.getByValue((short) 2));
			encoder.write(fileid);
			encoder.write(event);
			ActivityMesg activity = new ActivityMesg();
			activity.setTimestamp(mDateTime);
			// The activity message states the requested time twice: as the DateTime built in the
			// constructor and as the raw local timestamp.
			activity.setLocalTimestamp(mLocalTimeStamp);
			encoder.write(activity);
			// The file must be closed by the encoder before it is read back.
			encoder.close();
			FileInputStream fsin = new FileInputStream(file);
			bs = new byte[(int) file.length()];
			fsin.read(bs, 0, bs.length);
			fsin.close();
		}catch (Exception e){
			Ylog.e(TAG, e.getMessage());
			bs = null;
		}
		return bs;
	}

	@Override
	public void send() {
		byte[] bytes = getCommandBytes();
		if (bytes!=null){
			// Uses the same 20-byte chunking as the file-list command.
			splitPackageSend(getCommandBytes(), mSender, 20);
		}
	}

}
