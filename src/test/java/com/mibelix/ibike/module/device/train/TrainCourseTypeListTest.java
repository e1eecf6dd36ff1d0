package com.mibelix.ibike.module.device.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.bean.DeviceType;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The more tab's trainer courses: the course types from the back-end, one opened. */
@RunWith(RobolectricTestRunner.class)
public class TrainCourseTypeListTest {

    @Test
    public void theCourseTypesFromTheBackEndAreListedAndOneOpensItsCourses() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            server.publishCourseType("3", "Spin bike");
            TrainCourseTypeListActivity activity = Robolectric.buildActivity(TrainCourseTypeListActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_list);
            for (int i = 0; i < 200 && list.getAdapter().getItemCount() != 1; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            View row = list.getChildAt(0);
            assertEquals("Spin bike", ((TextView) row.findViewById(R.id.tv_sports)).getText().toString());

            row.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(TrainCourseListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("3", ((DeviceType) next.getExtras().getParcelable("deviceType")).getTypeId());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutCourseTypesTheScreenSaysSo() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            TrainCourseTypeListActivity activity = Robolectric.buildActivity(TrainCourseTypeListActivity.class).setup().get();
            String empty = activity.getString(R.string.course_type_is_empty);
            TextView shown = null;
            for (int i = 0; i < 200 && shown == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
                shown = findText(activity.getWindow().getDecorView(), empty);
            }
            assertEquals(empty, shown.getText().toString());
        } finally {
            server.stop();
        }
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
