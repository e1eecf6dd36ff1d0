package com.mibelix.ibike.module.mall.buyershow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.stream.journal.JournalCreateTest;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buyer shows: my released show is listed as the credit mall opens the list; releasing one wants a photo. */
@RunWith(RobolectricTestRunner.class)
public class BuyerShowTest {

    @Test
    public void myReleasedShowIsListedAndAShowWithoutPhotosIsRefused() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            String commodity = MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车铃");
            MallShoppingTest.publish(server, "publishCommodityComment", "commodityId", commodity, "commentBody", "声音清脆",
                    "commentImages", server.baseUrl() + "pics/bell.jpg", "isGenJournal", "NO"); // as a release sends it
            MyBuyerShowActivity shows = Robolectric.buildActivity(MyBuyerShowActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MyBuyerShowActivity.class).putExtra("type", "my")).setup().get();
            RecyclerView list = shows.findViewById(R.id.rv_buyer);
            MallCouponTest.waitFor(() -> list.findViewById(R.id.id_buyershow_commend) != null);
            assertEquals("声音清脆", ((TextView) list.findViewById(R.id.id_buyershow_commend)).getText().toString());
            assertEquals("队长", ((TextView) list.findViewById(R.id.id_buyershow_user_nickname)).getText().toString());

            ReleaseBuyerShowActivity release = Robolectric.buildActivity(ReleaseBuyerShowActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ReleaseBuyerShowActivity.class).putExtra("commodityId", commodity)).setup().get();
            ((TextView) release.findViewById(R.id.id_remark)).setText("好用");
            release.findViewById(R.id.id_release_btn).performClick();
            assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
            assertFalse(release.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aShowWithAPhotoIsUploadedAndReleased() throws Exception {
        BackendServer server = BackendServer.start(0);
        String endpoint = OssUtil.endpoint;
        String service = BikeWebSiteHelper.getInstance().getBikeServiceWebSite();
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            BikeWebSiteHelper.getInstance().setBikeServiceWebSite(server.baseUrl()); // the OSS credentials
            OssUtil.endpoint = server.baseUrl() + "oss";
            SendMessageActivityTest.signIn(server);
            String commodity = MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车铃");
            ReleaseBuyerShowActivity release = Robolectric.buildActivity(ReleaseBuyerShowActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ReleaseBuyerShowActivity.class).putExtra("commodityId", commodity)).setup().get();
            release.onActivityResult(188, Activity.RESULT_OK, JournalCreateTest.picked("bell"));
            ((TextView) release.findViewById(R.id.id_remark)).setText("好用");
            release.findViewById(R.id.id_release_btn).performClick();
            MallCouponTest.waitFor(release::isFinishing);
            assertEquals("发表成功，您获得20黑豆", ShadowToast.getTextOfLatestToast());

            MyBuyerShowActivity shows = Robolectric.buildActivity(MyBuyerShowActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MyBuyerShowActivity.class).putExtra("type", "my")).setup().get();
            RecyclerView list = shows.findViewById(R.id.rv_buyer);
            MallCouponTest.waitFor(() -> list.findViewById(R.id.id_buyershow_commend) != null);
            assertEquals("好用", ((TextView) list.findViewById(R.id.id_buyershow_commend)).getText().toString());
        } finally {
            OssUtil.endpoint = endpoint;
            BikeWebSiteHelper.getInstance().setBikeServiceWebSite(service);
            server.stop();
        }
    }
}
