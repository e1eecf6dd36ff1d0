package com.mibelix.ibike.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.garmin.fit.DateTime;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SessionMesg;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Garmin FIT file turned into one of the app's records and uploaded with the token typed in; a refused upload keeps the file. */
@RunWith(RobolectricTestRunner.class)
public class ParseGarminFitActivityTest {

    @Test
    public void aFitFileBecomesAnUploadedRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            File fit = new File(ParseGarminFitActivity.GARMIN_FIT_PATH, "2024-05-01-08-00-00.fit");
            writeRide(fit, true);

            ParseGarminFitActivity refused = parse("not-a-token");
            assertEquals("失败1条,0,", ((TextView) refused.findViewById(R.id.parse_garmin_fit_failed)).getText().toString());
            assertTrue(fit.exists()); // kept for another try

            ParseGarminFitActivity activity = parse(new UserServiceImpl(app).getCurrentUser().getToken());
            assertEquals("一共有1条记录", ((TextView) activity.findViewById(R.id.parse_garmin_fit_total_num)).getText().toString());
            assertEquals("已经成功上传1条", ((TextView) activity.findViewById(R.id.parse_garmin_fit_success)).getText().toString());
            assertFalse(fit.exists()); // an uploaded file is removed
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRideWhoseSessionHasNoDistanceOrTimeIsStillUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            File fit = new File(ParseGarminFitActivity.GARMIN_FIT_PATH, "2024-05-02-08-00-00.fit");
            writeRide(fit, false);

            ParseGarminFitActivity activity = parse(new UserServiceImpl(app).getCurrentUser().getToken());
            assertEquals("已经成功上传1条", ((TextView) activity.findViewById(R.id.parse_garmin_fit_success)).getText().toString());
        } finally {
            new File(ParseGarminFitActivity.GARMIN_FIT_PATH, "2024-05-02-08-00-00.fit").delete();
            server.stop();
        }
    }

    private static ParseGarminFitActivity parse(String token) throws InterruptedException {
        ParseGarminFitActivity activity = Robolectric.setupActivity(ParseGarminFitActivity.class);
        ((EditText) activity.findViewById(R.id.parse_garmin_fit_accountid)).setText(token);
        activity.findViewById(R.id.parse_garmin_fit_start).performClick();
        TextView success = activity.findViewById(R.id.parse_garmin_fit_success);
        TextView failed = activity.findViewById(R.id.parse_garmin_fit_failed);
        for (int i = 0; i < 300 && success.getText().length() + failed.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return activity;
    }

    /** One minute northwards at 5 m/s, one point a second; the session's distance and times only with sessionTotals. */
    private static void writeRide(File file, boolean sessionTotals) {
        long start = new DateTime(new java.util.Date(1714550400000L)).getTimestamp();
        FileEncoder encoder = new FileEncoder(file);
        FileIdMesg id = new FileIdMesg();
        id.setType(com.garmin.fit.File.ACTIVITY);
        id.setTimeCreated(new DateTime(start));
        encoder.write(id);
        for (int i = 0; i < 60; i++) {
            RecordMesg point = new RecordMesg();
            point.setTimestamp(new DateTime(start + i));
            point.setPositionLat((int) ((30.0 + i * 0.000045) * 2147483648.0 / 180));
            point.setPositionLong((int) (120.0 * 2147483648.0 / 180));
            point.setAltitude(10f);
            point.setDistance(i * 5f);
            point.setSpeed(5f);
            point.setHeartRate((short) 120);
            encoder.write(point);
        }
        SessionMesg session = new SessionMesg();
        if (sessionTotals) {
            session.setTotalDistance(295f);
            session.setTotalTimerTime(59f);
            session.setTotalMovingTime(59f);
        } else {
            session.setTotalElapsedTime(59f);
        }
        encoder.write(session);
        encoder.close();
    }
}
