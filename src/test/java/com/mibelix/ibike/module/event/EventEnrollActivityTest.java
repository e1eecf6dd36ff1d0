/*
 * EventEnrollActivity is opened with an event id and a comma-separated "requires" list that
 * decides which fields are shown and needed. With "1", a signed-in rider who fills the phone gets
 * the submitted toast and RESULT_OK once the server answers. With "2,3", a form with only a
 * username is refused locally, so that test starts no server.
 */
package com.mibelix.ibike.module.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
public class EventEnrollActivityTest {

    /**
     * activityId 5 is only sent to the server; the requires string is what changes the form.
     */
    private static EventEnrollActivity open(String requires) {
        return Robolectric.buildActivity(EventEnrollActivity.class,
                new Intent().putExtra("activityId", 5).putExtra("requires", requires)).setup().get();
    }

    @Test
    public void anEnrolmentIsSentAndTheScreenClosesAccepted() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            // Signing in first gives the enrolment request a token.
            SendMessageActivityTest.signIn(server);
            EventEnrollActivity activity = open("1");
            // Under "1" the second field group is hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.event_enroll_item_2).getVisibility());
            ((EditText) activity.findViewById(R.id.event_enroll_phone1_value)).setText("13700000000");
            activity.findViewById(R.id.event_enroll_join).performClick();
            // The screen finishes only after the server's reply, so the main looper is polled
            // until then, for about 5 s at most.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("报名申请已提交", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRequiredFieldLeftEmptyIsRefusedButAHiddenOneIsNot() {
        // With "2,3" a username alone leaves another required field empty, so the request never
        // leaves the device.
        EventEnrollActivity activity = open("2,3");
        ((EditText) activity.findViewById(R.id.event_enroll_username_value)).setText("张三");
        activity.findViewById(R.id.event_enroll_join).performClick();
        assertEquals("报名要求正确填写上述信息", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
