/*
 * Draws a filled circle sized to the view's shorter side and writes the count on it as centred
 * white text. setMessageCount stores the number and asks for a redraw, and onDraw reads it on
 * every pass.
 */
package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The red count badge over the shopping-cart button: a circle with the number of items (99+
 * above 99).
 */
public class BottomBarView extends View {

    /**
     * Starts at zero, so a badge shown before any setMessageCount call reads "0".
     */
    private int messageCount = 0;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.rgb(0xF4, 0x43, 0x36));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 10sp is converted to pixels with the display metrics, so the digits follow the user's
        // font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    public void setMessageCount(int count) {
        messageCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side keeps the circle inside a non-square view; for example, 40×30 px
        // gives r = 15, centred at (20, 15).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, circlePaint);
        // Counts of 100 and up become "99+", while negative counts are written as they are, for
        // example "-3".
        String text = messageCount > 99 ? "99+" : String.valueOf(messageCount);
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down by half the glyph height and centres the text vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}
