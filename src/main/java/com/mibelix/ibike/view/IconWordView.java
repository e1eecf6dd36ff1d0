package com.mibelix.ibike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The word of the icon that stands right before it in its parent: it shows while that icon shows
 * (the screens hide and show their icons in code) and a tap on it taps the icon.
 */
public class IconWordView extends AppCompatTextView implements ViewTreeObserver.OnPreDrawListener {

    public IconWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> icon().performClick());
    }

    private View icon() {
        ViewGroup parent = (ViewGroup) getParent();
        return parent.getChildAt(parent.indexOfChild(this) - 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        int shown = icon().getVisibility();
        if (shown == getVisibility()) {
            return true;
        }
        setVisibility(shown);
        return false;
    }
}
