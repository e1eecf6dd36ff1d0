/*
 * Drives the coupon screens under Robolectric. The first test runs against a local BackendServer:
 * it publishes a commodity with a promotion coupon, claims it on MallCommodityCouponActivity, and
 * then finds it in AllCouponActivity, opened through PersonCardPackageActivity. The second test
 * needs no server, because CouponSelectActivity gets its list from intent extras. Replies arrive
 * on other threads, so results are read only after waitFor. The other mall tests in this document
 * call waitFor too.
 */
package com.mibelix.ibike.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.bean.Coupon;
import com.mibelix.ibike.module.mall.bean.CouponConsumes;
import com.mibelix.ibike.module.mall.coupon.AllCouponActivity;
import com.mibelix.ibike.module.mall.coupon.CouponSelectActivity;
import com.mibelix.ibike.module.mall.card.PersonCardPackageActivity;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Coupons: a commodity's coupon claimed from its sheet, then found among my valid coupons with its
 * title, value and dates; a coupon picked for an order.
 */
@RunWith(RobolectricTestRunner.class)
public class MallCouponTest {

    @Test
    public void claimedCouponIsMarkedAndListedAmongMyValidCoupons() throws Exception {
        // Port 0 lets the server take any free port, which baseUrl() reports back for the app to
        // use.
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // publish takes name/value pairs, so the whole coupon list travels as one URL-encoded
            // JSON parameter. couponValueFen 1000 is the 10 checked later (1000 / 100), and
            // invalidDays 30 sets the end date checked last.
            MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车铃", "promotionCoupons",
                    "[{\"couponId\":5,\"title\":\"满100减10\",\"mem\":\"满100减10\",\"couponValueFen\":1000,\"invalidDays\":30}]");
            Coupon coupon = new Coupon(); // as the commodity's page hands it on
            coupon.setCouponId(5);
            coupon.setMem("满100减10");
            // Only id and mem are set, and id 5 is the couponId published above; the sheet reads
            // the list as a serializable ArrayList under the key "coupons".
            ArrayList<Coupon> coupons = new ArrayList<>();
            coupons.add(coupon);
            Bundle bundle = new Bundle();
            bundle.putSerializable("coupons", coupons);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallCommodityCouponActivity.class).putExtras(bundle);
            // setup() takes the activity through create, start, resume and visible, so its views
            // exist and can be found.
            MallCommodityCouponActivity sheet = Robolectric.buildActivity(MallCommodityCouponActivity.class, intent).setup().get();
            RecyclerView list = sheet.findViewById(R.id.rv_commodity_coupon);
            waitFor(() -> list.findViewById(R.id.tv_coupon_receive) != null);
            TextView receive = list.findViewById(R.id.tv_coupon_receive);
            assertEquals("领取", receive.getText().toString());

            // Claiming goes to the server. The test then expects a toast and the same button
            // relabelled, and looks the button up afresh on each poll rather than reusing receive,
            // in case the row is rebound.
            receive.performClick();
            waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
            waitFor(() -> "已领取".contentEquals(((TextView) list.findViewById(R.id.tv_coupon_receive)).getText()));

            PersonCardPackageActivity cards = Robolectric.setupActivity(PersonCardPackageActivity.class); // the centre's 卡包
            TeamJobsTest.click(cards, "优惠券");
            // Robolectric only records a started activity, so the intent the card package started
            // is built by hand into AllCouponActivity.
            AllCouponActivity mine = Robolectric.buildActivity(AllCouponActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
            ListView valid = mine.findViewById(R.id.coupon_valid_list);
            waitFor(() -> valid.getAdapter() != null && valid.getAdapter().getCount() > 2); // header, the coupon, footer
            assertEquals(View.GONE, mine.findViewById(R.id.coupon_null_image).getVisibility());
            assertEquals("满100减10", ((TextView) mine.findViewById(R.id.conpou_title)).getText().toString());
            assertEquals("10", ((TextView) mine.findViewById(R.id.conpou_value_text)).getText().toString());
            // LocalDate's toString gives ISO yyyy-MM-dd, so the expected text is today and today
            // plus the 30 invalidDays, joined by a hyphen.
            assertEquals(LocalDate.now() + "-" + LocalDate.now().plusDays(30), ((TextView) mine.findViewById(R.id.conpou_date)).getText().toString());
        } finally {
            // Stopped in finally, so a failed assertion still frees the server.
            server.stop();
        }
    }

    @Test
    public void orderCouponPickTakesOnlyAUsableOne() {
        // Index 0 is unusable and index 1 is usable, each with an empty Coupon; the list goes in
        // under the key "CouponConsumes".
        ArrayList<CouponConsumes> mine = new ArrayList<>();
        for (boolean canUse : new boolean[]{false, true}) {
            CouponConsumes consume = new CouponConsumes();
            consume.setCanUse(canUse);
            consume.setCoupon(new Coupon());
            mine.add(consume);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("CouponConsumes", mine);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponSelectActivity.class).putExtras(bundle);
        CouponSelectActivity pick = Robolectric.buildActivity(CouponSelectActivity.class, intent).setup().get();
        ListView list = pick.findViewById(R.id.coupon_select_list);

        list.performItemClick(null, 0, 0); // not usable for this order: nothing happens
        assertFalse(pick.isFinishing());
        // Position 1, the usable consume, is expected to come back as the int extra "position" and
        // to finish the screen.
        list.performItemClick(null, 1, 1);
        // The default -2 only shows if the extra is missing, and it differs from both real
        // positions 0 and 1.
        assertEquals(1, shadowOf(pick).getResultIntent().getIntExtra("position", -2));
        assertTrue(pick.isFinishing());
    }

    /**
     * Checks done before each 50 ms sleep, so a condition already true returns at once. Each round
     * idles the main looper, so callbacks posted from background replies run. If done is still
     * false after 200 rounds, the final assertion fails the test.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) { // up to 10 s on a loaded machine
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition met by the last idle still passes.
        assertEquals(true, done.getAsBoolean());
    }
}
