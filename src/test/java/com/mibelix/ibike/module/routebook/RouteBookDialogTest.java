/*
 * Checks the dialog that names a new route book. A name containing a slash is refused with a toast
 * and leaves the dialog open. An accepted name finishes the dialog with RESULT_OK and hands the
 * name back in the alias extra, for the calling screen to read.
 */
package com.mibelix.ibike.module.routebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The name a new route book is saved under, asked by the route book screens. */
@RunWith(RobolectricTestRunner.class)
public class RouteBookDialogTest {

    @Test
    public void nameWithReservedCharacterIsRefusedAndAValidOneReturned() {
        RouteBookDialogActivity activity = Robolectric.setupActivity(RouteBookDialogActivity.class);
        EditText name = activity.findViewById(R.id.route_book_title);

        // A slash is refused here, even though the helper itself turns a slash in an alias into a
        // dash when saving.
        name.setText("West/Lake");
        activity.findViewById(R.id.route_book_dialog_create).performClick();
        assertEquals("名称包含非法字符！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A space is allowed, and the name comes back exactly as typed.
        name.setText("West Lake");
        activity.findViewById(R.id.route_book_dialog_create).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("West Lake", shadowOf(activity).getResultIntent().getStringExtra("alias"));
    }
}
