/*
 * Draws a progress ring of fixed radius centred in the view: a full track circle first, then an
 * arc over it for the reached share, and optionally the percentage in the middle. Every style
 * value is read once in the constructor into final fields, so only progress can change afterwards;
 * setProgress clamps it and asks for a redraw.
 */
package com.mibelix.ibike.base.component.image.progress;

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
 * The ring shown while a photo downloads: the reached part of the ring grows clockwise from the
 * top with the percentage written inside. Attrs (cpv_*): progressReachColor / Size,
 * progressNormalColor / Size, progressTextColor / Size / Visible, radius.
 */
public class CircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int reachColor;
    private final float reachSize;
    private final int normalColor;
    private final float normalSize;
    private final int textColor;
    private final float textSize;
    private final boolean textVisible;
    private final float radius;
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        reachColor = a.getColor(R.styleable.CircleProgressView_cpv_progressReachColor, Color.WHITE);
        // Defaults are dp converted to pixels, e.g. 3 × a density of 2.0 gives a 6 px stroke.
        reachSize = a.getDimension(R.styleable.CircleProgressView_cpv_progressReachSize, 3 * density);
        normalColor = a.getColor(R.styleable.CircleProgressView_cpv_progressNormalColor, Color.GRAY);
        normalSize = a.getDimension(R.styleable.CircleProgressView_cpv_progressNormalSize, 3 * density);
        textColor = a.getColor(R.styleable.CircleProgressView_cpv_progressTextColor, Color.WHITE);
        textSize = a.getDimension(R.styleable.CircleProgressView_cpv_progressTextSize, 12 * density);
        textVisible = a.getBoolean(R.styleable.CircleProgressView_cpv_progressTextVisible, true);
        radius = a.getDimension(R.styleable.CircleProgressView_cpv_radius, 20 * density);
        // The TypedArray goes back to the system pool here, so every attribute must be read before
        // this call.
        a.recycle();
    }

    /**
     * Percent done, 0 to 100.
     */
    public void setProgress(int progress) {
        // Clamps to the 0–100 range, e.g. 130 becomes 100 and -5 becomes 0, so the arc never
        // sweeps past a full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ring diameter plus the wider stroke, since half of each stroke lies outside the radius;
        // a 40 px radius with 6 px strokes gives 86 px.
        int size = (int) (2 * radius + Math.max(reachSize, normalSize));
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF ring = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // The style is set again on every draw because the text step leaves the shared paint in
        // FILL.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(normalSize);
        paint.setColor(normalColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStrokeWidth(reachSize);
        paint.setColor(reachColor);
        // -90 degrees is the top and the sweep runs clockwise; 25% sweeps 90 degrees, to the three
        // o'clock position.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, paint);
        if (textVisible) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // Ascent is negative and descent positive, so subtracting their half-sum moves the
            // baseline down until the glyphs sit centred on cy.
            canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
