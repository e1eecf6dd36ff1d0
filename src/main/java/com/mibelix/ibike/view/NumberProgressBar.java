/*
 * Draws a horizontal bar split into a reached part and a grey remainder, with the integer
 * percentage written in the gap between them. Size, colour and text visibility come from XML
 * attributes read once in the constructor. Only max and progress change afterwards, and each
 * change redraws the view. onMeasure asks for the taller of bar and text plus padding. onDraw lays
 * out the reached part, the text and the remainder from left to right.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mibelix.ibike.R;

/**
 * A horizontal progress bar with the percentage written at the end of the reached part. Attrs:
 * NumProHeight (bar height), NumberSize (text size), Numbercolor (reached bar and text colour),
 * NumberVisibility (0 shows the text, any other value hides it).
 */
public class NumberProgressBar extends View {

    /**
     * Always above zero, because setMax ignores other values; onDraw divides by it.
     */
    private int mMax = 100;
    private int mProgress = 0;
    private final float mBarHeight;
    private final float mTextSize;
    private final int mReachedColor;
    private final int mUnreachedColor = Color.rgb(0xCC, 0xCC, 0xCC);
    private final boolean mShowText;
    /**
     * A 3dp gap on each side of the percentage text.
     */
    private final float mTextOffset;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, defStyleAttr, 0);
        mBarHeight = a.getDimension(R.styleable.NumberProgressBar_NumProHeight, dp(2));
        mTextSize = a.getDimension(R.styleable.NumberProgressBar_NumberSize, sp(10));
        mReachedColor = a.getColor(R.styleable.NumberProgressBar_Numbercolor, Color.rgb(0x42, 0xA5, 0xF5));
        // An absent attribute reads as 0, so the text shows by default.
        mShowText = a.getInt(R.styleable.NumberProgressBar_NumberVisibility, 0) == 0;
        a.recycle();
        mTextOffset = dp(3);
        mReachedPaint.setColor(mReachedColor);
        mUnreachedPaint.setColor(mUnreachedColor);
        mTextPaint.setColor(mReachedColor);
        mTextPaint.setTextSize(mTextSize);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setMax(int max) {
        // A zero or negative max is dropped and the old one kept.
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    /**
     * Takes values from 0 to max; others are ignored.
     */
    public void setProgress(int progress) {
        if (progress <= mMax && progress >= 0) {
            mProgress = progress;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the bar or the text, whichever is taller (the text is ignored when hidden),
        // plus vertical padding. resolveSize then fits it to the parent's measure spec.
        int wanted = (int) (Math.max(mBarHeight, mShowText ? mTextSize : 0) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Integer arithmetic truncates: progress 37 of 200 gives 3700 / 200 = 18, shown as "18%".
        String text = mProgress * 100 / mMax + "%";
        float textWidth = mShowText ? mTextPaint.measureText(text) : 0;
        // The text and its two gaps take their space out of the bar. Example: width 300, no
        // padding, text 30 wide, gap 6. The bar space is 258, so progress 50 of 100 ends the
        // reached part at 129. The text starts at 135 and the grey part at 171.
        float barSpace = right - left - (mShowText ? textWidth + 2 * mTextOffset : 0);
        float reachedEnd = left + barSpace * mProgress / mMax;
        // At zero progress no reached rectangle is drawn.
        if (mProgress > 0) {
            canvas.drawRect(left, centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mReachedPaint);
        }
        float unreachedStart = reachedEnd + (mShowText ? textWidth + 2 * mTextOffset : 0);
        // When the bar is full, no grey rectangle is drawn at or past the right edge.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2, mUnreachedPaint);
        }
        if (mShowText) {
            // Moving the baseline by half of ascent plus descent centres the text vertically on
            // the bar.
            float baseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(text, reachedEnd + mTextOffset, baseline, mTextPaint);
        }
    }
}
