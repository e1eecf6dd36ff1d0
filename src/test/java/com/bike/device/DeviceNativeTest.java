/*
 * Builds small FIT activity files with the Garmin FIT SDK and runs DeviceNative.convertFitToRecord
 * on them. It then checks the sportRecord XML the conversion writes and the callback events it
 * reports. The callback appends progress percentages, the string success or a failure status to
 * one list, and each check reads that list's last entry. The first test also reads the XML back
 * through the app's SportRecord reader.
 */
package com.bike.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.garmin.fit.DateTime;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SessionMesg;

import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A device's FIT activity becomes the app's sportRecord XML. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNativeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Shared by every conversion within a test, so only the final entry reflects the latest call.
     */
    private final List<Object> events = new ArrayList<>();
    private final DeviceNative.ConvertCallback callback = new DeviceNative.ConvertCallback() {
        public void onProgress(int status, double percent) {
            events.add(percent);
        }

        public void onSuccess() {
            events.add("success");
        }

        public void onFailed(int status, String errMsg) {
            events.add(status);
        }
    };

    /** Records one a minute, each 500 m further, at 22.5 N 114.0 E, climbing 10 m each. */
    private File ride(int records, byte... temperatures) throws Exception {
        File fit = folder.newFile("ride.fit");
        FileEncoder encoder = new FileEncoder(fit);
        FileIdMesg fileId = new FileIdMesg();
        fileId.setType(com.garmin.fit.File.ACTIVITY);
        encoder.write(fileId);
        for (int i = 0; i < records; i++) {
            RecordMesg record = new RecordMesg();
            // FIT timestamps count seconds from the FIT epoch. The records sit 60 s apart, so four
            // records span 180 s.
            record.setTimestamp(new DateTime(1000000000L + 60L * i));
            // Degrees become FIT semicircles as degrees / 180 * 2^31, so 22.5 is stored as
            // 268435456.
            record.setPositionLat((int) (22.5 / 180.0 * 2147483648.0));
            record.setPositionLong((int) (114.0 / 180.0 * 2147483648.0));
            record.setAltitude(50f + 10 * i);
            record.setDistance(500f * i);
            record.setSpeed(8.5f);
            record.setHeartRate((short) 120);
            if (i < temperatures.length) {
                record.setTemperature(temperatures[i]);
            }
            encoder.write(record);
        }
        encoder.close();
        return fit;
    }

    @Test
    public void fitActivityBecomesRecordXml() throws Exception {
        File record = new File(folder.getRoot(), "device/sportRecord_20240501080000.xml");
        DeviceNative.convertFitToRecord(60, "1", 42L, ride(4).getPath(), record.getPath(), "20240501080000", "BB16", null, callback);

        assertEquals("success", events.get(events.size() - 1));
        Element root = new SAXReader().read(record).getRootElement();
        // DateTime.OFFSET is the FIT epoch's offset from the Unix epoch in milliseconds, so this
        // value is the first record's time in Unix milliseconds.
        long start = (1000000000L + DateTime.OFFSET / 1000) * 1000;
        assertEquals(String.valueOf(start), root.element("start").elementTextTrim("time"));
        assertEquals("22.50000", root.element("start").elementTextTrim("lat"));
        // Worked values for four records: distance 500 * 3 = 1500 m, duration 3 * 60 = 180 s and
        // speed 8.5 m/s * 3600 = 30600 m/h. Altitude rising from 50 to 80 gives a 30 m climb, and
        // 120 matches the heart rate that every record carries.
        assertEquals("1500", root.elementTextTrim("distance"));
        assertEquals("180", root.elementTextTrim("duration"));
        assertEquals("30600", root.elementTextTrim("maxSpeed"));
        assertEquals("30", root.elementTextTrim("sumHeight"));
        assertEquals("120", root.elementTextTrim("pace"));
        assertEquals(String.valueOf(start + 1500), root.elementTextTrim("close"));
        String[] points = root.elementTextTrim("track").split(";");
        assertEquals(4, points.length);
        // The last point holds latitude and longitude to five places, then values matching
        // altitude 80, speed 30600 and heart rate 120. Two empty fields follow, then distance 1500
        // and elapsed time 180.
        assertEquals("22.50000,114.00000,80,30600,120,,,1500,180", points[3]);
        assertNotNull(root.element("fingerPrint").getTextTrim());

        // The app's own record reader takes the file as the app writes it.
        Record read = SportRecord.readRecordFromFile(record.getPath(), false);
        assertEquals(1500L, read.getDistance());
        assertEquals(180L, read.getDuration());
        assertEquals(30600, read.getMaxSpeed());
    }

    @Test
    public void averageTemperatureIsTheMeanOfTheReadings() throws Exception {
        File record = new File(folder.getRoot(), "t.xml");
        DeviceNative.convertFitToRecord(60, "1", 42L, ride(4, (byte) 20, (byte) 20, (byte) 20, (byte) 32).getPath(), record.getPath(), "1", "BB16", null, callback);

        assertEquals("success", events.get(events.size() - 1));
        Element root = new SAXReader().read(record).getRootElement();
        // The readings are 20, 20, 20 and 32, so the maximum is 32 and the mean is 92 / 4 = 23.
        assertEquals("32", root.elementTextTrim("maxTemperature"));
        assertEquals("23", root.elementTextTrim("avgTemperature"));
    }

    @Test
    public void shortCorruptOrMissingFitsFail() throws Exception {
        String record = new File(folder.getRoot(), "r.xml").getPath();
        File fit = ride(1);
        // A file with a single record yields FAILED_TOO_SHORT rather than a record file.
        DeviceNative.convertFitToRecord(60, "1", 42L, fit.getPath(), record, "1", "BB16", null, callback);
        assertEquals(DeviceNative.FAILED_TOO_SHORT, events.get(events.size() - 1));

        byte[] bytes = Files.readAllBytes(fit.toPath());
        // FIT files end in a CRC, so flipping bits in the last byte makes the file fail its check
        // while its length stays the same.
        bytes[bytes.length - 1] ^= 0x55;
        try (FileOutputStream out = new FileOutputStream(fit)) {
            out.write(bytes);
        }
        DeviceNative.convertFitToRecord(60, "1", 42L, fit.getPath(), record, "1", "BB16", null, callback);
        assertEquals(DeviceNative.FAILED_FILE, events.get(events.size() - 1));

        // A path with no file behind it reports the same FAILED_FILE status as a corrupted file.
        DeviceNative.convertFitToRecord(60, "1", 42L, fit.getPath() + ".none", record, "1", "BB16", null, callback);
        assertEquals(DeviceNative.FAILED_FILE, events.get(events.size() - 1));
    }
}
