package com.mibelix.ibike.module.routebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Making a route book by placing points on the map, as the route book list opens the screen. */
@RunWith(RobolectricTestRunner.class)
public class RouteBookMakeTest {

    @Test
    public void pointsPlacedOnTheMapAndRoutePlanningFailsQuietly() {
        RouteBookMakeActivity activity = Robolectric.buildActivity(RouteBookMakeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouteBookMakeActivity.class)).setup().get();
        View panel = activity.findViewById(R.id.ll_route_book_make_edit);

        // No start yet: creating the route book asks for one.
        click(activity, R.id.btn_route_book_create);
        assertEquals("请设置起点", ShadowToast.getTextOfLatestToast());

        AMap map = ((MapView) activity.findViewById(R.id.mv_route_book_make)).getMap();
        place(activity, map, R.id.img_btn_route_book_start, new LatLng(30.25, 120.15), "起点", "断桥");
        assertEquals(View.GONE, panel.getVisibility());
        click(activity, R.id.btn_route_book_create);
        assertEquals("请设置终点", ShadowToast.getTextOfLatestToast());

        // The end point plans the ride through the search stand-in, which reports a network error;
        // the screen stays usable and shows no route.
        place(activity, map, R.id.img_btn_route_book_end, new LatLng(30.23, 120.12), "终点", "雷峰塔");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("请设置终点", ShadowToast.getTextOfLatestToast()); // no distance toast: no route
    }

    /** A click as a tap gives it: the bound listeners take one click per main-loop turn. */
    private static void click(RouteBookMakeActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void place(RouteBookMakeActivity activity, AMap map, int button, LatLng at,
                              String title, String description) {
        click(activity, button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_route_book_make_edit).getVisibility());
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_route_book_make_edit_title)).getText().toString());
        map.moveCamera(CameraUpdateFactory.newLatLng(at));
        ((EditText) activity.findViewById(R.id.et_route_book_make_edit_description)).setText(description);
        click(activity, R.id.btn_route_book_make_confirm);
    }
}
