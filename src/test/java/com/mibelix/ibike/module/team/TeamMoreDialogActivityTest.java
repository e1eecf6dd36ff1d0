/*
 * Opens the team "more" sheet with a team role and a leader id, then checks which actions it shows
 * for a member and for the leader, and what result the exit action returns.
 */
package com.mibelix.ibike.module.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamMoreDialogActivityTest {

    /**
     * Builds and fully sets up the sheet, passing its inputs as teamRole and leaderId extras.
     */
    private static TeamMoreDialogActivity open(int role, long leaderId) {
        return Robolectric.buildActivity(TeamMoreDialogActivity.class,
                new Intent().putExtra("teamRole", role).putExtra("leaderId", leaderId)).setup().get();
    }

    @Test
    public void aMemberLeavesTheTeamThroughTheSheet() {
        // Role 1 with leader id 99 stands for a plain member who does not lead the team.
        TeamMoreDialogActivity sheet = open(1, 99L);
        assertEquals(View.GONE, sheet.findViewById(R.id.team_manager).getVisibility());
        sheet.findViewById(R.id.team_exit).performClick();
        // Clicking exit reports the choice to the caller through the activity's result code.
        assertEquals(TeamMoreDialogActivity.ACTION_EXIT, shadowOf(sheet).getResultCode());
    }

    @Test
    public void theLeaderManagesButCannotLeaveTheTeamHeLeads() {
        // The leader id matches the current user, so the leader's options appear and exit is
        // hidden.
        TeamMoreDialogActivity sheet = open(0, 0L); // the signed-out default user's account id is 0
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.team_manager).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.team_activity).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.team_exit).getVisibility());
    }
}
