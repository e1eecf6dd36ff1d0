/*
 * Checks the string, date and file helpers that record uploads use, each test on its own literal
 * inputs. The zip test works in a JUnit TemporaryFolder. There it writes an .xml record and a .trk
 * track that share one timestamp name, zips both, and reads the archive back with java.util.zip.
 */
package com.mibelix.ibike.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.ZipFile;

/** Rules the record upload code rests on: file name numbers, dates, number checks, zips. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordFileRulesTest {

    /**
     * A fresh folder for each test, deleted by JUnit afterwards, so files and archives don't carry
     * over between runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordNameNumberAndDate() {
        String path = "/sdcard/blackbird/records/bb10/20190302123456.xml";
        // Only the 14 digits of the file name are expected, without the folders or the .xml
        // extension.
        assertEquals("20190302123456", StringUtil.getInnerNumber(path));
        // The same pattern as the name's digits, so 20190302123456 parses to 2 March 2019,
        // 12:34:56, which date2String must print as shown.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        assertEquals("2019-03-02 12:34:56",
                DateUtils.date2String(DateUtils.string2Date(StringUtil.getInnerNumber(path), sdf)));
        // Unparseable text gives -1 rather than an exception, and a null string gives null.
        assertEquals(-1, DateUtils.string2Milliseconds("not a date"));
        assertNull(DateUtils.string2Date(null));
        // Only the digits are kept, so 3月 gives 3.
        assertEquals("3", StringUtil.getStringNumber("3月"));
    }

    @Test
    public void numberChecks() {
        // Leading zeros pass, while empty, signed, decimal and null input fail, so of these cases
        // only plain digit strings count as numbers.
        assertTrue(StringUtil.isNumber("0123"));
        assertFalse(StringUtil.isNumber(""));
        assertFalse(StringUtil.isNumber("-1"));
        assertFalse(StringUtil.isNumber("1.5"));
        assertFalse(StringUtil.isNumber(null));
    }

    @Test
    public void recordAndTrackAreZippedTogether() throws Exception {
        File record = new File(tmp.getRoot(), "20190302123456.xml");
        File track = new File(tmp.getRoot(), "20190302123456.trk");
        FileUtil.writeTextFile(record, "<r/>");
        FileUtil.writeTextFile(track, "1,2", false);
        // The false flag overwrites and true appends, so the track ends as 1,2;3,4.
        FileUtil.writeTextFile(track, ";3,4", true);
        assertEquals("1,2;3,4", FileUtil.readTextFile(track));
        String zip = new File(tmp.getRoot(), "up.zip").getPath();
        assertTrue(FileUtil.zipFiles(new String[]{record.getPath(), track.getPath()}, zip));
        try (ZipFile z = new ZipFile(zip)) {
            // Both files go into one archive, and the track's entry is named by its bare file
            // name, not its temporary path.
            assertEquals(2, z.size());
            assertTrue(z.getEntry("20190302123456.trk") != null);
        }
        // Zipping a path with no file behind it fails, and afterwards the archive from the step
        // before no longer exists at that path.
        assertFalse(FileUtil.zipOneFile(new File(tmp.getRoot(), "missing.xml").getPath(), zip));
        assertFalse(new File(zip).exists());
    }
}
