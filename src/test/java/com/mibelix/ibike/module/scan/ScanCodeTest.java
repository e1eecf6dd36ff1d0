package com.mibelix.ibike.module.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mibelix.ibike.module.web.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The QR scan screen: what it does with a scanned code. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    @Test
    public void pictureWithTheServicesLinkOpensItInTheWebPage() throws Exception {
        ScanCodeActivity activity = Robolectric.setupActivity(ScanCodeActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.toSelectPicture(null);
        Intent picker = shadowOf(activity).getNextStartedActivity();

        String link = "https://www.blackbirdsport.com/p/event/12";
        BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(activity.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50); // the picture is decoded off the main thread
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherLinksGoToTheBrowserAndTextIsRefused() {
        ScanCodeActivity activity = Robolectric.setupActivity(ScanCodeActivity.class);
        activity.scanResult(code("https://blackbirdsport.example.org/x"), null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://blackbirdsport.example.org/x", next.getDataString());

        ScanCodeActivity second = Robolectric.setupActivity(ScanCodeActivity.class);
        second.scanResult(code("WIFI:S:home;;"), null);
        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }

    private static Result code(String text) {
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }
}
