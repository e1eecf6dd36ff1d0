/*
 * Turns an image URL or local path into an Ezip file on disk. Glide decodes the image at the
 * requested size, the bitmap is forced to exactly width x height and encoded as lossless PNG, and
 * the PNG goes to the Ezip utility with fixed colour, board, rotation and alpha settings before
 * the result is written to the target path. Every failure returns false, and all of them except
 * bad arguments are also logged. The only state is constants.
 */
package com.mibelix.ibike.module.device.inbike.bb50.userinfo;

import android.content.Context;
import android.graphics.Bitmap;

import com.mibelix.ibike.util.LogUtil;
import com.bumptech.glide.Glide;
import com.lordanix.ezip.lordanixEzipUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * BB50 画布主图转 Ezip 工具。
 * 通过 Glide 解码图片、编码为 PNG，再转换为 BB50 RGB565 Ezip。
 */
public class BB50ImageConverter {

    private static final String TAG = "BB50ImageConverter";

    /**
     * Ezip 转换使用的目标板型（55x）。
     */
    private static final int BOARD_TYPE_55X = 0;

    /**
     * 使用 RGB565 作为彩图压缩颜色空间。
     */
    private static final String EZIP_COLOR_TYPE = "RGB565";

    /**
     * Ezip 转换的 Alpha 参数。
     */
    private static final int EZIP_KEEP_ALPHA = 0;

    /**
     * 不在 Ezip 预处理阶段旋转图片，保持画布定义的实际像素方向。
     */
    private static final int EZIP_NO_ROTATION = 1;

    /**
     * 画布主图 Ezip 大小限制，按 512 KiB 判定。
     */
    private static final int MAX_EZIP_FILE_SIZE = 512 * 1024;

    /**
     * Private constructor, so the class is used only through its static method.
     */
    private BB50ImageConverter() {
    }

    /**
     * 将远程或本地图片转换为 BB50 Ezip 缓存文件。
     *
     * @param context 应用上下文。
     * @param imageUrl 远程图片 URL 或本地文件路径。
     * @param width 目标宽。
     * @param height 目标高。
     * @param targetFile Ezip 写入目标。
     * @return 转换成功返回 true。
     */
    public static boolean toEzip(Context context,
                                 String imageUrl,
                                 int width,
                                 int height,
                                 String targetFile) {
        // A null or empty source or target returns false before anything is loaded; width and
        // height are not checked here.
        if (imageUrl == null || imageUrl.isEmpty() || targetFile == null || targetFile.isEmpty()) {
            return false;
        }
        try {
            // Loading through the application context keeps the request off any caller's
            // lifecycle; get() blocks until decoding ends, and anything it throws falls to the
            // catch below.
            Bitmap bitmap = Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(imageUrl)
                    .submit(width, height)
                    .get();
            if (bitmap == null) {
                LogUtil.e(TAG, "decode bitmap null: " + imageUrl);
                return false;
            }
            // The decoded size can differ from the request, so the bitmap is stretched to exactly
            // width x height without keeping its aspect ratio; for example, a 200x100 result for a
            // 100x100 request becomes 100x100.
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }

            byte[] png;
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                // PNG is lossless, so the quality value 100 is ignored.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)) {
                    LogUtil.e(TAG, "encode png failed: " + imageUrl);
                    return false;
                }
                png = baos.toByteArray();
            }

            byte[] ezip = lordanixEzipUtil.pngToEzip(
                    png,
                    EZIP_COLOR_TYPE,
                    BOARD_TYPE_55X,
                    EZIP_NO_ROTATION,
                    EZIP_KEEP_ALPHA
            );
            // The Ezip must be 1 to 524288 bytes (512 x 1024); 524289 bytes is rejected, and a
            // null result is logged as size -1.
            if (ezip == null || ezip.length == 0 || ezip.length > MAX_EZIP_FILE_SIZE) {
                LogUtil.e(TAG, "invalid ezip size: " + (ezip == null ? -1 : ezip.length));
                return false;
            }

            File target = new File(targetFile);
            File parent = target.getParentFile();
            // Missing parent directories are created first; a bare file name has no parent and
            // skips this step.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                LogUtil.e(TAG, "create output directory failed: " + parent);
                return false;
            }
            try (FileOutputStream fos = new FileOutputStream(target)) {
                fos.write(ezip);
                fos.flush();
            }
            // Success also requires the file on disk to hold exactly the Ezip's byte count, which
            // catches a short write.
            return target.exists() && target.length() == ezip.length;
        } catch (Exception e) {
            LogUtil.e(TAG, "toEzip failed: " + imageUrl, e);
            return false;
        }
    }
}
