/*
 * Exercises the more tab's about, question-guide and record-recovery screens under Robolectric.
 * Tests that need the network start a local BackendServer, point BikeWebSiteHelper at its base URL
 * and sign a user in before building a screen, then stop the server in finally. Work done off the
 * main thread is awaited by polling. Each round sleeps briefly so background threads can run, then
 * idles the main looper so their posted results land, for at most 200 rounds of 25 ms.
 */
package com.mibelix.ibike.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWifiTest;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The more tab's about, question and find-record screens. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    @Test
    public void aboutChecksTheVersionAgainstTheBackendAndOffersANewOne() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // From here on, the app's backend requests go to this server's base URL.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            StartToMainScreenTest.register(server, app, "13600000031", "pw1");
            StartToMainScreenTest.signIn(app, "13600000031", "pw1");
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            assertEquals("1.0.0", ((TextView) about.findViewById(R.id.about_activity_version_value)).getText().toString());
            // The check-update label is found by its text and its parent row is clicked, since the
            // row, not the label, takes the tap.
            View checkRow = (View) TeamJobsTest.find(about.getWindow().getDecorView(), "检查更新").get(0).getParent();

            checkRow.performClick();
            // The latest alert from before the click is passed in, so waitForDialog returns only
            // once the version check has shown a new one.
            AlertDialog latest = waitForDialog(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("已经是最新版本了", shadowOf(latest).getMessage().toString());

            // Publishing a higher release on the server makes the same check find 99.0.0 newer
            // than the installed 1.0.0. The release notes become the offer dialog's message.
            server.publishRelease("99.0.0", server.baseUrl() + "pics/app.apk", "更快的轨迹");
            checkRow.performClick();
            // The no-update dialog is passed as the old one, so the wait ends on the offer dialog.
            AlertDialog offer = waitForDialog(latest);
            assertEquals("发现新版本 99.0.0", shadowOf(offer).getTitle().toString());
            assertEquals("更快的轨迹", shadowOf(offer).getMessage().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFitFileThatCannotBeReadEndsTheFitToXmlProgress() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            about.findViewById(R.id.about_activity_parse_fit_to_xml).performClick(); // the debug build's FIT to XML row
            // The file picker that the row started is answered with RESULT_OK and the Uri of a
            // file that was never written.
            shadowOf(about).receiveResult(shadowOf(about).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(app.getFilesDir(), "sportRecord_20240501083000.fit")))); // no such file
            // This is the progress dialog shown for the conversion; the loop gives it up to 200 ×
            // 25 ms to close after the read fails.
            Dialog progress = ShadowDialog.getLatestDialog();
            for (int i = 0; i < 200 && progress.isShowing(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(progress.isShowing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void questionRowsOpenTheirGuidePages() {
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        ((View) TeamJobsTest.find(question.getWindow().getDecorView(), "使用指南").get(0).getParent()).performClick();
        // Tapping the guide row starts WebViewActivity with the row's title and the guide page's
        // URL as extras.
        Intent page = shadowOf(question).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("使用指南", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("help.html"));
        shadowOf(Looper.getMainLooper()).idle(); // a tap right after another is dropped
        ((View) TeamJobsTest.find(question.getWindow().getDecorView(), "车队攻略").get(0).getParent()).performClick();
        assertTrue(shadowOf(question).getNextStartedActivity().getStringExtra("url").endsWith("teamguide.html"));
    }

    @Test
    public void findRecordListsTheLostFilesAndTellsWhenOneCannotBeFound() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FindAppRecordActivity.class).putStringArrayListExtra("recordXmlTrk",
                new ArrayList<>(Arrays.asList("/nowhere/sportRecord20240501083000.xml", "/nowhere/track20240502090000.trk")));
        // Both paths name files that do not exist, and each still becomes one list row.
        FindAppRecordActivity find = Robolectric.buildActivity(FindAppRecordActivity.class, intent).setup().get();
        RecyclerView list = find.findViewById(R.id.record_recycler_view);
        // A RecyclerView creates no child rows until it is measured and laid out, so both calls
        // come before the children are counted.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        // The fourteen digits in the record's file name are expected back as a formatted date and
        // time, followed by the file's type.
        assertTrue(DeviceThreeWifiTest.find(list.getChildAt(0), TextView.class, "2024-05-01 08:30:00       xml") != null);
        // The second row, for the .trk file, is expected to offer an upload button.
        assertTrue(DeviceThreeWifiTest.find(list.getChildAt(1), TextView.class, "上传") != null);

        // Syncing the first row looks for its file under /nowhere and, not finding it, shows the
        // not-found dialog.
        list.getChildAt(0).findViewById(R.id.item_record_sync_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing() && DeviceThreeWifiTest.find(failed.getWindow().getDecorView(), TextView.class, "未能找到记录文件") != null);

        // Opened without the recordXmlTrk extra, the screen has nothing to list and says so in a
        // toast.
        Robolectric.buildActivity(FindAppRecordActivity.class).setup();
        assertEquals("没有可找回的记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findRecordRepairsARecordWithoutItsTrackFromTheTrackFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This record file has a start time, distance and score but no track element.
        File xml = new File(app.getFilesDir(), "sportRecord20240501083000.xml");
        Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><record><start><time>1000</time></start>"
                + "<distance>500</distance><score>20</score></record>").getBytes(StandardCharsets.UTF_8));
        // The track file carries the same timestamp digits as the record's name, and its content
        // is the track text expected in the repaired record.
        Files.write(new File(app.getFilesDir(), "track20240501083000.trk").toPath(), "1,2,3".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(app, FindAppRecordActivity.class).putStringArrayListExtra("recordXmlTrk",
                new ArrayList<>(Arrays.asList(xml.getPath())));
        FindAppRecordActivity find = Robolectric.buildActivity(FindAppRecordActivity.class, intent).setup().get();
        RecyclerView list = find.findViewById(R.id.record_recycler_view);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);

        list.getChildAt(0).findViewById(R.id.item_record_sync_btn).performClick();
        // The file is read right after the click with no looper idle, so the repair has to finish
        // inside the click itself.
        String repaired = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
        assertTrue(repaired, repaired.contains("<track>1,2,3") && repaired.contains("<close>1520</close>"));
    }

    /**
     * Polls until ShadowAlertDialog reports a latest alert other than before, for up to 200 rounds
     * of 25 ms. Each round sleeps so background work can run, then idles so its dialog gets shown.
     * On timeout it returns the unchanged dialog, and the caller's assertions then fail on it.
     */
    private static AlertDialog waitForDialog(AlertDialog before) throws InterruptedException {
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
