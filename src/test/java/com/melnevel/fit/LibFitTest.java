/*
 * Tests of LibFit's streaming FIT check. A FIT file is built with the FIT SDK's FileEncoder in a
 * temporary file, then split by LibFitUtility.splitPackageSend, and each packet is passed to
 * decOneBuf while the status codes are collected in order. The decoder keeps state between calls,
 * so a whole file is judged only at its last packet. After an error it goes on returning errors
 * until rstDecoder is called.
 */
package com.melnevel.fit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garmin.fit.DateTime;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.RecordMesg;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A FIT file sent over UART is split into packets and checked whole by LibFit. */
public class LibFitTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * FileEncoder writes the FIT header and the trailing file CRC on close, so the bytes read back
     * form a complete file.
     */
    private byte[] fitFile() throws Exception {
        File file = folder.newFile();
        FileEncoder encoder = new FileEncoder(file);
        FileIdMesg fileId = new FileIdMesg();
        fileId.setType(com.garmin.fit.File.ACTIVITY);
        encoder.write(fileId);
        for (int i = 0; i < 10; i++) {
            RecordMesg record = new RecordMesg();
            record.setTimestamp(new DateTime(1000L + i));
            record.setDistance(10f * i);
            encoder.write(record);
        }
        encoder.close();
        return Files.readAllBytes(file.toPath());
    }

    private List<Integer> feed(LibFit libFit, byte[] data) {
        List<Integer> results = new ArrayList<>();
        // Results are kept in packet order, so an index in the list is the packet number.
        LibFitUtility.splitPackageSend(data, packet -> results.add(libFit.decOneBuf(packet, packet.length)));
        return results;
    }

    @Test
    public void packetsOfAFitFileEndWithEndOfFile() throws Exception {
        byte[] fit = fitFile();
        LibFit libFit = new LibFit();
        // initDecoder is called before the first feed in this test, and rstDecoder before the
        // second.
        libFit.initDecoder();
        List<Integer> results = feed(libFit, fit);
        // Packets hold at most 20 bytes, so a 150-byte file would give (150 + 19) / 20 = 8
        // packets.
        assertEquals((fit.length + 19) / 20, results.size());
        assertEquals(LibFit.FIT_CONVERT_END_OF_FILE, (int) results.get(results.size() - 1));
        // indexOf returning the last index shows that end of file appears nowhere before the final
        // packet.
        assertEquals(results.size() - 1, results.indexOf(LibFit.FIT_CONVERT_END_OF_FILE));
        assertTrue(results.contains(LibFit.FIT_CONVERT_MESSAGE_AVAILABLE));

        libFit.rstDecoder();
        // After reset the same file ends the same way, so reset clears all state carried from the
        // first pass.
        assertEquals(LibFit.FIT_CONVERT_END_OF_FILE, (int) feed(libFit, fit).get(results.size() - 1));
    }

    @Test
    public void badCrcHeaderOrVersionIsAnErrorUntilReset() throws Exception {
        byte[] fit = fitFile();
        LibFit libFit = new LibFit();
        byte[] corrupt = fit.clone();
        // Flipping one bit after the file header leaves the header checks passing, so only the
        // file's CRC can catch it at the end.
        corrupt[20] ^= 0x01;
        List<Integer> results = feed(libFit, corrupt);
        assertEquals(LibFit.FIT_CONVERT_ERROR, (int) results.get(results.size() - 1));
        // Without a reset, even an intact file is still refused.
        assertEquals(LibFit.FIT_CONVERT_ERROR, libFit.decOneBuf(fit, fit.length));

        libFit.rstDecoder();
        byte[] notFit = fit.clone();
        // Bytes 8 to 11 of a FIT header hold the ".FIT" signature, and twelve bytes are enough for
        // it to be checked.
        notFit[9] = 'X';
        assertEquals(LibFit.FIT_CONVERT_ERROR, libFit.decOneBuf(notFit, 12));

        libFit.rstDecoder();
        byte[] newer = fit.clone();
        // Byte 1 of a FIT header is the protocol version with the major number in its high nibble,
        // and two bytes suffice for the check.
        newer[1] = (byte) 0x30;
        assertEquals(LibFit.FIT_CONVERT_PROTOCOL_VERSION_NOT_SUPPORTED, libFit.decOneBuf(newer, 2));

        libFit.rstDecoder();
        byte[] unknownType = fit.clone();
        unknownType[22] = 0x1f; // base type of the first field of the first definition
        // The 23 bytes end right at the changed byte, so the rejection happens as soon as that
        // byte is read.
        assertEquals(LibFit.FIT_CONVERT_DATA_TYPE_NOT_SUPPORTED, libFit.decOneBuf(unknownType, 23));
    }
}
