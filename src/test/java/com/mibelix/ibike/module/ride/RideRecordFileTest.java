package com.mibelix.ibike.module.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.mibelix.ibike.module.stream.record.bean.Record;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RideRecordFileTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A fix every second, heading north at 4 m/s. */
    private static Location fix(int second) {
        Location l = new Location("gps");
        l.setLatitude(39.9 + second * 4 / 111195.0);
        l.setLongitude(116.4);
        l.setAltitude(50);
        l.setTime(1_700_000_000_000L + second * 1000L);
        return l;
    }

    @Test
    public void rideOfOneMinuteAt4MetresPerSecondIsStoredOnStop() {
        String file = new File(dir.getRoot(), "sportRecord_7.xml").getPath();
        RecordComputer rc = new RecordComputer(0, 70, "1", 1L);
        rc.startRecord("7", file);
        for (int s = 0; s <= 60; s++) {
            rc.computeRecord(fix(s), 0, 0, 0, true);
        }
        assertEquals(240, rc.getTotalDistance(), 2);
        assertEquals(4, rc.getMCurrentSpeed(), 0.05);
        rc.stopRecord();

        Record record = SportRecord.readRecordFromFile(file, false);
        assertEquals(240, record.getDistance(), 2);
        assertEquals(60, record.getDuration());
        assertEquals(14400, record.getAvgSpeed(), 150); // m/h
        assertTrue(record.getTrack().length() > 0);
    }
}
