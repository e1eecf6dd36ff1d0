/*
 * Draws a caption above the thumb of a seek bar and redraws whenever the caption or the thumb
 * width changes. onDraw maps the progress onto the padded track, then keeps the caption's centre
 * at least half a thumb width away from either edge.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar that writes a text (setSeekBarText, e.g. the distance at the thumb) above its thumb;
 * setThumbWidth tells it the thumb's width so the text stays centred over it.
 */
public class ManaMySeekBar extends AppCompatSeekBar {

    /**
     * Never null, because setSeekBarText turns null into an empty caption.
     */
    private String seekBarText = "";
    private int thumbWidth = 0;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ManaMySeekBar(Context context) {
        this(context, null);
    }

    public ManaMySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setSeekBarText(String text) {
        seekBarText = text == null ? "" : text;
        invalidate();
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A max of zero or below would make the position below divide by zero, so no caption is
        // drawn.
        if (getMax() <= 0) {
            return;
        }
        // Example: a width of 300 with 20 of padding on each side gives a track of 260. Progress
        // 50 of 100 puts x at 150. Progress 0 puts it at 20, which a 60-wide thumb raises to 30.
        float track = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + track * getProgress() / getMax();
        x = Math.max(thumbWidth / 2f, Math.min(getWidth() - thumbWidth / 2f, x));
        // A baseline of minus the ascent puts the top of the text on the view's top edge.
        canvas.drawText(seekBarText, x, -textPaint.ascent(), textPaint);
    }
}
