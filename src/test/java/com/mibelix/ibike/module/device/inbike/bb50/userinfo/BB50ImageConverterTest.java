/*
 * Writes an 80x80 red PNG to the cache and converts it with BB50ImageConverter.toEzip on a worker
 * thread into a 40x40 device image under the files directory. The test then checks the returned
 * flag and the file size. An empty source path makes the conversion return false.
 */
package com.mibelix.ibike.module.device.inbike.bb50.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The user's avatar converted to the BB50's image file before it is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BB50ImageConverterTest {

    @Test
    public void anAvatarBecomesTheDevicesImageFileOfTheAskedSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File avatar = new File(app.getCacheDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String target = new File(app.getFilesDir(), "bb50/avatar.ezip").getPath();

        // Robolectric's main looper runs queued work only when idled, so the loop idles it every
        // 10 ms until the worker's future is done. Any step the conversion hands to the main
        // thread would otherwise never run.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<Boolean> done = worker.submit(() -> BB50ImageConverter.toEzip(app, avatar.getPath(), 40, 40, target));
        while (!done.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        worker.shutdown();

        assertTrue(done.get());
        // 40 × 40 pixels at two bytes each gives exactly 3200 bytes.
        assertEquals(40 * 40 * 2, new File(target).length());
        // Called on the test thread directly: an empty path fails without converting anything.
        assertFalse(BB50ImageConverter.toEzip(app, "", 40, 40, target));
    }
}
