/*
 * Drives KeyboardDialog through its visible keys. press walks the dialog's view tree and clicks
 * every TextView whose text equals the key label. The listener keeps the latest text from
 * onPasswordChange and the full password from onPasswordComplete. The test checks that six digits
 * complete the password and that the back-arrow key removes one.
 */
package com.mibelix.ibike.ui.widgets.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyboardDialogTest {

    private String completed;
    private String changed;

    /**
     * The walk is depth-first and clicks every match, so a label shown on two views would be
     * clicked twice.
     */
    private static void press(View root, String key) {
        // contentEquals compares the label with the view's CharSequence text without turning it
        // into a String.
        if (root instanceof TextView && key.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                press(((ViewGroup) root).getChildAt(i), key);
            }
        }
    }

    @Test
    public void sixDigitsCompleteThePasswordAndDeleteTakesOneBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyboardDialog dialog = new KeyboardDialog(activity);
        dialog.setKeyboardLintener(new IKeyboardListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onPasswordChange(String text) {
                changed = text;
            }

            @Override
            public void onPasswordComplete(String text) {
                completed = text;
            }
        });
        dialog.show();
        // The keys are searched from the window's decor view, which holds the dialog's whole
        // layout once it is shown.
        View root = dialog.getWindow().getDecorView();
        for (String key : new String[]{"1", "2", "3", "4", "5"}) {
            press(root, key);
        }
        // After 12345, the back-arrow key removes the last digit, leaving 1234.
        press(root, "←");
        assertEquals("1234", changed);
        // Four digits are not enough to complete the password.
        assertNull(completed);
        press(root, "8");
        press(root, "9");
        press(root, "0");
        // 1234 plus 8, 9 and 0 gives the six digits 123489, which completes the password.
        assertEquals("123489", completed);

        dialog.getPasswordView().clearPassword();
        // After clearPassword, getPassword returns an empty string rather than null.
        assertEquals("", dialog.getPasswordView().getPassword());
    }
}
