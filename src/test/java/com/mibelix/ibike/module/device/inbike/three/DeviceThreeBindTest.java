/*
 * Opens DeviceThreeActivity the way a scan result opens it, with name, mac and rssi extras for a
 * BB570. The SN test needs no back-end: the bind click must produce a length toast. The other two
 * start a local BackendServer, sign in and link a ThreePeer whose boolean argument marks it as
 * unbound (false) or already bound (true). The bind test waits until DeviceUtil records the SN and
 * MAC pair. The live test answers the device's status request with a GPS fix, checks the share
 * link, the back-end's location list and the anonymous live page, then stops sharing through the
 * dialog and checks that all three reflect it.
 */
package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.DevStatus;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.routebook.RouteBookMakeTest;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.io.InputStream;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;
import peer.ThreePeer;

/**
 * The three family's bind screen, opened as the scan opens it for a BB570: a short SN is refused; a fresh BB570 connects from it and is bound;
 * a bound one shares its live ride's link until the rider stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceThreeBindTest {

    @Test
    public void aSerialNumberShorterThanTenDigitsIsRefused() {
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), DeviceThreeActivity.class)
                .putExtra("name", "BB570").putExtra("mac", "AA:BB:CC:DD:EE:57").putExtra("rssi", -60);
        DeviceThreeActivity activity = Robolectric.buildActivity(DeviceThreeActivity.class, scanned).setup().get();
        ((EditText) activity.findViewById(R.id.et_device_three_sn)).setText("12345");
        activity.findViewById(R.id.btn_device_three_bind).performClick();
        // The click's effects are posted to the main looper; idling it lets the toast show before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SN号必须是10位数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFreshBB570ConnectsFromItsOwnScreenAndIsBound() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            // false gives an unbound peer, which this test binds through the screen.
            ThreePeer bb570 = DeviceJobs.bb570(false);
            Intent scanned = new Intent(app, DeviceThreeActivity.class).putExtra("name", "BB570").putExtra("mac", "AA:BB:CC:DD:05:70").putExtra("rssi", -60);
            DeviceThreeActivity activity = Robolectric.buildActivity(DeviceThreeActivity.class, scanned).setup().get();
            DeviceJobs.link(bb570); // the screen asked the service to connect
            ((EditText) activity.findViewById(R.id.et_device_three_sn)).setText("5700000001");
            activity.findViewById(R.id.btn_device_three_bind).performClick();
            // Polls until the local record pairs this SN with this MAC, which happens only after
            // the back-end bind has completed.
            DeviceJobs.await(() -> DeviceUtil.isDeviceBind(app, "5700000001", "AA:BB:CC:DD:05:70"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aBoundBB570SharesItsLiveRideUntilStopped() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            ThreePeer bb570 = DeviceJobs.bb570(true);
            // Registers the device's reply to a DEV_STATUS send: one GPS fix, which becomes the
            // single location the back-end is later expected to hold.
            bb570.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS_VALUE, DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND_VALUE,
                    DevStatus.dev_status_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_DEV_STATUS)
                            .setOpType(DevStatus.DEV_STATUS_OPERATE_TYPE.enum_DEV_STATUS_OPERATE_TYPE_SEND)
                            .setDevGpsMsg(DevStatus.dev_gps_massage.newBuilder().setLatitude(30.25).setLongitude(120.17)).build().toByteArray());
            Intent scanned = new Intent(app, DeviceThreeActivity.class).putExtra("name", "BB570").putExtra("mac", "AA:BB:CC:DD:05:70").putExtra("rssi", -60);
            DeviceThreeActivity activity = Robolectric.buildActivity(DeviceThreeActivity.class, scanned).setup().get();
            DeviceJobs.click(activity, "骑行直播"); // the live row: 开启直播
            // The intent the live click started for ShareUrlActivity carries the link to be
            // shared.
            Intent share = RouteBookMakeTest.started(activity, ShareUrlActivity.class);
            String key = ShareUtils.getSharePersonKey(app);
            // The link is built from the back-end base URL, "live/" and the rider's share key,
            // e.g. baseUrl + "live/" + key.
            assertEquals(server.baseUrl() + "live/" + key, share.getStringExtra("shareLink"));
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            // Polls the location endpoint with the user's token and share key until exactly one
            // location is listed.
            DeviceJobs.await(() -> MessageCentreTest.post("tl_checkUserLocation", "ton", ton, "teamKey", key).getJSONArray("locations").length() == 1);
            assertTrue(livePage(share).contains("队长：")); // the link's page, opened with no sign-in, lists the sharing rider

            DeviceJobs.click(activity, "骑行直播");
            // Stopping runs through the dialog the second click opens, not through the row itself.
            TeamJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "停止直播").get(0).performClick();
            TeamJobsTest.waitFor(activity.getWindow().getDecorView(), "已停止骑行直播");
            // After the stop the same query must return an empty location list.
            assertEquals(0, MessageCentreTest.post("tl_checkUserLocation", "ton", ton, "teamKey", key).getJSONArray("locations").length());
            assertTrue(livePage(share).contains("骑行直播已结束"));
        } finally {
            server.stop();
        }
    }

    /** The shared link's page as a browser fetches it: a plain GET, no token. */
    private static String livePage(Intent share) throws Exception {
        // openStream sends a plain GET with no token header; the body is decoded as UTF-8 for the
        // text checks.
        try (InputStream in = new URL(share.getStringExtra("shareLink")).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
