/*
 * Drives the trainer-course screens under Robolectric against a BackendServer that the app is
 * pointed at through BikeWebSiteHelper. The first test publishes one course type and two courses
 * under different type ids, opens the type list, and follows a type row into the course list and a
 * course row into its detail, checking each started Intent's extras on the way. The second test
 * publishes nothing and expects the course_type_is_empty text to be shown. The screens load their
 * data asynchronously, so awaitRow and the empty-text loop poll the main looper: each round idles
 * it, then sleeps 25 ms, for at most 200 rounds (about 5 s).
 */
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
    public void theCourseTypesAndATypesCoursesComeFromTheBackEndAndACourseOpens() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            // Set before any activity is built, so that the screens' requests reach this server.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            server.publishCourseType("3", "Spin bike");
            server.publishCourse("3", 41, "Hill climb", 50);
            // This course sits under type "4", which is never published as a type; it must not
            // appear under type "3", which keeps the course list at two rows below.
            server.publishCourse("4", 42, "Rowing sprint", 50);
            TrainCourseTypeListActivity activity = Robolectric.buildActivity(TrainCourseTypeListActivity.class).setup().get();
            View row = awaitRow(activity.findViewById(R.id.rv_list), 1, 0);
            assertEquals("Spin bike", ((TextView) row.findViewById(R.id.tv_sports)).getText().toString());

            row.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(TrainCourseListActivity.class.getName(), next.getComponent().getClassName());
            // The type row hands the chosen DeviceType to the next screen as a parcelable under
            // "deviceType"; its id must be the published "3".
            assertEquals("3", ((DeviceType) next.getExtras().getParcelable("deviceType")).getTypeId());

            // Building with the started Intent gives the course list the extras the system would
            // deliver.
            TrainCourseListActivity courses = Robolectric.buildActivity(TrainCourseListActivity.class, next).setup().get();
            RecyclerView list = courses.findViewById(R.id.rv_list);
            View header = awaitRow(list, 2, 0); // the type's header, then its one course
            assertEquals("Spin bike", ((TextView) header.findViewById(R.id.tv_course_name)).getText().toString());
            // Child 1 is only the course because awaitRow has already laid out both rows.
            View course = list.getChildAt(1);
            assertEquals("Hill climb", ((TextView) course.findViewById(R.id.tv_course_name)).getText().toString());
            course.performClick();
            Intent detail = shadowOf(courses).getNextStartedActivity();
            assertEquals(TrainCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The -1 default tells a missing extra apart from the expected course id 41.
            assertEquals(41, detail.getIntExtra("courseId", -1));

            TrainCourseDetailActivity opened = Robolectric.buildActivity(TrainCourseDetailActivity.class, detail).setup().get();
            View top = awaitRow(opened.findViewById(R.id.rv_list), 1, 0);
            assertEquals("Hill climb", ((TextView) top.findViewById(R.id.tv_course_name)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so the server never outlives the test.
            server.stop();
        }
    }

    @Test
    public void withoutCourseTypesTheScreenSaysSo() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            TrainCourseTypeListActivity activity = Robolectric.buildActivity(TrainCourseTypeListActivity.class).setup().get();
            // The expected text is read from resources, so the check holds in whatever language
            // the strings resolve to.
            String empty = activity.getString(R.string.course_type_is_empty);
            TextView shown = null;
            for (int i = 0; i < 200 && shown == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
                // The whole decor view is searched because the empty message is not a row of the
                // list.
                shown = findText(activity.getWindow().getDecorView(), empty);
            }
            assertEquals(empty, shown.getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Polls until the adapter reports exactly count items or the 200 rounds run out. It then
     * measures the list and lays it out in a 480 by 4000 px box, because rows only become child
     * views after a layout pass. The tall box leaves room for every row these tests expect.
     * getChildAt(row) returns null if fewer rows were laid out.
     */
    private static View awaitRow(RecyclerView list, int count, int row) throws InterruptedException {
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(row);
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals text, or null if
     * there is none. contentEquals compares against any CharSequence, so styled text still
     * matches.
     */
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
