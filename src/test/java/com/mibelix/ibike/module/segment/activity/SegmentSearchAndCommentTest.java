package com.mibelix.ibike.module.segment.activity;

import static com.mibelix.ibike.module.stream.record.ui.RecordListsTest.post;
import static com.mibelix.ibike.module.team.TeamJobsTest.click;
import static com.mibelix.ibike.module.team.TeamJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import backend.BackendServer;


import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.bean.SegmentComment;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Segments found by name; a comment posted on a segment (an empty one refused) and shown on its detail page, whose favourite row is tapped by its word. */
@RunWith(RobolectricTestRunner.class)
public class SegmentSearchAndCommentTest {

    @Test
    public void searchFindsSegmentsByNameAndAPostedCommentShowsOnTheSegmentsDetail() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            String ton = new UserServiceImpl(app).getCurrentUser().getToken();
            long hill = post(server, "segment_addSegment", "ton", ton, "segmentName", "Hill climb").getLong("segmentId");
            post(server, "segment_addSegment", "ton", ton, "segmentName", "Lake sprint");

            SegmentSearchActivity search = Robolectric.buildActivity(SegmentSearchActivity.class,
                    new Intent(app, SegmentSearchActivity.class)).setup().get();
            ((EditText) search.findViewById(R.id.search_segment_input)).setText("Hill");
            click(search, "搜索");
            ListAdapter found = ((HeaderViewListAdapter) ((ListView) search.findViewById(R.id.search_segment_xlistview)).getAdapter()).getWrappedAdapter();
            await(() -> found.getCount() > 0);
            assertEquals(1, found.getCount());
            assertEquals("Hill climb", ((Segment) found.getItem(0)).getSegmentName());

            SegmentCommentActivity comments = Robolectric.buildActivity(SegmentCommentActivity.class,
                    new Intent(app, SegmentCommentActivity.class).putExtra("segmentId", hill)).setup().get();
            click(comments, "发送");
            assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
            ((EditText) comments.findViewById(R.id.comment_edittext)).setText("Steep at the top");
            click(comments, "发送");
            ListAdapter listed = ((HeaderViewListAdapter) ((ListView) comments.findViewById(R.id.comment_xListView)).getAdapter()).getWrappedAdapter();
            await(() -> listed.getCount() > 0);
            assertEquals("Steep at the top", ((SegmentComment) listed.getItem(0)).getCommentBody());
            // The segment's host pins the comment from its pop-up.
            SegmentCommentAction sheet = Robolectric.buildActivity(SegmentCommentAction.class, new Intent(app, SegmentCommentAction.class)
                    .putExtra("commentId", ((SegmentComment) listed.getItem(0)).getCommentId()).putExtra("nickname", "我")
                    .putExtra("hostAccountId", new UserServiceImpl(app).getCurrentUser().getAccountid())).setup().get();
            assertEquals(View.VISIBLE, sheet.findViewById(R.id.llBtntop).getVisibility());
            sheet.findViewById(R.id.Btntop).performClick(); // 置顶评论
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(sheet::isFinishing);

            SegmentInfoActivity info = Robolectric.buildActivity(SegmentInfoActivity.class,
                    new Intent(app, SegmentInfoActivity.class).putExtra("segmentId", hill)).setup().get();
            TextView name = info.findViewById(R.id.segment_detail_title);
            ListView shown = info.findViewById(R.id.segment_comment_list);
            await(() -> shown.getAdapter().getCount() > 0);
            assertEquals("Hill climb", name.getText().toString());
            assertEquals("Steep at the top", ((SegmentComment) shown.getAdapter().getItem(0)).getCommentBody());
            assertEquals(1, (int) ((SegmentComment) shown.getAdapter().getItem(0)).getTopLevel()); // pinned

            // the favourite row shows its word; a tap on it (the word passes the tap to its row) offers to keep the segment
            View favourite = (View) find(info.getWindow().getDecorView(), "收藏").get(0).getParent();
            assertEquals(R.id.ll_segment_info_favorite, favourite.getId());
            assertTrue(favourite.getHeight() > 0);
            favourite.performClick();
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("添加收藏"));
        } finally {
            server.stop();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
