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

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.bean.Message;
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
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                    .putExtra("friendId", 5L).putExtra("type", 0).putExtra("name", "车友")).setup().get();
            EditText input = chat.findViewById(R.id.et_send_message);
            input.setText("  明早一起骑  ");
            chat.findViewById(R.id.btn_send).performClick();
            Adapter bubbles = bubbles(chat);
            Message sent = (Message) bubbles.getItem(bubbles.getCount() - 1);
            for (int i = 0; i < 200 && sent.getMessageId() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("明早一起骑", sent.getMessage());
            assertEquals("", input.getText().toString());
            assertTrue(sent.getMessageId() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("friendId", 5L)).setup().get();
        ((EditText) chat.findViewById(R.id.et_send_message)).setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bubbles(chat).getCount());
    }

    /** The chat's own bubbles, without the list's pull header and footer. */
    private static Adapter bubbles(ChatActivity chat) {
        return ((HeaderViewListAdapter) ((ListView) chat.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
    }
}
