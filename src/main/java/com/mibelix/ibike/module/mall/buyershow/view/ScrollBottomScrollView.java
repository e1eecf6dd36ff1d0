/*
 * On every scroll change, compares the scroll offset plus the visible height with the first
 * child's height. It keeps whether the last change was at the bottom, so the listener fires once
 * per arrival rather than on every pixel scrolled there.
 */
package com.mibelix.ibike.module.mall.buyershow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener each time it is scrolled to the very bottom (to load the
 * next page).
 */
public class ScrollBottomScrollView extends ScrollView {

    public interface OnScrollBottomListener {
        void onScrollToBottom();
    }

    private OnScrollBottomListener listener;

    private boolean atBottom = false;

    public ScrollBottomScrollView(Context context) {
        super(context);
    }

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerOnScrollViewScrollToBottom(OnScrollBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        // The view counts as at the bottom when the visible window reaches the child's end: t of
        // 900 plus a height of 600 against a child of 1500 is bottom. With no child it never is.
        boolean bottom = child != null && t + getHeight() >= child.getMeasuredHeight();
        if (bottom && !atBottom && listener != null) {
            listener.onScrollToBottom();
        }
        // Updated on every change, so scrolling up and back down fires the listener again.
        atBottom = bottom;
    }
}
