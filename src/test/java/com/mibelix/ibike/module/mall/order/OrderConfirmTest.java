package com.mibelix.ibike.module.mall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.bean.MallOrder;
import com.mibelix.ibike.module.mall.bean.PreOrderInfo;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Order confirm, opened as buy-now opens it: with no address of the rider's, paying is refused. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

    @Test
    public void payingWithoutAnAddressIsRefused() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            PreOrderInfo info = PreOrderInfo.parsePreOrderInfo(new JSONObject("{\"duePaymentFen\":1500}"));
            Bundle bundle = new Bundle();
            bundle.putSerializable("mallOrders", new ArrayList<MallOrder>());
            bundle.putSerializable("preOrderInfo", info);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallOrderConfirmActivity.class).putExtras(bundle);
            MallOrderConfirmActivity confirm = Robolectric.buildActivity(MallOrderConfirmActivity.class, intent).setup().get();
            assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_order_confirm_contact).getVisibility());

            ShadowToast.reset();
            confirm.findViewById(R.id.btn_order_confirm_pay).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MallCouponTest.waitFor(() -> "请选择地址信息".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(confirm).getNextStartedActivity()); // no order, no payment
        } finally {
            server.stop();
        }
    }
}
