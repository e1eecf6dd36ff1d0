/*
 * Tests EventArrangementActivity's rich-text schedule editor. Both tests first build
 * UploadImageService and register its binder with the shadow application, so that the activity's
 * bindService call gets a working service. The first test writes a line in EditTextActivity, hands
 * that result back by hand, and expects the arrangement to be returned as HTML. The second opens
 * three paragraphs and checks that adding, deleting and adding again change the adapter's row
 * count as expected.
 */
package com.mibelix.ibike.module.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.stream.journal.service.UploadImageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EventArrangementActivityTest {

    @Test
    public void aTextWrittenInTheEditorComesBackAsTheArrangementsHtml() {
        // The upload service the editor binds (images), joined as the system would join it.
        UploadImageService service = Robolectric.buildService(UploadImageService.class).create().get();
        // Maps the service's component name to the binder from onBind, which is what Robolectric
        // hands to a bindService for that component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UploadImageService.class), service.onBind(null));
        // Opened as EventCreateActivity opens it for a new event: no arrangement yet.
        EventArrangementActivity arrangement = Robolectric.buildActivity(EventArrangementActivity.class,
                new Intent()).setup().get();
        RecyclerView list = arrangement.findViewById(R.id.event_recycler_view);
        // With no "arrangement" extra the list still has a first row, and its text button opens
        // the editor.
        list.getChildAt(0).findViewById(R.id.rich_text_item_operate_text).performClick();

        ShadowActivity shadow = shadowOf(arrangement);
        // The editor is started for a result. The same Intent is later passed to receiveResult so
        // the result matches that request.
        Intent toEditor = shadow.getNextStartedActivityForResult().intent;
        assertEquals(EditTextActivity.class.getName(), toEditor.getComponent().getClassName());
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, toEditor).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text_content)).setText("早上八点集合");
        editor.findViewById(R.id.tv_top_bar_right).performClick();
        // The right-hand top-bar button accepts the text and sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Robolectric does not pass results between separately built activities, so the editor's
        // result is delivered here.
        shadow.receiveResult(toEditor, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // Idling runs work the result posted before the arrangement is saved.
        shadowOf(Looper.getMainLooper()).idle();
        arrangement.findViewById(R.id.tv_top_bar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // A single plain-text row comes back wrapped in one <p> element.
        assertEquals("<p>早上八点集合</p>", shadow.getResultIntent().getStringExtra("arrangement"));
    }

    @Test
    public void aBlankRowAddedAndDeletedLeavesAddBelowWorking() {
        UploadImageService service = Robolectric.buildService(UploadImageService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UploadImageService.class), service.onBind(null));
        // Opened as EventCreateActivity opens it for an event that has a schedule.
        EventArrangementActivity arrangement = Robolectric.buildActivity(EventArrangementActivity.class,
                new Intent().putExtra("arrangement", "<p>集合</p><p>出发</p><p>返回</p>")).setup().get();
        RecyclerView list = arrangement.findViewById(R.id.event_recycler_view);
        // Rows are located by adapter position rather than child index, so the lookup does not
        // depend on layout.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rich_text_down_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three parsed paragraphs plus the added blank row: 3 + 1 = 4.
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rich_text_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());

        // Adding below row 1 after a deletion must still insert, taking the count from 3 back to
        // 4.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rich_text_down_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
