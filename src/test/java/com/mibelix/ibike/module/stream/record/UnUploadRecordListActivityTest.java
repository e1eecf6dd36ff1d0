/*
 * Tests the list of rides saved on the phone but not yet uploaded, with a back-end server running.
 * Records are written to the local UserManager database; one points at a ride file written by
 * RecordComputer and one at a file that does not exist. Tapping upload all sends each record, and
 * the test polls the database and toasts to follow the upload. The second test signs in with a
 * token the server refuses and checks that the failure is reported.
 */
package com.mibelix.ibike.module.stream.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.ride.RecordComputer;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A ride saved on the phone but not uploaded: listed with its distance, then uploaded to the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnUploadRecordListActivityTest {

    @Test
    public void listsTheSavedRideAndUploadsItAMissingFileIsReportedLost() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            UserManager db = new UserManager(app);
            // Record 7 points at a real one-minute ride file, record 8 at a file that is never
            // written, so both listing and upload meet the missing-file case.
            db.addOrUpdateRecord(saved("7", ride(new File(app.getFilesDir(), "sportRecord_7.xml"))));
            db.addOrUpdateRecord(saved("8", new File(app.getFilesDir(), "lost.xml").getPath()));

            UnUploadRecordListActivity activity = Robolectric.buildActivity(UnUploadRecordListActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.un_upload_record_list);
            layout(list);
            assertEquals(2, list.getAdapter().getItemCount());
            // One minute at 4 m per second is 240 m, listed as "0.24km".
            assertTrue(text(list, 0, R.id.tv_record_info).endsWith("0.24km"));
            assertEquals("等待上传", text(list, 0, R.id.tv_record_status));

            activity.findViewById(R.id.upload_all_button).performClick();
            // Waits until at most one record is still waiting; record 8 can never be uploaded, so
            // 1 is the expected end.
            for (int i = 0; i < 200 && db.getUnUploadRecords().size() > 1; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(db.getRecord("7").getRecordId() > 0); // the id the back-end gave it
            // Laid out again so the rows are rebuilt from the list as it stands after the upload.
            layout(list);
            assertEquals(1, list.getAdapter().getItemCount());
            // The remaining record is the one with no file, and its row says the file cannot be
            // read.
            assertEquals("记录文件无法读取", text(list, 0, R.id.tv_record_info));
            assertTrue(ShadowToast.showedToast("记录文件丢失了!"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUploadTheBackEndRefusesIsReportedAsFailed() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            UserManager db = new UserManager(app);
            User user = new User();
            // Stored as the signed-in rider without signing in through the server, so the upload
            // carries a token the server does not know.
            user.setClientid(-1);
            user.setToken("unknown"); // the back-end answers the upload with an error status
            db.updateToken(user);
            db.addOrUpdateRecord(saved("7", ride(new File(app.getFilesDir(), "sportRecord_7.xml"))));

            UnUploadRecordListActivity activity = Robolectric.buildActivity(UnUploadRecordListActivity.class).setup().get();
            activity.findViewById(R.id.upload_all_button).performClick();
            // Waits for the failure toast, up to 200 rounds of 25 ms.
            for (int i = 0; i < 200 && !ShadowToast.showedToast("网络传输或文件格式错误"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertTrue(ShadowToast.showedToast("网络传输或文件格式错误"));
            // The upload must fail as a whole; no success toast for record 7 may appear.
            assertFalse(ShadowToast.showedToast("上传骑行记录7成功!"));
        } finally {
            server.stop();
        }
    }

    /** One minute northwards at 4 m/s, written as the ride screen writes it. */
    private static String ride(File file) {
        RecordComputer rc = new RecordComputer(0, 70, "1", 1L);
        rc.startRecord("7", file.getPath());
        for (int s = 0; s <= 60; s++) {
            Location l = new Location("gps");
            // One degree of latitude is taken as 111195 m, so each second moves 4 m north. 61
            // fixes from s = 0 to 60 cover 60 seconds and 240 m.
            l.setLatitude(39.9 + s * 4 / 111195.0);
            l.setLongitude(116.4);
            // Fixes one second apart from a fixed start time, so the ride's duration is the same
            // on every run.
            l.setTime(1_700_000_000_000L + s * 1000L);
            rc.computeRecord(l, 0, 0, 0, true);
        }
        // Stopping the record writes the file, which is why the returned path is only used after
        // this.
        rc.stopRecord();
        return file.getPath();
    }

    private static Record saved(String localId, String file) {
        Record r = new Record();
        r.setLocalRecordId(localId);
        // Record id 0 until upload; the first test checks that upload replaces it with a positive
        // id from the server.
        r.setRecordId(0L);
        r.setRecordFileName(file);
        return r;
    }

    private static void layout(RecyclerView list) {
        // Children exist only after layout, and a 1080 by 1920 area fits both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static String text(RecyclerView list, int row, int id) {
        // Reads a TextView in the row at that child index; the row must be laid out first.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
