/*
 * Robolectric unit tests that check the device library's wire formats. They cover the CRC8
 * routine, the protobuf payload and the 20-byte confirm header built for a device-status request,
 * and a confirm frame written and then parsed back. They also cover a Wi-Fi list reply decoded by
 * IGS620Version1 and FIT activity data decoded into track, bounds and distance. The FIT input is
 * built in memory with the FIT SDK's BufferEncoder, using activityFit and semicircles, so no
 * fixture files are needed.
 */
package com.melnevel.blelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garmin.fit.BufferEncoder;
import com.garmin.fit.DateTime;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.RecordMesg;
import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.DevStatus;
import com.melnevel.blelib.bean.FitDecodeResult;
import com.melnevel.blelib.bean.WiFiData;
import com.melnevel.blelib.bean.Wifi;
import com.melnevel.blelib.device.computer.igs620.IGS620Version1;
import com.melnevel.blelib.parser.FitDecoder;
import com.melnevel.blelib.pbfactory.ConfirmCommand;
import com.melnevel.blelib.pbfactory.DeviceStatusServiceFactory;
import com.melnevel.blelib.pbfactory.UnitTest;
import com.melnevel.blelib.utils.CRC8;

import java.nio.charset.StandardCharsets;
import java.util.List;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The UART protobuf framing, one command, one reply and one FIT activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolTest {

    @Test
    public void crc8GivesTheStandardCheckValue() {
        // The nine ASCII digits are the usual CRC check input, so any change to CRC8's polynomial,
        // start value or bit order changes this expected byte.
        assertEquals((byte) 0xF4, CRC8.calcCrc8("123456789".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void routePlanPrintChecksEncodeTheirIds() throws Exception {
        // Both route-plan checks run from UnitTest's companion, and this test fails only if one of
        // them throws.
        UnitTest.Companion.testSetRoadPlan();
        UnitTest.Companion.testDeleteRoadPlanByID();
    }

    @Test
    public void deviceStatusRequestIsFramedWithSizeAndCrcs() throws Exception {
        // The first element of the pair is the protobuf payload and the second is the fixed-size
        // confirm header that goes ahead of it.
        Pair<byte[], byte[]> pair = new DeviceStatusServiceFactory()
                .getMessage(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_GET);
        byte[] data = pair.getFirst();
        byte[] confirm = pair.getSecond();

        // Parsing the payload directly proves it carries no framing bytes of its own, since all
        // framing sits in the confirm header.
        DevStatus.dev_status_msg msg = DevStatus.dev_status_msg.parseFrom(data);
        assertEquals(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_GET, msg.getOpType());
        assertEquals(20, confirm.length);
        assertEquals(1, confirm[0]);
        assertEquals(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS_VALUE, confirm[1]);
        assertEquals(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_GET_VALUE, confirm[4]);
        // The payload length is big-endian in bytes 7 and 8, masked because Java bytes are signed;
        // a 300-byte payload would give 0x01 and 0x2C.
        assertEquals(data.length, ((confirm[7] & 0xFF) << 8) | (confirm[8] & 0xFF));
        // Byte 9 guards the payload, while byte 19 guards the header's own first 19 bytes.
        assertEquals(CRC8.calcCrc8(data), confirm[9]);
        byte[] head = new byte[19];
        System.arraycopy(confirm, 0, head, 0, 19);
        assertEquals(CRC8.calcCrc8(head), confirm[19]);
    }

    @Test
    public void deviceConfirmationIsReadBack() {
        // Only the main service, main operation and status are read back here; the other
        // constructor arguments go unchecked.
        byte[] reply = new ConfirmCommand((byte) 5, (byte) -1, (byte) 6, (byte) -1, (byte) 1, (byte) 0).getByte();
        ConfirmCommand parsed = new ConfirmCommand(reply);
        assertEquals(5, parsed.getMainService());
        assertEquals(6, parsed.getMainOperation());
        assertEquals(1, parsed.getStatus());
        byte[] head = new byte[19];
        System.arraycopy(reply, 0, head, 0, 19);
        // The recomputed check also proves the frame is at least 20 bytes long with its CRC at
        // byte 19, otherwise the arraycopy or index would throw.
        assertEquals(CRC8.calcCrc8(head), reply[19]);
    }

    @Test
    public void wifiListReplyIsDecoded() {
        // The reply is built with the generated protobuf classes, so the parser sees the same
        // bytes a device would send for a list message.
        byte[] reply = Wifi.wifi_msg.newBuilder()
                .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_WIFI)
                .setWifiOperateType(Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_LIST_SEND)
                .addWifiDataMsg(Wifi.wifi_data_message.newBuilder().setSsid("home").setStatus(1)
                        .setOpenStatus(2).setSignalStrength(-40))
                .build().toByteArray();

        List<WiFiData> list = new IGS620Version1().parseWiFiList(reply);

        assertEquals(1, list.size());
        assertEquals("home", list.get(0).getSsid());
        assertEquals(1, list.get(0).getStatus());
        assertEquals(2, list.get(0).getOpenStatus());
        // A negative strength checks that the signal value keeps its sign through parsing.
        assertEquals(-40, list.get(0).getSignal_strength());
    }

    @Test
    public void activityFitFileIsDecodedIntoTrackAndBounds() throws Exception {
        // The activity holds four records, and the third one sits at (0, 0).
        FitDecoder decoder = new FitDecoder(activityFit(), false);
        decoder.startDecode();
        FitDecodeResult result = decoder.getDecodeResult();

        assertEquals(620, result.getProduct());
        assertEquals(Long.valueOf(12345L), result.getSerial());
        assertEquals(4, result.getWaypoints().getCoords().size());
        // Index 3 holds 103, the heart rate of the last record, so the (0, 0) record still takes
        // its place in the waypoint lists.
        assertEquals(Short.valueOf((short) 103), result.getWaypoints().getHeartRate().get(3));
        assertEquals(30.0, result.getStartPoint().getLat(), 1e-5);
        // Start and end come from the first and last real fixes, 30.0 and 30.002.
        assertEquals(30.002, result.getEndPoint().getLat(), 1e-5);
        // The (0, 0) fix is dropped from the bounds: the centre lies between the real fixes.
        assertEquals(30.001, result.getCenterPoint().getLat(), 1e-5);
        // This is the midpoint of the longitudes 120.0 and 120.001.
        assertEquals(120.0005, result.getCenterPoint().getLon(), 1e-5);
        // About 111 m, then about 149 m to the last fix.
        int distance = result.getRideActivity().getTrackDistance();
        // The fixes give roughly 111 m plus roughly 147 m to 149 m, about 258 m in all, which only
        // fits this window if the (0, 0) record adds no distance.
        assertTrue("distance " + distance, distance > 255 && distance < 265);
    }

    @Test
    public void smallStepsAddUpToTheTrackDistance() throws Exception {
        // Only a file id and records are written, with no product or serial, because this test
        // reads just the distance.
        BufferEncoder encoder = new BufferEncoder();
        FileIdMesg fileId = new FileIdMesg();
        fileId.setType(com.garmin.fit.File.ACTIVITY);
        encoder.write(fileId);
        // One fix a second, 101 fixes about 4.45 m apart: about 445 m in all.
        for (int i = 0; i <= 100; i++) {
            RecordMesg record = new RecordMesg();
            // FIT timestamps count seconds, so consecutive records are one second apart.
            record.setTimestamp(new DateTime(1000000000L + i));
            // 0.00004 degrees of latitude is about 4.45 m, and the 100 steps between the 101 fixes
            // sum to about 445 m.
            record.setPositionLat(semicircles(30.0 + 0.00004 * i));
            record.setPositionLong(semicircles(120.0));
            encoder.write(record);
        }
        FitDecoder decoder = new FitDecoder(encoder.close(), false);
        decoder.startDecode();
        int distance = decoder.getDecodeResult().getRideActivity().getTrackDistance();
        // The window only holds if every short step adds to the total rather than being dropped.
        assertTrue("distance " + distance, distance > 440 && distance < 450);
    }

    /** A small activity FIT file: file id and four records, one of them without a real fix. */
    static byte[] activityFit() {
        BufferEncoder encoder = new BufferEncoder();
        FileIdMesg fileId = new FileIdMesg();
        fileId.setType(com.garmin.fit.File.ACTIVITY);
        fileId.setProduct(620);
        fileId.setSerialNumber(12345L);
        fileId.setTimeCreated(new DateTime(1000000000L));
        encoder.write(fileId);
        // The third fix is (0, 0), the entry the bounds and distance assertions expect to be
        // ignored.
        double[][] fixes = {{30.0, 120.0}, {30.001, 120.0}, {0, 0}, {30.002, 120.001}};
        for (int i = 0; i < fixes.length; i++) {
            RecordMesg record = new RecordMesg();
            record.setTimestamp(new DateTime(1000000000L + i));
            record.setPositionLat(semicircles(fixes[i][0]));
            record.setPositionLong(semicircles(fixes[i][1]));
            // Heart rates run 100 to 103 by record index.
            record.setHeartRate((short) (100 + i));
            encoder.write(record);
        }
        // Closing the encoder finishes the file and returns its bytes.
        return encoder.close();
    }

    private static int semicircles(double degrees) {
        // FIT stores positions as semicircles, 2^31 per 180 degrees, so 30.0 degrees becomes
        // 357913941 after rounding.
        return (int) Math.round(degrees * (1L << 31) / 180.0);
    }
}
