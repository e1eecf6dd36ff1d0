/*
 * Builds the data behind a team's activity index through a local BackendServer. Riders are
 * registered, one leader creates a team and another rider creates a second team, and a member
 * joins the first. Rides are uploaded with set start times and distances, one of them in the year
 * before. Signed in as the member, the test checks the year's total and rank, the May row, and the
 * year before loaded by tapping the list's footer. It then opens the team's medal screen and
 * leaves it by its back text. The @After method stops the server each test started.
 */
package com.mibelix.ibike.module.team;

import static com.mibelix.ibike.module.message.MessageCentreTest.post;
import static com.mibelix.ibike.module.message.MessageCentreTest.rider;
import static com.mibelix.ibike.module.message.MessageCentreTest.signIn;
import static com.mibelix.ibike.module.team.TeamJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.team.bean.TeamActiveStat;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The team's activity index: the km its members rode each month, as the back-end stand-in sums it, and its rank; the year before loaded below; the team's medals. */
@RunWith(RobolectricTestRunner.class)
public class TeamActiveIndexTest {

    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theIndexShowsTheKmTheMembersRodeEachMonthAndTheYearsRank() throws Exception {
        server = BackendServer.start(0);
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        // The current year comes from Calendar, so the dated rides always fall in the year the
        // index shows.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // The first element of each returned array is the rider's token, passed as "ton" in the
        // form posts.
        String[] leader = rider(server, "13800000031", "老王");
        String[] member = rider(server, "13800000032", "阿杰");
        String[] other = rider(server, "13800000033", "小林");
        // The "1" enrol policy is sent only for this team. It is the one the member joins and the
        // index is opened for.
        String teamId = post("team_requestNewTeam", "ton", leader[0], "teamName", "晨风车队", "contact", "1",
                "teamEnrollPolicy", "1").getString("teamId");
        post("team_requestNewTeam", "ton", other[0], "teamName", "夜骑车队", "contact", "1");
        post("team_joinTeam", "ton", member[0], "teamId", teamId);
        ride(leader, year + "-03-02 08:00:00", "20000");
        ride(leader, year + "-05-02 08:00:00", "10000");
        ride(member, year + "-05-09 08:00:00", "15000");
        // Of the same month, but for the other team, so it must count toward that team's rank and
        // not this index.
        ride(other, year + "-05-09 08:00:00", "50000"); // the other team's
        // The year before, as a string for the start time of the member's 30 km ride.
        String before = String.valueOf(Integer.parseInt(year) - 1);
        ride(member, before + "-07-01 08:00:00", "30000");

        signIn(member);
        TeamActiveIndexActivity index = Robolectric.buildActivity(TeamActiveIndexActivity.class,
                new Intent().putExtra("teamId", Integer.parseInt(teamId))).setup().get();
        View screen = index.getWindow().getDecorView();
        // This year: 20 km + 10 km for the leader and 15 km for the member make 45. The other
        // team's 50 km and last year's 30 km are left out.
        waitFor(screen, year + "年活跃度：45");
        // The other team's 50 km is above 45, so this team ranks 2.
        waitFor(screen, year + "年活跃度排名：2");
        ListView list = index.findViewById(R.id.stat_list);
        // Position 0 is the header and 1 the year row, so month m sits at 1 + m and May is at 6.
        TeamActiveStat may = (TeamActiveStat) list.getAdapter().getItem(1 + 5); // after the list's header and the year row
        assertEquals(5, may.getMonth());
        // The leader's 10 km and the member's 15 km, both in May, make 25. It is also the highest
        // month, so it is the max value too.
        assertEquals(25, may.getTeamActiveIndex());
        assertEquals(25, may.getMaxValue());

        // The footer is the adapter's last position. getView builds it directly, so no layout is
        // needed.
        View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list); // the list's footer
        assertEquals(View.VISIBLE, more.getVisibility()); // members rode the year before
        more.performClick();
        // Twenty-eight positions: the header, two years each of a year row plus twelve months, and
        // the footer. The loop waits until the year before has been added.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 28; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Position 14 is the first row after this year's year row and its twelve months, which is
        // the year row of the year before.
        TeamActiveStat last = (TeamActiveStat) list.getAdapter().getItem(1 + 13); // after this year's rows
        assertEquals(Integer.parseInt(before), last.getYear());
        // The only ride of the year before is the member's 30 km.
        assertEquals(30, last.getTeamActiveIndex());

        TeamInfoActivity info = Robolectric.buildActivity(TeamInfoActivity.class, new Intent() // the team's medals leave by their word 返回
                .putExtra("teamId", Integer.parseInt(teamId)).putExtra("teamName", "晨风车队")).setup().get();
        // Two members, the leader and the one who joined, show as two on the team page.
        waitFor(info.getWindow().getDecorView(), "2人");
        // The medal entry is found by its empty-state text, since the team has no honors.
        DeviceJobs.click(info, "暂无荣誉");
        TeamMedalActivity medals = Robolectric.buildActivity(TeamMedalActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        TeamJobsTest.click(medals, "返回");
        assertTrue(medals.isFinishing());
    }

    private static void ride(String[] rider, String start, String metres) throws Exception {
        // Every ride lasts 3600 s. Only the start time and the distance change from one ride to
        // the next.
        post("bk_uploadRecord", "ton", rider[0], "startTime", start, "distance", metres, "duration", "3600");
    }
}
