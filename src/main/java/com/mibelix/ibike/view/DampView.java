/*
 * Lets the single child of a ScrollView be pulled down past the top. While the view is scrolled to
 * the top, a downward drag shifts the child by half the finger's travel, and on release the child
 * animates back. startY holds the finger position where the pull began and is reset when the
 * gesture ends.
 */
package com.mibelix.ibike.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that can be pulled down past its top: the content follows at half the finger's
 * travel and springs back when released.
 */
public class DampView extends ScrollView {

    /**
     * -1 marks that no pull has started in the current gesture.
     */
    private float startY = -1;

    public DampView(Context context) {
        super(context);
    }

    public DampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        // The anchor is the first move seen at the top, so a drag that scrolls up
                        // to the top starts its pull from that point rather than jumping.
                        if (startY < 0) {
                            startY = ev.getY();
                        }
                        // Half the travel: a finger 120 px below startY moves the content 60 px.
                        float pull = (ev.getY() - startY) / 2;
                        if (pull > 0) {
                            content.setTranslationY(pull);
                            // Consumed so the ScrollView doesn't scroll as well; an upward move
                            // (pull of 0 or less) falls through to normal scrolling.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    if (content.getTranslationY() != 0) {
                        // Springs back over 200 ms, and only when a pull actually moved the
                        // content.
                        content.animate().translationY(0).setDuration(200).start();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
