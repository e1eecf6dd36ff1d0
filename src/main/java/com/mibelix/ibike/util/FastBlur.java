package com.mibelix.ibike.util;

import android.graphics.Bitmap;

/**
 * Blur of a picture (the riding pause screen's background): a box blur of the given radius run
 * three times each way, which comes close to a Gaussian blur.
 */
public class FastBlur {

    private FastBlur() {
    }

    /**
     * The blurred picture (null for a radius below 1); the source itself is changed when
     * canReuseInBitmap (and mutable).
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[Math.max(w, h)];
        for (int pass = 0; pass < 3; pass++) {
            for (int y = 0; y < h; y++) {
                blurLine(pixels, y * w, 1, w, radius, buffer);
            }
            for (int x = 0; x < w; x++) {
                blurLine(pixels, x, w, h, radius, buffer);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel of one row or column with its neighbours within radius. */
    private static void blurLine(int[] pixels, int start, int step, int length, int radius, int[] out) {
        long a = 0, r = 0, g = 0, b = 0;
        int count = 0;
        for (int i = -radius; i <= radius; i++) {
            if (i >= 0 && i < length) {
                int p = pixels[start + i * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
        }
        for (int i = 0; i < length; i++) {
            out[i] = (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
            int outIndex = i - radius;
            if (outIndex >= 0) {
                int p = pixels[start + outIndex * step];
                a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                count--;
            }
            int inIndex = i + radius + 1;
            if (inIndex < length) {
                int p = pixels[start + inIndex * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
        }
        for (int i = 0; i < length; i++) {
            pixels[start + i * step] = out[i];
        }
    }
}
