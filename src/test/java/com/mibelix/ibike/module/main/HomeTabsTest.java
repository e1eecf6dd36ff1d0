package com.mibelix.ibike.module.main;

import static com.mibelix.ibike.module.message.MessageCentreTest.post;
import static com.mibelix.ibike.module.message.MessageCentreTest.rider;
import static com.mibelix.ibike.module.message.MessageCentreTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab's pages and the main screen's start-up checks, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private BackendServer server;
    private String[] me;

    @Before
    public void signedIn() throws Exception {
        server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        me = rider(server, "13900000001", "阿杰");
        signIn(me);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theStartUpChecksStoreTheSplashImageTheBackEndPublished() throws Exception {
        server.publishLoadingPage(server.baseUrl() + "pics/splash.jpg", server.baseUrl() + "campaign");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences splash = main.getSharedPreferences("loading_page", Context.MODE_PRIVATE);
        for (int i = 0; i < 200 && splash.getString("loadingPageURL", "").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(server.baseUrl() + "pics/splash.jpg", splash.getString("loadingPageURL", ""));
        assertEquals(server.baseUrl() + "campaign", splash.getString("linkURL", ""));
    }

    @Test
    public void theDiscoverPageShowsARecommendedTeamAndOpensIt() throws Exception {
        String teamId = String.valueOf(post("team_requestNewTeam", "ton", me[0], "teamName", "晨风车队",
                "contact", "10001").getInt("teamId"));
        server.publishRecommend("team", "team", teamId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 200 && found.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            main.getWindow().getDecorView().findViewsWithText(found, "晨风车队", View.FIND_VIEWS_WITH_TEXT);
            Thread.sleep(25);
        }
        View card = found.get(0);
        while (card.getId() != R.id.recommend_item) card = (View) card.getParent();
        card.performClick();
        Intent team = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamInfoActivity.class.getName(), team.getComponent().getClassName());
        assertEquals(Integer.parseInt(teamId), team.getIntExtra("teamId", 0));
        assertEquals("晨风车队", team.getStringExtra("teamName"));
    }
}
