/*
 * Stores a pending training course result in the local database, with a small course file on disk,
 * then opens the pending-course list against a local backend. Tapping the row opens a dialog whose
 * first entry uploads the result; afterwards the row reads 已上传, the stored result has a positive
 * courseResultId, and a second tap only toasts that the record was already uploaded. status()
 * forces a layout so that the row's status text can be read, and waitUntil polls the main looper.
 */
package com.mibelix.ibike.module.stream.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.bean.TrainCourseUpload;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Training course results kept on the phone: listed, uploaded from the list, refused twice. */
@RunWith(RobolectricTestRunner.class)
public class UnUploadCourseListActivityTest {

    @Test
    public void aPendingCourseResultIsUploadedFromTheListAndNotAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            File fit = new File(app.getFilesDir(), "course.fit");
            try (FileOutputStream out = new FileOutputStream(fit)) {
                // Only a readable file at the stored path is needed; its bytes are not checked
                // here.
                out.write(new byte[]{14, 16, 1, 2});
            }
            TrainCourseUpload result = new TrainCourseUpload();
            result.setLocalResultId("local-1");
            result.setScore(80);
            // The end time is stored as a millisecond count in string form.
            result.setEndTime("1700000000000");
            result.setCourseFileName(fit.getPath());
            // The result is saved before the list opens, so the list finds exactly one row.
            new UserManager(app).addOrUpdateTrainCourseUpload(result);

            UnUploadCourseListActivity activity = Robolectric.setupActivity(UnUploadCourseListActivity.class);
            RecyclerView list = activity.findViewById(R.id.rv_list);
            waitUntil(() -> list.getChildCount() == 1);
            assertEquals("未上传", status(list));

            list.getChildAt(0).performClick();
            // The dialog's content view holds the action sheet, whose first child is the upload
            // entry.
            ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("上传", ((TextView) sheet.getChildAt(0)).getText().toString());
            sheet.getChildAt(0).performClick();
            waitUntil(() -> "已上传".equals(status(list)));
            // A positive courseResultId shows the server's result id was saved back on the local
            // result.
            assertTrue(new UserManager(app).getTrainCourseUpload("local-1").getCourseResultId() > 0);

            list.getChildAt(0).performClick();
            assertEquals("该记录已上传", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    private static String status(RecyclerView list) {
        // Measuring and laying out at 1080x1920 makes the RecyclerView place its rows before the
        // first row's status view is read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_course_status)).getText().toString();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of idle plus 25 ms sleep, about 5 s; it returns silently on timeout, so
        // the assertion after it is what fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
