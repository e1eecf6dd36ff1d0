// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android, served, but its classes
// fail the JVM bytecode verifier under Robolectric): WeChat answers as an installed client: a share is
// done, a sign-in refused and a payment answered unpaid.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;

    /** Keeps the image as PNG bytes. */
    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }
}
