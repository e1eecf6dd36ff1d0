/*
 * Decodes image files into bitmaps for a share image and sizes them against the memory available.
 * getShareBitmapInfo reads only the bounds of a set of files to record their widest width and
 * total height. decodeBitmapFromPath passes that info and a free-memory figure to
 * calculateInSampleSize, which picks the inSampleSize used for the real decode. The other two
 * decoders take inSampleSize from the caller and return null on OutOfMemoryError.
 */
package com.mibelix.ibike.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mibelix.ibike.module.share.bean.ShareBitmapInfo;

import java.util.List;

public class ShareBitmapUtil {

    private final static String TAG = "ShareBitmapUtil";

    /**
     * Counts 2 bytes per pixel and treats freeMemory as megabytes. The budget is four fifths of
     * that memory, scaled by zoom, which is this image's height over half the total height of all
     * images. The requested width shrinks by 50 at a time, with height in proportion, until the
     * estimate fits the budget. The result is the smaller of the rounded height and width ratios,
     * and at least 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight, ShareBitmapInfo shareBitmapInfo, long freeMemory) {
        // Raw height and width of image  
        final int height = options.outHeight;
        final int width = options.outWidth;

        // 原图占用内存大小
        long oldMemorySize = reqWidth * reqHeight * 2;
        //新图占用内存大小

        double zoom = options.outHeight * 1.0 / (shareBitmapInfo.getAllHeight() / 2.0);
        // Example: freeMemory 10 and zoom 1 give 10485760 / 5 * 4 = 8388608 bytes. A 1080x1920
        // request needs 4147200 bytes, so no shrinking happens. A 2160x3840 source then gives
        // ratios of 2 and 2, so the result is 2.
        long memorySize = (long) (freeMemory * 1024 * 1024 / 5 * 4 * zoom);
        LogUtil.e(TAG, "freeMemory=" + freeMemory);

        // A budget of zero or less, such as freeMemory 0, returns 2 straight away and skips the
        // shrink loop.
        if (memorySize <= 0) {
            LogUtil.e(TAG, "inSampleSize=" + "  memorySize=" + 3);
            return 2;
        }

        while (oldMemorySize > memorySize) {
            // 每次将宽度缩小50，高度按比例缩小
            int reqWidth1 = reqWidth - 50;
            // Height is scaled before reqWidth changes, so the ratio uses the old width. Example:
            // a 1000x2000 request becomes 950x1900.
            reqHeight = reqHeight * reqWidth1 / reqWidth;
            reqWidth = reqWidth1;
            oldMemorySize = reqWidth * reqHeight * 2;
        }
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and  
            // width  
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will  
            // guarantee  
            // a final image with both dimensions larger than or equal to the  
            // requested height and width.  
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }
        // A ratio can round to 0 when one source side is much smaller than the request, for
        // example 100 against 300. In that case the value is raised to 1.
        if(inSampleSize<=0){
            LogUtil.e(TAG, "inSampleSize=" + inSampleSize);
            inSampleSize=1;
        }else{
            LogUtil.e(TAG, "inSampleSize=" + inSampleSize);
        }
        return inSampleSize;

    }

    /**
     * 从path当中获取图片的缩率图  这里主要是把图片以指定的宽度进行显示
     */
    public static Bitmap decodeBitmapFromPath(String path, int requestWidth, ShareBitmapInfo shareBitmapInfo, long freeMemory) {
        // The first decode only fills outWidth and outHeight. requestHeight keeps the aspect
        // ratio, so a 3000x4000 image at width 1080 asks for a height of 1440. The same options
        // object is reused for the pixel decode, so inJustDecodeBounds must be switched back off
        // before the second decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int requestHeight = options.outHeight * requestWidth / options.outWidth;
        // 计算缩放比

        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = calculateInSampleSize(options, requestWidth, requestHeight, shareBitmapInfo, freeMemory);
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null when the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * 只依靠调用的地方 传入inSampleSize来控制内存
     */

    public static Bitmap decodeBitmapFromPath2(String path, int inSampleSize) {
        // Decodes without a bounds pass, so the caller's inSampleSize alone limits memory. RGB_565
        // uses 2 bytes per pixel and has no alpha.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 只依靠调用的地方 传入inSampleSize来控制内存
     */

    public static Bitmap decodeBitmapFromPath3(String path, int inSampleSize) {
        // Same as decodeBitmapFromPath2 but in ARGB_8888, which keeps alpha at 4 bytes per pixel
        // and so uses twice the memory.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = inSampleSize;

            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }


    /**
     * One bounds-only options object is reused for every path. Each decode overwrites outWidth and
     * outHeight before they are read. maxWidth only grows from the value ShareBitmapInfo starts
     * with, and allHeight is the sum of all heights.
     */
    public static ShareBitmapInfo getShareBitmapInfo(List<String> bitmapPaths) {
        ShareBitmapInfo shareBitmapInfo = new ShareBitmapInfo();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int allHeight = 0;
        for (String path : bitmapPaths) {
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth > shareBitmapInfo.getMaxWidth()) {
                shareBitmapInfo.setMaxWidth(options.outWidth);
            }
            allHeight += options.outHeight;
        }
        shareBitmapInfo.setAllHeight(allHeight);
        return shareBitmapInfo;
    }

}
