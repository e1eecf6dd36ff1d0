/*
 * EventDetailMoreDialog reads "isLeader" and a long "costFen". For a leader of a 500-fen event,
 * the settlement button finishes with ACTION_SETTLEMENT as the result code, while a cost of 0
 * hides both the settlement and the update buttons.
 */
package com.mibelix.ibike.module.event;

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
public class EventDetailMoreDialogTest {

    @Test
    public void theLeaderOfAPaidEventChoosesSettlementButAFreeOneOffersNone() {
        EventDetailMoreDialog paid = Robolectric.buildActivity(EventDetailMoreDialog.class, new Intent()
                .putExtra("isLeader", true).putExtra("costFen", 500L)).setup().get();
        paid.findViewById(R.id.btn_settlement).performClick();
        // The choice is reported through the result code itself, not through a result Intent.
        assertEquals(EventDetailMoreDialog.ACTION_SETTLEMENT, shadowOf(paid).getResultCode());

        EventDetailMoreDialog free = Robolectric.buildActivity(EventDetailMoreDialog.class, new Intent()
                .putExtra("isLeader", true).putExtra("costFen", 0L)).setup().get();
        assertEquals(View.GONE, free.findViewById(R.id.btn_settlement).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.btn_update).getVisibility());
    }
}
