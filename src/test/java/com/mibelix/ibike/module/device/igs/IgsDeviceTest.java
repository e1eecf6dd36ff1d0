/*
 * Exercises the iGS bind and upload screens against a class-wide BackendServer and a UartFitPeer
 * behind a shadow GATT. Before each test, a fresh rider is registered and signed in, and a
 * UartService connects to the peer's MAC, with the peer wrapping its GATT callback; the service is
 * then stored in BlueSingleton. Each test adds records to the peer, opens one screen into screen,
 * and polls with await, which advances the main looper and sleeps so background work can finish.
 * The bind tests check the serial lookup and the hand-off to the upload screen. The upload tests
 * check the parsed record, the stored back-end id, the sync time and the commands the peer
 * received.
 */
package com.mibelix.ibike.module.device.igs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.fit.BufferEncoder;
import com.garmin.fit.DateTime;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.Mesg;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SessionMesg;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.bean.BindInfo;
import com.mibelix.ibike.module.device.inbike.bean.BlueSingleton;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.service.UartService;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ShareUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import peer.UartFitPeer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowToast;

/** An iGS unit over UART: its bind screen binds it to the rider, its upload screen uploads its ride. */
@RunWith(RobolectricTestRunner.class)
public class IgsDeviceTest {
    private static final long SN = 61800042L;
    private static final long RIDE = 1030000000L; // FIT seconds, 2022
    private final Application app = RuntimeEnvironment.getApplication();
    private final UartFitPeer peer = new UartFitPeer();
    private static BackendServer server; // one for the class: the app keeps its first client token for the process
    /**
     * Bumped once per test, so every test registers a new phone number: 13600000190, 13600000191
     * and so on.
     */
    private static int riders;
    /**
     * Every test must assign this, because stop destroys it unconditionally.
     */
    private ActivityController<? extends Activity> screen;

    @BeforeClass
    public static void startBackEnd() throws Exception {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackEnd() {
        server.stop();
    }

    @Before
    public void signInAndConnect() throws Exception {
        // Points the app at this run's server before registering, so register and sign-in reach
        // it.
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        String phone = "1360000019" + riders++;
        StartToMainScreenTest.register(server, app, phone, "pw");
        StartToMainScreenTest.signIn(app, phone, "pw");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UartService uart = Robolectric.setupService(UartService.class);
        uart.initialize();
        uart.setNotifyUserService(false);
        // Connecting first gives the shadow device the GATT that is fetched on the next line.
        uart.connect("AA:BB:CC:DD:EE:18");
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:18")).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        peer.getServices().forEach(shadow::addDiscoverableService);
        peer.getNotifyingCharacteristics().forEach(shadow::allowCharacteristicNotification);
        // The peer wraps the app's callback so it sits between the shadow GATT and the service;
        // this has to happen before notifyConnection.
        shadow.setGattCallback(peer.wrap(shadow.getGattCallback()));
        shadow.notifyConnection("AA:BB:CC:DD:EE:18");
        BlueSingleton.getInstance().setUartService(uart);
    }

    @After
    public void stop() {
        screen.destroy(); // its UART receiver is registered with the process-wide LocalBroadcastManager
    }

    @Test
    public void theBindScreenReadsTheSerialFromTheUnitAndBindsItThenOpensTheUpload() throws Exception {
        peer.serial = SN; // the unit reports it with its list
        peer.addRecord(RIDE, fit());
        IgsBindActivity bind = (IgsBindActivity) (screen = Robolectric.buildActivity(IgsBindActivity.class, bindIntent()).setup()).get();
        TextView state = bind.findViewById(R.id.tv_igs_bind_info);
        // Waits for the prompt that the unit can be bound, which only appears after the serial
        // lookup.
        await(() -> bind.getString(R.string.igs_device_bind).contentEquals(state.getText()));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.rl_igs_bind).getVisibility());

        bind.findViewById(R.id.rl_igs_bind).performClick();
        // After the click, waits for the already-bound text before opening the upload screen.
        await(() -> bind.getString(R.string.igs_device_has_bind).contentEquals(state.getText()));
        bind.findViewById(R.id.rl_igs_upload_record).performClick();
        Intent upload = shadowOf(bind).getNextStartedActivity();
        assertEquals(IgsRecordUploadActivity.class.getName(), upload.getComponent().getClassName());
        // The upload screen receives the serial read from the peer and the device name taken from
        // the scanned device.
        assertEquals(SN, ((BindInfo) upload.getParcelableExtra("bindInfo")).getSn());
        assertEquals("iGS618", upload.getStringExtra("deviceName"));
    }

    @Test
    public void aListWithoutTheUnitsSerialCannotBeLookedUp() throws Exception {
        peer.addRecord(RIDE, fit());
        screen = Robolectric.buildActivity(IgsBindActivity.class, bindIntent()).setup();
        // peer.serial is left unset here, so the lookup fails and the test waits for the failure
        // toast.
        await(() -> "获取信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theUploadScreenConvertsTheUnitsRideAndUploadsIt() throws Exception {
        // Index 0 holds the session. Indexes 1 to 5 are track points one minute apart after RIDE,
        // with latitude rising by 10000 each time, distance 400, 800 … 2000, speed 6.5 and heart
        // rate 130.
        SessionMesg session = new SessionMesg();
        session.setTotalDistance(12000f);
        session.setTotalTimerTime(1800f);
        session.setTotalAscent(120);
        Mesg[] ride = new Mesg[6];
        ride[0] = session;
        for (int i = 1; i < ride.length; i++) {
            RecordMesg point = new RecordMesg();
            point.setTimestamp(new DateTime(RIDE + i * 60));
            point.setPositionLat(476000000 + i * 10000);
            point.setPositionLong(1387000000);
            point.setSpeed(6.5f);
            point.setDistance(i * 400f);
            point.setHeartRate((short) 130);
            ride[i] = point;
        }
        peer.addRecord(RIDE, fit(ride));
        ListView rows = openUpload();
        // Waits for a single row whose upload status is 101; the checks below rely on the upload
        // having finished.
        await(() -> rows.getAdapter().getCount() == 1 && ((Record) rows.getAdapter().getItem(0)).getUploadStatus() == 101);

        Record shown = (Record) rows.getAdapter().getItem(0); // the app's own parse of the unit's FIT file
        // Distance and duration come from the session totals, 12000 and 1800, not from the points.
        assertEquals(12000, shown.getDistance());
        assertEquals(1800, shown.getDuration());
        String track = new String(Files.readAllBytes(new File(shown.getRecordFileName()).toPath()));
        // The 23400 in the second point equals 6.5 × 3600, and the 130 is the point's heart rate.
        assertTrue(track, track.contains("<track>39.90075,116.26302,0,0,,,,0,0;39.90159,116.26302,0,23400,130,"));
        Record stored = new UserManager(app).getRecord(shown.getLocalRecordId());
        assertTrue(stored.getRecordId() > 0); // the back-end's id for the uploaded record
        // Joined into one string, so a mismatch shows all three fields together.
        assertEquals("61800042 1030000000 iGS618", stored.getSn() + " " + stored.getFittime() + " " + stored.getDeviceType());
        // After a successful upload, the last sync time becomes the ride's time.
        assertEquals(RIDE, ShareUtils.getLastIgsSyncTime(app));
        // The peer logs each command the app sends; exactly 1 and then 2 are expected for this
        // ride.
        assertEquals(List.of((short) 1, (short) 2), peer.commands);
    }

    @Test
    public void aRideWhoseSessionHasNoTotalDistanceIsStillUploaded() throws Exception {
        // The session has only its timer time and the points carry no heart rate, yet the row must
        // still reach status 101.
        SessionMesg session = new SessionMesg();
        session.setTotalTimerTime(1800f);
        Mesg[] ride = {session, new RecordMesg(), new RecordMesg()};
        for (int i = 1; i < ride.length; i++) {
            RecordMesg point = (RecordMesg) ride[i];
            point.setTimestamp(new DateTime(RIDE + i * 60));
            point.setPositionLat(476000000 + i * 10000);
            point.setPositionLong(1387000000);
            point.setSpeed(6.5f);
            point.setDistance(i * 400f);
        }
        peer.addRecord(RIDE, fit(ride));
        ListView rows = openUpload();
        await(() -> rows.getAdapter().getCount() == 1 && ((Record) rows.getAdapter().getItem(0)).getUploadStatus() == 101);
    }

    @Test
    public void aRideWhoseFileArrivesCorruptIsReportedAndNotUploaded() throws Exception {
        // A FIT file holding only the file id and an empty session, after which one bit of its
        // last byte is flipped.
        byte[] corrupt = fit(new SessionMesg());
        corrupt[corrupt.length - 1] ^= 0x01; // its CRC no longer matches
        peer.addRecord(RIDE, corrupt);
        ListView rows = openUpload();
        TextView status = screen.get().findViewById(R.id.sync_record_device_status);
        await(() -> app.getString(R.string.sync_status_check_record_exception).contentEquals(status.getText()));
        // The row is marked -1, and the next check shows the sync time stays 0.
        assertEquals(-1, ((Record) rows.getAdapter().getItem(0)).getUploadStatus());
        assertEquals(0, ShareUtils.getLastIgsSyncTime(app)); // offered again next time
    }

    /** The upload screen as the bind screen opens it, for the unit's ride. */
    private ListView openUpload() throws Exception {
        BindInfo bound = new BindInfo();
        bound.setSn(SN);
        Intent intent = new Intent(app, IgsRecordUploadActivity.class).putExtra("bindInfo", bound).putExtra("deviceName", "iGS618");
        // Assigns screen so stop can destroy it, and returns the list of rows.
        return (screen = Robolectric.buildActivity(IgsRecordUploadActivity.class, intent).setup()).get().findViewById(R.id.sync_record_list_view);
    }

    private Intent bindIntent() {
        DeviceScanned scanned = new DeviceScanned();
        scanned.setDeviceName("iGS618");
        scanned.setMac("AA:BB:CC:DD:EE:18");
        return new Intent(app, IgsBindActivity.class).putExtra("deviceScanned", scanned);
    }

    /**
     * Writes the file id message first, then the given messages in order; close returns the
     * finished file bytes.
     */
    private byte[] fit(Mesg... mesgs) {
        BufferEncoder encoder = new BufferEncoder();
        encoder.write(new FileIdMesg());
        for (Mesg mesg : mesgs) {
            encoder.write(mesg);
        }
        return encoder.close();
    }

    /**
     * Polls up to 400 times. Each time it advances the main looper by 25 ms and sleeps 25 ms of
     * real time so other threads can run, which gives about 10 s at most. On timeout, the latest
     * toast text becomes the failure message.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }
}
