package com.mibelix.ibike.module.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.route.bean.RouteComment;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A route's comments: an empty one is refused, a typed one is posted to the back-end and listed. */
@RunWith(RobolectricTestRunner.class)
public class RouteCommentActivityTest {

    @Test
    public void anEmptyCommentIsRefusedAndATypedOneIsPostedAndListed() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            RouteCommentActivity activity = Robolectric.buildActivity(RouteCommentActivity.class,
                    new Intent(app, RouteCommentActivity.class).putExtra("routeId", 7L)).setup().get();
            ListView list = activity.findViewById(R.id.route_comment_xListView);
            ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            EditText box = activity.findViewById(R.id.route_comment_edittext);

            box.setText("  ");
            activity.routeCommentSend(null); // the send button's onClick
            assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());

            box.setText("Nice road");
            activity.routeCommentSend(null);
            for (int i = 0; i < 200 && comments.getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(1, comments.getCount());
            assertEquals("Nice road", ((RouteComment) comments.getItem(0)).getCommentBody());
            assertEquals("", box.getText().toString());

            // The comment's pop-up: 删除 for its author only, no 置顶评论, and 回复 answers the list.
            long me = new UserServiceImpl(app).getCurrentUser().getAccountid();
            RouteCommentAction mine = Robolectric.buildActivity(RouteCommentAction.class, new Intent(app, RouteCommentAction.class)
                    .putExtra("friendId", me).putExtra("nickname", "我")).setup().get();
            assertEquals(View.VISIBLE, mine.findViewById(R.id.Btn0).getVisibility());
            assertEquals(View.GONE, mine.findViewById(R.id.llBtntop).getVisibility());
            mine.findViewById(R.id.Btn1).performClick();
            assertTrue(mine.isFinishing());
            RouteCommentAction others = Robolectric.buildActivity(RouteCommentAction.class, new Intent(app, RouteCommentAction.class)
                    .putExtra("friendId", me + 1).putExtra("nickname", "他")).setup().get();
            assertEquals(View.GONE, others.findViewById(R.id.Btn0).getVisibility());
        } finally {
            server.stop();
        }
    }
}
