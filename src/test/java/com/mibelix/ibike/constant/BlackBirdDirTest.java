package com.mibelix.ibike.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.constant.share.ShareConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The app's folders: where files go and the form the download manager takes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BlackBirdDirTest {

    @Test
    public void foldersLieUnderTheExternalFilesDir() {
        String share = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE);
        File root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        assertEquals(root.getAbsolutePath() + "/blackbird/share/", share);
        assertTrue(new File(share).isDirectory());
        assertEquals("blackbird/device_update/", Constants.getBlackBirdInnerFileDir(
                Constants.getBlackBirdDir(Constants.BlackBirdDirType.DEVICE_UPDATE)));
        // entity.Constants is the same class under the older name.
        assertEquals(share, com.mibelix.ibike.entity.Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE));
        // The record share reads the map screenshot where RecordMapFragment saves it.
        assertEquals(share + "baiduScreenshot.jpg", ShareConstant.SHARE_RECORD_MAP_SCREEN_SHOT);
    }
}
