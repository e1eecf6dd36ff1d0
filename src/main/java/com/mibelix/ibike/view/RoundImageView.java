/*
 * Draws the image as a circle centred in the view, scaled so its shorter side fills the circle,
 * with up to two rings of equal thickness around it. Border settings come from XML attributes or
 * from setters, and each setter redraws. onDraw turns the drawable into a bitmap, paints it
 * through a scaled, centred shader, then strokes the rings. It does not call the superclass, so it
 * replaces the image view's own drawing.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mibelix.ibike.R;

/**
 * An image cut to a circle, with an optional two-colour ring around it (attrs of
 * roundedimageview: border_thickness, border_inside_color, border_outside_color).
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * A colour of 0 means that ring is neither drawn nor given space.
     */
    private int mBorderThickness = 0;
    private int mBorderInsideColor = 0;
    private int mBorderOutsideColor = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    /**
     * This constructor reads no attributes, so the view starts with no rings.
     */
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
        mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
        mBorderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
        mBorderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
        a.recycle();
    }

    public void setBorderThickness(int borderThickness) {
        mBorderThickness = borderThickness;
        invalidate();
    }

    public void setBorderInsideColor(int color) {
        mBorderInsideColor = color;
        invalidate();
    }

    public void setBorderOutsideColor(int color) {
        mBorderOutsideColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Nothing is drawn without an image or before the view has a size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        int rings = (mBorderInsideColor != 0 ? 1 : 0) + (mBorderOutsideColor != 0 ? 1 : 0);
        // Each drawn ring takes one thickness off the radius. Example: a 100 by 80 view, thickness
        // 4, both colours set, gives centre (50, 40), outer 40 and radius 32.
        float radius = outer - rings * mBorderThickness;

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The scale makes the shorter bitmap side equal the diameter and crops the longer side.
        // Continuing the example: a 200 by 100 bitmap gets scale 0.64 and becomes 128 by 64. It is
        // then shifted by (-14, 8) so its centre meets the view's.
        float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderThickness);
        if (mBorderInsideColor != 0) {
            mBorderPaint.setColor(mBorderInsideColor);
            // A stroke centred half a thickness outside the radius covers exactly radius to radius
            // plus thickness, hugging the image.
            canvas.drawCircle(cx, cy, radius + mBorderThickness / 2f, mBorderPaint);
        }
        if (mBorderOutsideColor != 0) {
            mBorderPaint.setColor(mBorderOutsideColor);
            // A stroke centred half a thickness inside covers the outermost thickness up to the
            // edge. With only this colour set, the ring sits right around the image.
            canvas.drawCircle(cx, cy, outer - mBorderThickness / 2f, mBorderPaint);
        }
    }

    /**
     * A bitmap drawable gives its own bitmap. Other drawables are painted into a new ARGB bitmap
     * at their intrinsic size. A drawable without a positive intrinsic size yields null, which
     * onDraw treats as nothing to draw.
     */
    static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(c);
        return bitmap;
    }
}
