/*
 * Opens a record's detail for a ride uploaded to the server and builds its more dialog as a real
 * activity three times through more(). For the watermark choice, the dialog's result code is
 * handed back to the detail, which must start RecordWaterMarkActivity with the ride's track and
 * the same mileage the detail shows. The share choice finishes the dialog with ACTION_SHARE, and
 * the 取消 text finishes it with result code 0.
 */
package com.mibelix.ibike.module.stream.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.team.TeamJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A record's more dialog, opened from its detail's top bar: its watermark, share and cancel buttons. */
@RunWith(RobolectricTestRunner.class)
public class DetailMoreDialogTest {

    @Test
    public void watermarkOpensWithTheRecordsTrackAndShareIsChosen() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class,
                    RecordDetailActivityTest.openIntent(RecordDetailActivityTest.rideAndList(server, 30), 0)).setup().get();
            // Waits for the detail's distance and keeps it to compare with the watermark's
            // mileage.
            String km = RecordDetailActivityTest.awaitText(detail, R.id.distance);

            DetailMoreDialog dialog = more(detail);
            dialog.findViewById(R.id.waterMarkShare).performClick();
            // Hands the dialog's result code back to the detail on the intent it started for
            // result, as Android would when the dialog finishes; no data is passed.
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(dialog).getResultCode(), null);
            Intent watermark = shadowOf(detail).getNextStartedActivity();
            // The track string has more than one ';'-separated piece.
            assertTrue(watermark.getStringExtra("tracks").split(";").length > 1); // the uploaded ride's track
            RecordWaterMarkActivity marked = Robolectric.buildActivity(RecordWaterMarkActivity.class, watermark).setup().get();
            // The watermark's mileage must be the detail's distance with "km" added.
            assertEquals(km + "km", RecordDetailActivityTest.text(marked, R.id.riding_share_water_mark_record_mileage));

            // Each choice gets a fresh dialog, since the previous one has finished.
            dialog = more(detail);
            dialog.findViewById(R.id.streamShare).performClick();
            assertEquals(DetailMoreDialog.ACTION_SHARE, shadowOf(dialog).getResultCode());
            assertTrue(dialog.isFinishing());

            dialog = more(detail); // 取消 closes the menu choosing nothing
            // Only views whose text is exactly 取消 are clicked.
            for (View word : TeamJobsTest.find(dialog.getWindow().getDecorView(), "取消")) {
                if ("取消".contentEquals(((TextView) word).getText())) word.performClick();
            }
            // 0 is Activity.RESULT_CANCELED.
            assertEquals(0, shadowOf(dialog).getResultCode());
            assertTrue(dialog.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** The more dialog the detail's top bar opens. */
    private static DetailMoreDialog more(RecordDetailActivity detail) {
        detail.findViewById(R.id.iv_top_bar_right).performClick();
        // peek leaves the intent queued, so the watermark step can still take it with
        // getNextStartedActivityForResult.
        Intent more = shadowOf(detail).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DetailMoreDialog.class, more).setup().get();
    }
}
