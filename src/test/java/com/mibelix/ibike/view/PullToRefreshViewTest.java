/*
 * Drives PullToRefreshView with made-up touch events, with a ListView as its only child. A drag
 * down from the top must be intercepted, and releasing it gives one header refresh. A second drag
 * is not taken while that refresh runs, and onHeaderRefreshComplete lets pulls through again.
 */
package com.mibelix.ibike.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshViewTest {

    /**
     * Counts header listener calls; the lambda below adds to it.
     */
    private int headerRefreshes;

    /**
     * Events share one timestamp and x of 10, so only the action and y differ.
     */
    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    @Test
    public void pullDownAtTopRefreshesOnceUntilComplete() {
        PullToRefreshView view = new PullToRefreshView(RuntimeEnvironment.getApplication());
        view.addView(new ListView(RuntimeEnvironment.getApplication()));
        // Called by hand because the view is built in code, not inflated.
        view.onFinishInflate();
        view.setOnHeaderRefreshListener(v -> headerRefreshes++);

        view.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0));
        // A 200-pixel drag down from y 0 must be claimed by the view rather than left to the list.
        assertTrue(view.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 200)));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 400));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 400));
        assertEquals(1, headerRefreshes);

        view.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0));
        // During the refresh a new pull is refused; after completion the same gesture, moved on to
        // 400, is taken.
        assertFalse(view.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 200)));
        view.onHeaderRefreshComplete("now");
        assertTrue(view.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 400)));
    }
}
