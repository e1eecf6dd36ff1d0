/*
 * Image view that draws a shared badge bitmap over its bottom-right corner whenever its GIF flag
 * is set. The bitmap and both rectangles are static: they are decoded once at class load and
 * reused by every instance's onDraw.
 */
package com.mibelix.ibike.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;

public class GifImageView extends AppCompatImageView {
    private static Bitmap gifbmp = BitmapFactory.decodeResource(IBikeApp.getInstance().getResources(), R.drawable.ic_gif_white3);
    private static Rect rect = new Rect(0, 0, gifbmp.getWidth(), gifbmp.getHeight());
    private static RectF rectF = new RectF();
    private boolean isGif = false;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only ever sets the flag: a null or non-.gif url leaves the previous value, so clearing it
     * needs setGif(false).
     */
    public void setGif(String url) {
        if (url != null && url.toLowerCase().endsWith(".gif")) {
            isGif = true;
        }
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean isGif) {
        this.isGif = isGif;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isGif) {
            // Canvas 300x200 with a 60x40 badge: left 258, top 168, right 290, bottom 190, so the
            // whole bitmap is scaled into 32x22.
            rectF.set((canvas.getWidth() - gifbmp.getWidth() * 0.70f), (canvas.getHeight() - gifbmp.getHeight() * 0.80f), (canvas.getWidth() - 10), (canvas.getHeight() - 10));
            canvas.drawBitmap(gifbmp, rect, rectF, null);
        }
    }
}
