/*
 * Drives the pay-type picker through Robolectric with a wallet that exists but cannot cover the
 * order. It checks that confirming before any pick shows a toast and keeps the screen open, that
 * the wallet row refuses the pick, and that picking Alipay and then confirming finishes the
 * activity with result code 10.
 */
package com.mibelix.ibike.module.mall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing how to pay an order: nothing picked is refused, a short wallet can't be picked. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePayTypeTest {

    @Test
    public void payTypeIsReturnedOnlyOnceOneIsPicked() {
        // hasWallet true with canUseWallet false is the case where the wallet row must refuse to
        // be picked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallOrderChoosePayTypeActivity.class)
                .putExtra("hasWallet", true).putExtra("canUseWallet", false);
        MallOrderChoosePayTypeActivity activity =
                Robolectric.buildActivity(MallOrderChoosePayTypeActivity.class, intent).setup().get();

        click(activity, R.id.btn_confirm);
        assertEquals("请选择支付类型", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.ll_order_confirm_pay_wallet);
        assertEquals("钱包余额不足", ShadowToast.getTextOfLatestToast());
        // Confirming again after the refused wallet click proves that click left no pick behind.
        click(activity, R.id.btn_confirm);
        assertFalse(activity.isFinishing()); // still nothing picked

        click(activity, R.id.ll_order_confirm_pay_ali);
        click(activity, R.id.btn_confirm);
        assertTrue(activity.isFinishing());
        assertEquals(10, shadowOf(activity).getResultCode()); // Alipay
    }

    /**
     * Clicks through the view's own listener, then drains the main looper so the toasts and finish
     * calls from the handler are visible to the asserts.
     */
    private static void click(MallOrderChoosePayTypeActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends on the next frame
    }
}
