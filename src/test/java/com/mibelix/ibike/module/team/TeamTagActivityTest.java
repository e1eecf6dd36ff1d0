/*
 * Tests the team tag editor. One test adds a tag and saves it against a local back-end, then
 * expects a success toast and RESULT_OK. The other expects refusals when adding an empty tag and
 * when saving with no tag selected. The screen is opened with the team id and space-separated tags
 * that its caller passes.
 */
package com.mibelix.ibike.module.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeamTagActivityTest {

    /** Opened as TeamManageActivity opens it: the team and its space-separated tags. */
    private static TeamTagActivity open(String tags) {
        return Robolectric.buildActivity(TeamTagActivity.class,
                new Intent().putExtra("teamId", 7).putExtra("teamTag", tags)).setup().get();
    }

    @Test
    public void anAddedTagIsSavedAndTheScreenClosesAccepted() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            // Points the client at the local server and signs in, so the save request goes there
            // as a signed-in user.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            TeamTagActivity activity = open("晨骑");
            ((EditText) activity.findViewById(R.id.team_tag_edit)).setText(" 夜 骑 ");
            activity.findViewById(R.id.tag_add).performClick();
            // saveTag is called directly, with the grid of selected tags as its view argument.
            activity.saveTag(activity.findViewById(R.id.team_tag_has_grid));
            // Waits about 5 seconds at most (200 × 25 ms) for the activity to finish once the save
            // completes.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("标签设置成功", ShadowToast.getTextOfLatestToast());
            // RESULT_OK tells the caller that the tags changed.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEmptyTagOrNoTagAtAllIsRefused() {
        // Opens with no existing tags and leaves the edit field empty.
        TeamTagActivity activity = open("");
        activity.findViewById(R.id.tag_add).performClick();
        assertEquals("标签不能为空", ShadowToast.getTextOfLatestToast());
        // With nothing selected, saving is refused with a toast and sends no request, so no server
        // is needed.
        activity.saveTag(activity.findViewById(R.id.team_tag_has_grid));
        assertEquals("没有已选的车队标签!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
