/*
 * Robolectric tests of the app's start-up path. They check the application class and launcher
 * activity, and that push starts only after a high enough user-agreement version is stored. They
 * also run device registration, SMS sign-up and login through the app's service classes against a
 * BackendServer on a local port. Last, they check that a splash page published by the back end is
 * shown on the next launch and opens its link. Network calls go through call, which hands a
 * main-looper Handler to a service and polls the looper until the reply message arrives.
 */
package com.mibelix.ibike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import backend.BackendServer;

import com.mibelix.ibike.module.main.LoadingPageActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.main.StartToMainScreenTest;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ShareUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: IBikeApp as the manifest names it, the launcher, the agreement gate on push,
 * the device registration and sign-in requests against the back-end stand-in, and the splash page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunStartsAtTheLauncherAndSignsInAgainstTheBackEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest, so this checks the
        // manifest entry.
        assertTrue(app instanceof IBikeApp);
        assertEquals("com.mibelix.ibike.module.main.LoadingPageActivity",
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        // On a first run no agreement version is stored yet, which shows up as -1.
        assertEquals(-1, (int) ShareUtils.getNewUserAgreementVersion(app)); // the consent step is still to come

        // Port 0 lets the server take any free port, and baseUrl carries the port it actually got.
        BackendServer server = BackendServer.start(0);
        try {
            // The helper is a singleton, so the base URL set here stays in effect for later calls
            // in this run.
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            UserServiceImpl service = new UserServiceImpl(app);
            JSONObject client = call(h -> service.setClient(params("type", "android", "imei", "1"), h));
            // The token from client registration has to go as "ton" on every later request.
            String ton = client.getJSONObject("token").getString("token");
            call(h -> new StreamServiceImpl(app).sendSmsCode(params("ton", ton, "phoneNumber", "13800000000"), h));
            call(h -> service.bk_registerPhone(params("ton", ton, "phoneNumber", "13800000000",
                    "verifyCode", server.sentSmsCode("13800000000"), "password", "pw1", "nickname", "rider"), h));
            JSONObject wrong = call(h -> service.login(params("ton", ton, "userId", "13800000000", "password", "bad"), h));
            assertEquals("error", wrong.getString("status"));
            JSONObject login = call(h -> service.login(params("ton", ton, "userId", "13800000000", "password", "pw1"), h));
            assertEquals("rider", login.getJSONObject("user").getString("nickname"));
        } finally {
            // The server is stopped even when an assertion fails, which frees its port.
            server.stop();
        }
    }

    @Test
    public void pushStartsOnlyOnceTheUserAgreementIsAgreed() throws Exception {
        IBikeApp app = (IBikeApp) RuntimeEnvironment.getApplication();
        ShareUtils.saveNewUserAgreementVersion(app, 88);
        app.initPush();
        // The fixed wait gives a background push start time to log before the log is asserted
        // empty.
        Thread.sleep(300);
        assertTrue(ShadowLog.getLogsForTag("UmengPushHelper").isEmpty());

        ShareUtils.saveNewUserAgreementVersion(app, 89);
        app.initPush(); // the push stand-in answers "not available", which the helper logs
        // This polls up to 100 times at 50 ms, five seconds in all, for the push helper to log.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("UmengPushHelper").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertFalse(ShadowLog.getLogsForTag("UmengPushHelper").isEmpty());
    }

    @Test
    public void theSplashPageTheBackEndPublishedShowsAtTheNextStartAndOpensItsLink() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            // Registering and then starting MainActivity with the sign-in intent makes the app
            // fetch and store the published loading page.
            StartToMainScreenTest.register(server, app, "13600000001", "pw1");
            server.publishLoadingPage(server.baseUrl() + "pics/splash.jpg", server.baseUrl() + "campaign");
            Robolectric.buildActivity(MainActivity.class, StartToMainScreenTest.signIn(app, "13600000001", "pw1")).setup();
            SharedPreferences stored = app.getSharedPreferences("loading_page", Context.MODE_PRIVATE);
            // Idling the main looper delivers replies that background threads have posted, and the
            // poll stops once a link is stored, giving up after about five seconds.
            for (int i = 0; i < 200 && stored.getString("linkURL", "").isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }

            // The launch intent reproduces how the app is started from the launcher.
            LoadingPageActivity launcher = Robolectric.buildActivity(LoadingPageActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
            View splash = launcher.findViewById(R.id.iv_loading_page);
            assertEquals(View.VISIBLE, splash.getVisibility());
            splash.performClick();
            // Clicking the splash starts a view intent for the stored campaign link.
            Intent link = shadowOf(launcher).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(server.baseUrl() + "campaign", link.getDataString());
            // Advancing the main looper's clock by four seconds runs the delayed hand-off from the
            // splash to MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /**
     * The arguments are name and value in turn, so an odd count makes pairs[i + 1] throw.
     */
    private static List<RequestParameter> params(String... pairs) {
        List<RequestParameter> list = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new RequestParameter(pairs[i], pairs[i + 1]));
        }
        return list;
    }

    /**
     * This lets each test pass a lambda that receives the Handler call creates.
     */
    private interface Request {
        void send(Handler handler);
    }

    /** Sends one request through the app's service and waits for the reply its handler gets. */
    private static JSONObject call(Request request) throws Exception {
        // A one-element array lets the anonymous Handler store the reply, since a local variable
        // it captures cannot be reassigned.
        Object[] reply = new Object[1];
        request.send(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.obj;
            }
        });
        // This polls for up to 200 rounds of 25 ms, letting background work run between idles of
        // the main looper.
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // With no reply, String.valueOf gives the text null, which JSONObject rejects, so the test
        // fails with a JSON exception.
        return new JSONObject(String.valueOf(reply[0]));
    }
}
