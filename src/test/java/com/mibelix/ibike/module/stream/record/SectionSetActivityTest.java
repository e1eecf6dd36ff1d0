/*
 * Tests the heart-rate and power zone screens: the zones each screen computes from what is typed,
 * the messages for refused input, and the values saved to preferences. Saving also sets
 * RecordChartFragment's redraw flags. The last test opens each screen from a recorded ride's
 * detail with a back-end server running, then checks that the detail, once resumed, names the zone
 * basis just saved.
 */
package com.mibelix.ibike.module.stream.record;

import static com.mibelix.ibike.module.team.TeamJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.record.fragment.RecordChartFragment;
import com.mibelix.ibike.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The heart-rate and power zones, opened from a record's chart: computed, checked, saved, and shown by the chart when the record comes back. */
@RunWith(RobolectricTestRunner.class)
public class SectionSetActivityTest {

    @Test
    public void powerZonesFollowTheThresholdAndAreSavedAnEmptyThresholdIsRefused() {
        PowerSectionSetActivity activity = Robolectric.buildActivity(PowerSectionSetActivity.class).setup().get();
        // Confirming with the threshold field empty shows a toast and computes nothing.
        activity.findViewById(R.id.heart_confirm).performClick();
        assertEquals("功能性阈值功率不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.power_edit)).setText("250");
        activity.findViewById(R.id.heart_confirm).performClick();
        assertEquals("140", text(activity, R.id.cText2)); // 56% of 250
        // The top zone has no upper bound, so it shows as a lower bound with "+".
        assertEquals("302+", text(activity, R.id.cText7));
        click(activity, "保存");
        // The saved threshold is read back through ShareUtils, the same preferences the chart
        // reads.
        assertEquals(250, ShareUtils.getPowerSectionData(activity));
        // Saving sets this static flag, which the record chart uses to know it must redraw the
        // power zones.
        assertTrue(RecordChartFragment.againDrawPower);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void heartReserveZonesAreComputedFromMaxAndRestAndSavedAWrongRestIsRefused() {
        HeartSectionSetActivity activity = Robolectric.buildActivity(HeartSectionSetActivity.class).setup().get();
        // Switches the screen to the reserve method, which needs both a maximum and a resting
        // rate.
        activity.findViewById(R.id.heart_layout_reserve).performClick();
        ((EditText) activity.findViewById(R.id.heart_edit_rest)).setText("10");
        activity.findViewById(R.id.heart_confirm).performClick();
        // A resting rate of 10 is refused with a toast before the maximum is entered.
        assertEquals("您输入的静息心率有误", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.heart_edit_max)).setText("190");
        ((EditText) activity.findViewById(R.id.heart_edit_rest)).setText("60");
        activity.findViewById(R.id.heart_confirm).performClick();
        // The reserve is 190 - 60 = 130, and 59% of it is 76.7, so the bound is 76.7 + 60 = 136.7,
        // shown rounded down as 136.
        assertEquals("136", text(activity, R.id.cText1)); // 59% of the 130 reserve, plus 60
        assertEquals("190", text(activity, R.id.cText6));
        click(activity, "保存");
        // Type 2 is stored for the reserve method, data1 holds the 130 reserve and data2 the 60
        // resting rate.
        assertEquals(2, ShareUtils.getHeartSectionType(activity));
        assertEquals(130, ShareUtils.getHeartSectionData1(activity));
        assertEquals(60, ShareUtils.getHeartSectionData2(activity));
        assertTrue(RecordChartFragment.againDrawHeart);
    }

    @Test
    public void zonesSetFromAnOwnRecordsChartsShowWhenItsDetailComesBack() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            ActivityController<RecordDetailActivity> detail = Robolectric.buildActivity(RecordDetailActivity.class,
                    RecordDetailActivityTest.openIntent(RecordDetailActivityTest.rideAndList(server, 30), 0)).setup();
            RecordDetailActivityTest.awaitText(detail.get(), R.id.distance);
            detail.get().findViewById(R.id.heartSectionSetButton).performClick();
            // The detail is paused before the zone screen opens, so resume() below plays the
            // return to it.
            HeartSectionSetActivity heart = Robolectric.buildActivity(HeartSectionSetActivity.class, shadowOf(detail.pause().get()).getNextStartedActivity()).setup().get();
            heart.findViewById(R.id.heart_layout_reserve).performClick();
            ((EditText) heart.findViewById(R.id.heart_edit_max)).setText("190");
            ((EditText) heart.findViewById(R.id.heart_edit_rest)).setText("60");
            heart.findViewById(R.id.heart_confirm).performClick();
            click(heart, "保存");
            // The detail reads the saved type again on resume and names the reserve basis.
            assertEquals("基于储备心率百分比", RecordDetailActivityTest.text(detail.resume().get(), R.id.record_heart_type));

            detail.get().findViewById(R.id.powerSectionSetButton).performClick();
            PowerSectionSetActivity power = Robolectric.buildActivity(PowerSectionSetActivity.class, shadowOf(detail.pause().get()).getNextStartedActivity()).setup().get();
            ((EditText) power.findViewById(R.id.power_edit)).setText("250");
            power.findViewById(R.id.heart_confirm).performClick();
            click(power, "保存");
            // The power label shows the saved threshold with its unit.
            assertEquals("基于FTP 250 (w)", RecordDetailActivityTest.text(detail.resume().get(), R.id.record_power_type));
        } finally {
            server.stop();
        }
    }

    /**
     * Reads an EditText's or TextView's text, since EditText is a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
