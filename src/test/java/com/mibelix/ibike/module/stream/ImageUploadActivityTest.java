/*
 * Opens ImageUploadActivity as the web pages and team album do, with an empty selectList and a
 * singleMaxImageSize of 9, and checks that pressing upload with nothing picked only warns.
 */
package com.mibelix.ibike.module.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.file.ImageUploadActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Uploading picked pictures, opened as the web pages and the team album open it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadActivityTest {

    @Test
    public void withoutPicturesNothingIsUploaded() {
        Intent intent = new Intent().putParcelableArrayListExtra("selectList", new ArrayList<LocalMedia>())
                .putExtra("singleMaxImageSize", 9);
        ImageUploadActivity activity = Robolectric.buildActivity(ImageUploadActivity.class, intent).setup().get();
        // With an empty list, the count label reads zero pictures.
        assertEquals("已选0张图片", ((TextView) activity.findViewById(R.id.tv_image_upload_count)).getText().toString());

        activity.findViewById(R.id.btn_image_upload).performClick();
        // The warning toast asks for pictures before uploading.
        assertEquals("请添加图片后上传", ShadowToast.getTextOfLatestToast());
        // The screen stays open, so the rider can still add pictures.
        assertFalse(activity.isFinishing());
    }
}
