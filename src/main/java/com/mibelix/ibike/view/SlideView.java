/*
 * Tracks one horizontal drag. The down event records its x and time, and each move sets offset,
 * which onDraw adds to the slider's left margin. On up, the distance and speed decide whether
 * onDone is called. offset returns to 0 on up and on every other non-move action, so a released
 * slider goes back to its start. All sizes come from XML attributes read once in the constructor,
 * with dp-based defaults.
 */
package com.mibelix.ibike.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mibelix.ibike.R;

/**
 * "Slide to unlock": the slider (attr slider, a drawable) follows the finger along the bar; let go
 * past slidableLength (or flung right faster than effectiveVelocity, px/s) and the SlideListener's
 * onDone runs, else the slider springs back. maskText is written on the bar.
 */
public class SlideView extends View {

    public interface SlideListener {
        void onDone();
    }

    private final Bitmap slider;
    /**
     * Pixels the slider can travel, and the drag length that finishes on release; the default is
     * 200dp, e.g. 400px at density 2.
     */
    private final float slidableLength;
    /**
     * Minimum release speed in px per second; the default is 1000dp, e.g. 2000 at density 2.
     */
    private final float effectiveVelocity;
    private final String maskText;
    private final float maskTextSize;
    private final float sliderMarginLeft;
    private final float sliderMarginTop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SlideListener slideListener;
    private float downX;
    private long downTime;
    private float offset;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideView);
        int sliderId = a.getResourceId(R.styleable.SlideView_slider, 0);
        // Without a slider attribute there is no bitmap; the text is still drawn and drags still
        // work, with nothing moving.
        slider = sliderId != 0 ? BitmapFactory.decodeResource(getResources(), sliderId) : null;
        slidableLength = a.getDimension(R.styleable.SlideView_slidableLength, 200 * density);
        effectiveVelocity = a.getDimension(R.styleable.SlideView_effectiveVelocity, 1000 * density);
        maskText = a.getString(R.styleable.SlideView_maskText);
        maskTextSize = a.getDimension(R.styleable.SlideView_maskTextSize, 16 * density);
        sliderMarginLeft = a.getDimension(R.styleable.SlideView_sliderMarginLeft, 0);
        sliderMarginTop = a.getDimension(R.styleable.SlideView_sliderMarginTop, 0);
        a.recycle();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * Drops the listener and the slider picture when the screen goes away.
     */
    public void onDestroy() {
        slideListener = null;
        // onDraw checks isRecycled, so drawing after this skips the slider instead of using the
        // recycled bitmap.
        if (slider != null && !slider.isRecycled()) {
            slider.recycle();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downTime = event.getEventTime();
                // Taking the down event is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only rightward drags move the slider, and never past slidableLength.
                offset = Math.max(0, Math.min(slidableLength, event.getX() - downX));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The unclamped distance is used, so a drag beyond slidableLength still counts.
                float moved = event.getX() - downX;
                // At least 1ms, so the speed below never divides by zero.
                long elapsed = Math.max(1, event.getEventTime() - downTime);
                // Average speed in px/s over the whole gesture: 150px in 100ms is 1500, short of
                // the 2000 default at density 2.
                float velocity = moved * 1000f / elapsed;
                // The slider is reset before onDone runs, so the listener sees the view back at
                // rest.
                offset = 0;
                invalidate();
                // A leftward release gives a negative distance and speed, so it never finishes.
                if ((moved >= slidableLength || velocity >= effectiveVelocity) && slideListener != null) {
                    slideListener.onDone();
                }
                return true;
            default:
                // Cancel and any other action spring the slider back without calling onDone.
                offset = 0;
                invalidate();
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskText != null) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(maskTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // This baseline centres the text's ascent-to-descent box vertically in the view.
            canvas.drawText(maskText, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (slider != null && !slider.isRecycled()) {
            canvas.drawBitmap(slider, sliderMarginLeft + offset, sliderMarginTop, null);
        }
    }
}
