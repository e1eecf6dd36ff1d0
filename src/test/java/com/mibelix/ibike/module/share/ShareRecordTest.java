/*
 * Drives a signed-in rider through two WeChat shares against a local backend and checks that each
 * one ends in the black-beans reward toast. First it writes six picture-part files where the
 * record share screen reads them, picks that screen's WeChat friend tile, and feeds the returned
 * answer to WXEntryActivity; the black-beans page then shows a count of 2. Then a route medal is
 * published on the server and shared from its held detail screen through the medal sheet, and the
 * same toast must appear again.
 */
package com.mibelix.ibike.module.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.share.ShareConstant;
import com.mibelix.ibike.module.honor.medal.view.MedalActivityTest;
import com.mibelix.ibike.module.honor.medal.view.RouteMedalDetailActivity;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.stream.record.blackbeans.BlackBeans_Activity;
import com.mibelix.ibike.module.web.SitePagesTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing a record, then a held medal: each picture is put together and handed to the chosen platform's SDK. */
@RunWith(RobolectricTestRunner.class)
public class ShareRecordTest {

    @Test
    public void aFirstShareOfTheDayToWeChatGivesItsBeans() throws Exception {
        // start(0) starts the local backend, and both site addresses are pointed at its baseUrl so
        // the app's requests reach it.
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            BikeWebSiteHelper.getInstance().setBikeServiceWebSite(server.baseUrl());
            // Every share below runs as this freshly registered and signed-in rider.
            StartToMainScreenTest.register(server, app, "13600000051", "pw1");
            StartToMainScreenTest.signIn(app, "13600000051", "pw1");
            // The record screen saves the picture's parts before it opens the share screen.
            for (String part : new String[]{ShareConstant.SHARE_RECORD_TITLE, ShareConstant.SHARE_RECORD_USER_INFO,
                    ShareConstant.SHARE_RECORD_MAP_SCREEN_SHOT, ShareConstant.SHARE_RECORD_MAP_DATA,
                    ShareConstant.SHARE_RECORD_DATA_CHART, ShareConstant.SHARE_RECORD_FOOTER}) {
                // mkdirs creates the share directory when it is missing; without it
                // FileOutputStream would throw FileNotFoundException.
                new File(part).getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(part)) {
                    // Any decodable picture serves: each part is a blank 40x20 ARGB bitmap
                    // compressed to JPEG at quality 90.
                    Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            ShareRecordActivity activity = Robolectric.buildActivity(ShareRecordActivity.class,
                    new Intent(app, ShareRecordActivity.class).putExtra("shareString", "我完成骑行12.5公里")).setup().get();
            // The title is not "微信朋友圈", so the helper expects the chat scene and returns the
            // answer intent aimed at WXEntryActivity.
            Intent answer = ShareScreensTest.pickAndWaitForWeChat(activity, "微信好友");
            Robolectric.buildActivity(WXEntryActivity.class, answer).setup(); // WeChat opens the app's entry screen: shared
            // waitFor keeps polling until the latest toast carries the reward text.
            MallCouponTest.waitFor(() -> "分享成功，你获得了2个黑豆".equals(ShadowToast.getTextOfLatestToast()));
            // the More tab's black-beans card opens so (MoreFragment.actionStartToBlackBeans)
            BlackBeans_Activity card = Robolectric.buildActivity(BlackBeans_Activity.class, new Intent()
                    .putExtra("url", BlackBeans_Activity.url).putExtra("title", "黑豆领取")).setup().get();
            // The page's beans paragraph reading 2 shows the reward was recorded on the server,
            // not only toasted.
            assertTrue(SitePagesTest.page(card.findViewById(R.id.webView)).contains("<p id='beans'>2</p>"));

            // A held route medal's 分享: its published picture and the rider's line drawn, and its own gift.
            server.publishMedal("100", 70, "环湖线", MedalActivityTest.picture(), MedalActivityTest.picture());
            RouteMedalDetailActivity held = Robolectric.buildActivity(RouteMedalDetailActivity.class, new Intent(app, RouteMedalDetailActivity.class)
                    .putExtra("isGet", true).putExtra("type", 100).putExtra("name", "rider").putExtra("releaseDesc", "骑完环湖线")
                    .putExtra("icon", server.baseUrl() + "pics/medals/70.png")).setup().get();
            // Sharing waits until the medal picture has loaded into the static view, so there is
            // something to draw.
            MallCouponTest.waitFor(() -> RouteMedalDetailActivity.medalImageView.getDrawable() instanceof BitmapDrawable);
            // Clearing the toasts keeps the later wait from passing on the first share's identical
            // toast.
            ShadowToast.reset();
            held.findViewById(R.id.honor_detail_share_btn).performClick();
            // The medal sheet is built from the intent the detail screen started when its share
            // button was clicked.
            answer = ShareScreensTest.pickAndWaitForWeChat(Robolectric.buildActivity(ShareOthersMedalActivity.class,
                    shadowOf(held).getNextStartedActivity()).setup().get(), "微信好友");
            Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
            MallCouponTest.waitFor(() -> "分享成功，你获得了2个黑豆".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stopping in finally shuts the server down even when an assertion or wait fails.
            server.stop();
        }
    }
}
