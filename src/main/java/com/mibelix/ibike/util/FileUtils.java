package com.mibelix.ibike.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture files: share pictures saved as PNG, HEIC photos turned into JPEG before upload.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /** Saves the bitmap as dir + name + ".png" (the folder is created when missing). */
    public static void saveMyBitmap(Bitmap bitmap, String name, String dir) {
        if (bitmap == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "save " + file + " failed", e);
        }
    }

    /**
     * A ".heic"/".heif" photo is decoded and saved beside it as ".jpg", whose path is returned;
     * any other path (or one that can't be decoded) is returned as it is.
     */
    public static String convertHeic2Jpg(String path) {
        if (path == null) {
            return null;
        }
        String lower = path.toLowerCase();
        if (!lower.endsWith(".heic") && !lower.endsWith(".heif")) {
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        String jpgPath = path.substring(0, path.lastIndexOf('.')) + ".jpg";
        try (OutputStream out = new FileOutputStream(jpgPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return jpgPath;
        } catch (IOException e) {
            LogUtil.e(TAG, "convert " + path + " failed", e);
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
