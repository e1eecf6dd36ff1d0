/*
 * Tests segment search, comments, the info screen and the favourite and delete actions under
 * Robolectric, each against its own back-end server. Data is seeded through post, and riders are
 * made with rider and signed in with signIn. Robolectric does not launch started activities, so
 * each next screen is built from the intent the last one started. await pumps the main looper
 * until back-end replies arrive. The helpers chain: info opens the info screen, comments follows
 * its comment row, tap opens a comment's action pop-up and confirm approves its dialog.
 */
package com.mibelix.ibike.module.segment.activity;

import static com.mibelix.ibike.module.message.MessageCentreTest.rider;
import static com.mibelix.ibike.module.message.MessageCentreTest.signIn;
import static com.mibelix.ibike.module.stream.record.ui.RecordListsTest.post;
import static com.mibelix.ibike.module.team.TeamJobsTest.click;
import static com.mibelix.ibike.module.team.TeamJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import backend.BackendServer;


import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActionDialog;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.bean.SegmentComment;
import com.mibelix.ibike.module.segment.fragment.SegmentListFragment;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.view.XListView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Segments found by name; comments posted on a segment (an empty one refused) and counted on its info screen, pinned by its creator and deleted by their author; a rider's favourite; the segment deleted by its creator. */
@RunWith(RobolectricTestRunner.class)
public class SegmentSearchAndCommentTest {

    @Test
    public void searchFindsSegmentsByNameAndAPostedCommentShowsOnTheSegmentsDetail() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            String[] creator = rider(server, "13700000000", "队长");
            signIn(creator);
            Application app = RuntimeEnvironment.getApplication();
            String ton = creator[0];
            // Read as a long, because the comment and info screens take segmentId as a long extra.
            long hill = post(server, "segment_addSegment", "ton", ton, "segmentName", "Hill climb").getLong("segmentId");
            post(server, "segment_addSegment", "ton", ton, "segmentName", "Lake sprint");

            SegmentSearchActivity search = Robolectric.buildActivity(SegmentSearchActivity.class,
                    new Intent(app, SegmentSearchActivity.class)).setup().get();
            ((EditText) search.findViewById(R.id.search_segment_input)).setText("Hill");
            // click presses the view whose text matches the word.
            click(search, "搜索");
            ListAdapter found = ((HeaderViewListAdapter) ((ListView) search.findViewById(R.id.search_segment_xlistview)).getAdapter()).getWrappedAdapter();
            await(() -> found.getCount() > 0);
            // Lake sprint does not contain "Hill", so exactly one result remains.
            assertEquals(1, found.getCount());
            assertEquals("Hill climb", ((Segment) found.getItem(0)).getSegmentName());

            SegmentCommentActivity comments = Robolectric.buildActivity(SegmentCommentActivity.class,
                    new Intent(app, SegmentCommentActivity.class).putExtra("segmentId", hill)).setup().get();
            // 图片 opens the photo panel's 相册 and 拍照; a picked picture's preview shows 关闭图片, which goes back to the panel
            View screen = comments.getWindow().getDecorView();
            // Neither the photo panel nor the picture preview shows at first.
            assertTrue(find(screen, "相册").isEmpty() && find(screen, "关闭图片").isEmpty());
            click(comments, "图片");
            // A width above 0 means the buttons are laid out, not just present in the tree.
            await(() -> find(screen, "相册").get(0).getWidth() > 0 && find(screen, "拍照").get(0).getWidth() > 0);
            click(comments, "相册");
            // Answers the picker that 相册 started with an 8×8 bitmap under "data", as a picked
            // picture.
            shadowOf(comments).receiveResult(shadowOf(comments).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            await(() -> find(screen, "关闭图片").get(0).getWidth() > 0 && find(screen, "相册").isEmpty());
            click(comments, "关闭图片");
            // Closing the preview hides the picture view and brings the panel back.
            assertTrue(!comments.findViewById(R.id.comment_message_pic_show).isShown() && !find(screen, "相册").isEmpty());
            click(comments, "发送");
            // A send with an empty body is refused with a toast, and nothing is listed.
            assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
            ((EditText) comments.findViewById(R.id.comment_edittext)).setText("Steep at the top");
            click(comments, "发送");
            ListAdapter listed = ((HeaderViewListAdapter) ((ListView) comments.findViewById(R.id.comment_xListView)).getAdapter()).getWrappedAdapter();
            await(() -> listed.getCount() > 0);
            // The first comment sent becomes row 0.
            assertEquals("Steep at the top", ((SegmentComment) listed.getItem(0)).getCommentBody());
            ((EditText) comments.findViewById(R.id.comment_edittext)).setText("Windy");
            click(comments, "发送");
            await(() -> listed.getCount() > 1);

            // Its creator is its 段长 with the edit menu; a pinned comment comes first until unpinned; its author deletes one
            SegmentInfoActivity info = info(app, hill);
            assertEquals("Hill climb", ((TextView) info.findViewById(R.id.segment_detail_title)).getText().toString());
            assertEquals("段长：队长", ((TextView) info.findViewById(R.id.tv_segment_info_host)).getText().toString());
            assertEquals("2", ((TextView) info.findViewById(R.id.tv_segment_info_comment_number)).getText().toString());
            click(info, "更多");
            // 更多 starts an action sheet whose actionTitles hold the edit entries; for the creator
            // these include 修改赛段.
            assertTrue(shadowOf(info).getNextStartedActivity().getStringArrayListExtra("actionTitles").contains("修改赛段"));
            // The list runs newest first, so row 1 is "Steep at the top"; pinning it should move
            // it to row 0 when the list is reopened.
            confirm(tap(comments(info), 1), "置顶评论");
            SegmentCommentActivity reopened = comments(info);
            assertEquals("Steep at the top", ((SegmentComment) listed(reopened).getItem(0)).getCommentBody());
            // Unpinning row 0 restores newest-first order, so "Windy" is back on top.
            confirm(tap(reopened, 0), "取消置顶");
            reopened = comments(info);
            assertEquals("Windy", ((SegmentComment) listed(reopened).getItem(0)).getCommentBody());
            // Deletes "Windy", which leaves one comment.
            confirm(tap(reopened, 0), "删除");
            SegmentCommentActivity left = comments(info);
            assertEquals(1, listed(left).getCount());
            // A full BACK press is a down event then an up event.
            left.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // no panel open, so one BACK leaves
            left.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(left.isFinishing());

            // Another rider gets neither; he keeps the segment among his favourites (its row tapped by its word) and lets it go
            signIn(rider(server, "13600000021", "小林"));
            SegmentInfoActivity other = info(app, hill);
            click(other, "分享");
            // For a rider who is not the creator, 分享 starts an activity with no actionTitles.
            assertNull(shadowOf(other).getNextStartedActivity().getStringArrayListExtra("actionTitles")); // it shares
            // The pop-up's llBtntop block is hidden for a rider who is not the creator.
            assertEquals(View.GONE, tap(comments(other), 0).findViewById(R.id.llBtntop).getVisibility());
            // The word 收藏 is found, and its parent is taken as the clickable favourite row, whose
            // id is then checked.
            View favourite = (View) find(other.getWindow().getDecorView(), "收藏").get(0).getParent();
            assertEquals(R.id.ll_segment_info_favorite, favourite.getId());
            assertTrue(favourite.getHeight() > 0);
            TextView count = other.findViewById(R.id.tv_segment_info_favorite_number);
            assertEquals("0", count.getText().toString());
            favourite.performClick();
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("添加收藏"));
            // Confirming adds the favourite, and the count moves from 0 to 1 once the toast shows.
            yes("添加赛段收藏成功！");
            assertEquals("1", count.getText().toString());
            // A second click on the same row removes the favourite, and the count falls back to 0.
            favourite.performClick();
            yes("移除赛段收藏成功！");
            assertEquals("0", count.getText().toString());

            // Its creator deletes it from the edit menu
            signIn(creator);
            SegmentInfoActivity mine = info(app, hill);
            click(mine, "更多");
            Intent sheet = shadowOf(mine).getNextStartedActivity();
            // The sheet is built as its own activity from the intent the info screen started.
            BaseActionDialog menu = Robolectric.buildActivity(BaseActionDialog.class, sheet).setup().get();
            click(menu, "删除赛段");
            // The sheet's result is passed back to the info screen with the same intent, so the
            // info screen handles 删除赛段 and raises its confirm dialog.
            shadowOf(mine).receiveResult(sheet, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(mine::isFinishing);
            // The info screen ends with SegmentStatusDelete as its result code.
            assertEquals(SegmentListFragment.SegmentStatusDelete, shadowOf(mine).getResultCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void afterAPullToRefreshMoreCommentsLoadTheNextPage() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            String[] rider = rider(server, "13700000001", "阿明");
            signIn(rider);
            long hill = post(server, "segment_addSegment", "ton", rider[0], "segmentName", "Hill climb").getLong("segmentId");
            for (int i = 0; i < 25; i++) { // a page and a bit
                post(server, "segment_sendSegmentComment", "ton", rider[0], "segmentId", String.valueOf(hill), "comment", "c" + i);
            }
            SegmentCommentActivity comments = Robolectric.buildActivity(SegmentCommentActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SegmentCommentActivity.class).putExtra("segmentId", hill)).setup().get();
            await(() -> listed(comments).getCount() == 20);
            XListView list = comments.findViewById(R.id.comment_xListView);
            // initLoad(100) stands in for a pull-down refresh.
            list.initLoad(100); // pulled down
            // Each pass clicks the last view in the list, the 查看更多 footer, until a click taken
            // after the refresh loads the next page. Comments run newest first, c24 down to c0, so
            // the first page ends at c5 and a full second page ends with c0.
            await(() -> { // 查看更多, taken once the refresh is over
                list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
                ListAdapter shown = listed(comments);
                return shown.getCount() > 0 && "c0".equals(((SegmentComment) shown.getItem(shown.getCount() - 1)).getCommentBody());
            });
        } finally {
            server.stop();
        }
    }

    @Test
    public void inMatchModeFavouritingAnotherRowLeavesTheFirstResultToMatch() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            String[] rider = rider(server, "13700000001", "阿明");
            signIn(rider);
            post(server, "segment_addSegment", "ton", rider[0], "segmentName", "Hill climb");
            // Listed first as the newer one, which puts Hill climb at row 1.
            post(server, "segment_addSegment", "ton", rider[0], "segmentName", "Hill sprint"); // the newest, listed first
            SegmentSearchActivity search = Robolectric.buildActivity(SegmentSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    SegmentSearchActivity.class).putExtra("fromMatch", true)).setup().get();
            ((EditText) search.findViewById(R.id.search_segment_input)).setText("Hill");
            click(search, "搜索");
            ListView list = search.findViewById(R.id.search_segment_xlistview);
            ListAdapter found = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            await(() -> found.getCount() == 2);
            // Favourites row 1, Hill climb, through its own favourite button.
            found.getView(1, null, list).findViewById(R.id.ll_segment_list_favorite).performClick(); // Hill climb kept
            yes("添加赛段收藏成功！");
            search.findViewById(R.id.btn_match_segment).performClick();
            // The match button still acts on row 0, Hill sprint, which is not favourited, so the
            // toast asks for it to be favourited.
            await(() -> "请收藏此赛段".equals(ShadowToast.getTextOfLatestToast())); // Hill sprint, private, is still the one to match
        } finally {
            server.stop();
        }
    }

    /** The segment's info screen, once its host line shows. */
    private static SegmentInfoActivity info(Application app, long segmentId) throws InterruptedException {
        SegmentInfoActivity info = Robolectric.buildActivity(SegmentInfoActivity.class,
                new Intent(app, SegmentInfoActivity.class).putExtra("segmentId", segmentId)).setup().get();
        // The host line fills only once the segment's details have loaded.
        await(() -> ((TextView) info.findViewById(R.id.tv_segment_info_host)).length() > 0);
        return info;
    }

    /** The comment list that the info screen's comment row opens, once listed. */
    private static SegmentCommentActivity comments(SegmentInfoActivity info) throws InterruptedException {
        info.findViewById(R.id.ll_segment_info_comment).performClick();
        // Built from the intent the comment row started, so it carries the same segmentId.
        SegmentCommentActivity comments = Robolectric.buildActivity(SegmentCommentActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // Waits for at least one comment, so callers can read rows at once.
        await(() -> listed(comments).getCount() > 0);
        return comments;
    }

    private static ListAdapter listed(SegmentCommentActivity comments) {
        // Unwraps the header adapter, so that index 0 is the first comment.
        return ((HeaderViewListAdapter) ((ListView) comments.findViewById(R.id.comment_xListView)).getAdapter()).getWrappedAdapter();
    }

    /** The pop-up that a tap on a comment's row opens. */
    private static SegmentCommentAction tap(SegmentCommentActivity comments, int row) {
        ((ListView) comments.findViewById(R.id.comment_xListView)).performItemClick(null, row + 1, 0);
        // The click above used position row + 1, because the list's header takes position 0; the
        // pop-up is then built from the intent that click started.
        return Robolectric.buildActivity(SegmentCommentAction.class, shadowOf(comments).getNextStartedActivity()).setup().get();
    }

    /** Taps the pop-up's word and confirms; waits for the back-end's answer to close it. */
    private static void confirm(SegmentCommentAction sheet, String word) throws InterruptedException {
        click(sheet, word);
        // Approves the dialog the pop-up's word raised.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pop-up finishes only once the back-end has answered the action.
        await(sheet::isFinishing);
    }

    /** Confirms the open dialog and waits for the toast. */
    private static void yes(String toast) throws InterruptedException {
        // Approves the latest dialog; the toast shows only after the back-end replies.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Up to 200 rounds of draining the main looper and sleeping 25 ms, about 5 s in all, so
     * replies from other threads get posted and run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checks the condition once more, so a wait that timed out fails the test here.
        assertTrue(done.getAsBoolean());
    }
}
