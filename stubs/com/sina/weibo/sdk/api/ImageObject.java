// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old and new classes; not served): Weibo
// sign-in and sharing are not available here, so no one is signed in and nothing is shared.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = jpeg(bitmap);
    }

    public void setImageData(Bitmap bitmap) {
        imageData = jpeg(bitmap);
    }
}
