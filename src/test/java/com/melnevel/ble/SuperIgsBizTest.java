/*
 * Tests SuperIgsBiz over a UartService whose shadow GATT is wired to a simulated UART peer. Setup
 * encodes FIT bytes for the peer to serve as its history list and activity, then connects the
 * service. It publishes the peer's service and notifying characteristic, wraps the GATT callback
 * and reports the connection. Finally it creates the biz with callbacks that all append to one
 * results list. Each test idles the main looper until the exchange has run, then reads results in
 * arrival order.
 */
package com.melnevel.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import com.garmin.fit.ActivityMesg;
import com.garmin.fit.DateTime;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.Mesg;
import com.melnevel.fitwrapper.DeviceSettings;
import com.melnevel.fitwrapper.HistoryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import peer.UartPeer;

/** SuperIgsBiz reads the history list and one activity from a UART bike computer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SuperIgsBizTest {

    private static final long ID = 1030000000L;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final UartPeer peer = new UartPeer();
    private final List<Object> results = new ArrayList<>();
    private SuperIgsBiz biz;

    /**
     * Encodes a FileIdMesg followed by the given messages into a temp file with the FIT SDK, and
     * returns the finished bytes with the CRC included.
     */
    private byte[] fit(Mesg... mesgs) throws Exception {
        File file = folder.newFile();
        FileEncoder encoder = new FileEncoder(file);
        encoder.write(new FileIdMesg());
        for (Mesg mesg : mesgs) {
            encoder.write(mesg);
        }
        encoder.close();
        return Files.readAllBytes(file.toPath());
    }

    @Before
    public void connect() throws Exception {
        // One listed activity: the FIT timestamp and the local timestamp both hold ID, and the
        // list reports the 3600 s timer time as the entry's size.
        ActivityMesg listed = new ActivityMesg();
        listed.setTimestamp(new DateTime(ID));
        listed.setLocalTimestamp(ID);
        listed.setTotalTimerTime(3600f);
        peer.historyList = fit(listed);
        // Any valid FIT bytes will do here, because the test compares the delivered activity byte
        // for byte.
        peer.activity = fit(new ActivityMesg(), new ActivityMesg(), new ActivityMesg());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UartService service = Robolectric.setupService(UartService.class);
        service.initialize();
        service.connect("AA:BB:CC:DD:EE:10");
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:10")).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(peer.service);
        shadow.allowCharacteristicNotification(peer.tx);
        shadow.setGattCallback(peer.attach(gatt, shadow.getGattCallback()));
        // The peer's wrapper replaces the shadow's callback before the connection is announced, so
        // the peer sees all traffic from the connect on.
        shadow.notifyConnection("AA:BB:CC:DD:EE:10");

        biz = new SuperIgsBiz(RuntimeEnvironment.getApplication(), service, null);
        biz.setHistoryActivityListCallback(results::add);
        biz.setActivityReceivedCallback((bytes, id) -> results.add(bytes));
        biz.setDataErrorCallback(results::add);
    }

    @Test
    public void historyListThenOneActivity() {
        biz.getActivityList();
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked")
        List<HistoryActivity> list = (List<HistoryActivity>) results.get(0);
        assertEquals(1, list.size());
        assertEquals(ID, list.get(0).getLocalTime());
        assertEquals(3600.0, list.get(0).getSize(), 0.001);
        assertEquals("2022-08-21 07:06:40", list.get(0).getDisplayTime());

        // The activity is requested by its byte length and ID. The bytes delivered equal what the
        // peer served, and the peer logged command 1 for the list, then 2 for the activity.
        biz.getActivity(peer.activity.length, ID);
        shadowOf(Looper.getMainLooper()).idle();
        biz.stopLooper();
        assertArrayEquals(peer.activity, (byte[]) results.get(1));
        assertEquals(List.of((short) 1, (short) 2), peer.commands);
    }

    @Test
    public void settingsWrittenAreReadBack() {
        DeviceSettings settings = new DeviceSettings();
        // 28800 s is an eight-hour zone offset. Wheel size and height come back as floating
        // values, hence the 0.5 tolerance.
        settings.setTimezone(28800);
        settings.setWheelSize(2096);
        settings.setGendar(true);
        settings.setHeight(175);
        biz.setDeviceSettingCallback(results::add);
        biz.setDeviceSettings(settings, true);
        shadowOf(Looper.getMainLooper()).idle();
        DeviceSettings back = (DeviceSettings) results.get(0);
        assertEquals(28800, back.getTimezone());
        assertEquals(2096, back.getWheelSize(), 0.5);
        assertEquals(175, back.getHeight(), 0.5);
        assertEquals(true, back.isGendar());
    }

    @Test
    public void corruptReplyIsADataError() {
        // Flipping a bit in the activity's last byte breaks its FIT CRC, so results hold only
        // error 2 and no activity bytes.
        peer.activity[peer.activity.length - 1] ^= 0x01;
        biz.getActivity(peer.activity.length, ID);
        shadowOf(Looper.getMainLooper()).idle();
        biz.stopLooper();
        assertEquals(Collections.singletonList(2), results);
    }
}
