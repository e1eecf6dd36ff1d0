/*
 * Follows feedback end to end: a rider is registered and signed in through StartToMainScreenTest,
 * whose sign-in returns the intent the main screen is built from. The test then picks the more
 * tab, clicks its feedback entry, and feeds the started intent to ChatActivity. A message typed
 * there counts as delivered once its bubble carries a server-assigned id.
 */
package com.mibelix.ibike.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.message.bean.Message;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Feedback as the more tab sends it: its 意见反馈 entry opens the chat with the feedback desk
 * (account 1001). A class of its own: after the main screen has run, a later test's requests in the
 * same JVM got no answer (see MoreScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void feedbackFromTheMoreTabIsSentToTheFeedbackDesk() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            // Registration must hit the same server whose URL was set just above.
            StartToMainScreenTest.register(server, app, "13600000032", "pw1");
            Intent next = StartToMainScreenTest.signIn(app, "13600000032", "pw1");
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.main_menu_more);
            shadowOf(Looper.getMainLooper()).idle();
            ((ExpandableListView) main.findViewById(R.id.expandableListView)).performItemClick(null, 2, 2); // 意见反馈
            Intent feedback = shadowOf(main).getNextStartedActivity();
            assertEquals(1001L, feedback.getLongExtra("friendId", 0));

            // The started intent is passed as is, so the chat opens with the friendId checked
            // above.
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, feedback).setup().get();
            ((EditText) chat.findViewById(R.id.et_send_message)).setText("记录的轨迹不全");
            chat.findViewById(R.id.btn_send).performClick();
            Adapter bubbles = ((HeaderViewListAdapter) ((ListView) chat.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
            // The new bubble is appended at once, so the last item is read right after the click
            // and that same object is polled.
            Message sent = (Message) bubbles.getItem(bubbles.getCount() - 1);
            // Up to 200 idles with 25 ms sleeps, about 5 s, until the server's id is written into
            // the bubble.
            for (int i = 0; i < 200 && sent.getMessageId() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            // The bubble holds the text as typed, since it had no spaces to trim.
            assertEquals("记录的轨迹不全", sent.getMessage());
            assertTrue(sent.getMessageId() > 0);
        } finally {
            server.stop();
        }
    }
}
