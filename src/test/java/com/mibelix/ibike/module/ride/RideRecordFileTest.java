/*
 * Drives RecordComputer with synthetic GPS fixes, stops the ride and reads the stored file back
 * through SportRecord.readRecordFromFile to check distance, duration, average speed, track and
 * best 20-minute power. Each test gives the recorder its own file in a temporary folder. It calls
 * startRecord before feeding fixes and stopRecord before reading, and one computer may record a
 * second ride. The fix helpers put every point on one meridian, so distances follow from latitude
 * alone.
 */
package com.mibelix.ibike.module.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.mibelix.ibike.module.stream.record.bean.Record;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RideRecordFileTest {
    /**
     * A fresh folder for each test, removed afterwards, so record files never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A fix every second, heading north at 4 m/s. */
    private static Location fix(int second) {
        // At 4 m a second, second 60 lies 240 m north of second 0.
        return fix(second, second * 4);
    }

    private static Location fix(int second, double metresNorth) {
        Location l = new Location("gps");
        // Dividing by 111195 m per degree of latitude turns metres north into degrees, so the
        // distance between two fixes comes out close to the metres given.
        l.setLatitude(39.9 + metresNorth / 111195.0);
        l.setLongitude(116.4);
        l.setAltitude(50);
        // One second per step from a fixed epoch-millisecond base keeps timestamps rising in step
        // with the seconds.
        l.setTime(1_700_000_000_000L + second * 1000L);
        return l;
    }

    @Test
    public void rideOfOneMinuteAt4MetresPerSecondIsStoredOnStop() {
        String file = new File(dir.getRoot(), "sportRecord_7.xml").getPath();
        RecordComputer rc = new RecordComputer(0, 70, "1", 1L);
        rc.startRecord("7", file);
        // 61 fixes, 0 to 60 inclusive, give 60 one-second steps.
        for (int s = 0; s <= 60; s++) {
            rc.computeRecord(fix(s), 0, 0, 0, true);
        }
        assertEquals(240, rc.getTotalDistance(), 2);
        assertEquals(4, rc.getMCurrentSpeed(), 0.05);
        rc.stopRecord();

        Record record = SportRecord.readRecordFromFile(file, false);
        assertEquals(240, record.getDistance(), 2);
        assertEquals(60, record.getDuration());
        // 240 m over 60 s is 4 m/s, or 4 × 3600 = 14400 m per hour.
        assertEquals(14400, record.getAvgSpeed(), 150); // m/h
        assertTrue(record.getTrack().length() > 0);
    }

    @Test
    public void aRideOnAPhoneWithCommaDecimalsIsStored() {
        Locale before = Locale.getDefault();
        // German formatting writes decimals with a comma, so the file written under it must still
        // read back as 240 m.
        Locale.setDefault(Locale.GERMANY);
        try {
            String file = new File(dir.getRoot(), "sportRecord_6.xml").getPath();
            RecordComputer rc = new RecordComputer(0, 70, "1", 1L);
            rc.startRecord("6", file);
            for (int s = 0; s <= 60; s++) {
                rc.computeRecord(fix(s), 0, 0, 0, true);
            }
            rc.stopRecord();
            assertEquals(240, SportRecord.readRecordFromFile(file, false).getDistance(), 2);
        } finally {
            // Restored even when an assertion fails, so later tests run under the usual locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void aSecondRideOnTheSameComputerWritesItsOwnTrack() {
        RecordComputer rc = new RecordComputer(0, 70, "1", 1L);
        rc.startRecord("9", new File(dir.getRoot(), "sportRecord_9.xml").getPath());
        for (int s = 0; s <= 120; s++) {
            rc.computeRecord(fix(s), 0, 0, 0, true);
        }
        rc.stopRecord();
        String file = new File(dir.getRoot(), "sportRecord_10.xml").getPath();
        // The first ride's 121 fixes must not leak into this file's track.
        rc.startRecord("10", file);
        // Seconds 300 to 360 start well after the first ride's last fix at second 120.
        for (int s = 300; s <= 360; s++) {
            rc.computeRecord(fix(s), 0, 0, 0, true);
        }
        rc.stopRecord();
        String track = SportRecord.readRecordFromFile(file, false).getTrack();
        assertEquals(3, track.split(";").length); // the start, then a point every 30 s
    }

    @Test
    public void standingStillAndGpsJumpsAddNoDistanceOrTime() {
        RecordComputer rc = new RecordComputer(0, 70, "1", 1L);
        rc.startRecord("8", new File(dir.getRoot(), "sportRecord_8.xml").getPath());
        for (int s = 0; s <= 30; s++) {
            rc.computeRecord(fix(s), 0, 0, 0, true); // 120 m in 30 s
        }
        for (int s = 31; s <= 60; s++) {
            rc.computeRecord(fix(s, 120), 0, 0, 0, true); // stopped at a light
        }
        // 2000 m in one second is 2000 m/s; the test expects this fix to add neither distance nor
        // time, and expects the current speed to read 0.
        rc.computeRecord(fix(61, 2120), 0, 0, 0, true); // a 2 km jump in one second
        assertEquals(120, rc.getTotalDistance(), 2);
        // Only the first 30 moving seconds count; the 30 standing seconds and the jump add
        // nothing.
        assertEquals(30, rc.getTotalSportDuration(), 0.5);
        assertEquals(0, rc.getMCurrentSpeed(), 0);
    }

    @Test
    public void aSecondRideReportsItsOwnBestTwentyMinutePower() {
        RecordComputer rc = new RecordComputer(0, 70, "1", 1L);
        // Each pair holds the record id and the power passed to computeRecord: 300 for the first
        // ride, 100 for the second.
        for (int[] ride : new int[][] {{11, 300}, {12, 100}}) {
            rc.startRecord(String.valueOf(ride[0]), new File(dir.getRoot(), "sportRecord_" + ride[0] + ".xml").getPath());
            // 1261 fixes span 1260 s, or 21 minutes, which is enough for a full 20-minute window.
            for (int s = 0; s <= 1260; s++) {
                // Offsets of 22000 and 24000 seconds keep the two rides' timestamps apart and
                // rising.
                rc.computeRecord(fix(ride[0] * 2000 + s), 0, 0, ride[1], true);
                // The Robolectric clock moves one second with each fix, for any code that times
                // the ride by the system clock.
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            }
            rc.stopRecord();
        }
        // Only the second ride's 100 counts, not the first ride's 300.
        assertEquals(100, rc.getAveragePower(), 1);
    }
}
