/*
 * Tests XListView's refresh and load-more guards inside a real activity, with a two-item
 * ArrayAdapter. setUp counts onRefresh and onLoadMore calls in fields. Each test then checks that
 * a refresh or load starts once and cannot start again until stopRefresh or stopLoadMore runs.
 * Touches are passed straight to onTouchEvent.
 */
package com.mibelix.ibike.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XListViewTest {

    private XListView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity);
        list.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        // The list is set as the activity's content, so it sits in a window as it would in use.
        activity.setContentView(list);
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void initLoadRefreshesOnceUntilStopped() {
        // A second initLoad while the first refresh runs adds nothing; only after stopRefresh does
        // the count reach 2.
        list.initLoad(100);
        list.initLoad(100);
        assertEquals(1, refreshes);
        list.stopRefresh();
        list.initLoad(100);
        assertEquals(2, refreshes);
    }

    @Test
    public void pullDownPastHeaderRefreshesShortPullDoesNot() {
        // A 20-pixel pull released gives no refresh, while a 300-pixel pull in two moves does.
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 20);
        touch(MotionEvent.ACTION_UP, 20);
        assertEquals(0, refreshes);

        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 150);
        touch(MotionEvent.ACTION_MOVE, 300);
        touch(MotionEvent.ACTION_UP, 300);
        assertEquals(1, refreshes);
    }

    @Test
    public void footerLoadsMoreOnlyWhenEnabledAndOncePerPage() {
        // With load-more off, a footer click does nothing. With it on, two clicks start one load,
        // and stopLoadMore allows the next one.
        list.setPullLoadEnable(false);
        clickFooter();
        assertEquals(0, loads);

        list.setPullLoadEnable(true);
        clickFooter();
        clickFooter();
        assertEquals(1, loads);
        list.stopLoadMore();
        clickFooter();
        assertEquals(2, loads);
    }

    /**
     * Takes the view from the list's adapter rather than from laid-out children, so no layout pass
     * is needed before the click.
     */
    private void clickFooter() {
        // The footer is the list's last item view.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }
}
