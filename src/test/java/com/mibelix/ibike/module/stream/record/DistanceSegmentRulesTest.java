/*
 * Feeds DistanceSegmentAnalyzer twelve samples 1000 m and 200 s apart, plus one repeated distance,
 * and checks how 11 km is split. The result must be two 5 km intervals, a short last interval and
 * a summary. The speeds follow from the numbers: 1000 m per 200 s is 5 m/s, which is 18 km/h.
 */
package com.mibelix.ibike.module.stream.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mibelix.ibike.module.stream.record.bean.distanceSegment.KilometerInterval;
import com.mibelix.ibike.module.stream.record.bean.distanceSegment.SummaryItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The record's distance segments: 5 km intervals, the short last one and its summary. */
@RunWith(RobolectricTestRunner.class)
public class DistanceSegmentRulesTest {

    @Test
    public void elevenKilometresGiveTwoFiveKmIntervalsAShortRestAndASummary() {
        StringBuilder heart = new StringBuilder();
        StringBuilder distance = new StringBuilder();
        // i from 0 to 11 gives samples at 0 to 11000 m and 0 to 2200 s; the first field of each
        // distance record is the time and the second the distance.
        for (int i = 0; i <= 11; i++) {
            heart.append("0,0,0,0,120,80,200,").append(i * 200).append(';');
            distance.append(i * 200).append(',').append(i * 1000).append(",0;");
            if (i == 2) {
                distance.append("450,2000,0;"); // same distance again: dropped
            }
        }

        List<MultiItemEntity> result = DistanceSegmentAnalyzer.analyzeSportData(heart.toString(), distance.toString());

        assertEquals(4, result.size());
        KilometerInterval first = (KilometerInterval) result.get(0);
        // Five 200 s steps give 1000 s for the first 5000 m: 5 m/s, or 18 km/h.
        assertEquals(1000, first.getDuration());
        assertEquals(18.0, first.getAvgSpeed(), 1e-9);
        KilometerInterval second = (KilometerInterval) result.get(1);
        assertEquals(120, second.getAvgHeartRate());
        // Both full intervals take 1000 s, so the difference between them is 0.
        assertEquals(0, second.getDeltaDuration());
        KilometerInterval rest = (KilometerInterval) result.get(2);
        assertTrue(rest.isLastLessFive());
        // The 1000 m left between 10000 and 11000 m takes 200 s, again 18 km/h.
        assertEquals(200, rest.getDuration());
        assertEquals(18.0, rest.getAvgSpeed(), 1e-9);
        SummaryItem summary = (SummaryItem) result.get(3);
        assertTrue(summary.isAddLess());
        assertEquals(25000, summary.getTotalDistance());
    }
}
