/*
 * Checks PersonInfoTwoActivity, the rider profile page, against a local BackendServer. The first
 * test reaches the signed-in rider's own profile from LevelActivity and follows its followers row
 * and settings button through the intents they start. The second has two riders follow a third,
 * checks the follower counts and the server's follow list, then unfollows. The third stops the
 * server before opening a profile, so the profile never loads. followButton sets up a fresh
 * profile for a rider by friendId, so each check sees the server's current answer.
 */
package com.mibelix.ibike.module.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.honor.level.view.LevelActivity;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.stream.kudo.KudosActivity;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.module.user.PersonInfoSetActivity;
import com.mibelix.ibike.module.user.PersonInfoSetActivityTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My profile page, opened from the level screen, filled from the back-end's copy of me, its followers row opening my followers; following another rider from his, which counts his followers and theirs. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTwoActivityTest {

    @Test
    public void myProfileOpenedFromTheLevelScreenShowsMeFromTheBackEnd() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            PersonInfoSetActivityTest.signedInWithAccount(server);
            LevelActivity level = Robolectric.setupActivity(LevelActivity.class);
            // toPersonInfo is called directly with a null view; the intent it starts is then used
            // to build the profile screen, so that screen gets exactly the extras the level screen
            // passes.
            level.toPersonInfo(null); // the level screen's profile button
            Intent open = shadowOf(level).getNextStartedActivity();
            assertEquals(PersonInfoTwoActivity.class.getName(), open.getComponent().getClassName());

            PersonInfoTwoActivity profile = Robolectric.buildActivity(PersonInfoTwoActivity.class, open).setup().get();
            TextView bike = profile.findViewById(R.id.tv_person_bike_value);
            // The bike label shows 无 only after the server's profile has been applied, so it marks
            // the end of loading; the loop gives up after 400 rounds.
            for (int i = 0; i < 400 && !"无".contentEquals(bike.getText()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("无", bike.getText().toString()); // no bike on record
            assertEquals("队长", ((TextView) profile.findViewById(R.id.tv_person_user_name)).getText().toString());

            DeviceJobs.click(profile, "粉丝"); // the followers row, by its word
            Intent fans = shadowOf(profile).getNextStartedActivity();
            assertEquals(KudosActivity.class.getName(), fans.getComponent().getClassName());
            assertEquals(1, fans.getIntExtra("type", 0)); // the follow-me list

            TeamJobsTest.click(profile, "设置"); // the top bar's settings icon, by its word
            assertEquals(PersonInfoSetActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRiderFollowsAnotherFromHisProfileAndUnfollowsHim() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            String[] lin = MessageCentreTest.rider(server, "13700000031", "小林");
            String[] me = MessageCentreTest.rider(server, "13700000032", "阿杰");
            String[] zhou = MessageCentreTest.rider(server, "13700000033", "小周");
            // 小周 and then 阿杰 each sign in and follow 小林, waiting for the button text to change
            // before the next sign-in, so the two follows do not overlap.
            for (String[] fan : new String[][]{zhou, me}) {
                MessageCentreTest.signIn(fan);
                TextView follow = followButton(lin);
                MallCouponTest.waitFor(() -> "关注".contentEquals(follow.getText()));
                follow.performClick();
                MallCouponTest.waitFor(() -> "取消关注".contentEquals(follow.getText()));
            }
            // Index 0 is 阿杰's token and index 1 his account id; the server's follow list for him
            // must begin with 小林's id.
            assertEquals(lin[1], MessageCentreTest.post("user_getFriendOfUser", "ton", me[0], "accountId", me[1])
                    .getJSONArray("accounts").getJSONObject(0).get("accountId").toString());

            TextView again = followButton(lin); // the profile as the back-end answers it now
            MallCouponTest.waitFor(() -> "取消关注".contentEquals(again.getText()));
            // 小林's follower count is 2: 小周 and 阿杰.
            assertEquals("2", ((TextView) again.getRootView().findViewById(R.id.tv_person_follower)).getText().toString());
            for (String[] fan : new String[][]{zhou, me}) { // each follows one rider
                // Each follower's own profile shows a follow count of 1, since each follows only
                // 小林.
                TextView follows = followButton(fan).getRootView().findViewById(R.id.tv_person_follow);
                MallCouponTest.waitFor(() -> "1".contentEquals(follows.getText()));
            }
            // Tapping the reopened profile's button unfollows; afterwards the server's follow list
            // for 阿杰 is empty.
            again.performClick();
            MallCouponTest.waitFor(() -> "关注".contentEquals(again.getText()));
            assertEquals(0, MessageCentreTest.post("user_getFriendOfUser", "ton", me[0], "accountId", me[1])
                    .getJSONArray("accounts").length());
        } finally {
            server.stop();
        }
    }

    @Test
    public void followTappedBeforeTheProfileHasLoadedDoesNothing() throws Exception {
        BackendServer server = BackendServer.start(0);
        String[] lin;
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            lin = MessageCentreTest.rider(server, "13700000034", "小林");
            MessageCentreTest.signIn(MessageCentreTest.rider(server, "13700000035", "阿杰"));
        } finally {
            server.stop(); // the profile never arrives
        }
        // With the server down, the profile is opened with only its intent extras, so nothing from
        // the server fills it.
        PersonInfoTwoActivity profile = Robolectric.buildActivity(PersonInfoTwoActivity.class,
                new Intent().putExtra("friendId", Long.parseLong(lin[1])).putExtra("nickname", "小林")).setup().get();
        TextView follow = profile.findViewById(R.id.person_info_btn_follow);
        String shown = follow.getText().toString();
        profile.onViewClicked(follow); // the button's tap, past the shared click debounce
        shadowOf(Looper.getMainLooper()).idle();
        // The text is unchanged, so a tap made before the profile has loaded is ignored.
        assertEquals(shown, follow.getText().toString());
    }

    /** The follow button of the rider's profile, opened as a search opens it. */
    private static TextView followButton(String[] rider) {
        // Each call builds and sets up a new activity; the nickname extra is always 小林, and only
        // friendId chooses whose profile opens.
        return Robolectric.buildActivity(PersonInfoTwoActivity.class, new Intent().putExtra("friendId", Long.parseLong(rider[1]))
                .putExtra("nickname", "小林")).setup().get().findViewById(R.id.person_info_btn_follow);
    }
}
