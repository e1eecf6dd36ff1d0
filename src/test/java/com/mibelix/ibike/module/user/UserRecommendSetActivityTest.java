/*
 * Checks that the recommendation setting read through ShareUtils starts as on, and that one tap on
 * its toggle stores it as off.
 */
package com.mibelix.ibike.module.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRecommendSetActivityTest {

    @Test
    public void turningRecommendationsOffIsStored() {
        UserRecommendSetActivity activity = Robolectric.setupActivity(UserRecommendSetActivity.class);
        assertTrue(ShareUtils.getRecommendSet(activity));
        // The stored value is read right after the click, without idling the main looper, so the
        // toggle must store it during the click itself.
        activity.findViewById(R.id.recommend_set_toggle).performClick();
        assertFalse(ShareUtils.getRecommendSet(activity));
    }
}
