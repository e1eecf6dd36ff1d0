/*
 * Tests the mall list, search, commodity detail and cart under Robolectric. Each test gets a new
 * BackendServer, which signIn starts and signs into before the test and stop closes after it.
 * Commodities are created through publish, which calls the server's API by URL with the signed-in
 * rider's token and cuts the new id out of the JSON reply; the coupon and buyer-show tests call it
 * as well. Tests open MallCommodityListActivity, wait for its lists with MallCouponTest.waitFor,
 * and reach further screens by building the intent the list recorded as started. Two tests act
 * while holding the server object's lock, so any reply that needs that lock waits until the block
 * ends.
 */
package com.mibelix.ibike.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mall as the more tab opens it: the 全部 tab and a search list a commodity the back-end has, open it; its back and share words; the cart. */
@RunWith(RobolectricTestRunner.class)
public class MallShoppingTest {

    /**
     * Replaced before each test and stopped after it, so no test reuses another's server.
     */
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test: it starts a server on a free port, points the app's client web site
     * at it, and signs a rider in, which publish relies on for its token.
     */
    @Before
    public void signIn() throws Exception {
        server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        SendMessageActivityTest.signIn(server);
    }

    /**
     * Runs after every test, failed ones included.
     */
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void allTabAndSearchShowAPublishedCommodityAndOpenItsDetail() throws Exception {
        // 1500 fen as both the minimum and maximum price is the ¥15.00 checked in the search row
        // (1500 / 100, two decimals). The returned id is kept to compare with the detail intent.
        String id = publish(server, "addCommodity", "commodityTitle", "车铃", "commodityLogo", server.baseUrl() + "pics/bell.png",
                "newMinListPriceFen", "1500", "newMaxListPriceFen", "1500", "commodityTagId", "3");
        MallCommodityListActivity mall = Robolectric.buildActivity(MallCommodityListActivity.class,
                new Intent(app, MallCommodityListActivity.class)).setup().get();
        MallCouponTest.waitFor(() -> mall.findViewById(R.id.rv_commodity_all) != null); // the root fragment's tabs come a frame later
        TeamJobsTest.waitFor(mall.findViewById(R.id.rv_commodity_all), "车铃"); // the 全部 tab lists every tag's
        // Tapping the search bar brings up the search views; idling the looper lets that posted
        // work run before they are looked up.
        mall.findViewById(R.id.ll_mall_commodity_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = mall.findViewById(R.id.et_commodity_search);
        RecyclerView results = mall.findViewById(R.id.rv_commodity_search);
        box.setText("车铃");
        // Only the ACTION_DOWN of Enter is sent, and the test expects that alone to start the
        // search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        MallCouponTest.waitFor(() -> results.findViewById(R.id.item_credit_mall_name) != null);
        assertEquals("车铃", ((TextView) results.findViewById(R.id.item_credit_mall_name)).getText().toString());
        assertEquals("¥15.00", ((TextView) results.findViewById(R.id.item_credit_mall_current_price)).getText().toString());

        // The first laid-out row is the one matching commodity.
        results.getChildAt(0).performClick();
        Intent detail = shadowOf(mall).getNextStartedActivity();
        assertEquals(MallCommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // publish returns the id as text, so it is parsed to compare with the long extra
        // commodityId.
        assertEquals(Long.parseLong(id), detail.getLongExtra("commodityId", -1));

        box.setText("头盔"); // no title holds it
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        MallCouponTest.waitFor(() -> mall.findViewById(R.id.id_commodity_look_layout).getVisibility() == View.VISIBLE); // others offered instead
        mall.findViewById(R.id.img_btn_cancel).performClick(); // 取消: back to the 全部 tab
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the search box has left the view hierarchy, not just been hidden.
        assertNull(mall.findViewById(R.id.et_commodity_search));
        assertTrue(mall.findViewById(R.id.rv_commodity_all).isShown());
    }

    @Test
    public void aSearchLeftBeforeItsReplyCameDoesNotStopTheNextOne() throws Exception {
        publish(server, "addCommodity", "commodityTitle", "车铃", "commodityLogo", server.baseUrl() + "pics/bell.png",
                "newMinListPriceFen", "1500", "newMaxListPriceFen", "1500", "commodityTagId", "3");
        MallCommodityListActivity mall = Robolectric.buildActivity(MallCommodityListActivity.class,
                new Intent(app, MallCommodityListActivity.class)).setup().get();
        MallCouponTest.waitFor(() -> mall.findViewById(R.id.rv_commodity_all) != null);
        mall.findViewById(R.id.ll_mall_commodity_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = mall.findViewById(R.id.et_commodity_search);
        // Enter and cancel both happen while the lock is held, so the search screen is gone before
        // any reply that needs the lock can be sent.
        synchronized (server) { // the stand-in answers once the search screen is gone
            box.setText("车铃");
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            mall.findViewById(R.id.img_btn_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(1000); // the late reply reaches no screen
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh search screen must still list the commodity, so the late reply to the first
        // search must not have blocked this one.
        mall.findViewById(R.id.ll_mall_commodity_search).performClick(); // searched again
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again, since the first search screen's views were removed.
        EditText again = mall.findViewById(R.id.et_commodity_search);
        RecyclerView results = mall.findViewById(R.id.rv_commodity_search);
        again.setText("车铃");
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        MallCouponTest.waitFor(() -> results.findViewById(R.id.item_credit_mall_name) != null);
        assertEquals("车铃", ((TextView) results.findViewById(R.id.item_credit_mall_name)).getText().toString());
    }

    @Test
    public void commodityBackAndShareWordsDoWhatTheirIconsDo() throws Exception {
        publish(server, "addCommodity", "commodityTitle", "车铃", "status", "1", "commodityLogo", server.baseUrl() + "pics/bell.png",
                "newMinListPriceFen", "1500", "newMaxListPriceFen", "1500", "commodityTagId", "3");
        MallCommodityListActivity mall = Robolectric.buildActivity(MallCommodityListActivity.class,
                new Intent(app, MallCommodityListActivity.class)).setup().get();
        MallCouponTest.waitFor(() -> mall.findViewById(R.id.rv_commodity_all) != null);
        TeamJobsTest.waitFor(mall.findViewById(R.id.rv_commodity_all), "车铃");
        ((RecyclerView) mall.findViewById(R.id.rv_commodity_all)).getChildAt(0).performClick();
        MallCommodityDetailActivity detail = Robolectric.buildActivity(MallCommodityDetailActivity.class,
                shadowOf(mall).getNextStartedActivity()).setup().get();
        MallCouponTest.waitFor(() -> "车铃".contentEquals(((TextView) detail.findViewById(R.id.tv_commodity_name)).getText()));

        // The label found next to each icon is expected to read 分享 and 返回 and to act as its icon
        // does.
        TextView share = RecordDetailActivityTest.word(detail.findViewById(R.id.img_btn_share));
        assertEquals("分享", share.getText().toString());
        share.performClick();
        assertEquals(ShareUrlActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle(); // the icons' click listener takes one tap a frame
        TextView back = RecordDetailActivityTest.word(detail.findViewById(R.id.img_btn_back));
        assertEquals("返回", back.getText().toString());
        back.performClick();
        // Back finishes the detail screen.
        assertTrue(detail.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCommodityOpensWhereNumbersTakeADecimalComma() throws Exception {
        publish(server, "addCommodity", "commodityTitle", "车铃", "status", "1", "commodityLogo", server.baseUrl() + "pics/bell.png",
                "newMinListPriceFen", "1500", "newMaxListPriceFen", "1500", "commodityTagId", "3");
        MallCommodityListActivity mall = Robolectric.buildActivity(MallCommodityListActivity.class,
                new Intent(app, MallCommodityListActivity.class)).setup().get();
        MallCouponTest.waitFor(() -> mall.findViewById(R.id.rv_commodity_all) != null);
        TeamJobsTest.waitFor(mall.findViewById(R.id.rv_commodity_all), "车铃");
        ((RecyclerView) mall.findViewById(R.id.rv_commodity_all)).getChildAt(0).performClick();
        // The intent is taken before the locale changes, so only the detail screen runs with comma
        // decimals.
        Intent open = shadowOf(mall).getNextStartedActivity();
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // decimals are written with a comma
        try {
            MallCommodityDetailActivity detail = Robolectric.buildActivity(MallCommodityDetailActivity.class, open).setup().get();
            TextView price = detail.findViewById(R.id.tv_commodity_current_price);
            MallCouponTest.waitFor(() -> price.getText().toString().startsWith("¥")); // set once the prices are read
        } finally {
            // The default locale is JVM-wide, so it is restored in finally; otherwise later tests
            // would format numbers with a comma.
            Locale.setDefault(before);
        }
    }

    @Test
    public void theServiceWordOfACommodityThatDoesNotLoadOpensNoChat() throws Exception {
        String id = publish(server, "addCommodity", "commodityTitle", "车铃", "status", "1", "commodityLogo", server.baseUrl() + "pics/bell.png",
                "newMinListPriceFen", "1500", "newMaxListPriceFen", "1500", "commodityTagId", "3");
        MallCommodityListActivity mall = Robolectric.buildActivity(MallCommodityListActivity.class,
                new Intent(app, MallCommodityListActivity.class)).setup().get();
        MallCouponTest.waitFor(() -> mall.findViewById(R.id.rv_commodity_all) != null);
        TeamJobsTest.waitFor(mall.findViewById(R.id.rv_commodity_all), "车铃");
        ((RecyclerView) mall.findViewById(R.id.rv_commodity_all)).getChildAt(0).performClick();
        publish(server, "deleteCommodity", "commodityId", id); // taken off while the list showed it
        MallCommodityDetailActivity detail = Robolectric.buildActivity(MallCommodityDetailActivity.class,
                shadowOf(mall).getNextStartedActivity()).setup().get();

        detail.findViewById(R.id.btn_mall_service).performClick(); // 客服 with no commodity loaded
        shadowOf(Looper.getMainLooper()).idle(); // the click listener takes one tap a frame
        // No chat or other screen may have been started.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void anEmptyCartSaysSoAndSettlesNothing() throws Exception {
        MallCommodityListActivity mall = Robolectric.buildActivity(MallCommodityListActivity.class,
                new Intent(app, MallCommodityListActivity.class)).setup().get();
        // The cart button is tapped without waiting for the list, and the cart screen is expected
        // to open anyway.
        mall.findViewById(R.id.iv_mall_car).performClick();
        Intent next = shadowOf(mall).getNextStartedActivity();
        assertEquals(CreditMallCarActivity.class.getName(), next.getComponent().getClassName());

        CreditMallCarActivity cart = Robolectric.buildActivity(CreditMallCarActivity.class, next).setup().get();
        // The bottom bar turning GONE marks the empty cart as handled, and the empty picture must
        // then be visible.
        MallCouponTest.waitFor(() -> cart.findViewById(R.id.order_bucket_bottom_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.bucket_null_image).getVisibility());
        cart.findViewById(R.id.order_bucket_settlement).performClick();
        // Settling with nothing selected is expected to raise this toast.
        assertEquals("请选择购买的商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListRestsWhileTheNextPageIsOnItsWay() throws Exception {
        for (int i = 1; i <= 21; i++) { // a page and one more
            // Titles 车铃1 to 车铃21 all contain 车铃, so the search below matches all 21.
            publish(server, "addCommodity", "commodityTitle", "车铃" + i, "commodityLogo", server.baseUrl() + "pics/bell.png",
                    "newMinListPriceFen", "1500", "newMaxListPriceFen", "1500", "commodityTagId", "3");
        }
        MallCommodityListActivity mall = Robolectric.buildActivity(MallCommodityListActivity.class,
                new Intent(app, MallCommodityListActivity.class)).setup().get();
        MallCouponTest.waitFor(() -> mall.findViewById(R.id.rv_commodity_all) != null);
        RecyclerView list = mall.findViewById(R.id.rv_commodity_all);
        MallCouponTest.waitFor(() -> list.getAdapter().getItemCount() == 21); // the first page and the load-more row
        restsWhileTheNextPageIsOnItsWay(list);

        mall.findViewById(R.id.ll_mall_commodity_search).performClick(); // the search list pages the same way
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = mall.findViewById(R.id.et_commodity_search);
        RecyclerView results = mall.findViewById(R.id.rv_commodity_search);
        box.setText("车铃");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Again 20 matches plus the load-more row, as on the 全部 tab.
        MallCouponTest.waitFor(() -> results.getAdapter().getItemCount() == 21);
        restsWhileTheNextPageIsOnItsWay(results);
    }

    /** Scrolls a list of a page of commodities to its load-more row, the next page held back meanwhile. */
    private void restsWhileTheNextPageIsOnItsWay(RecyclerView list) throws Exception {
        // Kept from before the scroll; its getData() counts only commodities, not the load-more
        // row that getItemCount includes.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        synchronized (server) { // the stand-in answers the next page once the list has come to rest
            // Position 20 is the 21st item, the load-more row after the twenty commodities.
            list.scrollToPosition(20);
            // Runs main-looper tasks one at a time until none is left. The cap of 1000 ends the
            // loop if the list keeps posting work, and the isIdle check below then fails instead
            // of hanging.
            for (int i = 0; i < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(shadowOf(Looper.getMainLooper()).isIdle()); // the page asked for once, not again on every frame
            // While the next page is pending, the load-more row is expected to be a TextView
            // reading the ellipsis.
            assertEquals("…", ((TextView) list.getLayoutManager().findViewByPosition(20)).getText().toString());
        }
        // Once the lock is released the next page arrives; 21 data items means the 21st commodity
        // was appended to the first 20.
        MallCouponTest.waitFor(() -> adapter.getData().size() == 21);
    }

    /** Publishes an item through the stand-in's own API, as the signed-in rider; returns its id. */
    public static String publish(BackendServer server, String method, String... pairs) throws Exception {
        // The method name is appended right after baseUrl(), as the pics/ paths are. The token
        // comes from the current user, so a rider must be signed in before publish is called.
        StringBuilder url = new StringBuilder(server.baseUrl() + method + "?ton="
                + new UserManager(RuntimeEnvironment.getApplication()).getCurrentUser().getToken());
        // pairs must alternate name and value and have an even length. Names go in raw, while
        // values are URL-encoded as UTF-8 so Chinese titles and JSON arrive intact.
        for (int i = 0; i < pairs.length; i += 2) {
            url.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        // Opening the stream sends a GET, and try-with-resources closes it.
        try (InputStream in = new URL(url.toString()).openStream()) {
            String reply = new String(in.readAllBytes(), "UTF-8");
            // Takes the digits after the first key ending in Id" before any closing brace; for a
            // reply like {"code":0,"commodityId":12,...} this gives "12". A reply that does not
            // match comes back whole.
            return reply.replaceAll("(?s)^\\{[^}]*?Id\":(\\d+).*", "$1"); // the new item's id
        }
    }
}
