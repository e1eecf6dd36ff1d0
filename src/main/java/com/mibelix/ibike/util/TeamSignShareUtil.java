/*
 * Builds a share image from three bitmaps drawn onto one RGB_565 canvas the size of the first: the
 * base image, a label strip along the bottom, and an icon in the top-right corner.
 */
package com.mibelix.ibike.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class TeamSignShareUtil {

    /**
     * Expects the bitmaps in the order base, label, icon; a null or empty list returns null.
     * Example: for w = 1080 and h = 1920 the label fills the full width from y 1370 to 1910. The
     * icon fills left 920, top 70, right 1040, bottom 190. Each source is scaled into its
     * rectangle.
     */
    public static Bitmap createShareWaterMaskBitmap(ArrayList<Bitmap> scrs, Context context) {
        Bitmap bitmap = null;
        if (scrs == null || scrs.size() == 0) {
            return bitmap;
        }
        int w = scrs.get(0).getWidth();
        int h = scrs.get(0).getHeight();
        try {
            // On OutOfMemoryError the method returns whatever is in bitmap: null if createBitmap
            // failed, or a partly drawn image if a later draw failed.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

            Canvas cv = new Canvas(bitmap);
            // 1.绘制底图
            cv.drawBitmap(scrs.get(0), 0, 0, null);
            //绘制标签位置
            Rect source1 = new Rect(0, 0, scrs.get(1).getWidth(), scrs.get(1).getHeight());
            RectF dest1 = new RectF(0, h - w / 2 - 10, w, h - 10);
            cv.drawBitmap(scrs.get(1), source1, dest1, null);

            //绘制右上角图标
            Rect source = new Rect(0, 0, scrs.get(2).getWidth(), scrs.get(2).getHeight());
            RectF dest = new RectF(w - w / 9 - 40, 70, w - 40, w / 9 + 70);
            cv.drawBitmap(scrs.get(2), source, dest, null);

            cv.save();
            cv.restore();
        } catch (OutOfMemoryError e) {
            // 内存不足时返回已创建的图片
        }

        return bitmap;
    }

}
