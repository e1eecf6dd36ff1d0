/*
 * Runs the order-confirm screen end to end against a local back-end. One test opens it directly
 * with an empty order list and checks that paying without an address only shows a toast; the
 * others build real cart lines, settle them from the cart, and follow the started intents into the
 * address form, the gather list, the coupon picker and the order detail. Every amount is checked
 * on the screen text, so the tests pin how lines are added, beans deducted and coupons applied.
 * Started intents are taken from the shadow and built by hand, and results are delivered with
 * receiveResult.
 */
package com.mibelix.ibike.module.mall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.AddNewAddressActivity;
import com.mibelix.ibike.module.mall.CreditMallCarActivity;
import com.mibelix.ibike.module.mall.MallCartTest;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallOrderGatherActivity;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.mall.bean.ContactAddress;
import com.mibelix.ibike.module.mall.bean.MallOrder;
import com.mibelix.ibike.module.mall.bean.PreOrderInfo;
import com.mibelix.ibike.module.mall.coupon.CouponSelectActivity;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Order confirm: with no address of the rider's, paying is refused; from the cart, with a new address, an order placed
 * partly with beans and left unpaid by Alipay, its lines at their unit price, sharing the beans by their price; a commodity
 * added from the 凑单 list joins the order, at the amount its ＋ raises it to; a picked 满10减5 coupon comes off the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

    @Test
    public void payingWithoutAnAddressIsRefused() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // A pre-order with just 1500 fen due and an empty order list is enough to open the
            // screen without going through the cart.
            PreOrderInfo info = PreOrderInfo.parsePreOrderInfo(new JSONObject("{\"duePaymentFen\":1500}"));
            Bundle bundle = new Bundle();
            bundle.putSerializable("mallOrders", new ArrayList<MallOrder>());
            bundle.putSerializable("preOrderInfo", info);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallOrderConfirmActivity.class).putExtras(bundle);
            MallOrderConfirmActivity confirm = Robolectric.buildActivity(MallOrderConfirmActivity.class, intent).setup().get();
            // The contact row is visible even though no address has been chosen.
            assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_order_confirm_contact).getVisibility());

            // Reset so that an earlier toast cannot satisfy the wait below.
            ShadowToast.reset();
            confirm.findViewById(R.id.btn_order_confirm_pay).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MallCouponTest.waitFor(() -> "请选择地址信息".equals(ShadowToast.getTextOfLatestToast()));
            // A null here shows the refusal came before any payment or detail screen was started.
            assertNull(shadowOf(confirm).getNextStartedActivity()); // no order, no payment
        } finally {
            server.stop();
        }
    }
    @Test
    public void aCartLineIsOrderedWithANewAddressAndStaysUnpaidThroughAlipay() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            // rider returns an array whose second element is parsed as the rider's numeric id for
            // grantBeans.
            String[] me = MessageCentreTest.rider(server, "13700000000", "队长");
            MessageCentreTest.signIn(me);
            // 100 beans are granted; the due amounts below show they count for 1.00 yuan.
            server.grantBeans(Long.parseLong(me[1]), 100);
            // One commodity with two items: 101 at 1500 fen and 102 at 500 fen, each with
            // needBeans 50.
            String id = MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车铃", "status", "1", "shelfAmount", "10",
                    "commodityItems", "[{\"commoItemId\":101,\"commoItemDesc\":\"红\",\"shelfAmount\":5,\"listPriceFen\":1500,\"needBeans\":50},"
                    + "{\"commoItemId\":102,\"commoItemDesc\":\"蓝\",\"shelfAmount\":5,\"listPriceFen\":500,\"needBeans\":50}]");
            // Two of item 101 and one of item 102 go into the cart, making 30.00 and 5.00.
            MallShoppingTest.publish(server, "commo_addOrderBucket", "commodityId", id, "commodityItemId", "101", "orderItemAmount", "2");
            MallShoppingTest.publish(server, "commo_addOrderBucket", "commodityId", id, "commodityItemId", "102", "orderItemAmount", "1");
            CreditMallCarActivity cart = Robolectric.setupActivity(CreditMallCarActivity.class);
            MallCouponTest.waitFor(() -> cart.findViewById(R.id.commodity_name) != null);
            // Selecting all lines first makes settlement take both of them.
            MallCartTest.click(cart, R.id.credit_mall_check_layout); // 全选
            cart.findViewById(R.id.order_bucket_settlement).performClick();
            MallCouponTest.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
            // The intent the cart started carries the selected lines into a confirm screen that is
            // built by hand.
            ActivityController<MallOrderConfirmActivity> confirm =
                    Robolectric.buildActivity(MallOrderConfirmActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
            TextView due = confirm.get().findViewById(R.id.tv_order_confirm_total_real_fee);
            MallCouponTest.waitFor(() -> "实际支付 34.0元".contentEquals(due.getText())); // 2 x 15.00 + 5.00, less 100 beans

            MallCartTest.click(confirm.get(), R.id.ll_order_confirm_contact); // no address yet: the form opens
            // Builds the address form from the intent that the contact row started.
            Intent add = shadowOf(confirm.get()).getNextStartedActivity();
            ActivityController<AddNewAddressActivity> form = Robolectric.buildActivity(AddNewAddressActivity.class, add).setup();
            ((EditText) form.get().findViewById(R.id.add_newaddress_nameEdittext)).setText("李雷");
            ((EditText) form.get().findViewById(R.id.add_newaddress_mobilephoneEdittext)).setText("13700000000");
            ((EditText) form.get().findViewById(R.id.add_newaddress_streetEdittext)).setText("湖滨路1号");
            // The region is given after the text fields are filled, through newIntent on the live
            // form.
            form.newIntent(new Intent(form.get(), AddNewAddressActivity.class).putExtra("provinceName", "浙江省")
                    .putExtra("cityName", "杭州市").putExtra("countyName", "西湖区")); // as the county page hands it back
            TeamJobsTest.click(form.get(), "保存");
            // Saving starts an activity whose intent carries the saved address; handed to the
            // confirm screen through newIntent, it becomes the order's address.
            MallCouponTest.waitFor(() -> shadowOf(form.get()).peekNextStartedActivity() != null);
            confirm.newIntent(shadowOf(form.get()).getNextStartedActivity()); // back to the order with the saved address

            MallCartTest.click(confirm.get(), R.id.btn_order_confirm_pay); // Alipay, the default
            MallCouponTest.waitFor(() -> shadowOf(confirm.get()).peekNextStartedActivity() != null);
            Intent open = shadowOf(confirm.get()).getNextStartedActivity(); // the stand-in paid nothing
            // Payment leads to the new order's detail, which is why its orderId is checked against
            // the order list below.
            assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
            OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
            MallCouponTest.waitFor(() -> "待支付".contentEquals(((TextView) detail.findViewById(R.id.order_detail_ogistics)).getText()));
            assertEquals("收货人：李雷", ((TextView) detail.findViewById(R.id.order_detail_activity_buyername)).getText().toString());
            // The detail shows the same 34.0 due as the confirm screen, so the bean deduction was
            // stored with the order.
            assertEquals("待支付：34.0元", ((TextView) detail.findViewById(R.id.order_detail_total_real_fee)).getText().toString());
            ListView lines = detail.findViewById(R.id.order_commodity_list); // the newest cart line first
            // Prices are per unit: the red line shows 15.0 although two were ordered.
            assertEquals("¥5.0", ((TextView) lines.getChildAt(0).findViewById(R.id.commodity_price)).getText().toString()); // unit prices
            assertEquals("¥15.0", ((TextView) lines.getChildAt(1).findViewById(R.id.commodity_price)).getText().toString());
            // the 100 beans shared by the lines' 5.00 and 30.00, the last taking the rest
            assertEquals("黑豆抵扣：¥0.14", ((TextView) lines.getChildAt(0).findViewById(R.id.commodity_bean_value)).getText().toString());
            // Worked: the 100 beans are 1.00 yuan; the 5.00 line gets 1.00 x 5.00 / 35.00 = 0.142,
            // shown as 0.14, and the 30.00 line takes the remaining 0.86 rather than its own
            // 0.857, so the shares add up to exactly 1.00.
            assertEquals("黑豆抵扣：¥0.86", ((TextView) lines.getChildAt(1).findViewById(R.id.commodity_bean_value)).getText().toString());

            // A fresh order list shows the new order on top, still waiting for payment.
            MyOrderListActivity orders = Robolectric.setupActivity(MyOrderListActivity.class);
            MallCouponTest.waitFor(() -> orders.findViewById(R.id.item_order_id) != null);
            assertEquals(open.getStringExtra("orderId"), ((TextView) orders.findViewById(R.id.item_order_id)).getText().toString());
            assertEquals("待支付", ((TextView) orders.findViewById(R.id.item_order_status)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCommodityAddedFromTheGatherListJoinsTheOrder() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // The bell costs 15.00 and the coupon needs 100.00, so the gather row reports 85.0
            // still missing.
            ActivityController<MallOrderConfirmActivity> confirm = confirmWithCoupon(server, "满100减10", 10000, 1000);
            // A second commodity at 20.00 is published after the confirm screen opened, with
            // hasOrderRight set and amountMaxLimit 5.
            MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车灯", "status", "1", "shelfAmount", "10", "hasOrderRight", "true", "amountMaxLimit", "5",
                    "commodityItems", "[{\"commoItemId\":201,\"commoItemDesc\":\"白\",\"shelfAmount\":5,\"listPriceFen\":2000}]");
            TextView gatherRow = confirm.get().findViewById(R.id.tv_gather_value);
            MallCouponTest.waitFor(() -> "还差¥85.0可使用满100减10优惠券".contentEquals(gatherRow.getText()));
            MallCartTest.click(confirm.get(), R.id.rl_gather);
            Intent open = shadowOf(confirm.get()).getNextStartedActivity();
            // The gather list is built from the intent the gather row started and loads the
            // back-end's commodities.
            MallOrderGatherActivity gather = Robolectric.buildActivity(MallOrderGatherActivity.class, open).setup().get();
            RecyclerView rows = gather.findViewById(R.id.rv_gather);
            MallCouponTest.waitFor(() -> rows.findViewById(R.id.tv_order_gather_title) != null); // the newest first, at its item's price
            assertEquals("车灯", ((TextView) rows.findViewById(R.id.tv_order_gather_title)).getText().toString());
            assertEquals("¥20.0", ((TextView) rows.findViewById(R.id.tv_order_gather_price)).getText().toString());

            // The cart icon adds one lamp: 15.00 + 20.00 = 35.0.
            rows.findViewById(R.id.img_order_gather_car).performClick();
            MallCouponTest.waitFor(() -> "¥35.0".contentEquals(((TextView) gather.findViewById(R.id.tv_order_all_price)).getText()));
            rows.findViewById(R.id.tv_order_gather_add).performClick(); // ＋: the row and the sum follow the changed line
            MallCouponTest.waitFor(() -> "¥55.0".contentEquals(((TextView) gather.findViewById(R.id.tv_order_all_price)).getText()));
            assertEquals("2", ((TextView) rows.findViewById(R.id.tv_order_gather_number)).getText().toString());
            // Return finishes the gather list with its result intent, which the test hands to the
            // confirm screen as RESULT_OK.
            MallCartTest.click(gather, R.id.btn_order_gather_return);
            MallCouponTest.waitFor(gather::isFinishing);
            shadowOf(confirm.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(gather).getResultIntent());
            // Even at 55.0 the 满100减10 coupon does not apply, so the due amount is the plain sum.
            TextView due = confirm.get().findViewById(R.id.tv_order_confirm_total_real_fee);
            MallCouponTest.waitFor(() -> "实际支付 55.0元".contentEquals(due.getText())); // 15.00 + 2 x 20.00
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the next frame lays the lines out
            ListView lines = confirm.get().findViewById(R.id.lv_order_confirm);
            // The lamp line sits second, below the bell, and shows a quantity of two.
            assertEquals("x2", ((TextView) lines.getChildAt(1).findViewById(R.id.commodity_order_number)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPickedCouponIsTakenOffThePayment() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // The address is created on the back-end first so that its contactId can be passed to
            // the screen.
            String contact = MallShoppingTest.publish(server, "commo_addContactInfo", "contactName", "李雷",
                    "contactAddressCity", "浙江省杭州市西湖区", "contactAddressDetail", "湖滨路1号", "contactIdentificationType", "0");
            ActivityController<MallOrderConfirmActivity> confirm = confirmWithCoupon(server, "满10减5", 1000, 500);
            // A ContactAddress built from the same fields and the created id is handed over
            // through newIntent.
            confirm.newIntent(new Intent().putExtra("ContactAddress", ContactAddress.jsonToContactAddress(new JSONObject("{\"contactId\":"
                    + contact + ",\"contactName\":\"李雷\",\"contactAddressCity\":\"浙江省杭州市西湖区\",\"contactAddressDetail\":\"湖滨路1号\"}")))); // as the address form hands it back
            // With an address set, the coupon row counts the usable coupons; the claimed 满10减5
            // fits a 15.00 order.
            MallCouponTest.waitFor(() -> "1张优惠券可用".contentEquals(((TextView) confirm.get().findViewById(R.id.tv_order_confirm_coupon)).getText()));
            MallCartTest.click(confirm.get(), R.id.ll_order_confirm_coupon);
            Intent open = shadowOf(confirm.get()).getNextStartedActivity();
            CouponSelectActivity pick = Robolectric.buildActivity(CouponSelectActivity.class, open).setup().get();
            ((ListView) pick.findViewById(R.id.coupon_select_list)).performItemClick(null, 0, 0);
            shadowOf(confirm.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
            // Worked: 15.00 less the 5.00 coupon gives 10.0.
            TextView due = confirm.get().findViewById(R.id.tv_order_confirm_total_real_fee);
            MallCouponTest.waitFor(() -> "实际支付 10.0元".contentEquals(due.getText()));

            MallCartTest.click(confirm.get(), R.id.btn_order_confirm_pay); // Alipay, the default
            MallCouponTest.waitFor(() -> shadowOf(confirm.get()).peekNextStartedActivity() != null);
            OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(confirm.get()).getNextStartedActivity()).setup().get();
            // The order detail shows the same 10.0 due, so the coupon was kept with the order.
            MallCouponTest.waitFor(() -> "待支付：10.0元".contentEquals(((TextView) detail.findViewById(R.id.order_detail_total_real_fee)).getText()));
        } finally {
            server.stop();
        }
    }

    /** The order confirm screen for a cart line of a 15.00 bell whose coupon (满 limitFen 减 valueFen) the rider claimed. */
    private static ActivityController<MallOrderConfirmActivity> confirmWithCoupon(BackendServer server, String title, int limitFen, int valueFen) throws Exception {
        // supportCouponType 20 matches the coupon's couponType 20, and couponId 5 is the id
        // claimed next.
        String id = MallShoppingTest.publish(server, "addCommodity", "commodityTitle", "车铃", "status", "1", "shelfAmount", "10",
                "hasOrderRight", "true", "supportCouponType", "20", "promotionCoupons", "[{\"couponId\":5,\"title\":\"" + title
                        + "\",\"couponType\":20,\"limitPaymentFen\":" + limitFen + ",\"couponValueFen\":" + valueFen + ",\"invalidDays\":30}]",
                "commodityItems", "[{\"commoItemId\":101,\"commoItemDesc\":\"红\",\"shelfAmount\":5,\"listPriceFen\":1500}]");
        MallShoppingTest.publish(server, "coupon_consumeCoupon", "couponId", "5"); // as the coupon sheet's 领取 claims it
        // One bell at 15.00 goes into the cart.
        MallShoppingTest.publish(server, "commo_addOrderBucket", "commodityId", id, "commodityItemId", "101", "orderItemAmount", "1");
        CreditMallCarActivity cart = Robolectric.setupActivity(CreditMallCarActivity.class);
        MallCouponTest.waitFor(() -> cart.findViewById(R.id.commodity_name) != null);
        MallCartTest.click(cart, R.id.credit_mall_check_layout); // 全选
        cart.findViewById(R.id.order_bucket_settlement).performClick();
        MallCouponTest.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        // The controller is returned already set up, so callers can both read the screen and send
        // it newIntent calls or results.
        return Robolectric.buildActivity(MallOrderConfirmActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
    }
}
