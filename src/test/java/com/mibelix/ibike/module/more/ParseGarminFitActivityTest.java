/*
 * Writes small FIT activity files into the folder ParseGarminFitActivity reads, runs that screen's
 * parse-and-upload with a typed token, and checks the counts it shows and whether the file
 * remains. writeRide builds the ride. parse starts the screen and polls until a success or failure
 * count appears. Each test signs in against a local BackendServer first. The last test follows the
 * uploaded ride into the rider's record list and record detail to read the heart rate back.
 */
package com.mibelix.ibike.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.garmin.fit.DateTime;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SessionMesg;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.stream.adapter.StreamAdapter;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivityTest;
import com.mibelix.ibike.module.stream.record.ui.RecordPersonActivity;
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
            // The ride is written straight into GARMIN_FIT_PATH, the folder the screen parses.
            File fit = new File(ParseGarminFitActivity.GARMIN_FIT_PATH, "2024-05-01-08-00-00.fit");
            writeRide(fit, true);

            // A token the server does not accept makes the upload fail, so the failure text counts
            // one file.
            ParseGarminFitActivity refused = parse("not-a-token");
            assertEquals("失败1条,0,", ((TextView) refused.findViewById(R.id.parse_garmin_fit_failed)).getText().toString());
            assertTrue(fit.exists()); // kept for another try

            // The signed-in user's token is the one the server accepts, so this second run uploads
            // the same file.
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
            // Passing false leaves out the total distance and timer times, so the session carries
            // only the elapsed time.
            writeRide(fit, false);

            ParseGarminFitActivity activity = parse(new UserServiceImpl(app).getCurrentUser().getToken());
            assertEquals("已经成功上传1条", ((TextView) activity.findViewById(R.id.parse_garmin_fit_success)).getText().toString());
        } finally {
            // The file is also deleted here, so a failed run does not leave it in the folder the
            // other tests parse.
            new File(ParseGarminFitActivity.GARMIN_FIT_PATH, "2024-05-02-08-00-00.fit").delete();
            server.stop();
        }
    }

    @Test
    public void aFitRidesHeartRateShowsInItsRecordsData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            // rider's result is used below with the new rider's token at index 0 and account id at
            // index 1.
            String[] me = MessageCentreTest.rider(server, "13700000043", "阿杰");
            MessageCentreTest.signIn(me);
            writeRide(new File(ParseGarminFitActivity.GARMIN_FIT_PATH, "2024-05-03-08-00-00.fit"), true);
            parse(me[0]);
            RecyclerView rows = Robolectric.buildActivity(RecordPersonActivity.class, new Intent(app, RecordPersonActivity.class)
                    .putExtra("friendId", Long.parseLong(me[1]))).setup().get().findViewById(R.id.rv_record_person);
            // The record list fills in the background, and waitFor blocks until exactly one ride
            // is in the adapter.
            MallCouponTest.waitFor(() -> ((StreamAdapter) rows.getAdapter()).getData().size() == 1);
            // Exact measure specs give the RecyclerView a size, so row 0 exists before the detail
            // intent is built from it.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, RecordDetailActivityTest.openIntent(rows, 0)).setup().get();
            // Waits until the distance text is filled, meaning the record has loaded, before
            // switching tabs.
            RecordDetailActivityTest.awaitText(detail, R.id.distance);
            detail.findViewById(R.id.text3).performClick(); // the data tab
            MallCouponTest.waitFor(() -> detail.findViewById(R.id.record_layout_heartRate).isShown());
            // Every point in the ride carries 120 bpm, so the maximum heart rate is 120.
            assertEquals("120", RecordDetailActivityTest.text(detail, R.id.max_heartRate));
        } finally {
            server.stop();
        }
    }

    /**
     * Opens the parse screen, types token into the parse_garmin_fit_accountid field and starts the
     * run. It then polls for up to 300 rounds, each advancing the main looper's clock by 100 ms
     * and sleeping 20 ms of real time for background work. It stops when either the success or the
     * failure text is non-empty. On timeout it returns the screen as it stands.
     */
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
        // A FIT timestamp counts seconds, so start + i below spaces the points one second apart.
        long start = new DateTime(new java.util.Date(1714550400000L)).getTimestamp();
        FileEncoder encoder = new FileEncoder(file);
        FileIdMesg id = new FileIdMesg();
        id.setType(com.garmin.fit.File.ACTIVITY);
        id.setTimeCreated(new DateTime(start));
        encoder.write(id);
        // Sixty points are written, i = 0 to 59, one second apart.
        for (int i = 0; i < 60; i++) {
            RecordMesg point = new RecordMesg();
            point.setTimestamp(new DateTime(start + i));
            // Position is in semicircles: degrees × 2^31 / 180. Latitude rises 0.000045° each
            // second, about 5 m, which matches the 5 m/s speed and the 5 m distance step.
            point.setPositionLat((int) ((30.0 + i * 0.000045) * 2147483648.0 / 180));
            point.setPositionLong((int) (120.0 * 2147483648.0 / 180));
            point.setAltitude(10f);
            // Distance is cumulative in metres, so the last point, i = 59, is at 295 m, the same
            // as the session total written below.
            point.setDistance(i * 5f);
            point.setSpeed(5f);
            point.setHeartRate((short) 120);
            encoder.write(point);
        }
        SessionMesg session = new SessionMesg();
        if (sessionTotals) {
            session.setTotalDistance(295f);
            // 59 s is the span from the first point to the last.
            session.setTotalTimerTime(59f);
            session.setTotalMovingTime(59f);
        } else {
            session.setTotalElapsedTime(59f);
        }
        encoder.write(session);
        // Closing the encoder finishes the file's header and checksum, so the parser reads a
        // complete file.
        encoder.close();
    }
}
