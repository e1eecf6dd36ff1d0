/*
 * Draws a circular progress indicator sized by the view's width. It paints a full background ring,
 * then an arc clockwise from twelve o'clock covering progress out of max, and, in ring style, the
 * integer percentage centred inside. Colours, sizes, max, text visibility and style come from XML
 * attributes read once; setProgress is the only change afterwards.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mibelix.ibike.R;

/**
 * A round progress bar: a ring (roundColor) filled clockwise from the top (roundProgressColor)
 * up to progress of max, with the percentage in the middle when textIsDisplayable; style 1
 * fills a pie instead of the ring.
 */
public class RoundProgressBar extends View {

    /**
     * Style value for the pie; any other value draws the ring.
     */
    private static final int FILL = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int roundColor;
    private final int roundProgressColor;
    private final int textColor;
    private final float textSize;
    private final float roundWidth;
    private final boolean textIsDisplayable;
    private final int style;
    /**
     * Set only from the attribute (default 100). setProgress clamps against it and onDraw divides
     * by it.
     */
    private int max;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.rgb(0xEC, 0x53, 0x30));
        textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.rgb(0xEC, 0x53, 0x30));
        // Defaults are 12sp text and a 3dp ring width.
        textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 12 * getResources().getDisplayMetrics().scaledDensity);
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 3 * getResources().getDisplayMetrics().density);
        max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = a.getInt(R.styleable.RoundProgressBar_style, 0);
        a.recycle();
    }

    /**
     * Progress from 0 to max; values outside are clamped.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        // postInvalidate lets the progress be set from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        // The radius sits half a stroke inside the edge, so the ring stays within the view.
        // Example: width 100 and ring 6 give centre 50 and radius 47, with the stroke running from
        // 44 to 50.
        float radius = center - roundWidth / 2;
        // Style and width are reset on every draw because the text pass below leaves the shared
        // paint in fill style with zero stroke.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(center, center, radius, paint);

        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        paint.setColor(roundProgressColor);
        // Example: progress 25 of 100 sweeps 90 degrees, a quarter turn from the top to three
        // o'clock.
        float sweep = 360f * progress / max;
        if (style == FILL) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Joining the arc to the centre and filling it gives a pie. The stroke width still
            // applies, so the pie reaches the ring's outer edge.
            canvas.drawArc(oval, -90, sweep, true, paint);
        } else {
            canvas.drawArc(oval, -90, sweep, false, paint);
        }

        // The pie style never shows text.
        if (textIsDisplayable && style != FILL) {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = center - (paint.descent() + paint.ascent()) / 2;
            // Integer division truncates: progress 2 of 3 shows "66%".
            canvas.drawText(progress * 100 / max + "%", center, baseline, paint);
        }
    }
}
