package com.mibelix.ibike.module.event;

import static com.mibelix.ibike.module.message.MessageCentreTest.post;
import static com.mibelix.ibike.module.message.MessageCentreTest.rider;
import static com.mibelix.ibike.module.message.MessageCentreTest.signIn;
import static com.mibelix.ibike.module.team.TeamJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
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
import org.robolectric.shadows.ShadowToast;

/** An event's members and comments, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    private BackendServer server;
    private String[] leader;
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
        server.stop();
    }

    @Test
    public void theLeaderConfirmsAnEnrolledRider() throws Exception {
        post("activity_joinActivity", "ton", rider(server, "13600000012", "小林")[0], "activityId", String.valueOf(eventId));
        signIn(leader);
        View row = memberRow();
        assertEquals(View.VISIBLE, row.findViewById(R.id.event_member_confirm).getVisibility());
        row.findViewById(R.id.event_member_confirm).performClick();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(View.GONE, memberRow().findViewById(R.id.event_member_confirm).getVisibility()); // as the back-end keeps it
    }

    @Test
    public void aRidersCommentIsListedAndAnEmptyOneRefused() throws Exception {
        signIn(rider(server, "13600000013", "小林"));
        ActivityCommentActivity comments = Robolectric.buildActivity(ActivityCommentActivity.class, new Intent()
                .putExtra("activityId", eventId).putExtra("leaderId", Long.parseLong(leader[1]))).setup().get();
        EditText input = comments.findViewById(R.id.route_comment_edittext);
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
        assertEquals("几点集合？", ((Comment) list.getAdapter().getItem(1)).getComment());
    }

    @Test
    public void aTeamLeaderCreatesAnEventForHisTeamAfterTheTitleCheck() throws Exception {
        signIn(leader);
        int teamId = post("team_requestNewTeam", "ton", leader[0], "teamName", "晨风车队", "contact", "1").getInt("teamId");
        EventCreateActivity create = Robolectric.buildActivity(EventCreateActivity.class,
                new Intent().putExtra("teamId", teamId)).setup().get();
        create.publishEvent(null);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.event_title)).setText("周末约骑");
        ((EditText) create.findViewById(R.id.event_routeline)).setText("环湖路");
        ((EditText) create.findViewById(R.id.event_assembly_address)).setText("湖边广场");
        ((EditText) create.findViewById(R.id.event_contact_name_1)).setText("老王");
        ((EditText) create.findViewById(R.id.event_contact_phone_1)).setText("13600000011");
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long day = 24 * 3600 * 1000L;
        ((TextView) create.findViewById(R.id.event_create_sign_in_text)).setText(at.format(new Date(System.currentTimeMillis() + day)));
        ((TextView) create.findViewById(R.id.event_create_start_text)).setText(at.format(new Date(System.currentTimeMillis() + 2 * day)));
        ((TextView) create.findViewById(R.id.event_create_end_text)).setText(at.format(new Date(System.currentTimeMillis() + 3 * day)));
        create.publishEvent(null);
        for (int i = 0; i < 200 && !create.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the screen sends after a short delay
            Thread.sleep(25);
        }
        assertEquals("创建活动成功", ShadowToast.getTextOfLatestToast());
        JSONObject mine = post("activity_getActivitysOfAccount", "ton", leader[0]).getJSONArray("activitys").getJSONObject(0);
        assertEquals("周末约骑", mine.getString("title"));
        assertEquals(teamId, mine.getJSONObject("team").getInt("teamId"));
    }

    /** The member screen the event page opens for its leader, and the enrolled rider's row on it. */
    private View memberRow() throws Exception {
        EventMemberActivity members = Robolectric.buildActivity(EventMemberActivity.class,
                new Intent().putExtra("eventId", eventId)).setup().get();
        View row = waitFor(members.getWindow().getDecorView(), "小林");
        while (row.findViewById(R.id.event_member_confirm) == null) row = (View) row.getParent();
        return row;
    }
}
