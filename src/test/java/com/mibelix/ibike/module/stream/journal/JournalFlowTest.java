/*
 * Checks a journal that already exists on the server as the rider meets it: listed, opened,
 * commented on, given kudos, and replied to. Each test starts its own BackendServer and signs in
 * before running, and the server is stopped after the test. Journals are created and published
 * straight through MallShoppingTest.publish, so the create screen plays no part. Comments are sent
 * from StreamCommentActivity, opened by tapping the detail page's comment link through the JS
 * bridge. The second test then asks the server which comments mention the rider.
 */
package com.mibelix.ibike.module.stream.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.gzsll.jsbridge.WVJBWebView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.user.PersonInfoSetActivityTest;
import com.mibelix.ibike.module.web.SitePagesTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A posted journal: listed, its detail page, and a comment on it sent from the page's comment link. */
@RunWith(RobolectricTestRunner.class)
public class JournalFlowTest {

    /**
     * Set fresh for each test in signIn and stopped in stop.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = BackendServer.start(0);
        // Client requests from the screens go to the test server.
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        BikeWebSiteHelper.getInstance().setBikeServiceWebSite(server.baseUrl()); // the journal's page
        PersonInfoSetActivityTest.signedInWithAccount(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aPostedJournalIsListedOpenedAndCommented() throws Exception {
        // publish returns the id of the created journal, which publishJournal then needs; create
        // must come before publish.
        String id = MallShoppingTest.publish(server, "createJournal", "journalTitle", "环湖一日", "journalBody", "<p>晴</p>");
        MallShoppingTest.publish(server, "publishJournal", "journalId", id);
        JournalListActivity list = Robolectric.setupActivity(JournalListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_journal);
        // The list loads asynchronously; once a title view exists, findViewById returns the first
        // row, which is the only journal.
        MallCouponTest.waitFor(() -> rows.findViewById(R.id.tv_journal_item_bottom_content) != null);
        assertEquals("环湖一日", ((TextView) rows.findViewById(R.id.tv_journal_item_bottom_content)).getText().toString());
        // Clicking the row's content starts the detail; the intent is taken and then built as a
        // real activity.
        rows.findViewById(R.id.ll_journal_content).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(JournalDetailActivity.class.getName(), open.getComponent().getClassName());

        JournalDetailActivity detail = Robolectric.buildActivity(JournalDetailActivity.class, open).setup().get();
        WVJBWebView page = detail.findViewById(R.id.webView);
        // The detail's page must be this journal's page on the service site.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("journals/" + id));
        SitePagesTest.tap(page, SitePagesTest.page(page), "评论"); // the page's comment link calls the app through the bridge
        Intent comment = shadowOf(detail).getNextStartedActivity();
        assertEquals(StreamCommentActivity.class.getName(), comment.getComponent().getClassName());

        StreamCommentActivity comments = Robolectric.buildActivity(StreamCommentActivity.class, comment).setup().get();
        EditText box = comments.findViewById(R.id.route_comment_edittext);
        // Sending with the box still empty must show the toast checked next.
        comments.routeCommentSend(null);
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        box.setText("风景真好");
        comments.routeCommentSend(null);
        ListView shown = comments.findViewById(R.id.route_comment_xListView);
        // The sent comment shows up once the list reloads asynchronously.
        MallCouponTest.waitFor(() -> shown.findViewById(R.id.comment_content) != null);
        assertEquals("风景真好", ((TextView) shown.findViewById(R.id.comment_content)).getText().toString());

        // the list counts the journal's comment; its kudos tap likes the journal's stream, which the page counts
        RecyclerView again = Robolectric.setupActivity(JournalListActivity.class).findViewById(R.id.rv_journal);
        MallCouponTest.waitFor(() -> again.findViewById(R.id.tv_journal_comment_layout_number) != null);
        // A freshly opened list must count the one comment sent above.
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_journal_comment_layout_number)).getText().toString());
        again.findViewById(R.id.ll_journal_item_kudos).performClick();
        // The kudos count updates only after the server answers.
        MallCouponTest.waitFor(() -> "1".equals(((TextView) again.findViewById(R.id.tv_journal_item_kudos_number)).getText().toString()));
        // The detail page opened earlier is read again, so its text must reflect the kudos given
        // from the list.
        assertTrue(SitePagesTest.page(page).contains("1人赞过"));
    }

    @Test
    public void aReplyNamesItsRiderOnlyInThatComment() throws Exception {
        String id = MallShoppingTest.publish(server, "createJournal", "journalTitle", "环湖一日", "journalBody", "<p>晴</p>");
        MallShoppingTest.publish(server, "publishJournal", "journalId", id);
        // Opened directly with the journal's page address, without going through the list.
        JournalDetailActivity detail = Robolectric.buildActivity(JournalDetailActivity.class, new Intent()
                .putExtra("journalId", Long.parseLong(id)).putExtra("title", "小结详情")
                .putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + id)).setup().get();
        WVJBWebView page = detail.findViewById(R.id.webView);
        SitePagesTest.tap(page, SitePagesTest.page(page), "评论");
        StreamCommentActivity comments = Robolectric.buildActivity(StreamCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText box = comments.findViewById(R.id.route_comment_edittext);
        ListView shown = comments.findViewById(R.id.route_comment_xListView);
        box.setText("风景真好");
        comments.routeCommentSend(null);
        MallCouponTest.waitFor(() -> shown.findViewById(R.id.comment_content) != null);
        // Position 1 is the first comment, since position 0 is the list's header.
        shown.performItemClick(shown.findViewById(R.id.comment_content), 1, 0); // the comment's reply screen
        Intent reply = shadowOf(comments).getNextStartedActivity();
        shadowOf(comments).receiveResult(reply, 3, reply); // its 回复 button (EventCommentActivity.Reply)
        // append, not setText, keeps whatever the reply choice left in the box.
        box.append("谢谢");
        comments.routeCommentSend(null);
        // Header, two comments and footer make 4 items; after the next send there are 5.
        MallCouponTest.waitFor(() -> shown.getAdapter().getCount() == 4); // two comments between header and footer
        // setText drops any reply text, so this third comment mentions nobody.
        box.setText("下次再来");
        comments.routeCommentSend(null);
        MallCouponTest.waitFor(() -> shown.getAdapter().getCount() == 5);

        String ton = new UserServiceImpl(comments).getCurrentUser().getToken();
        // Exactly one comment, the reply, must come back from bk_getAtStreams for the signed-in
        // rider; the plain third comment must not.
        assertEquals(1, MessageCentreTest.post("bk_getAtStreams", "ton", ton).getJSONArray("comments").length());
    }
}
