/*
 * Parses route detail JSON and checks that a nested creater object becomes a creator with its
 * account id, nickname, gender and city. Without that object the creator is null. A plain
 * Application runs the test, so the app's own start-up code stays out of it.
 */
package com.mibelix.ibike.module.route.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouteDetailTest {
    @Test
    public void routeReplyNamesItsCreatorForTheProfileLink() throws Exception {
        RouteDetail route = RouteDetail.JsonToRouteDetail(new JSONObject("{\"routeName\":\"Lake loop\","
                + "\"creater\":{\"accountId\":77,\"nickname\":\"Wang\",\"portrait\":\"p.png\",\"gender\":1,"
                + "\"cityName\":\"Hangzhou\"}}"));
        RouteCreator creator = route.getCreater();
        assertEquals(77L, creator.getAccountId());
        assertEquals("Wang", creator.getNickname());
        assertEquals(1, creator.getGender());
        assertEquals("Hangzhou", creator.getCityName());

        // With no creater key the parser leaves the creator null, so callers must check for null
        // before linking to a profile.
        assertNull(RouteDetail.JsonToRouteDetail(new JSONObject("{\"routeName\":\"x\"}")).getCreater());
    }
}
