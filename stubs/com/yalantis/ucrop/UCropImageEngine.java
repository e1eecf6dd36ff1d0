// Stand-in for uCrop, lucksiege fork (io.github.lucksiege:ucrop, not served): cropping is not
// available here; the crop screen opens and returns at once as cancelled.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/** How the crop screen loads images (the app hands its Glide loading in). */
public interface UCropImageEngine {
    interface OnCallbackListener<T> {
        void onCall(T data);
    }

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);
}
