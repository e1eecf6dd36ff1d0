/*
 * Tests UpdateManager's update check in an empty Activity. A newer version shows a dialog, and
 * accepting it enqueues the download with the system DownloadManager. A version that is not newer
 * shows nothing, and it shows a toast only when the check was requested explicitly.
 */
package com.mibelix.ibike.module.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateManagerTest {

    @Test
    public void acceptedNewVersionIsDownloaded() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Version code 2 is treated as newer here, so even the silent check, with false, shows the
        // dialog.
        new UpdateManager(activity, "http://127.0.0.1/app.apk", 2, "5.0", "新功能").checkUpdate(false);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the button's click handler before the
        // download queue is inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // getRequest(0) is the first request enqueued, and its URI must be the APK URL given to
        // the constructor.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals("http://127.0.0.1/app.apk", request.getUri().toString());
    }

    @Test
    public void latestVersionOffersNothingAndTellsOnlyWhenAsked() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Version code 1 is not newer, and with false the check shows neither a dialog nor a
        // toast.
        new UpdateManager(activity, "u", 1, "5.0", "").checkUpdate(false);
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The same check with true tells the user that the app is already up to date.
        new UpdateManager(activity, "u", 1, "5.0", "").checkUpdate(true);
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
    }
}
