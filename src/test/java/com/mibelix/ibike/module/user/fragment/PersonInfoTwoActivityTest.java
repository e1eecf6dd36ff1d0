package com.mibelix.ibike.module.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.honor.level.view.LevelActivity;
import com.mibelix.ibike.module.user.PersonInfoSetActivityTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My profile page, opened from the level screen, filled from the back-end's copy of me. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTwoActivityTest {

    @Test
    public void myProfileOpenedFromTheLevelScreenShowsMeFromTheBackEnd() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            PersonInfoSetActivityTest.signedInWithAccount(server);
            LevelActivity level = Robolectric.setupActivity(LevelActivity.class);
            level.toPersonInfo(null); // the level screen's profile button
            Intent open = shadowOf(level).getNextStartedActivity();
            assertEquals(PersonInfoTwoActivity.class.getName(), open.getComponent().getClassName());

            PersonInfoTwoActivity profile = Robolectric.buildActivity(PersonInfoTwoActivity.class, open).setup().get();
            TextView bike = profile.findViewById(R.id.tv_person_bike_value);
            for (int i = 0; i < 400 && !"无".contentEquals(bike.getText()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("无", bike.getText().toString()); // no bike on record
            assertEquals("队长", ((TextView) profile.findViewById(R.id.tv_person_user_name)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
