/*
 * Checks the pre-ride countdown screen in real time: its text moves from the first word to GO, the
 * back key is consumed so the countdown cannot be skipped, and the screen finishes with RESULT_OK.
 * The countdown runs on its own TimeThread, so the tests alternate real sleeps with draining the
 * main looper. The second test makes sure that thread ends when the screen is destroyed before GO.
 */
package com.mibelix.ibike.module.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RideCountdownTest {

    @Test
    public void countdownShowsReadyThenGoAndReturnsOkUnskippable() throws Exception {
        ActivityController<TimeMaskActivity> controller = Robolectric.buildActivity(TimeMaskActivity.class).create();
        TimeMaskActivity activity = controller.get();
        TextView countdown = activity.findViewById(R.id.ride_countdown);
        assertEquals("准备", countdown.getText().toString()); // checked before the rest of the start-up, which may take a second here
        controller.start().resume().visible();
        // onKeyDown returning true means the screen handled the back press itself instead of
        // closing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // Waits at most 60 rounds of 50 ms, about 3 s, for the thread to post GO; the finishing
        // wait below uses the same bound.
        for (int i = 0; i < 60 && !"GO".contentEquals(countdown.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("GO", countdown.getText().toString());
        for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theCountdownThreadEndsWhenTheScreenIsGoneBeforeGo() throws Exception {
        Robolectric.buildActivity(TimeMaskActivity.class).create().destroy(); // e.g. the phone is turned during 准备
        // Polls at most 80 times 50 ms, about 4 s, for the thread to go away.
        for (int i = 0; i < 80 && countdownThreadRuns(); i++) {
            Thread.sleep(50);
        }
        assertFalse(countdownThreadRuns());
    }

    /**
     * Reports whether any live thread has a TimeMaskActivity.TimeThread frame on its stack, which
     * finds the countdown thread without holding a reference to it.
     */
    private static boolean countdownThreadRuns() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(TimeMaskActivity.TimeThread.class.getName())) return true;
            }
        }
        return false;
    }
}
