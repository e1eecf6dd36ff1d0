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

    /** The word, placed right after the icon in the icon's parent. */
    public static IconWordView after(View icon, int word) {
        IconWordView view = new IconWordView(icon.getContext(), null);
        view.setText(word);
        ViewGroup parent = (ViewGroup) icon.getParent();
        parent.addView(view, parent.indexOfChild(icon) + 1);
        return view;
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
