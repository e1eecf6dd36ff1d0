/*
 * Puts bitmaps and files into the shared media store and copies picked files into the app's cache.
 * For a save, insert first creates a media-store row carrying the name, MIME type and relative
 * folder, and the bytes are then streamed into the uri it returns. If the write fails, that row is
 * deleted so no empty entry is left behind. copyInto is shared by the image, video and
 * public-folder savers, and mimeOf chooses each one's MIME type from the file extension, with a
 * fallback for each kind. Every method logs through LogUtil and returns null on failure.
 */
package com.mibelix.ibike.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saving pictures, videos and files where the user finds them (the media store's album, the
 * Downloads folder), and copying picked files into the app's sandbox.
 */
public class ImageSaveUtil {

    private static final String TAG = "ImageSaveUtil";

    private ImageSaveUtil() {
    }

    /** Saves the bitmap into the album (Pictures); its content uri, or null on failure. */
    public static Uri saveAlbum(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality,
                                boolean recycle) {
        // PNG keeps the .png extension and image/png; every other format, WEBP included, is named
        // .jpg and typed image/jpeg.
        String ext = format == Bitmap.CompressFormat.PNG ? "png" : "jpg";
        String mime = format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg";
        Uri uri = insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                System.currentTimeMillis() + "." + ext, mime, Environment.DIRECTORY_PICTURES);
        if (uri != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                bitmap.compress(format, quality, out);
            } catch (IOException e) {
                LogUtil.e(TAG, "save album failed", e);
                // Removing the inserted row keeps a failed write from leaving an empty item in the
                // album.
                context.getContentResolver().delete(uri, null, null);
                uri = null;
            }
        }
        // Recycling happens whether or not the save worked, so with recycle true the caller must
        // not draw the bitmap afterwards.
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return uri;
    }

    public static Uri saveImageFileToAlbum(Context context, File file, String fileName) {
        return copyInto(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, fileName,
                mimeOf(fileName, "image/jpeg"), Environment.DIRECTORY_PICTURES);
    }

    public static Uri saveVideoFileToAlbum(Context context, File file, String fileName) {
        return copyInto(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, fileName,
                mimeOf(fileName, "video/mp4"), Environment.DIRECTORY_MOVIES);
    }

    /** Copies the file into a public folder (e.g. Downloads) through the media store. */
    public static Uri saveFileToPublicDirectory(Context context, File file, String fileName, String type,
                                                String directory) {
        // The generic "external" files collection accepts any MIME type and folder, such as
        // Downloads. The type comes from the name's extension, or application/octet-stream when
        // none is known.
        return copyInto(context, MediaStore.Files.getContentUri("external"), file, fileName,
                mimeOf(fileName, "application/octet-stream"), directory);
    }

    /** Copies a picked file into the app's cache folder; the copy's path, or null on failure. */
    public static String copyPathToSandbox(Context context, String srcPath, String mimeType) {
        // getExternalCacheDir returns null when shared storage is unavailable, and the internal
        // cache is used then.
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "sandbox");
        dir.mkdirs();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        // An unknown MIME type gives a null extension, and the copy is then named by the timestamp
        // alone.
        File target = new File(dir, System.currentTimeMillis() + (ext != null ? "." + ext : ""));
        ContentResolver resolver = context.getContentResolver();
        try (InputStream in = srcPath.startsWith("content://")
                ? resolver.openInputStream(Uri.parse(srcPath)) : new FileInputStream(srcPath);
             OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return target.getAbsolutePath();
        } catch (IOException | NullPointerException e) {
            // A null stream from openInputStream surfaces as the NullPointerException caught here,
            // and it is reported the same way as an I/O failure.
            LogUtil.e(TAG, "copy to sandbox failed", e);
            return null;
        }
    }

    private static Uri copyInto(Context context, Uri collection, File file, String fileName, String mime,
                                String directory) {
        Uri uri = insert(context, collection, fileName, mime, directory);
        // Without a row there is nothing to write into and nothing to clean up.
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            copy(in, out);
            return uri;
        } catch (IOException | NullPointerException e) {
            LogUtil.e(TAG, "save " + fileName + " failed", e);
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
    }

    private static Uri insert(Context context, Uri collection, String fileName, String mime, String directory) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // RELATIVE_PATH places the item under the named public folder, for example Pictures or
        // Movies.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
        return context.getContentResolver().insert(collection, values);
    }

    private static String mimeOf(String fileName, String fallback) {
        // For example, "Clip.MP4" is lowercased to "mp4" and typed video/mp4. A name with no dot
        // or an unknown extension gets the fallback.
        int dot = fileName.lastIndexOf('.');
        String mime = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
        return mime != null ? mime : fallback;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            // Only the n bytes just read are written, so a short final chunk is copied exactly.
            out.write(buffer, 0, n);
        }
    }
}
