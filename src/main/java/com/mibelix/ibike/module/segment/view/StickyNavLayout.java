package com.mibelix.ibike.module.segment.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A page of three parts: a top view that scrolls away, a tab bar that then sticks at the top, and
 * the content below it, which is sized to fill the page under the bar. setTopViewHeightMore adds
 * to how far the top can scroll (for rows added under the top view later).
 */
public class StickyNavLayout extends LinearLayout {

    private int topViewHeightMore = 0;
    private float lastY;
    private final int touchSlop;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTopViewHeightMore(int more) {
        topViewHeightMore = more;
        requestLayout();
    }

    private int topHeight() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() + topViewHeightMore : 0;
    }

    private boolean contentCanScrollUp() {
        return getChildCount() >= 3 && getChildAt(2).canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() >= 3) {
            View nav = getChildAt(1);
            View content = getChildAt(2);
            int contentHeight = getMeasuredHeight() - nav.getMeasuredHeight();
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), getChildAt(0).getMeasuredHeight() + nav.getMeasuredHeight() + contentHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // The top moves while it is not fully away (a pull up) or fully back (a pull down
                // once the content has scrolled back to its own top).
                if (Math.abs(dy) > touchSlop && ((dy < 0 && getScrollY() < topHeight()) || (dy > 0 && getScrollY() > 0 && !contentCanScrollUp()))) {
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                scrollBy(0, (int) -dy);
                return true;
            default:
                return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, topHeight())));
    }
}
