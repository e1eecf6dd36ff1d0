package com.mibelix.ibike.photopicker.selector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for a post, shared between the picker, its preview and the publish screen:
 * their paths (mDrr), the bitmaps decoded so far (mBmps) and how many of the paths are decoded
 * (mMax).
 */
public class Bimp {

    /** 最大边长：解码后的图片不超过这个尺寸 */
    private static final int MAX_SIDE = 1000;

    public static int mMax = 0;

    public static List<Bitmap> mBmps = new ArrayList<>();

    public static List<String> mDrr = new ArrayList<>();

    /**
     * Decodes the image at path, halving its size until both sides fit within MAX_SIDE.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while ((options.outWidth / sample) > MAX_SIDE || (options.outHeight / sample) > MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
