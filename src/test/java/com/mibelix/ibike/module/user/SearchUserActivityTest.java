/*
 * Exercises the rider search screen against a local BackendServer: a nickname fragment lists
 * matching riders, and tapping a row starts PersonInfoTwoActivity with that rider's extras. The
 * first test submits through onUserSearchInput; the others only set the text and advance the main
 * looper 600 ms to let the delayed search run. MessageCentreTest.rider registers riders and
 * returns arrays holding the token at index 0 and the account id at index 1. The last test sets
 * the server's next account id above the int range, to check that ids survive as longs.
 */
package com.mibelix.ibike.module.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Searching riders by nickname and opening the one found. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {

    @Test
    public void aRiderFoundByNicknameOpensTheirProfile() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            SearchUserActivity activity = Robolectric.setupActivity(SearchUserActivity.class);
            ((EditText) activity.findViewById(R.id.user_search_input)).setText(" 队 ");
            // The padded query " 队 " still finds exactly one rider, the signed-in 队长, according to
            // the count asserted below.
            activity.onUserSearchInput(null);
            ListView list = activity.findViewById(R.id.user_list);
            // The ListView wraps its adapter in a HeaderViewListAdapter; counting the wrapped
            // adapter leaves the header row out, and the loop gives up after 400 rounds of about
            // 25 ms.
            for (int i = 0; i < 400 && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                Thread.sleep(25);
            }
            assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
            list.performItemClick(null, 1, 0); // the first row after the list's header
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(PersonInfoTwoActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("队长", open.getStringExtra("nickname"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anotherRiderIsFoundByPartOfHisNickname() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            // 小林 is only registered while 阿杰 signs in, so the row found by 林 belongs to a
            // different rider from the one searching.
            String[] lin = MessageCentreTest.rider(server, "13700000021", "小林");
            MessageCentreTest.signIn(MessageCentreTest.rider(server, "13700000022", "阿杰"));
            SearchUserActivity activity = Robolectric.setupActivity(SearchUserActivity.class);
            ((EditText) activity.findViewById(R.id.user_search_input)).setText("林");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the search waits for typing to stop
            ListView list = activity.findViewById(R.id.user_list);
            TeamJobsTest.waitFor(list, "小林"); // the row shown
            list.performItemClick(null, 1, 0);
            // The friendId extra must equal 小林's account id from index 1 of his array.
            assertEquals(Long.parseLong(lin[1]), shadowOf(activity).getNextStartedActivity().getLongExtra("friendId", 0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRiderWhoseAccountIdPassesTheIntRangeOpensHisOwnProfile() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            // 3_000_000_000 is above Integer.MAX_VALUE (2147483647), so 小林's id would change if it
            // were narrowed to an int; the friendId extra must still carry the full long.
            ReflectionHelpers.setField(server, "nextId", 3_000_000_000L); // the stand-in's next account id
            String[] lin = MessageCentreTest.rider(server, "13700000031", "小林");
            MessageCentreTest.signIn(MessageCentreTest.rider(server, "13700000032", "阿杰"));
            SearchUserActivity activity = Robolectric.setupActivity(SearchUserActivity.class);
            ((EditText) activity.findViewById(R.id.user_search_input)).setText("林");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the search waits for typing to stop
            ListView list = activity.findViewById(R.id.user_list);
            TeamJobsTest.waitFor(list, "小林");
            list.performItemClick(null, 1, 0);
            assertEquals(Long.parseLong(lin[1]), shadowOf(activity).getNextStartedActivity().getLongExtra("friendId", 0));
        } finally {
            server.stop();
        }
    }
}
