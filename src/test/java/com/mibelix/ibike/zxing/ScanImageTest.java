/*
 * Feeds an image file to ScanManager.scanningImage and checks what reaches its ScanListener. Each
 * test writes a bitmap as PNG to the activity's cache directory and passes its file Uri. It then
 * polls while the listener appends the decoded text, or the error message, to a shared
 * StringBuilder. One image holds a QR code drawn pixel by pixel from ZXing's encoder; the other is
 * plain white.
 */
package com.mibelix.ibike.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** A picture chosen on the scan screen is decoded and its code reaches the screen's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanImageTest {
    /**
     * Stays empty until a callback fires, and scan stops polling on its length.
     */
    private final StringBuilder reported = new StringBuilder();

    private void scan(Activity activity, Uri uri) throws Exception {
        ScanListener listener = new ScanListener() {
            @Override
            public void scanResult(Result rawResult, Bundle bundle) {
                reported.append(rawResult.getText());
            }

            @Override
            public void scanError(Exception e) {
                reported.append("error: ").append(e.getMessage());
            }
        };
        new ScanManager(activity, new SurfaceView(activity), null, null, new ImageView(activity),
                ScanManager.QRCODE_MODE, listener).scanningImage(uri);
        // Waits at most about 5 seconds, 100 rounds of 50 ms, and leaves once a callback has
        // written something. Idling the main looper runs results posted to it.
        for (int i = 0; i < 100 && reported.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Uri png(Activity activity, Bitmap bitmap) throws Exception {
        File file = new File(activity.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the code's modules keep sharp
            // edges.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void qrCodeInPictureReachesListener() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Encoded straight into a 200 by 200 matrix, where get is true for dark modules; these are
        // painted black on white below.
        BitMatrix matrix = new QRCodeWriter().encode("https://www.example.com/page", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        scan(activity, png(activity, bitmap));
        assertEquals("https://www.example.com/page", reported.toString());
    }

    @Test
    public void pictureWithoutCodeReportsError() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Bitmap blank = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        scan(activity, png(activity, blank));
        // The decoder's failure reaches scanError, and the listener puts error: before the
        // message.
        assertEquals("error: 未发现二维码", reported.toString());
    }
}
