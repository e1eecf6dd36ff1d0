/*
 * Event flows run against a BackendServer set up fresh for each test. @Before registers a leader
 * with MessageCentreTest.rider and publishes one event over the back-end, and @After stops the
 * server. The tests cover the leader confirming an enrolled rider, a rider's comment being
 * refused, listed and deleted, a team leader creating an event from the create screen, and a
 * leader publishing from the events tab followed by a second rider finding that event and
 * enrolling. Sign-in, back-end posts, tapping by text and polling come from the static helpers of
 * other test classes. Each test signs in the rider whose view it drives, because the screens read
 * the current user.
 */
package com.mibelix.ibike.module.event;

import static com.mibelix.ibike.module.message.MessageCentreTest.post;
import static com.mibelix.ibike.module.message.MessageCentreTest.rider;
import static com.mibelix.ibike.module.message.MessageCentreTest.signIn;
import static com.mibelix.ibike.module.team.TeamJobsTest.click;
import static com.mibelix.ibike.module.team.TeamJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** An event's members and comments, and an event made from the events tab, listed and enrolled in, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    private BackendServer server;
    /**
     * Index 0 is used as the token ("ton") and index 1 as the account id, as the leaderId extra
     * and the member check show.
     */
    private String[] leader;
    /**
     * Taken from the publish reply; the member and comment screens are opened with it.
     */
    private int eventId;

    @Before
    public void aLeaderPublishesAnEvent() throws Exception {
        server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        leader = rider(server, "13600000011", "老王");
        eventId = post("activity_publishActivity", "ton", leader[0], "title", "环湖骑行").getInt("activityId");
    }

    @After
    public void stop() {
        // Runs after failures too, so each test's server is stopped.
        server.stop();
    }

    @Test
    public void theLeaderConfirmsAnEnrolledRider() throws Exception {
        // The rider enrols through a direct back-end call; only the leader's side goes through the
        // UI.
        post("activity_joinActivity", "ton", rider(server, "13600000012", "小林")[0], "activityId", String.valueOf(eventId));
        // The confirm button is expected for the leader, so the leader must be the signed-in user
        // when the member screen loads.
        signIn(leader);
        View row = memberRow();
        assertEquals(View.VISIBLE, row.findViewById(R.id.event_member_confirm).getVisibility());
        row.findViewById(R.id.event_member_confirm).performClick();
        // There is no condition to poll here, so 20 fixed rounds (about 0.5 s) let the confirm
        // request complete.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(View.GONE, memberRow().findViewById(R.id.event_member_confirm).getVisibility()); // as the back-end keeps it
    }

    @Test
    public void aRidersCommentIsListedAndAnEmptyOneRefused() throws Exception {
        String[] rider = rider(server, "13600000013", "小林");
        signIn(rider);
        ActivityCommentActivity comments = Robolectric.buildActivity(ActivityCommentActivity.class, new Intent()
                .putExtra("activityId", eventId).putExtra("leaderId", Long.parseLong(leader[1]))).setup().get();
        EditText input = comments.findViewById(R.id.route_comment_edittext);
        // Whitespace alone counts as empty and gets the refusal toast.
        input.setText("  ");
        comments.routeCommentSend(null);
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());

        input.setText("几点集合？");
        comments.routeCommentSend(null);
        ListView list = comments.findViewById(R.id.route_comment_xListView);
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 3; i++) { // with the list's header and footer
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Adapter item 1 is the first comment, because item 0 is the list's header.
        assertEquals("几点集合？", ((Comment) list.getAdapter().getItem(1)).getComment());

        list.performItemClick(null, 1, 0); // its author deletes it from its pop-up
        // Tapping a comment starts EventCommentActivity for a result; the delete choice made there
        // is handed back to the list through receiveResult.
        Intent tapped = shadowOf(comments).getNextStartedActivityForResult().intent;
        EventCommentActivity sheet = Robolectric.buildActivity(EventCommentActivity.class, tapped).setup().get();
        click(sheet, "删除");
        shadowOf(comments).receiveResult(tapped, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        // Deleting asks for confirmation, and only the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MallCouponTest.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // An empty comment list on the server shows that the deletion really happened, not just
        // that a toast was shown.
        assertEquals(0, post("activity_getActivityCommentsMore", "ton", rider[0], "activityId", String.valueOf(eventId)).getJSONArray("comments").length());
    }

    @Test
    public void aTeamLeaderCreatesAnEventForHisTeamAfterTheTitleCheck() throws Exception {
        signIn(leader);
        int teamId = post("team_requestNewTeam", "ton", leader[0], "teamName", "晨风车队", "contact", "1").getInt("teamId");
        EventCreateActivity create = Robolectric.buildActivity(EventCreateActivity.class,
                new Intent().putExtra("teamId", teamId)).setup().get();
        // With an empty form the title check fails first, so nothing is sent.
        create.publishEvent(null);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        publish(create);
        JSONObject mine = post("activity_getActivitysOfAccount", "ton", leader[0]).getJSONArray("activitys").getJSONObject(0);
        assertEquals("周末约骑", mine.getString("title"));
        // The teamId extra ties the new event to that team.
        assertEquals(teamId, mine.getJSONObject("team").getInt("teamId"));
    }

    @Test
    public void aLeadersEventIsCreatedFromTheEventsTabListedAndEnrolledIn() throws Exception {
        int teamId = post("team_requestNewTeam", "ton", leader[0], "teamName", "晨风车队", "contact", "1").getInt("teamId");
        signIn(leader);
        MainActivity main = eventsTab();
        MallCouponTest.waitFor(() -> main.findViewById(R.id.fab_event_publish).getVisibility() == View.VISIBLE); // a team's leader
        main.findViewById(R.id.fab_event_publish).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The publish button passes on the leader's team id.
        assertEquals(teamId, open.getIntExtra("teamId", 0));
        publish(Robolectric.buildActivity(EventCreateActivity.class, open).setup().get());
        ViewPager pages = main.findViewById(R.id.vp_event);
        pages.setCurrentItem(2, false); // the rider's own events; the first page's view is dropped
        waitFor(pages, "周末约骑");
        pages.setCurrentItem(0, false); // and made again

        String[] rider = rider(server, "13600000014", "小林");
        signIn(rider);
        MainActivity other = eventsTab();
        ((ViewPager) other.findViewById(R.id.vp_event)).setCurrentItem(1); // the events in the rider's city
        // The found view is the title text, so the loop below climbs to the ll_event_item row that
        // takes the click.
        View row = waitFor(other.findViewById(R.id.vp_event), "周末约骑");
        while (row.getId() != R.id.ll_event_item) row = (View) row.getParent();
        row.performClick();
        // The row opens the detail page with the event's id under "eventId".
        int event = shadowOf(other).getNextStartedActivity().getIntExtra("eventId", 0);
        EventEnrollActivity enrol = Robolectric.buildActivity(EventEnrollActivity.class, new Intent() // as the detail page's enrol button opens it
                .putExtra("activityId", event).putExtra("requires", "1")).setup().get();
        ((EditText) enrol.findViewById(R.id.event_enroll_phone1_value)).setText("13600000014");
        enrol.findViewById(R.id.event_enroll_join).performClick();
        // Closing the enrol screen marks the server's reply.
        MallCouponTest.waitFor(enrol::isFinishing);
        assertEquals("报名申请已提交", ShadowToast.getTextOfLatestToast());
        // The event's first member must be this rider's account id, so the enrolment reached the
        // server.
        assertEquals(rider[1], post("activity_getActivityMembers", "ton", leader[0], "activityId", String.valueOf(event))
                .getJSONArray("members").getJSONObject(0).getJSONObject("member").getString("accountId"));
    }

    /**
     * Builds MainActivity, switches it to the events tab and idles once, so the tab's pages are
     * set up before use.
     */
    private static MainActivity eventsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.main_menu_activity);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Fills the create form (title, route, place, contact, times a day apart from tomorrow on) and publishes it. */
    private static void publish(EventCreateActivity create) throws Exception {
        ((EditText) create.findViewById(R.id.event_title)).setText("周末约骑");
        ((EditText) create.findViewById(R.id.event_routeline)).setText("环湖路");
        ((EditText) create.findViewById(R.id.event_assembly_address)).setText("湖边广场");
        ((EditText) create.findViewById(R.id.event_contact_name_1)).setText("老王");
        ((EditText) create.findViewById(R.id.event_contact_phone_1)).setText("13600000011");
        // Sign-in is one day from now, start two days and end three days, each in yyyy-MM-dd
        // HH:mm:ss; one day is 24 × 3600 × 1000 = 86,400,000 ms.
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long day = 24 * 3600 * 1000L;
        ((TextView) create.findViewById(R.id.event_create_sign_in_text)).setText(at.format(new Date(System.currentTimeMillis() + day)));
        ((TextView) create.findViewById(R.id.event_create_start_text)).setText(at.format(new Date(System.currentTimeMillis() + 2 * day)));
        ((TextView) create.findViewById(R.id.event_create_end_text)).setText(at.format(new Date(System.currentTimeMillis() + 3 * day)));
        create.publishEvent(null);
        // Each round advances the looper's clock by 100 ms and then sleeps 25 ms in real time, for
        // up to 200 rounds, until the screen finishes.
        for (int i = 0; i < 200 && !create.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the screen sends after a short delay
            Thread.sleep(25);
        }
        assertEquals("创建活动成功", ShadowToast.getTextOfLatestToast());
    }

    /** The member screen the event page opens for its leader, and the enrolled rider's row on it. */
    private View memberRow() throws Exception {
        // Opened with the event id from @Before; the rows come from the server.
        EventMemberActivity members = Robolectric.buildActivity(EventMemberActivity.class,
                new Intent().putExtra("eventId", eventId)).setup().get();
        View row = waitFor(members.getWindow().getDecorView(), "小林");
        while (row.findViewById(R.id.event_member_confirm) == null) row = (View) row.getParent();
        return row;
    }
}
