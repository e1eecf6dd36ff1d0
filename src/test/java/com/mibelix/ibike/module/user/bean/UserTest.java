/*
 * Builds a User from a profile JSON reply and checks the parsed fields, the nested city, the
 * honors array and the two block flags. It then checks that a reply holding only accountId leaves
 * both flags false and the honors list empty.
 */
package com.mibelix.ibike.module.user.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserTest {
    @Test
    public void profileReplyFillsTheUserAndItsBlockFlags() throws Exception {
        // userId is read into getUsername, and the nested city object supplies cityId and
        // cityName.
        User user = new User(new JSONObject("{\"accountId\":12,\"userId\":\"rider\",\"nickname\":\"Li\","
                + "\"gender\":\"1\",\"age\":30,\"weight\":65,\"city\":{\"cityId\":110100,\"cityName\":\"Beijing\"},"
                + "\"followCount\":3,\"isFollowed\":true,\"isBlocking\":\"Y\",\"isBlocked\":\"N\","
                + "\"honors\":[{\"medalId\":5,\"medalName\":\"100km\"}]}"));
        assertEquals(12L, user.getAccountid());
        assertEquals("rider", user.getUsername());
        assertEquals(110100, user.getCityId());
        assertEquals("Beijing", user.getCityName());
        assertEquals(3, user.getFollowCount());
        assertTrue(user.isFollowed());
        assertEquals(1, user.getHonors().size());
        // The block flags arrive as the strings "Y" and "N", not as JSON booleans; "Y" reads as
        // true and "N" as false.
        assertTrue(user.checkIsBlocking());
        assertFalse(user.checkIsBlocked());

        User plain = new User(new JSONObject("{\"accountId\":13}"));
        assertFalse(plain.checkIsBlocking());
        assertFalse(plain.checkIsBlocked());
        assertEquals(0, plain.getHonors().size());
    }
}
