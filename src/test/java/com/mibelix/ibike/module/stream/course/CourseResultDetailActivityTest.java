/*
 * Signs in against a local backend, uploads a training course result through the
 * course_uploadResult endpoint, and opens the result's detail screen by its streamId, waiting for
 * the average power of 150 to show. The tests check how durations are shown and drive the 更多 menu:
 * more() taps the top bar button, builds the CourseMoreDialog from the started intent, reads its
 * subscribe button, clicks the chosen button and hands the dialog's result code back to the detail
 * screen. The share choice must start ShareRecordActivity after the picture parts are written to
 * disk, and subscribing must turn the menu's word from 收藏记录 to 取消收藏.
 */
package com.mibelix.ibike.module.stream.course;

import static com.mibelix.ibike.module.stream.record.ui.RecordListsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.share.ShareConstant;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.share.ShareRecordActivity;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.File;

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
            CourseResultDetailActivity activity = open(server);
            // The default 1800 s result shows as 30'00".
            assertEquals("30'00\"", ((TextView) activity.findViewById(R.id.sport_duration)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDurationRoundingUpToTheHourShowsTheNextHour() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            // 7170 s is 119.5 minutes; the screen rounds it up to 120 minutes and shows 2h00'.
            CourseResultDetailActivity activity = open(server, "7170"); // 1h59'30"
            assertEquals("2h00'", ((TextView) activity.findViewById(R.id.sport_duration)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void moreShareOpensTheShareWithTheDrawnResult() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            CourseResultDetailActivity activity = open(server);
            // The share button in the more menu makes the detail screen draw the result before it
            // starts the share screen.
            more(activity, R.id.btn_share);
            MallCouponTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(ShareRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Non-empty user-info and map-data part files show that the result was drawn to disk
            // before the share screen opened.
            assertTrue(new File(ShareConstant.SHARE_RECORD_USER_INFO).length() > 0 && new File(ShareConstant.SHARE_RECORD_MAP_DATA).length() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void subscribingThenOffersToUnsubscribe() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            CourseResultDetailActivity activity = open(server);
            // more returns the word shown before its click, so it reads 收藏记录 while not yet
            // subscribed; each later poll reopens the menu and closes it with btn_cancel until it
            // reads 取消收藏.
            assertEquals("收藏记录", more(activity, R.id.btn_sub));
            MallCouponTest.waitFor(() -> "取消收藏".equals(more(activity, R.id.btn_cancel)));
        } finally {
            server.stop();
        }
    }

    /** Signs in, uploads a course result and opens it; waits for its power to show. */
    private static CourseResultDetailActivity open(BackendServer server) throws Exception {
        // 1800 s is the default duration for the tests that don't check rounding.
        return open(server, "1800");
    }

    /** As open(server), for a result of the given duration in seconds. */
    private static CourseResultDetailActivity open(BackendServer server, String duration) throws Exception {
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        SendMessageActivityTest.signIn(server);
        Application app = RuntimeEnvironment.getApplication();
        // The upload carries the signed-in user's token along with score, times and power; the
        // result's streamId comes back under "content".
        JSONObject up = post(server, "course_uploadResult", "ton", new UserServiceImpl(app).getCurrentUser().getToken(),
                "score", "80", "duration", duration, "startTime", "2026-12-01 08:00:00", "endTime", "2026-12-01 08:30:00",
                "avgPowerStr", "150", "maxPower", "300");
        CourseResultDetailActivity activity = Robolectric.buildActivity(CourseResultDetailActivity.class,
                new Intent(app, CourseResultDetailActivity.class).putExtra("streamId", up.getJSONObject("content").getLong("streamId"))
                        .putExtra("nickname", "队长").putExtra("sub", false)).setup().get();
        TextView power = activity.findViewById(R.id.record_avg_power);
        // The average power appearing shows that the result has finished loading from the server.
        MallCouponTest.waitFor(() -> "150".contentEquals(power.getText()));
        return activity;
    }

    /** Taps 更多, then the given button of its menu; answers the menu's sub button's word. */
    private static String more(CourseResultDetailActivity activity, int button) {
        activity.findViewById(R.id.iv_top_bar_right).performClick();
        // The menu is started for a result, so its intent is taken from the for-result queue and
        // reused for the answer.
        Intent menu = shadowOf(activity).getNextStartedActivityForResult().intent;
        CourseMoreDialog dialog = Robolectric.buildActivity(CourseMoreDialog.class, menu).setup().get();
        String sub = ((Button) dialog.findViewById(R.id.btn_sub)).getText().toString();
        dialog.findViewById(button).performClick();
        // The dialog's result code is delivered to the detail screen as an activity result, and
        // idling the looper runs the work it triggers.
        shadowOf(activity).receiveResult(menu, shadowOf(dialog).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return sub;
    }
}
