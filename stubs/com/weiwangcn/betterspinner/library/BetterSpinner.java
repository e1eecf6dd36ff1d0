// Stand-in for BetterSpinner (com.weiwangcn.betterspinner): a text field that works as a spinner:
// it takes no typing, a tap opens its list, and a chosen item becomes its text.
package com.weiwangcn.betterspinner.library;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

public class BetterSpinner extends AutoCompleteTextView {

    public BetterSpinner(Context context) {
        this(context, null);
    }

    public BetterSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public BetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_NULL);
        setCursorVisible(false);
        setFocusable(false);
        setClickable(true);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            if (isPopupShowing()) {
                dismissDropDown();
            } else {
                showDropDown();
            }
            performClick();
        }
        return true;
    }

    @Override
    protected void replaceText(CharSequence text) {
        // The whole text becomes the chosen item; no filtering by what was shown before.
        setText(text, false);
    }
}
