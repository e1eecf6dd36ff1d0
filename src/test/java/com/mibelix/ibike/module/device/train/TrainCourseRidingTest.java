/*
 * Rides a power course end to end against one local back-end shared by the class and a simulated
 * FTMS trainer on Robolectric's Bluetooth shadows. openCourse signs in, stores a 200 W course FTP
 * at the back-end, binds the course service and opens the course detail. The main test links the
 * trainer through BleManager and its control screen, then starts the course. It streams
 * indoor-bike data until the end dialog shows and follows the result through the result screen,
 * the picture upload and the rider's record list. Waiting is done by await, which idles the main
 * looper and also sleeps so background threads can finish.
 */
package com.mibelix.ibike.module.device.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.github.mikephil.charting.charts.BarChart;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.bean.TrainCourseUpload;
import com.mibelix.ibike.module.device.DeviceFtmsOperateActivity;
import com.mibelix.ibike.module.device.train.helper.TrainCourseUploader;
import com.mibelix.ibike.module.device.train.service.TrainCourseService;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.stream.adapter.StreamAdapter;
import com.mibelix.ibike.module.stream.course.CourseResultDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivityTest;
import com.mibelix.ibike.module.stream.record.ui.RecordPersonActivity;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWifiTest;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import peer.FtmsPeer;

/** A power course ridden on a smart trainer still linked from its FTMS control screen: its targets go to the trainer, its data drives the ride, the result (on the rider's course FTP, read from the back-end) is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class TrainCourseRidingTest {
    /**
     * Saved as the preferred power device, and the address whose shadow GATT becomes the trainer.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:26";
    private static BackendServer server; // one for the class: the app keeps its first client token for the process

    @BeforeClass
    public static void publishACourse() throws Exception {
        // Course 41, of type 3 with a base score of 50, has two power steps of 3 s and 2 s. It is
        // published once for every test in the class.
        server = BackendServer.start(0);
        server.publishCourseType("3", "Spin bike");
        server.publishCourse("3", 41, "Hill climb", 50);
        server.publishCourseStep(41, 3, 100, 3); // 100 % of the rider's course FTP (200 W, kept at the back-end) for 3 s
        server.publishCourseStep(41, 3, 100, 2);
    }

    @AfterClass
    public static void stopBackEnd() {
        server.stop();
    }

    @Test
    public void aPowerCourseRiddenOnAnFtmsTrainerIsUploadedAndItsResultShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OssUtil.endpoint = "http://127.0.0.1:1"; // the picture store can't be reached during the ride
        Field uploader = TrainCourseUploader.class.getDeclaredField("instance"); // keeps its first token
        uploader.setAccessible(true);
        // Clearing the static instance makes the uploader be built again with this test's sign-in.
        uploader.set(null, null);
        // With a preferred power device saved, start goes on to connection instead of the prompt
        // the second test expects.
        ShareUtils.saveDevicePowerMac(app, MAC);
        TrainCourseDetailActivity detail = openCourse(app);
        assertEquals("时长：00:05       预计得分：50", ((TextView) detail.findViewById(R.id.tv_course_time_score)).getText().toString()); // the steps' total (3 + 2 s) and the base score
        // A one-element array, because the anonymous callback cannot assign a local variable.
        BleDevice[] linked = new BleDevice[1]; // the trainer linked as the power list links it for its FTMS control screen
        BleManager.getInstance().connect(MAC, new BleGattCallback() {
            public void onStartConnect() { }
            public void onConnectFail(BleDevice d, BleException e) { }
            public void onConnectSuccess(BleDevice d, BluetoothGatt g, int status) {
                linked[0] = d;
            }
            public void onDisConnected(boolean active, BleDevice d, BluetoothGatt g, int status) { }
        });
        FtmsPeer trainer = new FtmsPeer();
        // The connect call above made the shadow adapter create a GATT for this address. The first
        // one is taken and given the trainer's service and notifiable characteristics before the
        // link is reported.
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        shadowGatt.addDiscoverableService(trainer.getService());
        for (BluetoothGattCharacteristic c : trainer.getNotifyingCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(c);
        }
        // The app's callback is replaced by the peer's wrapper around it, so GATT traffic passes
        // through the peer.
        shadowGatt.setGattCallback(trainer.wrap(gatt, shadowGatt.getGattCallback()));
        // The link is reported only after services and notifications are in place, so discovery
        // finds them.
        shadowGatt.notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The control screen gets the device captured by the connect callback; had connect not
        // succeeded, linked[0] would still be null here.
        Robolectric.buildActivity(DeviceFtmsOperateActivity.class, new Intent(app, DeviceFtmsOperateActivity.class).putExtra("bleDevice", linked[0])).setup();
        shadowOf(Looper.getMainLooper()).idle(); // left with the trainer still linked
        detail.findViewById(R.id.btn_course_start).performClick(); // the preferred trainer is already connected
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent start = shadowOf(detail).getNextStartedActivity(); // once every needed device is connected
        assertEquals(TrainCourseRidingActivity.class.getName(), start.getComponent().getClassName());
        TrainCourseRidingActivity riding = Robolectric.buildActivity(TrainCourseRidingActivity.class, start).setup().get();
        TextView power = riding.findViewById(R.id.tv_train_power);
        // Each poll sends one indoor-bike sample, so data keeps flowing for the whole 5 s course.
        // The wait ends only when power shows 120 and the end dialog with 确定 is up. A failed send
        // short-circuits the rest of the check.
        await(() -> trainer.sendIndoorBikeData(2500, 180, 120) && "120".contentEquals(power.getText())
                && findText(ShadowDialog.getLatestDialog(), "确定") != null);
        assertEquals("[5, -56, 0]", Arrays.toString(trainer.getControlWrites().get(0))); // target 200 W
        assertEquals("90", ((TextView) riding.findViewById(R.id.tv_train_cadence)).getText().toString()); // 180 half-rpm steps

        // Confirming the end dialog leads to the next screen being started, which the following
        // wait polls for.
        findText(ShadowDialog.getLatestDialog(), "确定").performClick();
        Intent[] result = new Intent[1];
        // getNextStartedActivity consumes the intent, so the lambda keeps it in the array slot the
        // moment it appears.
        await(() -> (result[0] = shadowOf(riding).getNextStartedActivity()) != null);
        assertEquals(TrainCourseResultActivity.class.getName(), result[0].getComponent().getClassName());
        assertTrue(Long.parseLong(result[0].getStringExtra("courseResultId")) > 0); // the back-end's ids for the uploaded result
        assertTrue(Long.parseLong(result[0].getStringExtra("streamId")) > 0);

        // the result screen shows the ride (120 W against a 200 W target) and uploads its picture now
        OssUtil.endpoint = server.baseUrl();
        TrainCourseResultActivity shown = Robolectric.buildActivity(TrainCourseResultActivity.class, result[0]).setup().get();
        assertEquals("60.0%", ((TextView) shown.findViewById(R.id.tv_course_achieve)).getText().toString());
        assertEquals("39", ((TextView) shown.findViewById(R.id.tv_course_score)).getText().toString()); // 60 % of the base score on a 200 W FTP (50 × 200 / 150)
        assertEquals("基于FTP 200 (w)", ((TextView) shown.findViewById(R.id.tv_result_power_type)).getText().toString());
        UserManager results = new UserManager(app);
        String localId = result[0].getStringExtra("localCourseId");
        // Polls until the stored picture URL sits under the back-end's stream path: six digits,
        // then a number, an underscore, the local id and .jpg. String.valueOf turns a missing
        // picture into "null", which never matches.
        await(() -> results.getTrainCourseUpload(localId) != null
                && String.valueOf(results.getTrainCourseUpload(localId).getResultPic()).matches(server.baseUrl() + "stream/\\d{6}/\\d+_" + localId + "\\.jpg"));

        // the course ride's row in the rider's 骑行记录 opens its result
        RecordPersonActivity records = Robolectric.buildActivity(RecordPersonActivity.class, new Intent(app, RecordPersonActivity.class)
                .putExtra("friendId", results.getCurrentUser().getAccountid())).setup().get();
        RecyclerView rows = records.findViewById(R.id.rv_record_person);
        await(() -> ((StreamAdapter) rows.getAdapter()).getData().size() > 0);
        // An exact 1080 × 1920 measure and layout give row 0 a view holder for openIntent to use.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(CourseResultDetailActivity.class.getName(), RecordDetailActivityTest.openIntent(rows, 0).getComponent().getClassName());
    }

    @Test
    public void aPowerCourseWithoutAPreferredPowerDeviceAsksForOne() throws Exception {
        // No preferred power device is saved in this test, so pressing start shows the prompt
        // below.
        TrainCourseDetailActivity detail = openCourse(RuntimeEnvironment.getApplication());
        detail.findViewById(R.id.btn_course_start).performClick();
        assertTrue(findText(ShadowDialog.getLatestDialog(), "本课程需要连接功率设备，请先将您的功率设备设为首选。") != null);
    }

    @Test
    public void aResultWhoseHeartSamplesAreAllZeroStillShowsItsHeartZones() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A course file written by hand: trainPace holds three semicolon-separated samples of four
        // values each, and there is one stage of 6 s.
        File course = new File(app.getFilesDir(), "course-heart.json");
        Files.write(course.toPath(), ("{\"version\":1,\"trainPace\":\"120,0,85,0;120,0,85,0;120,0,85,0\","
                + "\"stage\":[{\"duration\":6,\"baseNum\":100}]}").getBytes(StandardCharsets.UTF_8));
        TrainCourseUpload ride = new TrainCourseUpload(); // the heart strap lost contact for the whole course
        ride.setLocalResultId("local-heart");
        ride.setCourseId(41);
        ride.setEndTime(String.valueOf(System.currentTimeMillis()));
        ride.setDuration(6);
        ride.setTrainAvg("120,80,85");
        // Every pace sample and this maximum have 0 in the second field, which is the all-zero
        // series the test is named for.
        ride.setTrainMax("120,0,85");
        ride.setCourseFileName(course.getPath());
        // Stored straight into the local database, so the result screen finds it by local id.
        new UserManager(app).addOrUpdateTrainCourseUpload(ride);

        TrainCourseResultActivity shown = Robolectric.buildActivity(TrainCourseResultActivity.class,
                new Intent(app, TrainCourseResultActivity.class).putExtra("localCourseId", "local-heart")).setup().get();
        BarChart zones = shown.findViewById(R.id.line_chart_heart_section);
        // Waits for either the chart data or the read-error toast. A failed read then ends the
        // wait at once and fails on the next line instead of timing out.
        await(() -> zones.getData() != null || "读取课程异常".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(zones.getData()); // not the read error
        assertEquals(5, zones.getData().getEntryCount()); // the five heart zones, each at 0 %
    }

    /** Signs in and opens a published power course from its course list, with the course service bound. */
    private static TrainCourseDetailActivity openCourse(Application app) throws Exception {
        // Both the client and service sites point at the one class-wide server.
        BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
        BikeWebSiteHelper.getInstance().setBikeServiceWebSite(server.baseUrl());
        StartToMainScreenTest.register(server, app, "13600000026", "pw"); // the second time: already registered
        StartToMainScreenTest.signIn(app, "13600000026", "pw");
        // The FTP and the sign-in token go as query parameters. The body is read to the end so the
        // request has finished before the detail screen asks for the FTP.
        try (InputStream in = new URL(server.baseUrl() + "course_updateCourseAccountInfo?ftp=200&ton=" + new UserManager(app).getCurrentUser().getToken()).openStream()) {
            in.readAllBytes(); // the rider's course FTP, set on another phone
        }
        // Bluetooth is made usable before BleManager is initialised and before any screen or
        // service starts.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleManager.getInstance().init(app);
        TrainCourseService service = Robolectric.buildService(TrainCourseService.class).create().get();
        // Binding to TrainCourseService yields this instance's binder, so the detail screen and
        // later screens use the same service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TrainCourseService.class),
                service.onBind(new Intent(app, TrainCourseService.class)));
        TrainCourseDetailActivity detail = Robolectric.buildActivity(TrainCourseDetailActivity.class,
                new Intent(app, TrainCourseDetailActivity.class).putExtra("courseId", 41)).setup().get();
        RecyclerView steps = detail.findViewById(R.id.rv_list);
        await(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() > 0 && ShareUtils.getBaseFtpNumber() == 200); // the course FTP read
        return detail;
    }

    /**
     * Checks the condition once, then up to 600 times after each round of 25 ms of looper time
     * plus 25 ms of real sleep, about 15 s of each. The sleep lets back-end and Bluetooth threads
     * run, and the idling delivers what they post to the main thread.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 600 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
            ok = done.getAsBoolean();
        }
        // Fails the test when the condition never held.
        assertTrue(ok);
    }

    private static View findText(android.app.Dialog dialog, String text) {
        // An absent or dismissed dialog counts as not found, so a caller's wait goes on until the
        // dialog is actually showing.
        return dialog == null || !dialog.isShowing() ? null : DeviceThreeWifiTest.find(dialog.getWindow().getDecorView(), TextView.class, text);
    }
}
