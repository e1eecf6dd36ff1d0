/*
 * Checks that the birthday screen shows a stored yyyyMMdd value in its date picker and hands back
 * a newly picked day in the same form.
 */
package com.mibelix.ibike.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.DatePicker;

import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The birthday screen: the picked day is handed back as yyyyMMdd. */
@RunWith(RobolectricTestRunner.class)
public class ModifyBirthdayActivityTest {

    @Test
    public void aPickedDayIsSavedWithItsCalendarMonth() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ModifyBirthdayActivity.class)
                .putExtra("name", "生日").putExtra("value", "19950708");
        ModifyBirthdayActivity activity = Robolectric.buildActivity(ModifyBirthdayActivity.class, start).setup().get();
        DatePicker picker = activity.findViewById(R.id.datePicker_birthday);
        assertEquals(6, picker.getMonth()); // July, as the picker counts from 0

        // Month index 0 goes in here, yet the expected result reads 01, so the saved month is the
        // zero-based picker month plus one.
        picker.updateDate(1990, 0, 15); // 15 January 1990
        // Save is called directly with a null view, so the handler must not rely on its argument.
        activity.Save(null);
        assertEquals("19900115", shadowOf(activity).getResultIntent().getStringExtra("value"));
    }
}
