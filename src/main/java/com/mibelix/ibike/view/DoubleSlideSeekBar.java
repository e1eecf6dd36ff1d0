/*
 * Draws a horizontal track with two thumbs and lets the user pick a range. low and big hold the
 * current values in value units, and toX and toValue map between those and pixels across the
 * track. Every change goes through setRange, which redraws and notifies the listener. A touch
 * picks the nearer thumb on down and moves it on each move and on up, clamped so low stays no
 * greater than big.
 */
package com.mibelix.ibike.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mibelix.ibike.R;

/**
 * A bar with two thumbs that pick a range between smallValue and bigValue (attrs; 0 and 100 by
 * default). Dragging a thumb, or setLowerMoving / setUpperMoving (which move the lower thumb up,
 * the upper thumb down, by that many units), reports the range to the onRangeListener. The part
 * between the thumbs is drawn in inColor, the rest in outColor.
 */
public class DoubleSlideSeekBar extends View {

    public interface onRangeListener {
        void onRange(float low, float big);
    }

    private final float smallValue;
    private final float bigValue;
    private final int inColor;
    private final int outColor;
    private final float lineHeight;
    private final float thumbRadius;
    private float low;
    private float big;
    private boolean draggingLow;
    private boolean tied;
    private onRangeListener rangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DoubleSlideSeekBar);
        smallValue = a.getFloat(R.styleable.DoubleSlideSeekBar_smallValue, 0);
        bigValue = a.getFloat(R.styleable.DoubleSlideSeekBar_bigValue, 100);
        inColor = a.getColor(R.styleable.DoubleSlideSeekBar_inColor, Color.rgb(0xEC, 0x53, 0x30));
        outColor = a.getColor(R.styleable.DoubleSlideSeekBar_outColor, Color.LTGRAY);
        lineHeight = a.getDimension(R.styleable.DoubleSlideSeekBar_lineHeight, 4 * density);
        // The attribute gives the thumb's diameter, 20 dp by default, so it is halved to a radius.
        thumbRadius = a.getDimension(R.styleable.DoubleSlideSeekBar_imagewidth, 20 * density) / 2;
        a.recycle();
        low = smallValue;
        big = bigValue;
    }

    public void setOnRangeListener(onRangeListener listener) {
        this.rangeListener = listener;
    }

    public void setLowerMoving(int step) {
        // Capped at big: with low 10, big 30 and step 25 the lower thumb stops at 30.
        setRange(Math.min(low + step, big), big);
    }

    public void setUpperMoving(int step) {
        setRange(low, Math.max(big - step, low));
    }

    private void setRange(float newLow, float newBig) {
        low = newLow;
        big = newBig;
        invalidate();
        if (rangeListener != null) {
            rangeListener.onRange(low, big);
        }
    }

    private float left() {
        // The extreme thumb centres sit one radius in from the padding, so a thumb at either end
        // is drawn whole.
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float toX(float value) {
        // Linear map: with values 0 to 100 and a track from 10 to 210 px, value 25 gives 10 + 200
        // * 0.25 = 60.
        return left() + (right() - left()) * (value - smallValue) / (bigValue - smallValue);
    }

    private float toValue(float x) {
        // Clamped to 0..1, so a finger beyond either end gives smallValue or bigValue.
        float fraction = Math.max(0, Math.min(1, (x - left()) / (right() - left())));
        return smallValue + fraction * (bigValue - smallValue);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is chosen; at equal distance the lower one.
                draggingLow = Math.abs(event.getX() - toX(low)) <= Math.abs(event.getX() - toX(big));
                // When both thumbs share a value, the thumb is chosen on the first move away from
                // it.
                tied = low == big;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (tied && value != low) {
                    // A move to the left drags the lower thumb, a move to the right the upper one,
                    // so tied thumbs can still be pulled apart either way.
                    draggingLow = value < low;
                    tied = false;
                }
                if (draggingLow) {
                    // Clamped against the other thumb, so the thumbs can meet but not cross.
                    setRange(Math.min(value, big), big);
                } else {
                    setRange(low, Math.max(value, low));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height wraps one thumb's diameter plus vertical padding, unless the parent's spec sets
        // it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(lineHeight);
        paint.setColor(outColor);
        canvas.drawLine(left(), cy, right(), cy, paint);
        paint.setColor(inColor);
        // Drawn after the full track, so the selected span and the thumbs cover it.
        canvas.drawLine(toX(low), cy, toX(big), cy, paint);
        canvas.drawCircle(toX(low), cy, thumbRadius, paint);
        canvas.drawCircle(toX(big), cy, thumbRadius, paint);
    }
}
