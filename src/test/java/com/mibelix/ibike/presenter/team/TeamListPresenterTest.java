/*
 * Checks TeamListPresenter against a local BackendServer: teams created through the app's team
 * service, or posted straight to the endpoint, must show up in the rows the presenter gives its
 * view. ListView stands in for the list fragment. It adds every row passed to initRecycleView or
 * updateContentList to a shared list and counts load-more errors. All work finishes
 * asynchronously, so each step polls while idling the main looper. The second test breaks the base
 * url for one load-more, to check that the failed page is asked for again.
 */
package com.mibelix.ibike.presenter.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import backend.BackendServer;

import com.mibelix.ibike.contract.team.TeamListContract;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeamListPresenterTest {

    @Test
    public void aRequestedTeamIsListedOnTheTeamsTab() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            List<Object> created = new ArrayList<>();
            // TeamServiceImpl reports back through this main-looper handler; any message ends the
            // wait below, and its obj is kept.
            new TeamServiceImpl(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    created.add(msg.obj);
                }
            }).requestNewTeam("晨骑队", "13700000000", 1);
            // The wait is at most 200 rounds of 25 ms, about 5 seconds; it gives up silently, and
            // the list check below then fails.
            for (int i = 0; i < 200 && created.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            List<Team> shown = new ArrayList<>();
            TeamListPresenter presenter = TeamListPresenter.newInstance(RuntimeEnvironment.getApplication());
            // attachMV must come before getTeamsFirst so the presenter has a view to send rows to.
            presenter.attachMV(new ListView(shown));
            presenter.getTeamsFirst(new User(), false, 0);
            for (int i = 0; i < 200 && shown.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(1, shown.size());
            assertEquals("晨骑队", shown.get(0).getTeamName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aLoadMoreThatFailedIsAskedForAgainOnTheNextLoadMore() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            String[] me = MessageCentreTest.rider(server, "13700000041", "队长");
            MessageCentreTest.signIn(me);
            // The teams are posted directly to the endpoint, so the presenter sees 21 of them.
            for (int i = 0; i < 21; i++) { // one more than a page
                MessageCentreTest.post("team_requestNewTeam", "ton", me[0], "teamName", "车队" + i,
                        "contact", "13700000041", "cityId", "1");
            }
            List<Team> shown = new ArrayList<>();
            ListView view = new ListView(shown);
            TeamListPresenter presenter = TeamListPresenter.newInstance(RuntimeEnvironment.getApplication());
            presenter.attachMV(view);
            presenter.getTeamsFirst(new User(), false, 0);
            // The first page holds 20 rows, leaving one team for the load-more.
            waitFor(() -> shown.size() == 20);

            BikeWebSiteHelper.getInstance().setBikeClientWebSite("http://127.0.0.1:1/"); // the second page fails
            // Nothing listens on port 1 of loopback, so this load-more fails and
            // view.loadMoreErrors becomes 1.
            presenter.getTeamsMore(new User(), false, 0);
            waitFor(() -> view.loadMoreErrors == 1);
            // The real base url is restored before the retry.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            presenter.getTeamsMore(new User(), false, 0);
            // The count only reaches 21 if the retry asks for the page that failed instead of
            // moving past it.
            waitFor(() -> shown.size() == 21);
            // waitFor returns quietly on timeout, so this assertion is what reports a retry that
            // never arrived.
            assertEquals(21, shown.size());
        } finally {
            server.stop();
        }
    }

    /**
     * Idles the main looper, then sleeps 25 ms, for at most 200 rounds, and stops early once done
     * is true.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The list fragment's side of the contract: only the rows it is given count here. */
    private static class ListView implements TeamListContract.ITeamListView {
        private final List<Team> shown;
        /**
         * This counter is package-private so the test's lambdas can read it; only
         * showLoadMoreError changes it.
         */
        int loadMoreErrors;

        ListView(List<Team> shown) {
            this.shown = shown;
        }

        /**
         * Rows are appended rather than replacing the list, so shown holds the total across pages;
         * only clearData empties it.
         */
        @Override public void updateContentList(List<Team> teamList) { shown.addAll(teamList); }
        @Override public void initRecycleView(List<Team> teamList) { shown.addAll(teamList); }
        @Override public void clearData() { shown.clear(); }
        @Override public void showEmptyView() { }
        @Override public void setRefreshEnabled(boolean enabled) { }
        @Override public void showNoMoreData() { }
        @Override public void showNetworkError() { }
        @Override public void showLoadMoreError() { loadMoreErrors++; }
        /**
         * No activity is bound, so presenter paths that need one are not run here.
         */
        @Override public Activity getBindActivity() { return null; }
        @Override public void startNewActivity(Intent intent) { }
        @Override public void startNewFragment(SupportFragment supportFragment) { }
        @Override public void showToast(String msg) { }
    }
}
