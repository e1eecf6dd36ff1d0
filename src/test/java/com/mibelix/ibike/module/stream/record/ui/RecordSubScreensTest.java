/*
 * Checks that a collected-records list still finishes loading when a second copy of that screen is
 * opened and destroyed before any reply arrives. A rider is registered and signed in on a local
 * BackendServer. Both screens are built while the test holds the server's monitor, so their
 * requests wait. The first screen must then show the empty collected text.
 */
package com.mibelix.ibike.module.stream.record.ui;

import android.app.Application;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The collected record list while a second one is opened and closed. */
@RunWith(RobolectricTestRunner.class)
public class RecordSubScreensTest {

    @Test
    public void theCollectedListLoadsWhenASecondOneOpenedMeanwhileIsClosed() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            // The rider has a fresh phone number, so the collected list is empty and the expected
            // end state is the empty text.
            StartToMainScreenTest.register(server, app, "13600000031", "pw1");
            StartToMainScreenTest.signIn(app, "13600000031", "pw1");
            RecordSubActivity first;
            synchronized (server) { // the stand-in answers once both lists are open and the second is closed
                // Both screens are created and the second is taken through pause, stop and destroy
                // while the server is held. Its reply therefore comes only after it is gone, and
                // after the first screen's request is already waiting.
                first = Robolectric.buildActivity(RecordSubActivity.class).setup().get();
                Robolectric.buildActivity(RecordSubActivity.class).setup().pause().stop().destroy();
            }
            // The first list must still show its empty text, so the second screen's teardown did
            // not cancel or take over the first one's reply.
            RecordListsTest.empty(first, R.id.rv_record_sub, R.string.record_sub_data_empty);
        } finally {
            server.stop();
        }
    }
}
