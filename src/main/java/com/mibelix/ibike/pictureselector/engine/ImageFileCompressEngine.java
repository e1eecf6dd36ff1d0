/*
 * Compresses selected images with Luban for the picture selector and reports each result through
 * the selector's key-value callback, keyed by the source. Output names are built from a timestamp,
 * a counter within that millisecond and a random suffix. One shared instance is handed out.
 */
package com.mibelix.ibike.pictureselector.engine;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

/** Picture image compression. */
public class ImageFileCompressEngine implements CompressFileEngine {

  /**
   * Together with LAST_TIMESTAMP, counts the names issued within the current millisecond; both are
   * changed only under the class lock.
   */
  private static final AtomicInteger COMPRESS_FILE_INDEX = new AtomicInteger();
  private static final AtomicLong LAST_TIMESTAMP = new AtomicLong(-1);

  @Override
  public void onStartCompress(
      Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener callback) {
    Luban.with(context)
        .load(source)
        .isUseIOBufferPool(true)
        .ignoreBy(500) // Ignore when size < 500 KB.
        .setRenameListener(
            new OnRenameListener() {
              @Override
              public String rename(String filePath) {
                // The extension comes from the last dot in the whole path, so "/x/a.png" keeps
                // ".png", and a path with no dot gets ".jpg".
                int dotIndex = filePath.lastIndexOf(".");
                String extension = dotIndex != -1 ? filePath.substring(dotIndex) : ".jpg";
                return buildUniqueName(extension);
              }
            })
        .filter(
            new CompressionPredicate() {
              @Override
              public boolean apply(String path) {
                // Paths that PictureMimeType treats as non-HTTP images are compressed; any other
                // path is compressed unless it is a GIF.
                if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                  return true;
                }
                return !PictureMimeType.isUrlHasGif(path);
              }
            })
        .setCompressListener(
            new OnNewCompressListener() {
              @Override
              public void onStart() {}

              @Override
              public void onSuccess(String source, File compressFile) {
                if (callback != null) {
                  callback.onCallback(source, compressFile.getAbsolutePath());
                }
              }

              @Override
              public void onError(String source, Throwable e) {
                // On failure the source is reported with a null path.
                if (callback != null) {
                  callback.onCallback(source, null);
                }
              }
            })
        .launch();
  }

  private static String buildUniqueName(String extension) {
    long timestamp = System.currentTimeMillis();
    int indexInMillis;

    // The lock makes the reset and the increment one step, so two threads in the same millisecond
    // cannot both get index 0.
    synchronized (ImageFileCompressEngine.class) {
      if (LAST_TIMESTAMP.get() != timestamp) {
        LAST_TIMESTAMP.set(timestamp);
        COMPRESS_FILE_INDEX.set(0);
      }
      indexInMillis = COMPRESS_FILE_INDEX.getAndIncrement();
    }

    // The upper bound is exclusive, so the suffix runs from 1000 to 9999. For example, the second
    // name in a millisecond might read CMP_<millis>_1_4821.png.
    int randomSuffix = ThreadLocalRandom.current().nextInt(1000, 10000);
    return "CMP_"
        + timestamp
        + "_"
        + indexInMillis
        + "_"
        + randomSuffix
        + extension;
  }

  /**
   * Returns the single instance, which the holder class creates on the first call.
   */
  public static ImageFileCompressEngine createImageFileCompressEngine() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final ImageFileCompressEngine INSTANCE = new ImageFileCompressEngine();
  }
}
