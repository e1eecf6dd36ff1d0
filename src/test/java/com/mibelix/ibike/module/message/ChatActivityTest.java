/*
 * Drives ChatActivity under Robolectric: sends text with the send button and checks the list's
 * bubbles, refuses blank input, and opens the top bar's more menu. The networked tests start their
 * own BackendServer, point BikeWebSiteHelper at its base URL, sign a rider in, and stop the server
 * in a finally block. Server replies arrive on the main looper. So each check idles that looper
 * and waits until a bubble's message id turns non-zero, which shows the server's answer was
 * applied. bubbles() unwraps the list's header adapter, so item 0 is the first message rather than
 * the pull header.
 */
package com.mibelix.ibike.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.bean.Message;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void aSentMessageShowsAsABubbleThatTakesTheServersId() throws Exception {
        // Each test owns its server, and the finally block stops it even when an assertion fails.
        BackendServer server = BackendServer.start(0);
        try {
            // This must run before signing in, because registration and the chat's requests are
            // sent to the site BikeWebSiteHelper holds.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            // Registers a rider and stores its token, so the chat's send request carries a token
            // the server knows.
            SendMessageActivityTest.signIn(server);
            // setup() takes the activity through create, start and resume, so the views and the
            // list adapter exist when they are looked up.
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                    .putExtra("friendId", 5L).putExtra("type", 0).putExtra("name", "车友")).setup().get();
            EditText input = chat.findViewById(R.id.et_send_message);
            // The surrounding spaces test trimming: the assertion below expects the text without
            // them.
            input.setText("  明早一起骑  ");
            chat.findViewById(R.id.btn_send).performClick();
            Adapter bubbles = bubbles(chat);
            // The bubble is appended as soon as send is clicked, before the server answers, so the
            // last item is read at once and that same object is polled.
            Message sent = (Message) bubbles.getItem(bubbles.getCount() - 1);
            // Polls up to 200 rounds of one looper idle plus a 25 ms sleep, about 5 s in all, and
            // stops once the server's id has been written into the bubble.
            for (int i = 0; i < 200 && sent.getMessageId() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("明早一起骑", sent.getMessage());
            // The input box is cleared after a send.
            assertEquals("", input.getText().toString());
            assertTrue(sent.getMessageId() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPrivateChatIsReadByBothRiders() throws Exception {
        // Two riders are registered, each answered as {token, account id}; signing in switches
        // which one the chat screens act as.
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            String[] lin = MessageCentreTest.rider(server, "13700000011", "小林");
            String[] jie = MessageCentreTest.rider(server, "13700000012", "阿杰");
            MessageCentreTest.signIn(lin);
            ChatActivity first = chat(jie, "阿杰");
            ((EditText) first.findViewById(R.id.et_send_message)).setText("明早一起骑");
            first.findViewById(R.id.btn_send).performClick();
            // A fresh chat with no history holds only the message just sent, so it is bubble 0.
            MallCouponTest.waitFor(() -> ((Message) bubbles(first).getItem(0)).getMessageId() > 0);
            // The second rider's chat with the first must load the message from the server, not
            // from the first screen's memory.
            MessageCentreTest.signIn(jie);
            ChatActivity reply = chat(lin, "小林");
            Adapter bubbles = bubbles(reply);
            // The count check comes first so getItem(0) is not called before the history has
            // loaded.
            MallCouponTest.waitFor(() -> bubbles.getCount() > 0 && ((Message) bubbles.getItem(0)).getMessageId() > 0);
            assertEquals("明早一起骑", ((Message) bubbles.getItem(0)).getMessage());
            assertTrue(((Message) bubbles.getItem(0)).getMsgType()); // the friend's bubble
            ListView list = reply.findViewById(R.id.listview);
            // Waits for the row views to be laid out; the child at the header count is the first
            // bubble's row.
            MallCouponTest.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
            TextView day = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_sendtime);
            assertTrue(day.getText().toString().matches("\\d\\d:\\d\\d")); // sent today: its hour and minute
            ((EditText) reply.findViewById(R.id.et_send_message)).setText("好的");
            reply.findViewById(R.id.btn_send).performClick();
            // The reply is appended after the loaded message, so it is bubble 1.
            MallCouponTest.waitFor(() -> ((Message) bubbles.getItem(1)).getMessageId() > 0);

            MessageCentreTest.signIn(lin);
            Adapter mine = bubbles(chat(jie, "阿杰"));
            // Exactly 2 shows both messages came back from the server once each, in send order.
            MallCouponTest.waitFor(() -> mine.getCount() == 2);
            assertEquals("明早一起骑", ((Message) mine.getItem(0)).getMessage());
            assertEquals("好的", ((Message) mine.getItem(1)).getMessage());
        } finally {
            server.stop();
        }
    }

    /** The chat with the friend (token, account id), as the message centre opens it. */
    private static ChatActivity chat(String[] friend, String name) {
        // The account id is held as a string in friend[1] and parsed into the long friendId extra;
        // type 0 is the same value the private chat test passes.
        return Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("friendId", Long.parseLong(friend[1])).putExtra("type", 0).putExtra("name", name)).setup().get();
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        // No server and no sign-in: blank input must be refused before any request is made.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("friendId", 5L)).setup().get();
        ((EditText) chat.findViewById(R.id.et_send_message)).setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // No bubble is added for refused input.
        assertEquals(0, bubbles(chat).getCount());
    }

    @Test
    public void theTopBarsMoreOffersTheFriendsPageAndAComplaint() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("friendId", 5L)).setup().get();
        TeamJobsTest.click(chat, "更多");
        // getNextStartedActivity returns the intent the more button started; entry 1 of its
        // topicItems array must be the complaint option.
        assertEquals("投诉", shadowOf(chat).getNextStartedActivity().getStringArrayExtra("topicItems")[1]);
    }

    /** The chat's own bubbles, without the list's pull header and footer. */
    private static Adapter bubbles(ChatActivity chat) {
        // The list carries header and footer views, so its adapter is a HeaderViewListAdapter; the
        // wrapped adapter counts messages only.
        return ((HeaderViewListAdapter) ((ListView) chat.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
    }
}
