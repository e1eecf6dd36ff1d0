/*
 * Paints the text tiled across its bounds on a canvas turned 30 degrees counterclockwise about the
 * centre. The paint's alpha and colour filter follow setAlpha and setColorFilter.
 */
package com.mibelix.ibike.view.waterBg;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A background of the given text written over and over, faint and slanted, as a watermark on
 * shared track pictures.
 */
public class WaterMarkDrawable extends Drawable {

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaterMarkDrawable(String text) {
        this.text = text;
        // Grey at alpha 0x26, about 15 percent opacity; a later setAlpha call replaces this alpha.
        paint.setColor(Color.argb(0x26, 0x80, 0x80, 0x80));
        paint.setTextSize(14 * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float textWidth = paint.measureText(text);
        // Copies sit 1.5 text widths apart along a row, and rows sit four text sizes apart.
        float step = textWidth * 1.5f;
        float lineHeight = paint.getTextSize() * 4;
        canvas.save();
        // The save and restore pair keeps the rotation from leaking into whatever the canvas draws
        // next.
        canvas.rotate(-30, bounds.centerX(), bounds.centerY());
        // Spanning a full diagonal each way from the centre more than covers the bounds after
        // rotation, so no corner is left bare.
        int size = (int) Math.hypot(bounds.width(), bounds.height());
        for (float y = bounds.centerY() - size; y < bounds.centerY() + size; y += lineHeight) {
            for (float x = bounds.centerX() - size; x < bounds.centerX() + size; x += step) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Most pixels are transparent, so whatever lies behind must still be drawn.
        return PixelFormat.TRANSLUCENT;
    }
}
