/*
 * Drives the web screen's JavaScript bridge the way a page would, and checks which activity each
 * named handler starts and which extras it carries. Each step sends one bridge message through
 * call, which passes it to WebViewLinkTest.pageCalls and then reads the next started activity off
 * the activity's shadow. The first test registers and signs in a rider against a local
 * BackendServer before opening the page. The second test opens the platform page without any
 * server and only checks the bar and the close handler.
 */
package com.mibelix.ibike.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.gzsll.jsbridge.WVJBWebView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.LoadingPageActivity;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.mall.MallCommodityDetailActivity;
import com.mibelix.ibike.module.payment.PaymentActivity;
import com.mibelix.ibike.module.platform.PlatformWebViewActivity;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page's bridge calls open the app screens they name; the platform page closes itself. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeScreensTest {

    @Test
    public void bridgeCallsOpenTheScreensTheyNameAndLogoutGoesBackToTheLauncher() throws Exception {
        // The server is started with port 0, and the test reads the real address back through
        // baseUrl instead of assuming one.
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // This is set before register and signIn, so the app's later requests use the local
            // server's base url.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            StartToMainScreenTest.register(server, app, "13600000041", "pw1");
            StartToMainScreenTest.signIn(app, "13600000041", "pw1");
            Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", "https://m.example.com/a.html").putExtra("title", "活动");
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            WVJBWebView web = page.findViewById(R.id.webView);

            // The accountId in the page data arrives on the profile screen as the long extra
            // friendId, 7 here.
            Intent next = call(page, web, "goToPersonalView", "{\"accountId\":7,\"nickname\":\"阿飞\"}");
            assertEquals(PersonInfoTwoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(7L, next.getLongExtra("friendId", 0));
            // The commodityId keeps its own name as a long extra, 12 here.
            next = call(page, web, "goToCommodityView", "{\"commodityId\":12}");
            assertEquals(MallCommodityDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(12L, next.getLongExtra("commodityId", 0));
            // a payment without an amount opens nothing
            assertNull(call(page, web, "goToBusinessPaymentView", "{\"businessId\":\"b1\",\"business\":\"activity\",\"paymentFen\":0}"));
            // With paymentFen 1500 the payment screen opens, and each availablePayments entry of 1
            // or 0 arrives as a boolean extra of the same name.
            next = call(page, web, "goToBusinessPaymentView", "{\"businessId\":\"b1\",\"business\":\"activity\",\"paymentFen\":1500,"
                    + "\"availablePayments\":{\"blackCardPay\":0,\"wechatPay\":1,\"walletPay\":1,\"aliPay\":0}}");
            assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(1500L, next.getLongExtra("paymentFen", 0));
            // The default for aliPay is true, so this fails if the extra is missing instead of
            // passing on the default.
            assertTrue(next.getBooleanExtra("wechatPay", false) && !next.getBooleanExtra("aliPay", true));
            next = call(page, web, "openShareView", "{\"type\":\"link\",\"title\":\"春季骑行\",\"link\":\"https://m.example.com/s\"}");
            assertEquals(ShareUrlActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("https://m.example.com/s", next.getStringExtra("shareLink"));

            // The screen change after logout is not read from this call's return; the loop below
            // polls for it instead.
            call(page, web, "logout", "{}");
            // The loop keeps the latest non-null started intent and stops as soon as that intent
            // names LoadingPageActivity.
            for (int i = 0; i < 800 && next != null && !LoadingPageActivity.class.getName().equals(next.getComponent().getClassName()); i++) { // up to 20 s on a busy machine
                Thread.sleep(25);
                // Idling runs callbacks posted to the main thread, such as an answer from the
                // server, before the next check for a started screen.
                shadowOf(Looper.getMainLooper()).idle();
                Intent started = shadowOf(page).getNextStartedActivity();
                next = started == null ? next : started;
            }
            assertEquals(LoadingPageActivity.class.getName(), next.getComponent().getClassName());
            // Logout also finishes the web page itself, not only the launch of the loading screen.
            assertTrue(page.isFinishing());
        } finally {
            // The finally block stops the server even when an assertion above fails.
            server.stop();
        }
    }

    @Test
    public void platformPageHidesTheTopBarAndClosesWhenThePageSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatformWebViewActivity.class)
                .putExtra("url", "https://ershou.cycling-app.example");
        PlatformWebViewActivity page = Robolectric.buildActivity(PlatformWebViewActivity.class, intent).setup().get();
        WVJBWebView web = page.findViewById(R.id.webView);
        // The platform page loads the intent's url unchanged.
        assertEquals("https://ershou.cycling-app.example", shadowOf(web).getLastLoadedUrl());
        // The platform page hides the shared top bar rather than showing a title.
        assertEquals(View.GONE, page.findViewById(R.id.bike_top_bar).getVisibility());
        // The closeWebView handler finishes the activity, and it takes no data.
        call(page, web, "closeWebView", "{}");
        assertTrue(page.isFinishing());
    }

    /** The page calls a handler through the bridge; returns the screen it started, if any. */
    private static Intent call(Activity page, WVJBWebView web, String handler, String data) throws Exception {
        // The handler name is quoted into the envelope, but data is pasted raw, so data must
        // already be JSON text such as "{}".
        WebViewLinkTest.pageCalls(web, "{\"handlerName\":\"" + handler + "\",\"data\":" + data + "}");
        // This returns null when the handler started nothing, which the zero-amount payment check
        // relies on. Each call takes one intent off the shadow's queue of started activities.
        return shadowOf(page).getNextStartedActivity();
    }
}
