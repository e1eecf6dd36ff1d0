package com.mibelix.ibike.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Pictures made fit for the share SDKs: byte arrays, square pictures, size limits.
 */
public class BitmapUtil {

    /** Thumbnails (WeChat's limit): at most 32 KB. */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    /** Shared pictures: at most 1 MB as JPEG. */
    private static final int COMP_MAX_BYTES = 1024 * 1024;
    /** imageZoom2 scales a picture down to at most 8 MB in memory. */
    private static final long ZOOM_MAX_BYTES = 8L * 1024 * 1024;

    private BitmapUtil() {
    }

    /** PNG bytes of the bitmap; recycled after when needRecycle. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        return Utils.bmpToByteArray(bmp, needRecycle);
    }

    /** Bytes the bitmap takes in memory. */
    public static long getBitmapSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    /** The picture centred on a white square as wide as its longer side. */
    public static Bitmap ExpandBitmapToSquare(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, (side - bitmap.getWidth()) / 2f, (side - bitmap.getHeight()) / 2f, null);
        return square;
    }

    /** The picture as a JPEG of at most 1 MB (quality lowered step by step), decoded again. */
    public static Bitmap comp(Bitmap bitmap) {
        return compressTo(bitmap, COMP_MAX_BYTES);
    }

    /** A share thumbnail: a JPEG of at most 32 KB, scaled down when quality alone isn't enough. */
    public static Bitmap ImageCompressL(Bitmap bitmap) {
        Bitmap current = bitmap;
        while (true) {
            Bitmap result = compressTo(current, THUMB_MAX_BYTES);
            if (jpegSize(result, 10) <= THUMB_MAX_BYTES || current.getWidth() < 32) {
                return result;
            }
            current = Bitmap.createScaledBitmap(current, current.getWidth() / 2,
                    Math.max(1, current.getHeight() / 2), true);
        }
    }

    /** The picture scaled down (same proportions) so it takes at most 8 MB in memory. */
    public static Bitmap imageZoom2(Bitmap bitmap) {
        long size = getBitmapSize(bitmap);
        if (size <= ZOOM_MAX_BYTES) {
            return bitmap;
        }
        double scale = Math.sqrt((double) size / ZOOM_MAX_BYTES);
        int width = Math.max(1, (int) (bitmap.getWidth() / scale));
        int height = Math.max(1, (int) (bitmap.getHeight() / scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Deletes a temporary picture file. */
    public static void deleteTempFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    private static Bitmap compressTo(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
        return decoded != null ? decoded : bitmap;
    }

    private static int jpegSize(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.size();
    }
}
