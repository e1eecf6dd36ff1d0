/*
 * Tests the track cut screen as the segment creation screen opens it. openCut saves a straight
 * route book with RouteBookHelper, then starts the screen with the book's file name and the whole
 * track as its range. Each test changes the range with the step buttons or by dragging the
 * DoubleSlideSeekBar, saves, and reads trackStart and trackEnd from the result intent. The tests
 * sleep in real time before idling the looper, because the screen works from a worker thread after
 * delays.
 */
package com.mibelix.ibike.module.segment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.segment.activity.TrackCutActivity;
import com.mibelix.ibike.view.DoubleSlideSeekBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A segment's track cut from a saved route book, as the segment creation screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class TrackCutTest {

    @Test
    public void cutSavedTrackReturnsTheNewRange() throws Exception {
        TrackCutActivity activity = openCut("Climb", "climb", 100, 10000);
        // The 10000 m distance is shown in kilometres to one decimal.
        assertEquals("10.0", ((TextView) activity.findViewById(R.id.track_cut_distance_value)).getText().toString());

        activity.findViewById(R.id.track_cut_left).performClick(); // start one percent later
        // The step takes effect only after a delay, so the test sleeps before idling.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.track_cut_save).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The start moves from point 0 to point 1, and the end stays at 100.
        assertEquals(1, shadow.getResultIntent().getIntExtra("trackStart", -1));
        assertEquals(100, shadow.getResultIntent().getIntExtra("trackEnd", -1));
    }

    @Test
    public void aShortTrackShowsItsDistance() throws Exception {
        TrackCutActivity activity = openCut("Short", "short", 50, 5000); // 51 points, fewer than the 100 percent of the full range
        // 5000 m is shown as "5.0", even though the track has only 51 points.
        assertEquals("5.0", ((TextView) activity.findViewById(R.id.track_cut_distance_value)).getText().toString());
    }

    @Test
    public void thumbsMetAtTheStartWidenByDraggingRight() throws Exception {
        TrackCutActivity activity = openCut("Climb", "climb", 100, 10000);

        DoubleSlideSeekBar bar = activity.findViewById(R.id.doubleslide);
        drag(bar, bar.getWidth(), 0); // the end thumb down onto the start thumb
        drag(bar, 0, bar.getWidth()); // then from there to the right: the end thumb follows
        activity.findViewById(R.id.track_cut_save).performClick();

        // Once the thumbs meet at 0 and the end thumb is dragged right, the range is the full 0 to
        // 100 again.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("trackStart", -1));
        assertEquals(100, shadowOf(activity).getResultIntent().getIntExtra("trackEnd", -1));
    }

    /** Saves a straight route book of lastPoint + 1 points and opens its whole track for cutting. */
    private static TrackCutActivity openCut(String name, String alias, int lastPoint, int distance) throws Exception {
        RouteBook rb = new RouteBook();
        rb.setName(name);
        rb.setAlias(alias);
        rb.setCodingType(RouteBook.ROUTEBOOK_CODE_GCJ);
        StringBuilder track = new StringBuilder();
        // Point i lies at latitude 30 + 0.0009 i, about 100 m apart, with altitude 10 + i. For
        // lastPoint 100 that gives 101 points, from 30.0 to 30.09.
        for (int i = 0; i <= lastPoint; i++) {
            track.append(30 + i * 0.0009).append(",120.0,").append(10 + i).append(';');
        }
        rb.setTracks(track.toString());
        rb.setDistance(distance);
        // The book is saved under its alias; the screen is told to load alias + ".rbx".
        RouteBookHelper.saveRbxRouteBook(rb, RuntimeEnvironment.getApplication());

        // trackStart 0 and trackEnd lastPoint select every point of the track.
        TrackCutActivity activity = Robolectric.buildActivity(TrackCutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrackCutActivity.class)
                        .putExtra("from", "segmentCreate").putExtra("routebook", alias + ".rbx")
                        .putExtra("trackStart", 0).putExtra("trackEnd", lastPoint)).setup().get();
        Thread.sleep(600); // the screen draws the whole range from a worker thread after 250 ms
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sends down at fromX, one move to toX, then up at toX, 50 ms apart and all at the bar's
     * vertical middle. It then sleeps and idles 250 ms so that the bar's new range is applied.
     */
    private static void drag(DoubleSlideSeekBar bar, float fromX, float toX) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }
}
