/*
 * Closes each given closeable in order, skipping nulls; an IOException from one is logged and the
 * rest are still closed.
 */
package com.mibelix.ibike.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Quiet closing of streams.
 */
public class CloseUtils {

    private CloseUtils() {
    }

    /** Closes each non-null closeable; failures are logged. */
    public static void closeIO(Closeable... closeables) {
        // A null array, as from passing null directly, means nothing to close.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.e("CloseUtils", "close failed", e);
            }
        }
    }
}
