/*
 * Tests SendMessageActivity, which posts a team notice. Blank input is refused on the screen, with
 * no dialog and no request. Real text is confirmed through a dialog, sent to the server, reported
 * with a toast and RESULT_OK, and then listed among the team's notices. signIn registers a fixed
 * rider through the app's UserServiceImpl and StreamServiceImpl and is also used by
 * ChatActivityTest. call() runs each service request with a handler on the main looper and polls
 * that looper until the reply lands.
 */
package com.mibelix.ibike.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendMessageActivityTest {

    @Test
    public void aTeamNoticeIsSentToTheBackEndAndTheScreenReportsIt() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            // The notice is posted with the signed-in token, so signing in must come first.
            signIn(server);
            SendMessageActivity activity = Robolectric.buildActivity(SendMessageActivity.class,
                    new Intent().putExtra("teamId", 7)).setup().get();
            ((EditText) activity.findViewById(R.id.send_message_input)).setText("  周六早上七点集合  ");
            // The click only opens the confirmation dialog; nothing is sent until its confirm
            // button is pressed.
            activity.findViewById(R.id.send_message_ok).performClick();
            ArrayList<View> ok = new ArrayList<>();
            // findViewsWithText collects every view in the dialog whose text contains the word, in
            // view order.
            ShadowDialog.getLatestDialog().getWindow().getDecorView()
                    .findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
            ok.get(ok.size() - 1).performClick(); // the message text holds the word too
            // The screen finishes once the server has accepted the notice; the poll waits about 5
            // s at most.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            // RESULT_OK is what a notice list checks to reload itself after the send screen
            // returns.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            MessageListActivity notices = Robolectric.buildActivity(MessageListActivity.class, new Intent() // the team's notices
                    .putExtra("type", "team").putExtra("teamId", 7)).setup().get();
            ListView rows = notices.findViewById(R.id.message_list);
            MallCouponTest.waitFor(() -> rows.getAdapter().getCount() == 3); // between the list's header and footer
            // The notice is stored trimmed of the spaces that were typed.
            assertEquals("周六早上七点集合", ((com.mibelix.ibike.module.message.bean.Message) rows.getAdapter().getItem(1)).getMessage());
        } finally {
            server.stop();
        }
    }

    /** Registers a rider through the app's own services and stores the token as the sign-in does. */
    public static void signIn(BackendServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserServiceImpl users = new UserServiceImpl(app);
        // setClient's reply carries the token that every later call passes as "ton".
        String ton = call(h -> users.setClient(params("type", "android", "imei", "1"), h))
                .getJSONObject("token").getString("token");
        call(h -> new StreamServiceImpl(app).sendSmsCode(params("ton", ton, "phoneNumber", "13700000000"), h));
        call(h -> users.bk_registerPhone(params("ton", ton, "phoneNumber", "13700000000",
                "verifyCode", server.sentSmsCode("13700000000"), "password", "pw", "nickname", "队长"), h));
        User user = new User();
        user.setClientid(-1);
        user.setToken(ton);
        // Only the token is stored here, not the account id, unlike MessageCentreTest.signIn.
        new UserManager(app).updateToken(user);
    }

    private static List<RequestParameter> params(String... pairs) {
        List<RequestParameter> list = new ArrayList<>();
        // Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new RequestParameter(pairs[i], pairs[i + 1]));
        }
        return list;
    }

    /**
     * Gives the request a handler on the main looper and polls until the handler has stored the
     * reply.
     */
    private static JSONObject call(Consumer<Handler> request) throws Exception {
        Object[] reply = new Object[1];
        request.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.obj;
            }
        });
        // About 5 s at most: 200 rounds of one idle plus a 25 ms sleep.
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // With no reply, the string "null" makes the JSONObject constructor throw JSONException.
        return new JSONObject(String.valueOf(reply[0]));
    }

    @Test
    public void anEmptyNoticeIsRefusedBeforeAnythingIsSent() {
        // No server and no sign-in: the refusal must come before any request.
        SendMessageActivity activity = Robolectric.setupActivity(SendMessageActivity.class);
        ((EditText) activity.findViewById(R.id.send_message_input)).setText("   ");
        activity.findViewById(R.id.send_message_ok).performClick();
        assertEquals("还没有输入内容!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No confirmation dialog is created for blank input.
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
