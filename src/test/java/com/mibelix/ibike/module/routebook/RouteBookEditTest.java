/*
 * Opens the route book editor by file name on a book that was first saved to disk through
 * RouteBookHelper. It then presses the editor's buttons without choosing a point. The second test
 * asks for a file that was never saved, so the editor opens with no track and its point buttons
 * must still do no harm.
 */
package com.mibelix.ibike.module.routebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.SeekBar;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.routebook.bean.RouteBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing a saved route book, opened by file name as the route book detail screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class RouteBookEditTest {

    @Test
    public void savedTrackOpensAndMarkersNeedAPlaceFirst() {
        RouteBook rb = new RouteBook();
        rb.setName("Lake");
        rb.setAlias("lake");
        rb.setCodingType(RouteBook.ROUTEBOOK_CODE_GCJ);
        // Four points give a seek bar maximum of 3, one step per point, indexed 0 to 3.
        rb.setTracks("30.0,120.0,5;30.001,120.0,6;30.002,120.0,7;30.003,120.0,8;");
        // The alias lake names the saved file, which is why the intent asks for lake.rbx.
        RouteBookHelper.saveRbxRouteBook(rb, RuntimeEnvironment.getApplication());

        RouteBookEditActivity activity = Robolectric.buildActivity(RouteBookEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouteBookEditActivity.class)
                        .putExtra("routebook", "lake.rbx")).setup().get();
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.routebook_edit_activity_seekbar)).getMax());

        // No point has been chosen, so adding a marker is refused. Saving is refused as well,
        // because no marker exists yet.
        activity.findViewById(R.id.routebook_edit_activity_add).performClick();
        assertEquals("请先确定要添加标记点的位置", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.routebook_edit_activity_save).performClick();
        assertEquals("未添加标记点，请先添加标记点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookThatCannotBeReadLeavesThePointButtonsHarmless() {
        RouteBookEditActivity activity = Robolectric.buildActivity(RouteBookEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouteBookEditActivity.class)
                        .putExtra("routebook", "missing.rbx")).setup().get();
        // Previous and next run on an empty track and must neither throw nor close the screen.
        activity.findViewById(R.id.routebook_edit_activity_pre).performClick();
        activity.findViewById(R.id.routebook_edit_activity_next).performClick();
        assertFalse(activity.isFinishing());
    }
}
