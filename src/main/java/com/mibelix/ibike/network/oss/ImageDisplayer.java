package com.mibelix.ibike.network.oss;

import android.widget.ImageView;

/**
 * The view an upload screen shows its picture in, handed to the OSS service.
 */
public class ImageDisplayer {

    private final ImageView imageView;

    public ImageDisplayer(ImageView imageView) {
        this.imageView = imageView;
    }
}
