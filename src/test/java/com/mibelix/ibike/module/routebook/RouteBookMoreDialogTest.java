/*
 * Checks that the route book list's more sheet finishes itself with the chosen action as its
 * result code: ACTION_MAKE for the make button and 0 for cancel. button finds each button by its
 * text, searching down from the content view.
 */
package com.mibelix.ibike.module.routebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The route book list's "more" sheet: the chosen action goes back as the result code. */
@RunWith(RobolectricTestRunner.class)
public class RouteBookMoreDialogTest {

    @Test
    public void choosingMakeOrCancelReportsItToTheList() {
        RouteBookMoreDialog make = Robolectric.setupActivity(RouteBookMoreDialog.class);
        button(make.findViewById(android.R.id.content), "制作").performClick();
        assertTrue(make.isFinishing());
        assertEquals(RouteBookMoreDialog.ACTION_MAKE, shadowOf(make).getResultCode());

        RouteBookMoreDialog cancel = Robolectric.setupActivity(RouteBookMoreDialog.class);
        button(cancel.findViewById(android.R.id.content), "取消").performClick();
        assertTrue(cancel.isFinishing());
        // 0 is Activity.RESULT_CANCELED, the code an activity reports when no result is set.
        assertEquals(0, shadowOf(cancel).getResultCode());
    }

    /**
     * Searches depth first, taking children in order, and returns the first Button whose text
     * equals text, or null when no button matches.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
