/*
 * Checks typed save and get round trips through MultiProcessPreferenceHelper, including defaults
 * for keys that were never written. It also checks the content uri that FileProvider gives for a
 * file in the app's share folder. The helper is initialised with the application before any read
 * or write.
 */
package com.mibelix.ibike.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.mibelix.ibike.constant.app.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The settings the ride service and the screens share, and the app's file uris. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedSettingsTest {

    @Test
    public void rideSettingsGoThroughTheProvider() {
        MultiProcessPreferenceHelper.init(RuntimeEnvironment.getApplication());
        // A key that was never written returns the default passed in, null here.
        assertNull(MultiProcessPreferenceHelper.getString("localRecordId", null));
        MultiProcessPreferenceHelper.save("localRecordId", "20190302123456");
        MultiProcessPreferenceHelper.save("teamLocationInterval", -1);
        MultiProcessPreferenceHelper.save("isNeedShowBreakLiveTip", Boolean.TRUE);
        // Saving an empty string overwrites the earlier value, and it reads back as "" rather than
        // as the default.
        MultiProcessPreferenceHelper.save("localRecordId", "");
        assertEquals("", MultiProcessPreferenceHelper.getString("localRecordId", null));
        // A negative int is stored as is. The default of 10 only appears for runningMode, which
        // was never saved.
        assertEquals(-1, MultiProcessPreferenceHelper.getInt("teamLocationInterval", 10));
        assertEquals(10, MultiProcessPreferenceHelper.getInt("runningMode", 10));
        assertTrue(MultiProcessPreferenceHelper.getBoolean("isNeedShowBreakLiveTip", false));
        // An unsaved boolean key falls back to false, the default passed in.
        assertFalse(MultiProcessPreferenceHelper.getBoolean("isCheckBatteryOptimizations", false));
    }

    @Test
    public void cameraFilesGetAFileProviderUri() {
        // The file name is joined straight onto the directory string from Constants, with no
        // separator added.
        File pic = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "camera.jpg");
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.mibelix.ibike.fileprovider", pic);
        // The expected uri shows that directory's path under the provider's external_files name
        // for this authority.
        assertEquals("content://com.mibelix.ibike.fileprovider/external_files/blackbird/share/camera.jpg", uri.toString());
    }
}
