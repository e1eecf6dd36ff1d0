/*
 * Exercises each share sheet by tapping one of its grid tiles and checking where the content goes:
 * to the WeChat API, which records the request in WXAPIFactory.SHARED and answers with an intent
 * for WXEntryActivity, or on to the next in-app screen. The public helpers pick,
 * pickAndWaitForWeChat and lastWeChatShare are also called from other test classes. Pictures are
 * built off the main thread, so the waiting helpers sleep and idle the main looper in rounds.
 * Several tests reach a sheet through the real screen that opens it via sheet(), and one sets
 * static fields on activities before building the sheet.
 */
package com.mibelix.ibike.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.GroupChatActivity;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordListsTest;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.PersonFriendActivity;
import com.mibelix.ibike.module.honor.medal.view.GrantActivity;
import com.mibelix.ibike.module.honor.medal.view.TeamHonorDetailActivity;
import com.mibelix.ibike.module.honor.medal.view.UserMedalDetailActivity;
import com.mibelix.ibike.module.ride.RideRecordActivity;
import com.mibelix.ibike.module.ride.RecordComputer;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The share sheets: each hands its content to the chosen platform (the WeChat stand-in keeps it) or
 * to the in-app share, which goes on to the share-type choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    /**
     * Context for every intent built in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bitmapSheetHandsThePictureToWeChatAndToTheInAppShare() throws Exception {
        // The sheet loads its picture from whatever path the shareBitmapName extra gives, here a
        // 60x40 PNG in the share directory.
        String picture = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "signShare.png";
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareBitmapActivity sheet = Robolectric.buildActivity(ShareBitmapActivity.class,
                new Intent(app, ShareBitmapActivity.class).putExtra("shareBitmapName", picture)).setup().get();
        pickAndWaitForWeChat(sheet, "微信朋友圈");
        // A bitmap sheet must hand WeChat an image object, not a web page.
        assertTrue(lastWeChatShare().message.mediaObject instanceof WXImageObject);
        // The "黑鸟单车" tile leads to the in-app share; the helper accepts either ShareTypeDialog or
        // PersonFriendActivity as the next screen.
        Intent next = pickAndWaitForScreen(sheet, "黑鸟单车");
        assertEquals("img", next.getStringExtra("shareType"));
        assertNotNull(next.getStringExtra("shareContent"));
    }

    @Test
    public void urlSheetFromAWebPageHandsTheLinkOn() throws Exception {
        // The shareLink must reach both the WeChat web page object and the in-app share intent
        // unchanged.
        Intent intent = new Intent(app, ShareUrlActivity.class).putExtra("type", 8).putExtra("shareTitle", "春季骑行")
                .putExtra("shareDescribe", "一起骑").putExtra("shareLink", "https://m.example.com/s");
        ShareUrlActivity sheet = Robolectric.buildActivity(ShareUrlActivity.class, intent).setup().get();
        pickAndWaitForWeChat(sheet, "微信朋友圈");
        assertEquals("https://m.example.com/s", ((WXWebpageObject) lastWeChatShare().message.mediaObject).webpageUrl);
        Intent next = pickAndWaitForScreen(sheet, "黑鸟单车");
        assertEquals("link", next.getStringExtra("shareType"));
        assertEquals("https://m.example.com/s", next.getStringExtra("shareUrl"));
    }

    @Test
    public void othersMedalSheetDrawsThePictureAndSharesItToWeChat() throws Exception {
        // The views are never attached to a window, so measure and layout are called directly to
        // give them a size the sheet can draw from.
        Activity honor = Robolectric.setupActivity(Activity.class);
        TextView medal = new TextView(honor);
        medal.setText("百公里勋章");
        medal.measure(200, 100);
        medal.layout(0, 0, 200, 100);
        ImageView badge = new ImageView(honor);
        badge.setImageBitmap(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));
        badge.measure(80, 80);
        badge.layout(0, 0, 80, 80);
        // These statics are the sheet's inputs, so they are set before it is built.
        UserMedalDetailActivity.medalImageView = badge; // the medal screen the rider came from
        ShareOthersMedalActivity.parent = honor;
        ShareOthersMedalActivity.view = medal;
        ShareOthersMedalActivity others = Robolectric.buildActivity(ShareOthersMedalActivity.class).setup().get();
        // Passing means the answer arrived and the request used the chat scene.
        pickAndWaitForWeChat(others, "微信好友");
    }

    @Test
    public void aRideResultATeamHonorAndALevelGrantAreDrawnFromTheirScreensAndSharedToWeChat() throws Exception {
        String file = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "sportRecord_9.xml";
        RecordComputer ride = new RecordComputer(0, 70, "1", 1L);
        ride.startRecord("9", file);
        // 61 fixes one second apart, each 4 m further north: one degree of latitude is about
        // 111,195 m, so 4/111195 degrees is about 4 m, giving 240 m in 60 s.
        for (int s = 0; s <= 60; s++) {
            Location fix = new Location("gps");
            fix.setLatitude(39.9 + s * 4 / 111195.0);
            fix.setLongitude(116.4);
            fix.setTime(1_700_000_000_000L + s * 1000L);
            ride.computeRecord(fix, 0, 0, 0, true);
        }
        // Stopping finishes the record file before the result screen reads it by recordFileName.
        ride.stopRecord();
        RideRecordActivity result = Robolectric.buildActivity(RideRecordActivity.class, new Intent(app, RideRecordActivity.class)
                .putExtra("recordFileName", file).putExtra("streamId", "")).setup().get();
        result.findViewById(R.id.shareButton).performClick();
        Activity riding = sheet(result);
        pickAndWaitForWeChat(riding, "微信朋友圈");
        // "取消" on the sheet must close it.
        TeamJobsTest.click(riding, "取消");
        assertTrue(riding.isFinishing());

        String logo = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "teamLogo.png";
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TeamHonorDetailActivity honor = Robolectric.buildActivity(TeamHonorDetailActivity.class, new Intent(app, TeamHonorDetailActivity.class)
                .putExtra("name", "百公里").putExtra("description", "车队累计骑行一百公里").putExtra("teamLogo", logo).putExtra("icon", logo)).setup().get();
        // Up to 100 rounds of 20 ms sleep plus 20 ms of looper time, about 4 s, wait for the medal
        // view to get a height before sharing from it.
        for (int i = 0; i < 100 && TeamHonorDetailActivity.medalImageView.getHeight() == 0; i++) {
            Thread.sleep(20); // the medal's picture is loaded off the main thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        TeamJobsTest.click(honor, "分享");
        pickAndWaitForWeChat(sheet(honor), "微信好友");

        GrantActivity grant = Robolectric.buildActivity(GrantActivity.class, new Intent(app, GrantActivity.class)
                .putExtra("grantType", GrantActivity.GrantType.LEVEL).putExtra("level", 3)).setup().get();
        TeamJobsTest.click(grant, "分享");
        pickAndWaitForWeChat(sheet(grant), "微信朋友圈");
    }

    @Test
    public void aRecordIsDrawnFromItsDetailScreenAndSharedToWeChat() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            User me = new UserServiceImpl(app).getCurrentUser();
            StringBuilder track = new StringBuilder();
            StringBuilder extend = new StringBuilder();
            for (int i = 0; i <= 60; i++) {
                // Each point moves 100/111195 degrees, about 100 m, and its time field grows by
                // 20, so 60 steps give about 6000 m in 1200 s, matching the uploaded distance and
                // duration.
                track.append(30 + i * 100 / 111195.0).append(",120,10,18000,150,80,200,").append(i * 20).append(';');
                extend.append(i * 20).append(',').append(i * 100).append(",0;");
            }
            JSONObject up = RecordListsTest.post(server, "bk_uploadRecord", "ton", me.getToken(), "distance", "6000",
                    "duration", "1200", "track", track.toString(), "track-extend", extend.toString());
            // The record's accountId is saved on the local user, so the friendId passed below
            // matches the record's owner.
            me.setAccountid(up.getJSONObject("record").getLong("accountId"));
            new UserManager(app).update(me);
            RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, new Intent(app, RecordDetailActivity.class)
                    .putExtra("streamId", up.getLong("streamId")).putExtra("friendId", me.getAccountid()).putExtra("sub", false)).setup().get();
            TextView total = detail.findViewById(R.id.distance);
            // 6000 m shows as "6.0" once the record has loaded.
            MallCouponTest.waitFor(() -> "6.0".contentEquals(total.getText()));
            detail.btnMoreClick();
            // Answering the more menu with result code 1 acts as choosing its 分享 item.
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), 1, null); // 分享
            // The detail screen starts the sheet only after drawing the record, so the test waits
            // for the intent.
            MallCouponTest.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
            pickAndWaitForWeChat(sheet(detail), "微信好友");
        } finally {
            server.stop();
        }
    }

    /** The share sheet the screen opened. */
    private static Activity sheet(Activity screen) {
        // getNextStartedActivity consumes the intent, and the class is resolved by name because
        // each screen opens its own sheet class.
        Intent next = shadowOf(screen).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test instead of passing a checked exception
            // up.
            throw new AssertionError(e);
        }
    }

    @Test
    public void forwardingATeamPutsItsLinkInTheMessageAndInTheWeChatShare() {
        Intent intent = new Intent(app, ForwardActivity.class).putExtra("type", ForwardActivity.SHARE_TYPE_TEAM)
                .putExtra("teamName", "风行").putExtra("teamUrl", "https://m.example.com/public/teams/T1")
                .putExtra("teamDescription", "周末长途");
        ForwardActivity forward = Robolectric.buildActivity(ForwardActivity.class, intent).setup().get();
        // For a team, the WeChat friend tile is worded as an invitation.
        assertEquals("邀请微信好友", ((TextView) forward.findViewById(R.id.forward_friends_wxfriend)).getText().toString());
        forward.findViewById(R.id.forward_friends_contact).performClick();
        Intent sms = shadowOf(forward).getNextStartedActivity();
        // The contact tile starts an ACTION_SENDTO whose sms_body is the invitation sentence
        // ending in the team URL.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("我加入了#黑鸟单车#的#风行#车队，快来加入吧!https://m.example.com/public/teams/T1", sms.getStringExtra("sms_body"));
        forward.findViewById(R.id.forward_friends_wxline).performClick();
        assertEquals("https://m.example.com/public/teams/T1", ((WXWebpageObject) lastWeChatShare().message.mediaObject).webpageUrl);
    }

    @Test
    public void shareTypeChoiceSendsTheLinkToATeamChatOrToAFriend() {
        Team team = new Team();
        team.setTeamId(5);
        team.setTeamCode("T5");
        team.setTeamName("风行");
        // The team is stored as one of the rider's own, so the choice lists it as the first child
        // of the team row.
        new UserManager(app).addOrUpdateMyteam(team);
        Intent intent = new Intent(app, ShareTypeDialog.class).putExtra("shareType", "link").putExtra("shareName", "春季骑行")
                .putExtra("shareUrl", "https://m.example.com/s").putExtra("actionType", 3);
        ShareTypeDialog choice = Robolectric.buildActivity(ShareTypeDialog.class, intent).setup().get();
        LinearLayout teams = choice.findViewById(R.id.ll_share_team);
        assertEquals("风行", ((TextView) teams.getChildAt(0)).getText().toString());
        teams.getChildAt(0).performClick();
        Intent chat = shadowOf(choice).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("T5", chat.getStringExtra("groupId"));
        assertEquals("https://m.example.com/s", chat.getStringExtra("shareUrl"));
        // shareUrl and actionType pass through unchanged to the group chat, whose groupId is the
        // team code.
        assertEquals(3, chat.getIntExtra("actionType", 0));

        // The friend path runs on a fresh dialog built from the same intent.
        choice = Robolectric.buildActivity(ShareTypeDialog.class, intent).setup().get();
        choice.findViewById(R.id.btn_share_friend).performClick();
        Intent friend = shadowOf(choice).getNextStartedActivity();
        assertEquals(PersonFriendActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(2, friend.getIntExtra("personType", 0));
        assertEquals("春季骑行", friend.getStringExtra("shareName"));
        // Choosing a friend finishes the choice dialog.
        assertTrue(choice.isFinishing());
    }

    /**
     * Scans the grid adapter for the item map whose "title" equals the given title and clicks that
     * position with a null view; an AssertionError naming the title fails the test when no tile
     * matches.
     */
    public static void pick(Activity sheet, String title) {
        GridView grid = sheet.findViewById(R.id.ride_share_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("title"))) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    /**
     * Picks a WeChat tile; waits for the WeChat stand-in to take the share (to a chat or the
     * timeline, as picked) and answer it. Answers that answer, for the app's WXEntryActivity.
     */
    public static Intent pickAndWaitForWeChat(Activity sheet, String title) throws InterruptedException {
        pick(sheet, title);
        Intent answer = null;
        // Up to 100 rounds of 50 ms, about 5 s; each round drains every started intent and keeps
        // only one aimed at WXEntryActivity, so other intents the sheet starts are discarded.
        for (int i = 0; i < 100 && answer == null; i++) {
            Thread.sleep(50); // the picture is put together off the main thread
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(sheet).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && WXEntryActivity.class.getName().equals(next.getComponent().getClassName())) answer = next;
            }
        }
        assertNotNull(answer);
        // Only "微信朋友圈" maps to the timeline scene; every other title expects the chat scene.
        assertEquals("微信朋友圈".equals(title) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession, lastWeChatShare().scene);
        return answer;
    }

    public static SendMessageToWX.Req lastWeChatShare() {
        // The most recent request is the last element of the recorded list.
        return WXAPIFactory.SHARED.get(WXAPIFactory.SHARED.size() - 1);
    }

    private static Intent pickAndWaitForScreen(Activity sheet, String title) throws InterruptedException {
        pick(sheet, title);
        Intent next = null;
        // Stops at the first started intent; if none appears in 100 rounds, next stays null and
        // the check below fails the test.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50); // the picture is compressed after a second
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(sheet).getNextStartedActivity();
        }
        assertTrue(next.getComponent().getClassName().endsWith("ShareTypeDialog")
                || next.getComponent().getClassName().endsWith("PersonFriendActivity"));
        return next;
    }
}
