/*
 * Exercises the shared activity stack. Activities are added in order, and the last one added
 * counts as current. An entry registered under a name can be finished through that name, and
 * finishing all of them empties the stack.
 */
package com.mibelix.ibike.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppManagerTest {

    /**
     * A named subclass lets hasActivity find it by the simple name MainActivity, which a plain
     * Activity would not match.
     */
    public static class MainActivity extends Activity {
    }

    @Test
    public void tracksOpenScreensAndFinishesThem() {
        AppManager manager = AppManager.getAppManager();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        manager.addActivity(main);
        manager.addActivity(other);
        assertTrue(manager.hasActivity("MainActivity"));
        // The most recently added activity is the current one.
        assertSame(other, manager.currentActivity());

        manager.putActivityToDestroyList("other", other);
        manager.finishActivity("other");
        assertTrue(other.isFinishing());
        // Once the named entry is finished, the earlier activity becomes current again.
        assertSame(main, manager.currentActivity());

        manager.finishAllActivity();
        assertTrue(main.isFinishing());
        assertFalse(manager.hasActivity("MainActivity"));
    }
}
