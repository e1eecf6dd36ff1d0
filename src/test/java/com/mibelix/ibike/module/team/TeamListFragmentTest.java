/*
 * Robolectric tests that drive the team-request flow end to end against a local back-end. The
 * first test requests a team, opens the team tab in MainActivity, clicks the listed row and checks
 * that the info screen shows the back-end's data. The second checks that a request missing its
 * contact is refused on the spot. Each asynchronous step is awaited by idling the main looper in a
 * bounded polling loop.
 */
package com.mibelix.ibike.module.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.ride.RequestNewTeamActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeamListFragmentTest {

    @Test
    public void aRequestedTeamIsListedInTheTeamTabAndItsInfoComesFromTheBackEnd() throws Exception {
        BackendServer server = BackendServer.start(0);
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running for later tests.
        try {
            // The client is pointed at the local server before signing in, so the sign-in and
            // every later request reach it.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            RequestNewTeamActivity request = Robolectric.setupActivity(RequestNewTeamActivity.class);
            ((EditText) request.findViewById(R.id.request_team_teamname)).setText("晨风车队");
            ((EditText) request.findViewById(R.id.request_team_contact)).setText("10001");
            // The button handler is called directly with a null view instead of clicking the
            // button.
            request.btnOK_click(null);
            // Polls at most 200 times with a 25 ms sleep, so the wait is capped at about 5
            // seconds. It stops early once the activity finishes after the request succeeds. The
            // sleep gives background work time to post its result to the main looper.
            for (int i = 0; i < 200 && !request.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("申请发送成功,请等待审核，结果会通过消息发送给你,谢谢!", ShadowToast.getTextOfLatestToast());

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.main_menu_team);
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText appends matches to found, so the loop ends as soon as one view
            // shows the team name. If none appears within the cap, found.get(0) below throws.
            for (int i = 0; i < 200 && found.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                main.getWindow().getDecorView().findViewsWithText(found, "晨风车队", View.FIND_VIEWS_WITH_TEXT);
                Thread.sleep(25);
            }
            View row = (View) found.get(0).getParent();
            while (row.getId() != R.id.team_item_content) row = (View) row.getParent();
            row.performClick();
            // Robolectric records the started intent instead of launching the activity, so the
            // test builds TeamInfoActivity from it itself.
            Intent info = shadowOf(main).getNextStartedActivity();
            assertEquals(TeamInfoActivity.class.getName(), info.getComponent().getClassName());
            assertEquals("晨风车队", info.getStringExtra("teamName"));

            // the info screen reads the team from the back-end: its leader is the requester
            TeamInfoActivity screen = Robolectric.buildActivity(TeamInfoActivity.class, info).setup().get();
            TextView leader = screen.findViewById(R.id.team_leader);
            // contentEquals compares against the TextView's CharSequence without converting it,
            // until the back-end data fills the leader field.
            for (int i = 0; i < 200 && !"队长".contentEquals(leader.getText()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("队长", leader.getText().toString());
            assertEquals("晨风车队", ((TextView) screen.findViewById(R.id.team_name)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTeamRequestWithoutAContactIsRefused() {
        // No server is needed, because the request is refused before anything is sent.
        RequestNewTeamActivity request = Robolectric.setupActivity(RequestNewTeamActivity.class);
        ((EditText) request.findViewById(R.id.request_team_teamname)).setText("晨风车队");
        request.btnOK_click(null);
        assertEquals("队名及QQ号不能为空", ShadowToast.getTextOfLatestToast());
        // A refused request leaves the screen open.
        assertFalse(request.isFinishing());
    }
}
