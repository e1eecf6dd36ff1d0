package com.mibelix.ibike.module.stream.course;

import static com.mibelix.ibike.module.stream.record.ui.RecordListsTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An uploaded training course result opened from its stream, as the record list opens it. */
@RunWith(RobolectricTestRunner.class)
public class CourseResultDetailActivityTest {

    @Test
    public void showsTheResultsTimesAndPower() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            JSONObject up = post(server, "course_uploadResult", "ton", new UserServiceImpl(app).getCurrentUser().getToken(),
                    "score", "80", "duration", "1800", "startTime", "2026-12-01 08:00:00", "endTime", "2026-12-01 08:30:00",
                    "avgPowerStr", "150", "maxPower", "300");
            CourseResultDetailActivity activity = Robolectric.buildActivity(CourseResultDetailActivity.class,
                    new Intent(app, CourseResultDetailActivity.class).putExtra("streamId", up.getJSONObject("content").getLong("streamId"))
                            .putExtra("nickname", "队长").putExtra("sub", false)).setup().get();
            TextView power = activity.findViewById(R.id.record_avg_power);
            for (int i = 0; i < 200 && !"150".contentEquals(power.getText()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("150", power.getText().toString());
            assertEquals("30'00\"", ((TextView) activity.findViewById(R.id.sport_duration)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
