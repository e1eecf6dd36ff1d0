/*
 * Checks the bound BB16's screen with a device already saved as bound, firmware V1.3.0 published
 * on the local back-end and a peer reporting V1.2.3. After linking, the screen must show the
 * upgrade tip and the red update icon. The test then resets the device through two confirmation
 * dialogs and waits until the peer has counted one reset and the screen finishes. The peer link
 * reuses BB16BindSyncTest.link, so the same address is used.
 */
package com.mibelix.ibike.module.device.inbike.bb16;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static com.mibelix.ibike.module.device.DeviceJobs.click;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.BackendServer;
import peer.oneblekit.ObkPeer;

/** The bound BB16's screen: the firmware it reports is checked at the back-end (an upgrade offered), and a confirmed factory reset is sent to it. */
@RunWith(RobolectricTestRunner.class)
public class BB16DeviceSettingsTest {
    /**
     * Must equal BB16BindSyncTest's address, since link looks the device up under its own
     * constant.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:16";

    @Test
    public void theFirmwareIsCheckedAndAConfirmedResetIsSent() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            server.publishFirmware("bb16", "V1.3.0", "http://fw.example/bb16.zip");
            // Saved before the screen opens, so the screen starts on a device it already knows as
            // bound.
            DeviceUtil.saveDevice(app, new DeviceInfo(5L, "1600042", MAC, "BB16-0042", "BB16", 0L)); // bound before
            ObkPeer peer = new ObkPeer(ObkPeer.Kind.BIKE, "1600042", "V1.2.3", "V2.0.1");

            Intent open = new Intent(app, BB16BindInActivity.class).putExtra("type", "BB16").putExtra("name", "BB16-0042").putExtra("mac", MAC);
            BB16BindInActivity screen = Robolectric.buildActivity(BB16BindInActivity.class, open).setup().get();
            BB16BindSyncTest.link(peer);
            TextView tips = screen.findViewById(R.id.bind_in_bike_update_tips);
            await(() -> screen.getString(R.string.inbike_upgrade_tip_is).contentEquals(tips.getText())); // V1.2.3 < V1.3.0
            assertEquals(View.VISIBLE, screen.findViewById(R.id.bind_version_update_red_icon).getVisibility());

            click(screen, "重置码表");
            confirm(); // all records and settings are cleared
            confirm(); // the device restarts
            // The reset reaches the peer asynchronously, so the test waits for exactly one before
            // expecting the screen to close.
            await(() -> peer.resetCount == 1);
            await(screen::isFinishing);
        } finally {
            server.stop();
        }
    }

    private static void confirm() {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any text that contains the word, ignoring case, so views whose
        // text only contains it are dropped, and exactly one button must remain.
        found.removeIf(v -> !"确定".contentEquals(((TextView) v).getText())); // the action, not the message
        assertEquals(1, found.size());
        found.get(0).performClick();
    }
}
