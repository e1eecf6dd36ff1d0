/*
 * Opens LandscapeChartActivity the way the record's chart page does, with a ChartData posted
 * beforehand as a sticky EventBus event. With showType 0, the chart must carry exactly two series
 * holding the speed and height arrays unchanged. The current speed and height must show the middle
 * point, and 返回 must finish the activity. The sticky event is removed at the end so later tests do
 * not receive it.
 */
package com.mibelix.ibike.module.stream.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartView;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AASeriesElement;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.record.bean.ChartData;
import com.mibelix.ibike.module.team.TeamJobsTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A record's full-screen chart, opened as the record's chart page opens it. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeChartTest {

    @Test
    public void speedAndHeightChartGetsTheRecordsSeriesShowsTheMiddlePointAndClosesOnBack() {
        ChartData data = new ChartData();
        data.setxArr(new String[]{"0", "1", "2", "3", "4"});
        data.setAllSpeedArray(new Object[]{10, 20, 30, 40, 50});
        data.setAllHeightArray(new Object[]{100, 200, 300, 400, 500});
        // Posted sticky before the activity is built, so a subscriber registering during setup
        // still receives it.
        EventBus.getDefault().postSticky(data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandscapeChartActivity.class)
                .putExtra("showType", 0)
                .putExtra("leftTicks", new int[]{0, 60})
                .putExtra("rightTicks", new int[]{0, 600});

        LandscapeChartActivity activity = Robolectric.buildActivity(LandscapeChartActivity.class, intent).setup().get();

        AAChartView chart = activity.findViewById(R.id.record_aaChartView);
        Object[] series = (Object[]) chart.getOptions().series;
        assertEquals(2, series.length);
        assertArrayEquals(data.getAllSpeedArray(), (Object[]) ((AASeriesElement) series[0]).data);
        assertArrayEquals(data.getAllHeightArray(), (Object[]) ((AASeriesElement) series[1]).data);
        // With five points the middle index is 5 / 2 = 2, which holds speed 30 and height 300.
        assertEquals("30", ((TextView) activity.findViewById(R.id.current_speed)).getText().toString());
        assertEquals("300", ((TextView) activity.findViewById(R.id.current_height)).getText().toString());
        TeamJobsTest.click(activity, "返回");
        assertTrue(activity.isFinishing());
        // Clears the sticky ChartData so another activity started later does not pick it up.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
