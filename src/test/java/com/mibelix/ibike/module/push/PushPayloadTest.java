/*
 * Feeds payloads through the notification IntentService and the dispatch service it starts, then
 * inspects what the notification manager holds. A payload with a title and text yields one
 * notification that carries both and opens the app's launcher component. An empty payload starts
 * no dispatch at all. Text that is not JSON is still dispatched but shows nothing.
 */
package com.mibelix.ibike.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.module.push.helper.UmengPushHelper;
import com.mibelix.ibike.module.push.service.UmengMessageDispatchService;
import com.mibelix.ibike.module.push.service.UmengNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A pushed message reaches the dispatch service and shows as a notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushPayloadTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // preInit runs before every test on the plain Application that @Config puts in place of
        // the app's own application class.
        UmengPushHelper.preInit(app);
    }

    /**
     * Runs the IntentService's handler synchronously on one payload and returns the service it
     * started next, or null when it started none.
     */
    private Intent deliver(String body) {
        Intent push = new Intent(app, UmengNotificationService.class).putExtra("body", body);
        Robolectric.buildIntentService(UmengNotificationService.class, push).create().handleIntent();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void pushPayloadShowsNotificationOpeningTheApp() {
        Intent dispatch = deliver("{\"body\":{\"title\":\"骑行提醒\",\"text\":\"新的路书\"}}");
        assertEquals(UmengMessageDispatchService.class.getName(), dispatch.getComponent().getClassName());
        // The dispatch intent is handed to the service by hand, because Robolectric records
        // started services instead of running them.
        Robolectric.buildService(UmengMessageDispatchService.class, dispatch).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("骑行提醒", shadowOf(n).getContentTitle().toString());
        assertEquals("新的路书", shadowOf(n).getContentText().toString());
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent; only its
        // component is compared with the launcher's, so extras and flags are free to differ.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                opens.getComponent());
    }

    @Test
    public void emptyOrBrokenPayloadShowsNothing() {
        assertNull(deliver(""));
        // Unlike the empty payload, text that fails to parse does reach the dispatch service,
        // which must then post nothing.
        Intent dispatch = deliver("not json");
        Robolectric.buildService(UmengMessageDispatchService.class, dispatch).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
