package com.mibelix.ibike.module.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A business payment as a web page asks for it: a pay type is required, and nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Test
    public void payWantsATypeAndStaysUnpaid() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Bundle bundle = new Bundle();
            bundle.putString("businessId", "e1");
            bundle.putLong("paymentFen", 1500);
            bundle.putString("business", "event");
            bundle.putString("businessDesc", "报名费");
            bundle.putString("transactionCode", "t1");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtras(bundle);
            PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
            assertEquals("15.0", ((TextView) activity.findViewById(R.id.due_payment_tv)).getText().toString());
            assertEquals("报名费", ((TextView) activity.findViewById(R.id.tv_payment_desc)).getText().toString());

            activity.findViewById(R.id.payment_btn).performClick();
            assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

            idle(); // ButterKnife lets the next click through on the next frame
            DeviceJobs.click(activity, "支付宝"); // Alipay picked by its word; the row that holds it takes the tap
            idle();
            activity.findViewById(R.id.payment_btn).performClick();
            // The stand-in refuses every payment request: no pay order comes back.
            MallCouponTest.waitFor(() -> "获取支付信息失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
