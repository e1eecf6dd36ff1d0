/*
 * Seeds a signed-in rider and one order with status 0 on a local back-end, then opens the order
 * list and checks that the row shows "待支付" and the id the back-end returned.
 */
package com.mibelix.ibike.module.mall.order;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My orders: an unpaid order the back-end holds is listed as waiting for payment. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Test
    public void anUnpaidOrderIsListedAsWaitingForPayment() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            // Points the app at this server's base URL before sign-in or any screen talks to the
            // back-end.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            String id = MallShoppingTest.publish(server, "addOrder", "status", "0", "orderDesc", "车铃");
            MyOrderListActivity orders = Robolectric.setupActivity(MyOrderListActivity.class);
            // The list fills later, so the row's views are read only once they exist; findViewById
            // returns the first row, the only one here.
            MallCouponTest.waitFor(() -> orders.findViewById(R.id.item_order_status) != null);
            assertEquals("待支付", ((TextView) orders.findViewById(R.id.item_order_status)).getText().toString());
            assertEquals(id, ((TextView) orders.findViewById(R.id.item_order_id)).getText().toString());
        } finally {
            // Stopping the server in finally frees it even when an assertion fails.
            server.stop();
        }
    }
}
