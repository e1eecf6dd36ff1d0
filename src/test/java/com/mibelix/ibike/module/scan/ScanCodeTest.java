/*
 * Checks what the scan screen does with a code, which reaches it three ways: from a picked picture
 * file, as a Result handed straight to scanResult, and from a camera preview frame. Codes are made
 * with ZXing's QRCodeWriter, so the screen decodes real QR codes. The OpenedCamera shadow keeps
 * the camera the screen opens, so that showCode can feed it a frame. The backend and sign-in are
 * set up only for the home screen path.
 */
package com.mibelix.ibike.module.scan;

import static com.mibelix.ibike.module.message.MessageCentreTest.rider;
import static com.mibelix.ibike.module.message.MessageCentreTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.stream.record.RecordDetailActivityTest;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** The QR scan screen: what it does with a scanned code. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    @Test
    public void pictureWithTheServicesLinkOpensItInTheWebPage() throws Exception {
        ScanCodeActivity activity = Robolectric.setupActivity(ScanCodeActivity.class);
        // The image permission is granted before the picker is asked for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // toSelectPicture starts the picker, and its intent is kept so the picture can be returned
        // against it.
        activity.toSelectPicture(null);
        Intent picker = shadowOf(activity).getNextStartedActivity();

        String link = "https://www.blackbirdsport.com/p/event/12";
        BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Copies the matrix into the bitmap pixel by pixel: set modules black, the rest white.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The code is written as a lossless PNG to the cache directory and returned as the
        // picker's data URI.
        File file = new File(activity.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent next = null;
        // Polls at most 100 times, 50 ms apart, so about 5 s in all. The main looper is idled each
        // time so that the posted decode result can start the next screen.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50); // the picture is decoded off the main thread
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        // A link of this form goes to WebViewActivity with the link as url, and the scan screen
        // finishes.
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherLinksGoToTheBrowserAndTextIsRefused() {
        ScanCodeActivity activity = Robolectric.setupActivity(ScanCodeActivity.class);
        // scanResult is called directly with a Result, so the decoder is not used.
        activity.scanResult(code("https://blackbirdsport.example.org/x"), null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Any other link is handed to ACTION_VIEW with the link as data.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://blackbirdsport.example.org/x", next.getDataString());

        ScanCodeActivity second = Robolectric.setupActivity(ScanCodeActivity.class);
        // Text that is not a link gets a toast, finishes the screen and starts nothing.
        second.scanResult(code("WIFI:S:home;;"), null);
        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }

    @Test
    @Config(shadows = OpenedCamera.class)
    public void theHomesScanReadsTheCodeTheCameraSees() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            signIn(rider(server, "13900000001", "阿杰"));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            View scan = main.findViewById(R.id.scan_code);
            assertEquals("扫一扫", RecordDetailActivityTest.word(scan).getText().toString());
            scan.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // Intents the home screen started on its own come first in the queue and are passed
            // over until the scan screen's intent appears.
            while (!ScanCodeActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(main).getNextStartedActivity(); // past the screens the home opens itself
            }
            ScanCodeActivity screen = Robolectric.buildActivity(ScanCodeActivity.class, next).setup().get();
            String link = "https://www.blackbirdsport.com/p/event/12";
            showCode(screen, link);
            // waitFor polls until the scan screen has started something. peek leaves the intent in
            // place for the get that follows.
            MallCouponTest.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals(link, shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        } finally {
            server.stop();
        }
    }

    /**
     * A Result carrying only text and format, with no raw bytes and no result points.
     */
    private static Result code(String text) {
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    /** The host's camera, keeping the one a screen opens. */
    @Implements(Camera.class)
    public static class OpenedCamera extends ShadowCamera {
        /**
         * Static so that showCode can reach the camera opened inside the screen; each open
         * replaces it.
         */
        static Camera opened;

        @Implementation
        protected static Camera open() {
            // Opens camera 0 through ShadowCamera and keeps it before returning it.
            return opened = ShadowCamera.open(0);
        }
    }

    /**
     * The scan screen's camera sees text's QR code: the host creates the screen's preview surface, and the
     * camera hands its preview callback a frame of the code's luminance (NV21, of the preview size).
     */
    public static void showCode(Activity screen, String text) throws Exception {
        SurfaceView preview = screen.findViewById(R.id.capture_preview);
        // The fake holder's callbacks are the ones the screen registered. Calling surfaceCreated
        // on each one stands in for the host creating the preview surface.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The code is drawn at the preview size, so the frame has the size the preview callback
        // works with.
        Camera.Size size = OpenedCamera.opened.getParameters().getPreviewSize();
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 holds width × height luminance bytes followed by half as many chroma bytes, hence
        // 3/2 of the pixel count; a 640 × 480 preview gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128); // no colour
        // Only the luminance plane is overwritten. Byte i is column i % width and row i / width;
        // dark modules become 0 and light ones 255.
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = matrix.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        // The frame goes to the preview callback the screen set on the opened camera.
        shadowOf(OpenedCamera.opened).invokePreviewCallback(frame);
    }
}
