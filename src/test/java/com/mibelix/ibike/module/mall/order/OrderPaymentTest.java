/*
 * Follows an order's life through its detail screen against a local back-end. An unpaid order is
 * opened from my orders, and two payment attempts both leave it unpaid; a back-end update then
 * marks it paid, a shipment brings the receive button, and a second unpaid order is cancelled.
 * Each state is read from a fresh OrderDetailActivity built from the same intent, because the
 * status is checked after each back-end change. Payment choices come back as result code 10 for
 * Alipay and 20 for WeChat Pay.
 */
package com.mibelix.ibike.module.mall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An order opened from my orders: paying it through Alipay or WeChat Pay leaves it unpaid; once the back-end has it paid, its detail says so; shipped by the back office, it is received; unpaid, it is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentTest {

    @Test
    public void anOrdersPayReceiveAndCancelButtons() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            String id = MallShoppingTest.publish(server, "addOrder", "status", "0", "orderDesc", "车铃", "deliveryType", "100");
            MyOrderListActivity orders = Robolectric.setupActivity(MyOrderListActivity.class);
            MallCouponTest.waitFor(() -> orders.findViewById(R.id.item_order_status) != null);
            ((RecyclerView) orders.findViewById(R.id.rv_list)).getChildAt(0).performClick();
            Intent open = shadowOf(orders).getNextStartedActivity();
            assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(id, open.getStringExtra("orderId"));

            OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
            TextView state = detail.findViewById(R.id.order_detail_ogistics);
            MallCouponTest.waitFor(() -> "待支付".contentEquals(state.getText()));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_order_no_payment).getVisibility());
            // 去支付 opens the pay-type picker, and its answer is delivered by hand with
            // receiveResult.
            TeamJobsTest.click(detail, "去支付");
            Intent choose = shadowOf(detail).getNextStartedActivity();
            assertEquals(MallOrderChoosePayTypeActivity.class.getName(), choose.getComponent().getClassName());
            shadowOf(detail).receiveResult(choose, 10, new Intent()); // Alipay picked
            MallCouponTest.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast())); // the Alipay stand-in paid nothing
            // After the Alipay attempt nothing else was started, so the order stays on its unpaid
            // detail.
            assertNull(shadowOf(detail).getNextStartedActivity());
            TeamJobsTest.click(detail, "去支付");
            // For WeChat Pay the detail starts an activity whose intent then drives
            // WXPayEntryActivity, where the payment answer is reported.
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), 20, new Intent()); // WeChat Pay picked
            MallCouponTest.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
            Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(detail).getNextStartedActivity()).setup(); // its answer
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast()); // the WeChat Pay stand-in paid nothing

            MallShoppingTest.publish(server, "updateOrder", "orderId", id, "status", "1"); // the test has it paid
            // A new detail is built because the status is loaded when the screen is set up.
            OrderDetailActivity again = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
            MallCouponTest.waitFor(() -> "支付成功待发货".contentEquals(((TextView) again.findViewById(R.id.order_detail_ogistics)).getText()));

            // The shipment gives the order a carrier and a delivery number, after which the
            // receive button is expected to be visible.
            server.publishShipment(id, "shunfeng", "SF1001"); // the shop ships it
            OrderDetailActivity shipped = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
            MallCouponTest.waitFor(() -> "SF1001".contentEquals(((TextView) shipped.findViewById(R.id.order_detail_delivery_no)).getText()));
            assertEquals(View.VISIBLE, shipped.findViewById(R.id.order_detail_activity_takeover).getVisibility());
            TeamJobsTest.click(shipped, "确认收货");
            confirm(); // 是否确认收货
            // Confirming receipt updates this same screen rather than a new one.
            MallCouponTest.waitFor(() -> "订单完成".contentEquals(((TextView) shipped.findViewById(R.id.order_detail_ogistics)).getText()));

            String other = MallShoppingTest.publish(server, "addOrder", "status", "0", "orderDesc", "车灯", "deliveryType", "100");
            // The second order is opened straight from its id, without going through the list.
            OrderDetailActivity unpaid = Robolectric.buildActivity(OrderDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", other)).setup().get();
            MallCouponTest.waitFor(() -> "待支付".contentEquals(((TextView) unpaid.findViewById(R.id.order_detail_ogistics)).getText()));
            TeamJobsTest.click(unpaid, "取消订单");
            confirm(); // 确定取消订单
            // Cancelling finishes the detail, so the test waits on isFinishing before it reads the
            // toast.
            MallCouponTest.waitFor(unpaid::isFinishing);
            assertEquals("已删除该订单", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    /** Presses the open dialog's 确定, its last view with that word (a title may hold it too). */
    private static void confirm() {
        // If no view holds 确定, found is empty and get(-1) throws IndexOutOfBoundsException.
        ArrayList<View> found = TeamJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        found.get(found.size() - 1).performClick();
        // Idling runs the dialog's click handler and any work it posted before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
