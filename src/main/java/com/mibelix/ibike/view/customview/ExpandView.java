/*
 * Holds one inflated settings view and a flag that tracks whether it is shown. setContentView must
 * run first, because expand and collapse do nothing while contentView is null. expand shows the
 * view with a 200 ms fade-in, and collapse hides it at once without animation.
 */
package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.mibelix.ibike.R;

/**
 * The folding "more settings" part of the event form: setContentView puts the settings
 * (layout event_create_more_settings) inside, folded; expand and collapse show and hide them.
 */
public class ExpandView extends FrameLayout {

    private boolean isExpand = false;

    private View contentView;

    public ExpandView(Context context) {
        super(context);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentView() {
        removeAllViews();
        // Inflated with attachToRoot false so the XML root's layout params are kept, then added by
        // hand after removeAllViews has cleared any earlier copy.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.event_create_more_settings, this, false);
        addView(contentView);
        contentView.setVisibility(GONE);
        // Resetting the flag keeps it in step with the freshly hidden view, so the next expand is
        // not skipped.
        isExpand = false;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void expand() {
        // The flag check makes a second expand in a row a no-op, so the fade does not restart on a
        // view that is already showing.
        if (contentView != null && !isExpand) {
            isExpand = true;
            contentView.setVisibility(VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            contentView.startAnimation(fadeIn);
        }
    }

    public void collapse() {
        if (contentView != null && isExpand) {
            isExpand = false;
            contentView.setVisibility(GONE);
        }
    }
}
