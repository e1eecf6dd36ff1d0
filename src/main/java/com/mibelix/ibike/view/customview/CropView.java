/*
 * Image view for choosing a crop: it shows a bitmap through an image matrix, dims everything
 * outside a centered crop rectangle and outlines that rectangle in white. Setting a bitmap picks a
 * landscape or portrait ratio; once the view has a size, it fits the rectangle and scales the
 * image to cover it. Drags and pinches rebuild the shared matrix from a copy saved when the
 * gesture starts. When a finger lifts, the image is scaled and shifted so it covers the rectangle
 * again.
 */
package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.mibelix.ibike.util.LogUtil;

public class CropView extends AppCompatImageView {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * DRAG after the first finger goes down, ZOOM once a second finger is more than 10 px away,
     * and NONE after any finger lifts.
     */
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    private final Matrix savedMatrix = new Matrix();

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * Holds the image transform; each change ends in setImageMatrix so the displayed image follows
     * it.
     */
    private final Matrix matrix = new Matrix();

    private final RectF cropRect = new RectF();

    public enum RatioMode {
        PORTRAIT(0.56264067f),
        LANDSCAPE(45f / 31.25f);

        private final float ratio;

        RatioMode(float ratio) {
            this.ratio = ratio;
        }

        public float getValue() {
            return ratio;
        }
    }

    private RatioMode ratioMode = RatioMode.LANDSCAPE;

    private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap watermarkBitmap1;
    private Bitmap watermarkBitmap2;
    private Bitmap watermarkBitmap3;


    public CropView(Context context) {
        super(context);
        init();
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Alpha 0x99 black gives a translucent dimming over the area outside the crop rectangle.
        maskPaint.setColor(0x99000000);
        maskPaint.setStyle(Paint.Style.FILL);
        markPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);

        // The MATRIX scale type makes the view use setImageMatrix instead of fitting the image
        // itself.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    private Bitmap mainBitmap;

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mainBitmap = bm;
        // A square bitmap counts as landscape.
        ratioMode = (bm.getWidth() >= bm.getHeight()) ? RatioMode.LANDSCAPE : RatioMode.PORTRAIT;
        // Posted so the sizing runs once the view is measured; updateCropRectByBitmap does nothing
        // while the width or height is zero.
        post(() -> updateCropRectByBitmap(bm));
    }

    public RatioMode getRatioMode() {
        return ratioMode;
    }

    private void updateCropRectByBitmap(Bitmap bm) {
        float ratio = ratioMode.getValue();
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        float cropWidth, cropHeight;
        // Wide ratios take 80% of the view width and tall ones 80% of the height; a 1000 x 800
        // view in LANDSCAPE (1.44) gets an 800 x 555.6 rectangle at left 100, top 122.2.
        if (ratio >= 1f) {
            cropWidth = Math.min(viewWidth * 0.8f, viewWidth);
            cropHeight = cropWidth / ratio;
        } else {
            cropHeight = Math.min(viewHeight * 0.8f, viewHeight);
            cropWidth = cropHeight * ratio;
        }

        float left = (viewWidth - cropWidth) / 2f;
        float top = (viewHeight - cropHeight) / 2f;
        cropRect.set(left, top, left + cropWidth, top + cropHeight);

        if (bm != null) {
            float bmWidth = bm.getWidth();
            float bmHeight = bm.getHeight();

            // The larger factor makes the image cover the rectangle on both axes; a 2000 x 1000
            // bitmap in that example gets max(0.4, 0.556), becomes 1111 x 556 and is placed at dx
            // -55.6, dy 122.2, exactly filling the crop height.
            float scale = Math.max(cropRect.width() / bmWidth, cropRect.height() / bmHeight);
            float targetWidth = bmWidth * scale;
            float targetHeight = bmHeight * scale;
            float dx = (viewWidth - targetWidth) / 2f;
            float dy = (viewHeight - targetHeight) / 2f;

            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate(dx, dy);
            setImageMatrix(matrix);
        }

        invalidate();
    }




    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A zero width means no rectangle has been computed yet, so one is sized from the view
        // alone and the matrix is left as it is.
        if (cropRect.width() == 0) {
            updateCropRectByBitmap(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        LogUtil.e("CropView", "onDraw!!!!");

        canvas.save();
        // Clipping to the area outside cropRect lets drawPaint dim only that area; the restore
        // lifts the clip so the border is drawn in full.
        canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
        canvas.drawPaint(maskPaint);
        canvas.restore();

        canvas.drawRect(cropRect, borderPaint);
    }

    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Moves are applied to this saved copy, so each move replaces the previous offset
                // instead of adding to it.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // A spacing of 10 px or less keeps the current mode, which also keeps a near-zero
                // oldDist out of the later division.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        // The ratio to the starting distance is applied about the initial
                        // midpoint; fingers moving from 200 to 300 px apart give 1.5 times the
                        // saved scale.
                        float scale = newDist / oldDist;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                setImageMatrix(matrix);
                return true;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Any lift ends the gesture, so a finger still down after a pinch does not drag.
                mode = NONE;
                fixImageInsideCropRect();
                break;
        }
        // Returning true for every event keeps the later MOVE and UP events coming to this view.
        return true;
    }

    private void fixImageInsideCropRect() {
        if (mainBitmap == null) return;

        // Maps the bitmap bounds through the current matrix to get the image's on-screen
        // rectangle.
        Matrix testMatrix = new Matrix(matrix);
        RectF imageRect = new RectF(0, 0, mainBitmap.getWidth(), mainBitmap.getHeight());
        testMatrix.mapRect(imageRect);

        float scale = 1f;
        if (imageRect.width() < cropRect.width()) {
            scale = cropRect.width() / imageRect.width();
        }
        if (imageRect.height() < cropRect.height()) {
            float s = cropRect.height() / imageRect.height();
            scale = Math.max(scale, s);
        }

        // The image is scaled about the crop center by the larger shortfall, so it is at least as
        // large as the crop on both axes, and its bounds are then mapped again.
        if (scale > 1f) {
            matrix.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());
            testMatrix.set(matrix);
            imageRect.set(0, 0, mainBitmap.getWidth(), mainBitmap.getHeight());
            testMatrix.mapRect(imageRect);
        }

        float dx = 0;
        float dy = 0;

        if (imageRect.left > cropRect.left) dx = cropRect.left - imageRect.left;
        if (imageRect.top > cropRect.top) dy = cropRect.top - imageRect.top;
        // Once the image is at least crop-sized, only one side per axis can show a gap, so these
        // assignments never conflict; an image left of 150 against a crop left of 100 gives dx
        // -50.
        if (imageRect.right < cropRect.right) dx = cropRect.right - imageRect.right;
        if (imageRect.bottom < cropRect.bottom) dy = cropRect.bottom - imageRect.bottom;

        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        invalidate();
    }

    private float spacing(MotionEvent event) {
        // Returning 0 for fewer than two pointers falls under the callers' 10 px threshold.
        if (event.getPointerCount() < 2) return 0;
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        // Only pointers 0 and 1 are read; this runs only after spacing has confirmed two pointers.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
