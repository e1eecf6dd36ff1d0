/*
 * Shades the top of the view in translucent black, with a height equal to the share not yet sent,
 * and can write the percentage centred over it. The setters store their value and invalidate, and
 * onDraw reads both fields on each pass.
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
 * Laid over an image while it uploads: the part not yet sent is shaded from the top, and the
 * percentage is written in the middle while drawText is on.
 */
public class ImageProgressView extends View {

    private int progress = 0;
    private boolean drawText = true;
    private final Paint shadePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageProgressView(Context context) {
        this(context, null);
    }

    public ImageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(Color.argb(0x99, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    /**
     * Percent sent, 0 to 100.
     */
    public void setProgress(int progress) {
        // Clamped so that out-of-range input still draws sensibly: 130 draws as 100% with no
        // shade, and -5 draws as 0% with full shade.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 200 px tall view at progress 30 gives 200 × 70 / 100 = 140 px shaded from
        // the top, and at 100 the rectangle has zero height.
        float shaded = getHeight() * (100 - progress) / 100f;
        canvas.drawRect(0, 0, getWidth(), shaded, shadePaint);
        if (drawText) {
            // ascent is negative, so subtracting half of ascent plus descent centres the glyphs
            // vertically on the view's middle.
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
        }
    }
}
