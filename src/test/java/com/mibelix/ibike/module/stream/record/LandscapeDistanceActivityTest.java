/*
 * Checks how the full-screen interval table renders a list of intervals passed in the starting
 * intent under the "distanceSegment" key. Each test builds the intervals, starts the activity with
 * Robolectric, lays the list out by hand and reads the text of the row views through the text
 * helper.
 */
package com.mibelix.ibike.module.stream.record;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.record.bean.distanceSegment.KilometerInterval;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The record's 5 km intervals turned to a full-screen table, each row compared with the last. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeDistanceActivityTest {

    @Test
    public void eachIntervalAfterTheFirstShowsHowMuchFasterItWas() {
        ArrayList<KilometerInterval> intervals = new ArrayList<>();
        // Each interval is 5000 m in 900 s at speed 20; only the change against the one before
        // differs, so these three values alone decide each row's comparison column.
        for (long delta : new long[]{0, 75, 0}) {
            KilometerInterval interval = new KilometerInterval();
            interval.setDistance(5000);
            interval.setDuration(900);
            interval.setAvgSpeed(20);
            interval.setDeltaDuration(delta);
            intervals.add(interval);
        }
        // setup() runs the activity through create, start and resume, so the adapter already holds
        // the intervals when the list is read.
        LandscapeDistanceActivity activity = Robolectric.buildActivity(LandscapeDistanceActivity.class,
                new Intent().putParcelableArrayListExtra("distanceSegment", intervals)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // A RecyclerView only creates child rows during layout, so without this measure and layout
        // getChildCount would be 0. A 1920 by 1080 area leaves room for all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);

        assertEquals(3, list.getChildCount());
        assertEquals("-", text(list.getChildAt(0), R.id.compare_time_as_last));
        // The 75-second change shows as minutes and seconds, 75 = 1 × 60 + 15, giving "01:15",
        // with the comparison icon shown beside it.
        assertEquals("01:15", text(list.getChildAt(1), R.id.compare_time_as_last));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.compare_time_icon).getVisibility());
        assertEquals("-", text(list.getChildAt(2), R.id.compare_time_as_last)); // no change
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.compare_time_icon).getVisibility());
        // Rows are numbered from 1, so the second row, child 1, shows "2".
        assertEquals("2", text(list.getChildAt(1), R.id.tv_distance_segment_id));
    }

    @Test
    public void aRideWithHeartRateShowsEachIntervalsAverageHeartRate() {
        ArrayList<KilometerInterval> intervals = new ArrayList<>();
        for (int heart : new int[]{140, 152}) {
            KilometerInterval interval = new KilometerInterval();
            interval.setDistance(5000);
            interval.setDuration(900);
            interval.setAvgSpeed(20);
            // Only the heart rate differs between the two intervals, so each row's value can be
            // matched to its own interval.
            interval.setAvgHeartRate(heart);
            intervals.add(interval);
        }
        LandscapeDistanceActivity activity = Robolectric.buildActivity(LandscapeDistanceActivity.class,
                new Intent().putParcelableArrayListExtra("distanceSegment", intervals)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);

        assertEquals("140", text(list.getChildAt(0), R.id.avg_heart));
        assertEquals("152", text(list.getChildAt(1), R.id.avg_heart));
    }

    /**
     * Reads the text of a TextView inside one row; a wrong id gives a NullPointerException, not an
     * empty string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
