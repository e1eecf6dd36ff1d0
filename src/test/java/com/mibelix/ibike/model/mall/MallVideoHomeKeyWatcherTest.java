/*
 * Checks that the home-key watcher reacts to the close-system-dialogs broadcast only when its
 * reason is homekey. It must call the listener once per press even when started twice, and it must
 * stop reacting once stopped.
 */
package com.mibelix.ibike.model.mall;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MallVideoHomeKeyWatcherTest {
    private int presses;

    /**
     * Broadcast delivery is queued on the main looper, so the looper is idled to run the receiver
     * before any count is checked.
     */
    private static void closeDialogs(Context context, String reason) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void videoPageHearsOnlyHomeKeyWhileWatching() {
        Context context = RuntimeEnvironment.getApplication();
        MallVideoHomeKeyWatcher watcher = new MallVideoHomeKeyWatcher(context);
        watcher.setOnHomePressedListener(() -> presses++);
        watcher.startWatch();
        // A second start must not add a second receiver, or one home press would be counted twice.
        watcher.startWatch();

        closeDialogs(context, "homekey");
        closeDialogs(context, "recentapps");
        // Only the homekey broadcast counts; recentapps is ignored.
        assertEquals(1, presses);

        watcher.stopWatch();
        closeDialogs(context, "homekey");
        assertEquals(1, presses);
    }
}
