/*
 * Tests the message centre, the notice and mention lists, the group chat and the complaint form
 * against a BackendServer that is started before each test and stopped after it. Content from
 * other riders is seeded with post(), which sends a named back-end method through the app's own
 * StreamServiceImpl client using that rider's token. signIn() then writes the viewing rider into
 * UserManager, so the screens load as that rider. Results reach the screens on the main looper, so
 * checks poll by idling it until the expected row count appears. List counts include the list's
 * header and footer rows, so the data rows start at position 1. rider, signIn and post are public
 * and are reused by ChatActivityTest.
 */
package com.mibelix.ibike.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.module.message.bean.Message;
import com.mibelix.ibike.module.stream.record.CommentActionActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivityTest;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message centre, a system notice's list and the complaint form, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * Shared by start and stop: each test gets a new server.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
        // post() builds its URLs from BikeWebSiteHelper, so the site must be set before any rider
        // is registered.
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
    }

    @After
    public void stop() {
        // Runs after failures too, so a failed test does not leave its server running.
        server.stop();
    }

    @Test
    public void theCentreListsAFriendsMessageAndTheLatestNoticeAndOpensEach() throws Exception {
        String[] friend = rider(server, "13700000001", "小林");
        String[] me = rider(server, "13700000002", "阿杰");
        // signIn only writes the local user store; it makes no request.
        signIn(me);
        // Sent with the friend's token to this rider's account id, so the centre shows a
        // conversation from the friend.
        post("message_sendMessage", "ton", friend[0], "friendId", me[1], "message", "明早一起骑");
        server.publishSystemMessage("系统维护通知");

        MessageActivity centre = Robolectric.setupActivity(MessageActivity.class);
        ListView list = centre.findViewById(R.id.message_list);
        // 4 rows expected: the header, the friend's conversation, the system notice and the
        // footer.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 4; i++) { // with the list's header and footer
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(4, list.getAdapter().getCount());
        // Position 1, the first row after the header, is the friend's conversation.
        list.performItemClick(null, 1, 0);
        // getNextStartedActivity removes the intent it returns, so the later call gets the notice
        // list's intent and not this one again.
        Intent chat = shadowOf(centre).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Long.parseLong(friend[1]), chat.getLongExtra("friendId", 0));
        assertEquals("小林", chat.getStringExtra("name"));

        list.performItemClick(null, 2, 0);
        Intent notices = shadowOf(centre).getNextStartedActivity();
        assertEquals("system", notices.getStringExtra("type"));
        // The captured intent is fed straight to the notice list, as the centre would start it.
        MessageListActivity system = Robolectric.buildActivity(MessageListActivity.class, notices).setup().get();
        ListView rows = system.findViewById(R.id.message_list);
        // 3 rows: the header, the single notice and the footer, so the notice is item 1.
        for (int i = 0; i < 200 && rows.getAdapter().getCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("系统维护通知", ((Message) rows.getAdapter().getItem(1)).getMessage());
    }

    @Test
    public void aGroupChatShowsAMembersMessageAndSendsOne() throws Exception {
        String[] member = rider(server, "13700000004", "小林");
        signIn(rider(server, "13700000005", "阿杰"));
        // Posted with the member's token before the chat opens, so the group chat must load it as
        // history.
        post("message_sendGroupMessageV2", "ton", member[0], "groupId", "T100", "message", "七点集合");
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, new Intent()
                .putExtra("groupId", "T100").putExtra("type", 80).putExtra("name", "晨风车队")).setup().get();
        Adapter bubbles = ((HeaderViewListAdapter) ((ListView) chat.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 200 && bubbles.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("七点集合", ((Message) bubbles.getItem(0)).getMessage());

        ((EditText) chat.findViewById(R.id.et_send_message)).setText("收到");
        chat.findViewById(R.id.btn_send).performClick();
        // The sent bubble is appended after the loaded message, so it is item 1.
        Message sent = (Message) bubbles.getItem(1);
        for (int i = 0; i < 200 && sent.getMessageId() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("收到", sent.getMessage());
        assertTrue(sent.getMessageId() > Long.parseLong(member[1]));
    }

    @Test
    public void aComplaintNeedsAReasonAndIsThenSent() throws Exception {
        signIn(rider(server, "13700000003", "阿杰"));
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class, new Intent()
                .putExtra("friendId", 5L).putExtra("name", "车友")).setup().get();
        // Called directly with a null view; without a chosen reason it only toasts.
        complain.complainSummit(null);
        assertEquals("请选择投诉原因", ShadowToast.getTextOfLatestToast());

        // Clicking the topic starts a picker; receiveResult hands back an "item" extra as if one
        // reason had been chosen, and the topic view shows it.
        complain.findViewById(R.id.complain_topic).performClick();
        shadowOf(complain).receiveResult(shadowOf(complain).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("item", "诈骗信息"));
        assertEquals("诈骗信息", ((TextView) complain.findViewById(R.id.complain_topic)).getText().toString());
        complain.complainSummit(null);
        // Finishing the screen is the success signal, so the poll waits for it, about 5 s at most.
        for (int i = 0; i < 200 && !complain.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(complain.isFinishing());
    }

    @Test
    public void aComplaintWhosePickedPictureIsGoneSaysSoAndClosesTheDialog() throws Exception {
        signIn(rider(server, "13700000006", "阿杰"));
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class, new Intent()
                .putExtra("friendId", 5L).putExtra("name", "车友")).setup().get();
        complain.findViewById(R.id.complain_topic).performClick();
        shadowOf(complain).receiveResult(shadowOf(complain).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("item", "诈骗信息"));
        LocalMedia picked = new LocalMedia(); // the gallery's pick, whose file was removed before the submit
        // The path points into the cache directory, where no such file is ever written.
        picked.setSandboxPath(new File(complain.getCacheDir(), "deleted.jpg").getPath());
        // Delivers the gallery result under PictureConfig.CHOOSE_REQUEST, built with
        // PictureSelector.putIntentResult, as the picker would.
        shadowOf(complain).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(picked))));
        complain.complainSummit(null);
        // Only one looper idle precedes the checks, so the failure toast and the dismissal must
        // come from work already queued on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        // Passes if no dialog was ever shown or the latest one was dismissed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theMentionsScreenShowsACommentThatNamesTheRiderAndNotOthers() throws Exception {
        String[] friend = rider(server, "13700000007", "小林");
        String[] me = rider(server, "13700000008", "阿杰");
        signIn(me);
        // The atlist pairs the mention with the rider's account id; the second comment has an
        // empty atlist, and the mentions screen must leave it out.
        post("bk_sendComment", "ton", friend[0], "streamId", "3", "comment", "@阿杰 一起骑", "atlist", "@阿杰=" + me[1]);
        post("bk_sendComment", "ton", friend[0], "streamId", "3", "comment", "没有提到", "atlist", "");
        MessageDetailActivity mentions = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent().putExtra("type", "at")).setup().get();
        ListView list = mentions.findViewById(R.id.message_list);
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(3, list.getAdapter().getCount()); // the one comment between the list's header and footer
        assertEquals("@阿杰 一起骑", ((Comment) list.getAdapter().getItem(1)).getComment());
    }

    @Test
    public void twentyMentionsWithNoFurtherPageOfferNoLoadMore() throws Exception {
        String[] friend = rider(server, "13700000011", "小林");
        String[] me = rider(server, "13700000012", "阿杰");
        signIn(me);
        // Exactly 20 mentions: one full page with nothing left for a second page.
        for (int i = 0; i < 20; i++) {
            post("bk_sendComment", "ton", friend[0], "streamId", "3", "comment", "@阿杰 " + i, "atlist", "@阿杰=" + me[1]);
        }
        MessageDetailActivity mentions = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent().putExtra("type", "at")).setup().get();
        ListView list = mentions.findViewById(R.id.message_list);
        MallCouponTest.waitFor(() -> list.getAdapter().getCount() == 22); // with the list's header and footer
        // Position 21 is the footer after 20 rows; with no further page it must be hidden.
        assertEquals(View.GONE, list.getAdapter().getView(21, null, list).getVisibility()); // the load-more footer
    }

    @Test
    public void aNoticePostedAfterLoadingMoreReloadsTheFirstPageOnce() throws Exception {
        String[] me = rider(server, "13700000013", "阿杰");
        signIn(me);
        // 21 notices, one more than a page of 20, so a second page exists.
        for (int i = 0; i < 21; i++) {
            post("message_sendTeamMessage", "ton", me[0], "teamId", "7", "message", "通知" + i);
        }
        MessageListActivity notices = Robolectric.buildActivity(MessageListActivity.class, new Intent()
                .putExtra("type", "team").putExtra("teamId", 7)).setup().get();
        ListView rows = notices.findViewById(R.id.message_list);
        MallCouponTest.waitFor(() -> rows.getAdapter().getCount() == 22); // a page of 20 with the list's header and footer
        rows.getAdapter().getView(21, null, rows).performClick(); // the footer loads the next page
        // 23 rows: all 21 notices plus the header and footer.
        MallCouponTest.waitFor(() -> rows.getAdapter().getCount() == 23);
        // Starts the send screen; its intent is kept so a result can be returned for it.
        notices.onEditBtnClick();
        Intent send = shadowOf(notices).getNextStartedActivity();
        post("message_sendTeamMessage", "ton", me[0], "teamId", "7", "message", "新通知"); // as the send screen posts it
        // RESULT_OK from the send screen makes the list reload.
        shadowOf(notices).receiveResult(send, Activity.RESULT_OK, null);
        MallCouponTest.waitFor(() -> "新通知".equals(((Message) rows.getAdapter().getItem(1)).getMessage()));
        // 22 rows (a first page of 20 plus header and footer) shows the two loaded pages were
        // replaced by a single first page, not extended or loaded twice.
        assertEquals(22, rows.getAdapter().getCount());
    }

    @Test
    public void aRidersMentionCommentTeamNoticeAndGroupChatAreRowsThatOpenTheirLists() throws Exception {
        String[] me = rider(server, "13700000009", "阿杰");
        String[] friend = rider(server, "13700000010", "小林");
        // The record is uploaded with the rider's token, and its stream id is read from the reply.
        long record = post("bk_uploadRecord", "ton", me[0], "distance", "6000", "duration", "1200").getLong("streamId");
        signIn(me);
        // The rider's own comment on the record; it must not appear in the centre's lists below.
        comment(record(record), "今天爬坡");
        signIn(friend); // 小林 comments on 阿杰's record, then replies to 阿杰's comment
        RecordDetailActivity detail = record(record);
        comment(detail, "一起骑");
        ListView said = detail.findViewById(R.id.record_map_comment_list);
        // New comments head the list, so position header count + 1 is the older row, the rider's
        // own comment, which the friend replies to.
        said.performItemClick(null, said.getHeaderViewsCount() + 1, 0);
        // The for-result variant keeps the request code, so receiveResult below reaches the detail
        // screen's result handler.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        CommentActionActivity action = Robolectric.buildActivity(CommentActionActivity.class, pick).setup().get();
        action.findViewById(R.id.Btn1).performClick(); // 回复
        // Hands the action screen's result back to the detail screen as if the action screen had
        // finished.
        shadowOf(detail).receiveResult(pick, shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
        // The message box now holds the reply prefix the action put there; the text is appended to
        // it, giving the reply seen in the mentions list below.
        comment(detail, ((TextView) detail.findViewById(R.id.record_detail_messageBox)).getText() + "明早见");
        // The team is created by the rider, and its id is used for both the notice and the group
        // code.
        int teamId = post("team_requestNewTeam", "ton", me[0], "teamName", "晨风车队", "contact", "1").getInt("teamId");
        post("message_sendTeamMessage", "ton", me[0], "teamId", "" + teamId, "message", "周六拉练");
        post("message_sendGroupMessageV2", "ton", friend[0], "groupId", "T" + teamId, "message", "七点集合"); // the team's code

        signIn(me);
        MessageActivity centre = Robolectric.setupActivity(MessageActivity.class);
        ListView rows = centre.findViewById(R.id.message_list);
        // 6 rows: the header, the mentions, comments, team notice and group chat rows, and the
        // footer.
        MallCouponTest.waitFor(() -> rows.getAdapter().getCount() == 6); // with the list's header and footer
        // Row 1 opens the mentions list, where only the reply names the rider.
        assertEquals(Arrays.asList("回复@阿杰:明早见"), opened(centre, rows, 1));
        // Row 2 opens the comments list: both of the friend's comments, newest first, without the
        // rider's own comment.
        assertEquals(Arrays.asList("回复@阿杰:明早见", "一起骑"), opened(centre, rows, 2));
        // Rows 3 and 4 are the team notice and the group chat, and each carries the team it
        // belongs to.
        Message notice = (Message) rows.getAdapter().getItem(3), group = (Message) rows.getAdapter().getItem(4);
        assertEquals("晨风车队 周六拉练 晨风车队 七点集合", notice.getTeam().getTeamName() + " " + notice.getMessage() + " "
                + group.getTeam().getTeamName() + " " + group.getMessage());
        rows.performItemClick(null, 3, 0);
        // The notice row opens its list with the team's id as the teamId extra.
        assertEquals(teamId, shadowOf(centre).getNextStartedActivity().getIntExtra("teamId", 0));
    }

    /**
     * Opens a record's detail screen and waits on its distance view through
     * RecordDetailActivityTest.awaitText before returning, so callers start from a loaded record.
     */
    private static RecordDetailActivity record(long streamId) throws Exception {
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class,
                new Intent().putExtra("streamId", streamId).putExtra("userCache", false)).setup().get();
        RecordDetailActivityTest.awaitText(detail, R.id.distance);
        return detail;
    }

    /** Sends a comment from the record's comment box and waits for it to head the record's comments. */
    private static void comment(RecordDetailActivity detail, String text) throws Exception {
        ((TextView) detail.findViewById(R.id.record_detail_messageBox)).setText(text);
        // The send goes to the server; the wait below holds until the new comment appears.
        detail.findViewById(R.id.record_detail_btn_send).performClick();
        ListView said = detail.findViewById(R.id.record_map_comment_list);
        // New comments head the list, so the row at the header count must hold the sent text, and
        // the list must have a row besides its headers and footers.
        MallCouponTest.waitFor(() -> said.getCount() > said.getHeaderViewsCount() + said.getFooterViewsCount()
                && text.equals(((Comment) said.getItemAtPosition(said.getHeaderViewsCount())).getComment()));
    }

    /** The comments of the list the centre's row opens. */
    private static List<String> opened(MessageActivity centre, ListView rows, int row) throws Exception {
        // Clicking a centre row starts the list screen; its intent is taken and used to build that
        // screen.
        rows.performItemClick(null, row, 0);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView list = detail.findViewById(R.id.message_list);
        // More than 2 rows means at least one comment between the header and footer.
        MallCouponTest.waitFor(() -> list.getAdapter().getCount() > 2);
        List<String> said = new ArrayList<>();
        // Starts at 1 and stops before the last row, so the header and footer are left out.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) said.add(((Comment) list.getAdapter().getItem(i)).getComment());
        return said;
    }

    /** Registers a rider through the app's services; answers its token and account id. */
    public static String[] rider(BackendServer server, String phone, String nickname) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone number doubles as the imei, so each rider gets its own client token.
        String ton = post("bk_setClient", "type", "android", "imei", phone).getJSONObject("token").getString("token");
        post("user_sendVerifyCodeSMS", "ton", ton, "phoneNumber", phone);
        // The verification code is read back from the server, which records the code it sent for
        // the number.
        JSONObject user = post("bk_registerPhone", "ton", ton, "phoneNumber", phone, "verifyCode",
                server.sentSmsCode(phone), "password", "pw", "nickname", nickname).getJSONObject("user");
        // Index 0 is the token and index 1 is the account id as a string; the other helpers rely
        // on this order.
        return new String[]{ton, String.valueOf(user.getLong("accountId"))};
    }

    /** Makes the rider (token, account id) the app's signed-in user, as the sign-in stores it. */
    public static void signIn(String[] rider) {
        // Client id -1, the token and the account id are stored with both update and updateToken,
        // so the screens read this rider as signed in.
        User user = new User();
        user.setClientid(-1);
        user.setToken(rider[0]);
        user.setAccountid(Long.parseLong(rider[1]));
        UserManager users = new UserManager(RuntimeEnvironment.getApplication());
        users.update(user);
        users.updateToken(user);
    }

    /** Posts a back-end method through the app's HTTP client and answers its reply. */
    public static JSONObject post(String method, String... pairs) throws Exception {
        List<RequestParameter> params = new ArrayList<>();
        // pairs alternates name and value; an odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) params.add(new RequestParameter(pairs[i], pairs[i + 1]));
        // A one-element array lets the anonymous handler hand the reply back to this method.
        Object[] reply = new Object[1];
        new StreamServiceImpl(RuntimeEnvironment.getApplication()).executePost(
                BikeWebSiteHelper.getInstance().getBikeClientWebSite() + method, params, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        reply[0] = msg.obj;
                    }
                });
        // Waits at most 200 × 25 ms, about 5 s.
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // If no reply came, String.valueOf gives "null" and the JSONObject constructor throws
        // JSONException.
        return new JSONObject(String.valueOf(reply[0]));
    }
}
