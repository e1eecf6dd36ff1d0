/*
 * Checks that a track replay screen opened with a record in its intent stays open and draws that
 * record. Each test builds a record with a semicolon-separated track string, a distance and a
 * duration. It passes the record to the screen as a preview of a network record, then advances the
 * main looper two seconds. The first test also checks the altitude chart has data.
 */
package com.mibelix.ibike.module.stream.record.track;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.github.mikephil.charting.charts.LineChart;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.record.bean.Record;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Track replay of a record, as the record screens open it. */
@RunWith(RobolectricTestRunner.class)
public class TrackReplayTest {

    @Test
    public void replayShowsTheRecordsTrack() {
        Record record = new Record();
        // Three points, each of three comma-separated numbers and each ended by a semicolon, so
        // the chart gets more than one value to plot.
        record.setTrack("30.0,120.0,10;30.001,120.0,12;30.002,120.001,15;");
        record.setDistance(250);
        record.setDuration(60);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackDetailActivity.class)
                .putExtra("recordType", "network").putExtra("preview", true).putExtra("record", record);
        TrackDetailActivity activity = Robolectric.buildActivity(TrackDetailActivity.class, intent).setup().get();
        // Advancing the main looper two seconds runs the screen's posted and delayed work, so the
        // route and chart are built before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
        LineChart chart = activity.findViewById(R.id.altitude_graph);
        assertNotNull(chart.getData()); // the record's heights drawn under the map
    }

    @Test
    public void replayOfATwoPointTrackDrawsItsRoute() {
        Record record = new Record();
        // Two points is the shortest track that still forms one segment, so the route's per-point
        // colouring is run with as few values as it can get.
        record.setTrack("30.0,120.0,10;30.001,120.0,12;");
        record.setDistance(110);
        record.setDuration(30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackDetailActivity.class)
                .putExtra("recordType", "network").putExtra("preview", true).putExtra("record", record);
        TrackDetailActivity activity = Robolectric.buildActivity(TrackDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the route's speed colours: one value a point
        assertFalse(activity.isFinishing());
    }
}
