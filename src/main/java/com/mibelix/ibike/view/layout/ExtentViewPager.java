/*
 * Lets a ViewPager's finger swiping be switched on and off at run time through the scrollable
 * flag, which starts as true.
 */
package com.mibelix.ibike.view.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off (setScrollable(false)); setCurrentItem still works.
 */
public class ExtentViewPager extends ViewPager {

    private boolean scrollable = true;

    public ExtentViewPager(Context context) {
        super(context);
    }

    public ExtentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off, the short-circuit skips the pager's own handling and reports the
        // event as unconsumed, so no drag starts. setCurrentItem does not pass through here, so
        // page changes made in code still happen.
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled leaves every touch to the page's children instead of
        // letting the pager take a horizontal drag.
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
