/*
 * Tests the long-text editor. The code and text extras seed the screen. Saving finishes it with
 * RESULT_OK and returns the same code with the edited text. A text longer than 500 characters
 * keeps the screen open.
 */
package com.mibelix.ibike.module.ahead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LongTextEditActivityTest {

    /**
     * Opens the editor with a code that must come back unchanged and a starting text that the
     * tests extend.
     */
    private LongTextEditActivity open() {
        Intent intent = new Intent().putExtra("code", "note").putExtra("title", "活动须知").putExtra("text", "带水");
        return Robolectric.buildActivity(LongTextEditActivity.class, intent).setup().get();
    }

    @Test
    public void editedTextIsHandedBack() {
        LongTextEditActivity activity = open();
        ((EditText) activity.findViewById(R.id.long_text_edit)).append("和头灯");
        // The click comes after the append just above it, so the saved text holds both parts.
        activity.findViewById(R.id.long_text_save).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("note", data.getStringExtra("code"));
        // Starting text plus appended text shows the edit box was seeded from the text extra.
        assertEquals("带水和头灯", data.getStringExtra("text"));
    }

    @Test
    public void textOver500CharactersIsRefused() {
        LongTextEditActivity activity = open();
        ((EditText) activity.findViewById(R.id.long_text_edit)).setText(new String(new char[501]).replace('\0', '字'));
        // The text set just above is 501 characters: a fresh char array is all zero chars, and
        // each is replaced. That is one over 500, so the save click must leave the screen open.
        activity.findViewById(R.id.long_text_save).performClick();

        assertFalse(activity.isFinishing());
    }
}
