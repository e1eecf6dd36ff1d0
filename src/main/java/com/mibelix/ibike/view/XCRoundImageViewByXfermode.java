/*
 * Draws the mask shape into an offscreen layer, then draws the image scaled to cover the view with
 * SRC_IN, so only the image pixels inside the shape remain. The layer is then composited back onto
 * the canvas. onDraw replaces ImageView's own drawing entirely, so the scale type and image matrix
 * have no effect. setType and setRoundBorderRadius only store a value and redraw.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image shown through a mask (drawn with a SRC_IN Xfermode): a circle (TYPE_CIRCLE), an oval
 * (TYPE_OVAL) or a rectangle with corners of setRoundBorderRadius (TYPE_ROUND, what the lists
 * use).
 */
public class XCRoundImageViewByXfermode extends AppCompatImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_OVAL = 1;
    public static final int TYPE_ROUND = 2;

    private int mType = TYPE_CIRCLE;
    /**
     * Corner radius in pixels, used only by TYPE_ROUND; 0 gives square corners.
     */
    private int mRoundBorderRadius = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final PorterDuffXfermode mSrcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public XCRoundImageViewByXfermode(Context context) {
        super(context);
    }

    public XCRoundImageViewByXfermode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundImageViewByXfermode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    public void setRoundBorderRadius(int radius) {
        mRoundBorderRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth();
        int h = getHeight();
        // There is nothing to draw before layout or without an image.
        if (drawable == null || w == 0 || h == 0) {
            return;
        }
        // A drawable that yields no bitmap leaves the view blank.
        Bitmap bitmap = RoundImageView.toBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, w, h);
        // The offscreen layer keeps SRC_IN from blending with what is already on the canvas;
        // restoreToCount below composites it.
        int layer = canvas.saveLayer(bounds, null);
        mPaint.setXfermode(null);
        if (mType == TYPE_ROUND) {
            canvas.drawRoundRect(bounds, mRoundBorderRadius, mRoundBorderRadius, mPaint);
        } else if (mType == TYPE_OVAL) {
            canvas.drawOval(bounds, mPaint);
        } else {
            // Any type other than ROUND or OVAL, unknown values included, gets a centred circle
            // whose diameter is the shorter side.
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
        }
        mPaint.setXfermode(mSrcIn);
        // Centre-crop the image into the view.
        float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        // Worked example: a 200x100 bitmap in a 100x100 view gives scale max(0.5, 1) = 1, so it is
        // drawn at (-50, 0, 150, 100) and its sides are cut off.
        float dw = bitmap.getWidth() * scale;
        float dh = bitmap.getHeight() * scale;
        canvas.drawBitmap(bitmap, null, new RectF((w - dw) / 2f, (h - dh) / 2f, (w + dw) / 2f, (h + dh) / 2f), mPaint);
        // Cleared so that the next draw's mask is painted normally.
        mPaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }
}
