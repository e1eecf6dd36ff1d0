/*
 * Opens a rider's record list the way a profile opens it, for a friend id that has no uploaded
 * records on a local BackendServer. The client is pointed at the server and a rider is signed in
 * before the screen is built. The test lays out the list until its empty text appears, checks that
 * text, then taps the un-uploaded link and checks which screen it starts.
 */
package com.mibelix.ibike.module.stream.record.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.stream.record.UnUploadRecordListActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A rider's record list, opened as a profile opens it, for a rider with nothing uploaded yet. */
@RunWith(RobolectricTestRunner.class)
public class RecordPersonActivityTest {

    @Test
    public void aFriendWithoutRecordsShowsTheFriendsEmptyTextAndTheUnUploadedLinkOpensThatList() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            // Points the client's web calls at the local server, so the list request reaches it
            // and not a real host.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            RecordPersonActivity activity = Robolectric.buildActivity(RecordPersonActivity.class,
                    new Intent(app, RecordPersonActivity.class).putExtra("friendId", 4242L)).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_record_person);
            // The friend's own empty text, not the one for the signed-in rider's list, shows that
            // the friend id was used.
            String expected = app.getString(R.string.record_friend_data_empty);
            TextView empty = null;
            // Up to 200 rounds. Each runs main-looper work, waits 25 ms and lays the list out at
            // 1080×1920, since the empty row is created only when the list is laid out.
            for (int i = 0; i < 200 && (empty == null || !expected.contentEquals(empty.getText())); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                // The empty text view is looked up again after each layout, because the list may
                // create it only in a later pass.
                empty = list.findViewById(R.id.tv_load_empty);
            }
            assertEquals(expected, empty.getText().toString());

            activity.findViewById(R.id.tv_un_load_record).performClick();
            // Only the started intent is checked. The un-uploaded list itself is not built.
            assertEquals(UnUploadRecordListActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
