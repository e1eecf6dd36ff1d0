/*
 * Tests the buyer-show screens under Robolectric, each test with its own BackendServer started in
 * a try block and stopped in finally. Shows, orders and commodities are set up through
 * MallShoppingTest.publish, calling the server's API as the app's screens would. Screens are
 * reached by building the intent the previous one recorded. Results are read after
 * MallCouponTest.waitFor, and some clicks go through MallCartTest.click to idle past the click
 * debounce. The release-from-order test also points the service site and the OSS endpoint at the
 * server and puts both back afterwards.
 */
package com.mibelix.ibike.module.mall.buyershow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.CreditMallCenterActivity;
import com.mibelix.ibike.module.mall.MallCartTest;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.mall.order.MyOrderListActivity;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.stream.journal.JournalCreateTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Buyer shows: my released show is listed on the credit centre's 我的买家秀, where its 赞 counts there and on its
 * detail; releasing one wants a photo; one is released from a received order; a show's detail shows its pictures,
 * writer and words, and counts its like.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyerShowTest {

    @Test
    public void myReleasedShowIsListedAndLikedAndAShowWithoutPhotosIsRefused() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // A commodity with only a title; its id links the comment and the release below to it.
            String commodity = MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车铃");
            MallShoppingTest.publish(server, "publishCommodityComment", "commodityId", commodity, "commentBody", "声音清脆",
                    "commentImages", server.baseUrl() + "pics/bell.jpg", "isGenJournal", "NO"); // as a release sends it
            // setupActivity builds and resumes the centre in one call.
            CreditMallCenterActivity centre = Robolectric.setupActivity(CreditMallCenterActivity.class);
            TeamJobsTest.click(centre, "我的买家秀");
            MyBuyerShowActivity shows = Robolectric.buildActivity(MyBuyerShowActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
            RecyclerView list = shows.findViewById(R.id.rv_buyer);
            MallCouponTest.waitFor(() -> list.findViewById(R.id.id_buyershow_commend) != null);
            assertEquals("声音清脆", ((TextView) list.findViewById(R.id.id_buyershow_commend)).getText().toString());
            // The writer shown is expected to be the rider signIn used.
            assertEquals("队长", ((TextView) list.findViewById(R.id.id_buyershow_user_nickname)).getText().toString());
            list.findViewById(R.id.id_buyershow_user_recommend).performClick(); // the row's 赞 counts there and on the show's detail
            // The leading space in " 1" is part of the expected label.
            MallCouponTest.waitFor(() -> " 1".contentEquals(((TextView) list.findViewById(R.id.id_buyershow_user_recommend)).getText()));
            list.findViewById(R.id.id_action).performClick(); // 查看详情
            BuyerShowDetailActivity detail = Robolectric.buildActivity(BuyerShowDetailActivity.class, shadowOf(shows).getNextStartedActivity()).setup().get();
            // 1/1 is the first of the single bell.jpg; the like given on the list is then expected
            // to show here as 1.
            MallCouponTest.waitFor(() -> "1/1".contentEquals(((TextView) detail.findViewById(R.id.id_count)).getText()));
            assertEquals("1", ((TextView) detail.findViewById(R.id.id_kudos_count)).getText().toString());

            // Built directly with commodityId as a String extra rather than through an order.
            ReleaseBuyerShowActivity release = Robolectric.buildActivity(ReleaseBuyerShowActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ReleaseBuyerShowActivity.class).putExtra("commodityId", commodity)).setup().get();
            ((TextView) release.findViewById(R.id.id_remark)).setText("好用");
            MallCartTest.click(release, R.id.id_release_btn); // idles past ButterKnife's click debounce, which the next test would meet
            // Without a photo the release is refused with a toast, and the screen stays open.
            assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
            assertFalse(release.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aShowWithAPhotoIsReleasedFromAReceivedOrder() throws Exception {
        BackendServer server = BackendServer.start(0);
        // Both are global, so they are saved here for finally to restore; otherwise later tests
        // would still send to this stopped server.
        String endpoint = OssUtil.endpoint;
        String service = BikeWebSiteHelper.getInstance().getBikeServiceWebSite();
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            BikeWebSiteHelper.getInstance().setBikeServiceWebSite(server.baseUrl()); // the OSS credentials
            // Uploads sent to OssUtil.endpoint reach the server's oss path.
            OssUtil.endpoint = server.baseUrl() + "oss";
            SendMessageActivityTest.signIn(server);
            // A shelf amount of 10 gives stock for the one unit ordered.
            String commodity = MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车铃", "shelfAmount", "10");
            // Each publish returns the id the next call needs: the bucket and the contact both go
            // into the order, and the order goes into shipment and receipt.
            String bucket = MallShoppingTest.publish(server, "commo_addOrderBucket", "commodityId", commodity, "orderItemAmount", "1");
            String contact = MallShoppingTest.publish(server, "commo_addContactInfo", "contactName", "李雷", "contactIdentificationType", "0");
            String order = MallShoppingTest.publish(server, "commo_orderCommodityWithBucketV2", "bucketIds", bucket,
                    "contactInfoId", contact, "paymentType", "10"); // as the order confirm places it
            // Called on the server object directly rather than through its URL API.
            server.publishShipment(order, "shunfeng", "SF1001");
            MallShoppingTest.publish(server, "commo_shipReceived", "orderId", order); // as 确认收货 sends it
            MyOrderListActivity orders = Robolectric.setupActivity(MyOrderListActivity.class);
            // The order list is expected to offer 晒单 once the order has been received.
            MallCouponTest.waitFor(() -> !TeamJobsTest.find(orders.getWindow().getDecorView(), "晒单").isEmpty());
            TeamJobsTest.click(orders, "晒单");
            SelectBuyerShowActivity select = Robolectric.buildActivity(SelectBuyerShowActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
            GridView grid = select.findViewById(R.id.id_gv);
            MallCouponTest.waitFor(() -> grid.getCount() == 1); // the order's commodity
            // Selects position 0, the order's only commodity, before confirming.
            grid.performItemClick(null, 0, 0);
            MallCartTest.click(select, R.id.id_select_ok_btn);
            ReleaseBuyerShowActivity release = Robolectric.buildActivity(ReleaseBuyerShowActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
            // Feeds the photo picker's result straight to onActivityResult: request code 188,
            // RESULT_OK, and the intent JournalCreateTest.picked builds.
            release.onActivityResult(188, Activity.RESULT_OK, JournalCreateTest.picked("bell"));
            ((TextView) release.findViewById(R.id.id_remark)).setText("好用");
            release.findViewById(R.id.id_release_btn).performClick();
            // Finishing shows the upload and release both went through, and the toast is then
            // expected to name the 20 黑豆 reward.
            MallCouponTest.waitFor(release::isFinishing);
            assertEquals("发表成功，您获得20黑豆", ShadowToast.getTextOfLatestToast());

            MyBuyerShowActivity shows = Robolectric.buildActivity(MyBuyerShowActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MyBuyerShowActivity.class).putExtra("type", "my")).setup().get();
            RecyclerView list = shows.findViewById(R.id.rv_buyer);
            MallCouponTest.waitFor(() -> list.findViewById(R.id.id_buyershow_commend) != null);
            assertEquals("好用", ((TextView) list.findViewById(R.id.id_buyershow_commend)).getText().toString());
        } finally {
            // Restored before the server stops, whether or not the test failed.
            OssUtil.endpoint = endpoint;
            BikeWebSiteHelper.getInstance().setBikeServiceWebSite(service);
            server.stop();
        }
    }

    @Test
    public void aShowsDetailShowsItsPicturesAndWordsAndCountsALike() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            String commodity = MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车铃");
            // Two image URLs joined by a comma give the show two pictures, so the detail counts
            // 1/2.
            MallShoppingTest.publish(server, "publishCommodityComment", "commodityId", commodity, "commentBody", "声音清脆",
                    "commentImages", server.baseUrl() + "pics/bell.jpg," + server.baseUrl() + "pics/bell2.jpg", "isGenJournal", "NO");
            MyBuyerShowActivity shows = Robolectric.buildActivity(MyBuyerShowActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MyBuyerShowActivity.class).putExtra("type", "my")).setup().get();
            RecyclerView list = shows.findViewById(R.id.rv_buyer);
            MallCouponTest.waitFor(() -> list.findViewById(R.id.id_action) != null);
            list.findViewById(R.id.id_action).performClick(); // 查看详情
            BuyerShowDetailActivity detail = Robolectric.buildActivity(BuyerShowDetailActivity.class, shadowOf(shows).getNextStartedActivity()).setup().get();
            MallCouponTest.waitFor(() -> "1/2".contentEquals(((TextView) detail.findViewById(R.id.id_count)).getText()));
            assertEquals("队长", ((TextView) detail.findViewById(R.id.id_user_nickname)).getText().toString());
            assertEquals("声音清脆", ((TextView) detail.findViewById(R.id.id_user_recommend)).getText().toString());

            MallCartTest.click(detail, R.id.id_kudos_layout); // 赞
            MallCouponTest.waitFor(() -> "1".contentEquals(((TextView) detail.findViewById(R.id.id_kudos_count)).getText()));
            // A second detail screen from the same intent loads again from the server, so its 1
            // must come from the server's count, not from the first screen.
            BuyerShowDetailActivity again = Robolectric.buildActivity(BuyerShowDetailActivity.class, detail.getIntent()).setup().get();
            MallCouponTest.waitFor(() -> "1/2".contentEquals(((TextView) again.findViewById(R.id.id_count)).getText()));
            assertEquals("1", ((TextView) again.findViewById(R.id.id_kudos_count)).getText().toString()); // as the stand-in counts it
        } finally {
            server.stop();
        }
    }

    @Test
    public void aShowsDetailLeftBeforeItsReplyCanBeOpenedAgain() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            String commodity = MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车铃");
            MallShoppingTest.publish(server, "publishCommodityComment", "commodityId", commodity, "commentBody", "声音清脆",
                    "commentImages", server.baseUrl() + "pics/bell.jpg", "isGenJournal", "NO");
            MyBuyerShowActivity shows = Robolectric.buildActivity(MyBuyerShowActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MyBuyerShowActivity.class).putExtra("type", "my")).setup().get();
            RecyclerView list = shows.findViewById(R.id.rv_buyer);
            MallCouponTest.waitFor(() -> list.findViewById(R.id.id_action) != null);
            list.findViewById(R.id.id_action).performClick(); // 查看详情
            // Kept so the same detail can be opened twice.
            Intent open = shadowOf(shows).getNextStartedActivity();
            CountDownLatch slowNetwork = new CountDownLatch(1);
            for (int i = 0; i < 5; i++) { // the app's five request threads wait, so the show's reply comes late
                // Each task blocks on the latch, so while all the pool's threads are busy, the
                // detail's request waits in the queue until countDown.
                DefaultThreadPool.getInstance().execute(() -> {
                    try {
                        slowNetwork.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
            }
            // setup creates the detail, whose request now waits behind the blocked tasks.
            ActivityController<BuyerShowDetailActivity> left = Robolectric.buildActivity(BuyerShowDetailActivity.class, open).setup();
            left.get().finish(); // back, before the show has come
            // Taken through pause, stop and destroy, so the screen is fully gone before its reply
            // can arrive.
            left.pause().stop().destroy();
            // Releasing the latch lets the held requests go on, the left screen's included.
            slowNetwork.countDown();
            // Opened again from the same intent; it must load and take a like even after the left
            // screen's late reply.
            BuyerShowDetailActivity again = Robolectric.buildActivity(BuyerShowDetailActivity.class, open).setup().get();
            MallCouponTest.waitFor(() -> "1/1".contentEquals(((TextView) again.findViewById(R.id.id_count)).getText()));
            assertEquals("声音清脆", ((TextView) again.findViewById(R.id.id_user_recommend)).getText().toString());
            MallCartTest.click(again, R.id.id_kudos_layout); // 赞, by when the left screen's reply has come too
            MallCouponTest.waitFor(() -> "1".contentEquals(((TextView) again.findViewById(R.id.id_kudos_count)).getText()));
        } finally {
            server.stop();
        }
    }
}
