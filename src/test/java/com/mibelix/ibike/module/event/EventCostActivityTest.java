/*
 * Covers EventCostActivity's fee screen. The "money" extra arrives as an int in hundredths and
 * returns as a double with at most two decimals, and a paid event whose amount is empty or only
 * "." is refused with a toast while the screen stays open.
 */
package com.mibelix.ibike.module.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventCostActivityTest {

    @Test
    public void aFeeInHundredthsIsShownAndReturnedWithTwoDecimalsAtMost() {
        EventCostActivity activity = Robolectric.buildActivity(EventCostActivity.class,
                new Intent().putExtra("money", 1250)).setup().get();
        EditText money = activity.findViewById(R.id.event_money);
        // 1250 hundredths shows as 12.5, with no trailing zero.
        assertEquals("12.5", money.getText().toString());
        money.setText("30.456");
        activity.findViewById(R.id.event_cost_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 30.456 returns 30.45: the third decimal is cut off rather than rounded up to 30.46. The
        // 1e-9 delta absorbs double error.
        assertEquals(30.45, shadowOf(activity).getResultIntent().getDoubleExtra("money", -1), 1e-9);
    }

    @Test
    public void aPaidEventWithoutAnAmountStaysOpen() {
        EventCostActivity activity = Robolectric.setupActivity(EventCostActivity.class);
        // Switching to paid makes an amount required, which is why the back button is refused
        // below.
        activity.findViewById(R.id.event_cost_pay).performClick();
        activity.findViewById(R.id.event_cost_back).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaidEventWithOnlyADecimalPointStaysOpen() {
        EventCostActivity activity = Robolectric.setupActivity(EventCostActivity.class);
        activity.findViewById(R.id.event_cost_pay).performClick();
        ((EditText) activity.findViewById(R.id.event_money)).setText(".");
        activity.findViewById(R.id.event_cost_back).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
