/*
 * Uploads one stored trainer-course result through the TrainCourseUploader singleton, twice. The
 * first try uses a token whose client has not yet registered an account and must fail with code
 * -5. The second try comes after a phone number is registered under that same token and must
 * succeed, writing a positive course result id back to the stored record. The listener records
 * only success and failure callbacks in events, and waitFor polls the main looper until that list
 * reaches a count. call turns the services' Handler replies into a JSONObject. The reflective
 * reset in @Before runs before each test so that getInstance takes this test's token.
 */
package com.mibelix.ibike.module.device.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.bean.TrainCourseUpload;
import com.mibelix.ibike.module.device.train.helper.TrainCourseUploadListener;
import com.mibelix.ibike.module.device.train.helper.TrainCourseUploader;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** A ridden trainer course's result uploaded to the back-end. */
@RunWith(RobolectricTestRunner.class)
public class TrainCourseUploaderTest {
    /**
     * Filled by the listener in callback order; each entry is "ok <localId>" or "<code>
     * <localId>", so the final assertion checks both the order and the codes.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void forgetTheTokenOfAnEarlierTest() throws Exception {
        Field instance = TrainCourseUploader.class.getDeclaredField("instance"); // the uploader keeps its first token
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance(ton) build a fresh uploader.
        instance.set(null, null);
    }

    @Test
    public void aCourseResultIsUploadedOnceTheRiderIsSignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            UserServiceImpl users = new UserServiceImpl(app);
            // setClient's reply nests the token as token.token; that string is the "ton" for every
            // later call.
            String ton = call(h -> users.setClient(params("type", "android", "imei", "1"), h))
                    .getJSONObject("token").getString("token");
            // The result points at a course file, so a small file is written into the app's files
            // dir first.
            File fit = new File(app.getFilesDir(), "course.fit");
            try (FileOutputStream out = new FileOutputStream(fit)) {
                out.write(new byte[]{14, 16, 1, 2});
            }
            TrainCourseUpload result = new TrainCourseUpload();
            result.setLocalResultId("local-1");
            result.setCourseId(7);
            result.setScore(80);
            result.setCourseFileName(fit.getPath());
            UserManager userManager = new UserManager(app);
            // The uploader is given only the local id "local-1", so the result has to be stored
            // through UserManager before any upload.
            userManager.addOrUpdateTrainCourseUpload(result);
            TrainCourseUploader uploader = TrainCourseUploader.getInstance(ton);
            uploader.setListener(new TrainCourseUploadListener() {
                @Override
                public void isNotValidTrain() {
                }

                @Override
                public void uploadingFinished(int errorCode) {
                }

                @Override
                public void uploadCourseImage(String courseLocalId) {
                }

                @Override
                public void uploadingBegin(String localId) {
                }

                @Override
                public void uploadingSuccess(String localId, String resultId, String streamId) {
                    events.add("ok " + localId);
                }

                @Override
                public void uploadingFailed(String localId, int code, String message) {
                    events.add(code + " " + localId);
                }
            });

            uploader.doUploadCourseNetwork("local-1"); // not signed in yet
            // Waiting for the failure before signing in keeps the two events in a fixed order.
            waitFor(1);
            // Sending the SMS code first gives the server a code, which sentSmsCode reads back for
            // the registration below.
            call(h -> new StreamServiceImpl(app).sendSmsCode(params("ton", ton, "phoneNumber", "13800000001"), h));
            call(h -> users.bk_registerPhone(params("ton", ton, "phoneNumber", "13800000001",
                    "verifyCode", server.sentSmsCode("13800000001"), "password", "pw", "nickname", "rider"), h));
            // The same local id is uploaded again, showing that a refused upload can be retried.
            uploader.doUploadCourseNetwork("local-1");
            waitFor(2);

            assertEquals(Arrays.asList("-5 local-1", "ok local-1"), events);
            // A positive id shows that the success path stored the server's result id on the local
            // record.
            assertTrue(userManager.getTrainCourseUpload("local-1").getCourseResultId() > 0);
        } finally {
            server.stop();
        }
    }

    /**
     * Returns quietly on timeout after about 5 s, leaving the following assertion to report the
     * missing events.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Reads pairs as name, value, name, value. An odd count throws ArrayIndexOutOfBoundsException
     * at pairs[i + 1].
     */
    private static List<RequestParameter> params(String... pairs) {
        List<RequestParameter> list = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new RequestParameter(pairs[i], pairs[i + 1]));
        }
        return list;
    }

    /**
     * Lets a lambda pass the reply Handler into any Handler-taking service method.
     */
    private interface Request {
        void send(Handler handler);
    }

    /**
     * The one-element array is a holder the anonymous Handler can write to. The Handler runs on
     * the main looper, so the reply is only delivered while the loop idles it. If no reply arrives
     * within 200 rounds, String.valueOf gives "null" and the JSONObject constructor throws
     * JSONException.
     */
    private static JSONObject call(Request request) throws Exception {
        Object[] reply = new Object[1];
        request.send(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.obj;
            }
        });
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return new JSONObject(String.valueOf(reply[0]));
    }
}
