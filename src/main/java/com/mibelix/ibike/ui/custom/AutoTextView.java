/*
 * Single-line text view that shrinks its font until the text fits the width inside the padding.
 * Each text change and each width change runs refitText, which measures with a private copy of the
 * paint. It steps down one pixel at a time from the size read at construction, never below 4
 * pixels, then applies the result in sp.
 */
package com.mibelix.ibike.ui.custom;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoTextView extends AppCompatTextView {

    private Paint mTextPaint;

    // Minimum text size for this text view
    private float mMinTextSize = 4;
    // Max text size
    private float mMaxTextSize;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(getGravity() | Gravity.CENTER_VERTICAL);
        setLines(1);
        initialise();
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        refitText(text.toString(), getWidth());
        super.onTextChanged(text, start, before, after);
    }

    // Initialise
    private void initialise() {

        mTextPaint = new TextPaint();
        mTextPaint.set(this.getPaint());
        // Read once, in pixels; refitText always starts from this value, so earlier shrinking
        // never lowers the ceiling.
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }

    // Re size the font so the specified text fits in the text box
    // assuming the text box is the specified width.
    private void refitText(String text, int textWidth) {
        // Before layout the width is 0, so early calls stop here, including any that arrive before
        // initialise has created mTextPaint.
        if (textWidth <= 0) {
            return;
        }
        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        float hi = mMaxTextSize;
        mTextPaint.setTextSize(mMaxTextSize);
        // E.g. a 40 px ceiling tries 39, 38 and so on until the text fits; reaching 4 stops at 4
        // without measuring at that size.
        while (mTextPaint.measureText(text) > targetWidth) {
            hi -= 1;
            if (hi <= mMinTextSize) {
                hi = mMinTextSize;
                break;
            }

            mTextPaint.setTextSize(hi);

        }
        // setTextSize takes sp, so the pixel size is divided by scaledDensity: 30 px at a scale of
        // 3.0 gives 10 sp, which is drawn as 30 px.
        setTextSize(px2sp(getContext(), hi));

    }

    //单位转换
    public static float px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (pxValue / fontScale);
    }
}
