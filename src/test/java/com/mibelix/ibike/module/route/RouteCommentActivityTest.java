/*
 * Drives the route comment screen end to end against a local back-end, for route 7. Each test
 * points the client at the server, signs a rider in and builds the activity with the route id as
 * an extra. The first test sends a blank comment and then a typed one, and polls the main looper
 * until the wrapped list adapter fills. It then opens the row's action screen from the one started
 * intent, to check its buttons and later to delete the comment. The second test cuts connectivity
 * before sending. Both stop the server in finally, so it is released even when an assertion fails.
 */
package com.mibelix.ibike.module.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.route.bean.RouteComment;
import com.mibelix.ibike.module.stream.record.ui.RecordListsTest;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A route's comments: an empty one is refused, a typed one is posted to the back-end, listed and deleted by its author, which tells the list to reload. */
@RunWith(RobolectricTestRunner.class)
public class RouteCommentActivityTest {

    @Test
    public void anEmptyCommentIsRefusedAndATypedOneIsPostedAndListed() throws Exception {
        // Port 0 is passed, and the client learns the real address only through baseUrl, so the
        // helper must be set before any screen is built.
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            MessageCentreTest.signIn(MessageCentreTest.rider(server, "13700000000", "队长")); // with its account id, as a sign-in keeps it
            Application app = RuntimeEnvironment.getApplication();
            RouteCommentActivity activity = Robolectric.buildActivity(RouteCommentActivity.class,
                    new Intent(app, RouteCommentActivity.class).putExtra("routeId", 7L)).setup().get();
            ListView list = activity.findViewById(R.id.route_comment_xListView);
            ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            EditText box = activity.findViewById(R.id.route_comment_edittext);

            // Two spaces rather than an empty string, so the send step must treat whitespace-only
            // text as empty for the toast to appear.
            box.setText("  ");
            activity.routeCommentSend(null); // the send button's onClick
            assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());

            box.setText("Nice road");
            activity.routeCommentSend(null);
            // The reply is handled off the test thread. Each pass drains the main looper and
            // sleeps 25 ms, giving up after 200 passes, so a timeout shows up below as a count of
            // 0.
            for (int i = 0; i < 200 && comments.getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(1, comments.getCount());
            assertEquals("Nice road", ((RouteComment) comments.getItem(0)).getCommentBody());
            // The box is cleared only after a successful post, and the offline test checks the
            // opposite case.
            assertEquals("", box.getText().toString());

            // The comment's pop-up, as a tap on its row opens it: 删除 for its author only, no 置顶评论, and 回复 answers the list.
            list.performItemClick(null, 1, 0);
            // Position 1 is used because the header row sits at 0. The row starts its action
            // screen for a result, so the intent comes from the for-result queue.
            Intent tapped = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The tapped intent is built into separate activities, because this one finishes on
            // the reply button and cannot be reused for the delete below.
            RouteCommentAction mine = Robolectric.buildActivity(RouteCommentAction.class, tapped).setup().get();
            assertEquals(View.VISIBLE, mine.findViewById(R.id.Btn0).getVisibility());
            assertEquals(View.GONE, mine.findViewById(R.id.llBtntop).getVisibility());
            mine.findViewById(R.id.Btn1).performClick();
            assertTrue(mine.isFinishing());
            long me = new UserServiceImpl(app).getCurrentUser().getAccountid();
            // The friend id is the signed-in account plus one, so it never matches the current
            // user and the delete button must stay hidden.
            RouteCommentAction others = Robolectric.buildActivity(RouteCommentAction.class, new Intent(app, RouteCommentAction.class)
                    .putExtra("friendId", me + 1).putExtra("nickname", "他")).setup().get();
            assertEquals(View.GONE, others.findViewById(R.id.Btn0).getVisibility());

            // Its author deletes it: the back-end lists it no more.
            RouteCommentAction delete = Robolectric.buildActivity(RouteCommentAction.class, tapped).setup().get();
            delete.findViewById(R.id.Btn0).performClick();
            // Deleting asks for confirmation, and only the positive button goes on to send the
            // request.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The delete reply comes back asynchronously, so the test waits until the action
            // screen finishes before reading its result code.
            MallCouponTest.waitFor(delete::isFinishing);
            assertEquals(5, shadowOf(delete).getResultCode()); // the list reloads on 5
            // This asks the back-end directly rather than the list, so it checks that the comment
            // was removed on the server.
            assertEquals(0, RecordListsTest.post(server, "route_getRouteComments", "routeId", "7").getJSONArray("comments").length());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCommentSentOfflineStaysInTheBox() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            MessageCentreTest.signIn(MessageCentreTest.rider(server, "13700000000", "队长"));
            Application app = RuntimeEnvironment.getApplication();
            RouteCommentActivity activity = Robolectric.buildActivity(RouteCommentActivity.class,
                    new Intent(app, RouteCommentActivity.class).putExtra("routeId", 7L)).setup().get();
            // The network is cleared only after setup, so the screen's first load has already run
            // and only the send sees no connection.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            EditText box = activity.findViewById(R.id.route_comment_edittext);
            box.setText("Nice road");
            activity.routeCommentSend(null);
            // The text still in the box shows that the send was refused before any post could
            // clear it.
            assertEquals("Nice road", box.getText().toString());
        } finally {
            server.stop();
        }
    }
}
