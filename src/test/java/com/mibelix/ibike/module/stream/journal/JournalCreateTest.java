/*
 * Drives journal creation end to end against a local BackendServer under Robolectric. The upload
 * tests point the app's service, picture and OSS addresses at the server, sign in, and bind a real
 * UploadImageService so the create screen's bind reaches it. They then edit through the activity's
 * own callbacks, answering each picker directly with picked(), and read back what the server
 * stored. Uploads finish off the main thread, so the tests alternate sleeping, idling the main
 * looper and retrying finishEdit until the more dialog starts. The last test checks only the
 * preview address built from the service site and the signed-in ticket.
 */
package com.mibelix.ibike.module.stream.journal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;
import com.gzsll.jsbridge.WVJBWebView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.MallCouponTest;
import com.mibelix.ibike.module.message.MessageCentreTest;
import com.mibelix.ibike.module.stream.journal.service.UploadImageService;
import com.mibelix.ibike.module.user.PersonInfoSetActivityTest;
import com.mibelix.ibike.module.user.PersonJournalActivity;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Writing a journal from the journal list: a text, a picture and a cover (files the test provides), preview, post. */
@RunWith(RobolectricTestRunner.class)
public class JournalCreateTest {

    @Test
    public void aJournalWithTextAndAPictureIsPreviewedAndPosted() throws Exception {
        BackendServer server = BackendServer.start(0);
        BikeWebSiteHelper sites = BikeWebSiteHelper.getInstance();
        // BikeWebSiteHelper is a shared instance and OssUtil.endpoint a static field, so both
        // outlive the test; the values saved here are put back in finally.
        String service = sites.getBikeServiceWebSite(), pics = sites.getBikePicsWebSite(), endpoint = OssUtil.endpoint;
        try {
            sites.setBikeClientWebSite(server.baseUrl());
            sites.setBikeServiceWebSite(server.baseUrl()); // the OSS credentials
            // The "pics/" prefix is what the posted img src is later expected to start with.
            sites.setBikePicsWebSite(server.baseUrl() + "pics/");
            // OSS uploads are sent to the server's "oss" path rather than a real bucket.
            OssUtil.endpoint = server.baseUrl() + "oss";
            PersonInfoSetActivityTest.signedInWithAccount(server);
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric does not bind services by itself; registering this instance's binder for
            // the intent lets the activity's bindService connect to it.
            UploadImageService uploads = Robolectric.setupService(UploadImageService.class);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UploadImageService.class),
                    new ComponentName(app, UploadImageService.class), uploads.onBind(null));
            // journalId -1 with from "journalList" opens the screen for a new journal started from
            // the list.
            Intent start = new Intent(app, JournalCreateActivity.class)
                    .putExtra("journalId", -1L).putExtra("title", "发布小结").putExtra("from", "journalList");
            JournalCreateActivity create = Robolectric.buildActivity(JournalCreateActivity.class, start).setup().get();
            // Runs the main-thread work that setup posted before the title field is written.
            idle();
            ((EditText) create.findViewById(R.id.journal_title_scroll)).setText("环湖");

            // Position 0 starts the text editor; receiveResult answers it with RESULT_OK and a
            // "content" extra, as if the rider had typed the paragraph.
            create.onItemAddText(null, 0);
            shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("content", "湖边骑行"));
            idle();
            create.onAddDownItem(null, 0);
            // Position 1 follows the text item at position 0, so the picture comes after the
            // paragraph in the body.
            create.onItemAddImage(null, 1);
            shadowOf(create).clearNextStartedActivities(); // the picker, answered below
            // The picker's answer goes straight to onActivityResult with the library's request
            // code and one temp file.
            create.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked("lake"));
            idle();
            // finishEdit before any cover is chosen must stop short; the toast is the only effect
            // checked.
            create.finishEdit(null);
            assertEquals("为您的小结添加一张美美的封面图吧", ShadowToast.getTextOfLatestToast()); // no cover yet
            create.onActivityResult(0x007, Activity.RESULT_OK, picked("cover")); // the cover picker's answer
            Intent more = null;
            // Up to 200 rounds of 50 ms, about ten seconds. Each round lets the upload progress,
            // runs its main-thread callbacks and retries finishEdit. If nothing is ever started,
            // more stays null and the class check below fails with a NullPointerException.
            for (int i = 0; i < 200 && more == null; i++) { // until the cover is uploaded
                Thread.sleep(50);
                idle();
                create.finishEdit(null);
                more = shadowOf(create).getNextStartedActivity();
            }
            assertEquals(JournalMoreDialog.class.getName(), more.getComponent().getClassName());
            shadowOf(create).receiveResult(more, 1, null); // 生成小结
            // Making the journal goes through the server asynchronously; peek waits without taking
            // the intent, so the next line can still take it.
            MallCouponTest.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
            Intent preview = shadowOf(create).getNextStartedActivity();
            assertEquals(JournalPreviewActvity.class.getName(), preview.getComponent().getClassName());
            // The id the server gave the new journal; 0 if the extra is missing.
            long id = preview.getLongExtra("journalId", 0);

            JournalPreviewActvity page = Robolectric.buildActivity(JournalPreviewActvity.class, preview).setup().get();
            // Publishing should toast "发布成功" and then open the rider's journal list, both checked
            // next.
            page.publishJournal(null);
            MallCouponTest.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(PersonJournalActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            // The journal is read from the server over plain HTTP, bypassing the app, so this
            // checks what was really stored.
            try (InputStream in = new URL(server.baseUrl() + "stream_getOneJournal?journalId=" + id).openStream()) {
                String posted = new String(in.readAllBytes(), "UTF-8");
                // The paragraph directly followed by an img under pics/stream/ shows both the item
                // order and that the picture address uses the pics site. Passing posted as the
                // message prints the body on failure.
                assertTrue(posted, posted.contains("<p>湖边骑行</p><img src='" + server.baseUrl() + "pics/stream/"));
                // After publishJournal the stored journal must carry a publishTime key.
                assertTrue(posted, posted.contains("\"publishTime\""));
                // (?s) lets . match line breaks, and the greedy leading .* means the last img src
                // in the body is captured; with one picture that is its address.
                String picture = posted.replaceFirst("(?s).*<img src='([^']*)'.*", "$1");
                try (InputStream uploaded = new URL(picture).openStream()) { // the picture is served where the journal says
                    // The served bytes must equal the four bytes picked() wrote, so the upload
                    // kept the content unchanged.
                    assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}, uploaded.readAllBytes());
                }
            }
        } finally {
            sites.setBikeServiceWebSite(service);
            sites.setBikePicsWebSite(pics);
            OssUtil.endpoint = endpoint;
            server.stop();
        }
    }

    @Test
    public void bothPicturesOfOnePickAreUploadedBeforeTheJournalIsMade() throws Exception {
        BackendServer server = BackendServer.start(0);
        BikeWebSiteHelper sites = BikeWebSiteHelper.getInstance();
        String service = sites.getBikeServiceWebSite(), pics = sites.getBikePicsWebSite(), endpoint = OssUtil.endpoint;
        try {
            sites.setBikeClientWebSite(server.baseUrl());
            sites.setBikeServiceWebSite(server.baseUrl());
            sites.setBikePicsWebSite(server.baseUrl() + "pics/");
            OssUtil.endpoint = server.baseUrl() + "oss";
            PersonInfoSetActivityTest.signedInWithAccount(server);
            Application app = RuntimeEnvironment.getApplication();
            UploadImageService uploads = Robolectric.setupService(UploadImageService.class);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UploadImageService.class),
                    new ComponentName(app, UploadImageService.class), uploads.onBind(null));
            JournalCreateActivity create = Robolectric.buildActivity(JournalCreateActivity.class, new Intent(app, JournalCreateActivity.class)
                    .putExtra("journalId", -1L).putExtra("title", "发布小结").putExtra("from", "journalList")).setup().get();
            idle();
            ((EditText) create.findViewById(R.id.journal_title_scroll)).setText("双图");
            // With an empty journal the picture row is position 0; one pick here carries two
            // files.
            create.onItemAddImage(null, 0);
            shadowOf(create).clearNextStartedActivities();
            create.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked("lake", "hill"));
            idle();
            create.onActivityResult(0x007, Activity.RESULT_OK, picked("cover"));
            Intent more = null;
            // Same wait as above: the cover and both pictures have to be uploaded before
            // finishEdit starts the more dialog.
            for (int i = 0; i < 200 && more == null; i++) {
                Thread.sleep(50);
                idle();
                create.finishEdit(null);
                more = shadowOf(create).getNextStartedActivity();
            }
            shadowOf(create).receiveResult(more, 1, null); // 生成小结
            MallCouponTest.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
            // The started intent is not checked by class here; only its journalId is used.
            long id = shadowOf(create).getNextStartedActivity().getLongExtra("journalId", 0);
            try (InputStream in = new URL(server.baseUrl() + "stream_getOneJournal?journalId=" + id).openStream()) {
                // Splitting on the img prefix gives one piece more than it has matches, so 3
                // pieces means exactly two img tags in the stored body.
                assertEquals(3, new String(in.readAllBytes(), "UTF-8").split("<img src='").length);
            }
        } finally {
            sites.setBikeServiceWebSite(service);
            sites.setBikePicsWebSite(pics);
            OssUtil.endpoint = endpoint;
            server.stop();
        }
    }

    @Test
    public void thePreviewGetsTheRidersTicketOnlyFromAnHttpsSite() {
        BikeWebSiteHelper sites = BikeWebSiteHelper.getInstance();
        String service = sites.getBikeServiceWebSite();
        try {
            // Signs in with token "tok-1", which must appear as the ticket in the https address.
            MessageCentreTest.signIn(new String[]{"tok-1", "7"});
            sites.setBikeServiceWebSite("https://www.blackbirdsport.example/");
            // An https site gets ticket and sm appended; the http site below gets the bare
            // address.
            assertEquals("https://www.blackbirdsport.example/journals/5/preview?ticket=tok-1&sm=0", preview());
            sites.setBikeServiceWebSite("http://www.blackbirdsport.example/");
            assertEquals("http://www.blackbirdsport.example/journals/5/preview", preview());
        } finally {
            sites.setBikeServiceWebSite(service);
        }
    }

    /** The address the preview of journal 5 loads, opened as the create screen opens it. */
    private static String preview() {
        JournalPreviewActvity page = Robolectric.buildActivity(JournalPreviewActvity.class, new Intent(RuntimeEnvironment.getApplication(),
                JournalPreviewActvity.class).putExtra("journalId", 5L).putExtra("from", "journalList")).setup().get();
        // Reads the address the preview's setup loaded into its WVJBWebView.
        return shadowOf((WVJBWebView) page.findViewById(R.id.journal_webView)).getLastLoadedUrl();
    }

    /** The picker's answer: the picture files the test writes. */
    public static Intent picked(String... names) throws Exception {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        for (String name : names) {
            // createTempFile needs a prefix of at least three characters, which every name passed
            // here meets.
            File photo = File.createTempFile(name, ".jpg");
            // Every file gets the same four bytes, which the upload test later compares against
            // what the server serves.
            Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            LocalMedia media = new LocalMedia();
            // Only the sandbox path and MIME type are set on each LocalMedia.
            media.setSandboxPath(photo.getPath());
            media.setMimeType("image/jpeg");
            medias.add(media);
        }
        // PictureSelector wraps the list in an Intent shaped like the picker's own result.
        return PictureSelector.putIntentResult(medias);
    }

    private static void idle() {
        // Runs the tasks due on the main looper now; it does not wait for background threads,
        // which is why callers also sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
