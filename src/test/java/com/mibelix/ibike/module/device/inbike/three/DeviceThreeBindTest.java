package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;
import peer.ThreePeer;

/** The three family's bind screen, opened as the scan opens it for a BB570: a short SN is refused; a fresh BB570 connects from it and is bound. */
@RunWith(RobolectricTestRunner.class)
public class DeviceThreeBindTest {

    @Test
    public void aSerialNumberShorterThanTenDigitsIsRefused() {
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), DeviceThreeActivity.class)
                .putExtra("name", "BB570").putExtra("mac", "AA:BB:CC:DD:EE:57").putExtra("rssi", -60);
        DeviceThreeActivity activity = Robolectric.buildActivity(DeviceThreeActivity.class, scanned).setup().get();
        ((EditText) activity.findViewById(R.id.et_device_three_sn)).setText("12345");
        activity.findViewById(R.id.btn_device_three_bind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SN号必须是10位数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFreshBB570ConnectsFromItsOwnScreenAndIsBound() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            ThreePeer bb570 = DeviceJobs.bb570(false);
            Intent scanned = new Intent(app, DeviceThreeActivity.class).putExtra("name", "BB570").putExtra("mac", "AA:BB:CC:DD:05:70").putExtra("rssi", -60);
            DeviceThreeActivity activity = Robolectric.buildActivity(DeviceThreeActivity.class, scanned).setup().get();
            DeviceJobs.link(bb570); // the screen asked the service to connect
            ((EditText) activity.findViewById(R.id.et_device_three_sn)).setText("5700000001");
            activity.findViewById(R.id.btn_device_three_bind).performClick();
            DeviceJobs.await(() -> DeviceUtil.isDeviceBind(app, "5700000001", "AA:BB:CC:DD:05:70"));
        } finally {
            server.stop();
        }
    }
}
