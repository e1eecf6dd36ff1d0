/*
 * Checks that LevelActivity, opened with no level stored (getLevel returns -1), fetches the
 * account's level from the server, stores it through ShareUtils and shows its name.
 */
package com.mibelix.ibike.module.honor.level.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.user.PersonInfoSetActivityTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My level, opened from the home tab with no level stored yet: it is fetched, stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    @Test
    public void withNoStoredLevelTheScreenFetchesStoresAndShowsIt() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            PersonInfoSetActivityTest.signedInWithAccount(server);
            assertEquals(-1, ShareUtils.getLevel(RuntimeEnvironment.getApplication()));
            LevelActivity activity = Robolectric.setupActivity(LevelActivity.class);
            // Up to 400 tries with 25 ms sleeps, about ten seconds, idling the main looper so the
            // reply is delivered. It ends once a level of zero or more is stored.
            for (int i = 0; i < 400 && ShareUtils.getLevel(activity) < 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            // A new account is at level 0, and the label must show the name LevelUtils gives that
            // level.
            assertEquals(0, ShareUtils.getLevel(activity));
            assertEquals(LevelUtils.getLevelName(0),
                    ((TextView) activity.findViewById(R.id.level_current)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
