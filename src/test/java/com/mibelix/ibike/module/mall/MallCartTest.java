/*
 * Covers the mall cart against a BackendServer, using a commodity whose one attribute key, a
 * colour, has two values mapped to two items. Commodities and cart lines are seeded through
 * MallShoppingTest.publish; screens are built from the intents their predecessors start, and the
 * attribute panel's result is fed back to the detail screen by hand. Two tests reset
 * MallConstant.MALL_NEED_UPDATE_CAR_NUMBER to false and wait for it to turn true as the sign that
 * a cart request completed. The last test sets the cart's lastClickTime to force both the delayed
 * and the immediate path of its amount debounce.
 */
package com.mibelix.ibike.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.mall.MallConstant;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.mall.bean.PreOrderInfo;
import com.mibelix.ibike.module.mall.order.MallOrderConfirmActivity;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A commodity with a colour: adding it to the cart asks for the colour, then the cart lists the chosen item; a line's amount, removal, settlement. */
@RunWith(RobolectricTestRunner.class)
public class MallCartTest {

    /**
     * One attribute key, id 1, with value ids 11 and 12; an item's commoItemAttrs string of
     * key:value ties it to one value.
     */
    private static final String KEYS = "[{\"commoAttrKeyId\":1,\"commoAttrKeyName\":\"颜色\",\"commoAttrValues\":["
            + "{\"commoAttrKeyId\":1,\"commoAttrValueId\":11,\"commoAttrValueName\":\"红\"},"
            + "{\"commoAttrKeyId\":1,\"commoAttrValueId\":12,\"commoAttrValueName\":\"蓝\"}]}]";
    /**
     * Both items have stock 5 and a list price of 1500 fen, which the panel shows as ¥15.0.
     */
    private static final String ITEMS = "[{\"commoItemId\":101,\"commoItemDesc\":\"红\",\"commoItemAttrs\":\"1:11\",\"shelfAmount\":5,\"listPriceFen\":1500},"
            + "{\"commoItemId\":102,\"commoItemDesc\":\"蓝\",\"commoItemAttrs\":\"1:12\",\"shelfAmount\":5,\"listPriceFen\":1500}]";

    @Test
    public void theChosenColourGoesToTheCart() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            String id = MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车铃", "status", "1",
                    "commodityDesc", "<p>清脆</p>", "shelfAmount", "10", "hasOrderRight", "true",
                    "keyValues", KEYS, "commodityItems", ITEMS);
            MallCommodityDetailActivity detail = Robolectric.buildActivity(MallCommodityDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MallCommodityDetailActivity.class)
                            .putExtra("commodityId", Long.parseLong(id))).setup().get();
            // Waits until the detail fetch has filled in the title.
            MallCouponTest.waitFor(() -> "车铃".contentEquals(((TextView) detail.findViewById(R.id.tv_commodity_name)).getText()));
            // With a colour to choose, add-to-cart opens the attribute panel instead of adding at
            // once.
            click(detail, R.id.btn_commodity_add_car);
            Intent choose = shadowOf(detail).getNextStartedActivity();
            assertEquals(MallCommodityAttributeChooseActivity.class.getName(), choose.getComponent().getClassName());

            MallCommodityAttributeChooseActivity panel =
                    Robolectric.buildActivity(MallCommodityAttributeChooseActivity.class, choose).setup().get();
            click(panel, R.id.btn_commodity_add_car);
            // Adding with no colour picked is refused with a prompt naming the key.
            assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());
            ((RecyclerView) panel.findViewById(R.id.rv_attribute1)).getChildAt(1).findViewById(R.id.attributeValueName).performClick(); // 蓝
            // With 蓝 picked, the panel accepts, finishes and leaves its result intent.
            click(panel, R.id.btn_commodity_add_car);
            assertTrue(panel.isFinishing());
            // Cleared so that its later switch to true can only come from this add.
            MallConstant.MALL_NEED_UPDATE_CAR_NUMBER = false;
            // receiveResult hands the panel's result intent to the detail screen's
            // onActivityResult, which sends the chosen item to the cart.
            shadowOf(detail).receiveResult(choose, Activity.RESULT_OK, shadowOf(panel).getResultIntent());

            MallCouponTest.waitFor(() -> MallConstant.MALL_NEED_UPDATE_CAR_NUMBER); // the cart took it
            // A new cart screen reads the lines from the server.
            CreditMallCarActivity cart = Robolectric.setupActivity(CreditMallCarActivity.class);
            MallCouponTest.waitFor(() -> cart.findViewById(R.id.commodity_name) != null);
            assertEquals("车铃", ((TextView) cart.findViewById(R.id.commodity_name)).getText().toString());
            assertEquals("蓝", ((TextView) cart.findViewById(R.id.commodity_param)).getText().toString());
            assertEquals("1", ((TextView) cart.findViewById(R.id.order_confirm_count)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aColourShowsItsOwnStockAndPriceThoughAnotherColourIdEndsInItsDigit() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            String id = MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车铃", "status", "1",
                    "shelfAmount", "10", "hasOrderRight", "true",
                    "keyValues", KEYS.replace("\"commoAttrValueId\":11", "\"commoAttrValueId\":2"),
                    "commodityItems", "[{\"commoItemId\":101,\"commoItemDesc\":\"红\",\"commoItemAttrs\":\"1:2\",\"shelfAmount\":3,\"listPriceFen\":1500},"
                            + "{\"commoItemId\":102,\"commoItemDesc\":\"蓝\",\"commoItemAttrs\":\"1:12\",\"shelfAmount\":8,\"listPriceFen\":2000}]");
            MallCommodityDetailActivity detail = Robolectric.buildActivity(MallCommodityDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MallCommodityDetailActivity.class)
                            .putExtra("commodityId", Long.parseLong(id))).setup().get();
            MallCouponTest.waitFor(() -> "车铃".contentEquals(((TextView) detail.findViewById(R.id.tv_commodity_name)).getText()));
            click(detail, R.id.btn_commodity_add_car);
            MallCommodityAttributeChooseActivity panel = Robolectric.buildActivity(MallCommodityAttributeChooseActivity.class,
                    shadowOf(detail).getNextStartedActivity()).setup().get();
            ((RecyclerView) panel.findViewById(R.id.rv_attribute1)).getChildAt(0).findViewById(R.id.attributeValueName).performClick(); // 红, id 2
            // A match on the end of the string 1:12 would report stock 8 and ¥20.0; matching the
            // exact pair gives 红's 3 and ¥15.0.
            assertEquals("库存：3", ((TextView) panel.findViewById(R.id.comodity_stock)).getText().toString()); // not 蓝's (id 12)
            assertEquals("¥15.0", ((TextView) panel.findViewById(R.id.comodity_unit_price)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anAmountRaisedAndALineRemovedLeaveTheRestToSettle() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            String id = MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车铃", "status", "1",
                    "shelfAmount", "10", "amountMaxLimit", "5", "keyValues", KEYS, "commodityItems", ITEMS);
            for (String item : new String[]{"101", "102"}) { // as the attribute panel adds them: 红, then 蓝
                MallShoppingTest.publish(server, "commo_addOrderBucket", "commodityId", id, "commodityItemId", item, "orderItemAmount", "1");
            }
            // The cart lists the later line first, so row 0 is 蓝 and row 1 is 红.
            CreditMallCarActivity cart = Robolectric.setupActivity(CreditMallCarActivity.class);
            RecyclerView rows = cart.findViewById(R.id.order_bucket_recyclerView);
            MallCouponTest.waitFor(() -> rows.getChildCount() == 2);
            assertEquals("蓝", ((TextView) rows.getChildAt(0).findViewById(R.id.commodity_param)).getText().toString());
            rows.getChildAt(0).findViewById(R.id.order_confrim_count_plus).performClick(); // 蓝: 2
            rows.getChildAt(1).findViewById(R.id.tv_shopping_item_delete).performClick(); // 红 goes
            // The delete goes through the server, so the test waits for the list to drop to one
            // row.
            MallCouponTest.waitFor(() -> rows.getChildCount() == 1);
            assertEquals("2", ((TextView) rows.getChildAt(0).findViewById(R.id.order_confirm_count)).getText().toString());

            click(cart, R.id.order_bucket_settlement);
            // Settlement starts the confirm screen asynchronously; peeking leaves the intent in
            // place for getNextStartedActivity below.
            MallCouponTest.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
            Intent confirm = shadowOf(cart).getNextStartedActivity();
            assertEquals(MallOrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
            assertEquals(3000, ((PreOrderInfo) confirm.getSerializableExtra("preOrderInfo")).getDuePaymentFen()); // 2 x 15.00, as the back-end kept it
        } finally {
            server.stop();
        }
    }

    @Test
    public void aQuickTapOnOneLineStillReachesTheServerAfterASlowTapOnAnother() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            String id = MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车铃", "status", "1",
                    "shelfAmount", "10", "amountMaxLimit", "5", "keyValues", KEYS, "commodityItems", ITEMS);
            for (String item : new String[]{"101", "102"}) { // 红, then 蓝
                MallShoppingTest.publish(server, "commo_addOrderBucket", "commodityId", id, "commodityItemId", item, "orderItemAmount", "1");
            }
            // The rows are RecyclerView children, present only once both seeded lines have been
            // fetched and bound.
            CreditMallCarActivity cart = Robolectric.setupActivity(CreditMallCarActivity.class);
            RecyclerView rows = cart.findViewById(R.id.order_bucket_recyclerView);
            MallCouponTest.waitFor(() -> rows.getChildCount() == 2);
            // Cleared so the wait below tracks the first tap's request.
            MallConstant.MALL_NEED_UPDATE_CAR_NUMBER = false;
            rows.getChildAt(0).findViewById(R.id.order_confrim_count_plus).performClick(); // 蓝: 2, sent at once
            // The first tap must complete before lastClickTime is set, so the deferred tap is the
            // only one left pending.
            MallCouponTest.waitFor(() -> MallConstant.MALL_NEED_UPDATE_CAR_NUMBER);
            cart.lastClickTime = System.currentTimeMillis(); // the next tap comes within 500 ms, however slow the machine
            rows.getChildAt(0).findViewById(R.id.order_confrim_count_plus).performClick(); // 蓝: 3, sent 500 ms later
            cart.lastClickTime -= 600; // and the one after that comes later
            // Tapping the other line while 蓝's change is still deferred must not drop that pending
            // send.
            rows.getChildAt(1).findViewById(R.id.order_confrim_count_plus).performClick(); // 红: 2, sent at once
            // Advancing the paused main looper clock by 600 ms, past the 500 ms delay, runs 蓝's
            // deferred send.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

            // Reads the bucket list over plain HTTP with the signed-in token, outside the app, so
            // the check sees what the server stored.
            URL buckets = new URL(server.baseUrl() + "commo_getOrderBuckets?ton="
                    + new UserManager(RuntimeEnvironment.getApplication()).getCurrentUser().getToken());
            MallCouponTest.waitFor(() -> { // 蓝's 3 reaches the back-end too
                try (InputStream in = buckets.openStream()) {
                    return new String(in.readAllBytes(), "UTF-8").contains("\"orderItemAmount\":3");
                } catch (IOException e) {
                    return false;
                }
            });
        } finally {
            server.stop();
        }
    }

    /**
     * Clicks the view with this id and then drains the main looper; the id must be on the
     * activity's current layout, since a missing view gives null and the click throws.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends on the next frame
    }
}
