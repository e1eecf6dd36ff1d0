/*
 * Tests the notification listener service in two ways. In the first, a recording listener is
 * attached through attachBikeService, so each forwarded event becomes one string in events. In the
 * second, the full app is used end to end to a BB50 peer. Per-source switches saved with
 * ShareUtils decide what is forwarded. The switches are saved after the service is created and
 * still take effect, so they are read as each notification is posted.
 */
package com.mibelix.ibike.module.device.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.bb50.BB50BindSyncTest;
import com.mibelix.ibike.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import peer.BbxPeer;

/** Phone notifications forwarded to the bike service that sends them to the BB50. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppNotificationListenerServiceTest {
    /**
     * Log of listener calls in order of arrival, compared as a whole by each test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The recorder is attached before the service is created. onListenerConnected is then invoked
     * by hand, and that call puts "connected" first in every log.
     */
    private AppNotificationListenerService connectedService() {
        AppNotificationListenerService.attachBikeService(new AppNotificationListenerService.NotificationEventListener() {
            @Override
            public void onNotificationListenerConnected() {
                events.add("connected");
            }

            @Override
            public void onNotificationEvent(String packageName, long notificationAt, String title, String text) {
                // Fields are joined with "|" so a whole event compares as one string.
                events.add(packageName + "|" + notificationAt + "|" + title + "|" + text);
            }

            @Override
            public void onNotificationListenerDisconnected() {
                events.add("disconnected");
            }
        });
        AppNotificationListenerService service = Robolectric.buildService(AppNotificationListenerService.class).create().get();
        service.onListenerConnected();
        return service;
    }

    private static StatusBarNotification posted(Context context, String pkg, String title, String text) {
        Notification n = new Notification.Builder(context, "c").setContentTitle(title).setContentText(text).build();
        // The post time is 1700000000123 ms, and the expected logs show 1700000000. The service
        // therefore reports whole seconds, dropping the 123 ms.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, n, Process.myUserHandle(), 1700000000123L);
    }

    @Test
    public void aWeChatMessageIsForwardedWhenItsSwitchIsOn() {
        AppNotificationListenerService service = connectedService();
        ShareUtils.saveBB50NotificationWxFlag(service, true);

        service.onNotificationPosted(posted(service, AppNotificationListenerService.WX, "Zhang", "hello"));

        // No master switch is saved in this test, yet the event reaches the recorder, so this path
        // depends only on the source's own switch.
        assertEquals("[connected, com.tencent.mm|1700000000|Zhang|hello]", events.toString());
    }

    @Test
    @Config(application = IBikeApp.class)
    public void aWeChatMessageReachesTheConnectedBB50WithItsSenderAndText() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = DeviceJobs.signedIn(server);
            BbxPeer peer = new BbxPeer(50000046L);
            BB50BindSyncTest.connected(app, peer, "AA:BB:CC:DD:EE:56"); // the BB50 bind screen linked to the peer, with the device service it binds to
            // Both the master switch and the source's switch are turned on for the path to the
            // device.
            ShareUtils.saveBB50NotificationMasterFlag(app, true);
            ShareUtils.saveBB50NotificationWxFlag(app, true);
            AppNotificationListenerService service = Robolectric.buildService(AppNotificationListenerService.class).create().get();
            service.onListenerConnected();

            service.onNotificationPosted(posted(service, AppNotificationListenerService.WX, "张三", "晚上一起骑车"));

            // The text reaches the peer asynchronously, so the test waits on it first and checks
            // the sender afterwards.
            DeviceJobs.await(() -> "晚上一起骑车".equals(peer.notificationText));
            assertEquals("张三", peer.notificationSender);
            assertEquals(3, peer.notificationSource);
        } finally {
            server.stop();
        }
    }

    @Test
    public void switchedOffSourcesAndEmptyMessagesAreDropped() {
        AppNotificationListenerService service = connectedService();
        ShareUtils.saveBB50NotificationWxFlag(service, false);
        ShareUtils.saveBB50NotificationQqFlag(service, true);
        ShareUtils.saveBB50NotificationSmsFlag(service, true);

        // Four posts: one source with its switch off, one with its switch on but an empty title
        // and text, a package that has no switch, and the messages app with its switch on. Only
        // the last one is logged.
        service.onNotificationPosted(posted(service, AppNotificationListenerService.WX, "Zhang", "hello"));
        service.onNotificationPosted(posted(service, AppNotificationListenerService.QQ, "", ""));
        service.onNotificationPosted(posted(service, "com.example.game", "Win", "now"));
        service.onNotificationPosted(posted(service, AppNotificationListenerService.MESSAGES, "10086", "code 1234"));
        // onDestroy produces the final "disconnected" entry.
        service.onDestroy();

        assertEquals("[connected, com.google.android.apps.messaging|1700000000|10086|code 1234, disconnected]", events.toString());
    }
}
