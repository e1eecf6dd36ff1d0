/*
 * Exercises EventVirtualRuleActivity's result. The rule arrives as scoreBy and minDistance extras,
 * with minDistance in metres shown as kilometres, and back() returns the choice with RESULT_OK. A
 * daily-distance rule needs a kilometre value before it can return, while a score rule picked by a
 * click returns with zero distance.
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
public class EventVirtualRuleActivityTest {

    @Test
    public void aDailyDistanceRuleComesBackInMetresAndNeedsItsKilometres() {
        EventVirtualRuleActivity activity = Robolectric.buildActivity(EventVirtualRuleActivity.class,
                new Intent().putExtra("scoreBy", 10).putExtra("minDistance", 12500L)).setup().get();
        EditText km = activity.findViewById(R.id.et_event_virtual_day_distance);
        // 12500 metres is shown as 12.5 kilometres.
        assertEquals("12.5", km.getText().toString());
        km.setText("");
        // An empty value is rejected with a toast, and the screen stays open.
        activity.back(km);
        assertEquals("请输入公里数", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        km.setText("20");
        activity.back(km);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(10, result.getIntExtra("scoreBy", -1));
        // 20 kilometres comes back as 20000 metres, the same unit the extra arrived in.
        assertEquals(20000L, result.getLongExtra("minDistance", -1));
    }

    @Test
    public void aScoreRuleChosenByClickComesBackWithoutADistance() {
        // With no extras the screen starts from its defaults before the score row is clicked.
        EventVirtualRuleActivity activity = Robolectric.buildActivity(EventVirtualRuleActivity.class).setup().get();
        activity.findViewById(R.id.rl_event_virtual_score).performClick();
        activity.back(activity.findViewById(R.id.rl_event_virtual_score));
        Intent result = shadowOf(activity).getResultIntent();
        // The -1 defaults make a missing extra fail. The score rule returns scoreBy 0 and a
        // distance of 0.
        assertEquals(0, result.getIntExtra("scoreBy", -1));
        assertEquals(0L, result.getLongExtra("minDistance", -1));
    }
}
