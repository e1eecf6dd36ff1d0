/*
 * Opens the navigation screen twice, once with start and end points passed as extras and once with
 * no extras, and reads its info text each time.
 */
package com.mibelix.ibike.module.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Riding navigation as the track screen opens it: from the rider's position to the destination. */
@RunWith(RobolectricTestRunner.class)
public class GaodeNaviActivityTest {

    @Test
    public void showsTheWayBetweenBothPointsOrSaysNavigationIsUnavailable() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GaodeNaviActivity.class);
        intent.putExtra("startLatLng", new LatLng(30.0, 120.0));
        // Only the latitude differs, by 0.01 degree; at about 111.2 km per degree that is 1.11 km,
        // the figure the info text must end with.
        intent.putExtra("endLatLng", new LatLng(30.01, 120.0));
        GaodeNaviActivity activity = Robolectric.buildActivity(GaodeNaviActivity.class, intent).setup().get();
        String info = ((TextView) activity.findViewById(R.id.gaode_navi_info)).getText().toString();
        assertTrue(info, info.endsWith("1.11公里"));

        // With no end point the screen shows the unavailable string, compared through getString so
        // the check does not depend on its wording.
        GaodeNaviActivity noEnd = Robolectric.buildActivity(GaodeNaviActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GaodeNaviActivity.class)).setup().get();
        assertEquals(noEnd.getString(R.string.gaode_navi_unavailable),
                ((TextView) noEnd.findViewById(R.id.gaode_navi_info)).getText().toString());
    }
}
