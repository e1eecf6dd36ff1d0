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
import android.widget.TextView;

import com.garmin.fit.ActivityMesg;
import com.garmin.fit.DateTime;
import com.garmin.fit.DeviceInfoMesg;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.Mesg;
import com.melnevel.ble.UartPeer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.bean.BindInfo;
import com.mibelix.ibike.module.device.inbike.bean.BlueSingleton;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.service.UartService;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowToast;

/** An iGS unit over UART: its bind screen binds it to the rider, its upload screen uploads its ride. */
@RunWith(RobolectricTestRunner.class)
public class IgsDeviceTest {
    private static final long SN = 61800042L;
    private static final long RIDE = 1030000000L; // FIT seconds, 2022
    private final Application app = RuntimeEnvironment.getApplication();
    private final UartPeer peer = new UartPeer();
    private BackendServer server;

    @Before
    public void signInAndConnect() throws Exception {
        server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        StartToMainScreenTest.register(server, app, "13600000019", "pw");
        StartToMainScreenTest.signIn(app, "13600000019", "pw");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UartService uart = Robolectric.setupService(UartService.class);
        uart.initialize();
        uart.setNotifyUserService(false);
        uart.connect("AA:BB:CC:DD:EE:18");
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:18")).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(peer.service);
        shadow.allowCharacteristicNotification(peer.tx);
        shadow.setGattCallback(peer.attach(gatt, shadow.getGattCallback()));
        shadow.notifyConnection("AA:BB:CC:DD:EE:18");
        BlueSingleton.getInstance().setUartService(uart);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theBindScreenReadsTheSerialFromTheUnitAndBindsItThenOpensTheUpload() throws Exception {
        DeviceInfoMesg info = new DeviceInfoMesg();
        info.setSerialNumber(SN);
        info.setSoftwareVersion(1.2f);
        peer.historyList = fit(info, listed(RIDE));
        IgsBindActivity bind = Robolectric.buildActivity(IgsBindActivity.class, bindIntent()).setup().get();
        TextView state = bind.findViewById(R.id.tv_igs_bind_info);
        await(() -> bind.getString(R.string.igs_device_bind).contentEquals(state.getText()));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.rl_igs_bind).getVisibility());

        bind.findViewById(R.id.rl_igs_bind).performClick();
        await(() -> bind.getString(R.string.igs_device_has_bind).contentEquals(state.getText()));
        bind.findViewById(R.id.rl_igs_upload_record).performClick();
        Intent upload = shadowOf(bind).getNextStartedActivity();
        assertEquals(IgsRecordUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(SN, ((BindInfo) upload.getParcelableExtra("bindInfo")).getSn());
        assertEquals("iGS618", upload.getStringExtra("deviceName"));
    }

    @Test
    public void aListWithoutTheUnitsSerialCannotBeLookedUp() throws Exception {
        peer.historyList = fit(listed(RIDE));
        Robolectric.buildActivity(IgsBindActivity.class, bindIntent()).setup();
        await(() -> "获取信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private Intent bindIntent() {
        DeviceScanned scanned = new DeviceScanned();
        scanned.setDeviceName("iGS618");
        scanned.setMac("AA:BB:CC:DD:EE:18");
        return new Intent(app, IgsBindActivity.class).putExtra("deviceScanned", scanned);
    }

    private static ActivityMesg listed(long localTime) {
        ActivityMesg listed = new ActivityMesg();
        listed.setTimestamp(new DateTime(localTime));
        listed.setLocalTimestamp(localTime);
        listed.setTotalTimerTime(3600f);
        return listed;
    }

    private byte[] fit(Mesg... mesgs) throws Exception {
        File file = File.createTempFile("igs", ".fit", app.getCacheDir());
        FileEncoder encoder = new FileEncoder(file);
        encoder.write(new FileIdMesg());
        for (Mesg mesg : mesgs) {
            encoder.write(mesg);
        }
        encoder.close();
        return Files.readAllBytes(file.toPath());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
