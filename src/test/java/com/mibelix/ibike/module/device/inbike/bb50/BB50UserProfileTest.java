/*
 * Gives the signed-in rider a name, weight, avatar address, level, score and rank, connects a
 * simulated BB50, and presses the device settings' send-profile entry twice. The first press comes
 * while the avatar address has no image on the backend, so the app toasts that avatar processing
 * failed and the peer receives no name. An 80x80 red PNG is then uploaded to that address by HTTP
 * PUT. After the second press, the peer's stored name, four numbers and image bytes are compared
 * with expected values.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import static com.mibelix.ibike.module.device.DeviceJobs.await;
import static com.mibelix.ibike.module.device.DeviceJobs.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.bbx.BbxFamilyBindSyncTest;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.stream.record.ui.RecordListsTest;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.BackendServer;
import peer.BbxPeer;

/** BB50's settings send the rider's profile and avatar (fetched from the pics site, converted to the device's image) to the device; an avatar that can't be had stops the sync before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class BB50UserProfileTest {
    private static final String MAC = "AA:BB:CC:DD:EE:56";

    @Test
    public void theProfileAndAvatarReachTheDeviceAndAMissingAvatarSendsNothing() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            BbxPeer peer = new BbxPeer(50000056L);
            UserManager users = new UserManager(app);
            User me = users.getCurrentUser();
            // The account id is taken from the backend's user_getUserInfo answer for the signed-in
            // token.
            me.setAccountid(RecordListsTest.post(server, "user_getUserInfo", "ton", me.getToken()).getJSONObject("user").getLong("accountId"));
            me.setNickname("阿明");
            me.setWeight(72);
            String avatar = server.baseUrl() + "pics/upload/avatar.png";
            me.setPortrait(avatar); // not uploaded yet
            users.update(me);
            ShareUtils.saveLevel(app, 7);
            SportInfo sport = users.getBikeSportInfo();
            sport.setScore(1234);
            sport.setRank(56);
            users.updateSportInfo(sport);

            // The bind screen opens before the peer links, and a dialog must have appeared before
            // it can count as closed, because getLatestDialog is null until one is shown.
            Activity bind = BB50BindSyncTest.open(app, MAC);
            BbxFamilyBindSyncTest.link(peer, MAC);
            await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
            click(bind, "设备设置");
            Activity settings = Robolectric.buildActivity(BB50DeviceSettingsActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();

            click(settings, "下发用户资料");
            // The avatar URL still has nothing behind it, so the send ends with this toast.
            await(() -> "头像处理失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull("nothing sent", peer.riderName);

            Bitmap red = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            red.compress(Bitmap.CompressFormat.PNG, 100, png);
            // The 200 below shows the backend took the PUT, so the same avatar URL can now serve
            // the PNG to the app.
            HttpURLConnection put = (HttpURLConnection) new URL(avatar).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            try (OutputStream out = put.getOutputStream()) {
                out.write(png.toByteArray());
            }
            assertEquals(200, put.getResponseCode());

            click(settings, "下发用户资料");
            await(() -> "用户资料下发成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("阿明", peer.riderName);
            // A weight of 72 kg goes over as 720; level 7, score 1234 and rank 56 pass unchanged.
            assertArrayEquals(new int[]{7, 720, 1234, 56}, peer.riderValues); // level, weight in 0.1 kg, points, ranking
            // The 80x80 avatar arrives as 40x40. Pure red in RGB565 is 0xF800, stored low byte
            // first, so even bytes are 0x00 and odd bytes 0xF8, 3200 bytes in all.
            byte[] image = new byte[40 * 40 * 2]; // 40x40 red pixels, RGB565 least significant byte first
            for (int i = 1; i < image.length; i += 2) image[i] = (byte) 0xF8;
            // The peer keeps the image under index 1.
            assertArrayEquals(image, peer.userImages.get(1));
        } finally {
            server.stop();
        }
    }
}
