/*
 * Feeds a goToBusinessPaymentView call from a web page into WebViewActivity's JS bridge. It then
 * builds the PaymentActivity that the bridge starts and checks that it shows the page's amount,
 * its description and only the allowed pay type. A local BackendServer serves the page URL, and a
 * user is signed in before the page opens.
 */
package com.mibelix.ibike.module.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import com.gzsll.jsbridge.WVJBWebView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.module.web.WebViewLinkTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page asks the app for a business payment: the pay screen opens with the page's amount and only the pay types it allows. */
@RunWith(RobolectricTestRunner.class)
public class WebBusinessPaymentTest {

    @Test
    public void thePagesPaymentOpensWithItsAmountAndPayTypes() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                    .putExtra("url", server.baseUrl() + "pics/event.html").putExtra("title", "活动")).setup().get();
            WVJBWebView web = page.findViewById(R.id.webView);
            // The JSON has the shape of a bridge message, a handler name plus data. paymentFen
            // 2500 is fen, so the screen shows 2500 / 100 = 25.0. availablePayments sets only
            // aliPay to 1.
            WebViewLinkTest.pageCalls(web, "{\"handlerName\":\"goToBusinessPaymentView\",\"data\":{\"businessId\":\"e1\",\"business\":\"event\","
                    + "\"businessDesc\":\"报名费\",\"paymentFen\":2500,\"availablePayments\":"
                    + "{\"blackCardPay\":0,\"wechatPay\":0,\"walletPay\":0,\"aliPay\":1}}}");
            // The bridge handler is expected to start PaymentActivity directly, and the intent it
            // started is reused to build that screen.
            Intent pay = shadowOf(page).getNextStartedActivity();
            assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());

            PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
            assertEquals("25.0", ((TextView) activity.findViewById(R.id.due_payment_tv)).getText().toString());
            assertEquals("报名费", ((TextView) activity.findViewById(R.id.tv_payment_desc)).getText().toString());
            // aliPay is 1, so its row is visible; wechatPay is 0, so its row is gone.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.payment_type_alipay).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.payment_type_wechat).getVisibility());
        } finally {
            server.stop();
        }
    }
}
