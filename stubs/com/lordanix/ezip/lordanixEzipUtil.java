// Stand-in for com.lordanix.ezip.lordanixEzipUtil, the wrapper of the BB50 chip vendor's image
// tool that compresses a PNG into the chip's eZIP image format (not served; see README "stubs/").
// That format can't be had here: the stand-in checks the PNG with FileValidator, decodes it and
// hands back its pixels uncompressed, row by row, each as RGB565 little-endian. Board type,
// rotation and alpha are not applied; only the "RGB565" colour type is made.
package com.lordanix.ezip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class lordanixEzipUtil {

    /**
     * @return the image bytes, or null when the data is no PNG, can't be decoded or another
     * colour type is asked for.
     */
    public static byte[] pngToEzip(byte[] pngData, String colorType, int boardType, int rotation,
                                   int alpha) {
        if (!FileValidator.isPngData(pngData) || !"RGB565".equals(colorType)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(pngData, 0, pngData.length);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] out = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int rgb565 = ((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x001F);
            out[2 * i] = (byte) rgb565;
            out[2 * i + 1] = (byte) (rgb565 >> 8);
        }
        return out;
    }
}
