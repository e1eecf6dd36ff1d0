/*
 * Opens the photo viewer with two local image URLs and a start index. It checks the page counter,
 * checks that the photo for that index is shown, and checks that moving the pager updates the
 * counter. The png helper writes real PNG files of different widths, so the shown page can be
 * picked out by the width of its bitmap.
 */
package com.mibelix.ibike.module.ahead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mibelix.ibike.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import uk.co.senab.photoview.PhotoView;

/**
 * A photo of an album full screen, opened as UserAlbumPresenter opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    @Test
    public void albumPhotoOpensFullScreenAtItsPosition() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(png("first.png", 10));
        urls.add(png("second.png", 20));
        // initItem 1 selects the second URL, so the counter should read position plus one over the
        // list size, 2/2.
        Intent intent = new Intent().putStringArrayListExtra("imageUrls", urls).putExtra("initItem", 1);
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        // Runs work posted to the main thread, so image loading and pager layout are done before
        // the pages are inspected.
        ShadowLooper.idleMainLooper();

        TextView number = activity.findViewById(R.id.photo_num);
        assertEquals("2/2", number.getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        PhotoView shown = null;
        // The pager can hold neighbouring pages as children, so each is checked. The one whose
        // bitmap is 20 pixels wide is second.png.
        for (int i = 0; i < pager.getChildCount(); i++) {
            PhotoView page = pager.getChildAt(i).findViewById(R.id.pv_photo_scan);
            BitmapDrawable drawable = (BitmapDrawable) page.getDrawable();
            if (drawable != null && drawable.getBitmap().getWidth() == 20) shown = page;
        }
        assertNotNull(shown);

        // Moving to item 0 must change the counter to 1/2.
        pager.setCurrentItem(0);
        assertEquals("1/2", number.getText().toString());
    }

    /**
     * Writes a blank size-by-size PNG into the cache directory and returns its file URI to use as
     * an image URL.
     */
    private static String png(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }
}
