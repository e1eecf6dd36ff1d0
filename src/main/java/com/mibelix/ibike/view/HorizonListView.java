/*
 * Lays every adapter item out in one horizontal row and scrolls it by shifting all children left
 * by scrollOffset. resetViews rebuilds the children when the adapter is set or reports a change.
 * onLayout places them and records the total content width, and onTouchEvent turns horizontal
 * drags into a clamped offset and short taps into item clicks. onInterceptTouchEvent takes the
 * gesture from a child once the finger moves past the touch slop.
 */
package com.mibelix.ibike.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list that scrolls sideways (photo strips): all the adapter's views side by side,
 * dragged left and right with the finger; a tap on one tells the OnItemClickListener.
 */
public class HorizonListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the row is shifted left, kept between 0 and contentWidth minus the view's width.
     */
    private int scrollOffset = 0;
    /**
     * Refreshed in each layout and used to clamp scrolling.
     */
    private int contentWidth = 0;
    private float lastX;
    private float downX;
    /**
     * Movement up to this distance still counts as a tap.
     */
    private final int touchSlop;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change or an invalidation rebuilds every view and scrolls back to the start.
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };

    public HorizonListView(Context context) {
        this(context, null);
    }

    public HorizonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistered so the old adapter's changes stop rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        resetViews();
    }

    private void resetViews() {
        removeAllViewsInLayout();
        scrollOffset = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each item gets a new view with no convertView, and all of them stay as children.
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Items without layout params get their own width and the full height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Added without a layout request per child; one requestLayout follows the loop.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Fixed widths are kept; other children measure their natural width with no limit, so
            // the row can be wider than the view.
            int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Height is the tallest child plus vertical padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With scrollOffset 50 and left padding 10, the first child starts at -40.
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Adding scrollOffset back makes the width independent of scrolling: left padding, child
        // widths and right padding.
        contentWidth = x + scrollOffset + getPaddingRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
        }
        // Intercepting only past the slop leaves taps to the children but hands drags to
        // onTouchEvent, which continues from the lastX set here.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = Math.max(0, contentWidth - getWidth());
                // A finger moving left raises the offset: lastX 300 and x 280 add 20, clamped to
                // 0..max.
                scrollOffset = (int) Math.max(0, Math.min(max, scrollOffset + lastX - ev.getX()));
                lastX = ev.getX();
                // The new layout moves the children by the new offset.
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a gesture that ends within the slop of its start counts as a tap; the item
                // is found by comparing x with child bounds, which already include the scroll
                // shift.
                if (Math.abs(ev.getX() - downX) <= touchSlop) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                return true;
            default:
                // Everything else is consumed too, so the gesture stays with this view.
                return true;
        }
    }
}
