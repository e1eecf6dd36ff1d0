/*
 * Robolectric tests of MainActivity's home pages and the requests it makes at start, each against
 * a fresh BackendServer that @Before starts, points the site helper at, and signs rider 阿杰 into.
 * me keeps what rider() returned: me[0] is sent as "ton" and shows up as the ad ticket, and me[1]
 * is the account id. @After drains DefaultThreadPool and idles the main looper so that replies to
 * this test's start are handled here. posts() polls a pager page's list, adPage() reads the ad
 * WebView's last URL through reflection, and reachLevelOne() is public so other tests can reuse
 * the level-one setup.
 */
package com.mibelix.ibike.module.main;

import static com.mibelix.ibike.module.message.MessageCentreTest.post;
import static com.mibelix.ibike.module.message.MessageCentreTest.rider;
import static com.mibelix.ibike.module.message.MessageCentreTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.fragment.BaseMvpCompatFragment;
import com.mibelix.ibike.module.honor.medal.view.GrantActivity;
import com.mibelix.ibike.module.main.fragments.HomeFragment;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.mall.MallShoppingTest;
import com.mibelix.ibike.module.ride.RideScreenJobsTest;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.record.RecordDetailActivityTest;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.HttpCache;
import com.mibelix.ibike.presenter.main.home.HomePresenter;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ShareUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home tab's pages and the main screen's start-up checks, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private BackendServer server;
    /**
     * me[0] is passed as the "ton" token and me[1] is parsed as the account id; each test reads
     * them this way.
     */
    private String[] me;

    @Before
    public void signedIn() throws Exception {
        server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        me = rider(server, "13900000001", "阿杰");
        signIn(me);
    }

    @After
    public void stop() throws Exception {
        // the start's replies land in the test that asked for them, not in the next one's caches: each round waits
        // until every request queued so far has ended (its five threads all run a probe), then handles the replies
        for (int round = 0; round < 3; round++) {
            CountDownLatch started = new CountDownLatch(5);
            CountDownLatch release = new CountDownLatch(1);
            for (int i = 0; i < 5; i++) {
                DefaultThreadPool.getInstance().execute(() -> {
                    started.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException ignored) {
                    }
                });
            }
            // The wait is capped at 30 seconds and its result ignored, so a stuck pool delays the
            // teardown but cannot hang it.
            started.await(30, TimeUnit.SECONDS);
            // Releasing the probes frees the threads, and idling then runs the main-thread
            // callbacks of the replies.
            release.countDown();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server stops only after the drain, so requests already queued still reach it.
        server.stop();
    }

    @Test
    public void theStartUpChecksStoreTheSplashImageTheBackEndPublishedAndShowTheRiderHasBeans() throws Exception {
        server.publishLoadingPage(server.baseUrl() + "pics/splash.jpg", server.baseUrl() + "campaign");
        // Grants five beans to account me[1] before the main screen asks for them.
        server.grantBeans(Long.parseLong(me[1]), 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences splash = main.getSharedPreferences("loading_page", Context.MODE_PRIVATE);
        // Polls up to 200 times with 25 ms sleeps, about five seconds, idling the looper so the
        // reply's callback can store the URL. An empty string means nothing has been stored yet.
        for (int i = 0; i < 200 && splash.getString("loadingPageURL", "").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(server.baseUrl() + "pics/splash.jpg", splash.getString("loadingPageURL", ""));
        assertEquals(server.baseUrl() + "campaign", splash.getString("linkURL", ""));
        // The empty-beans icon turns INVISIBLE once the reply reports beans.
        MallCouponTest.waitFor(() -> main.findViewById(R.id.black_beans_empty).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_black_beans_entity).getVisibility()); // the filled beans icon
    }

    @Test
    public void theStartUpMedalCheckStoresThePublishedMedalsAndThenTheLevels() throws Exception {
        server.publishMedal("100", 7, "环湖线"); // type 100: a route medal
        Robolectric.buildActivity(MainActivity.class).setup();
        // a late reply to an earlier test's start may leave its caches here first: wait for this start's own
        for (int i = 0; i < 200 && (HttpCache.getMedalsUrlCache("level") == null
                || !String.valueOf(HttpCache.getMedalsUrlCache("route")).contains("环湖线")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The route cache holds the raw JSON array from the reply, and medal 7 is its first entry.
        assertEquals(7, new JSONArray(HttpCache.getMedalsUrlCache("route")).getJSONObject(0).getInt("medalId"));
        // Neither capability medals nor granted medals were published, so both cached arrays are
        // empty.
        assertEquals(0, new JSONArray(HttpCache.getMedalsUrlCache("capability")).length());
        assertEquals(0, new JSONArray(HttpCache.getMedalsUrlCache("myMedals")).length());
        // The level cache holds a JSON object whose "func" is "getLevels".
        assertEquals("getLevels", new JSONObject(HttpCache.getMedalsUrlCache("level")).getString("func"));
    }

    @Test
    public void theFriendsPageShowsFollowedRidersPostsAndMinePageMyOwn() throws Exception {
        String[] friend = rider(server, "13900000002", "小林");
        String[] stranger = rider(server, "13900000003", "路人");
        post("bk_sendStream", "ton", friend[0], "content", "环湖一圈");
        post("bk_sendStream", "ton", stranger[0], "content", "夜骑回家");
        post("bk_sendStream", "ton", me[0], "content", "今天爬坡");
        // Me following the friend (friendId friend[1]) is what keeps the stranger's post off the
        // friends page.
        post("user_addFriend", "ton", me[0], "friendId", friend[1]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = main.findViewById(R.id.viewPager); // opens on the discover page
        // Position 0 is the friends page, and position 2 is the rider's own page.
        pages.setCurrentItem(0);
        assertEquals(Arrays.asList("环湖一圈"), posts(pages, 0));
        pages.setCurrentItem(2); // two pages away: the page keeps its view and content
        assertEquals(Arrays.asList("今天爬坡"), posts(pages, 2));
    }

    /** The posts the home page at index shows once the back-end answered. */
    private static List<String> posts(ViewPager pages, int index) throws InterruptedException {
        // Polls up to 200 times, about five seconds, and returns as soon as a page lists anything.
        // A page that stays empty yields an empty list.
        List<String> posts = new ArrayList<>();
        for (int i = 0; i < 200 && posts.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The page's view stays null until the pager has created it, so this poll simply
            // retries.
            View page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(index).getView();
            if (page != null) {
                for (Object post : ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter()).getData()) {
                    posts.add(((Stream) post).getContent());
                }
            }
            Thread.sleep(25);
        }
        return posts;
    }

    @Test
    public void theDiscoverPageShowsARecommendedTeamAndOpensIt() throws Exception {
        // The team-creation reply carries the new teamId, which the recommendation and the started
        // intent both use.
        String teamId = String.valueOf(post("team_requestNewTeam", "ton", me[0], "teamName", "晨风车队",
                "contact", "10001").getInt("teamId"));
        server.publishRecommend("team", "team", teamId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // TeamJobsTest.waitFor returns the view showing the team's name.
        View card = TeamJobsTest.waitFor(main.getWindow().getDecorView(), "晨风车队");
        while (card.getId() != R.id.recommend_item) card = (View) card.getParent();
        card.performClick();
        Intent team = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamInfoActivity.class.getName(), team.getComponent().getClassName());
        // The id is sent as an int extra, so the string is parsed before comparing.
        assertEquals(Integer.parseInt(teamId), team.getIntExtra("teamId", 0));
        assertEquals("晨风车队", team.getStringExtra("teamName"));
    }

    @Test
    public void theAdAfterARideGetsTheRidersTicketOnlyOnTheSitesOwnHttpsPages() throws Exception {
        // Only an https link on the site's own host gets "?ticket=" with me[0] and "&sm=0"
        // appended. The same path over http, and https on another host, load unchanged.
        assertEquals("https://www.cyclinghub.example/appH5/ad?ticket=" + me[0] + "&sm=0", adPage("https://www.cyclinghub.example/appH5/ad"));
        assertEquals("http://www.cyclinghub.example/appH5/ad", adPage("http://www.cyclinghub.example/appH5/ad"));
        assertEquals("https://m.cyclinghub.net/appH5/ad", adPage("https://m.cyclinghub.net/appH5/ad"));
    }

    @Test
    public void theAdWhoseSiteLinkAlreadyCarriesATicketLoadsThatLinkAsItIs() throws Exception {
        // A link that already has a ticket parameter is loaded unchanged, with no second ticket
        // added.
        assertEquals("https://www.cyclinghub.example/appH5/ad?id=7&ticket=t1", adPage("https://www.cyclinghub.example/appH5/ad?id=7&ticket=t1"));
    }

    /**
     * The address the ad dialog's page loads as the home screen opens with the ad link of the last
     * ride's upload (RecordUploader stores the upload's postActionUrl so).
     */
    private static String adPage(String link) throws Exception {
        // The link is stored before the home screen is built, because the home presenter reads it
        // when the screen starts.
        ShareUtils.savePostActionUrl(RuntimeEnvironment.getApplication(), link);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // mPresenter is declared on BaseMvpCompatFragment and wvjbWebView on HomePresenter; both
        // need setAccessible before get().
        Field presenter = BaseMvpCompatFragment.class.getDeclaredField("mPresenter");
        Field ad = HomePresenter.class.getDeclaredField("wvjbWebView");
        presenter.setAccessible(true);
        ad.setAccessible(true);
        try {
            for (Fragment page : home.get().getSupportFragmentManager().getFragments()) {
                if (page instanceof HomeFragment) {
                    // Robolectric's WebView shadow records the last URL loaded, which is the
                    // address the ad page asked for.
                    return shadowOf((WebView) ad.get(presenter.get(page))).getLastLoadedUrl();
                }
            }
            // Reached only when no HomeFragment is among the screen's fragments.
            throw new AssertionError("no home page");
        } finally {
            // The finally block runs after the return value has been computed, so the URL is read
            // before teardown, and the next call opens a fresh screen with its own link.
            home.pause().stop().destroy(); // the home presenter and its ad dialog go with the screen
        }
    }

    @Test
    public void theMoreCardShowsTheRidersFollowerAndFollowCountsOnceHisInfoIsRead() throws Exception {
        String[] fan = rider(server, "13900000002", "小林");
        // The fan follows account me[1], so the rider has one follower and follows nobody.
        post("user_addFriend", "ton", fan[0], "friendId", me[1]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_menu_more).performClick();
        TextView followers = main.findViewById(R.id.tv_person_follower);
        // The follower count stays empty until the rider's info is read, so its first non-empty
        // text is the answer.
        MallCouponTest.waitFor(() -> followers.getText().length() > 0);
        assertEquals("1", followers.getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_person_follow)).getText().toString());
    }

    @Test
    public void theHomeCardRanksTheRiderByHisScoreThisYear() throws Exception {
        ride(12000); // 阿杰 rides 67 km
        TextView rank = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tv_home_rank_year);
        MallCouponTest.waitFor(() -> rank.getText().toString().equals("1")); // he leads
        // Signing in as 小林 makes the second ride and the second home screen his.
        signIn(rider(server, "13900000002", "小林"));
        ride(10000); // 小林 rides 56 km
        TextView second = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tv_home_rank_year);
        // 小林's 56 km trails 阿杰's 67 km this year, so he ranks 2.
        MallCouponTest.waitFor(() -> second.getText().toString().equals("2"));
    }

    @Test
    public void theHomeScreenAsksForTheLevelTheRidersScoreAndMedalReachAndShowsItsName() throws Exception {
        TextView level = reachLevelOne(server).findViewById(R.id.tv_home_user_level);
        MallCouponTest.waitFor(() -> level.getText().toString().equals("铜雀"));
    }

    /**
     * The signed-in rider, granted a distance medal, rides 56 km (over 100 points): level 1's rule. The home
     * screen reads his figures; back on it, it asks for level 1 and opens its grant. Answers the home screen.
     */
    public static MainActivity reachLevelOne(BackendServer server) throws Exception {
        server.publishMedal("1", 11, "百公里"); // type 1: a distance medal
        // Grants medal 11 to the signed-in rider.
        MallShoppingTest.publish(server, "grantMedal", "medalId", "11");
        ride(10000); // the ride screen reads his medals as it opens
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MallCouponTest.waitFor(() -> ShareUtils.getLevel(home.get()) == 0); // his info read: the beginner
        // Pausing and resuming runs home's resume once more, now after his info was read; on this
        // pass it asks for level 1.
        home.pause().resume();
        // A one-element array lets the polling lambda keep the GrantActivity intent it finds.
        Intent[] grant = {null};
        MallCouponTest.waitFor(() -> {
            Intent next = shadowOf(home.get()).getNextStartedActivity();
            if (next != null && GrantActivity.class.getName().equals(next.getComponent().getClassName())) grant[0] = next;
            return grant[0] != null;
        });
        // 0 is returned if the "level" extra is missing, so this fails unless level 1 was sent.
        assertEquals(1, grant[0].getIntExtra("level", 0));
        return home.get();
    }

    /** The signed-in rider rides for seconds on the ride screen, which uploads the record when he finishes. */
    private static void ride(int seconds) throws Exception {
        // The record service has to be bound before a ride can be recorded and uploaded.
        RideScreenJobsTest.bindRecordService(RuntimeEnvironment.getApplication());
        RecordDetailActivityTest.rideAndUpload(seconds);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // 1080x1920
    public void theMoreTabShowsItsSevenFunctionsInFourColumnsOnScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_menu_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.bean_more_func_list);
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // Seven functions give seven grid children, which in four columns fill two rows.
        assertEquals(7, grid.getChildCount());
        for (int i = 0; i < 7; i++) {
            View cell = grid.getChildAt(i);
            // at holds the grid's offset in the window. Adding it to each cell's right and bottom
            // checks that the cell lies inside both the grid and the 1080 x 1920 screen.
            assertTrue(i + ": " + cell, cell.getLeft() >= 0 && cell.getRight() <= grid.getWidth() && cell.getBottom() <= grid.getHeight()
                    && at[0] + cell.getRight() <= 1080 && at[1] + cell.getBottom() <= 1920);
        }
    }
}
