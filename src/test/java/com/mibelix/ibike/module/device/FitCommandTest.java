/*
 * Checks the bytes GetLinesListCommand writes when it is sent. The lambda stands in for the device
 * link: it records each chunk's length and appends the chunk to one buffer. The test expects
 * several chunks of at most 20 bytes each, and the joined bytes must decode with the FIT SDK into
 * exactly one event message with event 32 and type 1.
 */
package com.mibelix.ibike.module.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garmin.fit.Decode;
import com.garmin.fit.EventMesg;
import com.garmin.fit.MesgBroadcaster;
import com.mibelix.ibike.module.device.inbike.fitcommand.GetLinesListCommand;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** BB10-style UART devices: the record-list request the app writes to the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FitCommandTest {

    @Test
    public void recordListRequestIsAFitFileWithTheListEventIn20BytePackets() {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        List<Integer> sizes = new ArrayList<>();
        new GetLinesListCommand(bytes -> {
            sizes.add(bytes.length);
            sent.write(bytes, 0, bytes.length);
        }, RuntimeEnvironment.getApplication()).send();

        // More than one chunk shows the file was split, and no chunk may exceed 20 bytes.
        assertTrue(sizes.size() > 1);
        assertTrue(sizes.stream().allMatch(n -> n <= 20));
        List<EventMesg> events = new ArrayList<>();
        MesgBroadcaster broadcaster = new MesgBroadcaster(new Decode());
        broadcaster.addListener((com.garmin.fit.EventMesgListener) events::add);
        // The chunks are decoded only after joining, so the check holds wherever the split points
        // fall; only the event listener is registered, so other message types in the file are
        // ignored.
        broadcaster.run(new ByteArrayInputStream(sent.toByteArray()));
        assertEquals(1, events.size());
        assertEquals(32, events.get(0).getEvent().getValue());
        assertEquals(1, events.get(0).getEventType().getValue());
    }
}
