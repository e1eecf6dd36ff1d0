/*
 * Encodes a Segment as a FIT file with FitEncodeHelper and decodes it back with the FIT SDK. A
 * MesgBroadcaster over a Decode sends segment id, lap and point messages to listeners, which
 * collect them in lists for the asserts. Track strings hold latitude, longitude and altitude
 * triples separated by ';'.
 */
package com.mibelix.ibike.module.segment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garmin.fit.Decode;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.SegmentIdMesg;
import com.garmin.fit.SegmentLapMesg;
import com.garmin.fit.SegmentPointMesg;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.fitencode.FitEncodeHelper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A segment encoded as a FIT segment file for a device, read back with the FIT SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SegmentFitEncodeTest {

    @Test
    public void segmentEncodedForDeviceReadsBack() throws Exception {
        Segment segment = new Segment();
        segment.setSegmentName("Hill");
        segment.setRefRouteBookId(42);
        segment.setCodingType("WGS-84");
        segment.setSegmentDistance(300);
        // A straight line north, one point every 100 m (0.0009 degrees), climbing.
        segment.setTrack("30.0000,120.0,10;30.0009,120.0,20;30.0018,120.0,30;30.0027,120.0,40");

        // The helper returns the path of the written file, whose name comes from the segment's ref
        // route book id.
        String path = FitEncodeHelper.TestEncodeSegment2Fit(segment);
        assertTrue(path.endsWith("segment_42.fit"));

        List<SegmentIdMesg> ids = new ArrayList<>();
        List<SegmentLapMesg> laps = new ArrayList<>();
        List<SegmentPointMesg> points = new ArrayList<>();
        Decode decode = new Decode();
        MesgBroadcaster broadcaster = new MesgBroadcaster(decode);
        // Each method reference is cast to its listener interface so that the matching addListener
        // overload is chosen.
        broadcaster.addListener((com.garmin.fit.SegmentIdMesgListener) ids::add);
        broadcaster.addListener((com.garmin.fit.SegmentLapMesgListener) laps::add);
        broadcaster.addListener((com.garmin.fit.SegmentPointMesgListener) points::add);
        try (InputStream in = new FileInputStream(path)) {
            broadcaster.run(in);
        }
        assertEquals("Hill", ids.get(0).getName());
        // The uuid carries the ref route book id as text.
        assertEquals("42", ids.get(0).getUuid());
        // The lap's total distance is the segment distance of 300, within half a metre.
        assertEquals(300f, laps.get(0).getTotalDistance(), 0.5f);
        assertEquals(4, points.size());
        // The last point carries the whole distance, scaled to the segment's.
        assertEquals(300f, points.get(3).getDistance(), 1f);
    }

    @Test
    public void aPointWithoutAltitudeIsLeftOut() throws Exception {
        Segment segment = new Segment();
        segment.setSegmentName("Hill");
        segment.setRefRouteBookId(43);
        segment.setCodingType("WGS-84");
        segment.setSegmentDistance(300);
        // The second triple has an empty altitude field.
        segment.setTrack("30.0000,120.0,10;30.0009,120.0,;30.0018,120.0,30;30.0027,120.0,40");

        String path = FitEncodeHelper.TestEncodeSegment2Fit(segment);
        assertTrue(path.endsWith("segment_43.fit"));
        List<SegmentPointMesg> points = new ArrayList<>();
        MesgBroadcaster broadcaster = new MesgBroadcaster(new Decode());
        broadcaster.addListener((com.garmin.fit.SegmentPointMesgListener) points::add);
        try (InputStream in = new FileInputStream(path)) {
            broadcaster.run(in);
        }
        // The four track points encode as three, because the one without altitude is dropped.
        assertEquals(3, points.size());
    }
}
