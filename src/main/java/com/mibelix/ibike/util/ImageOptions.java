package com.mibelix.ibike.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader options of the app's pictures (avatars, photos, logos).
 */
public class ImageOptions {

    /**
     * Cached in memory and on disk, with the given drawable shown while loading, for an empty
     * address and when loading fails.
     */
    public DisplayImageOptions getDiskAndMemCacheOptions(int defaultDrawableId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawableId)
                .showImageForEmptyUri(defaultDrawableId)
                .showImageOnFail(defaultDrawableId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
