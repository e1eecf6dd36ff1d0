/*
 * Runs the device record screen against a simulated peer that answers list and file requests with
 * prepared cycling-data messages. One test checks that the list shows the two records the peer
 * reports, and that the back word finishes the screen. Two tests sync a record whose file is a FIT
 * activity built here: its session total must become the stored record's distance, and leaving
 * during a sync must ask first. A file with fixes but no session must leave its row in the status
 * the test waits for. fit writes the bytes: ten one-minute fixes and, if asked, a session.
 */
package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.CyclingData;
import com.garmin.fit.BufferEncoder;
import com.garmin.fit.DateTime;
import com.garmin.fit.File;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SessionMesg;
import com.google.protobuf.ByteString;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.DeviceJobs;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeRecordListAdapter;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.team.TeamJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import peer.ThreePeer;

/** The BB570's record screen: the device's records listed, and one synced into the app's records. */
@RunWith(RobolectricTestRunner.class)
public class DeviceThreeRecordTest {

    @Test
    public void theRecordListShowsTheDevicesRecords() throws Exception {
        ThreePeer bb570 = DeviceJobs.bb570(true);
        // The answer is registered before the screen is built, so the screen's first list request
        // is served.
        bb570.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA_VALUE,
                CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND_VALUE,
                CyclingData.cycling_data_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA)
                        .setCyclingDataOperateType(CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND)
                        .addCyclingDataFileFlagMsg(CyclingData.cycling_data_file_flag_message.newBuilder().setTimestamp(1000000000).setFileSize(2048))
                        .addCyclingDataFileFlagMsg(CyclingData.cycling_data_file_flag_message.newBuilder().setTimestamp(1000003600).setFileSize(4096))
                        .build().toByteArray());

        DeviceThreeRecordActivity screen = Robolectric.buildActivity(DeviceThreeRecordActivity.class).setup().get();

        RecyclerView list = screen.findViewById(R.id.rv_list);
        // Two rows appear only after the peer's list answer has been handled. The timestamps are
        // 3600 s apart, so the two records are distinct.
        DeviceJobs.await(() -> rows(list) == 2);
        TeamJobsTest.click(screen, "返回"); // the top bar's back word
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSyncedRecordIsTheAppsParseOfTheDevicesFitFile() throws Exception {
        ThreePeer bb570 = DeviceJobs.bb570(true);
        CyclingData.cycling_data_file_flag_message flag = CyclingData.cycling_data_file_flag_message.newBuilder()
                .setTimestamp(1000000000).setFileSize(1).build();
        bb570.answer(CYCLING, CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND_VALUE,
                reply(CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND).addCyclingDataFileFlagMsg(flag).build().toByteArray());
        DeviceThreeRecordActivity screen = Robolectric.buildActivity(DeviceThreeRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        DeviceJobs.await(() -> rows(list) == 1);
        // The file answer is primed after the list appears and before the sync button is pressed,
        // so the sync request gets this FIT file. Its flag matches the listed record.
        bb570.answer(CYCLING, CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND_VALUE,
                reply(CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND).addCyclingDataFileFlagMsg(flag)
                        .setFileContent(ByteString.copyFrom(rideFit())).build().toByteArray());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_record_sync_btn).performClick();
        // Pressed while the sync is still running, so a confirmation dialog appears instead of the
        // screen finishing.
        TeamJobsTest.click(screen, "返回"); // while the sync runs the screen asks before leaving
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // Cancelling keeps the screen open and lets the sync go on.
        TeamJobsTest.find(asked.getWindow().getDecorView(), "取消").get(0).performClick();
        assertFalse(screen.isFinishing());

        UserManager users = new UserManager(RuntimeEnvironment.getApplication());
        // Waits until the synced record has been stored as not yet uploaded.
        DeviceJobs.await(() -> !users.getUnUploadRecords().isEmpty());
        Record stored = users.getLastloadRecords(null, 1).get(0);
        // 1500 is the session's total distance. The last fix alone would give 166 × 9 = 1494, so
        // this shows the session total is the one used.
        assertEquals(1500, stored.getDistance());
        assertEquals("5700000001", users.getRecord(stored.getLocalRecordId()).getSn());
    }

    @Test
    public void aFileWithoutASessionSyncedAfterARideIsTooShort() throws Exception {
        ThreePeer bb570 = DeviceJobs.bb570(true);
        CyclingData.cycling_data_file_flag_message ride = CyclingData.cycling_data_file_flag_message.newBuilder()
                .setTimestamp(1000000000).setFileSize(1).build();
        CyclingData.cycling_data_file_flag_message bare = CyclingData.cycling_data_file_flag_message.newBuilder()
                .setTimestamp(1000003600).setFileSize(1).build();
        bb570.answer(CYCLING, CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND_VALUE,
                reply(CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND)
                        .addCyclingDataFileFlagMsg(ride).addCyclingDataFileFlagMsg(bare).build().toByteArray());
        DeviceThreeRecordActivity screen = Robolectric.buildActivity(DeviceThreeRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        DeviceJobs.await(() -> rows(list) == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        DeviceThreeRecordListAdapter rows = (DeviceThreeRecordListAdapter) list.getAdapter();
        // Row order is not assumed: the row whose local time matches the ride's timestamp is the
        // one synced first.
        int first = rows.getData().get(0).getLocalTime() == 1000000000 ? 0 : 1;

        bb570.answer(CYCLING, CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND_VALUE,
                reply(CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND).addCyclingDataFileFlagMsg(ride)
                        .setFileContent(ByteString.copyFrom(rideFit())).build().toByteArray());
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.item_record_sync_btn).performClick();
        // Waits for the first sync's task to end before priming the next file, so each sync is
        // answered with the file primed for it.
        DeviceJobs.await(() -> !screen.isHasTask());

        // the next file has fixes but no session: its distance is unknown, so it is too short
        bb570.answer(CYCLING, CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND_VALUE,
                reply(CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_SEND).addCyclingDataFileFlagMsg(bare)
                        .setFileContent(ByteString.copyFrom(fit(1000003600L, false))).build().toByteArray());
        list.findViewHolderForAdapterPosition(1 - first).itemView.findViewById(R.id.item_record_sync_btn).performClick();
        // The other row is at index 1 - first, for example 1 when the ride's row is 0.
        DeviceJobs.await(() -> rows.getData().get(1 - first).getStatus() == 8);
    }

    private static int rows(RecyclerView list) {
        return ((DeviceThreeRecordListAdapter) list.getAdapter()).getData().size();
    }

    private static final int CYCLING = Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA_VALUE;

    /**
     * Returns a builder preset with the cycling-data service type and the given operation; callers
     * add file flags and content.
     */
    private static CyclingData.cycling_data_msg.Builder reply(CyclingData.CYCLING_DATA_OPERATE_TYPE operation) {
        return CyclingData.cycling_data_msg.newBuilder()
                .setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA).setCyclingDataOperateType(operation);
    }

    /** A ride as the BB570 records it: ten fixes heading north, 1.5 km and 10 minutes in its session. */
    private static byte[] rideFit() {
        return fit(1000000000L, true);
    }

    /** Ten fixes as in rideFit from this start, with its session or without one. */
    private static byte[] fit(long start, boolean session) {
        // Writes the FIT messages in order: file id, then the fixes, then the optional session.
        // close returns the encoded bytes.
        BufferEncoder encoder = new BufferEncoder();
        FileIdMesg fileId = new FileIdMesg();
        fileId.setType(File.ACTIVITY);
        fileId.setTimeCreated(new DateTime(start));
        encoder.write(fileId);
        for (int i = 0; i < 10; i++) {
            RecordMesg fix = new RecordMesg();
            // Fixes are 60 s apart, so the last one is 540 s after the start; the session's 600 s
            // moving time covers the whole ride.
            fix.setTimestamp(new DateTime(start + 60 * i));
            // Latitude is stored in semicircles, degrees × 2^31 / 180, so the first fix at 30°
            // becomes 357913941. Each step adds 0.0015°, about 167 m, so nine steps cover roughly
            // 1.5 km northward.
            fix.setPositionLat((int) Math.round((30.0 + 0.0015 * i) * (1L << 31) / 180.0));
            fix.setPositionLong((int) Math.round(120.0 * (1L << 31) / 180.0));
            // Cumulative distance in metres, running from 0 to 1494 over the ten fixes.
            fix.setDistance(166f * i);
            fix.setSpeed(2.5f);
            encoder.write(fix);
        }
        if (session) {
            SessionMesg totals = new SessionMesg();
            totals.setTotalDistance(1500f);
            totals.setTotalMovingTime(600f);
            encoder.write(totals);
        }
        return encoder.close();
    }
}
