/*
 * Checks EventSettlementActivity's totals for an event with one unpaid enrolment. The signed-in
 * rider joins event 5 through EventServiceImpl, the test waits for the join reply, and then it
 * opens the settlement screen with that event id and waits for its counts to load. The private
 * waitFor polls the main looper for every asynchronous step in this file.
 */
package com.mibelix.ibike.module.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventSettlementActivityTest {

    @Test
    public void theSettlementCountsTheEnrolmentsAndNoneIsPaid() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // A one-element array lets the anonymous Handler store the reply, because captured
            // locals must be effectively final.
            Object[] enrolled = new Object[1];
            new EventServiceImpl(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The wait below ends only once a message with a non-null obj arrives; a
                    // message whose obj is null leaves it waiting until its limit.
                    enrolled[0] = msg.obj;
                }
            }).joinActivity(5, "13700000000", null, null, null, "");
            waitFor(() -> enrolled[0] != null);

            // Opened as the event's detail (settlementEvent) opens it, with the event's id.
            EventSettlementActivity activity = Robolectric.buildActivity(EventSettlementActivity.class,
                    new Intent().putExtra("eventId", 5)).setup().get();
            TextView people = activity.findViewById(R.id.tv_settlement_person_number);
            // The label is empty until the screen's request returns, so non-empty text signals
            // that the counts have loaded.
            waitFor(() -> people.getText().length() > 0);
            // One enrolment with no payment: one person in all, none paid, one unpaid, and a total
            // amount of 0.0.
            assertEquals("1人", people.getText().toString());
            assertEquals("0人", ((TextView) activity.findViewById(R.id.tv_settlement_pay_person_all)).getText().toString());
            assertEquals("1人", ((TextView) activity.findViewById(R.id.tv_settlement_no_pay_person_all)).getText().toString());
            assertEquals("0.0元", ((TextView) activity.findViewById(R.id.tv_settlement_all)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds, idling the main looper so
     * posted replies are handled. On timeout it returns without failing and leaves the assertions
     * to report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
