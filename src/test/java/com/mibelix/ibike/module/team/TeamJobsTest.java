/*
 * Exercises team screens against a local BackendServer. A @Before method registers a leader and
 * creates two teams, and @After stops the server. Each test registers riders and calls the team
 * API with form posts, signs a rider in, builds screens with Robolectric and feeds started intents
 * and results between them by hand. The tests cover search, join and leave, member lists and
 * member search, sign-in and beans, the album, honors and their shares, a join request accepted by
 * the leader, the team chat, and managing and sharing a team. find, click and waitFor are shared
 * with other tests, and they match views by the text they show.
 */
package com.mibelix.ibike.module.team;

import static com.mibelix.ibike.module.message.MessageCentreTest.post;
import static com.mibelix.ibike.module.message.MessageCentreTest.rider;
import static com.mibelix.ibike.module.message.MessageCentreTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.honor.medal.view.GrantMotorcadeActivity;
import com.mibelix.ibike.module.honor.medal.view.TeamHonorDetailActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.GroupChatActivity;
import com.mibelix.ibike.module.message.bean.Message;
import com.mibelix.ibike.module.ride.RequestNewTeamActivity;
import com.mibelix.ibike.module.share.ForwardActivity;
import com.mibelix.ibike.module.share.ShareGrantActivity;
import com.mibelix.ibike.module.share.ShareOthersMedalActivity;
import com.mibelix.ibike.module.share.ShareScreensTest;
import com.mibelix.ibike.module.team.sign.TeamSignActivity;
import com.mibelix.ibike.module.team.teambean.TeamBeanActivity;
import com.mibelix.ibike.module.team.ui.TeamAlbumActivity;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Team jobs against the back-end stand-in: search, join and leave, the member list and its search; a new team asked to join, accepted, managed, shared and chatted in. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    /**
     * Started anew for each test, so teams and riders never leak between tests.
     */
    private BackendServer server;
    /**
     * Element 0 is the leader's token for form posts. Element 1 is parsed as the leader's account
     * id in the member-screen intents.
     */
    private String[] leader;
    /**
     * Id of the first team, the one opened by most tests.
     */
    private int teamId;

    /**
     * Only the first team is sent enrol policy "1". The second team exists so that searches and
     * lists have a team that must not match.
     */
    @Before
    public void aLeaderRequestsTwoTeams() throws Exception {
        server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        leader = rider(server, "13800000001", "老王");
        teamId = post("team_requestNewTeam", "ton", leader[0], "teamName", "晨风车队", "contact", "10001",
                "teamEnrollPolicy", "1").getInt("teamId");
        post("team_requestNewTeam", "ton", leader[0], "teamName", "夜骑车队", "contact", "10001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theTeamTabsSearchFindsATeamByNameAndOpensIt() throws Exception {
        signIn(rider(server, "13800000002", "阿杰"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.main_menu_team);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fab_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText search = main.findViewById(R.id.et_team_search);
        // An Enter key with empty text gives the empty-search toast and sends no request.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(main.getString(R.string.mall_search_string_empty), ShadowToast.getTextOfLatestToast());

        search.setText("晨风");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        View results = main.findViewById(R.id.rv_team_search);
        View row = waitFor(results, "晨风车队");
        // The search term is part of the first team's name only, so the second team must be absent
        // from the results.
        assertTrue(find(results, "夜骑车队").isEmpty());
        // Reads the server's default team logo directly with ImageIO, which checks that it is a
        // readable image 96 pixels wide.
        assertEquals(96, javax.imageio.ImageIO.read(new java.net.URL(server.baseUrl() + "pics/static/default-team-logo.png")).getWidth()); // a logo-less team's picture
        while (row.getId() != R.id.team_item_content) row = (View) row.getParent();
        row.performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamInfoActivity.class.getName(), info.getComponent().getClassName());
        // The team id travels as an int extra. A default of 0 here means it was missing.
        assertEquals(teamId, info.getIntExtra("teamId", 0));
    }

    @Test
    public void cancelAndTheSystemBackCloseTheTeamSearchAndKeepTheMainScreen() throws Exception {
        signIn(rider(server, "13800000007", "阿杰"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.main_menu_team);
        View fab = main.findViewById(R.id.fab_search);
        fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on cancel closes the search field. Without the field, findViewById returns null.
        main.findViewById(R.id.img_btn_cancel).performClick(); // 取消
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.et_team_search));
        assertTrue(fab.isShown());
        fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The system back must also close the search and not finish the main screen.
        main.onBackPressed(); // the system back
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.et_team_search));
        assertTrue(fab.isShown() && !main.isFinishing());
    }

    @Test
    public void aRiderJoinsATeamThatEnrolsFreelyAndLeavesIt() throws Exception {
        signIn(rider(server, "13800000003", "阿杰"));
        // Waiting for "1人" means the team page has loaded from the server before the chat button
        // is tapped.
        TeamInfoActivity screen = Robolectric.buildActivity(TeamInfoActivity.class, new Intent()
                .putExtra("teamId", teamId).putExtra("teamName", "晨风车队")).setup().get();
        View page = screen.getWindow().getDecorView();
        waitFor(page, "1人");
        // For a rider who is not a member, the chat button sends the join. Because of the first
        // team's enrol policy, the join is accepted at once and the count becomes 2.
        screen.findViewById(R.id.team_chat_image).performClick();
        waitFor(page, "2人");
        assertEquals("加入车队成功", ShadowToast.getTextOfLatestToast());

        // Opens the more sheet. Result code 3 is handed back as the sheet's exit choice, and the
        // confirmation dialog comes up.
        screen.teamMoreAction(null);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 3, null); // the sheet's exit
        ArrayList<View> ok = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The last match is clicked, so the button and not an earlier text showing the same word
        // gets the tap.
        ok.get(ok.size() - 1).performClick();
        waitFor(page, "1人");
        assertEquals("已经退出车队", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLeaderListsTheMembersAndSearchesOne() throws Exception {
        // The member joins through the API directly, so only the leader's screens are under test.
        post("team_joinTeam", "ton", rider(server, "13800000004", "小林")[0], "teamId", String.valueOf(teamId));
        signIn(leader);
        TeamMemberActivity members = Robolectric.buildActivity(TeamMemberActivity.class, new Intent()
                .putExtra("teamId", teamId).putExtra("teamLeaderId", Long.parseLong(leader[1]))).setup().get();
        waitFor(members.getWindow().getDecorView(), "小林");
        members.findViewById(R.id.fab_search).performClick();
        Intent open = shadowOf(members).getNextStartedActivity();
        assertEquals(teamId, open.getIntExtra("teamId", 0));

        TeamMemberSearchActivity search = Robolectric.buildActivity(TeamMemberSearchActivity.class, open).setup().get();
        EditText input = search.findViewById(R.id.user_search_input);
        input.setText("林");
        // Six hundred ms of looper time lets any work posted with a delay after the text change
        // run, and send the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(search.getWindow().getDecorView().findViewById(R.id.team_member_list), "小林");
        input.setText("无此人");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Polls up to 200 rounds of 25 ms. String.valueOf turns a missing toast into "null", so
        // the equals call is made on a real string.
        for (int i = 0; i < 200 && !"未找到结果！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("未找到结果！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWiderMemberSearchKeepsTheMemberTheLastSearchFound() throws Exception {
        post("team_joinTeam", "ton", rider(server, "13800000004", "小林")[0], "teamId", String.valueOf(teamId));
        post("team_joinTeam", "ton", rider(server, "13800000008", "小张")[0], "teamId", String.valueOf(teamId));
        signIn(leader);
        TeamMemberSearchActivity search = Robolectric.buildActivity(TeamMemberSearchActivity.class, new Intent()
                .putExtra("teamId", teamId).putExtra("teamLeaderId", Long.parseLong(leader[1]))).setup().get();
        View list = search.getWindow().getDecorView().findViewById(R.id.team_member_list);
        EditText input = search.findViewById(R.id.user_search_input);
        input.setText("林");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The first search finds one member. The next, wider term matches both members.
        waitFor(list, "小林");
        input.setText("小");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(list, "小张");
        // The wider search must still list the member the first search found, next to the new one.
        assertFalse(find(list, "小林").isEmpty());
    }

    @Test
    public void pullingTheMemberSearchDownListsTheTeamsMembers() throws Exception {
        post("team_joinTeam", "ton", rider(server, "13800000004", "小林")[0], "teamId", String.valueOf(teamId));
        signIn(leader);
        TeamMemberSearchActivity search = Robolectric.buildActivity(TeamMemberSearchActivity.class, new Intent()
                .putExtra("teamId", teamId).putExtra("teamLeaderId", Long.parseLong(leader[1]))).setup().get();
        com.mibelix.ibike.view.XListView list = search.findViewById(R.id.team_member_list);
        // initLoad is called as a pull to refresh would call it, and must fill the list with the
        // team's members with no search term.
        list.initLoad(100); // pulled down
        waitFor(list, "小林");
    }

    @Test
    public void theMemberListNamesALeaderWithoutAPortrait() throws Exception {
        signIn(leader);
        TeamMemberActivity members = Robolectric.buildActivity(TeamMemberActivity.class, new Intent()
                .putExtra("teamId", teamId).putExtra("teamLeaderId", Long.parseLong(leader[1]))).setup().get();
        // A leader with no portrait is still named, with the leader tag after the nickname.
        waitFor(members.getWindow().getDecorView(), "老王 (队长)");
    }

    @Test
    public void theMemberListLeftBeforeItsReplyStaysClosedWithoutACrash() throws Exception {
        signIn(leader);
        org.robolectric.android.controller.ActivityController<TeamMemberActivity> screen;
        // The screen is created and destroyed while the server's monitor is held, so the
        // member-list reply comes only after the screen is gone.
        synchronized (server) { // the back-end answers only once the screen is gone
            screen = Robolectric.buildActivity(TeamMemberActivity.class, new Intent()
                    .putExtra("teamId", teamId).putExtra("teamLeaderId", Long.parseLong(leader[1]))).setup();
            screen.pause().stop().destroy();
        }
        // Forty rounds of 25 ms give the late reply time to reach the screen's handler on the main
        // looper.
        for (int i = 0; i < 40; i++) { // the late member list reaches the handler
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void aRankingTabLeftBeforeItsReplyStillStopsItsSpinner() throws Exception {
        signIn(leader);
        TeamTopLevelActivity ranks;
        // The tab tap happens while the server is held, so the first tab's reply comes after the
        // rider has switched away.
        synchronized (server) { // the back-end answers only once the rider is on the next tab
            ranks = Robolectric.buildActivity(TeamTopLevelActivity.class, new Intent().putExtra("teamId", teamId)).setup().get();
            ranks.findViewById(R.id.text2).performClick();
        }
        // The eagle list's header hint is private, so ReflectionHelpers reads it. The hint going
        // back to the pull text shows that the refresh ended.
        TextView eagleHint = org.robolectric.util.ReflectionHelpers.getField(ranks.findViewById(R.id.team_top_level_eagle_list), "mHeaderHint");
        for (int i = 0; i < 200 && !"下拉刷新".equals(eagleHint.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("下拉刷新", eagleHint.getText().toString());
    }

    @Test
    public void aMemberSignsInForTheTeamAndCannotGiveMoreBeansThanHeHas() throws Exception {
        String[] me = rider(server, "13800000005", "阿杰");
        post("team_joinTeam", "ton", me[0], "teamId", String.valueOf(teamId));
        signIn(me);
        TeamInfoActivity screen = Robolectric.buildActivity(TeamInfoActivity.class, new Intent()
                .putExtra("teamId", teamId).putExtra("teamName", "晨风车队")).setup().get();
        // A member count of two means the page has loaded with this rider as a member, so the
        // sign-in button acts for a member.
        waitFor(screen.getWindow().getDecorView(), "2人");
        screen.findViewById(R.id.team_sign_image).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        TeamSignActivity sign = Robolectric.buildActivity(TeamSignActivity.class, open).setup().get();
        waitFor(sign.getWindow().getDecorView(), "已连续打卡1天");
        // The first sign-in for the team gives this rider a one-day streak and two beans.
        assertEquals("今日为车队贡献 2 黑豆", ((TextView) sign.findViewById(R.id.tv_bean_number)).getText().toString());

        screen.findViewById(R.id.team_bean_layout).performClick();
        Intent beansPage = shadowOf(screen).getNextStartedActivity();
        TeamBeanActivity beans = Robolectric.buildActivity(TeamBeanActivity.class, beansPage).setup().get();
        EditText count = beans.findViewById(R.id.et_team_bean);
        count.setText("5");
        beans.findViewById(R.id.btn_bean_contribute).performClick();
        // Five is below the minimum of ten per contribution, so only a toast shows and no dialog
        // opens.
        assertEquals("单次贡献数量不能少于10", ShadowToast.getTextOfLatestToast());
        count.setText("10");
        beans.findViewById(R.id.btn_bean_contribute).performClick();
        // With ten, a confirmation dialog opens, and its last "确定" match is tapped.
        ArrayList<View> ok = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ok.get(ok.size() - 1).performClick();
        // The rider has only the beans from the sign-in, so the server refuses ten, and the toast
        // is polled for.
        for (int i = 0; i < 200 && !"您的黑豆不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("您的黑豆不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTeamAlbumShowsTheUploadedPhotosNewestFirst() throws Exception {
        signIn(leader);
        post("team_addTeamPhotos", "ton", leader[0], "teamId", String.valueOf(teamId),
                "photoUrls", server.baseUrl() + "pics/a.jpg," + server.baseUrl() + "pics/b.jpg");
        TeamAlbumActivity album = Robolectric.buildActivity(TeamAlbumActivity.class, new Intent()
                .putExtra("teamId", (long) teamId).putExtra("isManager", true)).setup().get();
        BaseQuickAdapter<?, ?> photos = null;
        // Polls until the album adapter exists and holds both photos, reading the adapter again
        // each round because it is set only after the load.
        for (int i = 0; i < 200 && (photos == null || photos.getData().size() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            photos = (BaseQuickAdapter<?, ?>) ((RecyclerView) album.findViewById(R.id.rv_team_album)).getAdapter();
            Thread.sleep(25);
        }
        assertEquals(2, photos.getData().size());
        assertEquals(server.baseUrl() + "pics/b.jpg", ((Album) photos.getData().get(0)).getPhotoUrl());
    }

    @Test
    public void aPublishedHonorPopsUpOnTheTeamTabIsListedByMonthAndSharedWithItsPicture() throws Exception {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // A blank 60×60 PNG is enough to stand for the honor's picture in the share drawing.
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        server.publishTeamHonor(teamId, "2026-11-30", "月度活跃车队", picture.toByteArray());
        // The honor's icon URL is read back from the server, since the server names the stored
        // picture.
        String icon = post("team_getTeamHonors", "ton", leader[0], "teamId", "" + teamId).getJSONArray("teamRefHonors").getJSONObject(0).getString("honorIcon");
        post("team_updateTeamInfo", "ton", leader[0], "teamId", "" + teamId, "teamLogo", icon); // the team's logo, which the share draws
        signIn(leader);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<String> started = new ArrayList<>();
        // Each round drains every started intent, since getNextStartedActivity consumes them. It
        // keeps the class name and icon of each, so the pop-up can be matched even if other
        // screens start first.
        MallCouponTest.waitFor(() -> { // the team tab's pop-up, with the honor's picture
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                started.add(next.getComponent().getClassName() + " " + next.getStringExtra("honorIcon"));
            }
            return started.contains(GrantMotorcadeActivity.class.getName() + " " + icon);
        });
        GrantMotorcadeActivity popUp = Robolectric.buildActivity(GrantMotorcadeActivity.class, new Intent().putExtra("grantType", 1)
                .putExtra("honorIcon", icon).putExtra("teamName", "晨风车队").putExtra("releaseTime", "2026-11-30")).setup().get();
        // The signed-in user is changed in the local user store and not on the server, so the
        // picture the share draws has a nickname.
        User me = new UserManager(popUp).getCurrentUser();
        me.setNickname("老王"); // as the sign-in keeps it; the picture names the rider
        new UserManager(popUp).update(me);
        click(popUp, "分享"); // the pop-up's picture, team and words
        // The share screen is built from the pop-up's started intent, then the WeChat friends
        // target is picked through the shared helper.
        ShareScreensTest.pickAndWaitForWeChat(Robolectric.buildActivity(ShareGrantActivity.class, shadowOf(popUp).getNextStartedActivity()).setup().get(), "微信好友");
        TeamInfoActivity screen = Robolectric.buildActivity(TeamInfoActivity.class, new Intent()
                .putExtra("teamId", teamId).putExtra("teamName", "晨风车队")).setup().get();
        waitFor(screen.getWindow().getDecorView(), "1人");
        screen.findViewById(R.id.team_honor_layout).performClick();
        TeamMedalActivity honors = Robolectric.buildActivity(TeamMedalActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Two entries are expected, a month header and the honor, so the loop waits until both
        // have loaded.
        for (int i = 0; i < 200 && honors.teamRefHonors.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Entry 0 is the month header, holding only the year and month of the release time.
        assertEquals("2026-11", honors.teamRefHonors.get(0).getReleaseTime()); // the month's header
        assertEquals("月度活跃车队", honors.teamRefHonors.get(1).getHonorDesc());
        assertEquals(View.GONE, honors.findViewById(R.id.tv_team_medal_empty).getVisibility());
        RecyclerView grid = honors.findViewById(R.id.recyclerView);
        // The grid is measured and laid out at 1080×1000 so that a view holder exists at position
        // 1, the honor, for the click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        TeamHonorDetailActivity detail = Robolectric.buildActivity(TeamHonorDetailActivity.class, shadowOf(honors).getNextStartedActivity()).setup().get();
        // The honor's picture view is a static field on the detail screen. A height above zero
        // means the picture has been laid out.
        MallCouponTest.waitFor(() -> TeamHonorDetailActivity.medalImageView.getHeight() > 0); // the honor's picture
        click(detail, "分享");
        ShareOthersMedalActivity sheet = Robolectric.buildActivity(ShareOthersMedalActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        GridView targets = sheet.findViewById(R.id.ride_share_grid);
        targets.performItemClick(null, targets.getCount() - 1, 0); // 云雀骑行, the last: the drawn picture goes on in the app
        // The share sheet's last target starts another activity, and the test waits only until
        // that intent appears.
        MallCouponTest.waitFor(() -> shadowOf(sheet).peekNextStartedActivity() != null);
    }

    @Test
    public void aRiderAsksToJoinANewTeamItsLeaderAcceptsHimAndHeChatsInIt() throws Exception {
        signIn(leader);
        RequestNewTeamActivity request = Robolectric.buildActivity(RequestNewTeamActivity.class).setup().get();
        ((EditText) request.findViewById(R.id.request_team_teamname)).setText("山风车队");
        ((EditText) request.findViewById(R.id.request_team_contact)).setText("10001");
        // The request button is called directly with a null view, and the screen finishes once the
        // server has accepted the new team.
        request.btnOK_click(null);
        MallCouponTest.waitFor(request::isFinishing);
        // The new team's id is looked up by a search on part of its name, since the request screen
        // does not return it.
        int id = post("team_getTeams", "ton", leader[0], "searchString", "山风").getJSONArray("teams").getJSONObject(0).getInt("teamId");

        String[] rider = rider(server, "13800000006", "小林");
        signIn(rider);
        TeamInfoActivity info = Robolectric.buildActivity(TeamInfoActivity.class, new Intent().putExtra("teamId", id)).setup().get();
        waitFor(info.getWindow().getDecorView(), "1人");
        // Without the first team's enrol policy, the chat button sends a join request that waits
        // for the leader's approval.
        info.findViewById(R.id.team_chat_image).performClick();
        MallCouponTest.waitFor(() -> "申请加入车队成功，请等待队长的审核".equals(ShadowToast.getTextOfLatestToast()));

        signIn(leader);
        TeamMemberActivity members = Robolectric.buildActivity(TeamMemberActivity.class, new Intent()
                .putExtra("teamId", id).putExtra("teamLeaderId", Long.parseLong(leader[1]))).setup().get();
        waitFor(members.getWindow().getDecorView(), "小林");
        ListView list = members.findViewById(R.id.team_member_list);
        // Position 2 is the first row after the list's two headers: the rider who asked to join.
        list.performItemClick(null, 2, 0); // the row after the list's two headers
        Intent actions = shadowOf(members).getNextStartedActivity();
        // The action sheet's titles travel in the intent. Index 3 is the accept action, and the
        // result below picks it.
        assertEquals("同意加入", actions.getStringArrayListExtra("actionTitles").get(3));
        // The choice is returned as the string "3" under "clicked", as the action sheet would
        // return it.
        shadowOf(members).receiveResult(actions, Activity.RESULT_OK, new Intent().putExtra("clicked", "3"));
        MallCouponTest.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));

        signIn(rider);
        info = Robolectric.buildActivity(TeamInfoActivity.class, new Intent().putExtra("teamId", id)).setup().get();
        waitFor(info.getWindow().getDecorView(), "2人");
        info.findViewById(R.id.team_chat_image).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        // The chat's group id is the team id with a "T" before it.
        assertEquals("T" + id, chat.getStringExtra("groupId")); // the team's code
        GroupChatActivity group = Robolectric.buildActivity(GroupChatActivity.class, chat).setup().get();
        waitFor(group.getWindow().getDecorView(), "下拉刷新"); // the history is loaded (its refresh header closed) before typing
        ((EditText) group.findViewById(R.id.et_send_message)).setText("收到");
        group.findViewById(R.id.btn_send).performClick();
        // The chat list is wrapped in a HeaderViewListAdapter, so its wrapped adapter holds only
        // the messages. The last one is the message just sent.
        Adapter bubbles = ((HeaderViewListAdapter) ((ListView) group.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
        Message sent = (Message) bubbles.getItem(bubbles.getCount() - 1);
        // The message id is above zero only once the server has stored the message and answered.
        MallCouponTest.waitFor(() -> sent.getMessageId() > 0); // kept by the back-end
        assertEquals("收到", sent.getMessage());
    }

    @Test
    public void theLeaderManagesHisTeamThenSharesIt() throws Exception {
        signIn(leader);
        TeamInfoActivity info = Robolectric.buildActivity(TeamInfoActivity.class, new Intent().putExtra("teamId", teamId)).setup().get();
        waitFor(info.getWindow().getDecorView(), "1人");
        // The top bar's more button opens the action sheet. Result code 2 is handed back as its
        // manage choice.
        info.topBar.findViewById(R.id.iv_top_bar_right).performClick(); // the top bar's more button
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), 2, null); // the sheet's manage
        Intent open = shadowOf(info).getNextStartedActivity();
        TeamManageActivity manage = Robolectric.buildActivity(TeamManageActivity.class, open).setup().get();
        waitFor(manage.getWindow().getDecorView(), "1人");
        ((EditText) manage.findViewById(R.id.team_desc)).setText("每周六晨骑");
        // Save is called directly with a null view. The screen finishes after the server accepts
        // the new description.
        manage.Save(null);
        MallCouponTest.waitFor(manage::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // The manage screen's OK result is handed back to the team page, which then reloads.
        shadowOf(info).receiveResult(open, Activity.RESULT_OK, null);
        // The team page keeps the description in a static field, which shows the reload has taken
        // in the new text.
        MallCouponTest.waitFor(() -> "每周六晨骑".equals(TeamInfoActivity.getTeamDesc));
        info.teamMoreAction(null);
        // Result code 1 is handed back as the sheet's share choice.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), 1, null); // the sheet's share
        Intent share = shadowOf(info).getNextStartedActivity();
        // The share carries the team's public page address, ending with "T" and the team id.
        assertTrue(share.getStringExtra("teamUrl").endsWith("public/teams/T" + teamId));
        ForwardActivity forward = Robolectric.buildActivity(ForwardActivity.class, share).setup().get();
        forward.ForwardWeixin(null);
    }

    @Test
    public void aSaveTappedBeforeTheTeamHasLoadedIsIgnored() throws Exception {
        signIn(leader);
        TeamManageActivity manage;
        // Save is tapped while the server is held, so the team has not loaded yet when the tap
        // happens.
        synchronized (server) { // the back-end answers only once save was tapped
            manage = Robolectric.buildActivity(TeamManageActivity.class, new Intent().putExtra("type", "team") // as the team page opens it
                    .putExtra("teamId", teamId).putExtra("teamName", "晨风车队").putExtra("teamLogo", "")).setup().get();
            manage.Save(null);
        }
        // Once the page has loaded, the screen must still be open, so the early save neither
        // finished the screen nor saved anything.
        waitFor(manage.getWindow().getDecorView(), "1人");
        assertFalse(manage.isFinishing());
    }

    /**
     * Uses View.findViewsWithText, which matches every view whose text contains the given string,
     * ignoring case, and skips children that are not visible. For example, "1人" also matches
     * "21人".
     */
    public static ArrayList<View> find(View in, String text) {
        ArrayList<View> found = new ArrayList<>();
        in.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Clicks the first view in the activity's window that shows the text. */
    public static void click(Activity a, String text) {
        // Throws IndexOutOfBoundsException when no view in the window shows the text.
        find(a.getWindow().getDecorView(), text).get(0).performClick();
    }

    /** Waits for the back-end's reply to show the text; answers the view that shows it. */
    public static View waitFor(View in, String text) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds of real time, running main-looper work
        // each round. The assertion names the missing text when nothing is found.
        ArrayList<View> found = find(in, text);
        for (int i = 0; i < 200 && found.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            found = find(in, text);
        }
        assertTrue(text, !found.isEmpty());
        return found.get(0);
    }
}
