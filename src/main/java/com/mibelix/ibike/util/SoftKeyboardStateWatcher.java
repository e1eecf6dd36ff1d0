/*
 * Registers itself with the root view's tree observer in the constructor, so onGlobalLayout runs
 * after every layout pass for as long as that view tree lives. Each pass compares the height
 * hidden below the visible window frame with a quarter of the root height. The
 * isSoftKeyboardOpened flag makes listeners hear only the changes between open and closed, not
 * every layout pass.
 */
package com.mibelix.ibike.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard opens (with its height) or closes, from the visible
 * height of the root view: more than a quarter of the root hidden counts as the keyboard.
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateWatcher(View activityRootView, Context context) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = activityRootView.getRootView().getHeight();
        // Example: with a root of 2000 px and a visible bottom at 1200, hidden is 800, which is
        // above 500, so listeners get opened with 800.
        int hidden = rootHeight - visible.bottom;
        if (!isSoftKeyboardOpened && hidden > rootHeight / 4) {
            isSoftKeyboardOpened = true;
            // A copy is iterated, so a listener that adds another listener from its callback can't
            // break the loop.
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardOpened(hidden);
            }
        } else if (isSoftKeyboardOpened && hidden <= rootHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
